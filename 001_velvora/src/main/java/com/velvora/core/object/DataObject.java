/*
 * Adds SQL helpers, named in-memory tables and the running of typed script objects to BaseObject.
 * All SQL calls share one connection from getConnection: either the one given to setConnection or
 * one fetched from RSCONFIG on first use. genDataArray stores query results in Datas under a name,
 * and the cell and count methods read them back with 1-based positions. callObject loads a script
 * by type and name, from files under ScriptPath or from VersionPool depending on ReadFile. It then
 * prefixes parameter declarations, runs the script and records the call with its Results.
 */
package com.velvora.core.object;

import com.velvora.core.json.JSONObject;
import com.velvora.core.util.ArrayListUtil;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

public class DataObject extends BaseObject{

	/**
	 * In a subclass, this initEnv call dispatches to the subclass override, before that subclass's
	 * field initializers have run.
	 */
	public DataObject() throws Exception {
		
		ClassName = "DataObject";
		initEnv();
	}
	/**
	 * Named tables from genDataArray, each a list of rows, where each row is a list of String
	 * cells.
	 */
	public ArrayList Datas = new ArrayList();
	/**
	 * Read only when ReadFile is false: it holds one pool per version under 'V'+Version, and each
	 * pool holds Properties of scripts keyed by script type.
	 */
	public ArrayList VersionPool = null;
	public String Version="";
	public boolean ReadFile = true;
	public java.sql.Connection DBConnection=null;
	public void setConnection(java.sql.Connection conn)  throws Exception{
		this.DBConnection = conn;
	}
	/**
	 * A connection is fetched only when none is set, and it is then reused by every later SQL call
	 * on this object.
	 */
	public java.sql.Connection getConnection() throws Exception{ 
		if (DBConnection==null)this.DBConnection=com.velvora.core.biz.RSCONFIG.getConnection();
		return DBConnection;
	}
	
	public void initEnv() throws Exception{
		
		
		super.initEnv();
	}
	
	public void defineObject() throws Exception {
		super.defineObject();
	}
	 
	public Object execScript(String sScripts)  throws Exception{
		return super.execScript(sScripts);
	}
	
	public String runScript(org.mozilla.javascript.Script script,String sScript)  throws Exception{
		
		return super.runScript(script, sScript);
	}
	public void defineFunction() throws Exception {
		super.defineFunction();
		String[] Functions = { "getSQLValue","getSQLArrayString","getSQLValueByIndex","getSQLValueByName",
							   "getSerialNo","genDataArray","getCellValue","getDataColumnCount","getDataRowCount",
							   "execSQL","setSQLArray","setSQLBOM",
							   "callService","callScript","callRule","callScoreCard","callDecisionTable",
							   "callPlan","callObject","callTemplate","callDecisionTree","callRuleFlow","callPower","callRuleSet" };
		try {
			// Any failure here becomes an unchecked Error that keeps only the message.
			this.defineFunctionProperties(Functions,DataObject.class,2);
		} catch (Exception e) {
			throw new Error(e.getMessage());
		}
	}
	public String getSQLValue(String sSQL) throws Exception {
		return com.velvora.core.util.CommonUtil.getSQLValue(sSQL,this.getConnection());
	}
	public String getSQLArrayString(String sSQL) throws Exception {
		return com.velvora.core.util.CommonUtil.getSQLArrayString(sSQL,this.getConnection());
	}
	/**
	 * Unlike getSQLArrayString, this stores the result under sName through set instead of
	 * returning it.
	 */
	public void setSQLArray(String sName,String sSQL) throws Exception {
		this.set(sName, com.velvora.core.util.CommonUtil.getSQLArrayString(sSQL,this.getConnection()));
	}
	public void setSQLBOM(String sName,String sSQL) throws Exception {
		this.set(sName, com.velvora.core.util.DBUtil.getTableObject(this.getConnection(),sSQL));
	}
	public String getSQLValueByIndex(String sSQL,int iIndex) throws Exception {
		return com.velvora.core.util.CommonUtil.getSQLValueByIndex(sSQL,iIndex,this.getConnection());
	}
	public String getSQLValueByName(String sSQL,String sName) throws Exception {
		return com.velvora.core.util.CommonUtil.getSQLValueByName(sSQL,sName,this.getConnection());
	}
	public String getSerialNo(String sCode,String sDate,int iLen) throws Exception {
		return com.velvora.core.util.CommonUtil.getSerialNo(sCode,sDate,iLen,this.getConnection());
	}
	/**
	 * Later calls to getCellValue and the count methods must use the same sName to read this
	 * table.
	 */
	public void genDataArray(String sName, String sSQL) throws Exception{
		ArrayListUtil.setObject(this.Datas, sName, ArrayListUtil.genArrayListOnSQL(sSQL,getConnection()));
	}	
	public String getCellValue(String sName,int iRow,int iCol) throws Exception {
		return this.getCellValueByPos((ArrayList)ArrayListUtil.getObject(this.Datas, sName),iRow,iCol);
	}
	public int getDataColumnCount(String sName) throws Exception{
		// The column count is taken from the first row, so the table needs at least one row.
		return ((ArrayList)((ArrayList)ArrayListUtil.getObject(this.Datas, sName)).get(0)).size();
	}
	public int getDataRowCount(String sName) throws Exception{
		return ((ArrayList)ArrayListUtil.getObject(this.Datas, sName)).size();
	}
	
	/**
	 * Positions are 1-based. Example: iRow 2 and iCol 3 read al.get(1).get(2).
	 */
	public String getCellValueByPos(ArrayList al,int iRow,int iCol) throws Exception{
		return (String)((ArrayList)al.get(iRow-1)).get(iCol-1);
		
	}
	public boolean execSQL(String sSQL)  throws Exception{
		// Returns the JDBC execute flag, which is true only when the statement produced a result
		// set.
		return getConnection().createStatement().execute(sSQL);
	}
	/**
	 * Builds and runs a three-line script that imports the package, constructs sName, calls
	 * get+sPort() and then sOperation with sParam inserted as raw script text, and returns the
	 * result as a string. Example: port 'Soap' and operation 'query' call getSoap().query(...).
	 */
	public String callService(String sPackage ,String sName, String sPort, String sOperation, String sParam) throws Exception{
		
	
		
		String sText = "importPackage(Packages."+sPackage+");\n";
		sText+="sReturn = (new "+sName+"()).get"+sPort+"()."+sOperation+"("+sParam+");\n";
		sText+="return ''+sReturn;\n";
		
		return this.execScript(sText).toString();
	}
	/**
	 * The call* wrappers differ only in the type passed to callObject, which is also the subfolder
	 * or cache key used to find the script.
	 */
	public String callScript(String sName, String sParam) throws Exception{
		return this.callObject("Script", sName, sParam);
	}
	public String callRule(String sName, String sParam) throws Exception{
		return this.callObject("Rule", sName, sParam);
	}
	public String callRuleSet(String sName, String sParam) throws Exception{
		return this.callObject("RuleSet", sName, sParam);
	}
	public String callScoreCard(String sName, String sParam) throws Exception{
		return this.callObject("ScoreCard", sName, sParam);
	}
	public String callPower(String sName, String sParam) throws Exception{
		return this.callObject("Power", sName, sParam);
	}
	
	public String callPlan(String sName, String sParam) throws Exception{
		return this.callObject("Plan", sName, sParam);
	}
	public String callTemplate(String sName, String sParam) throws Exception{
		return this.callObject("Template", sName, sParam);
	}
	public String callDecisionTable(String sName, String sParam) throws Exception{
		return this.callObject("DecisionTable", sName, sParam);
	}
	public String callDecisionTree(String sName, String sParam) throws Exception{
		return this.callObject("DecisionTree", sName, sParam);
	}
	public String callRuleFlow(String sName, String sParam) throws Exception{
		return this.callObject("RuleFlow", sName, sParam);
	}
	public String callObject(String sObject, String sName, String sParam) throws Exception{
		String sContent = "";
		String sResult = "";
		// Runs only while STATUS is empty or '1'; otherwise nothing happens and an empty string is
		// returned.
		if (getResult("STATUS", "").toString().equals("") || getResult("STATUS", "").toString().equals("1") ){
			CurrentRule = new StringBuilder("[").append(sObject).append("]").append(sName).toString();
			sContent = getScriptContent(sObject,sName);
			
			if (sContent==null || sContent.equals("")){
				// A missing or empty script is still recorded, with an empty-string literal as its
				// result.
				setCallRule(new StringBuilder("[").append(sObject).append("]").append(sName).toString(), "''");
			}else{
				// The var declarations go first so the script body can use the parameters.
				sContent = getScriptParam(sParam)+ sContent;
				BOM = CommonUtil.updateJSONObject(BOM, getJSON("OBJECTS"));
				PARAM = CommonUtil.updateJSONObject(PARAM, getJSON("PARAMS"));	
				sResult = this.execScript(sContent).toString();
				setCallRule(new StringBuilder("[").append(sObject).append("]").append(sName).toString(),Results.toString());
			}
			// STATUS is checked again after the run: if the script left it empty or '1', Results
			// is reset for the next call; otherwise it is kept.
			if (this.getResult("STATUS", "").toString().equals("" )|| this.getResult("STATUS", "").toString().equals("1") )Results = new JSONObject();
		}
		return sResult;
	}


	/**
	 * Turns 'a=1;b' into one declaration per pair, var a = '1'; and var b = '';, escaping each
	 * value for a JavaScript string. A pair without '=' declares an empty string.
	 */
	public String getScriptParam(String sParams) throws Exception{
		String sCommonScript = "";
		
		String[] aParams = StringUtil.split(sParams, ";");
		for (int i=0 ;i <aParams.length;i++){
			String[] aParam = StringUtil.split(aParams[i], "=");

			sCommonScript+="var "+aParam[0]+" = '";
			if (aParam.length>1)sCommonScript+=StringUtil.escapeJavaScript(aParam[1]);
			sCommonScript+="';\n";
		}
		return sCommonScript;
	}
	public String getScriptContent(String sType, String sName) throws Exception{
		String sCommonScript = "";
		if (ReadFile){
			// From disk the path is ScriptPath/type/name.js, and a missing file yields an empty
			// string.
			String sFile = ScriptPath+"/"+sType+"/";
			sFile+= sName+".js";
			File scriptFile = new File(sFile);
			if (scriptFile.exists()) {
				sCommonScript +=com.velvora.core.util.FileUtil.readFileToString(scriptFile);	
			}
		}else{
			
			// From the cache the lookup goes 'V'+Version, then type, then name, so an absent name
			// yields null, which callObject treats the same as empty.
			java.util.ArrayList CachePool =  (ArrayList)ArrayListUtil.getObject(VersionPool, new StringBuilder("V").append(Version).toString());

			java.util.Properties Caches = (java.util.Properties)ArrayListUtil.getObject(CachePool,sType);
			sCommonScript = Caches.getProperty(sName);
			
		}
		
		
		return sCommonScript;
	}

	public String parseContent(java.util.List sContent) throws Exception{
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<sContent.size();i++){
			String sRow = sContent.get(i).toString().trim();
			if ((sRow.length()>3 && sRow.substring(0,3).equals("//@"))){
				if ((sRow.length()>10 && sRow.substring(0,10).equals("//@Include"))){
					String sFile =  ScriptPath+"/Script/"+sRow.substring(11);
					File scriptFile = new File(sFile);
					if (!scriptFile.exists()){
						throw new Exception("not found file "+sFile);
					}
					sb.append(parseContent(FileUtil.readLines(scriptFile))+"\n");
				}
			}else{
				sb.append(sRow+"\n");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Reads only the first row, setting one property per column under the upper-cased column name;
	 * with no row nothing is set. The statement is closed through the result set afterward.
	 */
	public void loadPropertyFromSQL(String sSQL)  throws Exception{
		java.sql.ResultSet rs= getConnection().createStatement().executeQuery(sSQL);
		if (rs.next()){
			java.sql.ResultSetMetaData md = rs.getMetaData();
			int iColCount = md.getColumnCount();
			for (int i=1;i<=iColCount;i++ ){
				this.setProperty(md.getColumnName(i).toUpperCase(), rs.getString(i));
			}
		}
		rs.getStatement().close();
	}

}
