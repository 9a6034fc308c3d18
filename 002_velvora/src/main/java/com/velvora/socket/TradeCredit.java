package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Session;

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
}
