// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.api;

import java.util.List;

public interface ProcessDefinitionQuery {

	ProcessDefinitionQuery processDefinitionId(String processDefinitionId);

	ProcessDefinitionQuery processDefinitionName(String name);

	ProcessDefinitionQuery deploymentId(String deploymentId);

	List<ProcessDefinition> list();

	ProcessDefinition uniqueResult();
}
