// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.api;

import org.jbpm.pvm.internal.processengine.ProcessEngineImpl;

public class Configuration {

	// 部署、实例与任务保存在内存中(相当于 jBPM 的数据库), 再次构建引擎时沿用同一份状态
	private static ProcessEngineImpl processEngine;

	private Object hibernateSessionFactory;

	// 引擎通过此 Hibernate SessionFactory 的连接写入 AEE_FLOW_* 表; 为 null 时只在内存中运行
	public Configuration setHibernateSessionFactory(Object hibernateSessionFactory) {
		this.hibernateSessionFactory = hibernateSessionFactory;
		return this;
	}

	public ProcessEngine buildProcessEngine() {
		// Reuses one engine; jBPM builds new ones.
		if (processEngine == null) processEngine = new ProcessEngineImpl();
		processEngine.setHibernateSessionFactory(hibernateSessionFactory);
		return processEngine;
	}
}
