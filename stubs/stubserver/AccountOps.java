/* Account ops of the stub web API (see StubServer): login, SMS code, registration, password reset. */
package stubserver;

import java.util.Random;

import com.google.gson.JsonObject;

class AccountOps {

	private static final Random RANDOM = new Random();

	/** The fields of a user row that a login answers with (Beans.User); the password stays on the server. */
	static JsonObject userReply(JsonObject user) {
		JsonObject o = user.deepCopy();
		o.remove("password");
		o.addProperty("result", 1);
		return o;
	}

	static void register() {
		StubServer.op("login", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				JsonObject user = StubServer.find("users", "number", r.str("username"));
				if (user == null || !user.get("password").getAsString().equals(r.str("password"))) {
					return StubServer.fail("帐号或密码错误");
				}
				return userReply(user);
			}
		});
		// istype 0: a code to register a new phone; istype 1: a code to reset a known phone's password.
		StubServer.op("phonecode", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				String phone = r.str("phonenum");
				boolean known = StubServer.find("users", "number", phone) != null;
				if (r.num("istype") == 0 && known) {
					return StubServer.fail("该手机号已注册");
				}
				if (r.num("istype") == 1 && !known) {
					return StubServer.fail("该手机号未注册");
				}
				JsonObject o = StubServer.ok();
				o.addProperty("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
				return o;
			}
		});
		// roletype is the registration's user type: 2 teacher, 1 parent; stored as the app's role numbers 1 and 4.
		StubServer.op("regist", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				String phone = r.str("phonenum");
				if (phone == null || StubServer.find("users", "number", phone) != null) {
					return StubServer.fail("该手机号已注册");
				}
				JsonObject u = new JsonObject();
				u.addProperty("userid", nextUserid());
				u.addProperty("number", phone);
				u.addProperty("password", r.str("password"));
				u.addProperty("username", r.str("realname"));
				u.addProperty("roletype", r.num("roletype") == 2 ? 1 : 4);
				u.addProperty("photourl", "");
				u.addProperty("myschool", "");
				u.addProperty("isv", 0);
				u.addProperty("isop", 0);
				u.addProperty("njid", "");
				u.addProperty("bjid", "");
				u.addProperty("issh", 0);
				StubServer.table("users").add(u);
				return StubServer.ok();
			}
		});
		StubServer.op("lostPassword", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				JsonObject user = StubServer.find("users", "number", r.str("phonenum"));
				if (user == null) {
					return StubServer.fail("该手机号未注册");
				}
				user.addProperty("password", r.str("password"));
				JsonObject o = StubServer.ok();
				o.addProperty("message", "密码重置成功");
				return o;
			}
		});
	}

	static int nextUserid() {
		int max = 0;
		for (com.google.gson.JsonElement e : StubServer.table("users")) {
			max = Math.max(max, e.getAsJsonObject().get("userid").getAsInt());
		}
		return max + 1;
	}
}
