/*
 * Sets Kind to "Fork" and delegates; FlowEventListener has no Fork branch, so only its shared
 * steps run.
 */
package com.velvora.flow.listener;

import org.jbpm.api.listener.EventListenerExecution;

public class EventListenerForkEnd extends FlowEventListener {	
	public void notify(EventListenerExecution execution) throws Exception {
		Kind = "Fork";
		super.notify(execution);
	}

}
