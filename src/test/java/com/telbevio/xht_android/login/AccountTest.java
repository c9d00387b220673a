package com.telbevio.xht_android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telbevio.xht_android.AppTestBase;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.information.Student_main_Activity;

public class AccountTest extends AppTestBase {

	@Test
	public void logIn() {
		Student_main_Activity main = login("13800000001");
		assertEquals("王老师", MyApplication.user.getUsername());
		assertEquals(1, MyApplication.sf.getInt("islogin", 0));
		assertEquals("13800000001", MyApplication.sf.getString("loginname", null));
		assertTrue(main != null);
	}
}
