/*
 * Sets the inherited Kind to "CounterSign", then runs FlowEventListener's notify with that value
 * set.
 */
package com.velvora.flow.listener;

import org.jbpm.api.listener.EventListenerExecution;

public class EventListenerCounterSignEnd extends FlowEventListener{

	@Override
	public void notify(EventListenerExecution execution) throws Exception {
		Kind = "CounterSign";
		super.notify(execution);
	}

}
