/*
 * Handles build, delete and query requests for LMT_INFO rows. Each trade takes a request
 * ResultObject and returns a new ResultObject whose ResultCode is 010 on success and 020
 * otherwise. tradeBuild and tradeDelete open one connection and pass every entry of the request's
 * LMT_INFO array through buildLimitInfo or deleteLimitInfo on that shared connection, then commit
 * once at the end. The per-entry methods add one status record per entry to the result's LMT_INFO
 * list and return false instead of throwing, so one bad entry does not stop the rest. tradeQuery
 * reads the same array only for its ids and returns the matching rows.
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

public class TradeLimitInfo{
	
	/**
	 * Table this class works on; the SQL in tradeQuery spells the table name out rather than
	 * reading this field.
	 */
	public static String TableName = "LMT_INFO";

	//建立交易
	public static ResultObject tradeBuild(ResultObject tradeObject) throws Exception
	{
		//获取数据库连接
		Connection conn = TradeServer.getConnection();

		ResultObject resultObject = new ResultObject("{}");
		// Starts true and is cleared by any failed entry or caught exception; the finally block
		// turns it into the final ResultCode.
		Boolean bFinish = true;

		try{
			ResultObject[] aArray = tradeObject.getArray("LMT_INFO",null);
			// A missing array fails the trade, but an empty array leaves bFinish true and reports
			// success with no entries processed.
			if ( aArray != null )
			{
				for(int i = 0; i < aArray.length;i++){
					if(!buildLimitInfo(aArray[i],resultObject,conn)){
						bFinish = false;
					}
				}
			}else{
				bFinish = false;
				resultObject.put("ResultCode","020");
				resultObject.put("ResultDescribe","没有定义额度主数据信息");
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
			bFinish = false;
			resultObject.put("ResultCode","020");
			resultObject.put("ResultDescribe","处理失败："+StringUtil.replace(ex.toString(),"\"","'").replaceAll("\n",""));
		}finally
		{
			// Commit runs in finally, so rows written by entries that succeeded stay committed
			// even when other entries failed or an exception was caught.
			conn.commit();
			conn.close();
			// On failure only ResultCode is set here, so any ResultDescribe from the branches
			// above is kept; a failed entry without an exception leaves no ResultDescribe, and its
			// reason is only in its LMT_INFO record.
			if( !bFinish ) resultObject.put("ResultCode","020");
			else{
				resultObject.put("ResultCode","010");
				resultObject.put("ResultDescribe","额度主数据建立成功");
			}
		}

		return resultObject;
	}
	
	//建立一笔额度主数据
	public static Boolean buildLimitInfo(ResultObject tradeObject , ResultObject resultObject , Connection conn) throws Exception
	{
		String sError = "";
		String sLMTID = tradeObject.get("LMTID","");
		try
		{
			//额度主数据校验
			LMT_INFO lmt = new LMT_INFO();
			lmt.connection = conn;

			//调用公用类，校验数据合法性
			sError = lmt.check(tradeObject);
			// A non-empty result from check is the validation message; the entry is reported and
			// skipped before the count query runs.
			if( !sError.equals("") )
			{
				resultObject.addStr("LMT_INFO","{LMTID:'"+sLMTID+"',STATUS:'020',MESSAGE:'"+sError+"'}");
				return false;
			}
			
			String sCurrentDate = DateUtil.getNowTime("yyyy/MM/dd");
			// The count picks the action: 0 inserts with INPUTDATE and UPDATEDATE both set to
			// today, 1 updates with only UPDATEDATE set, and more than 1 is refused as duplicates.
			int iCount = lmt.getRecordCount();
			if(iCount > 1){
				resultObject.addStr("LMT_INFO","{LMTID:'"+sLMTID+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
				return false;
			}else if(iCount == 0){
				//插入
				lmt.setFieldValue("INPUTDATE",sCurrentDate);
				lmt.setFieldValue("UPDATEDATE",sCurrentDate);
				lmt.insert();
			}else if(iCount == 1){
				//更新
				lmt.setFieldValue("UPDATEDATE",sCurrentDate);
				lmt.update();
			}

			resultObject.addStr("LMT_INFO","{LMTID:'"+sLMTID+"',STATUS:'010'}");
			return true;
		}catch(Exception ex)
		{
			ex.printStackTrace();
			// Double quotes in the exception text become single quotes and newlines are dropped,
			// so the message stays inside the double-quoted MESSAGE value.
			resultObject.addStr("LMT_INFO","{LMTID:\""+sLMTID+"\",STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(ex.toString(),"\"","'").replaceAll("\n","")+"\"}");
			return false;
		}
	}

	//删除交易
	public static ResultObject tradeDelete(ResultObject tradeObject) throws Exception
	{
		//获取数据库连接
		Connection conn = TradeServer.getConnection();

		ResultObject resultObject = new ResultObject("{}");
		Boolean bFinish = true;
		try{
			ResultObject[] aArray = tradeObject.getArray("LMT_INFO",null);
			if ( aArray != null )
			{
				for(int i = 0; i < aArray.length;i++){
					if(!deleteLimitInfo(aArray[i],resultObject,conn)){
						bFinish = false;
					}
				}
			}else{
				bFinish = false;
				resultObject.put("ResultCode","020");
				resultObject.put("ResultDescribe","没有定义额度主数据信息");
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
			bFinish = false;
			resultObject.put("ResultCode","020");
			resultObject.put("ResultDescribe","处理失败："+StringUtil.replace(ex.toString(),"\"","'").replaceAll("\n",""));
		}finally
		{
			conn.commit();
			conn.close();
			if( !bFinish ) resultObject.put("ResultCode","020");
			else{
				resultObject.put("ResultCode","010");
				resultObject.put("ResultDescribe","额度主数据删除成功");
			}
		}

		return resultObject;
	}
	
	//删除一笔额度主数据
	public static Boolean deleteLimitInfo(ResultObject tradeObject , ResultObject resultObject , Connection conn) throws Exception
	{
		String sError = "";
		String sLMTID = tradeObject.get("LMTID","");

		try
		{
			// Only an empty LMTID is rejected here; no check call is made before deleting.
			if(sLMTID.equals("")) sError = "请输入额度主数据编号";

			if( !sError.equals("") )
			{
				resultObject.addStr("LMT_INFO","{LMTID:'"+sLMTID+"',STATUS:'020',MESSAGE:'"+sError+"'}");
				return false;
			}
			
			LMT_INFO lmt = null;

			lmt = new LMT_INFO();
			lmt.connection = conn;
			// The whole request entry is loaded as field values before counting, and a delete
			// happens only when exactly one row matches; 0 or more than 1 leave the table
			// unchanged.
			lmt.setFieldValues(tradeObject);
			int iCount = lmt.getRecordCount();
			
			if(iCount > 1){
				resultObject.addStr("LMT_INFO","{LMTID:'"+sLMTID+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
				return false;
			}else if(iCount == 0){
				resultObject.addStr("LMT_INFO","{LMTID:'"+sLMTID+"',STATUS:'020',MESSAGE:'此记录不存在'}");
				return false;
			}
			lmt.delete();

			resultObject.addStr("LMT_INFO","{LMTID:'"+sLMTID+"',STATUS:'010'}");
			return true;
		}catch(Exception ex)
		{
			ex.printStackTrace();
			resultObject.addStr("LMT_INFO","{LMTID:\""+sLMTID+"\",STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(ex.toString(),"\"","'").replaceAll("\n","")+"\"}");
			return false;
		}
	}
	
	//查询交易
	public static ResultObject tradeQuery(ResultObject tradeObject) throws Exception
	{
		//获取数据库连接
		Connection conn = TradeServer.getConnection();

		ResultObject resultObject = new ResultObject("{}");

		String sIDs = "";

		//获取用户提出的额度主数据编号，单引号转义后拼入SQL
		ResultObject[] aArray = tradeObject.getArray("LMT_INFO",null);
		if(aArray != null) 
			for(int i = 0;i < aArray.length;i ++)
			{
				// Each id is wrapped in single quotes with inner quotes doubled; for example A1
				// and O'B give ",'A1','O''B'", and substring(1) below drops the leading comma.
				sIDs += ",'" + StringUtil.replace(aArray[i].get("LmtID",""),"'","''")+"'";
			}

		// An absent or empty array leaves sIDs empty, and the trade returns 020 without querying.
		if(!sIDs.equals(""))
		{
			//根据额度主数据编号进行查询
			String sSQL = "select * from LMT_INFO where LMTID in ("+sIDs.substring(1)+")";
			LinkedHashMap<String,BOM> map = BOM.getMapFromSQL(conn,"com.velvora.limit.LMT_INFO",sSQL);
			// Ids with no row are left out of the result without notice; 020 is returned only when
			// none of them match.
			if(map.size() != 0)
			{
				Iterator it = map.entrySet().iterator();
				while(it.hasNext()){
					Map.Entry entry = (Map.Entry)it.next();
					resultObject.addStr("LMT_INFO",entry.getValue().toString());
		        }
				resultObject.put("ResultCode","010");
				resultObject.put("ResultDescribe","额度主数据查询成功");
			}else{
				resultObject.put("ResultCode","020");
				resultObject.put("ResultDescribe","查询的额度主数据 ["+sIDs.substring(1)+"] 不存在");
			}
		}else{
			resultObject.put("ResultCode","020");
			resultObject.put("ResultDescribe","请指定查询的额度主数据编号");
		}
		
		// Closed without a commit because this trade only reads.
		conn.close();
		return resultObject;
	}
	
}
