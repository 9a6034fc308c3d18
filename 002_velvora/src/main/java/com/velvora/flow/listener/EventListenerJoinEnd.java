/*
 * Sets Kind to "Join" and runs the base notify. Afterwards, if FLOW.JOINEND in PARAMS is "1", it
 * also sets FLOW.ENDNOW to "1".
 */
package com.velvora.flow.listener;

import com.velvora.core.object.ResultObject;

import org.jbpm.api.listener.EventListenerExecution;

public class EventListenerJoinEnd extends FlowEventListener{

	@Override
	public void notify(EventListenerExecution execution) throws Exception {
		Kind = "Join";
		super.notify(execution);
		
		ResultObject params = new ResultObject(""+execution.getVariable("PARAMS"));
		String v = params.getResult("FLOW.JOINEND", "");
		/**
		 * 如果JOINEND 设置ENDNOW
		 * */
		if("1".equals(v)){
			params.setResult("FLOW.ENDNOW", "1");
			// The string-valued PARAMS variable must be replaced for ENDNOW to be kept.
			execution.setVariable("PARAMS", ""+params);
		}
		
	}

}
