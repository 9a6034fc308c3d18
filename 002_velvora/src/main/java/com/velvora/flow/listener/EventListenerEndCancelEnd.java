/*
 * Sets the inherited Kind to "CancelEnd", then runs FlowEventListener's notify with that value.
 */
package com.velvora.flow.listener;

import org.jbpm.api.listener.EventListenerExecution;

public class EventListenerEndCancelEnd extends FlowEventListener{

	@Override
	public void notify(EventListenerExecution execution) throws Exception {
		Kind = "CancelEnd";
		super.notify(execution);
	}

}
