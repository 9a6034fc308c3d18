package com.velvora.limit;

import static com.velvora.limit.LimitServer.call;
import static com.velvora.limit.LimitServer.code;
import static com.velvora.limit.LimitServer.field;
import static com.velvora.limit.LimitServer.limit;
import static com.velvora.limit.LimitServer.node;
import static com.velvora.limit.LimitServer.occupy;
import static com.velvora.limit.LimitServer.ok;
import static com.velvora.limit.LimitServer.rela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.NumberUtil;

import org.junit.BeforeClass;
import org.junit.Test;

//TradeLimitHandler 的每个交易：经 TradeServer 装上的处理器收发
public class TradeLimitJobsTest {

	@BeforeClass
	public static void start() throws Exception {
		LimitServer.start();
	}

	//建立后可查到字段，删除后再查不到
	static void buildQueryDelete(String table, String item, String name, String value) throws Exception {
		ok("{TRADECODE:'Build" + table + "'," + table + ":[" + item + "]}");
		assertEquals(value, field(table, item, name));
		ok("{TRADECODE:'Delete" + table + "'," + table + ":[" + item + "]}");
		assertEquals("020", code("{TRADECODE:'Query" + table + "'," + table + ":[" + item + "]}"));
	}

	@Test
	public void limitInfo() throws Exception {
		buildQueryDelete("LMT_INFO", "{LMTID:'J1',LMTCUSTOMERID:'C0001'}", "LMTCUSTOMERID", "C0001");
	}

	@Test
	public void limitTreeInfo() throws Exception {
		buildQueryDelete("LMT_TREE_INFO", "{LMTTREEID:'J1T',LMTID:'J1'}", "LMTID", "J1");
	}

	@Test
	public void limitTreeNode() throws Exception {
		buildQueryDelete("LMT_TREE_NODE", "{LMTTREENODEID:'J1N',LMTID:'J1',PRODUCTLIST:'P01,P02'}", "PRODUCTLIST", "P01,P02");
	}

	//未给出数组时报失败
	@Test
	public void limitCollateral() throws Exception {
		buildQueryDelete("LMT_COL", "{COLLATERALID:'J1C',LMTTREENODEID:'J1N',SHARECOLVALUE:'100'}", "LMTTREENODEID", "J1N");
		assertEquals("020", code("{TRADECODE:'BuildLMT_COL'}"));
	}

	@Test
	public void controlledObject() throws Exception {
		buildQueryDelete("OBJ_CTRLOBJ", "{OBJECTTYPE:'0202',OBJECTID:'J1B',SOURCEID:'S1'}", "SOURCEID", "S1");
		assertEquals("020", code("{TRADECODE:'DeleteOBJ_CTRLOBJ'}"));
	}

	@Test
	public void limitObjectRelation() throws Exception {
		buildQueryDelete("LIMIT_CTRLOBJ_RELA", "{LMTTREENODEID:'J1N',OBJECTTYPE:'0202',OBJECTID:'J1B',STATUS:'0'}", "STATUS", "0");
	}

	//计算结果存回节点与占用关系
	@Test
	public void calcLimit() throws Exception {
		limit("K1", 1000000, 2000000);
		occupy("K1R", "K1B", 300000, "1");
		ok("{TRADECODE:'CalcLimit',CALLINFO:{LMT_INFO:[{LMTID:'K1'}]}}");
		assertEquals(1000000, node("K1R", "LIMITNOMSUM"), 0.01);
		assertEquals(300000, node("K1R", "TOTALOCCNOMSUM"), 0.01);
		assertEquals(700000, node("K1R", "USABLENOMSUM"), 0.01);
		assertEquals(300000, NumberUtil.toDouble(field("LIMIT_CTRLOBJ_RELA", rela("K1R", "K1B"), "OCCNOMSUM")), 0.01);
		//编号中的单引号按原值查询
		ok("{TRADECODE:'CalcLimit',CALLINFO:{LMT_INFO:[{LMTID:\"K1'\"}]}}");
	}

	//只检查，不存
	@Test
	public void checkLimit() throws Exception {
		limit("K2", 1000000, 2000000);
		occupy("K2R", "K2B", 300000, "0");
		ok("{TRADECODE:'CheckLimit',CALLINFO:{LIMIT_CTRLOBJ_RELA:[" + rela("K2R", "K2B") + "]}}");
		assertEquals("0", field("LIMIT_CTRLOBJ_RELA", rela("K2R", "K2B"), "STATUS"));
		assertEquals(0, node("K2R", "TOTALOCCNOMSUM"), 0.01);
	}

	//检查通过后占用生效并存回
	@Test
	public void enableLimit() throws Exception {
		limit("K3", 1000000, 2000000);
		occupy("K3R", "K3B", 300000, "0");
		ok("{TRADECODE:'EnableLimit',CALLINFO:{LIMIT_CTRLOBJ_RELA:[" + rela("K3R", "K3B") + "]}}");
		assertEquals("1", field("LIMIT_CTRLOBJ_RELA", rela("K3R", "K3B"), "STATUS"));
		assertEquals(300000, node("K3R", "TOTALOCCNOMSUM"), 0.01);
	}

	//图形含额度、额度树、节点；连续多于连接池上限(100)次调用仍成功
	@Test
	public void getChart() throws Exception {
		limit("K4", 1000000, 2000000);
		for (int i = 0; i < 101; i++) {
			String chart = ok("{TRADECODE:'GetChart',TYPE:'LMT_INFO',ID:'K4'}").get("Chart", "");
			assertTrue(chart, chart.contains("id='AK4'") && chart.contains("id='BK4T'") && chart.contains("id='CK4R'"));
		}
	}

	//批量计算全部额度：连续 20 批，每批计算线程都结束后状态为空(可再起下一批)，结果已存回；正在计算时不再起批
	@Test
	public void runCalcLimit() throws Exception {
		limit("K5", 1000000, 600000);
		for (int i = 0; i < 20; i++) {
			ok("{TRADECODE:'RunCalcLimit'}");
			for (Object t : TradeLimitEngine.ThreadArray) {
				((Thread) t).join();
			}
			assertEquals(",", ok("{TRADECODE:'getCalcStatus'}").get("CURRENT", ""));
		}
		assertEquals(600000, node("K5R", "LIMITNOMSUM"), 0.01);
		//计算线程尚未登记时再调用不重复起批
		synchronized (TradeLimitEngine.Property) {
			ok("{TRADECODE:'RunCalcLimit'}");
			assertEquals("020", code("{TRADECODE:'RunCalcLimit'}"));
		}
		for (Object t : TradeLimitEngine.ThreadArray) {
			((Thread) t).join();
		}
	}

	@Test
	public void unknownTradeCode() throws Exception {
		ResultObject r = new ResultObject(call("{TRADECODE:'NoSuchTrade'}"));
		assertEquals("020", r.get("ResultCode", ""));
		assertEquals("此交易不存在", r.get("ResultDescribe", ""));
	}
}
