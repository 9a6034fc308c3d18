/*
 * Runs as a Quartz job that reads the PARAMS of every task and, when its FLOW.EXPIRETIME text
 * equals the current minute, runs the script "ActivityExpire_" plus the task name plus ".js" for
 * the task's FLOW.APPID. Because matching is exact string equality, a task fires only if the job
 * runs during that minute.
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
import org.jbpm.api.TaskQuery;
import org.jbpm.api.TaskService;
import org.jbpm.api.task.Task;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class ExpireJob implements Job {
	Log log = LogFactory.getLog(ExpireJob.class);
	public void execute(JobExecutionContext context) throws JobExecutionException {  
        // The minute-precision format must match the text stored in FLOW.EXPIRETIME for the
        // equality test below to succeed.
        String sDate = DateUtil.getNowTime("yyyy-MM-dd HH:mm");  
		try {
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			TaskQuery taskQuery = taskService.createTaskQuery();
			List<Task> list = taskQuery.list();
			// Only the key set of this map is used, to name the variables fetched for each task.
			Map map = new HashMap();
			map.put("OBJECTS",  "{}");
			map.put("FLOW", "{}");
			map.put("PARAMS", "{}");
			map.put("RESULTS", "{}");
			map.put("FLOW_OWNER","");
			for(Task nd:list){
				// A failure on one task is logged and the loop goes on to the next task.
				try{
				Map map2 = taskService.getVariables(nd.getId(), map.keySet());
				ResultObject oPARAMS = new ResultObject(map2.get("PARAMS")+"");
				String sExpireTime = oPARAMS.getResult("FLOW.EXPIRETIME", "");
				String sAppID = oPARAMS.getResult("FLOW.APPID", "");
				if(sExpireTime!=null&&!sExpireTime.equals("")){
					if(sDate.equals(sExpireTime)){
						FlowServiceImpl.execFlowTask(sAppID,map2,"ActivityExpire_"+nd.getName()+".js");
					}
				}
				}catch(Exception e){log.error("Expire task failed: "+nd.getId(), e);}
			}
			
		}catch(Exception e){e.printStackTrace();}	
    }  	
}
