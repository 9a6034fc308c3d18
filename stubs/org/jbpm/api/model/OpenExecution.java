// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.api.model;

import org.jbpm.api.Execution;
import org.jbpm.api.ProcessInstance;

public interface OpenExecution extends Execution {

	Object getVariable(String key);

	void setVariable(String key, Object value);

	ProcessInstance getProcessInstance();
}
