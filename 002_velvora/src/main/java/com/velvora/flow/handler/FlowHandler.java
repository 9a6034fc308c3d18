/*
 * Decision handler that picks the outgoing transition from the DECISION entry of the FLOW process
 * variable, which it parses as JSON, and logs the flow name on each decision.
 */
package com.velvora.flow.handler;

import com.velvora.core.json.JSONObject;
import com.velvora.core.util.CommonUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jbpm.api.jpdl.DecisionHandler;
import org.jbpm.api.model.OpenExecution;

public class FlowHandler implements DecisionHandler {

	/**
	 * These fields are read only by the log line in decide.
	 */
	String ID,Title,Type,Message,Remark;

	protected final Log log = LogFactory.getLog(getClass());
	
	@Override
	public String decide(OpenExecution execution) {
		
		JSONObject flow;
		try {
			flow = new JSONObject(""+execution.getVariable("FLOW"));
			log.info("流程 " + CommonUtil.getNodeValue(flow, "Name", "") + "." + Title +"[" + ID + "] " + Type);
			return CommonUtil.getNodeValue(flow, "DECISION", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any parse or lookup failure results in an empty transition name.
		return "";
	}

}
