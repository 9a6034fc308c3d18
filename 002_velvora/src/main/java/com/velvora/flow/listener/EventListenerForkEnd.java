/*
 * Sets Kind to "Fork" and runs the base notify. Afterwards, if FLOW.JOINEND in PARAMS is "1", it
 * clears the flag back to "0".
 */
package com.velvora.flow.listener;

import com.velvora.core.object.ResultObject;

import org.jbpm.api.listener.EventListenerExecution;

public class EventListenerForkEnd extends FlowEventListener{

	@Override
	public void notify(EventListenerExecution execution) throws Exception {
		Kind = "Fork";
		super.notify(execution);
		
		ResultObject params = new ResultObject(""+execution.getVariable("PARAMS"));
		String v = params.getResult("FLOW.JOINEND", "");
		/** 如果JOINEND 重置变量*/
		if("1".equals(v)){
			params.setResult("FLOW.JOINEND", "0");
			// PARAMS is stored as a string, so the reset only persists once it is written back.
			execution.setVariable("PARAMS",""+params);
		}
		
	}

}
