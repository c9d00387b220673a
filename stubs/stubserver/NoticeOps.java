/*
 * Notice ops of the stub web API (see StubServer) for the teacher's side: recipients, uploads, publishing notices and
 * surveys, drafts, my notices by state, the principal's review, deleting, and what came back from the families
 * (messages, readers, survey answers). The family side (schoolNotificationList, noticeinfo, surveyinfo, creader,
 * submitSurvey, propose) is in InfoOps, on the same tables:
 *   notices   + status: 1 published, 0 in review, 2 rejected, 3 draft (the codes of ts=myNotificationList);
 *               range (the tags it was sent to), messagesseen (messages the sender has seen)
 *   schools   + issh (1: the school reviews its teachers' notices before they are published),
 *               classes [{bjid, njid, njname, bh (class number in its grade), bjname}]
 * A notice once published gives its sender 5 points of the mall (mall_points, MallOps).
 * Recipient tags: "s<schoolid>" the school, "g<njid>" a grade, "c<njid><bh, two digits>" a class (e.g. c301).
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.StubServer.Op;
import stubserver.StubServer.Req;

class NoticeOps {

	static void register() {
		// isqx 2 or 3 (principal): groups of whole school / grades / classes; else the teacher's grades and classes
		StubServer.op("tsrange", new Op() {
			public JsonObject handle(Req r) {
				JsonObject b = InfoOps.binding(r.str("userid"), r.str("xname"));
				if (b == null || !InfoOps.text(b, "schoolid").equals(r.str("shid"))) {
					return StubServer.fail("没有可选的发送范围");
				}
				JsonObject school = StubServer.find("schools", "schoolid", InfoOps.text(b, "schoolid"));
				JsonArray grades = new JsonArray(), classes = new JsonArray();
				Set<String> seen = new HashSet<String>();
				for (JsonObject c : classes(b)) {
					classes.add(range(InfoOps.text(c, "bjname"), tag(c)));
					if (seen.add(InfoOps.text(c, "njid"))) {
						grades.add(range(InfoOps.text(c, "njname"), "g" + InfoOps.text(c, "njid")));
					}
				}
				JsonObject o = StubServer.ok();
				if (r.num("isqx") >= 2) {
					JsonArray groups = new JsonArray();
					if (principal(b)) {
						JsonArray all = new JsonArray();
						all.add(range(InfoOps.text(school, "schoolname"), "s" + InfoOps.text(b, "schoolid")));
						groups.add(group("全校", all));
					}
					groups.add(group("年级", grades));
					groups.add(group("班级", classes));
					o.add("rangelist", groups);
				} else {
					grades.addAll(classes);
					o.add("rangelist", group("我的班级", grades));
				}
				return o;
			}
		});
		// the classes a notice may go to, by grade: {"3":["c301","c302"]}
		StubServer.op("rangeList", new Op() {
			public JsonObject handle(Req r) {
				JsonObject b = InfoOps.binding(r.str("userid"), r.str("bindingaccount"));
				if (b == null || classes(b).isEmpty()) {
					return StubServer.fail("没有可发送的班级");
				}
				JsonObject list = new JsonObject();
				for (JsonObject c : classes(b)) {
					String nj = InfoOps.text(c, "njid");
					if (!list.has(nj)) {
						list.add(nj, new JsonArray());
					}
					list.getAsJsonArray(nj).add(tag(c));
				}
				JsonObject o = StubServer.ok();
				o.add("classlist", list);
				return o;
			}
		});
		Op upload = new Op() {
			public JsonObject handle(Req r) {
				if (!r.files.containsKey("file") || r.files.get("file").length == 0) {
					return StubServer.fail("上传失败");
				}
				JsonObject o = StubServer.ok();
				o.addProperty("url", StubServer.store(r.files.get("file"), r.fileNames.get("file")));
				return o;
			}
		};
		StubServer.op("upimg", upload);
		StubServer.op("uploadfile", upload);
		StubServer.op("savenews1", new Op() {
			public JsonObject handle(Req r) {
				return save(r, 0, null);
			}
		});
		// surveyarray: [{"title":..,"optiontype":0|1,"options":[..]}]; with no question it is kept as a notice
		StubServer.op("saveSurvey1", new Op() {
			public JsonObject handle(Req r) {
				JsonArray votes = r.str("surveyarray") == null ? new JsonArray() : JsonParser.parseString(r.str("surveyarray")).getAsJsonArray();
				return save(r, votes.size() == 0 ? 0 : 2, votes);
			}
		});
		StubServer.op("myinfonum", new Op() {
			public JsonObject handle(Req r) {
				if (StubServer.user(r) == null) {
					return StubServer.fail("请先登录");
				}
				JsonObject o = StubServer.ok();
				o.addProperty("inreviewnum", mine(r, 0).size());
				o.addProperty("passnum", mine(r, 1).size());
				o.addProperty("notpassnum", mine(r, 2).size());
				o.addProperty("unreviewnum", mine(r, 3).size());
				return o;
			}
		});
		StubServer.op("myNotificationList", new Op() {
			public JsonObject handle(Req r) {
				if (StubServer.user(r) == null) {
					return StubServer.fail("请先登录");
				}
				JsonArray data = new JsonArray();
				for (JsonObject n : InfoOps.page(InfoOps.newest(mine(r, r.num("notificationtype")), "time"), r)) {
					JsonObject o = InfoOps.copy(n, "title", "content");
					o.add("id", n.get("notificationid"));
					o.addProperty("type", n.get("notificationtype").getAsInt() == 2 ? 2 : 1);
					o.add("submittime", n.get("time"));
					o.add("fromusername", n.get("username"));
					o.addProperty("havenewmessage", messages(n).size() > (n.has("messagesseen") ? n.get("messagesseen").getAsInt() : 0) ? 1 : 0);
					data.add(o);
				}
				JsonObject o = StubServer.ok();
				o.add("Data", data);
				return o;
			}
		});
		// reviewtype 1 publishes a notice in review, 0 rejects it; only a principal of its school may
		StubServer.op("examineNotification", new Op() {
			public JsonObject handle(Req r) {
				JsonObject n = StubServer.find("notices", "notificationid", r.str("notificationid"));
				boolean may = false;
				for (JsonElement e : StubServer.where("bindings", "userid", r.str("userid"))) {
					may |= principal(e.getAsJsonObject()) && InfoOps.text(e.getAsJsonObject(), "schoolid").equals(InfoOps.text(n, "schoolid"));
				}
				if (n == null || !may || n.get("status").getAsInt() != 0) {
					return StubServer.fail("审核失败");
				}
				n.addProperty("status", r.num("reviewtype") == 1 ? 1 : 2);
				if (r.num("reviewtype") == 1) {
					points(n);
				}
				JsonObject o = StubServer.ok();
				o.addProperty("message", "审核成功");
				return o;
			}
		});
		// a published notice stays; anything else goes with its readers, messages, answers and collections
		StubServer.op("delnews", new Op() {
			public JsonObject handle(Req r) {
				JsonObject n = StubServer.find("notices", "notificationid", r.str("notificationid"));
				if (n == null) {
					return StubServer.fail("该通知不存在");
				}
				if (n.get("status").getAsInt() == 1) {
					return StubServer.fail("已发布，不能执行删除操作");
				}
				StubServer.table("notices").remove(n);
				for (String t : new String[] { "readers", "messages", "answers" }) {
					for (JsonElement e : StubServer.where(t, "notificationid", r.str("notificationid"))) {
						StubServer.table(t).remove(e);
					}
				}
				for (JsonElement e : StubServer.where("collections", "contenttype", 3, "contentid", r.str("notificationid"))) {
					StubServer.table("collections").remove(e);
				}
				JsonObject o = StubServer.ok();
				o.addProperty("message", "删除成功");
				return o;
			}
		});
		StubServer.op("notificationMessageList", new Op() {
			public JsonObject handle(Req r) {
				JsonObject n = StubServer.find("notices", "notificationid", r.str("notificationid"));
				if (n == null || messages(n).isEmpty()) {
					return StubServer.fail("暂无留言");
				}
				List<JsonObject> rows = InfoOps.newest(messages(n), "time");
				JsonArray data = new JsonArray();
				for (JsonObject m : InfoOps.page(rows, r)) {
					data.add(InfoOps.copy(m, "username", "content", "time"));
				}
				n.addProperty("messagesseen", rows.size());
				JsonObject o = StubServer.ok();
				o.addProperty("attendeenum", rows.size());
				o.add("Data", data);
				return o;
			}
		});
		StubServer.op("lreader", new Op() {
			public JsonObject handle(Req r) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement e : StubServer.where("readers", "notificationid", r.str("typeid"))) {
					rows.add(e.getAsJsonObject());
				}
				if (rows.isEmpty()) {
					return StubServer.fail("暂时无人阅读此信息");
				}
				JsonArray data = new JsonArray();
				for (JsonObject e : InfoOps.newest(rows, "ctime")) {
					data.add(InfoOps.copy(e, "realname", "ctime"));
				}
				JsonObject o = StubServer.ok();
				o.add("data", data);
				return o;
			}
		});
		// per question, the votes of each option: "[{'3','1'},{'0','4'}]"; answers "[2,[1,3]]" are 1-based
		StubServer.op("surveyResult", new Op() {
			public JsonObject handle(Req r) {
				JsonObject n = InfoOps.survey(r.str("notificationid"));
				JsonArray answers = StubServer.where("answers", "notificationid", r.str("notificationid"));
				if (n == null || answers.size() == 0) {
					return StubServer.fail("暂时没有家长参加此调研");
				}
				String[] options = InfoOps.text(n, "optionsarray").replace("[{'", "").replace("'}]", "").split("'\\},\\{'");
				StringBuilder sb = new StringBuilder("[");
				for (int q = 0; q < options.length; q++) {
					int[] votes = new int[options[q].split("','").length];
					for (JsonElement a : answers) {
						JsonArray given = JsonParser.parseString(InfoOps.text(a.getAsJsonObject(), "surveycontent")).getAsJsonArray();
						JsonElement pick = q < given.size() ? given.get(q) : new JsonArray();
						for (JsonElement p : pick.isJsonArray() ? pick.getAsJsonArray() : single(pick)) {
							if (p.getAsInt() >= 1 && p.getAsInt() <= votes.length) {
								votes[p.getAsInt() - 1]++;
							}
						}
					}
					sb.append(q > 0 ? ",{" : "{");
					for (int i = 0; i < votes.length; i++) {
						sb.append(i > 0 ? ",'" : "'").append(votes[i]).append("'");
					}
					sb.append("}");
				}
				JsonObject o = StubServer.ok();
				o.addProperty("surveytitle", InfoOps.text(n, "title"));
				o.addProperty("attendeenum", answers.size());
				o.addProperty("surveyresultarray", sb.append("]").toString());
				return o;
			}
		});
	}

	/** Saves a notice (type 0: 1, or 3 when ismsg is 1) or a survey (type 2) as a draft, for review or published. */
	static JsonObject save(Req r, int type, JsonArray votes) {
		JsonObject user = StubServer.user(r);
		JsonObject b = user == null ? null : InfoOps.binding(r.str("userid"), r.str("bindingaccount"));
		if (b == null) {
			return StubServer.fail("请先绑定班级");
		}
		boolean draft = r.num("sendtype") == 1;
		String title = r.str("notificationtitle") == null ? "" : r.str("notificationtitle").trim();
		List<String> tags = new ArrayList<String>(), grades = new ArrayList<String>(), classGrades = new ArrayList<String>(), bjids = new ArrayList<String>();
		String schoolid = InfoOps.text(b, "schoolid");
		boolean all = false;
		String range = r.str("range") == null ? "" : r.str("range").replace("[", "").replace("]", "");
		for (String t : range.split(",")) {
			t = t.trim();
			JsonObject c = classOf(b, t, null);
			if (t.equals("s" + schoolid) && principal(b)) {
				all = true;
			} else if (t.startsWith("g") && classOf(b, null, t.substring(1)) != null) {
				grades.add(t.substring(1));
			} else if (c != null) {
				bjids.add(InfoOps.text(c, "bjid"));
				classGrades.add(InfoOps.text(c, "njid"));
			} else {
				continue;
			}
			tags.add(t);
		}
		int rank = all ? 0 : grades.isEmpty() ? 2 : 1;
		if (!draft && title.isEmpty()) {
			return StubServer.fail("请填写标题");
		}
		if (!draft && tags.isEmpty()) {
			return StubServer.fail("请选择发送范围");
		}
		JsonObject school = StubServer.find("schools", "schoolid", schoolid);
		int max = 0;
		for (JsonElement e : StubServer.table("notices")) {
			max = Math.max(max, e.getAsJsonObject().get("notificationid").getAsInt());
		}
		JsonObject n = new JsonObject();
		n.addProperty("notificationid", max + 1);
		n.addProperty("notificationtype", type == 2 ? 2 : r.num("ismsg") == 1 ? 3 : 1);
		n.addProperty("notificationrank", rank);
		n.addProperty("schoolid", Integer.parseInt(schoolid));
		n.addProperty("njid", rank == 0 ? "" : String.join(",", rank == 1 ? grades : classGrades));
		n.addProperty("bjid", rank == 0 ? "" : String.join(",", bjids));
		n.addProperty("fromuserid", r.num("userid"));
		n.addProperty("username", InfoOps.text(user, "username"));
		n.addProperty("title", title);
		n.addProperty("content", content(r));
		n.addProperty("time", InfoOps.now());
		n.addProperty("murl", r.str("murl") == null ? "" : r.str("murl"));
		n.addProperty("vurl", r.str("vurl") == null ? "" : r.str("vurl"));
		n.addProperty("word", "");
		n.addProperty("canleavemessage", r.num("canleavemessage") == 1 ? 1 : 0);
		n.addProperty("status", draft ? 3 : !principal(b) && InfoOps.text(school, "issh").equals("1") ? 0 : 1);
		n.addProperty("range", tags.toString());
		if (type == 2) {
			StringBuilder titles = new StringBuilder(), options = new StringBuilder(), kinds = new StringBuilder();
			for (JsonElement e : votes) {
				JsonObject v = e.getAsJsonObject();
				titles.append(titles.length() > 0 ? "','" : "").append(InfoOps.text(v, "title"));
				kinds.append(kinds.length() > 0 ? "','" : "").append(v.get("optiontype").getAsInt());
				options.append(options.length() > 0 ? "},{'" : "");
				int i = 0;
				for (JsonElement opt : v.getAsJsonArray("options")) {
					options.append(i++ > 0 ? "','" : "").append(opt.getAsString());
				}
				options.append("'");
			}
			n.addProperty("titlearray", "['" + titles + "']");
			n.addProperty("optionsarray", "[{'" + options + "}]");
			n.addProperty("surveytype", "['" + kinds + "']");
		}
		StubServer.table("notices").add(n);
		JsonObject o = StubServer.ok();
		o.addProperty("message", draft ? "已存入草稿箱" : "提交成功");
		o.addProperty("score", n.get("status").getAsInt() == 1 ? points(n) : 0);
		return o;
	}

	/** Gives the sender of a notice now published the points of the mall (MallOps) for it, and returns them. */
	static int points(JsonObject n) {
		JsonObject pt = new JsonObject();
		pt.addProperty("id", StubServer.nextId("mall_points"));
		pt.add("userid", n.get("fromuserid"));
		pt.addProperty("score", 5);
		pt.addProperty("reason", n.get("notificationtype").getAsInt() == 2 ? "发布调研" : "发布通知");
		pt.addProperty("scoreid", "1");
		pt.addProperty("addtime", System.currentTimeMillis() / 1000);
		StubServer.table("mall_points").add(pt);
		return 5;
	}

	/** The body "['text','http://picture','width','height',...]": the text, and the pictures on top (imagesite 0) or below. */
	static String content(Req r) {
		StringBuilder pics = new StringBuilder();
		for (String url : (r.str("imagearr") == null ? "" : r.str("imagearr")).split(",")) {
			if (url.startsWith("http")) {
				int[] size = size(url);
				pics.append("','").append(url).append("','").append(size[0]).append("','").append(size[1]);
			}
		}
		String text = r.str("content") == null ? "" : r.str("content");
		String body = r.num("imagesite") == 1 ? text + pics : pics.length() > 0 ? pics.substring(3) + "','" + text : text;
		return "['" + body + "']";
	}

	/** The size of an uploaded picture; 320 x 320 (the app's crop) when it can't be read. */
	static int[] size(String url) {
		try {
			byte[] data = StubServer.FILES.get(url.substring(url.indexOf("/upload/")));
			java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
			return new int[] { img.getWidth(), img.getHeight() };
		} catch (Exception e) {
			return new int[] { 320, 320 };
		}
	}

	/** My notices in the state; a principal's notices in review are those of his schools' teachers waiting for him. */
	static List<JsonObject> mine(Req r, int status) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : StubServer.where("notices", "status", status)) {
			JsonObject n = e.getAsJsonObject();
			boolean review = status == 0 && r.num("userroletype") == 3
					&& StubServer.where("bindings", "userid", r.str("userid"), "schoolid", InfoOps.text(n, "schoolid"), "userroletype", 3).size() > 0;
			if (review || InfoOps.text(n, "fromuserid").equals(r.str("userid"))) {
				rows.add(n);
			}
		}
		return rows;
	}

	static List<JsonObject> messages(JsonObject n) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : StubServer.where("messages", "notificationid", InfoOps.text(n, "notificationid"))) {
			rows.add(e.getAsJsonObject());
		}
		return rows;
	}

	static boolean principal(JsonObject binding) {
		return InfoOps.text(binding, "userroletype").equals("3");
	}

	/** The classes the binding may send to: the whole school for a principal, else its own classes. */
	static List<JsonObject> classes(JsonObject binding) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		JsonObject school = StubServer.find("schools", "schoolid", InfoOps.text(binding, "schoolid"));
		for (JsonElement e : school == null || !school.has("classes") ? new JsonArray() : school.getAsJsonArray("classes")) {
			if (principal(binding) || InfoOps.has(binding, "bjid", InfoOps.text(e.getAsJsonObject(), "bjid"))) {
				rows.add(e.getAsJsonObject());
			}
		}
		return rows;
	}

	/** The binding's class with the tag, or its first class of the grade njid; null if none. */
	static JsonObject classOf(JsonObject binding, String tag, String njid) {
		for (JsonObject c : classes(binding)) {
			if (tag(c).equals(tag) || InfoOps.text(c, "njid").equals(njid)) {
				return c;
			}
		}
		return null;
	}

	static String tag(JsonObject c) {
		return "c" + InfoOps.text(c, "njid") + String.format("%02d", c.get("bh").getAsInt());
	}

	static JsonObject range(String name, String tag) {
		JsonObject o = new JsonObject();
		o.addProperty("bname", name);
		o.addProperty("btag", tag);
		o.addProperty("type", 0);
		return o;
	}

	static JsonObject group(String name, JsonArray rlist) {
		JsonObject o = new JsonObject();
		o.addProperty("rname", name);
		o.addProperty("level", "2");
		o.add("rlist", rlist);
		return o;
	}

	static JsonArray single(JsonElement e) {
		JsonArray a = new JsonArray();
		a.add(e);
		return a;
	}
}
