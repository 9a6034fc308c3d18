/*
 * Checks how the limit calculation caps and refuses amounts, using LimitServer to build limits,
 * child nodes and occupations. check() expects CheckLimit to fail and returns its description, in
 * which refused nodes appear in brackets such as [R2R].
 */
package com.velvora.limit;

import static com.velvora.limit.LimitServer.call;
import static com.velvora.limit.LimitServer.field;
import static com.velvora.limit.LimitServer.limit;
import static com.velvora.limit.LimitServer.node;
import static com.velvora.limit.LimitServer.nodeItem;
import static com.velvora.limit.LimitServer.occupy;
import static com.velvora.limit.LimitServer.ok;
import static com.velvora.limit.LimitServer.rela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvora.core.object.ResultObject;

import org.junit.BeforeClass;
import org.junit.Test;

//额度计算规则
public class TradeLimitRulesTest {

	@BeforeClass
	public static void start() throws Exception {
		LimitServer.start();
	}

	static String check(String node, String obj) throws Exception {
		ResultObject r = new ResultObject(call("{TRADECODE:'CheckLimit',CALLINFO:{LIMIT_CTRLOBJ_RELA:[" + rela(node, obj) + "]}}"));
		assertEquals("020", r.get("ResultCode", ""));
		return r.get("ResultDescribe", "");
	}

	//根节点可动用额度不超过担保品价值；保证金类担保品(002000100100)只抵名义额度，不抵敞口额度
	@Test
	public void collateralCapsRootNode() throws Exception {
		// Ordinary collateral 400,000 plus margin collateral 300,000. The nominal limit is
		// 1,000,000 capped at 700,000, and the exposure limit is capped by the 400,000 alone.
		limit("R1", 1000000, 400000);
		ok("{TRADECODE:'BuildLMT_COL',LMT_COL:[{COLLATERALID:'R1M',LMTTREENODEID:'R1R',COLLATERALTYPE:'002000100100',SHARECOLVALUE:'300000'}]}");
		ok("{TRADECODE:'CalcLimit',CALLINFO:{LMT_INFO:[{LMTID:'R1'}]}}");
		assertEquals(700000, node("R1R", "LIMITNOMSUM"), 0.01);
		assertEquals(400000, node("R1R", "LIMITEXPSUM"), 0.01);
	}

	//子节点额度够用，但占用向上汇总后父节点不够用，检查不通过
	@Test
	public void nodeCappedByParent() throws Exception {
		limit("R2", 1000000, 500000);
		// Child R2K allows 800,000 and takes 600,000, but the root is capped at 500,000 by
		// collateral, so only [R2R] is named.
		ok("{TRADECODE:'BuildLMT_TREE_NODE',LMT_TREE_NODE:[" + nodeItem("R2", "R2K", "R2R", 800000) + "]}");
		occupy("R2K", "R2B", 600000, "0");
		String message = check("R2K", "R2B");
		assertTrue(message, message.contains("[R2R]"));
		assertFalse(message, message.contains("[R2K]"));
	}

	//超过节点自身额度：检查与生效都不通过，占用关系不生效
	@Test
	public void overLimitRefused() throws Exception {
		limit("R3", 1000000, 1000000);
		// A child limit of 500,000 against 600,000 occupied fails at the child itself. EnableLimit
		// is refused too, and the link stays at 0.
		ok("{TRADECODE:'BuildLMT_TREE_NODE',LMT_TREE_NODE:[" + nodeItem("R3", "R3K", "R3R", 500000) + "]}");
		occupy("R3K", "R3B", 600000, "0");
		assertTrue(check("R3K", "R3B").contains("[R3K]"));
		assertEquals("020", new ResultObject(call("{TRADECODE:'EnableLimit',CALLINFO:{LIMIT_CTRLOBJ_RELA:[" + rela("R3K", "R3B") + "]}}")).get("ResultCode", ""));
		assertEquals("0", field("LIMIT_CTRLOBJ_RELA", rela("R3K", "R3B"), "STATUS"));
	}

	//借据(01)的业务品种 BUSINESSTYPE 在节点的可用产品中：检查通过(limit.sql 的借据 BD0001，品种 1010)
	@Test
	public void loanTypeInProductList() throws Exception {
		limit("R4", 2000000, 2000000);
		// Adds PRODUCTLIST by replacing the closing quote and brace of the node item.
		ok("{TRADECODE:'BuildLMT_TREE_NODE',LMT_TREE_NODE:[" + nodeItem("R4", "R4K", "R4R", 2000000).replace("'}", "',PRODUCTLIST:'P01,1010'}") + "]}");
		// Object type 01 with id BD0001 uses a loan row already in limit.sql, whose type 1010 is
		// in the product list.
		String loan = "{LMTTREENODEID:'R4K',OBJECTTYPE:'01',OBJECTID:'BD0001'}";
		ok("{TRADECODE:'BuildOBJ_CTRLOBJ',OBJ_CTRLOBJ:[" + loan + "]}");
		ok("{TRADECODE:'BuildLIMIT_CTRLOBJ_RELA',LIMIT_CTRLOBJ_RELA:[" + loan + "]}");
		ok("{TRADECODE:'CheckLimit',CALLINFO:{LIMIT_CTRLOBJ_RELA:[" + loan + "]}}");
	}
}
