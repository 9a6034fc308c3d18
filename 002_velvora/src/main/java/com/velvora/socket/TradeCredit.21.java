package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;
import java.sql.PreparedStatement;
import java.util.Map;
import org.hibernate.Session;

public class TradeCredit{

	public static String TableName = "CL_CREDIT_INFO";//业务数据表--额度
	
	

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
