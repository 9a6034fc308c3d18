// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.api;

import java.util.Set;

public interface Execution {

	String getId();

	String getName();

	String getProcessDefinitionId();

	String getState();

	boolean isActive(String activityName);

	boolean isEnded();

	boolean isSuspended();

	Execution findActiveExecutionIn(String activityName);

	Set<String> findActiveActivityNames();
}
