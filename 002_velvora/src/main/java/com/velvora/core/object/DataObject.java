/*
 * Exposes database queries, named tabular data and calls into named script objects to the embedded
 * Rhino JavaScript engine inherited from BaseObject. defineFunction registers selected public
 * methods as script functions, so scripts call them by name. Every SQL helper passes the
 * connection stored by setConnection, which is null until set, so the connection must be set
 * before any script runs SQL. callObject finds a script's text by type and name, either in .js
 * files or in VersionPool, puts parameter declarations before it, runs it and records Results
 * through setCallRule.
 */
package com.velvora.core.object;

import com.velvora.core.json.JSONObject;
import com.velvora.core.util.ArrayListUtil;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.StringUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptableObject;

public class DataObject extends BaseObject {

	// 保存数据查询及解析转换后的数据
	public ArrayList Datas = new ArrayList();
	// 保存规则版本池
	public ArrayList VersionPool = null;
	public String Version = "";
	/**
	 * Chooses where getScriptContent reads script text: true reads files under ScriptPath, false
	 * reads VersionPool.
	 */
	public boolean ReadFile = true;
	/**
	 * Not opened or closed by this class; it stays null until setConnection is called.
	 */
	public Connection DBConnection = null;

	public DataObject() throws Exception {
		ClassName = "DataObject";
		initEnv();
	}

	public void setConnection(Connection pConnection) throws Exception {
		DBConnection = pConnection;
	}

	public Connection getConnection() throws Exception {
		return DBConnection;
	}

	public void initEnv() throws Exception {
		super.initEnv();
	}

	public void defineObject() throws Exception {
		super.defineObject();
	}

	public Object execScript(String pScript) throws Exception {
		return super.execScript(pScript);
	}

	public String runScript(Script pScript, String pJSCode) throws Exception {
		return super.runScript(pScript, pJSCode);
	}

	public void defineFunction() throws Exception {
		super.defineFunction();

		// Each name must match a public method of this class, because defineFunctionProperties
		// looks each one up on DataObject.class; a listed name with no such method makes the call
		// fail.
		String[] functionName = { "getSQLValue", "getSQLArrayString", "getSQLValueByIndex", "getSQLValueByName",
				"getSerialNo", "genDataArray", "getCellValue", "getDataColumnCount", "getDataRowCount", "execSQL",
				"setSQLArray", "setSQLBOM", "callService", "callScript", "callRule", "callScoreCard", "callDecisionTable",
				"callPlan", "callObject", "callTemplate", "callDecisionTree", "callRuleFlow", "callPower", "callRuleSet" };

		try {
			defineFunctionProperties(functionName, DataObject.class, ScriptableObject.DONTENUM);
		} catch (Exception e) {
			// Only the message is kept; the cause and its stack trace are dropped.
			throw new Error(e.getMessage());
		}
	}

	public String getSQLValue(String pSQL) throws Exception {
		return CommonUtil.getSQLValue(pSQL, getConnection());
	}

	public String getSQLArrayString(String pSQL) throws Exception {
		return CommonUtil.getSQLArrayString(pSQL, getConnection());
	}
	
	/**
	 * Stores under pKey the same string getSQLArrayString would return, through the inherited set.
	 */
	public void setSQLArray(String pKey, String pSQL) throws Exception {
		set(pKey, CommonUtil.getSQLArrayString(pSQL, getConnection()));
	}
	
	public void setSQLBOM(String pKey, String pTableName) throws Exception {
		set(pKey, DBUtil.getTableObject(getConnection(), pTableName));
	}

	public String getSQLValueByIndex(String pSQL, int pIdx) throws Exception {
		return CommonUtil.getSQLValueByIndex(pSQL, pIdx, getConnection());
	}

	public String getSQLValueByName(String pSQL, String pName) throws Exception {
		return CommonUtil.getSQLValueByName(pSQL, pName, getConnection());
	}

	public String getSerialNo(String pType, String pSubType, int pLength) throws Exception {
		return CommonUtil.getSerialNo(pType, pSubType, pLength, getConnection());
	}

	public void genDataArray(String pName, String pSQL) throws Exception {
		// Runs the query now and keeps the rows under pName, so later getCellValue and count calls
		// do not query again.
		ArrayListUtil.setObject(Datas, pName, ArrayListUtil.genArrayListOnSQL(pSQL, getConnection()));
	}

	public String getCellValue(String pName, int pRow, int pCol) throws Exception {
		// Positions are 1-based; getCellValueByPos does the conversion.
		return getCellValueByPos((ArrayList) ArrayListUtil.getObject(Datas, pName), pRow, pCol);
	}

	public int getDataColumnCount(String pName) throws Exception {
		// The column count comes from the first row alone, so an entry with no rows makes get(0)
		// throw IndexOutOfBoundsException.
		return ((ArrayList) ((ArrayList) ArrayListUtil.getObject(Datas, pName)).get(0)).size();
	}

	public int getDataRowCount(String pName) throws Exception {
		return ((ArrayList) ArrayListUtil.getObject(Datas, pName)).size();
	}

	public String getCellValueByPos(ArrayList pData, int pRow, int pCol) throws Exception {
		// Subtracts one from each position: pRow 2, pCol 3 reads row index 1, cell index 2. A
		// position of 0 gives index -1 and throws.
		return (String) ((ArrayList) pData.get(pRow - 1)).get(pCol - 1);
	}

	public boolean execSQL(String pSQL) throws Exception {
		return DBUtil.execSQL(getConnection(), pSQL);
	}

	public String callService(String pPackage, String pClass, String pName, String pFunction, String pParam)
			throws Exception {
		// The script imports pPackage, builds pClass with its no-argument constructor, calls get +
		// pName() and then pFunction with pParam pasted in as the raw argument text; pClass
		// "Helper", pName "Store", pFunction "load" and pParam "'x'" give (new
		// Helper()).getStore().load('x'). The ''+ turns the result into a string.
		String lScript = "importPackage(Packages." + pPackage + ");\n";
		lScript += "sReturn = (new " + pClass + "()).get" + pName + "()." + pFunction + "(" + pParam + ");\n";
		lScript += "return ''+sReturn;\n";

		return execScript(lScript).toString();
	}

	public String callScript(String pScriptName, String pParam) throws Exception {
		// This method and the other call methods only set the type string, which becomes the
		// folder name or the VersionPool key in getScriptContent.
		return callObject("Script", pScriptName, pParam);
	}

	public String callRule(String pRuleName, String pParam) throws Exception {
		return callObject("Rule", pRuleName, pParam);
	}

	public String callRuleSet(String pRuleSetName, String pParam) throws Exception {
		return callObject("RuleSet", pRuleSetName, pParam);
	}

	public String callScoreCard(String pScoreCardName, String pParam) throws Exception {
		return callObject("ScoreCard", pScoreCardName, pParam);
	}

	public String callPower(String pPowerName, String pParam) throws Exception {
		return callObject("Power", pPowerName, pParam);
	}

	public String callPlan(String pPlanName, String pParam) throws Exception {
		return callObject("Plan", pPlanName, pParam);
	}

	public String callTemplate(String pTemplateName, String pParam) throws Exception {
		return callObject("Template", pTemplateName, pParam);
	}

	public String callDecisionTable(String pDecisionTableName, String pParam) throws Exception {
		return callObject("DecisionTable", pDecisionTableName, pParam);
	}

	public String callDecisionTree(String pDecisionTreeName, String pParam) throws Exception {
		return callObject("DecisionTree", pDecisionTreeName, pParam);
	}

	public String callRuleFlow(String pRuleFlowName, String pParam) throws Exception {
		return callObject("RuleFlow", pRuleFlowName, pParam);
	}

	public String callObject(String pType, String pName, String pParam) throws Exception {
		String lScript = "";
		String lReturn = "";

		// The call runs only while the STATUS result is empty or "1"; any other status skips it
		// and returns "".
		if (getResult("STATUS", "").toString().equals("") || getResult("STATUS", "").toString().equals("1")) {
			// The label has the form "[Rule]Credit" and is also the key passed to setCallRule.
			CurrentRule = "[" + pType + "]" + pName;

			lScript = getScriptContent(pType, pName);

			if (lScript == null || lScript.equals("")) {
				// A missing or empty script is still recorded, with "''" as its result, and the
				// method returns "".
				setCallRule("[" + pType + "]" + pName, "''");
			} else {
				// The parameter declarations go first, so the script sees each parameter as a
				// variable.
				lScript = getScriptParam(pParam) + lScript;
				// BOM and PARAM are merged with the OBJECTS and PARAMS nodes before the script
				// runs.
				BOM = CommonUtil.updateJSONObject(BOM, getJSON("OBJECTS"));
				PARAM = CommonUtil.updateJSONObject(PARAM, getJSON("PARAMS"));

				lReturn = execScript(lScript).toString();
				// Records the whole Results object, not the script's return value.
				setCallRule("[" + pType + "]" + pName, Results.toString());
			}

			// 清空历史计算结果
			if (getResult("STATUS", "").toString().equals("") || getResult("STATUS", "").toString().equals("1")) {
				Results = new JSONObject();
			}
		}

		return lReturn;
	}

	public String getScriptParam(String pParam) throws Exception {
		String lReturn = "";
		// Splits on ";" and then on "=": "a=1;b" gives var a = '1'; and var b = '';, one per line.
		// Every value becomes a string literal passed through StringUtil.escapeJavaScript.
		String[] lParams = StringUtil.split(pParam, ";");
		String[] lParamItem = null;
		for (int i = 0; i < lParams.length; i++) {
			lParamItem = StringUtil.split(lParams[i], "=");
			lReturn += "var " + lParamItem[0] + " = '";
			if (lParamItem.length > 1)
				lReturn += StringUtil.escapeJavaScript(lParamItem[1]);
			lReturn += "';\n";
		}
		return lReturn;
	}

	public String getScriptContent(String pType, String pName) throws Exception {
		String lReturn = "";

		if (ReadFile) {
			// ScriptPath "/rules", type "Rule" and name "Credit" give "/rules/Rule/Credit.js"; if
			// the file does not exist the result is "".
			String lFileName = ScriptPath + "/" + pType + "/";
			lFileName += pName + ".js";
			File lFile = new File(lFileName);
			if (lFile.exists()) {
				lReturn += FileUtil.readFileToString(lFile);
			}
		} else {
			// getProperty returns null for an unknown name, and callObject treats null the same as
			// an empty script.
			lReturn = ((Properties) ArrayListUtil
					.getObject((ArrayList) ArrayListUtil.getObject(VersionPool, "V" + Version), pType)).getProperty(pName);
		}

		return lReturn;
	}

	public String parseContent(List pContent) throws Exception {
		StringBuffer lSBuffer = new StringBuffer();
		String sLine = "";

		// Lines are trimmed. A line starting with "//@" is a directive and is dropped unless it is
		// //@Include, whose file is parsed by the same method and inlined in its place.
		for (int i = 0; i < pContent.size(); i++) {
			sLine = pContent.get(i).toString().trim();
			// A line that is exactly "//@" fails the length test and is kept as plain text.
			if (sLine.length() > 3 && sLine.substring(0, 3).equals("//@")) {
				if (sLine.length() > 10 && sLine.substring(0, 10).equals("//@Include")) {
					// The file name starts after the 10-character tag and one separator, so
					// "//@Include util.js" reads ScriptPath/Script/util.js.
					String lFileName = ScriptPath + "/Script/" + sLine.substring(11);
					File lFile = new File(lFileName);
					if (!lFile.exists()) {
						throw new Exception("not found file " + lFileName);
					}
					lSBuffer.append(parseContent(FileUtil.readLines(lFile)) + "\n");
				}
			} else {
				lSBuffer.append(sLine + "\n");
			}
		}

		return lSBuffer.toString();
	}

	public void loadPropertyFromSQL(String pSQL) throws Exception {
		ResultSet lRS = getConnection().createStatement().executeQuery(pSQL);

		// Only the first row is read; with no rows no property is set.
		if (lRS.next()) {
			ResultSetMetaData lRSMD = lRS.getMetaData();
			int iColumns = lRSMD.getColumnCount();
			for (int i = 1; i <= iColumns; i++) {
				// Column names are upper-cased to form the keys, so column "name" is stored as
				// "NAME".
				setProperty(lRSMD.getColumnName(i).toUpperCase(), lRS.getString(i));
			}
		}
		lRS.getStatement().close();
	}

}
