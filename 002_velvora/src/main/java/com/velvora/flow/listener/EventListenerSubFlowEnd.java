/*
 * Sets the inherited Kind to "SubFlow", then runs FlowEventListener's notify with that value.
 */
package com.velvora.flow.listener;

import org.jbpm.api.listener.EventListenerExecution;

public class EventListenerSubFlowEnd extends FlowEventListener{

	@Override
	public void notify(EventListenerExecution execution) throws Exception {
		Kind = "SubFlow";
		super.notify(execution);
	}

}
