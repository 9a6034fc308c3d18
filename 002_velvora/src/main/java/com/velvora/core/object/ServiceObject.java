/*
 * Script host that extends DataObject, names itself ServiceObject and hands every override
 * straight to the parent class.
 */
package com.velvora.core.object;

import org.mozilla.javascript.Script;

public class ServiceObject extends DataObject{

	public String LoadType = "File";

	//constructor method
	public ServiceObject() throws Exception{
		// Set before the second initEnv call, the one that follows the implicit super constructor
		// chain, so later evaluations report this name.
		ClassName = "ServiceObject";
		//对象初始化
		initEnv();
	}
	
	public void initEnv() throws Exception{
		super.initEnv();
	} 
	
	public void defineObject() throws Exception{
		super.defineObject();
	}
	
	public Object execScript(String Script) throws Exception{
		return super.execScript(Script);
	}
	
	public String runScript(Script script,String FunctionName) throws Exception{
		return super.runScript(script,FunctionName);
	}

	public void defineFunction() throws Exception{
		super.defineFunction();
		
		String functionNames[] = {
				
	    };

		try{
	        defineFunctionProperties(functionNames, DataObject.class,
	                DONTENUM);
		}catch(Exception ex){
			throw new Error(ex.getMessage());
		}
	}
}
