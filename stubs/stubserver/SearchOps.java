/*
 * Search ops of the stub web API (see StubServer): hot keywords, search over the schools and news, a school's details
 * and its news / activities / admissions. Following a school is InfoOps' info_collect (contenttype 5) and
 * deleteyCollection. Tables (stubs/seed.json): InfoOps' schools, news and collections, and
 *   hotkeywords  popid, popname, popranking (1 the first shown)
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Op;
import stubserver.StubServer.Req;

/**
 * Registers the search and school handlers with StubServer; none of them changes a table. A search
 * is a plain substring test of the trimmed keywords against the joined fields of a row. News text
 * first goes through plain, which keeps the text items of a content list and skips each picture
 * item along with the two items after it. News results come after all school results and are
 * ordered by InfoOps.newest.
 */
class SearchOps {

	static void register() {
		StubServer.op("keywordsList", new Op() {
			public JsonObject handle(Req r) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement e : StubServer.table("hotkeywords")) {
					rows.add(e.getAsJsonObject());
				}
				Collections.sort(rows, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return a.get("popranking").getAsInt() - b.get("popranking").getAsInt();
					}
				});
				JsonArray data = new JsonArray();
				for (JsonObject k : rows) {
					data.add(k);
				}
				JsonObject o = StubServer.ok();
				o.add("Data", data);
				return o;
			}
		});
		// the schools whose name, address or introduction holds the keywords (searchtype 0), then the news whose title,
		// text or school's name holds them, newest first (searchtype 1 news, 2 activity, 3 admission: the news' isinfo)
		StubServer.op("searchlist", new Op() {
			public JsonObject handle(Req r) {
				String words = r.str("keywords") == null ? "" : r.str("keywords").trim();
				if (words.isEmpty()) {
					return StubServer.fail("请输入搜索关键词");
				}
				JsonArray data = new JsonArray();
				for (JsonElement e : StubServer.table("schools")) {
					JsonObject s = e.getAsJsonObject();
					if ((text(s, "schoolname") + text(s, "schooladdress") + plain(text(s, "schoolintroduce"))).contains(words)) {
						JsonObject o = InfoOps.copy(s, "schoolid", "schoolname", "schoolbadgeurl", "schooltype");
						o.addProperty("searchtype", 0);
						o.addProperty("schoolinfo", plain(text(s, "schoolintroduce")));
						data.add(o);
					}
				}
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonElement e : StubServer.table("news")) {
					JsonObject n = e.getAsJsonObject();
					JsonObject s = StubServer.find("schools", "schoolid", text(n, "schoolid"));
					if ((text(n, "newstitle") + plain(text(n, "newscontent")) + text(s, "schoolname")).contains(words)) {
						found.add(n);
					}
				}
				for (JsonObject n : InfoOps.newest(found, "newstime")) {
					JsonObject s = StubServer.find("schools", "schoolid", text(n, "schoolid"));
					JsonObject o = InfoOps.copy(n, "newsid", "schoolid", "recruitetype", "distractname", "recruitenum");
					o.addProperty("searchtype", n.get("isinfo").getAsInt());
					o.addProperty("title", text(n, "newstitle"));
					o.addProperty("schoolinfo", plain(text(n, "newscontent")));
					o.addProperty("datetime", text(n, "newstime"));
					o.add("schoolname", s.get("schoolname"));
					o.add("schoolbadgeurl", s.get("schoolbadgeurl"));
					o.add("schooltype", s.get("schooltype"));
					data.add(o);
				}
				if (data.size() == 0) {
					return StubServer.fail("没有搜索到与“" + words + "”相关的内容");
				}
				JsonObject o = StubServer.ok();
				o.add("Data", data);
				return o;
			}
		});
		// the school's fields, with favid: the id of the user's follow (collection of contenttype 5), 0 when not followed
		StubServer.op("schoolinfo", new Op() {
			public JsonObject handle(Req r) {
				JsonObject s = StubServer.find("schools", "schoolid", r.str("schoolid"));
				if (s == null) {
					return StubServer.fail("该学校不存在");
				}
				JsonObject o = InfoOps.copy(s, "schoolid", "schoolname", "schoolintroduce", "schoolbadgeurl", "schooltype",
						"schooladdress");
				JsonObject c = r.str("userid") == null ? null : InfoOps.collection(r.str("userid"), text(s, "schoolid"), 5);
				o.addProperty("favid", c == null ? 0 : c.get("id").getAsInt());
				o.addProperty("collect", c == null ? 0 : 1);
				o.addProperty("isvalid", 1);
				o.addProperty("result", 1);
				return o;
			}
		});
		// newstype 1 news, 2 activities, 3 admissions of the school, newest first, a page of them
		StubServer.op("schoolnewslist", new Op() {
			public JsonObject handle(Req r) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement e : StubServer.where("news", "schoolid", r.str("schoolid"), "isinfo", r.str("newstype"))) {
					rows.add(e.getAsJsonObject());
				}
				if (rows.isEmpty()) {
					return StubServer.fail("该学校没有此类信息");
				}
				JsonArray data = new JsonArray();
				for (JsonObject n : InfoOps.page(InfoOps.newest(rows, "newstime"), r)) {
					JsonObject o = InfoOps.newsItem(n, r.str("userid"));
					o.addProperty("newscontent", plain(text(n, "newscontent")));
					data.add(o);
				}
				JsonObject o = StubServer.ok();
				o.add("Data", data);
				return o;
			}
		});
	}

	static String text(JsonObject row, String field) {
		return InfoOps.text(row, field);
	}

	/** The text items of a content "['text','http://picture','width','height','text',...]", pictures left out. */
	static String plain(String content) {
		String[] items = content.replace("['", "").replace("']", "").split("','");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (items[i].startsWith("http")) {
				i += 2;
			} else {
				sb.append(items[i]);
			}
		}
		return sb.toString();
	}
}
