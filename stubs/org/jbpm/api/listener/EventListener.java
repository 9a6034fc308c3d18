// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.api.listener;

import java.io.Serializable;

public interface EventListener extends Serializable {

	void notify(EventListenerExecution execution) throws Exception;
}
