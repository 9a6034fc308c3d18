package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import org.hibernate.Session;

public class TradeCredit {

	public static String TableName = "CL_CREDIT_INFO";
	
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
}
