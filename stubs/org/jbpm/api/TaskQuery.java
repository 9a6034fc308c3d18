// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.api;

import java.util.List;

import org.jbpm.api.task.Task;

public interface TaskQuery {

	TaskQuery processInstanceId(String processInstanceId);

	TaskQuery executionId(String executionId);

	TaskQuery assignee(String userId);

	TaskQuery page(int firstResult, int maxResults);

	List<Task> list();
}
