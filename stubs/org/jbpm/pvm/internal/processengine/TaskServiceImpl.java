// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.pvm.internal.processengine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jbpm.api.TaskQuery;
import org.jbpm.api.TaskService;
import org.jbpm.api.task.Participation;
import org.jbpm.api.task.Task;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.model.TransitionImpl;
import org.jbpm.pvm.internal.task.ParticipationImpl;
import org.jbpm.pvm.internal.task.TaskImpl;

// 任务服务: 任务变量即其执行(及上级执行)的变量
public class TaskServiceImpl implements TaskService {

	private final ProcessEngineImpl engine;

	TaskServiceImpl(ProcessEngineImpl engine) {
		this.engine = engine;
	}

	private TaskImpl task(String taskId) {
		TaskImpl task = engine.tasks.get(taskId);
		if (task == null) throw new IllegalArgumentException("task " + taskId + " doesn't exist");
		return task;
	}

	public Task newTask(String parentTaskId) {
		synchronized (engine) {
			TaskImpl task = new TaskImpl();
			if (parentTaskId != null) task(parentTaskId).getSubTasks().add(task);
			return task;
		}
	}

	public Task getTask(String taskId) {
		synchronized (engine) {
			return engine.tasks.get(taskId);
		}
	}

	public List<Task> getSubTasks(String taskId) {
		synchronized (engine) {
			return new ArrayList<Task>(task(taskId).getSubTasks());
		}
	}

	public void completeTask(String taskId) {
		completeTask(taskId, null);
	}

	// 完成任务: 其执行按 outcome 出线(无 outcome 取缺省出线)继续
	public void completeTask(String taskId, String outcome) {
		synchronized (engine) {
			task(taskId).getExecution().signal(outcome, null);
		}
	}

	// 删除任务, 不推动流程
	public void deleteTask(String taskId, String reason) {
		synchronized (engine) {
			engine.removeTask(task(taskId), reason, null);
		}
	}

	public void deleteTaskCascade(String taskId) {
		synchronized (engine) {
			TaskImpl task = task(taskId);
			engine.removeTask(task, "deleted", null);
			engine.sql("delete from AEE_FLOW_HIST_TASK where DBID_=?", task.getDbid());
		}
	}

	public void assignTask(String taskId, String userId) {
		synchronized (engine) {
			engine.assignTask(task(taskId), userId);
		}
	}

	// 已有办理人时同样改派
	public void takeTask(String taskId, String userId) {
		// jBPM 4 throws when the task is already taken by someone. This stub skips that check and
		// simply overwrites the assignee.
		assignTask(taskId, userId);
	}

	public Set<String> getOutcomes(String taskId) {
		synchronized (engine) {
			Set<String> outcomes = new LinkedHashSet<String>();
			for (TransitionImpl transition : task(taskId).getExecution().getActivity().getOutgoingTransitions()) outcomes.add(transition.getName());
			return outcomes;
		}
	}

	public void addTaskParticipatingUser(String taskId, String userId, String participationType) {
		synchronized (engine) {
			task(taskId).getParticipations().add(new ParticipationImpl(userId, null, participationType));
		}
	}

	public void addTaskParticipatingGroup(String taskId, String groupId, String participationType) {
		synchronized (engine) {
			task(taskId).getParticipations().add(new ParticipationImpl(null, groupId, participationType));
		}
	}

	public void removeTaskParticipatingUser(String taskId, String userId, String participationType) {
		synchronized (engine) {
			task(taskId).getParticipations().remove(new ParticipationImpl(userId, null, participationType));
		}
	}

	public void removeTaskParticipatingGroup(String taskId, String groupId, String participationType) {
		synchronized (engine) {
			task(taskId).getParticipations().remove(new ParticipationImpl(null, groupId, participationType));
		}
	}

	public List<Participation> getTaskParticipations(String taskId) {
		synchronized (engine) {
			return new ArrayList<Participation>(task(taskId).getParticipations());
		}
	}

	public Object getVariable(String taskId, String variableName) {
		synchronized (engine) {
			return task(taskId).getExecution().getVariable(variableName);
		}
	}

	// 只返回存在的变量
	public Map<String, Object> getVariables(String taskId, Set<String> variableNames) {
		synchronized (engine) {
			ExecutionImpl execution = task(taskId).getExecution();
			Map<String, Object> variables = new HashMap<String, Object>();
			for (String name : variableNames) {
				Object value = execution.getVariable(name);
				if (value != null) variables.put(name, value);
			}
			return variables;
		}
	}

	public void setVariables(String taskId, Map<String, ?> variables) {
		synchronized (engine) {
			task(taskId).getExecution().setVariables(variables);
		}
	}

	public TaskQuery createTaskQuery() {
		return new TaskQuery() {
			private String processInstanceId, executionId, assignee;
			private int first, max = Integer.MAX_VALUE;

			public TaskQuery processInstanceId(String processInstanceId) {
				this.processInstanceId = processInstanceId;
				return this;
			}

			public TaskQuery executionId(String executionId) {
				this.executionId = executionId;
				return this;
			}

			// 办理人完全相等
			public TaskQuery assignee(String userId) {
				assignee = userId;
				return this;
			}

			public TaskQuery page(int firstResult, int maxResults) {
				first = firstResult;
				max = maxResults;
				return this;
			}

			public List<Task> list() {
				List<Task> list = new ArrayList<Task>();
				synchronized (engine) {
					int n = 0;
					for (TaskImpl task : engine.tasks.values()) {
						if (!ProcessEngineImpl.match(processInstanceId, task.getExecution().getProcessInstance().getId())
								|| !ProcessEngineImpl.match(executionId, task.getExecutionId()) || !ProcessEngineImpl.match(assignee, task.getAssignee())) continue;
						if (n++ >= first && list.size() < max) list.add(task);
					}
				}
				return list;
			}
		};
	}
}
