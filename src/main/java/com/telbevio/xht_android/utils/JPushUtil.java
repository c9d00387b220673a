/*
 * Builds a set of push tags from the user's bound classes and registers them through the push SDK,
 * with the user id as the alias. cancelTags later replaces both with empty values. Each class adds
 * tags made from its school number joined with the role, the positions, the first grade id and
 * each class id. Any tag longer than 13 characters is then dropped before the SDK's own validity
 * filter runs.
 */
package com.telbevio.xht_android.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.telbevio.xht_android.Beans.MyClass;
import com.telbevio.xht_android.Beans.User;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JPushUtil {
	/**
	 * 极光推送设置标签,校讯通用户的设置
	 */
	public static void setTags(List<MyClass> myclass, Context context, User user) {
		// A HashSet sends a tag shared by two classes only once.
		Set<String> tags = new HashSet<String>();

		tags.add("慕梯校汇通");
		if (myclass.size() == 0) {
			tags.add("未验证校汇通");
		} else {
			for (MyClass my : myclass) {
				tags.add(my.getBindingschoolnum());
				if (my.getUsertype() == 0 || my.getUsertype() == 4)// 学生
				{
					tags.add(my.getBindingschoolnum() + "学生");
				} else// 老师或者管理者
				{
					tags.add(my.getBindingschoolnum() + "老师");
					String[] pos = my.getPosition().split(",");
					for (String a : pos) {
						tags.add(my.getBindingschoolnum() + a);
					}
				}
				// The check `indexOf > 0` keeps only the first grade id of a list, so "3,5" gives
				// the school number + "3". An njid that starts with a comma falls to the else
				// branch.
				if (my.getNjid().indexOf(",") > 0) {
					String[] njids = my.getNjid().split(",");
					tags.add(my.getBindingschoolnum() + njids[0]);
				} else {
					tags.add(my.getBindingschoolnum() + my.getNjid());
				}
				String[] bjids = my.getBjid().split(",");
				for (String bjid : bjids) {
					tags.add(my.getBindingschoolnum() + bjid);
				}
			}

		}
		// 去掉长度超过13的标签
		String[] longs = new String[tags.size()];
		int longCount = 0;
		if (tags.size() > 0) {
			for (String tag : tags) {
				if (tag.length() > 13) {
					longs[longCount] = tag;
					longCount++;
				}
			}

			// Removal waits until iteration has ended, so the set is not changed while being
			// looped over. Unused slots in longs stay null, and removing null changes nothing.
			for (int i = 0; i < longs.length; i++) {
				tags.remove(longs[i]);
			}

		}
		tags = JPushInterface.filterValidTags(tags);
		JPushInterface.setAliasAndTags(context, user.getUserid()+"", tags,
				new TagAliasCallback() {

					@Override
					public void gotResult(int code, String alias, Set<String> resultTags) {
						System.out.println("看看设置回调arg0" + code + "arg1" + alias + "arg2" + resultTags.toString());

					}
				});
	}

	/**
	 * 取消别名和标签
	 */
	public static void cancelTags(Context context) {

		// Replaces the alias and tags that setTags registered with an empty alias and an empty
		// set.
		JPushInterface.setAliasAndTags(context, "", new HashSet<String>());
	}
}
