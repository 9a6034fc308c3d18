/*
 * Sets the inherited Kind to "WebService", then runs FlowEventListener's notify with that value
 * set.
 */
package com.velvora.flow.listener;

import org.jbpm.api.listener.EventListenerExecution;

public class EventListenerWebServiceStart extends FlowEventListener{

	@Override
	public void notify(EventListenerExecution execution) throws Exception {
		Kind = "WebService";
		super.notify(execution);
	}

}
