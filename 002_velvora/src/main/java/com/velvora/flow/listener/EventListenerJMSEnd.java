/*
 * Sets the inherited Kind to "JMS", then runs FlowEventListener's notify with that value.
 */
package com.velvora.flow.listener;

import org.jbpm.api.listener.EventListenerExecution;

public class EventListenerJMSEnd extends FlowEventListener{

	@Override
	public void notify(EventListenerExecution execution) throws Exception {
		Kind = "JMS";
		super.notify(execution);
	}
	
}
