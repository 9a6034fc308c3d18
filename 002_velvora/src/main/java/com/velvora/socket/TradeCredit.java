package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import org.hibernate.Transaction;
import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.util.List;
import org.hibernate.transform.Transformers;
import com.velvora.core.util.NumberUtil;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.LinkedHashMap;
import java.math.BigDecimal;
import java.util.Map.Entry;
import java.util.Properties;
import java.sql.Statement;
import org.hibernate.SQLQuery;

@SuppressWarnings({ "unused", "rawtypes" })
public class TradeCredit {

	public static String TableName = "CL_CREDIT_INFO";  //授信信息表名
	static Logger logger = Logger.getLogger(SocketServer.class);

	/**
	 * 处理授信数据
	 * @param inputObj 交易报文
	 */
	public static ResultObject build(ResultObject inputObj) throws Exception{
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject outputPackInfo = new ResultObject("{}");
		boolean bResult = true;
		ResultObject[] aCreditInfo;
		try {
			//解析CreditInfo
			aCreditInfo = inputObj.getArray("CreditInfo",null);
			if(aCreditInfo != null){
				for(int i=0;i<aCreditInfo.length;i++){
					//增加来源系统号
					aCreditInfo[i].put("SOURCESYSNO", inputObj.get("SOURCESYS", ""));
					//处理数据
					if(!buildCredit1(aCreditInfo[i],outputPackInfo,session,false,aCreditInfo)){
						bResult = false;
					}
				}
				session.connection().commit();
				if(bResult){
					//CreditAccount CreditRole CreditControl CreditRelation
					for(int i=0;i<aCreditInfo.length;i++){
						//增加来源系统号
						aCreditInfo[i].put("SOURCESYSNO", inputObj.get("SOURCESYS", ""));
						//处理数据
						if(!buildCredit2(aCreditInfo[i],outputPackInfo,session,false)){
							bResult = false;
						}
					}
				}
				session.connection().commit();
				if(bResult){
					String sCreditNo;
					Map creditInfo;
					for(int i=0;i<aCreditInfo.length;i++){
						sCreditNo = aCreditInfo[i].get("CreditNo","") ;
						creditInfo = (Map) session.get(TableName,sCreditNo);
						if(creditInfo != null){
							//设置循环授信
							setReplaceRelation(session, creditInfo);
							//设置子项与母项
							setParentReplaceRelation(session, creditInfo);
						}
					}
				}
			}else{
				bResult = false;
				outputPackInfo.put("ResultCode", "020");
				outputPackInfo.put("ResultDescribe", "\u6ca1\u6709\u5b9a\u4e49\u6388\u4fe1\u4fe1\u606f");
			}
		} catch (Exception e) {
			bResult = false;
			e.printStackTrace();
			outputPackInfo.put("ResultCode", "020");
			outputPackInfo.put("ResultDescribe", "\u5904\u7406\u5931\u8d25\uff1a"+ StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", ""));
		} finally {
			session.flush();
			session.connection().commit();
			session.close();
			if(bResult == false){
				outputPackInfo.put("ResultCode", "020");
			}else{
				outputPackInfo.put("ResultCode", "010");
				outputPackInfo.put("ResultDescribe", "\u6388\u4fe1\u5efa\u7acb\u6210\u529f");
			}
		}
		return outputPackInfo;
	}
	
	public static boolean buildCredit1(ResultObject tmpObj,ResultObject outputPackInfo,Session session,boolean isForImportData,ResultObject[] aCreditInfo) throws Exception{
		boolean bResult = true;
		String sErrorMessage = "";
		boolean bError = false;
		String sCreditNo = tmpObj.get("CreditNo","");
		try {
			if(sCreditNo.equals("")){
				bError = true;
				sErrorMessage += "\u6388\u4fe1\u552f\u4e00\u6807\u8bc6\u53f7\u4e0d\u80fd\u4e3a\u7a7a;";
			}
			if(tmpObj.get("ActionType", "").equals("")){
				bError = true;
				sErrorMessage += "\u4ea4\u6613\u52a8\u4f5c\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a;";
			}
			if(!tmpObj.get("ActionType", "").equals("020")){
				if(tmpObj.get("CreditPhase", "").equals("")){
					bError = true;
					sErrorMessage += "\u6388\u4fe1\u9636\u6bb5\u4e0d\u80fd\u4e3a\u7a7a;";
				}
				if(tmpObj.get("CreditType", "").equals("")){
					bError = true;
					sErrorMessage += "\u6388\u4fe1\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a;";
				}
				if(tmpObj.get("CreateForm", "").equals("")){
					bError = true;
					sErrorMessage += "\u4ea7\u751f\u65b9\u5f0f\u4e0d\u80fd\u4e3a\u7a7a;";
				}
				if(tmpObj.get("OccurType", "").equals("")){
					bError = true;
					sErrorMessage += "\u53d1\u751f\u65b9\u5f0f\u4e0d\u80fd\u4e3a\u7a7a;";
				}
				if(tmpObj.get("CreditCurrency", "").equals("")){
					bError = true;
					sErrorMessage += "\u6388\u4fe1\u5e01\u79cd\u4e0d\u80fd\u4e3a\u7a7a;";
				}
			}
			if(bError){
				outputPackInfo.addStr("CreditInfo","{CREDITNO:'"+sCreditNo+"',STATUS:'020',MESSAGE:'"+sErrorMessage+"'}");
				outputPackInfo.put("ResultDescribe", sErrorMessage+"["+sCreditNo+"]");
				return false;
			}
			
			String sCheckLevel = tmpObj.get("CheckLevel", "");  //授信检查级别
			String sActionType = tmpObj.get("ActionType", "");  //交易动作类型
			boolean bChecked = true;  //检查结果
			if(sActionType.equals("020")){   //020时做检查
				if(sCheckLevel.equals("000")){
					//检查授信（检查级别010）
					String sInputMessage = "{'CREDITINFO':{'CREDITNO':[{'NO':'"+sCreditNo+"'}],'CHECKLEVEL':'010'},'TRADECODE':'CreditCheck'}";
					checkCredit(session, new ResultObject(sInputMessage), outputPackInfo,aCreditInfo);
					if(outputPackInfo.get("ResultCode", "").equals("010")){
						bChecked = true;
					}else{
						bChecked = false;
					}
				}else if(sCheckLevel.equals("020")){
					//检查授信（检查级别020）
					String sInputMessage = "{'CREDITINFO':{'CREDITNO':[{'NO':'"+sCreditNo+"'}],'CHECKLEVEL':'020'},'TRADECODE':'CreditCheck'}";
					checkCredit(session, new ResultObject(sInputMessage), outputPackInfo,aCreditInfo);
					if(outputPackInfo.get("ResultCode", "").equals("010")){
						bChecked = true;
					}else{
						bChecked = false;
					}
				}
			}
			if(!bChecked){  //检查未通过，直接返回
				outputPackInfo.put("ResultDescribe", "\u672a\u901a\u8fc7\u68c0\u67e5["+sCreditNo+"]");
				outputPackInfo.addStr("CreditInfo","{CREDITNO:'"+sCreditNo+"',STATUS:'020',MESSAGE:'\u672a\u901a\u8fc7\u68c0\u67e5'}");
				return false;
			}
			
			if(sActionType.equals("030")){
				//清除该授信已有的控制、账户、角色及关系数据
				String sSqlCreditNo = sCreditNo.replace("'", "''");
				DBUtil.execSQL(session.connection(), "DELETE FROM CL_CREDIT_CONTROL WHERE CREDITNO='"+sSqlCreditNo+"'");
				DBUtil.execSQL(session.connection(), "DELETE FROM CL_MARGIN_ACCOUNT WHERE CREDITNO='"+sSqlCreditNo+"'");
				DBUtil.execSQL(session.connection(), "DELETE FROM CL_CREDIT_ROLE WHERE CREDITNO='"+sSqlCreditNo+"'");
				DBUtil.execSQL(session.connection(), "DELETE FROM CL_CREDIT_RELATION WHERE CREDITNO='"+sSqlCreditNo+"'");
				session.connection().commit();
			}
			
			//将Object转换成Map
			Map objMap = tmpObj.convertToMap();
			
			//根据交易动作类型判断处理方式
			Map maxCreditInfo = (Map) session.get(TableName,sCreditNo);
			String sInputDate = DateUtil.getNowTime("yyyy/MM/dd");
			if(sActionType.equals("010")){
				if(maxCreditInfo != null){
					outputPackInfo.put("ResultDescribe", "\u6388\u4fe1\u989d\u5ea6\u5df2\u7ecf\u5b58\u5728["+sCreditNo+"]");
					outputPackInfo.addStr("CreditInfo","{CREDITNO:'"+sCreditNo+"',STATUS:'020',MESSAGE:'\u6388\u4fe1\u989d\u5ea6\u5df2\u7ecf\u5b58\u5728'}");
					return false;
				}
				objMap.put("id", sCreditNo);
				objMap.put("ORCHECKFLAG", "010");
				objMap.put("EFFECTFLAG", "010");
				objMap.put("INPUTDATE", sInputDate);
				objMap.put("UPDATEDATE", sInputDate);
				session.save(TableName, objMap);
			}else if(sActionType.equals("030")){
				if(maxCreditInfo != null){
					objMap.put("ORCheckFlag", "010");
					CommonUtil.updateMap(maxCreditInfo, objMap);
					maxCreditInfo.put("UPDATEDATE", sInputDate);
					session.update(TableName, maxCreditInfo);
					//同步更新CreditNo1
					if(maxCreditInfo.get("CREDITNO1") != null && !"".equals(maxCreditInfo.get("CREDITNO1"))){
						updateCreditNo1(session, sCreditNo, ""+maxCreditInfo.get("CREDITNO1"));
					}
					return true;
				}
				objMap.put("id", sCreditNo);
				objMap.put("ORCHECKFLAG", "010");
				objMap.put("EFFECTFLAG", "010");
				objMap.put("FREEZEFLAG", "000");
				objMap.put("INPUTDATE", sInputDate);
				objMap.put("UPDATEDATE", sInputDate);
				session.save(TableName, objMap);
			}else if(sActionType.equals("020")){
				if(maxCreditInfo == null){
					outputPackInfo.put("ResultDescribe", "\u6388\u4fe1\u989d\u5ea6\u4e0d\u5b58\u5728["+sCreditNo+"]");
					outputPackInfo.addStr("CreditInfo","{CREDITNO:'"+sCreditNo+"',STATUS:'020',MESSAGE:'\u6388\u4fe1\u989d\u5ea6\u4e0d\u5b58\u5728'}");
					return false;
				}
				objMap.put("ORCheckFlag", "010");
				CommonUtil.updateMap(maxCreditInfo, objMap);
				maxCreditInfo.put("UPDATEDATE", sInputDate);
				session.update(TableName, maxCreditInfo);
				if(maxCreditInfo.get("CREDITNO1") != null && !"".equals(maxCreditInfo.get("CREDITNO1"))){
					updateCreditNo1(session, sCreditNo, ""+maxCreditInfo.get("CREDITNO1"));
				}
			}else{
				outputPackInfo.put("ResultDescribe", "\u4e0d\u652f\u6301\u4ea4\u6613\u52a8\u4f5c\u7c7b\u578b["+sCreditNo+"]");
				outputPackInfo.addStr("CreditInfo","{CREDITNO:'"+sCreditNo+"',STATUS:'020',MESSAGE:'\u4e0d\u652f\u6301\u4ea4\u6613\u52a8\u4f5c\u7c7b\u578b'}");
				return false;
			}
		} catch (Exception e) {
			bResult = false;
			e.printStackTrace();
			outputPackInfo.put("ResultDescribe", "\u5904\u7406\u5931\u8d25\uff1a"+ StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", "")+"["+sCreditNo+"]");
			outputPackInfo.addStr("CreditInfo","{CREDITNO:'"+sCreditNo+"',STATUS:'020',MESSAGE:\"\u5904\u7406\u5931\u8d25\uff1a"+ StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", "")+"\"}");
		}
		
		return bResult;
	}
	public static boolean buildCredit2(ResultObject tmpObj,ResultObject outputPackInfo,Session session,boolean isForImportData) throws Exception{
		boolean bResult = false;
		String sCreditNo = tmpObj.get("CreditNo","");
		try {
			ResultObject[] aCMAccountInfo = tmpObj.getArray("CMAccount",null);    //保证金账户
			if(aCMAccountInfo!=null){
				for(int i=0;i<aCMAccountInfo.length;i++){
					if(!buildCreditAccount(sCreditNo,aCMAccountInfo[i],outputPackInfo,session,isForImportData)){
						outputPackInfo.addStr("CreditInfo","{CREDITNO:'"+sCreditNo+"',STATUS:'020'}");
						return false;
					}
				}
			}
			ResultObject[] aCreditControlInfo = tmpObj.getArray("CreditControl",null);   //授信控制
			if(aCreditControlInfo!=null){
				for(int i=0;i<aCreditControlInfo.length;i++){
					if(!buildCreditControl(sCreditNo,aCreditControlInfo[i],outputPackInfo,session,isForImportData)){
						outputPackInfo.addStr("CreditInfo","{CREDITNO:'"+sCreditNo+"',STATUS:'020'}");
						return false;
					}
				}
			}
			ResultObject[] aCreditRoleInfo = tmpObj.getArray("CreditRole",null);   //授信角色
			if(aCreditRoleInfo!=null){
				for(int i=0;i<aCreditRoleInfo.length;i++){
					if(!buildCreditRole(sCreditNo,aCreditRoleInfo[i],outputPackInfo,session,isForImportData)){
						outputPackInfo.addStr("CreditInfo","{CREDITNO:'"+sCreditNo+"',STATUS:'020'}");
						return false;
					}
				}
			}
			ResultObject[] aCreditRelationInfo = tmpObj.getArray("CreditRelation",null);   //授信关系
			if(aCreditRelationInfo!=null){
				for(int i=0;i<aCreditRelationInfo.length;i++){
					if(!buildCreditRelation(aCreditRelationInfo[i],outputPackInfo,session,isForImportData)){
						outputPackInfo.addStr("CreditInfo","{CREDITNO:'"+sCreditNo+"',STATUS:'020'}");
						return false;
					}
				}
			}
			bResult = true;
			outputPackInfo.addStr("CreditInfo","{CREDITNO:'"+sCreditNo+"',STATUS:'010'}");
		} catch (Exception e) {
			bResult = false;
			e.printStackTrace();
			outputPackInfo.put("ResultDescribe", "\u5904\u7406\u5931\u8d25\uff1a"+ StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", "")+"["+sCreditNo+"]");
			outputPackInfo.addStr("CreditInfo","{CREDITNO:'"+sCreditNo+"',STATUS:'020',MESSAGE:\"\u5904\u7406\u5931\u8d25\uff1a"+ StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", "")+"\"}");
		}
		
		return bResult;
	}
	
	//处理CreditControl
	public static boolean buildCreditControl(String sCreditNo,ResultObject tmpObj,ResultObject outputPackInfo,Session session,boolean isForImportData) throws Exception{
		boolean bResult = true;
		String sErrorMessage = "";
		boolean bError = false;
		
		//判断控制类型
		String sObjectType = tmpObj.get("ObjectType","");
		if(sObjectType.equals("")){
			bError = true;
			sErrorMessage += "\u63a7\u5236\u5bf9\u8c61\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a;";
		}
		String sObjectNo = tmpObj.get("ObjectNo","");
		if(sObjectNo.equals("")){
			bError = true;
			sErrorMessage += "\u63a7\u5236\u5bf9\u8c61\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a;";
		}
		
		tmpObj.put("CreditNo", sCreditNo);
		try {
			if(bError){
				outputPackInfo.addStr("CreditControl","{OBJECTNO:'"+sObjectNo+"',OBJECTTYPE:'"+sObjectType+"',STATUS:'020',MESSAGE:'"+sErrorMessage+"'}");
				outputPackInfo.put("ResultDescribe", sErrorMessage+"["+sCreditNo+"]");
				return false;
			}
			//记录已存在则更新，不存在则插入
			String sCount = CommonUtil.getSQLValue("SELECT COUNT(*) FROM CL_CREDIT_CONTROL WHERE CreditNo='"+sCreditNo.replace("'", "''")+"' AND ObjectNo='"+sObjectNo.replace("'", "''")+"' AND ObjectType='"+sObjectType.replace("'", "''")+"'", session.connection());
			String sUpdateSql;
			if(!sCount.equals("0")){
				sUpdateSql = CommonUtil.getUpdateSQLFromJSON(tmpObj, "CL_CREDIT_CONTROL", "CREDITNO,OBJECTNO,OBJECTTYPE", "");
				DBUtil.execSQL(session.connection(), sUpdateSql);
			}else{
				sUpdateSql = CommonUtil.getInsertSQLFromJSON(tmpObj, "CL_CREDIT_CONTROL", "");
				DBUtil.execSQL(session.connection(), sUpdateSql);
			}
			session.connection().commit();
		} catch (Exception e) {
			bResult = false;
			e.printStackTrace();
			outputPackInfo.put("ResultDescribe", "\u5904\u7406CreditControl\u5931\u8d25\uff1a"+ StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", "")+"["+sCreditNo+"]");
			outputPackInfo.addStr("CreditControl","{OBJECTNO:'"+sObjectNo+"',OBJECTTYPE:'"+sObjectType+"',STATUS:'020',MESSAGE:\"\u5904\u7406\u5931\u8d25\uff1a"+ StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", "")+"\"}");
		}
		
		return bResult;
	}
	public static boolean buildCreditAccount(String sCreditNo,ResultObject tmpObj,ResultObject outputPackInfo,Session session,boolean isForImportData) throws Exception{
		boolean bResult = true;
		String sErrorMessage = "";
		boolean bError = false;
		
		//判断账户编号
		String sAccountNo = tmpObj.get("AccountNo","");
		if(sAccountNo.equals("")){
			bError = true;
			sErrorMessage += "\u8d26\u6237\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a;";
		}
		String sAccountCurrency = tmpObj.get("AccountCurrency","");
		if(sAccountCurrency.equals("")){
			bError = true;
			sErrorMessage += "\u8d26\u6237\u5e01\u79cd\u4e0d\u80fd\u4e3a\u7a7a;";
		}
		String sAccountBalance = tmpObj.get("AccountBalance","");
		if(sAccountBalance.equals("")){
			bError = true;
			sErrorMessage += "\u8d26\u6237\u4f59\u989d\u4e0d\u80fd\u4e3a\u7a7a;";
		}
		
		tmpObj.put("CreditNo", sCreditNo);
		try {
			if(bError){
				outputPackInfo.addStr("CreditAccount","{ACCOUNTNO:'"+sAccountNo+"',STATUS:'020',MESSAGE:'"+sErrorMessage+"'}");
				outputPackInfo.put("ResultDescribe", sErrorMessage+"["+sCreditNo+"]");
				return false;
			}
			//账户已存在则更新，不存在则插入
			String sCount = CommonUtil.getSQLValue("SELECT COUNT(*) FROM CL_MARGIN_ACCOUNT WHERE CREDITNO='"+sCreditNo.replace("'", "''")+"' AND ACCOUNTNO='"+sAccountNo.replace("'", "''")+"' AND ACCOUNTCURRENCY='"+sAccountCurrency.replace("'", "''")+"'", session.connection());
			String sUpdateSql;
			if(!sCount.equals("0")){
				sUpdateSql = CommonUtil.getUpdateSQLFromJSON(tmpObj, "CL_MARGIN_ACCOUNT", "CREDITNO,ACCOUNTNO,ACCOUNTCURRENCY", "");
				DBUtil.execSQL(session.connection(), sUpdateSql);
			}else{
				sUpdateSql = CommonUtil.getInsertSQLFromJSON(tmpObj, "CL_MARGIN_ACCOUNT", "");
				DBUtil.execSQL(session.connection(), sUpdateSql);
			}
			session.connection().commit();
		} catch (Exception e) {
			bResult = false;
			e.printStackTrace();
			outputPackInfo.put("ResultDescribe", "\u5904\u7406CreditAccount\u5931\u8d25\uff1a"+ StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", "")+"["+sCreditNo+"]");
			outputPackInfo.addStr("CreditAccount","{ACCOUNTNO:'"+sAccountNo+"',STATUS:'020',MESSAGE:\"\u5904\u7406\u5931\u8d25\uff1a"+ StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", "")+"\"}");
		}
		
		return bResult;
	}


	public static boolean buildCreditRole(String creditGroupNo,ResultObject curNode, ResultObject result,Session session,boolean holdTran) throws Exception{
		int j = 0;
		String errInfo = "";
		String customerID = curNode.get("CustomerID", "");
		if(customerID.equals(""))
		{
			j++;
			errInfo+="参与客户编号不能为空;";
		}
		String roleType = curNode.get("RoleType","");
		if(roleType.equals(""))
		{
			j++;
			errInfo+="参与角色不能为空;";
		}
		curNode.put("CreditNo", creditGroupNo);
		String objectNo = curNode.get("ObjectNo", "");
		if(objectNo.equals("")){
			objectNo=creditGroupNo;
			curNode.put("ObjectNo", objectNo);
		}
		try
		{
			if(j!=0){
				result.addStr("CreditRole", "{"+"CUSTOMERID:'"+customerID+"',STATUS:'020',MESSAGE:'"+errInfo+"'}");
				result.put("ResultDescribe",errInfo+"["+creditGroupNo+"]");
				return false;
			}
			String insertSql="SELECT COUNT(*) FROM CL_CREDIT_ROLE WHERE CREDITNO='"+creditGroupNo+"' AND CUSTOMERID='"+customerID+"' AND ROLETYPE='"+roleType+"' AND OBJECTNO='"+objectNo+"'";
			String count = CommonUtil.getSQLValue(insertSql, session.connection());
			String updateroleSql="UPDATE "
					+ "CL_CREDIT_RELATION SET "
					+ "INPUTOCCUPYNOMINALSUM='"+curNode.get("NOMINALSUM","")+"',"
					+ "INPUTOCCUPYEXPOSURESUM='"+curNode.get("EXPOSURESUM", "")+"' "
					+ "WHERE "
					+ "CREDITNO='"+creditGroupNo+"' AND CUSTOMERID='"+customerID+"' AND ROLETYPE='"+roleType+"'";
			DBUtil.execSQL(session.connection(), updateroleSql);	
			if(!count.equals("0"))
			{
				insertSql=CommonUtil.getUpdateSQLFromJSON(curNode,"CL_CREDIT_ROLE","CREDITNO,CUSTOMERID,ROLETYPE,OBJECTNO","");
				DBUtil.execSQL(session.connection(), insertSql);
			}else{
				insertSql=CommonUtil.getInsertSQLFromJSON(curNode,"CL_CREDIT_ROLE","");
				DBUtil.execSQL(session.connection(), insertSql);
				
			}
			session.connection().commit();
			return true;
			
		}catch(Exception e)
		{
			e.printStackTrace();
			result.put("ResultDescribe","处理CreditRole失败："+StringUtil.replace(e.toString(),"\"", "'").replaceAll("\n", "")+"["+creditGroupNo+"]");
			result.addStr("CreditRole", "{"+"CUSTOMERID:'"+customerID+"',STATUS:'020',MESSAGE:"+"\"处理失败："+StringUtil.replace(e.toString(),"\"", "'").replaceAll("\n", "")+"\"}");
			return false;
		}	
		
		
	}
	public static boolean buildCreditRelation(ResultObject curNode, ResultObject result,Session session,boolean holdTran) throws Exception{
		int j = 0;
		String errInfo = "";
		String creditNo = curNode.get("CreditNo", "");
		if(creditNo.equals(""))
		{
			j++;
			errInfo+="授信唯一标识号不能为空;";
		}
		String relativeCreditNo = curNode.get("RelativeCreditNo", "");
		if(relativeCreditNo.equals(""))
		{
			j++;
			errInfo+="关联授信唯一标识号不能为空;";
		}
		String relationType = curNode.get("RelationType", "");
		if(relationType.equals(""))
		{
			j++;
			errInfo+="关系类型不能为空;";
		}
		if(creditNo.equals(relativeCreditNo)){
			j++;
			errInfo+="关联授信唯一标识号不能和授信额度相同;";
		}
		String groupNo = curNode.get("RoleType","");
		String roleType="";
		String relationSum="";
		String roleTypeSql="";
		if(j==0){
			Map relativeinfoMap = (Map)session.get(TableName, relativeCreditNo);
			Map creditinfoMap = (Map)session.get(TableName, creditNo);
			if(relativeinfoMap==null){
				j++;
				errInfo+="关联授信额度不存在["+relativeCreditNo+"];";
			}else{
				if(creditinfoMap==null){
					j++;
					errInfo+="授信额度不存在["+creditNo+"];";
				}else{
					String customerID="";
					customerID=relativeinfoMap.get("CUSTOMERID")+"";
					if(groupNo.equals("")){
						roleTypeSql="SELECT ROLETYPE,NOMINALSUM,EXPOSURESUM FROM CL_CREDIT_ROLE WHERE CreditNo=? AND "
								+ "CUSTOMERID=?";
					}else{
						roleTypeSql="SELECT ROLETYPE,NOMINALSUM,EXPOSURESUM FROM CL_CREDIT_ROLE WHERE CreditNo=? AND "
								+ "CUSTOMERID=? AND ROLETYPE=?";
					}
					PreparedStatement ps = session.connection().prepareStatement(roleTypeSql);
					ps.setString(1, creditNo);
					ps.setString(2, customerID);
					if(!groupNo.equals("")){
						ps.setString(3, groupNo);
					}
					ResultSet rs = ps.executeQuery();
					if(rs.next()){
						roleType=rs.getString(1);
						String nominalSum=rs.getString(2);
						String exposureSum=rs.getString(3);
						curNode.put("CustomerID", customerID);
						if(groupNo.equals("")){
							curNode.put("RoleType", roleType);
						}
						curNode.put("INPUTOCCUPYNOMINALSUM", nominalSum);
						curNode.put("INPUTOCCUPYEXPOSURESUM", exposureSum);
					}
					rs.getStatement().close();
					rs.close();
					if(roleType.equals("")){
						j++;
						errInfo+="没有设定授信角色信息;";
					}
				}
			}
		}
		
		
		
		
		try
		{
			if(j!=0){
				result.addStr("CreditRelation", "{CREDITNO:'"+creditNo+"',"
						+ "RELATIVECREDITNO:'"+relativeCreditNo+"',STATUS:'020',MESSAGE:'"+errInfo+"'}");
				result.put("ResultDescribe",errInfo+"["+creditNo+"]");
				return false;
			}
			String insertSql="";
			
			String count = CommonUtil.getSQLValue("SELECT COUNT(*) FROM CL_CREDIT_RELATION WHERE CREDITNO='"+creditNo+"' AND RELATIVECREDITNO='"+relativeCreditNo+"' AND RELATIONTYPE='"+relationType+"'", session.connection());
			
			if(!count.equals("0"))
			{
				insertSql=CommonUtil.getUpdateSQLFromJSON(curNode,"CL_CREDIT_RELATION","CREDITNO,RELATIVECREDITNO,RELATIONTYPE","");
				DBUtil.execSQL(session.connection(), insertSql);
			}else
			{
				insertSql=CommonUtil.getInsertSQLFromJSON(curNode,"CL_CREDIT_RELATION","");
				DBUtil.execSQL(session.connection(), insertSql);
			}
			session.connection().commit();
			return true;
			
		}catch(Exception e)
		{
			e.printStackTrace();
			result.put("ResultDescribe","处理CreditRelation失败："+StringUtil.replace(e.toString(),"\"", "'").replaceAll("\n", "")+"["+creditNo+"]");
			result.addStr("CreditRelation", "{CREDITNO:'"+creditNo+"',"
					+ "RELATIVECREDITNO:'"+relativeCreditNo+"',STATUS:'020',MESSAGE:"+"\"处理失败："+StringUtil.replace(e.toString(),"\"", "'").replaceAll("\n", "")+"\"}");
			return false;
		}		
	}
	
	
	public static ResultObject tradeCreditCancel(ResultObject obj) throws Exception
    {
    	Session session=SocketServer.sessionFactory.openSession();
    	Transaction tran=null;
    	ResultObject result=new ResultObject("{}");
    	boolean holdTran=false;

    	boolean status=true;
    	if(obj.get("TradeMode", "").equals("020")){
    		holdTran=true;
    	}

        try
        {
        	ResultObject[] creditNodes = obj.getArray("CreditInfo",null);

        	if(creditNodes!=null)
        	{
        		if(holdTran) tran=session.beginTransaction();
        	
	        	for(int i=0;i<creditNodes.length;i++){
	        		if(!buildCreditCancel(creditNodes[i],result,session,holdTran)){
	        			status=false;
	                }
	            }
	            
	        	if(holdTran) tran.commit();
        	}else{

                result.put("ResultCode", "020");
                result.put("ResultDescribe", "没有定义授信信息");
            }

        }catch(Exception e)
        {
        	status=false;
        	if(tran!=null) tran.rollback();
        			
    		e.printStackTrace();

            result.put("ResultCode", "020");
            result.put("ResultDescribe","处理失败："+StringUtil.replace(e.toString(),"\"", "'").replaceAll("\n", ""));
        }
        finally
        {

    		session.flush();
    		session.connection().commit();
    		session.close();
    		
    		if(status==false){
                 result.put("ResultCode", "020");
            }else{
           	   	result.put("ResultCode", "010");
           	   	result.put("ResultDescribe", "授信(额度)撤销成功");
            }
        }
        return result;
    }
	
	
	
	

	public static ResultObject tradeCreditCancel1(ResultObject obj) throws Exception
    {
    	Session session=SocketServer.sessionFactory.openSession();
    	Transaction tran=null;
    	ResultObject result=new ResultObject("{}");
    	boolean holdTran=false;

    	boolean status=true;
    	if(obj.get("TradeMode", "").equals("020")){
    		holdTran=true;
    	}

        try
        {
        	ResultObject[] creditNodes = obj.getArray("CreditInfo",null);

        	if(creditNodes!=null)
        	{
        		if(holdTran) tran=session.beginTransaction();
        	
	        	for(int i=0;i<creditNodes.length;i++){
	        		if(!buildCreditCancel1(creditNodes[i],result,session,holdTran)){
	        			status=false;
	                }
	            }
	            
	        	if(holdTran) tran.commit();
        	}else{

                result.put("ResultCode", "020");
                result.put("ResultDescribe", "没有定义授信信息");
            }

        }catch(Exception e)
        {
        	status=false;
        	if(tran!=null) tran.rollback();
        			
    		e.printStackTrace();

            result.put("ResultCode", "020");
            result.put("ResultDescribe","处理失败："+StringUtil.replace(e.toString(),"\"", "'").replaceAll("\n", ""));
        }
        finally
        {
    		session.flush();
    		session.connection().commit();
    		session.close();
    		
    		if(status==false){
                 result.put("ResultCode", "020");
            }else{
           	   	result.put("ResultCode", "010");
           	   	result.put("ResultDescribe", "授信(额度)撤销成功");
            }
        }
        return result;
    }

	public static boolean buildCreditCancel(ResultObject curNode, ResultObject result,Session session,boolean holdTran) throws Exception{
		int j = 0;
		String errInfo = "";
		String creditNo = curNode.get("CreditNo", "");
		try{
			if(creditNo.equals(""))
			{
				j++;
				errInfo+="授信唯一标识号不能为空;";
			}

			if(j!=0){
				result.put("ResultDescribe",errInfo+"["+creditNo+"]");
				result.addStr("CreditInfo", "{CREDITNO:'"+creditNo+"',STATUS:'020',MESSAGE:'"+errInfo+"'}");
				return false;
			}
			
			Map map=(Map)session.get(TableName, creditNo);
			if(map==null){
				result.put("ResultDescribe","授信额度不存在["+creditNo+"]");
				result.addStr("CreditInfo", "{CREDITNO:'"+creditNo+"',STATUS:'020',MESSAGE:'授信额度不存在'}");
				return false;
			}
			Object effectFlag = map.get("EFFECTFLAG");
			if(!"020".equals(effectFlag)){
				map.put("EFFECTFLAG", "040");
				session.save(TableName, map);
		        result.addStr("CreditInfo", "{CREDITNO:'"+creditNo+"',STATUS:'010'}");
				return true;
			}

			String sqlString2 = "SELECT COUNT(*) FROM CL_CREDIT_INFO WHERE EFFECTFLAG='020' AND CREDITNO IN (SELECT CREDITNO FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO='"+creditNo+"' AND RELATIONTYPE IN ('010','020'))";
			String count2 = CommonUtil.getSQLValue(sqlString2, session.connection());
			if(!count2.equals("0"))
			{
				result.put("ResultDescribe","项下存在有效的授信，无法撤消["+creditNo+"]");
				result.addStr("CreditInfo", "{CREDITNO:'"+creditNo+"',STATUS:'020',MESSAGE:'项下存在有效的授信，无法撤消'}");
				return false;
			}
			
			map.put("EFFECTFLAG", "040");
			session.save(TableName, map);
			session.flush();

			// re-run the credit check for the cancelled credit; its result code decides success
			String inputLine="{'CREDITINFO':{'CREDITNO':[{'NO':'"+creditNo+"'}],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
			ResultObject obj=new ResultObject(inputLine);
			TradeCredit.checkCredit(session, obj, result);
	   	   	if(result.get("ResultCode", "").equals("010")){
	   		   return true;
	   	   	}else{
	   		   return false;
	   	   	}
		}catch(Exception e)
		{
			e.printStackTrace();
			result.put("ResultDescribe","处理失败："+StringUtil.replace(e.toString(),"\"", "'").replaceAll("\n", "")+"["+creditNo+"]");
			result.addStr("CreditInfo", "{CREDITNO:'"+creditNo+"',STATUS:'020',MESSAGE:"+"\"处理失败："+StringUtil.replace(e.toString(),"\"", "'").replaceAll("\n", "")+"\"}");
			return false;
		}	
	}	
	
	public static boolean buildCreditCancel1(ResultObject curNode, ResultObject result,Session session,boolean holdTran) throws Exception{
		int j = 0;
		String errInfo = "";
		String creditNo = curNode.get("CreditNo", "");
		try{
			if(creditNo.equals(""))
			{
				j++;
				errInfo+="授信唯一标识号不能为空;";
			}

			if(j!=0){
				result.put("ResultDescribe",errInfo+"["+creditNo+"]");
				result.addStr("CreditInfo", "{CREDITNO:'"+creditNo+"',STATUS:'020',MESSAGE:'"+errInfo+"'}");
				return false;
			}
			
			Map map=(Map)session.get(TableName, creditNo);
			if(map==null){
				result.put("ResultDescribe","授信额度不存在["+creditNo+"]");
				result.addStr("CreditInfo", "{CREDITNO:'"+creditNo+"',STATUS:'020',MESSAGE:'授信额度不存在'}");
				return false;
			}
			map.put("RECALCULATEFLAG", "010");
			map.put("EFFECTFLAG", "040");
			session.save(TableName, map);
			
			String occupyGroupNo=(String)map.get("OCCUPYGROUPNO");
			if(occupyGroupNo!=null&&!occupyGroupNo.equals("")) SocketServer.mapGroup.put(occupyGroupNo,"1");
			
	        result.addStr("CreditInfo", "{CREDITNO:'"+creditNo+"',STATUS:'010'}");

	   	   	return true;
		}catch(Exception e)
		{
			e.printStackTrace();
			result.put("ResultDescribe","处理失败："+StringUtil.replace(e.toString(),"\"", "'").replaceAll("\n", "")+"["+creditNo+"]");
			result.addStr("CreditInfo", "{CREDITNO:'"+creditNo+"',STATUS:'020',MESSAGE:"+"\"处理失败："+StringUtil.replace(e.toString(),"\"", "'").replaceAll("\n", "")+"\"}");
			return false;
		}	
	}	


	
/**
 * Name: 授信查询
 * Description：根据授信编号查询有效授信，按数据查询类型返回授信基础信息、保证金账、额度控制、关联客户及关联协议信息
 * @param resultObject 请求参数
 * @return ResultObject 返回结果
 * @throws Exception
 */
	public static ResultObject tradeCreditQuery(ResultObject  resultObject) throws Exception {
		ResultObject  resultObjectResult = new ResultObject("{}"); //返回参数
		
		Session session = SocketServer.sessionFactory.openSession();
		try{

			String resultDisc = "";
			int bError =0;	//参数错误终止标志
			String errorDisc = "";							

			String actionType = resultObject.get("CreditInfo.ActionType", ""); //操作类型
			String creditNo = resultObject.get("CreditInfo.CreditNo", "");		 //授信编号
			 
			if (actionType.equals("")){
				bError = 1;
				errorDisc += "交易动作类型不能为空;";
			}
			if (creditNo.equals("")){
				bError = 1;
				errorDisc += "授信唯一标识号不能为空;";
			}
			
			if (bError ==1){
				resultObjectResult.put("ResultCode", "020");
				resultObjectResult.put("ResultDescribe", errorDisc);
			}else{
				Map mapCredit = (Map) session.get(TableName, creditNo);
				if (mapCredit == null) {
					resultObjectResult.put("ResultCode", "020");
					resultObjectResult.put("ResultDescribe", "授信额度不存在");
				} else if (isVaildCredit1(mapCredit)) {
					if (actionType.equals("010") || actionType.equals("020")) {
						resultObjectResult.setNodeObjectStr("CREDITINFO", CommonUtil.convertMapToJSON(mapCredit).toString());
					}
					if (actionType.equals("010") || actionType.equals("030")){
//					保证金账（授、用、冻）
						String sql = "SELECT * FROM CL_MARGIN_ACCOUNT WHERE CREDITNO='"+creditNo.replace("'", "''")+"'";
						resultObjectResult.setNodeObjectStr("CREDITINFO.CMACCOUNT", DBUtil.loadJSONBySQL(session.connection(),sql));
					}
					if (actionType.equals("010") || actionType.equals("040")){
//					额度控制信息
						String sql = "SELECT * FROM CL_CREDIT_CONTROL WHERE CREDITNO='"+creditNo.replace("'", "''")+"'";
						resultObjectResult.setNodeObjectStr("CREDITINFO.CREDITCONTROL", DBUtil.loadJSONBySQL(session.connection(),sql));
					}
					if (actionType.equals("010") || actionType.equals("050")){
//					授信关联客户信息
						String sql = "SELECT * FROM CL_CREDIT_ROLE WHERE CREDITNO='"+creditNo.replace("'", "''")+"'";
						resultObjectResult.setNodeObjectStr("CREDITINFO.CREDITROLE", DBUtil.loadJSONBySQL(session.connection(),sql));
					}
					if (actionType.equals("010") || actionType.equals("060")){
//					授信关联协议信息
						String sql = "SELECT * FROM CL_CREDIT_RELATION WHERE CREDITNO='"+creditNo.replace("'", "''")+"'";
						resultObjectResult.setNodeObjectStr("CREDITINFO.CREDITRELATION", DBUtil.loadJSONBySQL(session.connection(),sql));
					}
					resultObjectResult.put("ResultCode", "010");
					resultObjectResult.put("ResultDescribe", "授信查询成功");
				} else {
					resultObjectResult.put("ResultCode", "020");
					resultObjectResult.put("ResultDescribe", "此授信为无效");
				}
				resultObjectResult.put("CREDITINFO.CREDITNO", creditNo);
				resultObjectResult.put("CREDITINFO.STATUS", "010");
			}
		}catch (Exception e) {
			e.printStackTrace();
			resultObjectResult.put("ResultCode", "020");
			resultObjectResult.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}
		finally
		{
			session.connection().commit();
			session.close();
		}
		return resultObjectResult;
	}


	public static ResultObject tradeCreditQuery1(ResultObject resultObject) throws Exception {
		ResultObject  resultObjectResult = new ResultObject("{}"); //返回参数
		
		Session session = SocketServer.sessionFactory.openSession();
		try{

			int bError =0;	//参数错误终止标志
			String errorDisc = "";							

			String customerID = resultObject.get("CreditInfo.CustomerID", ""); //客户编号
			String creditType = resultObject.get("CreditInfo.CreditType", ""); //授信类型
			String effectFlag = resultObject.get("CreditInfo.EffectFlag", ""); //生效标志
			String creditKind = resultObject.get("CreditInfo.CreditKind", ""); //授信种类
			String actionType = resultObject.get("CreditInfo.ActionType", ""); //数据查询类型

			if (customerID.equals("")){
				bError = 1;
				errorDisc += "客户唯一标识号不能为空;";
			}
			
			if (bError ==1){
				resultObjectResult.put("ResultCode", "020");
				resultObjectResult.put("ResultDescribe", errorDisc);
			}else{
				
				String conditions = "";			
				if (!creditType.equals("")) {
					conditions += " and CreditType='"+creditType.replace("'", "''")+"' ";
				}
				if (creditKind.equals("010")) {
					conditions += " and CreditType LIKE '0%' ";
				} else if (creditKind.equals("020")) {
					conditions += " and CreditType LIKE '5%' ";
				}

				resultObjectResult.put("ResultCode", "020");
				resultObjectResult.put("ResultDescribe", "没有查到匹配数据");

				String sql = "select * from CL_CREDIT_INFO WHERE CustomerID='"+customerID.replace("'", "''")+"'" +conditions;
				List listCreditInfo = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();

				for (int i = 0; i < listCreditInfo.size(); i++) {
					Map mapCredit = (Map) listCreditInfo.get(i);
					String creditNo = mapCredit.get("CREDITNO")+"";
					if (effectFlag.equals("")) { // 不根据是否有效抽取
					} else if (effectFlag.equals("010") && !isVaildCredit1(mapCredit)) {//过滤失效授信
						continue;
					} else if (effectFlag.equals("020") && isVaildCredit1(mapCredit)) {//过滤有效授信
						continue;
					} else if (!effectFlag.equals("010") && !effectFlag.equals("020")) {//其他取值不抽取
						continue;
					}
					
					ResultObject creditInfo = null;
					if (actionType.equals("010") || actionType.equals("020")) {
						creditInfo = new ResultObject(CommonUtil.convertMapToJSON(mapCredit));
					} else {
						creditInfo = new ResultObject("");
					}
					if (actionType.equals("010") || actionType.equals("030")){
//					保证金账（授、用、冻）
						sql = "SELECT * FROM CL_MARGIN_ACCOUNT WHERE CREDITNO='"+creditNo+"'";
						creditInfo.setNodeObjectStr("CMACCOUNT", DBUtil.loadJSONBySQL(session.connection(),sql));
					}
					if (actionType.equals("010") || actionType.equals("040")){
//					额度控制信息
						sql = "SELECT * FROM CL_CREDIT_CONTROL WHERE CREDITNO='"+creditNo+"'";
						creditInfo.setNodeObjectStr("CREDITCONTROL", DBUtil.loadJSONBySQL(session.connection(),sql));
					}
					if (actionType.equals("010") || actionType.equals("050")){
//					授信关联客户信息
						sql = "SELECT * FROM CL_CREDIT_ROLE WHERE CREDITNO='"+creditNo+"'";
						creditInfo.setNodeObjectStr("CREDITROLE", DBUtil.loadJSONBySQL(session.connection(),sql));
					}
					if (actionType.equals("010") || actionType.equals("060")){
//					授信关联协议信息
						sql = "SELECT * FROM CL_CREDIT_RELATION WHERE CREDITNO='"+creditNo+"'";
						creditInfo.setNodeObjectStr("CREDITRELATION", DBUtil.loadJSONBySQL(session.connection(),sql));
					}
				
					resultObjectResult.put("ResultCode", "010");
					resultObjectResult.put("ResultDescribe", "授信查询成功");
					resultObjectResult.addObject("CreditInfo", creditInfo);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			resultObjectResult.put("ResultCode", "020");
			resultObjectResult.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}
		finally
		{
			session.connection().commit();
			session.close();
		}
		return resultObjectResult;
	}

	

	/** NAME: 授信基本信息查询
	 * DESCRIPTION：根据授信类型（可选客户编号，均以英文逗号分隔）查询授信信息，过滤已失效授信
	 * 
	 * @param resultObject 请求参数
	 * @return ResultObject
	 * @throws Exception
	 */
	public static ResultObject creditBankBaseQuery(ResultObject resultObject) throws Exception{
		ResultObject resultObjectResult = new ResultObject("{}"); //返回参数
		
		Session session = SocketServer.sessionFactory.openSession();
		try{

			int bError =0;	//参数错误终止标志
			String errorDisc = "";		

			//获取参数，客户编号与授信类型
			String sCustomerId = resultObject.get("CREDITINFO.CUSTOMERID",""); //客户唯一标识号CustomerID
			String sCreditType = resultObject.get("CREDITINFO.CreditType",""); //授信类型CreditType
			if("".equals(sCreditType)){
				bError = 1;
				errorDisc += "授信类型不能为空;";		
			}
			
			if(bError ==1){
				//本次交易结果返回
				resultObjectResult.put("ResultCode", "020");
				resultObjectResult.put("ResultDescribe", errorDisc);
			}else{
				String sql = "";
				String conditions = "";
				String sCreditTypeStr = "";
				
				if (!"".equals(sCreditType)) {
			        String[] sArrays = sCreditType.split(",");
			        for (String sArray: sArrays) {
			            sCreditTypeStr += ",'"+sArray.replace("'", "''")+"'";
			        }
			        if (!sCreditTypeStr.equals("")) {
			        	sCreditTypeStr = sCreditTypeStr.substring(1);
			        }
				}
				if (!"".equals(sCustomerId)) {
			        String[] sArrays = sCustomerId.split(",");
			        String sCustomerIdStr = "";
			        for (String sArray: sArrays) {
			        	sCustomerIdStr += ",'"+sArray.replace("'", "''")+"'";
			        }
			        sCustomerIdStr = sCustomerIdStr.substring(1);
			        sCustomerId = sCustomerIdStr;
			        conditions += " and CustomerID In ("+sCustomerId+")";
				}
				resultObjectResult.put("ResultCode", "020");
				resultObjectResult.put("ResultDescribe", "没有查到匹配数据");
//				先尝试进行授信校验
				sql = "select occupygroupno from CL_CREDIT_INFO WHERE CreditType in ("+sCreditTypeStr+") "+conditions+" ";
				ResultSet rs = session.connection().createStatement().executeQuery(sql); 
				while (rs.next()) {
					String sId = rs.getString(1);
					if(sId==null||sId.equals("")){
						continue;
					}
					
					String sUpLoad =(String) SocketServer.mapGroup.get(sId);
					if("1".equals(sUpLoad)){
						String[] sOneLength = StringUtil.split(rs.getString(1), "_");
						String sCreditNoNeed = "";
						if(sOneLength.length>1){
							sCreditNoNeed =  sOneLength[1];
						}else{
							sCreditNoNeed =  sOneLength[0];
						}
						String sInfoRequest = "{'CREDITINFO':{'CREDITNO':[{'NO':'"+sCreditNoNeed+"'}],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
						checkCredit(session,new ResultObject(sInfoRequest),resultObjectResult);
					}
				}
				rs.getStatement().close();
				rs.close();
				sql = "Select CreditNo,CreditType,OccurType,CreditCurrency,OriginNominalSum,OriginExposureSum,ExecNominalSum,ExecExposureSum,ActReleaseSum,NominalBalance,ExposureBalance,UsableNominalSum,UsableExposureSum,AddNominalSum,AddExposureSum,CycleFlag,StartDate,ExpireDate,ActualExpireDate,CustomerID,CustomerName,FreezeFlag,EffectFlag,EFFECTENDDATE,BankPaySum  from CL_CREDIT_INFO WHERE CreditType in ("+sCreditTypeStr+") "+conditions;
				List listCreditInfo = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();


				for (int i = 0; i < listCreditInfo.size(); i++) {
					Map mapCreditInfo = (Map) listCreditInfo.get(i);
					if(isVaildCredit1(mapCreditInfo)){
						ResultObject creditInfo = new ResultObject(CommonUtil.convertMapToJSON(mapCreditInfo));
						resultObjectResult.put("ResultCode", "010");
						resultObjectResult.put("ResultDescribe", "授信查询成功");
						resultObjectResult.addObject("CreditInfo", creditInfo);
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			resultObjectResult.put("ResultCode", "020");
			resultObjectResult.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}
		finally
		{
			session.connection().commit();
			session.close();
		}
		return resultObjectResult;
	}
	
	/** NAME: 授信基本信息查询
	 * DESCRIPTION：根据客户编号查询授信信息，可按授信编号、授信类型、授信种类及生效标志过滤
	 * 
	 * @param resultObject 请求参数
	 * @return ResultObject
	 * @throws Exception
	 */
	public static ResultObject creditBaseQuery(ResultObject resultObject) throws Exception{
		ResultObject resultObjectResult = new ResultObject("{}"); //返回参数
		
		Session session = SocketServer.sessionFactory.openSession();
		try{

			int bError =0;	//参数错误终止标志
			String errorDisc = "";							
			String sql = "";
			String conditions = "";
			//获取参数
			String CustomerID = resultObject.get("CREDITINFO.CUSTOMERID",""); //客户唯一标识号CustomerID
			String creditNo = resultObject.get("CREDITINFO.CreditNo",""); //授信编号CreditNo
			String creditType = resultObject.get("CREDITINFO.CreditType",""); //授信类型CreditType
			String effectFlag = resultObject.get("CREDITINFO.EffectFlag", ""); //生效标志
			String creditKind = resultObject.get("CREDITINFO.CreditKind", ""); //授信种类
			
			if("".equals(CustomerID)){
				bError = 1;
				errorDisc += "客户编号不能为空;";		
			}
			
			if(bError ==1){
				//本次交易结果返回
				resultObjectResult.put("ResultCode", "020");
				resultObjectResult.put("ResultDescribe", errorDisc);
			}else{
			
				
				if (!"".equals(creditType)) {
					conditions += " and CreditType ='"+creditType.replace("'", "''")+"'";
				}
				if (!"".equals(creditNo)) {
					conditions += " and CreditNo ='"+creditNo.replace("'", "''")+"'";
				}
				if (creditKind.equals("010")) {
					conditions += " and CreditType LIKE '0%' ";
				} else if (creditKind.equals("020")) {
					conditions += " and CreditType LIKE '5%' ";
				}
				resultObjectResult.put("ResultCode", "020");
				resultObjectResult.put("ResultDescribe", "没有查到匹配数据");
				sql = "Select CreditNo,CreditType,OccurType,CreditCurrency,OriginNominalSum,OriginExposureSum,ExecNominalSum,ExecExposureSum,ActReleaseSum,NominalBalance,ExposureBalance,UsableNominalSum,UsableExposureSum,AddNominalSum,AddExposureSum,CycleFlag,StartDate,ExpireDate,ActualExpireDate,CustomerID,CustomerName,FreezeFlag,EffectFlag,EFFECTENDDATE,BankPaySum  from CL_CREDIT_INFO WHERE CustomerID ='"+CustomerID.replace("'", "''")+"' "+conditions;
				List listCreditInfo = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
				for (int i = 0; i < listCreditInfo.size(); i++) {
				
					Map mapCreditInfo = (Map) listCreditInfo.get(i);
					String creditNo1 = (String)mapCreditInfo.get("CreditNo");

					if (effectFlag.equals("")) { // 不根据是否有效抽取
					} else if (effectFlag.equals("010") && !isVaildCredit1(mapCreditInfo)) {//过滤失效授信
						continue;
					} else if (effectFlag.equals("020") && isVaildCredit1(mapCreditInfo)) {//过滤有效授信
						continue;
					} else if (!effectFlag.equals("010") && !effectFlag.equals("020")) {//其他取值不抽取
						continue;
					}

					mapCreditInfo.remove("EFFECTENDDATE");
					ResultObject creditInfo = new ResultObject(CommonUtil.convertMapToJSON(mapCreditInfo));
					resultObjectResult.put("ResultCode", "010");
					resultObjectResult.put("ResultDescribe", "授信查询成功");
					resultObjectResult.addObject("CreditInfo", creditInfo);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			resultObjectResult.put("ResultCode", "020");
			resultObjectResult.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}
		finally
		{
			session.connection().commit();
			session.close();
		}
		return resultObjectResult;
	}
	

	/**
	 * 描述
	 *	按客户编号、授信类型、生效标志查询授信编号、币种、授信类型及可用名义金额、可用敞口金额，
	 *	至少需指定一个查询条件
	 * @param resultObject 请求参数
	 * @return ResultObject
	 * @throws Exception
	 */
	public static ResultObject tradeCreditNoQuery(ResultObject resultObject) throws Exception{
		ResultObject resultObjectResult = new ResultObject("{}"); //返回参数
		
		Session session = SocketServer.sessionFactory.openSession();
		try{
			String sql = "SELECT CREDITNO,getItemName('Currency',CREDITCURRENCY) AS CURRENCY,CREDITTYPE,USABLENOMINALSUM,USABLEEXPOSURESUM FROM CL_CREDIT_INFO WHERE 1=1";
			int bError =1;	//未指定查询条件标志
			String customerID = resultObject.get("CreditInfo.CustomerID", ""); //客户编号
			String creditType = resultObject.get("CreditInfo.CreditType", ""); //授信类型
			String effectFlag = resultObject.get("CreditInfo.EffectFlag", ""); //生效标志

			if (!customerID.equals("")){
				bError = 0;
				sql += " AND CUSTOMERID='"+customerID.replace("'", "''")+"'";
			}
			if (!creditType.equals("")){
				bError = 0;
				sql += " AND CreditType='"+creditType.replace("'", "''")+"'";
			}
			if (!effectFlag.equals("")){
				bError = 0;
				sql += " AND EffectFlag='"+effectFlag.replace("'", "''")+"'";
			}
			if(bError ==1){
				//本次交易结果返回
				resultObjectResult.put("ResultCode", "020");
				resultObjectResult.put("ResultDescribe", "请必须指定查询条件");
			}else{
				resultObjectResult.setNodeObjectStr("CREDITINFO", DBUtil.loadJSONBySQL(session.connection(),sql));
				resultObjectResult.put("ResultCode", "010");
				resultObjectResult.put("ResultDescribe", "授信号查询成功");
			}
		}catch (Exception e) {
			e.printStackTrace();
			resultObjectResult.put("ResultCode", "020");
			resultObjectResult.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}
		finally
		{
			session.connection().commit();
			session.close();
		}
		return resultObjectResult;
	}

	/**
	 * 获取SQL语句JSON字符串
	 * 只保留生效标志为020或与EffectFlag相同、且当前日期不早于起始日期和生效开始日期、不晚于生效截止日期的记录
	 * 日期为空时按当前日期处理
	 * 返回形式如:[{STARTDATE:"2020/01/01",CREDITNO:"0"}]，无记录时返回[]
	 * @param conn Connection
	 * @param sql String
	 * @param EffectFlag String
	 * @return String
	 * @throws Exception
	 */
	public static String loadJSONBySQL(Connection conn, String sql,String EffectFlag) throws Exception{
		StringBuilder sb = new StringBuilder();
		StringBuilder sSonRult = new StringBuilder();
		ResultSet rs = conn.createStatement().executeQuery(sql);				
        ResultSetMetaData rsmd = rs.getMetaData();	   
        int cols = rsmd.getColumnCount();

		String sStartDate = "";
		String sEffectBeginDate = "";
		String sEffectEndDate = "";
		String sNow = DateUtil.getNowTime("yyyy/MM/dd");

        while (rs.next()){
			sStartDate = ""+rs.getString("STARTDATE");
			if(sStartDate.equals("null")||sStartDate.equals("")){
				sStartDate = sNow;
			}
			sEffectBeginDate = ""+rs.getString("EFFECTBEGINDATE");
			if(sEffectBeginDate.equals("null")||sEffectBeginDate.equals("")){
				sEffectBeginDate = sNow;
			}
			sEffectEndDate = ""+rs.getString("EFFECTENDDATE");
			if(sEffectEndDate.equals("null")||sEffectEndDate.equals("")){
				sEffectEndDate = sNow;
			}
			if(("020".equals(rs.getString("EFFECTFLAG"))|| EffectFlag.equals(rs.getString("EFFECTFLAG")) )
					&&sNow.compareTo(sStartDate)>=0&&sNow.compareTo(sEffectBeginDate)>=0&&sNow.compareTo(sEffectEndDate)<=0){
				sSonRult.setLength(0);
				for(int i=0;i<cols;i++){	
					sSonRult.append("," + rsmd.getColumnName(i + 1).toUpperCase() + ":"+"\""+StringUtil.getNotNullString(rs.getString(i+1))+"\"");
				}
				sb.append(",{"+sSonRult.substring(1)+"}");
			}	
        }
        rs.getStatement().close();
        rs.close();
        String rult =  sb.length() == 0 ? "[]" : "[" + sb.substring(1) + "]";
        return rult;
	}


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
					String sParam = "{'RELATIONTYPE':'010','RELATIVECREDITNO':'"+tRelations[0].get("RELATIVECREDITNO","")+"','ACTIONTYPE':'010'}";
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

	/**
	 * 授信占用关系查询
	 */
	public static ResultObject queryOccupyRelation(Session session,ResultObject req) throws Exception{
		String nowDate = DateUtil.getNowTime("yyyy/MM/dd");
		ResultObject result = new ResultObject("{}");
		boolean reqLog = true;
		String resultCode = "";
		String resultDescribe = "";
		String creditNo = req.get("CreditInfo.CreditNo", "");
		String cType = req.get("CreditInfo.Type", "");
		if(creditNo.equals("")){
			reqLog = false;
			resultDescribe += "授信唯一标识号不能为空;";
		}
		if(!reqLog){
			result.put("ResultCode", "020");
			result.put("ResultDescribe", resultDescribe);
			return result;
		}
		try {
			//根据额度号码查询授信基本信息表
			Map credit = (Map) session.get(TableName,creditNo);
			if(credit==null){
				reqLog = false;
				resultDescribe += "授信额度不存在;";
			}else{
				String creditType = credit.get("CREDITTYPE")+"";
				String customerID = credit.get("CUSTOMERID")+"";
				String creditOccupyRule = "";
				String lastRuleNo = "";
				
				HashMap<String,String> RelationMap = new HashMap<String,String>();
				String CreditNo_CreditName = "";
				String CreditNo_CreditNo = "";
				String RELATIONTYPE = "";
				String RoleType = "";
				String RuleNo = "";
				String NominalSum = "";
				String ExposureSum = "";
				String USABLESUM = "";
				String StartDate = "";
				String ExpireDate = "";
				String CreditName = "";
				
				//查询规则列表
				NumberFormat nf = NumberFormat.getInstance();
				String sSql = "SELECT CASE WHEN RULECLASSNO IS NULL OR RULECLASSNO='' THEN RULEID ELSE RULECLASSNO END,COUNT(*),RULEPRIORITY"+
							" FROM CL_OCCUPY_RULE"+
							" WHERE SUBCREDITTYPE LIKE ?"+
							" GROUP BY CASE WHEN RULECLASSNO IS NULL OR RULECLASSNO='' THEN RULEID ELSE RULECLASSNO END"+
							" ,RULEPRIORITY"+
							" ORDER BY RULEPRIORITY";
				PreparedStatement ps1 = session.connection().prepareStatement(sSql);
				ps1.setString(1, "%,"+creditType+",%");
				ResultSet rs1 = ps1.executeQuery();
				boolean isPredictRelation = false;
				HashMap<String,Integer> RuleRelationCounter = new HashMap<String,Integer>();
				try{
					while(rs1.next()){
						String ruleClassNo = "";
						isPredictRelation = true;
						if(lastRuleNo.equals(rs1.getString(1))){
							if(RuleRelationCounter.get(lastRuleNo)!=null){
								isPredictRelation = false;
							}
						}
						if(isPredictRelation){
							lastRuleNo = rs1.getString(1);//规则号
							ruleClassNo = rs1.getString(3);//规则优先级
							String sSql2 = "SELECT RULEID,CUSTOMERROLE,UPPERCREDITTYPE,RULEATTRIBUTE1,RULEATTRIBUTE2,RULENAME,getItemName('CLOccupyMode',RULEATTRIBUTE1)"+
										" FROM CL_OCCUPY_RULE"+
										" WHERE SUBCREDITTYPE LIKE ?"+
										" AND (RULECLASSNO=?"+
										" OR RULEID=?)";
							boolean hasPriority = ruleClassNo!=null&&!ruleClassNo.equals("");
							if(hasPriority) sSql2+=" AND RULEPRIORITY=?";
							else sSql2 += " AND (RULEPRIORITY IS NULL OR RULEPRIORITY='')";
							PreparedStatement ps2 = session.connection().prepareStatement(sSql2);
							ps2.setString(1, "%,"+creditType+",%");
							ps2.setString(2, lastRuleNo);
							ps2.setString(3, lastRuleNo);
							if(hasPriority) ps2.setString(4, ruleClassNo);
							ResultSet rs2 = ps2.executeQuery();
							int ruleCusCounter = 0;
							try{
								while(rs2.next()){
									String customerRole = rs2.getString(2);//客户角色
									String upperCreditType = rs2.getString(3);//上层项目类型
									String RuleAttribute1 = rs2.getString(4);
									String RuleAttribute2 = rs2.getString(5);
									String RuleName = rs2.getString(6);
									customerRole = StringUtil.getSQLInStr(customerRole);
									if(customerRole.equals("")) customerRole = "''";
									upperCreditType = StringUtil.getSQLInStr(upperCreditType);
									if(upperCreditType.equals("")) upperCreditType = "''";
									String sSql3 = "SELECT A.CREDITNO,B.NOMINALSUM,B.EXPOSURESUM,B.ROLETYPE,A.CUSTOMERID,A.CUSTOMERNAME,A.CREDITTYPE,getItemName('Currency',A.CREDITCURRENCY),A.EXECNOMINALSUM,A.EXECEXPOSURESUM,A.USABLENOMINALSUM,A.USABLEEXPOSURESUM,getItemName('CLCustomerRole',B.ROLETYPE),A.StartDate,A.ExpireDate,A.PRODUCTCHANGEFLAG"+
											" FROM CL_CREDIT_INFO A,CL_CREDIT_ROLE B"+
											" WHERE A.CUSTOMERID=B.CUSTOMERID"+
											" AND A.CREDITTYPE IN ("+upperCreditType+")"+
											" AND B.ROLETYPE IN ("+customerRole+")"+
											" AND B.CREDITNO=?"+
											" AND A.EFFECTFLAG='020'"+
											" AND ((A.STOPFLAG<>'020' or A.STOPFLAG is null))";
									sSql3 += " AND (A.ExpireDate IS NULL OR A.ExpireDate='' OR A.ExpireDate>='"+nowDate+"')";
									sSql3 += " AND (A.EffectEndDate IS NULL OR A.EffectEndDate='' OR A.EffectEndDate>='"+nowDate+"')";
									
									PreparedStatement ps3 = session.connection().prepareStatement(sSql3);
									ps3.setString(1, creditNo);
									ResultSet rs3 = ps3.executeQuery();
									String putCreditNo = "";
									try{
										while(rs3.next()){
											//提取产品信息
											CreditName = ""+((HashMap)SocketServer.ProductTree.get(rs3.getString(7))).get("PRODUCTNAME");
											String minsCustomerName = customerID.equals(rs3.getString(5))?"":rs3.getString(6)+" ";
											String creditCurrency = rs3.getString(8);
											String sumAmount = "";
											if(rs3.getString(10)==null) sumAmount = nf.format(NumberUtil.toDouble(rs3.getString(9)));
											else sumAmount = nf.format(NumberUtil.toDouble(rs3.getString(10)));
											String UsableAmount = "";
											if(rs3.getString(12)==null) UsableAmount = nf.format(NumberUtil.toDouble(rs3.getString(11)));
											else  UsableAmount = nf.format(NumberUtil.toDouble(rs3.getString(12)));
											String RoleName = rs3.getString(13);
											StartDate = rs3.getString(14);
											ExpireDate = rs3.getString(15);
											putCreditNo = rs3.getString(1);
											if("020".equals(rs3.getString("PRODUCTCHANGEFLAG"))){
												String sChangeSql = "SELECT CREDITNO FROM CL_CREDIT_CONTROL WHERE OBJECTTYPE='010' AND OBJECTNO=? AND CREDITNO=?";
												String changeValue = null;
												PreparedStatement changePs = session.connection().prepareStatement(sChangeSql);
												try{
													changePs.setString(1, creditType);
													changePs.setString(2, putCreditNo);
													ResultSet changeRs = changePs.executeQuery();
													try{
														if(changeRs.next()) changeValue = changeRs.getString(1);
													}finally{
														changeRs.close();
													}
												}finally{
													changePs.close();
												}
												if(changeValue==null||"".equals(changeValue)){
													continue;
												}
											}
											String occupyRelation = "{RELATIONTYPE:'010'"+
																",RELATIONSTATUS:'010'"+
																",RELATIVECREDITNO:'"+rs3.getString(1)+"'"+
																",ROLETYPE:'"+rs3.getString(4)+"'"+
																",CREDITNAME:'"+CreditName+"'"+
																",CUSTOMERNAME:'"+minsCustomerName+"'"+
																",CUSTOMERID:'"+customerID+"'"+
																",CREDITCURRENCY:'"+creditCurrency+"'"+
																",SUM:'"+sumAmount+"'"+
																",USABLESUM:'"+UsableAmount+"'"+
																",STARTDATE:'"+StartDate+"'"+
																",EXPIREDATE:'"+ExpireDate+"'"+
																",RELATIVECREDITDESCRIBE:'"+minsCustomerName+CreditName+" "+creditCurrency+":"+sumAmount+
																											" 可用:"+UsableAmount+
																											" 起始日:"+StartDate+
																											" 到期日:"+ExpireDate+"'";
											RoleName = RoleName+" "+rs2.getString(7)+" 规则号:"+rs2.getString(1);
											CreditNo_CreditNo += ","+rs3.getString(1);
											RelationMap.put(creditNo+"_"+rs3.getString(1),occupyRelation+",RELATIONDESCRIBE:'"+RoleName+"'}");
											ruleCusCounter++;
										}	
									}catch(Exception ex){
										ex.printStackTrace();
										throw ex;
									}finally{
										rs3.getStatement().close();
										rs3.close();
									}
								}
							}catch(Exception ex){
								ex.printStackTrace();
								throw ex;
							}finally{
								rs2.getStatement().close();
								rs2.close();
							}
							if(ruleCusCounter>0){
								RuleRelationCounter.put(lastRuleNo, ruleCusCounter);
							}
						}
					}	
				}catch(Exception ex){
					ex.printStackTrace();
					throw ex;
				}finally{
					rs1.getStatement().close();
					rs1.close();
				}
				String creditRelationSql = "";
				//类型为020时，同时查询以本额度为关联额度的占用关系
				if(cType.equals("020")){
					creditRelationSql = "SELECT CreditNo,RelativeCreditNo,RelationType,RoleType,OccupyRuleNo,OccupyNominalSum,OccupyExposureSum,getItemName('CLCustomerRole',RoleType) FROM CL_CREDIT_RELATION "+
					   "WHERE CREDITNO=? OR RelativeCreditNo=? and RelationType='010'";
				}else{
					creditRelationSql = "SELECT CreditNo,RelativeCreditNo,RelationType,RoleType,OccupyRuleNo,OccupyNominalSum,OccupyExposureSum,getItemName('CLCustomerRole',RoleType) FROM CL_CREDIT_RELATION "+
					   "WHERE CREDITNO=? and RelationType='010'";
				}
				PreparedStatement relationPs = session.connection().prepareStatement(creditRelationSql);
				relationPs.setString(1, creditNo);
				if(cType.equals("020")) relationPs.setString(2, creditNo);
				ResultSet rs = relationPs.executeQuery();
				try{
					while(rs.next()){
						if(creditNo.equals(rs.getString(1))){
							Map relativeCredit = (Map) session.get(TableName, rs.getString(2));
							if(relativeCredit!=null&&isVaildCredit1(relativeCredit)){
								CreditNo_CreditName = ""+((HashMap)SocketServer.ProductTree.get(relativeCredit.get("CREDITTYPE"))).get("PRODUCTNAME");
								String minsCustomerName = customerID.equals(relativeCredit.get("CUSTOMERID"))?"":relativeCredit.get("CUSTOMERNAME")+" ";
								String creditCurrency = SocketServer.getCurrency(""+relativeCredit.get("CREDITCURRENCY"));
								String sumAmount = "";
								if(relativeCredit.get("EXECEXPOSURESUM")==null) sumAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("EXECNOMINALSUM")));
								else sumAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("EXECEXPOSURESUM")));
								String UsableAmount = "";
								if(relativeCredit.get("USABLEEXPOSURESUM")==null) UsableAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("USABLENOMINALSUM")));
								else  UsableAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("USABLEEXPOSURESUM")));
								StartDate = ""+relativeCredit.get("STARTDATE");
								ExpireDate = ""+relativeCredit.get("EXPIREDATE");
								String relationDescribe = "{RELATIONTYPE:'010'"+
																",RELATIONSTATUS:'020'"+
																",RELATIVECREDITNO:'"+rs.getString(2)+"'"+
																",ROLETYPE:'"+rs.getString(4)+"'"+
																",CREDITNAME:'"+CreditNo_CreditName+"'"+
																",CUSTOMERID:'"+customerID+"'"+
																",CUSTOMERNAME:'"+minsCustomerName+"'"+
																",CREDITCURRENCY:'"+creditCurrency+"'"+
																",SUM:'"+sumAmount+"'"+
																",USABLESUM:'"+UsableAmount+"'"+
																",STARTDATE:'"+StartDate+"'"+
																",EXPIREDATE:'"+ExpireDate+"'"+
																",RELATIVECREDITDESCRIBE:'"+minsCustomerName+CreditNo_CreditName+" "+creditCurrency+":"+sumAmount+
																											" 可用:"+UsableAmount+
																											" 起始日:"+StartDate+
																											" 到期日:"+ExpireDate+"'";
								CreditNo_CreditName = StringUtil.getNotNullString(rs.getString(8));
								CreditNo_CreditName += " 规则号:"+StringUtil.getNotNullString(rs.getString(5));
								RelationMap.put(rs.getString(1)+"_"+rs.getString(2),relationDescribe+",RELATIONDESCRIBE:'"+CreditNo_CreditName+"'"+"}");
							}
						}else{
							Map relativeCredit = (Map) session.get(TableName, rs.getString(1));
							if(relativeCredit!=null&&isVaildCredit1(relativeCredit)){
								CreditNo_CreditName = ""+((HashMap)SocketServer.ProductTree.get(relativeCredit.get("CREDITTYPE"))).get("PRODUCTNAME");
								String minsCustomerName = customerID.equals(relativeCredit.get("CUSTOMERID"))?"":relativeCredit.get("CUSTOMERNAME")+" ";
								String creditCurrency = SocketServer.getCurrency(""+relativeCredit.get("CREDITCURRENCY"));
								String sumAmount = "";
								if(relativeCredit.get("EXECEXPOSURESUM")==null) sumAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("EXECNOMINALSUM")));
								else sumAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("EXECEXPOSURESUM")));
								String UsableAmount = "";
								if(relativeCredit.get("USABLEEXPOSURESUM")==null) UsableAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("USABLENOMINALSUM")));
								else  UsableAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("USABLEEXPOSURESUM")));
								StartDate = ""+relativeCredit.get("STARTDATE");
								ExpireDate = ""+relativeCredit.get("EXPIREDATE");
								String relationDescribe = "{RELATIONTYPE:'020'"+
																",RELATIONSTATUS:'020'"+
																",RELATIVECREDITNO:'"+rs.getString(1)+"'"+
																",ROLETYPE:'"+rs.getString(4)+"'"+
																",CREDITNAME:'"+CreditNo_CreditName+"'"+
																",CUSTOMERNAME:'"+minsCustomerName+"'"+
																",CUSTOMERID:'"+customerID+"'"+
																",CREDITCURRENCY:'"+creditCurrency+"'"+
																",SUM:'"+sumAmount+"'"+
																",USABLESUM:'"+UsableAmount+"'"+
																",STARTDATE:'"+StartDate+"'"+
																",EXPIREDATE:'"+ExpireDate+"'"+
																",RELATIVECREDITDESCRIBE:'"+minsCustomerName+CreditNo_CreditName+" "+creditCurrency+":"+sumAmount+
																											" 可用:"+UsableAmount+
																											" 起始日:"+StartDate+
																											" 到期日:"+ExpireDate+"'";
								CreditNo_CreditName = StringUtil.getNotNullString(rs.getString(8));
								CreditNo_CreditName += " 规则号:"+StringUtil.getNotNullString(rs.getString(5));
								RelationMap.put(rs.getString(1)+"_"+rs.getString(2), relationDescribe+",RELATIONDESCRIBE:'"+CreditNo_CreditName+"'"+"}");
							}
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
					throw ex;
				}finally{
					rs.getStatement().close();
					rs.close();
				}
				for (Map.Entry<String,String> entry : RelationMap.entrySet()) { 
					entry.getKey().toString(); 
					Object val = entry.getValue(); 
					result.addStr("CreditInfo.OccupyRelation", ""+val);
				}
			}
			if(reqLog){
				result.put("CreditInfo.CreditNo", creditNo);
			}
		} catch (Exception e) {
			reqLog = false;
			e.printStackTrace();
			result.put("ResultCode", "020");
			result.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", ""));			
		}finally{
			if(reqLog){
				result.put("ResultCode", "010");
				result.put("ResultDescribe", "授信占用关系查询成功");
			}else{
				result.put("ResultCode", "020");
				result.put("ResultDescribe", resultDescribe);
			}
		}
		return result;
	}

    //授信表名
    /**
     * 授信占用关系建立,json格式如下:
     *   {"CreditInfo":[
     *        {"CreditNo":"2014111300000101",
     *         "OccupyRelation":[
     *             {...},……
     *           ]
     *         },……
     *      ]
     *    }
     * 建立失败的授信会再做额度校验
     * 
     * @param jsonRequest json格式数据
     * @return 返回json
     *    {"ResultCode":"XXX","ResultDescribe":"XXX"}
     * 
     * @throws Exception 
     */
    public static ResultObject tradeOccupyRelationBuild(ResultObject jsonRequest) throws Exception{
    	Session session = SocketServer.sessionFactory.openSession();
    	ResultObject jsonOutput = new ResultObject("{}");
    	boolean bFlag=true;
    	try{
	        ResultObject[] creditInfoArray =jsonRequest.getArray("CreditInfo",null);
	        String relation = "";
	        if(creditInfoArray!=null){
		    	for(int i = 0; i<creditInfoArray.length; i++){
		    		if(!OccupyRelationBuild(session,jsonOutput,creditInfoArray[i])){
		    			relation=relation+",{'NO':'"+creditInfoArray[i].get("CreditNo", "")+"'}";
		    			bFlag = false;
		    		} 
		    	}
	        }else{
	        	bFlag = false;
	        	jsonOutput.put("ResultCode", "020");
	        	jsonOutput.put("ResultDescribe", "\u6ca1\u6709\u5b9a\u4e49\u6388\u4fe1\u5173\u8054\u4fe1\u606f");
	        }
	        if(!relation.equals("")){
	        	relation=relation.substring(1);
	        	String json="{'CREDITINFO':{'CREDITNO':["+relation+"],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
	        	//额度校验
			    checkCredit(session,new ResultObject(json),jsonOutput);
	        }
    	}catch(Exception e){
            bFlag = false;
           	e.printStackTrace(); 
           	jsonOutput.put("ResultCode", "020");
    		jsonOutput.put("ResultDescribe", "\u5904\u7406\u5931\u8d25\uff1a"+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
        }finally{
	       	session.flush();
	    	session.connection().commit();
			session.close();
	        if(bFlag==false){
	        	jsonOutput.put("ResultCode", "020");
	        }else{
	        	//异常触发的错误码不能覆盖
	        	if(!jsonOutput.get("ResultCode", "").equals("020")){
		        	jsonOutput.put("ResultCode", "010");
		        	jsonOutput.put("ResultDescribe", "\u6388\u4fe1\u5360\u7528\u5173\u7cfb\u5efa\u7acb/\u53d8\u66f4\u6210\u529f");
	        	}
	        }
    	}
    	return jsonOutput;
    }
    /**
     * 授信占用关系处理,json格式如下:
     *            {"CreditNo":"2014111300000101",
     *             "OccupyRelation":[
     *                 {...},……
     *             ]
     *            }
     * 
     * @param session Hibernate的Session实例
     * @param jsonOutput 返回json {"ResultCode":"XXX","ResultDescribe":"XXX"}
     * @param creditJsonObject 单个授信占用关系的对象
     * @return boolean 处理是否成功,失败时jsonOutput的ResultCode为“020”
     *               
     * @throws Exception 
     */
    public static boolean OccupyRelationBuild(Session session,ResultObject jsonOutput,ResultObject creditJsonObject) throws Exception{
    	boolean bFlag=true;
    	String ErrorMessage="";
    	//授信唯一标识号
	    String CreditNo=creditJsonObject.get("CreditNo","");
	    if(CreditNo.equals("")){
	    	bFlag=false;
	    	ErrorMessage=ErrorMessage+"\u6388\u4fe1\u552f\u4e00\u6807\u8bc6\u53f7\u4e0d\u80fd\u4e3a\u7a7a;";
	    }
	    try{
	    	if(bFlag==false){
	    		jsonOutput.put("ResultCode", "020");
	    		jsonOutput.put("ResultDescribe", ErrorMessage+"["+CreditNo+"]");
	    		return bFlag;
	    	}
	    	//通过Session查询获取授信
	    	Map creditObject =(Map)session.get(TableName, CreditNo);
	    	if(creditObject==null){
	    		bFlag=false;
	    		ErrorMessage=ErrorMessage+"\u6388\u4fe1\u989d\u5ea6\u4e0d\u5b58\u5728;";
	    		return bFlag;
	    	}			    	
	    	//授信关联信息(json格式)				    	
	    	ResultObject[] occupyrelationArray =creditJsonObject.getArray("OccupyRelation",null);
	    	if(occupyrelationArray!=null){
	    		for(int n = 0; n<occupyrelationArray.length; n++){
	    			//授信占用关系处理
	    			if(!buildOccupyRelation(CreditNo, occupyrelationArray[n], jsonOutput, session, false)){
	    				bFlag=false;
	    			} 
	     		}					    
	        }else{
	        	jsonOutput.put("ResultCode", "020");
	        	jsonOutput.put("ResultDescribe", "\u6ca1\u6709\u5b9a\u4e49\u6388\u4fe1\u5173\u8054\u4fe1\u606f");
	        }
	    }catch(Exception e){
	    	bFlag=false;
	    	e.printStackTrace();
	    	jsonOutput.put("ResultCode", "020");
	    	jsonOutput.put("ResultDescribe", "\u5904\u7406\u5931\u8d25\uff1a"+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
	    }finally{
	        if(bFlag==false){
	        	jsonOutput.put("ResultCode", "020");
	        	jsonOutput.put("ResultDescribe", ErrorMessage);
	        }
	    } 
	    return bFlag;
    }
   
    /**----------------------------授信参与角色交易开始----------------------------*/
    /**
     * 授信参与角色交易建立,json格式如下:
     *   {"CreditInfo":[
     *        {"CreditNo":"2014111300000101",
     *         "CreditRole":[
     *             {  "ActionType":"010",
     * 				  "ObjectNo":"...",
     * 				  "CustomerID":"010515000000000013",
     * 				  "RoleType":"020"
     *            },……
     *           ]
     *         },……
     *      ]
     *    }
     * 
     * @param jsonRequest json格式数据
     * @return 返回json
     *    {"ResultCode":"XXX","ResultDescribe":"XXX"}
     * 
     * @throws Exception 
     */
    public static ResultObject tradeCreditRoleBuild(ResultObject jsonRequest) throws Exception{
    	Session session = SocketServer.sessionFactory.openSession();
    	ResultObject jsonOutput = new ResultObject("{}");
     	boolean bFlag=true;
    	try{
	        ResultObject[] creditInfoArray =jsonRequest.getArray("CreditInfo",null);
	        if(creditInfoArray!=null){
		    	for(int i = 0; i<creditInfoArray.length; i++){
		    		if(!CreditRoleBuild(session,jsonOutput,creditInfoArray[i])){
		    			bFlag = false;
		    		} 
		    	}
	        }else{
	        	bFlag = false;
	        	jsonOutput.put("ResultCode", "020");
	        	jsonOutput.put("ResultDescribe", "\u6ca1\u6709\u5b9a\u4e49\u53c2\u4e0e\u89d2\u8272\u4fe1\u606f");
	        }
    	}catch(Exception e){
    		bFlag = false;
           	e.printStackTrace(); 
           	jsonOutput.put("ResultCode", "020");
    		jsonOutput.put("ResultDescribe", "\u5904\u7406\u5931\u8d25\uff1a"+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
        }finally{
	       	session.flush();
	    	session.connection().commit();
			session.close();
	        if(bFlag==false){
	        	jsonOutput.put("ResultCode", "020");
	        }else{
	        	jsonOutput.put("ResultCode", "010");
	        	jsonOutput.put("ResultDescribe", "\u6388\u4fe1\u89d2\u8272\u5efa\u7acb/\u53d8\u66f4\u6210\u529f");
	        }
    	}
    	return jsonOutput;
    }
    /**
     * 授信参与角色处理,json格式如下:
     *            {"CreditNo":"2014111300000101",
     *             "CreditRole":[
     *                 {  "ActionType":"010",
     * 					  "ObjectNo":"...",
     * 					  "CustomerID":"010515000000000013",
     * 					  "RoleType":"020"
     *                   },……
     *             ]
     *            }
     * 
     * @param session Hibernate的Session实例
     * @param jsonOutput 返回json {"ResultCode":"XXX","ResultDescribe":"XXX"}
     * @param creditJsonObject 单个授信参与角色的对象
     * @return boolean 处理是否成功,失败时jsonOutput的ResultCode为“020”
     *               
     * @throws Exception 
     */
    public static boolean CreditRoleBuild(Session session,ResultObject jsonOutput,ResultObject creditJsonObject) throws Exception{
    	boolean bFlag=true;
    	String ErrorMessage="";
    	//授信唯一标识号
	    String CreditNo=creditJsonObject.get("CreditNo","");
	    if(CreditNo.equals("")){
	    	bFlag=false;
	    	ErrorMessage=ErrorMessage+"\u6388\u4fe1\u552f\u4e00\u6807\u8bc6\u53f7\u4e0d\u80fd\u4e3a\u7a7a;";
	    }
	    try{
	    	if(bFlag==false){
	    		jsonOutput.put("ResultCode", "020");
	    		jsonOutput.put("ResultDescribe", ErrorMessage+"["+CreditNo+"]");
	    		return bFlag;
	    	}
	    	//通过Session查询获取授信
	    	Map creditObject =(Map)session.get(TableName, CreditNo);
	    	if(creditObject==null){
	    		bFlag=false;
	    		ErrorMessage=ErrorMessage+"\u6388\u4fe1\u989d\u5ea6\u4e0d\u5b58\u5728;";
	    		return bFlag;
	    	}			    	
	    	//授信参与角色(json格式)				    	
	    	ResultObject[] roleArray =creditJsonObject.getArray("CreditRole",null);
	    	if(roleArray!=null){
	    		for(int n = 0; n<roleArray.length; n++){
	    			//授信参与角色处理
	    			if(!buildOccupyCreditRole(CreditNo, roleArray[n], jsonOutput, session, false)){
	    				bFlag=false;
	    			} 
	     		}					    
	        }else{
	        	jsonOutput.put("ResultCode", "020");
	        	jsonOutput.put("ResultDescribe", "\u6ca1\u6709\u5b9a\u4e49\u6388\u4fe1\u53c2\u4e0e\u89d2\u8272\u4fe1\u606f");
	        }
	    }catch(Exception e){
	    	bFlag=false;
	    	e.printStackTrace();
	    	jsonOutput.put("ResultCode", "020");
	    	jsonOutput.put("ResultDescribe", "\u5904\u7406\u5931\u8d25\uff1a"+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
	    }finally{
	        if(bFlag==false){
	        	jsonOutput.put("ResultCode", "020");
	        	jsonOutput.put("ResultDescribe", ErrorMessage);
	        }
	    } 
	    return bFlag;
    }
   
    public static boolean buildOccupyCreditRole(String CreditNo, ResultObject creditRoleJsonObject,
	    		ResultObject jsonOutput,Session session,boolean insertCheck) throws Exception{
		  boolean bFlag=true;
		  String ErrorMessage="";
	      //参与角色（必填）
		  String RoleType=creditRoleJsonObject.get("RoleType","");
		  if(RoleType.equals("")){
			  bFlag=false;
			  ErrorMessage=ErrorMessage+"\u53c2\u4e0e\u89d2\u8272\u4e0d\u80fd\u4e3a\u7a7a;";
		  }
		  //参与对象编号（必填）
		  String ObjectNo=creditRoleJsonObject.get("ObjectNo","");
		  if(ObjectNo.equals("")){
			  bFlag=false;
			  ErrorMessage=ErrorMessage+"\u53c2\u4e0e\u5bf9\u8c61\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a;";
		  }
		  //动作类型（必填）
		  String ActionType=creditRoleJsonObject.get("ActionType","");
		  if(ActionType.equals("")){
			  bFlag=false;
			  ErrorMessage=ErrorMessage+"\u52a8\u4f5c\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a;";
		  }
	      //参与客户编号（必填）
		  String CustomerID=creditRoleJsonObject.get("CustomerID","");
		  if(CustomerID.equals("")){
			  bFlag=false;
			  ErrorMessage=ErrorMessage+"\u53c2\u4e0e\u5ba2\u6237\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a;";
		  }
	      //类型，为空时缺省为010
		  String Type=creditRoleJsonObject.get("Type","");
		  if(Type.equals("")){
			  Type="010";
		  }
		  
		  //授信唯一标识号由参数带入
		  creditRoleJsonObject.put("CreditNo", CreditNo);
		  try{
			  if(bFlag==false){
				  jsonOutput.put("ResultDescribe", ErrorMessage+"["+CreditNo+"]");
				  return bFlag;
			  }else{
				  //拼入SQL的值需转义单引号
				  String sqlCreditNo=CreditNo.replace("'", "''");
				  String sqlObjectNo=ObjectNo.replace("'", "''");
				  String sqlCustomerID=CustomerID.replace("'", "''");
				  String sqlRoleType=RoleType.replace("'", "''");
				  //参与角色唯一标识
				  String SerialNo="";
				  //判断主键是否存在
				 String SQL="SELECT COUNT(*) FROM CL_CREDIT_ROLE WHERE CreditNo='"+sqlCreditNo+"' " +
				 		"AND ObjectNo='"+sqlObjectNo+"' " +
				 		"AND CUSTOMERID='"+sqlCustomerID+"' " +
				 		"AND ROLETYPE='"+sqlRoleType+"'";
				 SQL=CommonUtil.getSQLValue(SQL, session.connection());
				 //变更处理
				 String updateSQL="";
				 if(ActionType.equals("010")){
					//如果没有找到数据,建立参与角色
					 if(SQL.equals("0")){
						updateSQL = CommonUtil.getInsertSQLFromJSON(creditRoleJsonObject,"CL_CREDIT_ROLE", "ACTIONTYPE");
						DBUtil.execSQL(session.connection(), updateSQL);
						jsonOutput.put("ResultDescribe", "\u53c2\u4e0e\u89d2\u8272\u5efa\u7acb\u6210\u529f");
					 }else{//找到数据,更新参与角色
						updateSQL = CommonUtil.getUpdateSQLFromJSON(creditRoleJsonObject, "CL_CREDIT_ROLE", "CREDITNO,OBJECTNO,CUSTOMERID,ROLETYPE", "ACTIONTYPE");
						DBUtil.execSQL(session.connection(), updateSQL);
						jsonOutput.put("ResultDescribe", "\u53c2\u4e0e\u89d2\u8272\u66f4\u65b0\u6210\u529f");
					 }
					 String updateSQL2="UPDATE CL_CREDIT_RELATION SET INPUTOCCUPYNOMINALSUM='"+creditRoleJsonObject.get("NOMINALSUM","").replace("'", "''")
					 		+"',INPUTOCCUPYEXPOSURESUM='"+creditRoleJsonObject.get("EXPOSURESUM","").replace("'", "''")
					 		+"'" +
					 		" WHERE CREDITNO='"+sqlCreditNo+"' " +
					 		"AND CUSTOMERID='"+sqlCustomerID+"' AND ROLETYPE='"+sqlRoleType+"'";
					 DBUtil.execSQL(session.connection(), updateSQL2);
				 }else if(ActionType.equals("020")){//删除授信角色
					 updateSQL="DELETE FROM CL_CREDIT_ROLE WHERE CREDITNO='"+sqlCreditNo+"' AND ObjectNo='"+sqlObjectNo+"' " +
					 		"AND CUSTOMERID='"+sqlCustomerID+"' AND ROLETYPE='"+sqlRoleType+"'";
					 DBUtil.execSQL(session.connection(), updateSQL);
					 jsonOutput.put("ResultDescribe", "\u53c2\u4e0e\u89d2\u8272\u5220\u9664\u6210\u529f");
				 }
			  }
			  session.connection().commit();
			  session.flush();
			  session.clear();
		  }catch(Exception e){
			  bFlag=false;
			  e.printStackTrace();
		      jsonOutput.put("ResultDescribe", StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", "")+"["+CreditNo+"]");
		  }
		  return bFlag;
	 }
    /**----------------------------授信参与角色交易结束----------------------------*/


	//定义额度表名常量

	/**
	 * 根据json信息的交易处理授信占用关系
	 * @param CreditNo 授信唯一标识号
	 * @param relationObj 授信占用关系json
	 * @param errorData 处理结果说明及失败时的占用关系说明
	 * @param session 数据库会话
	 * @param strict 未使用
	 * @return 处理成功标志
	 * @throws Exception 
	 */
	public static boolean buildOccupyRelation(String CreditNo,ResultObject relationObj,ResultObject errorData,Session session, boolean strict) throws Exception{
		boolean bError = false;
		String Message = "";

		//检查参数合理性
		//1.检查关系类型
		String RelationType = relationObj.get("RelationType","");
		if(RelationType.equals("")){
			bError = true;
			Message += "关系类型不能为空;";
		}
		
		//2.检查关联授信唯一标识号
		String RelativeCreditNo = relationObj.get("RelativeCreditNo","");
		if(RelativeCreditNo.equals("")){
			bError = true;
			Message += "关联授信唯一标识号不能为空;";
		}
		
		//3.检查动作类型
		String ActionType = relationObj.get("ActionType","");
		if(ActionType.equals("")){
			bError = true;
			Message += "动作类型不能为空;";
		}
		
		String CreditType = relationObj.get("Type","");
		if(CreditType.equals("")) {
			//默认为010
			CreditType = "010";
		}
		
		if(CreditNo.equals(RelativeCreditNo)){
			bError = true;
			Message += "关联授信唯一标识号不能和授信额度相同;";
		}
		relationObj.put("CreditNo", CreditNo);
		String RoleType = relationObj.get("RoleType","");
		try{
			if(bError){
				errorData.put("ResultDescribe",Message+"["+CreditNo+"]");
				errorData.addStr("OccupyRelation", "{RELATIONTYPE:'"+RelationType+"',RELATIVECREDITNO:'"+RelativeCreditNo+"',ACTIONTYPE:'"+ActionType+"',STATUS:'020',MESSAGE:'"+Message+"'}");
				return false;
			}
			//处理授信占用关系：010：占用，020：被占用
			if(RelationType.equals("020")){ //反转占用关系
				String tmpStr = CreditNo;
				CreditNo = RelativeCreditNo;
				RelativeCreditNo = tmpStr;
				relationObj.put("RelativeCreditNo", RelativeCreditNo);
				relationObj.put("CreditNo", CreditNo);
				relationObj.put("RelationType", CreditType);
			}
			
			//看看关系是否存在
			String sExist = CommonUtil.getSQLValue("SELECT COUNT(*) FROM CL_CREDIT_RELATION WHERE CreditNo='"+CreditNo+"' AND RelativeCreditNo='"+RelativeCreditNo+"'",session.connection());
			String sql = "";
			if(ActionType.equals("010")){
				//建立或更新关系
				if(!sExist.equals("0")){
					//更新关系
					sql = CommonUtil.getUpdateSQLFromJSON(relationObj,"CL_CREDIT_RELATION","RELATIVECREDITNO,CREDITNO","ACTIONTYPE");
					DBUtil.execSQL(session.connection(),sql);
					errorData.put("ResultDescribe","占用关系更新成功");
				}else{
					//新建关系
					String CustomerID = "",RoleClass="",NominalSum="",ExposureSum="";
					Map creditInfo = (Map)session.get(TableName,RelativeCreditNo);
					Map RefCreditInfo = (Map) session.get(TableName,CreditNo);
					if(creditInfo==null){
						bError = true;
						Message += "关联授信额度不存在;";
					}else if(RefCreditInfo==null){
						bError = true;
						Message += "授信额度不存在;";
					}else if(ActionType.equals("010")){ //获取授信角色等信息
						CustomerID = creditInfo.get("CUSTOMERID")+"";
						String sRoleSql = "";
						if(RoleType.equals("")) //为空不检查类型
							sRoleSql = "SELECT ROLETYPE,NOMINALSUM,EXPOSURESUM FROM CL_CREDIT_ROLE WHERE CreditNo=? AND CUSTOMERID=?";
						else
							sRoleSql = "SELECT ROLETYPE,NOMINALSUM,EXPOSURESUM FROM CL_CREDIT_ROLE WHERE CreditNo=? AND CUSTOMERID=? AND ROLETYPE=?";
						PreparedStatement ps = session.connection().prepareStatement(sRoleSql);
						ps.setString(1, CreditNo);
						ps.setString(2, CustomerID);
						if(!RoleType.equals("")) ps.setString(3, RoleType);
						ResultSet rs = ps.executeQuery();
						if(rs.next()){
							RoleClass = rs.getString(1);
							NominalSum = rs.getString(2);
							ExposureSum = rs.getString(3);
						}
						rs.getStatement().close();
						rs.close();
						if(RoleClass.equals("")){
							bError = true;
							Message += "没有设定授信角色信息;";
						}
					}
					relationObj.put("OccupyRuleNo", CommonUtil.getSQLValue("SELECT RULEID FROM CL_OCCUPY_RULE "+
							"WHERE SUBCREDITTYPE LIKE '%,"+RefCreditInfo.get("CREDITTYPE")+"%," +
							"' AND UPPERCREDITTYPE LIKE '%,"+creditInfo.get("CREDITTYPE")+",%'",session.connection()));
					relationObj.put("CustomerID", CustomerID);
					if(RoleType.equals(""))
						relationObj.put("RoleType", RoleClass);
					relationObj.put("INPUTOCCUPYNOMINALSUM", NominalSum);
					relationObj.put("INPUTOCCUPYEXPOSURESUM", ExposureSum);
					sql = CommonUtil.getInsertSQLFromJSON(relationObj,"CL_CREDIT_RELATION","ACTIONTYPE");
					DBUtil.execSQL(session.connection(),sql);
					errorData.put("ResultDescribe","占用关系建立成功");
					creditInfo = (Map)session.get(TableName,CreditNo);
					if(creditInfo!=null){
						setReplaceRelation(session,(Map)creditInfo);
						setParentReplaceRelation(session,(Map)creditInfo);
					}
					session.connection().commit();
					session.flush();
					session.clear();
				}
			}else if(ActionType.equals("020")){ //删除关系
				sql = "DELETE FROM CL_CREDIT_RELATION WHERE CREDITNO='"+CreditNo+"' AND RELATIVECREDITNO='"+RelativeCreditNo+"'";
				DBUtil.execSQL(session.connection(),sql);
				
				HashMap Replaces = new HashMap();
				Replaces.put(CreditNo, "");
				HashMap replaceInfo = getReplaceCredit(session,RelativeCreditNo);
				//如果此被占用还被替换，则需要删除相关占用
				while(replaceInfo!=null){
					String replaceCreditNo = replaceInfo.get("id")+"";
					sql = "DELETE FROM CL_CREDIT_RELATION WHERE CREDITNO='"+CreditNo+"' AND RELATIVECREDITNO='"+replaceCreditNo+"'";
					DBUtil.execSQL(session.connection(),sql);
					
					if(Replaces.containsKey(replaceCreditNo)) replaceInfo = null; //防死循环
					else {
						Replaces.put(replaceCreditNo, "");
						replaceInfo = getReplaceCredit(session,replaceCreditNo);
					}
				}
				
				session.connection().commit();
				session.flush();
				session.clear();
				errorData.put("ResultDescribe","占用关系删除成功");
			}
			session.connection().commit();
			session.flush();
			session.clear();
			return true;
		}catch (Exception e) {
			e.printStackTrace();
			errorData.put("ResultDescribe",StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n","")+"["+CreditNo+"]");
			errorData.addStr("OccupyRelation", "{RELATIONTYPE:'"+RelationType+"',RELATIVECREDITNO:'"+RelativeCreditNo+"',ACTIONTYPE:'"+ActionType+"',STATUS:'020',MESSAGE:\"处理失败："+StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n","")+"\"}");
			return false;
		}
	}

	/**
	 * 交易占用授信关系检查，主要用在需要判断占用关系是否合理的地方
	 * @param requestData
	 * @return
	 * @throws Exception
	 */
	public static ResultObject tradeOccupyRelationCheck(ResultObject requestData) throws Exception {
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject errorData = new ResultObject("{}");
		String Message = "";
		//获取参数
		String CreditNo = requestData.get("CreditInfo.CreditNo","");
		//检查授信唯一标识号
		if(CreditNo.equals("")){
			Message += "授信唯一标识号不能为空;";
		}
		try {
			Map creditInfo = (Map)session.get(TableName,CreditNo);
			if(creditInfo==null){
				Message += "关联授信额度不存在;";
			}else{
				//对该授信执行额度检查
				String sInput = "{'CREDITINFO':{'CREDITNO':[{'NO':'"+CreditNo+"'}],'CHECKLEVEL':'040'},'TRADECODE':'CreditCheck'}";
				TradeCredit.checkCredit(session, new ResultObject(sInput),errorData);
			}
		}catch(Exception e){
			e.printStackTrace();
			errorData.put("ResultCode","020");
			errorData.put("ResultDescribe","处理失败："+StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n",""));
		}finally{
			session.flush();
			session.connection().commit();
			session.close();
		}
		if(!Message.equals("")){
			errorData.put("ResultCode","020");
			errorData.put("ResultDescribe",Message);
		}
		return errorData;
	}
	
	/**
	 * 判断一个授信是否是有效的授信
	 * 非正常/非授信期间的授信，都需要加以判断
	 * @param creditInfo
	 * @return
	 */
	public static boolean isVaildCredit(Map creditInfo) throws Exception {
		if(creditInfo!=null){
			//获取系统日期
			String nowDay = DateUtil.getNowTime("yyyy/MM/dd");
			String startDay = creditInfo.get("STARTDATE")+"";
			//授信类型以0开头时才使用启用日期
			if("0".equals((creditInfo.get("CREDITTYPE")+"").substring(0, 1))){
				if(startDay.equals("null") || startDay.equals("")) startDay = nowDay;
			}else{
				startDay = nowDay;
			}
			String beginDay = creditInfo.get("EFFECTBEGINDATE")+"";
			if(beginDay.equals("null") || beginDay.equals("")) beginDay = nowDay;
			String endDay = creditInfo.get("EFFECTENDDATE")+"";
			if(endDay.equals("null") || endDay.equals("")) endDay = nowDay;
			//看看是否正常授信，是否在生效期内
			if("020".equals(creditInfo.get("EFFECTFLAG")) && nowDay.compareTo(startDay)>=0 && nowDay.compareTo(beginDay)>=0 && nowDay.compareTo(endDay)<=0){
				return true;
			}
		}		
		return false;
	}

	/**
	 * 判断一个授信是否是有效的授信，只检查生效标志和到期日
	 * @param creditInfo
	 * @return
	 */
	public static boolean isVaildCredit1(Map creditInfo) throws Exception {
		if(creditInfo!=null){
			//获取系统日期
			String nowDay = DateUtil.getNowTime("yyyy/MM/dd");
						
			String endDay = creditInfo.get("EFFECTENDDATE")+"";
			if(endDay.equals("null") || endDay.equals("")) endDay = nowDay;
			//看看是否正常授信，是否未到期
			if("020".equals(creditInfo.get("EFFECTFLAG")) && nowDay.compareTo(endDay)<=0){
				return true;
			}
		}		
		return false;
	}
	/**
	 * 用一个授信的额度信息覆盖另一个授信的额度信息
	 * @param session
	 * @param creditNo 提供额度信息的授信
	 * @param rkillCreditNo 被更新的授信
	 * @throws Exception
	 */
	public static void updateCreditNo1(Session session,String creditNo,String rkillCreditNo) throws Exception{
		String sql = "UPDATE CL_CREDIT_INFO " +
				" SET (USABLESUMCALCFLAG,USABLENOMINALSUM,USABLEEXPOSURESUM,UPPEROCCUPYNOMINALSUM," +
				"UPPEROCCUPYEXPOSURESUM,UPPEROCCUPYCOEFFICIENT,TOTALRECALLSUM,TOTALPAYSUM,SUMCOEFFICIENT," +
				"SUBOCCUPYNOMINALSUM,SUBOCCUPYEXPOSURESUM,STOPFLAG,RESTORENOMINALSUM,RESTOREEXPOSURESUM" +
				",RESERVEFLAG,REQMINRELEASESUM,REQMINRELEASERATIO,REQMINCASHRATIO,RECALCULATEFLAG," +
				"PRODUCTCHANGEFLAG,ORIGINNOMINALSUM,ORIGINEXPOSURESUM,ORCHECKFLAG,NOMINALBALANCE" +
				",FREEZEFLAG,EXPOSUREBALANCE,EXECRELEASESUM,EXECNOMINALSUM,EXECEXPOSURESUM" +
				",EFFECTFLAG,EFFECTENDDATE,EFFECTBEGINDATE,CYCLEFLAG,BANKPAYSUM,AUTOADDFLAG" +
				",BANKPAYFLAG,ADDNOMINALSUM,ADDEXPOSURESUM,ACTRELEASESUM) " +
				"= (SELECT USABLESUMCALCFLAG,USABLENOMINALSUM,USABLEEXPOSURESUM,UPPEROCCUPYNOMINALSUM" +
				",UPPEROCCUPYEXPOSURESUM,UPPEROCCUPYCOEFFICIENT,   TOTALRECALLSUM,TOTALPAYSUM" +
				",SUMCOEFFICIENT,SUBOCCUPYNOMINALSUM,SUBOCCUPYEXPOSURESUM,STOPFLAG,RESTORENOMINALSUM" +
				",RESTOREEXPOSURESUM   ,RESERVEFLAG,REQMINRELEASESUM,REQMINRELEASERATIO,REQMINCASHRATIO" +
				",RECALCULATEFLAG,PRODUCTCHANGEFLAG,ORIGINNOMINALSUM,ORIGINEXPOSURESUM,ORCHECKFLAG" +
				",NOMINALBALANCE,FREEZEFLAG,EXPOSUREBALANCE,EXECRELEASESUM,EXECNOMINALSUM,EXECEXPOSURESUM" +
				",EFFECTFLAG,EFFECTENDDATE,EFFECTBEGINDATE,CYCLEFLAG,BANKPAYSUM,AUTOADDFLAG,BANKPAYFLAG" +
				",ADDNOMINALSUM,ADDEXPOSURESUM,ACTRELEASESUM " +
				"FROM CL_CREDIT_INFO WHERE CREDITNO = '" +  creditNo + "') "+
				"WHERE CREDITNO='"+rkillCreditNo+"'";
		DBUtil.execSQL(session.connection(), sql);
	}

	
	/**
	 * 判断一个占用关系是否是有效的占用
	 * 非正常/非授信期间的授信，都需要加以判断
	 * @param creditInfo 占用方
	 * @param RelativeInfo 被占用方
	 * @return
	 */
	public static boolean isVaildOccupy(Map creditInfo,Map RelativeInfo) throws Exception {
		if(creditInfo!=null && RelativeInfo!=null){
			//获取系统日期
			String nowDay = DateUtil.getNowTime("yyyy/MM/dd");
			String startDay = creditInfo.get("STARTDATE")+"";
			//授信类型以0开头时才使用启用日期
			if("0".equals((creditInfo.get("CREDITTYPE")+"").substring(0, 1))){
				if(startDay.equals("null") || startDay.equals("")) startDay = nowDay;
			}else{
				startDay = nowDay;
			}
			String beginDay = creditInfo.get("EFFECTBEGINDATE")+"";
			if(beginDay.equals("null") || beginDay.equals("")) beginDay = nowDay;
			String endDay = creditInfo.get("EFFECTENDDATE")+"";
			if(endDay.equals("null") || endDay.equals("")) endDay = nowDay;
			String cycleFlag = creditInfo.get("CYCLEFLAG")+"";
			
			String startDay1 = RelativeInfo.get("STARTDATE")+"";
			//授信类型以0开头时才使用启用日期
			if("0".equals((RelativeInfo.get("CREDITTYPE")+"").substring(0, 1))){
				if(startDay1.equals("null") || startDay1.equals("")) startDay1 = nowDay;
			}else{
				startDay1 = nowDay;
			}
			String beginDay1 = RelativeInfo.get("EFFECTBEGINDATE")+"";
			if(beginDay1.equals("null") || beginDay1.equals("")) beginDay1 = nowDay;
			String endDay1 = RelativeInfo.get("EFFECTENDDATE")+"";
			if(endDay1.equals("null") || endDay1.equals("")) endDay1 = nowDay;

			//看看是否正常授信，是否在生效期内
			if(nowDay.compareTo(startDay)>=0 && nowDay.compareTo(beginDay)>=0 && nowDay.compareTo(endDay)<=0 &&
					nowDay.compareTo(startDay1)>=0 && nowDay.compareTo(beginDay1)>=0 && nowDay.compareTo(endDay1)<=0 &&
					"020".equals(creditInfo.get("EFFECTFLAG")) && ("020".equals(RelativeInfo.get("EFFECTFLAG")) || ("030".equals(RelativeInfo.get("EFFECTFLAG")) && "020".equals(cycleFlag)))){
				return true;
			}
		}		
		return false;
	}
	


	/**检查占用关系**/
	public static ResultObject checkOccupyRelation(Session session, ResultObject resultobject,ResultObject[] arobjectCreditList,HashMap mapOrgCreditList,HashMap mapCreditRelationList, HashMap mapOrgOccupyList,HashMap mapOrgControlList,HashMap mapCreditTerm,String sModifyOrgs,String sCheckType) throws Exception{
		ResultSet rrso = null;
		String sMessage = "";
		boolean isCheckFail = false; //检查结果不通过
		int ipos = 0;
		NumberFormat nf=NumberFormat.getInstance();
		
		try{
			resultobject.put("ResultCode", "010");
			resultobject.put("ResultDescribe", "<br>占用关系检查通过");
			
			/***
			 * 1，占用关系是否符合占用规则
			 * 2，追索或反担保关系中，授信的占上层系数不能小于接续授信的占上层系数
			 */
			Set<Map.Entry<String, HashMap<String,HashMap>>> es=mapCreditRelationList.entrySet();
			Iterator it=es.iterator();
			while(it.hasNext()){
				Map.Entry entryMap = (Map.Entry)it.next();
				Set<Map.Entry<String, HashMap>> es_relation = ((HashMap<String,HashMap>) entryMap.getValue()).entrySet();
				Iterator it_relation = es_relation.iterator();
				while(it_relation.hasNext()){
					Map.Entry entryMap_relation = (Map.Entry)it_relation.next();
					HashMap mapRelation = (HashMap) entryMap_relation.getValue();
					if("010".equals(mapRelation.get("RELATIONTYPE"))){//占用关系检查 
						if(checkIfInNo(arobjectCreditList,""+mapRelation.get("CREDITNO")) || checkIfInNo(arobjectCreditList,""+mapRelation.get("RELATIVECREDITNO"))){//如果新授信的关系在其中，则检查占用关系
							HashMap mapOldCredit = (HashMap) mapOrgCreditList.get(mapRelation.get("CREDITNO"));
							HashMap mapRelativeCredit = (HashMap) mapOrgCreditList.get(mapRelation.get("RELATIVECREDITNO"));
							if(isVaildCredit(mapOldCredit) && isVaildCredit(mapRelativeCredit)){//如果关系是有效的
								PreparedStatement psRuleExist = session.connection().prepareStatement("SELECT COUNT(*) FROM CL_OCCUPY_RULE WHERE SUBCREDITTYPE LIKE ? AND UPPERCREDITTYPE LIKE ?");
								psRuleExist.setString(1, ",%"+mapOldCredit.get("CREDITTYPE")+"%,");
								psRuleExist.setString(2, ",%"+mapRelativeCredit.get("CREDITTYPE")+"%,");
								ResultSet rsRuleExist = psRuleExist.executeQuery();
								String sRuleExist = rsRuleExist.next() ? StringUtil.getNotNullString(rsRuleExist.getString(1), "") : "";
								rsRuleExist.close();
								psRuleExist.close();
								if(sRuleExist.equals("0") && !"020".equals(mapRelation.get("SETUPTYPE"))){//没有占用规则，且设立方式不是020
									isCheckFail=true;
									sMessage += "<br>授信"+mapRelation.get("CREDITNO")+"对授信"+mapRelation.get("RELATIVECREDITNO")+"的占用不符合占用规则";
								}
							}
						}
					}else if("030".equals(mapRelation.get("RELATIONTYPE")) || "050".equals(mapRelation.get("RELATIONTYPE")) || "060".equals(mapRelation.get("RELATIONTYPE"))){//追索关系或者反担保关系检查
						if(checkIfInNo(arobjectCreditList,""+mapRelation.get("CREDITNO"))){//如果新的授信在其中，则检查占用比率
							HashMap mapOldCredit = (HashMap) mapOrgCreditList.get(mapRelation.get("CREDITNO"));
							HashMap mapRelativeCredit = (HashMap) mapOrgCreditList.get(mapRelation.get("RELATIVECREDITNO"));
							double dbItemSortNo = 1.00,dbRelativeItemSortNo = 1.00;
							if(mapOldCredit.get("UPPEROCCUPYCOEFFICIENT")!=null && !mapOldCredit.get("UPPEROCCUPYCOEFFICIENT").equals("")){
								dbItemSortNo = NumberUtil.toDouble(""+mapOldCredit.get("UPPEROCCUPYCOEFFICIENT"));
							}
							if(mapRelativeCredit.get("UPPEROCCUPYCOEFFICIENT")!=null && !mapRelativeCredit.get("UPPEROCCUPYCOEFFICIENT").equals("")){
								dbRelativeItemSortNo = NumberUtil.toDouble(""+mapRelativeCredit.get("UPPEROCCUPYCOEFFICIENT"));
							}
							if(isVaildCredit(mapOldCredit)){//如果关系是有效的
								//检查是否存在下层占用关系
								Iterator itGuarantee = ((HashMap) mapOrgOccupyList.get(mapRelation.get("CREDITNO"))).entrySet().iterator();
								HashMap mapOccupy = null;//下层授信占用关系HashMap
								while(itGuarantee.hasNext()){
									Map.Entry entryGuarantee = (Map.Entry)itGuarantee.next();
									mapOccupy = (HashMap) entryGuarantee.getValue();
									if(mapOccupy!=null && "020".equals(mapOccupy.get("SETUPTYPE")) && (NumberUtil.toDouble(""+mapOccupy.get("OCCUPYNOMINALSUM"))>0 || NumberUtil.toDouble(""+mapOccupy.get("OCCUPYEXPOSURESUM"))>0)){//新增占用，占用名义金额>0或者占用敞口>0
										if(dbItemSortNo<dbRelativeItemSortNo){
											isCheckFail = true;
											sMessage += "<br>授信"+mapRelation.get("CREDITNO")+"的占上层系数不能小于接续授信"+mapRelation.get("RELATIVECREDITNO")+"的占上层系数";
										}
									}
								}
							}
						}
					}
				}
			}
			
			/***
			 * 1，产品是否允许下层占用：
			 * 2，授信期限是否在上层占用剩余期限内：
			 * 3，授信金额是否超过上层占用规定的最大金额：
			 */		
			Iterator it_credit_list=mapOrgCreditList.entrySet().iterator();
			while(it_credit_list.hasNext()){
				Map.Entry entry_credit=(Map.Entry)it_credit_list.next();
				String sCreditNo=entry_credit.getKey().toString();
				boolean isNewCredit = checkIfInNo(arobjectCreditList,sCreditNo);//当前授信是否在新增授信列表中
				boolean isCheckCredit = isNewCredit;
				if(!isCheckCredit){//如果当前授信不在新增授信列表中，则继续判断是否存在上层授信风险要素的校验
					ArrayList list = getChildCredit(sCreditNo,mapOrgCreditList,mapOrgOccupyList);
					for(int k=0;k<list.size();k++){
						HashMap mapChildCredit = (HashMap) list.get(k);
						for(int i=0;i<arobjectCreditList.length;i++){
							if(mapChildCredit.get("id").equals(arobjectCreditList[i].get("No",""))){
								isCheckCredit=true;
								break;
							}
						}
					}
				}
				if(isCheckCredit){//如果是该授信或者其占用关系中包含本次新授信，检查以下规则
					String sProductName = "";
					HashMap mapCredit = (HashMap) mapOrgCreditList.get(sCreditNo);
					
					String sRoleCheckRange = StringUtil.getNotNullString(mapCredit.get("ROLECHECKRANGE"), "");
					if("020".equals(sRoleCheckRange)) continue;//如果不检查角色要素，则不需要检查占用规则
					sProductName = ""+ ((HashMap)SocketServer.ProductTree.get(""+mapCredit.get("CREDITTYPE"))).get("PRODUCTNAME");
					
					String sRuleClassNo = "";//规定同属性占用规则ID
					HashMap mapMaxPeriod = new HashMap();//上层授信占用个数
					HashMap mapMatchRate = new HashMap();//上层授信占用匹配层数
					HashMap mapRolePriority = new HashMap();//涉及的占用规则组
					HashMap mapCheckRange = new HashMap();//占用规则检查范围
					HashMap mapRuleAttribute2 = new HashMap();//占用规则属性2
					HashMap mapCheckPrompt = new HashMap();//检查失败提示
					
					/*******校验授信下层占用******/
					if(!isVaildCredit(mapCredit)) continue;//授信无效，不再处理
					if(isNewCredit){//新授信，检查下层占用中的规则
						String sRolePriority = "";//角色权重
						String sCustomerRoleType = "";//占用角色类型
						String strHaveCustomer="";
						//检查授信占用关系的占用角色
						String sqlOccupyCustomerRole = "SELECT ROLETYPE FROM CL_CREDIT_ROLE WHERE CREDITNO=?";
						PreparedStatement psOccupyCustomerRole = session.connection().prepareStatement(sqlOccupyCustomerRole);
						psOccupyCustomerRole.setString(1, sCreditNo);
						rrso = psOccupyCustomerRole.executeQuery();
						while(rrso.next()){//循环占用的不同角色
							sCustomerRoleType = rrso.getString(1);
							//判断占用关系的占用角色和占用模式是否符合规则
							String sqlRuleClassNo = "SELECT CASE WHEN RULECLASSNO IS NULL OR RULECLASSNO='' THEN RULEID ELSE RULECLASSNO END AS RULEID,"
								+"RULEPRIORITY FROM CL_OCCUPY_RULE WHERE CUSTOMERROLE LIKE ? AND SUBCREDITTYPE LIKE ?"
								+" GROUP BY CASE WHEN RULECLASSNO IS NULL OR RULECLASSNO='' THEN RULEID ELSE RULECLASSNO END"
								+" ,RULEPRIORITY ORDER BY RULEPRIORITY";//占用规则中的规定同属性组
							PreparedStatement psRuleClass = session.connection().prepareStatement(sqlRuleClassNo);
							psRuleClass.setString(1, "%,"+sCustomerRoleType+",%");
							psRuleClass.setString(2, "%,"+mapCredit.get("CREDITTYPE")+",%");
							ResultSet rrsRuleClass = psRuleClass.executeQuery();
							int ii = 1;
							while(rrsRuleClass.next()){
								boolean bRuleClassYes = true;
								String sCurRuleClassNo = rrsRuleClass.getString(1);
								mapRolePriority.put(sCurRuleClassNo, "");
								//同一规则组已匹配到上层授信，则不再检查
								if(sRuleClassNo.equals(sCurRuleClassNo) && mapMaxPeriod.get(sRuleClassNo)!=null){ 
									bRuleClassYes = false;
								}
								if(bRuleClassYes){
									sRuleClassNo = sCurRuleClassNo;
									sRolePriority = rrsRuleClass.getString(2);
									String sqlUpperCount = "SELECT RULEID,CUSTOMERROLE,UPPERCREDITTYPE,RULEATTRIBUTE1,RULEATTRIBUTE2,CHECKPROMPT,RULECLASSNO FROM CL_OCCUPY_RULE WHERE "
										+"SUBCREDITTYPE LIKE ? AND (RULECLASSNO=? OR RULEID=?)";
									boolean bHasRolePriority = sRolePriority!=null && !sRolePriority.equals("");
									if(bHasRolePriority)
										sqlUpperCount += " AND RULEPRIORITY=?";
									else
										sqlUpperCount += " AND (RULEPRIORITY IS NULL OR RULEPRIORITY='')";
									PreparedStatement psUpperCount = session.connection().prepareStatement(sqlUpperCount);
									psUpperCount.setString(1, "%,"+mapCredit.get("CREDITTYPE")+",%");
									psUpperCount.setString(2, sRuleClassNo);
									psUpperCount.setString(3, sRuleClassNo);
									if(bHasRolePriority) psUpperCount.setString(4, sRolePriority);
									ResultSet rrsUpperCount = psUpperCount.executeQuery();
									int m=0;
									while(rrsUpperCount.next()){
										//占用规则中定义的占用角色
										String sCustomerRoleRule = rrsUpperCount.getString(2);
										
										//按规则组记录检查范围、属性及提示
										mapCheckRange.put(sRuleClassNo, rrsUpperCount.getString(4));
										mapRuleAttribute2.put(sRuleClassNo, rrsUpperCount.getString(5));
										mapCheckPrompt.put(sRuleClassNo, rrsUpperCount.getString(6));
										
										String sSubClassNo = rrsUpperCount.getString(7);
										if(sSubClassNo!=null && !sSubClassNo.equals("")) {
										}
										
										int ipos1=0;
										//有设定数量，这里判断上层授信占用个数
										ipos = getUpperCreditCount(sCreditNo,mapOrgCreditList,mapCreditRelationList,","+mapCredit.get("CREDITTYPE")+",",rrsUpperCount.getString(3));
										
										//产品类型用单引号包含
										sCustomerRoleRule = StringUtil.getSQLInStr(sCustomerRoleRule);
										if(sCustomerRoleRule.equals("")) sCustomerRoleRule="''";
										String sCreditTypeRule = StringUtil.getSQLInStr(rrsUpperCount.getString(3));
										if(sCreditTypeRule.equals("")) sCreditTypeRule="''";
										ipos1 = hasUpperCreditCount(session,sCreditNo,sCustomerRoleRule,sCreditTypeRule);
										
										mapMatchRate.put(sRuleClassNo, ipos1);
										if(ipos>0){
											mapMaxPeriod.put(sRuleClassNo, ipos);//用户占用个数大于0，则配置个数>0即可
											break;
										}
									}
									rrsUpperCount.getStatement().close();
									rrsUpperCount.close();
								}
							}
							rrsRuleClass.getStatement().close();
							rrsRuleClass.close();
							
							Iterator itRuleClass = mapRolePriority.entrySet().iterator();
							while(itRuleClass.hasNext()){
								Map.Entry entryRuleClass = (Map.Entry)itRuleClass.next();
								String sMatchRuleId = ""+entryRuleClass.getKey();
								String sCheckRange = StringUtil.getNotNullString(mapCheckRange.get(sMatchRuleId));
								int icount = NumberUtil.toInt(""+mapMatchRate.get(sMatchRuleId)); //匹配层数
								int ipos1 = NumberUtil.toInt(""+mapMaxPeriod.get(sMatchRuleId));  //上层授信占用个数
								if("020".equals(sCheckRange)){//按照占用层数控制，有且只有1层
									if(ipos1!=1){
										isCheckFail=true;
										sMessage += "<br>"+ mapCheckPrompt.get(sMatchRuleId)+"["+sMatchRuleId+"]";
									}
								}else if("030".equals(sCheckRange)){//至少1层
									if(ipos1<1){
										isCheckFail=true;
										sMessage += "<br>"+ mapCheckPrompt.get(sMatchRuleId)+"["+sMatchRuleId+"]";
									}
								}else if("040".equals(sCheckRange)){//有匹配时有且只有1层
									if(icount>0 && ipos1!=1){
										isCheckFail=true;
										sMessage += "<br>"+ mapCheckPrompt.get(sMatchRuleId)+"["+sMatchRuleId+"]";
									}
								}else if("050".equals(sCheckRange)){//有匹配时至少1层
									if(icount>0 && ipos1<1){
										isCheckFail=true;
										sMessage += "<br>"+ mapCheckPrompt.get(sMatchRuleId)+"["+sMatchRuleId+"]";
									}
								}
							}
						}
						rrso.getStatement().close();
						rrso.close();
					
					
						/**检查上层占用授信的规定
						 * 1，循环标志、最大名义金额和最大敞口金额
						 * 2，起始日、到期日和最长期限
						**/
						HashMap mapTerm = (HashMap)mapCreditTerm.get(sCreditNo);
						ArrayList alUpperCreditList = getUpperCredit(sCreditNo,mapOrgCreditList,mapCreditRelationList); //获取符合条件的占用授信清单
						for(int m=0;m<alUpperCreditList.size();m++){
							HashMap mapUpperCredit = (HashMap) alUpperCreditList.get(m);
							
							int iPeriodMonth = NumberUtil.toInt(""+mapUpperCredit.get("SUBMAXPERIODMONTH"));//最大期限月
							int iPeriodDay = NumberUtil.toInt(""+mapUpperCredit.get("SUBMAXPERIODDAY"));//最大期限天
							String sEarlyStartDate = StringUtil.getNotNullString(mapUpperCredit.get("SUBEARLYSTARTDATE"),"");//要求最早起始日
							String sLateStartDate = StringUtil.getNotNullString(mapUpperCredit.get("SUBLATESTARTDATE"),"");//要求最晚起始日
							String sUpperProductName = ""+ ((HashMap)SocketServer.ProductTree.get(""+mapUpperCredit.get("CREDITTYPE"))).get("PRODUCTNAME");
							
							String sStartDate = StringUtil.getNotNullString(mapCredit.get("STARTDATE"),""); 
							String sEndDate = StringUtil.getNotNullString(mapCredit.get("EXPIREDATE"),"");
							int iTermMonth = NumberUtil.toInt(""+mapCredit.get("TERMMONTH"));//期限月
							int iTermDay = NumberUtil.toInt(""+mapCredit.get("TERMDAY"));//期限天

							if(mapTerm!=null){//使用的是调整后的期限信息
								HashMap mapCurTerm = (HashMap)mapTerm.get(""+mapUpperCredit.get("CUSTOMERID"));
								if(mapCurTerm!=null){
									Object obj = mapCurTerm.get("TERMMONTH");
									if(obj!=null && NumberUtil.toInt(""+obj)!=0) iTermMonth = NumberUtil.toInt(""+obj);
									obj = mapCurTerm.get("TERMDAY");
									if(obj!=null && NumberUtil.toInt(""+obj)!=0) iTermDay = NumberUtil.toInt(""+obj);
									obj = mapCurTerm.get("STARTDATE");
									if(obj!=null && !obj.equals("")) sStartDate = ""+obj;
									obj = mapCurTerm.get("EXPIREDATE");
									if(obj!=null && !obj.equals("")) sEndDate = ""+obj;
								}
							}
							
							double dbSubMaxSum = NumberUtil.toDouble(""+mapUpperCredit.get("SUBMAXNOMINALSUM"));//最大占用名义金额
							double dbSubMaxExposureSum = NumberUtil.toDouble(""+mapUpperCredit.get("SUBMAXEXPOSURESUM"));//最大占用敞口金额
							
							if("".equals(sEarlyStartDate)) sEarlyStartDate = StringUtil.getNotNullString(mapUpperCredit.get("STARTDATE"),"");//没有要求最早起始日，则取上层授信起始日
							String sLateEndDate = StringUtil.getNotNullString(mapUpperCredit.get("SUBLATEEXPIREDATE"),"");//要求最后偿还日
							if("".equals(sLateStartDate)) sLateStartDate = StringUtil.getNotNullString(mapUpperCredit.get("EXPIREDATE"),"");//没有要求最晚起始日，则取上层授信到期日
							
							String sCycleFlag = StringUtil.getNotNullString(mapCredit.get("CYCLEFLAG"),"");
							String sUpperCycleFlag = StringUtil.getNotNullString(mapUpperCredit.get("CYCLEFLAG"),"");
							String sUpperCreditNo = "" + mapUpperCredit.get("id");
							if(sUpperCycleFlag.equals("020") && sCycleFlag.equals("010")){
								isCheckFail=true;
								sMessage +="<br>" + sProductName + "["+sCreditNo+"]为循环，不能选择占用非循环的"+ sUpperProductName + "["+sUpperCreditNo+"]";
							}
							
							//折算为上层授信币种
							double dbExchangeRate = SocketServer.getRate(""+mapCredit.get("CREDITCURRENCY"),""+mapUpperCredit.get("CREDITCURRENCY"));
							double dbNominalSum = NumberUtil.toDouble(""+mapCredit.get("EXECNOMINALSUM"))*dbExchangeRate;//额度名义金额
							double dbExposureSum = NumberUtil.toDouble(""+mapCredit.get("EXECEXPOSURESUM"))*dbExchangeRate;//额度敞口金额
							//判断占用金额(占用范围 具备名义金额或者敞口金额，已具备的为准)
							if(dbSubMaxSum!=0 ){
								if(NumberUtil.compare(dbNominalSum, dbSubMaxSum)==1){
									isCheckFail=true;
									sMessage +="<br>"+sProductName+ "["+sCreditNo+"]名义金额"+nf.format(dbNominalSum)+"超过选择占用的"+sUpperProductName+ "["+sUpperCreditNo+"]规定的最大名义金额"+nf.format(dbSubMaxSum);
								}
							}
							if(dbSubMaxExposureSum!=0){
								if(NumberUtil.compare(dbExposureSum, dbSubMaxExposureSum)==1){
									isCheckFail=true;
									sMessage +="<br>"+sProductName+ "["+sCreditNo+"]敞口金额"+nf.format(dbExposureSum)+"超过选择占用的"+sUpperProductName+ "["+sUpperCreditNo+"]规定的最大敞口金额"+nf.format(dbSubMaxExposureSum);
								}
							}
							
							if(!"010".equals(sRoleCheckRange)){//角色检查范围不为010时进行期限的判断
								//判断期限	
								if(!sStartDate.equals("")){
									if(!"".equals(sEarlyStartDate) && sEarlyStartDate.compareTo(sStartDate)>0){
										isCheckFail=true;
										sMessage+="<br>"+sProductName+ "["+sCreditNo+"]的起始日"+sStartDate+"早于选择占用的"+sUpperProductName+ "["+sUpperCreditNo+"]的起始日"+sEarlyStartDate;
									}
									
									if(!"".equals(sLateStartDate) && sLateStartDate.compareTo(sStartDate)<0){
										isCheckFail=true;
										sMessage+="<br>"+sProductName+ "["+sCreditNo+"]的起始日"+sStartDate+"晚于选择占用的"+sUpperProductName+ "["+sUpperCreditNo+"]的到期日"+sLateStartDate;
									}
								}
								
								if(!sEndDate.equals("") && !"".equals(sLateEndDate) && sLateEndDate.compareTo(sEndDate)<0){
									isCheckFail=true;
									sMessage+="<br>"+sProductName+ "["+sCreditNo+"]的到期日"+sEndDate+"晚于选择占用的"+sUpperProductName+ "["+sUpperCreditNo+"]规定的最后偿还日为"+sLateEndDate;
								}
								
								if((iPeriodMonth+iPeriodDay)>0){
									if(!sEndDate.equals("") && !sStartDate.equals("")){//有到期日和起始日
										if(sEndDate.compareTo(DateUtil.getRelativeDate(sStartDate, 0, iPeriodMonth, iPeriodDay, "yyyy/MM/dd"))>0){
											isCheckFail=true;
											sMessage+=" <br>"+sProductName+ "["+sCreditNo+"]的期限"+sStartDate+"至"+sEndDate+"超过选择占用的"+sUpperProductName+ "["+sUpperCreditNo+"]规定的最长期限"+iPeriodMonth+"月"+iPeriodDay+"日 ";
										}
									}else{//缺少到期日或起始日，判断期限
										if(iTermMonth*31+iTermDay>iPeriodMonth*31+iPeriodDay){
											isCheckFail=true;
											sMessage+="<br>"+sProductName+ "["+sCreditNo+"]的期限"+iTermMonth+"月"+iTermDay+"日超过选择占用的"+sUpperProductName+ "["+sUpperCreditNo+"]规定的最长期限"+iPeriodMonth+"月"+iPeriodDay+"日 ";
										} 
									}
								}
							}
						}
					}
					
					/**
					 * 检查单一客户、机构、产品、币种是否在授信的控制清单内
					**/
					//取得产品是否变更的标志ProductChangeFlag,产品是否变更的提示
					String sProductChangeFlag = StringUtil.getNotNullString(mapCredit.get("PRODUCTCHANGEFLAG"),"");
					boolean bIsChangeOrgFlag = false;
					if(sModifyOrgs.indexOf(","+sCreditNo+",")>-1) bIsChangeOrgFlag = true;//当前授信是否允许变更机构
					
					double dbMaxProductCoefficient = 0;//产品权重
					int iProductstate=0,iCurrencystate=0;
					HashMap mapOrgTypeList = (HashMap)mapOrgControlList.get(sCreditNo);//当前角色控制列表
					HashMap mapChildCreditList = (HashMap)mapOrgOccupyList.get(sCreditNo);//当前授信占用关系列表
					if(mapOrgTypeList!=null && mapChildCreditList!=null && !sCheckType.equals("040")){
						//第一，判断当前授信直接控制的客户、产品、机构、币种类型的金额是否超过总控制金额
						String strOrgIDSql = ",";
						Iterator itOrgType = mapOrgTypeList.entrySet().iterator();
						while(itOrgType.hasNext()){//判断子项设定的占用总金额是否超过主项设定的授权总金额
							HashMap mapControl = (HashMap)((Map.Entry)itOrgType.next()).getValue();
							String sOCorType = StringUtil.getNotNullString(mapControl.get("OBJECTTYPE"),"");//清单类型
							String sOCor = StringUtil.getNotNullString(mapControl.get("OBJECTNO"),"");//清单编码
							String sOCorName = StringUtil.getNotNullString(mapControl.get("OBJECTNAME"),"");//清单名称
							double dbExposureSum = 0;
							if(mapControl.get("EXPOSURESUM")==null || "".equals(mapControl.get("EXPOSURESUM"))){
								dbExposureSum= NumberUtil.toDouble(""+mapCredit.get("EXECEXPOSURESUM")); //敞口全部占用
							}else{
								dbExposureSum = NumberUtil.toDouble(""+mapControl.get("EXPOSURESUM"));
							}
							
							String sType = "";//产品/客户/机构/币种 
							String sField = "",sOperator = "";
							if("010".equals(sOCorType)){
								sType="产品";sField="CREDITTYPE";
								if("010".equals(sProductChangeFlag)) dbMaxProductCoefficient = Math.max(dbMaxProductCoefficient,SocketServer.getProductCoefficient(sOCor));
							}else if("020".equals(sOCorType)){
								sType="客户";sField="CUSTOMERID";
							}else if("030".equals(sOCorType)){
								sType="机构";sField="OPERATEORGID";sOperator="1";
								strOrgIDSql +=sOCor+",";
								PreparedStatement psOrgBelong = session.connection().prepareStatement("SELECT BELONGORGID FROM ORG_BELONG WHERE ORGID=?");
								psOrgBelong.setString(1, sOCor);
								ResultSet rsOrgBelong = psOrgBelong.executeQuery();
								String sBelongOrgIDs = "";
								while(rsOrgBelong.next()){
									if(!sBelongOrgIDs.equals("")) sBelongOrgIDs += ",";
									sBelongOrgIDs += rsOrgBelong.getString(1);
								}
								rsOrgBelong.close();
								psOrgBelong.close();
								strOrgIDSql+=sBelongOrgIDs+",";
							}else if("040".equals(sOCorType)){
								sType="币种";sField="CREDITCURRENCY";
							}
							if(NumberUtil.compare(getChildAllSum(mapOrgCreditList,mapChildCreditList,sField,sOCor,sOperator,arobjectCreditList,bIsChangeOrgFlag),dbExposureSum)==1){
								isCheckFail=true;
								sMessage +="<br>"+sType+"为"+sOCorName+"的单笔授信的占用金额之和超过了"+sProductName+ "["+sCreditNo+"]所设定的控制金额";
							}
						}
						//第二，判断占用授信的客户、产品、机构、币种类型的金额是否超过总控制金额
						double dbControlSum = 0,dbOthOccupyOCSum = 0;
						String sCheckObjectType = "";
						
						Iterator itChildOrg = mapChildCreditList.entrySet().iterator();
						
						while(itChildOrg.hasNext()){
							HashMap mapChildCredit = (HashMap) ((Map.Entry) itChildOrg.next()).getValue();
							HashMap mapChildCreditDetail = (HashMap) mapOrgCreditList.get(mapChildCredit.get("CREDITNO"));//子项信息
							String sChildProductName = ""+ ((HashMap)SocketServer.ProductTree.get(""+mapChildCreditDetail.get("CREDITTYPE"))).get("PRODUCTNAME");//产品名称
							String sChildCreditNo = ""+mapChildCreditDetail.get("id");
							if(isVaildCredit(mapChildCreditDetail) && checkIfInNo(arobjectCreditList,sChildCreditNo)){//如果授信有效，并且在新增列表中则检查
								if("010".equals(sProductChangeFlag)){
									/**
									 * 第一种控制产品
									 */
									if(SocketServer.getProductCoefficient(""+mapChildCreditDetail.get("CREDITTYPE"))>dbMaxProductCoefficient && dbMaxProductCoefficient!=0){
										isCheckFail = true;
										sMessage +="<br>"+sChildProductName+ "["+sChildCreditNo+"]不属于"+sProductName+ "["+sCreditNo+"]控制中设定的产品";
									}
								}else{//如果不允许变更，即要求使用设定的占用产品，则需要继续判断
									/**
									 * 第二种控制产品
									 */
									if(!hasControl(mapOrgTypeList,"010",""+mapChildCreditDetail.get("CREDITTYPE"))){
										isCheckFail=true;
										sMessage += "<br>"+sChildProductName+"["+sChildCreditNo+"]不属于"+sProductName+"["+sCreditNo+"]控制中设定的产品，且不允许变更指定产品";
									}
								}
								
								/**
								 * 第二种控制客户
								 */
								if(!hasControl(mapOrgTypeList,"020",""+mapChildCreditDetail.get("CUSTOMERID"))){//子项客户不在该父项中
									//继续判断同客户其它子项占用的金额与本期比较
									//统计同客户其它子项占用的额度
									dbControlSum = getControlAllSum(mapOrgTypeList, "020");//控制清单中同类型的客户金额
									dbOthOccupyOCSum = getElseChildAllSum(mapOrgCreditList,mapChildCreditList,"CUSTOMERID",getControlAllNo(mapOrgTypeList, "020"));//子项同类型(客户/币种)的占用总额
									if(NumberUtil.compare(dbControlSum+dbOthOccupyOCSum,NumberUtil.toDouble(""+mapCredit.get("EXECEXPOSURESUM")))==1){//父子同类型(客户/机构/币种)的占用总额超过父项的总额
										isCheckFail=true;
										sMessage += "<br>"+sChildProductName+"["+sChildCreditNo+"]不属于"+sProductName+"["+sCreditNo+"]控制中设定的客户";
									}
								}
								
								/**
								 * 第三种控制机构
								 */
								if(strOrgIDSql.indexOf(","+mapChildCreditDetail.get("OPERATEORGID")+",")>-1){
									//统计同机构其它子项占用的额度
									dbControlSum = getControlAllSum(mapOrgTypeList, "030");//控制清单中同类型的机构金额
									dbOthOccupyOCSum = getElseChildAllSum(mapOrgCreditList,mapChildCreditList,"OPERATEORGID",strOrgIDSql);//其它机构子项的占用总额
									if(NumberUtil.compare(dbControlSum+dbOthOccupyOCSum,NumberUtil.toDouble(""+mapCredit.get("EXECEXPOSURESUM")))==1){//父子同类型(客户/机构/币种)的占用总额超过父项的总额
										isCheckFail=true;
										sMessage += "<br>"+sChildProductName+"["+sChildCreditNo+"]不属于"+sProductName+"["+sCreditNo+"]控制中设定的机构";
									}
								}
								
								/**
								 * 第四种控制币种
								 */
								if(!hasControl(mapOrgTypeList,"040",""+mapChildCreditDetail.get("CREDITCURRENCY"))){//如果不控制确定币种，则要判断子项连带的所有统一货币
									dbControlSum = getControlAllSum(mapOrgTypeList, "040");//控制清单中同类型的金额
									dbOthOccupyOCSum = getElseChildAllSum(mapOrgCreditList,mapChildCreditList,"CREDITCURRENCY",getControlAllNo(mapOrgTypeList, "040"));//包含本次新增授信自身的其它占用货币币种的总额
									if(NumberUtil.compare(dbControlSum+dbOthOccupyOCSum,NumberUtil.toDouble(""+mapCredit.get("EXECEXPOSURESUM")))==1){//父子同类型(客户/机构/币种)的占用总额超过父项的总额
										isCheckFail=true;
										sMessage += "<br>"+sChildProductName+"["+sChildCreditNo+"]不属于"+sProductName+"["+sCreditNo+"]控制中设定的币种";
									}
								}
							}
						}
					}
				}
			}
			
			if(isCheckFail){
				resultobject.put("ResultCode", "020");
				resultobject.put("ResultDescribe", sMessage);
			}else{
				for(int i=0;i<arobjectCreditList.length;i++){
					HashMap mapCredit = (HashMap) mapOrgCreditList.get(arobjectCreditList[i].get("No",""));
					if(mapCredit!=null) mapCredit.put("ORCHECKFLAG","020");
				}
				
				resultobject.put("ResultCode", "010");
				resultobject.put("ResultDescribe", "<br>占用关系检查通过" + sMessage);
			}
		}catch(Exception e){
			e.printStackTrace();
			resultobject.put("ResultCode", "020");
			resultobject.put("ResultDescribe", "<br>处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}
		
		return resultobject;
	}


	//额度检查方法
	// 获得控制额度敞口总和
	public static double getControlAllSum(HashMap hmReference, String sObjectType) throws Exception{
		double dSum=0.0;
		HashMap hmCheck;
		for(Map.Entry entry:(Set<Map.Entry>)hmReference.entrySet()){
			hmCheck=(HashMap)entry.getValue();
			if(sObjectType.equals(hmCheck.get("OBJECTTYPE"))) dSum+=NumberUtil.toDouble(""+hmCheck.get("EXPOSURESUM"));
		}
		return dSum;
	}
	
	// 获得控制额度编号
	public static String getControlAllNo(HashMap hmReference, String sObjectType) throws Exception{
		String sNo="";
		HashMap hmCheck;
		for(Map.Entry entry:(Set<Map.Entry>)hmReference.entrySet()){
			hmCheck=(HashMap)entry.getValue();
			if(sObjectType.equals(hmCheck.get("OBJECTTYPE"))) sNo+=hmCheck.get("OBJECTNO")+",";
		}
		if(sNo.equals("")) return ",,";
		return ","+sNo;
	}
	
	// 获得下级额度被占用金额
	public static double getChildAllSum(HashMap hmCredit, HashMap hmRelation,String sType,String sNo, String sInvertRelation, ResultObject[] aResult,boolean isCheckConitioning) throws Exception{
		double dSum=0.0;
		HashMap hmCheck,hmCredit1,hmCredit2;
		boolean isOnly=true;
		String sRoleType;
		for(Map.Entry entry:(Set<Map.Entry>)hmRelation.entrySet()){
			hmCheck=(HashMap)entry.getValue();
			sRoleType=""+hmCheck.get("ROLETYPE");
			hmCredit1=(HashMap)hmCredit.get(hmCheck.get("CREDITNO"));//当前额度
			hmCredit2=(HashMap)hmCredit.get(hmCheck.get("RELATIVECREDITNO"));//被关联额度
			if(!isVaildCredit(hmCredit1)) continue;
			if(sRoleType.equals("020") && hmCredit1.get("CUSTOMERID").equals(hmCredit2.get("CUSTOMERID"))) continue;
			if(checkIfInNo(aResult,""+hmCheck.get("CREDITNO"))){
				isOnly=false;
			}
			if("1".equals(sInvertRelation)){//sNo为逗号分隔的编号列表
				if(sNo.indexOf(","+hmCredit1.get(sType)+",")>-1) dSum=NumberUtil.add(dSum, NumberUtil.toDouble(""+hmCheck.get("OCCUPYEXPOSURESUM")));
			}else{
				if(sNo.equals(hmCredit1.get(sType))) dSum=NumberUtil.add(dSum, NumberUtil.toDouble(""+hmCheck.get("OCCUPYEXPOSURESUM")));
			}
		}
		if(isCheckConitioning && isOnly){
			return 0.0;
		}else{
			return dSum;
		}
	}
	
	public static double getElseChildAllSum(HashMap hmCredit, HashMap hmRelation,String sType,String sNo) throws Exception{
		double dSum=0.0;
		HashMap hmCheck,hmCredit1,hmCredit2;
		String sRoleType;
		for(Map.Entry entry:(Set<Map.Entry>)hmRelation.entrySet()){
			hmCheck=(HashMap)entry.getValue();
			sRoleType=""+hmCheck.get("ROLETYPE");
			hmCredit1=(HashMap)hmCredit.get(hmCheck.get("CREDITNO"));
			hmCredit2=(HashMap)hmCredit.get(hmCheck.get("RELATIVECREDITNO"));
			if(!isVaildCredit(hmCredit1)) continue;
			if(sRoleType.equals("020") && hmCredit1.get("CUSTOMERID").equals(hmCredit2.get("CUSTOMERID"))) continue;
			if(sNo.indexOf(","+hmCredit1.get(sType)+",")==-1) dSum=NumberUtil.add(dSum, NumberUtil.toDouble(""+hmCheck.get("OCCUPYEXPOSURESUM")));
		}
		return dSum;
	}
	
	public static boolean checkIfInNo(ResultObject[] aResult,String sNo) throws Exception{
		if(aResult!=null){
			for(int i=0;i<aResult.length;i++){
			    if(sNo.equals(aResult[i].get("No","")))return true;
			}
		}
		return false;
	}
	public static boolean hasControl(HashMap hmReference, String sObjectType,String sObjectNo) throws Exception{
		boolean isFlag=false;
		HashMap hmCheck;
		for(Map.Entry entry:(Set<Map.Entry>)hmReference.entrySet()){
			hmCheck=(HashMap)entry.getValue();
			if(sObjectType.equals(hmCheck.get("OBJECTTYPE"))){
				isFlag=true;
				if(sObjectNo.equals(hmCheck.get("OBJECTNO"))) return true;
			}
		}
		if(!isFlag) return true;
		return false;
	}
	/**
	 * 授信处理主程序
	 */
	public static ResultObject tradeCreditCheck(ResultObject inputParameter) throws Exception{
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject outputParameter=new ResultObject("");
		try{
			session.connection().setAutoCommit(true);
			outputParameter=(ResultObject)checkCredit(session, inputParameter, outputParameter).get("ResultObject");
		}catch(Exception e){
			e.printStackTrace();
			outputParameter.put("ResultCode","020");
			outputParameter.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", ""));
			return outputParameter;
		}finally{
			session.flush();
			session.connection().commit();
			session.close();
		}
		return outputParameter;
	}
	
	/**
	 * 额度占用检查
	 */
	public static ResultObject tradeCreditCheck1(ResultObject inputParameter) throws Exception{
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject outputParameter=new ResultObject("");
		try{
			session.connection().setAutoCommit(true);
			outputParameter=(ResultObject)checkCredit1(session, inputParameter, outputParameter).get("ResultObject");
		}catch(Exception e){
			e.printStackTrace();
			outputParameter.put("ResultCode","020");
			outputParameter.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", ""));
			return outputParameter;
		}finally{
			session.flush();
			session.connection().commit();
			session.close();
		}
		return outputParameter;
	}
	
	/**
	 * 额度处理主程序
	 */	
	public static HashMap checkCredit(Session session, ResultObject inputParameter, ResultObject outputParameter) throws Exception{
		return checkCredit(session,inputParameter,outputParameter,null);
	}
	
	public static boolean checkIfOnlyBusiness(ResultObject inputParameter) throws Exception{
		ResultObject[] aRequest=inputParameter.getArray("CreditInfo.CreditNo",null);
		if(aRequest!=null){
			for(int i=0;i<aRequest.length;i++){
				if(!aRequest[i].get("No","").startsWith("CD")){
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	public static HashMap getBusinessTree(Session session,String sCreditNos,HashMap hmReference) throws Exception{
		HashMap hmCredit=(HashMap)hmReference.get("Credit");
		HashMap hmCreditRelation=(HashMap)hmReference.get("CreditRelate");
		String sSql="";
		String sNewCreditNos="";
		sSql="SELECT CREDITNO, RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE RELATIONTYPE IN ('010','020') AND "+getInSQL("CREDITNO", sCreditNos);
		sNewCreditNos="";
		ResultSet rs = session.connection().createStatement().executeQuery(sSql);
		while(rs.next()){
			sNewCreditNos+=",'"+StringUtil.replace(rs.getString("RELATIVECREDITNO"), "'", "''")+"'";
			hmCredit.put(rs.getString("CREDITNO"),"");
			hmCreditRelation.put(rs.getString(1)+"_"+rs.getString(2),"");
		}
		rs.getStatement().close();
		rs.close();
		if(sNewCreditNos.equals("")) return hmReference;
		return getBusinessTree(session,sNewCreditNos.substring(1),hmReference);
		
	}
	
	public static HashMap checkCredit1(Session session, ResultObject inputParameter, ResultObject outputParameter) throws Exception{
		HashMap hmReturn=new HashMap();
		NumberFormat nf=NumberFormat.getInstance();
		hmReturn.put("ResultObject", outputParameter);
		Map mapCreditNo;
		String sCreditType;
		ResultObject[] aRequest=inputParameter.getArray("CreditInfo.CreditNo",null);
		if(aRequest!=null) {
			for(int i=0;i<aRequest.length;i++){
				mapCreditNo=(Map)session.get(TableName,aRequest[i].get("No", ""));
				if(mapCreditNo==null){
					outputParameter.put("ResultCode", "020");
					outputParameter.put("ResultDescribe", "授信额度不存在["+aRequest[i].get("No", "")+"]");
					return hmReturn;
				}
				String sGroupNo=(String)mapCreditNo.get("OCCUPYGROUPNO");
				if(inputParameter.get("CreditInfo.CheckLevel", "").equals("000")){//重算
					mapCreditNo.put("RECALCULATEFLAG","010");
					session.save(TableName,mapCreditNo);
					session.flush();
					session.clear();
					if(mapCreditNo.get("CREDITNO1")!=null&&!"".equals(mapCreditNo.get("CREDITNO1"))){
						updateCreditNo1(session, aRequest[i].get("No", ""), ""+mapCreditNo.get("CREDITNO1"));
					}
					if(sGroupNo!=null&&!sGroupNo.equals("")){
						SocketServer.mapGroup.put(sGroupNo,"1");
					}
					outputParameter.put("ResultCode", "010");
					outputParameter.put("ResultDescribe", "<br>更新成功");
				}else{
					if("1".equals(SocketServer.mapGroup.get(sGroupNo))){
						return checkCredit(session, inputParameter, outputParameter);
					}else{
						String sSql="SELECT CREDITNO,USABLEEXPOSURESUM,CUSTOMERNAME,CREDITTYPE FROM CL_CREDIT_INFO " +
						"WHERE CREDITNO IN (SELECT RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE CREDITNO='"+StringUtil.replace(aRequest[i].get("No", ""), "'", "''")+"') AND EFFECTFLAG='020' ORDER BY INPUTDATE DESC";
						HashMap hmCredit=DBUtil.setMapBySQL(session.connection(), sSql);
						if(hmCredit==null){
							outputParameter.put("ResultCode", "020");
							outputParameter.put("ResultDescribe", "没有有效的额度["+aRequest[i].get("No", "")+"]");
							return hmReturn;
						}
						sCreditType=""+((HashMap)SocketServer.ProductTree.get(hmCredit.get("CREDITTYPE"))).get("PRODUCTNAME");
						setCreditEXECEXPOSURESUM(mapCreditNo, hmCredit);
						if(NumberUtil.compare(Double.parseDouble(""+hmCredit.get("USABLEEXPOSURESUM")), 
								Double.parseDouble(""+mapCreditNo.get("EXECEXPOSURESUM")))==-1){
							outputParameter.put("ResultCode", "020");
							outputParameter.put("ResultDescribe", "<br>金额检查不通过,将占用"+hmCredit.get("CUSTOMERNAME")+
									sCreditType+"["+hmCredit.get("CREDITNO")+"]"+nf.format(mapCreditNo.get("EXECEXPOSURESUM"))+
									",可用额度将变为"+nf.format(NumberUtil.subtract(Double.parseDouble(""+hmCredit.get("USABLEEXPOSURESUM")), 
											Double.parseDouble(""+mapCreditNo.get("EXECEXPOSURESUM")))));
							return hmReturn;
						}else{
							outputParameter.put("ResultCode", "010");
							outputParameter.put("ResultDescribe", "<br>金额检查通过,将占用"+hmCredit.get("CUSTOMERNAME")+
									sCreditType+"["+hmCredit.get("CREDITNO")+"]"+nf.format(mapCreditNo.get("EXECEXPOSURESUM"))+
									",可用额度将变为"+nf.format(NumberUtil.subtract(Double.parseDouble(""+hmCredit.get("USABLEEXPOSURESUM")), 
											Double.parseDouble(""+mapCreditNo.get("EXECEXPOSURESUM")))));
						}
					}
				}
			}
		}else{
			outputParameter.put("ResultCode", "020");
			outputParameter.put("ResultDescribe", "<br>授信唯一标识号不能为空");
			return hmReturn;
		}
		return hmReturn;
	}
    

	
	/**
	 * @param session 数据库连接
	 * @param socketMessage 请求报文
	 * @param responseMessage 返回报文
	 * @param creditInfo 额度数据
	 * @return 结果集，含返回报文及额度树、关系树
	 * @throws Exception
	 */
	public static HashMap checkCredit(Session session,ResultObject socketMessage,ResultObject responseMessage,ResultObject[] creditInfo) throws Exception{
		int i;
		HashMap result=new HashMap();
		result.put("ResultObject", responseMessage);
		
		//产生一个递增量
		int currentStep=0;
		
		//获得授信检查请求报文中的额度编号字段值
		ResultObject[] conditionArray=socketMessage.getArray("CreditInfo.CreditNo",null);		//要检查的额度信息
		
		//获得授信检查级别
		String sCheckLevel="";
		sCheckLevel=socketMessage.get("CreditInfo.CheckLevel", "");
		
		String sCreditNo="";			//授信流水号
		String sMessage="";
		String sAmountMsg="";
		String sNowTime=DateUtil.getNowTime("yyyy/MM/dd");	//现在时间
		
		boolean bError=false;
		
		HashMap creditRelationTree;				//项目树
		HashMap createTree=new HashMap();				//创建树
		
		HashMap tempTree=new HashMap();
		if(conditionArray!=null){
			for(i=0;i<conditionArray.length;i++){
				//额度编号拼入SQL前转义单引号
				sCreditNo+=",'"+StringUtil.replace(conditionArray[i].get("No",""),"'","''")+"'";
				tempTree.put(conditionArray[i].get("No",""), "");
			}
		}
		
		createTree.put("Credit", tempTree);
		createTree.put("CreditRelate", new HashMap());
		if(!sCreditNo.equals(""))sCreditNo=sCreditNo.substring(1);
		
		//如果授信编号为空，不再进行检查
		if(sCreditNo.equals("")){
			responseMessage.put("ResultCode","020");
			sMessage="<br>授信唯一标识号不能为空";
		}else if(!sCheckLevel.equals("")){
			
			//获得自己需要的额度编号转in子句
			String creditNumberInStr = getInSQL("CREDITNO",sCreditNo);
			
			String forwardedCreditNoStr = "";			//后端额度（根据批复找到后端额度）
			String forwardedCreditNumberInStr="";		//后端额度的In子句
			String backID="";
			
			//获得后端额度的
			if(sCheckLevel.equals("010") || sCheckLevel.equals("020") || sCheckLevel.equals("030") || sCheckLevel.equals("040")){
				
				String sSql="SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE ("+creditNumberInStr+") AND "+
							"RELATIONTYPE IN ('030','050','060')";
				
				ResultSet rs=session.connection().createStatement().executeQuery(sSql);
				while(rs.next()){
					forwardedCreditNoStr+=",'"+rs.getString(2)+"'";//所有后端额度
					// 上级额度(将占用的额度)
					backID+=","+rs.getString(1);
				}
				rs.getStatement().close();
				rs.close();
				
				if(!forwardedCreditNoStr.equals("")){
					//去掉第一个字符串的“，”号
					forwardedCreditNoStr=forwardedCreditNoStr.substring(1); 
				}
				backID+=",";
			
			}
			
			//组名，也即组号等
			String groupNo="G"+StringUtil.randomNumeric(10)+DateUtil.getNowTime("mmssSSS");
			
			HashMap pojoRelation = null;	//一个额度的关系树,[key1->[key2->value2]]  key1 是本身 key2 是父亲或者儿子
			
			if(sCheckLevel.equals("111")){
				//获得业务申请的授信组号
				groupNo=CommonUtil.getSQLValue(
						"SELECT occupygroupno FROM CL_CREDIT_INFO WHERE CREDITNO IN ("+sCreditNo+")",session.connection());
				
				createTree=getCreditRelateNo2(session, createTree, "'"+groupNo+"'");
				creditRelationTree=(HashMap)createTree.get("Credit");
				
				pojoRelation=(HashMap)createTree.get("CreditRelate");
			}else{
				//获得所有额度本级额度
				createTree=getCreditRelateNo(session,sCreditNo,sCreditNo,forwardedCreditNoStr, createTree, groupNo);
				creditRelationTree=(HashMap)createTree.get("Credit");
				
				pojoRelation=(HashMap)createTree.get("CreditRelate");
			}
			
			LinkedHashMap allCreditTree = null;
			HashMap<String ,HashMap> conditons = new HashMap<String ,HashMap>();
			
			//额度
			if(sCheckLevel.equals("111")){
				allCreditTree=getCreditTree2(session,groupNo);
				
			}else if(creditRelationTree.size()>10){
				ResultSet rs = null;
				//额度大于10条时，先从数据库查出以下类型的授信，保存在内存中作为替换授信
				
				rs=session.connection().createStatement().executeQuery(""+"select * from CL_CREDIT_INFO WHERE CREDITNO IN (SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"+groupNo+"') and credittype in ('008700','013821','008900','013817')");
				while(rs.next()){	
					HashMap data = new HashMap();
					data.put("EFFECTFLAG","020");
					data.put("EXECNOMINALSUM",0d);
					data.put("EXECEXPOSURESUM",0d);
					data.put("NOMINALBALANCE",0d);
					data.put("EXPOSUREBALANCE",0d);
					data.put("CREDITCURRENCY", rs.getString("CREDITCURRENCY"));
					data.put("CREDITNO",rs.getString("CREDITNO"));
					
					conditons.put(rs.getString("CREDITNO"), data);
				}
				
				if(conditons.size()>0)allCreditTree=getCreditTree4(session, "SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"+groupNo+"'", creditRelationTree ,pojoRelation,conditons);
				else allCreditTree=getCreditTree(session, "SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"+groupNo+"'");
				
			}else{
				allCreditTree=getCreditTree(session, "SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"+groupNo+"'");
			}
			
			if(creditInfo!=null){
				for(i=0;i<creditInfo.length;i++){
					HashMap bcreditItem=(HashMap)allCreditTree.get(creditInfo[i].get("CREDITNO",""));
					if(bcreditItem!=null){
						//更新MAP的内容
						CommonUtil.updateMap(bcreditItem, creditInfo[i].convertToMap());
					}
				}
			}
			
			
			//深复制额度
			LinkedHashMap oldstCredit=new LinkedHashMap();
			if(sCheckLevel.equals("000")){
				for (Iterator iterator = allCreditTree.entrySet().iterator(); iterator.hasNext();) {
			         Map.Entry element = (Map.Entry) iterator.next();
			         
			         oldstCredit.put(element.getKey().toString(),(HashMap)((HashMap) element.getValue()).clone());
			    }
			}		

			//上级关系项目树，下级关系项目树
			LinkedHashMap[] creditRelationTrees=null;

			if(sCheckLevel.equals("111")){
				//创建树建完以后，所有项目的关系树关系
				creditRelationTrees=getRelationTree2(session,groupNo);
			}else{
				if(conditons.size()>0){
					creditRelationTrees=getRelationTree4(session, "SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"+groupNo+"'", creditRelationTree, pojoRelation, conditons);
					
					for(Iterator it=conditons.values().iterator();it.hasNext();){
						HashMap resultitem=(HashMap)it.next();
						String credit=""+resultitem.get("CREDITNO");
						String creditnew=credit+"_";
						
						HashMap thisCreditMap=creditRelationTrees[0];
						HashMap otherCreditMap=creditRelationTrees[1];
						
						//如果是对其他项进行占用
						HashMap map1_1 = new HashMap();
						map1_1.put("CREDITNO", creditnew);
						map1_1.put("RELATIVECREDITNO", credit);
						map1_1.put("RELATIONTYPE", "010");
						
						HashMap map_1=new HashMap();
						
						map_1.put(credit,map1_1);
						
						thisCreditMap.put(creditnew,map_1);
						
						//如果被其他项占用
						HashMap thatCreditMap=(HashMap)otherCreditMap.get(credit);
						if(thatCreditMap==null)thatCreditMap=new HashMap();
						
						thatCreditMap.put(creditnew,map1_1);
						otherCreditMap.put(credit,thatCreditMap);
						
					    //将原项目放置在新项目里
						resultitem.put("CREDITNO",creditnew);
						resultitem.put("id", creditnew);
						
						creditRelationTree.put(creditnew,"");
						allCreditTree.put(creditnew, resultitem);
					}
				}else{
					creditRelationTrees=getRelationTree(session, "SELECT CREDITNO FROM CREDITTREE WHERE GROUPNO='"+groupNo+"'");
				}
			}
			//上级关系项目树，下级额度树
			LinkedHashMap CreditRelationTree1=creditRelationTrees[0];
			LinkedHashMap OtherRelationTree1=creditRelationTrees[1];

			//控制树，角色树
			LinkedHashMap controlTree=null,roleTree=null;
			if(sCheckLevel.equals("010") || sCheckLevel.equals("030") || sCheckLevel.equals("040")){
				if(sCheckLevel.equals("111")){
					controlTree=getControlTree(session, "SELECT CREDITNO FROM CL_CREDIT_INFO WHERE occupygroupno="+groupNo+"");
				}else{
					if(conditons.size()>0){
						controlTree=getControlTree4(session, "SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"+groupNo+"'", creditRelationTree ,pojoRelation ,conditons);
					}else{
						controlTree=getControlTree(session, "SELECT CREDITNO FROM CREDITTREE WHERE GROUPNO='"+groupNo+"'");
					}
				}
				
				if(sCheckLevel.equals("111")){
					roleTree=getRoleTree(session, "SELECT CREDITNO FROM CL_CREDIT_INFO WHERE occupygroupno="+groupNo+"");
				}else{
					if(conditons.size()>0){
						roleTree=getRoleTree4(session, "SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"+groupNo+"'", creditRelationTree ,pojoRelation ,conditons);
					}else{
						roleTree=getRoleTree(session, "SELECT CREDITNO FROM CREDITTREE WHERE GROUPNO='"+groupNo+"'");
					}
				}
			}

			//将树放入result中
			result.put("CreditTree", allCreditTree);

			result.put("UpRelationTree", CreditRelationTree1);
			result.put("DownRelationTree", OtherRelationTree1);
			
			//删除授信树中本组的记录
			if(!sCheckLevel.equals("111")){
				String sSql="delete CreditTree WHERE GROUPNO='"+groupNo+"'";
				
				DBUtil.execSQL(session.connection(), sSql);
				session.connection().commit();
			}
			
			for (Iterator iterator = allCreditTree.entrySet().iterator(); iterator.hasNext();) {
		         Map.Entry element = (Map.Entry) iterator.next();
		         String sKey=element.getKey().toString();
		         HashMap m = (HashMap) element.getValue();
		         if(m==null){
						bError=true;
						responseMessage.put("ResultCode","020");
						sMessage="<br>授信额度:"+sKey+"不存在";
						break;
		         }else{
		        	 m.put("USABLENOMINALSUM_", m.get("USABLENOMINALSUM"));
		        	 m.put("USABLEEXPOSURESUM_", m.get("USABLEEXPOSURESUM"));
		        	 
		        	 //修改本次申请额度的生效状态，并暂存原日期
					if((sCheckLevel.equals("010") || sCheckLevel.equals("020") || sCheckLevel.equals("030") || sCheckLevel.equals("040")) && sCreditNo.indexOf("'"+sKey+"'")>=0){
						//设置替换关系
						setReplaceRelation(session,m);
						setParentReplaceRelation(session,m);

						m.put("EFFECTFLAG", "020");
						m.put("STARTDATE_", m.get("STARTDATE") + "");
						m.put("EXPIREDATE_", m.get("EXPIREDATE") + "");
						m.put("EFFECTBEGINDATE_", m.get("EFFECTBEGINDATE") + "");
						m.put("EFFECTENDDATE_", m.get("EFFECTENDDATE") + "");
						m.put("STARTDATE", sNowTime);
						m.put("EXPIREDATE", sNowTime);
						m.put("EFFECTBEGINDATE", sNowTime);
						m.put("EFFECTENDDATE", sNowTime);
					}
					
					//上级额度生效状态
					if((sCheckLevel.equals("010") || sCheckLevel.equals("020") || sCheckLevel.equals("030") || sCheckLevel.equals("040")) && forwardedCreditNoStr.indexOf("'"+sKey+"'")>=0){
						m.put("EFFECTFLAG", "010");
					}
					
		         }
		    }
			
			if(!bError){
				//计算额度余额
				if(!sCheckLevel.equals("030") && !sCheckLevel.equals("040")){
					initCreditRelationTree(CreditRelationTree1, OtherRelationTree1);
					HashMap oldCreditRelationTree=(HashMap)creditRelationTree.clone();
					boolean bCalc=calcCreditBalance(session, socketMessage, responseMessage, allCreditTree, CreditRelationTree1, OtherRelationTree1, creditRelationTree, SocketServer.ProductTree);
					if(!bCalc){
						responseMessage.put("ResultCode","020");
						responseMessage.put("ResultDescribe","<br>发现循环占用，请检查占用关系是否正确");
						return result;
					}
					
					//发生额度借用时重新计算
					if(borrowCredit(getBorrowCredit(allCreditTree, CreditRelationTree1), allCreditTree, CreditRelationTree1, OtherRelationTree1)!=0){
						bCalc=calcCreditBalance(session, socketMessage, responseMessage, allCreditTree, CreditRelationTree1, OtherRelationTree1, oldCreditRelationTree, SocketServer.ProductTree);
						if(!bCalc){
							responseMessage.put("ResultCode","020");
							responseMessage.put("ResultDescribe","<br>发现循环占用，请检查占用关系是否正确");
							return result;
						}
					}
				}
				
				if(sCheckLevel.equals("000") || sCheckLevel.equals("111") || sCheckLevel.equals("222")){
					String sGroupNo=getCreditGroupNo(allCreditTree);

					try{
						HashMap map;
						Iterator it=allCreditTree.entrySet().iterator();
						int num=0;
						while(it.hasNext()){
							Map.Entry element = (Map.Entry) it.next();
					         map=(HashMap)element.getValue();
					         String cno2=element.getKey().toString();
					         
					        map.put("OCCUPYGROUPNO",sGroupNo);//占用组编号
					        map.put("RECALCULATEFLAG","020");//是否重算
					      	map.put("UPDATEDATE",sNowTime);//更新时间
					      	
					      	num++;
					      	
					      	//000级别只更新金额有变化的额度
					      	if(sCheckLevel.equals("000")){
					      		if(isDiffrent(map, (HashMap)oldstCredit.get(cno2), "EXECNOMINALSUM,EXECEXPOSURESUM,UPPEROCCUPYNOMINALSUM,UPPEROCCUPYEXPOSURESUM,SUBOCCUPYNOMINALSUM,"+
									  			   											"SUBOCCUPYEXPOSURESUM,USABLEEXPOSURESUM,USABLENOMINALSUM,NOMINALBALANCE,EXPOSUREBALANCE,"+
									  			   											"RESTORENOMINALSUM,RESTOREEXPOSURESUM")){
					      			session.update(TableName,map);
									session.flush();
							        session.clear();
					      		}
					      		
					      	}else{
					      		session.update(TableName,map);
								session.flush();
						        session.clear();
					      	}
						}
						
						{
							Iterator it1=CreditRelationTree1.entrySet().iterator();
					      	while(it1.hasNext()){
					        	HashMap mm=(HashMap)((Map.Entry) it1.next()).getValue();
					        	for(Iterator it2=mm.entrySet().iterator();it2.hasNext();){
					        		HashMap m=(HashMap)((Map.Entry) it2.next()).getValue();
					        		if("040".equals(m.get("RELATIONTYPE"))){
					        			String sQuery ="UPDATE CL_CREDIT_RELATION SET OccupyNominalSum="+NumberUtil.toDouble(""+m.get("OCCUPYNOMINALSUM"))
					        												+",OccupyExposureSum="+NumberUtil.toDouble(""+m.get("OCCUPYEXPOSURESUM"))+" WHERE RELATIVECREDITNO='"+m.get("RELATIVECREDITNO")+"' AND CREDITNO='"+m.get("CREDITNO")+"'";
					        			DBUtil.execSQL(session.connection(), sQuery);
										session.connection().commit();
								  	}
					      		}
					      	}
						}
						responseMessage.put("ResultCode","010");
						sMessage="<br>更新成功";
						
						if(sGroupNo!=null && !sGroupNo.equals("")){
							SocketServer.mapGroup.put(sGroupNo,null);
						}
					}catch(Exception e){
						e.printStackTrace();
						responseMessage.put("ResultCode","020");
						sMessage="<br>处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","");
					}
				}else{
					responseMessage.put("ResultCode","010");
					sMessage=responseMessage.get("ResultDescribe","");
					
					//单笔解耦检查
					if(sCheckLevel.equals("010") || sCheckLevel.equals("030") || sCheckLevel.equals("040")){
						//恢复原日期
						for (Iterator iterator = allCreditTree.entrySet().iterator(); iterator.hasNext();) {
					         Map.Entry element = (Map.Entry) iterator.next();
					         String sKey=element.getKey().toString();
					         HashMap m = (HashMap) element.getValue();
			        	    
					        if(m!=null){	
								if(sCheckLevel.equals("010") || sCheckLevel.equals("020") || sCheckLevel.equals("030") || sCheckLevel.equals("040")){
									Object d0=m.get("STARTDATE_");
									if(d0!=null){
									if(d0.equals("null"))d0=null;
										m.put("STARTDATE", d0);
									}
								
									d0=m.get("EXPIREDATE_");
									if(d0!=null){
									if(d0.equals("null"))d0=null;
										m.put("EXPIREDATE", d0);
									}
								
									d0=m.get("EFFECTBEGINDATE_");
									if(d0!=null){
									if(d0.equals("null"))d0=null;
										m.put("EFFECTBEGINDATE", d0);
									}
								
									d0=m.get("EFFECTENDDATE_");
									if(d0!=null){
									if(d0.equals("null"))d0=null;
										m.put("EFFECTENDDATE", d0);
									}
								}
					        }
					    }
						
						//检查解耦占用
						checkOccupyRelation(session, responseMessage,conditionArray, allCreditTree, CreditRelationTree1, OtherRelationTree1, controlTree, roleTree,backID, sCheckLevel);
						sMessage=responseMessage.get("ResultDescribe","");
					}
				
					//产品规则检查
					if(responseMessage.get("ResultCode","").equals("010") && sCheckLevel.equals("010") || sCheckLevel.equals("020")){
						checkEnableProduct(allCreditTree, responseMessage);
						sMessage=responseMessage.get("ResultDescribe","");
					}

					//金额检查
					if(responseMessage.get("ResultCode","").equals("010") && sCheckLevel.equals("010") || sCheckLevel.equals("020")){
						NumberFormat nf = NumberFormat.getInstance();
						
				        for(i=0;i<conditionArray.length;i++){
			        		HashMap bcreditItem=(HashMap)allCreditTree.get(conditionArray[i].get("No",""));
			        		
			        		if(bcreditItem==null){
			        			responseMessage.put("ResultCode","020");
								sMessage+="<br>授信额度["+conditionArray[i].get("No","")+"]不存在";
								
			        			continue;
			        		}
			        		
			        		double dOccupyNominalSum=0;
			        		double dOccupyExposureSum=0;
			        		double dUsableNominalSum=0;
			        		double dUsableExposureSum=0;
			        		double dAddNominalSum=0;//上一次占用调整的值，为负数则为冻结
			        		double dAddExposureSum=0;
			        		double dTemplNominalSum=1;//上一次占用的值
			        		double dTemplExposureSum=1;
			        		
			        		ArrayList aList=getUpperCredits(conditionArray[i].get("No",""),allCreditTree, CreditRelationTree1);
			        		HashMap relation=(HashMap)CreditRelationTree1.get(conditionArray[i].get("No",""));
			        		
							for(int j=0;j<aList.size();j++){
								if(relation!=null){
									HashMap  m=(HashMap)aList.get(j);
									String sCreditNo1=""+m.get("id");

									HashMap pojo=(HashMap)relation.get(sCreditNo1);
									if(pojo!=null){
										dTemplNominalSum=NumberUtil.toDouble(""+pojo.get("OCCUPYNOMINALSUM"));
										dTemplExposureSum=NumberUtil.toDouble(""+pojo.get("OCCUPYEXPOSURESUM"));
									}
									
									dUsableNominalSum=NumberUtil.toDouble(""+m.get("USABLENOMINALSUM"));//占用之前的值
									dUsableExposureSum=NumberUtil.toDouble(""+m.get("USABLEEXPOSURESUM"));//占用之前的值
									
									dAddNominalSum=NumberUtil.toDouble(""+m.get("ADDNOMINALSUM"));  //本次额度被占用的值
									dAddExposureSum=NumberUtil.toDouble(""+m.get("ADDEXPOSURESUM"));
									
									String productName=""+((HashMap)SocketServer.ProductTree.get(""+m.get("CREDITTYPE"))).get("PRODUCTNAME");
									String customerName=""+m.get("CUSTOMERNAME");
									
									Object o11=m.get("EXECNOMINALSUM");
									Object o12=m.get("EXECEXPOSURESUM");
									
									//将结果保存到小数点后5位
									dUsableNominalSum=Math.round(dUsableNominalSum*100000)/100000.0;  //本次额度被占用之前的值
									dUsableExposureSum=Math.round(dUsableExposureSum*100000)/100000.0;
									
									dAddNominalSum=Math.round(dAddNominalSum*100000)/100000.0;//本次额度被占用的值
									dAddExposureSum=Math.round(dAddExposureSum*100000)/100000.0;
									
									//若上一次占用的值大于0，计入借用额度
									if(dTemplNominalSum>0 || dTemplExposureSum>0){
										double dBorrowNominalSum=0;
										double dBorrowExposureSum=0;
										
										HashMap bpojos=getBorrowCredit(allCreditTree, CreditRelationTree1, sCreditNo1);
										
										for (Iterator iterator = bpojos.entrySet().iterator(); iterator.hasNext();) {
									         Map.Entry element = (Map.Entry) iterator.next();
									         String sKey = element.getKey().toString();
									         HashMap mm=(HashMap)element.getValue();
									         
									         double dBorrowNominal=NumberUtil.toDouble(""+mm.get("USABLENOMINALSUM"));
								             double dBorrowExposure=NumberUtil.toDouble(""+mm.get("USABLEEXPOSURESUM"));
								             
								             if(NumberUtil.compare(0,dBorrowNominal)==1)dBorrowNominalSum+=dBorrowNominal;
								             if(NumberUtil.compare(0,dBorrowExposure)==1)dBorrowExposureSum+=dBorrowExposure;
										}

										if(o11!=null){
											double dNewNominalSum=NumberUtil.add(NumberUtil.add(dUsableNominalSum,dAddNominalSum),dBorrowNominalSum);
											sAmountMsg+="<br>将占用 "+customerName+" "+productName+"["+sCreditNo1+"]"+(nf.format(dTemplNominalSum))+(dAddNominalSum<0?"，该额度已被冻结"+(nf.format(-dAddNominalSum)):"")+"，可用额度将变为"+(nf.format(dNewNominalSum));
											if(NumberUtil.compare(0,dNewNominalSum)==1){
												responseMessage.put("ResultCode","020");
												break;
											}	
										}
										
										if(o12!=null){
											double dNewExposureSum=NumberUtil.add(NumberUtil.add(dUsableExposureSum,dAddExposureSum),dBorrowExposureSum);
											sAmountMsg+="<br>将占用 "+customerName+" "+productName+"["+sCreditNo1+"]"+(nf.format(dTemplExposureSum))+(dAddExposureSum<0?"，该额度已被冻结"+(nf.format(-dAddExposureSum)):"")+"，可用额度将变为"+(nf.format(dNewExposureSum));
											if(NumberUtil.compare(0,dNewExposureSum)==1){
												responseMessage.put("ResultCode","020");
												break;
											}
										}
									}else{
										if(o11!=null){
											sAmountMsg+="<br>将占用 "+customerName+" "+productName+"["+sCreditNo1+"]"+(nf.format(dTemplNominalSum))+"，可用额度将变为"+(nf.format(NumberUtil.add(dUsableNominalSum,dAddNominalSum)));
										}
										
										if(o12!=null){
											sAmountMsg+="<br>将占用 "+customerName+" "+productName+"["+sCreditNo1+"]"+(nf.format(dTemplExposureSum))+"，可用额度将变为"+(nf.format(NumberUtil.add(dUsableExposureSum,dAddExposureSum)));
										}
									}
								}
							}
						}
						
						if(responseMessage.get("ResultCode","").equals("020")){
							sAmountMsg="<br>金额检查不通过"+sAmountMsg;
						}else{
							sAmountMsg="<br>金额检查通过"+sAmountMsg;
						}
					}				
				}
			}
			
			//返回各有效额度的可用金额
			if(!sCheckLevel.equals("111")){
				for (Iterator iterator = allCreditTree.entrySet().iterator(); iterator.hasNext();) {
			         Map.Entry element = (Map.Entry) iterator.next();
			         String sKey=element.getKey().toString();
			         HashMap m = (HashMap) element.getValue();
			         if(isVaildCredit(m)){
			        	 ResultObject creditObject=new ResultObject("");
			        	 creditObject.put("CREDITNO", ""+m.get("id"));
			        	 if("0".equals((""+m.get("CREDITTYPE")).substring(0,1))){
			        		 if(m.get("USABLENOMINALSUM")!=null){
			        			 creditObject.put("USABLENOMINALSUM", ""+m.get("USABLENOMINALSUM"));
			        		 }
			        		 if(m.get("USABLEEXPOSURESUM")!=null){
			        			 creditObject.put("USABLEEXPOSURESUM", ""+m.get("USABLEEXPOSURESUM"));
			        		 }
			        		 responseMessage.addObject("CreditInfo", creditObject);
			        	 }
			         }
			    }
			}
		}else{
			responseMessage.put("ResultCode","020");
			sMessage="<br>检查级别不能为空";
		}
		
		responseMessage.put("ResultDescribe",sMessage+sAmountMsg);

		//递加计数
		if(currentStep>SocketServer.CalcCount){
			SocketServer.CurrentThread--;//引用结束,待用数减一
	    }
		
		return result;
	}
	

	
	/**
	 * 判断是否实质不同
	 * @return true : 实质不同 ; false:实质相同
	 */
	public static boolean isDiffrent(HashMap map1,HashMap map2,String sFields){
		String sField[] = StringUtil.split(sFields, ",");
		for(int i=0;i<sField.length;i++){
			try{ // 数值
				BigDecimal value1 = new BigDecimal(map1.get(sField[i])+"").setScale(2,BigDecimal.ROUND_HALF_UP);
				BigDecimal value2 = new BigDecimal(map2.get(sField[i])+"").setScale(2,BigDecimal.ROUND_HALF_UP);
				if(value1.compareTo(value2)!=0) return true;
			}catch(Exception e){ // 文本
				if(!(map1.get(sField[i])+"").equals(map2.get(sField[i])+"")) return true;
			}
		}
		return false;
	}
		
	/**
	 * 检查可用产品
	 * 只能占用一个新额度
	 */
	public static boolean checkEnableProduct(HashMap map2,ResultObject resultObject) throws Exception{
		Iterator it = map2.entrySet().iterator();
		HashMap map3 = new HashMap();
		while(it.hasNext()){
			Entry entry = (Entry)it.next();
			String sCreditId = entry.getKey().toString();
			HashMap map = (HashMap)entry.getValue();
			if(map==null || !isVaildCredit(map) || !"0".equals((map.get("CREDITTYPE")+"").substring(0,1))) continue;
			String sKey = map.get("CUSTOMERID")+"_"+map.get("CREDITTYPE");
			int i = NumberUtil.toInt(map3.get(sKey)+"");
			map3.put(sKey, ++i);
			if(i>1) {
				HashMap tmp = (HashMap)SocketServer.ProductTree.get(map.get("CREDITTYPE")+"");
				if("010".equals(tmp.get("PRODUCTATTRIBUTE1")+"")) {
					resultObject.put("ResultCode","020");
					resultObject.put("ResultDescribe","<br>客户["+map.get("CUSTOMERID")+"]已存有效的"+tmp.get("PRODUCTNAME")+"额度，新额度无法生效");
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * 迭代占用父额度
	 * @param tmp 本级额度
	 * @param parentCredit 父级额度
	 * @param sum 向上占用额度=子级占用额度*发放时占用上级额度系数
	 * @param repeatProtect Integer 防止环形占用防御用；环形占用额度1>租出1>额度2>租出额度2时，额度2的迭代进程会无穷占用1的额度
	 */
	public static boolean occupyUpperParentCredit(HashMap tmp,HashMap parentCredit,double sum,HashMap creditMap,
			 HashMap relationMap,double usableNominalSum,double usableExposureSum,HashMap repeatProtect) throws Exception{
		ArrayList al = getUpperOccupyCredit(parentCredit.get("id")+"",creditMap, relationMap);
		for(int j=0;j<al.size();j++){ // 父额度仍有关联父额度：迭代占用
			HashMap parentCredit2 = (HashMap)al.get(j);
			String sCreditNo = tmp.get("id")+"";
			int count = NumberUtil.toInt(repeatProtect.get(sCreditNo)+"");
			if(count<=50) repeatProtect.put(sCreditNo,count+1); // 防止无限占用
			else return false; // 防无限递归
			
			// 发放时占用上级额度系数
			double unit = 1;
			if(parentCredit.get("UPPEROCCUPYCOEFFICIENT")!=null) unit = NumberUtil.toDouble(parentCredit.get("UPPEROCCUPYCOEFFICIENT")+"");
			double occupySum = sum * unit;
			
			// 关联占用
			OccupyCredit(tmp, parentCredit2, null, parentCredit, occupySum, null, null,usableNominalSum,usableExposureSum);
			
			// 额度占用递归
			if(!occupyUpperParentCredit(tmp,parentCredit2,occupySum,creditMap, relationMap,usableNominalSum,usableExposureSum,repeatProtect))
				return false;
		}
		return true;
	}
	
	/**
	 * 额度核算
	 */
	public static boolean calcCreditBalance(Session session,ResultObject resultObject,
			ResultObject rjo,HashMap creditMap,HashMap relationMap, HashMap loanRelationMap,
			HashMap creditFinishTree, HashMap relatedTree) throws Exception{
		int count=0;
		String sNow = DateUtil.getNowTime("yyyy/MM/dd");
		
		// 核算初始化
		initCreditTree(creditMap,relationMap);
		
		// 循环核算
		HashMap repeatProtect = new HashMap();
		while(!checkCreditFinish(creditFinishTree)){
			Iterator it = creditFinishTree.entrySet().iterator();
			while(it.hasNext()){
				Entry entry = (Entry)it.next();
				String sCreditNo = ""+entry.getKey();
				if(entry.getValue().equals("") 
						&& checkChildCreditFinish(""+sCreditNo,creditMap, loanRelationMap, creditFinishTree)){ // 子额度已经核算完毕
					
					// 计算当前节点可用余额
					HashMap tmp = (HashMap)creditMap.get(sCreditNo);
					if(tmp!=null){
						Object beforeExecNominal = tmp.get("EXECNOMINALSUM");
						Object beforeExecExposure = tmp.get("EXECEXPOSURESUM");
						
						// 借用总额
						double[] borrowSum = getBorrowSum(tmp.get("id")+"", creditMap, loanRelationMap); 

						// 租出调整
						double[] lendSum = getLendSum(tmp.get("id")+"", creditMap, relationMap);
						borrowSum[0] -= lendSum[0];
						borrowSum[1] -= lendSum[1];

						// 占用上级额度
						HashMap tmpRelation = (HashMap) relationMap.get(sCreditNo);
						if(tmpRelation != null){
							Iterator it2 = tmpRelation.entrySet().iterator();
							while(it2.hasNext()){
								Entry entry2 = (Entry)it2.next();
								String sRelationKey = ""+entry2.getKey();
								HashMap creditRelation = (HashMap)entry2.getValue();
								
								// 发放产品临时按占用关系处理
								if("030".equals(tmp.get("USABLESUMCALCFLAG"))) creditRelation.put("RELATIONTYPE", "010");;
								
								// 占用关系为010或020
								if("010".equals(creditRelation.get("RELATIONTYPE")) || "020".equals(creditRelation.get("RELATIONTYPE"))){
									if(isVaildCredit(tmp)||"030".equals(tmp.get("EFFECTFLAG"))){ // 发放中产品额度也占用父额度
										// 额度有效时占用上级	
										HashMap parentCredit = (HashMap)creditMap.get(creditRelation.get("RELATIVECREDITNO"));
										if(parentCredit != null && isVaildOccupy(parentCredit,tmp)){
											Object beforeExecNominal2 = parentCredit.get("EXECNOMINALSUM");
											Object beforeExecExposure2 = parentCredit.get("EXECEXPOSURESUM");
											Object beforeNominal = creditRelation.get("INPUTOCCUPYNOMINALSUM");
											Object beforeExposure = creditRelation.get("INPUTOCCUPYEXPOSURESUM");
											String sRelationType = creditRelation.get("RELATIONTYPE")+"";
											
											HashMap creditRelation2 = tmp;
											double unit = 1;
											if(tmp.get("UPPEROCCUPYCOEFFICIENT")!=null && !tmp.get("UPPEROCCUPYCOEFFICIENT").equals(""))
												unit = NumberUtil.toDouble(tmp.get("UPPEROCCUPYCOEFFICIENT")+"");
											if(!"0".equals((tmp.get("CREDITTYPE")+"").substring(0,1))){ //非授信产品
												tmp.put("MIDNOMINALSUM", 0);
												tmp.put("MIDEXPOSURESUM", 0);
											}
											if("010".equals(creditRelation.get("RELATIONTYPE"))
												&&(tmp.get("INTERM").equals("1") ||"000200".equals(parentCredit.get("CREDITTYPE")) || "006600".equals(parentCredit.get("CREDITTYPE"))
												|| "020".equals(tmp.get("USABLESUMCALCFLAG"))
												|| !"0".equals((tmp.get("CREDITTYPE")+"").substring(0,1))) //非授信产品
											){
												OccupyCredit(tmp, parentCredit, creditRelation, creditRelation2, unit, beforeNominal, beforeExposure,borrowSum[0],borrowSum[1]);
											}
											
                                            // 回写关系占用金额
											if(resultObject.get("CreditInfo.CheckLevel","").equals("000") 
												|| resultObject.get("CreditInfo.CheckLevel","").equals("111")
												|| resultObject.get("CreditInfo.CheckLevel","").equals("222")){
												String sOccupyNominal="",sOccupyExposure="";
												if(beforeExecNominal2!=null) sOccupyNominal = ""+NumberUtil.toDouble(tmp.get("MIDNOMINALSUM")+"");
												else sOccupyNominal ="null";
												if(beforeExecExposure2!=null) sOccupyExposure = ""+NumberUtil.toDouble(tmp.get("MIDEXPOSURESUM")+"");
												else sOccupyExposure = "null";
												String sSQL = "UPDATE CL_CREDIT_RELATION SET"
														+" OccupyNominalSum="+sOccupyNominal
														+",OccupyExposureSum="+sOccupyExposure
														+",EFFUSABLEEXPOSURESUM="+NumberUtil.toDouble(creditRelation.get("EFFUSABLEEXPOSURESUM")+"")
														+",EXECRELEASESUM="+NumberUtil.toDouble(creditRelation.get("EXECRELEASESUM")+"")
														+" WHERE RELATIVECREDITNO='"+String.valueOf(creditRelation.get("RELATIVECREDITNO")).replace("'", "''")+"'"
														+" AND CREDITNO='"+sCreditNo.replace("'", "''")+"'";
												logger.debug("sSQL="+sSQL);
												DBUtil.execSQL(session.connection(),sSQL);
												session.connection().commit();
											}
														
											// 记录关系的直接实体占用
											if("010".equals(creditRelation.get("RELATIONTYPE"))||"020".equals(creditRelation.get("RELATIONTYPE")) )
											{
												if(beforeExecNominal2!=null) creditRelation.put("OCCUPYNOMINALSUM",NumberUtil.toDouble(tmp.get("MIDNOMINALSUM")+""));
												else creditRelation.put("OCCUPYNOMINALSUM", null);
												if(beforeExecExposure2!=null) creditRelation.put("OCCUPYEXPOSURESUM", NumberUtil.toDouble(tmp.get("MIDEXPOSURESUM")+""));
												else creditRelation.put("OCCUPYEXPOSURESUM", null);
											}
											
											// 递归占用上级额度
											if("010".equals(creditRelation.get("RELATIONTYPE")) && !"020".equals(parentCredit.get("USABLESUMCALCFLAG"))){
												HashMap repeatProtect2 = new HashMap();
												if(!occupyUpperParentCredit(tmp, parentCredit, unit, creditMap,relationMap, borrowSum[0], borrowSum[1], repeatProtect2))
													return false;
											}
										}
									}
								}
								
								// 恢复发放产品的关系类型
								if("030".equals(tmp.get("USABLESUMCALCFLAG"))) creditRelation.put("RELATIONTYPE", "020");
							}
						}
						
						// 调整额度属性
						double execNominal = NumberUtil.toDouble(beforeExecNominal+"");
						double execExposure = NumberUtil.toDouble(tmp.get("EXECEXPOSURESUM")+"");
						double shareNominal = NumberUtil.toDouble(tmp.get("UPPEROCCUPYNOMINALSUM")+"");
						double shareExposure = NumberUtil.toDouble(tmp.get("UPPEROCCUPYEXPOSURESUM")+"");
						double subNominal = NumberUtil.toDouble(tmp.get("SUBOCCUPYNOMINALSUM")+"");
						double subExposure = NumberUtil.toDouble(tmp.get("SUBOCCUPYEXPOSURESUM")+"");
						String useFlag = tmp.get("USABLESUMCALCFLAG")+"";
						
						if("020".equals(useFlag) || "030".equals(useFlag)){ // 不重算可用金额
							if(beforeExecNominal!=null)tmp.put("UPPEROCCUPYNOMINALSUM", shareNominal);
							else{
								tmp.put("USABLENOMINALSUM", null);
								tmp.put("SUBOCCUPYNOMINALSUM", null);
								tmp.put("UPPEROCCUPYNOMINALSUM", null);
							}
						}else{
							if(beforeExecNominal != null){
								tmp.put("USABLENOMINALSUM", NumberUtil.subtract(execNominal , NumberUtil.add(subNominal,borrowSum[0]) )); //可用 = 执行金额 - (子占用 + 借用净额)
								tmp.put("UPPEROCCUPYNOMINALSUM", shareNominal); //占用上级
							}else{
								tmp.put("USABLENOMINALSUM", null);
								tmp.put("SUBOCCUPYNOMINALSUM", null);
								tmp.put("UPPEROCCUPYNOMINALSUM", null);
							}
						}
						if("020".equals(useFlag) || "030".equals(useFlag)){ // 不重算可用金额
							if(beforeExecExposure!=null)tmp.put("UPPEROCCUPYEXPOSURESUM", shareExposure);
							else{
								tmp.put("USABLEEXPOSURESUM", null);
								tmp.put("SUBOCCUPYEXPOSURESUM", null);
								tmp.put("UPPEROCCUPYEXPOSURESUM", null);
							}
						}else{
							if(beforeExecExposure != null){
								tmp.put("USABLEEXPOSURESUM", NumberUtil.subtract(execExposure , NumberUtil.add(subExposure,borrowSum[1]) ));
								tmp.put("UPPEROCCUPYEXPOSURESUM", shareExposure);
							}else{
								tmp.put("USABLEEXPOSURESUM", null);
								tmp.put("SUBOCCUPYEXPOSURESUM", null);
								tmp.put("UPPEROCCUPYEXPOSURESUM", null);
							}
						}
					}
					creditFinishTree.put(sCreditNo, "1");
				}else{
					// 防无限递归
					int iCount = NumberUtil.toInt(repeatProtect.get(sCreditNo)+"");
					if(iCount<=20) repeatProtect.put(sCreditNo,iCount+1);
					else return false;
				}
			}
		}
		return true;
	}
	
	/**
	 *	获取与当前节点有关联关系的额度树，本级额度与关系中的额度都获取
	 */
	public static HashMap getCreditRelateNo(Session session,String creditNo,String sCreditNos,String sRetailRelative,HashMap map, String occupyGroupNo) throws Exception{
		HashMap creditTree = (HashMap)map.get("Credit");
		HashMap creditTreeRelated = (HashMap)map.get("CreditRelate");
		Connection conn = session.connection();
		// 转义单引号
		String groupNo = String.valueOf(occupyGroupNo).replace("'", "''");
		//记录本级
		String creditNos[] = StringUtil.split(creditNo, ",");
		for(int i=0;i<creditNos.length;i++){
			DBUtil.execSQL(conn, "INSERT INTO CreditTree (CreditNo,GroupNo) VALUES ("+creditNos[i]+",'"+groupNo+"')");
		}
		DBUtil.execSQL(conn, "INSERT INTO CreditTree (CreditNo,GroupNo) SELECT CREDITNO,'"+groupNo+"' FROM CL_CREDIT_INFO WHERE ("+getInSQL("CREDITNO", sCreditNos)+")");
		
		String sOldNum="0",sNewNum="0";
		//记录本级相关联
		sNewNum = CommonUtil.getSQLValue("SELECT COUNT(DISTINCT CREDITNO) FROM CreditTree WHERE GroupNo='"+groupNo+"'", session.connection());
		while(!sOldNum.equals(sNewNum)){
			sOldNum = sNewNum;
			DBUtil.execSQL(conn, "INSERT INTO CreditTree (CreditNo,GroupNo) SELECT CREDITNO,'"+groupNo+"' FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO IN (SELECT CREDITNO FROM CreditTree WHERE GroupNo='"+groupNo+"')");
			DBUtil.execSQL(conn, "INSERT INTO CreditTree (CreditNo,GroupNo) SELECT RELATIVECREDITNO,'"+groupNo+"' FROM CL_CREDIT_RELATION WHERE CREDITNO IN (SELECT CREDITNO FROM CreditTree WHERE GroupNo='"+groupNo+"')");
			sNewNum = CommonUtil.getSQLValue("SELECT COUNT(DISTINCT CREDITNO) FROM CreditTree WHERE GroupNo='"+groupNo+"'", session.connection());
		}
		
		String sSQL = "SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE CREDITNO IN" 
		+" (SELECT CREDITNO FROM CreditTree WHERE GroupNo='"+groupNo+"')";
		ResultSet resultSet = session.connection().createStatement().executeQuery(sSQL);
		while(resultSet.next()){
			creditTree.put(resultSet.getString(1), "");
			creditTree.put(resultSet.getString(2), "");
			creditTreeRelated.put(resultSet.getString(1), resultSet.getString(2));
		}
		resultSet.getStatement().close();
		resultSet.close();
		sSQL = "SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO IN" 
			+" (SELECT CREDITNO FROM CreditTree WHERE GroupNo='"+groupNo+"')";
		resultSet = session.connection().createStatement().executeQuery(sSQL);
		while(resultSet.next()){
			creditTree.put(resultSet.getString(1), "");
			creditTree.put(resultSet.getString(2), "");
			creditTreeRelated.put(resultSet.getString(1), resultSet.getString(2));
		}
		resultSet.getStatement().close();
		resultSet.close();
		
		map.put("Credit", creditTree);
		map.put("CreditRelate", creditTreeRelated);
		
		return map;
	}
	
	
	/**
	 *	获取与当前节点有关联关系的额度树
	 */
	public static HashMap getCreditRelateNo3(Session session,String creditNo,String sCreditNos,String sRetailRelative,HashMap map, String occupyGroupNo) throws Exception{
		HashMap creditTree = (HashMap)map.get("Credit");
		HashMap creditTreeRelated = (HashMap)map.get("CreditRelate");
		String sSQL = "";
		String sCreditList = creditNo;
		Iterator it = creditTree.entrySet().iterator();
		while(it.hasNext()){ // 组合SQL IN 条件
			Entry entry = (Entry)it.next();
			String sKey = entry.getKey().toString();
			sCreditList += ",'"+sKey+"'";
		}
		map.put("CreditList", sCreditList);
		
		HashMap creditTree2 = new HashMap();
		HashMap creditTreeRelated2 = new HashMap();
		sSQL = "SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE "+getInSQL("CREDITNO", sCreditList)
		+" OR "+getInSQL("RELATIVECREDITNO", sCreditList);
		ResultSet resultSet = session.connection().createStatement().executeQuery(sSQL);
		while(resultSet.next()){
			creditTree2.put(resultSet.getString(1), "");
			creditTree2.put(resultSet.getString(2), "");
			creditTreeRelated2.put(resultSet.getString(1)+"_"+resultSet.getString(2), "");
		}
		resultSet.getStatement().close();
		resultSet.close();
		
		if(creditTree.size()==creditTree2.size() && creditTreeRelated.size()==creditTreeRelated2.size()) ;
		else{
			HashMap map2 = new HashMap();
			map2.put("Credit", creditTree2);
			map2.put("CreditRelate", creditTreeRelated2);
			map = getCreditRelateNo3(session,creditNo,sCreditNos,sRetailRelative,map2, occupyGroupNo);
		}
		
		return map;
	}

	/**
	 *	获取与当前节点有关联关系的额度树
	 * @param map2  Credit,CreditRelate
	 * @param occupyGroupNos	占用组号
	 */
	public static HashMap getCreditRelateNo2(Session session,HashMap map2, String occupyGroupNos) throws Exception{
		HashMap creditTree = (HashMap)map2.get("Credit");
		HashMap creditTreeRelated = (HashMap)map2.get("CreditRelate");
		String sSQL = "";
		String sCreditList = "";
		HashMap creditTree2 = new HashMap();
		HashMap creditTreeRelated2 = new HashMap();
		sCreditList += (occupyGroupNos.equals("")?"":" OCCUPYGROUPNO IN ("+occupyGroupNos+") OR ")+"";
		sSQL = "SELECT CREDITNO,RELATIVECREDITNO,RELATIONTYPE FROM CL_CREDIT_RELATION WHERE CREDITNO IN "
		+"(SELECT CREDITNO FROM CL_CREDIT_INFO WHERE OCCUPYGROUPNO ="+occupyGroupNos
		+")";

		ResultSet resultSet = session.connection().createStatement().executeQuery(sSQL);
		while(resultSet.next()){
			creditTree2.put(resultSet.getString(1), "");
			creditTree2.put(resultSet.getString(2), "");
			creditTreeRelated2.put(resultSet.getString(1)+"_"+resultSet.getString(2)+"_"+resultSet.getString(3), "");
		}
		resultSet.getStatement().close();
		resultSet.close();

		sSQL = "SELECT CREDITNO,RELATIVECREDITNO,RELATIONTYPE FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO IN "
			+"(SELECT CREDITNO FROM CL_CREDIT_INFO WHERE OCCUPYGROUPNO ="+occupyGroupNos
			+")";

		resultSet = session.connection().createStatement().executeQuery(sSQL);
		while(resultSet.next()){
			creditTree2.put(resultSet.getString(1), "");
			creditTree2.put(resultSet.getString(2), "");
			creditTreeRelated2.put(resultSet.getString(1)+"_"+resultSet.getString(2)+"_"+resultSet.getString(3), "");
		}
		resultSet.getStatement().close();
		resultSet.close();
		
		if(creditTree.size()==creditTree2.size() && creditTreeRelated.size()==creditTreeRelated2.size()) ;
		else{
			HashMap map = new HashMap();
			map.put("Credit", creditTree2);
			map.put("CreditRelate", creditTreeRelated2);
			map2 = map;
		}
		
		return map2;
	}
	
	
	


	// Builds IN clauses joined by OR, keeping each list below 1000 items
	public static String getInSQL(String str,String input)throws Exception{
		String sql="";
		String inStr="";
		int i=0;
		String inputs[]=StringUtil.split(input, ",");
		for(int j=0;j<inputs.length;j++){
			i++;
			if(i<999){
				inStr+=","+inputs[j];
			}else{
				sql+=" OR "+str+" IN ("+inputs[j]+inStr+") ";
				i=0;
				inStr="";
			}
		}
		if(sql.equals("")){
			if(inStr.equals("")){
				return "";
			}else{
				return str+" IN ("+inStr.substring( 1) +") ";
			}
			
		}else{
			if(inStr.equals("")){
				return sql.substring( 4);
			}else{
				return str+" IN ("+inStr.substring( 1) +") "+sql;
			}	
		}
	}
	
	public static String getCreditGroupNo(HashMap creditNoMap)throws Exception{
		String creditNo="";
		for(Iterator iterator =   creditNoMap.entrySet().iterator();iterator.hasNext();){
			Map.Entry entry = (Map.Entry)iterator.next();
		    creditNo=creditNo+"_"+entry.getKey();
		}
		if(creditNo.equals("")){
			return "";
		}else{
			return ""+StringUtil.substring(creditNo,1,80);
		}
	}
	
	public static double getCreditNoBorrowSum1(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		double nominalSum1=0;
		for(Iterator iterator =   creditRelations.entrySet().iterator();iterator.hasNext();){
			Map.Entry entry = (Map.Entry)iterator.next();
		    HashMap map=(HashMap)entry.getValue();
		    if(creditNo.equals(map.get("CREDITNO"))){
		    	String relationType=""+map.get("RELATIONTYPE");
		    	if("040".equals(relationType)){
		    		String rcrn=""+map.get("RELATIVECREDITNO");
		    		HashMap map1=(HashMap)credits.get(rcrn);
		    		nominalSum1=NumberUtil.add(nominalSum1,NumberUtil.toDouble(""+map1.get("USABLENOMINALSUM")));
		    		double borrowSum=getCreditNoBorrowSum1(rcrn,credits,creditRelations);
		    		nominalSum1=NumberUtil.add(nominalSum1,borrowSum);
		    	}
		    }
		}
		return nominalSum1;
	}
	
	public static double getCreditNoBorrowSum2(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		double exposureSum2=0;
		for(Iterator iterator =   creditRelations.entrySet().iterator();iterator.hasNext();){
			Map.Entry entry = (Map.Entry)iterator.next();
		    HashMap map=(HashMap)entry.getValue();
		    if(creditNo.equals(map.get("CREDITNO"))){
		    	String relationType=""+map.get("RELATIONTYPE");
		    	if("040".equals(relationType)){
		    		String rcrn=""+map.get("RELATIVECREDITNO");
		    		HashMap map1=(HashMap)credits.get(rcrn);
		    		exposureSum2=NumberUtil.add(exposureSum2,NumberUtil.toDouble(""+map1.get("USABLEEXPOSURESUM")));
		    		double borrowSum=getCreditNoBorrowSum2(rcrn,credits,creditRelations);
		    		exposureSum2=NumberUtil.add(exposureSum2,borrowSum);
		    	}
		    }
		}
		return exposureSum2;
	}
	
	public static int borrowCredit(HashMap credits,HashMap creditRelations,HashMap originRelations,HashMap occupyRelations)throws Exception{
		int flag1=0;
		int flag2=0;
		for(Iterator iterator =   credits.entrySet().iterator();iterator.hasNext();){
			Map.Entry entry = (Map.Entry)iterator.next();
			String creditNo=""+entry.getKey();
			HashMap map=(HashMap)entry.getValue();
			double nominalSum=NumberUtil.toDouble(""+map.get("USABLENOMINALSUM"));
			double exposureSum=NumberUtil.toDouble(""+map.get("USABLEEXPOSURESUM"));
			HashMap relations=(HashMap)originRelations.get(creditNo);
			if(relations!=null){
				double ns1=0.0;
				if(nominalSum<0){
					flag1=1;
					double nSum=getCreditNoBorrowSum1(creditNo,creditRelations,relations);
					double nSumDiff=NumberUtil.add(nSum,nominalSum);
					if(nSumDiff<0){
						ns1=nSum;
						map.put("USABLENOMINALSUM", nSumDiff);
						flag1=-1;
					}else{
						ns1=-nominalSum;
						map.put("USABLENOMINALSUM", 0);
					}
					for(Iterator iter1 =   relations.entrySet().iterator();iter1.hasNext();){
						Map.Entry entry1 = (Map.Entry)iter1.next();
						String rcrn=""+entry1.getKey();
						HashMap map1=(HashMap)entry1.getValue();
						String relationType=""+map1.get("RELATIONTYPE");
						if("040".equals(relationType)){
							if(flag1!=0){
								ns1=borrowCreditSum1(creditNo,""+map1.get("RELATIVECREDITNO"),ns1,creditRelations,originRelations,occupyRelations);
								if(ns1==0)
									break;
							}
						}
					}
				}
				if(exposureSum<0){
					flag2=1;
					double es2=0.0;
					double eSum=getCreditNoBorrowSum2(creditNo,creditRelations,relations);
					double eSumDiff=NumberUtil.add(eSum,exposureSum);
					if(eSumDiff<0){
						es2=eSum;
						map.put("USABLEEXPOSURESUM", eSumDiff);
						flag2=-1;
					}else{
						es2=-exposureSum;
						map.put("USABLEEXPOSURESUM", 0);
					}
					for(Iterator iter1 =   relations.entrySet().iterator();iter1.hasNext();){
						Map.Entry entry1 = (Map.Entry)iter1.next();
						String rcrn=""+entry1.getKey();
						HashMap map1=(HashMap)entry1.getValue();
						String relationType=""+map1.get("RELATIONTYPE");
						if(creditNo.equals(map1.get("CREDITNO"))){
							if("040".equals(relationType)){
								if(flag2!=0){
									es2=borrowCreditSum2(creditNo,""+map1.get("RELATIVECREDITNO"),es2,creditRelations, originRelations, occupyRelations);
									if(es2==0)
										break;
								}
							}
						}
					}
				}
				
			}
		}
		if(flag1==-1||flag2==-1){
			return -1;
		}else if(flag1==1||flag2==1){
			return 1;
		}else{
			return 0;
		}
	}
	
	public static double[] getBorrowSum(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		double[] sums=new double[2];
		sums[0]=0.0;
		sums[1]=0.0;
		HashMap relationMap=(HashMap)creditRelations.get(creditNo);
		if(relationMap!=null){
			for(Iterator iterator =   relationMap.entrySet().iterator();iterator.hasNext();){
				Map.Entry entry = (Map.Entry)iterator.next();
			    HashMap map=(HashMap)entry.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
			    if("040".equals(relationType)){
			    	sums[0]=NumberUtil.add(sums[0],NumberUtil.toDouble(""+map.get("OCCUPYNOMINALSUM")));
			    	sums[1]=NumberUtil.add(sums[1],NumberUtil.toDouble(""+map.get("OCCUPYEXPOSURESUM")));
			    }
			}
		}
		return sums;
	}
	
	public static double[] getLendSum(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		double[] sums=new double[2];
		sums[0]=0.0;
		sums[1]=0.0;
		HashMap relationMap=(HashMap)creditRelations.get(creditNo);
		if(relationMap!=null){
			for(Iterator iterator =   relationMap.entrySet().iterator();iterator.hasNext();){
				Map.Entry entry = (Map.Entry)iterator.next();
			    HashMap map=(HashMap)entry.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
			    if("040".equals(relationType)){
			    	sums[0]=NumberUtil.add(sums[0],NumberUtil.toDouble(""+map.get("OCCUPYNOMINALSUM")));
			    	sums[1]=NumberUtil.add(sums[1],NumberUtil.toDouble(""+map.get("OCCUPYEXPOSURESUM")));
			    }
			}
		}
		return sums;
	}
	
	public static double borrowCreditSum1(String creditNo,String rcrn,double borrowNominalSum,HashMap credits,HashMap originRelations, HashMap occupyRelations)throws Exception{
		double restSum=borrowNominalSum;
		HashMap map1=(HashMap)credits.get(rcrn);
		double usableNominalSum=NumberUtil.toDouble(""+map1.get("USABLENOMINALSUM"));
		double usableExposureSum=NumberUtil.toDouble(""+map1.get("USABLEEXPOSURESUM"));
		map1.put("USABLENOMINALSUM", NumberUtil.subtract(usableNominalSum,Math.min(usableNominalSum,restSum)));
		HashMap originMap=(HashMap)originRelations.get(creditNo);
		HashMap map2=(HashMap)originMap.get(rcrn);
		map2.put("OCCUPYNOMINALSUM", borrowNominalSum);
		originMap=(HashMap)occupyRelations.get(rcrn);
		map2=(HashMap)originMap.get(creditNo);
		map2.put("OCCUPYNOMINALSUM", borrowNominalSum);
		double diffSum=Math.max(NumberUtil.subtract(restSum,usableNominalSum),0);
		if(diffSum>0){
			for(Iterator iterator =   originRelations.entrySet().iterator();iterator.hasNext();){
				Map.Entry entry = (Map.Entry)iterator.next();
			    HashMap map=(HashMap)entry.getValue();
			    if(rcrn.equals(map.get("CREDITNO"))){
			    	String relationType=""+map.get("RELATIONTYPE");
			    	if("040".equals(relationType)){
			    		HashMap creditMap=(HashMap)credits.get(""+map.get("RELATIVECREDITNO"));
			    		diffSum=borrowCreditSum1(rcrn,""+map.get("RELATIVECREDITNO"),diffSum,credits,originRelations, occupyRelations);
			    		if(diffSum==0){
			    			break;
			    		}
			    	}
			    }
			}
		}
		return diffSum;
	}
	
	public static double borrowCreditSum2(String creditNo,String rcrn,double borrowExposureSum,HashMap credits,HashMap originRelations, HashMap occupyRelations)throws Exception{
		double restSum=borrowExposureSum;
		HashMap map1=(HashMap)credits.get(rcrn);
		double usableExposureSum=NumberUtil.toDouble(""+map1.get("USABLEEXPOSURESUM"));
		map1.put("USABLEEXPOSURESUM", NumberUtil.subtract(usableExposureSum,Math.min(usableExposureSum,restSum)));
		HashMap originMap=(HashMap)originRelations.get(creditNo);
		HashMap map2=(HashMap)originMap.get(rcrn);
		map2.put("OCCUPYEXPOSURESUM", borrowExposureSum);
		originMap=(HashMap)occupyRelations.get(rcrn);
		map2=(HashMap)originMap.get(creditNo);
		map2.put("OCCUPYEXPOSURESUM", borrowExposureSum);
		double diffSum=Math.max(NumberUtil.subtract(restSum,usableExposureSum),0);
		if(diffSum>0){
			for(Iterator iterator =   originRelations.entrySet().iterator();iterator.hasNext();){
				Map.Entry entry = (Map.Entry)iterator.next();
			    HashMap map=(HashMap)entry.getValue();
			    if(rcrn.equals(map.get("CREDITNO"))){
			    	String relationType=""+map.get("RELATIONTYPE");
			    	if("040".equals(relationType)){
			    		HashMap creditMap=(HashMap)credits.get(""+map.get("RELATIVECREDITNO"));
			    		diffSum=borrowCreditSum2(rcrn,""+map.get("RELATIVECREDITNO"),diffSum,credits,originRelations, occupyRelations);
			    		if(diffSum==0){
			    			break;
			    		}
			    	}
			    }
			}
		}
		return diffSum;
	}
	
	public static LinkedHashMap getBorrowCredit(HashMap credits,HashMap creditRelations)throws Exception{
		LinkedHashMap newCredits=new LinkedHashMap();
		String sysDate=DateUtil.getNowTime("yyyy/MM/dd");
		for(Iterator it=creditRelations.entrySet().iterator();it.hasNext();){
			Map.Entry entry1 = (Map.Entry)it.next();
			HashMap relations=(HashMap)entry1.getValue();
		   for(Iterator iterator =   relations.entrySet().iterator();iterator.hasNext();){
		    Map.Entry entry = (Map.Entry)iterator.next();
		    HashMap map=(HashMap)entry.getValue();
		    String relationType=""+map.get("RELATIONTYPE");
		    if("040".equals(relationType)){
		    	String creditNo=""+map.get("RELATIVECREDITNO");
		    	HashMap map1=(HashMap)credits.get(creditNo);
		    	if(map1!=null){
		    		if(isVaildCredit(map1))
		    			newCredits.put(creditNo, map1);
		    	}
		    	creditNo=""+map.get("CREDITNO");
		    	map1=(HashMap)credits.get(creditNo);
		    	if(map1!=null){
		    		if(isVaildCredit(map1))
		    			newCredits.put(creditNo, map1);
		    	}
		    }
		   }
		  }
		return newCredits;
	}
	
	public static LinkedHashMap getBorrowCredit(HashMap credits,HashMap creditRelations, String creditNo1)throws Exception{
		LinkedHashMap newCredits=new LinkedHashMap();
		String sysDate=DateUtil.getNowTime("yyyy/MM/dd");
		for(Iterator it=creditRelations.entrySet().iterator();it.hasNext();){
			Map.Entry entry1 = (Map.Entry)it.next();
			HashMap relations=(HashMap)entry1.getValue();
		   for(Iterator iterator =   relations.entrySet().iterator();iterator.hasNext();){
		    Map.Entry entry = (Map.Entry)iterator.next();
		    HashMap map=(HashMap)entry.getValue();
		    String relationType=""+map.get("RELATIONTYPE");
		    if("040".equals(relationType)){
		    	if(creditNo1.equals(map.get("RELATIVECREDITNO"))){
			    	String creditNo=""+map.get("CREDITNO");
			    	HashMap map1=(HashMap)credits.get(creditNo);
			    	if(map1!=null){
			    		if(isVaildCredit(map1))
			    			newCredits.put(creditNo, map1);
			    	}
		    	}
		    }
		   }
		  }
		return newCredits;
	}
	
	public static String[] getUpperCreditNo(Session session,String creditNo)throws Exception  {
		String[] rc = (String[])CommonUtil.getSQLArray(
				"SELECT RELATIVECREDITNO "+
						"FROM CL_CREDIT_RELATION "+
						"WHERE CREDITNO='"+(creditNo==null?null:creditNo.replace("'","''"))+"' AND RELATIONTYPE IN ('010','020')",session.connection());

		return rc;
	}
	
	public static ArrayList getUpperCredit(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		ArrayList upperCredits=new ArrayList();
		HashMap childCredit=null;
		HashMap upperCredit=(HashMap)credits.get(creditNo);
		if(!isVaildCredit(upperCredit)){
			return upperCredits;
		}
		HashMap relations=(HashMap)creditRelations.get(creditNo);
		if(relations!=null){
			for(Iterator iter =  relations.entrySet().iterator();iter.hasNext();){
				Map.Entry entry1 = (Map.Entry)iter.next();
				String relationNo=""+entry1.getKey();
			    HashMap map=(HashMap)entry1.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
				if(map.get("CREDITNO").equals(creditNo)&&(relationType.equals("010")||relationType.equals("020"))){
					HashMap creditMap=(HashMap)credits.get(map.get("RELATIVECREDITNO"));
					if(creditMap!=null){
						if(isVaildCredit(creditMap)){
							upperCredit=creditMap;
							upperCredits.add(upperCredit);
						}
					}
				}
			}
		}
		return upperCredits;
	}
	
	public static ArrayList getUpperCredits(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		ArrayList upperCredits=new ArrayList();
		HashMap childCredit=null;
		HashMap upperCredit=(HashMap)credits.get(creditNo);
		if(!isVaildCredit(upperCredit)){
			return upperCredits;
		}
		HashMap relations=(HashMap)creditRelations.get(creditNo);
		if(relations!=null){
			for(Iterator iter =  relations.entrySet().iterator();iter.hasNext();){
				Map.Entry entry1 = (Map.Entry)iter.next();
				String relationNo=""+entry1.getKey();
			    HashMap map=(HashMap)entry1.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
				if(map.get("CREDITNO").equals(creditNo)&&(relationType.equals("010")||relationType.equals("020"))){
					HashMap creditMap=(HashMap)credits.get(map.get("RELATIVECREDITNO"));
					if(creditMap!=null){
						if(isVaildCredit(creditMap)){
							upperCredit=creditMap;
							upperCredits.add(upperCredit);
							upperCredits.addAll(getUpperCredits1(""+upperCredit.get("id"),credits,creditRelations));
						}
					}
				}
			}
		}
		return upperCredits;
	}
	
	public static ArrayList getUpperCredits1(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		ArrayList upperCredits=new ArrayList();
		HashMap childCredit=null;
		HashMap upperCredit=(HashMap)credits.get(creditNo);
		if(!isVaildCredit(upperCredit)){
			return upperCredits;
		}
		HashMap relations=(HashMap)creditRelations.get(creditNo);
		if(relations!=null){
			for(Iterator iter =  relations.entrySet().iterator();iter.hasNext();){
				Map.Entry entry1 = (Map.Entry)iter.next();
				String relationNo=""+entry1.getKey();
			    HashMap map=(HashMap)entry1.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
				if(map.get("CREDITNO").equals(creditNo)&&(relationType.equals("020"))){
					HashMap creditMap=(HashMap)credits.get(map.get("RELATIVECREDITNO"));
					if(creditMap!=null){
						if(isVaildCredit(creditMap)){
							upperCredit=creditMap;
							upperCredits.add(upperCredit);
							upperCredits.addAll(getUpperCredits1(""+upperCredit.get("id"),credits,creditRelations));
						}
					}
				}
			}
		}
		return upperCredits;
	}
	
	public static ArrayList getChildCredit(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		ArrayList childCredits=new ArrayList();
		HashMap childCredit=null;
		HashMap upperCredit=(HashMap)credits.get(creditNo);
		if(!isVaildCredit(upperCredit)){
			return childCredits;
		}
		HashMap relations=(HashMap)creditRelations.get(creditNo);
		if(relations!=null){
			for(Iterator iter =  relations.entrySet().iterator();iter.hasNext();){
				Map.Entry entry1 = (Map.Entry)iter.next();
				String relationNo=""+entry1.getKey();
			    HashMap map=(HashMap)entry1.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
				if(map.get("RELATIVECREDITNO").equals(creditNo)&&(relationType.equals("010")||relationType.equals("020"))){
					HashMap creditMap=(HashMap)credits.get(map.get("CREDITNO"));
					if(creditMap!=null){
						if(isVaildCredit(creditMap)){
							childCredit=creditMap;
							childCredits.add(childCredit);
						}
					}
				}
			}	     
		}
		return childCredits;
	}
	
	public static int getUpperCreditCount(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		int upperCount=0;
		HashMap childCredit=null;
		HashMap upperCredit=(HashMap)credits.get(creditNo);
		if(!isVaildCredit(upperCredit)){
			return upperCount;
		}
		HashMap relations=(HashMap)creditRelations.get(creditNo);
		if(relations!=null){
			for(Iterator iter =  relations.entrySet().iterator();iter.hasNext();){
				Map.Entry entry1 = (Map.Entry)iter.next();
				String relationNo=""+entry1.getKey();
			    HashMap map=(HashMap)entry1.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
				if(map.get("CREDITNO").equals(creditNo)&&(relationType.equals("010")||relationType.equals("020"))){
					HashMap creditMap=(HashMap)credits.get(map.get("RELATIVECREDITNO"));
					if(creditMap!=null){
						if(isVaildCredit(creditMap)){
							upperCount++;
						}
					}
				}
			}
		}
		return upperCount;
	}
	
	public static int getUpperCreditCount(String creditNo,HashMap credits,HashMap creditRelations,String lowerType,String upperType)throws Exception{
		int upperCount=0;
		HashMap childCredit=null;
		HashMap lowerCredit=(HashMap)credits.get(creditNo);
		if(!isVaildCredit(lowerCredit)){
			return upperCount;
		}
		HashMap relations=(HashMap)creditRelations.get(creditNo);
		if(relations!=null){
			for(Iterator iter =  relations.entrySet().iterator();iter.hasNext();){
				Map.Entry entry1 = (Map.Entry)iter.next();
				String relationNo=""+entry1.getKey();
			    HashMap map=(HashMap)entry1.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
				if(map.get("CREDITNO").equals(creditNo)&&(relationType.equals("010")||relationType.equals("020"))){
					HashMap creditMap=(HashMap)credits.get(map.get("RELATIVECREDITNO"));
					if(creditMap!=null){
						if(isVaildCredit(creditMap)){
							if(upperType.indexOf(","+creditMap.get("CREDITTYPE")+",")>=0&&lowerType.indexOf(","+lowerCredit.get("CREDITTYPE")+",")>=0)
								upperCount++;
						}
					}
				}
			}
		}
		return upperCount;
	}
	
	public static int hasUpperCreditCount(Session session,String creditNo,String role,String creditType) throws Exception{
		int upperType=0;
		String sysDate=DateUtil.getNowTime("yyyy/MM/dd");
		String sql="SELECT COUNT(*) "+
				"FROM CL_CREDIT_INFO A,CL_CREDIT_ROLE B "+
				"WHERE A.CUSTOMERID=B.CUSTOMERID "+
				"AND A.CREDITTYPE IN ("+creditType+") "+
				"AND B.ROLETYPE IN ("+role+") "+
				"AND B.CREDITNO='"+(creditNo==null?null:creditNo.replace("'","''"))+"' "+
				"AND A.EFFECTFLAG='020' "+
				"AND (A.STOPFLAG<>'020' or A.STOPFLAG is null) "+
				"AND (A.FREEZEFLAG<>'010' or A.FREEZEFLAG is null)";
		sql+=" AND (A.StartDate IS NULL OR A.StartDate='' OR A.StartDate<='"+sysDate+"')";
		sql+=" AND (A.ExpireDate IS NULL OR A.ExpireDate='' OR A.ExpireDate>='"+sysDate+"')";
		sql+=" AND (A.EffectBeginDate IS NULL OR A.EffectBeginDate='' OR A.EffectBeginDate<='"+sysDate+"')";
		sql+=" AND (A.EffectEndDate IS NULL OR A.EffectEndDate='' OR A.EffectEndDate>='"+sysDate+"')";
		upperType= NumberUtil.toInt(CommonUtil.getSQLValue(sql,session.connection()));
		return upperType;
	}
	
	

	/**
	 * 记录日志
	 */
	
	/**
	 * 获取下层分项数目
	 * @param sCreditNo 分项编号
	 * @param hsCredit 分项集合
	 * @param hsTradeCreditRelation 分项关联集合
	 * @return 下层分项数目
	 */
	public static int getChildCreditCount(String sCreditNo,HashMap hsCredit,HashMap hsTradeCreditRelation) throws Exception{
		int iReturn=0;//返回值
		HashMap hsTradeCreditRelationItem=null,hsCreditItem=null;
		HashMap hsTradeCreditRelationItemInside=null,hsCreditItemInside=null;
		
		if(isVaildCredit((HashMap)hsCredit.get(sCreditNo))){
			hsTradeCreditRelationItem=(HashMap)hsTradeCreditRelation.get(sCreditNo);
			if(hsTradeCreditRelationItem!=null){
				String sRelationType=""+hsTradeCreditRelationItem.get("RELATIONTYPE");
				if(hsTradeCreditRelationItem.get("RELATIVECREDITNO").equals(sCreditNo) &&
						(sRelationType.equals("010")||sRelationType.equals("020"))
					){
					hsCreditItem=(HashMap)hsCredit.get(hsTradeCreditRelationItem.get("CREDITNO"));
					if(hsCreditItem!=null&&isVaildCredit(hsCreditItem)){
						iReturn++;
					}
				}
			}
		}			
		
		return iReturn;
	}
	
	/**
	 * 获取上层占用分项
	 * @param sCreditNo 分项编号
	 * @param hsCredit 分项集合
	 * @param hsTradeCreditRelation 分项关联集合
	 * @return 上层占用分项集合
	 */
	public static ArrayList getUpperOccupyCredit(String sCreditNo,HashMap hsCredit,HashMap hsTradeCreditRelation) throws Exception {
		ArrayList arReturn=new ArrayList();//返回值
		HashMap hsTradeCreditRelationItem=null,hsCreditItem=null;
		HashMap hsTradeCreditRelationItemInside=null,hsCreditItemInside=null;
		
		HashMap tempCredit=(HashMap)hsCredit.get(sCreditNo);
		
		if(isVaildCredit(tempCredit)){			
			hsTradeCreditRelationItem=(HashMap)hsTradeCreditRelation.get(sCreditNo);
			if(hsTradeCreditRelationItem!=null){
				Iterator hsTemp=hsTradeCreditRelationItem.entrySet().iterator();
				Map.Entry entry=null;
				while(hsTemp.hasNext()){
					entry = (Map.Entry)hsTemp.next();
					hsTradeCreditRelationItemInside = (HashMap)entry.getValue();
					String sRelationType=""+hsTradeCreditRelationItemInside.get("RELATIONTYPE");
					if(sRelationType.equals("020") || (!tempCredit.get("INTERM").equals("1") && sRelationType.equals("010")) ){//占用上级额度分项还是占用下级额度分项
						hsCreditItemInside=(HashMap)hsCredit.get(hsTradeCreditRelationItemInside.get("RELATIVECREDITNO"));
						if(hsCreditItemInside!=null&&isVaildCredit(hsCreditItemInside)&&!"000200".equals(hsCreditItemInside.get("CREDITTYPE"))&&!"006600".equals(hsCreditItemInside.get("CREDITTYPE"))){
							arReturn.add(hsCreditItemInside);
						}
					}
				}
			}
		}		
		return arReturn;
	}	
	
	/**
	 * 获取上层占用的顶端分项
	 * @param sCreditNo 分项编号
	 * @param hsCredit 分项集合
	 * @param hsTradeCreditRelation 分项关联集合
	 * @return 上层占用的顶端分项集合
	 */
	public static ArrayList getUpperOccupyTopCredit(String sCreditNo,HashMap hsCredit,HashMap hsTradeCreditRelation) throws Exception {
		ArrayList arReturn=new ArrayList();//返回值
		ArrayList arTemp=new ArrayList();//临时的上级顶端占用项
		HashMap hsTradeCreditRelationItem=null,hsCreditItem=null;
		HashMap hsTradeCreditRelationItemInside=null,hsCreditItemInside=null;
		
		HashMap tempCredit=(HashMap)hsCredit.get(sCreditNo);
		
		if(isVaildCredit(tempCredit)){			
			hsTradeCreditRelationItem=(HashMap)hsTradeCreditRelation.get(sCreditNo);
			if(hsTradeCreditRelationItem!=null){
				Iterator hsTemp=hsTradeCreditRelationItem.entrySet().iterator();
				Map.Entry entry=null;
				while(hsTemp.hasNext()){
					entry = (Map.Entry)hsTemp.next();
					hsTradeCreditRelationItemInside = (HashMap)entry.getValue();
					String sRelationType=""+hsTradeCreditRelationItemInside.get("RELATIONTYPE");
					if(sRelationType.equals("020") || (!tempCredit.get("INTERM").equals("1") && sRelationType.equals("010")) ){//占用上级额度分项还是占用下级额度分项
						hsCreditItemInside=(HashMap)hsCredit.get(hsTradeCreditRelationItemInside.get("RELATIVECREDITNO"));
						if(hsCreditItemInside!=null&&isVaildCredit(hsCreditItemInside)){
							arTemp=getUpperOccupyTopCredit(""+hsTradeCreditRelationItemInside.get("RELATIVECREDITNO"),hsCredit,hsTradeCreditRelation);
							for(int i=0;i<arTemp.size();i++){
								arReturn.add(arTemp.get(i));
							}
							arReturn.add(hsCreditItemInside);
						}
					}
				}
			}
		}		
		return arReturn;
	}
	
	/**
	 * 占用上级分项
	 * @param oCredit 分项
	 * @param oParentCredit 父分项
	 * @param oTradeCreditRelation 分项关联关系
	 * @param oMidCredit 中间计算值行
	 * @param dInputUpperOccupyCoefficient 上级占用系数
	 * @param oInputUpperOccupyNominalSum 上级占用名义金额总和
	 * @param oInputUpperOccupyExposureSum 上级占用敞口金额总和
	 * @param dChildNominalSum 下级分项名义金额总和
	 * @param dChildExposureSum 下级分项敞口金额总和
	 */
	public static void OccupyCredit(HashMap oCredit,HashMap oParentCredit,HashMap oTradeCreditRelation,HashMap oMidCredit,double dInputUpperOccupyCoefficient,Object oInputUpperOccupyNominalSum,Object oInputUpperOccupyExposureSum,double dChildNominalSum,double dChildExposureSum) throws Exception {
		//获取分项的基本信息
		String sUsableSumCalcFlag = ""+oCredit.get("USABLESUMCALCFLAG");
		double dSUMCOEFFICIENT=NumberUtil.toDouble(""+oCredit.get("SUMCOEFFICIENT"));
		Object oEXECNOMINALSUM=oCredit.get("EXECNOMINALSUM");
		double dEXECNOMINALSUM=NumberUtil.toDouble(""+oEXECNOMINALSUM);
		Object oEXECEXPOSURESUM=oCredit.get("EXECEXPOSURESUM");
		double dEXECEXPOSURESUM=NumberUtil.toDouble(""+oEXECEXPOSURESUM);
		double dOriginalEXECEXPOSURESUM=dEXECEXPOSURESUM;
		double dNOMINALBALANCE=NumberUtil.toDouble(""+oCredit.get("NOMINALBALANCE"));//不用跟下层比较
		double dEXPOSUREBALANCE=NumberUtil.toDouble(""+oCredit.get("EXPOSUREBALANCE"));
		
		//计算当前项的执行额度 
		if(!"0".equals((""+oCredit.get("CREDITTYPE")).substring(0,1))&&oTradeCreditRelation!=null)	{
			dEXECEXPOSURESUM=Math.max(NumberUtil.subtract(Math.max(dEXECNOMINALSUM, dNOMINALBALANCE)*(1+dSUMCOEFFICIENT),
										NumberUtil.toDouble(""+oTradeCreditRelation.get("EXECRELEASESUM"))) ,0);
		}
		if("0".equals((""+oCredit.get("CREDITTYPE")).substring(0,1))&&"020".equals(sUsableSumCalcFlag)&&oTradeCreditRelation!=null){
			logger.debug(oCredit.get("id")+" dEXECEXPOSURESUM1="+dOriginalEXECEXPOSURESUM+" dNOMINALBALANCE="+dNOMINALBALANCE+" dSUMCOEFFICIENT="+dSUMCOEFFICIENT+" EXECRELEASESUM="+oTradeCreditRelation.get("EXECRELEASESUM"));

			dEXECEXPOSURESUM=Math.max(NumberUtil.subtract(Math.max(dOriginalEXECEXPOSURESUM, dNOMINALBALANCE)*(1+dSUMCOEFFICIENT),
										NumberUtil.toDouble(""+oTradeCreditRelation.get("EXECRELEASESUM"))) ,0);
		}
		//计算当前项的余额 
		double dOriginalEXPOSUREBALANCE=dEXPOSUREBALANCE;
		if(!"0".equals((""+oCredit.get("CREDITTYPE")).substring(0,1))&&oTradeCreditRelation!=null){
			dEXPOSUREBALANCE=Math.max(NumberUtil.subtract(NumberUtil.add(dNOMINALBALANCE,dEXECNOMINALSUM*dSUMCOEFFICIENT),
						NumberUtil.toDouble(""+oTradeCreditRelation.get("EXECRELEASESUM"))),0);
		}
		if("0".equals((""+oCredit.get("CREDITTYPE")).substring(0,1))&&"020".equals(sUsableSumCalcFlag)&&oTradeCreditRelation!=null){
			dEXPOSUREBALANCE=Math.max(NumberUtil.subtract(NumberUtil.add(dOriginalEXPOSUREBALANCE,dOriginalEXECEXPOSURESUM*dSUMCOEFFICIENT),
						NumberUtil.toDouble(""+oTradeCreditRelation.get("EXECRELEASESUM"))),0);
		}
		logger.debug(oCredit.get("id")+" dEXECEXPOSURESUM="+dEXECEXPOSURESUM+" dEXPOSUREBALANCE="+dEXPOSUREBALANCE);
		
		//获取当前项的各种表外名义金额
		double dADDNOMINALSUM=NumberUtil.toDouble(""+oCredit.get("ADDNOMINALSUM"));
		double dADDEXPOSURESUM=NumberUtil.toDouble(""+oCredit.get("ADDEXPOSURESUM"));
		double dTOTALPAYSUM=NumberUtil.toDouble(""+oCredit.get("TOTALPAYSUM"));
		double dTOTALRECALLSUM=NumberUtil.toDouble(""+oCredit.get("TOTALRECALLSUM"));
		double dUPPEROCCUPYCOEFFICIENT=dInputUpperOccupyCoefficient;
		double dUPPEROCCUPYNOMINALSUM=NumberUtil.toDouble(""+oCredit.get("UPPEROCCUPYNOMINALSUM"));
		double dUPPEROCCUPYEXPOSURESUM=NumberUtil.toDouble(""+oCredit.get("UPPEROCCUPYEXPOSURESUM"));
		double dSUBOCCUPYNOMINALSUM=NumberUtil.toDouble(""+oCredit.get("SUBOCCUPYNOMINALSUM"));
		double dSUBOCCUPYEXPOSURESUM=NumberUtil.toDouble(""+oCredit.get("SUBOCCUPYEXPOSURESUM"));;
		double dEXECRELEASESUM=NumberUtil.toDouble(""+oCredit.get("EXECRELEASESUM"));
		double dACTRELEASESUM=NumberUtil.toDouble(""+oCredit.get("ACTRELEASESUM"));
		
		dNOMINALBALANCE=NumberUtil.toDouble(""+oCredit.get("NOMINALBALANCE"));
		double dCHILDNOMINALSUM=NumberUtil.add(dSUBOCCUPYNOMINALSUM,dChildNominalSum);
		double dCHILDEXPOSURESUM=NumberUtil.add(dSUBOCCUPYEXPOSURESUM,dChildExposureSum);
		
		double dMIDNOMINALSUM=NumberUtil.toDouble(""+oMidCredit.get("MIDNOMINALSUM"));
		double dMIDEXPOSURESUM=NumberUtil.toDouble(""+oMidCredit.get("MIDEXPOSURESUM"));
		
		String sCYCLEFLAG=""+oCredit.get("CYCLEFLAG");
		String sCreditType=""+oCredit.get("CREDITTYPE");
		double dERate=SocketServer.getRate(""+oCredit.get("CREDITCURRENCY"),""+oParentCredit.get("CREDITCURRENCY"));
		
		//计算当前的上级占用额度 分项为顶端则为公式(执行名义金额、执行表内敞口、实际释放不使用)
		double dCALUPPEROCCUPYNOMINALSUM=0;//上层占用额度
		double dCALUPPEROCCUPYEXPOSURESUM=0;//上层占用敞口
		
		logger.debug(oCredit.get("id")+" parent="+oParentCredit.get("id")+" UPPEROCCUPYEXPOSURESUM="+dUPPEROCCUPYEXPOSURESUM+" SUBOCCUPYEXPOSURESUM="+dCHILDEXPOSURESUM+" oMidCredit="+oMidCredit.get("id")+" MIDEXPOSURESUM="+oMidCredit.get("MIDEXPOSURESUM"));
		
		//计算当前分项的上级占用额度
		if("010".equals(""+oCredit.get("RESERVEFLAG"))){//储备额度
			dCALUPPEROCCUPYNOMINALSUM=NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT)*dUPPEROCCUPYCOEFFICIENT;
			dCALUPPEROCCUPYEXPOSURESUM=NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT)*dUPPEROCCUPYCOEFFICIENT;
		}else if("020".equals(""+oParentCredit.get("CYCLEFLAG"))){//父项非循环额度的计算
			if("020".equals(oCredit.get("BANKPAYFLAG"))){
				dCALUPPEROCCUPYNOMINALSUM=NumberUtil.subtract(dEXECNOMINALSUM,NumberUtil.toDouble(""+oCredit.get("BANKPAYSUM"))*dUPPEROCCUPYCOEFFICIENT);
				dCALUPPEROCCUPYEXPOSURESUM=NumberUtil.subtract(dEXECEXPOSURESUM,NumberUtil.toDouble(""+oCredit.get("BANKPAYSUM"))*dUPPEROCCUPYCOEFFICIENT);
			}else if("020".equals(sUsableSumCalcFlag)){//可用总额是否计算下级项
				dCALUPPEROCCUPYNOMINALSUM=NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT)*dUPPEROCCUPYCOEFFICIENT;
				dCALUPPEROCCUPYEXPOSURESUM=dEXECEXPOSURESUM*dUPPEROCCUPYCOEFFICIENT;
			}else{
				dCALUPPEROCCUPYNOMINALSUM=Math.max(Math.max(NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT), dCHILDNOMINALSUM), dNOMINALBALANCE)*dUPPEROCCUPYCOEFFICIENT;
				dCALUPPEROCCUPYEXPOSURESUM=Math.max(dEXECEXPOSURESUM, dCHILDEXPOSURESUM)*dUPPEROCCUPYCOEFFICIENT;				
			}
			logger.debug("上层非循环  dCHILDEXPOSURESUM="+dCHILDEXPOSURESUM+" dUPPEROCCUPYEXPOSURESUM="+dCALUPPEROCCUPYEXPOSURESUM+" dEXECNOMINALSUM="+dEXECNOMINALSUM+" dSUMCOEFFICIENT="+dSUMCOEFFICIENT+" dTOTALRECALLSUM="	+dTOTALRECALLSUM+" dEXECEXPOSURESUM="+dEXECEXPOSURESUM );
		}else if("020".equals(""+oCredit.get("CYCLEFLAG"))){//上层循环、本层非循环额度的计算
			if("020".equals(sUsableSumCalcFlag)){//可用总额是否计算下级项
				if(dTOTALRECALLSUM>0){
					dCALUPPEROCCUPYNOMINALSUM=Math.max(NumberUtil.subtract(NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT),dTOTALRECALLSUM), 0)*dUPPEROCCUPYCOEFFICIENT;
					dCALUPPEROCCUPYEXPOSURESUM=Math.max(NumberUtil.subtract(dEXECEXPOSURESUM,dTOTALRECALLSUM), 0)*dUPPEROCCUPYCOEFFICIENT;
				}else{
					dCALUPPEROCCUPYNOMINALSUM=Math.max(NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT),0)*dUPPEROCCUPYCOEFFICIENT;
					dCALUPPEROCCUPYEXPOSURESUM=Math.max(dEXECEXPOSURESUM, 0)*dUPPEROCCUPYCOEFFICIENT;	
				}
			}else{
				if(dTOTALRECALLSUM>0){
					dCALUPPEROCCUPYNOMINALSUM=Math.max(NumberUtil.subtract(Math.max(NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT),dCHILDNOMINALSUM),dTOTALRECALLSUM), 0)*dUPPEROCCUPYCOEFFICIENT;
					dCALUPPEROCCUPYEXPOSURESUM=Math.max(NumberUtil.subtract(Math.max(dEXECEXPOSURESUM, dCHILDEXPOSURESUM),dTOTALRECALLSUM), 0)*dUPPEROCCUPYCOEFFICIENT;
				}else{
					dCALUPPEROCCUPYNOMINALSUM=Math.max(Math.max(NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT), dCHILDNOMINALSUM),0)*dUPPEROCCUPYCOEFFICIENT;
					dCALUPPEROCCUPYEXPOSURESUM=Math.max(Math.max(dEXECEXPOSURESUM, dCHILDEXPOSURESUM),0)*dUPPEROCCUPYCOEFFICIENT;
				}	
			}
			logger.debug("上层循环 本层非循环 dCHILDEXPOSURESUM="+dCHILDEXPOSURESUM+" dUPPEROCCUPYEXPOSURESUM="+dCALUPPEROCCUPYEXPOSURESUM+" dEXECNOMINALSUM="+dEXECNOMINALSUM+" dSUMCOEFFICIENT="+dSUMCOEFFICIENT+" dTOTALRECALLSUM="+dTOTALRECALLSUM+" dEXECEXPOSURESUM="+dEXECEXPOSURESUM);
		}else if(!"1".equals(oCredit.get("INTERM"))){
			if("020".equals(sUsableSumCalcFlag)){//可用总额是否计算下级项
				dCALUPPEROCCUPYNOMINALSUM=NumberUtil.add(dNOMINALBALANCE, dEXECNOMINALSUM*dSUMCOEFFICIENT)*dUPPEROCCUPYCOEFFICIENT;
				dCALUPPEROCCUPYEXPOSURESUM=dEXPOSUREBALANCE*dUPPEROCCUPYCOEFFICIENT;
			}else{
				dCALUPPEROCCUPYNOMINALSUM=Math.max(NumberUtil.add(dNOMINALBALANCE, dEXECNOMINALSUM*dSUMCOEFFICIENT), dCHILDNOMINALSUM)*dUPPEROCCUPYCOEFFICIENT;
				dCALUPPEROCCUPYEXPOSURESUM=Math.max(dEXPOSUREBALANCE, dCHILDEXPOSURESUM)*dUPPEROCCUPYCOEFFICIENT;
			}	
		}else{
			if("020".equals(sUsableSumCalcFlag)){//可用总额是否计算下级项
				dCALUPPEROCCUPYNOMINALSUM=NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT)*dUPPEROCCUPYCOEFFICIENT;
				dCALUPPEROCCUPYEXPOSURESUM=dEXECEXPOSURESUM*dUPPEROCCUPYCOEFFICIENT;
			}else{
				dCALUPPEROCCUPYNOMINALSUM=Math.max(NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT),dCHILDNOMINALSUM)*dUPPEROCCUPYCOEFFICIENT;
				dCALUPPEROCCUPYEXPOSURESUM=Math.max(dEXECEXPOSURESUM, dCHILDEXPOSURESUM)*dUPPEROCCUPYCOEFFICIENT;
			}			
		}

		//不计算上级项额度
		if("030".equals(sUsableSumCalcFlag)){
			dCHILDNOMINALSUM=NumberUtil.toDouble(""+oCredit.get("NOMINALBALANCE"))*dUPPEROCCUPYCOEFFICIENT;
			dCHILDEXPOSURESUM=NumberUtil.toDouble(""+oCredit.get("EXPOSUREBALANCE"))*dUPPEROCCUPYCOEFFICIENT;
			dCALUPPEROCCUPYNOMINALSUM=dCHILDNOMINALSUM;
			dCALUPPEROCCUPYEXPOSURESUM=dCHILDEXPOSURESUM;
		}
		
		//父项产品属性为030时只占用名义金额
		if("000".equals(sUsableSumCalcFlag)){
			HashMap htProduct=SocketServer.getProduct(""+oParentCredit.get("CREDITTYPE"));//产品
			if(htProduct!=null&&"030".equals(StringUtil.left(""+htProduct.get("PRODUCTATTRIBUTE2"),3))){
				dCALUPPEROCCUPYNOMINALSUM=NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT)*dUPPEROCCUPYCOEFFICIENT;
				dCALUPPEROCCUPYEXPOSURESUM=0;
			}
		}
		
		logger.debug("1 dEXECEXPOSURESUM="+dEXECEXPOSURESUM+" dCHILDEXPOSURESUM="+dCHILDEXPOSURESUM+" dUPPEROCCUPYEXPOSURESUM="+dCALUPPEROCCUPYEXPOSURESUM+" dSUMCOEFFICIENT=" +dSUMCOEFFICIENT+" dUPPEROCCUPYCOEFFICIENT="+dUPPEROCCUPYCOEFFICIENT);
		
		//当前与上级的分项关联类型
		String sRelationType="";
		if(oTradeCreditRelation==null) sRelationType="010";
		else sRelationType=""+oTradeCreditRelation.get("RELATIONTYPE");
		
		//计算当前项的上级占用额度
		if(!(sRelationType.equals("010"))){//不是一级分项，之间是占用上级额度
			dCALUPPEROCCUPYNOMINALSUM=dCHILDNOMINALSUM*dUPPEROCCUPYCOEFFICIENT;
			dCALUPPEROCCUPYEXPOSURESUM=dCHILDEXPOSURESUM*dUPPEROCCUPYCOEFFICIENT;
		}
		
		//占用上级分项的金额
		if(oInputUpperOccupyNominalSum!=null&&!oInputUpperOccupyNominalSum.equals("")){
			dCALUPPEROCCUPYNOMINALSUM=NumberUtil.toDouble(""+oInputUpperOccupyNominalSum);
		}
		if(oInputUpperOccupyExposureSum!=null&&!oInputUpperOccupyExposureSum.equals("")){
			dCALUPPEROCCUPYEXPOSURESUM=NumberUtil.toDouble(""+oInputUpperOccupyExposureSum);
		}
		
		//不需要占用上级额度的地方，父项不为循环那么就没有上级占用，效力为在途，且为非承诺
		if(!("020".equals(""+oParentCredit.get("CYCLEFLAG"))&&"030".equals(oCredit.get("EFFECTFLAG")))					
			&&!("020".equals(oCredit.get("EFFECTFLAG"))&&!"-1".equals(oCredit.get("INTERM")))					
			&&"0".equals((""+oCredit.get("CREDITTYPE")).substring(0,1))){
			dCALUPPEROCCUPYNOMINALSUM=0.0;
	    	dCALUPPEROCCUPYEXPOSURESUM=0.0;
		}
		
		logger.debug("2 oINPUTOCCUPYNOMINALSUM="+oInputUpperOccupyNominalSum+" dUPPEROCCUPYNOMINALSUM="+dCALUPPEROCCUPYNOMINALSUM+" dUPPEROCCUPYEXPOSURESUM="+dCALUPPEROCCUPYEXPOSURESUM+" dSUMCOEFFICIENT=" +dSUMCOEFFICIENT+" dUPPEROCCUPYCOEFFICIENT="+dUPPEROCCUPYCOEFFICIENT);
		
		//设置oMidCredit中谁占用我的数值1、占用我的数，2、我占用他的数，不加如占用我的数，不是循环额度，可用金额产生影响
		if("0".equals((""+oCredit.get("CREDITTYPE")).substring(0,1))){//或有项目，非银行额度 //占用我和我占用他
			if("1".equals(oCredit.get("INTERM"))){//表内分项  
				dMIDNOMINALSUM=NumberUtil.add(dMIDNOMINALSUM, (dCALUPPEROCCUPYNOMINALSUM*dERate));
				oMidCredit.put("MIDNOMINALSUM", dMIDNOMINALSUM+"");
				
				dMIDEXPOSURESUM=NumberUtil.add(dMIDEXPOSURESUM, (dCALUPPEROCCUPYEXPOSURESUM*dERate));
				oMidCredit.put("MIDEXPOSURESUM",dMIDEXPOSURESUM+"");
			}
		}else {//表内非或有项目 占用我和我占用他
			dMIDNOMINALSUM=NumberUtil.add(dMIDNOMINALSUM, (dCALUPPEROCCUPYNOMINALSUM*dERate));
			oMidCredit.put("MIDNOMINALSUM", dMIDNOMINALSUM+"");
			
			dMIDEXPOSURESUM=NumberUtil.add(dMIDEXPOSURESUM, (dCALUPPEROCCUPYEXPOSURESUM*dERate));
			oMidCredit.put("MIDEXPOSURESUM",dMIDEXPOSURESUM+"");
		}
		
		oCredit.put("MIDNOMINALSUM1", (dCALUPPEROCCUPYNOMINALSUM*dERate)+"");
		oCredit.put("MIDEXPOSURESUM1",(dCALUPPEROCCUPYEXPOSURESUM*dERate)+"");
		
		if(!"020".equals( oParentCredit.get("USABLESUMCALCFLAG"))){
			//汇总表结果	(循环分项不捆绑 本分项类型非银行类产品(可用总额一定不为0) 或 本金余额不为0 本分项占用额为0 ) 进行汇总父项和父项上级汇总
			double dPARENTNOMINALBALANCE=NumberUtil.toDouble(""+oParentCredit.get("NOMINALBALANCE"));
			double dPARENTEXPOSUREBALANCE=NumberUtil.toDouble(""+oParentCredit.get("EXPOSUREBALANCE"));
			double dPARENTBANKPAYSUM=NumberUtil.toDouble(""+oParentCredit.get("TOTALPAYSUM"));
			double dPARENTRECALLSUM=NumberUtil.toDouble(""+oParentCredit.get("TOTALRECALLSUM"));
			double dPARENTCHILDNOMINALSUM=NumberUtil.toDouble(""+oParentCredit.get("SUBOCCUPYNOMINALSUM"));
			double dPARENTCHILDEXPOSURESUM=NumberUtil.toDouble(""+oParentCredit.get("SUBOCCUPYEXPOSURESUM"));
			double dPARENTEXECNOMINALSUM=NumberUtil.toDouble(""+oParentCredit.get("EXECNOMINALSUM"));
			double dPARENTEXECEXPOSURESUM=NumberUtil.toDouble(""+oParentCredit.get("EXECEXPOSURESUM"));;
			double dPARENTEXECRELEASESUM=NumberUtil.toDouble(""+oParentCredit.get("EXECRELEASESUM"));;
			double dPARENTACTRELEASESUM=NumberUtil.toDouble(""+oParentCredit.get("ACTRELEASESUM"));;
			
			//满足递归累加父项分别占用上级的条件 在顶层父项不需要汇总
			//占用上级项关联类型 010 父项非银行额度 本分项占用上级项进行顶层父项分别汇总
			if(sRelationType.equals("010")&&(oCredit.get("INTERM").equals("1")||"000200".equals(oParentCredit.get("CREDITTYPE"))||"006600".equals(oParentCredit.get("CREDITTYPE"))||"020".equals(oCredit.get("USABLESUMCALCFLAG"))||!"0".equals((""+oCredit.get("CREDITTYPE")).substring(0,1)))){
				//本次后父项实际付款
				double dPARENTBANKPAYSUM1=NumberUtil.add(dPARENTBANKPAYSUM, dTOTALPAYSUM*dERate);
				double dPARENTRECALLSUM1=NumberUtil.add(dPARENTRECALLSUM, dTOTALRECALLSUM*dERate);
				double dPARENTEXECRELEASESUM1=NumberUtil.add(dPARENTEXECRELEASESUM, dEXECRELEASESUM);
				double dPARENTACTRELEASESUM1=NumberUtil.add(dPARENTACTRELEASESUM, dACTRELEASESUM);
				
				//父项执行额度释放
				oParentCredit.put("EXECRELEASESUM", dPARENTEXECRELEASESUM1+"");
				//父项实际释放
				oParentCredit.put("ACTRELEASESUM", dPARENTACTRELEASESUM1+"");
				//父项实际付款
				oParentCredit.put("TOTALPAYSUM", dPARENTBANKPAYSUM1+"");
				//父项实际回收
				oParentCredit.put("TOTALRECALLSUM", dPARENTRECALLSUM1+"");
				
				double dParentNOMINALBALANCE=NumberUtil.add(dPARENTNOMINALBALANCE,dNOMINALBALANCE*dERate);
				double dParentCHILDNOMINALSUM=NumberUtil.add(dPARENTCHILDNOMINALSUM,dCALUPPEROCCUPYNOMINALSUM*dERate);
				oParentCredit.put("NOMINALBALANCE",dParentNOMINALBALANCE+"");
				oParentCredit.put("SUBOCCUPYNOMINALSUM",dParentCHILDNOMINALSUM+"");
				
				double dParentEXPOSUREBALANCE=NumberUtil.add(dPARENTEXPOSUREBALANCE,dEXPOSUREBALANCE*dERate);
				double dParentCHILDEXPOSURESUM=NumberUtil.add(dPARENTCHILDEXPOSURESUM,dCALUPPEROCCUPYEXPOSURESUM*dERate);
				oParentCredit.put("EXPOSUREBALANCE", dParentEXPOSUREBALANCE+"");
				oParentCredit.put("SUBOCCUPYEXPOSURESUM",dParentCHILDEXPOSURESUM+"");
				
				logger.debug("parent dParentCHILDNOMINALSUM="+dParentCHILDNOMINALSUM+" dParentCHILDEXPOSURESUM="+dParentCHILDEXPOSURESUM+" dMIDEXPOSURESUM="+dMIDEXPOSURESUM+" dMIDNOMINALSUM="+dMIDNOMINALSUM+" dUPPEROCCUPYEXPOSURESUM="+dCALUPPEROCCUPYEXPOSURESUM+" dERate="+dERate+" dUPPEROCCUPYNOMINALSUM="+dCALUPPEROCCUPYNOMINALSUM);
			}
		}
		if(!"020".equals(sUsableSumCalcFlag)&&!"030".equals(sUsableSumCalcFlag)){
			if(oEXECNOMINALSUM!=null){
				oCredit.put("USABLENOMINALSUM", NumberUtil.subtract(dEXECNOMINALSUM,dCALUPPEROCCUPYNOMINALSUM));//可用额度				
				oCredit.put("UPPEROCCUPYNOMINALSUM", dCALUPPEROCCUPYNOMINALSUM);
			}else{
				oCredit.put("USABLENOMINALSUM", null);//可用额度
				oCredit.put("UPPEROCCUPYNOMINALSUM", null);
				oCredit.put("SUBOCCUPYNOMINALSUM", null);
			}
		}else{
			if(oEXECNOMINALSUM!=null){
				oCredit.put("UPPEROCCUPYNOMINALSUM", dCALUPPEROCCUPYNOMINALSUM);
			}else{
				oCredit.put("USABLENOMINALSUM", null);//可用额度
				oCredit.put("UPPEROCCUPYNOMINALSUM", null);
				oCredit.put("SUBOCCUPYNOMINALSUM", null);
			}
		}
		if(!"020".equals(sUsableSumCalcFlag)&&!"030".equals(sUsableSumCalcFlag)){
			if(oEXECEXPOSURESUM!=null){
				oCredit.put("USABLEEXPOSURESUM", NumberUtil.subtract(dEXECEXPOSURESUM,dCALUPPEROCCUPYEXPOSURESUM));
				oCredit.put("UPPEROCCUPYEXPOSURESUM", dCALUPPEROCCUPYEXPOSURESUM);
			}else{
				oCredit.put("USABLEEXPOSURESUM", null);
				oCredit.put("UPPEROCCUPYEXPOSURESUM", null);
				oCredit.put("SUBOCCUPYEXPOSURESUM", null);
			}
		}else{
			if(oEXECEXPOSURESUM!=null){
				oCredit.put("UPPEROCCUPYEXPOSURESUM", dCALUPPEROCCUPYEXPOSURESUM);
			}else{
				oCredit.put("USABLEEXPOSURESUM", null);
				oCredit.put("UPPEROCCUPYEXPOSURESUM", null);
				oCredit.put("SUBOCCUPYEXPOSURESUM", null);
			}
		}
		
		logger.debug(oCredit.get("id")+" parent="+oParentCredit.get("id")+"dMIDEXPOSURESUM="+dMIDEXPOSURESUM+" dMIDNOMINALSUM="+dMIDNOMINALSUM+" dUPPEROCCUPYEXPOSURESUM="+dCALUPPEROCCUPYEXPOSURESUM+" USABLEEXPOSURESUM="+(oCredit.get("USABLEEXPOSURESUM"))+" dERate="+dERate+" dUPPEROCCUPYNOMINALSUM="+dCALUPPEROCCUPYNOMINALSUM);
		return;
	}



	/**
	 * 在进行额度关联关系以及额度层级生成后，初始化所有额度的CL_CREDIT_INFO字段，为后续额度占用做准备
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>creditMap，额度层级信息
	 * <li>relationMap，额度关联关系信息
	 * </ul>
	 * </p>
	 * @throws Exception
	 */
	public static void initCreditRelationTree(HashMap creditMap, HashMap relationMap) throws Exception{
		Iterator it = creditMap.entrySet().iterator();
		// 依次重置占用项
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			HashMap child = (HashMap) entry.getValue();
			for (Map.Entry childEntry : (Set<Map.Entry>) child.entrySet()) {
				HashMap map = (HashMap) childEntry.getValue();
				map.put("OCCUPYNOMINALSUM", "0");
				map.put("OCCUPYEXPOSURESUM", "0");
			}
		}
		Iterator it1 = relationMap.entrySet().iterator();
		// 依次重置占用项
		while (it1.hasNext()) {
			Map.Entry entry = (Map.Entry) it1.next();
			HashMap child = (HashMap) entry.getValue();
			for (Map.Entry childEntry : (Set<Map.Entry>) child.entrySet()) {
				HashMap map = (HashMap) childEntry.getValue();
				map.put("OCCUPYNOMINALSUM", "0");
				map.put("OCCUPYEXPOSURESUM", "0");
			}
		}
	}
		
	/**
	 * 依据已生成的额度关联关系以及额度层级，按权重计算各级可用名义金额、一般合同控制金额、各子额度分摊项、各子额度占用项等，
	 * 并生成在会话期间的已用名义金额、已用敞口金额等
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>creditMap，额度层级信息
	 * <li>relationMap，额度关联关系信息
	 * </ul>
	 * </p>
	 * @throws Exception
	 */
	public static void initCreditTree(HashMap creditMap, HashMap relationMap)
			throws Exception {
		String today = DateUtil.getNowTime("yyyy/MM/dd");
		for (Map.Entry entry1 : (Set<Map.Entry>) relationMap.entrySet()) {
			HashMap child1 = (HashMap) entry1.getValue();
			for (Map.Entry entry2 : (Set<Map.Entry>) child1.entrySet()) {
				HashMap map2 = (HashMap) entry2.getValue();
				if ("010".equals(map2.get("RELATIONTYPE")) || "020".equals(map2.get("RELATIONTYPE"))) { // 仅计算关联关系类型为对子额度分摊时的相关数据项
					HashMap mainInfoMap = ((HashMap) creditMap.get(map2.get("CREDITNO")));
					HashMap sonInfoMap = ((HashMap) creditMap.get(map2.get("RELATIVECREDITNO")));// 对子额度分摊
					double sonCreditEffusableSum = 0d;
					// 关联项，对子额度分摊时对应额度关联关系的有效可用敞口金额
					Object EffusableSum = map2.get("EFFUSABLEEXPOSURESUM");
					if (EffusableSum == null || "".equals(EffusableSum)) {
						if (sonInfoMap != null) {
							Object sonCreditUsableSum = sonInfoMap.get("USABLEEXPOSURESUM");
							// 若有效可用敞口金额为空，则获取子额度的可用敞口金额
							sonCreditEffusableSum = NumberUtil.toDouble(""
									+ sonCreditUsableSum);
							// 初始关联关系的有效可用敞口金额
							map2.put("EFFUSABLEEXPOSURESUM",
									sonCreditEffusableSum);
						}
					} else {
						sonCreditEffusableSum = NumberUtil
								.toDouble("" + EffusableSum);
					}
					double mainActReleaseCreditSum = NumberUtil.toDouble(""
							+ mainInfoMap.get("ACTRELEASESUM"));// 实际放款金额
					double mainSumCoeff = NumberUtil.toDouble(""
							+ mainInfoMap.get("SUMCOEFFICIENT")); // 可出账敞口折算系数
					Object minRequireRatio = mainInfoMap.get("REQMINRELEASERATIO");// 对子额度最低分摊比例
					Object usable = mainInfoMap.get("USABLESUMCALCFLAG");
					double sonMainUnit = 1;
					/* 可用名义金额 */
					double sonCreditUsable = 0.0;
					Object NOMINALBALANCE = mainInfoMap.get("NOMINALBALANCE");
					double NOMINALBALANCESum = 0.0; // 名义余额为空时取已出账名义金额
					if(NOMINALBALANCE == null){
						 NOMINALBALANCESum = NumberUtil.toDouble(""+ mainInfoMap.get("EXECNOMINALSUM"));
					}else{
						 NOMINALBALANCESum = NumberUtil.toDouble(""+ mainInfoMap.get("NOMINALBALANCE"));
					}
					if (!"020".equals(usable)) {// 可用金额计算标志不为020时按分摊比例计算
						double EXECRELEASESUM = NumberUtil.toDouble(""
								+ mainInfoMap.get("EXECRELEASESUM"));
						if (sonInfoMap != null) {
							// 父额度未设最低分摊比例或生效标志为010时，取子额度的最低分摊比例
							if (mainInfoMap.get("REQMINRELEASERATIO") == null) {
								minRequireRatio = sonInfoMap.get("REQMINRELEASERATIO");
								mainInfoMap.put("REQMINRELEASERATIO", sonInfoMap.get("REQMINRELEASERATIO"));
							} else if ("010".equals(mainInfoMap.get("EFFECTFLAG"))) {
								minRequireRatio = sonInfoMap.get("REQMINRELEASERATIO");
								mainInfoMap.put("REQMINRELEASERATIO", sonInfoMap.get("REQMINRELEASERATIO"));
							}
							// 若父子额度币种不同，则按照汇率折算子额度币种金额
							sonMainUnit = SocketServer
									.getRate(""+mainInfoMap
											.get("CREDITCURRENCY"), ""+sonInfoMap
											.get("CREDITCURRENCY"));
						}
						double minRatio = NumberUtil.toDouble(""+minRequireRatio);
						if(mainActReleaseCreditSum!=0){
							double sonCreditMaxUsable = 0.0;
							if(minRatio<=0){
								sonCreditMaxUsable = 0;
							}else if(sonCreditEffusableSum<=0){
								sonCreditMaxUsable = NOMINALBALANCESum;
							}else if(NOMINALBALANCESum<=sonCreditEffusableSum*sonMainUnit){
								sonCreditMaxUsable = NOMINALBALANCESum*(1+mainSumCoeff)*minRatio;
							}else{
								sonCreditMaxUsable = NumberUtil.add(sonCreditEffusableSum*sonMainUnit*minRatio,NumberUtil.subtract(NOMINALBALANCESum, sonCreditEffusableSum*sonMainUnit));
							}
							sonCreditUsable = NumberUtil
									.subtract(Math.min(
											NOMINALBALANCESum*(1+mainSumCoeff),
											// 父额度的已用名义金额
											mainActReleaseCreditSum), Math
											.min(NOMINALBALANCESum*(1+mainSumCoeff), Math.max(sonCreditEffusableSum/ sonMainUnit, 0.0))
											* minRatio);// 子额度对父额度最低分摊比例
						}
						double sonCreditSumRest = Math.max(sonCreditUsable, 0.0);
						if (sonInfoMap != null && isVaildCredit(sonInfoMap)) {
							// 子额度自动增加标志为020时不分摊
							if ("020".equals(sonInfoMap.get("AUTOADDFLAG"))) {
								sonCreditSumRest = 0;
							}
							// 父子额度为同一客户时，同步父额度的已占用金额
							if (("" + sonInfoMap.get("CUSTOMERID")).equals(mainInfoMap.get("CUSTOMERID"))) {
								mainInfoMap.put("EXECRELEASESUM", sonCreditSumRest);
							}
						}
						map2.put("EXECRELEASESUM", sonCreditSumRest);
					} else {
						// 可用金额计算标志为020时，不受分摊比例影响，已占用金额取实际放款金额
						if(mainInfoMap.get("EXECRELEASESUM")==null){
							mainInfoMap.put("EXECRELEASESUM", mainActReleaseCreditSum);
						}
						if(map2.get("EXECRELEASESUM")==null){
							map2.put("EXECRELEASESUM", mainActReleaseCreditSum);
						}
					}
				}
			}
		}
		for (Map.Entry entry : (Set<Map.Entry>) creditMap.entrySet()) {
			HashMap map = (HashMap) entry.getValue();
			Object execNOMINALSUM = map.get("EXECNOMINALSUM"); // 已出账余额
			double EXECNOMINALSUM = NumberUtil.toDouble("" + execNOMINALSUM);
			double sumCoeff = NumberUtil.toDouble(""
					+ map.get("SUMCOEFFICIENT"));// 可出账敞口折算系数
			double execReleaseSum = NumberUtil.toDouble(""
					+ map.get("EXECRELEASESUM"));// 已占用授信余额
			double NOMINALBALANCE = NumberUtil.toDouble(""+ map.get("NOMINALBALANCE"));// 名义余额
			String beginDate = "" + map.get("STARTDATE");
			if (beginDate.equals("null") || beginDate.equals(""))
				beginDate = today;
			String enActualDate = "" + map.get("EXPIREDATE");
			if (enActualDate.equals("null") || enActualDate.equals(""))
				enActualDate = today; // 合同到期日期
			String enBeginDate = "" + map.get("SUBEARLYSTARTDATE");
			if (enBeginDate.equals("null")){
				 enBeginDate = beginDate; // 有效最早起始日期
			}
			String enEndDate = "" + map.get("SUBLATESTARTDATE");
			if (enEndDate.equals("null") || enEndDate.equals(""))
				enEndDate = enActualDate; // 有效最晚起始日期
			String realEnDate = "" + map.get("ACTUALEXPIREDATE");
			if (realEnDate.equals("null"))
				realEnDate = ""; // 实际到期日期
			// INTERM -- 是否在有效期内
			if (today.compareTo(enBeginDate) >= 0
					&& today.compareTo(enEndDate) <= 0 && realEnDate.equals("")) {
				map.put("INTERM", "1");
			} else if (today.compareTo(enEndDate) >= 0 && realEnDate.equals("")) {
				map.put("INTERM", "0");
			} else {
				map.put("INTERM", "-1");
			}
			// 获取中间变量-M赋值
			map.put("MIDNOMINALSUM", 0);
			map.put("MIDEXPOSURESUM", 0);
			// EFFECTFLAG-生效标志010/030
			if (map.get("ACTUALEXPIREDATE")!=null
					&& !((map.get("ACTUALEXPIREDATE")).equals(""))){
				map.put("EFFECTFLAG", "030");
						}
			String usable = "" + map.get("USABLESUMCALCFLAG");
			// 可用金额计算标志不为020/030时，占用项按0计算
			if (!"020".equals(usable)
					&& !"030".equals(usable)) {
				map.put("SUBOCCUPYNOMINALSUM", 0);
				map.put("SUBOCCUPYEXPOSURESUM", 0);
			}
			// 名义金额及风险暴露金额依据可用量化校验标志判断是否重算
			String creditType = ("" + map.get("CREDITTYPE")).substring(0, 1);
			if ("0".equals(creditType)) {// 母合同
				if (!"020".equals(usable)
						&& !"030".equals(usable)) {
					map.put("NOMINALBALANCE", 0);
					map.put("EXPOSUREBALANCE", 0);// 敞口余额
				}
				map.put("TOTALPAYSUM", 0);
				map.put("TOTALRECALLSUM", 0);
				map.put("EXECRELEASESUM", 0);
				map.put("ACTRELEASESUM", 0);
			} else {
				if (execNOMINALSUM != null) {
					Double EXECEXPOSURESUM = Math.max(NumberUtil
							.subtract(EXECNOMINALSUM * (1 + sumCoeff),
									execReleaseSum), 0.0);
					map.put("EXECEXPOSURESUM", EXECEXPOSURESUM);
				}
				Double EXPOSUREBALANCE = Math.max(NumberUtil.subtract(
						NumberUtil.add(NOMINALBALANCE, EXECNOMINALSUM
								* sumCoeff), execReleaseSum), 0.0);
				map.put("EXPOSUREBALANCE", EXPOSUREBALANCE);
			}
		}
	}
	
	/**
	 * 依据额度与其关联额度，计算单个额度的已占用金额、已用敞口金额及敞口余额等
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>map，额度信息
	 * <li>map2，关联额度信息
	 * </ul>
	 * </p>
	 * @throws Exception
	 */
	public static void setCreditEXECEXPOSURESUM(Map map, Map map2) throws Exception {
		String today = DateUtil.getNowTime("yyyy/MM/dd");
		Map mainInfoMap = map;
		Map sonInfoMap = map2;// 对子额度分摊
		double sonCreditEffusableSum = 0d;
		// 关联项，对子额度分摊时对应额度关联关系的有效可用敞口金额
		Object EffusableSum = map2.get("EFFUSABLEEXPOSURESUM");
		if (EffusableSum == null || "".equals(EffusableSum)) {
			if (sonInfoMap != null) {
				Object sonCreditUsableSum = sonInfoMap.get("USABLEEXPOSURESUM");
				// 若有效可用敞口金额为空，则获取子额度的可用敞口金额
				sonCreditEffusableSum = NumberUtil.toDouble(""
						+ sonCreditUsableSum);
			}
		} else {
			sonCreditEffusableSum = NumberUtil
					.toDouble("" + EffusableSum);
		}
		double mainActReleaseCreditSum = NumberUtil.toDouble(""
				+ mainInfoMap.get("ACTRELEASESUM"));// 实际放款金额
		double mainSumCoeff = NumberUtil.toDouble(""
				+ mainInfoMap.get("SUMCOEFFICIENT")); // 可出账敞口折算系数
		Object minRequireRatio = mainInfoMap.get("REQMINRELEASERATIO");// 对子额度最低分摊比例
		Object usable = mainInfoMap.get("USABLESUMCALCFLAG");
		double sonMainUnit = 1;
		/* 可用名义金额 */
		double sonCreditUsable = 0.0;
		Object NOMINALBALANCE = mainInfoMap.get("NOMINALBALANCE");
		double NOMINALBALANCESum = 0.0; // 名义余额为空时取已出账名义金额
		if(NOMINALBALANCE == null){
			 NOMINALBALANCESum = NumberUtil.toDouble(""+ mainInfoMap.get("EXECNOMINALSUM"));
		}else{
			 NOMINALBALANCESum = NumberUtil.toDouble(""+ mainInfoMap.get("NOMINALBALANCE"));
		}
		double EXECRELEASESUM = NumberUtil.toDouble(""+ mainInfoMap.get("EXECRELEASESUM"));
		if (sonInfoMap != null) {
			// 父额度未设最低分摊比例或生效标志为010时，取子额度的最低分摊比例
			if (mainInfoMap.get("REQMINRELEASERATIO") == null) {
				minRequireRatio = sonInfoMap.get("REQMINRELEASERATIO");
				mainInfoMap.put("REQMINRELEASERATIO", sonInfoMap.get("REQMINRELEASERATIO"));
			} else if ("010".equals(mainInfoMap.get("EFFECTFLAG"))) {
				minRequireRatio = sonInfoMap.get("REQMINRELEASERATIO");
				mainInfoMap.put("REQMINRELEASERATIO", sonInfoMap.get("REQMINRELEASERATIO"));
			}
			// 若父子额度币种不同，则按照汇率折算子额度币种金额
			sonMainUnit = SocketServer.getRate(""+mainInfoMap.get("CREDITCURRENCY"), ""+sonInfoMap.get("CREDITCURRENCY"));
		}
		double minRatio = NumberUtil.toDouble(""+minRequireRatio);
		if(mainActReleaseCreditSum!=0){
			double sonCreditMaxUsable = 0.0;
			if(minRatio<=0){
				sonCreditMaxUsable = 0;
			}else if(sonCreditEffusableSum<=0){
				sonCreditMaxUsable = NOMINALBALANCESum;
			}else if(NOMINALBALANCESum<=sonCreditEffusableSum*sonMainUnit){
				sonCreditMaxUsable = NOMINALBALANCESum*(1+mainSumCoeff)*minRatio;
			}else{
				sonCreditMaxUsable = NumberUtil.add(sonCreditEffusableSum*sonMainUnit*minRatio,NumberUtil.subtract(NOMINALBALANCESum, sonCreditEffusableSum*sonMainUnit));
			}
			
			sonCreditUsable = NumberUtil
					.subtract(Math.min(
							NOMINALBALANCESum*(1+mainSumCoeff),
							// 父额度的已用名义金额
							mainActReleaseCreditSum), Math
							.min(NOMINALBALANCESum*(1+mainSumCoeff), Math.max(sonCreditEffusableSum/ sonMainUnit, 0.0))
							* minRatio);// 子额度对父额度最低分摊比例
		}
		double sonCreditSumRest = Math.max(sonCreditUsable, 0.0);
		if (sonInfoMap != null && isVaildCredit(sonInfoMap)) {
			// 子额度自动增加标志为020时不分摊
			if ("020".equals(sonInfoMap.get("AUTOADDFLAG"))) {
				sonCreditSumRest = 0;
			}
			// 父子额度为同一客户时，同步父额度的已占用金额
			if (("" + sonInfoMap.get("CUSTOMERID")).equals(mainInfoMap.get("CUSTOMERID"))) {
				mainInfoMap.put("EXECRELEASESUM", sonCreditSumRest);
			}
		}
		Object execNOMINALSUM = map.get("EXECNOMINALSUM"); // 已出账余额
		double nominalBalance = NumberUtil.toDouble(""+ map.get("NOMINALBALANCE"));// 名义余额
		String beginDate = "" + map.get("STARTDATE");
		if (beginDate.equals("null") || beginDate.equals(""))
			beginDate = today;
		String enActualDate = "" + map.get("EXPIREDATE");
		if (enActualDate.equals("null") || enActualDate.equals(""))
			enActualDate = today; // 合同到期日期
		String enBeginDate = "" + map.get("SUBEARLYSTARTDATE");
		if (enBeginDate.equals("null")){
			 enBeginDate = beginDate; // 有效最早起始日期
		}
		String enEndDate = "" + map.get("SUBLATESTARTDATE");
		if (enEndDate.equals("null") || enEndDate.equals(""))
			enEndDate = enActualDate; // 有效最晚起始日期
		String realEnDate = "" + map.get("ACTUALEXPIREDATE");
		if (realEnDate.equals("null"))
			realEnDate = ""; // 实际到期日期
		// INTERM -- 是否在有效期内
		if (today.compareTo(enBeginDate) >= 0
				&& today.compareTo(enEndDate) <= 0 && realEnDate.equals("")) {
			map.put("INTERM", "1");
		} else if (today.compareTo(enEndDate) >= 0 && realEnDate.equals("")) {
			map.put("INTERM", "0");
		} else {
			map.put("INTERM", "-1");
		}
		// 获取中间变量-M赋值
		map.put("MIDNOMINALSUM", 0);
		map.put("MIDEXPOSURESUM", 0);
		// EFFECTFLAG-生效标志010/030
		if (map.get("ACTUALEXPIREDATE")!=null
				&& !((map.get("ACTUALEXPIREDATE")).equals(""))){
			map.put("EFFECTFLAG", "030");
					}
		// 可用金额计算标志不为020/030时，占用项按0计算
		if (!"020".equals(usable)
				&& !"030".equals(usable)) {
			map.put("SUBOCCUPYNOMINALSUM", 0);
			map.put("SUBOCCUPYEXPOSURESUM", 0);
		}
		// 名义金额及风险暴露金额依据可用量化校验标志判断是否重算
		String creditType = ("" + map.get("CREDITTYPE")).substring(0, 1);
		if ("0".equals(creditType)) {// 母合同
			if (!"020".equals(usable)
					&& !"030".equals(usable)) {
				map.put("NOMINALBALANCE", 0);
				map.put("EXPOSUREBALANCE", 0);// 敞口余额
			}
			map.put("TOTALPAYSUM", 0);
			map.put("TOTALRECALLSUM", 0);
			map.put("EXECRELEASESUM", 0);
			map.put("ACTRELEASESUM", 0);
		} else {
			if (execNOMINALSUM != null) {
				Double EXECEXPOSURESUM = Math.max(NumberUtil
						.subtract(NOMINALBALANCESum * (1 + mainSumCoeff),
								sonCreditSumRest), 0.0);
				map.put("EXECEXPOSURESUM", EXECEXPOSURESUM);
			}
			Double EXPOSUREBALANCE2 = Math.max(NumberUtil.subtract(
					NumberUtil.add(nominalBalance, NOMINALBALANCESum
							* mainSumCoeff), sonCreditSumRest), 0.0);
			map.put("EXPOSUREBALANCE", EXPOSUREBALANCE2);
		}
	}
	
	/**
	 * 依额度层级，判断额度是否为叶子节点 
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>String creditNo, 额度编号
	 * <li>HashMap creditMap，额度层级信息
	 * </ul>
	 * </p>
	 * 
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean ifCreditLeaf(String creditNo, HashMap creditMap)
			throws Exception {
		boolean leaf = true;
		for (Map.Entry entry2 : (Set<Map.Entry>) creditMap.entrySet()) {
			HashMap map = (HashMap) entry2.getValue();
			if (creditNo.equals(map.get("RELATIVECREDITNO"))) {
				leaf = false;
				break;
			}
		}
		return leaf;
	}
	
	/**
	 * 判断是否所有额度对应的发起合同均已判断其可行性 
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>HashMap finishMap，已判断发起额度
	 * </ul>
	 * </p>
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean checkCreditFinish(HashMap finishMap)
			throws Exception {
		boolean finish = true;
		for (Map.Entry entry2 : (Set<Map.Entry>) finishMap.entrySet()) {
			if (entry2.getValue().equals("")) {
				finish = false;
				break;
			}
		}
		return finish;
	}
	
	/**
	 * 判断下级额度是否均已判断其可行性 
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>String CreditNo，父额度编号
	 * <li>HashMap creditMap，额度层级信息
	 * <li>HashMap relationTree，额度关联关系信息
	 * <li>HashMap finishMap，已判断发起额度
	 * </ul>
	 * </p>
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean checkChildCreditFinish(String CreditNo, HashMap creditMap, HashMap relationTree, HashMap finishMap)
			throws Exception {
		boolean finish = true;
		HashMap map = (HashMap) relationTree.get(CreditNo);
		if (map != null) {
			for (Map.Entry entry2 : (Set<Map.Entry>) map.entrySet()) {
				HashMap child = (HashMap) entry2.getValue();
				if (finishMap.get(child.get("CREDITNO")).equals("")) {
					finish = false;
					break;
				}
			}
		}
		
		return finish;
	}
	
	/**
	 * 获取额度余额 
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>HashMap creditMap, 额度信息
	 * <li>HashMap relationTree，额度关联关系信息
	 * <li>Properties credit, 额度信息
	 * </ul>
	 * </p>
	 * @return double
	 * @throws Exception
	 */
	public static double getCreditBalance(HashMap creditMap, HashMap relationTree, Properties credit) 
			throws Exception {
		double balance = 0;
		String creditNo = credit.getProperty("CREDITNO");
		if(!"0".equals(credit.getProperty("CREDITTYPE").substring(0, 1))){ //实际合同
			balance = NumberUtil.toDouble(credit.getProperty("EXPOSUREBALANCE"));
		}else{ 
			//母合同的余额按明细求和得到
			for (Map.Entry childEntry2 : (Set<Map.Entry>) relationTree.entrySet()) {
				Properties relation1 = (Properties) childEntry2.getValue();
				if (creditNo.equals(relation1.getProperty("CREDITNO"))) {
					Properties credit2 = (Properties) creditMap.get(relation1.get("CREDITNO"));
					balance += getCreditBalance(creditMap, relationTree, credit2);
				}
			}
		}
		
		return balance;
	}
	
	/**
	 * 找到会话团队下参与账务处理的合同所对应的产品列表
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>Session session,当前会话
	 * <li>String sessionCreds, 当前会话所涉及的额度编号序列，以","分隔
	 * </ul>
	 * </p>
	 * @return HashMap
	 * @throws Exception
	 */
	public static HashMap getProductTree1(Session session, String sessionCreds) throws Exception {
		String sql1 = "SELECT * FROM CL_PRODUCT_INFO WHERE PRODUCTID IN (SELECT CREDITTYPE FROM CL_CREDIT_INFO WHERE CREDITNO IN (" + sessionCreds + "))";
		return  DBUtil.loadMapBySQL(session.connection(), sql1, "PRODUCTID");
	}
	
	/**
	 * 找到会话团队下参与账务处理的额度以及其层级关系
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>Session session,当前会话
	 * <li>String sessionCreds, 当前会话所涉及的额度编号序列，以","分隔
	 * </ul>
	 * </p>
	 * @return LinkedHashMap
	 * @throws Exception
	 */
	public static LinkedHashMap getCreditTree4(Session session, String sessionCreds, HashMap creditMap, HashMap relationMap, HashMap relationTree) throws Exception {
		LinkedHashMap map = new LinkedHashMap();
		String sql = "select * from CL_CREDIT_INFO WHERE CREDITNO IN (" + sessionCreds + ") ORDER BY INPUTDATE";
		ResultSet rs = session.connection().createStatement().executeQuery(sql);
		ResultSetMetaData resultSetMetaData = rs.getMetaData();
		int colLength = resultSetMetaData.getColumnCount();
		while (rs.next()) {
			String RequestType = rs.getString("CREDITTYPE");
			String RequestNO = rs.getString("CREDITNO");
			// 以下产品类型之外的额度直接加入结果
			if (!"500900".equals(RequestType) && !"501000".equals(RequestType)
				&& !"590300".equals(RequestType) && !"590400".equals(RequestType)
				&& !"590500".equals(RequestType) && !"590600".equals(RequestType)) {
				HashMap mapTemp = new HashMap();
				for (int i = 0; i < colLength; i++) {
					mapTemp.put(resultSetMetaData.getColumnName(i + 1).toUpperCase(), rs.getObject(i + 1));
				}
				mapTemp.put("id", RequestNO);
				mapTemp.put("$type$", "CL_CREDIT_INFO");
				map.put(RequestNO, mapTemp);
			} else {
				// 生效标志为020时，金额按汇率折算后并入关联的额度，并从额度及关联关系中移除
				if("020".equals(rs.getString("EFFECTFLAG"))) {
					String relative1 = (String)relationMap.get(RequestNO);
					String subCreditCurr = rs.getString("CREDITCURRENCY");
					HashMap mapTemp = (HashMap)relationTree.get(relative1);
					mapTemp.put("CREDITTYPE", RequestType);
					double subUnit = SocketServer.getRate(subCreditCurr, ""+mapTemp.get("CREDITCURRENCY"));
					double execNOMINALSUM = (double)mapTemp.get("EXECNOMINALSUM") + rs.getDouble("EXECNOMINALSUM")*subUnit;
					double execReleaseSum = (double)mapTemp.get("EXECEXPOSURESUM") + rs.getDouble("EXECEXPOSURESUM")*subUnit;
					double NOMINALBALANCE = (double)mapTemp.get("NOMINALBALANCE") + rs.getDouble("NOMINALBALANCE")*subUnit;
					double EXPOSUREBALANCE = (double)mapTemp.get("EXPOSUREBALANCE") + rs.getDouble("EXPOSUREBALANCE")*subUnit;
					mapTemp.put("EXECNOMINALSUM", execNOMINALSUM);
					mapTemp.put("EXECEXPOSURESUM", execReleaseSum);
					mapTemp.put("NOMINALBALANCE", NOMINALBALANCE);
					mapTemp.put("EXPOSUREBALANCE", EXPOSUREBALANCE);
					relationMap.remove(RequestNO);
					creditMap.remove(RequestNO);
				}
				
			}
	    }
		
		return map;
	}
	
	/**
	 * 找到会话团队下参与账务处理的额度以及其层级关系（放置候选排序）
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>Session session,当前会话
	 * <li>String creditNos, 当前会话所涉及的额度编号序列，以","分隔
	 * </ul>
	 * </p>
	 * @return LinkedHashMap
	 * @throws Exception
	 */
	public static LinkedHashMap getCreditTree(Session session, String creditNos) throws Exception {
		LinkedHashMap map = new LinkedHashMap();
		String sql = "select * from CL_CREDIT_INFO WHERE CREDITNO IN (" + creditNos + ") ORDER BY INPUTDATE";
		List<Map> creditInfos = session.createSQLQuery(sql).
			    setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).
			    list();
		for (int i = 0; i < creditInfos.size(); i++) {
			Map info = creditInfos.get(i);
			info.put("id", info.get("CREDITNO"));
			info.put("$type$", "CL_CREDIT_INFO");
			map.put(info.get("CREDITNO"), info);
	    }
		
		return map;
	}

	
	/**
	* 方法描述: 根据额度流水号查询额度信息，生成额度树
	* 入参：Session查询会话，String nodeInfo:额度流水号
	* 出参:LinkedHashMap额度树：例如{额度流水号:额度信息,...}
	*/
	public static LinkedHashMap getCreditTree3(Session session,String nodeInfo) throws Exception
	{
		String sql = "select * from CL_CREDIT_INFO WHERE "+getInSQL("CREDITNO", nodeInfo)+ " ORDER BY INPUTDATE"; 

		SQLQuery query = session.createSQLQuery(sql);
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List creditList = query.list();
		LinkedHashMap creditTree = new LinkedHashMap();
 		Map creditMap;
 		
		for (int i = 0; i < creditList.size(); i++) 
		{			
			creditMap = (Map) creditList.get(i);	
			creditMap.put("id",creditMap.get("CREDITNO"));
			creditMap.put("$type$","CL_CREDIT_INFO");
			creditTree.put(creditMap.get("CREDITNO"),creditMap);
		}
 		
		return creditTree;
	}
	
	
	/**
	* 方法描述: 根据额度占用组号查询额度信息，生成额度树
	* 入参：Session查询会话，String occupyGroupNo:额度占用组号OCCUPYGROUPNO
	* 出参:LinkedHashMap额度树：例如{额度流水号:额度信息,...}
	*/
	public static LinkedHashMap getCreditTree2(Session session,String occupyGroupNo) throws Exception
	{
		String sql = "select * from CL_CREDIT_INFO WHERE OCCUPYGROUPNO =? ORDER BY INPUTDATE"; 

		SQLQuery query = session.createSQLQuery(sql);
		query.setString(0, occupyGroupNo);
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List creditList = query.list();
		LinkedHashMap creditTree = new LinkedHashMap();
 		Map creditMap;
 		
		for (int i = 0; i < creditList.size(); i++) 
		{			
			creditMap = (Map) creditList.get(i);	
			creditMap.put("id",creditMap.get("CREDITNO"));
			creditMap.put("$type$","CL_CREDIT_INFO");
			creditTree.put(creditMap.get("CREDITNO"),creditMap);
		}
 		
		return creditTree;
	}
	
	/**
	* 方法描述: 根据额度流水号列表查询额度实体，生成额度树
	* 入参：Session查询会话，String nodeInfo: 额度流水号列表，用于CREDITNO IN (nodeInfo)
	* 出参:LinkedHashMap额度树：例如{id:额度实体,...}
	*/
	public static LinkedHashMap getCreditTree11(Session session,String nodeInfo) throws Exception  
	{
		// 查询额度
		List list = session.createQuery("from CL_CREDIT_INFO WHERE CREDITNO IN ("+nodeInfo+") ORDER BY INPUTDATE").list();
		LinkedHashMap tree = new LinkedHashMap();
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			tree.put(map.get("id"), map);
		}
		return tree;	
	}
	
	/**
	* 方法描述: 根据额度流水号列表创建额度关联树
	* 入参：Session查询会话，String nodeInfo:额度流水号列表
	* 出参:LinkedHashMap[]额度关联树：{0=父额度到子额度的关系,1=子额度到父额度的关系}
	*/
	public static LinkedHashMap[] getRelationTree(Session session,String nodeInfo) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_RELATION WHERE "
			+ "(CREDITNO IN "
			+ "(SELECT CREDITNO FROM CL_CREDIT_INFO WHERE CREDITNO IN ("+nodeInfo+")) "
			+ "AND RELATIVECREDITNO IN "
			+ "(SELECT CREDITNO FROM CL_CREDIT_INFO WHERE CREDITNO IN ("+nodeInfo+"))) "
			+ "ORDER BY RELATIVECREDITNO,CREDITNO";

		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();  // 结果集列数
		String creditNo;
		String relativeCreditNo;
		LinkedHashMap[] tree = { new LinkedHashMap(), new LinkedHashMap() };
		/**
		 * tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
		* tree[1].put("2", ["1"]);表示子额度为2,父额度为1
		* tree[1].put("1",[]);// 创建一个空集合表示额度1没有父额度，防止结构出现遗漏.
		*/
		while (rs.next()) {
			HashMap map = new HashMap();
			int i = 0;
			while (i < columnCount) {
				map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
				i++;
			}
			creditNo = rs.getString("CREDITNO");
			relativeCreditNo = rs.getString("RELATIVECREDITNO");
			// 设置父与子的关系，tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
			LinkedHashMap iF = (LinkedHashMap) tree[0].get(creditNo); // 查询父级合同父节点
			iF = null == iF ? new LinkedHashMap() : iF; // 初始化父级合同字节点
			iF.put(relativeCreditNo, map); // 父级合同添加子级额度
			tree[0].put(creditNo, iF); // 更新父级合同额度树
			iF = (LinkedHashMap) tree[0].get(relativeCreditNo); // 子额度在父子关系中也占一个节点
			iF = null == iF ? new LinkedHashMap() : iF;
			tree[0].put(relativeCreditNo, iF);
			// 创建子与父的关系，tree[1].put("2", ["1"]);表示子额度为2
			LinkedHashMap cF = (LinkedHashMap) tree[1].get(relativeCreditNo); // 查找该子额度的父级合同
			cF = null == cF ? new LinkedHashMap() : cF; // 初始化
			cF.put(creditNo, map); // 添加父级合同
			tree[1].put(relativeCreditNo, cF); // 刷新下额度树
			cF = (LinkedHashMap) tree[1].get(creditNo);
			cF = null == cF ? new LinkedHashMap() : cF;// 如果该合同无父额度，则置空补齐
			tree[1].put(creditNo, cF);
		}
		stmt.close();
		rs.close();
 		return tree;
	}
	
	public static LinkedHashMap[] getRelationTree4(Session session,String nodeInfo,HashMap objectRuleTree,HashMap creditRuleJson,HashMap tree2) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_RELATION WHERE "
			+ "(CREDITNO IN "
			+ "(SELECT CREDITNO FROM CL_CREDIT_INFO WHERE CREDITNO IN ("+nodeInfo+")) "
			+ "AND RELATIVECREDITNO IN "
			+ "(SELECT CREDITNO FROM CL_CREDIT_INFO WHERE CREDITNO IN ("+nodeInfo+"))) "
			+ "ORDER BY RELATIVECREDITNO,CREDITNO";
		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount(); // 结果集列数
		String creditNo;
		String relativeCreditNo;
		LinkedHashMap[] tree = { new LinkedHashMap(), new LinkedHashMap() };
		/**
		 * tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
		* tree[1].put("2", ["1"]);表示子额度为2,父额度为1
		* tree[1].put("1",[]);// 创建一个空集合表示额度1没有父额度，防止结构出现遗漏.
		*/
		while (rs.next()) {
			creditNo = rs.getString("CREDITNO");
			relativeCreditNo = rs.getString("RELATIVECREDITNO");
			if(creditRuleJson.containsKey(creditNo)){// 如果父额度是有效额度才结算
				HashMap map = new HashMap();
				int i = 0;
				while (i < columnCount) {
					map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
					i++;
				}
				// 设置父与子的关系，tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
				LinkedHashMap iF = (LinkedHashMap) tree[0].get(creditNo); // 查询父级合同父节点
				iF = null == iF ? new LinkedHashMap() : iF; // 初始化父级合同字节点
				iF.put(relativeCreditNo, map); // 父级合同添加子级额度
				tree[0].put(creditNo, iF); // 更新父级合同额度树
				iF = (LinkedHashMap) tree[0].get(relativeCreditNo); // 子额度在父子关系中也占一个节点
				iF = null == iF ? new LinkedHashMap() : iF;
				tree[0].put(relativeCreditNo, iF);
				// 创建子与父的关系，tree[1].put("2", ["1"]);表示子额度为2
				LinkedHashMap cF = (LinkedHashMap) tree[1].get(relativeCreditNo); // 查找该子额度的父级合同
				cF = null == cF ? new LinkedHashMap() : cF; // 初始化
				cF.put(creditNo, map); // 添加父级合同
				tree[1].put(relativeCreditNo, cF); // 刷新下额度树
				cF = (LinkedHashMap) tree[1].get(creditNo);
				cF = null == cF ? new LinkedHashMap() : cF;// 如果该合同无父额度，则置空补齐
				tree[1].put(creditNo, cF);
			}
		    
		}
		stmt.close();
		rs.close();
		return tree;
	}
	
	public static LinkedHashMap[] getRelationTree3(Session session,String nodeInfo) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_RELATION WHERE ("+getInSQL("CREDITNO", nodeInfo)
			+ ") AND ("+getInSQL("RELATIVECREDITNO", nodeInfo)
			+ ") ORDER BY RELATIVECREDITNO,CREDITNO";

		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();  // 结果集列数
		String creditNo;
		String relativeCreditNo;
		LinkedHashMap[] tree = { new LinkedHashMap(), new LinkedHashMap() };
		/**
		 * tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
		* tree[1].put("2", ["1"]);表示子额度为2,父额度为1
		* tree[1].put("1",[]);// 创建一个空集合表示额度1没有父额度，防止结构出现遗漏.
		*/
		while (rs.next()) {
			HashMap map = new HashMap();
			int i = 0;
			while (i < columnCount) {
				map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
				i++;
			}
			creditNo = rs.getString("CREDITNO");
			relativeCreditNo = rs.getString("RELATIVECREDITNO");
			// 设置父与子的关系，tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
			LinkedHashMap iF = (LinkedHashMap) tree[0].get(creditNo); // 查询父级合同父节点
			iF = null == iF ? new LinkedHashMap() : iF; // 初始化父级合同字节点
			iF.put(relativeCreditNo, map); // 父级合同添加子级额度
			tree[0].put(creditNo, iF); // 更新父级合同额度树
			iF = (LinkedHashMap) tree[0].get(relativeCreditNo); // 子额度在父子关系中也占一个节点
			iF = null == iF ? new LinkedHashMap() : iF;
			tree[0].put(relativeCreditNo, iF);
			// 创建子与父的关系，tree[1].put("2", ["1"]);表示子额度为2
			LinkedHashMap cF = (LinkedHashMap) tree[1].get(relativeCreditNo); // 查找该子额度的父级合同
			cF = null == cF ? new LinkedHashMap() : cF; // 初始化
			cF.put(creditNo, map); // 添加父级合同
			tree[1].put(relativeCreditNo, cF); // 刷新下额度树
			cF = (LinkedHashMap) tree[1].get(creditNo);
			cF = null == cF ? new LinkedHashMap() : cF;// 如果该合同无父额度，则置空补齐
			tree[1].put(creditNo, cF);
		}
		stmt.close();
		rs.close();
 		return tree;
	}
	
	
	/**
	* 方法描述: 根据额度占用组号创建额度关联树
	* 入参：Session查询会话，String nodeInfo:额度占用组号OCCUPYGROUPNO
	* 出参:LinkedHashMap[]额度关联树：{0=父额度到子额度的关系,1=子额度到父额度的关系}
	*/
	public static LinkedHashMap[] getRelationTree2(Session session,String nodeInfo) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_RELATION WHERE "
			+ "(CREDITNO IN "
			+ "(SELECT CREDITNO FROM CL_CREDIT_INFO WHERE OCCUPYGROUPNO =?) AND RELATIVECREDITNO "
			+ "IN (SELECT CREDITNO FROM CL_CREDIT_INFO WHERE OCCUPYGROUPNO =?)) ORDER BY RELATIVECREDITNO,CREDITNO";		
		Connection conn = session.connection();
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, nodeInfo);
		stmt.setString(2, nodeInfo);
		ResultSet rs = stmt.executeQuery();
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();  // 结果集列数
		String creditNo;
		String relativeCreditNo;
		LinkedHashMap[] tree = { new LinkedHashMap(), new LinkedHashMap() };
		/**
		 * tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
		* tree[1].put("2", ["1"]);表示子额度为2,父额度为1
		* tree[1].put("1",[]);// 创建一个空集合表示额度1没有父额度，防止结构出现遗漏.
		*/
		while (rs.next()) {
			HashMap map = new HashMap();
			int i = 0;
			while (i < columnCount) {
				map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
				i++;
			}
			creditNo = rs.getString("CREDITNO");
			relativeCreditNo = rs.getString("RELATIVECREDITNO");
			// 设置父与子的关系，tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
			LinkedHashMap iF = (LinkedHashMap) tree[0].get(creditNo); // 查询父级合同父节点
			iF = null == iF ? new LinkedHashMap() : iF; // 初始化父级合同字节点
			iF.put(relativeCreditNo, map); // 父级合同添加子级额度
			tree[0].put(creditNo, iF); // 更新父级合同额度树
			iF = (LinkedHashMap) tree[0].get(relativeCreditNo); // 子额度在父子关系中也占一个节点
			iF = null == iF ? new LinkedHashMap() : iF;
			tree[0].put(relativeCreditNo, iF);
			// 创建子与父的关系，tree[1].put("2", ["1"]);表示子额度为2
			LinkedHashMap cF = (LinkedHashMap) tree[1].get(relativeCreditNo); // 查找该子额度的父级合同
			cF = null == cF ? new LinkedHashMap() : cF; // 初始化
			cF.put(creditNo, map); // 添加父级合同
			tree[1].put(relativeCreditNo, cF); // 刷新下额度树
			cF = (LinkedHashMap) tree[1].get(creditNo);
			cF = null == cF ? new LinkedHashMap() : cF;// 如果该合同无父额度，则置空补齐
			tree[1].put(creditNo, cF);
		}
		stmt.close();
		rs.close();
 		return tree;
	}
	/**
	* 方法描述: 根据额度流水号列表创建额度控制树，只保留creditRuleJson中包含的额度
	* 入参:Session查询会话，nodeInfo额度流水号列表,creditRuleJson有效额度
	* 出参:LinkedHashMap控制树：例如{额度流水号:{OBJECTTYPE_OBJECTNO:控制信息,...},...}
	*/
	public static LinkedHashMap getControlTree4(Session session,String nodeInfo,HashMap objectRuleTree,HashMap creditRuleJson,HashMap tree2) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_CONTROL WHERE CREDITNO IN ("+nodeInfo+")";		

		LinkedHashMap tree = new LinkedHashMap();
		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();
		String creditNo;
		while (rs.next()) {
			creditNo = rs.getString("CREDITNO");
			if(creditRuleJson.containsKey(creditNo)){// 如果父额度是有效额度才结算
				HashMap map = new HashMap();
				int i = 0;
				while (i < columnCount) {
					map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
					i++;
				}
				LinkedHashMap iF = (LinkedHashMap) tree.get(creditNo);
				iF = null == iF ? new LinkedHashMap() : iF;				
				iF.put(rs.getString("OBJECTTYPE")+'_'+rs.getString("OBJECTNO"), map);
				tree.put(creditNo, iF);
			}
		}
		stmt.close();
		rs.close();
		return tree;
	}
	
	public static LinkedHashMap getControlTree(Session session,String nodeInfo) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_CONTROL WHERE CREDITNO IN ("+nodeInfo+")";		

		LinkedHashMap tree = new LinkedHashMap();
		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();  // 结果集列数
		String creditNo;
		while (rs.next()) {
			HashMap map = new HashMap();
			int i = 0;
			while (i < columnCount) {
				map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
				i++;
			}
			creditNo = rs.getString("CREDITNO");
			LinkedHashMap iF = (LinkedHashMap) tree.get(creditNo);
			iF = null == iF ? new LinkedHashMap() : iF;
			iF.put(rs.getString("OBJECTTYPE")+'_'+rs.getString("OBJECTNO"), map);
			tree.put(creditNo, iF);
		}
		
		stmt.close();
		rs.close();
		return tree;
	}
	public static LinkedHashMap getControlTree3(Session session,String nodeInfo) throws Exception {
		String sql = "SELECT * FROM CL_CREDIT_CONTROL WHERE " + getInSQL("CREDITNO", nodeInfo);
		LinkedHashMap tree = new LinkedHashMap();
		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount(); // 结果集列数
		String creditNo;
		while (rs.next()) {
			HashMap map = new HashMap();
			int i = 0;
			while (i < columnCount) {
				map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
				i++;
			}
			creditNo = rs.getString("CREDITNO");
			LinkedHashMap iF = (LinkedHashMap) tree.get(creditNo);
			iF = null == iF ? new LinkedHashMap() : iF;
			iF.put(rs.getString("OBJECTTYPE") + '_' + rs.getString("OBJECTNO"), map);
			tree.put(creditNo, iF);
		}

		stmt.close();
		rs.close();
		return tree;
	}
	
	public static LinkedHashMap getRoleTree(Session session,String nodeInfo) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_ROLE WHERE CREDITNO IN ("+nodeInfo+")";		

		LinkedHashMap tree = new LinkedHashMap();
		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();  // 结果集列数
		String creditNo;
		while (rs.next()) {
			HashMap map = new HashMap();
			int i = 0;
			while (i < columnCount) {
				map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
				i++;
			}
			creditNo = rs.getString("CREDITNO");
			LinkedHashMap iF = (LinkedHashMap) tree.get(creditNo);
			iF = null == iF ? new LinkedHashMap() : iF;			
			iF.put(rs.getString("CUSTOMERID"), map);//客户号
			tree.put(creditNo, iF);//合同号
		}
		
		stmt.close();
		rs.close();
		return tree;
	}
    public static LinkedHashMap getRoleTree4(Session session,String nodeInfo,HashMap objectRuleTree,HashMap creditRuleJson,HashMap tree2) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_ROLE WHERE CREDITNO IN ("+nodeInfo+")";		

		LinkedHashMap tree = new LinkedHashMap();
		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();
		String creditNo;
		while (rs.next()) {
			creditNo = rs.getString("CREDITNO");
			if(creditRuleJson.containsKey(creditNo)){// 如果父额度是有效额度才结算
				HashMap map = new HashMap();
				int i = 0;
				while (i < columnCount) {
					map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
					i++;
				}
				LinkedHashMap iF = (LinkedHashMap) tree.get(creditNo);
				iF = null == iF ? new LinkedHashMap() : iF;				
				iF.put(rs.getString("CUSTOMERID"), map);
				tree.put(creditNo, iF);
			}
		}
		stmt.close();
		rs.close();
		return tree;
	}
	/**
	* 方法描述 根据额度流水号查询额度客户角色，返回值样例 {额度流水号:{客户号:角色信息,...},...}
	 * @throws Exception 
	*/
	public static LinkedHashMap getRoleTree1(Session session, String nodeInfo) throws Exception {
		String sql = "SELECT * FROM CL_CREDIT_ROLE WHERE " + getInSQL("CREDITNO", nodeInfo);
		LinkedHashMap tree = new LinkedHashMap();
		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount(); // 结果集列数
		String creditNo;
		while (rs.next()) {
			HashMap map = new HashMap();
			int i = 0;
			while (i < columnCount) {
				map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
				i++;
			}
			creditNo = rs.getString("CREDITNO");
			LinkedHashMap iF = (LinkedHashMap) tree.get(creditNo);
			iF = null == iF ? new LinkedHashMap() : iF;
			iF.put(rs.getString("CUSTOMERID"), map);
			tree.put(creditNo, iF);
		}

		stmt.close();
		rs.close();
		return tree;
	}
	
	public static void setReplaceCredit(Session session,Map creditInfo) throws Exception{
		//替换老的合同：将被替换额度的有效截止日设为新额度起始日的前一天
		String nowDate = DateUtil.getNowTime("yyyy/MM/dd");
		String sql = "SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE "
				+ "CREDITNO IN (?)"
				+ " AND RELATIONTYPE IN ('030','050','060')";
			Connection conn = session.connection();
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, String.valueOf(creditInfo.get("id")));
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				Map updateCreditMap = ((Map) session.get(TableName,rs.getString(2)));
				if(updateCreditMap != null){
					String effectBeginDate = StringUtil.getNotNullString(creditInfo.get("EFFECTBEGINDATE"),"");
					if(!effectBeginDate.equals("")){
						updateCreditMap.put("EFFECTENDDATE",DateUtil.getRelativeDate(effectBeginDate,0,0,-1,"yyyy/MM/dd"));
					}else if(creditInfo.get("STARTDATE") != null && !creditInfo.get("STARTDATE").equals("")){
						updateCreditMap.put("EFFECTENDDATE",DateUtil.getRelativeDate(""+creditInfo.get("STARTDATE"),0,0,-1,"yyyy/MM/dd"));
					}else{
						updateCreditMap.put("EFFECTENDDATE",DateUtil.getRelativeDate(nowDate,0,0,-1,"yyyy/MM/dd"));
					}
					session.save(TableName,updateCreditMap);
				}
			}
			stmt.close();
			rs.close();
	}
	
	
	//查询被该合同替换的合同
	public static HashMap getReplaceCredit(Session session,String creditNo) throws Exception{
		String sql = "SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE "
		+ "CREDITNO IN (?) AND RELATIONTYPE IN ('030','050','060')";
		Connection conn = session.connection();
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, creditNo);
		ResultSet rs = stmt.executeQuery();
		HashMap replaceCredit = null;
		if (rs.next()) {// 只取第一条关联记录
			replaceCredit=(HashMap)session.get(TableName,rs.getString(2));
		}
		stmt.close();
		rs.close();
 		return replaceCredit;
	}
    


	
	public static void setReplaceRelation(Session session,Map credit) throws Exception{	//根据替换关系，为替换授信补建被替换授信的关联关系
		String creditType = ""+credit.get("CREDITTYPE");
		if(!"500900".equals(creditType) && !"501000".equals(creditType) && !"501100".equals(creditType) && !"550100".equals(creditType)
				&& !"550200".equals(creditType) && !"550300".equals(creditType)){
			Map ccr;			String nowDate = DateUtil.getNowTime("yyyy/MM/dd"),sql="",sqlRelative = "";
			HashMap mProduct;
			ResultSet rs = session.connection().createStatement().executeQuery("SELECT CREDITNO,RELATIVECREDITNO,RELATIONTYPE FROM CL_CREDIT_RELATION WHERE CREDITNO IN ('"+credit.get("id")+"') AND RELATIONTYPE IN ('030','050','060')");
			while(rs.next()){
				ccr = (Map)session.get(TableName,rs.getString(2));
				if(ccr != null){
					int cnt=0;
					boolean otherReplace = false;
					if("003100".equals(creditType) && "003200".equals(ccr.get("CREDITTYPE")))
						otherReplace = true;//替换授信为003100且被替换授信为003200时按品种校验标志分别处理
					if((mProduct=SocketServer.getProduct(creditType))!=null) {
						String product = ""+mProduct.get("PRODUCTATTRIBUTE2");
						if("020".equals(ccr.get("CYCLEFLAG")) && "030".equals(StringUtil.left(product, 3))) {		//被替换信息循环标志为020且产品属性2以030开头
							cnt = 1;
						}
					}
					
					if("030".equals(rs.getString("RELATIONTYPE"))||"060".equals(rs.getString("RELATIONTYPE"))){
						sqlRelative = "SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO IN ('"+ccr.get("id")+"') AND RELATIONTYPE IN ('010','020')";	
						ResultSet rs_ccr = session.connection().createStatement().executeQuery(sqlRelative);
						String x_sql="";
						while(rs_ccr.next()){
							if(otherReplace){
								Map pdt = (Map)session.get(TableName, rs_ccr.getString(1));
								Map mapProduct= SocketServer.getProduct(""+pdt.get("CREDITTYPE"));
								if("1".equals(mapProduct.get("CHECKFLAG"))){
									if(CommonUtil.getSQLValue("SELECT COUNT(*) FROM CL_CREDIT_RELATION WHERE CREDITNO='"+rs_ccr.getString(1)+"' AND RELATIVECREDITNO='"+credit.get("id")+"' AND RELATIONTYPE IN ('010','020')", session.connection()).equals("0")) {		//关系不存在时补建
										sql = "INSERT INTO CL_CREDIT_RELATION (CREDITNO,RELATIVECREDITNO,RELATIONTYPE,CUSTOMERID,ROLETYPE,OCCUPYRULENO,EXCHANGERATE,OCCUPYNOMINALSUM," +
											"OCCUPYEXPOSURESUM,UPDATEDATE,SETUPTYPE,EFFUSABLEEXPOSURESUM,EXECRELEASESUM,INPUTOCCUPYNOMINALSUM,INPUTOCCUPYEXPOSURESUM) " +
											"SELECT CREDITNO,'"+credit.get("id")+"',RELATIONTYPE,CUSTOMERID,ROLETYPE,OCCUPYRULENO,EXCHANGERATE,OCCUPYNOMINALSUM,OCCUPYEXPOSURESUM," +
											"'"+nowDate+"','020',EFFUSABLEEXPOSURESUM,EXECRELEASESUM,INPUTOCCUPYNOMINALSUM," +
											"INPUTOCCUPYEXPOSURESUM FROM CL_CREDIT_RELATION WHERE CREDITNO='"+rs_ccr.getString(1)+"' AND RELATIVECREDITNO='"+ccr.get("id")+"' AND RELATIONTYPE IN ('010','020')" +
											" AND CREDITNO IN (SELECT CREDITNO FROM CL_CREDIT_INFO WHERE EFFECTFLAG IN ("+("020".equals(ccr.get("CYCLEFLAG")) && cnt==0 ? "'020','030'" : "'020'")+") AND CREDITNO IN ('"+rs_ccr.getString(1)+"'))";
										DBUtil.execSQL(session.connection(),sql);
										session.connection().commit();
									}
									continue;
								}
								x_sql = "SELECT CREDITNO FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO='"+rs_ccr.getString(1)+"' AND RELATIONTYPE IN ('010','020')";
								ResultSet rs_x = session.connection().createStatement().executeQuery(x_sql);
								while(rs_x.next()){	//逐条补建，插入失败时忽略
									sql = "INSERT INTO CL_CREDIT_RELATION (CREDITNO,RELATIVECREDITNO,RELATIONTYPE,CUSTOMERID,ROLETYPE,OCCUPYRULENO,EXCHANGERATE,OCCUPYNOMINALSUM," +
									"OCCUPYEXPOSURESUM,UPDATEDATE,SETUPTYPE,EFFUSABLEEXPOSURESUM,EXECRELEASESUM,INPUTOCCUPYNOMINALSUM,INPUTOCCUPYEXPOSURESUM) " +
									"SELECT CREDITNO,'"+credit.get("id")+"',RELATIONTYPE,CUSTOMERID,ROLETYPE,OCCUPYRULENO,EXCHANGERATE,OCCUPYNOMINALSUM," +
									"OCCUPYEXPOSURESUM,'"+nowDate+"','020',EFFUSABLEEXPOSURESUM,EXECRELEASESUM,INPUTOCCUPYNOMINALSUM," +
									"INPUTOCCUPYEXPOSURESUM FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO='"+rs_ccr.getString(1)+"' AND CREDITNO IN ('"+rs_x.getString(1)+"') AND RELATIONTYPE IN ('010','020')";
									try {
										DBUtil.execSQL(session.connection(), sql);
									} catch (Exception e) {}
								}
								session.connection().commit();
								rs_x.getStatement().close();
								rs_x.close();
								continue;
							}
							if(CommonUtil.getSQLValue("SELECT COUNT(*) FROM CL_CREDIT_RELATION WHERE CREDITNO='"+rs_ccr.getString(1)+"' AND RELATIVECREDITNO='"+credit.get("id")+"' AND RELATIONTYPE IN ('010','020')", session.connection()).equals("0")){	//当关系存在时无需插入
								sql = "INSERT INTO CL_CREDIT_RELATION (CREDITNO,RELATIVECREDITNO,RELATIONTYPE,CUSTOMERID,ROLETYPE,OCCUPYRULENO,EXCHANGERATE,OCCUPYNOMINALSUM," +
										"OCCUPYEXPOSURESUM,UPDATEDATE,SETUPTYPE,EFFUSABLEEXPOSURESUM,EXECRELEASESUM,INPUTOCCUPYNOMINALSUM,INPUTOCCUPYEXPOSURESUM) " +
										"SELECT CREDITNO,'"+credit.get("id")+"',RELATIONTYPE,CUSTOMERID,ROLETYPE,OCCUPYRULENO,EXCHANGERATE,OCCUPYNOMINALSUM,OCCUPYEXPOSURESUM," +
										"'"+nowDate+"','020',EFFUSABLEEXPOSURESUM,EXECRELEASESUM,INPUTOCCUPYNOMINALSUM," +
										"INPUTOCCUPYEXPOSURESUM FROM CL_CREDIT_RELATION WHERE CREDITNO='"+rs_ccr.getString(1)+"' AND RELATIVECREDITNO='"+ccr.get("id")+"' AND RELATIONTYPE IN ('010','020')" +
										" AND CREDITNO IN (SELECT CREDITNO FROM CL_CREDIT_INFO WHERE EFFECTFLAG IN ("+("020".equals(ccr.get("CYCLEFLAG"))&&cnt==0 ? "'020','030'" : "'020'")+") AND CREDITNO IN ('"+rs_ccr.getString(1)+"'))";
								DBUtil.execSQL(session.connection(),sql);
								session.connection().commit();
							}
						}
						rs_ccr.getStatement().close();
						rs_ccr.close();
					}
					
					if("030".equals(rs.getString("RELATIONTYPE"))||"050".equals(rs.getString("RELATIONTYPE"))){
						sqlRelative = "SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE CREDITNO IN ('"+ccr.get("id")+"') AND RELATIONTYPE IN ('010','020')";
						ResultSet rs_ccr = session.connection().createStatement().executeQuery(sqlRelative);
						while(rs_ccr.next()){
							if(CommonUtil.getSQLValue("SELECT COUNT(*) FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO='"+rs_ccr.getString(2)+"' AND CREDITNO='"+credit.get("id")+"' AND RELATIONTYPE IN ('010','020')", session.connection()).equals("0")){
								sql = "INSERT INTO CL_CREDIT_RELATION (CREDITNO,RELATIVECREDITNO,RELATIONTYPE,CUSTOMERID,ROLETYPE,OCCUPYRULENO,EXCHANGERATE,OCCUPYNOMINALSUM," +
										"OCCUPYEXPOSURESUM,UPDATEDATE,SETUPTYPE,EFFUSABLEEXPOSURESUM,EXECRELEASESUM,INPUTOCCUPYNOMINALSUM,INPUTOCCUPYEXPOSURESUM) " +
										"SELECT '"+credit.get("id")+"',RELATIVECREDITNO,RELATIONTYPE,CUSTOMERID,ROLETYPE,OCCUPYRULENO,EXCHANGERATE,OCCUPYNOMINALSUM,OCCUPYEXPOSURESUM," +
										"'"+nowDate+"','020',EFFUSABLEEXPOSURESUM,EXECRELEASESUM,INPUTOCCUPYNOMINALSUM," +
										"INPUTOCCUPYEXPOSURESUM FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO='"+rs_ccr.getString(2)+"' AND CREDITNO='"+ccr.get("id")+"' AND RELATIONTYPE IN ('010','020')" +
										" AND RELATIVECREDITNO IN (SELECT CREDITNO FROM CL_CREDIT_INFO WHERE EFFECTFLAG='020' AND CREDITNO IN ('"+rs_ccr.getString(2)+"'))";
								DBUtil.execSQL(session.connection(),sql);
								session.connection().commit();
							}
						}
						rs_ccr.getStatement().close();
						rs_ccr.close();
					}
				}
			}
			rs.getStatement().close();
			rs.close();
		}
	}
	
	public static void setParentReplaceRelation(Session session,Map creditChild) throws Exception{	//对子授信的各父授信整理被替换关系
		String creditType = ""+creditChild.get("CREDITTYPE");
		if(!"500900".equals(creditType) && !"501000".equals(creditType) && !"501100".equals(creditType) && !"550100".equals(creditType)
				&& !"550200".equals(creditType) && !"550300".equals(creditType)) {
			Map ccr;		ResultSet rs_parent;
			String parentSql = "SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE CREDITNO IN ('"+creditChild.get("id")+"') AND RELATIONTYPE IN ('010','020')";
			rs_parent = session.connection().createStatement().executeQuery(parentSql);
			while(rs_parent.next()){
				ccr = (Map)session.get(TableName,rs_parent.getString(2));
				if(ccr != null)
					setReplaceRelation(session, ccr);
			}
			rs_parent.getStatement().close();
			rs_parent.close();
		}
	}
	
	public static void restoreReplaceCredit(Session session,Map creditParent) throws Exception{	//恢复被替换信息
		Map ccr;
		String parentSql = "SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE CREDITNO IN ('"+creditParent.get("id")+"') AND RELATIONTYPE IN ('030','050','060')";
		ResultSet rs_parent = session.connection().createStatement().executeQuery(parentSql);
		
		while(rs_parent.next()){//清空被替换信息的生效终止日期
			ccr = (Map)session.get(TableName,rs_parent.getString(2));
			if(ccr != null){
				ccr.put("EFFECTENDDATE", "");
				session.save(TableName, ccr);
			}
		}
		rs_parent.getStatement().close();
		rs_parent.close();
	}
	
	public static ResultObject tradeCreditEffect(ResultObject request) throws Exception{		//授信信息生效
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject response = new ResultObject("{}");
		boolean blnSuccess = true;
		try{

			String str = "";
			ResultObject[] mCreditInfo = request.getArray("CreditInfo", null);
			if(mCreditInfo != null){		
				for(int i=0;i<mCreditInfo.length;i++) {
					str += ",{'NO':'"+mCreditInfo[i].get("CreditNo", "")+"'}";
				}
				if(str.equals("")){
					blnSuccess = false;
					response.put("ResultDescribe", "没有定义授信信息");
				}else {
					String jsonCheckCredit = "{'CREDITINFO':{'CREDITNO':["+str.substring(1)+"],'CHECKLEVEL':'010'},'TRADECODE':'CreditCheck'}";
					TradeCredit.checkCredit(session, new ResultObject(jsonCheckCredit), response);
					if(response.get("ResultCode", "").equals("010")){	//校验成功，执行生效操作
						for(int i=0;i<mCreditInfo.length;i++) {
							if(!TradeCredit.effectCredit(mCreditInfo[i], response, session,false)){		//授信生效
								blnSuccess = false;		continue;
							}
						}
						if(blnSuccess){		//成功再进行关联信息校验
							jsonCheckCredit = "{'CREDITINFO':{'CREDITNO':["+str.substring(1)+"],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
							TradeCredit.checkCredit(session, new ResultObject(jsonCheckCredit), response);
						}
					}else
						blnSuccess = false;
				}
			}else{
				blnSuccess = false;
				response.put("ResultCode", "020");
				response.put("ResultDescribe", "没有定义授信信息");
			}
		}catch(Exception e){
			blnSuccess = false;
			e.printStackTrace();
			response.put("ResultCode", "020");
			response.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", ""));
		}finally{
			session.flush();
			session.connection().commit();
			session.close();
			if(blnSuccess && !response.get("ResultCode", "").equals("020")){
				response.put("ResultCode", "010");		response.put("ResultDescribe", "授信生效成功");
			}else
				response.put("ResultCode", "020");
		}
		return response;
	}
	
	public static ResultObject tradeCreditEffect1(ResultObject request) throws Exception{	//授信信息生效，不做前后校验
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject response = new ResultObject("{}");
		boolean blnSuccess = true;
		try{

			ResultObject[] mCreditInfo = request.getArray("CreditInfo", null);
			if(mCreditInfo != null){		
				String str="";
				for(int i=0;i<mCreditInfo.length;i++) {
					str+=",{'NO':'"+mCreditInfo[i].get("CreditNo", "")+"'}";
				}
				if(str.equals("")){
					blnSuccess = false;
					response.put("ResultDescribe", "没有定义授信信息");
				}  else {
					for(int i=0;i<mCreditInfo.length;i++) {
						if(!TradeCredit.effectCredit1(mCreditInfo[i], response, session,false))		//授信生效
							blnSuccess = false;
					}
				}
			}else{
				blnSuccess = false;
				response.put("ResultCode", "020");
				response.put("ResultDescribe", "没有定义授信信息");
			}
		}catch(Exception e){
			blnSuccess = false;
			e.printStackTrace();
			response.put("ResultCode", "020");
			response.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", ""));
		}finally{
			session.flush();
			session.connection().commit();
			session.close();
			if(blnSuccess && !response.get("ResultCode", "").equals("020")){
				response.put("ResultCode", "010");		response.put("ResultDescribe", "授信生效成功");
			}else
				response.put("ResultCode", "020");
		}
		return response;
	}

	
	public static boolean effectCredit(ResultObject credit,ResultObject result,Session session,boolean isBatch) throws Exception{
		Boolean errorflag = false;
		String errorDescribe = "";
		String creditNo = credit.get("CreditNo","");
		String effectBeginDate;
		String effectEndDate;
		try{
			if (creditNo.equals("")) {
				errorflag = true;
				errorDescribe += "授信唯一标识号不能为空;";
			}
			effectBeginDate = credit.get("EffectBeginDate",null);
			effectEndDate = credit.get("EffectEndDate",null);
			if (errorflag){
				result.put("ResultDescribe", errorDescribe);
				return false;
			}
			Map map = (Map)session.get(TableName, creditNo);
			if (map == null){
				errorflag = true;
				result.put("ResultDescribe", "授信额度不存在" + creditNo);
				return false;
			}
			map.put("EFFECTBEGINDATE", effectBeginDate);
			map.put("EFFECTENDDATE", effectEndDate);
			setReplaceCredit(session, map);
			setReplaceRelation(session, map);
			
			map.put("EFFECTFLAG", "020");
			map.put("ORCHECKFLAG", "020");
			session.update(TableName, map);
			session.flush();
			session.clear();
			
			if(map.get("CREDITNO1")!=null && !"".equals(map.get("CREDITNO1"))){
				updateCreditNo1(session, creditNo, map.get("CREDITNO1")+"");
			}
			isBatch = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			isBatch = false;
		}
		return isBatch;
	}
	
	//生效做占用
	public static boolean effectCredit1(ResultObject credit,ResultObject result,Session session,boolean isBatch) throws Exception{
		Boolean errorflag = false;
		String errorDescribe = "";
		String creditNo = credit.get("CreditNo","");
		String effectBeginDate;
		String effectEndDate;
		try{
			if (creditNo.equals("")) {
				errorflag = true;
				errorDescribe += "授信唯一标识号不能为空;";
			}
			effectBeginDate = credit.get("EffectBeginDate",null);
			effectEndDate = credit.get("EffectEndDate",null);
			if (errorflag){
				result.put("ResultDescribe", errorDescribe);
				return false;
			}
			Map map = (Map)session.get(TableName, creditNo);
			if (map == null){
				errorflag = true;
				result.put("ResultDescribe", "授信额度不存在" + creditNo);
				return false;
			}
			map.put("EFFECTBEGINDATE", effectBeginDate);
			map.put("EFFECTENDDATE", effectEndDate);
			
			map.put("EFFECTFLAG", "020");
			map.put("ORCHECKFLAG", "020");
			map.put("RECALCULATEFLAG", "010");
			session.update(TableName, map);
			session.flush();
			session.clear();
			
			if(map.get("CREDITNO1")!=null && !"".equals(map.get("CREDITNO1"))){
				updateCreditNo1(session, creditNo, map.get("CREDITNO1")+"");
			}
			
			String occupyGroupNo = (String)map.get("OCCUPYGROUPNO");
			if(occupyGroupNo != null && !occupyGroupNo.equals("")){
				SocketServer.mapGroup.put(occupyGroupNo, "1");
			}
			isBatch = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			isBatch = false;
		}
		return isBatch;
	}
	
	//强制占用/预占（生效）
	public static ResultObject tradeCreditMandatoryEffect(ResultObject resultobject) throws Exception{
		ResultObject returnobject = new ResultObject("{}");
		boolean isBatch = true;
		Session session = com.velvora.socket.SocketServer.sessionFactory.openSession();
		String mandatoryLevel = resultobject.get("MandatoryLevel", "");
		if (mandatoryLevel.equals("")){
			returnobject.put("ResultCode", "020");
			returnobject.put("ResultDescribe", "强制级别不能为空;");
			session.close();
			return returnobject;
		}
		try{
			ResultObject[] creditInfo = resultobject.getArray("CreditInfo",null);
			if (creditInfo != null){
				String creditStr = "";
				for(int i=0;i<creditInfo.length;i++){
					creditStr += ",{'NO':'" + creditInfo[i].get("CreditNo","") + "'}";
				}
				if (creditStr.equals("")){
					isBatch = false;
					returnobject.put("ResultDescribe", "没有定义授信信息");
					return returnobject;
				}
				boolean isCheck = true;
				if (mandatoryLevel.equals("020")){//金额合法性检查
					String tradeBlock = "{'CREDITINFO':{'CREDITNO':[" + creditStr.substring(1) + "],'CHECKLEVEL':'020'},'TRADECODE':'CreditCheck'}";
					ResultObject resultCheck = new ResultObject(tradeBlock);
					checkCredit(session, resultCheck, returnobject);
					if (!returnobject.get("ResultCode","").equals("010")) isCheck=false;
				}
				if (isCheck){
					for(int i=0;i<creditInfo.length;i++){
						if (!effectCredit(creditInfo[i], returnobject, session, false)) isBatch = false;
					}
					if (isBatch){
						String tradeBlock = "{'CREDITINFO':{'CREDITNO':[" + creditStr.substring(1) + "],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
						ResultObject resultCheck = new ResultObject(tradeBlock);
						checkCredit(session, resultCheck, returnobject);
					}
				}else{
					isBatch = false;
					returnobject.put("ResultDescribe", "没有通过金额合法性检查");
				}
			}else{
				isBatch = false;
				returnobject.put("ResultCode", "020");
				returnobject.put("ResultDescribe", "没有定义授信信息");
			}
		}catch(Exception e){
			e.printStackTrace();
			isBatch = false;
			returnobject.put("ResultCode", "020");
			returnobject.put("ResultDescribe", "处理失败：" + com.velvora.core.util.StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}finally {
			session.flush();
			session.connection().commit();
			session.close();
			if(!isBatch){
				returnobject.put("ResultCode", "020");
			}else{
				if (!returnobject.get("ResultCode","").equals("020")){
					returnobject.put("ResultCode", "010");
					returnobject.put("ResultDescribe", "授信强制占用/预占（生效）成功");
				}
			}
		} 
		return returnobject;
	}
	
	public static boolean inArray(String creditNo,ResultObject[] creditInfo) throws Exception{
		for(int i=0;i<creditInfo.length;i++){
			if (creditInfo[i].get("CreditNo","").equals(creditNo)) 
				return true;	
		}
		return false;
	}
	
	public static ResultObject tradeCreditEffectCancel(ResultObject resultobject) throws Exception{
		ResultObject returnobject = new ResultObject("{}");
		boolean isBatch = true;
		Session session = com.velvora.socket.SocketServer.sessionFactory.openSession();
		
		try{
			ResultObject[] creditInfo = resultobject.getArray("CreditInfo",null);
			if (creditInfo != null){
				String creditStr = "";
				String creditStrNo = "";
				for(int i=0;i<creditInfo.length;i++){
					creditStr += ",{'NO':'" + creditInfo[i].get("CreditNo","") + "'}";
					String[] upperCreditNo = getUpperCreditNo(session, creditInfo[i].get("CreditNo",""));
					for(int j=0;j<upperCreditNo.length;j++){
						if(!inArray(upperCreditNo[j],creditInfo)) 
							creditStrNo += ",{'NO':'" + upperCreditNo[j] + "'}";
					}
				}
				if (creditStr.equals("")){
					isBatch = false;
					returnobject.put("ResultDescribe", "没有定义授信信息");
					return returnobject;
				}else{
					for(int i=0;i<creditInfo.length;i++){
						HashMap map = (HashMap)session.get(TableName, creditInfo[i].get("CreditNo",""));
						String ctype = creditInfo[i].get("Type","010");
						if (map == null){
							isBatch = false;
							returnobject.put("ResultDescribe", "授信额度不存在" + creditInfo[i].get("CreditNo",""));
						}
						else{
							restoreReplaceCredit(session, map);
							if (ctype.equals("020")){
								cancleAllChildCredit(session, map, "010", new HashMap());
							}
							map.put("EFFECTFLAG", "010");
							session.update(TableName, map);
							session.flush();
							session.clear();
							if(map.get("CREDITNO1")!=null && !"".equals(map.get("CREDITNO1"))){
								updateCreditNo1(session, creditInfo[i].get("CreditNo",""), map.get("CREDITNO1")+"");
							}
						}
					}
					if(isBatch){
						if (!creditStrNo.equals("")){
							String tradeBlock = "{'CREDITINFO':{'CREDITNO':[" + creditStrNo.substring(1) + "],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
							ResultObject resultCheck = new ResultObject(tradeBlock);
							checkCredit(session, resultCheck, returnobject);
						}
					}
				}
			}else{
				isBatch = false;
				returnobject.put("ResultCode", "020");
				returnobject.put("ResultDescribe", "没有定义授信信息");
			}
		}catch(Exception e){
			e.printStackTrace();
			isBatch = false;
			returnobject.put("ResultCode", "020");
			returnobject.put("ResultDescribe", "处理失败：" + com.velvora.core.util.StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}finally {
			session.flush();
			session.connection().commit();
			session.close();
			if(!isBatch){
				returnobject.put("ResultCode", "020");
			}else{
				if (!returnobject.get("ResultCode","").equals("020")){
					returnobject.put("ResultCode", "010");
					returnobject.put("ResultDescribe", "授信占用/预占取消成功");
				}
			}
		} 
		
		return returnobject;
	}
	
	public static ResultObject tradeCreditEffectCancel1(ResultObject resultobject) throws Exception{
		ResultObject returnobject = new ResultObject("{}");
		boolean isBatch = true;
		Session session = com.velvora.socket.SocketServer.sessionFactory.openSession();
		
		try{
			ResultObject[] creditInfo = resultobject.getArray("CreditInfo",null);
			if (creditInfo != null){
				String creditStr = "";
				String creditStrNo = "";
				for(int i=0;i<creditInfo.length;i++){
					creditStr += ",{'NO':'" + creditInfo[i].get("CreditNo","") + "'}";
					String[] upperCreditNo = getUpperCreditNo(session, creditInfo[i].get("CreditNo",""));
					for(int j=0;j<upperCreditNo.length;j++){
						if(!inArray(upperCreditNo[j],creditInfo)) 
							creditStrNo += ",{'NO':'" + upperCreditNo[j] + "'}";
					}
				}
				if (creditStr.equals("")){
					isBatch = false;
					returnobject.put("ResultDescribe", "没有定义授信信息");
					return returnobject;
				}else{
					for(int i=0;i<creditInfo.length;i++){
						HashMap map = (HashMap)session.get(TableName, creditInfo[i].get("CreditNo",""));
						creditInfo[i].get("Type","010");
						if (map == null){
							isBatch = false;
							returnobject.put("ResultDescribe", "授信额度不存在" + creditInfo[i].get("CreditNo",""));
						}
						else{
							
							map.put("EFFECTFLAG", "010");
							map.put("RECALCULATEFLAG", "010");
							session.update(TableName, map);
							session.flush();
							session.clear();
							if(map.get("CREDITNO1")!=null && !"".equals(map.get("CREDITNO1"))){
								updateCreditNo1(session, creditInfo[i].get("CreditNo",""), map.get("CREDITNO1")+"");
							}
							
							String occupyGroupNo = (String)map.get("OCCUPYGROUPNO");
							if(occupyGroupNo != null && !occupyGroupNo.equals("")){
								SocketServer.mapGroup.put(occupyGroupNo, "1");
							}
						}
					}
				}
			}else{
				isBatch = false;
				returnobject.put("ResultCode", "020");
				returnobject.put("ResultDescribe", "没有定义授信信息");
			}
		}catch(Exception e){
			e.printStackTrace();
			isBatch = false;
			returnobject.put("ResultCode", "020");
			returnobject.put("ResultDescribe", "处理失败：" + com.velvora.core.util.StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}finally {
			session.flush();
			session.connection().commit();
			session.close();
			if(!isBatch){
				returnobject.put("ResultCode", "020");
			}else{
				if (!returnobject.get("ResultCode","").equals("020")){
					returnobject.put("ResultCode", "010");
					returnobject.put("ResultDescribe", "授信占用/预占取消成功");
				}
			}
		} 
		
		return returnobject;
	}
	
	

	//授信信息表名
	
	/**
	 * 授信停用：非从属授信连同全部下层授信一并停用，完成后校验不在请求中的上层授信
	 */
	public static ResultObject tradeCreditDisable(ResultObject request) throws Exception{
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject response = new ResultObject("{}");
		
		boolean ResultFlag = true;
		try {
			ResultObject[] CallInfos = request.getArray("CallInfo",null);
			if(CallInfos!=null){
				String CallJSON = "",CallJSON_Rel="";
				for(int i=0;i<CallInfos.length;i++){
					CallJSON +=",{'NO':'"+CallInfos[i].get("CreditNo","")+"'}";
					String[] CreditNo_Arr = TradeCredit.getUpperCreditNo(session, CallInfos[i].get("CreditNo",""));
					for(int j=0;j<CreditNo_Arr.length;j++){
						if(!inArray(CreditNo_Arr[j],CallInfos)){
							CallJSON_Rel +=",{'NO':'"+CreditNo_Arr[j]+"'}";
						}
					}
				}
				if(CallJSON.equals("")){
					ResultFlag = false;
					response.put("ResultDescribe", "\u6ca1\u6709\u5b9a\u4e49\u6388\u4fe1\u4fe1\u606f");
				}else{
					String CreditType="";
					HashMap<String, Object> NewCreInfoMap;
					for(int i=0;i<CallInfos.length;i++){
						//获取最新状态进行操作
						NewCreInfoMap = (HashMap<String, Object>) session.get(TableName, CallInfos[i].get("CreditNo",""));
						CreditType = CallInfos[i].get("Type", "010");
						if(NewCreInfoMap==null){
							ResultFlag = false;
							response.put("ResultDescribe", "\u6388\u4fe1\u989d\u5ea6\u4e0d\u5b58\u5728"+CallInfos[i].get("CreditNo",""));
						}else{
							//非从属授信则停用全部下层授信
							if(CreditType.equals("020")){
								
							}else{
								TradeCredit.disableAllChildCredit(session, CallInfos[i].get("CreditNo",""), "020",new HashMap<String, String>());
							}
							NewCreInfoMap.put("STOPFLAG","020");//停用
							session.update(TableName,NewCreInfoMap);
							session.flush();
							session.clear();
							//授信主表同步状态处理
							if(NewCreInfoMap.get("CREDITNO1")!=null && !"".equals(NewCreInfoMap.get("CREDITNO1"))){
								TradeCredit.updateCreditNo1(session, CallInfos[i].get("CreditNo",""), NewCreInfoMap.get("CREDITNO1")+"");
							}
						}
					}
					if(ResultFlag && !CallJSON_Rel.equals("")){
						String CreditCheck = "{'CREDITINFO':{'CREDITNO':["+CallJSON_Rel.substring(1)+"],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
						TradeCredit.checkCredit(session,  new ResultObject(CreditCheck), response);
					}
				}
			}else{
				ResultFlag = false;
				response.put("ResultCode","020");
				response.put("ResultDescribe", "\u6ca1\u6709\u5b9a\u4e49\u6388\u4fe1\u4fe1\u606f");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ResultFlag = false;
			response.put("ResultCode","020");
			response.put("ResultDescribe", "\u5904\u7406\u5931\u8d25\uff1a"+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n",""));
		}finally {
			session.flush();
			session.connection().commit();
			session.close();
			if(ResultFlag==false){
				response.put("ResultCode","020");//错误
			}else{
				if(!response.get("ResultCode","").equals("020")){
					response.put("ResultCode","010");
					response.put("ResultDescribe", "\u6388\u4fe1\u505c\u7528\u6210\u529f");
				}
			}
		}
		return response;
	}
	
	/**
	 * 授信停用取消：非从属授信连同全部下层授信一并启用，完成后校验不在请求中的上层授信
	 */
	public static ResultObject tradeCreditEnable(ResultObject request) throws Exception{
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject response = new ResultObject("{}");
		HashMap<String, Object> NewCreInfoMap;
		
		boolean ResultFlag = true;
		try {
			ResultObject[] CallInfos = request.getArray("CallInfo",null);
			if(CallInfos!=null){
				String CallJSON = "",CallJSON_Rel="";
				for(int i=0;i<CallInfos.length;i++){
					CallJSON +=",{'NO':'"+CallInfos[i].get("CreditNo","")+"'}";
					String[] CreditNo_Arr = TradeCredit.getUpperCreditNo(session, CallInfos[i].get("CreditNo",""));
					for(int j=0;j<CreditNo_Arr.length;j++){
						if(!inArray(CreditNo_Arr[j],CallInfos)){
							CallJSON_Rel +=",{'NO':'"+CreditNo_Arr[j]+"'}";
						}
					}
				}
				if(CallJSON.equals("")){
					ResultFlag = false;
					response.put("ResultDescribe", "\u6ca1\u6709\u5b9a\u4e49\u6388\u4fe1\u4fe1\u606f");
				}else{
					String CreditType="";
					for(int i=0;i<CallInfos.length;i++){
						//获取最新状态进行操作
						NewCreInfoMap = (HashMap<String, Object>) session.get(TableName, CallInfos[i].get("CreditNo",""));
						CreditType = CallInfos[i].get("Type", "010");
						if(NewCreInfoMap==null){
							ResultFlag = false;
							response.put("ResultDescribe", "\u6388\u4fe1\u989d\u5ea6\u4e0d\u5b58\u5728"+CallInfos[i].get("CreditNo",""));
						}else{
							//非从属授信则启用全部下层授信
							if(CreditType.equals("020")){//从属
								
							}else{
								TradeCredit.disableAllChildCredit(session, CallInfos[i].get("CreditNo",""), "010",new HashMap<Object, String>());
							}
							NewCreInfoMap.put("STOPFLAG","010");//启用
							session.update(TableName,NewCreInfoMap);
							session.flush();
							session.clear();
							//授信主表同步状态处理
							if(NewCreInfoMap.get("CREDITNO1")!=null && !"".equals(NewCreInfoMap.get("CREDITNO1"))){
								TradeCredit.updateCreditNo1(session, CallInfos[i].get("CreditNo",""), NewCreInfoMap.get("CREDITNO1")+"");
							}
						}
					}
					
					if(ResultFlag && !CallJSON_Rel.equals("")){
						String CreditCheck = "{'CREDITINFO':{'CREDITNO':["+CallJSON_Rel.substring(1)+"],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
						TradeCredit.checkCredit(session,  new ResultObject(CreditCheck), response);
					}
				}
			}else{
				ResultFlag = false;
				response.put("ResultCode","020");
				response.put("ResultDescribe", "\u6ca1\u6709\u5b9a\u4e49\u6388\u4fe1\u4fe1\u606f");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ResultFlag = false;
			response.put("ResultCode","020");
			response.put("ResultDescribe", "\u5904\u7406\u5931\u8d25\uff1a"+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n",""));
		}finally {
			session.flush();
			session.connection().commit();
			session.close();
			if(ResultFlag==false){
				response.put("ResultCode","020");//错误
			}else{
				if(!response.get("ResultCode","").equals("020")){
					response.put("ResultCode","010");
					response.put("ResultDescribe", "\u6388\u4fe1\u505c\u7528\u53d6\u6d88\u6210\u529f");
				}
			}
		}
		return response;
	}
	
	/**
	 * 授信冻结
	 * '''
	 * <CallInfos mutiplicity="N">
	 *		<CreditNo>授信唯一标识</CreditNo>
	 *		<FreezeType>冻结类型:010-冻结，020-解冻，000-无</FreezeType>
	 *		<FreezeNominalSum>冻结名义金额</FreezeNominalSum>
	 *		<FreezeExposureSum>冻结敞口金额</FreezeExposureSum>
	 *	</CallInfos>
	 */
	@SuppressWarnings("deprecation")
	public static ResultObject tradeCreditFreeze(ResultObject request) throws Exception{
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject response = new ResultObject("{}");
		
		boolean ResultFlag = true;
		try {
			ResultObject[] CallInfos = request.getArray("CallInfo",null);
			if(CallInfos!=null){
				String CallJSON = "";
				for(int i=0;i<CallInfos.length;i++){
					CallJSON +=",{'NO':'"+CallInfos[i].get("CreditNo","")+"'}";
				}
				if(CallJSON.equals("")){
					ResultFlag = false;
					response.put("ResultDescribe", "\u6ca1\u6709\u5b9a\u4e49\u6388\u4fe1\u4fe1\u606f");
				}else{
					HashMap rowMap;
					String creditNo="",freezeType="",creditType="";
					double freezeNominalSum=0,freezeExposureSum=0;
					
					for(int i=0;i<CallInfos.length;i++){
						creditNo = CallInfos[i].get("CreditNo", "");
						freezeType = CallInfos[i].get("FreezeType", "");
						creditType = CallInfos[i].get("Type", "");
						try{freezeNominalSum = Double.parseDouble(CallInfos[i].get("FreezeNominalSum", ""));}catch(Exception ex){freezeNominalSum=0;};
						try{freezeExposureSum = Double.parseDouble(CallInfos[i].get("FreezeExposureSum", ""));}catch(Exception ex){freezeExposureSum=0;};
						if(creditNo.equals("")){
							ResultFlag = false;
							response.put("ResultDescribe", "\u6388\u4fe1\u552f\u4e00\u6807\u8bc6\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
						}
						if(freezeType.equals("")){
							ResultFlag = false;
							response.put("ResultDescribe", "\u51bb\u7ed3\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a");
						}
						if(ResultFlag){
							rowMap = (HashMap) session.get(TableName, CallInfos[i].get("CreditNo", ""));
							if(rowMap==null){
								ResultFlag = false;
								response.put("ResultDescribe", "\u6388\u4fe1\u989d\u5ea6\u4e0d\u5b58\u5728"+CallInfos[i].get("CreditNo",""));
							}else{
								if(freezeType.equals("020")){//解冻
									double addnominal=NumberUtil.toDouble(rowMap.get("ADDNOMINALSUM")+"");
									double addexposure=NumberUtil.toDouble(rowMap.get("ADDEXPOSURESUM")+"");
									rowMap.put("ADDNOMINALSUM", NumberUtil.subtract(addnominal, freezeNominalSum));
									rowMap.put("ADDEXPOSURESUM", NumberUtil.subtract(addexposure, freezeExposureSum));
									rowMap.put("FREEZEFLAG", "020");
								}else if(freezeType.equals("010")){//冻结
									//降低可用金额
									rowMap.put("ADDNOMINALSUM", NumberUtil.subtract(0.0, NumberUtil.toDouble(rowMap.get("EXECNOMINALSUM")+"")));
									rowMap.put("ADDEXPOSURESUM", NumberUtil.subtract(0.0, NumberUtil.toDouble(rowMap.get("EXECEXPOSURESUM")+"")));
									rowMap.put("FREEZEFLAG", "010");
									
									if(!creditType.equals("020")){//非从属额度
										freezeAllChildCredit(session, rowMap,"010",new HashMap<Object,String>());
									}
								}else if(freezeType.equals("000")){//无
									rowMap.put("ADDNOMINALSUM",0);
									rowMap.put("ADDEXPOSURESUM", 0);
									rowMap.put("FREEZEFLAG", "000");
								}
								session.update(TableName,rowMap);
								session.flush();
								session.clear();
								//授信主表同步状态处理
								if(rowMap.get("CREDITNO1")!=null && !"".equals(rowMap.get("CREDITNO1"))){
									TradeCredit.updateCreditNo1(session, CallInfos[i].get("CreditNo",""), rowMap.get("CREDITNO1")+"");
								}
							}
						}
					}
					
					if(ResultFlag){
						String CreditCheck = "{'CREDITINFO':{'CREDITNO':["+CallJSON.substring(1)+"],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
						TradeCredit.checkCredit(session,  new ResultObject(CreditCheck), response);
					}
				}
			}else{
				ResultFlag = false;
				response.put("ResultCode","020");
				response.put("ResultDescribe", "\u6ca1\u6709\u5b9a\u4e49\u6388\u4fe1\u4fe1\u606f");
			}
		} catch (Exception e) {
			ResultFlag = false;
			e.printStackTrace();
			response.put("ResultCode","020");
			response.put("ResultDescribe", "\u5904\u7406\u5931\u8d25\uff1a"+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n",""));
		}finally {
			session.flush();
			session.connection().commit();
			session.close();
			if(ResultFlag==false){
				response.put("ResultCode","020");//错误
			}else{
				if(!response.get("ResultCode","").equals("020")){
					response.put("ResultCode","010");
					response.put("ResultDescribe", "\u6388\u4fe1\u51bb\u7ed3\u6210\u529f");
				}
			}
		}
		return response;
	}
	
	/**
	 * 冻结（或清除冻结）全部下层授信
	 */
	public static void freezeAllChildCredit(Session session,HashMap rowMap,String type,HashMap dealCheck) throws Exception{
		if(!dealCheck.containsKey(rowMap.get("id"))){
			dealCheck.put(rowMap.get("id"),"");
			String sql = "select * from CL_CREDIT_INFO WHERE CREDITNO IN (SELECT CREDITNO FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO=? AND RELATIONTYPE IN ('010','020'))";
			List creditRelList = session.createSQLQuery(sql).setString(0, "" + rowMap.get("id")).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
			for (int i = 0;i<creditRelList.size();i++) {
				HashMap creditRelMap = (HashMap) creditRelList.get(i);
				if("0".equals((creditRelMap.get("CREDITTYPE")+"").substring(0, 1))){
					creditRelMap.put("id", creditRelMap.get("CREDITNO"));creditRelMap.put("$type$","CL_CREDIT_INFO");
					if("010".equals(type)){
						creditRelMap.put("ADDNOMINALSUM", NumberUtil.subtract(0.0, NumberUtil.toDouble(creditRelMap.get("EXECNOMINALSUM")+"")));
						creditRelMap.put("ADDEXPOSURESUM", NumberUtil.subtract(0.0, NumberUtil.toDouble(creditRelMap.get("EXECEXPOSURESUM")+"")));
						creditRelMap.put("FREEZEFLAG", "010");
					}else if("000".equals(type)){
						creditRelMap.put("ADDNOMINALSUM",0);
						creditRelMap.put("ADDEXPOSURESUM", 0);
						creditRelMap.put("FREEZEFLAG", "000");
					}
					session.update(TableName,creditRelMap);
					session.flush();
					session.clear();
					TradeCredit.freezeAllChildCredit(session, creditRelMap, type,dealCheck);
				}
			}
		}
	}
	
	/**
	 * 设置全部下层授信额度的生效标志
	 */
	public static void cancleAllChildCredit(Session session,HashMap rowMap,String type,HashMap dealCheck) throws Exception{
		if(!dealCheck.containsKey(rowMap.get("id"))){
			dealCheck.put(rowMap.get("id"),"");
			String sql = "select * from CL_CREDIT_INFO WHERE CREDITNO IN (SELECT CREDITNO FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO=? AND RELATIONTYPE IN ('010','020'))";
			List creditRelList = session.createSQLQuery(sql).setString(0, "" + rowMap.get("id")).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
			for (int i = 0;i<creditRelList.size();i++) {
				HashMap creditRelMap = (HashMap) creditRelList.get(i);
				creditRelMap.put("id", creditRelMap.get("CREDITNO"));creditRelMap.put("$type$","CL_CREDIT_INFO");
				if("020".equals(type)){
					creditRelMap.put("EFFECTFLAG", "020");
				}else if("010".equals(type)){
					creditRelMap.put("EFFECTFLAG", "010");
				}
				session.update(TableName,creditRelMap);
				session.flush();
				session.clear();
				TradeCredit.cancleAllChildCredit(session, creditRelMap, type,dealCheck);
			}
		}
	}
	
	/**
	 * 停用/启用全部下层授信
	 */
	public static void disableAllChildCredit(Session session,String creditNo,String stopflag,HashMap dealCheck) throws Exception{
		HashMap creditRelMap;
		if(!dealCheck.containsKey(creditNo)){
			dealCheck.put(creditNo,"");
			String sql = "select * from CL_CREDIT_INFO WHERE CREDITTYPE LIKE '0%' AND CREDITNO IN (SELECT CREDITNO FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO=? AND RELATIONTYPE IN ('010','020'))";
			List creditRelList = session.createSQLQuery(sql).setString(0, creditNo).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
			for (int i = 0;i<creditRelList.size();i++) {
				creditRelMap = (HashMap) creditRelList.get(i);
				String subCreditNo = creditRelMap.get("CREDITNO")+"";
				creditRelMap.put("id",subCreditNo);creditRelMap.put("$type$","CL_CREDIT_INFO");
				if("020".equals(stopflag)){//停用
					creditRelMap.put("STOPFLAG", "020");
				}else if("010".equals(stopflag)){//启用
					creditRelMap.put("STOPFLAG", "010");
				}
				session.update(TableName,creditRelMap);
				session.flush();
				session.clear();
				TradeCredit.disableAllChildCredit(session, subCreditNo, stopflag,dealCheck);
			}
		}
	}
	
	/**
	 * 停用/启用SETUPTYPE为020关联的下层授信
	 */
	public static void disableReplaceChildCredit(Session session,String creditNo,String stopflag,HashMap dealCheck) throws Exception{
		HashMap creditRelMap;
		if(!dealCheck.containsKey(creditNo)){
			dealCheck.put(creditNo,"");
			String sql = "select * from CL_CREDIT_INFO WHERE CREDITNO IN (SELECT CREDITNO FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO=? AND SETUPTYPE='020' AND RELATIONTYPE IN ('010','020'))";
			List creditRelList = session.createSQLQuery(sql).setString(0, creditNo).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
			for (int i = 0;i<creditRelList.size();i++) {
				creditRelMap = (HashMap) creditRelList.get(i);
				String subCreditNo = creditRelMap.get("CREDITNO")+"";
				creditRelMap.put("id",subCreditNo);creditRelMap.put("$type$","CL_CREDIT_INFO");
				if("020".equals(stopflag)){//停用
					creditRelMap.put("STOPFLAG", "020");
				}else if("010".equals(stopflag)){//启用
					creditRelMap.put("STOPFLAG", "010");
				}
				session.update(TableName,creditRelMap);
				session.flush();
				session.clear();
				TradeCredit.disableReplaceChildCredit(session, subCreditNo, stopflag,dealCheck);
			}
		}
	}



    /**
     * 授信金额解冻
     */
    public static ResultObject tradeCreditUnfreeze(ResultObject requestData) throws Exception {
        Session session = SocketServer.sessionFactory.openSession();//打开session
        ResultObject returnData = new ResultObject("{}");
        boolean success = true;// 处理是否成功
        try {
            ResultObject[] CallInfoObject = requestData.getArray("CallInfo", null);
            if (CallInfoObject != null) {
                String ChildCreditList = "";
                for (int i = 0; i < CallInfoObject.length; i++) {
                    ResultObject roCreditNo = CallInfoObject[i];
                    ChildCreditList += ",{'NO':'" + roCreditNo.get("CreditNo", "") + "'}";
                }
                if (ChildCreditList.equals("")) {
                    success = false;
                    returnData.put("ResultDescribe", "没有定义授信信息");
                } else {
                    for (int i = 0; i < CallInfoObject.length; i++) {
                        ResultObject roCreditNo = CallInfoObject[i];
                        String creditNo = roCreditNo.get("CreditNo", "");//授信唯一标识号
                        String unfreezeType = roCreditNo.get("UnfreezeType", "");//解冻类型
                        String alterationType = roCreditNo.get("Type", "");//调整类型
                        String unfreezeNominalSum = roCreditNo.get("UnfreezeNominalSum", "");//名义金额
                        String unfreezeExposureSum = roCreditNo.get("UnfreezeExposureSum", "");//敞口金额
                        double unfreezeNominalAmount = 0.00;
                        double unfreezeExposureAmount = 0.00;
                        if (creditNo.equals("")) {
                            success = false;
                            returnData.put("ResultDescribe", "授信唯一标识号不能为空");
                        }
                        if (unfreezeType.equals("")) {
                            success = false;
                            returnData.put("ResultDescribe", "解冻类型不能为空");
                        }

                        try {
                            unfreezeNominalAmount = Double.parseDouble(unfreezeNominalSum);
                        } catch (Exception e) {
                        }
                        try {
                            unfreezeExposureAmount = Double.parseDouble(unfreezeExposureSum);
                        } catch (Exception e) {
                        }

                        if (success) {
                            HashMap creditData = (HashMap) session.get(TableName, creditNo);//基础参数
                            if (creditData == null) {
                                success = false;
                                returnData.put("ResultDescribe", "授信额度不存在" + creditNo);
                            } else {
                                if (unfreezeType.equals("020")) {//按金额解冻
                                    String freezeFlag = "" + creditData.get("FREEZEFLAG");
                                    double addNominalSum = NumberUtil.toDouble("" + creditData.get("ADDNOMINALSUM"));
                                    double addExposureSum = NumberUtil.toDouble("" + creditData.get("ADDEXPOSURESUM"));
                                    addNominalSum = NumberUtil.add(addNominalSum, unfreezeNominalAmount);
                                    addExposureSum = NumberUtil.add(addExposureSum, unfreezeExposureAmount);
                                    if (addNominalSum > 0.00) {
                                        creditData.put("ADDNOMINALSUM", 0);
                                    } else {
                                        creditData.put("ADDNOMINALSUM", addNominalSum);
                                    }
                                    if (addExposureSum > 0.00) {
                                        creditData.put("ADDEXPOSURESUM", 0);
                                    } else {
                                        creditData.put("ADDEXPOSURESUM", addExposureSum);
                                    }
                                    if (addNominalSum > 0.00 && addExposureSum > 0.00) {
                                        creditData.put("FREEZEFLAG", "000");
                                    } else {
                                        creditData.put("FREEZEFLAG", "020");
                                    }
                                } else {
                                    creditData.put("ADDNOMINALSUM", 0);
                                    creditData.put("ADDEXPOSURESUM", 0);
                                    creditData.put("FREEZEFLAG", "000"); // 只有全额解冻，则解冻所有子额度
                                    if (!alterationType.equals("020")) {
                                        TradeCredit.freezeAllChildCredit(session, creditData, "000", new HashMap<String,HashMap>()); // 只有全额解冻，则解冻所有子额度
                                    }
                                }

                                session.update(TableName, creditData);
                                session.flush();
                                session.clear();

                                // 更新父实体额度状态
                                String creditNo1 = creditData.get("CREDITNO1")+"";
                                if(null!=creditData.get("CREDITNO1") && !"".equals(creditData.get("CREDITNO1")) ){
                                    updateCreditNo1(session, creditNo, creditNo1);
                                }

                            }
                        }
                    }
                    if (success) {
                        String requestSql = "{'CREDITINFO':{'CREDITNO':[" + ChildCreditList.substring(1) + "],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
                        TradeCredit.checkCredit(session, new ResultObject(requestSql), returnData);
                    }
                }
            } else {
                success = false;
                returnData.put("ResultCode", "020");
                returnData.put("ResultDescribe", "没有定义授信信息");
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
            returnData.put("ResultCode", "020");
            returnData.put("ResultDescribe", "处理失败：" + StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", ""));
        }finally{
    		session.flush();
    		session.connection().commit();
    		session.close();
            if (!success) {
                returnData.put("ResultCode", "020");
            } else if (!returnData.get("ResultCode", "").equals("020")) {
                returnData.put("ResultCode", "010");
                returnData.put("ResultDescribe", "授信解结成功");
            }
    	}
        return returnData;
    }

    /**
     * 授信金额调整
     */
    public static ResultObject tradeCreditAdjust(ResultObject requestData) throws Exception {
        Session session = SocketServer.sessionFactory.openSession();//打开session
        ResultObject returnData = new ResultObject("{}");
        boolean success = true;// 处理是否成功
        try {
            ResultObject[] CallInfoObject = requestData.getArray("CallInfo", null);
            if (CallInfoObject != null) {
                String ChildCreditList = "";
                for (int i = 0; i < CallInfoObject.length; i++) {
                    ResultObject roCreditNo = CallInfoObject[i];
                    ChildCreditList += ",{'NO':'" + roCreditNo.get("CreditNo", "") + "'}";
                }
                if (ChildCreditList.equals("")) {
                    success = false;
                    returnData.put("ResultDescribe", "没有定义授信信息");
                } else {
                    String date = DateUtil.getNowTime("yyyy/MM/dd");
                    double totalNominalSum = 0.00;
                    double totalExposureSum = 0.00;
                    String creditNossString = "";
                    for (int i = 0; i < CallInfoObject.length; i++) {
                        ResultObject roCreditNo = CallInfoObject[i];
                        // 单引号转义，防止SQL注入
                        creditNossString += ",'" + StringUtil.replace(roCreditNo.get("CreditNo", ""), "'", "''") + "'";
                        totalNominalSum += NumberUtil.toDouble(roCreditNo.get("AdjustNominalSum", ""));
                        totalExposureSum += NumberUtil.toDouble(roCreditNo.get("AdjustExposureSum", ""));
                    }
                    String querySql = "select CREDITNO,USABLENOMINALSUM,USABLEEXPOSURESUM from CL_CREDIT_INFO WHERE CREDITNO IN (SELECT RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE CREDITNO IN (" + creditNossString.substring(1) + ") " +
                            ") AND EFFECTFLAG='020' AND (StartDate IS NULL OR StartDate='' OR StartDate<='" + date + "') AND (ExpireDate IS NULL OR ExpireDate='' OR ExpireDate>='" + date + "') AND (EffectBeginDate IS NULL OR EffectBeginDate='' OR EffectBeginDate<='" + date + "') AND (EffectEndDate IS NULL OR EffectEndDate='' OR EffectEndDate>='" + date + "')";
                    Map<String, HashMap> dataMap = DBUtil.loadMapBySQL(session.connection(), querySql, "CREDITNO");
                    for (Map.Entry map : dataMap.entrySet()) {
                        HashMap curentData = (HashMap) map.getValue();
                        double usableNominalAmount = NumberUtil.toDouble(curentData.get("USABLENOMINALSUM") + "");
                        double usableExposureAmount = NumberUtil.toDouble(curentData.get("USABLEEXPOSURESUM") + "");
                        double subtractResult = NumberUtil.subtract(usableNominalAmount, totalNominalSum);
                        if (subtractResult < 0) {
                            success = false;
                            returnData.put("ResultDescribe", "上层可用名义金额不够[" + curentData.get("CREDITNO") + "]");
                        }
                        subtractResult = NumberUtil.subtract(usableExposureAmount, totalExposureSum);
                        if (subtractResult < 0) {
                            success = false;
                            returnData.put("ResultDescribe", "上层可用敞口金额不够[" + curentData.get("CREDITNO") + "]");
                        }
                    }

                    if (success) {
                        for (int i = 0; i < CallInfoObject.length; i++) {
                            ResultObject roCreditNo = CallInfoObject[i];
                            String creditNo = roCreditNo.get("CreditNo", "");//授信唯一标识号
                            String adjustNominalSum = roCreditNo.get("AdjustNominalSum", "");//调整名义金额
                            String adjustExposureSum = roCreditNo.get("AdjustExposureSum", "");//调整敞口金额
                            double adjustNominalAmount = 0.00;
                            double adjustExposureAmount = 0.00;
                            if (creditNo.equals("")) {
                                success = false;
                                returnData.put("ResultDescribe", "授信唯一标识号不能为空");
                            }
                            try {
                                adjustNominalAmount = NumberUtil.toDouble(adjustNominalSum);
                            } catch (Exception e) {
                            }
                            try {
                                adjustExposureAmount = NumberUtil.toDouble(adjustExposureSum);
                            } catch (Exception e) {
                            }

                            if (success) {
                                Map<String, Object> creditData = (Map<String, Object>) session.get(TableName, creditNo);
                                if (creditData == null) {
                                    success = false;
                                    returnData.put("ResultDescribe", "授信额度不存在" + creditNo);
                                } else {
                                    Object executeNominalSum = creditData.get("EXECNOMINALSUM");
                                    Object executeExposureSum = creditData.get("EXECEXPOSURESUM");
                                    Object adjustRuleFlag = ((HashMap) SocketServer.ProductTree.get(creditData.get("CREDITTYPE"))).get("ADJUSTRULEFLAG");

                                    if (executeNominalSum != null) {
                                        double restoreNominalAmount = NumberUtil.toDouble(creditData.get("RESTORENOMINALSUM") + "");
                                        double executeNominalAmount = NumberUtil.toDouble(creditData.get("EXECNOMINALSUM") + "");
                                        double usableNominalAmount = NumberUtil.toDouble(creditData.get("USABLENOMINALSUM") + "");
                                        double subtractResult = NumberUtil.add(executeNominalAmount, adjustNominalAmount);
                                        if (subtractResult < 0) {
                                            success = false;
                                            returnData.put("ResultDescribe", "调整后执行名义金额不能为负");
                                        }
                                        if (!"020".equals(adjustRuleFlag)) {
                                            subtractResult = NumberUtil.subtract(restoreNominalAmount, adjustNominalAmount);
                                            if (subtractResult < 0) {
                                                success = false;
                                                returnData.put("ResultDescribe", "调整的名义金额不能超过可恢复名义金额");
                                            }
                                        }
                                        subtractResult = NumberUtil.add(usableNominalAmount, adjustNominalAmount);
                                        if (subtractResult < 0) {
                                            success = false;
                                            returnData.put("ResultDescribe", "调整后可用名义金额为负数");
                                        }
                                        if (success) {
                                            creditData.put("EXECNOMINALSUM", NumberUtil.add(executeNominalAmount, adjustNominalAmount));
                                            creditData.put("RESTORENOMINALSUM", NumberUtil.subtract(restoreNominalAmount, adjustNominalAmount));
                                        }
                                    }
                                    if (executeExposureSum != null) {
                                        double restoreExposureAmount = NumberUtil.toDouble(creditData.get("RESTOREEXPOSURESUM") + "");
                                        double executeExposureAmount = NumberUtil.toDouble(creditData.get("EXECEXPOSURESUM") + "");
                                        double usableExposureAmount = NumberUtil.toDouble(creditData.get("USABLEEXPOSURESUM") + "");
                                        double subtractResult = NumberUtil.add(executeExposureAmount, adjustExposureAmount);
                                        if (subtractResult < 0) {
                                            success = false;
                                            returnData.put("ResultDescribe", "调整后执行敞口金额不能为负");
                                        }
                                        if (!"020".equals(adjustRuleFlag)) {
                                            subtractResult = NumberUtil.subtract(restoreExposureAmount, adjustExposureAmount);
                                            if (subtractResult < 0) {
                                                success = false;
                                                returnData.put("ResultDescribe", "调整的敞口金额不能超过可恢复敞口金额");
                                            }
                                        }
                                        subtractResult = NumberUtil.add(usableExposureAmount, adjustExposureAmount);
                                        if (subtractResult < 0) {
                                            success = false;
                                            returnData.put("ResultDescribe", "调整后可用敞口金额为负数");
                                        }
                                        if (success) {
                                            creditData.put("EXECEXPOSURESUM", NumberUtil.add(executeExposureAmount, adjustExposureAmount));
                                            creditData.put("RESTOREEXPOSURESUM", NumberUtil.subtract(restoreExposureAmount, adjustExposureAmount));
                                        }
                                    }
                                    session.update(TableName, creditData);
                                    session.flush();
                                    session.clear();

                                    // 更新父实体额度状态
                                    String creditNo1 = creditData.get("CREDITNO1")+"";
                                    if(null!=creditData.get("CREDITNO1") && !"".equals(creditData.get("CREDITNO1")) ){
                                        updateCreditNo1(session, creditNo, creditNo1);
                                    }
                                }
                            }
                        }
                        if (success) {
                            String requestSql = "{'CREDITINFO':{'CREDITNO':[" + ChildCreditList.substring(1) + "],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
                            TradeCredit.checkCredit(session, new ResultObject(requestSql), returnData);
                        } else {
                            returnData.put("ResultCode", "020");
                        }
                    }
                }
            } else {
                success = false;
                returnData.put("ResultCode", "020");
                returnData.put("ResultDescribe", "没有定义授信信息");
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
            returnData.put("ResultCode", "020");
            returnData.put("ResultDescribe", "处理失败：" + StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", ""));
        }finally{
    		session.flush();
    		session.connection().commit();
    		session.close();
            if (!success) {
                returnData.put("ResultCode", "020");
            } else if (!returnData.get("ResultCode", "").equals("020")) {
                returnData.put("ResultCode", "010");
                returnData.put("ResultDescribe", "授信金额调整成功");
            }
    	}
        return returnData;
    }




	/**
	 * 授信调剂
	 * @param request 含CallInfo数组，每项包括SourceCreditNo、DestCreditNo、TransNominalSum、TransExposureSum
	 * @return 处理结果
	 * @throws Exception
	 */
	public static ResultObject tradeCreditTransfer(ResultObject request)
            throws Exception {
        Session session = SocketServer.sessionFactory.openSession();
        ResultObject response = new ResultObject("{}");
        boolean isSuccess = true;
        try {
            //取出调剂信息
            ResultObject[] arrCallInfo =request.getArray("CallInfo", null);
            if(arrCallInfo != null){
                String strTemp = "";
                for(int k = 0;k < arrCallInfo.length;k++){
                    // 源授信流水号
                    strTemp += "," + "{'NO':'" + arrCallInfo[k].get("SourceCreditNo","") + "'}";
                    // 目标授信流水号  
                    strTemp += "," + "{'NO':'" + arrCallInfo[k].get("DestCreditNo","") + "'}";
                }
                if(strTemp.equals("")){
                    isSuccess = false;
                    response.put("ResultDescribe","没有定义授信信息");
                }else{
                    for(int k = 0;k < arrCallInfo.length;k++){
                        String SourceCreditNo = arrCallInfo[k].get("SourceCreditNo","");// 源授信流水号
                        String DestCreditNo = arrCallInfo[k].get("DestCreditNo","");// 目标授信流水号
                        String TransNominalSum = arrCallInfo[k].get("TransNominalSum","");// 调剂名义金额
                        String TransExposureSum = arrCallInfo[k].get("TransExposureSum","");// 调剂敞口金额
                        double dTransNominalSum = 0.0,dTransExposureSum = 0.0;
                        // 空值检查 
                        if(SourceCreditNo.equals("")){
                            isSuccess = false;
                            response.put("ResultDescribe","源授信唯一标识号不能为空");
                        }
                        if(DestCreditNo.equals("")){
                            isSuccess = false;
                            response.put("ResultDescribe","目标授信唯一标识号不能为空");
                        }
                        try{dTransNominalSum = NumberUtil.toDouble(TransNominalSum);if(dTransNominalSum < 0){isSuccess = false;response.put("ResultDescribe","调剂名义金额不能小于0");}}catch(Exception ex){}
                        try{dTransExposureSum = NumberUtil.toDouble(TransExposureSum);if(dTransExposureSum < 0){isSuccess = false;response.put("ResultDescribe","调剂敞口金额不能小于0");}}catch(Exception ex){}
                        if(isSuccess){
                            // 判断源授信和目标授信的存在性 
                            Map mapSourceCredit = (Map)session.get(TableName, SourceCreditNo);
                            Map mapDestCredit = (Map)session.get(TableName, DestCreditNo);
                            if(mapSourceCredit == null){isSuccess = false;response.put("ResultDescribe","源授信额度不存在" + SourceCreditNo);
                            }else if(mapDestCredit == null){isSuccess = false;response.put("ResultDescribe","目标授信额度不存在" + DestCreditNo);
                            }else{
                                // 判断名义金额和敞口金额的可调剂性
                                Object oExecNominalSum = mapSourceCredit.get("EXECNOMINALSUM");//执行名义金额
                                Object oExecExposureSum = mapSourceCredit.get("EXECEXPOSURESUM");//执行敞口金额
                                if(oExecNominalSum != null){
                                    double dExecNominalSum = NumberUtil.toDouble(""+ mapSourceCredit.get("EXECNOMINALSUM"));//执行名义金额
                                    double dDestExecNominalSum = NumberUtil.toDouble(""+ mapDestCredit.get("EXECNOMINALSUM"));//目标授信执行名义金额
                                    double dAdditionalNominalSum = NumberUtil.toDouble(""+ mapSourceCredit.get("USABLENOMINALSUM"));//源授信可用名义金额
                                    if(dExecNominalSum < dTransNominalSum){//调剂前的执行余额名义金额
                                        isSuccess = false;
                                        response.put("ResultDescribe","调剂名义金额大于执行名义金额");
                                    }
                                    if(NumberUtil.subtract(dAdditionalNominalSum,dTransNominalSum) < 0){//调剂后的额度可用余额名义金额
                                        isSuccess = false;
                                        response.put("ResultDescribe","调剂后可用名义金额为负数");
                                    }
                                    if(isSuccess){
                                        dExecNominalSum = NumberUtil.subtract(dExecNominalSum,dTransNominalSum);
                                        mapSourceCredit.put("EXECNOMINALSUM", dExecNominalSum);//更新授信额度执行余额名义金额
                                        response.put(SourceCreditNo + ".NominalSum",dExecNominalSum + "");
                                        dDestExecNominalSum = NumberUtil.add(dDestExecNominalSum,dTransNominalSum*SocketServer.getRate(""+mapSourceCredit.get("CREDITCURRENCY"),""+mapDestCredit.get("CREDITCURRENCY")));
                                        mapDestCredit.put("EXECNOMINALSUM", dDestExecNominalSum);//更新授信额度执行余额名义金额
                                        response.put(DestCreditNo + ".NominalSum",dDestExecNominalSum + "");
                                        session.update(TableName, mapSourceCredit);// 修改源授信信息
                                        session.update(TableName, mapDestCredit);// 修改目标授信信息
                                        session.flush();
                                        session.clear();
                                        //重算
                                        if(mapSourceCredit.get("CREDITNO1") != null && !"".equals(mapSourceCredit.get("CREDITNO1"))){
                                            updateCreditNo1(session, SourceCreditNo,""+ mapSourceCredit.get("CREDITNO1"));
                                        }
                                        if(mapDestCredit.get("CREDITNO1") != null && !"".equals(mapDestCredit.get("CREDITNO1"))){
                                            updateCreditNo1(session, DestCreditNo,""+ mapDestCredit.get("CREDITNO1"));
                                        }
                                    }
                                }
                                if(oExecExposureSum != null){
                                    double dExecExposureSum = NumberUtil.toDouble(""+ mapSourceCredit.get("EXECEXPOSURESUM"));//执行敞口金额
                                    double dDestExecExposureSum = NumberUtil.toDouble(""+ mapDestCredit.get("EXECEXPOSURESUM"));//目标授信执行敞口金额
                                    double dAdditionalExposureSum = NumberUtil.toDouble(""+ mapSourceCredit.get("USABLEEXPOSURESUM"));//可用敞口金额
                                    if(dExecExposureSum < dTransExposureSum){//调剂前的执行余额敞口金额
                                        isSuccess = false;
                                        response.put("ResultDescribe","调剂敞口金额大于执行敞口金额");
                                    }
                                    if(NumberUtil.subtract(dAdditionalExposureSum,dTransExposureSum) < 0){//调剂后的额度可用余额敞口金额
                                        isSuccess = false;
                                        response.put("ResultDescribe","调剂后可用敞口金额为负数");
                                    }
                                    if(isSuccess){
                                        dExecExposureSum = NumberUtil.subtract(dExecExposureSum,dTransExposureSum);
                                        mapSourceCredit.put("EXECEXPOSURESUM", dExecExposureSum);//更新授信额度执行余额敞口金额
                                        response.put(SourceCreditNo + ".ExposureSum",dExecExposureSum + "");
                                        dDestExecExposureSum = NumberUtil.add(dDestExecExposureSum,dTransExposureSum*SocketServer.getRate(""+mapSourceCredit.get("CREDITCURRENCY"),""+mapDestCredit.get("CREDITCURRENCY")));
                                        mapDestCredit.put("EXECEXPOSURESUM", dDestExecExposureSum);//更新授信额度执行余额敞口金额
                                        response.put(DestCreditNo + ".ExposureSum",dDestExecExposureSum + "");
                                    }
                                }
                                if(isSuccess){
                                    session.update(TableName, mapSourceCredit);// 修改源授信信息
                                    session.update(TableName, mapDestCredit);// 修改目标授信信息
                                    session.flush();
                                    session.clear();
                                    //重算
                                    if(mapSourceCredit.get("CREDITNO1") != null && !"".equals(mapSourceCredit.get("CREDITNO1"))){
                                        updateCreditNo1(session, SourceCreditNo,""+ mapSourceCredit.get("CREDITNO1"));
                                    }
                                    if(mapDestCredit.get("CREDITNO1") != null && !"".equals(mapDestCredit.get("CREDITNO1"))){
                                        updateCreditNo1(session, DestCreditNo,""+ mapDestCredit.get("CREDITNO1"));
                                    }
                                }
                            }
                        }
                    }
                    // 授信额度联动检查 
                    if(isSuccess){
                        String sRequest = "{"+"'"+"CREDITINFO"+"'"+":{"+"'"+"CREDITNO"+"'"+":["+strTemp.substring(1)+"],"+"'"+"CHECKLEVEL"+"'"+":'000'},"+"'"+"TRADECODE"+"'"+":'CreditCheck'"+"}";
                        checkCredit(session, new ResultObject(sRequest), response);
                    }
                }
            }else {
                isSuccess = false;
                response.put("ResultCode","020");
                response.put("ResultDescribe","没有定义授信信息");
            }
        }catch(Exception e){
            isSuccess = false;
            e.printStackTrace();
            response.put("ResultCode","020");
            response.put("ResultDescribe","处理失败：" + StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
            return response;
        }finally{
            session.flush();
            session.connection().commit();
            session.close();
        }
        // 以上所有处理成功
        if(isSuccess){
            if(!response.get("ResultCode","").equals("020")){
                response.put("ResultCode","010");
                response.put("ResultDescribe","授信金额调剂成功");
            }
        }else{
            response.put("ResultCode","020");
        }
        return response;
    }
	/**
	 * 授信终结
	 * @param request 含CallInfo数组，每项包括CreditNo
	 * @return 处理结果
	 * @throws Exception
	 */
	public static ResultObject tradeCreditEnd(ResultObject request)
			throws Exception {
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject response = new ResultObject("{}");
		boolean isSuccess = true;
		try {
			//取出CallInfo对象
			ResultObject[] arrCallInfo =request.getArray("CallInfo", null);		
			if(arrCallInfo != null){
				String sTemp = "";
				for(int t = 0; t < arrCallInfo.length;t++){
					// 系统业务唯一标识号
					sTemp += "," + "{'NO':'" + arrCallInfo[t].get("CreditNo","") + "'}";
				}
				if(sTemp.equals("")){
					isSuccess = false;
					response.put("ResultDescribe","没有定义授信信息");
				}else{
					for(int k = 0;k < arrCallInfo.length;k++){
						String creditNo = arrCallInfo[k].get("CreditNo","");// 唯一标识号
						// 空值检查 
						if(creditNo.equals("")){
						    isSuccess = false;
						    response.put("ResultDescribe","授信唯一标识号不能为空");
						}
						if(isSuccess){
							//判断授信的存在性
							Map mapCredit = (Map)session.get(TableName, creditNo);	
							if(mapCredit == null){
								isSuccess = false;
								response.put("ResultDescribe","授信额度不存在" + creditNo);
							}else{
								// 处理授信
								mapCredit.put("EFFECTFLAG", "030");//授信状态
								mapCredit.put("ACTUALEXPIREDATE",DateUtil.getNowTime("yyyy/MM/dd"));//实际失效时间
								session.update(TableName, mapCredit);// 修改授信信息
								session.flush();
								session.clear();
								//重算
								if(mapCredit.get("CREDITNO1") != null && !"".equals(mapCredit.get("CREDITNO1"))){
									updateCreditNo1(session, creditNo,""+ mapCredit.get("CREDITNO1"));
								}
							}
						}
					}
					// 授信额度联动检查 
					if(isSuccess){
						String sRequest = "{"+"'"+"CREDITINFO"+"'"+":{"+"'"+"CREDITNO"+"'"+":["+sTemp.substring(1)+"],"+"'"+"CHECKLEVEL"+"'"+":'000'},"+"'"+"TRADECODE"+"'"+":'CreditCheck'"+"}";
						checkCredit(session, new ResultObject(sRequest), response);
					}
				}
			}else {
				isSuccess = false;
				response.put("ResultCode","020");
				response.put("ResultDescribe","没有定义授信信息");
			}
		}catch(Exception e){
			isSuccess = false;
			e.printStackTrace();
			response.put("ResultCode","020");
			response.put("ResultDescribe","处理失败：" + StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
			return response;
		}finally{
			session.flush();
			session.connection().commit();
			session.close();
		}
		// 以上所有处理成功
		if(isSuccess){
			if(!response.get("ResultCode","").equals("020")){
				response.put("ResultCode","010");
				response.put("ResultDescribe","授信终结成功");
			}
		}else{
			response.put("ResultCode","020");
		}
		return response;
	}
	//授信终结更新额度组信息
	public static ResultObject tradeCreditEnd1(ResultObject request)
			throws Exception {
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject response = new ResultObject("{}");
		boolean isSuccess = true;
		try {
			//取出CallInfo对象
			ResultObject[] arrCallInfo =request.getArray("CallInfo", null);		
			if(arrCallInfo != null){
				String sTemp = "";
				for(int t = 0; t < arrCallInfo.length;t++){
					// 系统业务唯一标识号
					sTemp += "," + "{'NO':'" + arrCallInfo[t].get("CreditNo","") + "'}";
				}
				if(sTemp.equals("")){
					isSuccess = false;
					response.put("ResultDescribe","没有定义授信信息");
				}else{
					for(int k = 0;k < arrCallInfo.length;k++){
						String creditNo = arrCallInfo[k].get("CreditNo","");// 唯一标识号
						// 空值检查 
						if(creditNo.equals("")){
						    isSuccess = false;
						    response.put("ResultDescribe","授信唯一标识号不能为空");
						}
						if(isSuccess){
							//判断授信的存在性
							Map mapCredit = (Map)session.get(TableName, creditNo);	
							if(mapCredit == null){
								isSuccess = false;
								response.put("ResultDescribe","授信额度不存在" + creditNo);
							}else{
								// 处理授信
								mapCredit.put("EFFECTFLAG", "030");//授信状态
								mapCredit.put("RECALCULATEFLAG", "010");//重算标志
								mapCredit.put("ACTUALEXPIREDATE",DateUtil.getNowTime("yyyy/MM/dd"));//实际失效时间
								session.update(TableName, mapCredit);// 修改授信信息
								session.flush();
								session.clear();
								//重算
								if(mapCredit.get("CREDITNO1") != null && !"".equals(mapCredit.get("CREDITNO1"))){
									updateCreditNo1(session, creditNo,""+ mapCredit.get("CREDITNO1"));
								}
								// 标记所占用的额度组待重算
								String occupyGroupNo = (String) mapCredit.get("OCCUPYGROUPNO");
								if(occupyGroupNo!= null && !occupyGroupNo.equals("")){
									SocketServer.mapGroup.put(occupyGroupNo, "1");
								}
							}
						}
					}
				}
			}else {
				isSuccess = false;
				response.put("ResultCode","020");
				response.put("ResultDescribe","没有定义授信信息");
			}
		}catch(Exception e){
			isSuccess = false;
			e.printStackTrace();
			response.put("ResultCode","020");
			response.put("ResultDescribe","处理失败：" + StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
			return response;
		}finally{
			session.flush();
			session.connection().commit();
			session.close();
		}
		// 以上所有处理成功
		if(isSuccess){
			if(!response.get("ResultCode","").equals("020")){
				response.put("ResultCode","010");
				response.put("ResultDescribe","授信终结成功");
			}
		}else{
			response.put("ResultCode","020");
		}
		return response;
	}


	
	

	//*****************************************交易模块-授信相关********************************//
	
	/**
	 * 授信 
	 * 授信取消终结处理 
	 */
	
	public static ResultObject tradeCreditEndCancel(ResultObject requestInfo)throws Exception{
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject responseInfo = new ResultObject( "{}" );
		boolean bSuccess = true;

		try{
			//逐条处理
			ResultObject[] callRoles = requestInfo.getArray( "CallInfo" ,null );
			   
			if( callRoles != null ){
				
				String strInParam = "";
				for( int iRepayPlan=0; iRepayPlan<callRoles.length; iRepayPlan++ ){
					strInParam += ",{'NO':'"+ callRoles[iRepayPlan].get("CreditNo","") +"'}";
				}
				
				if( strInParam.equals("") ){
					bSuccess = false;
					responseInfo.put("ResultDescribe","没有定义授信信息");
				}else{
			
					for( int iRolePlan=0; iRolePlan<callRoles.length; iRolePlan++ ){
					   
					   String sCreditNo = callRoles[iRolePlan].get("CreditNo","");
						if( sCreditNo.equals("") ){
							bSuccess = false;			
							responseInfo.put("ResultDescribe","授信唯一标识号不能为空");
						}
						if( bSuccess ){
							//获取已存在的业务信息
							Map  mBusiness = (Map)session.get(TableName,sCreditNo);
							if( mBusiness == null ){
								bSuccess = false;
								responseInfo.put("ResultDescribe","授信额度不存在"+ sCreditNo);
							}else{
								mBusiness.put("EFFECTFLAG","020");
								mBusiness.put("ACTUALEXPIREDATE","");
								session.update(TableName,mBusiness);
								session.flush();
								session.clear();
								if(mBusiness.get("CREDITNO1")!=null&&!"".equals(mBusiness.get("CREDITNO1"))){
									updateCreditNo1(session, sCreditNo,mBusiness.get("CREDITNO1")+"");
								}
							}
						}
					}
			
					//授信额度处理后，调用授信检查
					if( bSuccess ){
						String strRequest = "{'CREDITINFO':{'CREDITNO':["+strInParam.substring(1)+"],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
						checkCredit( session, new ResultObject( strRequest ), responseInfo );
					}
				}
			}else{
				bSuccess = false;
				responseInfo.put("ResultCode","020");
				responseInfo.put("ResultDescribe","没有定义授信信息");
			}
		}catch( Exception e ){
			bSuccess = false;
			e.printStackTrace();
			responseInfo.put("ResultCode","020");
			responseInfo.put("ResultDescribe","处理失败："+ StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","") );
		}finally{
			session.flush();
			session.connection().commit();
		    session.close();

		    if (bSuccess == false) {
				responseInfo.put("ResultCode","020");
			}else{
				if( !responseInfo.get("ResultCode","").equals("020") ){
					responseInfo.put("ResultCode","010");
					responseInfo.put("ResultDescribe","授信取消终结成功");
				}
			}
		}
		return responseInfo;
	}
	
	/**
	 * 授信 
	 * 额度最新信息 
	 */
	public static ResultObject tradeCreditInfoUpdate(ResultObject requestInfo)throws Exception{
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject responseInfo = new ResultObject( "{}" );
		boolean bSuccess = true;
		
		//获取调用信息，检查等级
		String sCallCheckLevel = requestInfo.get("CallInfo.CheckLevel","");

		try{
			//逐条处理
			ResultObject[] callRoles = requestInfo.getArray( "CreditInfo" ,null );
			   
			if( callRoles != null ){
				
				String strInParam = "";
				for( int iRepayPlan=0; iRepayPlan<callRoles.length; iRepayPlan++ ){
					strInParam += ",{'NO':'"+ callRoles[iRepayPlan].get("CreditNo","") +"'}";
				}
				
				//调用检查等级不为000时,先按该等级进行检查
				if( !sCallCheckLevel.equals("000") && !strInParam.equals("") ){
					String strRequest = "{'CREDITINFO':{'CREDITNO':["+strInParam.substring(1)+"],'CHECKLEVEL':'"+sCallCheckLevel+"'},'TRADECODE':'CreditCheck'}";
					checkCredit( session, new ResultObject( strRequest ), responseInfo , callRoles );
					bSuccess = responseInfo.get("ResultCode","").equals("010")?true:false;
				}
		
				//再以000等级调用授信检查
				if( bSuccess ){
					String strRequest = "{'CREDITINFO':{'CREDITNO':["+strInParam.substring(1)+"],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
					checkCredit( session, new ResultObject( strRequest ), responseInfo , callRoles );
				}
				session.connection().commit();
				
			}else{
				bSuccess = false;
				responseInfo.put("ResultCode","020");
				responseInfo.put("ResultDescribe","没有定义授信信息");
			}
		}catch( Exception e ){
			bSuccess = false;
			e.printStackTrace();
			responseInfo.put("ResultCode","020");
			responseInfo.put("ResultDescribe","处理失败："+ StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","") );
		}finally{
			session.flush();
			session.connection().commit();
		    session.close();
		}
		
		if (!bSuccess) {
			responseInfo.put("ResultCode","020");
		}else{
			responseInfo.put("ResultCode","010");
			responseInfo.put("ResultDescribe","授信更新成功");
		}

		return responseInfo;
	}
	
	public static boolean updateCredit(ResultObject callRoles,ResultObject responseInfo,Session session,String sCheckLevel)throws Exception{
		boolean bSuccess = true;
		//检查结果，未通过时不做更新
		boolean bCheckPass = false;
		String reasonStr = "";
		String sCreditNo = callRoles.get("CreditNo","");
		try{ 
			if( sCreditNo.equals("") ){
				bSuccess = false;
				reasonStr += "授信唯一标识号不能为空;";
			}
			if(!bSuccess){
				responseInfo.addStr("CreditInfo", "{CREDITNO:'"+sCreditNo+"',STATUS:'020',MESSAGE:'"+reasonStr+"'}");
				responseInfo.put("ResultDescribe",reasonStr+"["+sCreditNo+"]");
				return false;
			}
			if( !bCheckPass ){			
				responseInfo.put("ResultDescribe","未通过检查["+sCreditNo+"]");
				responseInfo.addStr("CreditInfo", "{CREDITNO:'"+sCreditNo+"',STATUS:'020',MESSAGE:'未通过检查'}");
				return false;
			}
			Map  mBusinessDB;
			Map callRole = callRoles.convertToMap();
			//获取已存在的业务信息
			mBusinessDB = (Map)session.get(TableName,sCreditNo);
			String nowdate = DateUtil.getNowTime("yyyy/MM/dd");
			if( mBusinessDB == null ){
				responseInfo.put("ResultDescribe","授信额度不存在["+sCreditNo+"]");
				responseInfo.addStr("CreditInfo", "{CREDITNO:'"+sCreditNo+"',STATUS:'020',MESSAGE:'授信额度不存在'}");
				return false;
			}else{
				callRole.put("ORCheckFlag", "010");
				CommonUtil.updateMap(mBusinessDB, callRole );
				
				//系统更新日期
				mBusinessDB.put("UPDATEDATE",nowdate);
				session.update(TableName,mBusinessDB);
				if(mBusinessDB.get("CREDITNO1")!=null&&!"".equals(mBusinessDB.get("CREDITNO1"))){
					updateCreditNo1(session, sCreditNo,mBusinessDB.get("CREDITNO1")+"");
				}
			} 
			 responseInfo.addStr("CreditInfo", "{CREDITNO:'"+sCreditNo+"',STATUS:'010'}");
			 return true;
		}catch( Exception e ){
			e.printStackTrace();
			responseInfo.put("ResultDescribe","处理失败："+ StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","") +"["+sCreditNo+"]");
			responseInfo.addStr("CreditInfo", "{CREDITNO:'"+sCreditNo+"',STATUS:'020',MESSAGE:\"处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","") +"\"}");
			return false;
		}
	}
	
	

	/**
	 * 授信
	 * 授信关联关系处理
	 */
	public static ResultObject tradeCreditRelationUpdate(ResultObject requestInfo)throws Exception{
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject responseInfo = new ResultObject( "{}" );
		boolean bSuccess = true;

		try{
			//逐条处理
			
			ResultObject[] callRoles = requestInfo.getArray( "CreditRelation" ,null );
			
			if( callRoles != null ){
				for( int iRolePlan=0; iRolePlan<callRoles.length; iRolePlan++ ){	
	
					if( !OccupyRelationUpdate( session, responseInfo , callRoles[iRolePlan] ) ){
						bSuccess = false;
					}	
				}
			 }else{
				bSuccess = false;
				responseInfo.put("ResultCode","020");
				responseInfo.put("ResultDescribe","没有定义授信关联信息");
			 }
			
		}catch( Exception e ){
			bSuccess = false;
			e.printStackTrace();
			responseInfo.put("ResultCode","020");
			responseInfo.put("ResultDescribe","处理失败："+ StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","") );
		}finally{
			session.flush();
			session.connection().commit();
			session.close();

			if (!bSuccess) {
				responseInfo.put("ResultCode","020");
			}else{
				responseInfo.put("ResultCode","010");
				responseInfo.put("ResultDescribe","授信占用关系更新成功");
			}
		}
		return responseInfo;
	}
	
	/**
	 * 占用关系处理
	 */
	public static boolean OccupyRelationUpdate( Session session ,ResultObject response ,ResultObject occupyInfo)throws Exception{
		boolean bSuccess = true;
		String reasonStr = "";
		
		String sRelationType = occupyInfo.get("RelationType","");
		if( sRelationType.equals("") ){
			bSuccess = false;
			reasonStr += "关系类型不能为空;";
		}
		
		String sRelativeCreditNo = occupyInfo.get("RelativeCreditNo","");
		if( sRelativeCreditNo.equals("") ){
			bSuccess = false;
			reasonStr += "关联授信唯一标识号不能为空;";
		}
		
		String sCreditNo = occupyInfo.get("CreditNo","");
		if( sCreditNo.equals("") ){
			bSuccess = false;
			reasonStr += "授信唯一标识号不能为空;";
		}
		
		try{ 
			if(!bSuccess){
				response.put("ResultDescribe",reasonStr+"["+sCreditNo+"]");
				return false;
			}

			String sRelationSql = CommonUtil.getUpdateSQLFromJSON(occupyInfo, "CL_CREDIT_RELATION", "RELATIVECREDITNO,CREDITNO", "");
			DBUtil.execSQL( session.connection(), sRelationSql );
			
			session.connection().commit();
			
			response.put("ResultDescribe","占用关系更新成功");
			return true;
		}catch( Exception e ){
			e.printStackTrace();
			response.put("ResultDescribe",StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","")+"["+sCreditNo+"]");
			return false;
		}
	}
	
	
	/**
	 * 授信 
	 * 授信参与者信息 
	 */
	public static ResultObject tradeCreditRoleUpdate(ResultObject requestInfo)throws Exception{
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject responseInfo = new ResultObject( "{}" );
		boolean bSuccess = true;

		try{
			//逐条处理
			
			ResultObject[] callRoles = requestInfo.getArray( "CreditRole" ,null );
			
			if( callRoles != null ){
				for( int iRolePlan=0; iRolePlan<callRoles.length; iRolePlan++ ){	
	
					if( !CreditRoleUpdate( session, responseInfo , callRoles[iRolePlan] ) ){
						bSuccess = false;
					}	
				}
			 }else{
				bSuccess = false;
				responseInfo.put("ResultCode","020");
				responseInfo.put("ResultDescribe","没有参与者信息");
			 }
			
		}catch( Exception e ){
			bSuccess = false;
			e.printStackTrace();
			responseInfo.put("ResultCode","020");
			responseInfo.put("ResultDescribe","处理失败："+ StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","") );
		}finally{
			session.flush();
			session.connection().commit();
			session.close();

			if (!bSuccess) {
				responseInfo.put("ResultCode","020");
			}else{
				responseInfo.put("ResultCode","010");
				responseInfo.put("ResultDescribe","授信参与角色更新成功");
			}
		}
		return responseInfo;
	}
	
	public static boolean CreditRoleUpdate( Session session, ResultObject response , ResultObject occupyInfo)throws Exception{
		boolean bSuccess = true;
		String reasonStr = "";
		
		String sRoleType = occupyInfo.get("RoleType","");
		if( sRoleType.equals("") ){
			bSuccess = false;
			reasonStr += "参与角色类型不能为空;";
		}
		String sCustomerID = occupyInfo.get("CustomerID","");
		if( sCustomerID.equals("") ){
			bSuccess = false;
			reasonStr += "参与客户编号不能为空;";
		}
		String sCreditNo = occupyInfo.get("CreditNo","");
		if( sCreditNo.equals("") ){
			bSuccess = false;
			reasonStr += "授信唯一标识号不能为空;";
		}
		String sObjectNo = occupyInfo.get("ObjectNo","");
		if(sObjectNo.equals("") ){
			occupyInfo.put("ObjectNo", sCreditNo);
		}
		
		try{ 
			if(!bSuccess){
				response.put("ResultDescribe",reasonStr+"["+sCreditNo+"]");
				return false;
			}
			//更新参与角色信息
			String sRelationSql = CommonUtil.getUpdateSQLFromJSON(occupyInfo, "CL_CREDIT_ROLE", "CUSTOMERID,CREDITNO,ROLETYPE,OBJECTNO", "");
			DBUtil.execSQL( session.connection(), sRelationSql );
			
			//将该金额同步到授信占用关系
			String sRelationSql1 = "UPDATE CL_CREDIT_RELATION SET INPUTOCCUPYNOMINALSUM=?,INPUTOCCUPYEXPOSURESUM=? WHERE CREDITNO=? AND CUSTOMERID=? AND ROLETYPE=?";
			PreparedStatement ps = session.connection().prepareStatement( sRelationSql1 );
			try{
				ps.setString(1, occupyInfo.get("NOMINALSUM", ""));
				ps.setString(2, occupyInfo.get("EXPOSURESUM", ""));
				ps.setString(3, sCreditNo);
				ps.setString(4, sCustomerID);
				ps.setString(5, sRoleType);
				ps.executeUpdate();
			}finally{
				ps.close();
			}
					
			session.connection().commit();

			response.put("ResultDescribe","参与角色更新成功");
			return true;
		}catch( Exception e ){
			e.printStackTrace();
			response.put("ResultDescribe",StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","")+"["+sCreditNo+"]");
			return false;
		}
	}

}
