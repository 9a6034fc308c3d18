/*
 * Loads a Product definition, then fetches each Item ID listed under it through
 * RSCONFIG.getRSObject and adds that item as a child.
 */
package com.velvora.core.biz;

import java.util.Iterator;
import java.util.List;

public class RSProduct extends RSObject  //宣告java類別
{
	public RSProduct(String sName) throws Exception
	{
		loadConfig("Product",sName,"","");
		loadItems();
	}

	public void loadItems() throws Exception
	{
		List list = RSCONFIG.ApplicationDoc.getNodeList("/Application/ProductList/Product[ID='"+ID+"']/ItemList/Item");
		Iterator iter = list.iterator();
		
		while(iter.hasNext())
		{
		    org.dom4j.Element o = (org.dom4j.Element) iter.next();
			addItem(RSCONFIG.getRSObject("Item",o.elementText("ID"),null));		
		}
	}

}
