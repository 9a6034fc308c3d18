/*
 * Runs a jBPM wait-state activity that creates one parent task for the current activity and one
 * subtask per owner listed in the PARAMS key FLOW.OWNER, then waits. Each call to signal completes
 * the subtask whose assignee equals the "username" parameter. When the subtask list read at the
 * start of that call is null or holds one entry, it also completes the parent task and leaves
 * through a transition. The execution variables PARAMS, RESULTS, OBJECTS and FLOW are copied as
 * strings into each subtask. execute must run first, because signal takes the first task of the
 * process instance as the parent.
 */
package com.velvora.flow.custom;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jbpm.api.Configuration;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.TaskService;
import org.jbpm.api.activity.ActivityExecution;
import org.jbpm.api.activity.ExternalActivityBehaviour;
import org.jbpm.api.model.Transition;
import org.jbpm.api.task.Task;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.history.HistoryEvent;
import org.jbpm.pvm.internal.history.events.TaskActivityStart;
import org.jbpm.pvm.internal.model.ActivityImpl;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.session.DbSession;
import org.jbpm.pvm.internal.task.TaskImpl;

public class CopyOfCounterSign implements ExternalActivityBehaviour {
	private static final long serialVersionUID = 1L;

	
	public void execute(ActivityExecution activityExecution) throws Exception {
		// Concatenating with "" turns a missing PARAMS variable into the text "null" rather than a
		// null reference.
		ResultObject oPARAMS = new ResultObject(activityExecution.getVariable("PARAMS")+"");
		String sOnwer = oPARAMS.get("FLOW.OWNER","");
		System.out.println("sOnwer="+sOnwer);
		ExecutionImpl executionimpl = (ExecutionImpl)activityExecution;
		DbSession dbsession = (DbSession)EnvironmentImpl.getFromCurrent(DbSession.class);
		TaskImpl taskimpl = dbsession.createTask();
		String sName = activityExecution.getActivityName();
		String sTitle = oPARAMS.get("FLOW.STATENAME","");
		
		taskimpl.setName(sName);
		taskimpl.setActivityName(sName);
		taskimpl.setDescription(sTitle);
		taskimpl.setExecution(executionimpl);
		taskimpl.setProcessInstance(executionimpl.getProcessInstance());
		// Neither the parent task nor the subtasks signal the execution when completed; signal
		// below does the moving.
		taskimpl.setSignalling(false);
		taskimpl.setExecutionDbid(executionimpl.getDbid());
		dbsession.save(taskimpl);
		HistoryEvent.fire(new TaskActivityStart(taskimpl), executionimpl);	
		
		// Each element of the split owner string yields one subtask named from the activity name,
		// "-" and the owner, so the activity "Review" with owners a and b gives "Review-a" and
		// "Review-b".
		String aOwner[] = StringUtil.split(sOnwer, ",");
		for(int i=0;i<aOwner.length;i++){
			TaskImpl subtaskimpl = taskimpl.createSubTask();
			subtaskimpl.setAssignee(aOwner[i]);
			subtaskimpl.setName(sName+"-"+aOwner[i]);
			subtaskimpl.setActivityName(sName+"-"+aOwner[i]);
			subtaskimpl.setDescription(sTitle+"-"+aOwner[i]);
			subtaskimpl.setSignalling(false);
			subtaskimpl.setExecutionDbid(executionimpl.getDbid());
			subtaskimpl.createVariable("PARAMS", oPARAMS+"");
			subtaskimpl.createVariable("RESULTS", activityExecution.getVariable("RESULTS")+""); 
			subtaskimpl.createVariable("OBJECTS", activityExecution.getVariable("OBJECTS")+""); 
			subtaskimpl.createVariable("FLOW", activityExecution.getVariable("FLOW")+""); 
			// oPARAMS is changed inside the loop after the subtask's PARAMS copy is made, so the
			// first subtask's PARAMS lacks these two keys while later subtasks' PARAMS already
			// carry them.
			oPARAMS.setResult("FLOW.TASKTYPE", "CounterSign");
			oPARAMS.setResult("FLOW.ANSWER", "");
			subtaskimpl.createVariable("TASK", oPARAMS+"");
			dbsession.save(subtaskimpl);
			HistoryEvent.fire(new TaskActivityStart(subtaskimpl), executionimpl);			
		}	
		executionimpl.waitForSignal();
	}	
	@SuppressWarnings("deprecation")
	public void signal(ActivityExecution activityExecution, String signalName,
			Map<String, ?> parms) throws Exception {
		ExecutionImpl executionImpl = (ExecutionImpl) activityExecution;		
		ProcessInstance pi = executionImpl.getProcessInstance();
		TaskService taskService = Configuration.getProcessEngine().getTaskService();
        ActivityImpl activity = executionImpl.getActivity();
		// tasks.get(0) is taken to be the parent task; an empty result throws here.
		List<Task> tasks = taskService.createTaskQuery().processInstanceId(pi.getId()).list();
		List<Task> subTask_list = taskService.getSubTasks(tasks.get(0).getId());
        Iterator<Task> iter = subTask_list.iterator();
        while(iter.hasNext()){
        	Task subtask = iter.next();
	        // parms must be non-null and hold "username", or this comparison throws; every subtask
	        // assigned to that user is completed.
	        if(parms.get("username").equals(subtask.getAssignee())){
	        	taskService.completeTask(subtask.getId());
	        }        	
        }
        // The check uses the list size from before this call's completion, so size 1 means the
        // last remaining subtask was just handled.
        if(subTask_list==null||subTask_list.size()==1){
	        Transition transition = null;
	        // With no signal name, or "completed" and exactly one outgoing transition, the first
	        // transition is used; otherwise the transition is looked up by the signal name.
	        if(signalName==null||("completed".equals(signalName)&&activity.getOutgoingTransitions()!=null&&activity.getOutgoingTransitions().size()==1)){
	        	transition=(Transition)activity.getOutgoingTransitions().get(0);
	        }else{
	        	transition= activity.findOutgoingTransition(signalName);
	        }  
	        taskService.completeTask(tasks.get(0).getId());
	        executionImpl.take(((Transition)transition).getName());
        }else
    		executionImpl.waitForSignal();	
	}
}
