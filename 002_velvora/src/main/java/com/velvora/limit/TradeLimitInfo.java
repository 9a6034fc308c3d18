/*
 * Maintains limit master records in batches. tradeBuild and tradeDelete take a request holding an
 * LMT_INFO array and pass each element, with one shared result object and one shared connection,
 * to buildLimitInfo or deleteLimitInfo. They then commit and close that connection once. Each
 * per-record method appends its own status entry to the result's LMT_INFO list and returns whether
 * it succeeded, and the batch method folds these results into a top-level ResultCode of 010 or
 * 020. tradeQuery instead joins the requested identifiers into one IN list and copies each
 * matching row into the result.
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
* <br>额度主数据维护
*/

public class TradeLimitInfo {
		
	public static String TableName = "LMT_INFO";
	
	/***
	 * 额度主数据新增或更新
	 */
	public static ResultObject tradeBuild(ResultObject rq) throws Exception {
		
		// One connection serves the whole batch and is committed and closed in the finally block,
		// so records already written stay committed even if a later element fails or throws.
		Connection conn = TradeServer.getConnection();
		
	    // 返回结果对象
        ResultObject rs = new ResultObject("{}");
        // 是否全部处理成功
        Boolean flag = true;
		try{
	        ResultObject[] limitInfo = rq.getArray("LMT_INFO", null);
	        if(limitInfo != null){
	            for(int i=0;i<limitInfo.length;i++){
                    // The loop does not stop on a failed element. For three elements where the
                    // second fails, all three get a status entry, flag ends false, and the
                    // top-level code becomes 020 with no ResultDescribe of its own.
                    if (!buildLimitInfo(limitInfo[i], rs, conn)){
                        flag = false;
                    }
                }
	        }else{
	        	flag = false;
	        	rs.put("ResultCode", "020");
	        	rs.put("ResultDescribe", "没有定义额度主数据信息");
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
            	rs.put("ResultDescribe", "额度主数据建立成功");
            }
        }
        return rs;
    }
	
	/**
	 * Validates one element, then inserts or updates it according to the count from
	 * getRecordCount, writes a status entry with STATUS 010 or 020 into rs, and returns the
	 * outcome. Exceptions are caught here, so the caller's loop goes on.
	 */
	public static Boolean buildLimitInfo(ResultObject rq, ResultObject rs, Connection conn) throws Exception{
		String sValue = "";
		String sLMTID = rq.get("LMTID", "");
		try{
			LMT_INFO info = new LMT_INFO();
			info.connection = conn;
			// check returns an empty string when the element is acceptable and otherwise the
			// message reported for it, so a rejected element is never written.
			sValue = info.check(rq);
				
			if(!sValue.equals("")){
				rs.addStr("LMT_INFO", "{LMTID:'"+sLMTID+"',STATUS:'020',MESSAGE:'"+sValue+"'}");
				return false;
			}
			
			String sInputdate = DateUtil.getNowTime("yyyy/MM/dd");
			
			// With zero records the element is inserted with INPUTDATE and UPDATEDATE both set to
			// today. With exactly one it is updated and only UPDATEDATE is refreshed. With more
			// than one it is reported as a duplicate and nothing is written.
			int su = info.getRecordCount();
			if(su>1){
	            rs.addStr("LMT_INFO", "{LMTID:'"+sLMTID+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
	            return false;
	        }else if(su==0){
	        	info.setFieldValue("INPUTDATE", sInputdate);
				info.setFieldValue("UPDATEDATE", sInputdate);
	        	info.insert();
	        }else if(su==1){
	        	info.setFieldValue("UPDATEDATE", sInputdate);
	            info.update();
	        }
			
			rs.addStr("LMT_INFO", "{LMTID:'"+sLMTID+"',STATUS:'010'}");
			return true;
		}catch(Exception ex){
			ex.printStackTrace();
            rs.addStr("LMT_INFO", "{LMTID:\""+sLMTID+"\",STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(ex.toString(), "\"", "'").replaceAll("\n", "")+"\"}");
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
	        ResultObject[] limitInfo = rq.getArray("LMT_INFO", null);
	        if(limitInfo != null){
	            for(int i=0;i<limitInfo.length;i++){
	                if (!deleteLimitInfo(limitInfo[i], rs, conn)){
	                    flag = false;
	                }
	            }
	        }else{
	            flag = false;
	            rs.put("ResultCode", "020");
	            rs.put("ResultDescribe", "没有定义额度主数据信息");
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
	        	rs.put("ResultDescribe", "额度主数据删除成功");
	        }
	    }
	    return rs;
	}
	
	/**
	 * Deletes only when exactly one stored record matches. An empty LMTID is rejected before the
	 * database is touched, and zero or several matches are reported without deleting.
	 */
	public static Boolean deleteLimitInfo(ResultObject rq, ResultObject rs, Connection conn) throws Exception{
        String sValue = "";
        String sLMTID = rq.get("LMTID", "");
        try{
        	if(sLMTID.equals("")){
    			sValue = "请输入额度主数据编号";
    		}
        	if(!sValue.equals("")){
        		rs.addStr("LMT_INFO", "{LMTID:'"+sLMTID+"',STATUS:'020',MESSAGE:'"+sValue+"'}");
    			return false;
    		}
            Object limitInfo = null;

            LMT_INFO info = new LMT_INFO();
            info.connection = conn;
            info.setFieldValues(rq);
            int su = info.getRecordCount();
            if(su>1){
                rs.addStr("LMT_INFO", "{LMTID:'"+sLMTID+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
                return false;
            }else if(su==0){
            	rs.addStr("LMT_INFO", "{LMTID:'"+sLMTID+"',STATUS:'020',MESSAGE:'此记录不存在'}");
                return false;
            }else{
            	info.delete();
            }
            
            rs.addStr("LMT_INFO", "{LMTID:'"+sLMTID+"',STATUS:'010'}");
            return true;
        }catch(Exception ex){
            ex.printStackTrace();
            rs.addStr("LMT_INFO", "{LMTID:\""+sLMTID+"\",STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(ex.toString(), "\"", "'").replaceAll("\n", "")+"\"}");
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
		
        // Builds a quoted, comma-separated IN list. Identifiers A and O'K give ",'A','O''K'", and
        // substring(1) later drops the leading comma.
        String sLMTIDs = "";
        ResultObject[] limitInfo = rq.getArray("LMT_INFO", null);
        if(limitInfo != null){
            for(int i=0;i<limitInfo.length;i++){
                // 单引号转义，防止SQL注入
                sLMTIDs += ",'" + StringUtil.replace(limitInfo[i].get("LmtID", ""), "'", "''") + "'";
            }
        }
        
        // An absent or empty array leaves the list empty and yields 020 without querying. An
        // element that lacks the key still adds '' and so triggers a query.
        if(!sLMTIDs.equals("")){
	        Map limitInfos = BOM.getMapFromSQL(conn, "com.velvora.limit.LMT_INFO", "select * from LMT_INFO where LMTID in (" + sLMTIDs.substring(1) + ")");
	        if(limitInfos.size() == 0){
	        	rs.put("ResultCode", "020");
	        	rs.put("ResultDescribe", "查询的额度主数据 ["+sLMTIDs.substring(1)+"] 不存在");
	        }else{
	        	Iterator iterator = limitInfos.entrySet().iterator();  
	        	while (iterator.hasNext()) { 
	        		Map.Entry entry = (Map.Entry) iterator.next();
	        		rs.addStr("LMT_INFO", entry.getValue().toString());
	        	}
	        	rs.put("ResultCode", "010");
	        	rs.put("ResultDescribe", "额度主数据查询成功");
	        }
        }else{
        	rs.put("ResultCode", "020");
        	rs.put("ResultDescribe", "请指定查询的额度主数据编号");
        }
        conn.close();
        
	    return rs;
	}
	
}
