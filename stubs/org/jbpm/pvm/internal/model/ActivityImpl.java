// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.pvm.internal.model;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.jbpm.api.model.Activity;
import org.jbpm.api.model.ActivityCoordinates;
import org.jbpm.api.model.Transition;

public class ActivityImpl implements Activity {

	final Element element;	// jPDL 中的节点, 元素名即节点类型
	private final String name;
	private final List<TransitionImpl> outgoing = new ArrayList<TransitionImpl>();
	final List<TransitionImpl> incoming = new ArrayList<TransitionImpl>();

	ActivityImpl(Element element) {
		this.element = element;
		name = element.attributeValue("name");
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return element.getName();
	}

	// 出线列表本身, 修改即改变流程定义
	public List<TransitionImpl> getOutgoingTransitions() {
		return outgoing;
	}

	public List<TransitionImpl> getIncomingTransitions() {
		return incoming;
	}

	// 缺省出线为第一条
	public TransitionImpl getDefaultOutgoingTransition() {
		return outgoing.isEmpty() ? null : outgoing.get(0);
	}

	public TransitionImpl findOutgoingTransition(String transitionName) {
		for (TransitionImpl transition : outgoing) {
			if (transitionName == null ? transition.getName() == null : transitionName.equals(transition.getName())) return transition;
		}
		return null;
	}

	public TransitionImpl getOutgoingTransition(String transitionName) {
		return findOutgoingTransition(transitionName);
	}

	public TransitionImpl createOutgoingTransition() {
		TransitionImpl transition = new TransitionImpl(null);
		addOutgoingTransition(transition);
		return transition;
	}

	public Transition addOutgoingTransition(TransitionImpl transition) {
		transition.source = this;
		outgoing.add(transition);
		return transition;
	}

	public boolean removeOutgoingTransition(TransitionImpl transition) {
		return outgoing.remove(transition);
	}

	// 坐标取自 g="x,y,宽,高"
	public ActivityCoordinates getCoordinates() {
		// Without a g attribute this throws NullPointerException; jBPM 4 returns null coordinates
		// for such an activity.
		final String[] g = element.attributeValue("g").split(",");
		return new ActivityCoordinates() {
			public int getX() {
				return Integer.parseInt(g[0].trim());
			}

			public int getY() {
				return Integer.parseInt(g[1].trim());
			}

			public int getWidth() {
				return Integer.parseInt(g[2].trim());
			}

			public int getHeight() {
				return Integer.parseInt(g[3].trim());
			}
		};
	}

	public String getForm() {
		return element.attributeValue("form");
	}
}
