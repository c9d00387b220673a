/*
 * Exercise ops of the stub web API (see StubServer): grades, subjects of the study (type "1") and thinking (type "2")
 * kinds, units, questions with their correct answers and explanations, each user's saved and submitted answers.
 * Tables: xt_users (userid → njid, the student's grade), xt_grades, xt_subjects, xt_units, xt_questions,
 * xt_saved (userid, dyid, the saved answer map), xt_answers (one row per question of each submit).
 * Answers are "0".."3" (options A..D), several joined by "," in a multiple choice; "-1" is not answered.
 */
package stubserver;

import java.util.Arrays;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class ExercisesOps {

	static void register() {
		StubServer.op("xt_njlist", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				JsonObject o = StubServer.ok();
				o.add("njlist", StubServer.table("xt_grades"));
				return o;
			}
		});
		StubServer.op("xt_index", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				JsonObject u = StubServer.find("xt_users", "userid", r.str("userid"));
				JsonObject grade = u == null ? null : StubServer.find("xt_grades", "id", u.get("njid").getAsString());
				if (grade == null) {
					return StubServer.fail("没有找到你的年级");
				}
				JsonObject o = subjects(grade.get("id").getAsString(), "1");
				o.addProperty("njid", grade.get("id").getAsString());
				o.addProperty("njname", grade.get("njname").getAsString());
				return o;
			}
		});
		StubServer.op("xt_kmlist", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				return subjects(r.str("njid"), "1");
			}
		});
		StubServer.op("wxt_kmlist", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				return subjects(r.str("njid"), "2");
			}
		});
		// A study subject is named by its id, a thinking subject by its kmid within the grade.
		StubServer.op("xt_dylist", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				return units(StubServer.where("xt_subjects", "id", r.str("kmid"), "type", "1"));
			}
		});
		StubServer.op("wxt_dylist", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				return units(StubServer.where("xt_subjects", "njid", r.str("njid"), "kmid", r.str("kmid"), "type", "2"));
			}
		});
		// result 2: the user has a saved attempt of the unit; 1: none.
		StubServer.op("issaved", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				if (StubServer.find("xt_units", "id", r.str("dyid")) == null) {
					return StubServer.fail("该单元不存在");
				}
				JsonObject o = StubServer.ok();
				if (saved(r) != null) {
					o.addProperty("result", 2);
				}
				return o;
			}
		});
		StubServer.op("xtlist", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				return questions(r.str("dyid"), new JsonObject());
			}
		});
		StubServer.op("saved_xtlist", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				JsonObject s = saved(r);
				if (s == null) {
					return StubServer.fail("没有暂存的习题");
				}
				return questions(r.str("dyid"), JsonParser.parseString(s.get("result").getAsString()).getAsJsonObject());
			}
		});
		StubServer.op("savext", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				JsonObject map = answerMap(r);
				if (map == null) {
					return StubServer.fail("答案格式不对");
				}
				JsonObject s = saved(r);
				if (s == null) {
					s = new JsonObject();
					s.addProperty("userid", r.str("userid"));
					s.addProperty("dyid", r.str("dyid"));
					StubServer.table("xt_saved").add(s);
				}
				s.addProperty("result", map.toString());
				s.addProperty("savename", r.str("savename"));
				return StubServer.ok();
			}
		});
		// Scores every question of the unit against its stored answer, records the answers and drops the saved attempt.
		StubServer.op("xtsubmit", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				JsonObject map = answerMap(r);
				JsonArray qs = StubServer.where("xt_questions", "dyid", r.str("dyid"));
				if (map == null || qs.size() == 0) {
					return StubServer.fail("提交失败");
				}
				int submit = StubServer.nextId("xt_answers");
				int right = 0;
				for (JsonElement e : qs) {
					JsonObject q = e.getAsJsonObject();
					String id = q.get("id").getAsString();
					String ans = map.has(id) ? map.get(id).getAsString() : "-1";
					boolean ok = normal(ans).equals(normal(q.get("answer").getAsString()));
					right += ok ? 1 : 0;
					JsonObject a = new JsonObject();
					a.addProperty("id", submit);
					a.addProperty("userid", r.str("userid"));
					a.addProperty("dyid", r.str("dyid"));
					a.addProperty("qid", id);
					a.addProperty("useraw", ans);
					a.addProperty("right", ok ? "1" : "0");
					StubServer.table("xt_answers").add(a);
				}
				JsonObject s = saved(r);
				if (s != null) {
					StubServer.table("xt_saved").remove(s);
				}
				JsonObject o = explained(r, qs, false);
				o.addProperty("right_num", String.valueOf(right));
				return o;
			}
		});
		// The questions the user got wrong in the last submit of the unit.
		StubServer.op("wxt_explan", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				if (StubServer.where("xt_answers", "userid", r.str("userid"), "dyid", r.str("dyid")).size() == 0) {
					return StubServer.fail("你还没有提交过该单元");
				}
				JsonObject o = explained(r, StubServer.where("xt_questions", "dyid", r.str("dyid")), true);
				return o.getAsJsonArray("xtinfo").size() == 0 ? StubServer.fail("没有错题") : o;
			}
		});
		StubServer.op("wxt_xtlist", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				JsonArray qs = StubServer.where("xt_questions", "dyid", r.str("dyid"));
				return qs.size() == 0 ? StubServer.fail("该单元还没有习题") : explained(r, qs, false);
			}
		});
	}

	static JsonObject subjects(String njid, String type) {
		JsonArray list = new JsonArray();
		for (JsonElement e : StubServer.where("xt_subjects", "njid", njid, "type", type)) {
			list.add(InfoOps.copy(e.getAsJsonObject(), "id", "kmname", "kmid"));
		}
		JsonObject o = StubServer.ok();
		o.add("kmlist", list);
		return o;
	}

	static JsonObject units(JsonArray subject) {
		if (subject.size() == 0) {
			return StubServer.fail("没有该科目");
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : StubServer.where("xt_units", "subjectid", subject.get(0).getAsJsonObject().get("id").getAsString())) {
			list.add(InfoOps.copy(e.getAsJsonObject(), "id", "dyname"));
		}
		JsonObject o = StubServer.ok();
		o.add("dylist", list);
		return o;
	}

	/** The unit's questions to answer, without their answers; user_ans from the given answer map ("" if none). */
	static JsonObject questions(String dyid, JsonObject answers) {
		JsonArray qs = StubServer.where("xt_questions", "dyid", dyid);
		if (qs.size() == 0) {
			return StubServer.fail("该单元还没有习题");
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : qs) {
			JsonObject q = e.getAsJsonObject();
			String id = q.get("id").getAsString();
			JsonObject x = InfoOps.copy(q, "isxt", "title", "options");
			x.addProperty("id", id);
			boolean has = answers.has(id) && !answers.get(id).getAsString().equals("-1");
			x.addProperty("user_ans", has ? answers.get(id).getAsString() : "");
			list.add(x);
		}
		JsonObject o = StubServer.ok();
		o.add("xtlist", list);
		return o;
	}

	/**
	 * The questions with answer, explanation, the user's last answer ("-1" if none) and the counts of answers: the
	 * user's, the user's wrong ones, everybody's. With onlyWrong, only those whose last answer was wrong.
	 */
	static JsonObject explained(StubServer.Req r, JsonArray qs, boolean onlyWrong) {
		String userid = r.str("userid");
		JsonArray list = new JsonArray();
		for (JsonElement e : qs) {
			JsonObject q = e.getAsJsonObject();
			String id = q.get("id").getAsString();
			JsonArray mine = StubServer.where("xt_answers", "qid", id, "userid", userid);
			JsonObject last = mine.size() == 0 ? null : mine.get(mine.size() - 1).getAsJsonObject();
			if (onlyWrong && (last == null || last.get("right").getAsString().equals("1"))) {
				continue;
			}
			JsonObject x = new JsonObject();
			for (String f : new String[] { "title", "isxt", "options", "answer", "explan" }) {
				x.add(f, q.get(f));
			}
			x.addProperty("useraw", last == null ? "-1" : last.get("useraw").getAsString());
			x.addProperty("u_total", String.valueOf(mine.size()));
			x.addProperty("u_wrong", String.valueOf(StubServer.where("xt_answers", "qid", id, "userid", userid, "right", "0").size()));
			x.addProperty("total", String.valueOf(StubServer.where("xt_answers", "qid", id).size()));
			list.add(x);
		}
		JsonObject o = StubServer.ok();
		o.add("xtinfo", list);
		return o;
	}

	static JsonObject saved(StubServer.Req r) {
		JsonArray s = StubServer.where("xt_saved", "userid", r.str("userid"), "dyid", r.str("dyid"));
		return s.size() == 0 ? null : s.get(0).getAsJsonObject();
	}

	/** The posted answer map {question id: answer}, or null if it is not one. */
	static JsonObject answerMap(StubServer.Req r) {
		try {
			JsonObject map = JsonParser.parseString(r.str("result")).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : map.entrySet()) {
				e.getValue().getAsString();
			}
			return map;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The picks of an answer in order, so "2,0" and "0,2" are the same answer. */
	static String normal(String answer) {
		String[] picks = answer.split(",");
		Arrays.sort(picks);
		return String.join(",", picks);
	}
}
