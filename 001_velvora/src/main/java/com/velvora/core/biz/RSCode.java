/*
 * Holds rows of a code list as value and title pairs and renders them as lookup text, grid XML or
 * HTML form controls. The constructors read active SY_CODE rows with bound parameters. The init
 * methods read rows from a given SQL string or result set. Every row goes into Codes, whose column
 * order matches Fields.
 */
package com.velvora.core.biz;

import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class RSCode extends RSObject{

	String Name="";
	String FieldNames="";
	/**
	 * Column names split from FieldNames; its length sets the size of every row array, so it must
	 * be set before any rows are read.
	 */
	String[] Fields;
	/**
	 * Each element is a String[] with the code value at index 0 and the title at index 1.
	 */
	ArrayList Codes=new ArrayList();
	
	public RSCode (Connection cn, String sName) throws Exception{
		Name=sName;
		String sSQL = "SELECT VALUE,TITLE FROM SY_CODE "
					 +"WHERE CODENO=? AND STATUS='1' ORDER BY ORDERNO,TITLE";
		initQuery(sSQL,cn,new String[]{sName});		
	}
	
	public RSCode(Connection cn, String sName, String sValue, String sParam, String sProperty) throws Exception{
		Name=sName;
		String sSQL = "SELECT VALUE,TITLE FROM SY_CODE "
					 +"WHERE CODENO=? AND VALUE=? AND STATUS='1'";
		initQuery(sSQL,cn,new String[]{sName,sValue});	
	}
	
	/**
	 * Fills the positional parameters in order, starting at index 1, then reads the rows through
	 * init(ResultSet).
	 */
	private void initQuery(String sSQL,Connection cn,String[] aParams) throws Exception{
		FieldNames="Value|Name";
		Fields=StringUtil.split(FieldNames, "|"); 
		PreparedStatement ps=cn.prepareStatement(sSQL);
		for(int i=0;i<aParams.length;i++)ps.setString(i+1,aParams[i]);
		init(ps.executeQuery());
	}
	
	/**
	 * Only builds the query text for CODE_LIBRARY, with the code number escaped; nothing is run
	 * here.
	 */
	public static String getSQL(String sName) throws Exception{
		String sSQL = "SELECT ITEMNO,ITEMNAME FROM CODE_LIBRARY "
					 +"WHERE CODENO='"+StringUtil.escapeSql(sName)+"' AND ISINUSE='1' ORDER BY SORTNO,ITEMNAME";
		return sSQL;
	}
	
	public void init(String sSQL,Connection cn) throws Exception{
		FieldNames="Value|Name";
		Fields=StringUtil.split(FieldNames, "|"); 
		ResultSet rs=cn.createStatement().executeQuery(sSQL);
	    init(rs);		
	}
	
	/**
	 * Appends to Codes rather than replacing it, so calling init twice keeps both sets of rows;
	 * the statement is closed once all rows are read.
	 */
	public void init(ResultSet rs) throws Exception{
		while(rs.next()){
		    String[] aCode = new String[Fields.length];
		    aCode[0]=rs.getString(1);
		    aCode[1]=rs.getString(2);
		    Codes.add(aCode); 
		}
		rs.getStatement().close();			
	}
	
	public String getText() throws Exception{
		return getText(0);
	}
	
	/**
	 * An index at or past the end yields an empty string; for example, with two rows, getText(2)
	 * returns "".
	 */
	public String getText(int iRow) throws Exception{
		if(iRow<Codes.size()){
		    String[] aTemp = (String[])Codes.get(iRow);
		    return aTemp[1];
		}else
			return "";
	}
	
	/**
	 * A field name that matches nothing leaves its index at 0. For example,
	 * getText("Value","A","Title","x") compares against values and returns the value "A" itself.
	 * The first row that matches wins.
	 */
	public String getText(String sValueName, String sValue, String sTextName, String sDefault) throws Exception{
		int iValue=0,iText=0;
		for(int i=0;i<Fields.length;i++){
			if(Fields[i].equals(sValueName))iValue=i;
			if(Fields[i].equals(sTextName))iText=i;
		}
		String[] aTemp =null;
		for(int i=0; i<Codes.size();i++){
		    aTemp = (String[])Codes.get(i);
		    if(aTemp[iValue].equals(sValue))
		    	return aTemp[iText];
		}
		return sDefault;
	}
	
	public String getText(String sValue, String sTextName, String sDefault) throws Exception{
		return getText("Value",sValue, sTextName, sDefault);
	}
	
	public String getText(String sValue, String sDefault) throws Exception{
		return getText("Value",sValue, "Name", sDefault);
	}
	
	public String getText(String sValue) throws Exception{
		return getText("Value",sValue, "Name", sValue);
	}
	
	public String genXML() throws Exception{
		// The first element is an empty header row with xk 1, so data rows are numbered from 2.
		StringBuffer sTemp=new StringBuffer("<root fields=\""+FieldNames+"\"><e xk=\"1\" a=\"\" b=\"\" />\n");
		String[] aTemp = null;
		for(int i=0; i<Codes.size();i++){
			sTemp.append("<e xk=\""+(i+2)+"\"");
		    aTemp = (String[])Codes.get(i);
			for(int j=0;j<Fields.length;j++){
				// Attribute names come from CommonUtil.parseIntToColumn for positions 1 and 2.
				sTemp.append(" "+CommonUtil.parseIntToColumn((j+1))+"=\""+aTemp[j]+"\"");
			}
			sTemp.append(" />\n");
		}
		sTemp.append("</root>");
		return sTemp.toString();
	}
	
	public String genListbox(String sValue) throws Exception{
		// Starts with a blank option, so the list can also show no choice.
		StringBuffer sTemp=new StringBuffer("<option value=\"\"></option>");
		String[] aTemp = null;
		for(int i=0; i<Codes.size();i++){
		    aTemp = (String[])Codes.get(i);
			sTemp.append("<option value=\""+aTemp[0]+"\" ");
			if(aTemp[0].equals(sValue))sTemp.append("selected");
			sTemp.append(">"+aTemp[1]+"</option>");
		}
		return sTemp.toString();
	}
	
	public String genCheckbox(String sName, String sValue) throws Exception{
		StringBuffer sTemp=new StringBuffer("");
		String[] aTemp = null;
		for(int i=0; i<Codes.size();i++){
		    aTemp = (String[])Codes.get(i);
			sTemp.append("<label><input type=checkbox name="+sName+" name="+sName+" value="+aTemp[0]);
			// sValue must be a comma-wrapped list: ",A,B," checks A and B, while "A,B" checks
			// neither, because ",A," is not found in it.
			if(sValue.indexOf(","+aTemp[0]+",")>-1)sTemp.append(" checked");
			sTemp.append(" title="+aTemp[1]+">"+aTemp[1]+"</label>");
		}
		return sTemp.toString();
	}
	
	public String genRadio(String sName, String sValue) throws Exception{
		StringBuffer sTemp=new StringBuffer("");
		String[] aTemp = null;
		for(int i=0; i<Codes.size();i++){
		    aTemp = (String[])Codes.get(i);
			sTemp.append("<label><input type=radio name="+sName+" name="+sName+" value="+aTemp[0]);
			// Uses the same comma-wrapped matching as genCheckbox, so more than one radio can come
			// out checked.
			if(sValue.indexOf(","+aTemp[0]+",")>-1)sTemp.append(" checked");
			sTemp.append(" title="+aTemp[1]+">"+aTemp[1]+"</label>");
		}
		return sTemp.toString();
	}
}
