/*
 * Quartz job that calls TradeEngine.batChCalcCredit on each firing and prints its result;
 * exceptions are printed, not rethrown.
 */
package com.velvora.socket;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class BatchJob implements Job {
	public BatchJob() {}
	
	public void execute(JobExecutionContext context) throws JobExecutionException {
		try {
			System.out.println(TradeEngine.batChCalcCredit());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
