/*
 * Script host that extends BusinessObject, names itself WebObject, and adds getPropertyText, which
 * turns selected properties into attribute text; its other overrides simply call the parent class.
 */
package com.velvora.core.object;

import java.util.Enumeration;

import org.mozilla.javascript.Script;

public class WebObject extends BusinessObject{

	//constructor method
	public WebObject() throws Exception{
		ClassName = "WebObject";
		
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
		return super.runScript(script, FunctionName);
	}

	public void defineFunction() throws Exception{
		super.defineFunction();
		
		String functionNames[] = {
				
	    };

		try{
	        defineFunctionProperties(functionNames, WebObject.class,
	                DONTENUM);
		}catch(Exception ex){
			throw new Error(ex.getMessage());
		}
	}
	
	public void phaseProperty() throws Exception{
		super.phaseProperty();
	}
	
	/**
	 * 设置默认属性
	 * @throws Exception
	 */
	public void setDefaultProperty() throws Exception{
		
	}
	
	/**
	 * 根据条件获取相应的参数值
	 * @param _Names
	 * @return
	 */
	public String getPropertyText(String[] _Names)  throws Exception{
		// Emits name="value" pairs, each preceded by a space, in the order Propertys enumerates
		// its names, for each property listed in _Names. Values are not escaped. Listed names with
		// no property are skipped. Example: Propertys {id=x}, _Names ["id","y"] gives ` id="x"`.
		String name = "";
		StringBuffer scriptbuffer = new StringBuffer("");
		Enumeration em = Propertys.propertyNames();
		while (em.hasMoreElements()){
			name = (String)em.nextElement();
			for(int i=0;i<_Names.length;i++){
				if(name.equals(_Names[i])){
					scriptbuffer.append(" "+name+"=\"").append(getProperty(name,"")).append("\"");
					break;
				}
			}
		}
		return scriptbuffer.toString();
	}
}
