/*
 * Initializes vote counters in RESULTS for a fixed user list, stores them and waits; signal then
 * leaves through the named transition, or the default one when the name is null or empty.
 */
package com.velvora.flow.custom;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.StringUtil;

import java.util.Map;

import org.jbpm.api.activity.ActivityExecution;
import org.jbpm.api.activity.ExternalActivityBehaviour;

public class CounterSign implements ExternalActivityBehaviour{
	
	private static final long serialVersionUID = 1L;

	public void execute(ActivityExecution activityExecution) throws Exception {
		ResultObject oPARAMS = new ResultObject(activityExecution.getVariable("PARAMS")+"");
		ResultObject oRESULTS = new ResultObject(activityExecution.getVariable("RESULTS")+"");
		// The list is wrapped in commas, the same form used for FLOW_OWNER and VOTE.USERLIST
		// elsewhere.
		String sOnwer = ",test,test2,test3,";
		oRESULTS.setResult("VOTE.USERLIST", sOnwer);
		oRESULTS.setResult("VOTE.USERVOTE", sOnwer);
		String aUser[] = StringUtil.split(sOnwer, ",");
		// VOTE.COUNT is the length of the split array, so it depends on how StringUtil.split
		// treats the empty ends of the wrapped list.
		oRESULTS.setResult("VOTE.COUNT", aUser.length+"");
		oRESULTS.setResult("VOTE.VOTECOUNT", "0");
		oRESULTS.setResult("VOTE.OKCOUNT", "0");
		oRESULTS.setResult("VOTE.NOCOUNT", "0");
		oRESULTS.setResult("VOTE.RESULT", "");
		activityExecution.setVariable("RESULTS", oRESULTS+""); 
		activityExecution.waitForSignal();
	}	
	
	public void signal(ActivityExecution activityExecution, String signalName,
			Map<String, ?> parms) throws Exception {

		if(signalName!=null&&!signalName.equals(""))
			activityExecution.take(signalName);
		else
			activityExecution.takeDefaultTransition();		
	}	
}
