/*
 * Keeps a named, ordered list of child BusinessObject items on top of DataObject's script and data
 * support, and lets callers add, find, replace, update and remove those children by name or index.
 * Every add path ends in addItem(BusinessObject), which sets the child's Parent and replaces any
 * existing child with the same Name, so Names stay unique within Items. The array and field
 * overloads first turn their input into an object through setItem. setItemProperty,
 * setItemProperties and removeItem accept either a ';'-separated name list or '*' for every child.
 */
package com.velvora.core.object;

import com.velvora.core.biz.RSCONFIG;
import com.velvora.core.biz.RSUser;
import com.velvora.core.json.JSONObject;
import com.velvora.core.util.StringUtil;

import java.util.Hashtable;

public class BusinessObject extends DataObject{
	/**
	 * The implicit DataObject constructor has already set ClassName to "DataObject" and run
	 * initEnv, so this resets the name and runs initEnv a second time.
	 */
	public BusinessObject() throws Exception {
		
		ClassName = "BusinessObject";
		initEnv();
	}

 
	public void setRSUser(RSUser user)throws Exception{
		this.User = user;
	}
	public String ID="";
	public String Name="";
	public String Type="";
	public String Title="";
	public BusinessObject Parent = null;
	public String ParentID = "";
	public String LoadType = "File";//Property
	public RSUser User;   
	public Hashtable Access = new Hashtable();
	public String OrderNo = "";
	public String ClientScript="";
	/**
	 * Child objects in insertion order; getItem and removeItem cast every entry to BusinessObject,
	 * so only BusinessObject instances belong here.
	 */
	public java.util.ArrayList Items  = new java.util.ArrayList();
	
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
		String[] Functions = {  };
		try {
			// Any failure is rethrown as an unchecked Error carrying only the message, so the
			// original exception type and stack trace are lost.
			this.defineFunctionProperties(Functions,BusinessObject.class,2);
		} catch (Exception e) {
			throw new Error(e.getMessage());
		}
	}
	public void phaseProperty()  throws Exception{

		return;
	}
	/**
	 * With '*' every child gets the property; otherwise sName is split on ';' and each named child
	 * that exists is updated, and unknown names are skipped quietly. Example: 'a;b' with only a
	 * present updates a alone.
	 */
	public void setItemProperty(String sName,String name,String value)  throws Exception{
		if (sName.equals("*")){
			for( int i=0;i<this.Items.size();i++ ){
				this.getItem(i).setProperty(name, value);
			}	
			return;
		}
		String[] aItem = StringUtil.split(sName, ";");
		for(int i=0;i<aItem.length;i++){
			BusinessObject webObject = this.getItem(aItem[i]);
			if (webObject!=null)webObject.setProperty(name, value);
		}
		return;
	}
	/**
	 * Only the first child with exactly this Name is read; value is passed on as the default for
	 * getProperty, and a missing child gives an empty string rather than that default.
	 */
	public String getItemProperty(String sName,String name,String value)  throws Exception{
		String sText = "";
		BusinessObject webObject = this.getItem(sName);
		if (webObject!=null)sText=webObject.getProperty(name,value);
		return sText;
	}
	/**
	 * Uses the same selection rules as setItemProperty, but applies a whole name/value table to
	 * each chosen child.
	 */
	public void setItemProperties(String sName,String[][] value)  throws Exception{
		if (sName.equals("*")){
			for( int i=0;i<this.Items.size();i++ ){
				this.getItem(i).setProperties(value);
			}	
			return;
		}
		String[] aItem = StringUtil.split(sName, ";");
		for(int i=0;i<aItem.length;i++){
			BusinessObject webObject = this.getItem(aItem[i]);
			if (webObject!=null)webObject.setProperties(value);
		}
		return;
	}
	/**
	 * Linear, case-sensitive search on Name that returns the first match or null.
	 */
	public BusinessObject getItem(String sName) throws Exception{
		for( int i=0;i<this.Items.size();i++ ){
			BusinessObject webObject = (BusinessObject)this.Items.get(i);
			if (webObject.Name.equals(sName)){
				return webObject;
			}
		}
		return null;
	}
	/**
	 * Out-of-range indexes, including negatives, give null instead of throwing.
	 */
	public BusinessObject getItem(int iIndex) throws Exception{
		if ((iIndex)<this.Items.size() && iIndex>-1){
			return (BusinessObject)this.Items.get(iIndex);
		}else{
			return null;
		}
	}
	/**
	 * Parent is set whether the child replaces an entry or is appended. Example: Items holds a and
	 * b and a new b arrives, so it takes slot 1 in place, the order is kept and the old b leaves
	 * Items.
	 */
	public BusinessObject addItem(BusinessObject baseBusinessObject) throws Exception{
		baseBusinessObject.Parent = this;
		boolean bFound = false;
		for( int j=0;j<this.Items.size();j++ ){
			BusinessObject webobject = (BusinessObject)this.Items.get(j);
			if (baseBusinessObject.Name.equals(webobject.Name)){
				bFound = true;
				this.Items.set(j,baseBusinessObject);
				break;
			}
		}
		if (!bFound)this.Items.add(baseBusinessObject);
		return baseBusinessObject;
	}
	/**
	 * Rows whose first entry is null or empty are skipped; every other row goes through
	 * setItem(String[]) and then addItem.
	 */
	public void addItems(String[][] aItems) throws Exception{
		if (aItems!=null){
			for (int i=0;i<aItems.length;i++){
				String[] aTemp = (String[])aItems[i];
				if (aTemp[0]!=null && !aTemp[0].equals("")){
					this.addItem(this.setItem(aTemp));
				}
			}
		}
	}
	/**
	 * Each row is read as [condition, name, title, icon, event, value, parent, property]. A
	 * non-empty condition is run by RSCONFIG.runScript, and the row is added only when the
	 * result's string form is exactly 'true'; a null or empty condition always admits the row.
	 * Null or empty rows are skipped, and an admitted row needs at least eight entries.
	 */
	public void addConditionItems(String[][] aItems) throws Exception {
		if (aItems!=null){
			for (int i=0;i<aItems.length;i++){
				String[] aTemp = (String[])aItems[i];
				if (aTemp==null || aTemp.length <1)continue;
				boolean bAccess=false;
				if (aTemp[0]!=null && !aTemp[0].equals("")){
					bAccess = ("" + RSCONFIG.runScript(aTemp[0])).equals("true");
				}else{
					bAccess = true;
				}
				
				if (bAccess){
					this.addItem(aTemp[1],aTemp[2],aTemp[3],aTemp[4],aTemp[5],aTemp[6],aTemp[7]);
				}
			}
		}
	}

	/**
	 * The User parameter shadows the User field. Each group's first row is the item and its later
	 * rows are access specs. The item is added if there are no specs or if hasAccess accepts any
	 * one of them. Example: with specs [x] and [y] and access only to y, x fails, then y passes
	 * and the item is added.
	 */
	public void addItems(RSUser User,String[][][] aItems) throws Exception {
		if (aItems!=null){
			for (int i=0;i<aItems.length;i++){
				String[][] aTemp = (String[][])aItems[i];
				if (aTemp==null || aTemp.length <=0)continue;
				boolean bAccess=true;
				String[] aItem = aTemp[0];
				for (int j=1; j< aTemp.length;j++){
					bAccess=false;
					if (User.hasAccess((String[])aTemp[j])){
						bAccess=true;
						break;
					}
				}
				if (bAccess){
					this.addItem(aItem);
				}
			}
		}
	}
	/**
	 * Each ';'-separated name becomes a child whose title equals its name and whose other fields
	 * are empty.
	 */
	public void addItems(String sName) throws Exception{
		String[] aItems = StringUtil.split(sName, ";");
		for (int i=0;i<aItems.length;i++){
			this.addItem(aItems[i],aItems[i],"","","","","");
		}
	}

	/**
	 * Flattens a JSON tree into Items, naming each key 'p' plus a running counter and passing the
	 * enclosing node's generated name as parent. The returned counter is carried on so names stay
	 * unique across levels, and only exact JSONObject instances are recursed into. Example:
	 * {a:{b:1}} from iCount 0 adds p1 titled 'a', then p2 titled 'b:1' with parent p1, and returns
	 * 2.
	 */
	public int loadItemsFromJSON(JSONObject jObject,String sParent, int iCount) throws Exception{
		for (int i=0; i<jObject.length();i++){
			String sName = jObject.names().get(i).toString();
			Object object = jObject.get(sName);
			iCount++;
			
			if (object.getClass().getName().equals("com.velvora.core.json.JSONObject")){
				this.addItem(new StringBuilder("p").append(iCount).toString(),sName, "","","",sParent,"") ;
				iCount = loadItemsFromJSON((JSONObject)object, new StringBuilder("p").append(iCount).toString(), iCount);
			}else{
				this.addItem(new StringBuilder("p").append(iCount).toString(),new StringBuilder(sName).append(":").append(object).toString(),"","","",sParent,"");
			}
				
		}
		return iCount;
	}
	/**
	 * A null row returns null without adding anything.
	 */
	public BusinessObject addItem(String[] aItem) throws Exception {
		if (aItem != null){
			return this.addItem(this.setItem(aItem));
		}
		return null;
	}
	public BusinessObject addItem(String sName, String sTitle, String sIcon, String sEvent, String sValue, String sParent, String sProperty) throws Exception{
		return this.addItem(this.setItem(sName, sTitle, sIcon, sEvent, sValue, sParent, sProperty));
	}
	/**
	 * Both setItem overloads return null at this level, and every add path above hands their
	 * result straight to addItem(BusinessObject).
	 */
	public BusinessObject setItem(String[] aItem) throws Exception{
		return null;
	}
	public BusinessObject setItem(String sName, String sTitle, String sIcon, String sEvent, String sValue, String sParent, String sProperty) throws Exception{
		return null;
	}
	/**
	 * '*' clears every child. Otherwise each ';'-separated name removes only the first child with
	 * that Name, and names that are not found are ignored.
	 */
	public void removeItem(String sName) throws Exception{
		if (!sName.equals("*")){
			String[] aItem = StringUtil.split(sName, ";");
			for (int j=0;j<aItem.length;j++){
				for( int i=0;i<this.Items.size();i++ ){
					BusinessObject baseBusinessObject = (BusinessObject)this.Items.get(i);
					if (baseBusinessObject.Name.equals(aItem[j])){
						this.Items.remove(i);
						break;
					}
				}
			}
		}else{
			this.Items.clear();
		}
	}
}
