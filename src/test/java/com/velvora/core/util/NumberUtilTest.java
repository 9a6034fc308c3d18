package com.velvora.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

	//额度计算：金额加减不带浮点误差，空值按0
	@Test
	public void moneyArithmeticIsExact() {
		assertEquals(0.3, NumberUtil.add(0.1, 0.2), 0);
		assertEquals(0.7, NumberUtil.subtract(1.0, 0.3), 0);
		assertEquals(-5, NumberUtil.subtract("", "5"), 0);
		assertEquals(0, NumberUtil.toDouble("null"), 0);
		assertEquals(12, NumberUtil.toInt("12.00"));
	}

	//RWA公式使用的正态分布函数
	@Test
	public void normalDistribution() {
		assertEquals(0.975002104851780, NumberUtil.normdist(1.96, 0, 1), 1e-12);
		assertEquals(0.5, NumberUtil.normdist(10, 10, 3), 1e-15);
		assertEquals(3.090232306167813, NumberUtil.normsinv(0.999), 1e-12);
		assertEquals(-1.959963984540054, NumberUtil.normsinv(0.025), 1e-12);
	}
}
