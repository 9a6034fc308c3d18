// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.api.activity;

import java.io.Serializable;

public interface ActivityBehaviour extends Serializable {

	void execute(ActivityExecution execution) throws Exception;
}
