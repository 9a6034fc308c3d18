/*
 * Reads total and free physical memory and system CPU load from the platform
 * OperatingSystemMXBean. It copies them into a new MonitorInfoBean on each call, with memory
 * divided by 1024 and load multiplied by 100.
 */
package com.velvora.core.util;

import java.lang.management.ManagementFactory;

import com.sun.management.OperatingSystemMXBean;

//服务器运行状态监控，数值取自JVM
public class MonitorServiceImpl {

	public MonitorInfoBean getMonitorInfoBean() {
		// The cast needs the running JVM's bean to implement the com.sun.management interface.
		// Otherwise it throws ClassCastException.
		OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		MonitorInfoBean bean = new MonitorInfoBean();
		bean.totalPhysicalMemory = os.getTotalPhysicalMemorySize() / 1024;
		bean.freePhysicalMemory = os.getFreePhysicalMemorySize() / 1024;
		bean.cpuRatio = os.getSystemCpuLoad() * 100;
		return bean;
	}

	//监控信息：内存单位KB，CPU使用率为百分比(取不到时为负数)
	public static class MonitorInfoBean {
		public long totalPhysicalMemory;
		public long freePhysicalMemory;
		public double cpuRatio;
	}
}
