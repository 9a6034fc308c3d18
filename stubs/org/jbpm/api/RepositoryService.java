// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.api;

import java.io.InputStream;
import java.util.List;

import org.jbpm.api.model.ActivityCoordinates;

public interface RepositoryService {

	NewDeployment createDeployment();

	DeploymentQuery createDeploymentQuery();

	ProcessDefinitionQuery createProcessDefinitionQuery();

	void deleteDeployment(String deploymentId);

	void deleteDeploymentCascade(String deploymentId);

	void suspendDeployment(String deploymentId);

	void resumeDeployment(String deploymentId);

	InputStream getResourceAsStream(String deploymentId, String resourceName);

	List<String> getStartActivityNames(String processDefinitionId);

	String getStartFormResourceName(String processDefinitionId, String activityName);

	ActivityCoordinates getActivityCoordinates(String processDefinitionId, String activityName);
}
