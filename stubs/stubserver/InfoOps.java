/*
 * Information ops of the stub web API (see StubServer): bindings, news / activities / admissions, school notices and
 * surveys with their read receipts, messages and answers, collections, the daily sign-in, score sheets, version check.
 * Tables (stubs/seed.json):
 *   schools      schoolid, schoolname, schoolnum (the school's code: MyClass.bindingschoolnum), schoolbadgeurl,
 *                sshname (short name), stnum (pupils), schooltype, schooladdress, schoolintroduce
 *   bindings     id, userid, and the MyClass fields: bindingaccount, schoolid, bindingschoolname (the bound pupil's or
 *                teacher's name), usertype / userroletype (0 pupil, 1 teacher, 3 principal, 4 parent), njid (grade ids),
 *                bjid (class ids), bjname, position, bindingschoolnum...
 *   users        + bindingaccount: the binding last chosen (ts=switchAccount)
 *   news         newsid, schoolid, isinfo (1 news, 2 activity, 3 admission), newstitle, newstime, imgurl,
 *                newscontent ("['text','http://picture','width','height','text',...]"), recruitenum, recruitetype, distractname
 *   collections  id, userid, contenttype (0/1/2 news, 3 notice or survey, 5 a followed school: the follows),
 *                contentid (newsid, notificationid or schoolid), time
 *   notices      notificationid, notificationtype (1 notice, 2 survey, 3 homework), notificationrank (0 school, 1 grade,
 *                2 class), schoolid, njid, bjid (whom it reaches: comma-separated; a grade notice also reaches the classes
 *                in bjid), fromuserid, username (the teacher), title, content, time, murl / vurl / word (audio, video,
 *                attachment URLs), canleavemessage (0/1), status (1 published; the others in NoticeOps);
 *                a survey also has titlearray "['q1','q2']", optionsarray "[{'a','b'},{'c','d'}]", surveytype "['0','1']"
 *   readers      id, notificationid, userid, realname, xname, ctime (read receipts, ts=creader)
 *   messages     id, notificationid, userid, username, content, time (ts=propose)
 *   answers      id, notificationid, userid, bindingaccount, surveycontent ("[1,[2,3]]": 1-based options), time
 *   signins      id, userid, date, score (ts=score_login, once a day)
 *   scoresheets  id, bindingaccount, title, tjname, time, stuname, subjects [{kcname, cj, bsd, nsd, bno, nno}],
 *                fetched (userids ts=cjlist has handed it to; the app keeps the sheets it got); a type-5 push names a
 *                sheet by id, shown as text by ts=customcj
 *   versions     version (the newest app version, ts=checkver)
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubserver.StubServer.Op;
import stubserver.StubServer.Req;

class InfoOps {

	static void register() {
		StubServer.op("bindingList", new Op() {
			public JsonObject handle(Req r) {
				JsonArray rows = StubServer.where("bindings", "userid", r.str("userid"));
				if (rows.size() == 0) {
					return StubServer.fail("您还没有绑定班级");
				}
				JsonObject o = StubServer.ok();
				o.add("Data", rows);
				return o;
			}
		});
		StubServer.op("switchAccount", new Op() {
			public JsonObject handle(Req r) {
				JsonObject b = binding(r.str("userid"), r.str("bindingaccount"));
				JsonObject u = StubServer.user(r);
				if (b == null || u == null || !text(b, "schoolid").equals(r.str("schoolid"))) {
					return StubServer.fail("切换失败，没有此绑定");
				}
				u.addProperty("bindingaccount", text(b, "bindingaccount"));
				return StubServer.ok();
			}
		});
		StubServer.op("checkver", new Op() {
			public JsonObject handle(Req r) {
				JsonObject o = StubServer.ok();
				o.addProperty("message", text(StubServer.table("versions").get(0).getAsJsonObject(), "version"));
				return o;
			}
		});
		// infotype 1: only the schools the user follows
		StubServer.op("infolist", new Op() {
			public JsonObject handle(Req r) {
				String uid = r.str("userid");
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement e : StubServer.table("news")) {
					JsonObject n = e.getAsJsonObject();
					if (n.get("isinfo").getAsInt() == r.num("isinfo")
							&& (r.num("infotype") != 1 || newstype(uid, text(n, "schoolid")) == 2)) {
						rows.add(n);
					}
				}
				JsonArray data = new JsonArray();
				for (JsonObject n : page(newest(rows, "newstime"), r)) {
					data.add(newsItem(n, uid));
				}
				JsonObject o = StubServer.ok();
				o.add("Data", data);
				o.addProperty("newsnum", rows.size());
				return o;
			}
		});
		StubServer.op("newsDetail", new Op() {
			public JsonObject handle(Req r) {
				JsonObject n = StubServer.find("news", "newsid", r.str("newsid"));
				if (n == null) {
					return StubServer.fail("该资讯不存在");
				}
				JsonObject o = newsItem(n, r.str("userid"));
				o.addProperty("result", 1);
				return o;
			}
		});
		StubServer.op("score_login", new Op() {
			public JsonObject handle(Req r) {
				if (StubServer.user(r) == null) {
					return StubServer.fail("请先登录");
				}
				String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				if (StubServer.where("signins", "userid", r.str("userid"), "date", today).size() > 0) {
					return StubServer.fail("今天已经签到过了");
				}
				JsonObject s = new JsonObject();
				s.addProperty("id", StubServer.nextId("signins"));
				s.addProperty("userid", r.num("userid"));
				s.addProperty("date", today);
				s.addProperty("score", 5);
				StubServer.table("signins").add(s);
				JsonObject o = StubServer.ok();
				o.addProperty("message", "签到成功，积分+5");
				return o;
			}
		});
		// contenttype 5 follows the school shid; the others collect contentid
		StubServer.op("info_collect", new Op() {
			public JsonObject handle(Req r) {
				if (StubServer.user(r) == null) {
					return StubServer.fail("请先登录");
				}
				int type = r.num("contenttype");
				String id = type == 5 ? r.str("shid") : r.str("contentid");
				String table = type == 5 ? "schools" : type == 3 ? "notices" : "news";
				String key = type == 5 ? "schoolid" : type == 3 ? "notificationid" : "newsid";
				if (id == null || StubServer.find(table, key, id) == null) {
					return StubServer.fail("收藏的内容不存在");
				}
				if (collection(r.str("userid"), id, type) != null) {
					return StubServer.fail("已经收藏过了");
				}
				JsonObject c = new JsonObject();
				c.addProperty("id", StubServer.nextId("collections"));
				c.addProperty("userid", r.num("userid"));
				c.addProperty("contenttype", type);
				c.addProperty("contentid", Integer.parseInt(id));
				c.addProperty("time", now());
				StubServer.table("collections").add(c);
				JsonObject o = StubServer.ok();
				o.addProperty("fid", text(c, "id"));
				o.addProperty("message", "收藏成功");
				return o;
			}
		});
		StubServer.op("deleteyCollection", new Op() {
			public JsonObject handle(Req r) {
				JsonArray rows = StubServer.where("collections", "id", r.str("collectionid"), "userid", r.str("userid"));
				if (rows.size() == 0) {
					return StubServer.fail("收藏不存在");
				}
				StubServer.table("collections").remove(rows.get(0));
				return StubServer.ok();
			}
		});
		// the published notices of one rank that reach the binding's school, grade or class
		StubServer.op("schoolNotificationList", new Op() {
			public JsonObject handle(Req r) {
				JsonObject b = binding(r.str("userid"), r.str("bindingaccount"));
				if (b == null) {
					return StubServer.fail("没有此绑定");
				}
				int rank = r.num("notificationrank");
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement e : StubServer.table("notices")) {
					JsonObject n = e.getAsJsonObject();
					if (n.get("status").getAsInt() == 1 && n.get("notificationrank").getAsInt() == rank
							&& text(n, "schoolid").equals(text(b, "schoolid"))
							&& (rank == 0 || rank == 1 && has(b, "njid", text(n, "njid")) || rank >= 1 && has(b, "bjid", text(n, "bjid")))) {
						rows.add(n);
					}
				}
				JsonArray data = new JsonArray();
				for (JsonObject n : page(newest(rows, "time"), r)) {
					JsonObject o = copy(n, "notificationid", "notificationtype", "notificationrank", "title", "content", "time",
							"username", "fromuserid", "schoolid", "vurl");
					o.addProperty("schoolname", text(StubServer.find("schools", "schoolid", text(n, "schoolid")), "schoolname"));
					o.addProperty("istype", n.get("notificationtype").getAsInt());
					o.addProperty("ism", text(n, "murl").isEmpty() ? 0 : 1);
					o.addProperty("isv", text(n, "vurl").isEmpty() ? 0 : 1);
					o.addProperty("mnum", StubServer.where("messages", "notificationid", text(n, "notificationid")).size());
					o.addProperty("isread", read(n, r.str("userid")));
					data.add(o);
				}
				JsonObject o = StubServer.ok();
				o.add("Data", data);
				return o;
			}
		});
		StubServer.op("noticeinfo", new Op() {
			public JsonObject handle(Req r) {
				JsonObject n = StubServer.find("notices", "notificationid", r.str("noticeid"));
				if (n == null) {
					return StubServer.fail("该通知不存在");
				}
				JsonObject o = copy(n, "time", "title", "content", "murl", "vurl", "word");
				o.addProperty("readtype", read(n, r.str("userid")));
				JsonObject c = collection(r.str("userid"), text(n, "notificationid"), 3);
				o.addProperty("collect", c == null ? 0 : 1);
				o.addProperty("collectid", c == null ? 0 : c.get("id").getAsInt());
				o.addProperty("ismsg", n.get("canleavemessage").getAsInt());
				o.addProperty("result", 1);
				return o;
			}
		});
		StubServer.op("surveyinfo", new Op() {
			public JsonObject handle(Req r) {
				JsonObject n = survey(r.str("notificationid"));
				if (n == null) {
					return StubServer.fail("该调研不存在");
				}
				String uid = r.str("userid");
				JsonObject o = copy(n, "titlearray", "optionsarray", "surveytype", "murl", "vurl", "word");
				o.addProperty("surveyid", n.get("notificationid").getAsInt());
				o.addProperty("surveytitle", text(n, "title"));
				o.addProperty("surveycontent", text(n, "content"));
				o.addProperty("joinstatus", StubServer.where("answers", "notificationid", text(n, "notificationid"), "userid", uid).size() > 0 ? 1 : 0);
				o.addProperty("readtype", read(n, uid));
				JsonObject c = collection(uid, text(n, "notificationid"), 3);
				o.addProperty("collect", c == null ? 0 : 1);
				o.addProperty("collectid", c == null ? 0 : c.get("id").getAsInt());
				o.addProperty("ismsg", n.get("canleavemessage").getAsInt());
				o.addProperty("result", 1);
				return o;
			}
		});
		StubServer.op("creader", new Op() {
			public JsonObject handle(Req r) {
				if (StubServer.user(r) == null || StubServer.find("notices", "notificationid", r.str("typeid")) == null) {
					return StubServer.fail("阅读失败");
				}
				if (StubServer.where("readers", "notificationid", r.str("typeid"), "userid", r.str("userid")).size() == 0) {
					JsonObject o = new JsonObject();
					o.addProperty("id", StubServer.nextId("readers"));
					o.addProperty("notificationid", r.num("typeid"));
					o.addProperty("userid", r.num("userid"));
					o.addProperty("realname", r.str("realname"));
					o.addProperty("xname", r.str("xname"));
					o.addProperty("ctime", now());
					StubServer.table("readers").add(o);
				}
				return StubServer.ok();
			}
		});
		// surveycontent as the app builds it: "[2,[1,3]]"; an empty choice comes as "]"
		StubServer.op("submitSurvey", new Op() {
			public JsonObject handle(Req r) {
				JsonObject n = survey(r.str("notificationid"));
				String content = r.str("surveycontent");
				if (n == null || StubServer.user(r) == null) {
					return StubServer.fail("该调研不存在");
				}
				if (content == null || !content.startsWith("[")) {
					return StubServer.fail("请选择调研选项");
				}
				if (StubServer.where("answers", "notificationid", r.str("notificationid"), "userid", r.str("userid"),
						"bindingaccount", r.str("bindingaccount")).size() > 0) {
					return StubServer.fail("您已经参与过此调研");
				}
				JsonObject a = new JsonObject();
				a.addProperty("id", StubServer.nextId("answers"));
				a.addProperty("notificationid", r.num("notificationid"));
				a.addProperty("userid", r.num("userid"));
				a.addProperty("bindingaccount", r.str("bindingaccount"));
				a.addProperty("surveycontent", content);
				a.addProperty("time", now());
				StubServer.table("answers").add(a);
				JsonObject o = StubServer.ok();
				o.addProperty("message", "提交成功");
				return o;
			}
		});
		StubServer.op("propose", new Op() {
			public JsonObject handle(Req r) {
				JsonObject n = StubServer.find("notices", "notificationid", r.str("notificationid"));
				String content = r.str("messagecontent");
				if (n == null || StubServer.user(r) == null) {
					return StubServer.fail("该通知不存在");
				}
				if (n.get("canleavemessage").getAsInt() != 1 || content == null || content.trim().isEmpty()) {
					return StubServer.fail("不能留言");
				}
				JsonObject m = new JsonObject();
				m.addProperty("id", StubServer.nextId("messages"));
				m.addProperty("notificationid", r.num("notificationid"));
				m.addProperty("userid", r.num("userid"));
				m.addProperty("username", r.str("realname"));
				m.addProperty("content", content);
				m.addProperty("time", now());
				StubServer.table("messages").add(m);
				return StubServer.ok();
			}
		});
		// the binding's score sheets not yet handed to this user, as a JSON text ("" when none)
		StubServer.op("cjlist", new Op() {
			public JsonObject handle(Req r) {
				String uid = r.str("userid");
				if (binding(uid, r.str("bindingaccount")) == null) {
					return StubServer.fail("没有此绑定");
				}
				JsonArray list = new JsonArray();
				for (JsonElement e : StubServer.where("scoresheets", "bindingaccount", r.str("bindingaccount"))) {
					JsonObject s = e.getAsJsonObject();
					JsonPrimitive me = new JsonPrimitive(Integer.parseInt(uid));
					if (s.getAsJsonArray("fetched").contains(me)) {
						continue;
					}
					s.getAsJsonArray("fetched").add(me);
					JsonObject o = copy(s, "title", "tjname", "time", "stuname");
					o.addProperty("istype", "1");
					o.addProperty("notificationid", text(s, "id"));
					StringBuilder kc = new StringBuilder();
					for (JsonElement sub : s.getAsJsonArray("subjects")) {
						kc.append(kc.length() > 0 ? "、" : "").append(text(sub.getAsJsonObject(), "kcname"));
					}
					o.addProperty("kcname", kc.toString());
					list.add(o);
				}
				JsonObject o = StubServer.ok();
				o.addProperty("json", list.size() == 0 ? "" : list.toString());
				return o;
			}
		});
		StubServer.op("cjinfo", new Op() {
			public JsonObject handle(Req r) {
				JsonObject s = StubServer.find("scoresheets", "id", r.str("id"));
				if (s == null || binding(r.str("userid"), text(s, "bindingaccount")) == null) {
					return StubServer.fail("成绩单不存在");
				}
				JsonArray data = new JsonArray();
				for (JsonElement sub : s.getAsJsonArray("subjects")) {
					JsonObject o = copy(s, "title", "tjname", "time", "stuname");
					for (String k : sub.getAsJsonObject().keySet()) {
						o.add(k, sub.getAsJsonObject().get(k));
					}
					o.addProperty("notificationid", text(s, "id"));
					data.add(o);
				}
				JsonObject o = StubServer.ok();
				o.add("data", data);
				return o;
			}
		});
		// a pushed message of type 5 (the push's id is a score sheet's): the exam, the pupil and the marks as text
		StubServer.op("customcj", new Op() {
			public JsonObject handle(Req r) {
				JsonObject s = StubServer.find("scoresheets", "id", r.str("id"));
				if (s == null || binding(r.str("userid"), text(s, "bindingaccount")) == null) {
					return StubServer.fail("成绩单不存在");
				}
				StringBuilder marks = new StringBuilder();
				for (JsonElement sub : s.getAsJsonArray("subjects")) {
					marks.append(marks.length() > 0 ? "\n" : "").append(text(sub.getAsJsonObject(), "kcname")).append("：")
							.append(text(sub.getAsJsonObject(), "cj"));
				}
				JsonObject o = StubServer.ok();
				o.add("ksname", s.get("tjname"));
				o.add("realname", s.get("stuname"));
				o.addProperty("content", marks.toString());
				return o;
			}
		});
	}

	static String text(JsonObject row, String field) {
		return row == null || !row.has(field) || row.get(field).isJsonNull() ? "" : row.get(field).getAsString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static JsonObject copy(JsonObject row, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			o.add(f, row.get(f));
		}
		return o;
	}

	/** The user's binding of that account, or null. */
	static JsonObject binding(String userid, String bindingaccount) {
		JsonArray rows = StubServer.where("bindings", "userid", userid, "bindingaccount", bindingaccount);
		return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
	}

	/** Whether the binding's comma-separated field (njid, bjid) holds the id, or one of the comma-separated ids. */
	static boolean has(JsonObject binding, String field, String ids) {
		for (String id : ids.split(",")) {
			if (!id.isEmpty() && Arrays.asList(text(binding, field).split(",")).contains(id)) {
				return true;
			}
		}
		return false;
	}

	static JsonObject collection(String userid, String contentid, int contenttype) {
		for (JsonElement e : StubServer.where("collections", "userid", userid, "contentid", contentid)) {
			int type = e.getAsJsonObject().get("contenttype").getAsInt();
			if (type == contenttype || type < 3 && contenttype < 3) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** 1 a school the user is bound to, 2 a school the user follows, 0 another one. */
	static int newstype(String userid, String schoolid) {
		if (userid == null) {
			return 0;
		}
		if (StubServer.where("bindings", "userid", userid, "schoolid", schoolid).size() > 0) {
			return 1;
		}
		return collection(userid, schoolid, 5) == null ? 0 : 2;
	}

	static JsonObject newsItem(JsonObject n, String userid) {
		JsonObject o = n.deepCopy();
		JsonObject school = StubServer.find("schools", "schoolid", text(n, "schoolid"));
		o.add("schoolname", school.get("schoolname"));
		o.add("schoolbadgeurl", school.get("schoolbadgeurl"));
		o.add("sshname", school.get("sshname"));
		o.add("stnum", school.get("stnum"));
		o.addProperty("newstype", newstype(userid, text(n, "schoolid")));
		o.add("istype", n.get("isinfo"));
		o.add("isnews", n.get("isinfo"));
		JsonObject c = collection(userid, text(n, "newsid"), 0);
		o.addProperty("collect", c == null ? 0 : 1);
		o.addProperty("favid", c == null ? 0 : c.get("id").getAsInt());
		return o;
	}

	static JsonObject survey(String id) {
		JsonObject n = StubServer.find("notices", "notificationid", id);
		return n != null && n.get("notificationtype").getAsInt() == 2 ? n : null;
	}

	static int read(JsonObject notice, String userid) {
		return StubServer.where("readers", "notificationid", text(notice, "notificationid"), "userid", userid).size() > 0 ? 1 : 0;
	}

	static List<JsonObject> newest(List<JsonObject> rows, final String timeField) {
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return text(b, timeField).compareTo(text(a, timeField));
			}
		});
		return rows;
	}

	/** The page pageidx (from 1) of pagesize rows. */
	static List<JsonObject> page(List<JsonObject> rows, Req r) {
		int size = r.num("pagesize") > 0 ? r.num("pagesize") : rows.size();
		int from = Math.min((Math.max(r.num("pageidx"), 1) - 1) * size, rows.size());
		return rows.subList(from, Math.min(from + size, rows.size()));
	}
}
