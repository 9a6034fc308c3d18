/*
 * Routes a request to the rule service by its TradeCode, passing named fields from the data to the
 * matching RuleServiceImpl method and returning that method's string result.
 */
package com.velvora.rule;

import com.velvora.core.object.ResultObject;
import com.velvora.trade.TradeProtocolHandler;

/**
 * 规则服务交易协议转换器
 * 函数定义内通过TradeCode调用指定服务方法
 */
public class RuleProtocolHandler extends TradeProtocolHandler {

	/**
	 * Returns null when TradeCode matches neither name, compared ignoring case, such as "deploy".
	 */
	public String tradeAction(ResultObject data) throws Exception {
		String TradeCode = data.get("TradeCode","");
		String result = null;
		RuleServiceImpl service = new RuleServiceImpl();
		if(TradeCode.equalsIgnoreCase("callObject")){
			result = service.callObject(data.get("AUTHNO", ""), data.get("PASSWORD", ""), data.get("APPNO", ""), data.get("MODEL", ""), data.get("TYPE", ""),
					data.get("RULE", ""), data.get("OBJECTS", ""), data.get("PARAMS", ""));
		}else if(TradeCode.equalsIgnoreCase("callVersionObject")){
			// Takes the same fields as callObject plus VERSION, which is passed between RULE and
			// OBJECTS.
			result = service.callVersionObject(data.get("AUTHNO", ""), data.get("PASSWORD", ""), data.get("APPNO", ""), data.get("MODEL", ""), data.get("TYPE", ""),
					data.get("RULE", ""), data.get("VERSION", ""), data.get("OBJECTS", ""), data.get("PARAMS", ""));
		}
		return result;
	}
}
