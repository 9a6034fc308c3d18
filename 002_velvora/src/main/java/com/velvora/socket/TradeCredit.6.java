package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.StringUtil;
import java.util.Map;
import org.hibernate.Session;

public class TradeCredit {
    //授信表名
    public static String TableName="CL_CREDIT_INFO";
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
}
