// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.pvm.internal.model;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Element;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.activity.ActivityBehaviour;
import org.jbpm.api.activity.ActivityExecution;
import org.jbpm.api.activity.ExternalActivityBehaviour;
import org.jbpm.api.jpdl.DecisionHandler;
import org.jbpm.api.listener.EventListener;
import org.jbpm.api.listener.EventListenerExecution;
import org.jbpm.pvm.internal.processengine.ProcessEngineImpl;
import org.jbpm.pvm.internal.task.ParticipationImpl;
import org.jbpm.pvm.internal.task.TaskImpl;

// 执行: 流程实例(根)或其并发分支, 按 jPDL 节点类型同步推进, 次序同 jBPM 4
public class ExecutionImpl implements ProcessInstance, ActivityExecution, EventListenerExecution {

	private static final String ACTIVE_ROOT = "active-root", ACTIVE_CONCURRENT = "active-concurrent", INACTIVE_JOIN = "inactive-join";
	private static final Pattern EXPRESSION = Pattern.compile("[#$]\\{(.+?)\\}");

	private final ProcessEngineImpl engine;
	private final ProcessDefinitionImpl processDefinition;
	private final ExecutionImpl parent;
	private final List<ExecutionImpl> executions = new ArrayList<ExecutionImpl>();
	private final Map<String, Object> variables = new HashMap<String, Object>();
	private final long dbid, start = System.currentTimeMillis();
	private final String id, name;
	private String state;
	private ActivityImpl activity;
	private boolean ended;
	private int propagation;				// 0 节点行为未表态(之后沿缺省出线继续), 1 等待信号, 2 已转出或已结束
	private long histActivity, histStart;	// 当前节点在 AEE_FLOW_HIST_ACTINST 中的记录

	// 编号: 流程实例为 key.dbid, 分支为 上级编号.分支名(无名时为 dbid)
	public ExecutionImpl(ProcessEngineImpl engine, ProcessDefinitionImpl processDefinition, ExecutionImpl parent, String name) {
		this.engine = engine;
		this.processDefinition = processDefinition;
		this.parent = parent;
		this.name = name;
		dbid = engine.nextDbid();
		id = parent == null ? processDefinition.getKey() + "." + dbid : parent.id + "." + (name == null ? String.valueOf(dbid) : name);
		state = parent == null ? ACTIVE_ROOT : ACTIVE_CONCURRENT;
		if (parent != null) parent.executions.add(this);
		engine.executions.put(id, this);
	}

	// 启动流程实例: 先写入变量, 再触发流程 start 事件, 然后从开始节点执行
	public void start(Map<String, ?> variables) {
		engine.sql("insert into AEE_FLOW_HIST_PROCINST (DBID_,ID_,PROCDEFID_,START_,STATE_) values (?,?,?,?,?)", dbid, id, getProcessDefinitionId(), new Timestamp(start), "active");
		if (variables != null) setVariables(variables);
		fire(processDefinition.element, "start");
		activity = processDefinition.getInitial();
		execute();
	}

	private void execute() {
		propagation = 0;
		String type = activity.getType();
		Element element = activity.element;
		try {
			if ("task".equals(type)) {
				TaskImpl task = createTask();
				historyStart(task.getDbid());
				waitForSignal();
			} else if ("state".equals(type)) {
				historyStart(null);
				waitForSignal();
			} else if ("decision".equals(type) && (element.element("handler") != null || element.attribute("expr") != null)) {
				historyStart(null);
				Element handler = element.element("handler");
				take(handler != null ? ((DecisionHandler) newObject(handler)).decide(this) : eval(element.attributeValue("expr")));
			} else if ("custom".equals(type)) {
				historyStart(null);
				((ActivityBehaviour) newObject(element)).execute(this);
			} else if ("fork".equals(type)) {
				fork();
			} else if ("join".equals(type)) {
				join();
			} else if (type.startsWith("end")) {
				getProcessInstance().end("end".equals(type) ? "ended" : type.substring(4), activity.getName());
			} else if (!"start".equals(type)) {
				// Any other type, such as java, script, sub-process or mail, stops here with
				// UnsupportedOperationException, where jBPM 4 runs it.
				throw new UnsupportedOperationException("jBPM stand-in: activity type '" + type + "' of " + activity.getName() + " is not supported");
			}
		} catch (Exception e) {
			throw wrap(e);
		}
		if (propagation == 0) {
			TransitionImpl transition = activity.getDefaultOutgoingTransition();
			if (transition != null) take(transition);
			else end("ended", activity.getName());
		}
	}

	// 离开当前节点: 节点 end 事件, 连线 take 事件, 进入目标节点的 start 事件, 然后执行目标节点
	private void take(TransitionImpl transition) {
		propagation = 2;
		fire(activity.element, "end");
		if (histActivity != 0) {
			long now = System.currentTimeMillis();
			engine.sql("update AEE_FLOW_HIST_ACTINST set END_=?,DURATION_=?,TRANSITION_=? where DBID_=?", new Timestamp(now), now - histStart, transition.getName(), histActivity);
			histActivity = 0;
		}
		fire(transition.element, "take");
		activity = transition.getDestination();
		fire(activity.element, "start");
		execute();
	}

	public void take(String transitionName) {
		TransitionImpl transition = activity.findOutgoingTransition(transitionName);
		if (transition == null) throw new IllegalArgumentException("no transition '" + transitionName + "' from " + activity.getName());
		take(transition);
	}

	public void takeDefaultTransition() {
		TransitionImpl transition = activity.getDefaultOutgoingTransition();
		if (transition == null) throw new IllegalStateException("no default transition from " + activity.getName());
		take(transition);
	}

	public void waitForSignal() {
		propagation = 1;
	}

	// 外部推动: 参数写入变量; 自定义节点交给其 signal, 其它节点删除本执行的待办任务后按名称(无名称取缺省)转出, 无出线则结束
	// 转出失败(如判断取不到出线)时同 jBPM 4 回滚: 留在原节点, 恢复其节点历史与待办任务
	public void signal(String signalName, Map<String, ?> parameters) {
		if (parameters != null) setVariables(parameters);
		if ("custom".equals(activity.getType())) {
			try {
				((ExternalActivityBehaviour) newObject(activity.element)).signal(this, signalName, parameters);
			} catch (Exception e) {
				throw wrap(e);
			}
			return;
		}
		TransitionImpl transition = signalName == null ? activity.getDefaultOutgoingTransition() : activity.findOutgoingTransition(signalName);
		if (transition == null && !activity.getOutgoingTransitions().isEmpty()) throw new IllegalArgumentException("no transition '" + signalName + "' from " + activity.getName());
		List<TaskImpl> tasks = engine.tasksOf(this);
		ActivityImpl from = activity;
		long hist = histActivity, histFrom = histStart;
		for (TaskImpl task : tasks) engine.removeTask(task, "completed", transition == null ? signalName : transition.getName());
		try {
			if (transition == null) end("ended", activity.getName());
			else take(transition);
		} catch (RuntimeException e) {
			activity = from;
			histActivity = hist;
			histStart = histFrom;
			if (hist != 0) engine.sql("delete from AEE_FLOW_HIST_ACTINST where EXECUTION_=? and DBID_>?", id, hist);
			engine.sql("update AEE_FLOW_HIST_ACTINST set END_=null,DURATION_=null,TRANSITION_=null where DBID_=?", hist);
			for (TaskImpl task : tasks) {
				engine.sql("delete from AEE_FLOW_HIST_TASK where DBID_=?", task.getDbid());
				engine.addTask(task);
			}
			throw e;
		}
	}

	// 分支: 每条出线一个并发执行(以连线名命名), 根执行转为 inactive-concurrent-root
	private void fork() {
		List<TransitionImpl> transitions = new ArrayList<TransitionImpl>(activity.getOutgoingTransitions());
		if (transitions.size() == 1) {
			take(transitions.get(0));
			return;
		}
		ExecutionImpl root = ACTIVE_CONCURRENT.equals(state) ? parent : this;
		List<ExecutionImpl> children = new ArrayList<ExecutionImpl>();
		for (TransitionImpl transition : transitions) {
			ExecutionImpl child = new ExecutionImpl(engine, processDefinition, root, transition.getName());
			child.activity = activity;
			children.add(child);
		}
		if (root == this) {
			state = "inactive-concurrent-root";
			activity = null;
			propagation = 1;
		} else {
			end("ended", null);
		}
		for (int i = 0; i < children.size(); i++) {
			if (!children.get(i).ended) children.get(i).take(transitions.get(i));
		}
	}

	// 汇合: 到达的分支转为 inactive-join; 到齐(等于进线数)后结束这些分支, 由根执行(或新分支)沿缺省出线继续
	private void join() {
		if (ACTIVE_ROOT.equals(state)) {
			takeDefaultTransition();
			return;
		}
		state = INACTIVE_JOIN;
		waitForSignal();
		List<ExecutionImpl> joined = new ArrayList<ExecutionImpl>();
		for (ExecutionImpl execution : parent.executions) {
			if (execution.activity == activity && INACTIVE_JOIN.equals(execution.state)) joined.add(execution);
		}
		// This join always waits for as many arrivals as it has incoming transitions and ignores
		// the multiplicity attribute that jBPM 4 honours.
		if (joined.size() != activity.getIncomingTransitions().size()) return;
		for (ExecutionImpl execution : joined) execution.end("ended", null);
		ExecutionImpl outgoing = parent;
		if (parent.executions.isEmpty()) parent.state = ACTIVE_ROOT;
		else outgoing = new ExecutionImpl(engine, processDefinition, parent, null);
		outgoing.activity = activity;
		outgoing.takeDefaultTransition();
	}

	// 结束执行; 流程实例结束时更新历史并触发流程 end 事件(此时变量仍可读), 然后移除
	public void end(String state, String endActivity) {
		this.state = state;
		if (parent == null) {
			long now = System.currentTimeMillis();
			engine.sql("update AEE_FLOW_HIST_PROCINST set STATE_=?,END_=?,DURATION_=?,ENDACTIVITY_=? where DBID_=?", state, new Timestamp(now), now - start, endActivity, dbid);
			fire(processDefinition.element, "end");
		}
		dispose();
	}

	// 移除执行及其分支与待办任务, 变量移入归档表 AEE_FLOW_VARIABLE_
	public void dispose() {
		for (ExecutionImpl execution : new ArrayList<ExecutionImpl>(executions)) execution.dispose();
		for (TaskImpl task : engine.tasksOf(this)) engine.removeTask(task, "obsolete", null);
		ended = true;
		propagation = 2;
		if (parent != null) parent.executions.remove(this);
		engine.executions.remove(id);
		engine.sql("insert into AEE_FLOW_VARIABLE_ select * from AEE_FLOW_VARIABLE where EXECUTION_=?", dbid);
		engine.sql("delete from AEE_FLOW_VARIABLE where EXECUTION_=?", dbid);
	}

	// 任务节点: 任务名取节点名, 办理人及候选人/组可用 #{变量}
	private TaskImpl createTask() {
		Element element = activity.element;
		// Only assignee, candidate-users, candidate-groups and description are read; the swimlane,
		// assignment-handler and notification settings of a jBPM 4 task have no effect here.
		TaskImpl task = new TaskImpl(engine.nextDbid(), activity.getName(), element.elementText("description"), eval(element.attributeValue("assignee")), this);
		for (String kind : new String[] {"candidate-users", "candidate-groups"}) {
			String value = eval(element.attributeValue(kind));
			if (value == null) continue;
			for (String s : value.split(",")) {
				if (s.trim().length() == 0) continue;
				task.getParticipations().add("candidate-users".equals(kind) ? new ParticipationImpl(s.trim(), null, "candidate") : new ParticipationImpl(null, s.trim(), "candidate"));
			}
		}
		engine.addTask(task);
		return task;
	}

	private void historyStart(Long htask) {
		histActivity = engine.nextDbid();
		histStart = System.currentTimeMillis();
		engine.sql("insert into AEE_FLOW_HIST_ACTINST (DBID_,HPROCI_,HTASK_,EXECUTION_,ACTIVITY_NAME_,START_) values (?,?,?,?,?,?)", histActivity, getProcessInstance().dbid, htask, id, activity.getName(), new Timestamp(histStart));
	}

	// 触发事件: <on event="..."> 中的监听器, 以及 <transition> 内直接的监听器
	private void fire(Element element, String event) {
		if (element == null) return;
		List<Object> listeners = new ArrayList<Object>(element.elements("event-listener"));
		for (Object on : element.elements("on")) {
			if (event.equals(((Element) on).attributeValue("event"))) listeners.addAll(((Element) on).elements("event-listener"));
		}
		try {
			for (Object listener : listeners) ((EventListener) newObject((Element) listener)).notify(this);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	// 按 class 属性创建对象, <field name="X"><string value="v"/></field> 的值写入同名字段
	private static Object newObject(Element element) throws Exception {
		// jBPM 4 converts injected field values by the child element's kind (string, int, long,
		// object and others); this stub always writes the first child's value attribute as a
		// String, so a field of any other type fails in Field.set.
		Object object = Class.forName(element.attributeValue("class")).newInstance();
		for (Object o : element.elements("field")) {
			Element field = (Element) o;
			Field f = field(object.getClass(), field.attributeValue("name"));
			f.setAccessible(true);
			f.set(object, ((Element) field.elements().get(0)).attributeValue("value"));
		}
		return object;
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		try {
			return type.getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			if (type.getSuperclass() == null) throw e;
			return field(type.getSuperclass(), name);
		}
	}

	// #{变量} 换成变量值
	private String eval(String expression) {
		if (expression == null) return null;
		Matcher m = EXPRESSION.matcher(expression);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Object value = getVariable(m.group(1).trim());
			m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value.toString()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static RuntimeException wrap(Exception e) {
		return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
	}

	public Object getVariable(String key) {
		return variables.containsKey(key) || parent == null ? variables.get(key) : parent.getVariable(key);
	}

	// 变量写在已有该变量的执行(自身或上级)上, 都没有时建在本执行上; 同时写 AEE_FLOW_VARIABLE
	public void setVariable(String key, Object value) {
		ExecutionImpl owner = this;
		while (!owner.variables.containsKey(key) && owner.parent != null) owner = owner.parent;
		if (!owner.variables.containsKey(key)) owner = this;
		String text = value == null ? null : value.toString();
		if (owner.variables.containsKey(key)) engine.sql("update AEE_FLOW_VARIABLE set STRING_VALUE_=? where EXECUTION_=? and KEY_=?", text, owner.dbid, key);
		else engine.sql("insert into AEE_FLOW_VARIABLE (EXECUTION_,KEY_,STRING_VALUE_) values (?,?,?)", owner.dbid, key, text);
		owner.variables.put(key, value);
	}

	public void setVariables(Map<String, ?> variables) {
		for (Map.Entry<String, ?> variable : variables.entrySet()) setVariable(variable.getKey(), variable.getValue());
	}

	public ExecutionImpl findActiveExecutionIn(String activityName) {
		if (activity != null && activity.getName().equals(activityName) && isActive()) return this;
		for (ExecutionImpl execution : executions) {
			ExecutionImpl found = execution.findActiveExecutionIn(activityName);
			if (found != null) return found;
		}
		return null;
	}

	public Set<String> findActiveActivityNames() {
		Set<String> names = new LinkedHashSet<String>();
		if (activity != null && isActive()) names.add(activity.getName());
		for (ExecutionImpl execution : executions) names.addAll(execution.findActiveActivityNames());
		return names;
	}

	private boolean isActive() {
		return ACTIVE_ROOT.equals(state) || ACTIVE_CONCURRENT.equals(state);
	}

	public boolean isActive(String activityName) {
		return findActiveExecutionIn(activityName) != null;
	}

	public boolean isEnded() {
		return ended;
	}

	// 所属部署被暂停时实例即暂停
	public boolean isSuspended() {
		return engine.isSuspended(processDefinition.getDeploymentId());
	}

	public String getId() {
		return id;
	}

	public long getDbid() {
		return dbid;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}

	public String getProcessDefinitionId() {
		return processDefinition.getId();
	}

	public ProcessDefinitionImpl getProcessDefinition() {
		return processDefinition;
	}

	public ActivityImpl getActivity() {
		return activity;
	}

	public ExecutionImpl getParent() {
		return parent;
	}

	public ExecutionImpl getProcessInstance() {
		return parent == null ? this : parent.getProcessInstance();
	}
}
