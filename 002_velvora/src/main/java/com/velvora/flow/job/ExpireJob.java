/*
 * Quartz job that scans every open task and runs that task's expiry script when the task's
 * FLOW.EXPIRETIME equals the current minute. For each task it reads the named process variables,
 * parses PARAMS, and passes the variables to FlowServiceImpl.execFlowTask with the script name
 * ActivityExpire_<task name>.js.
 */
package com.velvora.flow.job;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;
import com.velvora.flow.FlowEngine;
import com.velvora.flow.FlowServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jbpm.api.TaskService;
import org.jbpm.api.task.Task;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class ExpireJob implements Job{

	Log log = LogFactory.getLog(ExpireJob.class);

	@Override
	public void execute(JobExecutionContext JEC) throws JobExecutionException {
		// The match is an exact string comparison at minute precision, so a stored time must use
		// the same "yyyy-MM-dd HH:mm" form. An expiry minute in which the job does not run is
		// never matched.
		String dateText = DateUtil.getNowTime("yyyy-MM-dd HH:mm");
		try {
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			/**执行中任务列表*/
			List<Task> list = taskService.createTaskQuery().list();
			
			/**流程数据*/
			Map params = new HashMap();
			// Only the key set is used, as the list of variable names to fetch. The values here
			// are never read.
			params.put("OBJECTS", "{}");
			params.put("FLOW", "{}");
			params.put("PARAMS", "{}");
			params.put("RESULTS", "{}");
			params.put("FLOW_OWNER", "");
			
			for(Task tmpTask : list){
				// Each task has its own try block, so one failing task is logged and the loop
				// continues with the rest.
				try {
				Map values = taskService.getVariables(tmpTask.getId(),params.keySet());
				ResultObject flowData = new ResultObject(""+values.get("PARAMS"));
				String vDate = flowData.getResult("FLOW.EXPIRETIME", "");
				String vAppId = flowData.getResult("FLOW.APPID", "");
				// Tasks with an empty EXPIRETIME are skipped.
				if(vDate!=null && !vDate.equals("")){
					if(dateText.equals(vDate)){
						/**执行超时处理*/
						FlowServiceImpl.execFlowTask(vAppId, values, "ActivityExpire_"+tmpTask.getName()+".js");
					}
				}
				} catch (Exception e) {
					log.error("ExpireJob task " + tmpTask.getId() + " failed", e);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}

}
