/*
 * Stores push-delivered items (notices, score reports, resume notices, custom messages, vote
 * options and followed schools) in a local SQLite database and reads them back as bean objects.
 * The constructor opens one database handle through an SQLiteOpenHelper subclass, and every method
 * runs its insert, query, update or delete on that shared handle. Add methods copy bean getters
 * into ContentValues and insert a row. Query methods walk a Cursor, fill a fresh bean per row
 * through the matching setters, and return an empty list rather than null when nothing matches.
 * Notice and score rows carry an isread flag that the add methods set to 0 and the read methods
 * set to 1.
 */
package com.telbevio.xht_android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telbevio.xht_android.Beans.CustomMessage;
import com.telbevio.xht_android.Beans.PushNotice;
import com.telbevio.xht_android.Beans.PushScore;
import com.telbevio.xht_android.Beans.PushVote;
import com.telbevio.xht_android.Beans.ResumeNotice;
import com.telbevio.xht_android.Beans.SchoolDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance opens its own helper and handle over the same database file, so every instance
 * sees the same rows.
 */
public class PushNoticesHelper {
	private SQLiteOpenHelper helper;
	/**
	 * Set only in the constructor; every method below assumes it is already open.
	 */
	private SQLiteDatabase db;
	private static final String DB_NAME = "pushnotice.db";
	/**
	 * Handed to the helper, so raising it makes SQLiteOpenHelper run the subclass's upgrade path
	 * the next time the database is opened.
	 */
	private static final int VERSION = 4;
	private static final String TABLE_Score = "scores";
	private static final String TABLE_Notice = "notices";
	private static final String TABLE_RESUME = "resume";
	private static final String TABLE_Votes = "votes";
	private static final String TABLE_ATTENTION = "attention";
	private static final String TABLE_CustomMessage = "custommessage";

	public PushNoticesHelper(Context context) {

		helper = new MyHelper(context, DB_NAME, null, VERSION);
		if (db == null) {
			// getReadableDatabase normally hands back the same writable handle as
			// getWritableDatabase, and the insert, update and delete methods below write through
			// it.
			db = helper.getReadableDatabase();
		}
	}


	/**
	 * 查询未读通知的条数
	 */
	public int getUnreadNum(String userid){

		// Counting happens in Java rather than in SQL: every notice row of the user is fetched and
		// only rows whose isread is 0 are tallied.
		int count = 0;

		// Only the notices table is read, so unread scores are not included. For example, a user
		// with three notices whose isread values are 0, 1 and 0 gets 2.
		Cursor cursor = db.query(TABLE_Notice, new String[]{"isread"}, "userid=?", new String[]{userid}, null, null, null);

		while(cursor.moveToNext()){

			int isread = cursor.getInt(cursor.getColumnIndex("isread"));

			if(isread==0){
				count++;
			}

		}

		return count;

	}


	/**
	 * 根据通知唯一标识修改已读状态
	 */
	public void changeIsRead(String notificationid){

		ContentValues values = new ContentValues();
		values.put("isread", 1);

		// The same id is tried against notificationid and then against surveyid, so passing a
		// survey id also marks the notice that carries that survey as read.
		int numa = db.update(TABLE_Notice, values, "notificationid=?", new String[]{notificationid});

		int numb = db.update(TABLE_Notice, values, "surveyid=?", new String[]{notificationid});

		// numa and numb are only printed; the method returns nothing, so callers cannot tell
		// whether any row matched.
		System.out.println("看看数据:---"+numa+" "+numb);
	}

	public void addCustomMessage(CustomMessage customMessage) {

		// Acts as a duplicate guard: a message whose id is already stored is skipped, so the same
		// message delivered twice yields one row.
		Cursor cursor = db.rawQuery("select * from "+TABLE_CustomMessage+" where id=?", new String[]{customMessage.getId()});

		if(cursor.getCount()==0){

			ContentValues values = new ContentValues();
			values.put("id", customMessage.getId());
			values.put("tjname", customMessage.getTjname());
			values.put("type", customMessage.getType());
			values.put("time", customMessage.getTime());

			db.insert(TABLE_CustomMessage, null, values);
		}
	}
	
	public List<CustomMessage> QueryCustomMessage(){
		
		// There is no filter or ordering, so every stored custom message comes back in the table's
		// own row order.
		Cursor cursor = db.rawQuery("select * from "+TABLE_CustomMessage+" ", new String[]{});
		
		List<CustomMessage> lists = new ArrayList<CustomMessage>();


		if(cursor!=null){
			while(cursor.moveToNext()){
				
				CustomMessage message = new CustomMessage();
				message.setId(cursor.getString(cursor.getColumnIndex("id")));
				message.setTjname(cursor.getString(cursor.getColumnIndex("tjname")));
				message.setType(cursor.getString(cursor.getColumnIndex("type")));
				message.setTime(cursor.getString(cursor.getColumnIndex("time")));
				
				lists.add(message);
			}
			return lists;
		}

		return lists;
	}
	
	public int DelCustomMessage(String[] ids) {

		// The where clause has a single placeholder, so ids must hold exactly one id. The return
		// value is the number of rows removed, which is 0 when the id is unknown.
		int num = db.delete(TABLE_CustomMessage, "id=?", ids);

		return num;
		
	}
	public int DelCustomMessages() {
		
		// With an empty where clause SQLiteDatabase deletes every row of the table, and the count
		// of removed rows is returned.
		int num = db.delete(TABLE_CustomMessage, "", null);
		
		return num;
		
	}
	public int DelScores(String[] selectionArgs) {

		// selectionArgs must be {userid, bindingaccount}, or {userid, bindingaccount, notificationid} for one report card.
		return db.delete(TABLE_Score, "userid=? and bindingaccount=?" + (selectionArgs.length > 2 ? " and notificationid=?" : ""), selectionArgs);
	}
	/**
	 * Each call inserts a new row with no duplicate check, so storing the same score twice leaves
	 * two rows. The row is tagged with the user and bound account so that queryScore and DelScores
	 * can filter on both.
	 */
	public void addScore(PushScore score,Integer userid,String bindingaccount){
		
		ContentValues values = new ContentValues();
		values.put("istype", score.getIstype());
		values.put("title", score.getTitle());
		values.put("cj", score.getCj());
		values.put("kcname", score.getKcname());
		values.put("bsd", score.getBsd());
		values.put("nsd", score.getNsd());
		values.put("bno", score.getBno());
		values.put("nno", score.getNno());
		values.put("stuname", score.getStuname());
		values.put("notificationid", score.getNotificationid());
		values.put("time", score.getTime());
		values.put("tjname", score.getTjname());
		values.put("userid", userid);
		// New scores start unread until readScore sets this flag to 1.
		values.put("isread", 0);
		values.put("bindingaccount", bindingaccount);

		db.insert(TABLE_Score, null, values);
		
	}



	/**
	 * The msgid passed here is the key that getResumeByMsgid later uses to find this resume
	 * notice, and resumeid holds the bean's own id.
	 */
	public void addResume(ResumeNotice resumenotice,Integer userid,String msgid){

		ContentValues values = new ContentValues();
		values.put("resumeid", resumenotice.getId());
		values.put("shname", resumenotice.getShname());
		values.put("title", resumenotice.getTitle());
		values.put("alias", resumenotice.getAlias());
		values.put("xname", resumenotice.getXname());
		values.put("shid", resumenotice.getShid());
		values.put("type", resumenotice.getType());
		values.put("ctime", resumenotice.getCtime());
		values.put("userid", userid);
		values.put("msgid", msgid);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, rather than a
		// row count.
		long id = db.insert(TABLE_RESUME, null, values);
		System.out.println("插入了几条简历通知:"+id+"条");

	}
	public List<PushScore> queryScore(String[] selectionArgs){


		// selectionArgs must be {userid, bindingaccount} in this order. Rows come highest _id first.
		Cursor cursor = db.rawQuery("select * from "+TABLE_Score+" where userid=? and bindingaccount=? order by _id desc", selectionArgs);

		// Each score row maps to one PushScore that includes its isread flag, so a caller can mark
		// unread entries.
		List<PushScore> lists = new ArrayList<PushScore>();


		if(cursor!=null){
			while(cursor.moveToNext()){

				PushScore notice = new PushScore();

				notice.setBno(cursor.getString(cursor.getColumnIndex("bno")));
				notice.setBsd(cursor.getString(cursor.getColumnIndex("bsd")));
				notice.setCj(cursor.getString(cursor.getColumnIndex("cj")));
				notice.setIstype(cursor.getString(cursor.getColumnIndex("istype")));
				notice.setKcname(cursor.getString(cursor.getColumnIndex("kcname")));
				notice.setNno(cursor.getString(cursor.getColumnIndex("nno")));
				notice.setNotificationid(cursor.getString(cursor.getColumnIndex("notificationid")));
				notice.setNsd(cursor.getString(cursor.getColumnIndex("nsd")));
				notice.setStuname(cursor.getString(cursor.getColumnIndex("stuname")));
				notice.setTime(cursor.getString(cursor.getColumnIndex("time")));
				notice.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				notice.setTjname(cursor.getString(cursor.getColumnIndex("tjname")));
				notice.setIsread(cursor.getInt(cursor.getColumnIndex("isread")));
				lists.add(notice);
			}
			return lists;
		}

		return lists;
	}

	/**
	 * Every score row with this notificationid is marked read, whatever its userid or
	 * bindingaccount, which covers all subject rows stored under one report.
	 */
	public void readScore(String notificationid){

		ContentValues values = new ContentValues();
		values.put("isread", 1);
		db.update(TABLE_Score, values, "notificationid=?", new String[]{notificationid});
	}

	/**
	 * No duplicate check is made, so each call adds a row even when the notificationid is already
	 * stored.
	 */
	public void addNotice(PushNotice notice,Integer userid,String bindingaccount){

		ContentValues values = new ContentValues();
		// The bean's notification type goes into the istype column and its rank into noticetype.
		// queryNotice filters on noticetype and reverses this mapping when reading.
		values.put("istype", notice.getNotificationtype());
		values.put("title", notice.getTitle());
		values.put("time", notice.getTime());
		values.put("notificationid", notice.getNotificationid());
		values.put("content", notice.getContent());
		values.put("schoolname", notice.getSchoolname());
		values.put("schoolid", notice.getSchoolid());
		values.put("username", notice.getUsername());
		values.put("noticetype", notice.getNotificationrank());
		values.put("surveyid", notice.getSurveyid());
		values.put("isv", notice.getIsv());
		values.put("ism", notice.getIsm());
		values.put("mnum", notice.getMnum());
		values.put("vurl", notice.getVurl());
		values.put("userid", userid);
		// New notices start unread; getUnreadNum counts rows with this value and changeIsRead sets
		// it to 1.
		values.put("isread", 0);
		values.put("bindingaccount", bindingaccount);

		long id = db.insert(TABLE_Notice, null, values);
		System.out.println("插入了几条通知:"+id+"条");
	}

	public List<ResumeNotice> queryResume(String[] selectionArgs){

		// selectionArgs must hold only the userid.
		Cursor cursor = db.rawQuery("select * from "+TABLE_RESUME+" where userid=? order by ctime desc", selectionArgs);

		// Each row becomes one ResumeNotice whose id is taken from the resumeid column; the stored
		// msgid and userid are not copied onto the bean.
		List<ResumeNotice> lists = new ArrayList<ResumeNotice>();

		if(cursor!=null){
			while(cursor.moveToNext()){

				ResumeNotice notice = new ResumeNotice();

				notice.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
				notice.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
				notice.setId(cursor.getString(cursor.getColumnIndex("resumeid")));
				notice.setShid(cursor.getString(cursor.getColumnIndex("shid")));
				notice.setShname(cursor.getString(cursor.getColumnIndex("shname")));
				notice.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				notice.setType(cursor.getString(cursor.getColumnIndex("type")));
				notice.setXname(cursor.getString(cursor.getColumnIndex("xname")));

				lists.add(notice);
			}
			return lists;
		}

		return lists;
	}

	public List<PushNotice> queryNotice(String[] selectionArgs){

		// selectionArgs must be {rank, userid, bindingaccount} in this order to fill the three
		// placeholders. Results come newest time first.
		Cursor cursor = db.rawQuery("select * from "+TABLE_Notice+" where noticetype=? and userid=? and bindingaccount=? order by time desc", selectionArgs);

		List<PushNotice> lists = new ArrayList<PushNotice>();

		if(cursor!=null){
			while(cursor.moveToNext()){
				
				PushNotice notice = new PushNotice();

				// istype feeds the notification type and noticetype feeds the rank, the reverse of
				// how addNotice wrote them.
				notice.setNotificationtype(cursor.getInt(cursor.getColumnIndex("istype")));
				notice.setNotificationid(cursor.getString(cursor.getColumnIndex("notificationid")));
				notice.setTime(cursor.getString(cursor.getColumnIndex("time")));
				notice.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
				notice.setNotificationrank(cursor.getString(cursor.getColumnIndex("noticetype")));
				
				notice.setSchoolid(cursor.getString(cursor.getColumnIndex("schoolid")));
				notice.setSchoolname(cursor.getString(cursor.getColumnIndex("schoolname")));
				notice.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				notice.setIsv(cursor.getInt(cursor.getColumnIndex("isv")));
				notice.setIsm(cursor.getInt(cursor.getColumnIndex("ism")));
				notice.setMnum(cursor.getInt(cursor.getColumnIndex("mnum")));
				notice.setSurveyid(cursor.getString(cursor.getColumnIndex("surveyid")));
				notice.setVurl(cursor.getString(cursor.getColumnIndex("vurl")));
				// isread is copied here, so callers of this list can tell read notices from unread
				// ones.
				notice.setIsread(cursor.getInt(cursor.getColumnIndex("isread")));

				lists.add(notice);
			}
			return lists;
		}
		return lists;
	}

	/**
	 * Only the first row matching msgid is read. With no match an empty ResumeNotice is returned
	 * rather than null, so callers must check its fields instead of testing for null.
	 */
	public ResumeNotice getResumeByMsgid(String msgid){

		Cursor cursor = db.query(TABLE_RESUME, null, "msgid=?", new String[]{msgid}, null, null, null, null);

		ResumeNotice notice = new ResumeNotice();

		if(cursor!=null&&cursor.moveToNext()){
			notice.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
			notice.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
			notice.setId(cursor.getString(cursor.getColumnIndex("resumeid")));
			notice.setShid(cursor.getString(cursor.getColumnIndex("shid")));
			notice.setShname(cursor.getString(cursor.getColumnIndex("shname")));
			notice.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			notice.setType(cursor.getString(cursor.getColumnIndex("type")));
			notice.setXname(cursor.getString(cursor.getColumnIndex("xname")));
		}

		return notice;
	}

	/**
	 * Reads only the first row whose msgid column matches, and returns an empty PushNotice when
	 * there is none. Unlike queryNotice, the isread flag is not copied onto the result.
	 */
	public PushNotice getNoticeByMsgid(String msgid){

		Cursor cursor = db.query(TABLE_Notice, null, "msgid=?", new String[]{msgid}, null, null, null, null);

		PushNotice notice = new PushNotice();

		if(cursor!=null&&cursor.moveToNext()){

			notice.setNotificationtype(cursor.getInt(cursor.getColumnIndex("istype")));
			notice.setNotificationid(cursor.getString(cursor.getColumnIndex("notificationid")));
			notice.setTime(cursor.getString(cursor.getColumnIndex("time")));
			notice.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
			notice.setNotificationrank(cursor.getString(cursor.getColumnIndex("noticetype")));
			notice.setSchoolid(cursor.getString(cursor.getColumnIndex("schoolid")));
			notice.setSchoolname(cursor.getString(cursor.getColumnIndex("schoolname")));
			notice.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			notice.setSurveyid(cursor.getString(cursor.getColumnIndex("surveyid")));
			notice.setIsv(cursor.getInt(cursor.getColumnIndex("isv")));
			notice.setIsm(cursor.getInt(cursor.getColumnIndex("ism")));
			notice.setMnum(cursor.getInt(cursor.getColumnIndex("mnum")));
			notice.setVurl(cursor.getString(cursor.getColumnIndex("vurl")));

		}
		return notice;

	}
	public PushNotice getNoticeByNotificationId(String notificationid){

		// Matches the notificationid column. Only the
		// first matching row is read, and with no match an empty PushNotice comes back rather than
		// null.
		Cursor cursor = db.query(TABLE_Notice, null, "notificationid=?", new String[]{notificationid}, null, null, null, null);

		PushNotice notice = new PushNotice();

		if(cursor!=null&&cursor.moveToNext()){

			notice.setNotificationtype(cursor.getInt(cursor.getColumnIndex("istype")));
			notice.setNotificationid(cursor.getString(cursor.getColumnIndex("notificationid")));
			notice.setTime(cursor.getString(cursor.getColumnIndex("time")));
			notice.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
			notice.setNotificationrank(cursor.getString(cursor.getColumnIndex("noticetype")));
			notice.setSchoolid(cursor.getString(cursor.getColumnIndex("schoolid")));
			notice.setSchoolname(cursor.getString(cursor.getColumnIndex("schoolname")));
			notice.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			notice.setSurveyid(cursor.getString(cursor.getColumnIndex("surveyid")));
			notice.setIsv(cursor.getInt(cursor.getColumnIndex("isv")));
			notice.setIsm(cursor.getInt(cursor.getColumnIndex("ism")));
			notice.setMnum(cursor.getInt(cursor.getColumnIndex("mnum")));
			notice.setVurl(cursor.getString(cursor.getColumnIndex("vurl")));

		}
		return notice;

	}
	public int deleteNotice(String id,String type){

		// id is matched first as a survey id and then as a notification id. A row where both
		// equal id is gone after the first delete, so it is counted once in the sum.
		int numa = db.delete(TABLE_Notice, "surveyid=?", new String[]{id});

		int numb = db.delete(TABLE_Notice, "notificationid=?", new String[]{id});

		return numa+numb;
	}



	/**
	 * Each call stores one row, and several rows may share a surveyid; getVoteList returns all of
	 * them for that survey.
	 */
	public void addVote(PushVote vote){


		ContentValues values = new ContentValues();
		values.put("surveyid", vote.getSurveyid());
		values.put("title", vote.getTitle());
		values.put("options", vote.getOptions());
		values.put("optiontype", vote.getOptiontype());

		db.insert(TABLE_Votes, null, values);

	}

	public List<PushVote> getVoteList(String surveyid){

		// No ordering is given, so options come back in the table's row order, which is normally
		// the order addVote inserted them.
		Cursor cursor = db.query(TABLE_Votes, null, "surveyid=?", new String[]{surveyid}, null, null, null, null);


		List<PushVote> lists = new ArrayList<PushVote>();

		if(cursor!=null){
			while(cursor.moveToNext()){

				PushVote vote = new PushVote();
				vote.setSurveyid(cursor.getString(cursor.getColumnIndex("surveyid")));
				vote.setOptions(cursor.getString(cursor.getColumnIndex("options")));
				vote.setOptiontype(cursor.getString(cursor.getColumnIndex("optiontype")));
				vote.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				lists.add(vote);
			}
			return lists;
		}
		return lists;
	}



	/**
	 * No duplicate check is made, so following the same school twice stores two rows; deleteSchool
	 * removes all of them at once.
	 */
	public void addAttention(SchoolDetail school,Integer userid){

		ContentValues values = new ContentValues();
		values.put("schoolid", school.getSchoolid());
		values.put("collect", school.getCollect());
		values.put("schoolname", school.getSchoolname());
		values.put("schoolintroduce", school.getSchoolintroduce());
		values.put("schoolbadgeurl", school.getSchoolbadgeurl());
		values.put("schooltype", school.getSchooltype());
		values.put("schooladdress", school.getSchooladdress());
		values.put("isvalid", school.getIsvalid());
		values.put("userid", userid);

		db.insert(TABLE_ATTENTION, null, values);

	}
	/**
	 * The array must hold exactly the userid for the single placeholder. Ordering by _id
	 * descending puts the most recently followed school first.
	 */
	public List<SchoolDetail> querySchool(String[] userid){

		Cursor cursor = db.rawQuery("select * from "+TABLE_ATTENTION+" where userid=? order by _id desc", userid);

		List<SchoolDetail> lists = new ArrayList<SchoolDetail>();

		if(cursor!=null){
			while(cursor.moveToNext()){

				SchoolDetail school = new SchoolDetail();
				school.setSchoolid(cursor.getInt(cursor.getColumnIndex("schoolid")));
				school.setCollect(cursor.getInt(cursor.getColumnIndex("collect")));
				school.setSchoolname(cursor.getString(cursor.getColumnIndex("schoolname")));
				school.setSchoolintroduce(cursor.getString(cursor.getColumnIndex("schoolintroduce")));
				school.setSchoolbadgeurl(cursor.getString(cursor.getColumnIndex("schoolbadgeurl")));
				school.setSchooltype(cursor.getString(cursor.getColumnIndex("schooltype")));
				school.setSchooladdress(cursor.getString(cursor.getColumnIndex("schooladdress")));
				school.setIsvalid(cursor.getInt(cursor.getColumnIndex("isvalid")));
				lists.add(school);
			}
			return lists;
		}

		return lists;
	}

	public void deleteSchool(int schoolid){

		// schoolid is turned into a string for binding, so 12 becomes "12". No userid is in the
		// filter, so that school's rows are removed for every user.
		db.delete(TABLE_ATTENTION, "schoolid=?", new String[]{schoolid+""});

	}

}
