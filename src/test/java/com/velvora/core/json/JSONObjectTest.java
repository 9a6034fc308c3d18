package com.velvora.core.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JSONObjectTest {

	//代码拼出的宽松 JSON（键不加引号、单引号）；嵌套对象/数组须为本包的类（调用方比较类名）
	@Test
	public void lenientTextAndNestedTypes() {
		JSONObject o = new JSONObject("{CALLRULES:{'001 [Rule]R1':{RESULTS:{STATUS:'0'}}},LIST:[{NO:'BC001'}]}");
		Object rules = o.get("CALLRULES");
		assertEquals("com.velvora.core.json.JSONObject", rules.getClass().getName());
		assertEquals("0", ((JSONObject) ((JSONObject) rules).get("001 [Rule]R1")).getJSONObject("RESULTS").getString("STATUS"));
		JSONArray list = (JSONArray) o.get("LIST");
		assertEquals("com.velvora.core.json.JSONObject", list.get(0).getClass().getName());
		assertEquals("BC001", new JSONObject(list.getString(0)).getString("NO"));
		assertNull(o.get("MISSING"));
	}
}
