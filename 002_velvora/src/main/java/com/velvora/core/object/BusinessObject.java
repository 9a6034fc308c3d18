/*
 * Models a named object that owns an ordered list of child objects, each found by its Name field.
 * Children enter through addItem, which links them to this object and replaces a same-named child
 * in place, so names stay unique as long as every addition goes through it. Property setters and
 * removal accept one name, a ';'-separated list, or '*' for all children; loadItemsFromJSON turns
 * a nested JSON object into numbered children. The string- and array-based add paths build
 * children through setItem, which returns null here.
 */
package com.velvora.core.object;

import com.velvora.core.json.JSONObject;
import com.velvora.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import org.mozilla.javascript.Script;

public class BusinessObject extends DataObject {
	public String ID="";
	/**
	 * Key used by getItem, addItem and removeItem; it is compared with equals, so it must be
	 * non-null once the object sits in a parent's Items.
	 */
	public String Name="";
	public String Type="";
	public String Title="";
	/**
	 * Set by the parent's addItem; ParentID is a separate string that nothing in this class
	 * assigns.
	 */
	public BusinessObject Parent = null;
	public String ParentID="";
	public String LoadType="File";
	public Hashtable Access=new Hashtable();
	public String OrderNo="";
	public String ClientScript = "";
	/**
	 * Raw list of children; every read casts the entry to BusinessObject, so any other type added
	 * directly fails with ClassCastException on the next lookup.
	 */
	public ArrayList Items = new ArrayList();
    /******************************************************************************************************/
	/***Object-functions*********************************************************************************/
    /******************************************************************************************************/
	public BusinessObject() throws Exception { 
		ClassName = "BusinessObject"; 
	    initEnv(); 
	}
	public void initEnv() throws Exception { super.initEnv(); }
	public void defineObject() throws Exception { super.defineObject();}
    public Object execScript(String script) throws Exception{ return super.execScript(script); }
    public String runScript(Script scriptObj,String script) throws Exception { return super.runScript(scriptObj,script); }	
	public void defineFunction() throws Exception {
		super.defineFunction();
		// The empty list registers nothing beyond what super.defineFunction has already set up.
		String[] Functions = { };
		try{
			defineFunctionProperties(Functions,com.velvora.core.object.BusinessObject.class,2);
		}
		catch(Exception ex){
			throw new Error(ex.getMessage());
		}
	}

	/******************************************************************************************************/
	/**System-Methods***************************************************************************************/
    /******************************************************************************************************/
	public void phaseProperty() throws Exception{}
	
    public void setItemProperty(String DOName,String attributeName,String attributeValue) throws Exception{
    	// '*' counts only as the whole argument; inside a list such as "a;*" it is looked up as a
    	// child literally named '*'. A null DOName throws NullPointerException here.
    	if(DOName.equals("*")) {
    		for(int i=0;i<Items.size();i++) {
     			BusinessObject DO = (BusinessObject)Items.get(i);
     			DO.setProperty(attributeName,attributeValue);
    		}
    	}
    	else{    		
    		String[] DONames = StringUtil.split(DOName,";");
    		for(int i=0;i<DONames.length;i++){
    			BusinessObject DO = getItem(DONames[i]);
    			// Names with no matching child are skipped without error.
    			if(DO != null){
    				DO.setProperty(attributeName, attributeValue);   				
    			}
    		}    		
    	}
    }
    
    public String getItemProperty(String DOName,String attributeName,String defaultValue) throws Exception{
		String sReturn = "";
		// When no child matches, the result is the empty string, not defaultValue; defaultValue is
		// only passed to the found child's getProperty.
		BusinessObject DO = getItem(DOName);
		if(DO != null) 
			sReturn = DO.getProperty(attributeName,defaultValue);
    	return sReturn;
    }
    
    public void setItemProperties(String DOName,String[][] attributes) throws Exception{    	
    	// Uses the same selection rules as setItemProperty, but applies a whole array of attribute
    	// rows to each selected child.
    	if(DOName.equals("*")){
    		for(int i=0;i<Items.size();i++){ 
     			((BusinessObject)Items.get(i)).setProperties(attributes);
    		}
    	}
    	else{
    		String[] DONames = StringUtil.split(DOName,";");
    		for(int i=0;i<DONames.length;i++){
    			BusinessObject DO = getItem(DONames[i]);
    			if(DO != null)
    				DO.setProperties(attributes);
    		}
    	}
    }
    
    public BusinessObject getItem(String DOName) throws Exception {
		BusinessObject DO = null,rDO=null;
		// Linear scan that stops at the first child whose Name matches and returns null when none
		// does.
		for(int i=0;i<Items.size();i++){
			DO = (BusinessObject)Items.get(i);
			if(DO.Name.equals(DOName)){ 
				rDO = DO;
				break;
			}
		}
		return rDO;
     }   
    
    public BusinessObject getItem(int index) throws Exception {
		// Out-of-range indexes, negatives included, give null instead of an
		// IndexOutOfBoundsException.
		if(index<Items.size() && index>-1)return (BusinessObject)Items.get(index);
		else return null;
    }    

	public BusinessObject addItem(BusinessObject DO) throws Exception{
		// Parent is set before the duplicate check, so the object is linked whether it replaces a
		// child or is appended; a null DO throws here.
		DO.Parent = this;
		boolean find = false;
		for(int i=0;i<Items.size();i++){
			BusinessObject CO = (BusinessObject)Items.get(i);
			if(DO.Name.equals(CO.Name)) {
				find = true;
				// Replacing in place keeps the old child's position, so indexes of the other
				// children do not shift; the replaced object still has its Parent field pointing
				// here.
				Items.set(i, DO);
				break;
			}
		}		
		if(!find){ Items.add(DO); }
		return DO;
	  }
	
	public void addItems(String[][] attributes) throws Exception{
	    if(attributes != null){
    		for(int i=0;i<attributes.length;i++){
    			String[] row = attributes[i];
    			// Rows whose first cell is null or empty are skipped, but each row must itself be
    			// non-null and have at least one cell.
    			if(row[0] == null || row[0].equals("")) continue;
    			addItem(setItem(row));
    		}
	    }
	}
	
	public void addItems(String DOName) throws Exception{
		String[] DONames = StringUtil.split(DOName,";");
		for(int i=0;i<DONames.length;i++){ 
			// Each name is used as both the child's name and its type, and the remaining fields
			// are empty strings.
			addItem(DONames[i],DONames[i],"","","","","");
		}
	}
	
	/**
	 * indexNo is the last number already used, and each key takes the next one before its nested
	 * keys do. Starting at 0 with {a:1,b:{c:2}}, taking keys in the order names() yields, gives p1
	 * typed "a:1", p2 typed "b", then p3 typed "c:2" linked to "p2", and returns 3 so the caller
	 * continues from there.
	 */
	public int loadItemsFromJSON(JSONObject JO,String parentID,int indexNo) throws Exception {
		for(int i=0;i<JO.length();i++){
			String name = JO.names().get(i).toString();
			Object value = JO.get(name);
			indexNo++;
			// The class name is compared exactly, so only JSONObject values recurse; any other
			// value, including arrays and subclasses, becomes a leaf whose text follows the key
			// after a colon.
			if(value.getClass().getName().equals("com.velvora.core.json.JSONObject")) {
				// The parent's generated name goes into the linkName position of addItem, while
				// parentDOName stays empty.
				addItem("p"+indexNo,name,"","","",parentID,"");
				indexNo = loadItemsFromJSON((JSONObject)value,"p"+indexNo,indexNo);
			} 
			else{
				addItem("p"+indexNo,name+":"+value,"","","",parentID,"");
			}
		}
		
		return indexNo;
	}
	
    public BusinessObject addItem(String[] attributes) throws Exception{
    	// A null array returns null and leaves Items untouched.
    	if(attributes != null) return addItem(setItem(attributes));
    	return null;
    }

    public BusinessObject addItem(String DOName,String DOType,String DOTitle,String DODefault,String parentDOName,String linkName,String linkDOName) throws Exception{
		return addItem(setItem(DOName,DOType,DOTitle,DODefault,parentDOName,linkName,linkDOName));
    }


    /**
     * Returns null in this class, and addItem dereferences what it receives, so addItems,
     * loadItemsFromJSON and the string-based addItem overloads need a subclass that overrides
     * setItem.
     */
    public BusinessObject setItem(String[] attributes) throws Exception{ return null; }
    
    public BusinessObject setItem(String DOName,String DOType,String DOTitle,String DODefault,String parentDOName,String linkName,String linkDOName) throws Exception{ return null;  }
    
    public void removeItem(String DOName) throws Exception{
    	// '*' clears every child at once. Otherwise each listed name removes at most one child,
    	// the first match, which is enough while addItem keeps names unique.
    	if(DOName.equals("*")) {
    		Items.clear();
    		return;
    	}    	
    	String[] DONames = StringUtil.split(DOName,";");
    	for(int i=0;i<DONames.length;i++){ 
    		for(int j=0;j<Items.size();j++){
    			BusinessObject DO = (BusinessObject)Items.get(j);
    			if(DO.Name.equals(DONames[i])){
    				Items.remove(j);
    				// Breaking right after remove also stops the scan from running on over the
    				// shifted indexes.
    				break;
    			}
    		}
    	}
    }
}
