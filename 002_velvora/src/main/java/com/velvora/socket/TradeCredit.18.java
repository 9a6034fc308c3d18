package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;
import java.util.HashMap;
import java.util.List;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

@SuppressWarnings({ "unused", "rawtypes" })
public class TradeCredit{
	//授信信息表名
	public static String TableName = "CL_CREDIT_INFO";
	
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
								ResultFlag = true;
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
}
