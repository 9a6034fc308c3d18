/*
 * Builds, deletes and queries control-object records in the OBJ_CTRLOBJ table, where each record
 * is identified by an OBJECTTYPE and OBJECTID pair. tradeBuild and tradeDelete share one
 * TradeServer connection across every item in the OBJ_CTRLOBJ array. They hand each item to
 * buildLimitTreeInfo or deleteLimitTreeInfo, which append a per-item entry carrying both key parts
 * and STATUS 010 or 020. The connection is committed and closed in finally, even after a failure.
 * tradeQuery matches records on the type and ID joined with an underscore.
 */
package com.velvora.limit;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.trade.TradeServer;

import java.sql.Connection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TradeCtrlObjInfo {
	public static String TableName = "OBJ_CTRLOBJ";
	/**
	 * 新增额度控制对象
	 * @param inPara
	 * @return
	 * @throws Exception 
	 */
	public static ResultObject  tradeBuild(ResultObject inPara) throws Exception {
		// A single connection and a single commit cover all items, so an earlier item's insert or
		// update remains when a later one fails.
		Connection connection = TradeServer.getConnection();
		ResultObject outPara = new ResultObject("{}");
		Boolean success = true;
		try{
			ResultObject input[] = inPara.getArray("OBJ_CTRLOBJ",null);	//输入控制对象数组
			if (input != null){
				for(int i=0;i<input.length;i++){
					if(!buildLimitTreeInfo(input[i],outPara,connection)) success = false;
				}
			}else{
				// A missing OBJ_CTRLOBJ array is a request-level failure with no per-item entries.
				success = false;
				outPara.put("ResultCode","020");
				outPara.put("ResultDescribe","没有定义额度控制对象信息");
			}

		}catch(Exception e){
			// Exceptions escaping the item loop become the description, with double quotes
			// replaced by single quotes and newlines removed.
			success = false;
			e.printStackTrace();
			outPara.put("ResultCode","020");
			outPara.put("ResultDescribe","处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n",""));
		}finally{
			connection.commit();
			connection.close();
			
			// One failed item makes the overall code 020 without changing the description. Only
			// when every item succeeds are 010 and the success text written.
			if (!success) outPara.put("ResultCode","020");
			else {
				outPara.put("ResultCode","010");
				outPara.put("ResultDescribe","额度控制对象建立成功");
			}
		}
		return outPara;
	}
	
	
	/**
	 * Checks one control object with OBJ_CTRLOBJ.check and rejects it on a non-empty message. It
	 * then uses the count from getRecordCount: zero inserts with INPUTDATE and UPDATEDATE set, one
	 * updates only UPDATEDATE, and more than one is reported as a duplicate.
	 */
	public static Boolean  buildLimitTreeInfo(ResultObject tree,ResultObject response,Connection conn) throws Exception{
		String message = "";
		String ObjectType = tree.get("OBJECTTYPE","");
		String ObjectID   = tree.get("OBJECTID","");
		
		try{
			OBJ_CTRLOBJ ctrlobj = new OBJ_CTRLOBJ();
			ctrlobj.connection = conn;
			
			message = ctrlobj.check(tree);
			if (!message.equals("")){
				response.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+ObjectType+"',OBJECTID:'"+ObjectID+"',STATUS:'020',MESSAGE:'"+message+"'}");
				return false;
			}
			
			// The date is written as yyyy/MM/dd, so a record created on the second of March reads
			// 2024/03/02-style text with zero-padded month and day.
			String date = DateUtil.getNowTime("yyyy/MM/dd");
			int count     = ctrlobj.getRecordCount();
			if(count > 1){//存在多条重复记录
				response.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+ObjectType+"',OBJECTID:'"+ObjectID+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
				return false;
			}else if(count == 0){	//如果不存在，则新增
				ctrlobj.setFieldValue("INPUTDATE",date);
				ctrlobj.setFieldValue("UPDATEDATE",date);
				ctrlobj.insert();
			}else if(count == 1){//如果已存在，则修改
				ctrlobj.setFieldValue("UPDATEDATE",date);
				ctrlobj.update();
			}
			response.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+ObjectType+"',OBJECTID:'"+ObjectID+"',STATUS:'010'}");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			// Both key parts are echoed back so the caller can match each error to its input item.
			response.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+ObjectType+"',OBJECTID:'"+ObjectID+"',STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","")+"\"}");
			return false;
		}
	}
	/**
	 * 删除额度控制对象
	 * @param inPara
	 * @return
	 * @throws Exception 
	 */
	public static ResultObject  tradeDelete(ResultObject inPara) throws Exception {
		Connection connection = TradeServer.getConnection();
		ResultObject outPara = new ResultObject("{}");
		Boolean success = true;
		try{
			ResultObject input[] = inPara.getArray("OBJ_CTRLOBJ",null);	//输入控制对象数组
			if (input != null){
				for(int i=0;i<input.length;i++){
					if(!deleteLimitTreeInfo(input[i],outPara,connection)) success = false;
				}
			}else{
				success = false;
				outPara.put("ResultCode","020");
				outPara.put("ResultDescribe","没有定义额度控制对象信息");
			}

		}catch(Exception e){
			success = false;
			e.printStackTrace();
			outPara.put("ResultCode","020");
			outPara.put("ResultDescribe","处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n",""));
		}finally{
			connection.commit();
			connection.close();
			
			if (!success) outPara.put("ResultCode","020");
			else {
				outPara.put("ResultCode","010");
				outPara.put("ResultDescribe","额度控制对象删除成功");
			}
		}
		return outPara;
	}
	
	/**
	 * Deleting runs the same check as building before counting. The record is deleted only when
	 * the count is exactly one, and a count of zero reports "record does not exist".
	 */
	public static Boolean  deleteLimitTreeInfo(ResultObject tree,ResultObject response,Connection conn) throws Exception{
		String message       = "";
		String ObjectType = tree.get("OBJECTTYPE","");
		String ObjectID   = tree.get("OBJECTID","");
		
		try{
			OBJ_CTRLOBJ ctrlobj = null;
			// Unlike the collateral delete, field values are not loaded here before counting;
			// check is the only step that sees the input item.
			ctrlobj = new OBJ_CTRLOBJ();
			ctrlobj.connection = conn;
			
			message = ctrlobj.check(tree);
			if (!message.equals("")){
				response.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+ObjectType+"',OBJECTID:'"+ObjectID+"',STATUS:'020',MESSAGE:'"+message+"'}");
				return false;
			}			
			int count = ctrlobj.getRecordCount();
			if(count > 1){//存在多条重复记录
				response.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+ObjectType+"',OBJECTID:'"+ObjectID+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
				return false;
			}else if(count == 0){	//如果不存在，则报错
				response.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+ObjectType+"',OBJECTID:'"+ObjectID+"',STATUS:'020',MESSAGE:'此记录不存在'}");
				return false;
			}else{//如果已存在，则删除
				ctrlobj.delete();
			}
			response.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+ObjectType+"',OBJECTID:'"+ObjectID+"',STATUS:'010'}");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			response.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+ObjectType+"',OBJECTID:'"+ObjectID+"',STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","")+"\"}");
			return false;
		}
	}
	
	/**
	 * 查询额度控制对象
	 * @param inPara
	 * @return
	 * @throws Exception 
	 */
	public static ResultObject  tradeQuery(ResultObject inPara) throws Exception {
		// Query only; the connection is closed without a commit.
		Connection conn = TradeServer.getConnection();
		ResultObject outPara = new ResultObject("{}");
		
		String condition = "";
		
		ResultObject ctrlobj[] = inPara.getArray("OBJ_CTRLOBJ",null);	//输入额度条件数组
		
		if (ctrlobj != null){
			//单引号转义后拼入SQL
			for(int i=0;i<ctrlobj.length;i++) condition += ",'"+StringUtil.replace(ctrlobj[i].get("OBJECTTYPE",""),"'","''")+"_"+StringUtil.replace(ctrlobj[i].get("OBJECTID",""),"'","''")+"'";
		}
		
		// Empty only when the array is missing or empty. substring(1) removes the leading comma
		// before the list goes into the IN clause.
		if (!condition.equals("")){
			// The column side is built the same way as the keys, OBJECTTYPE, '_' and OBJECTID
			// joined, so 'C_7' matches type C with ID 7.
			LinkedHashMap res = BOM.getMapFromSQL(conn,"com.velvora.limit.OBJ_CTRLOBJ","select * from OBJ_CTRLOBJ where OBJECTTYPE||'_'||OBJECTID in ("+condition.substring(1)+")");
			
			if (res.size() == 0){
				outPara.put("ResultCode","020");
				outPara.put("ResultDescribe","查询的额度控制对象 ["+condition.substring(1)+"] 不存在");
			}else{
				// Every row found is appended as an OBJ_CTRLOBJ entry from its toString, in the
				// map's iteration order.
				Iterator iterator = res.entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry entry = (Map.Entry)iterator.next();

					outPara.addStr("OBJ_CTRLOBJ",entry.getValue().toString());
				}
				
				outPara.put("ResultCode","010");
				outPara.put("ResultDescribe","额度控制对象查询成功");
			}
		}else{
			outPara.put("ResultCode","020");
			outPara.put("ResultDescribe","请指定查询的额度控制对象编号");
		}
		
		conn.close();
		
		return outPara;
	}
}
