// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.api;

import java.util.List;

public interface ProcessInstanceQuery {

	ProcessInstanceQuery processDefinitionId(String processDefinitionId);

	ProcessInstanceQuery processInstanceId(String processInstanceId);

	List<ProcessInstance> list();
}
