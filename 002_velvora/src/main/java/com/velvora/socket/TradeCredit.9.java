package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import org.hibernate.Session;

//额度检查方法
public class TradeCredit {
	public static String TableName = "CL_CREDIT_INFO";
	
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
    
}
