/*
 * Static helpers used across the program: property and hashtable accessors, and dotted-path reads
 * and writes on this package's JSON objects. Further helpers run JDBC queries that flatten rows
 * into comma-joined strings, build SQL text from a ResultObject's top-level JSON values, and
 * handle text, column-letter and reflection chores. The JSON helpers all go through getParentNode,
 * which walks the path one key at a time and either stops or creates missing objects. The query
 * helpers all go through query and fetch, which return column labels as row zero, so data starts
 * at index 1. SQLException is rethrown as RuntimeException.
 */
package com.velvora.core.util;

import com.velvora.core.json.JSONArray;
import com.velvora.core.json.JSONObject;
import com.velvora.core.object.ResultObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class CommonUtil {

	private CommonUtil() {
	}

	// ---------------- Properties / Hashtable ----------------

	public static String getValue(Properties pProperties, String pKey, String pDefault) {
		return pProperties.getProperty(pKey, pDefault);
	}

	public static void setValue(Properties pProperties, String pKey, String pValue) {
		pProperties.setProperty(pKey, pValue);
	}

	// 二维数组，每行为 {名称, 值}
	public static void setValues(Properties pProperties, String[][] pValues) {
		for (int i = 0; i < pValues.length; i++)
			setValue(pProperties, pValues[i][0], pValues[i][1]);
	}

	// 字符串格式：名称=值;名称=值
	public static void setValues(Properties pProperties, String pValues) {
		// StringUtils.split drops empty pieces, so "a=1;;b" yields two items. An item without '='
		// becomes a key with an empty value. Only the first '=' splits, so "k=x=y" stores "x=y"
		// under k.
		String[] lItems = StringUtils.split(pValues, ";");
		for (int i = 0; i < lItems.length; i++) {
			int lIndex = lItems[i].indexOf('=');
			if (lIndex < 0)
				setValue(pProperties, lItems[i], "");
			else
				setValue(pProperties, lItems[i].substring(0, lIndex), lItems[i].substring(lIndex + 1));
		}
	}

	public static void addValues(Properties pProperties, Properties pValues) {
		pProperties.putAll(pValues);
	}

	public static void removeValue(Properties pProperties, String pKey) {
		pProperties.remove(pKey);
	}

	public static Properties getProperties(String pValues) {
		Properties lProperties = new Properties();
		setValues(lProperties, pValues);
		return lProperties;
	}

	public static String getParam(Properties pParams, String pKey, String pDefault) {
		return getValue(pParams, pKey, pDefault);
	}

	public static void setParam(Properties pParams, String pKey, String pValue) {
		setValue(pParams, pKey, pValue);
	}

	public static void removeParam(Properties pParams, String pKey) {
		removeValue(pParams, pKey);
	}

	public static Object getObject(Hashtable pObjects, String pKey, Object pDefault) {
		Object lValue = pObjects.get(pKey);
		// A Hashtable cannot hold null values, so a null from get means the key is absent, and
		// pDefault is returned.
		return lValue == null ? pDefault : lValue;
	}

	public static void setObject(Hashtable pObjects, String pKey, Object pValue) {
		pObjects.put(pKey, pValue);
	}

	public static void removeObject(Hashtable pObjects, String pKey) {
		pObjects.remove(pKey);
	}

	// ---------------- JSON 节点（路径以"."分隔，如 CREDITINFO.CREDITNO） ----------------

	// 取路径末级的父节点；pCreate 为真时补建缺少的中间节点，否则缺少时返回 null
	private static JSONObject getParentNode(JSONObject pJSON, String pPath, boolean pCreate) {
		// The -1 limit keeps trailing empty keys. A path with no dot gives one key, the loop never
		// runs, and pJSON itself is the parent.
		String[] lKeys = pPath.split("\\.", -1);
		JSONObject lNode = pJSON;
		for (int i = 0; i < lKeys.length - 1; i++) {
			Object lChild = lNode.opt(lKeys[i]);
			// A child that exists but is not an object (a string, an array or JSON null) counts as
			// missing. When pCreate is set, it is overwritten with a new empty object and the old
			// value is lost.
			if (!(lChild instanceof JSONObject)) {
				if (!pCreate)
					return null;
				lChild = new JSONObject();
				lNode.put(lKeys[i], lChild);
			}
			lNode = (JSONObject) lChild;
		}
		return lNode;
	}

	private static String getNodeName(String pPath) {
		return pPath.substring(pPath.lastIndexOf('.') + 1);
	}

	private static Object getNode(JSONObject pJSON, String pPath) {
		JSONObject lParent = getParentNode(pJSON, pPath, false);
		return lParent == null ? null : lParent.opt(getNodeName(pPath));
	}

	// 节点为对象或数组时返回其 JSON 文本
	public static String getNodeValue(JSONObject pJSON, String pPath, String pDefault) {
		Object lValue = getNode(pJSON, pPath);
		// An explicit JSON null is treated like a missing node. For example,
		// getNodeValue({"A":{"B":5}}, "A.B", "") gives "5", while "A.C" gives "".
		return lValue == null || lValue == JSONObject.NULL ? pDefault : lValue.toString();
	}

	public static JSONArray getNodeArray(JSONObject pJSON, String pPath, JSONArray pDefault) {
		Object lValue = getNode(pJSON, pPath);
		return lValue instanceof JSONArray ? (JSONArray) lValue : pDefault;
	}

	private static JSONObject setNode(JSONObject pJSON, String pPath, Object pValue) {
		// Intermediate objects are created as needed, so setting "A.B.C" on {} yields
		// {"A":{"B":{"C":value}}}. The same pJSON is returned so calls can be chained.
		getParentNode(pJSON, pPath, true).put(getNodeName(pPath), pValue);
		return pJSON;
	}

	public static JSONObject setNodeValue(JSONObject pJSON, String pPath, String pValue) {
		return setNode(pJSON, pPath, pValue);
	}

	public static JSONObject setNodeObject(JSONObject pJSON, String pPath, JSONObject pValue) {
		// Going through text means the stored value is a fresh parse rather than pValue itself.
		return setNodeObjectStr(pJSON, pPath, pValue.toString());
	}

	// pValue 为对象或数组的 JSON 文本
	public static JSONObject setNodeObjectStr(JSONObject pJSON, String pPath, String pValue) {
		return setNode(pJSON, pPath, parse(pValue));
	}

	private static Object parse(String pValue) {
		// Only a leading '[' after trimming selects an array. Anything else goes to the JSONObject
		// constructor, so a bare number or word throws a JSONException.
		return pValue.trim().startsWith("[") ? new JSONArray(pValue) : new JSONObject(pValue);
	}

	// 追加到路径所指的数组，数组不存在时新建
	public static JSONObject addNodeObject(JSONObject pJSON, String pPath, JSONObject pValue) {
		return addNodeObjectStr(pJSON, pPath, pValue.toString());
	}

	public static JSONObject addNodeObjectStr(JSONObject pJSON, String pPath, String pValue) {
		JSONObject lParent = getParentNode(pJSON, pPath, true);
		Object lArray = lParent.opt(getNodeName(pPath));
		// An existing value at the path that is not an array is replaced by a new array holding
		// only the appended item.
		if (!(lArray instanceof JSONArray)) {
			lArray = new JSONArray();
			lParent.put(getNodeName(pPath), lArray);
		}
		((JSONArray) lArray).put(parse(pValue));
		return pJSON;
	}

	// 深度合并：pValue 的各项写入 pJSON，两边都是对象的项逐级合并
	public static JSONObject updateJSONObject(JSONObject pJSON, JSONObject pValue) {
		// Works in place on pJSON. Merging {"A":{"x":1},"B":2} with {"A":{"y":3},"B":[1]} gives
		// {"A":{"x":1,"y":3},"B":[1]}, because only object-on-object pairs recurse and every other
		// pair is overwritten.
		if (pJSON == null)
			return pValue;
		if (pValue == null)
			return pJSON;
		for (String lKey : pValue.keySet()) {
			Object lOld = pJSON.opt(lKey);
			Object lNew = pValue.opt(lKey);
			if (lOld instanceof JSONObject && lNew instanceof JSONObject)
				updateJSONObject((JSONObject) lOld, (JSONObject) lNew);
			else
				pJSON.put(lKey, lNew);
		}
		return pJSON;
	}

	public static String updateJSONString(String pJSON, String pValue) {
		// Null or empty text on either side returns the other side unparsed. Only when both are
		// present is the merged result re-serialised.
		if (pValue == null || pValue.equals(""))
			return pJSON;
		if (pJSON == null || pJSON.equals(""))
			return pValue;
		return updateJSONObject(new JSONObject(pJSON), new JSONObject(pValue)).toString();
	}

	// pData 在 pPath 下含 pFilter 的全部值时返回 1，否则返回 0
	public static int compareJSONObject(JSONObject pData, JSONObject pFilter, String pPath) {
		// An empty filter matches anything and returns 1. Nested filters extend the path, so
		// {"CREDITINFO":{"CREDITNO":"7"}} checks CREDITINFO.CREDITNO. Leaves compare as strings,
		// so filter value 7 matches data "7", and a missing data node fails.
		for (String lKey : pFilter.keySet()) {
			Object lValue = pFilter.opt(lKey);
			String lPath = pPath.equals("") ? lKey : pPath + "." + lKey;
			if (lValue instanceof JSONObject) {
				if (compareJSONObject(pData, (JSONObject) lValue, lPath) != 1)
					return 0;
			} else if (!lValue.toString().equals(getNodeValue(pData, lPath, null))) {
				return 0;
			}
		}
		return 1;
	}

	// Map（可嵌套 Map、Object[]）转为 JSON 对象
	public static JSONObject convertMapToJSON(Map pMap) {
		JSONObject lJSON = new JSONObject();
		for (Object lKey : pMap.keySet())
			lJSON.put(lKey.toString(), toJSONValue(pMap.get(lKey)));
		return lJSON;
	}

	private static Object toJSONValue(Object pValue) {
		if (pValue instanceof Map)
			return convertMapToJSON((Map) pValue);
		// Only Object[] becomes a JSON array, with each item converted recursively. Primitive
		// arrays, Lists and other values are returned unchanged here.
		if (pValue instanceof Object[]) {
			JSONArray lArray = new JSONArray();
			for (Object lItem : (Object[]) pValue)
				lArray.put(toJSONValue(lItem));
			return lArray;
		}
		return pValue;
	}

	// 对象转为嵌套的 Map，其余值取字符串
	public static Map getMapFromJSON(JSONObject pJSON) {
		Map lMap = new HashMap();
		for (String lKey : pJSON.keySet()) {
			Object lValue = pJSON.opt(lKey);
			// Non-object values, including nested arrays, are stored as their toString text, so an
			// array becomes its JSON string. An explicit JSON null becomes Java null.
			if (lValue instanceof JSONObject)
				lMap.put(lKey, getMapFromJSON((JSONObject) lValue));
			else
				lMap.put(lKey, lValue == JSONObject.NULL ? null : lValue.toString());
		}
		return lMap;
	}

	// 用 pSource 的值更新 pTarget，键名不区分大小写（沿用 pTarget 中已有的键名）
	public static void updateMap(Map pTarget, Map pSource) {
		for (Object lKey : pSource.keySet()) {
			Object lTargetKey = lKey;
			// Every target key is scanned for each source key. When several target keys match
			// ignoring case, the last one seen is used. With no match, the source key is added as
			// it is.
			for (Object lName : pTarget.keySet()) {
				if (lName.toString().equalsIgnoreCase(lKey.toString()))
					lTargetKey = lName;
			}
			pTarget.put(lTargetKey, pSource.get(lKey));
		}
	}

	// ---------------- SQL ----------------

	// 读取结果集：首行为列名，其后最多 pMaxRows 行数据，空值取""
	private static List<String[]> fetch(ResultSet pResultSet, int pMaxRows) throws SQLException {
		List<String[]> lRows = new ArrayList<String[]>();
		String[] lNames = new String[pResultSet.getMetaData().getColumnCount()];
		for (int i = 0; i < lNames.length; i++)
			lNames[i] = pResultSet.getMetaData().getColumnLabel(i + 1);
		lRows.add(lNames);
		// Row zero is the header, so the size test allows exactly pMaxRows data rows. With
		// pMaxRows 1, the loop stops after one data row without calling next() again.
		while (lRows.size() <= pMaxRows && pResultSet.next()) {
			String[] lRow = new String[lNames.length];
			// SQL NULL and an empty string both become "", so callers cannot tell them apart.
			for (int i = 0; i < lRow.length; i++)
				lRow[i] = StringUtils.defaultString(pResultSet.getString(i + 1));
			lRows.add(lRow);
		}
		// The result set is closed here, after reading and before returning, so callers only see
		// the copied rows.
		pResultSet.close();
		return lRows;
	}

	private static List<String[]> query(String pSQL, Connection pConnection, int pMaxRows) {
		try {
			Statement lStatement = pConnection.createStatement();
			try {
				// The statement is closed in finally whether fetch returns or throws.
				return fetch(lStatement.executeQuery(pSQL), pMaxRows);
			} finally {
				lStatement.close();
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private static String getFirstRow(List<String[]> pRows) {
		// A list with fewer than two entries holds only the header, meaning no data, and yields
		// "".
		return pRows.size() < 2 ? "" : StringUtils.join(pRows.get(1), ",");
	}

	// 首行各列以","连接，无数据时返回""
	public static String getSQLValue(String pSQL, Connection pConnection) {
		return getFirstRow(query(pSQL, pConnection, 1));
	}

	// 执行已设置参数的查询（不关闭 pStatement）
	public static String getSQLValue(PreparedStatement pStatement) {
		try {
			return getFirstRow(fetch(pStatement.executeQuery(), 1));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	// 首行第 pIndex 列（从 1 起）
	public static String getSQLValueByIndex(String pSQL, int pIndex, Connection pConnection) {
		List<String[]> lRows = query(pSQL, pConnection, 1);
		// pIndex counts from 1. A value outside the column count throws
		// ArrayIndexOutOfBoundsException.
		return lRows.size() < 2 ? "" : lRows.get(1)[pIndex - 1];
	}

	// 首行指定列名的值
	public static String getSQLValueByName(String pSQL, String pName, Connection pConnection) {
		List<String[]> lRows = query(pSQL, pConnection, 1);
		// Header labels are matched ignoring case. The size check makes an empty result return ""
		// without touching row 1.
		for (int i = 0; lRows.size() > 1 && i < lRows.get(0).length; i++) {
			if (lRows.get(0)[i].equalsIgnoreCase(pName))
				return lRows.get(1)[i];
		}
		return "";
	}

	// 每行一项，各列以","连接
	public static String[] getSQLArray(String pSQL, Connection pConnection) {
		List<String[]> lRows = query(pSQL, pConnection, Integer.MAX_VALUE);
		// Subtracting one skips the header, so an empty result gives a zero-length array.
		String[] lArray = new String[lRows.size() - 1];
		for (int i = 0; i < lArray.length; i++)
			lArray[i] = StringUtils.join(lRows.get(i + 1), ",");
		return lArray;
	}

	// 各行以","连接
	public static String getSQLValues(String pSQL, Connection pConnection) {
		return StringUtils.join(getSQLArray(pSQL, pConnection), ",");
	}

	// 二维数组的 JSON 文本 [["a","b"],...]，供脚本直接赋值
	public static String getSQLArrayString(String pSQL, Connection pConnection) {
		List<String[]> lRows = query(pSQL, pConnection, Integer.MAX_VALUE);
		// subList drops the header. org.json turns the list of String[] into nested arrays, such
		// as [["a","b"],["c","d"]].
		return new org.json.JSONArray(lRows.subList(1, lRows.size())).toString();
	}

	// 流水号 = pType + pSubType + 补零到 pLength 位的序号，序号按前缀存于 SY_SERIALNO(SERIALPREFIX, MAXSERIALNO)
	public static synchronized String getSerialNo(String pType, String pSubType, int pLength, Connection pConnection) {
		// The prefix is escaped once and reused in all three statements. The returned number is
		// still built from the unescaped pType and pSubType.
		String lPrefix = StringEscapeUtils.escapeSql(pType + pSubType);
		String lWhere = " WHERE SERIALPREFIX='" + lPrefix + "'";
		try {
			Statement lStatement = pConnection.createStatement();
			try {
				// Update first, and insert a row starting at 1 only when no row matched. The first
				// call for a prefix therefore yields 1, and later calls count up. Because the
				// method is synchronized, callers in this process run these steps one at a time.
				if (lStatement.executeUpdate("UPDATE SY_SERIALNO SET MAXSERIALNO=MAXSERIALNO+1" + lWhere) == 0)
					lStatement.executeUpdate("INSERT INTO SY_SERIALNO (SERIALPREFIX,MAXSERIALNO) VALUES ('" + lPrefix + "',1)");
			} finally {
				lStatement.close();
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// For example, pType "LN", pSubType "A", pLength 6 and a counter of 42 give "LNA000042".
		// leftPad never truncates, so counters longer than pLength keep all their digits.
		return pType + pSubType + StringUtils.leftPad(getSQLValue("SELECT MAXSERIALNO FROM SY_SERIALNO" + lWhere, pConnection), pLength, '0');
	}

	private static boolean inList(String pList, String pKey) {
		// The match is whole-name and ignores case: "ID,Name" contains "name" but not "NA".
		return ("," + pList.toUpperCase() + ",").indexOf("," + pKey.toUpperCase() + ",") > -1;
	}

	private static String toSQLValue(Object pValue) {
		// Null and JSON null become an unquoted NULL. Every other value is quoted with its single
		// quotes doubled, so 5 becomes '5' and O'Neil becomes 'O''Neil'.
		return pValue == null || pValue == JSONObject.NULL ? "NULL" : "'" + StringEscapeUtils.escapeSql(pValue.toString()) + "'";
	}

	// 由对象首层的值生成 INSERT 语句，跳过 pExclude（","分隔）中的键及嵌套的对象、数组
	public static String getInsertSQLFromJSON(ResultObject pObject, String pTable, String pExclude) {
		StringBuffer lColumns = new StringBuffer();
		StringBuffer lValues = new StringBuffer();
		for (String lKey : pObject.oJSON.keySet()) {
			Object lValue = pObject.oJSON.opt(lKey);
			// Checking against the org.json base types skips nested objects and arrays of either
			// package.
			if (inList(pExclude, lKey) || lValue instanceof org.json.JSONObject || lValue instanceof org.json.JSONArray)
				continue;
			lColumns.append(",").append(lKey);
			lValues.append(",").append(toSQLValue(lValue));
		}
		// substring(1) drops the leading comma. When every key is skipped, the buffers are empty
		// and substring(1) throws StringIndexOutOfBoundsException.
		return "INSERT INTO " + pTable + " (" + lColumns.substring(1) + ") VALUES (" + lValues.substring(1) + ")";
	}

	// 生成 UPDATE 语句：pKeys（","分隔）中的列作条件，其余首层值作更新项
	public static String getUpdateSQLFromJSON(ResultObject pObject, String pTable, String pKeys, String pExclude) {
		StringBuffer lSets = new StringBuffer();
		for (String lKey : pObject.oJSON.keySet()) {
			Object lValue = pObject.oJSON.opt(lKey);
			if (inList(pKeys, lKey) || inList(pExclude, lKey) || lValue instanceof org.json.JSONObject || lValue instanceof org.json.JSONArray)
				continue;
			lSets.append(",").append(lKey).append("=").append(toSQLValue(lValue));
		}
		StringBuffer lWhere = new StringBuffer();
		String[] lKeys = StringUtils.split(pKeys, ",");
		// Each key value is found with getNode using the upper-cased name, so "id" only finds a
		// JSON key "ID", and a missing key gives "= NULL".
		for (int i = 0; i < lKeys.length; i++)
			lWhere.append(" AND ").append(lKeys[i]).append("=").append(toSQLValue(getNode(pObject.oJSON, lKeys[i].toUpperCase())));
		// substring(5) drops the leading " AND ", giving text such as UPDATE T SET NAME='x' WHERE
		// ID='1'.
		return "UPDATE " + pTable + " SET " + lSets.substring(1) + " WHERE " + lWhere.substring(5);
	}

	// ---------------- 其他 ----------------

	public static String convertStreamToString(InputStream pStream) {
		// The \A delimiter makes the whole stream one token, and an empty stream yields "".
		// Closing the Scanner also closes pStream.
		Scanner lScanner = new Scanner(pStream, "UTF-8").useDelimiter("\\A");
		String lText = lScanner.hasNext() ? lScanner.next() : "";
		lScanner.close();
		return lText;
	}

	// 同 JavaScript escape()
	public static String escape(String pText) {
		StringBuffer lText = new StringBuffer();
		for (int i = 0; i < pText.length(); i++) {
			char c = pText.charAt(i);
			// ASCII letters, digits and @*_+-./ are kept. Other characters below 256 become %XX,
			// and the rest become %uXXXX. For example, a space becomes %20, é becomes %E9, and 中
			// becomes %u4E2D.
			if (c < 128 && (Character.isLetterOrDigit(c) || "@*_+-./".indexOf(c) > -1))
				lText.append(c);
			else if (c < 256)
				lText.append(String.format("%%%02X", (int) c));
			else
				lText.append(String.format("%%u%04X", (int) c));
		}
		return lText.toString();
	}

	// 同 JavaScript unescape()
	public static String unescape(String pText) {
		// Text that is not %XX or %uXXXX with hex digits is left as written. quoteReplacement
		// keeps a decoded $ or \ literal in appendReplacement.
		Matcher lMatcher = Pattern.compile("%u([0-9a-fA-F]{4})|%([0-9a-fA-F]{2})").matcher(pText);
		StringBuffer lText = new StringBuffer();
		while (lMatcher.find()) {
			String lHex = lMatcher.group(1) != null ? lMatcher.group(1) : lMatcher.group(2);
			lMatcher.appendReplacement(lText, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(lHex, 16))));
		}
		lMatcher.appendTail(lText);
		return lText.toString();
	}

	// 列序号转列名：1->a, 26->z, 27->aa
	public static String parseIntToColumn(int pIndex) {
		String lColumn = "";
		// Bijective base 26: for 28, (27)%26=1 gives 'b', then i=1 gives 'a', so the result is
		// "ab". Zero or a negative index gives "".
		for (int i = pIndex; i > 0; i = (i - 1) / 26)
			lColumn = (char) ('a' + (i - 1) % 26) + lColumn;
		return lColumn;
	}

	// 列名转列序号：a->1, AA->27
	public static int parseColumnToInt(String pColumn) {
		int lIndex = 0;
		String lColumn = pColumn.toLowerCase();
		// "ab" gives 0*26+1=1, then 1*26+2=28, which reverses parseIntToColumn.
		for (int i = 0; i < lColumn.length(); i++)
			lIndex = lIndex * 26 + (lColumn.charAt(i) - 'a' + 1);
		return lIndex;
	}

	// 多行文本转为 HTML：转义后换行改为<br>
	public static String getTextAreaHTML(String pText) {
		// Escaping runs first so the inserted <br> tags are not escaped themselves. Both \r\n and
		// \n become one <br>, and a lone \r is kept.
		return StringEscapeUtils.escapeHtml(pText).replaceAll("\r?\n", "<br>");
	}

	// 备注转为 HTML：在多行文本的基础上保留空格
	public static String getCommentHTML(String pText) {
		// The replacement runs after escaping, so it only touches literal spaces. Tabs are
		// unchanged.
		return getTextAreaHTML(pText).replace(" ", "&nbsp;");
	}

	// 执行操作系统命令（不等待结束）
	public static void exec(String pCommand) {
		try {
			// Runtime.exec(String) splits the command on whitespace and starts it without a shell,
			// so quotes, pipes and redirection are not interpreted.
			Runtime.getRuntime().exec(pCommand);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// 调用类的 方法名(String) ，实例方法先以无参构造生成对象
	public static Object execJavaMethod(String pClassName, String pMethodName, String pParam) {
		try {
			// getMethod finds only public methods, inherited ones included, that take exactly one
			// String. A non-static method needs a no-argument constructor for the instance.
			Method lMethod = Class.forName(pClassName).getMethod(pMethodName, String.class);
			Object lTarget = Modifier.isStatic(lMethod.getModifiers()) ? null : lMethod.getDeclaringClass().getDeclaredConstructor().newInstance();
			// Every failure, such as an unknown class, a missing method or an exception thrown by
			// the method, is rethrown as RuntimeException. Exceptions thrown by the method arrive
			// wrapped in InvocationTargetException.
			return lMethod.invoke(lTarget, pParam);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
