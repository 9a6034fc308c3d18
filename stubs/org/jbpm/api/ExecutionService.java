// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.api;

import java.util.Map;

public interface ExecutionService {

	ProcessInstance startProcessInstanceById(String processDefinitionId, Map<String, ?> variables);

	ProcessInstance signalExecutionById(String executionId, Map<String, ?> parameters);

	ProcessInstance signalExecutionById(String executionId, String signalName, Map<String, ?> parameters);

	Execution findExecutionById(String executionId);

	ProcessInstance findProcessInstanceById(String processInstanceId);

	Object getVariable(String executionId, String variableName);

	void setVariable(String executionId, String name, Object value);

	void setVariables(String executionId, Map<String, ?> variables);

	ProcessInstanceQuery createProcessInstanceQuery();

	void endProcessInstance(String processInstanceId, String state);

	void deleteProcessInstance(String processInstanceId);

	void deleteProcessInstanceCascade(String processInstanceId);
}
