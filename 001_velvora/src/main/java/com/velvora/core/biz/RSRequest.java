/*
 * Wraps one servlet request and sorts its parameters into separate Properties maps by name prefix
 * when constructed. FORM_, INPUT_, OLD_, TITLE_ and SCRIPT_ names lose their prefix and go to
 * their own maps, Art_ names are dropped, and all others land in Params. Every value is decoded
 * again as UTF-8 before it is stored. The get, set and remove methods for each map delegate to
 * CommonUtil, getParamURL turns Params back into a query string, and Objects holds arbitrary
 * values kept alongside the request.
 */
package com.velvora.core.biz;

import com.velvora.core.util.CommonUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class RSRequest  //宣告java類別
{
	public HttpServletRequest request = null;
	public Properties Params = new Properties();	
	public Properties FormParams = new Properties();	
	public Properties InputParams = new Properties();	
	public Properties OldParams = new Properties();	
	public Properties ScriptParams = new Properties();	
	public Properties TitleParams = new Properties();	
	public Hashtable Objects = new Hashtable();	

	public RSRequest(HttpServletRequest req) throws Exception
	{
		request = req;
		java.util.Enumeration params = request.getParameterNames();//传递参数
		String paramName  = null;
		String[] paramValues = null;
		String sParamValue = "";
		String sTemp = "";
		
		while(params.hasMoreElements())
		{                                                 
			//循环取出请求参数直到无参数结束
		    paramName = (String)params.nextElement();//取得请求参数
		    paramValues= request.getParameterValues(paramName);//根据请求参数取得对应的参数值
	  
		    // Each value of a repeated name is stored under the same key in turn.
		    for(int i=0;i<paramValues.length;i++)
			{
		        sParamValue = paramValues[i].toString();
		        // Takes the characters the container decoded as ISO-8859-1 back to bytes, reads
		        // them as UTF-8, then URL-decodes again, so a '+' in the value becomes a space and
		        // a '%' not followed by two hex digits makes the constructor throw.
		        sParamValue = java.net.URLDecoder.decode(new String(sParamValue.getBytes("ISO8859_1"),"utf-8"),"UTF-8");//解析UTF-8
		        
		        // The length check needs at least one character after the prefix, so a bare FORM_
		        // goes to Params; the key is the text after the first underscore, so FORM_A_B
		        // stores A_B.
		        if (paramName.length()>5 && paramName.substring(0,5).equals("FORM_"))
		        {
		        	sTemp = paramName.substring(paramName.indexOf("_")+1,paramName.length());
		            setFormParam(sTemp,sParamValue==null?"":sParamValue);//请求表单参数
		        }
		        else if (paramName.length()>6 && paramName.substring(0,6).equals("INPUT_"))
		        {
		        	sTemp = paramName.substring(paramName.indexOf("_")+1,paramName.length());
		            setInputParam(sTemp,sParamValue==null?"":sParamValue);//请求输入参数
		        }
		        else if (paramName.length()>4 && paramName.substring(0,4).equals("OLD_"))
		        {
		        	sTemp = paramName.substring(paramName.indexOf("_")+1,paramName.length());
		            setOldParam(sTemp,sParamValue==null?"":sParamValue);//请求历史参数
		        }
		        else if (paramName.length()>6 && paramName.substring(0,6).equals("TITLE_"))
		        {
		        	sTemp = paramName.substring(paramName.indexOf("_")+1,paramName.length());
		            setTitleParam(sTemp,sParamValue==null?"":sParamValue);//请求标题参数
		        }
		        else if (paramName.length()>7 && paramName.substring(0,7).equals("SCRIPT_"))
		        {
		        	sTemp = paramName.substring(paramName.indexOf("_")+1,paramName.length());
		            setScriptParam(sTemp,sParamValue==null?"":sParamValue);//脚本参数
		        }
		        else if (paramName.length()>4 && paramName.substring(0,4).equals("Art_"))
		        {
		            //Art_开头的参数不保存
		        }
		        else{
		            setParam(paramName,sParamValue==null?"":sParamValue);
		        }
		    }
		}
	}
	
	/**
	 * Params holds every parameter whose name matched none of the prefixes.
	 */
	public String getParam(String param,String defaultvalue) throws Exception
	{
		return CommonUtil.getParam(Params,param,defaultvalue);
	}

	public void setParam(String name, String value) throws Exception
	{
		CommonUtil.setParam(Params,name,value);
	}

	public void printParams(String name) throws Exception
	{
		// Prints the whole Params map to standard output.
		System.out.println(name+": "+Params);
	}

	public void printParam(String name,String sParam) throws Exception
	{
		System.out.println(name+": "+sParam+" = "+getParam(sParam,""));
	}
	
	public String getParamURL() throws Exception
	{
		String sTemp="";
		String sURL = "";
		Enumeration params = Params.propertyNames();		

		while (params.hasMoreElements())
		{
			sTemp = (String)params.nextElement();
			// Each entry becomes '&name=value' with only the value URL-encoded as UTF-8, so {ID=a
			// b} gives '&ID=a+b'. The leading '&' lets callers append the result to an existing
			// query, and the order follows Properties enumeration.
			sURL+="&"+sTemp+"="+URLEncoder.encode(Params.getProperty(sTemp),"UTF-8");
		}
		
		return sURL;		
	}
	
	public void removeParam(String sParam) throws Exception
	{
		CommonUtil.removeParam(Params,sParam);
	}

	public String getFormParam(String param,String defaultvalue) throws Exception
	{
		return CommonUtil.getParam(FormParams,param,defaultvalue);
	}

	public void setFormParam(String name, String value) throws Exception
	{
		CommonUtil.setParam(FormParams,name,value);
	}

	public void removeFormParam(String sParam) throws Exception
	{
		CommonUtil.removeParam(FormParams,sParam);
	}

	public String getOldParam(String param,String defaultvalue) throws Exception
	{
		return CommonUtil.getParam(OldParams,param,defaultvalue);
	}

	public void setOldParam(String name, String value) throws Exception
	{
		CommonUtil.setParam(OldParams,name,value);
	}

	public void removeOldParam(String sParam) throws Exception
	{
		CommonUtil.removeParam(OldParams,sParam);
	}

	public String getInputParam(String param,String defaultvalue) throws Exception
	{
		return CommonUtil.getParam(InputParams,param,defaultvalue);
	}

	public void setInputParam(String name, String value) throws Exception
	{
		CommonUtil.setParam(InputParams,name,value);
	}

	public void removeInputParam(String sParam) throws Exception
	{
		CommonUtil.removeParam(InputParams,sParam);
	}

	public String getScriptParam(String param,String defaultvalue) throws Exception
	{
		return CommonUtil.getParam(ScriptParams,param,defaultvalue);
	}

	public void setScriptParam(String name, String value) throws Exception
	{
		CommonUtil.setParam(ScriptParams,name,value);
	}

	public void removeScriptParam(String sParam) throws Exception
	{
		CommonUtil.removeParam(ScriptParams,sParam);
	}
	
	public String getTitleParam(String param,String defaultvalue) throws Exception
	{
		return CommonUtil.getParam(TitleParams,param,defaultvalue);
	}

	public void setTitleParam(String name, String value) throws Exception
	{
		CommonUtil.setParam(TitleParams,name,value);
	}	

	public void removeTitleParam(String sParam) throws Exception
	{
		CommonUtil.removeParam(TitleParams,sParam);
	}

	public Object getObject(String property,Object defaultvalue) throws Exception
	{
		// The default is returned only when no entry exists.
		Object object = Objects.get(property);
		if (object!=null)
			return object;
		else
			return defaultvalue;
	}

	public void setObject(String property,Object value) throws Exception
	{
		// Hashtable rejects null values, so null is stored as an empty string.
		Objects.put(property,value==null?"":value);
	}

	public void removeObject(String sProperty) throws Exception
	{
		Objects.remove(sProperty);
	}
	
}
