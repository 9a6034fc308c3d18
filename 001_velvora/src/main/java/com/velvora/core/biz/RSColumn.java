/*
 * Finds the named Column inside the given Grid, then loads the configuration of its field and
 * table, followed by the column element itself.
 */
package com.velvora.core.biz;

import org.dom4j.Element;

public class RSColumn extends RSObject{
	public RSColumn(String sForm,String sName) throws Exception{
		Element element=getElement("Column",sName,"Grid",sForm);
		loadConfig("Field",element.elementText("FieldID"),"Table",element.elementText("TableID"));
		loadConfig("Column",element);
	}

}
