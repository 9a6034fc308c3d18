/*
 * Serves a web-service trade by forwarding the request to the engine that
 * ClusterServer.getTradeObject picks, then returns that engine's result. Otherwise it returns an
 * error record with code 020 and the begin and end times.
 */
package com.velvora.socket;

import com.velvora.core.util.DateUtil;
import com.velvora.trade.TradeObject;

import java.util.HashMap;

// 集群 Web 服务: 与 ClusterProtocolHandler 相同, 转发到负载最小的额度引擎
public class ClusterServiceImpl implements ClusterService {

	public String trade(String xmlData) throws Exception {
		String begintime = DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
		TradeObject to = ClusterServer.getTradeObject();
		if (to == null) {
			return "{RESULTCODE:'020',RESULTDESCRIBE:'没有活动的额度引擎',TRADEBEGINTIME:'"+begintime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}";
		}
		try {
			to.post(xmlData);
			if (to.getStatus().equals("1")) return to.Result;
			return "{RESULTCODE:'020',RESULTDESCRIBE:'"+to.Message+"',TRADEBEGINTIME:'"+begintime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}";
		} finally {
			// This runs even when post throws. It closes the connection and gives back the load
			// count taken when the engine was picked, holding the same lock that other callers use
			// on EngineArray.
			to.disconnect();
			synchronized (ClusterServer.EngineArray) {
				HashMap h = (HashMap) ClusterServer.EngineArray.get(Integer.parseInt(to.Engine));
				h.put("COUNT", Integer.parseInt("" + h.get("COUNT")) - 1);
			}
		}
	}
}
