/*
 * Runs JavaScript through Rhino with this object as the global scope, and exposes its own Java
 * methods to scripts as global functions. The constructor calls initEnv, which enters a Context,
 * puts a top-level scope behind this object as its prototype and registers the helpers; subclasses
 * extend this through defineObject and defineFunction. execScript puts variable declarations built
 * from Params, Propertys, BOM and PARAM in front of the script, runs it, and gathers the outcome
 * in the Results JSON, which scripts fill through setResult and stop. Results, Returns, CallRules,
 * BOM and iStep are per-instance state that nothing here resets between runs. jsToJava and
 * scriptableToJava turn script values back into Java arrays, maps and plain values.
 */
package com.velvora.core.object;

import com.velvora.core.biz.RSCONFIG;
import com.velvora.core.json.JSONObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.StringUtil;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Decompiler;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.UintMap;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.UniqueTag;
import org.mozilla.javascript.Wrapper;

/**
 * Scripts see this object itself as their global object: names they assign without var are stored
 * on it, and lookups fall through to the prototype scope set in initEnv.
 */
public class ScriptObject extends ScriptableObject{

	public static final long serialVersionUID = 1L;
	
	/**
	 * String properties; getPropertyDefineScript turns each one into a var declaration.
	 */
	public Properties Propertys = new Properties();  
	/**
	 * String parameters; these are emitted as var declarations with their values escaped for a
	 * JavaScript string literal.
	 */
	public Properties   Params = new Properties();
	public Hashtable    Objects = new Hashtable();
	/**
	 * Context entered by initEnv on the calling thread; every evaluation method here uses it.
	 */
	public Context	cx = null;  
	public Scriptable scope = null;
	/**
	 * Passed as the source name to evaluateString, so it appears in the script error text that
	 * execScript and runScript parse.
	 */
	public String ClassName = "ScriptObject";
	
	public String  PropertyScript = "";
	public String  ParamScript = "";
	/**
	 * Outcome of a run, built through setResult; STATUS, ERRCODE, ERRMESSAGE, RETURNVALUE and
	 * RETURNMESSAGE are written here.
	 */
	public JSONObject  Results = new JSONObject();  
	public JSONObject  Returns = new JSONObject();  
	public JSONObject CallRules = new JSONObject();
	/**
	 * Injected as the script global OBJECTS before each execScript, and read back from that global
	 * afterwards.
	 */
	public JSONObject BOM = new JSONObject();
	/**
	 * Injected as the script global PARAMS.
	 */
	public JSONObject PARAM = new JSONObject();
	/**
	 * Step counter for setCallRule keys; nothing here resets it, so numbering continues across
	 * runs.
	 */
	public int iStep = 0;
	
	/**
	 * Computed once, from RSCONFIG.ContentRoot, when the object is created.
	 */
	public String ScriptPath = RSCONFIG.ContentRoot+"/Config";
	public String CurrentRule = "";
	public String MainStep= "";
	
	/**
	 * Script run by the no-argument execScript.
	 */
	public String  ServerScript = "";
	
	public String getClassName() { 
		return ClassName; 
	} 

	public ScriptObject()  throws Exception
	{
		initEnv();
	}
	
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
    
    public String getParam(String property,String defaultvalue) throws Exception
    {
    	return CommonUtil.getValue(Params,property,defaultvalue);
    }
    
    public void setParam(String name,String value) throws Exception
    {
    	CommonUtil.setValue(Params,name,value);	
    }
    
    public void setParams(String[][] value) throws Exception
    {
    	CommonUtil.setValues(Params,value);	
    }

    public void removeParam(String sProperty) throws Exception
    {
    	CommonUtil.removeValue(Params,sProperty);	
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
    
    public void println(String sText) throws Exception
    {
    	System.out.println(sText);	
    }

    public void print(String sText) throws Exception
    { 
    	System.out.print(sText);	
    }
    
    public void exec(String sPath) throws Exception{  
    	CommonUtil.exec(sPath);	
    } 
	
	public void initEnv() throws Exception{ 
		// Context.enter binds a Context to the current thread; exitEnv performs the matching exit.
		cx = Context.enter(); 
		// ImporterTopLevel supplies the standard objects plus importPackage and importClass;
		// because it is the prototype, scripts can find these while their own assignments stay on
		// this object.
		scope = new ImporterTopLevel(cx);				
		setPrototype(scope);
		// With no parent scope, this object is the top of the scope chain.
		setParentScope(null);
		// System.out is wrapped so that scripts can call out.println directly.
		Object wrappedOut = Context.javaToJS(System.out, this);
		ScriptableObject.putProperty(this, "out", wrappedOut);	
		// The hooks run last, so subclass definitions can rely on cx and scope already being set.
		defineObject();
		defineFunction();
	}
	
	public void initEnv1() throws Exception{ 
		cx = Context.enter(); 
		// Same steps as initEnv, but the scope comes from initStandardObjects instead of an
		// ImporterTopLevel.
		scope = cx.initStandardObjects();				
		setPrototype(scope);
		setParentScope(null);
		Object wrappedOut = Context.javaToJS(System.out, this);
		ScriptableObject.putProperty(this, "out", wrappedOut);	
		defineObject();
		defineFunction();
	}
	    
	public void exitEnv() throws Exception{ 
		Context.exit();
	}

	public void defineObject() throws Exception{ 		
	}
    
	public void defineFunction() throws Exception{ 
		// Each name must match a public method of ScriptObject; defineFunctionProperties binds
		// each one as a global function, and DONTENUM keeps them out of for-in loops over the
		// global object.
		String Functions[] = {"getProperty", "setProperty",  "removeProperty","getParam", "setParam", "removeParam",           		
		                      "print", "println", "exec",                		      
		                      "toJSON",  "setReturn","getReturn","returnResult","getReturnValue",                		      
		                      "setResult","getResult","stop","eval","set","getVar","getResultValue"                		      
		};
		try {
			this.defineFunctionProperties(Functions,ScriptObject.class,ScriptableObject.DONTENUM);
		} catch (Exception e) {
			// A failed binding is rethrown as an Error that carries only the message.
			throw new java.lang.Error(e.getMessage());
		}
	}	
	
	  public String getPropertyDefineScript()  throws Exception
	  {  
		String sTemp = "";
		StringBuffer s = new StringBuffer("");
		Enumeration params = Propertys.propertyNames(); 
		while(params.hasMoreElements())
		{
			sTemp  = (String)params.nextElement(); 
			// Every value is emitted as a string literal, so a property NAME=5 becomes var NAME =
			// "5"; and scripts see text, not a number.
			s.append("var ").append(sTemp).append(" = \"");
			s.append(CommonUtil.getValue(Propertys,sTemp,"")).append("\";\n");
		}
		return s.toString();
	  }
	  
	  public String getParamDefineScript()  throws Exception
	  { 
		String sTemp = "";
		StringBuffer s = new StringBuffer("");
		Enumeration params = Params.propertyNames(); 
		while(params.hasMoreElements())
		{
			sTemp  = (String)params.nextElement();  
			s.append("var ").append(sTemp).append(" = \"");
			// Escaping stops quotes or line breaks in a value from ending the literal early.
			s.append(StringUtil.escapeJavaScript(CommonUtil.getValue(Params,sTemp,""))).append("\";\n");
		}
		return s.toString();
	  }

	  public String getDefineScript()  throws Exception
	  {
		// OBJECTS and PARAMS are assigned without var, so inside F_0 they become globals on this
		// object that getJSON can read back; ParamScript and PropertyScript come last and can use
		// or override the generated vars.
		return "OBJECTS="+BOM+";"+"PARAMS="+PARAM+";"+getParamDefineScript()+getPropertyDefineScript()+ParamScript+PropertyScript;
	  }
	
	  public Object execScript() throws Exception
	  {
		  return execScript(ServerScript);
	  }
	  
		private  Object jsToJava(Object jsObj, Context context) throws Exception
		{ 
	        // Missing and undefined values both map to null.
	        if (jsObj == null || jsObj == Undefined.instance
	                || jsObj == ScriptableObject.NOT_FOUND)
	            return null;
	        // Java objects that were passed into the script come back unwrapped.
	        if (jsObj instanceof Wrapper)
	            return ((Wrapper) jsObj).unwrap();
	        if (jsObj instanceof ScriptableObject) {
	            ScriptableObject scriptObj = (ScriptableObject) jsObj;
	            return scriptableToJava(scriptObj, context);
	        } else {
	            // Values that are not scriptable objects, such as numbers and booleans, are
	            // returned unchanged.
	            return jsObj;
	        }
		}
		/** 
	     * 将 JavaScriptObj 转化成 Java 对象 
	     * @param scriptObj JavaScript 对像 
	     * @param context 当前执行的 Contexts 
	     * @return Java 对象 
	     * @throws Exception 
	     */  
		private  Object scriptableToJava(ScriptableObject scriptObj, Context context) throws Exception {  
	        // array   
	        if (ScriptRuntime.isArrayObject(scriptObj)) {  
	            Object[] arrayElements = context.getElements(scriptObj);  
	            // When there are no ids, or the id count matches the element count, the array
	            // becomes an Object[] converted element by element; for example [1,2] has two ids
	            // and two elements.
	            if ((scriptObj.getIds()).length == 0 || arrayElements.length == scriptObj.getIds().length) {  
	                for (int i = 0; i < arrayElements.length; i++) {  
	                    arrayElements[i] = jsToJava(arrayElements[i], context);  
	                }  
	                return arrayElements;  
	            } else { // 如果有数字元组和 Map 两种可能，我们统一先转换成 Map。  
	                Object[] ids = scriptObj.getIds();  
	                HashMap map = new HashMap();  
	                for (int i = 0; i < ids.length; i++) {  
	                    String key = ids[i].toString();  
	                    Object value = scriptObj.get(key, scriptObj);  
	                    // Looking up an index by its string name yields a NOT_FOUND tag, so the
	                    // value is fetched again by its integer index.
	                    if (value.getClass().equals(UniqueTag.class))  
	                        value = scriptObj.get(Integer.parseInt(key), scriptObj);  
	                    // Keys keep the id's own type, integer or string, unlike the plain-object
	                    // branch below, which always uses strings.
	                    map.put(ids[i], jsToJava(value, context));  
	                }  
	                return map;  
	            }  
	        }  
	        // 如果是 Map  
	        String jsClassName = scriptObj.getClassName();  
	        if ("Object".equals(jsClassName)) {  
	            Object[] ids = scriptObj.getIds();  
	            HashMap map = new HashMap();  
	            for (int i = 0; i < ids.length; i++) {  
	                String key = ids[i].toString();  
	                Object value = scriptObj.get(key, scriptObj);  
	                map.put(key, jsToJava(value, context));  
	            }  
	            return map;  
	        }  
	        // 如果是函数  
	        if ("Function".equals(jsClassName) && scriptObj instanceof NativeFunction) {  
	            NativeFunction func = (NativeFunction) scriptObj;  
	            // A function defined in script is returned as a String holding its source text.
	            return Decompiler.decompile(func.getEncodedSource(), 2, new UintMap());  
	        }  
	        // 如果是 number, string, boolean, date 等  
	        Class clazz = (Class) ScriptRuntime.class.getDeclaredField(jsClassName + "Class").get(scriptObj); 
			return Context.jsToJava(scriptObj, clazz); 
		}  

		public void setReturn(String property,String defaultvalue) throws Exception
		{
			Returns = setJSONValue(Returns,property,defaultvalue); 
		}
		
		public JSONObject setJSONValue(JSONObject oj,String property,String defaultvalue) throws Exception
		{	
			String s = "";
			// Builds the JSON text inside-out: the leaf pair comes first, and each earlier name
			// wraps it in an object, so A.B with 12 yields "A":{"B":12}, which is then wrapped as
			// {"A":{"B":12}}.
			String[] aName = StringUtil.split(property,".");
			for (int i = aName.length-1; i >=0; i--){
				if (i == aName.length-1){
					// A value with a leading zero not followed by a dot, such as 007, stays a
					// string so that the zero is kept; 0.5 and a single 0 fall through to the
					// number check.
					if (defaultvalue.length()>1&&defaultvalue.substring(0,1).equals("0")&&!defaultvalue.substring(1,2).equals(".")){
						s = "\""+aName[i]+"\":"+"\""+StringUtil.escapeJavaScript(defaultvalue)+"\"";
					}else if ("true".equals(defaultvalue)||"false".equals(defaultvalue)||"null".equals(defaultvalue)){ 
						s = "\""+aName[i]+"\":"+defaultvalue;
					}else{
						try{
							// Anything BigDecimal accepts, such as 12 or 1e3, is written as a
							// number; an empty string or plain text fails here and is quoted
							// instead.
							BigDecimal b = new BigDecimal(defaultvalue);
							s = "\""+aName[i]+"\":"+b;
						}catch (Exception e){
							s = "\""+aName[i]+"\":"+"\""+StringUtil.escapeJavaScript(defaultvalue)+"\"";
						}
					}					
				}else{
					s = "\""+aName[i]+"\":{"+s+"}";
				}
			}
			s = "{"+s+"}"; 
			// The one-path object is merged into oj by CommonUtil, and the merged result is
			// returned.
			return CommonUtil.updateJSONObject(oj,new JSONObject(s)); 
		}
		
		public void setResult(String property,String defaultvalue) throws Exception
		{
			Results = setJSONValue(Results,property,defaultvalue);
		}
		
		public String setCallRule(String sName,String sResult) throws Exception{ 
			iStep++;
			// The key is the step number padded to three digits plus the name, so step 7 for CHECK
			// gives '007 CHECK'; sResult is inserted as raw JSON text, and construction throws if
			// it does not parse.
			JSONObject oj = new JSONObject("{CALLRULES:{'"+StringUtil.leftPad(iStep+"",3,"0")+" "+sName+"':"+sResult+"}}");
			CallRules = CommonUtil.updateJSONObject(CallRules,oj); 
			return "";
		}
		
		public String returnResult() throws Exception
		{ 
			// This is the value that F_0 returns at the end of the execScript wrapper.
			return Results.toString();
		}
	
		public Object getReturnValue(String object,String property,String defaultvalue) throws Exception
		{
			try{
				// Any parse or lookup failure yields an empty string rather than the default.
				JSONObject oj = new JSONObject(object);
				return getJSONValue(oj,property,defaultvalue);
			}catch (Exception e){			
				return "";
			}
		}
		
		public Object getResultValue(String object,String property,String defaultvalue) throws Exception
		{
			// The object argument is not read; this looks in Results, just as getResult does.
			return getJSONValue(Results,property,defaultvalue);
		}
		
		public Object getReturn(String property,String defaultvalue) throws Exception
		{
			return getJSONValue(Returns,property,defaultvalue);
		}
	
		public Object getResult(String property,String defaultvalue) throws Exception
		{
			return getJSONValue(Results,property,defaultvalue);
		}

		public Object getJSONValue(JSONObject oj,String property,String defaultvalue) throws Exception{
			try{
				Object oValue = null;
				Object s = null;
				String s1 = null;
				String[] aName = StringUtil.split(property,".");
				// Walks one dotted segment per step; a null segment stops the walk and leaves s
				// null, so the default applies.
				for (int i = 0; i < aName.length; i++){
					oValue = (Object)oj.get(aName[i]);
					if (oValue==null) break;
					if (i==aName.length-1){
						s = oValue;
					}else{
						// If an intermediate segment is not an object, this cast fails and the
						// outer catch returns an empty string.
						oj = (JSONObject)oValue;
					}
				}

				if (s==null||s.equals("")) s = defaultvalue;
				
				s1 = s+"";
				// This mirrors setJSONValue: a leading-zero string such as 007 is returned as is,
				// while other numeric text comes back as BigDecimal, so a STATUS stored as 1 is
				// returned as BigDecimal 1, not "1".
				if (s1.length()>1&&s1.substring(0,1).equals("0")&&!s1.substring(1,2).equals(".")) return s;
				try{
					BigDecimal b = new BigDecimal(s1);
					return b;
				}catch (Exception e){			
					// Non-numeric values, including an empty string, are returned unchanged, so
					// getResult("STATUS","") on a missing key returns "".
					return s;
				}
			}catch (Exception e){			
				return "";
			} 
		}

		public String toJSON(String property) throws Exception
		{ 
			Object oValue = null;
			JSONObject oj = null;
			// A missing name comes back as Rhino's NOT_FOUND tag, not null; jsToJava turns that
			// tag into null, so the result is empty.
			oValue  = (Object)get(property,this);	
			if (oValue == null) return "";
			oValue = jsToJava(oValue,cx);
			if (oValue == null) return "";
			// Only plain script objects, which convert to HashMap, become JSON text; other values
			// use toString.
			if (oValue.getClass().getName().equals("java.util.HashMap")){
				oj  = CommonUtil.convertMapToJSON((HashMap)oValue);
				return oj.toString();
			}else{
				return oValue.toString();
			} 
		} 
		
		public JSONObject getJSON(String property) throws Exception
		{
			Object oValue = null;
			JSONObject oj = null;
			oValue  = (Object)get(property,this);	
			if (oValue == null) return null;
			oValue = jsToJava(oValue,cx);
			if (oValue == null) return null;
			if (oValue.getClass().getName().equals("java.util.HashMap")){
				oj  = CommonUtil.convertMapToJSON((HashMap)oValue);
				return oj;
			}else{
				// Arrays and plain values give null, so BOM becomes null when OBJECTS is not a
				// plain object.
				return null;
			} 
		}
		
		public String getVar(String property) throws Exception
		{
			Object oValue = null;
			JSONObject oj = null;
			oValue  = (Object)get(property,this);	
			if (oValue == null) return "";
			oValue = jsToJava(oValue,cx);
			// A null conversion gives the text null here.
			return oValue+"";
		}
		
		public Object execScript(String sScripts) throws Exception
		{  
			// The script runs inside function F_0, so var declarations, including the generated
			// ones, are local to one run and do not persist on this object.
			StringBuffer sScript = new StringBuffer("function F_0() {");       				
			try {			
				sScript.append(getDefineScript());    						 
				sScript.append(sScripts.trim());
				// The wrapper ends by returning Results as text; a return statement earlier in the
				// script ends it sooner.
				sScript.append("\n return returnResult();} F_0();");  						
				cx.evaluateString(this,sScript.toString(), ClassName, 1, null);  
				
				// STATUS is set to 1 only when the script set none; the 0 written by stop is kept.
				if (getResult("STATUS","").equals("")) 
				{
					setResult("STATUS","1");
				}
			} catch (Exception e) { 
				System.out.println(sScript);
				System.out.println(e); 
				setResult("STATUS", "-1");
				setResult("ERRCODE","1001"); 
				int iIndex = 0;
				int iIndex1 = 0;
				int iIndex2 = 0;
				String s = e.toString();
				iIndex = s.indexOf(":");
				// Error text such as Err: bad (DataObject#7) is rewritten to bad (5): the message
				// after the first colon, then the reported line minus 2, with double quotes turned
				// into single quotes; text without DataObject# is stored as it is.
				iIndex1 = s.indexOf("DataObject#");
				iIndex2 = s.indexOf(")",iIndex1);
				if (iIndex1 >= 0 && iIndex2 >= 0) {
				String sMessage = s.substring(iIndex+2,iIndex1-1);
				s = sMessage+"("+(Integer.parseInt(s.substring(iIndex1+11,iIndex2))-2);
				s = StringUtil.replace(s,"\"","'");
				s = s+")";
				}
				setResult("ERRMESSAGE",s);
			}  				   
			// Reads back the OBJECTS global that the script may have changed, so the next run
			// injects the updated value.
			BOM = getJSON("OBJECTS"); 	
			// The evaluation result is discarded; callers get Results as text.
			return Results.toString();
		} 
	
		public String eval(String sScript) throws Exception
		{  
			// Wrapped in a function so its vars stay local; the result is the script's own return
			// value, or an empty string if it has none.
			return cx.evaluateString(this,"function F_0() {\n"+sScript+"\n return '';} F_0();", ClassName, 1, null)+""; 
		}
		
		public void set(String sName,String sValue) throws Exception
		{
			// sValue is script source, not a string literal, so text needs its own quotes, as in
			// set("A","'x'"); the assignment has no var, so it lands on this object.
			cx.evaluateString(this,sName+"="+sValue, ClassName, 1, null); 
		}
		
		public void stop(String sValue, String sMessage)  throws Exception{
			// Only fills Results; it does not halt the running script, so later setResult calls
			// can still change these keys.
			setResult("STATUS", "0");
			setResult("RETURNVALUE", sValue);
			setResult("RETURNMESSAGE", sMessage); 
		}
		
		public String runScript(Script script,String sScript) throws Exception
		{   
			try { 
				// The precompiled script runs first in this scope, so definitions it makes are
				// visible to sScript, which runs unwrapped and without the generated declarations.
				script.exec(cx, this);
				cx.evaluateString(this,sScript, ClassName, 1, null);  
				if (getResult("STATUS","").equals("")) setResult("STATUS","1"); 	
			} catch (Exception e) { 
				e.printStackTrace(); 
				setResult("STATUS", "-1"); 
				setResult("ERRCODE","1001"); 
				int iIndex = 0;
				int iIndex1 = 0;
				int iIndex2 = 0;
				String s = e.toString();
				iIndex = s.indexOf(":");
				iIndex1 = s.indexOf("DataObject#");
				iIndex2 = s.indexOf(")",iIndex1);
				if (iIndex1 >= 0 && iIndex2 >= 0) {
				String sMessage = s.substring(iIndex+2,iIndex1-1);
				s = sMessage+"("+(Integer.parseInt(s.substring(iIndex1+11,iIndex2))-2);
				s = StringUtil.replace(s,"\"","'");
				s = s+")";
				}
				setResult("ERRMESSAGE",s);
			}  				   
			BOM = getJSON("OBJECTS"); 
			return Results.toString();
		}		
}
