/*
 * Loads the Group configuration and keeps the item numbers of its Role entries in Roles.
 */
package com.velvora.core.biz;

public class RSGroup extends RSObject{
	String Roles="";

	public RSGroup(String sGroupNo) throws Exception{
		loadConfig("Group",sGroupNo,"","");
		Roles=getItemNo("Group",sGroupNo,"Role");	
	}
}
