/*
 * Sets the inherited Kind to "End", then runs FlowEventListener's notify with that value.
 */
package com.velvora.flow.listener;

import org.jbpm.api.listener.EventListenerExecution;

public class EventListenerEndEnd extends FlowEventListener{

	@Override
	public void notify(EventListenerExecution execution) throws Exception {
		Kind = "End";
		super.notify(execution);
	}

}
