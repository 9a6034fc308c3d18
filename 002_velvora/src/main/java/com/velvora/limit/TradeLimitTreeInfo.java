/*
 * Keeps limit tree master records with the same batch flow as the limit master maintenance, but
 * keyed by LMTTREEID and reading the LMT_TREE_INFO array. Each batch method runs every element
 * through its per-record method on one shared connection, collects one status entry per element in
 * the result's LMT_TREE_INFO list, and then commits once. tradeQuery joins the requested tree
 * identifiers into one IN list and returns the matching rows.
 */
package com.velvora.limit;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.trade.TradeServer;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Map;

/**
* <br>额度树主数据维护
*/

public class TradeLimitTreeInfo {
		
	/**
	 * Table name for the tree records. It is public and not final, so any caller can read or
	 * reassign it.
	 */
	public static String TableName = "LMT_TREE_INFO";
	
	/***
	 * 额度树主数据新增或更新
	 */
	public static ResultObject tradeBuild(ResultObject rq) throws Exception {
		
		Connection conn = TradeServer.getConnection();
		
	    // 返回结果对象
        ResultObject rs = new ResultObject("{}");
        // 是否全部处理成功
        Boolean flag = true;
		try{
	        // A missing array fails the batch with its own message. An empty one leaves flag true,
	        // so the batch reports success with no entries.
	        ResultObject[] limitTreeInfo = rq.getArray("LMT_TREE_INFO", null);
	        if(limitTreeInfo != null){
	            for(int i=0;i<limitTreeInfo.length;i++){
                    if (!buildLimitTreeInfo(limitTreeInfo[i], rs, conn)){
                        flag = false;
                    }
                }
	        }else{
	        	flag = false;
	        	rs.put("ResultCode", "020");
	        	rs.put("ResultDescribe", "没有定义额度树信息");
	        }
		}catch(Exception e){
            e.printStackTrace();
            flag = false;
            rs.put("ResultCode", "020");
            // Double quotes become single quotes and newlines are removed so the exception text
            // fits inside the quoted description.
            rs.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", ""));
        }finally{
            conn.commit();
            conn.close();
            // This runs after the try and catch, so it overrides any ResultCode set there. On
            // failure it keeps whatever ResultDescribe was written before, which is none when only
            // individual elements failed.
            if(!flag){
            	rs.put("ResultCode", "020");
            }else{
            	rs.put("ResultCode", "010");
            	rs.put("ResultDescribe", "额度树建立成功");
            }
        }
        return rs;
    }
	
	/**
	 * Rejects the element if check returns a message, and otherwise inserts or updates it by
	 * record count and reports the outcome in rs. Exceptions are caught here, so one bad element
	 * does not stop the batch.
	 */
	public static Boolean buildLimitTreeInfo(ResultObject rq, ResultObject rs, Connection conn) throws Exception{
		String sValue = "";
		String sLMTTREEID = rq.get("LMTTREEID", "");
		try{
			LMT_TREE_INFO info = new LMT_TREE_INFO();
			info.connection = conn;
			sValue = info.check(rq);
				
			if(!sValue.equals("")){
				rs.addStr("LMT_TREE_INFO", "{LMTTREEID:'"+sLMTTREEID+"',STATUS:'020',MESSAGE:'"+sValue+"'}");
				return false;
			}
			
			// INPUTDATE is set only on insert, so an update keeps the original input date and
			// refreshes UPDATEDATE alone.
			String sInputdate = DateUtil.getNowTime("yyyy/MM/dd");
			
			int su = info.getRecordCount();
			if(su>1){
	            rs.addStr("LMT_TREE_INFO", "{LMTTREEID:'"+sLMTTREEID+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
	            return false;
	        }else if(su==0){
	        	info.setFieldValue("INPUTDATE", sInputdate);
				info.setFieldValue("UPDATEDATE", sInputdate);
	        	info.insert();
	        }else if(su==1){
	        	info.setFieldValue("UPDATEDATE", sInputdate);
	            info.update();
	        }
			
			rs.addStr("LMT_TREE_INFO", "{LMTTREEID:'"+sLMTTREEID+"',STATUS:'010'}");
			return true;
		}catch(Exception ex){
			ex.printStackTrace();
            rs.addStr("LMT_TREE_INFO", "{LMTTREEID:\""+sLMTTREEID+"\",STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(ex.toString(), "\"", "'").replaceAll("\n", "")+"\"}");
            return false;
		}
	} 
	
	/**
	 * 数据删除
	 */
	public static ResultObject tradeDelete(ResultObject rq) throws Exception {
		
		Connection conn = TradeServer.getConnection();
		
	    // 返回结果对象
        ResultObject rs = new ResultObject("{}");
        // 是否全部处理成功
        Boolean flag = true;
	    try{
	        ResultObject[] limitTreeInfo = rq.getArray("LMT_TREE_INFO", null);
	        if(limitTreeInfo != null){
	            for(int i=0;i<limitTreeInfo.length;i++){
	                if (!deleteLimitTreeInfo(limitTreeInfo[i], rs, conn)){
	                    flag = false;
	                }
	            }
	        }else{
	            flag = false;
	            rs.put("ResultCode", "020");
	            rs.put("ResultDescribe", "没有定义额度树信息");
	        }
	    }catch(Exception e){
	        e.printStackTrace();
	        flag = false;
	        rs.put("ResultCode", "020");
	        rs.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", ""));
	    }finally{
	        conn.commit();
	        conn.close();
	        if(!flag){
	        	rs.put("ResultCode", "020");
	        }else{
	        	rs.put("ResultCode", "010");
	        	rs.put("ResultDescribe", "额度树删除成功");
	        }
	    }
	    return rs;
	}
	
	/**
	 * Removes one tree record only when exactly one stored record matches. An empty LMTTREEID
	 * fails before any database work, and zero or several matches are reported without deleting.
	 */
	public static Boolean deleteLimitTreeInfo(ResultObject rq, ResultObject rs, Connection conn) throws Exception{
        String sValue = "";
        String sLMTTREEID = rq.get("LMTTREEID", "");
        try{
        	if(sLMTTREEID.equals("")){
    			sValue = "请输入额度树编号";
    		}
        	if(!sValue.equals("")){
        		rs.addStr("LMT_TREE_INFO", "{LMTTREEID:'"+sLMTTREEID+"',STATUS:'020',MESSAGE:'"+sValue+"'}");
    			return false;
    		}
            Object limitInfo = null;

            LMT_TREE_INFO info = new LMT_TREE_INFO();
            info.connection = conn;
            // The request fields are loaded first, so the count and the delete both run against
            // those values.
            info.setFieldValues(rq);
            int su = info.getRecordCount();
            if(su>1){
                rs.addStr("LMT_TREE_INFO", "{LMTTREEID:'"+sLMTTREEID+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
                return false;
            }else if(su==0){
            	rs.addStr("LMT_TREE_INFO", "{LMTTREEID:'"+sLMTTREEID+"',STATUS:'020',MESSAGE:'此记录不存在'}");
                return false;
            }else{
            	info.delete();
            }
            
            rs.addStr("LMT_TREE_INFO", "{LMTTREEID:'"+sLMTTREEID+"',STATUS:'010'}");
            return true;
        }catch(Exception ex){
            ex.printStackTrace();
            rs.addStr("LMT_TREE_INFO", "{LMTTREEID:\""+sLMTTREEID+"\",STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(ex.toString(), "\"", "'").replaceAll("\n", "")+"\"}");
            return false;
        }
    }
    
	/**
	 * 数据查询
	 */
	public static ResultObject tradeQuery(ResultObject rq) throws Exception {
		
		Connection conn = TradeServer.getConnection();
		
		// 返回结果对象
        ResultObject rs = new ResultObject("{}");
		
        // Quotes each LMTTREEID and joins them. T1 and T'2 give ",'T1','T''2'", and substring(1)
        // drops the leading comma before the list goes into the IN clause and the not-found
        // message.
        String sLMTIDs = "";
        ResultObject[] limitTreeInfo = rq.getArray("LMT_TREE_INFO", null);
        if(limitTreeInfo != null){
            for(int i=0;i<limitTreeInfo.length;i++){
                // 单引号转义，防止SQL注入
                sLMTIDs += ",'" + StringUtil.replace(limitTreeInfo[i].get("LMTTREEID", ""), "'", "''") + "'";
            }
        }
        
        // A null or empty array leaves the list empty, so the method answers 020 without querying.
        if(!sLMTIDs.equals("")){
	        Map limitTreeInfos = BOM.getMapFromSQL(conn, "com.velvora.limit.LMT_TREE_INFO", "select * from LMT_TREE_INFO where LMTTREEID in (" + sLMTIDs.substring(1) + ")");
	        if(limitTreeInfos.size() == 0){
	        	rs.put("ResultCode", "020");
	        	rs.put("ResultDescribe", "查询的额度树 ["+sLMTIDs.substring(1)+"] 不存在");
	        }else{
	        	// The toString text of each row is appended as one LMT_TREE_INFO entry, in the
	        	// map's iteration order.
	        	Iterator iterator = limitTreeInfos.entrySet().iterator();  
	        	while (iterator.hasNext()) { 
	        		Map.Entry entry = (Map.Entry) iterator.next();
	        		rs.addStr("LMT_TREE_INFO", entry.getValue().toString());
	        	}
	        	rs.put("ResultCode", "010");
	        	rs.put("ResultDescribe", "额度树查询成功");
	        }
        }else{
        	rs.put("ResultCode", "020");
        	rs.put("ResultDescribe", "请指定查询的额度树编号");
        }
        // The connection is closed without a commit, and this method only reads.
        conn.close();
        
	    return rs;
	}
	
}
