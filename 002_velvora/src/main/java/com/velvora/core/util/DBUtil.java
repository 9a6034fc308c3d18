/*
 * Runs SQL text on a caller-supplied JDBC Connection and turns the results into strings or maps:
 * JavaScript-style arrays and object literals, single-row maps, maps keyed by one or more columns,
 * comma-joined values grouped by the first column, and an XML description of a table's columns.
 * Each query method creates its own Statement and closes it through the result set once reading
 * ends, while the connection stays open and belongs to the caller. Column values pass through
 * StringUtil.getNotNullString, and for string output also through StringUtil.escapeJavaScript. The
 * getTableBOMXML overloads wrap getTableBOM, and the table-name-only overloads feed it a query
 * that reads column metadata but no rows.
 */
package com.velvora.core.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedHashMap;

import oracle.sql.CLOB;

public class DBUtil {
	/**
	 * Commits the connection after the statement runs, so any earlier uncommitted work on the same
	 * connection is committed with it. On failure the SQL is printed and the exception rethrown,
	 * and the finally block closes the statement in both cases.
	 */
	public static boolean execSQL(Connection reConnection,String sql) throws Exception{
		Statement Statement = reConnection.createStatement();
		try{
			Statement.execute(sql);
			reConnection.commit();
			return true;	
		}
		catch(Exception e){
			System.out.println(sql);
			throw e;
		}finally {
			Statement.close();	
		}
	}
	//矩阵结构的查询结果返回json转换
	public static String loadSQLArrayRecord(Connection reConnection,String sql) throws Exception{
		Statement _Statement = reConnection.createStatement();
		ResultSet _ResultSet = _Statement.executeQuery(sql);
		ResultSetMetaData _ResultSetMetaData = _ResultSet.getMetaData();
		int iColumnCount = _ResultSetMetaData.getColumnCount();
		// Each row becomes an array of quoted, escaped strings in column order, so rows (1,a) and
		// (2,b) give [["1","a"],["2","b"]].
		StringBuffer sJSON = new StringBuffer("");
		while(_ResultSet.next()){
			String sRecord = "";
			for(int iColumnNo = 0;iColumnNo < iColumnCount;iColumnNo ++){
				sRecord += ",\""+StringUtil.escapeJavaScript(StringUtil.getNotNullString(_ResultSet.getString(iColumnNo + 1)))+"\"";
			}
			// Every value is prefixed with a comma, and substring(1) drops the first one so the
			// array has no leading separator.
			sJSON.append(",["+sRecord.substring(1)+"]");
		}
		_ResultSet.getStatement().close();
		_ResultSet.close();
		String sReturnJSON;
		// With no rows the buffer stays empty and "[]" is returned. Otherwise the comma before the
		// first row is stripped the same way as within a row.
		if(sJSON.toString().equals("")){
			sReturnJSON = "[]";
		}
		else{
			sReturnJSON = "["+sJSON.toString().substring(1)+"]";
		}
		return sReturnJSON;
	}
	
	/**
	 * Builds the same array as loadSQLArrayRecord, but each row is an object keyed by upper-cased
	 * column names written without quotes, e.g. [{ID:"1",NAME:"a"}].
	 */
	public static String loadJSONBySQL(Connection reConnection,String sql) throws Exception{
		String _JSON = "";
		Statement _Statement = reConnection.createStatement();
		ResultSet _ResultSet = _Statement.executeQuery(sql);
		ResultSetMetaData _ResultSetMetaData = _ResultSet.getMetaData();
		int iColumnCount = _ResultSetMetaData.getColumnCount();
		while(_ResultSet.next()){
			String sRecord = "";
			for(int iColumnNo = 0;iColumnNo < iColumnCount;iColumnNo ++){
				sRecord += "," + _ResultSetMetaData.getColumnName(iColumnNo + 1).toUpperCase() + ":\""+StringUtil.escapeJavaScript(StringUtil.getNotNullString(_ResultSet.getString(iColumnNo + 1)))+"\"";
			}
			_JSON += ",{"+sRecord.substring(1)+"}";
		}
		_ResultSet.getStatement().close();
		_ResultSet.close();
		String JSON ;
		if(_JSON.equals("")){
			JSON = "[]";
		}
		else{
			JSON = "["+_JSON.substring(1)+"]";
		}
		return JSON;
	}
	/**
	 * sKey is a comma-separated list of column names whose values are joined with "_" to key each
	 * row. For sKey "A,B" and a row with A=1 and B=x, the key is "1_x". Rows that produce the same
	 * key overwrite earlier ones, and a null key column appears as the text "null" through string
	 * concatenation.
	 */
	public static HashMap loadMapBySQL(Connection reConnection, String sql, String sKey) throws Exception{
		HashMap map = new HashMap();
		Statement _Statement = reConnection.createStatement();
		ResultSet _ResultSet = _Statement.executeQuery(sql);
		ResultSetMetaData _ResultSetMetaData = _ResultSet.getMetaData();
		int iColumnCount = _ResultSetMetaData.getColumnCount();
		while(_ResultSet.next()){
			HashMap row = new HashMap();
			for(int iColumnNo = 0;iColumnNo < iColumnCount;iColumnNo ++){
				row.put(_ResultSetMetaData.getColumnName(iColumnNo + 1).toUpperCase(), StringUtil.getNotNullString(_ResultSet.getString(iColumnNo + 1)));
			}
			//生成Key值，可支持复合关键字
			String sKeyValue = "";
			String [] arrKey = sKey.split(",");
			for(int iKeyNo = 0;iKeyNo < arrKey.length;iKeyNo++){
				sKeyValue += "_"+_ResultSet.getString(arrKey[iKeyNo]);
			}
			
			// substring(1) removes the underscore placed before the first key part.
			map.put(sKeyValue.substring(1),row);
		}
		_ResultSet.getStatement().close();
		_ResultSet.close();
		return map;
	}
	
	//不考虑Key情况下的Map取值，只支持返回单条记录
	public static HashMap setMapBySQL(Connection reConnection, String sql) throws Exception{
		HashMap row = null;
		Statement _Statement = reConnection.createStatement();
		ResultSet _ResultSet = _Statement.executeQuery(sql);
		ResultSetMetaData _ResultSetMetaData = _ResultSet.getMetaData();
		int iColumnCount = _ResultSetMetaData.getColumnCount();
		if(_ResultSet.next()){
			row = new HashMap();
			for(int iColumnNo = 0;iColumnNo < iColumnCount;iColumnNo ++){
				row.put(_ResultSetMetaData.getColumnName(iColumnNo + 1).toUpperCase(), StringUtil.getNotNullString(_ResultSet.getString(iColumnNo + 1)));
			}
			
		}
		_ResultSet.getStatement().close();
		_ResultSet.close();
		return row;
	}
	
	public static HashMap loadAddMapBySQL(Connection reConnection, String sql, String sKey) throws Exception{
		HashMap map = new HashMap();
		Statement _Statement = reConnection.createStatement();
		ResultSet _ResultSet = _Statement.executeQuery(sql);
		ResultSetMetaData _ResultSetMetaData = _ResultSet.getMetaData();
		int iColumnCount = _ResultSetMetaData.getColumnCount();
		while(_ResultSet.next()){
			// Column 1 is the grouping key and column 2 the value; for rows (7,a) and (7,b) the
			// result holds 7 -> "a,b" in row order.
			String sObjectID = _ResultSet.getString(1);
			String sItemValue = _ResultSet.getString(2);
			String sOldValue = (String)map.get(sObjectID);
			// A null value stored for a key makes the next row with that key look new, so it
			// replaces the null instead of appending.
			if(sOldValue == null){
				map.put(sObjectID, sItemValue);
			}
			else{
				map.put(sObjectID, sOldValue+","+sItemValue);
			}
		}
		_ResultSet.getStatement().close();
		_ResultSet.close();
		return map;
	}
	
	/**
	 * Same keying as loadMapBySQL, but a LinkedHashMap keeps keys in first-seen order; a repeated
	 * key keeps its original position while taking the later row.
	 */
	public static LinkedHashMap loadLinkedMapBySQL(Connection reConnection, String sql, String sKey) throws Exception{
		LinkedHashMap map = new LinkedHashMap();
		Statement _Statement = reConnection.createStatement();
		ResultSet _ResultSet = _Statement.executeQuery(sql);
		ResultSetMetaData _ResultSetMetaData = _ResultSet.getMetaData();
		int iColumnCount = _ResultSetMetaData.getColumnCount();
		while(_ResultSet.next()){
			HashMap row = new HashMap();
			for(int iColumnNo = 0;iColumnNo < iColumnCount;iColumnNo ++){
				row.put(_ResultSetMetaData.getColumnName(iColumnNo + 1).toUpperCase(), StringUtil.getNotNullString(_ResultSet.getString(iColumnNo + 1)));
			}
			//生成Key值，可支持复合关键字
			String sKeyValue = "";
			String [] arrKey = sKey.split(",");
			for(int iKeyNo = 0;iKeyNo < arrKey.length;iKeyNo++){
				sKeyValue += "_"+_ResultSet.getString(arrKey[iKeyNo]);
			}
			
			map.put(sKeyValue.substring(1),row);
		}
		_ResultSet.getStatement().close();
		_ResultSet.close();
		return map;
	}
	//将首行记录转换为对象格式的字符串
	public static String getTableObject(Connection reConnection,String sql) throws Exception{
		try{
			Statement _Statement = reConnection.createStatement();
			ResultSet _ResultSet = _Statement.executeQuery(sql);
			ResultSetMetaData _ResultSetMetaData = _ResultSet.getMetaData();
			String sField = "";
			String sValue = "";
			int iColumnCount = _ResultSetMetaData.getColumnCount();
			if(_ResultSet.next()){
				for(int iColumnNo = 0;iColumnNo < iColumnCount;iColumnNo ++){
					sValue += ",'"+_ResultSetMetaData.getColumnName(iColumnNo + 1).toUpperCase()
						+"':'"+StringUtil.escapeJavaScript(StringUtil.getNotNullString(_ResultSet.getString(iColumnNo + 1)))+"'";
				}
				sField = "{"+sValue.substring(1)+"}";
			}
			_ResultSet.getStatement().close();
			_ResultSet.close();
			return sField;
		}
		catch (Exception ex){
			System.out.println(sql);
			throw ex;
		}
	}
	
	public static String getTableObject(Connection reConnection,String _TableName,String sql) throws Exception{
		// Prefixes the object with the table name and a colon, e.g. T:{'ID':'1'}, or just "T:"
		// when the query returns no rows.
		return _TableName+":"+getTableObject(reConnection, sql);
	}
	
	public static String getTableBOM(Connection reConnection,String _TableName) throws Exception{
		// The always-false condition returns no rows, but the result set metadata still lists
		// every column, which is all getTableBOM reads.
		return getTableBOM(reConnection, _TableName,"SELECT * FROM "+_TableName+" WHERE 1=0");
	}
	//根据表对象和SQL语句，自定生成XML
	public static String getTableBOM(Connection reConnection,String _TableName,String sql) throws Exception{
		Statement _Statement = reConnection.createStatement();
		ResultSet _ResultSet = _Statement.executeQuery(sql);
		ResultSetMetaData _ResultSetMetaData = _ResultSet.getMetaData();
		String sField = "";
		// The Object element carries fixed child values. Each column then adds a Property whose
		// UUID is TABLE.COLUMN and whose Title and Value are the upper-cased column name.
		String sBOM = "<Object UUID='"+_TableName+"'><OrderNo/><Value>"+_TableName+"</Value><Title>"+_TableName+"</Title>"
					 +"<FolderID/><Status>1</Status><Kind>Import</Kind><Remark/><Page/><ShowCondition/><ImageIndex>12</ImageIndex><PropertyList>";
		int iColumnCount = _ResultSetMetaData.getColumnCount();
		for(int iColumnNo = 0;iColumnNo < iColumnCount;iColumnNo ++){
			sBOM += "<Property UUID='"+_TableName+"."+_ResultSetMetaData.getColumnName(iColumnNo + 1).toUpperCase()+"'>"
					+"<Title>"+_ResultSetMetaData.getColumnName(iColumnNo + 1).toUpperCase()+"</Title><Kind>1</Kind><TestValue/>"
					+"<Value>"+_ResultSetMetaData.getColumnName(iColumnNo + 1).toUpperCase()+"</Value>"
					+"<OrderNo/><Content/><Remark/><Page/><ShowCondition/><Property/></Property>";
		}
		_ResultSet.getStatement().close();
		return sBOM+"</PropertyList></Object>";
	}
	
	public static String getTableBOMXML(Connection reConnection,String _TableName) throws Exception{
		return getTableBOMXML(reConnection, _TableName, "SELECT * FROM "+_TableName+" WHERE 1=0");
	}
	
	public static String getTableBOMXML(Connection reConnection,String _TableName,String sql) throws Exception{
		// Only the XML header text names gb2312; the returned String is not encoded here.
		String sObjectXML = "<?xml version='1.0' encoding='gb2312'?><Application><ObjectList>"+getTableBOM(reConnection, _TableName, sql);
		return sObjectXML+"</ObjectList></Application>";
	}
	
	/**
	 * Copies the CLOB one character at a time until read returns -1. Unlike the other methods it
	 * is not static, so calling it needs a DBUtil instance.
	 */
	public String ClobToString(CLOB clob) throws SQLException, IOException{
		String reString = "";
		Reader is = clob.getCharacterStream();// 得到流
		BufferedReader br = new BufferedReader(is);
		int c = br.read();
		StringBuffer sb = new StringBuffer();
		while (c != -1) {// 执行循环将字符串全部取出付值给StringBuffer由StringBuffer转成STRING
			sb.append((char) c);
			c = br.read();
		}
		return sb.toString();
	}
	
}
