/*
 * Hosts Rhino JavaScript with this object as the script's global scope, and exposes the public
 * methods named in defineFunction to scripts as global functions. Java callers fill the string
 * stores Propertys and Params and the JSON stores BOM and PARAM; execScript wraps the script text
 * in a function that first defines those values, runs it, and records the outcome in Results.
 * After each run the script's OBJECTS global is read back into BOM, so that state carries into the
 * next run. The constructor enters a Rhino Context on the current thread, and exitEnv must later
 * be called on that same thread.
 */
package com.velvora.core.object;

import com.velvora.core.json.JSONObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.StringUtil;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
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
 *  对象名称: ScriptObject 类 <br>
 *  所属模块: Component 基础服务模块 <br>
 *  核心功能: 脚本调用类<br>
 */
public class ScriptObject extends ScriptableObject{
	
	public static final long serialVersionUID = 1L;
	
	/**
	 * Each entry becomes a line `var NAME = "value";` before every script that execScript runs, so
	 * values always reach scripts as strings.
	 */
	public Properties Propertys = new Properties();
	public Properties Params = new Properties();
	/**
	 * Reached only from Java through getObject and setObject, which are not in the list of
	 * functions exposed to scripts.
	 */
	public Hashtable Objects = new Hashtable();

	/**
	 * A Rhino Context belongs to the thread that entered it, so evaluation through this object
	 * must stay on the constructing thread.
	 */
	public org.mozilla.javascript.Context cx = null;
	/**
	 * Set as this object's prototype, so names a script does not define here fall through to the
	 * JavaScript built-ins.
	 */
	public Scriptable scope = null;
	/**
	 * Also passed to evaluateString as the source name, so Rhino error messages carry it.
	 */
	public String ClassName = "ScriptObject";
	public String PropertyScript = "";
	public String ParamScript = "";
	/**
	 * Written by setResult, stop and the error handling in execScript and runScript; its JSON text
	 * is what those runs return.
	 */
	public JSONObject Results = new JSONObject();
	public JSONObject Returns = new JSONObject();
	/**
	 * Filled only by setCallRule, one key per call.
	 */
	public JSONObject CallRules = new JSONObject();
	/**
	 * Emitted as `OBJECTS=...` before each script and replaced afterwards by the script's final
	 * OBJECTS value, which makes it the state shared between runs.
	 */
	public JSONObject BOM = new JSONObject(); 
	/**
	 * Emitted as `PARAMS=...` before each script but never read back.
	 */
	public JSONObject PARAM = new JSONObject(); 
	/**
	 * Counts setCallRule calls for the lifetime of this object and is never reset.
	 */
	public int iStep = 0;
	public String ScriptPath = Environment.ContentRoot + "/Config";
	
	public String CurrentRule = "";//当前规则
	public String MainStep = "";
	/**
	 * The script that the no-argument execScript runs.
	 */
	public String ServerScript = "";

	//constructor method
	public ScriptObject() throws Exception{
		//对象初始化
		initEnv();
	}
	
	/**
	 *  获取类名
	 */
	public String getClassName(){
		// Rhino reports this name as the JavaScript class of the global object.
		return this.ClassName;
	}
	
	/**
	 * 获取系统属性
	 * @param _Name
	 * @param _Default
	 * @return
	 * @throws Exception
	 */
	public String getProperty(String _Name,String _Default) throws Exception{
		// Exposed to scripts; a missing name yields _Default.
		return CommonUtil.getValue(Propertys,_Name,_Default);
	}
	
	/**
	 * 设置系统属性
	 * @param _Name
	 * @param _Value
	 * @throws Exception
	 */
	public void setProperty(String _Name,String _Value) throws Exception{
		CommonUtil.setValue(Propertys, _Name, _Value);
	}
	
	/**
	 * 批量设置系统属性
	 * @param _Names
	 * @throws Exception
	 */
	public void setProperties(String[][] _Names) throws Exception{
		CommonUtil.setValues(Propertys,_Names);
	}
	
	public void setProperties(String _Names) throws Exception{
		CommonUtil.setValues(Propertys,_Names);
	}
	
	/**
	 * 批量增加系统属性
	 * @param _Properties
	 * @throws Exception
	 */
	public void addProperties(Properties _Properties) throws Exception{
		CommonUtil.addValues(Propertys,_Properties);
	}
	
	/**
	 * 删除系统属性
	 */
	public void removeProperty(String _Name) throws Exception{
		CommonUtil.removeValue(Propertys, _Name);
	}
	
	/**
	 * 读取系统参数
	 * @param _Name
	 * @param _Default
	 * @return
	 * @throws Exception
	 */
	public String getParam(String _Name,String _Default) throws Exception{
		return CommonUtil.getValue(Params,_Name,_Default);
	}
	
	/**
	 * 设置系统参数
	 * @param _Name
	 * @param _Value
	 */
	public void setParam(String _Name,String _Value) throws Exception{
		CommonUtil.setValue(Params,_Name,_Value);
	}
	
	public void setParams(String[][] _Names) throws Exception{
		CommonUtil.setValues(Params,_Names);
	}
	
	/**
	 * 删除系统参数
	 * @param _Name
	 * @throws Exception
	 */
	public void removeParam(String _Name) throws Exception{
		CommonUtil.removeValue(Params,_Name);
	}
	
	/**
	 * 查询系统对象
	 * @param _Name
	 * @param _Default
	 * @return
	 * @throws Exception
	 */
	public Object getObject(String _Name,Object _Default) throws Exception{
		return CommonUtil.getObject(Objects,_Name,_Default);
	}
	
	/**
	 * 设置系统变量
	 * @param _Name
	 * @param _Value
	 * @throws Exception
	 */
	public void setObject(String _Name,Object _Value) throws Exception{
		CommonUtil.setObject(Objects,_Name,_Value);
	}
	
	public void removeObject(String _Name) throws Exception{
		CommonUtil.removeObject(Objects,_Name);
	}

	/**
	 * 
	 * 方法说明：调试函数
	 * @param message
	 */
	public void println(String message) throws Exception{
	    // Exposed to scripts; writes to standard output, not to Results.
	    System.out.println(message);
	}

	/**
	 * 方法说明：调试函数
	 * @param message
	 */
	public void print(String message) throws Exception{
	    System.out.print(message);
	}

	/**
	 * 方法说明：执行命令
	 * @param command
	 */
	public void exec(String command) throws Exception{
		// Exposed to scripts as exec(command) and passes the string unchanged to CommonUtil.exec.
		CommonUtil.exec(command);
	}
	
	/**
	 * Called by the constructor. ImporterTopLevel supplies the standard objects plus importPackage
	 * and importClass, and defineObject and defineFunction are hooks that run last.
	 */
	public void initEnv() throws Exception {
		cx = org.mozilla.javascript.Context.enter();		
			
		scope = new ImporterTopLevel(cx);
		
        setPrototype(scope);
		// A null parent makes this object a top-level scope, so lookups end at it and its
		// prototype.
		setParentScope(null);	
		// Scripts can call out.println(...) on the wrapped System.out.
		putProperty(this, "out", Context.javaToJS(System.out, this));		
		
		defineObject();
		defineFunction();
	}
	
	/**
	 * Same as initEnv except that initStandardObjects gives no importPackage or importClass; the
	 * constructor does not call it.
	 */
	public void initEnv1() throws Exception {
		cx = org.mozilla.javascript.Context.enter();		
			
        scope = cx.initStandardObjects();
		
        setPrototype(scope);
		setParentScope(null);	
		putProperty(this, "out", Context.javaToJS(System.out, this));		
		
		defineObject();
		defineFunction();
	}

	public void exitEnv() throws Exception{
		// Pairs with the Context.enter in initEnv; after it, cx must not be used for evaluation on
		// this thread.
		Context.exit();
	}

	/**
	 * Empty hook run before defineFunction, so overriding code can add objects to the scope.
	 */
	public void defineObject() throws Exception{
		
	}
	
	public void defineFunction() throws Exception{
		// Rhino looks up each name as a single public method of ScriptObject, so every name must
		// match exactly one method; overloaded ones such as execScript cannot be listed. Script
		// arguments are converted to the String parameters.
		String functionNames[] = {"getProperty", "setProperty", "removeProperty",
				"getParam",	"setParam", "removeParam", 
				"print", "println", "exec", "toJSON", 
				"setReturn", "getReturn", "returnResult", "getReturnValue",
				"setResult", "getResult", "stop",
				"eval", "set", "getVar", "getResultValue"                  
	    };

		try{
	        // DONTENUM keeps these functions out of for-in and getIds results on this object.
	        defineFunctionProperties(functionNames, ScriptObject.class,
	                ScriptableObject.DONTENUM);
		}catch(Exception ex){
			// Turns any lookup failure into an Error, which the constructor does not catch.
			throw new Error(ex.getMessage());
		}
	}
	
	/**
	 * 转换属性为脚本代码
	 * @return
	 * @throws Exception
	 */
	public String getPropertyDefineScript() throws Exception{
		// Names are written unquoted as identifiers, so each must be a valid JavaScript name. A
		// property TYPE=1 becomes `var TYPE = "1";`, never a number.
		String name = "";
		StringBuffer scriptbuffer = new StringBuffer("");
		Enumeration em = Propertys.propertyNames();
		while (em.hasMoreElements()){
			name = (String)em.nextElement();
			scriptbuffer.append("var ").append(name).append(" = \"");
			scriptbuffer.append(StringUtil.escapeJavaScript(CommonUtil.getValue(Propertys,name,""))).append("\";\n");
		}
		return scriptbuffer.toString();
	}
	
	/**
	 * 转换参数为脚本代码
	 * @return
	 * @throws Exception
	 */
	public String getParamDefineScript() throws Exception{
		String name = "";
		StringBuffer scriptbuffer = new StringBuffer("");
		Enumeration em = Params.propertyNames();
		while (em.hasMoreElements()){
			name = (String)em.nextElement();
			scriptbuffer.append("var ").append(name).append(" = \"");
			scriptbuffer.append(StringUtil.escapeJavaScript(CommonUtil.getValue(Params,name,""))).append("\";\n");
		}
		return scriptbuffer.toString();
	}
	
	/**
	 * 获取定义脚本
	 * @return
	 * @throws Exception
	 */
	public String getDefineScript() throws Exception{
		// Order matters: OBJECTS and PARAMS are assigned without var, so inside F_0 they land on
		// this global object where getJSON can read them after the run, while the var lines stay
		// local to F_0. Property vars come after param vars, so a property wins over a param of
		// the same name.
		return "OBJECTS=" + BOM + ";" +
		       "PARAMS=" + PARAM + ";" +
		       getParamDefineScript() +
		       getPropertyDefineScript()+
		       ParamScript+
		       PropertyScript;
	}

	/**
	 * 执行已定义的脚本
	 * @return
	 * @throws Exception
	 */
	public Object execScript() throws Exception{
		return execScript(ServerScript);
	}
	
	/**
	 * 将JS对象转换到Java对象
	 * @param jsObj
	 * @param cx
	 * @return
	 */
	private Object jsToJava(Object jsObj, org.mozilla.javascript.Context cx) throws Exception{
		// Null, undefined and NOT_FOUND all become null; wrapped Java objects are unwrapped;
		// script primitives such as strings, numbers and booleans pass through unchanged.
		if(jsObj == null || jsObj == Undefined.instance
				|| jsObj == NOT_FOUND){
			return null;
		}
		if (jsObj instanceof Wrapper) {
            return ((Wrapper)jsObj).unwrap();
        }else if (jsObj instanceof ScriptableObject) {
            return scriptableToJava((ScriptableObject)jsObj, cx);
        }else{
        	return jsObj;
        }
	}
	
	/**
	 * 将JS对象转换到Java对象
	 * @param jsObj,cx
	 * @return
	 */
	private Object scriptableToJava(ScriptableObject jsObj, org.mozilla.javascript.Context cx) throws Exception{
		// An array whose ids match its element count becomes an Object[] with converted elements.
		// Sparse arrays and arrays with extra named properties become a map, e.g. indexes 0 and 2
		// set with length 3 give 2 ids against 3 elements and take the map branch.
		if(org.mozilla.javascript.ScriptRuntime.isArrayObject(jsObj)){
			Object[] jsElements = (Object[])cx.getElements(jsObj);
			//判断是否是数组
			if(jsObj.getIds().length==0||jsElements.length==jsObj.getIds().length){
				for (int i = 0; i < jsElements.length; i++) {
					jsElements[i] = jsToJava(jsElements[i], cx);
				}
				
				return jsElements;
			}else{
				Object[] prototypeIds = (Object[])jsObj.getIds();
				Map javaObj = new HashMap();
				for (int i = 0; i < prototypeIds.length; i++) {
					String idString = prototypeIds[i].toString();
					Object value = jsObj.get(idString, jsObj);
					// Numeric ids miss when looked up by string and come back as a UniqueTag, so
					// the lookup is retried by integer index; the map keys stay the original
					// Integer or String ids.
					if(value.getClass().equals(UniqueTag.class)){
						value = jsObj.get(Integer.parseInt(idString), jsObj);
					}
	                javaObj.put(prototypeIds[i], jsToJava(value, cx));
	            }
				return javaObj;
			}
		}else{
			//判断是否自定义类
			String className = jsObj.getClassName();
			// Plain objects become a HashMap with string keys covering their enumerable own
			// properties, converted recursively.
			if("Object".equals(className)){
				Object[] prototypeIds = (Object[])jsObj.getIds();
				Map javaObj = new HashMap();
				for (int i = 0; i < prototypeIds.length; i++) {
					String idString = prototypeIds[i].toString();
	                javaObj.put(idString, jsToJava(jsObj.get(idString, jsObj), cx));
	            }
				return javaObj;
			}
			else if("Function".equals(className) && jsObj instanceof NativeFunction){//判断是否方法对象
				// Function objects come back as a string of their source text rather than as a
				// map.
				return Decompiler.decompile(((NativeFunction)jsObj).getEncodedSource(), 
						2, new UintMap());
			}
		}

        // Other script objects, such as String, are converted to the ScriptRuntime field named
        // class name plus "Class", e.g. StringClass. A class with no such field throws
        // NoSuchFieldException.
        Object converted = org.mozilla.javascript.Context.jsToJava(jsObj, (Class)org.mozilla.javascript.ScriptRuntime.class.getDeclaredField(jsObj.getClassName()+"Class").get(jsObj));
        return converted;
	}
	
	public void setReturn(String _Path, String _Value) throws Exception{
		Returns = this.setJSONValue(Returns, _Path, _Value);
	}
	
	/**
	 * 将带节点分隔的数据存放到JSON数据对象
	 * @param _JSON
	 * @param _Path
	 * @param _Value
	 */
	public JSONObject setJSONValue(JSONObject _JSON,String _Path,String _Value) throws Exception{
		//存放JSON字符串
		String json = "";
		// Builds JSON text from the innermost key outward. For path "A.B" and value "12", i=1
		// gives "B":12 and i=0 gives "A":{"B":12}, wrapped as {"A":{"B":12}} before it is merged.
		// Keys are inserted unescaped and must not contain double quotes, and a null _Value throws
		// NullPointerException.
		String[] keys = StringUtil.split(_Path, ".");
		for(int i=keys.length - 1;i>=0;i--){
			if(i == keys.length - 1){
				//判别是否数字
				if(_Value.length()>1 && _Value.substring(0, 1).equals("0") && !_Value.substring(1, 2).equals(".")){
					json = "\""+keys[i] + "\":\"" + StringUtil.escapeJavaScript(_Value)+"\"";
				}else if("true".equals(_Value) || "false".equals(_Value) || "null".equals(_Value)){
					json = "\""+keys[i] + "\":" + _Value;
				}else{
					try{
						// Any text BigDecimal accepts is stored as a bare number; anything else,
						// including "", is escaped and quoted.
						BigDecimal dValue = new BigDecimal(_Value);
						json = "\""+keys[i] + "\":" + dValue;
					}catch(Exception ex){
						json = "\""+keys[i] + "\":\"" + StringUtil.escapeJavaScript(_Value)+"\"";
					}
				}
			}else{
				json = "\""+keys[i] + "\":{" + json+"}";
			}
		}
		
		json = "{"+json+"}";
		
		return CommonUtil.updateJSONObject(_JSON,new JSONObject(json));
	}
	
	public void setResult(String _Path, String _Value) throws Exception{
		Results = this.setJSONValue(Results, _Path, _Value);
	}
	
	public String setCallRule(String _Path, String _Value) throws Exception{
		iStep++;
		
		// _Value is inserted as raw script or JSON literal text. Keys carry the zero-padded step,
		// e.g. the third call with path "check" gives key '003 check'.
		JSONObject tempJSONObject = new JSONObject("{CALLRULES:{'"+StringUtil.leftPad(iStep+"",3,"0")+" "+_Path+"':"+_Value+"}}");
		
		CallRules = CommonUtil.updateJSONObject(CallRules,tempJSONObject);
		
		return "";
	}
	
	/**
	 * Called at the end of F_0, so the wrapped script's completion value is the Results text.
	 */
	public String returnResult() throws Exception{
		return Results.toString();
	}
	
	public Object getReturnValue(String _JSON, String _Path, String _Default) throws Exception{
		Object value ;
		try{
			// A _JSON that fails to parse yields "" rather than _Default.
			value = getJSONValue(new JSONObject(_JSON), _Path, _Default);
		}catch(Exception ex){
			value = "";
		}
		return value;
	}
	
	public Object getResultValue(String _JSON, String _Path, String _Default) throws Exception{
		return getJSONValue(Results, _Path, _Default);
	}
	
	public Object getReturn(String _Path, String _Default) throws Exception{
		return getJSONValue(Returns, _Path, _Default);
	}
	
	public Object getResult(String _Path, String _Default) throws Exception{
		return getJSONValue(Results, _Path, _Default);
	}
	
	/**
	 * 获取JSON结构中数据().
	 * <p>
	 * @param _JSON JSONObject 类型字段
	 * @param _Path 字段。以“.”分隔，可以支持多级。在JSON结构中无数据不会自动增加JSON中的字段。
	 * @param _Default 无数据时默认值。数值型数据以BigDecimal返回，其余返回原对象。
	 */
	public Object getJSONValue(JSONObject _JSON,String _Path,String _Default) throws Exception{
		Object value2 = null;//当前层面数据
		Object value3 = null;//最后一级对象
		Object value4 = null;//返回对象
		try{
			String[] keys = StringUtil.split(_Path, ".");
			for(int i=0;i<keys.length;i++){
				value2 = _JSON.get(keys[i]);
				// A missing key at any level stops the walk and leaves value3 null, so _Default is
				// used.
				if(value2 == null) break;
				if(i == (keys.length - 1)){
					value3 = value2;
				}else{
					_JSON = (JSONObject)value2;
				}
			}
			// An empty stored string also falls back to _Default.
			if(value3 == null || value3.equals(""))
				value4 = _Default;
			else
				value4 = value3;
			
			//判别是否数字
			String tempString = ""+value4;
			// Numeric text comes back as BigDecimal, e.g. stored 12 or "12" gives 12, while "007"
			// is returned as stored. A default of "" cannot be parsed and is returned as "".
			if(tempString.length()>1 && tempString.substring(0, 1).equals("0") && !tempString.substring(1, 2).equals(".")){
				return value4;
			}else{
				try{
					return new BigDecimal(tempString);
				}catch(Exception ex){
					return value4;
				}
			}
		}catch(Exception ex){
			// Any failure, such as a non-object at an intermediate key, yields "" instead of
			// _Default.
			return "";
		}
	}
	
	/**
	 * 根据指定对象名称转化为JSON对象.
	 * <p>
	 * @param name
	 */
	public String toJSON(String name) throws Exception{
		Object jsObject = null;
		Object javaObject = null;
		String className = null;
		
		// Reads only this object's own properties, so var locals of F_0 are not found. A missing
		// name gives NOT_FOUND, which jsToJava maps to null and which returns "".
		jsObject = this.get(name, this);		
		if(jsObject == null) return "";
		javaObject = jsToJava(jsObject,cx);
		if(javaObject == null) return "";
		className = javaObject.getClass().getName();
		if(className.equals("java.util.HashMap")){
			return CommonUtil.convertMapToJSON((HashMap)javaObject).toString();
		}else{
			return javaObject.toString();
		}
	}
	
	/**
	 * 根据指定对象名称转化为JSON对象.
	 * <p>
	 * @param name
	 */
	public JSONObject getJSON(String name) throws Exception{
		// Returns a JSONObject only for values that convert to a HashMap, and null for anything
		// else; execScript uses it to refresh BOM.
		Object jsObject = null;
		Object javaObject = null;
		String className = null;
		
		jsObject = this.get(name, this);
		if(jsObject == null) return null;
		
		javaObject = jsToJava(jsObject,cx);
		if(javaObject == null) return null;
		className = javaObject.getClass().getName();
		if(className.equals("java.util.HashMap")){
			return CommonUtil.convertMapToJSON((HashMap)javaObject);
		}else{
			return null;
		}
	}
	
	/**
	 * 根据指定对象名称转化为String对象.
	 * <p>
	 * @param name
	 */
	public String getVar(String name) throws Exception{
		Object jsObject = null;
		Object javaObject = null;
		
		jsObject = this.get(name, this);		
		if(jsObject == null) return "";
		javaObject = jsToJava(jsObject,cx);
		// A missing name converts to null, so the result is the text "null".
		return ""+javaObject;
	}
	
	/**
	 * 执行指定脚本.
	 * <p>
	 * @param Script
	 */
	public Object execScript(String Script) throws Exception{
		
		// The script runs inside function F_0 after the definition lines, so its line numbers are
		// shifted by the lines those definitions add.
		StringBuffer tempBuffer = new StringBuffer("function F_0() {");

		try{
			tempBuffer.append(getDefineScript());
			tempBuffer.append(Script.trim());
			tempBuffer.append("\n return returnResult();} F_0();");
			
		    // The evaluation result is discarded; the outcome is read from Results.
		    cx.evaluateString(this,tempBuffer.toString(), ClassName, 1, null);

		    // A missing STATUS comes back as "" and is set to 1, while stop's 0 is kept. Results
		    // is not cleared between runs, so STATUS from an earlier run also counts as set.
		    if(getResult("STATUS","").equals("")){
		    	setResult("STATUS","1");
		    }
		}catch(Exception ex){
			// Prints the whole generated script and the exception, then marks STATUS -1 and
			// ERRCODE 1001.
			System.out.println(tempBuffer);
			System.out.println(ex);
			int iIndex = 0;//临时使用
			int jIndex = 0;//临时使用
			int kIndex = 0;
			String ErrString = ex.toString();
			setResult("STATUS", "-1");
			setResult("ERRCODE", "1001");
			// For "X: msg (DataObject#5)" the colon is at 1, the marker at 8 and ")" at 20, giving
			// "msg (3)": the number after the 11-character marker, minus 2. Without the marker,
			// all text after the first colon is kept, trimmed.
			iIndex = ErrString.indexOf(":");
			kIndex = ErrString.indexOf("DataObject#");
			jIndex = ErrString.indexOf(")", kIndex);
			if(kIndex > iIndex + 2 && jIndex > kIndex){
				ErrString = ErrString.substring(iIndex+2,kIndex-1)+"("+(Integer.parseInt(ErrString.substring(kIndex+11,jIndex))-2)+")";
			}else{
				ErrString = ErrString.substring(iIndex+1).trim();
			}
			// Double quotes become single quotes before the message is stored.
			ErrString = StringUtil.replace(ErrString, "\"","'");
			setResult("ERRMESSAGE", ErrString);
		}
		
		//转换BOM 为 可共享的BOM
		BOM = getJSON("OBJECTS");
		
		// Reached after success and failure alike; BOM now holds the script's final OBJECTS, or
		// null if that is not a plain object.
		return Results.toString();
	}
	
	/**
	 * The code runs at this object's scope, so it sees globals but not the caller's F_0 locals. It
	 * returns "" unless it throws, and errors propagate instead of going to Results.
	 */
	public String eval(String Script) throws Exception{
		
		StringBuffer tempBuffer = new StringBuffer("function F_0() {");
		tempBuffer.append("\n").append(Script);
		tempBuffer.append("\n return '';} F_0();");
			
	    return cx.evaluateString(this,tempBuffer.toString(), ClassName, 1, null)+"";
	}
	
	public void set(String Name, String Script) throws Exception{
		// Script is source text, so set("X","'a'") assigns the string a while set("X","a") assigns
		// the variable a. X becomes a global readable by getVar.
		cx.evaluateString(this,Name+"="+Script, ClassName, 1, null);
	}
	
	/**
	 * Only records values in Results; the script continues with its next statement.
	 */
	public void stop(String _ReturnValue, String _ReturnMessage) throws Exception{
		this.setResult("STATUS", "0");
		this.setResult("RETURNVALUE", _ReturnValue);
		this.setResult("RETURNMESSAGE", _ReturnMessage);
	}
	
	/**
	 * 执行已编译脚本后再执行指定语句.
	 * <p>
	 * @param script
	 * @param FunctionName
	 */
	public String runScript(Script script,String FunctionName) throws Exception{
		
		try{
			// Runs the precompiled script and then evaluates FunctionName as source, e.g.
			// "main()"; no definition lines are prepended, so properties, params and OBJECTS are
			// not injected.
			script.exec(cx, this);
		    cx.evaluateString(this,FunctionName, ClassName, 1, null);

		    if(getResult("STATUS","").equals("")){
		    	setResult("STATUS","1");
		    }
		}catch(Exception ex){
			ex.printStackTrace();
			int iIndex = 0;//临时使用
			int jIndex = 0;//临时使用
			int kIndex = 0;
			String ErrString = ex.toString();
			setResult("STATUS", "-1");
			setResult("ERRCODE", "1001");
			iIndex = ErrString.indexOf(":");
			kIndex = ErrString.indexOf("DataObject#");
			jIndex = ErrString.indexOf(")", kIndex);
			if(kIndex > iIndex + 2 && jIndex > kIndex){
				ErrString = ErrString.substring(iIndex+2,kIndex-1)+"("+(Integer.parseInt(ErrString.substring(kIndex+11,jIndex))-2)+")";
			}else{
				ErrString = ErrString.substring(iIndex+1).trim();
			}
			ErrString = StringUtil.replace(ErrString, "\"","'");
			setResult("ERRMESSAGE", ErrString);
		}
		
		//转换BOM 为 可共享的BOM
		BOM = getJSON("OBJECTS");
		
		return Results.toString();
	}
}
