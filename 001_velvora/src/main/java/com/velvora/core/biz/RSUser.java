/*
 * Looks up one SY_USER row by user number, sets a login status message and fills the user,
 * department, right, role and group lists from it. Permission checks then test those lists:
 * condition checks walk three semicolon-separated lists, and table, field and section checks ask
 * RSCONFIG list by list. The no-argument constructor leaves every list empty.
 */
package com.velvora.core.biz;

import com.velvora.core.util.StringUtil;

public class RSUser extends RSObject{

	public String Status = "",Users = "",Depts = "",Roles = "",Rights = "",Groups = "";
	
	public RSUser() throws Exception{
		
	}
	
	public RSUser(String sUserNo,String sPassword) throws Exception{
		String sSQL = "SELECT * FROM SY_USER WHERE USERNO = '"+StringUtil.escapeSql(sUserNo)+"'";
		loadPropertyFromSQL(sSQL);
		// An empty ID after loading means no row matched, and then only Status is set.
		if(!getProperty("ID","").equals("")){
			// The password is checked before STATUS, so a disabled user with a wrong password gets
			// the wrong-password message; only a STATUS of "1" counts as valid.
			if(!sPassword.equals(getProperty("PASSWORD", ""))){
				Status = "密码不对";
			}else{
				if("1".equals(getProperty("STATUS",""))){
					Status = "有效";
				}else{
					Status = "此用户已被禁止";
				}
			}
			// The lists are filled even when the password fails, so Status, not these fields,
			// decides whether login succeeded.
			Users = getRealNo("USER", getProperty("USERS",""));
			Depts = getRealNo("DEPT", getProperty("DEPTS",""));
			Rights = getRealNo("RIGHT", getProperty("RIGHTS",""));
			Roles = getRealNo("ROLE", getProperty("ROLES",""));
			Groups = getRealNo("GROUP", getProperty("GROUPS",""));
		}else{
			Status = "此用户不存在";
		}
	}
	
	public boolean hasDept(String sDeptNo) throws Exception{
		return StringUtil.hasString(Depts, sDeptNo);
	}
	
	public boolean hasUser(String sUserNo) throws Exception{
		return StringUtil.hasString(Users, sUserNo);
	}
	
	public boolean hasRight(String sRightNo) throws Exception{
		return StringUtil.hasString(Rights, sRightNo);
	}
	
	public boolean hasRole(String sRoleNo) throws Exception{
		return StringUtil.hasString(Roles, sRoleNo);
	}
	
	public boolean hasGroup(String sGroupNo) throws Exception{
		return StringUtil.hasString(Groups, sGroupNo);
	}
	
	/**
	 * A null condition, or one without exactly three elements, imposes no restriction. Otherwise
	 * entry i of each list forms one test and every test must pass, so the second and third lists
	 * need at least as many entries as the first. Example: {"Role;Dept","in;notin","R1;D9"} passes
	 * only if Roles holds R1 and Depts lacks D9.
	 */
	public boolean hasAccess(String[] aCondition) throws Exception{
		if(aCondition == null|| aCondition.length != 3){
			return true;
		}else{
			String[] aObject = StringUtil.split(aCondition[0], ";");
			String[] aType = StringUtil.split(aCondition[1], ";");
			String[] aNo = StringUtil.split(aCondition[2], ";");
			for(int i = 0 ; i < aObject.length; i++){
				if(!hasObjectAccess(aObject[i], aType[i], aNo[i])){
					return false;
				}
			}
			return true;
		}
	}
	
	/**
	 * An unrecognised object name leaves s empty, so the test runs against the empty string.
	 */
	public boolean hasObjectAccess(String sObject,String sType,String sNo) throws Exception{
		String s = "";
		if(sObject.equals("Role")){
			s = Roles;
		}else if(sObject.equals("Right")){
			s = Rights;
		}else if(sObject.equals("User")){
			s = Users;
		}else if(sObject.equals("Dept")){
			s = Depts;
		}else if(sObject.equals("Group")){
			s = Groups;
		}
		return hasAccess(s, sType, sNo);
	}
	
	/**
	 * Operator names are case-sensitive, and any unknown one, such as "In", returns true.
	 */
	@Override
	public boolean hasAccess(String sObject,String sType,String sNo) throws Exception{
		if(sType.equals("in")){
			return StringUtil.hasString(sObject, sNo);
		}else if(sType.equals("notin")){
			return StringUtil.notHasString(sObject, sNo);
		}else if(sType.equals("equals")){
			return sObject.equals(sNo);
		}else if(sType.equals("notequals")){
			return !sObject.equals(sNo);
		}else{
			return true;
		}
	}
	
	/**
	 * Asks RSCONFIG with the Role, Right, Dept and User lists in that order and returns true at
	 * the first grant, false if none grants; Groups is not passed. The field and section checks
	 * below use the same order.
	 */
	public boolean hasTableAccess(String sTable,String sType) throws Exception{
		boolean bAccess = false;
		bAccess = RSCONFIG.hasTableAccess(sTable, sType, "Role", Roles);
		if(bAccess){
			return bAccess;
		}
		bAccess = RSCONFIG.hasTableAccess(sTable, sType, "Right", Rights);
		if(bAccess){
			return bAccess;
		}
		bAccess = RSCONFIG.hasTableAccess(sTable, sType, "Dept", Depts);
		if(bAccess){
			return bAccess;
		}
		bAccess = RSCONFIG.hasTableAccess(sTable, sType, "User", Users);
		if(bAccess){
			return bAccess;
		}
		
		return bAccess;
	}
	
	public boolean hasFieldAccess(String sTable,String sField,String sType) throws Exception{
		boolean bAccess = false;
		bAccess = RSCONFIG.hasFieldAccess(sTable,sField,sType, "Role", Roles);
		if(bAccess){
			return bAccess;
		}
		bAccess = RSCONFIG.hasFieldAccess(sTable,sField,sType, "Right", Rights);
		if(bAccess){
			return bAccess;
		}
		bAccess = RSCONFIG.hasFieldAccess(sTable,sField,sType, "Dept", Depts);
		if(bAccess){
			return bAccess;
		}
		bAccess = RSCONFIG.hasFieldAccess(sTable,sField,sType, "User", Users);
		if(bAccess){
			return bAccess;
		}
		
		return bAccess;
	}
	
	public boolean hasSectionAccess(String sTable,String sField,String sType) throws Exception{
		boolean bAccess = false;
		bAccess = RSCONFIG.hasSectionAccess(sTable,sField,sType, "Role", Roles);
		if(bAccess){
			return bAccess;
		}
		bAccess = RSCONFIG.hasSectionAccess(sTable,sField,sType, "Right", Rights);
		if(bAccess){
			return bAccess;
		}
		bAccess = RSCONFIG.hasSectionAccess(sTable,sField,sType, "Dept", Depts);
		if(bAccess){
			return bAccess;
		}
		bAccess = RSCONFIG.hasSectionAccess(sTable,sField,sType, "User", Users);
		if(bAccess){
			return bAccess;
		}
		
		return bAccess;
	}
}
