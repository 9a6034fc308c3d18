/*
 * Abstract jBPM activity behaviour that hands each execution straight to a subclass's perform
 * method.
 */
package com.velvora.flow.custom;

import org.jbpm.api.activity.ActivityBehaviour;
import org.jbpm.api.activity.ActivityExecution;
import org.jbpm.api.model.OpenExecution;

public abstract class AutomaticActivity implements ActivityBehaviour{
	
	/**
	 * This pins the serialized version id at 1.
	 */
	private static final long serialVersionUID = 1L;

	//执行自动节点的动作, 不等待信号, 之后流程沿缺省出线继续
	@Override
	public void execute(ActivityExecution execution) throws Exception {
		perform(execution);
	}

	/**
	 * Package-private, so only subclasses in this package can implement it; exceptions propagate
	 * out of execute unchanged.
	 */
	abstract void perform(OpenExecution execution) throws Exception;
	
}
