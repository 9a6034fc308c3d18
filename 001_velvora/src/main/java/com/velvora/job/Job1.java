/*
 * Quartz job that does nothing but log its job detail's full name and the current time each time
 * the scheduler fires it.
 */
package com.velvora.job;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * RSCONFIG.createScheduler每分钟触发的系统任务
 */
public class Job1 implements Job {
	Log log = LogFactory.getLog(Job1.class);

	public void execute(JobExecutionContext context) throws JobExecutionException {
		log.info(context.getJobDetail().getFullName() + " 执行于: " + new Date());
	}
}
