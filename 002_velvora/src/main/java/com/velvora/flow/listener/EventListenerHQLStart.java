/*
 * Sets the inherited Kind to "HQL", then runs FlowEventListener's notify with that value.
 */
package com.velvora.flow.listener;

import org.jbpm.api.listener.EventListenerExecution;

public class EventListenerHQLStart extends FlowEventListener{

	@Override
	public void notify(EventListenerExecution execution) throws Exception {
		Kind = "HQL";
		super.notify(execution);
	}

}
