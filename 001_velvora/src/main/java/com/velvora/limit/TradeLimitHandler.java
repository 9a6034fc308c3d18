/*
 * Routes an incoming trade request to a handler by its TradeCode, compared without regard to case.
 * Build, Delete and Query codes exist for limits, limit trees, tree nodes, limit columns,
 * limit-to-controlled-object relations and controlled objects. Four more codes cover calculating,
 * checking and enabling limits and fetching a chart. The chosen class's static method receives the
 * whole request and produces the response.
 */
package com.velvora.limit;

import com.velvora.core.object.ResultObject;
import com.velvora.trade.TradeProtocolHandler;

public class TradeLimitHandler extends TradeProtocolHandler
{
	/**
	 * Each branch hands the unchanged request object to one static method and returns that
	 * method's result as the response.
	 */
	@Override
	public ResultObject tradeAction(ResultObject tradeObject) throws Exception
	{
		// A missing TradeCode defaults to "", which matches no branch.
		String sTradeCode = tradeObject.get("TradeCode","");
		ResultObject resultObject = null;
		if(sTradeCode.equalsIgnoreCase("BuildLMT_INFO"))//额度
		{
			resultObject = TradeLimitInfo.tradeBuild(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("DeleteLMT_INFO"))
		{
			resultObject = TradeLimitInfo.tradeDelete(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("QueryLMT_INFO"))
		{
			resultObject = TradeLimitInfo.tradeQuery(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("BuildLMT_TREE_INFO")) //额度树
		{
			resultObject = TradeLimitTreeInfo.tradeBuild(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("DeleteLMT_TREE_INFO"))
		{
			resultObject = TradeLimitTreeInfo.tradeDelete(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("QueryLMT_TREE_INFO"))
		{
			resultObject = TradeLimitTreeInfo.tradeQuery(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("BuildLMT_TREE_NODE")) //额度树节点层次
		{
			resultObject = TradeLimitTreeNodeInfo.tradeBuild(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("DeleteLMT_TREE_NODE"))
		{
			resultObject = TradeLimitTreeNodeInfo.tradeDelete(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("QueryLMT_TREE_NODE"))
		{
			resultObject = TradeLimitTreeNodeInfo.tradeQuery(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("BuildLMT_COL")) //额度分项
		{
			resultObject = TradeColInfo.tradeBuild(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("DeleteLMT_COL"))
		{
			resultObject = TradeColInfo.tradeDelete(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("QueryLMT_COL"))
		{
			resultObject = TradeColInfo.tradeQuery(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("BuildLIMIT_CTRLOBJ_RELA")) //额度与额度控制对象关系信息
		{
			resultObject = TradeCtrlObjRelaInfo.tradeBuild(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("DeleteLIMIT_CTRLOBJ_RELA"))
		{
			resultObject = TradeCtrlObjRelaInfo.tradeDelete(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("QueryLIMIT_CTRLOBJ_RELA"))
		{
			resultObject = TradeCtrlObjRelaInfo.tradeQuery(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("BuildOBJ_CTRLOBJ")) //额度控制对象
		{
			resultObject = TradeCtrlObjInfo.tradeBuild(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("DeleteOBJ_CTRLOBJ"))
		{
			resultObject = TradeCtrlObjInfo.tradeDelete(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("QueryOBJ_CTRLOBJ"))
		{
			resultObject = TradeCtrlObjInfo.tradeQuery(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("CalcLimit"))
		{
			resultObject = TradeLimit.tradeCalc(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("CheckLimit"))
		{
			resultObject = TradeLimit.tradeCheck(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("EnableLimit"))
		{
			resultObject = TradeLimit.tradeEnable(tradeObject);
		}
		else if(sTradeCode.equalsIgnoreCase("GetChart"))
		{
			resultObject = TradeLimitEngine.tradeGetChart(tradeObject);
		}
		// resultObject is still null here when no TradeCode matched, so callers receive null for
		// an unknown code.
		return resultObject;
	}
}
