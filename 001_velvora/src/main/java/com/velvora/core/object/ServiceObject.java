/*
 * Script host that subclasses DataObject and forwards its lifecycle and run methods to it
 * unchanged. The constructor sets ClassName, the source name seen in script errors, and then runs
 * initEnv again.
 */
package com.velvora.core.object;

import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptableObject;

public class ServiceObject extends DataObject{

	public String LoadType = "File";

	public ServiceObject()  throws Exception
	{
		ClassName = "ServiceObject";
		initEnv();
	}
	
	public void initEnv() throws Exception{ 
		super.initEnv();
	}
	
	public void defineObject() throws Exception{
		super.defineObject();
	}
	
	public Object execScript(String sScripts) throws Exception{
		return super.execScript(sScripts);
	}
	
	public String runScript(Script script,String sScript) throws Exception
	{
		return super.runScript(script, sScript);
	}
	
	public void defineFunction() throws Exception{ 
		super.defineFunction(); 
		String Functions[] = {}; 
		try {
			// The list is empty, so this adds no functions beyond those of DataObject.
			this.defineFunctionProperties(Functions,DataObject.class,ScriptableObject.DONTENUM); 
		} catch (Exception e) {
			throw new java.lang.Error(e.getMessage());
		}
	}	
}
