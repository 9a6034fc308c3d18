/*
 * Handles a text-protocol request by its "C" code: "callObject" runs a rule script through
 * Engine.execScript, passing fields read from the request, and wraps the script's result in a new
 * ResultObject.
 */
package com.velvora.rule;

import com.velvora.core.object.ResultObject;
import com.velvora.trade.TradeProtocolHandler;

public class RuleProtocolHandler extends TradeProtocolHandler{

	@Override
	public ResultObject tradeAction(ResultObject tradeObject) throws Exception {
		ResultObject rObject=null;
		// A missing code defaults to "", so no branch matches and the method returns null.
		String sTradeCode=tradeObject.get("C","");
		if(sTradeCode.equals("callObject")){
			rObject=new ResultObject(
				Engine.execScript(
						tradeObject.get("AUTHNO", ""), 
						tradeObject.get("APPNO",""),
						tradeObject.get("MODEL",""),
						tradeObject.get("TYPE",""),
						tradeObject.get("RULE",""),
						tradeObject.get("VERSION",""),
						tradeObject.get("OBJECTS",""),
						tradeObject.get("PARAMS","")
					)
				);
		}

		else if(sTradeCode.equals("P")){
		}
		
		return rObject;
	}
	
}
