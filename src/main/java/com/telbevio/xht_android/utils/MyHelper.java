/*
 * Owns the app's local SQLite schema. onCreate builds six tables, for scores, notices, votes,
 * followed schools, resumes and custom messages, each with its full current column set. onUpgrade
 * moves an existing database forward one version at a time. The framework calls onCreate only for
 * a new database, and calls onUpgrade when the version given to the constructor is higher than the
 * stored one. A schema change therefore needs both the column here and a matching upgrade case.
 */
package com.telbevio.xht_android.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyHelper extends SQLiteOpenHelper {

	public MyHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	/**
	 * 数据库创建成功之后会被调用
	 * <p>
	 * 创建表的方法
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists scores" + "(_id integer primary key autoincrement,"
				+ "istype varchar," + "title varchar," + "cj varchar," + "time varchar," + "kcname varchar,bsd varchar,nsd varchar,bno varchar,nno varchar,"+"stuname varchar,"+"notificationid varchar,userid integer,msgid varchar,bindingaccount varchar,isread integer,tjname varchar)");

		// notificationid and surveyid are each unique, so inserting a second row with the same
		// non-null value fails with a constraint error. Several null values are still allowed.
		db.execSQL("create table if not exists notices" + "(_id integer primary key autoincrement,content varchar,schoolid varchar,time varchar,title varchar,username varchar,schoolname varchar,noticetype varchar,"
				+ "istype varchar,notificationid varchar unique,surveyid varchar unique,userid integer,msgid varchar,vurl varchar,isread integer,isv integer,ism integer,mnum integer,bindingaccount varchar)");

		db.execSQL("create table if not exists votes" + "(_id integer primary key autoincrement," + "surveyid varchar," + "title varchar,options varchar,optiontype varchar,userid integer)");

		db.execSQL("create table if not exists attention" + "(_id integer primary key autoincrement," + "schoolid Integer," + "collect Integer," + "schoolname varchar," + "schoolintroduce varchar,"
				+ "schoolbadgeurl varchar," + "schooltype varchar,schooladdress varchar,isvalid Integer,userid integer)");

		db.execSQL("create table if not exists resume" + "(_id integer primary key autoincrement," + "resumeid varchar," + "shname varchar," + "title varchar," + "alias varchar," + "xname varchar,"
				+ "shid varchar," + "type varchar," + "ctime varchar," + "userid integer," + "msgid varchar)");
		// Unlike the other five tables, custommessage has no userid column and keeps its own id
		// column beside the autoincrement _id.
		db.execSQL("create table if not exists custommessage" + "(_id integer primary key autoincrement, id varchar, type varchar, tjname varchar,time varchar)");

	}

	/**
	 * 更新版本号的时候调用
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 从oldVersion到newVersion逐个版本执行升级语句
		for (int i = oldVersion; i <= newVersion; i++) {
			// The bounds are inclusive, so an upgrade from 1 to 3 runs cases 1, 2 and 3 in that
			// order. A version with no case falls to default and changes nothing.
			switch (i) {

			case 1:
				db.execSQL("alter table notices add column isread integer default 1");
				break;

			case 2:
				db.execSQL("alter table scores add column bindingaccount varchar ");
				db.execSQL("alter table scores add column isread integer default 1");
				db.execSQL("alter table scores add column tjname varchar");
				db.execSQL("alter table notices add column bindingaccount varchar");
				db.execSQL("alter table notices add column isv integer default 0");
				db.execSQL("alter table notices add column ism integer default 0");
				db.execSQL("alter table notices add column mnum integer default 0");
				
				// With "if not exists", this statement does nothing when the resume table is
				// already there.
				db.execSQL("create table if not exists resume" + "(_id integer primary key autoincrement," + "resumeid varchar," + "shname varchar," + "title varchar," + "alias varchar," + "xname varchar,"
				+"shid varchar," + "type varchar," + "ctime varchar," + "userid integer," + "msgid varchar)");
				
				break;

			case 3:
				System.out.println("---------------------------------------------正在加载哈哈哈哈tab");
				db.execSQL("create table if not exists custommessage" + "(_id integer primary key autoincrement, id varchar, type varchar, tjname varchar,time varchar)");

				break;

			default:
				break;
			}
		}
	}

}
