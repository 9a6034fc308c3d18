/*
 * Computes credit-limit usage over trees of limit nodes and offers three entry points: check,
 * enable and calculate. Each entry point takes an identifier from the request's CALLINFO arrays,
 * resolves it to a limit ID with getLimitID, and loads the limit, its trees, nodes, collateral,
 * occupation relations and occupying objects into one map with loadLimitAllInfo. calcLimit then
 * zeroes and seeds each effective node, adds object balances to their nodes, rolls usage up from
 * leaves to parents in a first pass, lets same-level peers lend usable amounts, and rolls borrowed
 * amounts up again in a second pass. The enable and calculate paths write nodes and relations back
 * through BOM.update on the shared connection. A ResultObject carries code 010 for success or 020
 * for failure.
 */
package com.velvora.limit;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.trade.TradeServer;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

/**
 * Holds only static methods and no fields, so all state moves through the loaded map, the BOM
 * objects inside it and the ResultObject passed along.
 */
public class TradeLimit {
	//额度检查
	public static ResultObject tradeCheck(ResultObject tradeObject) throws Exception{
		// Opens its own connection, which the finally block commits and closes whether the check
		// returns or throws. No save method is called on this path, so the computed figures are
		// only reported.
		Connection conn = TradeServer.getConnection();
		// Starts as an empty JSON object; checkLimit or the branches below fill ResultCode and
		// ResultDescribe.
		ResultObject resultObject = new ResultObject("{}");
		try {
			//获取输入参数
			HashMap<String, Object> map = getInputObject(tradeObject);
			// getInputObject always stores a String under ID, so the concatenation yields that
			// text unchanged and the empty test below works.
			String sID = map.get("ID")+"";
			String sType = map.get("Type")+"";
			// Any of these arrays may be null when CALLINFO lacks that section; every loop that
			// reads them checks for null first.
			ResultObject[] aArray1 = (ResultObject[])map.get("Array1");
			ResultObject[] aArray2 = (ResultObject[])map.get("Array2");
			ResultObject[] aArray3 = (ResultObject[])map.get("Array3");
			
			//检查额度
			if(!sID.equals("")) {
				checkLimit(sType,sID,aArray1,aArray2,aArray3,resultObject,conn);
			}else {
				resultObject.put("ResultCode", "020");
				resultObject.put("ResultDescribe", "没有定义额度信息");
			}
		}catch (Exception e) {
			e.printStackTrace();
			// Double quotes in the exception text become apostrophes and newlines are removed, so
			// the description stays on one line.
			resultObject.put("ResultCode", "020");
			resultObject.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}finally {
			conn.commit();
			conn.close();
		}
		return resultObject;
	}
	
	
	//额度生效
	public static ResultObject tradeEnable(ResultObject tradeObject) throws Exception{
		Connection conn = TradeServer.getConnection();
		ResultObject resultObject = new ResultObject("{}");
		try {
			//获取输入参数
			HashMap<String, Object> map = getInputObject(tradeObject);
			// Unlike tradeCheck, an empty ID here sets no ResultCode, so the caller receives an
			// empty object.
			String sID = map.get("ID")+"";
			String sType = map.get("Type")+"";
			ResultObject[] aArray1 = (ResultObject[])map.get("Array1");
			ResultObject[] aArray2 = (ResultObject[])map.get("Array2");
			ResultObject[] aArray3 = (ResultObject[])map.get("Array3");
			
			//检查额度
			if(!sID.equals("")) {
				// checkLimit recomputes with the requested nodes made effective and the requested
				// relations flagged. It leaves ResultCode 010 only if no effective node ends with
				// a negative usable amount.
				LinkedHashMap<String,Object> map1 = checkLimit(sType,sID,aArray1,aArray2,aArray3,resultObject,conn);
				
				// Saving happens only when the check passed, so a rejected enablement leaves
				// stored rows unchanged; the commit in finally still runs.
				if("010".equals(resultObject.get("ResultCode", ""))) {
					LinkedHashMap<String, BOM> mapLMT_TREE_NODE = (LinkedHashMap<String, BOM>)map1.get("LMT_TREE_NODE");
					LinkedHashMap<String, BOM> mapLIMIT_CTRLOBJ_RELA = (LinkedHashMap<String, BOM>)map1.get("LIMIT_CTRLOBJ_RELA");
					
					//保存lmt_tree_node
					saveLMT_TREE_NODE(mapLMT_TREE_NODE,conn);
					
					// The same save routine serves both maps because it only attaches the
					// connection and calls update on each BOM.
					saveLMT_TREE_NODE(mapLIMIT_CTRLOBJ_RELA,conn);
					
					// ResultCode stays 010 from checkLMT_TREE_NODE; only the description is
					// replaced.
					resultObject.put("ResultDescribe", "额度生效成功");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			resultObject.put("ResultCode", "020");
			resultObject.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}finally {
			conn.commit();
			conn.close();
		}
		return resultObject;
	}
	
	/**
	 * Picks the first non-empty identifier in priority order: LMTID from LMT_INFO, then
	 * LMTTREENODEID from LMT_TREE_NODE, then OBJECTID from OBJ_CTRLOBJ, and finally OBJECTID from
	 * LIMIT_CTRLOBJ_RELA. Type records which lookup getLimitID must start from. For example, if
	 * LMT_INFO is absent and the second tree-node row has LMTTREENODEID N2, the result is ID N2
	 * with Type LMT_TREE_NODE.
	 */
	public static HashMap<String, Object> getInputObject(ResultObject tradeObject) throws Exception{
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		//1、获取输入的额度信息ID
		String sID = "";
		// Default type; if no array yields an ID, Type stays LMT_INFO with an empty ID, which
		// every caller rejects.
		String sType = "LMT_INFO";
		// Each lookup falls back to null when the path is absent, and the loops below guard
		// against that.
		ResultObject[] aArray = tradeObject.getArray("CALLINFO.LMT_INFO", null);
		ResultObject[] aArray1 = tradeObject.getArray("CALLINFO.LMT_TREE_NODE", null);
		ResultObject[] aArray2 = tradeObject.getArray("CALLINFO.OBJ_CTRLOBJ", null);
		ResultObject[] aArray3 = tradeObject.getArray("CALLINFO.LIMIT_CTRLOBJ_RELA", null);
		if(aArray != null) {
			for(int i=0;i<aArray.length;i++) {
				if(!aArray[i].get("LMTID", "").equals("")) {
					sID = aArray[i].get("LMTID", "");
					// Only the first non-empty row counts for resolution, but the whole arrays are
					// still returned for later marking.
					break;
				}
			}
		}
		// Later sources are consulted only while no ID has been found, which is what sets the
		// priority order.
		if(sID.equals("")&&aArray1!=null) {
			for(int i=0;i<aArray1.length;i++) {
				if(!aArray1[i].get("LMTTREENODEID", "").equals("")) {
					sID = aArray1[i].get("LMTTREENODEID", "");
					sType = "LMT_TREE_NODE";
					break;
				}
			}
		}
		if(sID.equals("")&&aArray2!=null) {
			for(int i=0;i<aArray2.length;i++) {
				if(!aArray2[i].get("OBJECTID", "").equals("")) {
					sID = aArray2[i].get("OBJECTID", "");
					sType = "OBJ_CTRLOBJ";
					break;
				}
			}
		}
		if(sID.equals("")&&aArray3!=null) {
			for(int i=0;i<aArray3.length;i++) {
				if(!aArray3[i].get("OBJECTID", "").equals("")) {
					sID = aArray3[i].get("OBJECTID", "");
					// Relation rows also resolve with type OBJ_CTRLOBJ, because getLimitID finds
					// an object's node through LIMIT_CTRLOBJ_RELA by OBJECTID in either case.
					sType = "OBJ_CTRLOBJ";
					break;
				}
			}
		}
		//2、返回输入参数
		map.put("ID", sID);
		map.put("Type", sType);
		// Only the node, object and relation arrays are passed on; the LMT_INFO array serves
		// solely to supply the ID.
		map.put("Array1", aArray1);
		map.put("Array2", aArray2);
		map.put("Array3", aArray3);
		return map;
	}
	
	/**
	 * Loads the full limit data and applies the requested changes in memory only. Listed nodes get
	 * EFFECTIVESTATUS 010, and matching relations get STATUS 1 so that calcLimit counts them.
	 * Returns null when no limit ID can be resolved.
	 */
	public static LinkedHashMap<String,Object> getEnableLimitMap(String sType,String sID,ResultObject[] aArray1,ResultObject[] aArray2,ResultObject[] aArray3,Connection conn) throws Exception{
		//1、获取额度信息
		String sLMTID = getLimitID(conn,sType,sID);
		if(!"".equals(sLMTID)) {
			// The ID is escaped and quoted because loadLimitAllInfo pastes it into an IN list; the
			// empty type makes it load relations and objects too.
			LinkedHashMap<String,Object> map = loadLimitAllInfo(conn,"'"+escapeSQL(sLMTID)+"'","");
			LinkedHashMap<String, BOM> mapLMT_TREE_NODE = (LinkedHashMap<String, BOM>)map.get("LMT_TREE_NODE");
			LinkedHashMap<String, BOM> mapLIMIT_CTRLOBJ_RELA = (LinkedHashMap<String, BOM>)map.get("LIMIT_CTRLOBJ_RELA");
			//2、将aArray1，aArray2，aArray3修改为生效
			//生效节点 ，更改状态
			if(aArray1!=null) {
				for(int i=0;i<aArray1.length;i++) {
					if(!aArray1[i].get("LMTTREENODEID", "").equals("")) {
						String s = aArray1[i].get("LMTTREENODEID", "");
						// Node IDs that are not in this limit's trees find no BOM and are skipped.
						BOM bom = mapLMT_TREE_NODE.get(s);
						if(bom!=null) {
							//设置生效
							bom.setFieldValue("EFFECTIVESTATUS", "010");
						}
					}
				}
			}
			//释放了对象的节点进行标识
			if(aArray2!=null) {
				for(int i=0;i<aArray2.length;i++) {
					if(!aArray2[i].get("OBJECTID", "").equals("")) {
						String s = aArray2[i].get("OBJECTID", "");
						
						//标记
						Iterator it = mapLIMIT_CTRLOBJ_RELA.entrySet().iterator();
				        while(it.hasNext()) {
				        	Entry entry = (Entry)it.next();
				        	BOM LIMIT_CTRLOBJ_RELA = (BOM)entry.getValue();
				        	if(LIMIT_CTRLOBJ_RELA.getFieldValue("OBJECTID", "").equals(s)) {
				        		LIMIT_CTRLOBJ_RELA.setFieldValue("STATUS", "1");
				        	}
				        }
					}
				}
			}
			
			//额度释放单独处理
			if(aArray3!=null) {
				for(int i=0;i<aArray3.length;i++) {
					if(!aArray3[i].get("OBJECTID", "").equals("")) {
						String s = aArray3[i].get("OBJECTID", "");
						// Unlike the OBJ_CTRLOBJ array, a relation row matches only when both
						// OBJECTID and LMTTREENODEID agree, so an object tied to several nodes is
						// flagged under just the named one.
						String s1 = aArray3[i].get("LMTTREENODEID", "");
						
						//标记
						Iterator it = mapLIMIT_CTRLOBJ_RELA.entrySet().iterator();
				        while(it.hasNext()) {
				        	Entry entry = (Entry)it.next();
				        	BOM LIMIT_CTRLOBJ_RELA = (BOM)entry.getValue();
				        	if(LIMIT_CTRLOBJ_RELA.getFieldValue("OBJECTID", "").equals(s)&&LIMIT_CTRLOBJ_RELA.getFieldValue("LMTTREENODEID", "").equals(s1)) {
				        		LIMIT_CTRLOBJ_RELA.setFieldValue("STATUS", "1");
				        	}
				        }
					}
				}
			}
			
			// The returned map holds the same BOM instances that were just changed, so the
			// calculation and any later save see these flags.
			return map;
		}else {
			return null;
		}
		
	}
	
	/**
	 * Builds the enabled map, recomputes all figures over it and writes the validation outcome
	 * into resultObject. It returns the map so tradeEnable can save the same objects, or returns
	 * null with code 020 when no limit ID resolves.
	 */
	public static LinkedHashMap<String,Object> checkLimit(String sType,String sID,ResultObject[] aArray1,ResultObject[] aArray2,ResultObject[] aArray3,ResultObject resultObject,Connection conn) throws Exception{
		
		LinkedHashMap<String,Object> map = getEnableLimitMap(sType,sID,aArray1,aArray2,aArray3,conn);
		if(map!=null) {
			LinkedHashMap<String, BOM> mapLMT_TREE_NODE = (LinkedHashMap<String, BOM>)map.get("LMT_TREE_NODE");
			//3、额度计算
			calcLimit(map);
			
			//4、对计算结果进行检查
			checkLMT_TREE_NODE(mapLMT_TREE_NODE,resultObject);

			return map;
		}else {
			resultObject.put("ResultCode", "020");
			resultObject.put("ResultDescribe", "没有设定额度编号");
			return null;
		}
		
	}
	
	/**
	 * Starts from success and switches to 020 if any effective node has a negative usable nominal
	 * or exposure amount. Each violation appends an HTML line break and a message with the node ID
	 * and the formatted amount.
	 */
	public static void checkLMT_TREE_NODE(LinkedHashMap<String, BOM> mapLMT_TREE_NODE,ResultObject resultObject) throws Exception{
		String sCheckSumResult = "";
		resultObject.put("ResultCode", "010");
		resultObject.put("ResultDescribe", "检查通过");
		Iterator it = mapLMT_TREE_NODE.entrySet().iterator();
        while(it.hasNext()) {
        	Entry entry = (Entry)it.next();
        	BOM bom = (BOM)entry.getValue();
        	//只检查生效
			if(isVaild(bom)) {
				// A missing amount defaults to 0, so a node without computed usable figures
				// passes.
				double dUSABLENOMSUM = NumberUtil.toDouble(bom.getFieldValue("USABLENOMSUM", "0"));
				double dUSABLEEXPSUM = NumberUtil.toDouble(bom.getFieldValue("USABLEEXPSUM", "0"));
				if(dUSABLENOMSUM<0) {
					sCheckSumResult += "<br>额度节点["+bom.getFieldValue("LMTTREENODEID", "")+"]的可用未用名义金额将变为"+TradeLimitEngine.nf.format(dUSABLENOMSUM);
				}
				if(dUSABLEEXPSUM<0) {
					sCheckSumResult += "<br>额度节点["+bom.getFieldValue("LMTTREENODEID", "")+"]的可用未用敞口金额将变为"+TradeLimitEngine.nf.format(dUSABLEEXPSUM);
				}
			}
        }
        // Only the collected messages decide the outcome; a tree with no effective nodes passes
        // with 010.
        if(!sCheckSumResult.equals("")) {
        	resultObject.put("ResultCode", "020");
    		resultObject.put("ResultDescribe", sCheckSumResult);
        }
	}
	
	//额度计算
	public static ResultObject tradeCalc(ResultObject tradeObject) throws Exception{
		// Unlike the other entry points, this one commits only when the calculation completed and
		// rolls back otherwise.
		Connection conn = TradeServer.getConnection();
		ResultObject resultObject = new ResultObject("{}");
		// Stays true only if calcLimit returned true and nothing threw; it chooses between commit
		// and rollback.
		Boolean bFinish = true;
		try {
			//获取输入参数
			HashMap<String, Object> map = getInputObject(tradeObject);
			String sID = map.get("ID")+"";
			String sType = map.get("Type")+"";
			
			if(!sID.equals("")) {
				bFinish = calcLimit(sType,sID,resultObject,conn);
			}else {
				bFinish = false;
				resultObject.put("ResultCode", "020");
				resultObject.put("ResultDescribe", "没有定义额度信息");
			}
		}catch (Exception e) {
			bFinish = false;
			e.printStackTrace();
			resultObject.put("ResultCode", "020");
			resultObject.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}finally {
			if(bFinish) {
				conn.commit();
			}else {
				conn.rollback();
			}
			conn.close();
			// The final code is set after the connection closes. Success overwrites any
			// description with a fixed message, while failure keeps the description set earlier
			// and only forces code 020.
			if(!bFinish) {
				resultObject.put("ResultCode", "020");
			}else {
				resultObject.put("ResultCode", "010");
				resultObject.put("ResultDescribe", "额度计算成功");
			}
		}
		return resultObject;
	}
	
	//判断是否为生效
	public static boolean isVaild(BOM bom) throws Exception {
		// Effective means EFFECTIVESTATUS equals 010; any other value, including a missing field,
		// counts as not effective.
		if("010".equals(bom.getFieldValue("EFFECTIVESTATUS", ""))) {
			return true;
		}else {
			return false;
		}
	}
	
	//执行计算 
	public static boolean calcLimit(String sType,String sID,ResultObject resultObject,Connection conn) throws Exception {
		//1、获取额度信息
		String sLMTID = getLimitID(conn,sType,sID);
		// This path loads, computes and saves the stored state as it is, without the enable flags
		// that getEnableLimitMap applies.
		if(!"".equals(sLMTID)) {
			LinkedHashMap<String,Object> map = loadLimitAllInfo(conn,"'"+escapeSQL(sLMTID)+"'","");
			//获取额度树信息
			LinkedHashMap<String, BOM> mapLMT_TREE_NODE = (LinkedHashMap<String, BOM>)map.get("LMT_TREE_NODE");
			LinkedHashMap<String, BOM> mapLIMIT_CTRLOBJ_RELA = (LinkedHashMap<String, BOM>)map.get("LIMIT_CTRLOBJ_RELA");
			
			//2、执行计算
			calcLimit(map);
			
			//保存lmt_tree_node
			saveLMT_TREE_NODE(mapLMT_TREE_NODE,conn);
			
			// Relations are saved too because calcLimit writes OCCNOMSUM and OCCEXPSUM into them.
			saveLMT_TREE_NODE(mapLIMIT_CTRLOBJ_RELA,conn);
			
			// An exception from either save propagates to tradeCalc, which then rolls back.
			return true;
		}else {
			resultObject.put("ResultCode", "020");
			resultObject.put("ResultDescribe", "没有设定额度编号");
			return false;
		}
		
	}
	
	//按照生效标志计算
	public static void calcLimit(LinkedHashMap<String,Object> map) throws Exception{
		//获取额度信息
		BOM LMT_INFO = (BOM)map.get("LMT_INFO");
		//获取额度树信息
		LinkedHashMap<String, BOM> mapLMT_TREE_INFO = (LinkedHashMap<String, BOM>)map.get("LMT_TREE_INFO");
		//获取额度树节点信息
		LinkedHashMap<String, BOM> mapLMT_TREE_NODE = (LinkedHashMap<String, BOM>)map.get("LMT_TREE_NODE");
		//获取额度占用信息
		LinkedHashMap<String, BOM> mapLIMIT_CTRLOBJ_RELA = (LinkedHashMap<String, BOM>)map.get("LIMIT_CTRLOBJ_RELA");
		//获取占用对象信息
		LinkedHashMap<String, BOM> mapOBJ_CTRLOBJ = (LinkedHashMap<String, BOM>)map.get("OBJ_CTRLOBJ");

		//获取树的结构
		LinkedHashMap<String,LinkedHashMap<String,BOM>> mapParentTree = (LinkedHashMap<String,LinkedHashMap<String,BOM>>)map.get("ParentTree");
		// ParentTree maps a node ID to its parents and ChildTree maps a node ID to its children;
		// setParentTree builds both.
		LinkedHashMap<String,LinkedHashMap<String,BOM>> mapChildTree = (LinkedHashMap<String,LinkedHashMap<String,BOM>>)map.get("ChildTree");
		//获取额度的担保品信息
		LinkedHashMap<String, BOM> mapLMT_COL = (LinkedHashMap<String, BOM>)map.get("LMT_COL");

		//1、初始化
		//初始化节点，累计占用金额初始化置0
		initLMT_TREE_NODE(mapLMT_TREE_NODE);
		
		//对节点进行担保的初始计算
		initLMT_COL(mapLMT_COL,mapLMT_TREE_NODE);
		
		
		//2、计算额度树的占用的额度
		//根据ctrlobjRela
		Iterator it = mapLIMIT_CTRLOBJ_RELA.entrySet().iterator();
        // The step order matters. Initialisation must zero totals before object balances are
        // added, usage must be rolled up before borrowing reads USABLE amounts, and the second
        // pass re-aggregates only after borrowing has set the BORROW amounts.
        while(it.hasNext()) {
        	Entry entry = (Entry)it.next();
        	BOM LIMIT_CTRLOBJ_RELA = (BOM)entry.getValue();
        	
        	// Only relations with STATUS 1 whose node is effective contribute; the object is
        	// looked up with the key OBJECTTYPE, underscore, OBJECTID.
        	String sLMTTREENODEID = LIMIT_CTRLOBJ_RELA.getFieldValue("LMTTREENODEID", "");
        	String sOBJECTTYPE = LIMIT_CTRLOBJ_RELA.getFieldValue("OBJECTTYPE", "");
        	String sOBJECTID = LIMIT_CTRLOBJ_RELA.getFieldValue("OBJECTID", "");
        	
        	if("1".equals(LIMIT_CTRLOBJ_RELA.getFieldValue("STATUS", ""))) {
        		//按照释放的关联的对象不计算占用
            	BOM LMT_TREE_NODE = mapLMT_TREE_NODE.get(sLMTTREENODEID);
            	//将已经关联的生效的对象纳入计算
            	if(isVaild(LMT_TREE_NODE)) {
            		BOM OBJ_CTRLOBJ = mapOBJ_CTRLOBJ.get(sOBJECTTYPE+"_"+sOBJECTID);
                	
                	// Totals accumulate across relations, so a node with two objects of nominal
                	// balance 100 and 50 ends with TOTALOCCNOMSUM 150.
                	double dTOTALOCCNOMSUM = NumberUtil.toDouble(LMT_TREE_NODE.getFieldValue("TOTALOCCNOMSUM", ""));
                	double dTOTALOCCEXPSUM = NumberUtil.toDouble(LMT_TREE_NODE.getFieldValue("TOTALOCCEXPSUM", ""));
                	
                	double dACCUMPUTOUTSUM = NumberUtil.toDouble(LMT_TREE_NODE.getFieldValue("ACCUMPUTOUTSUM", ""));
                	double dACCUMRECOVERYSUM = NumberUtil.toDouble(LMT_TREE_NODE.getFieldValue("ACCUMRECOVERYSUM", ""));
                	
                	double dPUTOUTSUM = NumberUtil.toDouble(OBJ_CTRLOBJ.getFieldValue("PUTOUTSUM", ""));
                	double dRECOVERYSUM = NumberUtil.toDouble(OBJ_CTRLOBJ.getFieldValue("RECOVERYSUM", ""));
                	
                	double dNOMINALBAL = NumberUtil.toDouble(OBJ_CTRLOBJ.getFieldValue("NOMINALBAL", ""));
                	double dEXPOSUREBAL = NumberUtil.toDouble(OBJ_CTRLOBJ.getFieldValue("EXPOSUREBAL", ""));
                	
                	//填写占用关联表
                	LIMIT_CTRLOBJ_RELA.setFieldValue("OCCNOMSUM", dNOMINALBAL+"");
                	LIMIT_CTRLOBJ_RELA.setFieldValue("OCCEXPSUM", dEXPOSUREBAL+"");
                	
                	dTOTALOCCNOMSUM = dTOTALOCCNOMSUM+dNOMINALBAL;
                	dTOTALOCCEXPSUM = dTOTALOCCEXPSUM+dEXPOSUREBAL;
                	
                	// Put-out and recovery sums are accumulated the same way but are not used by
                	// the roll-up below.
                	dACCUMPUTOUTSUM = dACCUMPUTOUTSUM+dPUTOUTSUM;
                	dACCUMRECOVERYSUM = dACCUMRECOVERYSUM+dRECOVERYSUM;
                	
                	LMT_TREE_NODE.setFieldValue("TOTALOCCNOMSUM", dTOTALOCCNOMSUM+"");
                	LMT_TREE_NODE.setFieldValue("TOTALOCCEXPSUM", dTOTALOCCEXPSUM+"");
                	LMT_TREE_NODE.setFieldValue("ACCUMPUTOUTSUM", dACCUMPUTOUTSUM+"");
                	LMT_TREE_NODE.setFieldValue("ACCUMRECOVERYSUM", dACCUMRECOVERYSUM+"");
            	}
        	}
        	
        }
        
        //根据节点计算可用未用敞口金额 
        //获取顶部的节点，包括树
        LinkedHashMap<String, BOM> mapTop = getTopLMT_TREE_NODE(mapLMT_TREE_NODE,mapParentTree);
        it = mapTop.entrySet().iterator();
        while(it.hasNext()) {
        	Entry entry = (Entry)it.next();
        	BOM bomTop = (BOM)entry.getValue();
        	if(isVaild(bomTop)) {
        		//计算所有节点等级
            	setTreeNodeLevel(bomTop,mapChildTree,0);
        	}
        	
        }
        
        
        
        //首先按照使用"1"标志
        LinkedHashMap<String, BOM> mapLeaf = getLeafLMT_TREE_NODE(mapLMT_TREE_NODE,mapChildTree,"1");
        // First bottom-up pass. Each round takes effective nodes not yet marked Calc 1 whose
        // children all carry the mark, computes them and adds their usage into their parents.
        // occupyLMT_TREE_NODE marks each one, so the set shrinks until empty. For a chain A over B
        // over C the rounds handle C, then B, then A. A child that is not effective never gets the
        // mark, so its parent is never selected.
        while(mapLeaf.size()>0) {
        	it = mapLeaf.entrySet().iterator();
            while(it.hasNext()) {
            	Entry entry = (Entry)it.next();
            	
            	BOM bomLeaf = (BOM)entry.getValue();
            	if(isVaild(bomLeaf)) {
            		//计算被占用的额度
                	occupyLMT_TREE_NODE(bomLeaf,mapParentTree);
            	}
            	
            }
            // The set is rebuilt only after a whole round, so a parent becomes eligible once all
            // its children have finished.
            mapLeaf = getLeafLMT_TREE_NODE(mapLMT_TREE_NODE,mapChildTree,"1");
        }
        
        //3、计算可用未用余额
        it = mapLMT_TREE_NODE.entrySet().iterator();
        // Borrowing runs over every effective node in map order, so earlier nodes get first claim
        // on their peers' spare amounts.
        while(it.hasNext()) {
        	Entry entry = (Entry)it.next();
        	
        	BOM bomLeaf = (BOM)entry.getValue();
        	if(isVaild(bomLeaf)) {
        		
        		//计算可用未用余额，借入借出
        		borrowLMT_TREE_NODE(bomLeaf,mapParentTree,mapLMT_TREE_NODE);

        	}
        }
        
        //再按照"2"的标志
        mapLeaf = getLeafLMT_TREE_NODE(mapLMT_TREE_NODE,mapChildTree,"2");
        //4、将非叶子节点的累计占用金额重新置0
        reInitLMT_TREE_NODE(mapLMT_TREE_NODE,mapLeaf);
        
        // Second bottom-up pass with mark 2. Childless nodes, which form the first set, keep their
        // totals; reInitLMT_TREE_NODE has zeroed all other nodes so they are rebuilt from their
        // children's usage and borrow amounts.
        while(mapLeaf.size()>0) {
        	it = mapLeaf.entrySet().iterator();
            while(it.hasNext()) {
            	Entry entry = (Entry)it.next();
            	
            	BOM bomLeaf = (BOM)entry.getValue();
            	if(isVaild(bomLeaf)) {
            		//计算被占用的额度
                	reOccupyLMT_TREE_NODE(bomLeaf,mapParentTree);
            	}
            }
            mapLeaf = getLeafLMT_TREE_NODE(mapLMT_TREE_NODE,mapChildTree,"2");
        }
   
	}
	
	//初始化节点
	public static void initLMT_TREE_NODE(LinkedHashMap<String,BOM> mapLMT_TREE_NODE) throws Exception {
		// Resets only effective nodes; ineffective ones keep their stored figures and later steps
		// pass over them.
		Iterator it = mapLMT_TREE_NODE.entrySet().iterator();
        while(it.hasNext()) {
        	Entry entry = (Entry)it.next();
        	BOM bom = (BOM)entry.getValue();
        	
            //只计算生效的节点
        	if(isVaild(bom)) {
	        	//先将节点标为非叶子节点，并将累计金额置0
	        	bom.setFieldValue("ISLEAFNODE", "2");
	        	bom.setFieldValue("TOTALOCCNOMSUM", "0");
	        	bom.setFieldValue("TOTALOCCEXPSUM", "0");
	        	// Collateral values are zeroed here so that initLMT_COL, which runs next, can
	        	// accumulate into them.
	        	bom.setFieldValue("CRMVALUE01", "0");
	        	bom.setFieldValue("CRMVALUE02", "0");
	        	
	        	bom.setFieldValue("ACCUMPUTOUTSUM", "0");
	        	bom.setFieldValue("ACCUMRECOVERYSUM", "0");
	        	bom.setFieldValue("BORROWNOMSUM", "0");
	        	bom.setFieldValue("BORROWEXPSUM", "0");
        	}
        	
        }
	}
	
	
	//重新初始化，将不在叶子集合中的生效节点的累计占用金额置0
	public static void reInitLMT_TREE_NODE(LinkedHashMap<String,BOM> mapLMT_TREE_NODE,LinkedHashMap<String,BOM> mapLeaf) throws Exception {
		// Keeps totals only on nodes in mapLeaf and zeroes the rest so reOccupyLMT_TREE_NODE can
		// rebuild them from children. BORROW and USABLE amounts stay as borrowing set them.
		Iterator it = mapLMT_TREE_NODE.entrySet().iterator();
        while(it.hasNext()) {
        	Entry entry = (Entry)it.next();
        	BOM bom = (BOM)entry.getValue();
        	
        	if(isVaild(bom)) {
        		// The leaf map is keyed by the node map's keys, so this check relies on each key
        		// equalling the node's LMTTREENODEID.
        		String sID = bom.getFieldValue("LMTTREENODEID", "");
            	if(!mapLeaf.containsKey(sID)) {
            		//对于原先不计算的进行重置
                	bom.setFieldValue("TOTALOCCNOMSUM", "0");
                	bom.setFieldValue("TOTALOCCEXPSUM", "0");
            	}
        	}
        	
        }
	}
	
	//按照每个担保品的情况，计算担保品对节点的担保价值
	
	public static void initLMT_COL(LinkedHashMap<String,BOM> mapLMT_COL,LinkedHashMap<String,BOM> mapLMT_TREE_NODE) throws Exception {
		// Adds each collateral row's discounted value to its node. DISCOUNTCOEF, default 1, times
		// SHARECOLVALUE always goes into CRMVALUE01, and into CRMVALUE02 unless COLLATERALTYPE is
		// 010. Example: coefficient 0.8 and value 1000 add 800 to CRMVALUE01, and also to
		// CRMVALUE02 for any type other than 010.
		Iterator it = mapLMT_COL.entrySet().iterator();
        while(it.hasNext()) {
        	Entry entry = (Entry)it.next();
        	BOM bom = (BOM)entry.getValue();
        	
        	String sID = bom.getFieldValue("LMTTREENODEID", "");
        	
        	BOM bom1 = mapLMT_TREE_NODE.get(sID);
        	//排除掉未生效的
        	if(isVaild(bom1)) {
	        	double dDISCOUNTCOEF = NumberUtil.toDouble(bom.getFieldValue("DISCOUNTCOEF", "1"));
	        	String sCOLLATERALTYPE = bom.getFieldValue("COLLATERALTYPE", "");
	        	double dSHARECOLVALUE = NumberUtil.toDouble(bom.getFieldValue("SHARECOLVALUE", ""));
	        	
	        	if(bom1!=null) {
	        		double dCRMVALUE01 = NumberUtil.toDouble(bom1.getFieldValue("CRMVALUE01", ""));
	        		double dCRMVALUE02 = NumberUtil.toDouble(bom1.getFieldValue("CRMVALUE02", ""));
	        		
	        		dCRMVALUE01 = dCRMVALUE01+dDISCOUNTCOEF*dSHARECOLVALUE;
	        		if(!"010".equals(sCOLLATERALTYPE)) {
	        			dCRMVALUE02 = dCRMVALUE02+dDISCOUNTCOEF*dSHARECOLVALUE;
	        		}
	        		
	        		bom1.setFieldValue("CRMVALUE01", dCRMVALUE01+"");
	        		bom1.setFieldValue("CRMVALUE02", dCRMVALUE02+"");
	        	}
        	}
        	
        }
	}
	
	/**
	 * Works for any map of BOMs: it attaches the connection to each one and calls update, so a
	 * failure stops the loop with earlier rows already updated in the open transaction.
	 */
	public static void saveLMT_TREE_NODE(LinkedHashMap<String,BOM> mapLMT_TREE_NODE,Connection conn) throws Exception{
		//循环修改
		Iterator it = mapLMT_TREE_NODE.entrySet().iterator();
        while(it.hasNext()) {
        	Entry entry = (Entry)it.next();
        	BOM bom = (BOM)entry.getValue();
        	
        	bom.connection = conn;
        	bom.update();
        }
	}

	
	//按借入金额重新向父节点汇总占用，完成后打上"2"标志
	public static void reOccupyLMT_TREE_NODE(BOM bomChild,LinkedHashMap<String,LinkedHashMap<String,BOM>> mapParentTree) throws Exception{
		// For each effective parent, first adds the child's borrow amounts, then adds the child's
		// usage net of collateral as occupyLMT_TREE_NODE does. In the branch for ISSHARENODE other
		// than 1, the borrow is also folded into the child's total before it is compared with the
		// limit. A node without parents is only marked 2.
		String sName = bomChild.getFieldValue("LMTTREENODEID", "");
		//获取父节点
		LinkedHashMap<String,BOM> map = mapParentTree.get(sName);
		if(map!=null) {
			double dBORROWNOMSUM = NumberUtil.toDouble(bomChild.getFieldValue("BORROWNOMSUM", ""));
			double dBORROWEXPSUM = NumberUtil.toDouble(bomChild.getFieldValue("BORROWEXPSUM", ""));
			
			double dCRMVALUE01 = NumberUtil.toDouble(bomChild.getFieldValue("CRMVALUE01", ""));
			// LIMITNOMSUM, LIMITEXPSUM and MAGINSUM were written by occupyLMT_TREE_NODE in the
			// first pass, so this method depends on that pass having run.
			double dMAGINSUM = NumberUtil.toDouble(bomChild.getFieldValue("MAGINSUM", ""));
			double dTOTALOCCNOMSUM = NumberUtil.toDouble(bomChild.getFieldValue("TOTALOCCNOMSUM", ""));
			double dTOTALOCCEXPSUM = NumberUtil.toDouble(bomChild.getFieldValue("TOTALOCCEXPSUM", ""));
			
			double dLIMITNOMSUM = NumberUtil.toDouble(bomChild.getFieldValue("LIMITNOMSUM", ""));
			double dLIMITEXPSUM = NumberUtil.toDouble(bomChild.getFieldValue("LIMITEXPSUM", ""));
			
			Iterator it = map.entrySet().iterator();
	        while(it.hasNext()) {
	        	Entry entry = (Entry)it.next();
	        	BOM bom = (BOM)entry.getValue();
	        	
	        	//只处理生效的父节点
	        	if(isVaild(bom)) {
		        	double dParentTOTALOCCNOMSUM = NumberUtil.toDouble(bom.getFieldValue("TOTALOCCNOMSUM", ""));
					double dParentTOTALOCCEXPSUM = NumberUtil.toDouble(bom.getFieldValue("TOTALOCCEXPSUM", ""));
					
					//首先加入该节点的借入金额
					dParentTOTALOCCNOMSUM = NumberUtil.add(dParentTOTALOCCNOMSUM, dBORROWNOMSUM);
					dParentTOTALOCCEXPSUM = NumberUtil.add(dParentTOTALOCCEXPSUM, dBORROWEXPSUM);
					
					bom.setFieldValue("TOTALOCCNOMSUM", dParentTOTALOCCNOMSUM+"");
					bom.setFieldValue("TOTALOCCEXPSUM", dParentTOTALOCCEXPSUM+"");
					
					//根据父节点是否为共享节点分别汇总
					String sISSHARENODE = bom.getFieldValue("ISSHARENODE", "");
					// ISSHARENODE 1 adds usage minus CRMVALUE01 on the nominal side, or minus
					// MAGINSUM on the exposure side. Otherwise the parent adds the larger of the
					// child's limit and that net usage.
					if("1".equals(sISSHARENODE)) {
						//不共享担保品
						dParentTOTALOCCNOMSUM = NumberUtil.add(dParentTOTALOCCNOMSUM, NumberUtil.subtract(dTOTALOCCNOMSUM, dCRMVALUE01));
						dParentTOTALOCCEXPSUM = NumberUtil.add(dParentTOTALOCCEXPSUM, NumberUtil.subtract(dTOTALOCCEXPSUM, dMAGINSUM));
					}else {
						//共享担保品
						dParentTOTALOCCNOMSUM = NumberUtil.add(dParentTOTALOCCNOMSUM, Math.max(dLIMITNOMSUM, NumberUtil.subtract(dTOTALOCCNOMSUM+dBORROWNOMSUM,  dCRMVALUE01)));
						dParentTOTALOCCEXPSUM = NumberUtil.add(dParentTOTALOCCEXPSUM, Math.max(dLIMITEXPSUM, NumberUtil.subtract(dTOTALOCCEXPSUM+dBORROWEXPSUM,  dMAGINSUM)));
					}
					bom.setFieldValue("TOTALOCCNOMSUM", dParentTOTALOCCNOMSUM+"");
					bom.setFieldValue("TOTALOCCEXPSUM", dParentTOTALOCCEXPSUM+"");
	        	}
				
	        }
	        
	        //标记本节点已完成计算
	        bomChild.setProperty("Calc", "2");
		}else {
			bomChild.setProperty("Calc", "2");
		}
		
	}
	
	
	/**
	 * Depth-first numbering: the given node gets iLevel, its effective children iLevel+1, and so
	 * on. A child reached through more than one path keeps the last level written. Ineffective
	 * children and their subtrees are not numbered.
	 */
	public static void setTreeNodeLevel(BOM bomTop,LinkedHashMap<String,LinkedHashMap<String,BOM>> mapChildTree,int iLevel) throws Exception {

		//加入本节点的层次
		String sName = bomTop.getFieldValue("LMTTREENODEID", "");
		
		bomTop.setFieldValue("LMTTREELEVEL", iLevel+"");
		
		//获取子节点
		LinkedHashMap<String,BOM> map = mapChildTree.get(sName);
		
		if(map!=null) {
			Iterator it = map.entrySet().iterator();
	        while(it.hasNext()) {
	        	Entry entry = (Entry)it.next();
	        	BOM bom = (BOM)entry.getValue();
	        	
	        	//是否继续获取子节点
	        	if(isVaild(bom)) {
	        		setTreeNodeLevel(bom,mapChildTree,iLevel+1);
	        	}
	        }
		}
	}
	
	/**
	 * Only a node short on nominal or exposure borrows. It walks its peer candidates in order and
	 * takes from each positive usable amount the smaller of that amount and its remaining
	 * shortfall. Example: usable nominal -50 against peers with 30 and 40 takes 30, then 20. The
	 * node ends at 0 with BORROWNOMSUM -50, and the peers end at 0 and 20 with BORROWNOMSUM 30 and
	 * 20.
	 */
	public static void borrowLMT_TREE_NODE(BOM bomChild,LinkedHashMap<String,LinkedHashMap<String,BOM>> mapParentTree,LinkedHashMap<String,BOM> mapLMT_TREE_NODE) throws Exception{

		//本次计算，首先对于所有的小于0的，执行借入操作
		double dUSABLENOMSUM = NumberUtil.toDouble(bomChild.getFieldValue("USABLENOMSUM", ""));
		double dUSABLEEXPSUM = NumberUtil.toDouble(bomChild.getFieldValue("USABLEEXPSUM", ""));
		
		double dBORROWNOMSUM = NumberUtil.toDouble(bomChild.getFieldValue("BORROWNOMSUM", ""));
		double dBORROWEXPSUM = NumberUtil.toDouble(bomChild.getFieldValue("BORROWEXPSUM", ""));
		
		// Nominal and exposure are settled independently, so one side can borrow while the other
		// has nothing to take.
		if(dUSABLENOMSUM<0||dUSABLEEXPSUM<0) {
			//获取所有的可以向其借入的节点
			LinkedHashMap<String, BOM> mapBorrow = getBorrowLMT_TREE_NODE(bomChild,mapLMT_TREE_NODE);
			//获取自己的借入对应的节点
			Iterator it = mapBorrow.entrySet().iterator();
	        while(it.hasNext()) {
	        	Entry entry = (Entry)it.next();
	        	BOM bomBorrow = (BOM)entry.getValue();
	        	if(isVaild(bomBorrow)) {
		        	double dBorrowUSABLENOMSUM = NumberUtil.toDouble(bomBorrow.getFieldValue("USABLENOMSUM", ""));
					double dBorrowUSABLEEXPSUM = NumberUtil.toDouble(bomBorrow.getFieldValue("USABLEEXPSUM", ""));
					
					double dBorrowBORROWNOMSUM = NumberUtil.toDouble(bomBorrow.getFieldValue("BORROWNOMSUM", ""));
					double dBorrowBORROWEXPSUM = NumberUtil.toDouble(bomBorrow.getFieldValue("BORROWEXPSUM", ""));
					
					
					if(dBorrowUSABLENOMSUM>0&&dUSABLENOMSUM<0) {
						//从借出扣
						double dBorrow = Math.min(dBorrowUSABLENOMSUM, -dUSABLENOMSUM);
						dUSABLENOMSUM = NumberUtil.add(dUSABLENOMSUM, dBorrow);
						//名义金额减少
						dBORROWNOMSUM = NumberUtil.subtract(dBORROWNOMSUM, dBorrow);
						
						bomBorrow.setFieldValue("USABLENOMSUM", NumberUtil.subtract(dBorrowUSABLENOMSUM, dBorrow)+"");
						bomBorrow.setFieldValue("BORROWNOMSUM", NumberUtil.add(dBorrowBORROWNOMSUM, dBorrow)+"");
					}
					
					if(dBorrowUSABLEEXPSUM>0&&dUSABLEEXPSUM<0) {
						//从借出扣
						double dBorrow = Math.min(dBorrowUSABLEEXPSUM, -dUSABLEEXPSUM);
						dUSABLEEXPSUM = NumberUtil.add(dUSABLEEXPSUM, dBorrow);
						dBORROWEXPSUM = NumberUtil.subtract(dBORROWEXPSUM, dBorrow);
						
						bomBorrow.setFieldValue("USABLEEXPSUM", NumberUtil.subtract(dBorrowUSABLEEXPSUM, dBorrow)+"");
						bomBorrow.setFieldValue("BORROWEXPSUM", NumberUtil.add(dBorrowBORROWEXPSUM, dBorrow)+"");
					}
	        	}
	        }
	        
		}
		
		//更新本节点的可用、借入信息
		bomChild.setFieldValue("USABLENOMSUM", dUSABLENOMSUM+"");
		bomChild.setFieldValue("USABLEEXPSUM", dUSABLEEXPSUM+"");
		bomChild.setFieldValue("BORROWNOMSUM", dBORROWNOMSUM+"");
		bomChild.setFieldValue("BORROWEXPSUM", dBORROWEXPSUM+"");
        
	}
	
	public static void occupyLMT_TREE_NODE(BOM bomChild,LinkedHashMap<String,LinkedHashMap<String,BOM>> mapParentTree) throws Exception{
		String sName = bomChild.getFieldValue("LMTTREENODEID", "");
		
		//获取父节点
		LinkedHashMap<String,BOM> map = mapParentTree.get(sName);
		// A node without parents gets an empty parent map, so its own limit and usable figures are
		// still computed and written.
		if(map==null) {
			map = new LinkedHashMap<String,BOM>();
		}
		if(map!=null) {

			double dTOTALOCCNOMSUM = NumberUtil.toDouble(bomChild.getFieldValue("TOTALOCCNOMSUM", ""));
			double dTOTALOCCEXPSUM = NumberUtil.toDouble(bomChild.getFieldValue("TOTALOCCEXPSUM", ""));
			
			//额度参数
			double dCURNOMSUM = NumberUtil.toDouble(bomChild.getFieldValue("CURNOMSUM", ""));
			double dCUREXPSUM = NumberUtil.toDouble(bomChild.getFieldValue("CUREXPSUM", ""));
			
			double dADDNOMSUM01 = NumberUtil.toDouble(bomChild.getFieldValue("ADDNOMSUM01", ""));
			double dADDEXPSUM01 = NumberUtil.toDouble(bomChild.getFieldValue("ADDEXPSUM01", ""));
			
			double dADDNOMSUM02 = NumberUtil.toDouble(bomChild.getFieldValue("ADDNOMSUM02", ""));
			double dADDEXPSUM02 = NumberUtil.toDouble(bomChild.getFieldValue("ADDEXPSUM02", ""));
			
			double dADDNOMSUM03 = NumberUtil.toDouble(bomChild.getFieldValue("ADDNOMSUM03", ""));
			double dADDEXPSUM03 = NumberUtil.toDouble(bomChild.getFieldValue("ADDEXPSUM03", ""));
			
			double dFROZENNOMSUM = NumberUtil.toDouble(bomChild.getFieldValue("FROZENNOMSUM", ""));
			double dFROZENEXPSUM = NumberUtil.toDouble(bomChild.getFieldValue("FROZENEXPSUM", ""));
			
			double dRESERVNOMSUM = NumberUtil.toDouble(bomChild.getFieldValue("RESERVNOMSUM", ""));
			double dRESERVEXPSUM = NumberUtil.toDouble(bomChild.getFieldValue("RESERVEXPSUM", ""));
			
			//担保品
			double dCRMVALUE01 = NumberUtil.toDouble(bomChild.getFieldValue("CRMVALUE01", ""));
			double dCRMVALUE02 = NumberUtil.toDouble(bomChild.getFieldValue("CRMVALUE02", ""));
			
			double dUSABLENOMSUM = 0D;
			double dUSABLEEXPSUM = 0D;
			
			double dLIMITNOMSUM = 0D;
			double dLIMITEXPSUM = 0D;
			
			//MAGIN=CRMVALUE01-CRMVALUE02
			double dMAGINSUM = 0D;
			
			//计算本节点的额度汇总
			dLIMITNOMSUM = NumberUtil.subtract(NumberUtil.subtract(NumberUtil.add(NumberUtil.add(NumberUtil.add(NumberUtil.add(dCURNOMSUM, dADDNOMSUM01), dADDNOMSUM02), dADDNOMSUM03),dCRMVALUE01),
					dFROZENNOMSUM),dRESERVNOMSUM);
			// Limit is CUR + ADD01 + ADD02 + ADD03 + collateral − FROZEN − RESERV, using
			// CRMVALUE01 on the nominal side and CRMVALUE02 on the exposure side. Example: 1000 +
			// 200 + 0 + 0 + 300 − 100 − 50 gives 1350.
			dLIMITEXPSUM = NumberUtil.subtract(NumberUtil.subtract(NumberUtil.add(NumberUtil.add(NumberUtil.add(NumberUtil.add(dCUREXPSUM, dADDEXPSUM01), dADDEXPSUM02), dADDEXPSUM03),dCRMVALUE02),
					dFROZENEXPSUM),dRESERVEXPSUM);
			
			//首先计算名义担保
			dMAGINSUM = NumberUtil.subtract(dCRMVALUE01, dCRMVALUE02);
			
			// Usable is limit minus total usage. With limit 1350 and usage 1500 it becomes -150, a
			// shortfall that borrowLMT_TREE_NODE tries to cover and checkLMT_TREE_NODE reports.
			dUSABLENOMSUM = NumberUtil.subtract(dLIMITNOMSUM, dTOTALOCCNOMSUM);
			dUSABLEEXPSUM = NumberUtil.subtract(dLIMITEXPSUM, dTOTALOCCEXPSUM);
			
			bomChild.setFieldValue("LIMITNOMSUM", dLIMITNOMSUM+"");
			bomChild.setFieldValue("LIMITEXPSUM", dLIMITEXPSUM+"");
			// MAGINSUM equals CRMVALUE01 − CRMVALUE02, which per initLMT_COL is the discounted
			// value of type-010 collateral; it is subtracted from exposure usage when rolling up.
			bomChild.setFieldValue("MAGINSUM", dMAGINSUM+"");
			
			bomChild.setFieldValue("USABLENOMSUM", dUSABLENOMSUM+"");
			bomChild.setFieldValue("USABLEEXPSUM", dUSABLEEXPSUM+"");
			
			Iterator it = map.entrySet().iterator();
	        while(it.hasNext()) {
	        	Entry entry = (Entry)it.next();
	        	BOM bom = (BOM)entry.getValue();
	        	if(isVaild(bom)) {
		        	double dParentTOTALOCCNOMSUM = NumberUtil.toDouble(bom.getFieldValue("TOTALOCCNOMSUM", ""));
					double dParentTOTALOCCEXPSUM = NumberUtil.toDouble(bom.getFieldValue("TOTALOCCEXPSUM", ""));
					// A missing ISSHARENODE defaults to 020, which is not 1, so such parents take
					// the max branch.
					String sISSHARENODE = bom.getFieldValue("ISSHARENODE", "020");
					
					if("1".equals(sISSHARENODE)) {
						//加入子节点
						//不共享担保品
						dParentTOTALOCCNOMSUM = NumberUtil.add(dParentTOTALOCCNOMSUM, NumberUtil.subtract(dTOTALOCCNOMSUM,dCRMVALUE01));
						dParentTOTALOCCEXPSUM = NumberUtil.add(dParentTOTALOCCEXPSUM, NumberUtil.subtract(dTOTALOCCEXPSUM,dMAGINSUM));
					}else {
						//共享担保品
						dParentTOTALOCCNOMSUM = NumberUtil.add(dParentTOTALOCCNOMSUM, Math.max(dLIMITNOMSUM, NumberUtil.subtract(dTOTALOCCNOMSUM,dCRMVALUE01)));
						dParentTOTALOCCEXPSUM = NumberUtil.add(dParentTOTALOCCEXPSUM, Math.max(dLIMITEXPSUM, NumberUtil.subtract(dTOTALOCCEXPSUM,dMAGINSUM)));
					}
					bom.setFieldValue("TOTALOCCNOMSUM", dParentTOTALOCCNOMSUM+"");
					bom.setFieldValue("TOTALOCCEXPSUM", dParentTOTALOCCEXPSUM+"");
	        	}
				
	        }
	        
	        //标记本节点已完成计算
	        bomChild.setProperty("Calc", "1");
		}else {
			bomChild.setProperty("Calc", "1");
		}
        
	}
	
	
	//获取满足借入条件的候选节点 
	public static LinkedHashMap<String, BOM> getBorrowLMT_TREE_NODE(BOM bom,LinkedHashMap<String,BOM> mapLMT_TREE_NODE) throws Exception{
		// Candidates share the node's LMTTREEID and LMTTREELEVEL, have a different ID and do not
		// have ISPRIVATENODE 1. The isVaild test here is applied to the borrowing node itself;
		// borrowLMT_TREE_NODE checks each candidate's status.
		LinkedHashMap<String, BOM> map = new LinkedHashMap<String, BOM>();
		//循环所有的节点
		Iterator it = mapLMT_TREE_NODE.entrySet().iterator();
		String sID = bom.getFieldValue("LMTTREENODEID", "");
		String sTreeID = bom.getFieldValue("LMTTREEID", "");
		String sLevel = bom.getFieldValue("LMTTREELEVEL", "");
        while(it.hasNext()) {
        	Entry entry = (Entry)it.next();
        	String sName = (String)entry.getKey();
        	BOM bom1 = (BOM)entry.getValue();
        	//排除自己、私有节点、其他树的节点以及非本层节点
        	if(isVaild(bom)&&!sID.equals(bom1.getFieldValue("LMTTREENODEID", ""))&&sTreeID.equals(bom1.getFieldValue("LMTTREEID", ""))
        			&&!"1".equals(bom1.getFieldValue("ISPRIVATENODE", ""))
        			&&sLevel.equals(bom1.getFieldValue("LMTTREELEVEL", ""))) {
        		map.put(sName, bom1);
        	}
        }
		
		return map;
	}
	
	//获取指定标志的叶子节点
	public static LinkedHashMap<String, BOM> getLeafLMT_TREE_NODE(LinkedHashMap<String,BOM> mapLMT_TREE_NODE,LinkedHashMap<String,LinkedHashMap<String,BOM>> mapChildTree,String sType) throws Exception{
		// Returns effective nodes not yet marked sType whose children, if any, all carry sType.
		// Childless nodes also get ISLEAFNODE 1. An empty result ends the caller's pass.
		LinkedHashMap<String, BOM> map = new LinkedHashMap<String, BOM>();
		//循环所有的节点
		Iterator it = mapLMT_TREE_NODE.entrySet().iterator();
        while(it.hasNext()) {
        	Entry entry = (Entry)it.next();
        	String sName = (String)entry.getKey();
        	BOM bom = (BOM)entry.getValue();
        	//排除掉没有生效以及已计算的
        	if(isVaild(bom)&&!sType.equals(bom.getProperty("Calc", ""))) {
        		//获取子节点
        		LinkedHashMap<String,BOM> array = mapChildTree.get(sName);
        		if(array==null) {
        			//没有子节点
        			map.put(sName, bom);
        			bom.setFieldValue("ISLEAFNODE", "1");
        		}else {
            		//当前节点的全部子节点均设置本标志，认为没有找到节点
            		boolean bFound = false;
            		Iterator it1 = array.entrySet().iterator();
                	while(it1.hasNext()) {
                		Entry entry1 = (Entry)it1.next();
                		BOM bom1 = (BOM)entry1.getValue();
                		//有子节点尚未设置本标志
                		if(!sType.equals(bom1.getProperty("Calc", ""))) {
                			bFound = true;
                		}
                	}
                	
            		if(!bFound) {
            			//全部子节点都已设置本标志
            			map.put(sName, bom);
            		}
        		}
        	}
        	
        }
		
		return map;
	}
	
	//获取没有上级节点的节点信息
	//获取顶部的节点
	public static LinkedHashMap<String, BOM> getTopLMT_TREE_NODE(LinkedHashMap<String,BOM> mapLMT_TREE_NODE,LinkedHashMap<String,LinkedHashMap<String,BOM>> mapParentTree) throws Exception{
		// Roots are nodes with no parent entry, effective or not; calcLimit filters them
		// afterwards.
		LinkedHashMap<String, BOM> map = new LinkedHashMap<String, BOM>();
		//循环所有的节点
		Iterator it = mapLMT_TREE_NODE.entrySet().iterator();
        while(it.hasNext()) {
        	Entry entry = (Entry)it.next();
        	String sName = (String)entry.getKey();
        	BOM bom = (BOM)entry.getValue();
        	//获取父节点
    		LinkedHashMap<String,BOM> array = mapParentTree.get(sName);
    		if(array==null) {
    			//当前节点没有父节点
    			map.put(sName, bom);
    		}
        }
		return map;
	}
	
	/**
	 * Links each node to the node named by its sParent field and fills both directions: the parent
	 * map is keyed by child, the child map by parent. A parent ID that is not among the loaded
	 * nodes is ignored, so that node becomes a root. Because one field is read per node, each node
	 * has at most one parent entry.
	 */
	public static void setParentTree(LinkedHashMap<String,BOM> map,String sParent,LinkedHashMap<String,LinkedHashMap<String,BOM>> mapParentTree,LinkedHashMap<String,LinkedHashMap<String,BOM>> mapChildTree) throws Exception{
		
		Iterator it = map.entrySet().iterator();
        while(it.hasNext()) {
        	Entry entry = (Entry)it.next();
        	String sName = entry.getKey()+"";
        	BOM bom = (BOM)entry.getValue();
        	//设定父节点
        	String sParentID = bom.getFieldValue(sParent, "");
        	if(sParentID!=null && !sParentID.equals("")) {
	        	BOM parent = map.get(sParentID);
	    		if(parent!=null) {
	    			//将父节点加入到本节点的父节点集合
	    			LinkedHashMap<String,BOM> mapParent = mapParentTree.get(sName);
	        		if(mapParent==null) {
	        			mapParent = new LinkedHashMap<String,BOM>();
	        			mapParentTree.put(sName, mapParent);
	        		}
	    			
	        		mapParent.put(sParentID, parent);
	    			
	    			//填写子节点
	        		LinkedHashMap<String,BOM> mapChild = mapChildTree.get(sParentID);
	    			if(mapChild==null) {
	    				mapChild = new LinkedHashMap<String,BOM>();
	    				mapChildTree.put(sParentID, mapChild);
	    			}
	    			mapChild.put(sName, bom);
	    			
	    		}
        	}
        }
	}
	
	//转义SQL字符串中的单引号
	private static String escapeSQL(String s) {
		// Doubles single quotes so the value can sit inside a quoted SQL literal; null is returned
		// unchanged.
		if(s==null) {
			return null;
		}
		return s.replace("'", "''");
	}
	
	//获取额度编号
	public static String getLimitID(Connection conn,String sType,String sID) throws Exception{
		// Resolves an ID to a limit ID by walking upward: object to node through
		// LIMIT_CTRLOBJ_RELA, node to tree through LMT_TREE_NODE, tree to limit through
		// LMT_TREE_INFO. LMT_INFO returns the ID itself, and an unknown type returns empty.
		// Example: an OBJ_CTRLOBJ ID finds node N1, N1 finds tree T1 and T1 finds limit L1. The
		// chain stops with an empty result when a step yields an empty string.
		String sSQL = "";
		String sResult = "";
		if("LMTCUSTOMERID".equals(sType)) {
			//根据客户编号获取额度编号
			sSQL = "select LMTID from LMT_INFO where LMTCUSTOMERID = '"+escapeSQL(sID)+"'";
			sResult = CommonUtil.getSQLValue(sSQL,conn);
		}else if("LMT_TREE_NODE".equals(sType)) {
			//根据节点编号获取额度树编号
			sSQL = "select LMTTREEID from LMT_TREE_NODE where LMTTREENODEID = '"+escapeSQL(sID)+"'";
			String sTreeID = CommonUtil.getSQLValue(sSQL,conn);
			if(!"".equals(sTreeID)) {
				sResult = getLimitID(conn,"LMT_TREE_INFO",sTreeID);
			}
		}else if("LMT_TREE_INFO".equals(sType)) {
			//根据额度树编号获取额度编号
			sSQL = "select LMTID from LMT_TREE_INFO where LMTTREEID = '"+escapeSQL(sID)+"'";
			sResult = CommonUtil.getSQLValue(sSQL,conn);
		}else if("OBJ_CTRLOBJ".equals(sType)) {
			//根据对象编号获取节点编号
			sSQL = "select LMTTREENODEID from LIMIT_CTRLOBJ_RELA where OBJECTID = '"+escapeSQL(sID)+"'";
			String sTreeID = CommonUtil.getSQLValue(sSQL,conn);
			if(!"".equals(sTreeID)) {
				sResult = getLimitID(conn,"LMT_TREE_NODE",sTreeID);
			}
		}else if("LMT_INFO".equals(sType)) {
			sResult = sID;
		}
		return sResult;
	}
	
	/**
	 * sID must already be a quoted, comma-separated SQL list. The queries run top-down, each using
	 * the IDs found by the one before. sType 1 skips relations and objects; the callers here
	 * always pass an empty type, so both are loaded.
	 */
	public static LinkedHashMap<String,Object> loadLimitAllInfo(Connection conn,String sID,String sType) throws Exception{
		LinkedHashMap<String,Object> map = new LinkedHashMap<String,Object>();
		String sSQL = "select * from LMT_INFO where LMTID in (" +sID+")"+
				" ORDER BY LMTID";
		// The limit row is stored as a single BOM, while trees, nodes, collateral, relations and
		// objects are stored as maps.
		BOM o = BOM.getObjectFromSQL(conn, "com.velvora.limit.LMT_INFO", sSQL);
		map.put("LMT_INFO", o);
		
		//根据信息获取额度树信息
		sSQL = "select * from LMT_TREE_INFO where LMTID in (" +sID+")"+
				" ORDER BY LMTTREEID";
		LinkedHashMap<String, BOM> mapLMT_TREE_INFO = BOM.getMapFromSQL(conn, "com.velvora.limit.LMT_TREE_INFO", sSQL);
		map.put("LMT_TREE_INFO", mapLMT_TREE_INFO);
		
		//获取树的编号
		Iterator it = mapLMT_TREE_INFO.entrySet().iterator();
		String sIDs = "";
        while(it.hasNext()) {
        	Entry entry = (Entry)it.next();
        	BOM bom = (BOM)entry.getValue();
        	sIDs = sIDs + ",'"+bom.getFieldValue("LMTTREEID", "")+"'";
        }
        // Drops the leading comma; when no tree was found the list stays empty.
        if(!sIDs.equals("")) {
        	sIDs = sIDs.substring(1);
        }
		
		//根据树信息获取树节点信息
		sSQL = "select * from LMT_TREE_NODE where LMTTREEID in (" +sIDs+")"+
				" ORDER BY LMTTREENODEID";
		LinkedHashMap<String, BOM> mapLMT_TREE_NODE = BOM.getMapFromSQL(conn, "com.velvora.limit.LMT_TREE_NODE", sSQL);
		map.put("LMT_TREE_NODE", mapLMT_TREE_NODE);
		it = mapLMT_TREE_NODE.entrySet().iterator();
		sIDs = "";
        while(it.hasNext()) {
        	Entry entry = (Entry)it.next();
        	BOM bom = (BOM)entry.getValue();
        	sIDs = sIDs + ",'"+bom.getFieldValue("LMTTREENODEID", "")+"'";
        }
        if(!sIDs.equals("")) {
        	sIDs = sIDs.substring(1);
        }
		
        //获取树信息
        LinkedHashMap<String,LinkedHashMap<String,BOM>> mapParentTree = new LinkedHashMap<String,LinkedHashMap<String,BOM>>();
        LinkedHashMap<String,LinkedHashMap<String,BOM>> mapChildTree = new LinkedHashMap<String,LinkedHashMap<String,BOM>>();
        //初始化节点，获取额度树节点的数的结构，并形成Map
    	setParentTree(mapLMT_TREE_NODE,"PARENTNODEID",mapParentTree,mapChildTree);
    	// The tree structure is built from PARENTNODEID before collateral and relations are
    	// loaded; the later queries use only the node ID list.
    	map.put("ParentTree", mapParentTree);
		map.put("ChildTree", mapChildTree);
		
		//根据树的节点信息编号获取相应的额度担保品信息
		sSQL = "select * from LMT_COL where LMTTREENODEID in (" +(sIDs.equals("")?"''":sIDs)+")"+
				" ORDER BY COLLATERALID";
		// The '' placeholder above turns an empty node list into a query that stays valid and
		// returns nothing.
		LinkedHashMap<String, BOM> mapLMT_COL = BOM.getMapFromSQL(conn, "com.velvora.limit.LMT_COL", sSQL);
		map.put("LMT_COL", mapLMT_COL);
			
		if(!"1".equals(sType)) {
			//根据树的节点信息，获取相应额度占用关系信息
			sSQL = "select * from LIMIT_CTRLOBJ_RELA where LMTTREENODEID in (" +(sIDs.equals("")?"''":sIDs)+")"+
					" ORDER BY LMTTREENODEID,OBJECTID";
			LinkedHashMap<String, BOM> mapLIMIT_CTRLOBJ_RELA = BOM.getMapFromSQL(conn, "com.velvora.limit.LIMIT_CTRLOBJ_RELA", sSQL);
			map.put("LIMIT_CTRLOBJ_RELA", mapLIMIT_CTRLOBJ_RELA);
			
			//额度对象占用关系，获取所有的对象ID
			it = mapLIMIT_CTRLOBJ_RELA.entrySet().iterator();
			sIDs = "";
	        while(it.hasNext()) {
	        	Entry entry = (Entry)it.next();
	        	BOM bom = (BOM)entry.getValue();
	        	// Each key joins OBJECTTYPE and OBJECTID with an underscore so the OBJ_CTRLOBJ
	        	// query can match on the same concatenation.
	        	sIDs = sIDs + ",'"+bom.getFieldValue("OBJECTTYPE", "")+"_"+bom.getFieldValue("OBJECTID", "")+"'";
	        }
	        if(!sIDs.equals("")) {
	        	sIDs = sIDs.substring(1);
	        }
			
			// Matches on the SQL-standard || string concatenation of type, underscore and ID,
			// mirroring the keys built above.
			sSQL = "select * from OBJ_CTRLOBJ where OBJECTTYPE||'_'||OBJECTID in (" +(sIDs.equals("")?"''":sIDs)+")"+
					" ORDER BY OBJECTID";
			LinkedHashMap<String, BOM> mapOBJ_CTRLOBJ = BOM.getMapFromSQL(conn, "com.velvora.limit.OBJ_CTRLOBJ", sSQL);
			map.put("OBJ_CTRLOBJ", mapOBJ_CTRLOBJ);
		}
		
		return map;
		
	}
}
