/*
 * Robolectric tests that drive the points mall against the stub server and check both the screens
 * and the rows stored in StubServer tables. They cover the product grid and its sorting, product
 * details, the confirm-exchange screen, the address pick, admin, edit and add screens, the
 * exchange records and the points history. Each test logs in, builds or follows activities with
 * next, and polls with waitUntil on Callables, because the screens load their data off the main
 * thread. The helpers share one pattern: find an AdapterView by id, wait until its adapter has
 * rows, then read items or fresh row views. The balance is always recomputed from the mall_points
 * rows rather than read from a screen.
 */
package com.telbevio.xht_android.integral_mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telbevio.xht_android.AppTestBase;
import com.telbevio.xht_android.Beans.Integral_mall_List;
import com.telbevio.xht_android.Finals.HttpFinals;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.view.ImageDisplayPage;

import stubserver.StubServer;

/** The points mall of the teacher 王老师 (balance 500; products 300, 100, 800 and 200 points; two addresses). */
public class MallTest extends AppTestBase {

	/**
	 * The HttpFinals fields are static, so they keep their values from one test to the next in the
	 * same JVM. Every test therefore starts with the picked name, address, phone and id blank and
	 * editAddressStatus at "0".
	 */
	@Before
	public void clearPick() {
		HttpFinals.RealName = HttpFinals.Address = HttpFinals.PhoneNum = HttpFinals.AddressId = "";
		HttpFinals.editAddressStatus = "0";
	}

	/**
	 * Logs in as the first teacher, builds and sets up the mall, and returns only once the product
	 * grid has rows, so callers can read or click the grid at once.
	 */
	static Integral_Mall_Activity mall() {
		login("13800000001");
		final Integral_Mall_Activity m = Robolectric.buildActivity(Integral_Mall_Activity.class).setup().get();
		waitUntil(shows(m, R.id.integral_mall_gv_product_list));
		return m;
	}

	/** True once the list or grid of the id has rows. */
	static Callable<Boolean> shows(final Activity a, final int id) {
		// The adapter is null until the screen's load attaches one, so it is checked before
		// getCount; this lets the poll run from the first moment without a NullPointerException.
		return new Callable<Boolean>() {
			public Boolean call() {
				AdapterView<?> v = (AdapterView<?>) a.findViewById(id);
				return v.getAdapter() != null && v.getAdapter().getCount() > 0;
			}
		};
	}

	/**
	 * Reads getScore() of every grid item in grid order, each followed by a space that trim drops
	 * at the end, e.g. "300 100 800 200"; tests compare sort orders through this string.
	 */
	static String names(Integral_Mall_Activity m) {
		AdapterView<?> grid = (AdapterView<?>) m.findViewById(R.id.integral_mall_gv_product_list);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			s.append(((Integral_mall_List) grid.getAdapter().getItem(i)).getScore()).append(' ');
		}
		return s.toString().trim();
	}

	/**
	 * Opens the popup through the title bar's add button, clicks the given button in the latest
	 * popup's content view, then idles the main looper so whatever the click queued runs before
	 * the caller reads the grid.
	 */
	static void sort(Integral_Mall_Activity m, int button) {
		click(m, R.id.InformaReleaseManage_is_add_btn);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Integral_mall_productInformationActivity product(Integral_Mall_Activity m, int position) {
		AdapterView<?> grid = (AdapterView<?>) m.findViewById(R.id.integral_mall_gv_product_list);
		// The item click passes the position as both position and id, with no row view; the grid's
		// listener starts the detail screen, which next picks up.
		grid.performItemClick(null, position, position);
		final Integral_mall_productInformationActivity p = next(m, Integral_mall_productInformationActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The OK button becoming visible is the sign these tests use that the product
				// details have loaded.
				return p.findViewById(R.id.product_details_bt_buttonOk).getVisibility() == View.VISIBLE;
			}
		});
		return p;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Used with waitUntil to poll until a TextView shows exactly the given text, e.g. the mall
	 * balance turning from "500" to "200".
	 */
	static Callable<Boolean> textIs(final Activity a, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		};
	}

	/**
	 * Sums score over every mall_points row of user 1, so it reflects whatever rows the server
	 * added or changed; at the start it comes to 500.
	 */
	static int balance() {
		int sum = 0;
		for (com.google.gson.JsonElement e : StubServer.where("mall_points", "userid", 1)) {
			sum += e.getAsJsonObject().get("score").getAsInt();
		}
		return sum;
	}

	/**
	 * Yields null when no row has that id, which the deletion tests assert directly.
	 */
	static JsonObject row(String table, Object id) {
		return StubServer.find(table, "id", id);
	}

	/**
	 * Builds the confirm screen straight from an Intent, without the grid or detail screen; only
	 * id and pscore vary, and pid is "XHT100" followed by the id, so id "1" gives "XHT1001". The
	 * controller is returned so a test can pause and resume the screen.
	 */
	static ActivityController<Confirm_exchange_Activity> confirm(String id, String score) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Confirm_exchange_Activity.class);
		in.putExtra("id", id).putExtra("pscore", score).putExtra("pname", "商品").putExtra("pid", "XHT100" + id)
				.putExtra("imageurl", "http://files.example/img/x.png");
		return Robolectric.buildActivity(Confirm_exchange_Activity.class, in).setup();
	}

	/**
	 * Asks the adapter for a new view with no convert view, so the row reflects the current data
	 * even before the list has been laid out.
	 */
	static View rowView(Activity a, int list, int position) {
		AdapterView<?> v = (AdapterView<?>) a.findViewById(list);
		return v.getAdapter().getView(position, null, (android.view.ViewGroup) v);
	}

	/** True once no thread of these screens is left running. */
	static Callable<Boolean> workersEnded() {
		// Scans the stacks of every live thread except the polling one; any frame from a class in
		// this package means a screen's worker is still running. Tests wait on this at their end
		// so no request of theirs is still running when the next test starts.
		return new Callable<Boolean>() {
			public Boolean call() {
				for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
					for (StackTraceElement f : t.getValue()) {
						if (t.getKey() != Thread.currentThread() && f.getClassName().startsWith(MallTest.class.getPackage().getName())) {
							return false;
						}
					}
				}
				return true;
			}
		};
	}

	/**
	 * The grid first shows the server's order, 300 100 800 200. The first popup button sorts by
	 * score upward, the second downward, and the third gives 200 800 100 300, the loaded order
	 * reversed.
	 */
	@Test
	public void browseAndSort() {
		Integral_Mall_Activity m = mall();
		assertEquals("500", text(m, R.id.integral_mall_tv_myintegral));
		assertEquals("300 100 800 200", names(m));
		sort(m, R.id.pop_bt1);
		assertEquals("100 200 300 800", names(m));
		sort(m, R.id.pop_bt2);
		assertEquals("800 300 200 100", names(m));
		sort(m, R.id.pop_bt3);
		assertEquals("200 800 100 300", names(m));
	}

	@Test
	public void sortWithoutAList() {
		login("13800000001");
		// With the server unreachable the mall only shows the network toast and never gets a list;
		// sorting then must leave the grid without an adapter.
		offline(() -> {
			Integral_Mall_Activity m = Robolectric.buildActivity(Integral_Mall_Activity.class).setup().get();
			waitForToast("请检查网络连接");
			sort(m, R.id.pop_bt1);
			assertEquals(null, ((AdapterView<?>) m.findViewById(R.id.integral_mall_gv_product_list)).getAdapter());
		});
	}

	@Test
	public void productDetailsAndShortBalance() {
		// Two extra products with ids 5 and 6 land at grid positions 4 and 5: one has an empty
		// pinfo list, the other has no pinfo at all. Both detail screens must still load.
		StubServer.table("mall_products").add(com.google.gson.JsonParser.parseString(
				"{\"id\": 5, \"pid\": \"XHT1005\", \"pname\": \"书签\", \"score\": 50, \"number\": 9, \"imgurl\": \"\", \"pinfo\": \"[]\"}"));
		StubServer.table("mall_products").add(com.google.gson.JsonParser.parseString(
				"{\"id\": 6, \"pid\": \"XHT1006\", \"pname\": \"便签\", \"score\": 50, \"number\": 9, \"imgurl\": \"\"}"));
		Integral_Mall_Activity m = mall();
		Integral_mall_productInformationActivity p = product(m, 0);
		assertEquals("精装笔记本", text(p, R.id.product_details_tv_pname));
		assertEquals("XHT1001", text(p, R.id.product_details_tv_pnumber));
		assertEquals("5", text(p, R.id.product_details_tv_stocks));
		AdapterView<?> pictures = (AdapterView<?>) p.findViewById(R.id.product_details_tv_description_list_image);
		// Row 1's view is passed as the convert view for row 0, so the check also covers a
		// recycled view: row 0 must still show its image layout.
		View first = pictures.getAdapter().getView(0, pictures.getAdapter().getView(1, null, pictures), pictures);
		assertEquals(View.VISIBLE, first.findViewById(R.id.imageView_list_item_lin).getVisibility());
		assertEquals("书签", text(product(m, 4), R.id.product_details_tv_pname));// an empty description list
		assertEquals("便签", text(product(m, 5), R.id.product_details_tv_pname));// no description
		// Product 0 costs 300 of the 500 points, so exchanging stays possible; product 2 at 800
		// points is the short-balance case checked below.
		assertTrue(p.findViewById(R.id.product_details_bt_buttonOk).isEnabled());
		// Tapping the product picture starts ImageDisplayPage with the picture's address in the
		// "url" extra.
		p.findViewById(R.id.product_details_iv_productImage).performClick();
		Intent big = shadowOf(p).getNextStartedActivity();
		assertEquals(ImageDisplayPage.class.getName(), big.getComponent().getClassName());
		assertEquals("http://files.example/img/notebook.png", big.getStringExtra("url"));

		// 800 points exceed the balance of 500, so the button reads 积分不足 and is disabled.
		Button lamp = (Button) product(m, 2).findViewById(R.id.product_details_bt_buttonOk);
		assertEquals("积分不足", lamp.getText().toString());
		assertFalse(lamp.isEnabled());
	}

	@Test
	public void exchangeToDefaultAddress() {
		Integral_mall_productInformationActivity p = product(mall(), 0);
		click(p, R.id.product_details_bt_buttonOk);
		Confirm_exchange_Activity c = next(p, Confirm_exchange_Activity.class);
		waitUntil(textIs(c, R.id.confirm_exchange_tv_Consignee, "王老师"));
		// The order number ends in "000002" because the exchange makes the second mall_records
		// row; only one record is seeded. The default address is shown, so the inline add-address
		// form is hidden.
		assertTrue(text(c, R.id.confirm_exchange_tv_pnumber).endsWith("000002"));
		assertEquals(View.GONE, c.findViewById(R.id.confirm_exchange_rel_add_delivery_address).getVisibility());
		click(c, R.id.confirm_exchange_tv_buttonOk1);
		waitForToast("兑换成功！");
		// 500 − 300 leaves 200, the stock of product 1 drops from 5 to 4, and record 2 stores
		// address 1 and the same order number the screen showed.
		assertEquals(200, balance());
		assertEquals(4, row("mall_products", 1).get("number").getAsInt());
		JsonObject rec = row("mall_records", 2);
		assertEquals("1", rec.get("addrid").getAsString());
		assertEquals(text(c, R.id.confirm_exchange_tv_pnumber), rec.get("orderno").getAsString());

		// After a successful exchange a dialog appears; its positive button opens the exchange
		// list, where the new record comes first with status 处理中.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Exhange_List_Activity list = next(c, Exhange_List_Activity.class);
		waitUntil(shows(list, R.id.exchangelist_list));
		View first = rowView(list, R.id.exchangelist_list, 0);
		assertEquals("精装笔记本", ((TextView) first.findViewById(R.id.exchage_name)).getText().toString());
		assertEquals("处理中", ((TextView) first.findViewById(R.id.exchange_status)).getText().toString());
		waitUntil(workersEnded());
	}

	/**
	 * The mall stays paused while the exchange happens on another screen; on resume it must load
	 * the balance again, going from 500 to 200 after 300 are spent.
	 */
	@Test
	public void mallShowsTheBalanceLeftAfterAnExchange() {
		login("13800000001");
		ActivityController<Integral_Mall_Activity> mc = Robolectric.buildActivity(Integral_Mall_Activity.class).setup();
		waitUntil(textIs(mc.get(), R.id.integral_mall_tv_myintegral, "500"));
		mc.pause();
		Confirm_exchange_Activity c = confirm("1", "300").get();
		waitUntil(textIs(c, R.id.confirm_exchange_tv_Consignee, "王老师"));
		click(c, R.id.confirm_exchange_tv_buttonOk1);
		waitForToast("兑换成功！");
		mc.resume();
		waitUntil(textIs(mc.get(), R.id.integral_mall_tv_myintegral, "200"));
	}

	@Test
	public void exchangeRefusedForWantOfPoints() {
		login("13800000001");
		Confirm_exchange_Activity c = confirm("3", "800").get();
		waitUntil(textIs(c, R.id.confirm_exchange_tv_Consignee, "王老师"));
		click(c, R.id.confirm_exchange_tv_buttonOk1);
		waitForToast("兑换失败！");
		assertEquals(500, balance());
		assertEquals(3, row("mall_products", 3).get("number").getAsInt());
		assertEquals(1, StubServer.table("mall_records").size());
	}

	@Test
	public void exchangeWithFirstAddressInline() {
		login("13800000001");
		// Index 1 is removed before index 0 so that the first removal does not shift the second
		// row. With no address left, the confirm screen shows the inline form instead of a default
		// address.
		StubServer.table("mall_addresses").remove(1);
		StubServer.table("mall_addresses").remove(0);
		final Confirm_exchange_Activity c = confirm("2", "100").get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return c.findViewById(R.id.confirm_exchange_rel_add_delivery_address).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, c.findViewById(R.id.confirm_exchange_rel_default_delivery_address).getVisibility());
		type(c, R.id.confirm_exchange_et_add_Consignee, "王老师");
		type(c, R.id.confirm_exchange_et_add_Consignee_address, "学院路5号");
		type(c, R.id.confirm_exchange_et_add_Consignee_phoneNum, "13800000001");
		click(c, R.id.confirm_exchange_tv_buttonOk1);
		waitForToast("兑换成功！");
		// The stored address is the typed street with "北京市东城区" put before it. The new address
		// becomes the default (isv "1"), the record points at its id, and 500 − 100 leaves 400.
		JsonObject a = StubServer.table("mall_addresses").get(0).getAsJsonObject();
		assertEquals("北京市东城区学院路5号", a.get("addr").getAsString());
		assertEquals("1", a.get("isv").getAsString());
		assertEquals(a.get("id").getAsString(), row("mall_records", 2).get("addrid").getAsString());
		assertEquals(400, balance());
	}

	@Test
	public void pickAddressMakesItDefaultAndReceivesTheExchange() {
		login("13800000001");
		ActivityController<Confirm_exchange_Activity> cc = confirm("2", "100");
		Confirm_exchange_Activity c = cc.get();
		waitUntil(textIs(c, R.id.confirm_exchange_tv_Consignee, "王老师"));
		click(c, R.id.srelative2);
		final MyAddressListActivity pick = next(c, MyAddressListActivity.class);
		waitUntil(shows(pick, R.id.select_addressList));
		// The first row of the pick list, the current default, has its lIN view shown.
		assertEquals(View.VISIBLE, rowView(pick, R.id.select_addressList, 0).findViewById(R.id.lIN).getVisibility());
		// Tapping the second address makes address 2 the default and address 1 not, and the
		// reloaded list then has 王小明 first.
		rowView(pick, R.id.select_addressList, 1).findViewById(R.id.address).performClick();
		waitForToast("设置成功！");
		assertEquals("1", row("mall_addresses", 2).get("isv").getAsString());
		assertEquals("0", row("mall_addresses", 1).get("isv").getAsString());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "王小明".equals(((TextView) rowView(pick, R.id.select_addressList, 0).findViewById(R.id.realname)).getText().toString());
			}
		});

		// Pausing and resuming the confirm screen makes it show the new default, so the exchange
		// is recorded with address "2".
		cc.pause().resume();
		assertEquals("王小明", text(c, R.id.confirm_exchange_tv_Consignee));
		assertEquals("北京市东城区东四北大街2号", text(c, R.id.confirm_exchange_tv_delivery_address));
		click(c, R.id.confirm_exchange_tv_buttonOk1);
		waitForToast("兑换成功！");
		assertEquals("2", row("mall_records", 2).get("addrid").getAsString());

		click(pick, R.id.administration_address);// the picked address deleted, the next exchange goes to the default
		AdminAddressListActivity admin = next(pick, AdminAddressListActivity.class);
		waitUntil(shows(admin, R.id.select_addressList));
		// The admin list now has address 2, the default, as its first row; once it is deleted the
		// confirm screen falls back to 王老师 and record 3 gets address "1".
		rowView(admin, R.id.select_addressList, 0).findViewById(R.id.tv_delete).performClick();
		waitForToast("删除成功！");
		assertEquals(null, row("mall_addresses", 2));
		cc.pause().resume();
		waitUntil(textIs(c, R.id.confirm_exchange_tv_Consignee, "王老师"));
		click(c, R.id.confirm_exchange_tv_buttonOk1);
		waitUntil(() -> row("mall_records", 3) != null);
		assertEquals("1", row("mall_records", 3).get("addrid").getAsString());
		waitUntil(workersEnded());
	}

	@Test
	public void editOnlyThePhoneKeepsTheAddress() {
		login("13800000001");
		AdminAddressListActivity admin = Robolectric.buildActivity(AdminAddressListActivity.class).setup().get();
		waitUntil(shows(admin, R.id.select_addressList));
		rowView(admin, R.id.select_addressList, 0).findViewById(R.id.tv_edit).performClick();
		EditAddressByIdActivity edit = next(admin, EditAddressByIdActivity.class);
		type(edit, R.id.editAddress_etphoneNum, "13800000002");
		click(edit, R.id.editAddress_btok);
		waitForToast("修改成功！");
		assertEquals("13800000002", row("mall_addresses", 1).get("tel").getAsString());
		assertEquals("北京市海淀区中关村大街1号", row("mall_addresses", 1).get("addr").getAsString());
	}

	@Test
	public void manageAddresses() {
		login("13800000001");
		MyAddressListActivity pick = Robolectric.buildActivity(MyAddressListActivity.class).setup().get();
		click(pick, R.id.administration_address);
		AdminAddressListActivity admin = next(pick, AdminAddressListActivity.class);
		waitUntil(shows(admin, R.id.select_addressList));
		assertEquals("新增收货地址", text(admin, R.id.administration_address));

		// The second row is address 2. The typed street is stored as "北京市东城区东四北大街3号", and the new
		// name replaces 王小明.
		rowView(admin, R.id.select_addressList, 1).findViewById(R.id.tv_edit).performClick();
		EditAddressByIdActivity edit = next(admin, EditAddressByIdActivity.class);
		assertEquals("王小明", text(edit, R.id.editAddress_etname));
		type(edit, R.id.editAddress_etname, "王小红");
		type(edit, R.id.editAddress_etaddress, "东四北大街3号");
		click(edit, R.id.editAddress_btok);
		waitForToast("修改成功！");
		assertEquals("王小红", row("mall_addresses", 2).get("realname").getAsString());
		assertEquals("北京市东城区东四北大街3号", row("mall_addresses", 2).get("addr").getAsString());

		// Deleting the first row, address 1 and the default, leaves address 2, which is now the
		// default.
		rowView(admin, R.id.select_addressList, 0).findViewById(R.id.tv_delete).performClick();
		waitForToast("删除成功！");
		assertEquals(null, row("mall_addresses", 1));
		assertEquals("1", row("mall_addresses", 2).get("isv").getAsString());

		click(admin, R.id.administration_address);
		InsertAddressByIdActivity add = next(admin, InsertAddressByIdActivity.class);
		type(add, R.id.editAddress_etname, "李四");
		// With the address left empty the add screen refuses with a toast, and nothing is stored.
		click(add, R.id.editAddress_btok);
		waitForToast("收货地址不能为空!");
		type(add, R.id.editAddress_etaddress, "长安街9号");
		type(add, R.id.editAddress_etphoneNum, "13700000007");
		click(add, R.id.editAddress_btok);
		// The added address is the user's second and is not made the default (isv "0").
		waitForToast("新增成功！");
		JsonArray mine = StubServer.where("mall_addresses", "userid", 1);
		assertEquals(2, mine.size());
		assertEquals("北京市东城区长安街9号", mine.get(1).getAsJsonObject().get("addr").getAsString());
		assertEquals("0", mine.get(1).getAsJsonObject().get("isv").getAsString());
	}

	@Test
	public void recordsHistoryAndHowToEarn() {
		// Two points rows are added: +50 at 15:30 today and −30 now, both as Unix seconds. The
		// history then totals 500 + 50 − 30 = 520, today's income is 50 and today's spending is
		// 30, in five rows.
		long now = System.currentTimeMillis() / 1000;
		Calendar pm = Calendar.getInstance();
		pm.set(Calendar.HOUR_OF_DAY, 15);
		pm.set(Calendar.MINUTE, 30);
		pm.set(Calendar.SECOND, 0);
		StubServer.table("mall_points").add(com.google.gson.JsonParser.parseString(
				"{\"id\": 4, \"userid\": 1, \"score\": 50, \"reason\": \"发布调研\", \"scoreid\": \"2\", \"addtime\": " + pm.getTimeInMillis() / 1000 + "}"));
		StubServer.table("mall_points").add(com.google.gson.JsonParser.parseString(
				"{\"id\": 5, \"userid\": 1, \"score\": -30, \"reason\": \"扣除\", \"scoreid\": \"3\", \"addtime\": " + now + "}"));
		// Record 2 is a copy of record 1 without imgurl, so it carries the same status and courier
		// number.
		JsonObject bare = row("mall_records", 1).deepCopy();// a record without a picture
		bare.addProperty("id", 2);
		bare.remove("imgurl");
		StubServer.table("mall_records").add(bare);
		Integral_Mall_Activity m = mall();
		click(m, R.id.integral_tv_integral_ad);
		Exhange_List_Activity records = next(m, Exhange_List_Activity.class);
		waitUntil(shows(records, R.id.exchangelist_list));
		View rec = rowView(records, R.id.exchangelist_list, 0);
		assertEquals("已签收", ((TextView) rec.findViewById(R.id.exchange_status)).getText().toString());
		assertEquals("顺丰快递SF1234567890", ((TextView) rec.findViewById(R.id.kuadi_pnumbers)).getText().toString());
		AdapterView<?> recs = (AdapterView<?>) records.findViewById(R.id.exchangelist_list);
		// The view of row 1, which shows a picture, is reused as the convert view for row 0, the
		// copy without imgurl; the row must switch to the ic_empty placeholder.
		rec = recs.getAdapter().getView(0, recs.getAdapter().getView(1, null, recs), recs);
		assertEquals(R.drawable.ic_empty, shadowOf(((ImageView) rec.findViewById(R.id.imageView_exchange)).getDrawable()).getCreatedFromResId());

		click(m, R.id.integral_tv_integral);
		MyIntegralList history = next(m, MyIntegralList.class);
		waitUntil(shows(history, R.id.my_integral_tv_integral_List));
		assertEquals("520", text(history, R.id.my_integral_tv_integral_total));
		assertEquals("今日收入：50", text(history, R.id.my_integral_tv_integral_today));
		assertEquals("今日支出：30", text(history, R.id.my_integral_tv_integral_yesterday));
		assertEquals(5, ((AdapterView<?>) history.findViewById(R.id.my_integral_tv_integral_List)).getAdapter().getCount());
		// The first history row is the −30 entry and the second carries the 15:30:00 time.
		View last = rowView(history, R.id.my_integral_tv_integral_List, 0);
		assertEquals("-30", ((TextView) last.findViewById(R.id.myIntegral_list_item_tv_status)).getText().toString());
		String time = ((TextView) rowView(history, R.id.my_integral_tv_integral_List, 1).findViewById(R.id.myIntegral_list_item_tv_time)).getText().toString();
		assertTrue(time, time.endsWith(" 15:30:00"));

		// On the history screen the title bar's add button opens the points explanation screen.
		click(history, R.id.InformaReleaseManage_is_add_btn);
		Earn_PointsActivity earn = next(history, Earn_PointsActivity.class);
		assertEquals("积分说明", text(earn, R.id.InformaReleaseManage_tvName));
		waitUntil(workersEnded());
	}
}
