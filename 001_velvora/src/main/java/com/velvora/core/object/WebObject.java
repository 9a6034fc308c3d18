/*
 * Script host that adds to BusinessObject only an attribute-text builder; the other overrides pass
 * straight to the parent, and defineFunction registers no extra names. The constructor sets
 * ClassName before running initEnv again.
 */
package com.velvora.core.object;

import java.util.Enumeration;

import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptableObject;

public class WebObject extends BusinessObject{

	public WebObject()  throws Exception
	{
		ClassName = "WebObject";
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
			this.defineFunctionProperties(Functions,WebObject.class,ScriptableObject.DONTENUM); 
		} catch (Exception e) {
			throw new java.lang.Error(e.getMessage());
		}
	}	 
	
	public void phaseProperty() throws Exception{ 
		super.phaseProperty();
	}	
	
	public void setDefaultProperty() throws Exception{
	}	
	
	/**
	 * Emits name="value" pairs for the properties named in Property, in the order Propertys
	 * enumerates them, not the order of the list; a name listed twice is still emitted once, and
	 * unset names are skipped, so listing id with id=x gives id="x" with a leading space.
	 */
	public String getPropertyText(String Property[])  throws Exception
	{
		String sTemp = "";
		StringBuffer sText = new StringBuffer("");
		Enumeration params = Propertys.propertyNames(); 
		while(params.hasMoreElements())
		{
			sTemp  = (String)params.nextElement();  
			for (int i = 0; i < Property.length; i++) {
				if (sTemp.equals(Property[i])) {
					sText.append(" ").append(sTemp).append("=\"").append(getProperty(sTemp,"")).append("\"");
					break;
				}
			} 
		}
		return sText.toString();
	}	
}
