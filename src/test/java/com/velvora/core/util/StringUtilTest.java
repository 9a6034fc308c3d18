package com.velvora.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

	//XmlDocument.setNodeText、额度编号列表依赖：整个分隔符拆分并忽略空串
	@Test
	public void splitAndSqlInList() {
		assertArrayEquals(new String[] {"Config", "Property[@name='a']"}, StringUtil.split("/Config/Property[@name='a']", "/"));
		assertArrayEquals(new String[] {"a", "b|c"}, StringUtil.split("a||b|c||", "||"));
		assertEquals("'L1','L2'", StringUtil.getSQLInStr(",L1,L2,"));
		assertEquals("''", StringUtil.getSQLInStr(""));
	}

	//流程节点名到类型
	@Test
	public void nodeType() {
		assertEquals("CounterSign", StringUtil.matchToString("CounterSign12"));
		assertEquals("End", StringUtil.matchToString("End0"));
	}
}
