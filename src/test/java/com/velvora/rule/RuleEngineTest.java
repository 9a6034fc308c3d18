package com.velvora.rule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvora.core.json.JSONObject;
import com.velvora.core.object.DataObject;
import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.FileUtil;

import java.io.File;

import org.apache.commons.codec.binary.Base64;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//规则引擎：以conf/下的Engine.xml、RuleEngine.sql和示例模型M1起引擎，经服务类RuleServiceImpl调用各交易
public class RuleEngineTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static final String BOM = "{M1:{APPLICANT:{Kind:'In',AGE:%d},DECISION:{Kind:'Out',RESULT:''}}}";
	static String root;
	static String zip;
	static String deployed;
	static RuleServiceImpl service;

	@BeforeClass
	public static void startAndDeploy() throws Exception {
		root = tmp.getRoot().getPath();
		String xml = FileUtil.readFileToString(new File("conf/Engine.xml"));
		xml = xml.replace("jdbc:h2:./db/rule;MODE=Oracle;AUTO_SERVER=TRUE", "jdbc:h2:mem:ruletest;MODE=Oracle;DB_CLOSE_DELAY=-1");
		FileUtil.writeStringToFile(new File(root, "Engine.xml"), xml);
		FileUtil.copyFile(new File("conf/RuleEngine.sql"), new File(root, "RuleEngine.sql"));
		zip = root + "/M1.zip";
		FileUtil.zip(zip, "conf/RuleModel/M1");

		Engine.init(root);
		service = new RuleServiceImpl();
		service.RootPath = Engine.RootPath;
		deployed = service.deploy("", "admin", "APP1", "M1", "deploy", "", FileUtil.file2String(new File(zip)), "", "");
	}

	static String call(int age, String params) throws Exception {
		return service.callObject("admin", "", "APP1", "M1", "Rule", "R_AGE", String.format(BOM, age), params);
	}

	static String value(String json, String path) {
		return CommonUtil.getNodeValue(new JSONObject(json), path, "");
	}

	//统一键的次序后比较
	static String json(String text) {
		return new JSONObject(text).toString();
	}

	@Test
	public void login() throws Exception {
		assertEquals("1", service.login("", "admin", "admin"));
		assertEquals("0", service.login("", "admin", "wrong"));
		assertEquals("0", service.login("", "nobody", "admin"));
	}

	//发布：库表、Config/下的脚本和Engine.xml中加密的连接信息
	@Test
	public void deployBySoap() throws Exception {
		assertEquals("1", value(deployed, "STATUS"));
		assertEquals(json("{Version:'1',Title:'申请审查',ID:'M1'}"), new JSONObject(value(deployed, "VERSION")).getJSONArray("Scene").get(0).toString());
		assertTrue(new File(root, "Config/Rule/R_AGE.js").exists());
		assertTrue(new File(root, "Version/M1/1/Bin/M1_Param").exists());
		assertTrue(FileUtil.readFileToString(root + "/Engine.xml").contains("name=\"Encode\" value=\"true\""));
	}

	//RuleUtil 读 Engine 加密后的连接信息，deploy/deploydir 增版本，update/updatedir 覆盖当前版本，get 打包最新版本
	@Test
	public void ruleUtil() throws Exception {
		FileUtil.copyFile(new File(zip), new File(root, "Model/M1.zip"));
		RuleUtil.init(root);
		RuleUtil.deploy("deploy", "M1.zip");
		RuleUtil.deploy("update", "M1.zip");
		RuleUtil.deployDir("Model");
		RuleUtil.updateDir("Model");
		RuleUtil.get("out");
		assertEquals("3", CommonUtil.getSQLValue("SELECT MAX(VersionNo) FROM RULE_RELEASE", RuleUtil.connection));
		assertEquals("3", CommonUtil.getSQLValue("SELECT MAX(VersionNo) FROM RULE_INFO", RuleUtil.connection));
		assertTrue(new File(root, "Version/M1/3/Bin/Rule/R_AGE.js").exists());
		assertTrue(new File(root, "out/M1.zip").exists());
	}

	//只返回Kind含Out的对象，且去掉Kind
	@Test
	public void callObject() throws Exception {
		assertEquals(json("{OBJECTS:{M1:{DECISION:{RESULT:'PASS'}}},RETURNS:{DETAIL:{AGE:30}},RESULTS:{STATUS:1,SCORE:60}}"), json(call(30, "")));
		String result = service.callVersionObject("admin", "", "APP1", "M1", "Rule", "R_AGE", "1", String.format(BOM, 44), "");
		assertEquals("88", value(result, "RESULTS.SCORE"));
	}

	//设计器调试：脚本由调用方给出
	@Test
	public void testObject() throws Exception {
		String result = service.testObject("APP1", "admin", "M1", "Rule", "OBJECTS.M1.DECISION.RESULT='T'+LIMIT;", String.format(BOM, 1), "var LIMIT=25");
		assertEquals("T25", value(result, "OBJECTS.M1.DECISION.RESULT"));
		result = service.testObject("APP1", "admin", "M1", "Rule", "setResult('NOTE','say \"hi\"');", String.format(BOM, 1), "");
		assertEquals("say \"hi\"", value(result, "RESULTS.NOTE"));
	}

	@Test
	public void batchCall() throws Exception {
		File in = new File(root, "in1.txt");
		FileUtil.writeStringToFile(in, "A001|" + String.format(BOM, 30) + "\nA002|" + String.format(BOM, 12) + "\n");
		FileUtil.zipFiles(root + "/in.zip", new String[] { in.getPath() });
		String file = FileUtil.file2String(new File(root, "in.zip"));
		assertEquals("1", value(service.batchCallObject("admin", "", "APP1", "B1", "M1", "Rule", "R_AGE", file, "", "", ""), "STATUS"));
		assertEquals("1", value(service.batchCallVersionObject("admin", "", "APP1", "B2", "M1", "Rule", "R_AGE", "1", file, "var MINAGE=40", "", ""), "STATUS"));
		String status = "";
		for (int i = 0; i < 100 && !status.equals("11"); i++) {
			Thread.sleep(100);
			String view = service.viewBatchCallStatus("", "", "", "", "", "");
			status = value(view, "BATCH.StatusB1") + value(view, "BATCH.StatusB2");
		}
		assertEquals("2002", value(service.batchCallObject("admin", "", "APP1", "B1", "M1", "Rule", "R_AGE", file, "", "", ""), "ERRCODE"));

		String out = root + "/out1";
		FileUtil.string2File(service.downloadBatchCallResult("", "", "", "B1", "", ""), new File(out + ".zip"));
		FileUtil.unzip(out + ".zip", out);
		assertEquals("A001|" + call(30, "") + "\nA002|" + call(12, "") + "\n", FileUtil.readFileToString(out + "/in1.txt.txt"));
		FileUtil.string2File(service.downloadBatchCallResult("", "", "", "B2", "", ""), new File(out + "2.zip"));
		FileUtil.unzip(out + "2.zip", out + "2");
		assertEquals("A001|" + call(30, "var MINAGE=40") + "\nA002|" + call(12, "") + "\n", FileUtil.readFileToString(out + "2/in1.txt.txt"));
	}

	@Test
	public void listObjectVersion() throws Exception {
		assertTrue(("@" + service.listObjectVersion("", "", "", "", "", "", "", "")).contains("@M1,申请审查,1,1,"));
	}

	//更新版本对象同更新对象，立即应答
	@Test(timeout = 60000)
	public void updateVersionObject() throws Exception {
		assertEquals("", service.updateVersionObject("", "admin", "APP1", "Model", "M1", "", "1", "", "", ""));
	}

	@Test
	public void downloadObject() throws Exception {
		byte[] pkg = FileUtil.readFileToByteArray(new File(zip));
		assertArrayEquals(pkg, Base64.decodeBase64(service.downloadVersionObject("", "", "", "Model", "M1", "", "1", "", "")));
		assertArrayEquals(pkg, Base64.decodeBase64(service.downloadObject("", "", "", "Model", "M1", "", "", "")));
	}

	@Test
	public void getObjectContent() throws Exception {
		assertEquals("INSERT INTO RULE_SCENE (AppID,SceneID,SceneName,VersionNo,Type,Status,ParentID,Remark) VALUES ('APP1','M1','申请审查','1','Scene','1','','示例模型')",
				service.getObjectContent("", "", "InsertSQL", "APP1", "Scene", "M1", "1", ""));
		assertTrue(service.getObjectContent("", "", "XML", "APP1", "Model", "M1", "1", "").contains("<ID>R_AGE</ID>"));
		assertEquals(FileUtil.readFileToString("conf/RuleModel/M1/Rule/M1-R_AGE.js"), service.getObjectContent("", "", "Script", "APP1", "Rule", "R_AGE", "1", ""));
		assertEquals(FileUtil.readFileToString("conf/RuleModel/M1/Rule/M1-R_AGE.rul"), service.getObjectContent("", "", "Source", "APP1", "Rule", "R_AGE", "1", ""));
	}

	//Chinese：键名和编号换成中文和标题；GenHTML：场景说明打包为zip
	@Test
	public void getContent() throws Exception {
		String result = service.callObject("admin", "", "APP1", "M1", "Rule", "R_MAIN", String.format(BOM, 30), "ShowProcess");
		String chinese = service.getContent("", "", "", "", "Chinese", result, "", "");
		assertEquals("PASS", value(chinese, "对象.申请审查.审查结果.结论"));
		assertEquals("成功", value(chinese, "调用规则.001 [脚本]年龄检查.状态"));

		FileUtil.string2File(service.getContent("", "", "", "", "GenHTML", "M1", "1", ""), new File(root, "html.zip"));
		FileUtil.unzip(root + "/html.zip", root + "/html");
		String html = FileUtil.readFileToString(root + "/html/M1.htm");
		assertTrue(html.contains("<TD>最低年龄</TD><TD>MINAGE</TD><TD>Number</TD><TD>18&nbsp;</TD>"));
		assertTrue(html.contains("<TD>年龄检查</TD><TD>R_AGE</TD><TD>脚本</TD><TD>IF APPLICANT.AGE < MINAGE THEN stop REJECT<br>"));
		//不给版本：当前版本
		FileUtil.string2File(service.getContent("", "", "", "", "GenHTML", "M1", "", ""), new File(root, "html.zip"));
		FileUtil.unzip(root + "/html.zip", root + "/current");
		assertEquals(html, FileUtil.readFileToString(root + "/current/M1.htm"));
	}

	@Test
	public void socketCallObject() throws Exception {
		RuleProtocolHandler handler = new RuleProtocolHandler();
		String line = "{TRADECODE:'callObject',AUTHNO:'admin',PASSWORD:'',APPNO:'APP1',MODEL:'M1',TYPE:'Rule',RULE:'R_AGE',OBJECTS:\"" + String.format(BOM, 30) + "\",PARAMS:''}";
		assertEquals(call(30, ""), handler.tradeAction(new ResultObject(line)));
		assertEquals(service.callVersionObject("admin", "", "APP1", "M1", "Rule", "R_AGE", "1", String.format(BOM, 30), ""),
				handler.tradeAction(new ResultObject(line.replace("callObject", "callVersionObject").replace("PARAMS", "VERSION:'1',PARAMS"))));
		assertNull(handler.tradeAction(new ResultObject("{TRADECODE:'nosuch'}")));
	}

	//stop()：STATUS置0并带回返回值和信息，脚本照常执行完
	@Test
	public void stopReturnsValueAndMessage() throws Exception {
		String result = call(12, "");
		assertEquals(json("{STATUS:0,RETURNVALUE:'REJECT',RETURNMESSAGE:'applicant under age'}"), value(result, "RESULTS"));
	}

	//场景参数文件M1_Param给出MINAGE=18，PARAMS中的脚本可覆盖
	@Test
	public void sceneParamFile() throws Exception {
		assertEquals("0", value(call(17, ""), "RESULTS.STATUS"));
		assertEquals("1", value(call(18, ""), "RESULTS.STATUS"));
		assertEquals("REJECT", value(call(30, "var MINAGE=40"), "RESULTS.RETURNVALUE"));
	}

	//嵌套调用的规则记入CALLRULES，结果以场景参数计算
	@Test
	public void callRuleShowsProcess() throws Exception {
		String result = service.callObject("admin", "", "APP1", "M1", "Rule", "R_MAIN", String.format(BOM, 30), "ShowProcess");
		assertEquals(json("{STATUS:1,SCORE:60}"), value(result, "CALLRULES.001 [Rule]R_AGE"));
		assertEquals("PASS", value(result, "RESULTS.CHECKED"));
	}

	//脚本出错：STATUS为-1，错误代码1001
	@Test
	public void scriptErrorAnswersErrorCode() throws Exception {
		String result = call(30, "nosuch()");
		assertEquals("-1", value(result, "RESULTS.STATUS"));
		assertEquals("1001", value(result, "RESULTS.ERRCODE"));
		assertEquals("ReferenceError: 'nosuch' is not defined. (1)", value(result, "RESULTS.ERRMESSAGE"));
		//UseScripter 时错误出在预编译的模型脚本中
		DataObject o = new DataObject();
		result = o.runScript(o.cx.compileString("function callRule_R(){nosuch();}", "M1", 1, null), "callRule_R();");
		assertEquals("-1", value(result, "STATUS"));
		assertEquals("ReferenceError: 'nosuch' is not defined. (M1#1)", value(result, "ERRMESSAGE"));
	}
}
