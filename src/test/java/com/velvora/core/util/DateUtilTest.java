package com.velvora.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilTest {

	//授信期限、生效结束日按 yyyy/MM/dd 计算和比较
	@Test
	public void relativeDates() throws Exception {
		assertEquals("2024/02/29", DateUtil.getRelativeDate("2024/01/31", 0, 1, 0, "yyyy/MM/dd"));
		assertEquals("2024/02/29", DateUtil.getRelativeDate("2024/03/01", 0, 0, -1, "yyyy/MM/dd"));
		assertEquals("2025/03", DateUtil.getRelativeMonth("2024/01/15", 1, 2, "yyyy/MM"));
		assertTrue(DateUtil.isMonthEnd("2024/02/29"));
		assertTrue(DateUtil.isDateString("2024/02/29"));
		assertFalse(DateUtil.isDateString("2023/02/29"));
	}

	//TradeObject 按字符串比较超时时间
	@Test
	public void relativeTimeUsesSortableNowFormat() throws Exception {
		assertEquals("2025/01/01 00:01:00", DateUtil.getRelativeTime("2024/12/31 23:59:00", 0, 0, 0, 0, 0, 120));
		String now = DateUtil.getNowTime();
		assertTrue(now, now.matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertTrue(DateUtil.getRelativeTime(now, 0, 0, 0, 0, 0, 1).compareTo(now) > 0);
		assertEquals(DateUtil.getToday(), now.substring(0, 10));
	}
}
