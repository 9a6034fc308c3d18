/*
 * Abstract ActivityBehaviour base class that adds only a protected dbid field for subclasses.
 */
package com.velvora.flow.custom;

import org.jbpm.api.activity.ActivityBehaviour;

public abstract class Activity implements ActivityBehaviour{
	
	private static final long serialVersionUID = 1L;

	protected long dbid;
	
}
