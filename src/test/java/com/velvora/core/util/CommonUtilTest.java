package com.velvora.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.velvora.core.json.JSONObject;
import com.velvora.core.object.ResultObject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CommonUtilTest {

	//ResultObject 的点分路径：取值、写值（补建中间节点）、取子对象文本、缺省值
	@Test
	public void dottedPaths() throws Exception {
		ResultObject ro = new ResultObject("{name:'asd',object:{name:'11'}}");
		ro.put("CreditInfo.CreditNo", "CL001");
		assertEquals("CL001", ro.get("creditinfo.creditno", ""));
		assertEquals("11", ro.getResult("object.name", ""));
		assertEquals("11", ro.getResultObject("object", "", "").getResult("name", ""));
		assertEquals("x", ro.getResult("object.none.name", "x"));
	}

	//addStr/addObject 追加为数组，getArray 取回对象数组；追加的是当时的值
	@Test
	public void arraysOfObjects() throws Exception {
		ResultObject out = new ResultObject();
		out.addStr("CreditInfo", "{CREDITNO:'C1',STATUS:'010'}");
		ResultObject item = new ResultObject("{CREDITNO:'C2'}");
		out.addObject("CreditInfo", item);
		item.put("CreditNo", "C3");
		out.addObject("CreditInfo", item);
		ResultObject[] items = out.getArray("CreditInfo", null);
		assertEquals(3, items.length);
		assertEquals("010", items[0].get("Status", ""));
		assertEquals("C2", items[1].get("CreditNo", ""));
		assertEquals("C3", items[2].get("CreditNo", ""));
		out.setNodeObjectStr("CMACCOUNT", "[{ACCOUNTNO:'A1'}]");
		assertEquals("A1", out.getArray("CMAccount", null)[0].get("AccountNo", ""));
		assertEquals(null, out.getArray("None", null));
	}

	//深度合并：同名对象逐级合并；流程变量的补丁为空时保留原值；流程过滤按叶子值匹配
	@Test
	public void deepUpdateAndFilter() throws Exception {
		ResultObject flow = new ResultObject("{FLOW:{APPID:'A',OWNER:''},STATE:{STATUS:''}}");
		flow.update(new ResultObject("{FLOW:{OWNER:'bob',DECISION:'D1'}}"));
		assertEquals("A|bob|D1", flow.getResult("FLOW.APPID", "") + "|" + flow.getResult("FLOW.OWNER", "") + "|" + flow.getResult("FLOW.DECISION", ""));
		assertEquals("{A:1}", CommonUtil.updateJSONString("{A:1}", ""));
		assertEquals("2", new JSONObject(CommonUtil.updateJSONString("{A:{B:1,C:1}}", "{A:{C:2}}")).getJSONObject("A").get("C").toString());
		assertEquals(1, CommonUtil.compareJSONObject(flow.oJSON, new JSONObject("{FLOW:{OWNER:'bob'}}"), ""));
		assertEquals(0, CommonUtil.compareJSONObject(flow.oJSON, new JSONObject("{FLOW:{OWNER:'eve'}}"), ""));
	}

	//脚本对象（嵌套 HashMap）转 JSON 后嵌套对象为 velvora JSONObject；转回 Map 时值为字符串
	@Test
	public void mapConversion() {
		Map inner = new HashMap();
		inner.put("Kind", "Out");
		Map bom = new HashMap();
		bom.put("Apply", inner);
		bom.put("Sum", 10);
		JSONObject json = CommonUtil.convertMapToJSON(bom);
		assertEquals("com.velvora.core.json.JSONObject", json.get("Apply").getClass().getName());
		assertEquals("10", CommonUtil.getMapFromJSON(json).get("Sum"));
		Map target = new HashMap();
		target.put("ORCHECKFLAG", "000");
		inner.put("ORCheckFlag", "010");
		CommonUtil.updateMap(target, inner);
		assertEquals("010", target.get("ORCHECKFLAG"));
	}

	//脚本函数 escape/unescape 同 JavaScript；列序号与列名（XML 属性名 a、b…）互转
	@Test
	public void escapeAndColumns() {
		assertEquals("%u4E2D%20a-1%27", CommonUtil.escape("中 a-1'"));
		assertEquals("中 a-1'", CommonUtil.unescape("%u4E2D%20a-1%27"));
		assertEquals("b|z|aa", CommonUtil.parseIntToColumn(2) + "|" + CommonUtil.parseIntToColumn(26) + "|" + CommonUtil.parseIntToColumn(27));
		assertEquals(27, CommonUtil.parseColumnToInt("AA"));
	}

	//由报文生成的 INSERT/UPDATE（排除列、单引号转义），查询结果按列、按行以逗号连接
	@Test
	public void sqlFromJSON() throws Exception {
		Connection con = DriverManager.getConnection("jdbc:h2:mem:commonutil;MODE=Oracle");
		try {
			con.createStatement().execute("CREATE TABLE CL_CREDIT_ROLE (CREDITNO VARCHAR(20), CUSTOMERID VARCHAR(20), CUSTOMERNAME VARCHAR(40), NOMINALSUM NUMBER(20,2))");
			con.createStatement().execute("CREATE TABLE SY_SERIALNO (SERIALPREFIX VARCHAR(40), MAXSERIALNO NUMBER(10))");
			ResultObject role = new ResultObject("{CUSTOMERID:'C1',CUSTOMERNAME:\"O'Neil\",NOMINALSUM:'100',ACTIONTYPE:'010',SUB:[{A:1}]}");
			role.put("CreditNo", "CL1");
			con.createStatement().execute(CommonUtil.getInsertSQLFromJSON(role, "CL_CREDIT_ROLE", "ACTIONTYPE"));
			role.put("NominalSum", "200");
			con.createStatement().execute(CommonUtil.getUpdateSQLFromJSON(role, "CL_CREDIT_ROLE", "CREDITNO,CUSTOMERID", "ACTIONTYPE"));
			con.createStatement().execute("INSERT INTO CL_CREDIT_ROLE (CREDITNO,CUSTOMERID) VALUES ('CL2','C2')");
			assertEquals("CL1,O'Neil,200", CommonUtil.getSQLValue("SELECT CREDITNO,CUSTOMERNAME,NOMINALSUM FROM CL_CREDIT_ROLE ORDER BY 1", con));
			assertEquals("", CommonUtil.getSQLValue("SELECT CREDITNO FROM CL_CREDIT_ROLE WHERE 1=0", con));
			assertArrayEquals(new String[] {"CL1,C1", "CL2,C2"}, CommonUtil.getSQLArray("SELECT CREDITNO,CUSTOMERID FROM CL_CREDIT_ROLE ORDER BY 1", con));
			assertEquals("CL1,CL2", CommonUtil.getSQLValues("SELECT CREDITNO FROM CL_CREDIT_ROLE ORDER BY 1", con));
			assertEquals("[[\"CL1\",\"O'Neil\"],[\"CL2\",\"\"]]", CommonUtil.getSQLArrayString("SELECT CREDITNO,CUSTOMERNAME FROM CL_CREDIT_ROLE ORDER BY 1", con));
			assertEquals("C1", CommonUtil.getSQLValueByName("SELECT CREDITNO,CUSTOMERID FROM CL_CREDIT_ROLE ORDER BY 1", "customerid", con));
			assertEquals("AP2024001", CommonUtil.getSerialNo("AP", "2024", 3, con));
			assertEquals("AP2024002", CommonUtil.getSerialNo("AP", "2024", 3, con));
		} finally {
			con.close();
		}
	}
}
