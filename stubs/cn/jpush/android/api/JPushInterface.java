/*
 * Stand-in for the push service SDK (not available here). It keeps the constants and calls the
 * app uses, sends nothing anywhere, and records what it was given so that a run can check it:
 * the alias and tags of the last setAliasAndTags, whether init ran, and the last message id
 * reported as opened. It delivers no pushes itself.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";

	/** A tag is at most this many UTF-8 bytes. */
	private static final int MAX_TAG_BYTES = 40;

	private static boolean inited;
	private static String alias;
	private static Set<String> tags;
	private static String openedMsgId;

	/**
	 * Only sets the flag read by isInited(). The real SDK starts its push service here.
	 */
	public static void init(Context context) {
		inited = true;
	}

	/**
	 * Empty here, while the real SDK records usage statistics through these lifecycle calls.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Returns the tags that are valid: letters, digits and '_', at most 40 bytes. */
	public static Set<String> filterValidTags(Set<String> tagSet) {
		Set<String> valid = new LinkedHashSet<String>();
		if (tagSet == null) {
			return valid;
		}
		for (String tag : tagSet) {
			if (isValidTag(tag)) {
				valid.add(tag);
			}
		}
		return valid;
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		setAliasAndTags(context, alias, tags, null);
	}

	/** Records the alias and tags, then answers the callback with code 0 (success). */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		// The callback is answered at once, on the calling thread, and always with code 0. The
		// real SDK sends the alias and tags to its server and calls back later with that request's
		// result code.
		JPushInterface.alias = alias;
		JPushInterface.tags = tags == null ? null : new LinkedHashSet<String>(tags);
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	public static void reportNotificationOpened(Context context, String msgId) {
		// Only stored for getOpenedMsgId(). The real SDK sends this report to its server.
		openedMsgId = msgId;
	}

	private static boolean isValidTag(String tag) {
		if (tag == null || tag.length() == 0) {
			return false;
		}
		try {
			if (tag.getBytes("UTF-8").length > MAX_TAG_BYTES) {
				return false;
			}
		} catch (java.io.UnsupportedEncodingException e) {
			return false;
		}
		for (int i = 0; i < tag.length(); i++) {
			char c = tag.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_') {
				return false;
			}
		}
		return true;
	}

	/** Whether init(Context) has run. */
	public static boolean isInited() {
		return inited;
	}

	/** The alias of the last setAliasAndTags call (null before any). */
	public static String getAlias() {
		return alias;
	}

	/** A copy of the tags of the last setAliasAndTags call (null before any). */
	public static Set<String> getTags() {
		return tags == null ? null : Collections.unmodifiableSet(tags);
	}

	/** The message id of the last reportNotificationOpened call. */
	public static String getOpenedMsgId() {
		return openedMsgId;
	}
}
