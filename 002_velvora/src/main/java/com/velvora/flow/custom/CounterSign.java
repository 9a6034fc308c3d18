/*
 * Counter-sign wait state: on entry it seeds the vote keys in the RESULTS process variable, then
 * holds the execution until an external signal chooses the outgoing transition.
 */
package com.velvora.flow.custom;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.StringUtil;

import java.util.Map;

import org.jbpm.api.activity.ActivityExecution;
import org.jbpm.api.activity.ExternalActivityBehaviour;

public class CounterSign implements ExternalActivityBehaviour {

	private static final long serialVersionUID = 1L;

	@Override
	public void execute(ActivityExecution actionExceution) throws Exception {
		
		ResultObject params = new ResultObject(""+actionExceution.getVariable("PARAMS"));
		ResultObject results = new ResultObject(""+actionExceution.getVariable("RESULTS"));
		
		/**获取会签用户*/
		String vDefau = ",test,test2,test3,";
		// USERLIST and USERVOTE both start from the same fixed comma-delimited list.
		results.setResult("VOTE.USERLIST", vDefau);
		results.setResult("VOTE.USERVOTE", vDefau);
		/**获取会签总数*/
		String[] v = StringUtil.split(vDefau, ",");
		// COUNT is the number of tokens StringUtil.split returns, stored as a string like the
		// other vote values.
		results.setResult("VOTE.COUNT", ""+v.length);
		/**初始化*/
		results.setResult("VOTE.VOTECOUNT", "0");
		results.setResult("VOTE.OKCOUNT", "0");
		results.setResult("VOTE.NOCOUNT", "0");
		results.setResult("VOTE.RESULT", "");
		
		// RESULTS is stored as a string, so the updated object must be written back or the vote
		// keys are lost.
		actionExceution.setVariable("RESULTS", ""+results);
		
		// Execution pauses here and resumes only through signal below.
		actionExceution.waitForSignal();
	}

	@Override
	public void signal(ActivityExecution activityInstance, String trantionName,
			Map<String, ?> parameters) throws Exception {
		// A null or empty transition name falls back to the default transition.
		if(trantionName!=null && !trantionName.equals("")){
			activityInstance.take(trantionName);
		}else{
			activityInstance.takeDefaultTransition();
		}
	}

}
