// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.pvm.internal.processengine;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.jbpm.api.Deployment;
import org.jbpm.api.DeploymentQuery;
import org.jbpm.api.Execution;
import org.jbpm.api.ExecutionService;
import org.jbpm.api.NewDeployment;
import org.jbpm.api.ProcessDefinition;
import org.jbpm.api.ProcessDefinitionQuery;
import org.jbpm.api.ProcessEngine;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.ProcessInstanceQuery;
import org.jbpm.api.RepositoryService;
import org.jbpm.api.TaskService;
import org.jbpm.api.model.ActivityCoordinates;
import org.jbpm.pvm.internal.env.EnvironmentFactory;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.model.ProcessDefinitionImpl;
import org.jbpm.pvm.internal.task.TaskImpl;

// 内存中的流程引擎(仓库服务与执行服务), 并把项目用 SQL 读取的状态写入 AEE_FLOW_* 表; 对外操作以引擎对象加锁
public class ProcessEngineImpl implements ProcessEngine, EnvironmentFactory, RepositoryService, ExecutionService {

	private Object sessionFactory;
	private long dbid;		// 部署、执行、任务、历史记录共用的编号
	private final Map<String, DeploymentImpl> deployments = new LinkedHashMap<String, DeploymentImpl>();
	private final List<ProcessDefinitionImpl> definitions = new ArrayList<ProcessDefinitionImpl>();
	public final Map<String, ExecutionImpl> executions = new LinkedHashMap<String, ExecutionImpl>();
	public final Map<String, TaskImpl> tasks = new LinkedHashMap<String, TaskImpl>();
	private final TaskService taskService = new TaskServiceImpl(this);

	public void setHibernateSessionFactory(Object sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public RepositoryService getRepositoryService() {
		return this;
	}

	public ExecutionService getExecutionService() {
		return this;
	}

	public TaskService getTaskService() {
		return taskService;
	}

	// 状态在内存中保留, 连接按语句取还, 关闭时没有要释放的资源
	public void close() {
	}

	public EnvironmentImpl openEnvironment() {
		return new EnvironmentImpl(sessionFactory);
	}

	public synchronized long nextDbid() {
		return ++dbid;
	}

	// 经会话工厂的连接执行一条更新语句; 没有会话工厂时只在内存中运行
	public void sql(String sql, Object... args) {
		if (sessionFactory == null) return;
		Session session = ((SessionFactory) sessionFactory).openSession();
		try {
			Connection conn = session.connection();
			PreparedStatement ps = conn.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				if (args[i] == null) ps.setNull(i + 1, Types.VARCHAR);
				else ps.setObject(i + 1, args[i]);
			}
			ps.executeUpdate();
			ps.close();
			if (!conn.getAutoCommit()) conn.commit();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			session.close();
		}
	}

	static boolean match(String filter, String value) {
		return filter == null || filter.equals(value);
	}

	// ---------- 部署 ----------

	public NewDeployment createDeployment() {
		return new DeploymentImpl(this);
	}

	// 解析部署中的 *.jpdl.xml: 版本为同名流程的最大版本加一, 编号为 key-版本
	synchronized String deploy(DeploymentImpl deployment) {
		deployment.id = String.valueOf(nextDbid());
		deployment.state = "active";
		deployment.timestamp = System.currentTimeMillis();
		for (Map.Entry<String, byte[]> resource : deployment.resources.entrySet()) {
			if (!resource.getKey().endsWith(".jpdl.xml")) continue;
			Element root;
			try {
				root = new SAXReader().read(new ByteArrayInputStream(resource.getValue())).getRootElement();
			} catch (DocumentException e) {
				throw new RuntimeException(resource.getKey(), e);
			}
			String name = root.attributeValue("name");
			String key = root.attributeValue("key") == null ? name : root.attributeValue("key");
			int version = 1;
			for (ProcessDefinitionImpl pd : definitions) {
				if (pd.getName().equals(name)) version = Math.max(version, pd.getVersion() + 1);
			}
			ProcessDefinitionImpl pd = new ProcessDefinitionImpl(root, key, version, deployment.id);
			definitions.add(pd);
			if (deployment.name == null) deployment.name = name;
			String prop = "insert into AEE_FLOW_DEPLOYPROP (DBID_,DEPLOYMENT_,OBJNAME_,KEY_,STRINGVAL_,LONGVAL_) values (?,?,?,?,?,?)";
			sql(prop, nextDbid(), Long.valueOf(deployment.id), name, "pdid", pd.getId(), null);
			sql(prop, nextDbid(), Long.valueOf(deployment.id), name, "pdkey", key, null);
			sql(prop, nextDbid(), Long.valueOf(deployment.id), name, "pdversion", null, Long.valueOf(version));
		}
		deployments.put(deployment.id, deployment);
		sql("insert into AEE_FLOW_DEPLOYMENT (DBID_,NAME_,TIMESTAMP_,STATE_) values (?,?,?,?)", Long.valueOf(deployment.id), deployment.name, deployment.timestamp, deployment.state);
		return deployment.id;
	}

	private DeploymentImpl deployment(String deploymentId) {
		DeploymentImpl deployment = deployments.get(deploymentId);
		// A missing deployment throws IllegalArgumentException here. The other missing-object
		// checks in this stub do the same, while jBPM 4 reports such failures as JbpmException.
		if (deployment == null) throw new IllegalArgumentException("deployment " + deploymentId + " doesn't exist");
		return deployment;
	}

	public synchronized boolean isSuspended(String deploymentId) {
		DeploymentImpl deployment = deployments.get(deploymentId);
		return deployment != null && "suspended".equals(deployment.state);
	}

	public synchronized void suspendDeployment(String deploymentId) {
		setDeploymentState(deploymentId, "suspended");
	}

	public synchronized void resumeDeployment(String deploymentId) {
		setDeploymentState(deploymentId, "active");
	}

	private void setDeploymentState(String deploymentId, String state) {
		deployment(deploymentId).state = state;
		sql("update AEE_FLOW_DEPLOYMENT set STATE_=? where DBID_=?", state, Long.valueOf(deploymentId));
	}

	public void deleteDeployment(String deploymentId) {
		deleteDeployment(deploymentId, false);
	}

	public void deleteDeploymentCascade(String deploymentId) {
		deleteDeployment(deploymentId, true);
	}

	// 非级联删除时部署下不能有运行中的实例; 级联删除连同实例及其历史
	private synchronized void deleteDeployment(String deploymentId, boolean cascade) {
		deployment(deploymentId);
		List<ExecutionImpl> instances = new ArrayList<ExecutionImpl>();
		for (ExecutionImpl execution : executions.values()) {
			if (execution.getParent() == null && deploymentId.equals(execution.getProcessDefinition().getDeploymentId())) instances.add(execution);
		}
		// Still-running instances throw IllegalStateException in this stub, whereas jBPM 4 raises
		// JbpmException with this message.
		if (!cascade && !instances.isEmpty()) throw new IllegalStateException("cannot delete deployment " + deploymentId + ": still executions for " + instances.get(0).getProcessDefinitionId());
		for (ExecutionImpl instance : instances) deleteProcessInstance(instance, true);
		for (Iterator<ProcessDefinitionImpl> it = definitions.iterator(); it.hasNext();) {
			if (deploymentId.equals(it.next().getDeploymentId())) it.remove();
		}
		deployments.remove(deploymentId);
		sql("delete from AEE_FLOW_DEPLOYPROP where DEPLOYMENT_=?", Long.valueOf(deploymentId));
		sql("delete from AEE_FLOW_DEPLOYMENT where DBID_=?", Long.valueOf(deploymentId));
	}

	// 资源不存在时返回 null
	public synchronized InputStream getResourceAsStream(String deploymentId, String resourceName) {
		DeploymentImpl deployment = deployments.get(deploymentId);
		byte[] bytes = deployment == null ? null : deployment.resources.get(resourceName);
		return bytes == null ? null : new ByteArrayInputStream(bytes);
	}

	private ProcessDefinitionImpl definition(String processDefinitionId) {
		ProcessDefinitionImpl pd = (ProcessDefinitionImpl) createProcessDefinitionQuery().processDefinitionId(processDefinitionId).uniqueResult();
		if (pd == null) throw new IllegalArgumentException("no process definition with id '" + processDefinitionId + "'");
		return pd;
	}

	public synchronized List<String> getStartActivityNames(String processDefinitionId) {
		return Collections.singletonList(definition(processDefinitionId).getInitial().getName());
	}

	public synchronized String getStartFormResourceName(String processDefinitionId, String activityName) {
		return definition(processDefinitionId).getActivity(activityName).getForm();
	}

	public synchronized ActivityCoordinates getActivityCoordinates(String processDefinitionId, String activityName) {
		return definition(processDefinitionId).getActivity(activityName).getCoordinates();
	}

	public DeploymentQuery createDeploymentQuery() {
		return new DeploymentQuery() {
			private String id;

			public DeploymentQuery deploymentId(String id) {
				this.id = id;
				return this;
			}

			public List<Deployment> list() {
				List<Deployment> list = new ArrayList<Deployment>();
				synchronized (ProcessEngineImpl.this) {
					for (DeploymentImpl deployment : deployments.values()) {
						if (match(id, deployment.id)) list.add(deployment);
					}
				}
				return list;
			}
		};
	}

	public ProcessDefinitionQuery createProcessDefinitionQuery() {
		return new ProcessDefinitionQuery() {
			private String id, name, deploymentId;

			public ProcessDefinitionQuery processDefinitionId(String id) {
				this.id = id;
				return this;
			}

			public ProcessDefinitionQuery processDefinitionName(String name) {
				this.name = name;
				return this;
			}

			public ProcessDefinitionQuery deploymentId(String deploymentId) {
				this.deploymentId = deploymentId;
				return this;
			}

			public List<ProcessDefinition> list() {
				List<ProcessDefinition> list = new ArrayList<ProcessDefinition>();
				synchronized (ProcessEngineImpl.this) {
					for (ProcessDefinitionImpl pd : definitions) {
						if (match(id, pd.getId()) && match(name, pd.getName()) && match(deploymentId, pd.getDeploymentId())) list.add(pd);
					}
				}
				return list;
			}

			public ProcessDefinition uniqueResult() {
				List<ProcessDefinition> list = list();
				return list.isEmpty() ? null : list.get(0);
			}
		};
	}

	// ---------- 执行 ----------

	public synchronized ProcessInstance startProcessInstanceById(String processDefinitionId, Map<String, ?> variables) {
		ProcessDefinitionImpl pd = definition(processDefinitionId);
		// A suspended definition is refused with IllegalStateException here, not with the
		// JbpmException that jBPM 4 uses.
		if (isSuspended(pd.getDeploymentId())) throw new IllegalStateException("process definition " + processDefinitionId + " is suspended");
		ExecutionImpl processInstance = new ExecutionImpl(this, pd, null, null);
		processInstance.start(variables);
		return processInstance;
	}

	public ProcessInstance signalExecutionById(String executionId, Map<String, ?> parameters) {
		return signalExecutionById(executionId, null, parameters);
	}

	public synchronized ProcessInstance signalExecutionById(String executionId, String signalName, Map<String, ?> parameters) {
		ExecutionImpl execution = execution(executionId);
		execution.signal(signalName, parameters);
		return execution.getProcessInstance();
	}

	private ExecutionImpl execution(String executionId) {
		ExecutionImpl execution = executions.get(executionId);
		if (execution == null) throw new IllegalArgumentException("execution " + executionId + " doesn't exist");
		return execution;
	}

	// 已结束的执行返回 null
	public synchronized Execution findExecutionById(String executionId) {
		return executions.get(executionId);
	}

	public synchronized ProcessInstance findProcessInstanceById(String processInstanceId) {
		ExecutionImpl execution = executions.get(processInstanceId);
		return execution == null || execution.getParent() != null ? null : execution;
	}

	public synchronized Object getVariable(String executionId, String variableName) {
		return execution(executionId).getVariable(variableName);
	}

	public synchronized void setVariable(String executionId, String name, Object value) {
		execution(executionId).setVariable(name, value);
	}

	public synchronized void setVariables(String executionId, Map<String, ?> variables) {
		execution(executionId).setVariables(variables);
	}

	// 只列运行中的流程实例
	public ProcessInstanceQuery createProcessInstanceQuery() {
		return new ProcessInstanceQuery() {
			private String processDefinitionId, processInstanceId;

			public ProcessInstanceQuery processDefinitionId(String processDefinitionId) {
				this.processDefinitionId = processDefinitionId;
				return this;
			}

			public ProcessInstanceQuery processInstanceId(String processInstanceId) {
				this.processInstanceId = processInstanceId;
				return this;
			}

			public List<ProcessInstance> list() {
				List<ProcessInstance> list = new ArrayList<ProcessInstance>();
				synchronized (ProcessEngineImpl.this) {
					for (ExecutionImpl execution : executions.values()) {
						if (execution.getParent() == null && match(processDefinitionId, execution.getProcessDefinitionId()) && match(processInstanceId, execution.getId())) list.add(execution);
					}
				}
				return list;
			}
		};
	}

	// 以给定状态结束实例, 触发流程 end 事件
	public synchronized void endProcessInstance(String processInstanceId, String state) {
		execution(processInstanceId).end(state, null);
	}

	public synchronized void deleteProcessInstance(String processInstanceId) {
		deleteProcessInstance(execution(processInstanceId), false);
	}

	public synchronized void deleteProcessInstanceCascade(String processInstanceId) {
		deleteProcessInstance(execution(processInstanceId), true);
	}

	// 不触发事件地移除实例; 级联时连同其历史记录
	private void deleteProcessInstance(ExecutionImpl processInstance, boolean cascade) {
		processInstance.dispose();
		if (!cascade) return;
		sql("delete from AEE_FLOW_HIST_ACTINST where HPROCI_=?", processInstance.getDbid());
		sql("delete from AEE_FLOW_HIST_TASK where EXECUTION_=? or EXECUTION_ like ?", processInstance.getId(), processInstance.getId() + ".%");
		sql("delete from AEE_FLOW_HIST_PROCINST where DBID_=?", processInstance.getDbid());
	}

	// ---------- 任务 ----------

	public void addTask(TaskImpl task) {
		tasks.put(task.getId(), task);
		ExecutionImpl execution = task.getExecution();
		Timestamp create = new Timestamp(task.getCreate());
		sql("insert into AEE_FLOW_TASK (DBID_,NAME_,DESCR_,STATE_,ASSIGNEE_,CREATE_,EXECUTION_ID_,ACTIVITY_NAME_,PROCINST_) values (?,?,?,?,?,?,?,?,?)",
				task.getDbid(), task.getName(), task.getDescription(), "open", task.getAssignee(), create, execution.getId(), task.getActivityName(), execution.getProcessInstance().getDbid());
		sql("insert into AEE_FLOW_HIST_TASK (DBID_,EXECUTION_,ASSIGNEE_,CREATE_) values (?,?,?,?)", task.getDbid(), execution.getId(), task.getAssignee(), create);
	}

	void assignTask(TaskImpl task, String userId) {
		task.setAssignee(userId);
		sql("update AEE_FLOW_TASK set ASSIGNEE_=? where DBID_=?", userId, task.getDbid());
		sql("update AEE_FLOW_HIST_TASK set ASSIGNEE_=? where DBID_=?", userId, task.getDbid());
	}

	// 移除待办任务, 历史任务记下状态(completed/obsolete/删除原因)与出线
	public void removeTask(TaskImpl task, String state, String outcome) {
		tasks.remove(task.getId());
		long now = System.currentTimeMillis();
		sql("delete from AEE_FLOW_TASK where DBID_=?", task.getDbid());
		sql("update AEE_FLOW_HIST_TASK set STATE_=?,OUTCOME_=?,END_=?,DURATION_=? where DBID_=?", state, outcome, new Timestamp(now), now - task.getCreate(), task.getDbid());
	}

	public List<TaskImpl> tasksOf(ExecutionImpl execution) {
		List<TaskImpl> list = new ArrayList<TaskImpl>();
		for (TaskImpl task : tasks.values()) {
			if (task.getExecution() == execution) list.add(task);
		}
		return list;
	}
}
