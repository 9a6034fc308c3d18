/*
 * Quartz job that adds the current CPU and physical-memory usage to two rolling 60-slot histories
 * kept in SocketServer.CPUState and SocketServer.MEMState. Each history is a '|'-joined string of
 * "HH:mm@percent" entries, with "@" marking empty slots.
 */
package com.velvora.socket;

import com.velvora.core.util.DateUtil;
import com.velvora.core.util.MonitorServiceImpl;
import com.velvora.core.util.StringUtil;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
  * <p>Title: SocketMonitor</p>
  * <Description>Socket服务器监控</Description>
  */
public class SocketMonitor implements Job 
{
	/**
	  * 程序入口
	  */
	public void execute(JobExecutionContext context) throws JobExecutionException 
	{
		try
		{
			MonitorServiceImpl monitor = new MonitorServiceImpl();
			MonitorServiceImpl.MonitorInfoBean bean = monitor.getMonitorInfoBean();
			
			String sDateTime = DateUtil.getNowTime("HH:mm") + "@" + Math.round(bean.cpuRatio);
			String cpuRatio = SocketServer.CPUState;
			String[] stateArray = new String[60];
			for(int k = 0; k < 60; k++)
			{
				stateArray[k] = "@";
			}
			
			int i = 0;
			String[] CPUArray = StringUtil.split(cpuRatio,"|");
			// Old entries move one slot toward the front and slot 59 takes the new reading; for an
			// old state "a|b|c" the new state is "b|c|@|…|@|now", and a full 60-entry state drops
			// its oldest entry.
			for(i = 0; i < 60; i++)
			{
				if(CPUArray.length > i + 1)
				{
					stateArray[i] = CPUArray[i + 1];
				}
			}
			stateArray[59] = sDateTime;
			
			String sResult = "";
			for(i = 0; i < 60; i++)
			{
				sResult += "|" + stateArray[i];
			}
			SocketServer.CPUState = sResult.substring(1);

			// Used memory as a rounded percentage of total; 8000 total with 2000 free gives 75.
			sDateTime = DateUtil.getNowTime("HH:mm") + "@" + Math.round((bean.totalPhysicalMemory - bean.freePhysicalMemory) * 100.0 / bean.totalPhysicalMemory);
			cpuRatio = SocketServer.MEMState;
			stateArray = new String[60];
			for(int k = 0; k < 60; k++)
			{
				stateArray[k] = "@";
			}
			
			CPUArray = StringUtil.split(cpuRatio,"|");
			for(i = 0; i < 60; i++)
			{
				if(CPUArray.length > i + 1)
				{
					stateArray[i] = CPUArray[i + 1];
				}
			}
			stateArray[59] = sDateTime;
			
			sResult = "";
			for(i = 0; i < 60; i++)
			{
				sResult += "|" + stateArray[i];
			}
			SocketServer.MEMState = sResult.substring(1);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
