/*
 * Sets the inherited Kind to "ErrorEnd", then runs FlowEventListener's notify with that value.
 */
package com.velvora.flow.listener;

import org.jbpm.api.listener.EventListenerExecution;

public class EventListenerEndErrorStart extends FlowEventListener{

	@Override
	public void notify(EventListenerExecution execution) throws Exception {
		Kind = "ErrorEnd";
		super.notify(execution);
	}
	
}
