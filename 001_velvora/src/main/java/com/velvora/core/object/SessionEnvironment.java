/*
 * Holds per-session state with no script engine: string properties in a Properties table and
 * arbitrary objects in a Hashtable, each read and changed through CommonUtil helpers. Its accessor
 * names match those of ScriptObject.
 */
package com.velvora.core.object;

import com.velvora.core.util.CommonUtil;

import java.util.Hashtable;
import java.util.Properties;

public class SessionEnvironment {  
	 
	public Properties Propertys = new Properties();  
	public Hashtable    Objects = new Hashtable(); 
	
    public String getProperty(String property,String defaultvalue) throws Exception
    {
    	return CommonUtil.getValue(Propertys,property,defaultvalue);
    }
    
    public void setProperty(String name,String value) throws Exception
    {
    	CommonUtil.setValue(Propertys,name,value);	
    }
    
    public void setProperties(String[][] value) throws Exception
    {
    	CommonUtil.setValues(Propertys,value);	
    }
    
    /**
     * Takes all the properties as one string, in whatever format CommonUtil.setValues parses.
     */
    public void setProperties(String value) throws Exception
    {
    	CommonUtil.setValues(Propertys,value);	
    }
    
    public void addProperties(Properties value) throws Exception
    {
    	CommonUtil.addValues(Propertys,value);	
    }
    
    public void removeProperty(String sProperty) throws Exception
    {
    	CommonUtil.removeValue(Propertys,sProperty);	
    }  
    
    public Object getObject(String property,Object defaultvalue) throws Exception
    {
    	return CommonUtil.getObject(Objects,property,defaultvalue);
    }
    
    public void setObject(String property,Object value) throws Exception
    {
    	CommonUtil.setObject(Objects,property,value);	
    }
    
    public void removeObject(String sProperty) throws Exception
    {
    	CommonUtil.removeObject(Objects,sProperty);	
    }    
}
