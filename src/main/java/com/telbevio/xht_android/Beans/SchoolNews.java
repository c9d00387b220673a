package com.telbevio.xht_android.Beans;

/**
 * 学校详情页的新闻/活动/招生列表项. Its fields are those of InfoDetail.
 */
public class SchoolNews extends InfoDetail {

}
