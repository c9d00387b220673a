package com.telbevio.xht_android.Beans;

/**
 * 学校通知列表项, the same item as MyCreatedNotice.
 */
public class SchoolNotification extends MyCreatedNotice {

}
