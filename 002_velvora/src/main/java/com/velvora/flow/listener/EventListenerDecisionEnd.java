/*
 * Sets the inherited Kind to "Decision", then runs FlowEventListener's notify with that value.
 */
package com.velvora.flow.listener;

import org.jbpm.api.listener.EventListenerExecution;

public class EventListenerDecisionEnd extends FlowEventListener{

	@Override
	public void notify(EventListenerExecution execution) throws Exception {
		Kind = "Decision";
		super.notify(execution);
	}

}
