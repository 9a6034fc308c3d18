/*
 * Base for table-mapped records. A subclass sets Table, Key and Fields and supplies a
 * getNAME()/setNAME(String) pair for each column, which this class reaches by reflection. Values
 * come in from a JSON object (setFieldValues) or from the first row of a query (loadFromSQL). They
 * can be checked against required columns and then written out as insert, update or delete SQL
 * built by string concatenation with escapeSql. UpdateFields records every column set since the
 * last load, and insert or update without an explicit column list write only those columns. The
 * connection field serves the overloads that take no Connection.
 */
package com.velvora.limit;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.StringUtil;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BOM {
		
	/**
	 * Table name placed directly into every generated statement.
	 */
	public String 				Table = "";
	/**
	 * Comma-separated key columns; getWhere, getKeyNo, getKeyName and getRecordCount fall back to
	 * this when given an empty key.
	 */
	public String 				Key = "";
	public Connection 			connection = null;
	/**
	 * Column name to display title; only names in this map can be set or read, and each name must
	 * match an accessor suffix exactly.
	 */
	public HashMap<String,String>	Fields = new HashMap<String,String>();
	public HashMap<String,Object> 	Properties = new HashMap<String,Object>();	//各类型的附加属性
	/**
	 * Columns assigned through setFieldValue, including null assignments; loadFromSQL and
	 * getMapFromSQL clear it.
	 */
	public HashMap<String,String>	UpdateFields = new HashMap<String,String>();
	public String 				NotNullField = "";			//不允许为空的字段
	
	//the functions of the properties and fields
	public void setFieldValues(ResultObject tradeObject) throws Exception {
		String sName;
		Object oValue;
		
		// Fields named in the JSON but absent from Fields are ignored by setFieldValue; nested
		// JSON objects are skipped, and JSON null or the text "null" sets the column to null.
		for(int i=0;i<tradeObject.oJSON.length();i++){
			sName = tradeObject.oJSON.names().get(i).toString();
			oValue = tradeObject.oJSON.get(sName);
			if(oValue == null || (""+oValue).equals("null")){
				setFieldValue(sName,null);
			}else if(!oValue.getClass().getName().equals("com.velvora.core.json.JSONObject")){
				setFieldValue(sName,oValue+"");
			}
		}
	}
	public void setProperty(String key, Object value) throws Exception {
		Properties.put(key,value);
	}
	public Object getProperty(String key, Object value) throws Exception {
		Object o = Properties.get(key);
		// A missing key and an empty-string value both return the caller's default.
		if(o == null || o.equals("")) return value;
		else return o;
	}
	
	public void setFieldValue(String sField, String sValue) throws Exception {		
		Method method;
		// The setter is found with a String parameter, so a subclass with a Double overload still
		// receives text here; unknown names are silently skipped.
		if(Fields.containsKey(sField)){
			method = getClass().getMethod("set"+sField, String.class);
			method.invoke(this,sValue);
			UpdateFields.put(sField,sValue);
		}
	}
	public String getFieldValue(String sField, String sValue) throws Exception {	
		Method method;
		Object oResult;
		if(Fields.containsKey(sField)){
			method = getClass().getMethod("get"+sField);
			oResult = method.invoke(this);
			// Null and empty results fall back to sValue; other values are turned into text, so a
			// Double 1500.5 reads as "1500.5"; names not in Fields return null.
			if(oResult == null || "".equals(oResult))
				oResult = sValue;
			return oResult+"";
		}
		return null;
	}
	public String getFieldTitle(String sField) throws Exception {
		return StringUtil.getNotNullString(Fields.get(sField));
	}
	/**
	 * Produces {NAME:'value',...} in HashMap iteration order, writing empty values as NAME:null; a
	 * reflection failure is printed and the text built so far is returned.
	 */
	public String toString(){
		String sResult = "";
		
		String sName,sValue;
		try {
			Set set = Fields.entrySet();
			Iterator i = set.iterator();
			while(i.hasNext()){
				Map.Entry me = (Map.Entry)i.next();
				sName = me.getKey().toString();
				sValue = getFieldValue(sName,"");
				if("".equals(sValue))
					sResult += ","+sName+":null";
				else
					sResult += ","+sName+":'"+getFieldValue(sName,"")+"'";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Drops the leading comma added before the first pair.
		if(!sResult.equals("")) sResult = sResult.substring(1);
		return "{"+sResult+"}";
	}
	//checking functions
	public String check(ResultObject tradeObject) throws Exception {
		return check(tradeObject, NotNullField);
	}
	public String check(ResultObject tradeObject, String sCheckField) throws Exception {
		setFieldValues(tradeObject);
		return check(sCheckField);
	}
	public String check() throws Exception {
		return check(NotNullField);
	}
	/**
	 * For each comma-separated column whose value is empty, appends its title plus "不能为空;"; an
	 * empty result means every required column has a value, and an empty or null list checks
	 * nothing.
	 */
	public String check(String sCheckField) throws Exception {
		String sResult = "";
		
		if(sCheckField==null||sCheckField.equals("")) return sResult; 
		 
		String[] checkFields = StringUtil.split(sCheckField, ",");
		String sValue;				
		for(int i=0; i<checkFields.length; i++){
			sValue = getFieldValue(checkFields[i],"");
			if(sValue.equals("")){				
				sResult += getFieldTitle(checkFields[i])+"不能为空;";
			}
		}
		return sResult;
	}
	//save & insert & update & delete functions
	public void save() throws Exception {
		save(connection, "", "");
	}
	public void save(Connection conn) throws Exception {
		save(conn,"","");
	}
	public void save(Connection conn, String sFields) throws Exception {
		save(conn,sFields,"");
	}
	/**
	 * Counts rows matching the key: 0 inserts and 1 updates; a count above 1 writes nothing.
	 */
	public void save(Connection conn, String sFields, String sKey) throws Exception {
		int iCount = getRecordCount(conn, sKey);
		if(iCount==0)
			insert(conn, sFields);
		else if(iCount==1)
			update(conn, sFields, sKey);
	}
	
	public int getRecordCount() throws Exception {
		return getRecordCount(connection);
	}
	public int getRecordCount(Connection conn) throws Exception {
		return getRecordCount(conn,Key);
	}
	public int getRecordCount(Connection conn, String sKey) throws Exception {
		String sSQL = "select count(*) from "+Table;
		String sWhere = "";
		if(sKey==null || sKey.equals("")) sKey=Key;
		String [] aKeyField = sKey.split(",");
		for(int i=0;i<aKeyField.length;i++){
			// Each key column is compared with the object's current value, e.g. Key "A,B" gives
			// "where A='x' and B='y'"; substring(5) removes the first " and ".
			sWhere += " and "+aKeyField[i]+"='"+StringUtil.escapeSql(getFieldValue(aKeyField[i],""))+"'";
		}
		sSQL += " where "+sWhere.substring(5);
		return Integer.parseInt(CommonUtil.getSQLValue(sSQL, conn));
	}
	public void insert() throws Exception {
		insert(connection, "");
	}
	public void insert(Connection conn) throws Exception {
		insert(conn,"");
	}
	/**
	 * An explicit column list writes those columns whether set or not; without one, only columns
	 * in UpdateFields are written; all values are quoted text, and a null value becomes ''.
	 */
	public void insert(Connection conn, String sFields) throws Exception {
		String sSQL = "insert into "+Table;
		String sField = "";
		String sValue="";
		
		if(sFields!=null && !sFields.equals("")){
			String[] checkFields = StringUtil.split(sFields, ",");
			for(int i=0; i<checkFields.length; i++){
				sField += "," + checkFields[i];
				sValue += ",'"+StringUtil.escapeSql(getFieldValue(checkFields[i],""))+"'";		
			}
		}else{
			Set set = Fields.entrySet();
			Iterator i = set.iterator();
			String sName;
			while(i.hasNext()){
				Map.Entry me = (Map.Entry)i.next();
				sName = me.getKey().toString();
				if(UpdateFields.containsKey(sName)){
					sField += ","+sName;
					sValue += ",'"+StringUtil.escapeSql(getFieldValue(sName,""))+"'";
				}
			}			
		}
		// No column selected means no statement is executed.
		if(!"".equals(sField)){
			sSQL += " ("+sField.substring(1)+") values ("+sValue.substring(1)+")";
			DBUtil.execSQL(conn, sSQL);
		}
	}
	public void update() throws Exception {
		update(connection);
	}
	public void update(Connection conn) throws Exception {
		update(conn,"");
	}
	public void update(Connection conn, String sFields) throws Exception {
		update(conn, sFields, "");
	}
	public void update(Connection conn, String sFields, String sKey) throws Exception {
		update(conn, sFields, sKey,"");
	}
	/**
	 * Uses the same column choice as insert, restricted by getWhere's key condition; nothing runs
	 * when no column is selected.
	 */
	public void update(Connection conn, String sFields, String sKey, String sValue) throws Exception {
		String sSQL = "update "+Table+" set ";
		String sField = "";
		String sWhere = getWhere(sKey, sValue);
		if(sFields!=null && !sFields.equals("")){
			String[] checkFields = StringUtil.split(sFields, ",");
			for(int i=0; i<checkFields.length; i++){
				sField += "," + checkFields[i]+"='"+StringUtil.escapeSql(getFieldValue(checkFields[i],""))+"'";					
			}
		}else{
			Set set = Fields.entrySet();
			Iterator i = set.iterator();
			String sName;
			while(i.hasNext()){
				Map.Entry me = (Map.Entry)i.next();
				sName = me.getKey().toString();
				if(UpdateFields.containsKey(sName)){
					sField += ","+sName+"='"+StringUtil.escapeSql(getFieldValue(sName,""))+"'";
				}
			}			
		}
		if(!"".equals(sField)){
			sSQL += sField.substring(1)+" where "+sWhere;
			DBUtil.execSQL(conn, sSQL);
		}
	}
	public void delete() throws Exception {
		delete(connection);
	}
	public void delete(Connection conn) throws Exception {
		delete(conn,"","");
	}
	public void delete(Connection conn, String sKey) throws Exception {
		delete(conn,sKey,"");
	}
	public void delete(Connection conn, String sKey, String sValue) throws Exception {
		// Removes every row matching the key condition built by getWhere.
		String sSQL = "delete from "+Table+" where "+getWhere(sKey, sValue);
		DBUtil.execSQL(conn, sSQL);
	}
	
	public void load() throws Exception {
		load(connection);
	}
	public void load(Connection conn) throws Exception {
		load(conn,"","");
	}
	public void load(Connection conn, String sKey) throws Exception {
		load(conn,sKey,"");
	}
	public void load(String sKey, String sValue) throws Exception {
		load(connection,sKey,sValue);
	}
	
	public String getWhere() throws Exception {
		return getWhere("","");
	}
	/**
	 * Values are taken from the object's fields, or from sValue matched by position, e.g. sKey
	 * "A,B" and sValue "1,2" give "A='1' and B='2'"; sValue needs at least as many comma parts as
	 * there are key columns.
	 */
	public String getWhere(String sKey, String sValue) throws Exception {
		String sWhere = "";
		if(sKey==null || sKey.equals("")) sKey=Key;
		String [] aKeyField = sKey.split(",");
		String [] aValue = null;
		if(sValue==null || sValue.equals("")){
			aValue = new String[aKeyField.length]; 
			for(int i=0;i<aKeyField.length;i++)
				aValue[i] = getFieldValue(aKeyField[i],"");
		}else{
			aValue = sValue.split(",");
		}
		for(int i=0;i<aKeyField.length;i++)
			sWhere += " and "+aKeyField[i]+"='"+StringUtil.escapeSql(aValue[i])+"'";
		return sWhere.substring(5);
	}
	public String getKeyNo() throws Exception {
		return getKeyNo("");
	}
	/**
	 * Joins key values with underscores, e.g. "N1_T_O1"; getMapFromSQL uses this as the map key.
	 */
	public String getKeyNo(String sKey) throws Exception {
		String sWhere = "";
		if(sKey==null || sKey.equals("")) sKey=Key;
		String [] aKeyField = sKey.split(",");
		for(int i=0;i<aKeyField.length;i++)
			sWhere += "_"+getFieldValue(aKeyField[i],"");
		return sWhere.substring(1);
	}
	public String getKeyName() throws Exception {
		return getKeyName("");
	}
	/**
	 * Builds a SQL concatenation of the key columns such as "A||'_'||B"; substring(7) drops the
	 * leading seven-character "||'_'||".
	 */
	public String getKeyName(String sKey) throws Exception {
		String sWhere = "";
		if(sKey==null || sKey.equals("")) sKey=Key;
		String [] aKeyField = sKey.split(",");
		for(int i=0;i<aKeyField.length;i++)
			sWhere += "||'_'||"+aKeyField[i];
		return sWhere.substring(7);
	}
	public void load(Connection conn, String sKey, String sValue) throws Exception {
		String sSQL = "select * from "+Table+" where "+getWhere(sKey, sValue);
		loadFromSQL(conn,sSQL);
	}
	/**
	 * Only the first row is read; column names are upper-cased to match Fields keys. UpdateFields
	 * is cleared afterwards so loaded values do not count as changes; with no row, the fields keep
	 * their old values.
	 */
	public void loadFromSQL(Connection conn, String sSQL) throws Exception {		
		ResultSet rs = conn.createStatement().executeQuery(sSQL);
		ResultSetMetaData md = rs.getMetaData();
		int iColCount = md.getColumnCount();
		if(rs.next()){
			for(int i = 0;i<iColCount;i++){
				setFieldValue(md.getColumnName(i+1).toUpperCase(),StringUtil.getNotNullString(rs.getString(i+1)));
			}			
		}
		UpdateFields.clear();
		rs.getStatement().close();
		rs.close();
	}
	
	public static BOM getObjectFromSQL(Connection conn, String sClass, String sSQL) throws Exception {
		// sClass must name a BOM subclass with a public no-argument constructor.
		BOM o = (BOM)Class.forName(sClass).newInstance();
		o.loadFromSQL(conn,sSQL);
		return o;
	}
	/**
	 * One instance per row, keyed by getKeyNo; a repeated key replaces the earlier object but
	 * keeps its original position in the LinkedHashMap.
	 */
	public static LinkedHashMap<String, BOM> getMapFromSQL(Connection conn, String sClass, String sSQL) throws Exception {
		LinkedHashMap<String,BOM> map = new LinkedHashMap<String,BOM>();
		
		ResultSet rs = conn.createStatement().executeQuery(sSQL);
		ResultSetMetaData md = rs.getMetaData();
		int iColCount = md.getColumnCount();
		while(rs.next()){
			BOM o = (BOM)Class.forName(sClass).newInstance();
			for(int i = 0;i<iColCount;i++){
				o.setFieldValue(md.getColumnName(i+1).toUpperCase(),StringUtil.getNotNullString(rs.getString(i+1)));
			}
			o.UpdateFields.clear();
			map.put(o.getKeyNo(),o);
		}
		rs.getStatement().close();
		rs.close();
		return map;
	}
}
