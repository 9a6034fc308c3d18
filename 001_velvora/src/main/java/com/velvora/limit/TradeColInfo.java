/*
 * Creates, updates, deletes and queries LMT_COL rows for trade requests, each request carrying an
 * array of LMT_COL items. tradeBuild and tradeDelete take one connection from TradeServer and pass
 * every item, together with that connection and a shared result object, to buildLimitTreeInfo or
 * deleteLimitTreeInfo. They then commit and close the connection in a finally block. The per-item
 * methods append one entry per item to the result's LMT_COL list, with STATUS 010 or 020, and
 * return a Boolean that the caller folds into the overall ResultCode. tradeQuery instead builds a
 * single IN query from all requested collateral ids.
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

/**
 * TradeColInfo.java 处理客户交易--LMT_COL表（额度担保品）的建立、更新、删除和查询
 */
public class TradeColInfo
{
	static public String TableName = "LMT_COL"; //额度担保品表名
	
	/**************
	 * 建立/更新 额度担保品 信息
	 *   输入传参：LMT_COL
	 *************/
	public static ResultObject tradeBuild(ResultObject tradeObject) throws Exception
	{
		// This one connection serves every item in the loop, and the finally block commits once
		// for the whole batch, so rows written by items that succeeded are committed even when
		// another item failed.
		Connection conn = TradeServer.getConnection(); //取得DBconnection
		ResultObject resultObject = new ResultObject("{}");
		// Starts true and becomes false if any item fails, the array is missing or an exception is
		// thrown. The finally block reads it to choose ResultCode 010 or 020.
		Boolean bFinish = true; //记录建立额度信息结果
		
		try {
			ResultObject[] aArray = tradeObject.getArray("LMT_COL",null); //取得LMT_COL的ResultObject数组
			if(aArray != null){
				for(int i=0; i<aArray.length; i++)
				{
					// The loop does not stop at a failed item; later items are still processed,
					// and each leaves its own entry in the result.
					if (!buildLimitTreeInfo(aArray[i],resultObject,conn)) bFinish=false;
				}
			}else{
				// A request with no LMT_COL array counts as a failure and touches no rows.
				bFinish = false;
				resultObject.put("ResultCode", "020");
				resultObject.put("ResultDescribe", "没有定义额度担保品信息");
			}
						
		} catch (Exception e) {
	        e.printStackTrace();
	        bFinish = false;
	        resultObject.put("ResultCode", "020");
			// Double quotes in the exception text become single quotes and newlines are dropped,
			// which keeps the message on one line.
			resultObject.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(),"\"","\'").replaceAll("\n", ""));			
		} finally {
			conn.commit();
			conn.close();
			// On failure only the code is written here, so ResultDescribe keeps any text set
			// above, or stays absent when the failure came from an item. On success the
			// description is always set.
			if (!bFinish) resultObject.put("ResultCode", "020");
			else{
				resultObject.put("ResultCode", "010");
				resultObject.put("ResultDescribe", "额度担保品建立成功");
			}
		} 
		
		return resultObject;
	}

	/**************************
	 * 处理某笔额度担保品
	 *************************/
	public static Boolean buildLimitTreeInfo(ResultObject tradeObject,ResultObject resultObject,Connection conn) throws Exception
	{
		// Validates one item, then inserts it when no matching row exists or updates it when
		// exactly one exists. It returns false after recording a 020 entry for invalid input,
		// duplicate rows or an exception. The caller owns the connection and commits and closes
		// it.
		String sError = "";
		String sCOLLATERALID = tradeObject.get("COLLATERALID","");
		
		try {				
			LMT_COL lmt = new LMT_COL(); //创建BOM对象
			lmt.connection = conn;
			// An empty string from check is treated as valid; any other text becomes this item's
			// error message.
			sError = lmt.check(tradeObject); //检查输入字段的有效性			
			if (!sError.equals("")){
				resultObject.addStr("LMT_COL","{COLLATERALID:'"+sCOLLATERALID+"',"+
										   	 "STATUS:'020',"+
										   	 "MESSAGE:'"+sError+"'}");
				return false;
			}
				
			String sCurrentDate = DateUtil.getNowTime("yyyy/MM/dd"); //当前日期
			
			//判断有无重复记录
	        int iCount = lmt.getRecordCount(); //重复记录数量
			// More than one matching row means the key does not identify a single record, so the
			// item is refused and nothing is written.
			if (iCount > 1){ //检查结果数量大于1,数据库记录有问题
				resultObject.addStr("LMT_COL","{COLLATERALID:'"+sCOLLATERALID+"',"+
												"STATUS:'020',"+
												"MESSAGE:'存在多条重复记录'}");
				return false;
			}
			else if (iCount == 0){ //新记录，插入
				// A new row gets INPUTDATE and UPDATEDATE set to the same yyyy/MM/dd string. An
				// update below sets only UPDATEDATE and leaves INPUTDATE as stored.
				lmt.setFieldValue("INPUTDATE", sCurrentDate);
				lmt.setFieldValue("UPDATEDATE", sCurrentDate);
				lmt.insert(); //插入新的记录
			}
			else if (iCount == 1){ //存在旧记录，更新
				lmt.setFieldValue("UPDATEDATE", sCurrentDate);
				lmt.update();					
			}
			
			resultObject.addStr("LMT_COL","{COLLATERALID:'"+sCOLLATERALID+"',"+
											"STATUS:'010'}");
						
		} catch (Exception e) {
	        e.printStackTrace();
	        // In this catch the values are wrapped in double quotes, because after the quote
	        // replacement the exception text may contain single quotes.
	        resultObject.addStr("LMT_COL","{COLLATERALID:\""+sCOLLATERALID+"\","+
											"STATUS:\"020\","+
											"MESSAGE:\"处理失败："+StringUtil.replace(e.toString(),"\"","\'").replaceAll("\n", "")+"\"}");
	        return false;
		}
		return true;		
	}
	
	
	
	
	/**
	 * Follows the same connection, loop, commit and result-code pattern as tradeBuild, but passes
	 * each item to deleteLimitTreeInfo.
	 */
	public static ResultObject tradeDelete(ResultObject tradeObject) throws Exception
	{
		Connection conn = TradeServer.getConnection(); //取得DBconnection
		ResultObject resultObject = new ResultObject("{}");
		Boolean bFinish = true; //记录删除额度信息结果
		
		try {
			ResultObject[] aArray = tradeObject.getArray("LMT_COL",null); //取得LMT_COL的ResultObject数组
			if(aArray != null){
				for(int i=0; i<aArray.length; i++){
					if (!deleteLimitTreeInfo(aArray[i],resultObject,conn)) bFinish=false;
				}
			}else{
				bFinish = false;
				resultObject.put("ResultCode", "020");
				resultObject.put("ResultDescribe", "没有定义额度担保品信息");
			}
						
		} catch (Exception e) {
	        e.printStackTrace();
	        bFinish = false;
	        resultObject.put("ResultCode", "020");
			resultObject.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(),"\"","\'").replaceAll("\n", ""));			
		} finally {
			conn.commit();
			conn.close();
			if (!bFinish) resultObject.put("ResultCode", "020");
			else{
				resultObject.put("ResultCode", "010");
				resultObject.put("ResultDescribe", "额度担保品删除成功");
			}
		} 
				
		return resultObject;
	}
	
	
	
	/**************************
	 * 删除某笔额度担保品
	 *************************/
	public static Boolean deleteLimitTreeInfo(ResultObject tradeObject,ResultObject resultObject,Connection conn) throws Exception
	{
		// Requires a non-empty COLLATERALID and copies the item's values into a new LMT_COL. It
		// deletes only when exactly one matching row exists; zero or several rows are reported as
		// failures and nothing is deleted.
		String sError = "";
		String sCOLLATERALID = tradeObject.get("COLLATERALID","");
		
		try {				
			if(sCOLLATERALID.equals("")) sError = "请输入额度担保品编号";
			
			if (!sError.equals("")){
				resultObject.addStr("LMT_COL","{COLLATERALID:'"+sCOLLATERALID+"',"+
										   	 "STATUS:'020',"+
										   	 "MESSAGE:'"+sError+"'}");
				return false;
			}
				
			LMT_COL lmt = null;
			lmt = new LMT_COL(); //创建BOM对象			
			lmt.connection = conn;
			// Unlike the build path, no check call is made here; the item's values are copied
			// directly before counting.
			lmt.setFieldValues(tradeObject);
			
			//判断有无记录
	        int iCount = lmt.getRecordCount(); //检索记录数量
			if (iCount > 1)
			{ //检查结果数量大于1,数据库记录有问题
				resultObject.addStr("LMT_COL","{COLLATERALID:'"+sCOLLATERALID+"',"+
												"STATUS:'020',"+
												"MESSAGE:'存在多条重复记录'}");
				return false;
			}
			else if (iCount == 0){ //记录不存在
				resultObject.addStr("LMT_COL","{COLLATERALID:'"+sCOLLATERALID+"',"+
												"STATUS:'020',"+
												"MESSAGE:'此记录不存在'}");
				return false;
			}
			
			lmt.delete(); //存在旧记录，删除
			
			resultObject.addStr("LMT_COL","{COLLATERALID:'"+sCOLLATERALID+"',"+
				  				"STATUS:'010'}");
						
		} catch (Exception e) {
	        e.printStackTrace();
	        resultObject.addStr("LMT_COL","{COLLATERALID:\""+sCOLLATERALID+"\","+
											"STATUS:\"020\","+
											"MESSAGE:\"处理失败："+StringUtil.replace(e.toString(),"\"","\'").replaceAll("\n", "")+"\"}");
	        return false;
		}
		return true;	
	}
	
	
	/**************
	 * 查询某笔或几笔额度担保品
	 *   输入传参：LMT_COL
	 *************/
	public static ResultObject tradeQuery(ResultObject tradeObject) throws Exception
	{
		// Read-only: it collects all requested ids, runs one select and lists every row found.
		Connection conn = TradeServer.getConnection(); //取得DBconnection
		ResultObject resultObject = new ResultObject("{}");
		String sIDs = "";
				
		ResultObject[] aArray = tradeObject.getArray("LMT_COL",null); //取得LMT_COL的ResultObject数组
		if(aArray != null){
			// Each id is quoted, with inner single quotes doubled, and prefixed with a comma. Ids
			// A and O'B give ",'A','O''B'", and substring(1) below drops the leading comma. An
			// item with no COLLATERALID still adds '', so the list is not empty.
			for(int i=0; i<aArray.length; i++){
				//担保品编号，单引号转义后拼入SQL
				sIDs += ",'" + aArray[i].get("COLLATERALID", "").replace("'", "''") + "'";
			}
		}
	
		if (!sIDs.equals("")){
			String sSQL = "select * from LMT_COL where COLLATERALID"+
						  " in ("+sIDs.substring(1)+")";
			// Rows are appended as their toString text in the map's iteration order, which for a
			// LinkedHashMap is insertion order.
			LinkedHashMap<String,BOM> map = BOM.getMapFromSQL(conn,"com.velvora.limit.LMT_COL",sSQL);
			// The result is 010 if at least one requested id matched, even when others did not,
			// and 020 only when none matched.
			if (map.size()!=0){
				Iterator it = map.entrySet().iterator();
				while(it.hasNext())
				{
					Map.Entry entry = (Map.Entry)it.next();
					resultObject.addStr("LMT_COL", entry.getValue().toString());
				}
				resultObject.put("ResultCode", "010");
				resultObject.put("ResultDescribe", "额度担保品查询成功");				
			}else {
				resultObject.put("ResultCode", "020");
				resultObject.put("ResultDescribe", "查询的额度担保品 ["+sIDs.substring(1)+"] 不存在");				
			}
		}
		else{
			resultObject.put("ResultCode", "020");
			resultObject.put("ResultDescribe", "请指定查询的额度担保品编号");
		}
		// Nothing was written, so the connection is closed without a commit.
		conn.close();			
		return resultObject;
	}
	
	
}
