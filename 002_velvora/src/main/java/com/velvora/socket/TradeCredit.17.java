package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import java.util.HashMap;
import java.util.Map;
import org.hibernate.Session;

public class TradeCredit {
	
	public static String TableName = "CL_CREDIT_INFO";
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
					if (returnobject.get("ResultCode","").equals("010")) isCheck=false;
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
	
	
}
