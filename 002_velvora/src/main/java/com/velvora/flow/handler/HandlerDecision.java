package com.velvora.flow.handler;

import org.jbpm.api.jpdl.DecisionHandler;
import org.jbpm.api.model.OpenExecution;

public class HandlerDecision implements DecisionHandler{

	/**
	 * Always returns an empty transition name, whatever the execution holds.
	 */
	@Override
	public String decide(OpenExecution execution) {
		return "";
	}

}
