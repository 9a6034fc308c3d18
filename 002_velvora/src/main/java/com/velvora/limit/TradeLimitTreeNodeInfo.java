/*
 * Handles build, delete and query requests for limit-tree node records, each driven by the
 * "LMT_TREE_NODE" array in the request object. tradeBuild and tradeDelete open one connection and
 * pass it to a per-node helper that inserts, updates or deletes through an LMT_TREE_NODE record
 * object. Each helper appends one status entry per node to the shared result object. Once the loop
 * ends, the connection is committed and closed, and ResultCode becomes "010" only if every node
 * succeeded. tradeQuery turns the requested ids into an IN list and appends each matching record
 * to the result.
 */
package com.velvora.limit;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.trade.TradeServer;

import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.Map;

/** 
 * 描述: 额度树节点定义
 */
public class TradeLimitTreeNodeInfo {
	
	/**
	 * 通讯协议体中额度树节点名称
	 */
	public static String TableName = "LMT_TREE_NODE";
	
	/**
	 * 
	 * 功能描述: 额度树节点建立交易
	 * @param params
	 * @return
	 */
	public static ResultObject tradeBuild(ResultObject params) throws Exception{
		
		// One connection serves every node in the batch, and the single commit in the finally
		// block applies all of their writes together.
		Connection con = TradeServer.getConnection();
		ResultObject ret = new ResultObject("{}");
		Boolean result = true;

		try {
			ResultObject[] buildInfo = params.getArray("LMT_TREE_NODE", null);
			if(buildInfo!=null){
				for(int i = 0; i < buildInfo.length; i++){
					// The loop keeps going after a node fails so that every node gets its own
					// status entry; a single failure makes the overall result false.
					if(!buildLimitTreeInfo(buildInfo[i],ret,con)) result = false;
				}
			}else{
				result = false;
				ret.put("ResultCode", "020");
				ret.put("ResultDescribe", "没有定义额度树节点信息");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
			ret.put("ResultCode", "020");
			ret.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n",""));
		}finally{
			con.commit();
			con.close();
			// This overrides any earlier ResultCode; when only per-node failures occurred, no
			// ResultDescribe is set and callers must read the per-node entries.
			if(!result){
				ret.put("ResultCode", "020");
			}else{
				ret.put("ResultCode", "010");
				ret.put("ResultDescribe", "额度树节点建立成功");
			}
		}

		return ret;
	}	
	
	/**
	 * 
	 * 功能描述: 额度树节点信息建立
	 * @param buildInfo
	 * 			额度树节点信息
	 * @param ret
	 * 			处理信息返回值
	 * @param con
	 * 			数据库连接
	 * @return
	 */
	public static Boolean buildLimitTreeInfo(ResultObject buildInfo,ResultObject ret,Connection con) throws Exception{
		
		String errMsg = ""; 
		// The id is read with an empty default and used only to label the status entry.
		String lmtTreeNodeId = buildInfo.get("LMTTREENODEID", "");
		
		try {
						
			LMT_TREE_NODE lmtTreeNode = new LMT_TREE_NODE();
			lmtTreeNode.connection = con;

			// A non-empty check message rejects the node before anything is written.
			String checkMsg = lmtTreeNode.check(buildInfo);
			if(!checkMsg.equals("")){
				ret.addStr("LMT_TREE_NODE", "{LMTTREENODEID:'"+lmtTreeNodeId+"',STATUS:'020',MESSAGE:'"+checkMsg+"'}");
				return false;
			}
		
			String inputDate = DateUtil.getNowTime("yyyy/MM/dd");
			
			// The match count chooses the action: 0 inserts with both dates set to today, 1
			// updates and refreshes only UPDATEDATE so INPUTDATE keeps its first value, and more
			// than 1 is rejected.
			int RecordCount = lmtTreeNode.getRecordCount();
			if(RecordCount>1){
				ret.addStr("LMT_TREE_NODE", "{LMTTREENODEID:'"+lmtTreeNodeId+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
				return false;
			}else if(RecordCount==0){
				lmtTreeNode.setFieldValue("INPUTDATE", inputDate);
				lmtTreeNode.setFieldValue("UPDATEDATE", inputDate);	
				lmtTreeNode.insert();
			}else if(RecordCount==1){
				lmtTreeNode.setFieldValue("UPDATEDATE", inputDate);
				lmtTreeNode.update();
			}

			ret.addStr("LMT_TREE_NODE", "{LMTTREENODEID:'"+lmtTreeNodeId+"',STATUS:'010'}");
					
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Double quotes in the exception text become single quotes and newlines are dropped,
			// so the text fits inside the double-quoted MESSAGE value.
			ret.addStr("LMT_TREE_NODE", "{LMTTREENODEID:\""+lmtTreeNodeId+
					"\",STATUS:\"020\",MESSAGE:\"处理失败："
					+StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n","")+"\"}");
			return false;
		}
		
	}
	
	/**
	 * 
	 * 功能描述: 额度树节点删除交易
	 * @param params
	 * @return
	 */
	public static ResultObject tradeDelete(ResultObject params) throws Exception{
		
		Connection con = TradeServer.getConnection();
		ResultObject ret = new ResultObject("{}");
		Boolean result = true;

		try {
			ResultObject[] buildInfo = params.getArray("LMT_TREE_NODE", null);
			if(buildInfo!=null){
				for(int i = 0; i < buildInfo.length; i++){
					if(!deleteLimitTreeInfo(buildInfo[i],ret,con)) result = false;
				}
			}else{
				result = false;
				ret.put("ResultCode", "020");
				ret.put("ResultDescribe", "没有定义额度树节点信息");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
			ret.put("ResultCode", "020");
			ret.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n",""));
		}finally{
			con.commit();
			con.close();
			if(!result){
				ret.put("ResultCode", "020");
			}else{
				ret.put("ResultCode", "010");
				ret.put("ResultDescribe", "额度树节点删除成功");
			}
		}

		return ret;
	}	
	
	public static Boolean deleteLimitTreeInfo(ResultObject buildInfo,ResultObject ret,Connection con) throws Exception{
		
		String errMsg = ""; 
		String lmtTreeNodeId = buildInfo.get("LMTTREENODEID", "");
		
		try {
			
			//额度树节点编号不能为空
			if(lmtTreeNodeId.equals("")){
				errMsg = "请输入额度树节点编号";
			}
			
			// An empty id is rejected before any database access.
			if(!errMsg.equals("")){
				ret.addStr("LMT_TREE_NODE", "{LMTTREENODEID:'"+lmtTreeNodeId+"',STATUS:'020',MESSAGE:'"+errMsg+"'}");
				return false;
			}
						
			LMT_TREE_NODE lmtTreeNode = null;

			lmtTreeNode = new LMT_TREE_NODE();
			lmtTreeNode.connection = con;
			// The input fields are copied into the record before the count and the delete.
			lmtTreeNode.setFieldValues(buildInfo);
			
			int RecordCount = lmtTreeNode.getRecordCount();
			// A delete goes ahead only when exactly one record matches.
			if(RecordCount>1){
				ret.addStr("LMT_TREE_NODE", "{LMTTREENODEID:'"+lmtTreeNodeId+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
				return false;
			}else if(RecordCount==0){
				ret.addStr("LMT_TREE_NODE", "{LMTTREENODEID:'"+lmtTreeNodeId+"',STATUS:'020',MESSAGE:'此记录不存在'}");
				return false;
			}
						
			lmtTreeNode.delete();
			ret.addStr("LMT_TREE_NODE", "{LMTTREENODEID:'"+lmtTreeNodeId+"',STATUS:'010'}");
					
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			ret.addStr("LMT_TREE_NODE", "{LMTTREENODEID:\""+lmtTreeNodeId+
					"\",STATUS:\"020\",MESSAGE:\"处理失败："+
					StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n","")+"\"}");
			return false;
		}
		
	}		
	
	/**
	 * 
	 * 功能描述: 额度树节点查询交易
	 * @param params
	 * @return
	 */
	public static ResultObject tradeQuery(ResultObject params) throws Exception{		
		
		Connection con = TradeServer.getConnection();
		ResultObject ret = new ResultObject("{}");
		
		String SQLWhere = "";
		//通过查询条件组织SQLWhere语句
		ResultObject[] queryCond = params.getArray("LMT_TREE_NODE", null);
		if(queryCond!=null){
			for(int i = 0; i < queryCond.length; i++){
				// Each id has its single quotes doubled and is wrapped in quotes with a leading
				// comma; ids A and B'C give ",'A','B''C'", and substring(1) later drops the first
				// comma.
				SQLWhere = SQLWhere + ",'" + StringUtil.replace(queryCond[i].get("LMTTREENODEID",""), "'", "''") +"'";
			}
		}
		
		// A missing array or no ids leaves SQLWhere empty, which gives "020".
		if(!SQLWhere.equals("")){			
						
			String sql = "select * from LMT_TREE_NODE "
						+" where LMTTREENODEID in ("+SQLWhere.substring(1)+")";
			
			//查询额度树节点记录
			LinkedHashMap<String,Object> lmtTreeNodeMap = new LinkedHashMap<String,Object>(BOM.getMapFromSQL(con, "com.velvora.limit.LMT_TREE_NODE", sql)); 
			
			if(lmtTreeNodeMap.size() == 0){
				ret.put("ResultCode", "020");
				ret.put("ResultDescribe", "查询的额度树节点 ["+SQLWhere.substring(1)+"] 不存在");
			}else{			
				for(Map.Entry<String,Object> entryObj:lmtTreeNodeMap.entrySet()){
					// Each matched record's string form is appended in the map's iteration order.
					ret.addStr("LMT_TREE_NODE", entryObj.getValue().toString());
				}	
				
				ret.put("ResultCode", "010");
				ret.put("ResultDescribe", "额度树节点查询成功");
			}
			
		}else{
			ret.put("ResultCode", "020");
			ret.put("ResultDescribe", "请指定查询的额度树节点编号" );
		}
		
		// This method only reads, so the connection is closed without a commit.
		con.close();
		return ret;
	}
}
