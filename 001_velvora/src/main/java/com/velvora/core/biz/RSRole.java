/*
 * Loads a Role definition and keeps the comma-joined IDs of its Right entries in Rights.
 */
package com.velvora.core.biz;

public class RSRole extends RSObject  //宣告java類別
{
	String Rights = "";

	public RSRole(String sRoleNo) throws Exception							/*获得权限*/
	{
		loadConfig("Role",sRoleNo,"","");
		Rights = getItemNo("Role",sRoleNo,"Right");
	}

}
