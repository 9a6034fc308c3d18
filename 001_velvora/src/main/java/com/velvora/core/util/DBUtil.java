/*
 * Runs SQL on a JDBC Connection supplied by the caller and turns the results into text or maps:
 * JSON-like array strings, maps of row maps keyed by chosen columns, comma-joined value maps, and
 * XML that describes a table's columns. Each query method creates its own Statement, reads the
 * whole ResultSet in one forward pass, and then closes that statement, while the connection stays
 * with the caller. Column names are upper-cased, and cell values go through
 * StringUtil.getNotNullString before use. The XML methods build on each other: getTableBOMXML
 * wraps getTableBOM, and the two-argument getTableBOM reads only the column metadata of a query
 * that returns no rows.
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

/**
 * <p>数据库操作工具类</p>
 *
 * 这些方法为数据库操作过程中 提供公用的方法
 */
public class DBUtil {

    /**
     * Prints the SQL and runs it, returning true on success; on any exception it prints the SQL
     * again and rethrows, so callers get either true or an exception, never false.
     */
    public static boolean execSQL(Connection conn,String sSQL) throws Exception{
        try{
            System.out.println(sSQL);
            Statement statement=conn.createStatement();
            statement.execute(sSQL);
            statement.close();
            return true;
        }catch(Exception e){
            System.out.println(sSQL);
            throw e;
        }
    }

    /**
     * 执行sql，并将结果转换为数组字符串
     * @return 返回一个类似于 [["1","2"],["3","4"]] 的json数组字符串，每行一个子数组
     */
    public static String loadSQLArrayRecord(Connection connection,String sSQL) throws Exception{
        ResultSet rs=connection.createStatement().executeQuery(sSQL);
        ResultSetMetaData md=rs.getMetaData(); //得到结果集(rs)的结构信息，比如字段数、字段名等
        int iColCount=md.getColumnCount(); //返回此 ResultSet 对象中的列数

        StringBuffer sTemplate = new StringBuffer("");
        while(rs.next()){ //将游标往下移动
            String sRow="";
            for(int i=0;i<iColCount;i++){ //循环字段
                // Each cell becomes an escaped, double-quoted string with a leading comma, so
                // values 1 and 2 give ,"1","2" and substring(1) below drops that first comma.
                sRow +=",\""+StringUtil.escapeJavaScript(StringUtil.getNotNullString(rs.getString(i+1)))+"\"";
            }
            // Each row is also prefixed with a comma, so two rows build ,["1","2"],["3","4"], and
            // the return cuts the leading comma.
            sTemplate.append(",["+sRow.substring(1)+"]");
        }
        rs.getStatement().close();	//关闭statement
        rs.close();
        // With no rows the buffer stays empty, so an empty array is returned rather than cutting a
        // character from nothing.
        if (sTemplate.toString().equals("")){//判断即将返回的json数组是否为空
            return "[]";
        }else{
            return "["+sTemplate.toString().substring(1)+"]";
        }

    }

    public static String loadJSONBySQL(Connection connection,String sSQL) throws Exception{
        String sResult = "";
        ResultSet rs=connection.createStatement().executeQuery(sSQL);
        ResultSetMetaData md=rs.getMetaData(); //得到结果集(rs)的结构信息，比如字段数、字段名等
        int iColCount=md.getColumnCount(); //返回此 ResultSet 对象中的列数
        while(rs.next()){ //将游标往下移动
            String sRow="";
            for(int i=0;i<iColCount;i++){ //循环字段
                // Keys are the upper-cased column names written without quotes, and values are
                // quoted and escaped, so column id with value 7 gives ,ID:"7".
                sRow += ","+md.getColumnName(i+1).toUpperCase()+":\""+StringUtil.escapeJavaScript(StringUtil.getNotNullString(rs.getString(i+1)))+"\"";
            }
            sResult += ",{"+sRow.substring(1)+"}";
        }
        rs.getStatement().close();
        rs.close();
        if(sResult.equals("")){
            sResult = "[]";
        }else{
            sResult = "["+sResult.substring(1)+"]";
        }
        return sResult;
    }

    /**
     * Builds one map per row from upper-cased column name to value, and stores it under a key made
     * from the values of the sKeyField columns joined by underscores.
     */
    public static HashMap loadMapBySQL(Connection connection,String sSQL,String sKeyField) throws Exception {
        HashMap map=new HashMap();
        ResultSet rs=connection.createStatement().executeQuery(sSQL);
        ResultSetMetaData md=rs.getMetaData(); //得到结果集(rs)的结构信息，比如字段数、字段名等
        int iColCount=md.getColumnCount(); //返回此 ResultSet 对象中的列数

        while(rs.next()){ //将游标往下移动
            HashMap p=new HashMap();
            for(int i=0;i<iColCount;i++){ //循环字段
                p.put(md.getColumnName(i+1).toUpperCase(),StringUtil.getNotNullString(rs.getString(i+1)));
            }
            String sName="";
            // For sKeyField "A,B" and a row with A=1 and B=2, the loop builds _1_2 and
            // substring(1) leaves 1_2; each listed name must be a column label of the query,
            // because it is read by name.
            String[] aKeyField = sKeyField.split(",");
            for(int i=0;i<aKeyField.length;i++){
                sName += "_"+rs.getString(aKeyField[i]); //索引字段已用逗号分隔，因而每次字段制需附加分隔符
            }
            sName=sName.substring(1);
            // A later row with the same key replaces the earlier row's map, so the last such row
            // is kept.
            map.put(sName,p); //map的索引名存在重复的可能,但这样的索引名也确实有意义
        }
        rs.getStatement().close();
        rs.close();

        return map;
    }

    /**
     *
     * @param sSQL 为确保没有string转换的过程，语句必须为
     * select key,value from ......
     * 即第一列为key，第二列为value
     * @throws Exception
     */
    public static HashMap loadAddMapBySQL(Connection connection,String sSQL,String sKeyField) throws Exception{
        HashMap map=new HashMap();
        ResultSet rs=connection.createStatement().executeQuery(sSQL);
        ResultSetMetaData md=rs.getMetaData(); //得到结果集(rs)的结构信息，比如字段数、字段名等
        int iColCount=md.getColumnCount(); //返回此 ResultSet 对象中的列数

        while(rs.next()){ //将游标往下移动
            String sName = rs.getString(1);
            String sValue = rs.getString(2);
            // Only columns 1 and 2 are read, and values for a repeated key are joined with commas,
            // so rows (k,a) and (k,b) give k mapped to "a,b".
            String s = (String)map.get(sName);
            if(s==null){
                map.put(sName,sValue);
            }else{
                map.put(sName,s+","+sValue);
            }
        }
        rs.getStatement().close();
        rs.close();
        return map;
    }

    /**
     * Builds the same row maps and underscore-joined keys as loadMapBySQL, but the LinkedHashMap
     * keeps keys in the order they were first inserted.
     */
    public static LinkedHashMap loadLinkedMapBySQL(Connection connection,String sSQL,String sKeyField) throws Exception{
        LinkedHashMap map=new LinkedHashMap();
        ResultSet rs=connection.createStatement().executeQuery(sSQL);
        ResultSetMetaData md=rs.getMetaData(); //得到结果集(rs)的结构信息，比如字段数、字段名等
        int iColCount=md.getColumnCount(); //返回此 ResultSet 对象中的列数

        while(rs.next()){ //将游标往下移动
            HashMap p=new HashMap();
            for(int i=0;i<iColCount;i++){ //循环字段
                p.put(md.getColumnName(i+1).toUpperCase(),StringUtil.getNotNullString(rs.getString(i+1)));
            }
            String sName="";
            String[] aKeyField = sKeyField.split(",");
            for(int i=0;i<aKeyField.length;i++){
                sName += "_"+rs.getString(aKeyField[i]); //索引字段已用逗号分隔，因而每次字段制需附加分隔符
            }
            sName=sName.substring(1);
            map.put(sName,p); //map的索引名存在重复的可能,但这样的索引名也确实有意义
        }
        rs.getStatement().close();
        rs.close();
        return map;
    }

    public static String getTableObject(Connection conn, String sSQL) throws Exception{
        ResultSet rs = conn.createStatement().executeQuery(sSQL);
        ResultSetMetaData rsmd = rs.getMetaData();
        String sResult = "";
        String sTemp = "";
        int iColumnCount = rsmd.getColumnCount();
        // Only the first row is turned into an object literal with single-quoted keys and values,
        // such as {'ID':'7'}; with no rows the result stays an empty string.
        if(rs.next()){//只取结果中的第一行数据
            for(int i=0; i<iColumnCount; i++) {
                sTemp += ",'"+rsmd.getColumnName(i+1).toUpperCase()+"':'"+StringUtil.escapeJavaScript(StringUtil.getNotNullString(rs.getString(i+1)))+"'";
            }
            sResult = "{"+sTemp.substring(1)+"}";
        }
        rs.getStatement().close();
        return sResult;
    }

    public static String getTableObject(Connection conn, String sObject, String sSQL) throws Exception{
        // Prefixes the object text with sObject and a colon, giving name:{'ID':'7'}, or just name:
        // when the query returns no row.
        return sObject+":"+getTableObject(conn, sSQL);
    }

    public static String getTableBOM(Connection conn, String sObject) throws Exception{
        // The WHERE 1=0 condition returns no rows, so only the column metadata is used, and
        // sObject is placed into the SQL as the table name.
        return getTableBOM(conn, sObject, "SELECT * FROM "+sObject+" WHERE 1=0");
    }

    public static String getTableBOM(Connection conn, String sObject, String sSQL) throws Exception{
        ResultSet rs = conn.createStatement().executeQuery(sSQL);
        ResultSetMetaData rsmd = rs.getMetaData();
        String sResult = "";
        sResult = 	"<Object UUID='"+sObject+"'><OrderNo/><Value>"+sObject+"</Value><Title>"+sObject+"</Title>"
                + "<FolderID/><Status>1</Status><Kind>Import</Kind><Remark/><Page/><ShowCondition/><ImageIndex>12</ImageIndex><PropertyList>";
        int iColumnCount = rsmd.getColumnCount();
        for(int i=0; i<iColumnCount; i++) {
            // Each column becomes a Property element whose UUID is sObject plus the upper-cased
            // column name, such as T.ID, and whose Title and Value are that column name.
            sResult += 	"<Property UUID='"+sObject+"."+rsmd.getColumnName(i+1).toUpperCase()+"'>"
                    + "<Title>"+rsmd.getColumnName(i+1).toUpperCase()+"</Title><Kind>1</Kind><TestValue/><Value>"+rsmd.getColumnName(i+1).toUpperCase()+"</Value>"
                    + "<OrderNo/><Content/><Remark/><Page/><ShowCondition/><Property/></Property>";
        }
        rs.getStatement().close();
        sResult += "</PropertyList></Object>";
        return sResult;
    }

    public static String getTableBOMXML(Connection conn, String sObject) throws Exception{
        return getTableBOMXML(conn, sObject, "SELECT * FROM "+sObject+" WHERE 1=0");
    }

    public static String getTableBOMXML(Connection conn, String sObject, String sSQL) throws Exception{
        // Wraps the single Object element from getTableBOM in Application and ObjectList elements
        // after a declaration that names gb2312; the returned string itself is not encoded here.
        String sResult = "<?xml version='1.0' encoding='gb2312'?>"
                + "<Application><ObjectList>";
        sResult += getTableBOM(conn, sObject, sSQL);
        sResult += "</ObjectList></Application>";
        return sResult;
    }

    /**
     * 将Clob类型转换为String（保留换行符）
     * @throws SQLException
     * @throws IOException
     */
    public  String ClobToString(CLOB clob) throws SQLException, IOException {
        // Unlike the static methods above, this is an instance method; it reads the CLOB's
        // character stream one character at a time until read returns -1, so line breaks are kept
        // unchanged.
        String reString = "";
        Reader is = clob.getCharacterStream();// 得到流
        BufferedReader br = new BufferedReader(is);
        int c = br.read();
        StringBuffer sb = new StringBuffer();
        while (c != -1) {// 执行循环将字符串全部取出
            sb.append((char) c);
            c = br.read();
        }
        reString = sb.toString();
        return reString;
    }
}
