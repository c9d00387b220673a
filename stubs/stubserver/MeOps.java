/*
 * "Me" ops of the stub web API (see StubServer): binding a school account and unbinding it, the followed schools and the
 * collection, the password, the avatar, feedback and the push switches. The binding list, the deletion of a follow or a
 * collection and the version check are InfoOps'.
 * Tables (stubs/seed.json):
 *   schoolaccounts  the schools' own account records that a binding is checked against (ts=provingAccount): the MyClass
 *                   fields of the binding the account gives (bindingaccount is the account number, schoolid...) and its
 *                   password; a school with records has its interface open (apiopentype 1)
 *   bindings, collections (contenttype 5 a followed school, 0/1/2 news, 3 notice), users (InfoOps' and AccountOps')
 *   users           + photourl (ts=uppic), push {examresult, school, grade, class} (ts=editNotificationStatus)
 *   comments        id, userid, username, typeid, type, ctype, comment, time (ts=comments)
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Op;
import stubserver.StubServer.Req;

class MeOps {

	static void register() {
		// the schools whose name holds the words
		StubServer.op("searchSchoolList", new Op() {
			public JsonObject handle(Req r) {
				String words = r.str("schoolname") == null ? "" : r.str("schoolname").trim();
				JsonArray data = new JsonArray();
				for (JsonElement e : StubServer.table("schools")) {
					JsonObject s = e.getAsJsonObject();
					if (InfoOps.text(s, "schoolname").contains(words)) {
						JsonObject o = new JsonObject();
						o.add("shoolid", s.get("schoolid"));
						o.add("schoolname", s.get("schoolname"));
						o.add("schoolbadgeurl", s.get("schoolbadgeurl"));
						o.add("schoolinfo", s.get("schooladdress"));
						o.addProperty("schoolbindingapi", "");
						o.addProperty("apiopentype", StubServer.where("schoolaccounts", "schoolid", InfoOps.text(s, "schoolid")).size() > 0 ? 1 : 0);
						data.add(o);
					}
				}
				if (data.size() == 0) {
					return StubServer.fail("没有找到相关学校");
				}
				JsonObject o = StubServer.ok();
				o.add("Data", data);
				return o;
			}
		});
		// the school's record of the account must hold that password; the binding it gives is added to the user's
		StubServer.op("provingAccount", new Op() {
			public JsonObject handle(Req r) {
				JsonArray rec = StubServer.where("schoolaccounts", "schoolid", r.str("schoolid"), "bindingaccount", r.str("accountnum"));
				if (StubServer.user(r) == null || rec.size() == 0
						|| !InfoOps.text(rec.get(0).getAsJsonObject(), "password").equals(r.str("password"))) {
					return StubServer.fail("学校账号或密码错误");
				}
				if (InfoOps.binding(r.str("userid"), r.str("accountnum")) != null) {
					return StubServer.fail("您已经绑定过此账号");
				}
				JsonObject b = rec.get(0).getAsJsonObject().deepCopy();
				b.remove("password");
				b.addProperty("id", StubServer.nextId("bindings"));
				b.addProperty("userid", r.num("userid"));
				StubServer.table("bindings").add(b);
				JsonObject o = StubServer.ok();
				o.addProperty("message", "绑定成功");
				return o;
			}
		});
		StubServer.op("logoutClass", new Op() {
			public JsonObject handle(Req r) {
				JsonObject b = InfoOps.binding(r.str("userid"), r.str("bindingaccount"));
				if (b == null || !InfoOps.text(b, "schoolid").equals(r.str("schoolid"))) {
					return StubServer.fail("没有此绑定");
				}
				StubServer.table("bindings").remove(b);
				JsonObject u = StubServer.user(r);
				if (InfoOps.text(u, "bindingaccount").equals(r.str("bindingaccount"))) {
					u.remove("bindingaccount");
				}
				return StubServer.ok();
			}
		});
		StubServer.op("attentionList", new Op() {
			public JsonObject handle(Req r) {
				JsonArray data = new JsonArray();
				for (JsonElement e : StubServer.where("collections", "userid", r.str("userid"), "contenttype", 5)) {
					JsonObject c = e.getAsJsonObject();
					JsonObject s = StubServer.find("schools", "schoolid", InfoOps.text(c, "contentid"));
					JsonObject o = InfoOps.copy(s, "schoolid", "schoolname", "schoolbadgeurl");
					o.addProperty("fnum", StubServer.where("collections", "contenttype", 5, "contentid", InfoOps.text(c, "contentid")).size());
					o.add("collectionid", c.get("id"));
					data.add(o);
				}
				return list(data, "您还没有关注学校");
			}
		});
		// the collected news (0/1/2) and notices (3), with their titles and schools
		StubServer.op("myCollectionList", new Op() {
			public JsonObject handle(Req r) {
				JsonArray data = new JsonArray();
				for (JsonElement e : StubServer.where("collections", "userid", r.str("userid"))) {
					JsonObject c = e.getAsJsonObject();
					int type = c.get("contenttype").getAsInt();
					if (type == 5) {
						continue;
					}
					JsonObject item = type == 3 ? StubServer.find("notices", "notificationid", InfoOps.text(c, "contentid"))
							: StubServer.find("news", "newsid", InfoOps.text(c, "contentid"));
					JsonObject s = StubServer.find("schools", "schoolid", InfoOps.text(item, "schoolid"));
					JsonObject o = new JsonObject();
					o.add("collectionid", c.get("id"));
					o.add("informationid", c.get("contentid"));
					o.addProperty("informationtype", type);
					o.add("time", c.get("time"));
					o.addProperty("title", InfoOps.text(item, type == 3 ? "title" : "newstitle"));
					o.addProperty("imgurl", InfoOps.text(item, "imgurl"));
					o.addProperty("shlogo", InfoOps.text(s, "schoolbadgeurl"));
					o.addProperty("schoolname", InfoOps.text(s, "schoolname"));
					o.addProperty("shid", InfoOps.text(s, "schoolid"));
					data.add(o);
				}
				return list(data, "您还没有收藏");
			}
		});
		StubServer.op("changepassword", new Op() {
			public JsonObject handle(Req r) {
				JsonObject u = StubServer.user(r);
				if (u == null || !InfoOps.text(u, "password").equals(r.str("oldpassword"))) {
					return StubServer.fail("原密码错误");
				}
				if (r.str("newpassword") == null || r.str("newpassword").isEmpty()) {
					return StubServer.fail("新密码不能为空");
				}
				u.addProperty("password", r.str("newpassword"));
				JsonObject o = StubServer.ok();
				o.addProperty("message", "密码修改成功");
				return o;
			}
		});
		// the uploaded picture (form field file) becomes the user's avatar
		StubServer.op("uppic", new Op() {
			public JsonObject handle(Req r) {
				JsonObject u = StubServer.user(r);
				if (u == null || !r.files.containsKey("file")) {
					return StubServer.fail("上传失败");
				}
				String url = StubServer.store(r.files.get("file"), r.fileNames.get("file"));
				u.addProperty("photourl", url);
				JsonObject o = StubServer.ok();
				o.addProperty("url", url);
				return o;
			}
		});
		StubServer.op("comments", new Op() {
			public JsonObject handle(Req r) {
				if (StubServer.user(r) == null || r.str("comment") == null || r.str("comment").trim().isEmpty()) {
					return StubServer.fail("意见不能为空");
				}
				JsonObject c = new JsonObject();
				c.addProperty("id", StubServer.nextId("comments"));
				c.addProperty("userid", r.num("userid"));
				for (String f : new String[] { "username", "typeid", "type", "ctype", "comment" }) {
					c.addProperty(f, r.str(f));
				}
				c.addProperty("time", InfoOps.now());
				StubServer.table("comments").add(c);
				return StubServer.ok();
			}
		});
		StubServer.op("editNotificationStatus", new Op() {
			public JsonObject handle(Req r) {
				JsonObject u = StubServer.user(r);
				if (u == null) {
					return StubServer.fail("请先登录");
				}
				JsonObject push = new JsonObject();
				for (String f : new String[] { "examresult", "school", "grade", "class" }) {
					push.addProperty(f, r.num(f));
				}
				u.add("push", push);
				return StubServer.ok();
			}
		});
	}

	static JsonObject list(JsonArray data, String none) {
		if (data.size() == 0) {
			return StubServer.fail(none);
		}
		JsonObject o = StubServer.ok();
		o.add("Data", data);
		return o;
	}
}
