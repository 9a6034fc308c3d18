/*
 * Loads a Module configuration, then adds every Item listed under that module in the application
 * document, in document order.
 */
package com.velvora.core.biz;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class RSModule extends RSObject{
	public RSModule(String sName) throws Exception{		
		loadConfig("Module",sName,"","");
		loadItems();
	}
	
	public void loadItems() throws Exception{
		// Selects the Item entries of the Module whose ID equals this object's ID, so it depends
		// on ID already being set when it runs.
		String sPath="/Application/ModuleList/Module[ID='"+ID+"']/ItemList/Item";
		List list=RSCONFIG.ApplicationDoc.getNodeList(sPath);
		Iterator iter = list.iterator();
		while(iter.hasNext()){
			Element element = (Element)iter.next();
			addItem(RSCONFIG.getRSObject("Item",element.elementText("ID"),null));			
        }
	}
}
