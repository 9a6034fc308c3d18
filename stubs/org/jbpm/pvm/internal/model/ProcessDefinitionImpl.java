// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.pvm.internal.model;

import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Element;
import org.jbpm.api.ProcessDefinition;

public class ProcessDefinitionImpl implements ProcessDefinition {

	final Element element;	// jPDL 的 <process>
	private final String key, deploymentId;
	private final int version;
	private final Map<String, ActivityImpl> activities = new LinkedHashMap<String, ActivityImpl>();
	private ActivityImpl initial;

	// 解析 jPDL 4 (无命名空间): <process> 下带 name 的元素为节点, 其中的 <transition> 为出线
	public ProcessDefinitionImpl(Element element, String key, int version, String deploymentId) {
		this.element = element;
		this.key = key;
		this.version = version;
		this.deploymentId = deploymentId;
		for (Object o : element.elements()) {
			Element node = (Element) o;
			// Swimlane definitions are skipped, so unlike jBPM 4 no task can be assigned through a
			// swimlane.
			if (node.attribute("name") == null || "swimlane".equals(node.getName())) continue;
			ActivityImpl activity = new ActivityImpl(node);
			activities.put(activity.getName(), activity);
			if (initial == null && "start".equals(node.getName())) initial = activity;
		}
		for (ActivityImpl activity : activities.values()) {
			for (Object o : activity.element.elements("transition")) {
				Element node = (Element) o;
				ActivityImpl destination = activities.get(node.attributeValue("to"));
				if (destination == null) throw new IllegalArgumentException(getName() + ": transition to unknown activity '" + node.attributeValue("to") + "' in " + activity.getName());
				TransitionImpl transition = new TransitionImpl(node);
				transition.setName(node.attributeValue("name"));
				transition.setDestination(destination);
				activity.addOutgoingTransition(transition);
				destination.incoming.add(transition);
			}
		}
	}

	public String getId() {
		return key + "-" + version;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return element.attributeValue("name");
	}

	public String getDescription() {
		return element.elementText("description");
	}

	public int getVersion() {
		return version;
	}

	public String getDeploymentId() {
		return deploymentId;
	}

	public ActivityImpl getInitial() {
		return initial;
	}

	public ActivityImpl getActivity(String activityName) {
		return activities.get(activityName);
	}

	public ActivityImpl findActivity(String activityName) {
		return activities.get(activityName);
	}
}
