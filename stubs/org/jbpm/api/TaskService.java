// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.api;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jbpm.api.task.Participation;
import org.jbpm.api.task.Task;

public interface TaskService {

	Task newTask(String parentTaskId);

	Task getTask(String taskId);

	TaskQuery createTaskQuery();

	List<Task> getSubTasks(String taskId);

	void completeTask(String taskId);

	void completeTask(String taskId, String outcome);

	void deleteTask(String taskId, String reason);

	void deleteTaskCascade(String taskId);

	void assignTask(String taskId, String userId);

	void takeTask(String taskId, String userId);

	Set<String> getOutcomes(String taskId);

	void addTaskParticipatingUser(String taskId, String userId, String participationType);

	void addTaskParticipatingGroup(String taskId, String groupId, String participationType);

	void removeTaskParticipatingUser(String taskId, String userId, String participationType);

	void removeTaskParticipatingGroup(String taskId, String groupId, String participationType);

	List<Participation> getTaskParticipations(String taskId);

	Object getVariable(String taskId, String variableName);

	Map<String, Object> getVariables(String taskId, Set<String> variableNames);

	void setVariables(String taskId, Map<String, ?> variables);
}
