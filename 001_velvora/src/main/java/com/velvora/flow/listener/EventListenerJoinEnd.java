/*
 * Sets Kind to "Join" and delegates; FlowEventListener has no Join branch, so only its shared
 * steps run.
 */
package com.velvora.flow.listener;

import org.jbpm.api.listener.EventListenerExecution;

public class EventListenerJoinEnd extends FlowEventListener {
	public void notify(EventListenerExecution execution) throws Exception {
		Kind = "Join";
		super.notify(execution);
	}

}
