// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.pvm.internal.task;

import org.jbpm.api.task.Participation;

public class ParticipationImpl implements Participation {

	private final String userId, groupId, type;

	public ParticipationImpl(String userId, String groupId, String type) {
		this.userId = userId;
		this.groupId = groupId;
		this.type = type;
	}

	public String toString() {
		return "Participation(" + type + "," + (userId != null ? "user:" + userId : "group:" + groupId) + ")";
	}

	public boolean equals(Object o) {
		return o instanceof ParticipationImpl && o.toString().equals(toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}
}
