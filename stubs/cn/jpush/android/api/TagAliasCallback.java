/*
 * Stand-in for the push service SDK (not available here): the callback that answers an
 * alias/tag request. See JPushInterface in this folder.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
