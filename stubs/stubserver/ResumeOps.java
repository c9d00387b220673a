/*
 * Resume ops of the stub web API (see StubServer). Family side: a parent's resumes per bound child, their photo and
 * certificate pictures, and the sign-up for a school's enrolment with one of them.
 * Tables (stubs/seed.json):
 *   resumes       resumeid, userid, bindingaccount (the bound child), resumetype ("1" 小升初, "2" 初升高; one of each per
 *                 child), createtime, jlavatar (photo URL), and the sections as the app posts and reads them (Beans.Resume):
 *                 basic studentname, sex ("0" 女, "1" 男), birthday, height, weight, schoolname, address, homeaddress,
 *                 homephone; family father/mother + name, edu, corpnature (codes into WordFinals.degrees / unit, "0"
 *                 未填), corp, position, phone; study studyinfo {sub0..: "a,b,c"} (4 subjects x 3 or 7 x 2 cells),
 *                 studentcadre, language (codes, "0" 未填); honor [Honor]; introduction; artisticinterest, sportinterest,
 *                 other ("0,3,": indexes into WordFinals' hobby lists). allbasic, the completeness (0-100), is worked out
 *                 on each answer from the seven parts: photo, basic, family, study, honours, profile, hobbies.
 *   enrolments    id, newsid (an admission news item, isinfo 3), shid (a branch school taking part), stime, etime
 *                 (sign-up dates), number (places)
 *   applications  id, resumeid, newsid, shid, userid, bindingaccount, resumetype, stuname, time, status (1 new,
 *                 3 invited, 2 rejected, 5 deleted by the school), content (the invitation message)
 * Teacher side: an admissions brochure (招生简章) of a school is its enrolment in an admission news item; the teacher or
 * principal bound to that school lists, counts and answers the applications to it.
 *   resumenotices id, userid (the family, also the push alias), shid, shname, xname (the child), type (the status: 1
 *                 delivered, 2 rejected, 3 invited), title, msg (the invitation), ctime: what the server pushes to the
 *                 family (content type 4) when an application is sent and when the school answers it
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.StubServer.Op;
import stubserver.StubServer.Req;

/**
 * Registers the resume and admission handlers with StubServer. Each handler reads the request's
 * parameters, reads or edits the shared in-memory tables through StubServer.where, find and table,
 * and answers with StubServer.ok or fail. A resume is found either by its resumeid or by the user,
 * child and type (resume). It is created with empty parts on the first savejl and scored on every
 * answer by allbasic, which counts each of the seven PARTS once when any of its fields is filled,
 * so four filled parts give 400/7 = 57. apply adds an application in status 1. jlstatus moves it
 * from 1 to 2 or 3, or from 2 to 5, and appends a notice for every step except the last.
 */
class ResumeOps {

	static final List<String> TEXTS = Arrays.asList("studentname", "sex", "birthday", "height", "weight", "schoolname",
			"address", "homeaddress", "homephone", "fathername", "fathercorp", "fatherposition", "fatherphone", "mothername",
			"mothercorp", "motherposition", "motherphone", "introduction", "artisticinterest", "sportinterest", "other");
	/** Values that the app sends empty when they were never picked: an empty one leaves the stored value. */
	static final List<String> CODES = Arrays.asList("fatheredu", "fathercorpnature", "motheredu", "mothercorpnature",
			"studentcadre", "language", "jlavatar");
	static final String[][] PARTS = { { "jlavatar" },
			{ "birthday", "height", "weight", "schoolname", "address", "homeaddress", "homephone" },
			{ "fathername", "fatheredu", "fathercorp", "fathercorpnature", "fatherposition", "fatherphone", "mothername",
					"motheredu", "mothercorp", "mothercorpnature", "motherposition", "motherphone" },
			{ "studyinfo", "studentcadre", "language" }, { "honor" }, { "introduction" },
			{ "artisticinterest", "sportinterest", "other" } };

	static void register() {
		// type 0: the user's resumes of one bound child; types 1 new, 3 invited, 2 rejected: the applications to the
		// brochure (newsid) at the school of the teacher's binding
		StubServer.op("myresumeslist", new Op() {
			public JsonObject handle(Req r) {
				if (!"0".equals(r.str("type"))) {
					return applied(r);
				}
				JsonArray data = new JsonArray();
				for (JsonElement e : StubServer.where("resumes", "userid", r.str("userid"), "bindingaccount", r.str("bindingaccount"))) {
					JsonObject row = e.getAsJsonObject();
					JsonObject o = InfoOps.copy(row, "studentname", "resumeid", "bindingaccount", "userid", "createtime",
							"resumetype", "schoolname");
					o.addProperty("allbasic", String.valueOf(allbasic(row)));
					data.add(o);
				}
				if (data.size() == 0) {
					return StubServer.fail("暂无简历");
				}
				JsonObject o = StubServer.ok();
				o.add("data", data);
				return o;
			}
		});
		// The resume of that id, or else the user's one of the child and type.
		StubServer.op("previewresumes", new Op() {
			public JsonObject handle(Req r) {
				JsonObject row = resume(r, r.str("resumestype"));
				if (row == null) {
					return StubServer.fail("简历不存在");
				}
				JsonObject o = row.deepCopy();
				o.addProperty("allbasic", String.valueOf(allbasic(row)));
				o.addProperty("result", 1);
				for (JsonElement a : StubServer.where("applications", "resumeid", InfoOps.text(row, "resumeid"), "newsid", r.str("newsid"))) {
					o.add("interviewcontent", a.getAsJsonObject().get("content"));
				}
				return o;
			}
		});
		// Creates the child's resume of the type (no resumeid) or updates the given one with the fields sent.
		StubServer.op("savejl", new Op() {
			public JsonObject handle(Req r) {
				String userid = r.str("userid");
				String account = r.str("bindingaccount");
				JsonObject binding = InfoOps.binding(userid, account);
				if (binding == null) {
					return StubServer.fail("没有此绑定");
				}
				String type = r.str("resumetype");
				if (!"1".equals(type) && !"2".equals(type)) {
					return StubServer.fail("简历类型错误");
				}
				JsonObject row = resume(r, type);
				if (given(r.str("resumeid")) && row == null) {
					return StubServer.fail("简历不存在");
				}
				if (!given(r.str("resumeid")) && row != null) {
					return StubServer.fail("该类型的简历已存在");
				}
				if (row == null) {
					row = create(userid, account, type, InfoOps.text(binding, "bindingschoolname"));
				}
				for (String f : TEXTS) {
					if (r.params.containsKey(f)) {
						row.addProperty(f, r.str(f));
					}
				}
				for (String f : CODES) {
					if (given(r.str(f))) {
						row.addProperty(f, r.str(f));
					}
				}
				if (given(r.str("studyinfo"))) {
					row.add("studyinfo", JsonParser.parseString(r.str("studyinfo")).getAsJsonObject());
				}
				if (given(r.str("honor"))) {
					row.add("honor", JsonParser.parseString(r.str("honor")).getAsJsonArray());
				}
				return StubServer.ok();
			}
		});
		StubServer.op("deljl", new Op() {
			public JsonObject handle(Req r) {
				JsonArray rows = StubServer.where("resumes", "userid", r.str("userid"), "bindingaccount", r.str("bindingaccount"),
						"resumetype", r.str("resumetype"));
				if (rows.size() == 0) {
					return StubServer.fail("简历不存在");
				}
				StubServer.table("resumes").remove(rows.get(0));
				for (JsonElement a : StubServer.where("applications", "resumeid", InfoOps.text(rows.get(0).getAsJsonObject(), "resumeid"))) {
					StubServer.table("applications").remove(a);
				}
				return StubServer.ok();
			}
		});
		// A resume photo or certificate picture (multipart field "file"): answers the URL it is served at.
		StubServer.op("commuppic", new Op() {
			public JsonObject handle(Req r) {
				if (StubServer.user(r) == null || !r.files.containsKey("file")) {
					return StubServer.fail("上传失败");
				}
				JsonObject o = StubServer.ok();
				o.addProperty("url", StubServer.store(r.files.get("file"), r.fileNames.get("file")));
				return o;
			}
		});
		// The branch school's part in an admission: sign-up dates and places.
		StubServer.op("branchschool", new Op() {
			public JsonObject handle(Req r) {
				JsonObject e = enrolment(r);
				if (e == null) {
					return StubServer.fail("该学校没有此招生报名");
				}
				JsonObject o = StubServer.ok();
				o.add("stime", e.get("stime"));
				o.add("etime", e.get("etime"));
				o.add("number", e.get("number"));
				o.add("schoolname", StubServer.find("schools", "schoolid", r.str("shid")).get("schoolname"));
				return o;
			}
		});
		// Signs the child up for the admission with the child's resume of the type; once per child and admission.
		StubServer.op("apply", new Op() {
			public JsonObject handle(Req r) {
				if (enrolment(r) == null) {
					return StubServer.fail("该学校没有此招生报名");
				}
				JsonObject resume = resume(r, r.str("resumetype"));
				if (resume == null) {
					return StubServer.fail("请先创建简历");
				}
				if (StubServer.where("applications", "bindingaccount", r.str("bindingaccount"), "newsid", r.str("newsid")).size() > 0) {
					return StubServer.fail("已经报过名了");
				}
				JsonObject a = new JsonObject();
				a.addProperty("id", StubServer.nextId("applications"));
				a.add("resumeid", resume.get("resumeid"));
				a.addProperty("newsid", r.num("newsid"));
				a.addProperty("shid", r.num("shid"));
				a.addProperty("userid", r.num("userid"));
				a.addProperty("bindingaccount", r.str("bindingaccount"));
				a.addProperty("resumetype", r.str("resumetype"));
				a.addProperty("stuname", r.str("stuname"));
				a.addProperty("time", InfoOps.now());
				a.addProperty("status", 1);
				StubServer.table("applications").add(a);
				notice(a, "");
				return StubServer.ok();
			}
		});
		// The brochures of the school: the admissions it takes part in, with their sign-up dates.
		StubServer.op("jlapplylist", new Op() {
			public JsonObject handle(Req r) {
				String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				JsonArray list = new JsonArray();
				for (JsonElement e : StubServer.where("enrolments", "shid", r.str("shid"))) {
					JsonObject en = e.getAsJsonObject();
					String from = InfoOps.text(en, "stime");
					String to = InfoOps.text(en, "etime");
					JsonObject o = new JsonObject();
					o.addProperty("id", InfoOps.text(en, "newsid"));
					o.add("title", StubServer.find("news", "newsid", InfoOps.text(en, "newsid")).get("newstitle"));
					o.addProperty("time", from + "至" + to);
					o.addProperty("status", today.compareTo(from) < 0 ? "未开始" : today.compareTo(to) > 0 ? "已结束" : "报名中");
					list.add(o);
				}
				if (list.size() == 0) {
					return StubServer.fail("暂无招生简章");
				}
				JsonObject o = StubServer.ok();
				o.add("list", list);
				return o;
			}
		});
		// The brochure's applications at the school: pt new, yq invited, lx rejected.
		StubServer.op("jllistcnt", new Op() {
			public JsonObject handle(Req r) {
				if (!staff(r.str("userid"), r.str("shid"))) {
					return StubServer.fail("没有权限");
				}
				JsonObject o = StubServer.ok();
				String[][] counts = { { "pt", "1" }, { "yq", "3" }, { "lx", "2" } };
				for (String[] c : counts) {
					o.addProperty(c[0], StubServer.where("applications", "newsid", r.str("newsid"), "shid", r.str("shid"), "status", c[1]).size());
				}
				return o;
			}
		});
		// The school answers the child's application: invites (3, with the message) or rejects (2) a new one, and
		// deletes (5) a rejected one. An answer is recorded as a notice for the family.
		StubServer.op("jlstatus", new Op() {
			public JsonObject handle(Req r) {
				if (!staff(r.str("userid"), r.str("shid"))) {
					return StubServer.fail("没有权限");
				}
				JsonArray rows = StubServer.where("applications", "newsid", r.str("newsid"), "shid", r.str("shid"), "bindingaccount",
						r.str("bindingaccount"), "resumetype", r.str("resumetype"));
				if (rows.size() == 0) {
					return StubServer.fail("简历不存在");
				}
				JsonObject a = rows.get(0).getAsJsonObject();
				String status = r.str("status");
				String was = InfoOps.text(a, "status");
				if (!(was.equals("1") && (status.equals("2") || status.equals("3")) || was.equals("2") && status.equals("5"))) {
					return StubServer.fail("操作失败");
				}
				a.addProperty("status", Integer.parseInt(status));
				if (!status.equals("5")) {
					a.addProperty("content", r.str("content"));
					notice(a, r.str("content"));
				}
				return StubServer.ok();
			}
		});
		StubServer.op("getjlpushinfo", new Op() {
			public JsonObject handle(Req r) {
				JsonObject n = StubServer.find("resumenotices", "id", r.str("id"));
				if (n == null) {
					return StubServer.fail("通知不存在");
				}
				JsonObject o = InfoOps.copy(n, "title", "type", "msg", "shname", "ctime");
				o.addProperty("result", 1);
				return o;
			}
		});
	}

	static final String[] TITLES = { "", "简历投递成功", "简历落选通知", "面试邀请" };

	/** The applications to the brochure at the school of the user's binding, in the state of the request's type. */
	static JsonObject applied(Req r) {
		JsonObject binding = InfoOps.binding(r.str("userid"), r.str("bindingaccount"));
		if (binding == null) {
			return StubServer.fail("没有此绑定");
		}
		JsonArray data = new JsonArray();
		for (JsonElement e : StubServer.where("applications", "newsid", r.str("newsid"), "shid", InfoOps.text(binding, "schoolid"),
				"status", r.str("type"))) {
			JsonObject a = e.getAsJsonObject();
			JsonObject row = StubServer.find("resumes", "resumeid", InfoOps.text(a, "resumeid"));
			JsonObject o = InfoOps.copy(row, "studentname", "resumeid", "bindingaccount", "userid", "resumetype", "schoolname");
			o.add("createtime", a.get("time"));
			o.addProperty("allbasic", String.valueOf(allbasic(row)));
			data.add(o);
		}
		JsonObject o = StubServer.ok();// an empty list too: the screens clear theirs
		o.add("data", data);
		return o;
	}

	/** Whether the user is a teacher, group leader or principal of the school. */
	static boolean staff(String userid, String shid) {
		for (JsonElement e : StubServer.where("bindings", "userid", userid, "schoolid", shid)) {
			int role = e.getAsJsonObject().get("userroletype").getAsInt();
			if (role >= 1 && role <= 3) {
				return true;
			}
		}
		return false;
	}

	/** Records the push for the family of the application in its present state. */
	static void notice(JsonObject a, String msg) {
		String type = InfoOps.text(a, "status");
		JsonObject n = new JsonObject();
		n.addProperty("id", StubServer.nextId("resumenotices"));
		n.add("userid", a.get("userid"));
		n.addProperty("alias", InfoOps.text(a, "userid"));
		n.add("shid", a.get("shid"));
		n.add("shname", StubServer.find("schools", "schoolid", InfoOps.text(a, "shid")).get("schoolname"));
		n.add("xname", a.get("stuname"));
		n.addProperty("type", type);
		n.addProperty("title", TITLES[Integer.parseInt(type)]);
		n.addProperty("msg", msg);
		n.addProperty("ctime", InfoOps.now());
		StubServer.table("resumenotices").add(n);
	}

	static boolean given(String v) {
		return v != null && !v.isEmpty() && !v.equals("null");
	}

	/** The user's resume of the request's resumeid, or when none is given, of its bindingaccount and the type. */
	static JsonObject resume(Req r, String type) {
		JsonArray rows = given(r.str("resumeid"))
				? StubServer.where("resumes", "resumeid", r.str("resumeid"), "userid", r.str("userid"))
				: StubServer.where("resumes", "userid", r.str("userid"), "bindingaccount", r.str("bindingaccount"), "resumetype", type);
		return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
	}

	/** A new resume with every part empty: codes "0", the score cells empty, no honours. */
	static JsonObject create(String userid, String account, String type, String name) {
		JsonObject row = new JsonObject();
		int id = 0;
		for (JsonElement e : StubServer.table("resumes")) {
			id = Math.max(id, e.getAsJsonObject().get("resumeid").getAsInt());
		}
		row.addProperty("resumeid", String.valueOf(id + 1));
		row.addProperty("userid", Integer.parseInt(userid));
		row.addProperty("bindingaccount", account);
		row.addProperty("resumetype", type);
		row.addProperty("createtime", InfoOps.now());
		for (String f : TEXTS) {
			row.addProperty(f, "");
		}
		for (String f : CODES) {
			row.addProperty(f, "0");
		}
		row.addProperty("jlavatar", "");
		row.addProperty("studentname", name);
		row.addProperty("sex", "1");
		JsonObject study = new JsonObject();
		for (int i = 0; i < (type.equals("2") ? 7 : 4); i++) {
			study.addProperty("sub" + i, type.equals("2") ? "," : ",,");
		}
		row.add("studyinfo", study);
		row.add("honor", new JsonArray());
		StubServer.table("resumes").add(row);
		return row;
	}

	static JsonObject enrolment(Req r) {
		JsonArray rows = StubServer.where("enrolments", "newsid", r.str("newsid"), "shid", r.str("shid"));
		return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
	}

	/** The share of the seven parts that hold something, in per cent. */
	static int allbasic(JsonObject row) {
		int filled = 0;
		for (String[] part : PARTS) {
			for (String f : part) {
				if (filled(row, f)) {
					filled++;
					break;
				}
			}
		}
		return filled * 100 / PARTS.length;
	}

	static boolean filled(JsonObject row, String f) {
		if (f.equals("honor")) {
			return row.getAsJsonArray("honor").size() > 0;
		}
		if (f.equals("studyinfo")) {
			for (java.util.Map.Entry<String, JsonElement> e : row.getAsJsonObject("studyinfo").entrySet()) {
				if (!e.getValue().getAsString().replace(",", "").trim().isEmpty()) {
					return true;
				}
			}
			return false;
		}
		String v = InfoOps.text(row, f);
		return !v.isEmpty() && !(CODES.contains(f) && v.equals("0"));
	}
}
