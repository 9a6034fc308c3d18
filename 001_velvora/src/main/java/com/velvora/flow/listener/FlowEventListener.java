/*
 * Handles a process event for one element whose ID, Title, Kind, Type and MileStone fields are set
 * on the listener; subclasses set Kind before calling notify. It creates the FLOW variable on
 * first use and stamps creator and closer data for flow start and end. It then runs the deployment
 * script "Activity" plus Type plus "_" plus ID plus ".js", if present, with FLOW, PARAMS and
 * RESULTS as inputs. OBJECTS and RESULTS are stored back and PARAMS is taken from the script's
 * result. Kind-specific bookkeeping then updates PARAMS, which is written back last.
 */
package com.velvora.flow.listener;

import com.velvora.core.json.JSONObject;
import com.velvora.core.object.DataObject;
import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.core.xml.XmlDocument;
import com.velvora.flow.FlowEngine;
import com.velvora.flow.FlowServiceImpl;

import java.io.InputStream;
import java.util.Date;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;
import org.jbpm.api.ProcessDefinition;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.RepositoryService;
import org.jbpm.api.listener.EventListener;
import org.jbpm.api.listener.EventListenerExecution;

public class FlowEventListener implements EventListener{
	public String ID;
	public String Title;
	public String Kind;
	public String Type;
	public String Message;
	public String MileStone;
	public String Remark;
	protected final Log log = LogFactory.getLog(getClass());	

	public void notify(EventListenerExecution execution) throws Exception { 
		try{
			System.out.println(Title+"["+ID+"] "+Kind+" "+Type+"");			
			
			RepositoryService repositoryService= FlowEngine.processEngine.getRepositoryService();
			
		    ProcessInstance processInstance = execution.getProcessInstance();
		    String processDefinitionId = processInstance.getProcessDefinitionId();
		    ProcessDefinition processDefinition=repositoryService.createProcessDefinitionQuery().processDefinitionId(processDefinitionId).uniqueResult();		
		    String sDate = DateUtil.getNowTime();
			// The null check below lets elements without a script skip the script step.
			InputStream is= repositoryService.getResourceAsStream(processDefinition.getDeploymentId(),"Activity"+Type+"_"+ID+".js");  
			
			ResultObject oPARAMS = new ResultObject(execution.getVariable("PARAMS")+"");	
			String FLOW = (String)execution.getVariable("FLOW");
			ResultObject oFLOW = null;
			// FLOW is built once from the definition and instance descriptions and stored at once,
			// so later events reuse it.
			if(FLOW==null){
				oFLOW =	new ResultObject("{FLOWDEFINITION:"+FlowServiceImpl.getFlowDefinition(processDefinition)+",FLOWINSTANCE:"+FlowServiceImpl.getFlowInstance(processInstance)+"}");
				execution.setVariable("FLOW", oFLOW+"");
			}else{
				oFLOW = new ResultObject(FLOW);
			}
			if("Flow".equals(Kind)){
				if("Start".equals(Type)){
					oFLOW.setResult("CREATER",  oPARAMS.getResult("FLOW.NEXTOWNER", ""));
					oFLOW.setResult("CREATETIME",  sDate);
				}else if("End".equals(Type)){
					oFLOW.setResult("CLOSER",  oPARAMS.getResult("FLOW.OWNER", ""));
					oFLOW.setResult("CLOSETIME",  sDate);
				}
				// FLOW is only stored again for Kind "Flow"; the script receives oFLOW in every
				// case.
				execution.setVariable("FLOW", oFLOW+"");
			}			
			if(is!=null){ 	        	
		        String sScript = CommonUtil.convertStreamToString(is);
		        if(sScript!=null && !sScript.equals("")){
			        DataObject dataObject = new DataObject();
			        dataObject.BOM = new JSONObject(execution.getVariable("OBJECTS")+"");
			        // The script sees the current values through assignments prepended to it, for
			        // example FLOW={...}; followed by PARAMS and RESULTS.
			        dataObject.ParamScript = "FLOW="+oFLOW+";\n";
			        dataObject.ParamScript+= "PARAMS="+oPARAMS+";\n";
			        dataObject.ParamScript+= "RESULTS="+execution.getVariable("RESULTS")+";\n";
			        dataObject.execScript(sScript).toString();
			        execution.setVariable("OBJECTS",dataObject.getJSON("OBJECTS")+"");
			        execution.setVariable("RESULTS",dataObject.getJSON("RESULTS")+"");	
			        // PARAMS is replaced by the script's version, so script edits reach the
			        // bookkeeping below and the final write.
			        oPARAMS = new ResultObject(dataObject.getJSON("PARAMS")+"");
		        }				
			}
			// A transition moves the current transition into the LAST fields, records its own ID
			// and Title, and clears NEXTTRANSITION.
			if("Transition".equals(Kind)){
				oPARAMS.setResult("FLOW.LASTTRANSITION",oPARAMS.getResult("FLOW.TRANSITION",""));
				oPARAMS.setResult("FLOW.LASTTRANSITIONNAME",oPARAMS.getResult("FLOW.TRANSITIONNAME",""));
				oPARAMS.setResult("FLOW.TRANSITION",ID);
				oPARAMS.setResult("FLOW.TRANSITIONNAME",Title);
				oPARAMS.setResult("FLOW.NEXTTRANSITION","");
			}else if("Task".equals(Kind)||"CounterSign".equals(Kind)){
				// On task start the current state, owner, group and time move into the LAST
				// fields, and NEXTOWNER and NEXTGROUP become the new OWNER and GROUP.
				if("Start".equals(Type)){
					String sOwner = oPARAMS.getResult("FLOW.NEXTOWNER", "");			
					String sGroup = oPARAMS.getResult("FLOW.NEXTGROUP", "");
					oPARAMS.setResult("FLOW.LASTSTATE",oPARAMS.getResult("FLOW.STATE",""));
					oPARAMS.setResult("FLOW.LASTSTATENAME",oPARAMS.getResult("FLOW.STATENAME",""));
					oPARAMS.setResult("FLOW.LASTMILESTONE",oPARAMS.getResult("FLOW.MILESTONE",""));
					oPARAMS.setResult("FLOW.LASTOWNER",oPARAMS.getResult("FLOW.OWNER",""));
					oPARAMS.setResult("FLOW.LASTTIME",oPARAMS.getResult("FLOW.OWNERTIME",""));
					oPARAMS.setResult("FLOW.LASTGROUP",oPARAMS.getResult("FLOW.GROUP",""));
					oPARAMS.setResult("FLOW.OWNER",sOwner);
					oPARAMS.setResult("FLOW.GROUP",sGroup);
					oPARAMS.setResult("FLOW.STATE",ID);
					oPARAMS.setResult("FLOW.STATENAME",Title);
					oPARAMS.setResult("FLOW.OWNERTIME",sDate);
					oPARAMS.setResult("FLOW.MILESTONE",MileStone);
					oPARAMS.setResult("FLOW.NEXTSTATE","");
					
					// These re-reads return the values just set, so they equal the NEXTOWNER and
					// NEXTGROUP read above.
					sOwner = oPARAMS.getResult("FLOW.OWNER", "");			
					sGroup = oPARAMS.getResult("FLOW.GROUP", "");		
					String sOWNERLIST = oPARAMS.getResult("FLOW.OWNERLIST", "");
					// With no owner, FLOW_OWNER becomes ",GROUP_" plus the group plus ","; owner
					// u1 gives ",u1,", and OWNERLIST grows from ",u1," to ",u1,u2," when u2
					// follows.
					if(sOwner.equals("")){
						execution.setVariable("FLOW_OWNER",",GROUP_"+sGroup+",");
					}else{
						execution.setVariable("FLOW_OWNER",","+sOwner+",");	
						if(sOWNERLIST.equals("")){
							oPARAMS.setResult("FLOW.OWNERLIST", ","+sOwner+",");				
						}else{	
							oPARAMS.setResult("FLOW.OWNERLIST", sOWNERLIST+sOwner+",");					
						}				
					}				
					XmlDocument xmlDocument = FlowEngine.getDefine(processDefinition.getDeploymentId());
		     		// CounterSign elements are looked up as task elements, e.g. Kind "Task" with
		     		// ID "A" selects /process/task[@name='A']; if none matches, node is null and
		     		// the exception is rethrown.
		     		Node node = xmlDocument.doc.selectSingleNode("/process/"+(Kind.equals("CounterSign")?"task":Kind.toLowerCase())+"[@name='" + ID+ "']");
		    		String expireday = node.valueOf("@expireday");
		    		String expirehour = node.valueOf("@expirehour");
		    		String expireminute = node.valueOf("@expireminute");

		    		// NumberUtils.toInt yields 0 for text it cannot parse, so missing or bad
		    		// attributes count as zero.
		    		int iexpireday = 0;
		    		int iexpirehour = 0;
		    		int iexpireminute = 0;
		    		
		    		if(expireday!=null&&!"".equals(expireday)){
		    			iexpireday = NumberUtils.toInt(expireday);
		    		}else
		    			iexpireday=0;
		    		
		    		if(expirehour!=null&&!"".equals(expirehour)){
		    			iexpirehour = NumberUtils.toInt(expirehour);
		    		}else
		    			iexpirehour=0;
		    		
		    		if(expireminute!=null&&!"".equals(expireminute)){
		    			iexpireminute = NumberUtils.toInt(expireminute);
		    		}else
		    			iexpireminute=0;
		    		
		    		// Any positive sum sets a relative expiry, e.g. expireday 1 with the others
		    		// empty gives a sum of 1; ExpireJob later compares this text with the current
		    		// minute.
		    		if((iexpireday+iexpirehour+iexpireminute)>0)
		    			oPARAMS.setResult("FLOW.EXPIRETIME", DateUtil.getRelativeTime(new Date(),0,0,iexpireday,iexpirehour,iexpireminute))	;			
		    		else
		    			oPARAMS.setResult("FLOW.EXPIRETIME", "")	;							
					// Vote counters restart for the owner list, so owners a,b give USERLIST
					// ",a,b," and COUNT from splitting "a,b".
					if("CounterSign".equals(Kind)){
						ResultObject oRESULTS = new ResultObject(execution.getVariable("RESULTS")+"");
						oRESULTS.setResult("VOTE.USERLIST", ","+sOwner+",");
						oRESULTS.setResult("VOTE.USERVOTE", ","+sOwner+",");
						String aUser[] = StringUtil.split(sOwner, ",");
						oRESULTS.setResult("VOTE.COUNT", aUser.length+"");
						oRESULTS.setResult("VOTE.VOTECOUNT", "0");
						oRESULTS.setResult("VOTE.OKCOUNT", "0");
						oRESULTS.setResult("VOTE.NOCOUNT", "0");
						execution.setVariable("RESULTS", oRESULTS+""); 
					}				
				}				
			}else if("Decision".equals(Kind)){
				if("Start".equals(Type)){
					// On decision start FLOW_PATH takes the NEXTTRANSITION from PARAMS.
					execution.setVariable("FLOW_PATH",oPARAMS.getResult("FLOW.NEXTTRANSITION", ""));
				}
			}
			// PARAMS is written once at the end, so every update above is stored together; any
			// exception is printed and rethrown.
			execution.setVariable("PARAMS", oPARAMS+"");			
		}catch(Exception e){e.printStackTrace();throw e;}
    }
}
