// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.pvm.internal.task;

import java.util.ArrayList;
import java.util.List;

import org.jbpm.api.task.Participation;
import org.jbpm.api.task.Task;
import org.jbpm.pvm.internal.model.ExecutionImpl;

public class TaskImpl implements Task {

	private final long dbid, create = System.currentTimeMillis();
	private final String name, description;
	private String assignee;
	private final ExecutionImpl execution;
	private final List<Participation> participations = new ArrayList<Participation>();
	private final List<Task> subTasks = new ArrayList<Task>();

	// 新建的子任务, 未保存, 没有编号
	public TaskImpl() {
		this(0, null, null, null, null);
	}

	public TaskImpl(long dbid, String name, String description, String assignee, ExecutionImpl execution) {
		this.dbid = dbid;
		this.name = name;
		this.description = description;
		this.assignee = assignee;
		this.execution = execution;
	}

	public String getId() {
		return dbid == 0 ? null : String.valueOf(dbid);
	}

	public long getDbid() {
		return dbid;
	}

	public long getCreate() {
		return create;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	// 任务名即所在节点名
	public String getActivityName() {
		return name;
	}

	public ExecutionImpl getExecution() {
		return execution;
	}

	public String getExecutionId() {
		return execution == null ? null : execution.getId();
	}

	public List<Participation> getParticipations() {
		return participations;
	}

	public List<Task> getSubTasks() {
		return subTasks;
	}

	public String toString() {
		return "Task(" + name + ")";
	}
}
