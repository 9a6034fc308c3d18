/*
 * Maps one database table row onto a subclass's fields through reflection, reading and writing
 * each field code through methods named set or get followed by that code. Fields lists the
 * accepted codes, Key names the key columns, and UpdateFields records which codes changed since
 * the last load, so insert and update without an explicit column list write only those. Values
 * come from a ResultObject's JSON, from a query's first row, or from setters. save counts the rows
 * matching the current key values to choose between insert and update, and getMapFromSQL builds
 * one instance per result row, keyed by the joined key values.
 */
package com.velvora.limit;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class BOM {
	static Logger logger = Logger.getLogger(BOM.class);
	/**
	 * Table name, concatenated into every generated statement.
	 */
	public String Table = "";
	/**
	 * Comma-separated key column codes, for example "A,B", used whenever a key-list argument is
	 * null or empty.
	 */
	public String Key = "";
	/**
	 * Used by the overloads that take no Connection; it stays null until something assigns it.
	 */
	public Connection connection=null;
	/**
	 * Maps each field code to its display title. Only codes present here are accepted by
	 * setFieldValue and getFieldValue, and this HashMap's unspecified iteration order sets the
	 * column order in insert, update and toString.
	 */
	public HashMap<String,String> Fields = new HashMap<String,String>();
	/**
	 * Side values that no statement here ever persists; read them back with getProperty.
	 */
	public HashMap<String,Object> Properties = new HashMap<String,Object>();
	/**
	 * Codes set since the last load; insert and update without an explicit field list write
	 * exactly these.
	 */
	public HashMap<String,String> UpdateFields = new HashMap<String,String>();
	/**
	 * Comma-separated codes that check() and check(rs) require to be non-empty.
	 */
	public String NotNullField = "";
	
	/**
	 * 初始化，从ResultObject对象中加载
	 */
	public void setFieldValues(ResultObject rs)throws Exception
	{
		// Walks the JSON members by index, taking each member's name from names() and then its
		// value.
		for(int i=0;i<rs.oJSON.length();i++)
		{
			String sKey = 	rs.oJSON.names().get(i).toString();
			Object oValue = rs.oJSON.get(sKey);
			// Any value whose string form is "null", which covers both a JSON null placeholder and
			// the literal text null, is stored as null.
			if(oValue == null || (""+oValue).equals("null"))
				setFieldValue(sKey, null);
			else
			{
				// Nested JSON objects are skipped by comparing the runtime class name; numbers,
				// booleans and other values are stored as their string form, and setFieldValue
				// ignores codes not in Fields.
				if(!oValue.getClass().getName().equals("com.velvora.core.json.JSONObject"))
					setFieldValue(sKey, ""+oValue);
			}
		}
	}
	
	/**
	 * 设置属性值
	 */
	public void setProperty(String sKey,Object sValue) throws Exception
	{
		Properties.put(sKey, sValue);
	}
	
	/**
	 * 获取属性值
	 */
	public Object getProperty(String sKey,Object sDefault) throws Exception
	{
		Object sValue = Properties.get(sKey);
		// An empty string counts as absent, so a property stored as "" yields sDefault.
		if(sValue==null||sValue.equals("")) sValue = sDefault;
		return sValue;
	}
	
	/**
	 * 设置字段值
	 */
	public void setFieldValue(String sFieldCode,String sFieldValue) throws Exception
	{
		// The setter must be public and named exactly set plus the code, for example
		// setNAME(String) for NAME, or NoSuchMethodException is thrown. The code enters
		// UpdateFields only after the setter returns.
		if(Fields.containsKey(sFieldCode))
		{
			this.getClass().getMethod("set"+sFieldCode, String.class).invoke(this, sFieldValue);
			UpdateFields.put(sFieldCode, sFieldValue);			
		}		
	}
	
	/**
	 * 获取字段值
	 */
	public String getFieldValue(String sFieldCode,String sDefault) throws Exception
	{
		if(Fields.containsKey(sFieldCode))
		{
			// Calls the no-argument getter named get plus the code; the result is turned into a
			// string, so a non-String value becomes its toString().
			Object sValue = this.getClass().getMethod("get"+sFieldCode).invoke(this);
			// A null or empty value yields the default, but a code not in Fields returns null
			// instead of the default.
			if(sValue==null||"".equals(sValue)) sValue=sDefault;
			return ""+sValue;			
		}else
			return null;
	}
	
	/**
	 * 获取字段中文名称
	 */
	public String getFieldTitle(String sFieldCode) throws Exception
	{
		// The title is the Fields entry for the code, passed through StringUtil.getNotNullString.
		return StringUtil.getNotNullString((String)Fields.get(sFieldCode));
	}

	public String toString()
	{
		String sValue ="";
		try{
			for (Map.Entry<String, String> en :Fields.entrySet()) {
				String sKey = en.getKey().toString();
				// Empty values are written as a bare null and others in quotes, for example
				// {ID:'7',NAME:null}.
				if("".equals(this.getFieldValue(sKey, "")))
					sValue +=","+sKey+":null";
				else
					sValue +=","+sKey+":'"+this.getFieldValue(sKey, "")+"'";
			}
		}catch(Exception e)
		{
			// A failure mid-loop is printed, and the pairs gathered so far are still returned.
			e.printStackTrace();
		}
		
		if(!sValue.equals(""))sValue = sValue.substring(1);
		return "{"+sValue+"}";		
	}
	
	/*
	 数据检查
	 */
	public String check(ResultObject rs) throws Exception
	{
		return check(rs,NotNullField);
	}

	/*
	数据检查
	*/
	public String check(ResultObject rs,String sCheckFields) throws Exception
	{
		// Loads the incoming values first so the check sees them; they also enter UpdateFields, so
		// a later save writes them.
		setFieldValues(rs);
		return check(sCheckFields);
	}

	/*
	 数据检查
	 */
	public String check() throws Exception
	{
		return check(NotNullField);
	}

	/*
	数据检查
	*/
	public String check(String sCheckFields) throws Exception
	{
		String sFieldValues = sCheckFields;
		String sCheckMessage = "";
		// A null or empty list checks nothing and returns "".
		if(sFieldValues!=null && !sFieldValues.equals("")){
			String[] fields = StringUtil.split(sFieldValues,",");
			for(int i=0;i<fields.length;i++){
				// Each empty field appends its title and a fixed message ending in ';'. An empty
				// result means every listed field passed, and two empty fields give two segments.
				if(this.getFieldValue(fields[i], "").equals(""))
					sCheckMessage +=this.getFieldTitle(fields[i])+"不能为空;";
			}
		}
		return sCheckMessage;
	}

	/*
	数据保存
	*/
	public void save() throws Exception
	{
		save(this.connection,"","");
	}	
	
	/*
	数据保存
	*/
	public void save(Connection conn) throws Exception
	{
		save(conn,"","");
	}
	
	/*
	数据保存
	*/
	public void save(Connection connection,String fieldValues) throws Exception
	{
		save(connection,fieldValues,"");
	}
	
	/*
	数据保存
	*/
	public void save(Connection connection,String fieldValues,String keyValues) throws Exception
	{
		// keyValues names the key columns, whose values come from the current fields. A count of 0
		// inserts, 1 updates the row matched by those columns, and 2 or more writes nothing and
		// raises no error.
		int count = this.getRecordCount(connection,keyValues);
		if(count==0)
			this.insert(connection,fieldValues);
		else if(count==1)
			this.update(connection,fieldValues,keyValues);		
	}	
	
	/*
	数据检查
	*/
	public int getRecordCount() throws Exception
	{
		return getRecordCount(this.connection);
	}
	
	/*
	数据检查
	*/
	public int getRecordCount(Connection connection) throws Exception
	{
		return getRecordCount(connection,this.Key);
	}
	
	/*
	数据检查
	*/
	public int getRecordCount(Connection connection,String sKeys) throws Exception
	{
		List<String> params = new ArrayList<String>();
		// The private getWhere appends the key values to params in key order for binding.
		String sSql = "select count(*) from "+Table+" where "+getWhere(sKeys,"",params);
		int value = 0;
		PreparedStatement ps = connection.prepareStatement(sSql);
		try{
			bind(ps, params);
			ResultSet rs = ps.executeQuery();
			// With no row returned, the count stays 0.
			if(rs.next()) value = rs.getInt(1);
			rs.close();
		}finally{
			ps.close();
		}
		return value;
	}

	private void bind(PreparedStatement ps,List<String> params) throws Exception
	{
		// JDBC positions start at 1, and every value is bound as a string.
		for(int i=0;i<params.size();i++) ps.setString(i+1, params.get(i));
	}

	private void execUpdate(Connection connection,String sSql,List<String> params) throws Exception
	{
		// The finally block closes the statement even when execution throws.
		PreparedStatement ps = connection.prepareStatement(sSql);
		try{
			bind(ps, params);
			ps.executeUpdate();
		}finally{
			ps.close();
		}
	}


	/*
	执行插入操作
	*/
	public void insert() throws Exception
	{
		insert(this.connection,"");
	}	
	
	/*
	执行插入操作
	*/
	public void insert(Connection conn) throws Exception
	{
		insert(conn,"");
	}	
	/*
	执行插入操作
	*/
	public void insert(Connection connection,String fieldValues) throws Exception
	{	
		String sSql = "insert into "+Table;
		String sFields = "";
		String sValues = "";
		List<String> params = new ArrayList<String>();
		// An explicit list writes those columns whatever UpdateFields holds, for example "A,B"
		// gives insert into T (A,B) values (?,?).
		if(fieldValues!=null && !fieldValues.equals("")){
			String[] fields = StringUtil.split(fieldValues,",");
			for(int i=0;i<fields.length;i++){
				sFields +=","+fields[i];
				sValues +=",?";
				// getFieldValue with an "" default binds a null field value as an empty string.
				params.add(this.getFieldValue(fields[i],""));
			}
		}
		else
		{
			for (Map.Entry<String, String> en :Fields.entrySet()) {
				String sKey = en.getKey().toString();
				if(this.UpdateFields.containsKey(sKey)){
					sFields += ","+sKey;
					sValues += ",?";
					params.add(this.getFieldValue(sKey,""));
				}
			}
		}
		// With no columns to write, no statement is executed.
		if(!"".equals(sFields))
			execUpdate(connection, sSql+" ("+sFields.substring(1)+") values ("+sValues.substring(1)+")", params);
	}	
	/*
	执行更新操作
	*/
	public void update() throws Exception
	{
		update(this.connection);
	}	
	
	/*
	执行更新操作
	*/
	public void update(Connection connection) throws Exception
	{
		update(connection,"");
	}
	
	/*
	执行更新操作
	*/
	public void update(Connection connection,String fieldValues) throws Exception
	{
		update(connection,fieldValues,"","");
	}
	
	/*
	执行更新操作
	*/
	public void update(Connection connection,String fieldValues,String keyValues) throws Exception
	{
		update(connection,fieldValues,keyValues,"");
	}

	/*
	执行更新操作
	*/
	public void update(Connection connection,String fieldValues,String keyValues,String whereClause) throws Exception
	{
		String sSql = "update "+Table+" set ";
		String sFields = "";
		List<String> params = new ArrayList<String>();
		List<String> whereParams = new ArrayList<String>();
		// The WHERE values are collected in their own list because their placeholders come after
		// the SET ones; whereClause here is a comma-separated list of key values, not SQL.
		String sWhere = getWhere(keyValues,whereClause,whereParams);
		if(fieldValues!=null && !fieldValues.equals("")){
			String[] fields = StringUtil.split(fieldValues,",");
			for(int i=0;i<fields.length;i++){
				sFields +=","+fields[i]+"=?";
				params.add(this.getFieldValue(fields[i],""));
			}
		}
		else
		{
			for (Map.Entry<String, String> en :Fields.entrySet()) {
				String sKey = en.getKey().toString();
				if(this.UpdateFields.containsKey(sKey)){
					sFields += ","+sKey+"=?";
					params.add(this.getFieldValue(sKey,""));
				}
			}	
		}
		// The order matches the placeholders: SET values first, then key values. For example,
		// update(conn,"NAME","ID","42") runs update T set NAME=? where ID=? with [NAME's value,
		// "42"].
		params.addAll(whereParams);
								
		// As in insert, when no field is listed or changed, no statement runs even if the keys
		// match.
		if(!"".equals(sFields))
			execUpdate(connection, sSql+sFields.substring(1)+" where "+sWhere, params);
	}
	

	/*
	删除
	*/
	public void delete() throws Exception
	{
		delete(this.connection);
	}
	
	/*
	删除
	*/
	public void delete(Connection connection) throws Exception
	{
		delete(connection,"");
	}		
	
	/*
	删除
	*/
	public void delete(Connection connection,String keyValues) throws Exception
	{
		delete(connection,keyValues,"");
	}
	
	/*
	删除
	*/
	public void delete(Connection connection,String keyValues,String whereClause) throws Exception
	{
		List<String> params = new ArrayList<String>();
		// Without a whereClause, it deletes the rows whose key columns equal the current key field
		// values.
		String sSql ="delete from "+Table+" where "+getWhere(keyValues,whereClause,params);
		execUpdate(connection, sSql, params);
	}	
	
	/**
	 * 获取BOM信息
	 */	
	public void load() throws Exception
	{
		load(this.connection);
	}

	/**
	 * 获取BOM信息
	 */	
	public void load(Connection connection) throws Exception
	{
		load(connection,"","");
	}
	
	/**
	 * 获取BOM信息
	 */	
	public void load(Connection connection,String keyValues) throws Exception
	{
		load(connection,keyValues,"");
	}

	/**
	 * 获取BOM信息
	 */	
	public void load(String keyValues,String whereClause) throws Exception
	{
		load(this.connection,keyValues,whereClause);
	}
	
	/**
	 * 获取查询条件
	 */	
	public String getWhere() throws Exception
	{
		return getWhere("","");
	}

	/**
	 * 获取查询条件
	 */	
	public String getWhere(String keyValues,String whereClause) throws Exception
	{
		String sKeys = keyValues;
		String sWhere = "";
		if(sKeys==null || sKeys.equals("")) sKeys = Key;
		String[] keys = sKeys.split(",");
		String[] values = null;
		// The values pair with the keys by position, so there must be at least as many values as
		// keys, or indexing throws ArrayIndexOutOfBoundsException.
		if(whereClause!=null && !whereClause.equals("")) values = whereClause.split(",");
		else
		{
			values = new String[keys.length];
			for(int i=0;i<keys.length;i++){	values[i] = this.getFieldValue(keys[i],"");}
		}
		// Values are inlined as literals with single quotes doubled, so O'Neil becomes
		// NAME='O''Neil'.
		for(int i=0;i<keys.length;i++){	sWhere +=" and "+keys[i]+"='"+ String.valueOf(values[i]).replace("'", "''")+"'"; }
		// substring(5) strips the leading " and ". split always yields at least one element, so
		// the string is never empty here.
		return sWhere.substring(5);		
	}

	/**
	 * Picks keys and values the same way as the public getWhere, but emits "=?" placeholders and
	 * appends the values to params in order for the caller to bind.
	 */
	private String getWhere(String keyValues,String whereClause,List<String> params) throws Exception
	{
		String sKeys = keyValues;
		String sWhere = "";
		if(sKeys==null || sKeys.equals("")) sKeys = Key;
		String[] keys = sKeys.split(",");
		String[] values = null;
		if(whereClause!=null && !whereClause.equals("")) values = whereClause.split(",");
		for(int i=0;i<keys.length;i++){
			sWhere +=" and "+keys[i]+"=?";
			params.add(values!=null ? values[i] : this.getFieldValue(keys[i],""));
		}
		return sWhere.substring(5);
	}
		
	/**
	 * 获取关键值
	 */
	public String getKeyNo() throws Exception
	{
		return getKeyNo("");
	}
	
	/**
	 * 获取关键值
	 */
	public String getKeyNo(String sKeys) throws Exception
	{
		String sKeyNo = "";
		if(sKeys==null || sKeys.equals("")) sKeys = Key;
		String[] keys = sKeys.split(",");
		// With Key "A,B", A=1 and B=2, the result is "1_2".
		for(int i=0;i<keys.length;i++){	sKeyNo +="_"+ this.getFieldValue(keys[i],"");}
		return sKeyNo.substring(1);
	}
	
	/**
	 * 获取关键名称
	 */
	public String getKeyName() throws Exception
	{
		return getKeyName("");
	}
	
	/**
	 * 获取关键名称
	 */
	public String getKeyName(String sKeys) throws Exception
	{
		String sKeyName = "";
		if(sKeys==null || sKeys.equals("")) sKeys = Key;
		String[] keys = sKeys.split(",");
		// Builds an SQL concatenation expression, so "A,B" gives A||'_'||B; substring(7) drops the
		// leading seven-character ||'_'|| prefix.
		for(int i=0;i<keys.length;i++){	sKeyName +="||'_'||"+ keys[i]; }
		return sKeyName.substring(7);		
	}

	/**
	 * 获取BOM信息
	 */
	public void load(Connection connection,String keyValues,String whereClause) throws Exception
	{
		List<String> params = new ArrayList<String>();
		// The statement is not closed here; loadFromResultSet closes it through rs.getStatement().
		PreparedStatement ps = connection.prepareStatement("select * from "+Table+" where "+getWhere(keyValues,whereClause,params));
		bind(ps, params);
		loadFromResultSet(ps.executeQuery());
	}

	/**
	 * 获取BOM信息
	 */
	public void loadFromSQL(Connection connection,String sSql) throws Exception
	{			
		Statement statement = connection.createStatement();
		loadFromResultSet(statement.executeQuery(sSql));
	}

	/**
	 * Reads only the first row; any further rows are ignored.
	 */
	private void loadFromResultSet(ResultSet rs) throws Exception
	{
		ResultSetMetaData md = rs.getMetaData();
		int colcounts = md.getColumnCount();
		if(rs.next()){
			for (int  i = 0; i < colcounts; i++){
				// Column names are upper-cased, so field codes must be upper case to match, and
				// columns with no Fields entry are skipped.
				this.setFieldValue(md.getColumnName(i+1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i+1)));
			}		
		}
		// Clearing makes the loaded values count as unchanged. It also runs when no row is found,
		// which leaves earlier field values in place.
		this.UpdateFields.clear();
		rs.getStatement().close();
		rs.close();		
	}

	/**
	 * 获取BOM信息
	 */
	public static BOM getObjectFromSQL(Connection connection,String sClassName,String sSql) throws Exception
	{
		// The named class must be a BOM subclass with an accessible no-argument constructor;
		// otherwise a ClassCastException or a reflection exception is thrown.
		BOM bom = (BOM) Class.forName(sClassName).newInstance();
		bom.loadFromSQL(connection, sSql);
		return bom;
	}
	
	/**
	 * 获取BOM信息
	 */
	public static LinkedHashMap<String,BOM> getMapFromSQL(Connection connection,String sClassName,String sSql) throws Exception
	{
		LinkedHashMap<String,BOM> bomMap = new LinkedHashMap<String,BOM>();
		logger.debug(sSql);
		Statement statement = connection.createStatement();
		ResultSet rs = statement.executeQuery(sSql);
		ResultSetMetaData md = rs.getMetaData();
		int colcounts = md.getColumnCount();
		while(rs.next()){
			// A fresh instance per row, so the rows share no field state.
			BOM bom = (BOM) Class.forName(sClassName).newInstance();
			for (int  i = 0; i < colcounts; i++){
				bom.setFieldValue(md.getColumnName(i+1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i+1)));
			}
			bom.UpdateFields.clear();
			// Rows are keyed by getKeyNo, so a row with a repeated key replaces the earlier value
			// but keeps that key's original position in the LinkedHashMap.
			bomMap.put(bom.getKeyNo(), bom);
		}
		rs.getStatement().close();
		rs.close();		
		return bomMap;
	}
	
	
}
