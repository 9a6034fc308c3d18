// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.api.activity;

import org.jbpm.api.model.OpenExecution;

public interface ActivityExecution extends OpenExecution {

	void waitForSignal();

	void take(String transitionName);

	void takeDefaultTransition();
}
