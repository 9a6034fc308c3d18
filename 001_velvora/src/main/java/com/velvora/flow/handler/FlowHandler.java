/*
 * Decides a jBPM branch by returning the DECISION value from the FLOW JSON variable as the
 * transition name. The fields ID, Title and Type are used only in the log line. Any failure while
 * parsing or reading returns an empty string.
 */
package com.velvora.flow.handler;

import com.velvora.core.json.JSONObject;
import com.velvora.core.util.CommonUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jbpm.api.jpdl.DecisionHandler;
import org.jbpm.api.model.OpenExecution;

public class FlowHandler implements DecisionHandler {
	String ID;
	String Title;
	String Type;
	String Message;
	String Remark;
	
	protected final Log log = LogFactory.getLog(getClass());
	
	public String decide(OpenExecution execution) {
		try{
			JSONObject jObject = new JSONObject(execution.getVariable("FLOW")+"");
			log.info("流程 "+CommonUtil.getNodeValue(jObject, "Name","")+"."+Title+"["+ID+"] "+Type);
			return CommonUtil.getNodeValue(jObject, "DECISION","");
		}catch(Exception e){e.printStackTrace();return "";}
		

	}

}
