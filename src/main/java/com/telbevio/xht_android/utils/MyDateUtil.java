/*
 * Counts the whole days that have passed since a yyyy-MM-dd date.
 */
package com.telbevio.xht_android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyDateUtil {
	/**
	 * 得到时间差(天数)
	 * 
	 * @param creattimestr yyyy-MM-dd 格式的日期
	 * @return 距今的天数,解析失败返回 -1
	 */
	public static int getDateDifer(String creattimestr) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		int days = -1;
		try {
			Date creatdate = sd.parse(creattimestr);
			Calendar c1 = Calendar.getInstance();
			c1.setTime(creatdate);

			// 现在减去
			long timedif = (System.currentTimeMillis() - c1.getTimeInMillis());
			// Integer division truncates toward zero: 50 hours after midnight of the parsed date
			// gives 2. A date later than now gives zero or a negative count.
			days = (int) (timedif / 1000 / 3600 / 24);

		} catch (ParseException e) {

			e.printStackTrace();
		}
		return days;
	}

}
