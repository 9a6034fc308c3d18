package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.StringUtil;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class TradeCredit {
	public static String TableName = "CL_CREDIT_INFO";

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

}
