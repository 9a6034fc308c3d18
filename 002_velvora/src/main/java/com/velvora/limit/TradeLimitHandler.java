/*
 * Routes one request of the limit module by its TradeCode, compared without regard to case, to a
 * static method and returns that method's result object as a string.
 */
package com.velvora.limit;

import com.velvora.core.object.ResultObject;
import com.velvora.trade.TradeProtocolHandler;

public class TradeLimitHandler extends TradeProtocolHandler {

	@Override
	public String tradeAction(ResultObject pRO) throws Exception {
		// A missing TradeCode yields an empty string, which matches no branch.
		String tradeCode = pRO.get("TradeCode", "");
		String rsString = null;
		// equalsIgnoreCase means a code such as "buildlmt_info" selects the same branch as
		// "BuildLMT_INFO".
		if (tradeCode.equalsIgnoreCase("BuildLMT_INFO")) {
			rsString = TradeLimitInfo.tradeBuild(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("DeleteLMT_INFO")) {
			rsString = TradeLimitInfo.tradeDelete(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("QueryLMT_INFO")) {
			rsString = TradeLimitInfo.tradeQuery(pRO).toString();
		}  else if (tradeCode.equalsIgnoreCase("BuildLMT_TREE_INFO")) {
			rsString = TradeLimitTreeInfo.tradeBuild(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("DeleteLMT_TREE_INFO")) {
			rsString = TradeLimitTreeInfo.tradeDelete(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("QueryLMT_TREE_INFO")) {
			rsString = TradeLimitTreeInfo.tradeQuery(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("BuildLMT_TREE_NODE")) {
			rsString = TradeLimitTreeNodeInfo.tradeBuild(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("DeleteLMT_TREE_NODE")) {
			rsString = TradeLimitTreeNodeInfo.tradeDelete(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("QueryLMT_TREE_NODE")) {
			rsString = TradeLimitTreeNodeInfo.tradeQuery(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("BuildLMT_COL")) {
			rsString = TradeColInfo.tradeBuild(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("DeleteLMT_COL")) {
			rsString = TradeColInfo.tradeDelete(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("QueryLMT_COL")) {
			rsString = TradeColInfo.tradeQuery(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("BuildLIMIT_CTRLOBJ_RELA")) {
			rsString = TradeCtrlObjRelaInfo.tradeBuild(pRO).toString();
		}else if (tradeCode.equalsIgnoreCase("DeleteLIMIT_CTRLOBJ_RELA")) {
			rsString = TradeCtrlObjRelaInfo.tradeDelete(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("QueryLIMIT_CTRLOBJ_RELA")) {
			rsString = TradeCtrlObjRelaInfo.tradeQuery(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("BuildOBJ_CTRLOBJ")) {
			rsString = TradeCtrlObjInfo.tradeBuild(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("DeleteOBJ_CTRLOBJ")) {
			rsString = TradeCtrlObjInfo.tradeDelete(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("QueryOBJ_CTRLOBJ")) {
			rsString = TradeCtrlObjInfo.tradeQuery(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("CalcLimit")) {
			rsString = TradeLimit.tradeCalc(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("CheckLimit")) {
			rsString = TradeLimit.tradeCheck(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("EnableLimit")) {
			rsString = TradeLimit.tradeEnable(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("GetChart")) {
			rsString = TradeLimitEngine.tradeGetChart(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("RunCalcLimit")) {
			rsString = TradeLimitEngine.RunCalcLimit(pRO).toString();
		} else if (tradeCode.equalsIgnoreCase("getCalcStatus")) {
			rsString = TradeLimitEngine.getCalcStatus(pRO).toString();
		}



		// Stays null when no code matched, so an unknown TradeCode returns null rather than an
		// error response.
		return rsString;
	}
}
