// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.pvm.internal.model;

import org.dom4j.Element;
import org.jbpm.api.model.Transition;

public class TransitionImpl implements Transition {

	final Element element;	// jPDL 中的 <transition>, 运行时新建的连线为 null
	private String name;
	ActivityImpl source;
	private ActivityImpl destination;

	TransitionImpl(Element element) {
		this.element = element;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ActivityImpl getSource() {
		return source;
	}

	public ActivityImpl getDestination() {
		return destination;
	}

	public void setDestination(ActivityImpl destination) {
		this.destination = destination;
	}
}
