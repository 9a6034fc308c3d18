/*
 * Runs the credit engine in-process and drives it with JSON trade messages, one line per call. The
 * class setup copies conf/SocketServer.xml into a temporary folder with the database URL swapped
 * for an in-memory H2 one, loads conf/socket.sql into that database, then starts SocketServer from
 * the folder. Every call goes through the one shared TradeProtocolHandler on a fresh DummySession
 * and returns the text the handler writes back. All tests share one database and handler, so each
 * test builds credits under its own number prefix. Steps inside a test depend on the amounts left
 * by earlier steps.
 */
package com.velvora.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvora.core.json.JSONObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.core.session.IoSession;
import org.h2.tools.RunScript;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//授信引擎：以 conf/SocketServer.xml(库改为内存 H2)与 conf/socket.sql 起引擎，经 TradeProtocolHandler 逐行收发报文
//每个用例用自己的编号前缀建额度树：前缀L 综合授信额度 1,000,000，前缀B 贷款额度 400,000 占用前缀L，客户为前缀C
public class SocketServerTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Static, so every call in every test reaches the same handler instance.
	 */
	static TradeProtocolHandler handler = new TradeProtocolHandler();

	@BeforeClass
	public static void start() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive while the JVM runs. Without it, the
		// schema loaded by RunScript would be gone once its connection closes, before the engine
		// connects. MODE=Oracle turns on H2's Oracle compatibility.
		String url = "jdbc:h2:mem:sockettest;MODE=Oracle;DB_CLOSE_DELAY=-1";
		String xml = FileUtil.readFileToString(new File("conf/SocketServer.xml"));
		// String.replace is literal: if the config's URL text differs at all, the file is written
		// unchanged and the engine keeps its file database.
		FileUtil.writeStringToFile(new File(tmp.getRoot(), "SocketServer.xml"), xml.replace("jdbc:h2:./target/db/socket;MODE=Oracle;AUTO_SERVER=TRUE", url));
		// The schema has to be loaded before init, into the same URL. With continueOnError false,
		// the first failing statement throws and stops the whole class.
		RunScript.execute(url, "sa", "", "conf/socket.sql", StandardCharsets.UTF_8, false);
		// Gets the temporary folder, which is where the rewritten SocketServer.xml was written.
		SocketServer.init(tmp.getRoot().getPath());
	}

	//发一行报文，返回回写的一行
	static String call(String line) throws Exception {
		// Declared final because the anonymous handler below captures it.
		final StringBuilder out = new StringBuilder();
		DummySession session = new DummySession();
		// DummySession passes writes to its handler's messageSent, so the reply is captured here.
		// Several writes would be joined into one string.
		session.setHandler(new IoHandlerAdapter() {
			public void messageSent(IoSession s, Object message) {
				out.append(message);
			}
		});
		// Runs synchronously on the calling thread. If nothing is written, the result is an empty
		// string.
		handler.messageReceived(session, line);
		return out.toString();
	}

	static String value(String json, String path) {
		// The path is dotted, as in "CREDITINFO.USABLEEXPOSURESUM"; "" is passed as the default
		// argument.
		return CommonUtil.getNodeValue(new JSONObject(json), path, "");
	}

	//数组首项的字段
	static String first(String json, String array, String name) {
		// Only element 0 of the named array is read.
		return CommonUtil.getNodeArray(new JSONObject(json), array, null).getJSONObject(0).getString(name);
	}

	/**
	 * Counts the entries of the reply's CREDITINFO array.
	 */
	static int count(String json) {
		return CommonUtil.getNodeArray(new JSONObject(json), "CREDITINFO", null).length();
	}

	static String code(String json) {
		return value(json, "RESULTCODE");
	}

	static void ok(String line) throws Exception {
		String result = call(line);
		// The whole reply is the assertion message, so a failure shows the engine's own
		// description. "010" is the success code throughout.
		assertEquals(result, "010", code(result));
	}

	//有效额度的字段值
	static String field(String creditNo, String name) throws Exception {
		// CREDITINFO is a single object here, not an array, and ACTIONTYPE '020' selects the
		// effective credit.
		return value(call("{TRADECODE:'CreditQuery',CREDITINFO:{CREDITNO:'" + creditNo + "',ACTIONTYPE:'020'}}"), "CREDITINFO." + name);
	}

	static double usable(String creditNo) throws Exception {
		// Double.parseDouble("") throws NumberFormatException, so a missing field ends the test
		// with an exception rather than an assertion failure.
		return Double.parseDouble(field(creditNo, "USABLEEXPOSURESUM"));
	}

	//建额度(带本客户的借款人角色，有上层时带占用关系)，需要时生效
	static void credit(String no, String type, String sum, String customer, String parent, boolean effect) throws Exception {
		// Relation type '010' is the occupy relation that makes the parent credit carry this
		// credit's amount.
		build(no, type, sum, customer, parent == null ? "" : ",CREDITRELATION:[{CREDITNO:'" + no + "',RELATIVECREDITNO:'" + parent + "',RELATIONTYPE:'010'}]", effect);
	}

	//extra 为追加的额度字段
	static void build(String no, String type, String sum, String customer, String extra, boolean effect) throws Exception {
		// Nominal and exposure amounts are both set to sum. Both this build and the optional
		// effect must return "010".
		ok("{TRADECODE:'CreditBuild',SOURCESYS:'RMC',CREDITINFO:[{CREDITNO:'" + no + "',ACTIONTYPE:'010',CREDITPHASE:'010',CREDITTYPE:'" + type
				+ "',CREATEFORM:'020',OCCURTYPE:'010',CREDITCURRENCY:'01',EXECNOMINALSUM:'" + sum + "',EXECEXPOSURESUM:'" + sum
				+ "',CYCLEFLAG:'010',STARTDATE:'2024/01/01',EXPIREDATE:'2099/12/31',CUSTOMERID:'" + customer + "',CUSTOMERNAME:'" + customer
				+ "',CREDITROLE:[{CUSTOMERID:'" + customer + "',ROLETYPE:'010'}]" + extra + "}]}");
		// Effect is a separate trade, so tests can leave a credit built but not yet effective.
		if (effect)
			ok("{TRADECODE:'CreditEffect',CREDITINFO:[{CREDITNO:'" + no + "'}]}");
	}

	/**
	 * Usable amount on the L credit after this call: 1,000,000 − 400,000 = 600,000, the base that
	 * most tests assert from.
	 */
	static void tree(String p) throws Exception {
		credit(p + "L", "001000", "1000000", p + "C", null, true);
		credit(p + "B", "002000", "400000", p + "C", p + "L", true);
	}

	/**
	 * CREDITNO takes an array of {NO} objects, and level goes in CHECKLEVEL.
	 */
	static String check(String level, String creditNo) throws Exception {
		return call("{TRADECODE:'CreditCheck',CREDITINFO:{CREDITNO:[{NO:'" + creditNo + "'}],CHECKLEVEL:'" + level + "'}}");
	}

	//批量状态(STATUS1 额度计算、STATUS2 夜间批量)变为 1
	static void waitBatch(String status) throws Exception {
		// Polls at most 300 times, 100 ms apart, about 30 seconds. The assertion after the loop
		// queries again, so a timeout shows up as a failed assertion.
		for (int i = 0; i < 300 && !"1".equals(value(call("{TRADECODE:'getCalcCreditStatus'}"), status)); i++)
			Thread.sleep(100);
		assertEquals("1", value(call("{TRADECODE:'getCalcCreditStatus'}"), status));
	}

	/**
	 * TRADEMODE '010' creates K1. '020' then changes only its type, and the name from creation
	 * must survive.
	 */
	@Test
	public void customers() throws Exception {
		ok("{TRADECODE:'CustomerBuild',TRADEMODE:'010',CUSTOMERINFO:[{CUSTOMERID:'K1',CUSTOMERNAME:'测试客户',CUSTOMERTYPE:'010'}]}");
		ok("{TRADECODE:'CustomerBuild',TRADEMODE:'020',CUSTOMERINFO:[{CUSTOMERID:'K1',CUSTOMERTYPE:'020'}]}");
		String customer = call("{TRADECODE:'CustomerQuery',CUSTOMERINFO:[{CUSTOMERID:'K1'}]}");
		assertEquals("测试客户", first(customer, "CUSTOMERINFO", "CUSTOMERNAME"));
		assertEquals("020", first(customer, "CUSTOMERINFO", "CUSTOMERTYPE"));
		//批量中有一户失败时整批不保存
		assertEquals("020", code(call("{TRADECODE:'CustomerBuild',TRADEMODE:'020',CUSTOMERINFO:[{CUSTOMERID:'K2',CUSTOMERNAME:'K2'},{CUSTOMERNAME:'无编号'}]}")));
		// K2 is absent because the second entry had no CUSTOMERID and the whole batch was
		// rejected.
		assertEquals("020", code(call("{TRADECODE:'CustomerQuery',CUSTOMERINFO:[{CUSTOMERID:'K2'}]}")));
	}

	//建立时一并写入控制(未设金额的产品控制按额度全额)、保证金、角色、关系；更新金额、角色与关系
	@Test
	public void creditBuildAndUpdate() throws Exception {
		// A customer control capped at 900,000, and a product control for '002000' with no amount.
		ok("{TRADECODE:'CreditBuild',SOURCESYS:'RMC',CREDITINFO:[{CREDITNO:'UL',ACTIONTYPE:'010',CREDITPHASE:'010',CREDITTYPE:'001000',CREATEFORM:'020',OCCURTYPE:'010',"
				+ "CREDITCURRENCY:'01',EXECNOMINALSUM:'1000000',EXECEXPOSURESUM:'1000000',CUSTOMERID:'UC',CREDITCONTROL:[{OBJECTTYPE:'020',OBJECTNO:'UC',EXPOSURESUM:'900000'},{OBJECTTYPE:'010',OBJECTNO:'002000'}],"
				+ "CMACCOUNT:[{ACCOUNTNO:'A1',ACCOUNTCURRENCY:'01',ACCOUNTBALANCE:'5000'}],CREDITROLE:[{CUSTOMERID:'UC',ROLETYPE:'010'}]}]}");
		ok("{TRADECODE:'CreditEffect',CREDITINFO:[{CREDITNO:'UL'}]}");
		credit("UB", "002000", "400000", "UC", "UL", true);
		String ul = call("{TRADECODE:'CreditQuery',CREDITINFO:{CREDITNO:'UL',ACTIONTYPE:'010'}}");
		assertEquals("RMC", value(ul, "CREDITINFO.SOURCESYSNO"));
		assertTrue(ul, value(ul, "CREDITINFO.CREDITCONTROL").contains("900000") && value(ul, "CREDITINFO.CMACCOUNT").contains("A1"));

		// UB goes from 400,000 to 450,000, so UL's usable amount is 1,000,000 − 450,000 = 550,000.
		ok("{TRADECODE:'CreditInfoUpdate',CALLINFO:{CHECKLEVEL:'020'},CREDITINFO:[{CREDITNO:'UB',EXECNOMINALSUM:'450000',EXECEXPOSURESUM:'450000'}]}");
		assertEquals(550000, usable("UL"), 0.001);

		// Adds guarantor UG at 100; the update then sets it to 200. Query ACTIONTYPE '050' returns
		// the roles.
		ok("{TRADECODE:'CreditRoleBuild',CREDITINFO:[{CREDITNO:'UB',CREDITROLE:[{ACTIONTYPE:'010',OBJECTNO:'UB',CUSTOMERID:'UG',ROLETYPE:'020',NOMINALSUM:'100'}]}]}");
		ok("{TRADECODE:'CreditRoleUpdate',CREDITROLE:[{CREDITNO:'UB',CUSTOMERID:'UG',ROLETYPE:'020',NOMINALSUM:'200'}]}");
		String roles = value(call("{TRADECODE:'CreditQuery',CREDITINFO:{CREDITNO:'UB',ACTIONTYPE:'050'}}"), "CREDITINFO.CREDITROLE");
		assertTrue(roles, roles.contains("\"NOMINALSUM\":\"200\""));
		//名称带引号的角色照常查出
		ok("{TRADECODE:'CreditRoleBuild',CREDITINFO:[{CREDITNO:'UB',CREDITROLE:[{ACTIONTYPE:'010',OBJECTNO:'UB',CUSTOMERID:'UQ',CUSTOMERNAME:'\"Q\" Co',ROLETYPE:'020'}]}]}");
		// The quotes in the name come back JSON-escaped inside the role list.
		assertTrue(value(call("{TRADECODE:'CreditQuery',CREDITINFO:{CREDITNO:'UB',ACTIONTYPE:'050'}}"), "CREDITINFO.CREDITROLE").contains("\"\\\"Q\\\" Co\""));
		// ACTIONTYPE '020' removes the UG role.
		ok("{TRADECODE:'CreditRoleBuild',CREDITINFO:[{CREDITNO:'UB',CREDITROLE:[{ACTIONTYPE:'020',OBJECTNO:'UB',CUSTOMERID:'UG',ROLETYPE:'020'}]}]}");
		assertTrue(!value(call("{TRADECODE:'CreditQuery',CREDITINFO:{CREDITNO:'UB',ACTIONTYPE:'050'}}"), "CREDITINFO.CREDITROLE").contains("UG"));

		// Query ACTIONTYPE '060' returns the credit's relations, where the new exchange rate must
		// appear.
		ok("{TRADECODE:'CreditRelationUpdate',CREDITRELATION:[{CREDITNO:'UB',RELATIVECREDITNO:'UL',RELATIONTYPE:'010',EXCHANGERATE:'1'}]}");
		String relations = value(call("{TRADECODE:'CreditQuery',CREDITINFO:{CREDITNO:'UB',ACTIONTYPE:'060'}}"), "CREDITINFO.CREDITRELATION");
		assertTrue(relations, relations.contains("\"EXCHANGERATE\":\"1\""));
	}

	//候选上层额度、建立与删除占用、检查、自动建立
	@Test
	public void occupyRelations() throws Exception {
		// RB is left not effective, so building its occupy relation does not yet reduce RL.
		credit("RL", "001000", "1000000", "RC", null, true);
		credit("RB", "002000", "400000", "RC", null, false);
		String query = "{TRADECODE:'OccupyRelationQuery',CREDITINFO:{CREDITNO:'RB'}}";
		// Before any relation exists, RL is offered as a candidate with status '010'; once built,
		// it reads '020'.
		assertEquals("010", first(call(query), "CREDITINFO.OCCUPYRELATION", "RELATIONSTATUS"));
		ok("{TRADECODE:'OccupyRelationBuild',CREDITINFO:[{CREDITNO:'RB',OCCUPYRELATION:[{RELATIONTYPE:'010',RELATIVECREDITNO:'RL',ACTIONTYPE:'010'}]}]}");
		String existing = call(query);
		assertEquals("RL", first(existing, "CREDITINFO.OCCUPYRELATION", "RELATIVECREDITNO"));
		assertEquals("020", first(existing, "CREDITINFO.OCCUPYRELATION", "RELATIONSTATUS"));
		ok("{TRADECODE:'OccupyRelationCheck',CREDITINFO:{CREDITNO:'RB'}}");
		// Checking an unknown credit RX reports that the related credit does not exist.
		assertEquals("关联授信额度不存在;", value(call("{TRADECODE:'OccupyRelationCheck',CREDITINFO:{CREDITNO:'RX'}}"), "RESULTDESCRIBE"));
		// ACTIONTYPE '020' deletes the relation, after which RL's relation list is an empty array.
		ok("{TRADECODE:'OccupyRelationBuild',CREDITINFO:[{CREDITNO:'RB',OCCUPYRELATION:[{RELATIONTYPE:'010',RELATIVECREDITNO:'RL',ACTIONTYPE:'020'}]}]}");
		assertEquals("[]", value(call("{TRADECODE:'CreditQuery',CREDITINFO:{CREDITNO:'RL',ACTIONTYPE:'060'}}"), "CREDITINFO.CREDITRELATION"));

		//只有一笔可占用的额度时自动建立占用
		ok("{TRADECODE:'OccupyRelationAutoBuild',SOURCESYS:'RMC',CREDITINFO:[{CREDITNO:'RB',CREDITROLE:[{CUSTOMERID:'RC',CUSTOMERNAME:'RC',ROLETYPE:'010'}]}]}");
		// Once RB takes effect through the auto-built relation, RL's usable amount is 1,000,000 −
		// 400,000 = 600,000.
		ok("{TRADECODE:'CreditEffect',CREDITINFO:[{CREDITNO:'RB'}]}");
		assertEquals(600000, usable("RL"), 0.001);
	}

	//生效后占用上层额度并记下占用金额；各检查级别、快速检查、后台重算与夜间批量
	@Test
	public void creditCheck() throws Exception {
		tree("K");
		// KL records KB's 400,000 as occupied by a child, and KB's relation records the same
		// amount.
		assertEquals(400000, Double.parseDouble(field("KL", "SUBOCCUPYEXPOSURESUM")), 0.001);
		assertTrue(value(call("{TRADECODE:'CreditQuery',CREDITINFO:{CREDITNO:'KB',ACTIONTYPE:'060'}}"), "CREDITINFO.CREDITRELATION").contains("\"OCCUPYEXPOSURESUM\":\"400000"));
		String result = check("010", "KB");
		assertEquals("010", code(result));
		assertTrue(result, value(result, "RESULTDESCRIBE").startsWith("<br>占用关系检查通过<br>金额检查通过"));
		assertEquals("010", code(check("030", "KB")));
		assertEquals("010", code(check("040", "KB")));
		// Level '000' answers with an update message instead of check results.
		assertEquals("<br>更新成功", value(check("000", "KB"), "RESULTDESCRIBE"));
		// Without CHECKLEVEL the check is refused with "020".
		assertEquals("020", code(call("{TRADECODE:'CreditCheck',CREDITINFO:{CREDITNO:[{NO:'KB'}]}}")));

		assertEquals("010", code(call("{TRADECODE:'CreditCheck1',CREDITINFO:{CREDITNO:[{NO:'KB'}],CHECKLEVEL:'020'}}")));
		assertEquals("<br>更新成功", value(call("{TRADECODE:'CreditCheck1',CREDITINFO:{CREDITNO:[{NO:'KB'}],CHECKLEVEL:'000'}}"), "RESULTDESCRIBE"));

		//延后生效的额度由额度计算与夜间批量补算
		credit("KD", "002000", "100000", "KC", "KL", false);
		// CreditEffect1 leaves KL's usable amount at 600,000. The night batch adds KD later:
		// 1,000,000 − 400,000 − 100,000 = 500,000.
		ok("{TRADECODE:'CreditEffect1',CREDITINFO:[{CREDITNO:'KD'}]}");
		assertEquals(600000, usable("KL"), 0.001);
		// The job is run directly with a null context, and waitBatch then waits for STATUS2.
		new BatchJob().execute(null);
		waitBatch("STATUS2");
		assertEquals(500000, usable("KL"), 0.001);
		// After the cancel, the CalcCredit recomputation brings KL back to 600,000.
		ok("{TRADECODE:'CreditEffectCancel1',CREDITINFO:[{CREDITNO:'KD'}]}");
		ok("{TRADECODE:'CalcCredit'}");
		waitBatch("STATUS1");
		assertEquals(600000, usable("KL"), 0.001);
	}

	//生效、强制生效、撤销、作废、终结与取消终结
	@Test
	public void lifecycle() throws Exception {
		tree("E");
		credit("ED", "002000", "100000", "EC", "EL", false);
		// The forced effect makes ED occupy 100,000, so EL goes to 500,000. Cancelling the effect
		// returns it to 600,000.
		ok("{TRADECODE:'CreditMandatoryEffect',MANDATORYLEVEL:'020',CREDITINFO:[{CREDITNO:'ED'}]}");
		assertEquals(500000, usable("EL"), 0.001);
		ok("{TRADECODE:'CreditEffectCancel',CREDITINFO:[{CREDITNO:'ED'}]}");
		assertEquals(600000, usable("EL"), 0.001);
		ok("{TRADECODE:'CreditCancel',CREDITINFO:[{CREDITNO:'ED'}]}");
		// After CreditCancel1, querying EB as effective reports the credit as invalid.
		ok("{TRADECODE:'CreditCancel1',CREDITINFO:[{CREDITNO:'EB'}]}");
		assertEquals("此授信为无效", value(call("{TRADECODE:'CreditQuery',CREDITINFO:{CREDITNO:'EB',ACTIONTYPE:'020'}}"), "RESULTDESCRIBE"));

		tree("F");
		// These trades take CALLINFO rather than CREDITINFO. Ending FB releases its 400,000, so FL
		// is fully usable; cancelling the end occupies it again.
		ok("{TRADECODE:'CreditEnd',CALLINFO:[{CREDITNO:'FB'}]}");
		assertEquals(1000000, usable("FL"), 0.001);
		ok("{TRADECODE:'CreditEndCancel',CALLINFO:[{CREDITNO:'FB'}]}");
		assertEquals(600000, usable("FL"), 0.001);
		ok("{TRADECODE:'CreditEnd1',CALLINFO:[{CREDITNO:'FB'}]}");
		// After CreditEnd1, the base query shows FB with EFFECTFLAG '030'.
		assertEquals("030", first(call("{TRADECODE:'CreditBaseQuery',CREDITINFO:{CUSTOMERID:'FC',CREDITNO:'FB'}}"), "CREDITINFO", "EFFECTFLAG"));
	}

	//停用/启用、冻结/解冻、调整、调剂
	@Test
	public void amounts() throws Exception {
		tree("M");
		// STOPFLAG reads '020' while disabled and '010' once enabled again.
		ok("{TRADECODE:'CreditDisable',CALLINFO:[{CREDITNO:'MB'}]}");
		assertEquals("020", field("MB", "STOPFLAG"));
		ok("{TRADECODE:'CreditEnable',CALLINFO:[{CREDITNO:'MB'}]}");
		assertEquals("010", field("MB", "STOPFLAG"));

		ok("{TRADECODE:'CreditFreeze',CALLINFO:[{CREDITNO:'ML',FREEZETYPE:'010'}]}");
		// Freezing an unknown credit fails, and while ML is frozen a check on its child MB fails
		// too.
		assertEquals("020", code(call("{TRADECODE:'CreditFreeze',CALLINFO:[{CREDITNO:'MX',FREEZETYPE:'010'}]}")));
		assertEquals("020", code(check("020", "MB")));
		// A partial unfreeze of 700,000 out of 1,000,000 leaves ADDEXPOSURESUM at 700,000 −
		// 1,000,000 = −300,000.
		ok("{TRADECODE:'CreditUnfreeze',CALLINFO:[{CREDITNO:'ML',UNFREEZETYPE:'020',UNFREEZENOMINALSUM:'700000',UNFREEZEEXPOSURESUM:'700000'}]}");
		assertEquals(-300000, Double.parseDouble(field("ML", "ADDEXPOSURESUM")), 0.001);
		ok("{TRADECODE:'CreditUnfreeze',CALLINFO:[{CREDITNO:'ML',UNFREEZETYPE:'010'}]}");
		assertEquals("000", field("ML", "FREEZEFLAG"));

		// MB drops from 400,000 to 300,000, so ML's usable amount is 1,000,000 − 300,000 =
		// 700,000.
		ok("{TRADECODE:'CreditAdjust',CALLINFO:[{CREDITNO:'MB',ADJUSTNOMINALSUM:'-100000',ADJUSTEXPOSURESUM:'-100000'}]}");
		assertEquals(700000, usable("ML"), 0.001);
		assertEquals("020", code(call("{TRADECODE:'CreditAdjust',CALLINFO:[{CREDITNO:'MB',ADJUSTNOMINALSUM:'200000',ADJUSTEXPOSURESUM:'200000'}]}")));

		//调出额度 MS 的金额同步到其主额度 MT(CREDITNO1)
		credit("MT", "001000", "500000", "MD", null, false);
		// MS takes effect with MT as its CREDITNO1. MT itself stays not effective.
		build("MS", "001000", "500000", "MD", ",CREDITNO1:'MT'", true);
		// Moving 100,000 from MS to ML: MS 500,000 → 400,000, ML 700,000 → 800,000, and MT's
		// exposure follows MS to 400,000.
		ok("{TRADECODE:'CreditTransfer',CALLINFO:[{SOURCECREDITNO:'MS',DESTCREDITNO:'ML',TRANSNOMINALSUM:'100000',TRANSEXPOSURESUM:'100000'}]}");
		assertEquals(400000, usable("MS"), 0.001);
		assertEquals(800000, usable("ML"), 0.001);
		assertEquals(400000, Double.parseDouble(field("MT", "EXECEXPOSURESUM")), 0.001);
	}

	@Test
	public void queries() throws Exception {
		tree("Q");
		String one = "{CUSTOMERID:'QC',CREDITKIND:'010',EFFECTFLAG:'010',ACTIONTYPE:'010'}";
		// Customer QC holds exactly two credits, QL and QB, so both queries list two.
		assertEquals(2, count(call("{TRADECODE:'CreditQuery1',CREDITINFO:" + one + "}")));
		assertEquals(2, count(call("{TRADECODE:'CreditBaseQuery',CREDITINFO:" + one + "}")));
		//同业查询先重算待重算的额度组
		ok("{TRADECODE:'CreditCheck1',CREDITINFO:{CREDITNO:[{NO:'QB'}],CHECKLEVEL:'000'}}");
		// CREDITTYPE here takes a comma-separated list of types.
		String bank = call("{TRADECODE:'CreditBankBaseQuery',CREDITINFO:{CREDITTYPE:'001000,002000',CUSTOMERID:'QC'}}");
		assertEquals(bank, "010", code(bank));
		assertTrue(bank, bank.contains("\"CREDITTYPE\":\"002000\""));
		String no = call("{TRADECODE:'CreditNoQuery',CREDITINFO:{CUSTOMERID:'QC',CREDITTYPE:'001000'}}");
		assertEquals("QL", first(no, "CREDITINFO", "CREDITNO"));
		// The currency is returned by name, not by code '01'.
		assertEquals("人民币", first(no, "CREDITINFO", "CURRENCY"));
		assertEquals("QB", first(call("{TRADECODE:'QueryChildCredit',CREDITINFO:{CREDITNO:'QL'}}"), "CREDITINFO", "CREDITNO"));
	}

	//额度图与节点位置保存
	@Test
	public void chart() throws Exception {
		// ORG1 is set at build time so the check after SaveChart can see it is unchanged.
		build("GL", "001000", "1000000", "GC", ",MANAGEORGID:'ORG1'", true);
		credit("GB", "002000", "400000", "GC", "GL", true);
		// Both CHECKTYPE values must return XML with an edge from GL to GB.
		for (String type : new String[] { "1", "2" }) {
			String chart = value(call("{TRADECODE:'GetChart',CREDITNO:'GL',CHECKTYPE:'" + type + "'}"), "CHART");
			assertTrue(chart, chart.startsWith("<chart") && chart.contains("from='GL' to='GB'"));
		}
		// Saves an x/y position for node GL only.
		ok("{TRADECODE:'SaveChart',CHART:'<dataSet><set id=\"GL\" x=\"10\" y=\"20\"/></dataSet>'}");
		//节点位置不覆盖管理机构
		assertEquals("ORG1", field("GL", "MANAGEORGID"));
	}

	//重新加载定义；监控任务写入 CPU、内存使用百分比
	@Test
	public void admin() throws Exception {
		ok("{TRADECODE:'reloadConfig'}");
		// Runs one monitor pass with a null context. Each status must then end with "|HH:MM@"
		// followed by a percentage of one to three digits.
		new SocketMonitor().execute(null);
		assertTrue(value(call("{TRADECODE:'getCpuStatus'}"), "RESULTDESCRIBE").matches(".*\\|\\d\\d:\\d\\d@\\d{1,3}"));
		assertTrue(value(call("{TRADECODE:'getMemStatus'}"), "RESULTDESCRIBE").matches(".*\\|\\d\\d:\\d\\d@\\d{1,3}"));
	}

	//Web 服务(SOAP)的交易分派：查询一次、变更一次
	@Test
	public void webService() throws Exception {
		tree("W");
		// trade takes the same JSON as the socket path and returns the reply directly, with no
		// session involved.
		TradeServiceImpl service = new TradeServiceImpl();
		String query = "{TRADECODE:'CreditQuery',CREDITINFO:{CREDITNO:'WL',ACTIONTYPE:'020'}}";
		assertEquals(600000, Double.parseDouble(value(service.trade(query), "CREDITINFO.USABLEEXPOSURESUM")), 0.001);
		// WB drops from 400,000 to 350,000, so WL's usable amount goes from 600,000 to 650,000.
		assertEquals("010", code(service.trade("{TRADECODE:'CreditAdjust',CALLINFO:[{CREDITNO:'WB',ADJUSTNOMINALSUM:'-50000',ADJUSTEXPOSURESUM:'-50000'}]}")));
		assertEquals(650000, Double.parseDouble(value(service.trade(query), "CREDITINFO.USABLEEXPOSURESUM")), 0.001);
	}

	//超过上层可用额度的检查不通过，生效被拒
	@Test
	public void overLimitRefused() throws Exception {
		tree("O");
		// OX asks for 700,000 while OL has only 600,000 usable, so the amount check fails, the
		// effect is refused and OL stays at 600,000.
		credit("OX", "002000", "700000", "OC", "OL", false);
		String result = check("020", "OX");
		assertEquals("020", code(result));
		assertTrue(result, value(result, "RESULTDESCRIBE").contains("金额检查不通过"));
		assertEquals("020", code(call("{TRADECODE:'CreditEffect',CREDITINFO:[{CREDITNO:'OX'}]}")));
		assertEquals(600000, usable("OL"), 0.001);
	}

	//未知交易码、无 JSON 的报文：报文头原样带回
	@Test
	public void unknownTradeCode() throws Exception {
		// "H01" is a three-character header before the JSON. It is echoed in the reply, and
		// substring(3) strips it before parsing.
		String result = call("H01{TRADECODE:'NoSuchTrade'}");
		assertTrue(result, result.startsWith("H01{"));
		assertEquals("此交易不存在", value(result.substring(3), "RESULTDESCRIBE"));
		assertEquals("传入数据格式不正确", value(call("no json"), "RESULTDESCRIBE"));
	}

	//缺少必填项时不建额度
	@Test
	public void missingRequiredField() throws Exception {
		// CREDITTYPE is missing. The description names the field with the credit number in
		// brackets, and no credit NX is stored.
		String result = call("{TRADECODE:'CreditBuild',CREDITINFO:[{CREDITNO:'NX',ACTIONTYPE:'010',CREDITPHASE:'010',CREATEFORM:'020',OCCURTYPE:'010',CREDITCURRENCY:'01'}]}");
		assertEquals("020", code(result));
		assertEquals("授信类型不能为空;[NX]", value(result, "RESULTDESCRIBE"));
		assertEquals("授信额度不存在", value(call("{TRADECODE:'CreditQuery',CREDITINFO:{CREDITNO:'NX',ACTIONTYPE:'020'}}"), "RESULTDESCRIBE"));
	}
}
