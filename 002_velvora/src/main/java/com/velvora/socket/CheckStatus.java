/*
 * Runs as a Quartz job that probes each ClusterServer.EngineArray engine marked STATUS "1" with a
 * fresh TradeObject connection, closing it on success. A failed probe runs the engine's START
 * command if one is set, or otherwise marks the engine "0".
 */
package com.velvora.socket;

import com.velvora.trade.TradeObject;

import java.util.HashMap;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class CheckStatus implements Job {
	public CheckStatus() {}
	
	public void execute(JobExecutionContext context) throws JobExecutionException {
		try {
			TradeObject to = null;
			HashMap m = null;
			for(int i=0; i<ClusterServer.EngineArray.size(); i++){
				m = (HashMap) ClusterServer.EngineArray.get(i);
				if("1".equals(m.get("STATUS"))) {
					to = new TradeObject("" + m.get("IP"), Integer.parseInt("" + m.get("PORT")), false, "");
					if(to.connect() == false){
						to.Connector.dispose();
						if(m.get("START")!=null && !"".equals(m.get("START"))){
							// restart the unreachable engine with its start command
							Runtime.getRuntime().exec(""+m.get("START"));
						}else{
							// With no START command the engine is dropped to "0"; this job and
							// getTradeObject both skip "0" engines from then on.
							m.put("STATUS", "0");
						}
					}
					else{
						to.disconnect();
					}
				}
			}
			m = null;
			to = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
