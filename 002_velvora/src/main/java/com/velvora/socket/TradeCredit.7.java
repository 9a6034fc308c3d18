package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import org.hibernate.Session;

public class TradeCredit {

	//定义额度表名常量
	public static String TableName = "CL_CREDIT_INFO"; //授信信息表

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
	
}
