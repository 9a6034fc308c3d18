/*
 * Creates, deletes and looks up rows that link a limit tree node to a controlled object, keyed by
 * LMTTREENODEID, OBJECTTYPE and OBJECTID, for batched trade requests. tradeBuild and tradeDelete
 * open one connection and pass each element of the request's LIMIT_CTRLOBJ_RELA array, with that
 * shared connection, to buildLimitTreeInfo or deleteLimitTreeInfo. They then commit and close the
 * connection in finally. Each per-item method appends its own status entry (010 success, 020
 * failure) to the shared result's LIMIT_CTRLOBJ_RELA list and returns a flag that the batch method
 * folds into the overall ResultCode. tradeQuery builds one IN-list query over the composite keys
 * and returns the matching rows.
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

public class TradeCtrlObjRelaInfo {

	public static String TableName = "LIMIT_CTRLOBJ_RELA";
	
	/**
	 * 针对 LIMIT_CTRLOBJ_RELA 建立实体对象等信息
	 * @param tradeObject ResultObject
	 * @return ResultObject
	 */
	public static ResultObject tradeBuild(ResultObject tradeObject)	throws Exception 
	{
		// Every item uses this one connection, so all rows written by items that succeeded are
		// committed together by the commit in finally.
		Connection conn = TradeServer.getConnection();
		ResultObject resultObject = new ResultObject("{}");
		// bFinish starts true and turns false once any item fails, but the loop keeps going, so
		// later items are still processed and reported.
		Boolean bFinish = true;		
		try 
		{
			ResultObject[] aArray = tradeObject.getArray("LIMIT_CTRLOBJ_RELA",null);
			if(aArray!=null)
			{
				for(int i=0;i<aArray.length;i++)
				{
					Boolean bResult = buildLimitTreeInfo(aArray[i],resultObject,conn);
					if(!bResult) bFinish = false; 
				}
			}
			else
			{
				// A request with no LIMIT_CTRLOBJ_RELA array counts as a failure, with nothing
				// processed.
				bFinish = false;
				resultObject.put("ResultCode","020");
				resultObject.put("ResultDescribe","没有定义额度与额度控制对象关系信息");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			bFinish = false;
			resultObject.put("ResultCode","020");
			// Double quotes become single quotes and newlines are removed so the exception text
			// can sit inside the quoted response fields.
			resultObject.put("ResultDescribe","处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n",""));
		}
		finally
		{
			// The commit runs on success and failure alike, so writes made before a failing item
			// or exception are kept.
			conn.commit();
			conn.close();
			// On an item failure only ResultCode is set here, so ResultDescribe stays absent
			// unless the catch or the missing-array branch set it, and the per-item reasons are
			// found in the LIMIT_CTRLOBJ_RELA entries.
			if(!bFinish)
			{
				resultObject.put("ResultCode","020");
			}
			else
			{
				resultObject.put("ResultCode","010");
				resultObject.put("ResultDescribe","额度与额度控制对象关系建立成功");
			}
		}		
		return resultObject;
	}
	
	/**
	 * 建立额度与额度控制对象关系信息
	 * @param tradeObject ResultObject
	 * @param resultObject ResultObject
	 * @param conn Connection
	 * @return Boolean
	 */
	public static Boolean buildLimitTreeInfo(ResultObject tradeObject,ResultObject resultObject,Connection conn)	throws Exception 
	{
		// The key fields default to "" so every status entry can echo them, even when the item
		// omits one.
		String sError = "",sCurrentDate = "";
		String sLMTTREENODEID = tradeObject.get("LMTTREENODEID","");
		String sOBJECTTYPE = tradeObject.get("OBJECTTYPE","");
		String sOBJECTID = tradeObject.get("OBJECTID","");	
				
		try
		{
			LIMIT_CTRLOBJ_RELA lmt = new LIMIT_CTRLOBJ_RELA();
			lmt.connection = conn;
			// check returns an empty string when the item is acceptable; any other text becomes
			// the MESSAGE of a 020 entry, and nothing is written.
			sError = lmt.check(tradeObject);
			if(!sError.equals(""))
			{
				resultObject.addStr("LIMIT_CTRLOBJ_RELA","{LMTTREENODEID:'"+sLMTTREENODEID+"',OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:'020',MESSAGE:'"+sError+"'}");
				return false;
			}
			
			sCurrentDate = DateUtil.getNowTime("yyyy/MM/dd");
			// The count decides the action: more than one is reported as duplicates, zero inserts
			// a row stamped with today's date in yyyy/MM/dd as both INPUTDATE and UPDATEDATE, and
			// one updates the row, stamping only UPDATEDATE.
			int iCount = lmt.getRecordCount();
			if(iCount>1)
			{
				resultObject.addStr("LIMIT_CTRLOBJ_RELA","{LMTTREENODEID:'"+sLMTTREENODEID+"',OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
				return false;
			}
			else if(iCount==0)
			{
				lmt.setFieldValue("INPUTDATE",sCurrentDate);//登记日期	
				lmt.setFieldValue("UPDATEDATE",sCurrentDate);//更新日期
				lmt.insert();
			}
			else if(iCount==1)
			{				
				lmt.setFieldValue("UPDATEDATE",sCurrentDate);//更新日期
				lmt.update();
			}
			
			resultObject.addStr("LIMIT_CTRLOBJ_RELA","{LMTTREENODEID:'"+sLMTTREENODEID+"',OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:'010'}");
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();			
			// The exception is caught and reported as a 020 entry, so one bad item does not abort
			// the batch; control then falls through to return false.
			resultObject.addStr("LIMIT_CTRLOBJ_RELA","{LMTTREENODEID:'"+sLMTTREENODEID+"',OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","")+"\"}");
		}
		return false;
	}

	/**
	 * 删除额度与额度控制对象关系信息
	 * @param tradeObject ResultObject
	 * @return ResultObject
	 */
	public static ResultObject tradeDelete(ResultObject tradeObject) throws Exception 
	{
		Connection conn = TradeServer.getConnection();
		ResultObject resultObject = new ResultObject("{}");		
		Boolean bFinish = true;	
		try 
		{
			ResultObject[] aArray = tradeObject.getArray("LIMIT_CTRLOBJ_RELA",null);
			if(aArray!=null)
			{
				for(int i=0;i<aArray.length;i++)
				{
					Boolean bResult = deleteLimitTreeInfo(aArray[i],resultObject,conn);
					if(!bResult) bFinish = false; 
				}
			}
			else
			{
				bFinish = false;
				resultObject.put("ResultCode","020");
				resultObject.put("ResultDescribe","没有定义额度与额度控制对象关系信息");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			bFinish = false;
			resultObject.put("ResultCode","020");
			resultObject.put("ResultDescribe","处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n",""));
		}
		finally
		{
			conn.commit();
			conn.close();
			if(!bFinish)
			{
				resultObject.put("ResultCode","020");
			}
			else
			{
				resultObject.put("ResultCode","010");
				resultObject.put("ResultDescribe","额度与额度控制对象关系删除成功");
			}
		}		
		return resultObject;
	}
	
	/**
	 * 删除额度与额度控制对象关系信息
	 * @param tradeObject ResultObject
	 * @param resultObject ResultObject
	 * @param conn Connection
	 * @return Boolean
	 */
	public static Boolean deleteLimitTreeInfo(ResultObject tradeObject,ResultObject resultObject,Connection conn) throws Exception 
	{
		String sError = "";
		String sLMTTREENODEID = tradeObject.get("LMTTREENODEID","");
		String sOBJECTTYPE = tradeObject.get("OBJECTTYPE","");
		String sOBJECTID = tradeObject.get("OBJECTID","");	
		
		try
		{
			LIMIT_CTRLOBJ_RELA lmt = null;
            lmt = new LIMIT_CTRLOBJ_RELA();
            lmt.connection = conn;
            sError = lmt.check(tradeObject);
            if(!sError.equals(""))
            {
                resultObject.addStr("LIMIT_CTRLOBJ_RELA","{LMTTREENODEID:'"+sLMTTREENODEID+"',OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:'020',MESSAGE:'"+sError+"'}");
                return false;
            }
            
            // A delete needs exactly one matching record: zero reports that the record does not
            // exist, more than one reports duplicates, and in both cases nothing is deleted.
            int iCount = lmt.getRecordCount();
            if(iCount>1)
            {
                resultObject.addStr("LIMIT_CTRLOBJ_RELA","{LMTTREENODEID:'"+sLMTTREENODEID+"',OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
                return false;
            }
            else if(iCount==0)
            {
                resultObject.addStr("LIMIT_CTRLOBJ_RELA","{LMTTREENODEID:'"+sLMTTREENODEID+"',OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:'020',MESSAGE:'此记录不存在'}");
                return false;
            }
            
            // The delete uses the shared connection and becomes permanent only at tradeDelete's
            // commit.
            lmt.delete();
			
			resultObject.addStr("LIMIT_CTRLOBJ_RELA","{LMTTREENODEID:'"+sLMTTREENODEID+"',OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:'010'}");
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();			
			resultObject.addStr("LIMIT_CTRLOBJ_RELA","{LMTTREENODEID:'"+sLMTTREENODEID+"',OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","")+"\"}");
		}
		return false;
	}

	
	/**
	 * 查询额度与额度控制对象关系信息
	 * @param tradeObject ResultObject
	 * @return ResultObject
	 */
	public static ResultObject tradeQuery(ResultObject tradeObject) throws Exception 
	{
		Connection conn = TradeServer.getConnection();
		ResultObject resultObject = new ResultObject("{}");	
		
		String sIDs = "";
		ResultObject[] aArray = tradeObject.getArray("LIMIT_CTRLOBJ_RELA",null);
		if(aArray!=null)
		{
			for(int i=0;i<aArray.length;i++)
			{
				// Quotes are doubled before each key is wrapped, e.g. N1, T and O'1 append
				// ,'N1_T_O''1' to sIDs.
				sIDs += ",'"+escapeSql(aArray[i].get("LMTTREENODEID",""))+'_'+escapeSql(aArray[i].get("OBJECTTYPE",""))+"_"+escapeSql(aArray[i].get("OBJECTID",""))+"'";
			}
		}
		if(!sIDs.equals(""))
		{
			// substring(1) drops the leading comma, and each row's three key columns are joined
			// with '_' to match the keys built above.
			String sSQL = "select * from LIMIT_CTRLOBJ_RELA where LMTTREENODEID||'_'||OBJECTTYPE||'_'||OBJECTID in ("+sIDs.substring(1)+")";		
			LinkedHashMap<String, BOM> map = BOM.getMapFromSQL(conn, "com.velvora.limit.LIMIT_CTRLOBJ_RELA",sSQL );
			// An empty map means none of the requested keys matched, and the 020 message lists the
			// keys that were asked for.
			if(map.size()!= 0)
			{
				//查询成功				
				Iterator it = map.entrySet().iterator();
				while (it.hasNext())
				{
					Map.Entry entry = (Map.Entry) it.next();
					// Each row's string form is appended as one entry of the result's
					// LIMIT_CTRLOBJ_RELA list.
					resultObject.addStr("LIMIT_CTRLOBJ_RELA",entry.getValue().toString());
				}
				resultObject.put("ResultCode","010");
				resultObject.put("ResultDescribe","额度与额度控制对象关系查询成功");
			}
			else
			{
				//没有查询到额度与额度控制对象关系信息
				resultObject.put("ResultCode","020");
				resultObject.put("ResultDescribe","查询的额度与额度控制对象关系 ["+sIDs.substring(1)+"] 不存在");
			}
		}
		else
		{
			resultObject.put("ResultCode","020");
			resultObject.put("ResultDescribe","请指定查询的额度与额度控制对象关系编号");
		}		
		// The connection is closed without a commit because this path only reads.
		conn.close();
        return resultObject;
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value)
	{
		// Doubling each single quote keeps the value inside the SQL string literal it is wrapped
		// in.
		return StringUtil.replace(value,"'","''");
	}

}
