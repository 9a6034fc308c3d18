/*
 * Quartz job that runs TradeEngine.tradeReloadConfig and prints its result. Failures are printed
 * and swallowed, so the scheduler never receives an exception.
 */
package com.velvora.socket;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

// 每日重新加载币种、汇率、产品定义(同 reloadConfig 交易)
public class ReloadJob implements Job {
	public ReloadJob() {}
	
	public void execute(JobExecutionContext context) throws JobExecutionException {
		try {
			System.out.println(TradeEngine.tradeReloadConfig());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
