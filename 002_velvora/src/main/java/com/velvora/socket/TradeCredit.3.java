package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.List;
import java.util.Map;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

public class TradeCredit {
	
	public static String TableName  = "CL_CREDIT_INFO";//授信实体表名称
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
						String sInfoRequest = "{'CREDITINFO':{'CREDITNO':['"+sCreditNoNeed+"'],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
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
}
