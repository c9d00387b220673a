/*
 * Points-mall ops of the stub web API (see StubServer), ac=xht_xt&op=eshop_*: products, each user's points (the balance is
 * the sum of the user's dated points rows), delivery addresses with one default, exchanges and their records.
 * Tables: mall_products, mall_points, mall_addresses, mall_records, keyed by userid.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class MallOps {

	static void register() {
		StubServer.op("eshop_indexlist", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				JsonArray list = new JsonArray();
				for (JsonElement e : StubServer.table("mall_products")) {
					JsonObject p = e.getAsJsonObject();
					list.add(fields(p, "id", "pname", "score", "number", "imgurl"));
				}
				JsonObject o = StubServer.ok();
				o.addProperty("score", String.valueOf(balance(r.str("userid"))));
				o.add("prolist", list);
				return o;
			}
		});
		StubServer.op("eshop_pinfo", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				JsonObject p = StubServer.find("mall_products", "id", r.str("id"));
				if (p == null) {
					return StubServer.fail("商品不存在");
				}
				JsonObject o = StubServer.ok();
				o.add("pinfo", fields(p, "pname", "pid", "number", "score", "pinfo"));
				return o;
			}
		});
		// The default address and the order number the next exchange will get; result 0 when there is no default.
		StubServer.op("eshop_exchange", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				JsonArray def = StubServer.where("mall_addresses", "userid", r.str("userid"), "isv", "1");
				if (def.size() == 0) {
					return StubServer.fail("没有默认地址");
				}
				JsonObject o = StubServer.ok();
				o.add("addr", fields(def.get(0).getAsJsonObject(), "id", "realname", "tel", "addr"));
				o.addProperty("orderno", orderno());
				return o;
			}
		});
		// id = address, pid = product: takes the points and one from stock, and records the exchange.
		StubServer.op("eshop_excac", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				String userid = r.str("userid");
				JsonObject addr = mine("mall_addresses", r.str("id"), userid);
				JsonObject p = StubServer.find("mall_products", "id", r.str("pid"));
				if (addr == null || p == null) {
					return StubServer.fail("地址或商品不存在");
				}
				int score = p.get("score").getAsInt();
				if (p.get("number").getAsInt() < 1) {
					return StubServer.fail("库存不足");
				}
				if (balance(userid) < score) {
					return StubServer.fail("积分不足");
				}
				long now = System.currentTimeMillis() / 1000;
				p.addProperty("number", p.get("number").getAsInt() - 1);
				JsonObject rec = new JsonObject();
				rec.addProperty("orderno", orderno());
				rec.addProperty("id", StubServer.nextId("mall_records"));
				rec.addProperty("userid", userid);
				rec.addProperty("productid", p.get("id").getAsString());
				rec.addProperty("pname", p.get("pname").getAsString());
				rec.addProperty("score", String.valueOf(score));
				rec.addProperty("proid", p.get("pid").getAsString());
				rec.addProperty("imgurl", p.get("imgurl").getAsString());
				rec.addProperty("ename", "");
				rec.addProperty("expressno", "");
				rec.addProperty("status", "0");
				rec.addProperty("addtime", now);
				rec.addProperty("addrid", addr.get("id").getAsString());
				StubServer.table("mall_records").add(rec);
				JsonObject pt = new JsonObject();
				pt.addProperty("id", StubServer.nextId("mall_points"));
				pt.addProperty("userid", userid);
				pt.addProperty("score", String.valueOf(-score));
				pt.addProperty("reason", "兑换商品：" + p.get("pname").getAsString());
				pt.addProperty("scoreid", "0");
				pt.addProperty("addtime", now);
				StubServer.table("mall_points").add(pt);
				return StubServer.ok();
			}
		});
		// The user's addresses, the default first; result 0 when there are none.
		StubServer.op("eshop_myaddr", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				JsonArray list = new JsonArray();
				for (String isv : new String[] { "1", "0" }) {
					for (JsonElement e : StubServer.where("mall_addresses", "userid", r.str("userid"), "isv", isv)) {
						list.add(fields(e.getAsJsonObject(), "id", "realname", "tel", "addr", "isv"));
					}
				}
				if (list.size() == 0) {
					return StubServer.fail("没有收货地址");
				}
				JsonObject o = StubServer.ok();
				o.add("addrlist", list);
				return o;
			}
		});
		// Adds an address (the user's first one becomes the default), or with id edits that address.
		StubServer.op("eshop_addaddr", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				String userid = r.str("userid");
				if (StubServer.user(r) == null || empty(r.str("realname")) || empty(r.str("addr")) || empty(r.str("tel"))) {
					return StubServer.fail("地址不完整");
				}
				JsonObject a;
				if (!empty(r.str("id"))) {
					a = mine("mall_addresses", r.str("id"), userid);
					if (a == null) {
						return StubServer.fail("地址不存在");
					}
				} else {
					a = new JsonObject();
					a.addProperty("id", StubServer.nextId("mall_addresses"));
					a.addProperty("userid", userid);
					a.addProperty("isv", StubServer.where("mall_addresses", "userid", userid).size() == 0 ? "1" : "0");
					StubServer.table("mall_addresses").add(a);
				}
				a.addProperty("realname", r.str("realname"));
				a.addProperty("tel", r.str("tel"));
				a.addProperty("addr", r.str("addr"));
				JsonObject o = StubServer.ok();
				o.addProperty("id", a.get("id").getAsString());
				return o;
			}
		});
		StubServer.op("eshop_addrisv", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				JsonObject a = mine("mall_addresses", r.str("id"), r.str("userid"));
				if (a == null) {
					return StubServer.fail("地址不存在");
				}
				for (JsonElement e : StubServer.where("mall_addresses", "userid", r.str("userid"))) {
					e.getAsJsonObject().addProperty("isv", "0");
				}
				a.addProperty("isv", "1");
				return StubServer.ok();
			}
		});
		// Deleting the default makes the user's next address the default.
		StubServer.op("eshop_deladdr", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				JsonObject a = mine("mall_addresses", r.str("id"), r.str("userid"));
				if (a == null) {
					return StubServer.fail("地址不存在");
				}
				StubServer.table("mall_addresses").remove(a);
				JsonArray rest = StubServer.where("mall_addresses", "userid", r.str("userid"));
				if (a.get("isv").getAsString().equals("1") && rest.size() > 0) {
					rest.get(0).getAsJsonObject().addProperty("isv", "1");
				}
				return StubServer.ok();
			}
		});
		StubServer.op("eshop_myrecords", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				JsonArray list = new JsonArray();
				JsonArray rows = StubServer.where("mall_records", "userid", r.str("userid"));
				for (int i = rows.size() - 1; i >= 0; i--) {
					list.add(fields(rows.get(i).getAsJsonObject(), "pname", "score", "proid", "orderno", "ename", "expressno", "status",
							"imgurl", "addtime"));
				}
				JsonObject o = StubServer.ok();
				o.add("reclist", list);
				return o;
			}
		});
		// The points history, newest first, with today's income and spending ("" when none) and the balance.
		StubServer.op("eshop_myscroelist", new StubServer.Op() {
			public JsonObject handle(StubServer.Req r) {
				Calendar c = Calendar.getInstance();
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				long today = c.getTimeInMillis() / 1000;
				int in = 0, out = 0;
				JsonArray list = new JsonArray();
				JsonArray rows = StubServer.where("mall_points", "userid", r.str("userid"));
				for (int i = rows.size() - 1; i >= 0; i--) {
					JsonObject p = rows.get(i).getAsJsonObject();
					list.add(fields(p, "id", "userid", "score", "reason", "addtime", "scoreid"));
					int s = p.get("score").getAsInt();
					if (p.get("addtime").getAsLong() >= today) {
						in += Math.max(s, 0);
						out -= Math.min(s, 0);
					}
				}
				JsonObject o = StubServer.ok();
				o.add("scorelist", list);
				o.add("todayin", today(in));
				o.add("todayout", today(out));
				JsonObject total = new JsonObject();
				total.addProperty("score", String.valueOf(balance(r.str("userid"))));
				o.add("totalscore", total);
				return o;
			}
		});
	}

	static int balance(String userid) {
		int sum = 0;
		for (JsonElement e : StubServer.where("mall_points", "userid", userid)) {
			sum += e.getAsJsonObject().get("score").getAsInt();
		}
		return sum;
	}

	/** The order number the next exchange record gets: the date and the record's id. */
	static String orderno() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", StubServer.nextId("mall_records"));
	}

	/** The row of the table with the id, when it belongs to the user; else null. */
	static JsonObject mine(String table, String id, String userid) {
		JsonArray rows = StubServer.where(table, "id", id, "userid", userid);
		return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
	}

	/** The named fields of the row, as text (the app reads them as Strings). */
	static JsonObject fields(JsonObject row, String... names) {
		JsonObject o = new JsonObject();
		for (String n : names) {
			o.addProperty(n, row.has(n) ? row.get(n).getAsString() : "");
		}
		return o;
	}

	static JsonArray today(int sum) {
		JsonObject o = new JsonObject();
		o.addProperty("todayscore", sum == 0 ? "" : String.valueOf(sum));
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
