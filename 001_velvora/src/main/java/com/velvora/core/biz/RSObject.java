/*
 * Holds one configured object read from the application XML in RSCONFIG. loadConfig copies each
 * child element into Propertys and, when a matching script file exists, sets ClientScript.
 * Children live in Items and are matched by ID, so adding one whose ID is already present replaces
 * it in place. Access maps an Object-plus-Type key to ObjectNo text from the XML, and hasAccess
 * hands that text to StringUtil.hasString. getRealID, getRealNo and loadPropertyFromSQL share one
 * connection that getConnection obtains lazily.
 */
package com.velvora.core.biz;

import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.dom4j.Element;

public class RSObject  //宣告java類別
{
	public String ID = "";
	public String UUID = "";
	public String Type = "";
	public Properties Propertys = new Properties();	
	/**
	 * Every entry is cast to RSObject when read, so any other type added here makes those reads
	 * throw.
	 */
	public ArrayList Items = new ArrayList();
	/**
	 * Keys join Object and Type text, e.g. 'Table' and 'Edit' give 'TableEdit'; loadAccess fills
	 * it.
	 */
	public Hashtable Access = new Hashtable();
	public RSObject Parent = null;
	public String ClientScript = "";
	public Connection DBConnection = null;

	
	public RSObject() throws Exception
	{
			//宣告建構子
	}
	
	public RSObject(String sObject,Element e) throws Exception
	{
		loadConfig(sObject,e);
	}

	public void sortItems() throws Exception
	{
		RSComparator comp = new RSComparator();
		Collections.sort(Items,comp);
	}

	public void setConnection(Connection Connection) throws Exception
	{
		DBConnection = Connection;
	}
		
	public Connection getConnection() throws Exception
	{
		// A connection is fetched from RSCONFIG only when none was set, then cached for later
		// calls.
		if (DBConnection==null)
			DBConnection = RSCONFIG.getConnection();

		return DBConnection;
	}
	
	public String getProperty(String property,String defaultvalue) throws Exception
	{
		return CommonUtil.getValue(Propertys,property, defaultvalue);
	}
	
	public void setProperty(String name, String value) throws Exception
	{  
		CommonUtil.setValue(Propertys,name, value);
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

	public void setItemProperty(String sName,String name, String value) throws Exception
	{
		// '*' targets every child; otherwise each ';'-separated ID is looked up, and IDs with no
		// matching child are skipped.
		if (sName.equals("*"))
		{
			for (int i=0;i<Items.size();i++)
			{
				getItem(i).setProperty(name,value);
			}
		}
		else
		{
			String[] aItem = StringUtil.split(sName,";");
			for (int i=0;i<aItem.length;i++)
			{
				RSObject rsObject = getItem(aItem[i]);
		    	if (rsObject!=null)
					rsObject.setProperty(name,value);
			}
		}		
	}
	
	public String getItemProperty(String sName,String name,String value) throws Exception
	{
		// With no matching child the result is an empty string, not the caller's default, which
		// only reaches a found child's getProperty.
		String sText = "";
		RSObject rsObject = getItem(sName);
		if (rsObject!=null)
			sText = rsObject.getProperty(name,value);

		return sText;
	}
	
	public void setItemProperties(String sName,String[][] value) throws Exception
	{
		if (sName.equals("*"))
		{
			for (int i=0;i<Items.size();i++)
			{
				getItem(i).setProperties(value);
			}
		}
		else
		{
			String[] aItem = StringUtil.split(sName,";");
			for (int i=0;i<aItem.length;i++)
			{
				RSObject rsObject = getItem(aItem[i]);
		    	if (rsObject!=null)
					rsObject.setProperties(value);
			}
		}		
	}
	
	public RSObject getItem(String sName) throws Exception
	{
		// Returns the first child whose ID equals sName exactly, or null.
		for (int i=0;i<Items.size();i++)
		{
		    RSObject rsObject = (RSObject)Items.get(i);
		    if (rsObject.ID.equals(sName))
		    	return rsObject;
		}

		return null;
	}

	public RSObject getItem(int iIndex) throws Exception
	{
		// Out-of-range indexes, negatives included, give null instead of throwing.
		if (iIndex<Items.size() && iIndex>-1)
		{
		    return (RSObject)Items.get(iIndex);
		}
		else
			return null;
	}

	public RSObject addItem(RSObject baseRSObject) throws Exception
	{
		// Parent is set whether the object is appended or replaces an existing child.
		baseRSObject.Parent = this;
		boolean bFound = false;
		// Example: Items holds IDs A and B and a new B arrives; it takes slot 1, the old B is
		// dropped, and the size stays 2.
		for (int j=0;j<Items.size();j++)
		{
		    RSObject rsObject = (RSObject)Items.get(j);
		    if (baseRSObject.ID.equals(rsObject.ID))
		    {
		    	bFound = true;
		    	Items.set(j,baseRSObject);
		    	break;
		    }	
		}
		
		if (!bFound)
			Items.add(baseRSObject);

		return baseRSObject;
	}

	public void addItems(String[][] aItems) throws Exception
	{
		if (aItems!=null)
		{
			for(int i=0;i<aItems.length;i++)
			{	
				String[] aTemp = aItems[i];
				// Rows with a null or empty first cell are skipped; the others are built by
				// setItem and merged by ID.
				if (aTemp[0]!=null && !aTemp[0].equals(""))
				{
					addItem(setItem(aTemp));
				}	
			}		
		}
	}

	public void addConditionItems(String[][] aItems) throws Exception
	{
		if (aItems!=null)
		{
			for(int i=0;i<aItems.length;i++)
			{	
				String[] aTemp = aItems[i];
				if (aTemp!=null && aTemp.length>0)
				{
					boolean bAccess = false;				
					if (aTemp[0]!=null && !aTemp[0].equals(""))
					{
		        		// Column 0 is a condition run by RSCONFIG.runScript, and only a result
		        		// whose string form is 'true' admits the row; an empty or null condition
		        		// admits it. Columns 1 to 6 are name, title, icon, event, value and
		        		// property.
		        		bAccess = (RSCONFIG.runScript(aTemp[0])+"").equals("true");
		        	}
		        	else
		        		bAccess = true;

					if (bAccess)
					{
						addItem(aTemp[1],aTemp[2],aTemp[3],aTemp[4],aTemp[5],aTemp[6]);
					}
				}
			}		
		}
	}

	/*
	按用户权限判断是否添加该项
	*/
	public void addItems(RSUser User,String[][][] aItems) throws Exception
	{
		if (aItems!=null)
		{
			for(int i=0;i<aItems.length;i++)
			{	
				String[][] aTemp = aItems[i];
				if (aTemp!=null && aTemp.length>0)
				{
					boolean bAccess = true;
					String[] aItem = aTemp[0];
					// Row 0 holds the item data and rows 1 onward are alternative access entries;
					// one passing User.hasAccess is enough, and a group with only row 0 is always
					// added. Example: r1 failing and r2 passing still adds the item.
					for(int j=1;j<aTemp.length;j++)
					{
						bAccess = false;
						if (User.hasAccess(aTemp[j]))
						{
					        bAccess = true;
					        break;
						}
					}					

					if (bAccess)
					{
						addItem(aItem);
					}
				}
			}		
		}
	}

	
	public void addItems(String sName) throws Exception
	{
		String[] aItems = StringUtil.split(sName,";");
		for (int i=0;i<aItems.length;i++)
		{
			// Each name serves as both ID and title, with the other fields empty.
			addItem(aItems[i],aItems[i],"","","","");
		}
	}

	public RSObject addItem(String[] aItem) throws Exception
	{
		if (aItem!=null)
			return addItem(setItem(aItem));
		else
			return null;
	}

	public RSObject addItem(String sName, String sTitle, String sIcon,String sEvent,String sValue,String sProperty) throws Exception
	{
		return addItem(setItem(sName, sTitle, sIcon,sEvent,sValue,sProperty));
	}
	
	public RSObject setItem(String[] aItem) throws Exception
	{
	    /*设置[sName,sTitle,sIcon,sEvent,sValue,sProperty]*/
	    return null;
	}

	public RSObject setItem(String sName, String sTitle, String sIcon,String sEvent,String sValue,String sProperty) throws Exception
	{
	    /*设置[sName,sTitle,sIcon,sEvent,sValue,sProperty]*/
	    return null;
	}
	
	public void removeItem(String sName) throws Exception   
	{  
	    // '*' clears all children; otherwise, for each listed ID, only the first child with that
	    // ID is removed.
	    if (!sName.equals("*"))
	    {
	    	String[] aItem = StringUtil.split(sName,";");
	    	for  (int j=0;j<aItem.length;j++)
	    	{ 
	    		for (int i=0;i<Items.size();i++)
    			{
    			    RSObject baseRSObject = (RSObject) Items.get(i);
	    			if (baseRSObject.ID.equals(aItem[j]))
	    			{
	    				Items.remove(i);
	    				break;
	    			}
    		    }
	    	}
	    }
	    else
	    {
	    	Items.clear();    		
	    }
	}

	public org.dom4j.Element getElement(String sObject,String sID,String sParent,String sParentID) throws Exception
	{
		// Example: ('Page','Home','','') gives /Application/PageList/Page[ID='Home']; with sParent
		// 'Table' and sParentID 'T1' the predicate also requires TableID='T1'.
		String sPath = "/Application/"+sObject+"List/"+sObject;
		if (sParentID.equals(""))
			sPath+="[ID='"+sID+"']";//object中ID='sID' row
		else
			sPath+="[ID='"+sID+"' and "+sParent+"ID='"+sParentID+"']";
		
		org.dom4j.Element e = (org.dom4j.Element)RSCONFIG.ApplicationDoc.doc.selectSingleNode(sPath);
	    return e;
	}
	
	public void loadConfig(String sObject,String sID,String sParent,String sParentID) throws Exception
	{
		org.dom4j.Element e = getElement(sObject,sID,sParent,sParentID);
		loadConfig(sObject,e);

	}
		
	public void loadConfig(String sObject,org.dom4j.Element element) throws Exception
	{
		// ID and UUID are stored as fields, and the ID element is also copied into Propertys by
		// the loop below.
		Type = sObject;
		ID = element.elementText("ID");
		UUID = element.attributeValue("UUID");
		
		List list = element.elements();
		String sText = "";
		
		Iterator iter = list.iterator();
		while(iter.hasNext())
		{
		    org.dom4j.Element o = (org.dom4j.Element) iter.next();
			setProperty(o.getName(),o.getText());		
		}
		
		// The path is ContentRoot/Config/<Type>/<ID>.js; empty text leaves ClientScript unchanged.
		sText = FileUtil.readFileToString(RSCONFIG.ContentRoot+"/Config/"+Type+"/"+ID+".js");

		if (!sText.equals(""))
			ClientScript = "<script>"+sText+"</script>";
	}

	public void loadItems(String sObject,String sID,String sParent,String sParentID) throws Exception
	{
		// An empty sID selects every object whose <sParent>ID equals sParentID, e.g.
		// ('Field','','Table','T1') reads Field[TableID='T1'] under FieldList; otherwise only that
		// ID under the parent is selected.
		String sPath = "/Application/"+sObject+"List/"+sObject;
		if (sID.equals(""))
			sPath+="["+sParent+"ID='"+sParentID+"']";
		else
			sPath+="[ID='"+sID+"' and "+sParent+"ID='"+sParentID+"']";
		
		List list = RSCONFIG.ApplicationDoc.getNodeList(sPath);
		Iterator iter = list.iterator();
		
		while(iter.hasNext())
		{
		    org.dom4j.Element o = (org.dom4j.Element) iter.next();
		    // Each match goes through addItem, so duplicate IDs keep the last one read, before the
		    // list is sorted.
		    RSObject bo = new RSObject(sObject,o);
			addItem(bo);		
		}

		RSComparator comp = new RSComparator();
		Collections.sort(Items,comp);
	}

	public String getItemNo(String sObject,String sID,String sItem) throws Exception
	{
		String s ="";
		// Collects the IDs of sItem entries nested under one object; two entries R1 and R2 give
		// 'R1,R2', and none gives an empty string.
		String sPath = "/Application/"+sObject+"List/"+sObject+"[ID='"+sID+"']/"+sItem+"List/"+sItem;
		List list = RSCONFIG.ApplicationDoc.getNodeList(sPath);
		Iterator iter = list.iterator();
		while(iter.hasNext())
		{
		    org.dom4j.Element o = (org.dom4j.Element) iter.next();
		    s+=","+o.elementText("ID");		
		}

		if (s.equals("")) 
			return s;
		else
			return s.substring(1);
	}

	public String getRealID(String sObject,String sNo) throws Exception
	{
		String s ="";
		if (!sNo.equals(""))
		{
			// One '?' is built per comma-separated number, e.g. 'A,B,C' gives '?,?,?'. Each value
			// is trimmed, and one wrapped in single quotes loses them with doubled quotes
			// collapsed, so 'a''b' binds as a'b.
			String[] aNo = sNo.split(",");
			String sMarks = "";
			for (int i=0;i<aNo.length;i++)
				sMarks += (i==0?"?":",?");
			String sSQL = "SELECT ID FROM SY_"+sObject+" WHERE "+sObject+"NO IN ("+sMarks+")";
			PreparedStatement ps = getConnection().prepareStatement(sSQL);
			for (int i=0;i<aNo.length;i++)
			{
				String sValue = aNo[i].trim();
				if (sValue.length()>1 && sValue.startsWith("'") && sValue.endsWith("'"))
					sValue = sValue.substring(1,sValue.length()-1).replace("''","'");
				ps.setString(i+1,sValue);
			}
			ResultSet rs = ps.executeQuery();
			
			while (rs.next())
			{
				s+=","+rs.getString(1);
			}
			// Closing the statement also closes its result set; the shared connection stays open.
			rs.getStatement().close();	
		}
		
		if (s.equals(""))
			return s;
		else
			return s.substring(1);
    }
	
	public String getRealNo(String sObject,String sID) throws Exception
	{
		String s ="";
		if (!sID.equals(""))
		{
			// sID goes into the IN list as given, so it must already be a comma-separated list the
			// database accepts.
			String sSQL = "SELECT "+sObject+"NO FROM SY_"+sObject+" WHERE ID IN ("+sID+")";
			ResultSet rs = getConnection().createStatement().executeQuery(sSQL);

			while (rs.next())
			{
				s+=","+rs.getString(1);
			}
			rs.getStatement().close();	
		}
		
		if (s.equals(""))
			return s;
		else
			return s.substring(1);
	}

	public void loadAccess(String sObject) throws Exception
	{
		loadAccess(sObject,"",Access);
	}
	
	public void loadAccess(String sObject,String sAccess,Hashtable aAccess) throws Exception
	{
		// sAccess prefixes the list name: '' reads AccessList and 'Section' reads
		// SectionAccessList, both under the object with this ID, so ID must be loaded first.
		String sPath = "/Application/"+sObject+"List/"+sObject+"[ID='"+ID+"']/"+sAccess+"AccessList/Access";
		List list = RSCONFIG.ApplicationDoc.getNodeList(sPath);
		Iterator iter = list.iterator();

		while(iter.hasNext())
		{
		    org.dom4j.Element o = (org.dom4j.Element) iter.next();
		    // A later entry with the same Object and Type replaces an earlier one.
		    aAccess.put(o.elementText("Object")+o.elementText("Type"),o.elementText("ObjectNo"));		
		}

	}

	public String getAccess(String sObject,String sType,Hashtable aAccess) throws Exception
	{
		String sAccess = (String)aAccess.get(sObject+sType);
		if (sAccess==null) sAccess = "";
	   	return sAccess;
	}
	
	public String getAccess(String sObject,String sType) throws Exception
	{
		return getAccess(sObject,sType,Access);
	}

	public boolean hasAccess(String sType,String sObjectType,String sNo,Hashtable aAccess) throws Exception
	{
		// sType is the Object part of the key and sObjectType the Type part, matching the order
		// loadAccess uses.
		String sAccess = getAccess(sType,sObjectType,aAccess);
		return StringUtil.hasString(sAccess,sNo); 
	}
	
	public boolean hasAccess(String sType,String sObjectType,String sNo) throws Exception
	{
		return hasAccess(sType,sObjectType,sNo,Access); 
	}
	

	public void loadPropertyFromSQL(String sSQL) throws Exception
	{
		// Only the first row is read, with upper-cased column names as property keys; a query with
		// no rows leaves the properties untouched.
		ResultSet rs = getConnection().createStatement().executeQuery(sSQL);
    				
	    if (rs.next())
		{
	        ResultSetMetaData md = rs.getMetaData();
	        int iColCount = md.getColumnCount();
	                        
	    	for(int i=1;i<=iColCount;i++)
			{
	    	    setProperty(md.getColumnName(i).toUpperCase(),rs.getString(i));
	    	}
		}
	    
		rs.getStatement().close();	
	}
	

}
