/*
 * Builds, deletes and queries collateral records in the LMT_COL table for requests that carry an
 * LMT_COL array. tradeBuild and tradeDelete open one connection from TradeServer and pass each
 * array element, with that connection and a shared response, to buildLimitTreeInfo or
 * deleteLimitTreeInfo. Those helpers append a per-item entry with STATUS 010 or 020 and return
 * whether the item succeeded. The connection is committed and closed in finally, so items already
 * written stay written even when a later item fails. tradeQuery turns the given collateral IDs
 * into a quoted IN list and returns each matched row.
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

public class TradeColInfo {
	public static String TableName = "LMT_COL";
	/**
	 * 新增额度担保品
	 * @param inPara
	 * @return
	 * @throws Exception 
	 */
	public static ResultObject  tradeBuild(ResultObject inPara) throws Exception {
		// One connection serves every item in the request, so all of its inserts, updates and
		// deletes share a single commit.
		Connection connection = TradeServer.getConnection();
		ResultObject outPara = new ResultObject("{}");
		Boolean success = true;
		try{
			ResultObject input[] = inPara.getArray("LMT_COL",null);	//输入额度担保品数组
			if (input != null){
				for(int i=0;i<input.length;i++){
					if(!buildLimitTreeInfo(input[i],outPara,connection)) success = false;
				}
			}else{
				// A missing LMT_COL array fails the whole request and adds no per-item entries.
				success = false;
				outPara.put("ResultCode","020");
				outPara.put("ResultDescribe","没有定义额度担保品信息");
			}

		}catch(Exception e){
			// An exception outside the per-item handlers becomes the description, with double
			// quotes swapped for single quotes and newlines removed.
			success = false;
			e.printStackTrace();
			outPara.put("ResultCode","020");
			outPara.put("ResultDescribe","处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n",""));
		}finally{
			connection.commit();
			connection.close();
			
			// Any failed item forces 020 overall and keeps whatever ResultDescribe was already
			// set. Only full success writes 010 and the success text.
			if (!success) outPara.put("ResultCode","020");
			else {
				outPara.put("ResultCode","010");
				outPara.put("ResultDescribe","额度担保品建立成功");
			}
		}
		return outPara;
	}
	
	
	/**
	 * Validates one collateral item with LMT_COL.check, where a non-empty message rejects it. It
	 * then acts on the count from getRecordCount: none inserts, exactly one updates, and more than
	 * one is refused as a duplicate.
	 */
	public static Boolean  buildLimitTreeInfo(ResultObject tree,ResultObject response,Connection conn) throws Exception{
		String message = "";
		String CollateralID = tree.get("COLLATERALID","");
		
		try{
			LMT_COL col = new LMT_COL();
			col.connection = conn;
			
			message = col.check(tree);
			if (!message.equals("")){
				response.addStr("LMT_COL","{COLLATERALID:'"+CollateralID+"',STATUS:'020',MESSAGE:'"+message+"'}");
				return false;
			}
			
			// Today's date as yyyy/MM/dd. A new record gets it as both INPUTDATE and UPDATEDATE,
			// while an existing record only has UPDATEDATE changed.
			String date = DateUtil.getNowTime("yyyy/MM/dd");
			int count     = col.getRecordCount();
			if(count > 1){//存在多条重复记录
				response.addStr("LMT_COL","{COLLATERALID:'"+CollateralID+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
				return false;
			}else if(count == 0){	//如果不存在，则新增
				col.setFieldValue("INPUTDATE",date);
				col.setFieldValue("UPDATEDATE",date);
				col.insert();
			}else if(count == 1){//如果已存在，则修改
				col.setFieldValue("UPDATEDATE",date);
				col.update();
			}
			response.addStr("LMT_COL","{COLLATERALID:'"+CollateralID+"',STATUS:'010'}");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			// Quotes in the exception text are turned into single quotes and newlines are dropped,
			// so the text fits inside the double-quoted MESSAGE value.
			response.addStr("LMT_COL","{COLLATERALID:\""+CollateralID+"\",STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","")+"\"}");
			return false;
		}
	}
	/**
	 * 删除额度担保品
	 * @param inPara
	 * @return
	 * @throws Exception 
	 */
	public static ResultObject  tradeDelete(ResultObject inPara) throws Exception {
		Connection connection = TradeServer.getConnection();
		ResultObject outPara = new ResultObject("{}");
		Boolean success = true;
		try{
			ResultObject input[] = inPara.getArray("LMT_COL",null);	//输入额度担保品数组
			if (input != null){
				for(int i=0;i<input.length;i++){
					if(!deleteLimitTreeInfo(input[i],outPara,connection)) success = false;
				}
			}else{
				success = false;
				outPara.put("ResultCode","020");
				outPara.put("ResultDescribe","没有定义额度担保品信息");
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
				outPara.put("ResultDescribe","额度担保品删除成功");
			}
		}
		return outPara;
	}
	
	/**
	 * Removes one collateral record, deleting only when exactly one record is counted. Zero gives
	 * "record does not exist" and more than one gives a duplicate error.
	 */
	public static Boolean  deleteLimitTreeInfo(ResultObject tree,ResultObject response,Connection conn) throws Exception{
		String message       = "";
		String CollateralID = tree.get("COLLATERALID","");
		
		try{
			// An empty COLLATERALID is rejected before the table is touched.
			if (CollateralID.equals("")) message = "请输入额度担保品编号";
		
			if (!message.equals("")){
				response.addStr("LMT_COL","{COLLATERALID:'"+CollateralID+"',STATUS:'020',MESSAGE:'"+message+"'}");
				return false;
			}
			
			LMT_COL col = null;
			col = new LMT_COL();
			col.connection = conn;
			// The item's fields are loaded into the record before getRecordCount and delete are
			// called.
			col.setFieldValues(tree);
			
			int count = col.getRecordCount();
			if(count > 1){//存在多条重复记录
				response.addStr("LMT_COL","{COLLATERALID:'"+CollateralID+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
				return false;
			}else if(count == 0){	//如果不存在，则报错
				response.addStr("LMT_COL","{COLLATERALID:'"+CollateralID+"',STATUS:'020',MESSAGE:'此记录不存在'}");
				return false;
			}else{//如果已存在，则删除
				col.delete();
			}
			response.addStr("LMT_COL","{COLLATERALID:'"+CollateralID+"',STATUS:'010'}");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			response.addStr("LMT_COL","{COLLATERALID:\""+CollateralID+"\",STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","")+"\"}");
			return false;
		}
	}
	
	/**
	 * 查询额度担保品
	 * @param inPara
	 * @return
	 * @throws Exception 
	 */
	public static ResultObject  tradeQuery(ResultObject inPara) throws Exception {
		// Read-only lookup; unlike build and delete, nothing is committed here.
		Connection conn = TradeServer.getConnection();
		ResultObject outPara = new ResultObject("{}");
		
		String condition = "";
		
		ResultObject limit[] = inPara.getArray("LMT_COL",null);	//输入额度条件数组
		
		if (limit != null){
			//单引号转义后拼入SQL
			for(int i=0;i<limit.length;i++) condition += ",'"+StringUtil.replace(limit[i].get("COLLATERALID",""),"'","''")+"'";
		}
		
		// Empty when the array is missing or has no elements. substring(1) drops the leading
		// comma, so ",'A'" becomes 'A'.
		if (!condition.equals("")){
			LinkedHashMap res = BOM.getMapFromSQL(conn,"com.velvora.limit.LMT_COL","select * from LMT_COL where COLLATERALID in ("+condition.substring(1)+")");
			
			// When rows exist, each value's toString is appended as an LMT_COL entry in the map's
			// iteration order.
			if (res.size() == 0){
				outPara.put("ResultCode","020");
				outPara.put("ResultDescribe","查询的额度担保品 ["+condition.substring(1)+"] 不存在");
			}else{
				Iterator iterator = res.entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry entry = (Map.Entry)iterator.next();

					outPara.addStr("LMT_COL",entry.getValue().toString());
				}
				
				outPara.put("ResultCode","010");
				outPara.put("ResultDescribe","额度担保品查询成功");
			}
		}else{
			outPara.put("ResultCode","020");
			outPara.put("ResultDescribe","请指定查询的额度担保品编号");
		}
		
		conn.close();
		
		return outPara;
	} 
}
