/*
 * In the constructor, loads a Table definition together with its Field children, its general and
 * Section access maps, and its relations, all from the application XML.
 */
package com.velvora.core.biz;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class RSTable extends RSObject  //宣告java類別
{
	public Hashtable SectionAccess = new Hashtable();
	public ArrayList Relations = new ArrayList();

	public RSTable(String sName) throws Exception
	{
		// loadConfig runs first because loadAccess and loadRelations build their paths from ID.
		loadConfig("Table",sName,"","");
		loadItems("Field","","Table",sName);
		loadAccess("Table");
		loadAccess("Table","Section",SectionAccess);
		loadRelations();
	}
	
	/**
	    TABLE下USE关系
	     **/
	public void loadRelations() throws Exception
	{
		List list = RSCONFIG.ApplicationDoc.getNodeList("/Application/TableList/Table[ID='"+ID+"']/RelationList/Relation");
		Iterator iter = list.iterator();
		
		while(iter.hasNext())
		{
		    org.dom4j.Element e = (org.dom4j.Element) iter.next();
		    // Each relation takes its properties from the Relation element, but its ID is then
		    // replaced by the TableID text.
		    RSRelation rsRelation = new RSRelation("");
		    rsRelation.loadConfig("Relation",e);
		    rsRelation.ID = e.elementText("TableID");
		    Relations.add(rsRelation);
		}
	}
}
