package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.StringUtil;
import org.hibernate.Session;

public class TradeCredit {

	/**
	 * 查询子额度
	 * @param ro
	 * @return
	 * @throws Exception
	 */
	public static ResultObject tradeQueryChildCredit(ResultObject ro) throws Exception {
		ResultObject rrObject = new ResultObject("{}");
		Session session = SocketServer.sessionFactory.openSession();
		try {
			String sCreditNo = ro.get("CREDITINFO.CreditNo","");
			if(sCreditNo.equals("")) {
				rrObject.put("ResultCode", "020");
				rrObject.put("ResultDescribe", "请必须指定查询的额度编号");
				return rrObject;
			}
			String sCreditNoSql = sCreditNo.replace("'", "''");
			String sStatus = CommonUtil.getSQLValue("select CYCLEFLAG from CL_CREDIT_INFO where CREDITNO='"+sCreditNoSql+"'", session.connection());
			String sql = "select * from CL_CREDIT_INFO WHERE CREDITNO IN (SELECT CREDITNO FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO='"+sCreditNoSql+"') ORDER BY INPUTDATE";
			//CYCLEFLAG为020时按030加载子额度，否则按020加载
			if("020".equals(sStatus)) {
				rrObject.setNodeObjectStr("CREDITINFO", loadJSONBySQL(session.connection(), sql, "030"));
			}
			else {
				rrObject.setNodeObjectStr("CREDITINFO", loadJSONBySQL(session.connection(), sql, "020"));
			}
			rrObject.put("ResultCode", "010");
			rrObject.put("ResultDescribe", "授信查询成功");
		}catch(Exception e) {
			e.printStackTrace();
			rrObject.put("ResultCode", "020");
			rrObject.put("ResultDescribe", "处理失败："+ StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}finally {
			session.connection().commit();
			session.close();
		}
		return rrObject;
	}
	
	/**
	 * 授信占用关系自动建立
	 * @param paraJSON 
	 * @throws Exception 
	 */
	public static ResultObject tradeOccupyRelationAutoBuild(ResultObject paraJSON) throws Exception {
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject rrObject = new ResultObject("{}");
		boolean bSuccess = true;
		try{
			ResultObject[] tCredits = paraJSON.getArray("CreditInfo",null);
			if(tCredits != null){
				for(int i=0;i<tCredits.length;i++){
					tCredits[i].put("SOURCESYSNO", paraJSON.get("SOURCESYS",""));
					if(!autoBuildOccupyRelation(tCredits[i], rrObject, session, false)){
						bSuccess = false;
					}
				}
				session.connection().commit();
			}
			else {
				bSuccess = false;
				rrObject.put("ResultCode", "020");
				rrObject.put("ResultDescribe", "没有定义授信信息");
			}
		}catch(Exception e){
			bSuccess = false;
			e.printStackTrace();
			rrObject.put("ResultCode", "020");
			rrObject.put("ResultDescribe", "处理失败："+ StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}
		finally {
			session.flush();
			session.connection().commit();
			session.close();
			if(bSuccess==false) {
				rrObject.put("ResultCode", "020");
			}
			else {
				rrObject.put("ResultCode", "010");
				rrObject.put("ResultDescribe", "授信授信占用关系自动建立成功");
			}
		}
		return rrObject;
	}
	
	public static boolean autoBuildOccupyRelation(ResultObject CreditInfo,
			ResultObject rrObject, Session session, boolean bUseInputValue) throws Exception {
		boolean bInvalid = false;
		String sMess = "";
		String sCreditNo = CreditInfo.get("CreditNo", "");
		try {
			if(sCreditNo.equals("")) {
				bInvalid = true;
				sMess += "授信唯一标识号不能为空;";
			}
			if(bInvalid == true) {
				rrObject.addStr("CreditInfo", "{CREDITNO:'"+sCreditNo+"',STATUS:'020',MESSAGE:'"+sMess+"'}");
				rrObject.put("ResultDescribe", sMess+"["+sCreditNo+"]");
				return false;
			}
			ResultObject[] tRoles = CreditInfo.getArray("CreditRole", null);
			if(tRoles != null) {
				for(int i=0;i<tRoles.length;i++) {
					if(!autoBuildCreditRole(sCreditNo,tRoles[i],rrObject, session, bUseInputValue)) {
						rrObject.addStr("CreditInfo", "{CREDITNO:'"+sCreditNo+"',STATUS:'020'}");
						return false;
					}
				}
			}
			rrObject.addStr("CreditInfo", "{CREDITNO:'"+sCreditNo+"',STATUS:'010'}");
			return true;
		}catch(Exception e) {
			e.printStackTrace();
			rrObject.put("ResultDescribe", "处理失败："+ StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", "")+"["+sCreditNo+"]");
			rrObject.addStr("CreditInfo", "{CREDITNO:'"+sCreditNo+"',STATUS:'020',MESSAGE:\"处理失败："+ StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", "")+"\"}");
			return false;
		}
	}
	
	/**
	 * 处理占用关系自动建立
	 * @param sCreditNo
	 * @param role
	 * @param rrObject
	 * @param session
	 * @param bUseInputValue
	 * @return
	 * @throws Exception
	 */
	public static boolean autoBuildCreditRole(String sCreditNo,ResultObject role,
			ResultObject rrObject, Session session, boolean bUseInputValue) throws Exception{
		boolean bInvalid = false;
		String sMess = "";
		String customerId = role.get("CustomerID","");
		if(customerId.equals("")){
			bInvalid = true;
			sMess += "参与客户编号不能为空;";
		}
		if(role.get("CustomerName","").equals("")){
			bInvalid = true;
			sMess += "参与客户名称不能为空;";
		}
		String sRoleType = role.get("RoleType","");
		if(sRoleType.equals("")) {
			bInvalid = true;
			sMess += "参与角色不能为空;";
		}
		role.put("CreditNo",sCreditNo);
		String sObjectNo = role.get("ObjectNo","");
		if(sObjectNo.equals("")){
			sObjectNo = sCreditNo;	
			role.put("ObjectNo",sObjectNo);
		}
		try{
			//校验不通过
			if(bInvalid==true){
				rrObject.addStr("CreditRole", "{CUSTOMERID:'"+customerId+"',STATUS:'020',MESSAGE:'"+sMess+"'}");
				rrObject.put("ResultDescribe", sMess+"["+sCreditNo+"]");
				return false;
			}
			//判断参与角色信息是否存在
			String sCount = CommonUtil.getSQLValue("SELECT COUNT(*) FROM CL_CREDIT_ROLE WHERE CREDITNO='"+sCreditNo.replace("'", "''")+"' AND CUSTOMERID='"+customerId.replace("'", "''")+"' AND ROLETYPE='"+sRoleType.replace("'", "''")+"' AND OBJECTNO='"+sObjectNo.replace("'", "''")+"'", session.connection());

			String sqlUpdate = "UPDATE CL_CREDIT_RELATION SET INPUTOCCUPYNOMINALSUM='"+role.get("NOMINALSUM","").replace("'", "''")+"'"+",INPUTOCCUPYEXPOSURESUM='"+role.get("EXPOSURESUM","").replace("'", "''")+"'"+" WHERE CREDITNO='"+sCreditNo.replace("'", "''")+"' AND CUSTOMERID='"+customerId.replace("'", "''")+"' AND ROLETYPE='"+sRoleType.replace("'", "''")+"'";;
			DBUtil.execSQL(session.connection(),sqlUpdate);
			
			if(!sCount.equals("0")){
				sqlUpdate = CommonUtil.getUpdateSQLFromJSON(role, "CL_CREDIT_ROLE", "CREDITNO,CUSTOMERID,ROLETYPE", "");
				DBUtil.execSQL(session.connection(), sqlUpdate);
			}
			else
			{
				//插入新记录
				String sqlInsert = CommonUtil.getInsertSQLFromJSON(role, "CL_CREDIT_ROLE", "");
				DBUtil.execSQL(session.connection(),sqlInsert);
			}
			session.connection().commit();
			
			String sQueryPara = "{'CREDITINFO':{'CREDITNO':'"+sCreditNo+"'},'TRADECODE':'OccupyRelationQuery'}";
			ResultObject rsObject = queryOccupyRelation(session, new ResultObject(sQueryPara));
			ResultObject[] tRelations = rsObject.getArray("CreditInfo.OccupyRelation", null);
			if(tRelations == null){
				rrObject.put("ResultDescribe", "没有找到可占用的授信");
				return false;
			}
			
			//只找到一笔时建立占用关系，没有或找到多笔时返回失败
			if(tRelations.length==0){
				rrObject.put("ResultDescribe", "没有找到可占用的授信");
				return false;
			}
			else if(tRelations.length==1){
				if("010".equals(tRelations[0].get("RELATIONSTATUS", "")))
				{
					String sParam = "{'CREDITINFO':["+
					"{'CREDITNO':'"+sCreditNo+"','OCCUPYRELATION':[{'RELATIONTYPE':'010','RELATIVECREDITNO':'"+tRelations[0].get("RELATIVECREDITNO","")+"',"+
					"'ACTIONTYPE':'010'}]}],'TRADECODE':'OccupyRelationBuild'"+
					"}";
					if(buildOccupyRelation(sCreditNo,new ResultObject(sParam),rrObject,session, false)) {
						rrObject.put("ResultDescribe", "授信占用成功");
						return true;
					}
					else
						return false;
				}
				else {
					rrObject.put("ResultDescribe", "授信已经占用");
					return true;
				}
			}
			else {
				rrObject.put("ResultDescribe", "找到多条可占用的授信");
				return false;
			}
		}catch(Exception e) {
			e.printStackTrace();
			rrObject.put("ResultDescribe", "处理CreditRole失败："+ StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", "")+"["+sCreditNo+"]");
			rrObject.addStr("CreditRole", "{CUSTOMERID:'"+customerId+"',STATUS:'020',MESSAGE:\"处理失败："+ StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", "")+"\"}");
			return false;
		}
	}
	
	/**
	 * 查询授信占用关系
	 * @param paraJSON
	 * @return
	 * @throws Exception
	 */
	public static ResultObject tradeOccupyRelationQuery(ResultObject paraJSON) throws Exception {
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject rsJSON = new ResultObject("");
		try{
			rsJSON = queryOccupyRelation(session,paraJSON);
		}catch(Exception e){
			e.printStackTrace();
			rsJSON.put("ResultCode", "020");
			rsJSON.put("ResultDescribe", "处理失败："+ StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}
		finally {
			session.flush();
			session.connection().commit();
			session.close();
		}
		return rsJSON;
	}
}
