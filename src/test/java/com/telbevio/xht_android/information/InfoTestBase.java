/*
 * Shared helpers for the information tests, run under Robolectric against the stub server.
 * parent() logs in a parent account and waits until the first child is chosen both on the server
 * and in the shared preferences. page() finds a pager page by the tag FragmentPagerAdapter gives
 * it, and the list helpers strip the footer wrapper before reading rows. nextForResult and result
 * pass screens and their results along by hand, and the server reads lock on the StubServer class.
 */
package com.telbevio.xht_android.information;

import static org.robolectric.Shadows.shadowOf;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telbevio.xht_android.AppTestBase;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;

import stubserver.StubServer;

/** Helpers of the information tests: the parent 张家长 (two bound children), pages and lists. */
public abstract class InfoTestBase extends AppTestBase {


	/** Logs 张家长 in and waits until the main screen has chosen his first child (S1001) on the server and in prefs. */
	static Student_main_Activity parent() {
		Student_main_Activity main = login("13800000003");
		waitUntil(() -> StubServer.find("users", "userid", 3).has("bindingaccount")
				&& "S1001".equals(MyApplication.sf.getString("bindingaccount3", null)));
		settle();// the answer to ts=switchAccount chooses the first child once more
		return main;
	}

	/** The page of a pager screen, once it is there. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T page(final FragmentActivity a, final int i) {
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>; also waiting
		// for its view ensures onCreateView has run.
		final String tag = "android:switcher:" + R.id.pager + ":" + i;
		waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return (T) a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The list's own adapter, without its footer. */
	static Adapter items(AdapterView<?> lv) {
		Adapter a = lv.getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter once a footer is added, and
		// unwrapping keeps the footer out of counts and row indexes.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int count(AdapterView<?> lv) {
		return items(lv) == null ? 0 : items(lv).getCount();
	}

	static View row(AdapterView<?> lv, int i) {
		return items(lv).getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Taps the row as the user would. */
	static void tap(AdapterView<?> lv, int i) {
		// Passes a freshly built row, so listeners that read the clicked view see its real
		// content.
		lv.performItemClick(row(lv, i), i, i);
	}

	/** Taps the list's footer (查看更多). */
	static void footer(AdapterView<?> lv) {
		ListAdapter a = (ListAdapter) lv.getAdapter();
		// The footer is the last position of the wrapping adapter, one past the list's own items.
		a.getView(a.getCount() - 1, null, lv).performClick();
	}

	/** Taps an item of the popup shown last. */
	static void popup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** Starts the screen that the activity (or one of its pages) started for a result. */
	static <T extends Activity> T nextForResult(Activity from, Class<T> cls) {
		// Polls because a page may start the screen only after a background load; taking the
		// intent consumes it, so the next call sees the following start.
		waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
		Intent i = shadowOf(from).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Hands the screen's result back to the activity that started it. */
	static void result(Activity from, Activity to) {
		// Unlike the exercises helper, the finished screen comes first here and the receiving
		// screen second.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	static int rows(String table, Object... pairs) {
		synchronized (StubServer.class) {
			return StubServer.where(table, pairs).size();
		}
	}

	static JsonArray table(String name) {
		return StubServer.table(name);
	}

	static JsonElement first(String table, Object... pairs) {
		synchronized (StubServer.class) {
			// Throws when no row matches, because an empty JsonArray has no element 0.
			return StubServer.where(table, pairs).get(0);
		}
	}
}
