// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.pvm.internal.env;

public interface EnvironmentFactory {

	EnvironmentImpl openEnvironment();
}
