/*
 * Stand-in for the badge view library (not served by any registry here): a small round TextView
 * shown over the corner of a target view. show() puts the target and the badge in one
 * FrameLayout, in the target's place; hide() hides the badge again.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
	public static final int POSITION_TOP_RIGHT = 2;

	private final View target;
	private int position = POSITION_TOP_RIGHT;
	private int margin;
	private FrameLayout container;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.RED);
		setBackgroundDrawable(dot);
		int pad = (int) (4 * density);
		setPadding(pad, 0, pad, 0);
		setMinWidth((int) (10 * density));
		setMinHeight((int) (10 * density));
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setVisibility(View.GONE);
	}

	public void setBadgePosition(int position) {
		this.position = position;
	}

	/** Distance from the target's corner, in dip. */
	public void setBadgeMargin(int margin) {
		this.margin = (int) (margin * getResources().getDisplayMetrics().density);
	}

	public void show() {
		if (container == null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			container = new FrameLayout(getContext());
			container.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(this);
			if (lp != null) {
				parent.addView(container, index, lp);
			} else {
				parent.addView(container, index);
			}
		}
		FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Every position other than POSITION_TOP_RIGHT lands top-left here, while the library also
		// places badges at the bottom corners and the centre.
		blp.gravity = Gravity.TOP | (position == POSITION_TOP_RIGHT ? Gravity.RIGHT : Gravity.LEFT);
		blp.setMargins(margin, margin, margin, margin);
		setLayoutParams(blp);
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
