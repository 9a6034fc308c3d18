// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.api.activity;

import java.util.Map;

public interface ExternalActivityBehaviour extends ActivityBehaviour {

	void signal(ActivityExecution execution, String signalName, Map<String, ?> parameters) throws Exception;
}
