/*
 * Loads a limit structure from the database into maps of BOM records keyed by id, rolls collateral
 * value and business occupancy up its node tree, and then checks or stores the results. Each
 * public trade method opens a connection, resolves one id through getInputObject and getLimitID,
 * and works on the map that loadLimitAllInfo builds; commit and close run in its finally block.
 * calcLimit on that map must run its steps in order: reset nodes, add collateral, derive object
 * amounts, book each active relation, set tree levels, and push totals from the leaves to the
 * roots. Callers receive ResultCode 010 or 020 with a ResultDescribe text.
 */
package com.velvora.limit;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.trade.TradeServer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;

/**
 * Holds only static members; the maps built for each call carry all working state, so no data
 * lasts between calls.
 */
public class TradeLimit {
	/**
	 * Shared log4j logger; the calculation writes its intermediate totals at debug level.
	 */
	static Logger logger = Logger.getLogger(TradeLimit.class);
	
	/**
	 * Runs the limit checks without saving any BOM: it marks the request's nodes and relations
	 * active in memory, recalculates, and reports 010 with 检查通过 or 020 with the failure text.
	 * Exceptions inside the try block become a 020 result instead of being thrown, but getting,
	 * committing or closing the connection can still throw.
	 */
	public static ResultObject tradeCheck(ResultObject resultEntity) throws Exception {
		// The connection is committed and closed in the finally block whether or not the work
		// succeeds.
		Connection conn = TradeServer.getConnection();
		ResultObject resultEntityOut = new ResultObject("{}");

		try {
			HashMap inputObjProp = getInputObject(resultEntity);		
			// Concatenating with "" turns the map values into strings; getInputObject always puts
			// both keys, with an empty ID when no usable key was sent.
			String sID = ""+inputObjProp.get("ID");
			String sType = ""+inputObjProp.get("Type");
			
			// Each array stays null when CALLINFO lacks the matching list, and every later loop
			// tests for null.
			ResultObject[] objArray1 = (ResultObject[]) inputObjProp.get("Array1");
			ResultObject[] objArray2 = (ResultObject[]) inputObjProp.get("Array2");
			ResultObject[] objArray3 = (ResultObject[]) inputObjProp.get("Array3");
					
			// An empty ID means none of the four CALLINFO lists carried a key, so there is nothing
			// to look up.
			if (!sID.equals("")) {
				checkLimit(sType, sID, objArray1, objArray2, objArray3, resultEntityOut, conn);
			} else {
				resultEntityOut.put("ResultCode", "020");
				resultEntityOut.put("ResultDescribe", "没有定义额度信息");
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultEntityOut.put("ResultCode", "020");
			// Double quotes become single quotes and line breaks are removed, so the exception
			// text sits on one line inside ResultDescribe.
			resultEntityOut.put("ResultDescribe", "处理失败：" + StringUtil.replace(e.toString(),"\"","'").replaceAll("\n",""));
		} finally {
			conn.commit();
			conn.close();
		}
		return resultEntityOut;
	}
	
	/**
	 * Checks the same way as tradeCheck and, only when every check passes, saves the nodes,
	 * relations and objects with their new statuses and calculated sums. With an empty ID it
	 * returns the blank result object and sets no ResultCode.
	 */
	public static ResultObject tradeEnable(ResultObject resultEntity) throws Exception {
		Connection conn = TradeServer.getConnection();
		ResultObject resultEntityOut = new ResultObject("{}");

		try {
			HashMap inputObjProp = getInputObject(resultEntity);		
			String sID = ""+inputObjProp.get("ID");
			String sType = ""+inputObjProp.get("Type");
			
			ResultObject[] objArray1 = (ResultObject[]) inputObjProp.get("Array1");
			ResultObject[] objArray2 = (ResultObject[]) inputObjProp.get("Array2");
			ResultObject[] objArray3 = (ResultObject[]) inputObjProp.get("Array3");
					
			if (!sID.equals("")) {
				// checkLimit sets 010 before it runs the rule and amount checks, and either check
				// replaces it with 020, so a code still at 010 here means nothing failed.
				LinkedHashMap<String, Object> objLimit = checkLimit(sType, sID, objArray1, objArray2, objArray3, resultEntityOut, conn);
				if ("010".equals(resultEntityOut.get("ResultCode", ""))) {
					// These maps hold the records whose EFFECTIVESTATUS and STATUS
					// getEnableLimitMap changed and whose sums calcLimit filled in, so saving them
					// stores both.
					LinkedHashMap<String, BOM> objLMT_TREE_NODE = (LinkedHashMap<String, BOM>)objLimit.get("LMT_TREE_NODE");
					LinkedHashMap<String, BOM> objLIMIT_CTRLOBJ_RELA = (LinkedHashMap<String, BOM>)objLimit.get("LIMIT_CTRLOBJ_RELA");
					LinkedHashMap<String, BOM> objOBJ_CTRLOBJ = (LinkedHashMap<String, BOM>)objLimit.get("OBJ_CTRLOBJ");
					
					
					// All three maps are saved through the same connection, so they land in one
					// transaction that the finally block commits.
					saveBOM(objLMT_TREE_NODE, conn);
					saveBOM(objLIMIT_CTRLOBJ_RELA, conn);
					saveBOM(objOBJ_CTRLOBJ, conn);
					
					resultEntityOut.put("ResultDescribe", "额度生效成功");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The rollback discards the uncommitted updates already made by saveBOM before the
			// finally block commits.
			conn.rollback();
			resultEntityOut.put("ResultCode", "020");
			resultEntityOut.put("ResultDescribe", "处理失败：" + StringUtil.replace(e.toString(),"\"","'").replaceAll("\n",""));
		} finally {
			conn.commit();
			conn.close();
		}
		return resultEntityOut;
	}
	
	/**
	 * Picks the one id the request is about, trying the lists in a fixed order: the first
	 * non-empty LMTID in LMT_INFO, else the first LMTTREENODEID, else the first OBJ_CTRLOBJ
	 * object, else the first LIMIT_CTRLOBJ_RELA object. It returns that id and its Type, plus the
	 * three raw arrays as Array1 to Array3 for the callers to pass on.
	 */
	public static HashMap<String, Object> getInputObject(ResultObject resultEntity) throws Exception {
		HashMap<String, Object> objReturn = new HashMap<String, Object>();
		String sID = "";
		// Type stays LMT_INFO when a LMTID is found and also when nothing is found, in which case
		// ID is empty.
		String sType = "LMT_INFO";
		ResultObject[] objArrayLMT_INFO = resultEntity.getArray("CALLINFO.LMT_INFO",null);
		ResultObject[] objArrayLMT_TREE_NODE = resultEntity.getArray("CALLINFO.LMT_TREE_NODE",null);
		ResultObject[] objArrayOBJ_CTRLOBJ = resultEntity.getArray("CALLINFO.OBJ_CTRLOBJ",null);
		ResultObject[] objArrayLIMIT_CTRLOBJ_RELA = resultEntity.getArray("CALLINFO.LIMIT_CTRLOBJ_RELA",null);
		int i;
		if (objArrayLMT_INFO != null) {
			for (i = 0; i < objArrayLMT_INFO.length; i++) {
				if (!objArrayLMT_INFO[i].get("LMTID","").equals("")) {
					sID = objArrayLMT_INFO[i].get("LMTID","");
					break;
				}
			}
		}
		
		// Each later list is read only while no id has been found, so an earlier list always wins.
		if (sID.equals("") && objArrayLMT_TREE_NODE != null) {
			for (i = 0; i < objArrayLMT_TREE_NODE.length; i++) {
				if (!objArrayLMT_TREE_NODE[i].get("LMTTREENODEID","").equals("")) {
					sID = objArrayLMT_TREE_NODE[i].get("LMTTREENODEID","");
					sType = "LMT_TREE_NODE";
					break;
				}
			}
		}
		
		if (sID.equals("") && objArrayOBJ_CTRLOBJ != null) {
			for (i = 0; i < objArrayOBJ_CTRLOBJ.length; i++) {
				if (!objArrayOBJ_CTRLOBJ[i].get("OBJECTID","").equals("")) {
					// Objects are keyed as OBJECTTYPE_OBJECTID; type 0201 with id C9 gives
					// 0201_C9, the same form getLimitID matches with OBJECTTYPE||'_'||OBJECTID.
					sID = objArrayOBJ_CTRLOBJ[i].get("OBJECTTYPE","")+"_"+objArrayOBJ_CTRLOBJ[i].get("OBJECTID","");
					sType = "OBJ_CTRLOBJ";
					break;
				}
			}
		}
		
		if (sID.equals("") && objArrayLIMIT_CTRLOBJ_RELA != null) {
			for (i = 0; i < objArrayLIMIT_CTRLOBJ_RELA.length; i++) {
				if (!objArrayLIMIT_CTRLOBJ_RELA[i].get("OBJECTID","").equals("")) {
					sID = objArrayLIMIT_CTRLOBJ_RELA[i].get("OBJECTTYPE","")+"_"+objArrayLIMIT_CTRLOBJ_RELA[i].get("OBJECTID","");
					// A relation row is also resolved through its object, so it gets type
					// OBJ_CTRLOBJ and getLimitID needs no separate branch for relations.
					sType = "OBJ_CTRLOBJ";
					break;
				}
			}
		}
		
		objReturn.put("ID", sID);
		objReturn.put("Type", sType);
		// The LMT_INFO rows only serve to find the id and are not returned.
		objReturn.put("Array1", objArrayLMT_TREE_NODE);
		objReturn.put("Array2", objArrayOBJ_CTRLOBJ);
		objReturn.put("Array3", objArrayLIMIT_CTRLOBJ_RELA);
		return objReturn;
	}
	
	/**
	 * 设置额度占用关系为有效
	 * 
	 * @param sType
	 * @param sID
	 * @param objArray1
	 * @param objArray2
	 * @param objArray3
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public static LinkedHashMap<String, Object> getEnableLimitMap(String sType, String sID, ResultObject[] objArray1, ResultObject[] objArray2, ResultObject[] objArray3, Connection conn) throws Exception {
		// Resolves sID to limit ids, loads the whole limit, and marks in memory what the request
		// asks to enable, so that a later calcLimit counts it; nothing is written here. Returns
		// the loaded map, or null when no limit id is found.
		String sLimitID = getLimitID(conn, sType, sID);
		if (!"".equals(sLimitID)) {
			
			// getSQLInStr turns the ids from getLimitID into the list placed inside the IN clauses
			// of loadLimitAllInfo.
			LinkedHashMap<String, Object> objLimit = loadLimitAllInfo(conn, StringUtil.getSQLInStr(sLimitID), "");
			LinkedHashMap<String, BOM> objLMT_TREE_NODE = (LinkedHashMap<String, BOM>)objLimit.get("LMT_TREE_NODE");
			LinkedHashMap<String, BOM> objLIMIT_CTRLOBJ_RELA = (LinkedHashMap<String, BOM>)objLimit.get("LIMIT_CTRLOBJ_RELA");
			// Array1 names tree nodes; each one found in the loaded tree gets EFFECTIVESTATUS 020,
			// the value isVaild accepts, and ids not in the tree are skipped.
			if (objArray1 != null) {
				for (int i = 0; i < objArray1.length; i++) {
					if (!objArray1[i].get("LMTTREENODEID", "").equals("")) {
						BOM objBOM = objLMT_TREE_NODE.get(objArray1[i].get("LMTTREENODEID", ""));
						if (objBOM != null) {
							objBOM.setFieldValue("EFFECTIVESTATUS", "020");
						}
					}
				}
			}
			// For each Array2 object, every relation row of that object gets STATUS 1 whatever
			// node it points at; calcLimit books only rows with STATUS 1.
			if (objArray2 != null) {
				for (int i = 0; i < objArray2.length; i++) {
					if (!objArray2[i].get("OBJECTID", "").equals("")) {
						String sObjectNo = objArray2[i].get("OBJECTTYPE", "")+"_"+objArray2[i].get("OBJECTID", "");
						BOM objBOM;
						
						Iterator<Entry<String, BOM>> itLIMIT_CTRLOBJ_RELA = objLIMIT_CTRLOBJ_RELA.entrySet().iterator();
						while (itLIMIT_CTRLOBJ_RELA.hasNext()) {
							objBOM = (BOM) itLIMIT_CTRLOBJ_RELA.next().getValue();
							if (sObjectNo.equals(objBOM.getFieldValue("OBJECTTYPE", "") + "_"  + objBOM.getFieldValue("OBJECTID", ""))) {
								objBOM.setFieldValue("STATUS", "1");
							}
						}
					}
				}
			}
			// Array3 is narrower: a relation row gets STATUS 1 only when both the object key and
			// LMTTREENODEID match the request row.
			if (objArray3 != null) {
				for (int i = 0; i < objArray3.length; i++) {
					if (!objArray3[i].get("OBJECTID", "").equals("")) {
						String sObjectNo = objArray3[i].get("OBJECTTYPE", "") + "_" + objArray3[i].get("OBJECTID", "");
						String sLimitTreeNodeID = objArray3[i].get("LMTTREENODEID", "");
						BOM objBOM;
						
						Iterator<Entry<String, BOM>> itLIMIT_CTRLOBJ_RELA = objLIMIT_CTRLOBJ_RELA.entrySet().iterator();
						while (itLIMIT_CTRLOBJ_RELA.hasNext()) {
							objBOM = (BOM) itLIMIT_CTRLOBJ_RELA.next().getValue();
							if (sObjectNo.equals(objBOM.getFieldValue("OBJECTTYPE", "") + "_"  + objBOM.getFieldValue("OBJECTID", ""))) {
								if (objBOM.getFieldValue("LMTTREENODEID", "").equals(sLimitTreeNodeID)) {
									objBOM.setFieldValue("STATUS", "1");
								}
							}
						}
						
					}
				}
			}
			
			return objLimit;
		}
		
		return null;
	}
	
	/**
	 * 检查额度
	 * 
	 * @param sType
	 * @param sID
	 * @param objArray1
	 * @param objArray2
	 * @param objArray3
	 * @param resultEntityOut
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public static LinkedHashMap<String, Object> checkLimit(String sType, String sID, ResultObject[] objArray1, ResultObject[] objArray2, ResultObject[] objArray3, ResultObject resultEntityOut, Connection conn) throws Exception {
		// Builds the enabled view of the limit, recalculates it, and records the outcome in
		// resultEntityOut: 010 first, then 020 with messages if the rule or amount checks fail.
		// Returns the calculated map, or null with 020 when the id resolves to no limit.
		LinkedHashMap<String, Object> objLimit = getEnableLimitMap(sType, sID, objArray1, objArray2, objArray3, conn);
		if (objLimit != null) {
			// calcLimit must run before the checks because checkSumLMT_TREE_NODE reads the
			// USABLENOMSUM and USABLEEXPSUM values it writes.
			calcLimit(objLimit);
			resultEntityOut.put("ResultCode", "010");
			resultEntityOut.put("ResultDescribe", "检查通过");
			// Both checks write ResultDescribe directly, so when both fail only the text of
			// checkSumLMT_TREE_NODE remains; the code is 020 either way.
			checkRuleLMT_TREE_NODE(objLimit, objArray1, objArray2, objArray3, resultEntityOut);
			checkSumLMT_TREE_NODE(objLimit, objArray1, objArray2, objArray3, resultEntityOut);
			return objLimit;
		} else {
			resultEntityOut.put("ResultCode", "020");
			resultEntityOut.put("ResultDescribe", "没有找到有效的额度编号");
		}
		return null;
	}

	/**
	 * 检查额度的有效性
	 * 
	 * @param objLimit
	 * @param objArray1
	 * @param objArray2
	 * @param objArray3
	 * @param resultEntityOut
	 * @throws Exception
	 */
	public static void checkRuleLMT_TREE_NODE(LinkedHashMap<String, Object> objLimit, ResultObject[] objArray1, ResultObject[] objArray2, ResultObject[] objArray3, ResultObject resultEntityOut) throws Exception {
		// Checks the scope rules of the nodes the requested objects would occupy. Array2 objects
		// are tested against every node the RelationTree lists for them, and Array3 rows only
		// against the relation with the same object and node. Array1 is not used here.
		LinkedHashMap<String, BOM> objLMT_TREE_INFO = (LinkedHashMap<String, BOM>)objLimit.get("LMT_TREE_INFO");
		LinkedHashMap<String, BOM> objLMT_TREE_NODE = (LinkedHashMap<String, BOM>)objLimit.get("LMT_TREE_NODE");
		LinkedHashMap<String, BOM> objLIMIT_CTRLOBJ_RELA = (LinkedHashMap<String, BOM>)objLimit.get("LIMIT_CTRLOBJ_RELA");
		LinkedHashMap<String, BOM> objOBJ_CTRLOBJ = (LinkedHashMap<String, BOM>)objLimit.get("OBJ_CTRLOBJ");
		LinkedHashMap<String, LinkedHashMap<String, BOM>> objParentTree = (LinkedHashMap<String, LinkedHashMap<String, BOM>>) objLimit.get("ParentTree");
		LinkedHashMap<String, LinkedHashMap<String, BOM>> objChildTree = (LinkedHashMap<String, LinkedHashMap<String, BOM>>) objLimit.get("ChildTree");
		LinkedHashMap<String, LinkedHashMap<String, BOM>> objRelationTree = (LinkedHashMap<String, LinkedHashMap<String, BOM>>) objLimit.get("RelationTree");
		LinkedHashMap<String, BOM> objLMT_COL = (LinkedHashMap<String, BOM>)objLimit.get("LMT_COL");
		BOM objBOM;
		if (objArray2 != null) {
			for (int i = 0; i < objArray2.length; i++) {
				if (!objArray2[i].get("OBJECTID", "").equals("")) {
					// Objects missing from OBJ_CTRLOBJ are skipped; loadLimitAllInfo loads objects
					// only through their relation rows.
					objBOM = objOBJ_CTRLOBJ.get(objArray2[i].get("OBJECTTYPE", "")+"_"+objArray2[i].get("OBJECTID", ""));
					if (objBOM != null) {
						checkRuleNODE(objLMT_TREE_INFO, objLMT_TREE_NODE, objLIMIT_CTRLOBJ_RELA, objOBJ_CTRLOBJ, objParentTree, objChildTree, objLMT_COL, objRelationTree, objBOM, "OBJ_CTRLOBJ", resultEntityOut);
					}
				} 
			}
		}
		
		if (objArray3 != null) {
			for (int i = 0; i < objArray3.length; i++) {
				if (!objArray3[i].get("OBJECTID", "").equals("")) {
					String sObjectNo = objArray3[i].get("OBJECTTYPE", "")+"_"+objArray3[i].get("OBJECTID", "");
					String sLimitTreeNodeID = objArray3[i].get("LMTTREENODEID", "");
					// The relation map is scanned in full, and every row matching both the object
					// key and the node id is checked.
					Iterator<Entry<String, BOM>> itLIMIT_CTRLOBJ_RELA = objLIMIT_CTRLOBJ_RELA.entrySet().iterator();
					while (itLIMIT_CTRLOBJ_RELA.hasNext()) {
						objBOM = (BOM) itLIMIT_CTRLOBJ_RELA.next().getValue();
						if (sObjectNo.equals(objBOM.getFieldValue("OBJECTTYPE", "") + "_"  + objBOM.getFieldValue("OBJECTID", ""))) {
							if (objBOM.getFieldValue("LMTTREENODEID", "").equals(sLimitTreeNodeID)){
								checkRuleNODE(objLMT_TREE_INFO, objLMT_TREE_NODE, objLIMIT_CTRLOBJ_RELA, objOBJ_CTRLOBJ, objParentTree, objChildTree, objLMT_COL, objRelationTree, objBOM, "LIMIT_CTRLOBJ_RELA", resultEntityOut);
							}
						}
					}
				} 
			}
		}
	}
	
	/**
	 * 检查额度节点的可用未用金额
	 * 
	 * @param objLimit
	 * @param objArray1
	 * @param objArray2
	 * @param objArray3
	 * @param resultEntityOut
	 * @throws Exception
	 */
	public static void checkSumLMT_TREE_NODE(LinkedHashMap<String, Object> objLimit, ResultObject[] objArray1, ResultObject[] objArray2, ResultObject[] objArray3, ResultObject resultEntityOut) throws Exception {
		// Flags every active node whose usable nominal or exposure sum fell below zero in
		// calcLimit, and sets 020 with one line per problem. When no node is negative, the result
		// set earlier is left as it is.
		LinkedHashMap<String, BOM> objLMT_TREE_NODE = (LinkedHashMap<String, BOM>)objLimit.get("LMT_TREE_NODE");
		BOM objBOM;
		String sResult = "";
		Iterator<Entry<String, BOM>> itLMT_TREE_NODE = objLMT_TREE_NODE.entrySet().iterator();
		while (itLMT_TREE_NODE.hasNext()) {
			objBOM = (BOM) itLMT_TREE_NODE.next().getValue();
			
			// 检查节点计算数据是否正确
			if (isVaild(objBOM)) {
				// For example, LIMITNOMSUM 1000 with TOTALOCCNOMSUM 1200 leaves USABLENOMSUM at
				// -200, which produces a message with that amount formatted by TradeLimitEngine.
				double dUsableNomSum = NumberUtil.toDouble(objBOM.getFieldValue("USABLENOMSUM","0"));
				double dUsableExpSum = NumberUtil.toDouble(objBOM.getFieldValue("USABLEEXPSUM","0"));
				if (dUsableNomSum < 0){
					sResult += "<br>额度节点["+objBOM.getFieldValue("LMTTREENODEID","")+"]的可用未用名义金额将变为"+TradeLimitEngine.getFormatNumber1(""+dUsableNomSum);
				}
				if (dUsableExpSum < 0){
					sResult += "<br>额度节点["+objBOM.getFieldValue("LMTTREENODEID","")+"]的可用未用敞口金额将变为"+TradeLimitEngine.getFormatNumber1(""+dUsableExpSum);
				}
			}
		}
		
		// Each message starts with <br>, so the description holds one line per negative amount, in
		// map order.
		if (!sResult.equals("")){
			resultEntityOut.put("ResultCode", "020");
			resultEntityOut.put("ResultDescribe", sResult);
		}
	}
	
	/**
	 * Dispatches the scope check by source. An OBJ_CTRLOBJ record is checked against each node it
	 * is related to, and a LIMIT_CTRLOBJ_RELA record against the single node of that row. The
	 * per-pair overload writes any failure into resultEntityOut itself.
	 */
	public static void checkRuleNODE(LinkedHashMap<String, BOM> objLMT_TREE_INFO, LinkedHashMap<String, BOM> objLMT_TREE_NODE, LinkedHashMap<String, BOM> objLIMIT_CTRLOBJ_RELA, LinkedHashMap<String, BOM> objOBJ_CTRLOBJ, LinkedHashMap<String, LinkedHashMap<String, BOM>> objParentTree, LinkedHashMap<String, LinkedHashMap<String, BOM>> objChildTree, LinkedHashMap<String, BOM> objLMT_COL, LinkedHashMap<String, LinkedHashMap<String, BOM>> objRelationTree, BOM objBOM, String sType, ResultObject resultEntityOut) throws Exception {
		BOM objBOM1;
		LinkedHashMap<String, BOM> objTemp;
		String sTempKey,sTreeNodeID;
		String sObjectID,sObjectType;
		String sResult = "";
		
		if ("OBJ_CTRLOBJ".equals(sType)) {
			sObjectID = objBOM.getFieldValue("OBJECTID", "");
			sObjectType = objBOM.getFieldValue("OBJECTTYPE", "");
			sTempKey = sObjectType + "_" + sObjectID;
			
			// RelationTree maps an object key to the nodes of its relation rows; an object with no
			// relation row yields null and is skipped.
			objTemp = objRelationTree.get(sTempKey);
			if (objTemp != null) {
				Iterator<Entry<String, BOM>> itLMT_TREE_NODE = objTemp.entrySet().iterator();
				while (itLMT_TREE_NODE.hasNext()) {
					objBOM1 = (BOM) itLMT_TREE_NODE.next().getValue();
					checkRuleNODE(objBOM, objBOM1, resultEntityOut);
				}
			}
		} else if ("LIMIT_CTRLOBJ_RELA".equals(sType)){
			sObjectID = objBOM.getFieldValue("OBJECTID", "");
			sObjectType = objBOM.getFieldValue("OBJECTTYPE", "");
			sTreeNodeID = objBOM.getFieldValue("LMTTREENODEID", "");
			objBOM1 = objLMT_TREE_NODE.get(sTreeNodeID);
			
			// objBOM is replaced by the object the relation points at, because the per-pair check
			// reads business properties that only the OBJ_CTRLOBJ record carries.
			objBOM = objOBJ_CTRLOBJ.get(sObjectType + "_" + sObjectID);
			// Both ends must exist; a relation to a node or object that was not loaded is not
			// checked.
			if (objBOM1 != null && objBOM != null) {
				checkRuleNODE(objBOM, objBOM1, resultEntityOut);
			}
		}
		
		if (!sResult.equals("")){
			resultEntityOut.put("ResultCode", "020");
			resultEntityOut.put("ResultDescribe", sResult);
		}
	}
	
	/**
	 * Compares one occupying object with one node's scope lists for product, currency,
	 * organisation and customer. An empty list on the node allows any value; otherwise the
	 * object's value must appear as a whole entry. All mismatches go into one 020 description,
	 * which replaces whatever an earlier call wrote.
	 */
	public static void checkRuleNODE(BOM objBOM, BOM objBOM1, ResultObject resultEntityOut) throws Exception {
		String sObjectID,sObjectType,sName="业务",sProductID,sPutoutDate,sMaturity,sCustomerID,sCurrency,sOrgID;
		String sResult = "";
		String sTreeNodeID;
		String sTreeNodeProductList,sTreeNodeCurrencyList,sTreeNodeOrgList,sTreeNodeCustomerList;

		// 检查占用业务
		sObjectID = objBOM.getFieldValue("OBJECTID", "");
		sObjectType = objBOM.getFieldValue("OBJECTTYPE", "");
		// The object type only picks the word used in the messages; other types keep the default
		// 业务.
		if (sObjectType.equals("01")) {
			sName = "实际账户";
		} else if (sObjectType.equals("0201")) {
			sName = "合同";
		} else if (sObjectType.equals("0202")) {
			sName = "在途申请";
		} else if (sObjectType.equals("0203")) {
			sName = "可用批复";
		}
		// loadLimitAllInfo attaches these properties from business_putout for type 0202 and from
		// business_duebill for type 01; where none was attached, the empty default is compared.
		sPutoutDate = ""+objBOM.getProperty("PUTOUTDATE", "");
		sMaturity = ""+objBOM.getProperty("MATURITY", "");
		sCustomerID = ""+objBOM.getProperty("CUSTOMERID", "");
		sProductID = ""+objBOM.getProperty("PRODUCTID", "");
		sCurrency = ""+objBOM.getProperty("BUSINESSCURRENCY", "");
		sOrgID = ""+objBOM.getProperty("OPERATEORGID", "");
		
		
		// 检查额度节点
		sTreeNodeID = objBOM1.getFieldValue("LMTTREENODEID", "");
		// Commas are added on both sides so only whole entries match: list A1,B2 becomes ,A1,B2,
		// which contains ,B2, but not ,B, for product B.
		sTreeNodeProductList = objBOM1.getFieldValue("PRODUCTLIST", "");
		sTreeNodeCurrencyList = objBOM1.getFieldValue("CURRENCYLIST", "");
		sTreeNodeOrgList = objBOM1.getFieldValue("ORGLIST", "");
		sTreeNodeCustomerList = objBOM1.getFieldValue("CUSTOMERLIST", "");
		
		// 产品范围
		if (!"".equals(sTreeNodeProductList) && ("," + sTreeNodeProductList + ",").indexOf("," + sProductID + ",") == -1) {
			sResult += "<br>"+sName+"["+sObjectID+"]的业务品种"+sProductID+"没有在上层额度["+sTreeNodeID+"]所设定的可用产品中";
		}
		
		// 币种范围
		if (!"".equals(sTreeNodeCurrencyList) && ("," + sTreeNodeCurrencyList + ",").indexOf("," + sCurrency + ",") == -1) {
			sResult += "<br>"+sName+"["+sObjectID+"]的币种"+sCurrency+"没有在上层额度["+sTreeNodeID+"]所设定的可用币种中";
		}

		// 机构范围
		if (!"".equals(sTreeNodeOrgList) && ("," + sTreeNodeOrgList + ",").indexOf("," + sOrgID + ",") == -1) {
			sResult += "<br>"+sName+"["+sObjectID+"]的机构"+sOrgID+"没有在上层额度["+sTreeNodeID+"]所设定的可用机构中";
		}

		// 客户范围
		if (!"".equals(sTreeNodeCustomerList) && ("," + sTreeNodeCustomerList + ",").indexOf("," + sCustomerID + ",") == -1) {
			sResult += "<br>"+sName+"["+sObjectID+"]的客户"+sCustomerID+"没有在上层额度["+sTreeNodeID+"]所设定的可用客户中";
		}
		
		if (!sResult.equals("")){
			resultEntityOut.put("ResultCode", "020");
			resultEntityOut.put("ResultDescribe", sResult);
		}
	}
	
	/**
	 * 交易计算额度
	 * @param resultEntity
	 * @return
	 * @throws Exception
	 */
	public static ResultObject tradeCalc(ResultObject resultEntity) throws Exception {
		// Recalculates the limit the request points to and stores the results, without the enable
		// step of tradeEnable, so only relations and nodes already active in the database count.
		// The finally block always sets the final ResultCode from bResult.
		Connection conn = TradeServer.getConnection();
		ResultObject resultEntityOut = new ResultObject("{}");
		// bResult starts true, so a request whose id is found stays successful unless calcLimit
		// returns false or something throws.
		Boolean bResult = true;

		try {
			HashMap inputObjProp = getInputObject(resultEntity);		
			String sID = ""+inputObjProp.get("ID");
			String sType = ""+inputObjProp.get("Type");
			if (!sID.equals("")) {
				// calcLimit returns false, after writing its own 020 message, when the id resolves
				// to no limit.
				bResult = calcLimit(sType, sID, resultEntityOut, conn);
			} else {
				bResult = false;
				resultEntityOut.put("ResultCode", "020");
				resultEntityOut.put("ResultDescribe", "没有定义额度信息");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bResult = false;
			// The rollback drops any partial saveBOM updates before the finally block commits.
			conn.rollback();
			resultEntityOut.put("ResultCode", "020");
			resultEntityOut.put("ResultDescribe", "处理失败：" + StringUtil.replace(e.toString(),"\"","'").replaceAll("\n",""));
		} finally {
			conn.commit();
			conn.close();
			// This overrides what the try block set: failures keep their description but are
			// forced to 020, and success always ends as 010 with 额度计算成功.
			if(!bResult){
				resultEntityOut.put("ResultCode", "020");
			}else{
				resultEntityOut.put("ResultCode", "010");
				resultEntityOut.put("ResultDescribe", "额度计算成功");
			}
		}
		return resultEntityOut;
	}

	// ---------------- 计算 开始 ----------------
	
	public static boolean isVaild(BOM objBOM) throws Exception {
		// A record takes part in calculations only when EFFECTIVESTATUS is exactly 020; any other
		// value, a missing field included, leaves it out.
		String sEffectiveStatus = ""+objBOM.getFieldValue("EFFECTIVESTATUS", "");
		if ("020".equals(sEffectiveStatus)){
			return true;
		}
		
		return false;
	}
	
	/**
	 * 计算额度并保存计算结果
	 * @param sType
	 * @param sID
	 * @param resultEntityOut
	 * @param conn
	 * @throws Exception
	 */
	public static boolean calcLimit(String sType, String sID, ResultObject resultEntityOut, Connection conn) throws Exception {
		// Resolves the id, loads the limit, runs the in-memory calculation, and then writes
		// LMT_INFO, nodes, relations and objects through conn, which the caller commits. Returns
		// true on success; when no limit id is found it writes 020 and returns false.
		String sLimitID = getLimitID(conn, sType, sID);
		if (!"".equals(sLimitID)) {
			
			LinkedHashMap<String, Object> objLimit = loadLimitAllInfo(conn, StringUtil.getSQLInStr(sLimitID), "");
			LinkedHashMap<String, BOM> objLMT_TREE_NODE = (LinkedHashMap<String, BOM>)objLimit.get("LMT_TREE_NODE");
			LinkedHashMap<String, BOM> objLIMIT_CTRLOBJ_RELA = (LinkedHashMap<String, BOM>)objLimit.get("LIMIT_CTRLOBJ_RELA");
			LinkedHashMap<String, BOM> objOBJ_CTRLOBJ = (LinkedHashMap<String, BOM>)objLimit.get("OBJ_CTRLOBJ");
			// 计算额度，生成计算过程的中间数据
			calcLimit(objLimit);
			// 更新额度信息的更新日期
			LinkedHashMap<String, BOM> objLMT_INFO = (LinkedHashMap<String, BOM>)objLimit.get("LMT_INFO");
			// Every loaded LMT_INFO row gets today's date as UPDATEDATE and is updated at once,
			// before the other tables are saved.
			Iterator<Entry<String, BOM>> itLMT_INFO = objLMT_INFO.entrySet().iterator();
			while (itLMT_INFO.hasNext()){
				BOM objBOM = (BOM) itLMT_INFO.next().getValue();
				objBOM.setFieldValue("UPDATEDATE", DateUtil.getNowTime("yyyy/MM/dd"));
				objBOM.connection = conn;
				objBOM.update();
			}
			
			// 保存额度和关联关系
			saveBOM(objLMT_TREE_NODE, conn);
			// Saving comes after calcLimit, so the stored sums are the ones just computed.
			saveBOM(objLIMIT_CTRLOBJ_RELA, conn);
			saveBOM(objOBJ_CTRLOBJ, conn);
			return true;
		} else {
			resultEntityOut.put("ResultCode", "020");
			resultEntityOut.put("ResultDescribe", "没有设定额度编号");
		}
		return false;
	}
	
	/**
	 * Flags each node as a leaf (ISLEAFNODE 1) when the child map has no entry for its key, and as
	 * an inner node (2) otherwise; validity plays no part here.
	 */
	public static void initLMT_TREE_NODELevel(LinkedHashMap<String, BOM> objLMT_TREE_NODE, LinkedHashMap<String, LinkedHashMap<String, BOM>> objChildTree) throws Exception {
		BOM objNODE;
		Iterator<Entry<String, BOM>> itLMT_TREE_NODE;
		itLMT_TREE_NODE = objLMT_TREE_NODE.entrySet().iterator();
		while (itLMT_TREE_NODE.hasNext()) {
			Map.Entry<String, BOM> me = itLMT_TREE_NODE.next();
			String sKey = me.getKey();
			objNODE = me.getValue();
			objNODE.setFieldValue("ISLEAFNODE", "2");
			if ((LinkedHashMap<String, BOM>)objChildTree.get(sKey) == null) {
				objNODE.setFieldValue("ISLEAFNODE", "1");
			}
		}
	}

	/**
	 * 设置树的层次
	 * @param objLMT_TREE_NODE
	 * @param objParentTree
	 * @param objChildTree
	 * @throws Exception
	 */
	public static void setTreeLevel(LinkedHashMap<String, BOM> objLMT_TREE_NODE, LinkedHashMap<String, LinkedHashMap<String, BOM>> objParentTree, LinkedHashMap<String, LinkedHashMap<String, BOM>> objChildTree) throws Exception {
		// Sets ISLEAFNODE on every node, then gives LMTTREELEVEL 0 to each active top node and its
		// depth to every node below it. occupyLMT_TREE_NODE reads LMTTREELEVEL to decide whether
		// collateral caps a node's limit, so this must run before the roll-up.
		BOM objNODE;
		Iterator<Entry<String, BOM>> itLMT_TREE_NODE;
		
		initLMT_TREE_NODELevel(objLMT_TREE_NODE, objChildTree);

		// A top node is any node without a parent entry, including one whose PARENTNODEID points
		// at a node that was not loaded.
		LinkedHashMap<String, BOM> objTop = getTopLMT_TREE_NODE(objLMT_TREE_NODE, objParentTree);		
		itLMT_TREE_NODE = objTop.entrySet().iterator();
		while (itLMT_TREE_NODE.hasNext()) {
			objNODE = (BOM) itLMT_TREE_NODE.next().getValue();
			// Inactive top nodes are skipped, so their subtrees get no level from them.
			if (isVaild(objNODE))
				setTreeNodeLevel(objNODE, objChildTree, 0);
		}
	}
	
	/**
	 * 计算一棵额度树
	 * @param objLimit
	 * @throws Exception
	 */
	public static void calcLimit(LinkedHashMap<String, Object> objLimit) throws Exception {
		// Computes the whole limit in memory and changes only the BOM records inside objLimit. The
		// order matters: node sums are zeroed before collateral is added to them, object amounts
		// are derived before the relations read them, and levels are set before the roll-up that
		// depends on level 0.
		LinkedHashMap<String, BOM> objLMT_TREE_INFO = (LinkedHashMap<String, BOM>)objLimit.get("LMT_TREE_INFO");
		LinkedHashMap<String, BOM> objLMT_TREE_NODE = (LinkedHashMap<String, BOM>)objLimit.get("LMT_TREE_NODE");
		LinkedHashMap<String, BOM> objLIMIT_CTRLOBJ_RELA = (LinkedHashMap<String, BOM>)objLimit.get("LIMIT_CTRLOBJ_RELA");
		LinkedHashMap<String, BOM> objOBJ_CTRLOBJ = (LinkedHashMap<String, BOM>)objLimit.get("OBJ_CTRLOBJ");
		LinkedHashMap<String, LinkedHashMap<String, BOM>> objParentTree = (LinkedHashMap<String, LinkedHashMap<String, BOM>>) objLimit.get("ParentTree");
		LinkedHashMap<String, LinkedHashMap<String, BOM>> objChildTree = (LinkedHashMap<String, LinkedHashMap<String, BOM>>) objLimit.get("ChildTree");
		LinkedHashMap<String, BOM> objLMT_COL = (LinkedHashMap<String, BOM>)objLimit.get("LMT_COL");
		
		// 初始化额度数据
		initLMT_TREE_NODE(objLMT_TREE_NODE);
		
		// 计算押品占用的额度
		initLMT_COL(objLMT_COL, objLMT_TREE_NODE, objParentTree, objChildTree);
		
		// 初始化占用数据
		initOBJ_CTRLOBJ(objOBJ_CTRLOBJ);
			
		// 计算实际账户、在途申请和可用批复占用的额度，表示实际占用
		Iterator<Entry<String, BOM>> itLIMIT_CTRLOBJ_RELA = objLIMIT_CTRLOBJ_RELA.entrySet().iterator();
		// Each relation row books its object's amounts on its own node only; parents receive them
		// later through occupyLMT_TREE_NODE.
		while (itLIMIT_CTRLOBJ_RELA.hasNext()) {
			BOM objBOM = (BOM) itLIMIT_CTRLOBJ_RELA.next().getValue();
			
			String sTreeNodeID = objBOM.getFieldValue("LMTTREENODEID", "");
			String sObjectType = objBOM.getFieldValue("OBJECTTYPE", "");
			String sObjectID = objBOM.getFieldValue("OBJECTID", "");
			// 占用数据是否有效
			if ("1".equals(objBOM.getFieldValue("STATUS","")) ) {
				// 节点数据是否有效
				BOM objBOM2 = (BOM) objLMT_TREE_NODE.get(sTreeNodeID);
				// A row counts only when it has STATUS 1 and its node is active; all other rows
				// add nothing.
				if (isVaild(objBOM2)) {
					
					BOM objBOM1 = objOBJ_CTRLOBJ.get(sObjectType + "_" + sObjectID);
					
					// The running totals are read back from the node for every row, so several
					// rows on one node accumulate, starting from the zeros set by
					// initLMT_TREE_NODE.
					double dTotalOccNomSum = NumberUtil.toDouble(objBOM2.getFieldValue("TOTALOCCNOMSUM", ""));
					double dTotalOccExpSum = NumberUtil.toDouble(objBOM2.getFieldValue("TOTALOCCEXPSUM", ""));
					double dAccumPutoutSum = NumberUtil.toDouble(objBOM2.getFieldValue("ACCUMPUTOUTSUM", ""));
					double dAccumRecoverySum = NumberUtil.toDouble(objBOM2.getFieldValue("ACCUMRECOVERYSUM", ""));
					double dMaginSum = NumberUtil.toDouble(objBOM2.getFieldValue("MAGINSUM", ""));
					String sCurrency = ""+objBOM2.getFieldValue("CURRENCYTYPE", "");
					// The rate TradeServer.getRate gives for the object's BUSINESSCURRENCY and the
					// node's CURRENCYTYPE converts every amount this row adds to the node.
					double rate = TradeServer.getRate(""+objBOM1.getProperty("BUSINESSCURRENCY", ""), sCurrency);
					
					double dPutoutSum = NumberUtil.toDouble(objBOM1.getFieldValue("PUTOUTSUM", ""));		// 发放金额
					double dRecoverySum = NumberUtil.toDouble(objBOM1.getFieldValue("RECOVERYSUM", ""));	// 回收金额
					double dNominalBal = NumberUtil.toDouble(objBOM1.getFieldValue("NOMINALBAL", ""));		// 名义余额
					double dExposureBal = NumberUtil.toDouble(objBOM1.getFieldValue("EXPOSUREBAL", ""));	// 敞口余额
					double dFullMarginSum = NumberUtil.toDouble(objBOM1.getFieldValue("FULLMARGINSUM", ""));		// 全额保证金
					String sIsCycle = objBOM2.getFieldValue("ISCYCLE", "");	// 是否循环额度
					
					// Business type 1030010010 with no exposure left occupies nothing, even when
					// its nominal balance is not zero.
					double dOccNomSum,dOccExpSum;
					// 业务品种1030010010且敞口余额为0时，名义占用和敞口占用为0
					if ("1030010010".equals(""+objBOM1.getProperty("BUSINESSTYPE", "")) && dExposureBal == 0){
						dOccNomSum = 0;
						dOccExpSum = 0;
					}else{
						// A cycling limit (ISCYCLE 1) counts current balances: NOMINALBAL 600 and
						// EXPOSUREBAL 400 occupy 600 nominal and 400 exposure.
						if ("1".equals(sIsCycle)){
							dOccNomSum = dNominalBal;
							dOccExpSum = dExposureBal;
						}else{
							// A non-cycling limit counts the full amount paid out, so repayments
							// do not free it: PUTOUTSUM 1000 with FULLMARGINSUM 300 occupies 1000
							// nominal and 700 exposure.
							dOccNomSum = dPutoutSum;
							dOccExpSum = dPutoutSum - dFullMarginSum;
						}
					}
					
					// Negative amounts are cut to zero before conversion, so a row never lowers
					// its node's total; at rate 2, an exposure of 700 becomes 1400.
					dOccNomSum = Math.max(0,dOccNomSum)*rate;		
					dOccExpSum = Math.max(0,dOccExpSum)*rate;
					dTotalOccNomSum += dOccNomSum;
					dTotalOccExpSum += dOccExpSum;
					// Full margin, payouts and recoveries are added for every counted row,
					// including the zero-occupancy case above.
					dMaginSum += dFullMarginSum*rate;
					
					// 保存该笔业务的占用
					objBOM.setFieldValue("OCCNOMSUM", ""+dOccNomSum);
					objBOM.setFieldValue("OCCEXPSUM", ""+dOccExpSum);
					
					dAccumPutoutSum += dPutoutSum*rate;
					dAccumRecoverySum += dRecoverySum*rate;
					
					// 保存总的占用
					objBOM2.setFieldValue("TOTALOCCNOMSUM", ""+dTotalOccNomSum);
					// Writing the totals back to the node after each row lets the next row on the
					// same node add to them.
					objBOM2.setFieldValue("TOTALOCCEXPSUM", ""+dTotalOccExpSum);
					objBOM2.setFieldValue("ACCUMPUTOUTSUM", ""+dAccumPutoutSum);
					objBOM2.setFieldValue("ACCUMRECOVERYSUM", ""+dAccumRecoverySum);
					objBOM2.setFieldValue("MAGINSUM", ""+dMaginSum);
				}
			}
		}
		
		// 设置额度树结构中各个节点的层次
		setTreeLevel(objLMT_TREE_NODE, objParentTree, objChildTree);
		
		// 从叶子节点开始，向上汇总总占用和敞口金额
		LinkedHashMap<String, BOM> objTop;
		Iterator<Entry<String, BOM>> itTop;
		BOM objNODE;
		// Roll-up from the leaves: getLeafLMT_TREE_NODE returns active nodes not yet marked Calc 1
		// whose active children are all marked, and occupyLMT_TREE_NODE marks each node it
		// handles. Each round therefore moves one layer up, and the loop ends when no node is
		// left.
		objTop = getLeafLMT_TREE_NODE(objLMT_TREE_NODE, objChildTree, "1");
		while (objTop.size() > 0) {
			itTop = objTop.entrySet().iterator();
			while (itTop.hasNext()) {
				objNODE = (BOM) itTop.next().getValue();
				if (isVaild(objNODE))
					occupyLMT_TREE_NODE(objNODE, objParentTree);
			}
			objTop = getLeafLMT_TREE_NODE(objLMT_TREE_NODE, objChildTree, "1"); 
		}
	}
	
	/**
	 * Zeroes the summed fields of active nodes so a recalculation starts from nothing. It also
	 * sets the INTERM property on every node: 1 when today lies between LMTSTARTDATE and
	 * LMTENDDATE with both days included, and 0 otherwise.
	 */
	public static void initLMT_TREE_NODE(LinkedHashMap<String, BOM> objLMT_TREE_NODE) throws Exception {
		Iterator<Entry<String, BOM>> itLMT_TREE_NODE;
		BOM objNODE;
		
		String sStartDate,sEndDate;
		String sToday = DateUtil.getToday("yyyy/MM/dd");
		itLMT_TREE_NODE = objLMT_TREE_NODE.entrySet().iterator();
		while (itLMT_TREE_NODE.hasNext()) {
			Map.Entry<String, BOM> me = (Map.Entry<String, BOM>) itLMT_TREE_NODE.next();
			objNODE = (BOM)me.getValue();
			
			// 初始化数据
			if (isVaild(objNODE)){
				// The collateral pass, the relation loop and the roll-up rebuild these fields;
				// inactive nodes keep the values they were loaded with.
				objNODE.setFieldValue("TOTALOCCNOMSUM", "0");
				objNODE.setFieldValue("TOTALOCCEXPSUM", "0");
				objNODE.setFieldValue("CRMVALUE01", "0");
				objNODE.setFieldValue("CRMVALUE02", "0");
				objNODE.setFieldValue("MAGINSUM", "0");
				objNODE.setFieldValue("ACCUMPUTOUTSUM", "0");		
				objNODE.setFieldValue("ACCUMRECOVERYSUM", "0");		
				objNODE.setFieldValue("BORROWNOMSUM", "0");	
				objNODE.setFieldValue("BORROWEXPSUM", "0");
			}
			
			// 判断是否在生效期内，如不在设置占用限制标志
			sStartDate = objNODE.getFieldValue("LMTSTARTDATE","");
			// The dates are compared as strings in yyyy/MM/dd form, which follows calendar order
			// only when the stored dates use the same fixed-width pattern. An empty start date
			// always passes, while an empty end date always fails and gives INTERM 0.
			sEndDate = objNODE.getFieldValue("LMTENDDATE","");
			
			// 是否在有效期,用于计算额度占用
			if ((sToday.compareTo(sStartDate) > -1) && (sToday.compareTo(sEndDate) < 1)){
				objNODE.setProperty("INTERM", "1");
			}else{
				objNODE.setProperty("INTERM", "0");
			}
		}
	}
	
	/**
	 * Turns the business properties attached by loadLimitAllInfo into the amount fields calcLimit
	 * reads: payout, recovery, nominal balance, full margin and exposure balance. Most missing
	 * properties fall back to "0".
	 */
	public static void initOBJ_CTRLOBJ(LinkedHashMap<String, BOM> objOBJ_CTRLOBJ) throws Exception {
		Iterator<Entry<String, BOM>> itOBJ_CTRLOBJ = objOBJ_CTRLOBJ.entrySet().iterator();
		while (itOBJ_CTRLOBJ .hasNext()) {
			BOM objBOM = (BOM) itOBJ_CTRLOBJ .next().getValue();
			
			// PUTOUTSUM takes BUSINESSSUM; for type 0202 objects, loadLimitAllInfo sets BALANCE to
			// the same value and RECOVERYSUM to 0.
			objBOM.setFieldValue("PUTOUTSUM", ""+objBOM.getProperty("BUSINESSSUM", "0"));		// 发放金额
			objBOM.setFieldValue("RECOVERYSUM", ""+objBOM.getProperty("RECOVERYSUM", "0"));	// 回收金额
			objBOM.setFieldValue("USERABLESUM", "0");	// 占用余额
			objBOM.setFieldValue("NOMINALBAL", ""+objBOM.getProperty("BALANCE", "0"));		// 名义余额
			String sCurrencyID = ""+objBOM.getProperty("BUSINESSCURRENCY", "");
			String sLTVCurrencyID = ""+objBOM.getProperty("LTVCURRENCY", "");
			// LTVSUM is the collateral value summed from GUAR_CTRLOBJ_RELA in LTVCURRENCY; the
			// rate TradeServer.getRate gives for LTVCURRENCY and BUSINESSCURRENCY converts it.
			double rate = TradeServer.getRate(sLTVCurrencyID, sCurrencyID);
			double dLTVSum = Double.parseDouble(""+objBOM.getProperty("LTVSUM", "0"))*rate;
			
			// For business type 1030010010 the full margin is BAILSUM, not the collateral value.
			if ("1030010010".equals(""+objBOM.getProperty("BUSINESSTYPE", ""))){
				objBOM.setFieldValue("FULLMARGINSUM", ""+objBOM.getProperty("BAILSUM", ""));					// 全额保证金
				objBOM.setFieldValue("EXPOSUREBAL", ""+Math.max(0, NumberUtil.subtract(""+objBOM.getProperty("BALANCE", "0"), ""+objBOM.getProperty("BAILSUM", ""))));// 敞口余额
			}else{
				// Otherwise the converted collateral value is the margin: BALANCE 1000 with LTVSUM
				// 300 at rate 1 gives FULLMARGINSUM 300 and EXPOSUREBAL 700, and collateral above
				// the balance gives an exposure of 0, never a negative one.
				objBOM.setFieldValue("FULLMARGINSUM", ""+dLTVSum);					// 全额保证金
				objBOM.setFieldValue("EXPOSUREBAL", ""+Math.max(0, NumberUtil.subtract(""+objBOM.getProperty("BALANCE", "0"), ""+dLTVSum)));// 敞口余额
			}
		}
	}
	
	/**
	 * Zeroes TOTALOCCNOMSUM and TOTALOCCEXPSUM on every active node whose LMTTREENODEID is not a
	 * key of objNODE2, so only the nodes listed there keep their totals.
	 */
	public static void reInitLMT_TREE_NODE(LinkedHashMap<String, BOM> objLMT_TREE_NODE, LinkedHashMap<String, BOM> objNODE2) throws Exception {
		BOM objNODE1;
		
		Iterator<Entry<String, BOM>> itLMT_TREE_NODE = objLMT_TREE_NODE.entrySet().iterator();
		while (itLMT_TREE_NODE.hasNext()) {
			Map.Entry<String, BOM> me = (Map.Entry<String, BOM>) itLMT_TREE_NODE.next();
			objNODE1 = (BOM) me.getValue();
			if (isVaild(objNODE1)){
				// 不是该上层则清空数据，如果是则不用清空
				if (!objNODE2.containsKey(objNODE1.getFieldValue("LMTTREENODEID", ""))){
					// 初始化数据
					objNODE1.setFieldValue("TOTALOCCNOMSUM", "0");
					objNODE1.setFieldValue("TOTALOCCEXPSUM", "0");
				}
			}
		}
	}
	
	/**
	 * 计算押品占用的额度
	 * @param objLMT_COL
	 * @param objLMT_TREE_NODE
	 * @param objParentTree
	 * @param objChildTree
	 * @throws Exception
	 */
	public static void initLMT_COL(LinkedHashMap<String, BOM> objLMT_COL, LinkedHashMap<String, BOM> objLMT_TREE_NODE, LinkedHashMap<String, LinkedHashMap<String, BOM>> objParentTree, LinkedHashMap<String, LinkedHashMap<String, BOM>> objChildTree) throws Exception {
		// Adds each collateral's SHARECOLVALUE to its active node and then sums those values up
		// the tree. CRMVALUE01 counts all collateral, while CRMVALUE02 leaves out the three
		// COLLATERALTYPE codes tested below. occupyLMT_TREE_NODE later caps level 0 nodes by these
		// sums.
		BOM objBOM,objNode;
		String sCollateralType;
		double dShareColValue,dCrmValue01,dCrmValue02;
		
		Iterator<Entry<String, BOM>> itLMT_COL = objLMT_COL.entrySet().iterator();
		while (itLMT_COL.hasNext()) {
			objBOM = (BOM) itLMT_COL.next().getValue();
			// Collateral whose node is inactive adds nothing.
			objNode = objLMT_TREE_NODE.get(objBOM.getFieldValue("LMTTREENODEID", ""));
			
			if (isVaild(objNode)){
				sCollateralType = ""+objBOM.getFieldValue("COLLATERALTYPE", "");
				dShareColValue = NumberUtil.toDouble(objBOM.getFieldValue("SHARECOLVALUE",""));
				
				// 计算节点的CRMVALUE01
				if (objNode != null) {
					// 设置节点的担保金额
					dCrmValue01 = NumberUtil.toDouble(objNode.getFieldValue("CRMVALUE01",""));
					dCrmValue02 = NumberUtil.toDouble(objNode.getFieldValue("CRMVALUE02",""));

					dCrmValue01 += dShareColValue;
					// Collateral of the three listed types raises CRMVALUE01 only: a SHARECOLVALUE
					// of 500 of such a type adds 500 to CRMVALUE01 and 0 to CRMVALUE02.
					if (!("002000100100".equals(sCollateralType) || "002000100030".equals(sCollateralType) || "Wanntor".equals(sCollateralType))){
						dCrmValue02 += dShareColValue;
					}

					objNode.setFieldValue("CRMVALUE01", ""+dCrmValue01);
					objNode.setFieldValue("CRMVALUE02", ""+dCrmValue02);
				}
			}
		}
		
		// 从叶子节点开始，向上汇总押品担保金额
		LinkedHashMap<String, BOM> objTop;
		Iterator<Entry<String, BOM>> itTop;
		BOM objNODE;
		// This is the same layer-by-layer loop as in calcLimit but with marker 0; calcLimit's
		// roll-up uses marker 1, so marks left by this pass do not count as done there.
		objTop = getLeafLMT_TREE_NODE(objLMT_TREE_NODE, objChildTree, "0");
		while (objTop.size() > 0) {
			itTop = objTop.entrySet().iterator();
			while (itTop.hasNext()) {
				objNODE = (BOM) itTop.next().getValue();
				if (isVaild(objNODE))
					crmvalueLMT_TREE_NODE(objNODE, objParentTree);
			}
			objTop = getLeafLMT_TREE_NODE(objLMT_TREE_NODE, objChildTree, "0"); 
		}
	}
	
	/**
	 * Each record is given conn before update() is called; the callers commit or roll back
	 * afterwards.
	 */
	public static void saveBOM(LinkedHashMap<String, BOM> objBOMs, Connection conn) throws Exception {
		Iterator<Entry<String, BOM>> itBOMs = objBOMs.entrySet().iterator();
		while (itBOMs .hasNext()) {
			BOM objBOM = (BOM) itBOMs .next().getValue();
			objBOM.connection = conn;
			objBOM.update();
		}
	}
	
	/**
	 * 将节点的借款金额累加到父节点的占用金额
	 * @param objBOM
	 * @param objChildTree
	 * @throws Exception
	 */
	public static void reOccupyLMT_TREE_NODE(BOM objBOM, LinkedHashMap<String, LinkedHashMap<String, BOM>> objChildTree) throws Exception {
		// Adds this node's BORROWNOMSUM and BORROWEXPSUM to the totals of every active node that
		// objChildTree lists under its id, then marks the node Calc 2; a node with no entry is
		// only marked. With BORROWNOMSUM at -200, each listed node's TOTALOCCNOMSUM drops by 200.
		Iterator<Entry<String, BOM>> itNODE;
		BOM objNODE;
		LinkedHashMap<String, BOM> objTop = objChildTree.get(objBOM.getFieldValue("LMTTREENODEID", ""));
		if (objTop == null) {
			objBOM.setProperty("Calc", "2");
			return;
		}
		
		// 计算名义占用和敞口占用
		double dParentBorrowNomSum = NumberUtil.toDouble(objBOM.getFieldValue("BORROWNOMSUM", ""));
		double dParentBorrowExpSum = NumberUtil.toDouble(objBOM.getFieldValue("BORROWEXPSUM", ""));
		double dParentTOCNSum,dParentTOCNSum1;
		double dParentTOCXSum,dParentTOCXSum1;
		
		itNODE = objTop.entrySet().iterator();
		while (itNODE.hasNext()) { 
			objNODE = (BOM) itNODE.next().getValue();
			if (isVaild(objNODE)){
				dParentTOCNSum = NumberUtil.toDouble(objNODE.getFieldValue("TOTALOCCNOMSUM", ""));
				dParentTOCXSum = NumberUtil.toDouble(objNODE.getFieldValue("TOTALOCCEXPSUM", ""));
				
				// 父节点的总占用
				dParentTOCNSum1 = NumberUtil.add(dParentTOCNSum,dParentBorrowNomSum);
				dParentTOCXSum1 = NumberUtil.add(dParentTOCXSum,dParentBorrowExpSum);
				
				logger.debug(objNODE.getFieldValue("LMTTREENODEID", "")+" dParentTOTALOCCEXPSUM="+dParentTOCXSum1);
				objNODE.setFieldValue("TOTALOCCNOMSUM", ""+dParentTOCNSum1);
				objNODE.setFieldValue("TOTALOCCEXPSUM", ""+dParentTOCXSum1);
			}
		}
		
		objBOM.setProperty("Calc", "2");
	}
	
	/**
	 * 向上计算押品占用额度
	 * @param objBOM
	 * @param objChildTree
	 * @throws Exception
	 */
	public static void crmvalueLMT_TREE_NODE(BOM objBOM, LinkedHashMap<String, LinkedHashMap<String, BOM>> objChildTree) throws Exception {
		// Adds this node's CRMVALUE01 and CRMVALUE02 to every active node listed under its id and
		// marks it Calc 0. initLMT_COL passes the parent map, so the values go to the node's
		// parents, and a node with two parents adds its full value to both.
		Iterator<Entry<String, BOM>> itNODE;
		BOM objNODE;
		LinkedHashMap<String, BOM> objTop = objChildTree.get(objBOM.getFieldValue("LMTTREENODEID", ""));
		if (objTop == null) {
			objBOM.setProperty("Calc", "0");
			return;
		}
		
		// 节点的担保金额
		double dCrmValue01 = NumberUtil.toDouble(objBOM.getFieldValue("CRMVALUE01", ""));
		double dCrmValue02 = NumberUtil.toDouble(objBOM.getFieldValue("CRMVALUE02", ""));

		double dParentCrmValue01,dParentCrmValue02,dParentCrmValue1;
		double dParentCrmValue2;

		itNODE = objTop.entrySet().iterator();
		while (itNODE.hasNext()) { 
			objNODE = (BOM) itNODE.next().getValue();
			if (isVaild(objNODE)){
				dParentCrmValue01 = NumberUtil.toDouble(objNODE.getFieldValue("CRMVALUE01", ""));
				dParentCrmValue02 = NumberUtil.toDouble(objNODE.getFieldValue("CRMVALUE02", ""));
				
				// 设置为父节点的担保金额
				dParentCrmValue1 = NumberUtil.add(dParentCrmValue01,dCrmValue01);
				// Children are handled before parents, so a parent receives values that already
				// include its whole subtree: a child at 200 under a parent holding 100 leaves the
				// parent at 300.
				dParentCrmValue2 = NumberUtil.add(dParentCrmValue02,dCrmValue02);

				objNODE.setFieldValue("CRMVALUE01", ""+dParentCrmValue1);
				objNODE.setFieldValue("CRMVALUE02", ""+dParentCrmValue2);
			}
		}
		
		// Both exits mark the node Calc 0, which lets getLeafLMT_TREE_NODE treat it as done and
		// move on to its parents.
		objBOM.setProperty("Calc", "0");
	}
	
	/**
	 * 设置额度树结构的节点层次
	 * @param objNODE
	 * @param objChildTree
	 * @param iLevel
	 * @throws Exception
	 */
	public static void setTreeNodeLevel(BOM objNODE, LinkedHashMap<String, LinkedHashMap<String, BOM>> objChildTree, int iLevel) throws Exception {
		// Writes iLevel into LMTTREELEVEL and recurses into every child, active or not, with
		// iLevel + 1; a node reached through two parents keeps the level of the last visit.
		LinkedHashMap<String, BOM> objTop;
		Iterator<Entry<String, BOM>> itTop;
		BOM objBOM;
		String sKey = ""+objNODE.getFieldValue("LMTTREENODEID","");
		objNODE.setFieldValue("LMTTREELEVEL",""+iLevel);
		objTop = objChildTree.get(sKey);
		if (objTop != null) {
			itTop = objTop.entrySet().iterator();
			while (itTop.hasNext()) { 
				objBOM = (BOM) itTop.next().getValue();
				setTreeNodeLevel(objBOM,objChildTree,iLevel+1);
			}
		}
	}
	
	/**
	 * 从同层额度节点借用额度
	 * @param objNODE
	 * @param objChildTree
	 * @param objLMT_TREE_NODE
	 * @throws Exception
	 */
	public static void borrowLMT_TREE_NODE(BOM objNODE, LinkedHashMap<String, LinkedHashMap<String, BOM>> objChildTree, LinkedHashMap<String, BOM> objLMT_TREE_NODE) throws Exception {
		// 计算名义占用和敞口占用
		double dUsableNomSum = NumberUtil.toDouble(objNODE.getFieldValue("USABLENOMSUM", ""));
		// Covers a negative usable sum with usable room taken from the sibling nodes that
		// getBorrowLMT_TREE_NODE finds, handling nominal and exposure separately. The borrower's
		// BORROW sum falls by each amount taken and the lender's rises by the same amount, so the
		// two offset.
		double dUsableExpSum = NumberUtil.toDouble(objNODE.getFieldValue("USABLEEXPSUM", ""));
		double dBorrowNomSum = NumberUtil.toDouble(objNODE.getFieldValue("BORROWNOMSUM", ""));
		double dBorrowExpSum = NumberUtil.toDouble(objNODE.getFieldValue("BORROWEXPSUM", ""));
		// Without a shortfall nothing is borrowed, but the four fields are still written back,
		// unchanged, at the end.
		if (dUsableNomSum < 0 || dUsableExpSum < 0){
			LinkedHashMap<String, BOM> objTop = getBorrowLMT_TREE_NODE(objNODE, objLMT_TREE_NODE);
			Iterator<Entry<String, BOM>> itNODE = objTop.entrySet().iterator();
			BOM objBOM;
			double dUsableNomSum1,dUsableExpSum1,dBorrowNomSum1,dBorrowExpSum1;
			double dLimitBorrowSum,dLimitBorrowSum1;
			while (itNODE.hasNext()) { 
				objBOM = (BOM) itNODE.next().getValue();
				if (isVaild(objBOM)){
					dUsableNomSum1 = NumberUtil.toDouble(objBOM.getFieldValue("USABLENOMSUM", ""));
					dUsableExpSum1 = NumberUtil.toDouble(objBOM.getFieldValue("USABLEEXPSUM", ""));
					dBorrowNomSum1 = NumberUtil.toDouble(objBOM.getFieldValue("BORROWNOMSUM", ""));
					dBorrowExpSum1 = NumberUtil.toDouble(objBOM.getFieldValue("BORROWEXPSUM", ""));
					
					// 从另外一个节点中扣减额度
					if (dUsableNomSum1 > 0 && dUsableNomSum < 0){ // 有可用未用，才可能借款
						// 计算可以借款多少
						dLimitBorrowSum = Math.min(dUsableNomSum1,-dUsableNomSum);
							
						// 计算所有上级额度应该占用额度并且保存,更新上级占用限额
						dUsableNomSum = NumberUtil.add(dUsableNomSum,dLimitBorrowSum);
						// Each lender gives at most its positive room. A shortfall of -300 against
						// lenders with 200 and 500 takes 200 from the first and 100 from the
						// second, leaving usable at 0 and BORROWNOMSUM 300 lower.
						dBorrowNomSum = NumberUtil.subtract(dBorrowNomSum,dLimitBorrowSum);

						dLimitBorrowSum1 = NumberUtil.subtract(dUsableNomSum1,dLimitBorrowSum);
						objBOM.setFieldValue("USABLENOMSUM", ""+dLimitBorrowSum1);
						dLimitBorrowSum1 = NumberUtil.add(dBorrowNomSum1,dLimitBorrowSum);
						objBOM.setFieldValue("BORROWNOMSUM", ""+dLimitBorrowSum1);
					}
					
					// 从另外一个节点中扣减额度
					if (dUsableExpSum1 > 0 && dUsableExpSum < 0){ // 有可用未用，才可能借款
						// 计算可以借款多少
						dLimitBorrowSum = Math.min(dUsableExpSum1,-dUsableExpSum);
						// 计算所有上级额度应该占用额度并且保存,更新上级占用限额
						dUsableExpSum = NumberUtil.add(dUsableExpSum,dLimitBorrowSum);
						// The exposure sum follows the same rule but is judged on its own, so a
						// node may borrow exposure room from a sibling that has no nominal room.
						dBorrowExpSum = NumberUtil.subtract(dBorrowExpSum,dLimitBorrowSum);

						dLimitBorrowSum1 = NumberUtil.subtract(dUsableExpSum1,dLimitBorrowSum);
						objBOM.setFieldValue("USABLEEXPSUM", ""+dLimitBorrowSum1);
						dLimitBorrowSum1 = NumberUtil.add(dBorrowExpSum1,dLimitBorrowSum);
						objBOM.setFieldValue("BORROWEXPSUM", ""+dLimitBorrowSum1);
					}
				}
			}
		}
		
		objNODE.setFieldValue("USABLENOMSUM", ""+dUsableNomSum);
		objNODE.setFieldValue("USABLEEXPSUM", ""+dUsableExpSum);
		objNODE.setFieldValue("BORROWNOMSUM", ""+dBorrowNomSum);
		objNODE.setFieldValue("BORROWEXPSUM", ""+dBorrowExpSum);
	}
	/**
	 * 占用额度
	 * @param objNODE
	 * @param objParentTree
	 * @throws Exception
	 */
	public static void occupyLMT_TREE_NODE(BOM objNODE, LinkedHashMap<String, LinkedHashMap<String, BOM>> objParentTree) throws Exception {
		// Works out a node's limit and usable sums, adds its totals to each active parent, and
		// marks it Calc 1. The limit is CURNOMSUM less FROZENNOMSUM and RESERVNOMSUM, and likewise
		// for exposure. It runs only after all children are done, so the TOTALOCC sums already
		// include the subtree.
		Iterator<Entry<String, BOM>> itNODE;
		BOM objNODE1;

		String sTreeNodeID = ""+objNODE.getFieldValue("LMTTREENODEID","");
		// 节点的总占用
		double dTotalOccNomSum = NumberUtil.toDouble(objNODE.getFieldValue("TOTALOCCNOMSUM", ""));
		double dTotalOccExpSum = NumberUtil.toDouble(objNODE.getFieldValue("TOTALOCCEXPSUM", ""));
		// 计算名义占用和敞口占用
		double dCurNomSum = NumberUtil.toDouble(objNODE.getFieldValue("CURNOMSUM", ""));
		double dCurExpSum = NumberUtil.toDouble(objNODE.getFieldValue("CUREXPSUM", ""));
		double dFrozenNomSum = NumberUtil.toDouble(objNODE.getFieldValue("FROZENNOMSUM", ""));
		double dFrozenExpSum = NumberUtil.toDouble(objNODE.getFieldValue("FROZENEXPSUM", ""));
		double dReservNomSum = NumberUtil.toDouble(objNODE.getFieldValue("RESERVNOMSUM", ""));
		double dReservExpSum = NumberUtil.toDouble(objNODE.getFieldValue("RESERVEXPSUM", ""));
		
		double dCrmValue01 = NumberUtil.toDouble(objNODE.getFieldValue("CRMVALUE01", ""));
		double dCrmValue02 = NumberUtil.toDouble(objNODE.getFieldValue("CRMVALUE02", ""));
		String sCurrencyType = ""+objNODE.getFieldValue("CURRENCYTYPE", "");
		
		double dAccumPutoutSum = NumberUtil.toDouble(objNODE.getFieldValue("ACCUMPUTOUTSUM",""));
		double dAccumRecoverySum = NumberUtil.toDouble(objNODE.getFieldValue("ACCUMRECOVERYSUM",""));
		double dMaginSum = NumberUtil.toDouble(objNODE.getFieldValue("MAGINSUM",""));
		
		double dLimitNomSum,dLimitExpSum;
		// At level 0 the base is capped by collateral first: CURNOMSUM 1000, CRMVALUE01 800,
		// FROZENNOMSUM 100 and RESERVNOMSUM 50 give 650, while a lower node with the same figures
		// gets 850.
		if ("0".equals(objNODE.getFieldValue("LMTTREELEVEL", ""))){
			// 名义使用额度
			dLimitNomSum = NumberUtil.subtract(NumberUtil.subtract(Math.min(dCurNomSum,dCrmValue01) ,dFrozenNomSum),dReservNomSum);
			// 敞口使用额度
			dLimitExpSum = NumberUtil.subtract(NumberUtil.subtract(Math.min(dCurExpSum,dCrmValue02) ,dFrozenExpSum),dReservExpSum);
		}else{
			// 名义使用额度
			dLimitNomSum = NumberUtil.subtract(NumberUtil.subtract(dCurNomSum ,dFrozenNomSum),dReservNomSum);
			// 敞口使用额度
			dLimitExpSum = NumberUtil.subtract(NumberUtil.subtract(dCurExpSum ,dFrozenExpSum),dReservExpSum);
		}

		// Outside its validity period a node gets both limits set to 0; a node without the INTERM
		// property counts as inside.
		if (!"1".equals(""+objNODE.getProperty("INTERM", "1"))){
			dLimitNomSum = 0;
			dLimitExpSum = 0;
		}

		// 可用未用名义额度
		double dUsableNomSum = NumberUtil.subtract(dLimitNomSum,dTotalOccNomSum);

		// 可用未用敞口额度
		double dUsableExpSum = NumberUtil.subtract(dLimitExpSum,dTotalOccExpSum);
		
		logger.debug("occupyLMT_TREE_NODE="+sTreeNodeID+" dLIMITEXPSUM="+dLimitExpSum+" dMAGINSUM="+dMaginSum+" dACCUMPUTOUTSUM="+dAccumPutoutSum);

		// Usable is the limit less the total occupation, so it turns negative when occupation
		// exceeds the limit, which checkSumLMT_TREE_NODE reports.
		objNODE.setFieldValue("LIMITNOMSUM", ""+dLimitNomSum);
		objNODE.setFieldValue("LIMITEXPSUM", ""+dLimitExpSum);
		objNODE.setFieldValue("USABLENOMSUM", ""+dUsableNomSum);
		objNODE.setFieldValue("USABLEEXPSUM", ""+dUsableExpSum);
		
		// A node without parents ends the chain here but is still marked, so the roll-up loop can
		// finish.
		LinkedHashMap<String, BOM> objTop = objParentTree.get(sTreeNodeID);
		if (objTop == null) {
			objNODE.setProperty("Calc", "1");
			return;
		}
		
		// 计算所有上级额度应该占用额度并且保存
		double dParentTOCNSum;
		double dParentTOCXSum;
		double dParentAccumPutoutSum;
		double dParentAccumRecoverySum;
		double dParentMaginSum;
		double dParentTOCNSum1;
		double dParentTOCXSum1;
		double dParentAccumPutoutSum1;
		double dParentAccumRecoverySum1;
		double dParentMaginSum1;
		double rate;		// 币种汇率
		itNODE = objTop.entrySet().iterator();
		while (itNODE.hasNext()) { 
			objNODE1 = (BOM) itNODE.next().getValue();
			if (isVaild(objNODE1)){
				dParentTOCNSum = NumberUtil.toDouble(objNODE1.getFieldValue("TOTALOCCNOMSUM", ""));
				dParentTOCXSum = NumberUtil.toDouble(objNODE1.getFieldValue("TOTALOCCEXPSUM", ""));
				dParentAccumPutoutSum = NumberUtil.toDouble(objNODE1.getFieldValue("ACCUMPUTOUTSUM", ""));
				dParentAccumRecoverySum = NumberUtil.toDouble(objNODE1.getFieldValue("ACCUMRECOVERYSUM", ""));
				dParentMaginSum = NumberUtil.toDouble(objNODE1.getFieldValue("MAGINSUM", ""));
				
				// 上级节点的币种和当前节点币种比较汇率得到要占用的额度
				rate = TradeServer.getRate(sCurrencyType, ""+objNODE1.getFieldValue("CURRENCYTYPE", ""));
				
				// 父节点的总占用
				dParentTOCNSum1 = NumberUtil.add(dParentTOCNSum,(dTotalOccNomSum*rate));
				// Each parent receives the node's totals converted by the rate for the two nodes'
				// CURRENCYTYPE values; at rate 1, a child total of 700 raises the parent's
				// TOTALOCCEXPSUM by 700, and a node with two parents adds to both.
				dParentTOCXSum1 = NumberUtil.add(dParentTOCXSum,(dTotalOccExpSum*rate));
				
				dParentAccumPutoutSum1 = NumberUtil.add(dParentAccumPutoutSum,(dAccumPutoutSum*rate));
				dParentAccumRecoverySum1 = NumberUtil.add(dParentAccumRecoverySum,(dAccumRecoverySum*rate));
				dParentMaginSum1 = NumberUtil.add(dParentMaginSum,(dMaginSum*rate));
				
				objNODE1.setFieldValue("TOTALOCCNOMSUM", ""+dParentTOCNSum1);
				objNODE1.setFieldValue("TOTALOCCEXPSUM", ""+dParentTOCXSum1);
				objNODE1.setFieldValue("ACCUMPUTOUTSUM", ""+dParentAccumPutoutSum1);
				objNODE1.setFieldValue("ACCUMRECOVERYSUM", ""+dParentAccumRecoverySum1);
				objNODE1.setFieldValue("MAGINSUM", ""+dParentMaginSum1);

				logger.debug(objNODE.getFieldValue("LMTTREENODEID", "")+"占"+objNODE1.getFieldValue("LMTTREENODEID", "")+" TOTALOCCEXPSUM="+dTotalOccExpSum+" dParentTOTALOCCEXPSUM="+dParentTOCXSum1);
			}
		}
		objNODE.setProperty("Calc", "1");
	}

	/**
	 * Lists the nodes that objNODE may borrow from: other nodes with the same LMTTREEID and the
	 * same LMTTREELEVEL whose ISPRIVATENODE is not 1. When objNODE itself is inactive the result
	 * is empty; borrowLMT_TREE_NODE checks each candidate's own status.
	 */
	public static LinkedHashMap<String, BOM> getBorrowLMT_TREE_NODE(BOM objNODE, LinkedHashMap<String, BOM> objLMT_TREE_NODE) throws Exception {
		LinkedHashMap<String, BOM> objTop = new LinkedHashMap<String, BOM>();
		Iterator<Entry<String, BOM>> itLMT_TREE_NODE;
		BOM objNODE2;
		String sKey;
		itLMT_TREE_NODE = objLMT_TREE_NODE.entrySet().iterator();
		String sNODEID = ""+objNODE.getFieldValue("LMTTREENODEID", "");
		String sTREEID = ""+objNODE.getFieldValue("LMTTREEID", "");
		String sLEVEL = ""+objNODE.getFieldValue("LMTTREELEVEL", "");
		while (itLMT_TREE_NODE.hasNext()) {
			Map.Entry<String, BOM> me = (Map.Entry<String, BOM>) itLMT_TREE_NODE.next();
			sKey = (String) me.getKey();
			objNODE2 = (BOM) me.getValue();
			// 同层额度节点之间借款、节点不能从自己借款、同一个树的节点、非私有节点、数据有效
			if (isVaild(objNODE) && !sNODEID.equals(objNODE2.getFieldValue("LMTTREENODEID", ""))){
				if (sTREEID.equals(objNODE2.getFieldValue("LMTTREEID", ""))
						&& !"1".equals(objNODE2.getFieldValue("ISPRIVATENODE", ""))
						&& sLEVEL.equals(objNODE2.getFieldValue("LMTTREELEVEL", ""))
						){
					objTop.put(sKey, objNODE2);
				}
			}
		}
		
		return objTop;
	}
	
	/**
	 * Returns the active nodes ready for the next round of a roll-up: those whose Calc property is
	 * not yet sCalc and whose active children all carry it. Inactive children never hold a parent
	 * back.
	 */
	public static LinkedHashMap<String, BOM> getLeafLMT_TREE_NODE(LinkedHashMap<String, BOM> objLMT_TREE_NODE, LinkedHashMap<String, LinkedHashMap<String, BOM>> objChildTree, String sCalc) throws Exception {
		LinkedHashMap<String, BOM> objTop = new LinkedHashMap<String, BOM>();
		
		Iterator<Entry<String, BOM>> itLMT_TREE_NODE;
		itLMT_TREE_NODE = objLMT_TREE_NODE.entrySet().iterator();
		BOM objNODE2;
		BOM objChild;
		LinkedHashMap<String, BOM> objTop2;
		String sKey;
		while (itLMT_TREE_NODE.hasNext()) {
			Map.Entry<String, BOM> me = (Map.Entry<String, BOM>) itLMT_TREE_NODE.next();
			sKey = (String) me.getKey();
			objNODE2 = (BOM) me.getValue();
			// 没有处理过设置叶子节点
			if (isVaild(objNODE2) && (!sCalc.equals(objNODE2.getProperty("Calc", "")))) {
				objTop2 = (LinkedHashMap<String, BOM>)objChildTree.get(sKey);
				// A node without children is ready at once and is also flagged ISLEAFNODE 1.
				if (objTop2 == null) {
					objTop.put(sKey, objNODE2);
					objNODE2.setFieldValue("ISLEAFNODE","1");
					continue;
				}
				// 所有子节点都已经处理过才设置为叶子节点
				boolean bOcc = false;
				Iterator<Entry<String, BOM>> itTop2 = objTop2.entrySet().iterator();
				while (itTop2.hasNext()) {
					Map.Entry<String, BOM> me2 = (Map.Entry<String, BOM>) itTop2.next();
					objChild = (BOM) me2.getValue();
					if (!sCalc.equals(objChild.getProperty("Calc", "")) && isVaild(objChild)){
						bOcc = true;
					}
				}
				
				// A node with an unmarked active child waits for a later round; marked nodes are
				// left out, so each node comes back once, after its children are marked.
				if (!bOcc){
					objTop.put(sKey, objNODE2);
				}
			}
		}
		
		return objTop;
	}
	
	/**
	 * 获得最上层的列表
	 * @param objLMT_TREE_NODE
	 * @param objParentTree
	 * @return
	 * @throws Exception
	 */
	public static LinkedHashMap<String, BOM> getTopLMT_TREE_NODE(LinkedHashMap<String, BOM> objLMT_TREE_NODE, LinkedHashMap<String, LinkedHashMap<String, BOM>> objParentTree) throws Exception {
		// Collects every node with no entry in objParentTree, active or not, in the order of
		// objLMT_TREE_NODE.
		LinkedHashMap<String, BOM> objTop = new LinkedHashMap<String, BOM>();
		
		Iterator<Entry<String, BOM>> itLMT_TREE_NODE;
		itLMT_TREE_NODE = objLMT_TREE_NODE.entrySet().iterator();
		BOM objNODE2;
		String sKey;
		while (itLMT_TREE_NODE.hasNext()) {
			Map.Entry<String, BOM> me = (Map.Entry<String, BOM>) itLMT_TREE_NODE.next();
			sKey = (String) me.getKey();
			objNODE2 = (BOM) me.getValue();
			if ((LinkedHashMap<String, BOM>) objParentTree.get(sKey) == null) {
				objTop.put(sKey, objNODE2);
			}
		}

		return objTop;
	}
	
	/**
	 * 设置上层额度表和下层额度表
	 * @param objLMT_TREE_NODE
	 * @param sFieldName
	 * @param objParentTree
	 * @param objChildTree
	 * @throws Exception
	 */
	public static void setParentTree(LinkedHashMap<String, BOM> objLMT_TREE_NODE, String sFieldName, LinkedHashMap<String, LinkedHashMap<String, BOM>> objParentTree, LinkedHashMap<String, LinkedHashMap<String, BOM>> objChildTree) throws Exception {
		// Builds both directions of the tree from the field named sFieldName: objParentTree maps a
		// node id to its parents, and objChildTree maps a parent id to its children. Links to
		// parents not in objLMT_TREE_NODE are dropped, so such nodes count as top nodes.
		Iterator<Map.Entry<String, BOM>> itLMT_TREE_NODE;
		String sKey,sParentNodeID;
		BOM objNODE,objNODE2;
		
		itLMT_TREE_NODE = objLMT_TREE_NODE.entrySet().iterator();
		LinkedHashMap<String, BOM> objP;
		LinkedHashMap<String, BOM> objC;
		while (itLMT_TREE_NODE.hasNext()) {
			Map.Entry<String, BOM> me = (Map.Entry<String, BOM>) itLMT_TREE_NODE.next();
			sKey = (String) me.getKey();
			objNODE = (BOM) me.getValue();
			sParentNodeID = objNODE.getFieldValue(sFieldName,"");
			// An empty parent field marks a top node, which adds no entry.
			if (sParentNodeID != null && !sParentNodeID.equals("")) {
				objNODE2 = (BOM) objLMT_TREE_NODE.get(sParentNodeID);
				
				// 上级节点的直接上层
				if (objNODE2 != null) {
					// Inner maps are created on first use, so a node with no parent or no child
					// has no key at all; this is how the other methods detect top nodes and
					// leaves.
					objP = (LinkedHashMap<String, BOM>) objParentTree.get(sKey);
					if (objP == null) {
						objP = new LinkedHashMap<String, BOM>();
						objParentTree.put(sKey, objP);
					}
					objP.put(sParentNodeID, objNODE2);
					
					// 上级节点的直接下层
					objC = (LinkedHashMap<String, BOM>) objChildTree.get(sParentNodeID);
					if (objC == null) {
						objC = new LinkedHashMap<String, BOM>();
						objChildTree.put(sParentNodeID, objC);
					}
					objC.put(sKey, objNODE);
				}				
			}
		}
	}
	
	/**
	 * 根据业务编号获取额度编号
	 * @param conn
	 * @param sType
	 * @param sIDs
	 * @return
	 * @throws Exception
	 */
	public static String getLimitID(Connection conn, String sType, String sIDs) throws Exception {
		// Resolves sIDs of the given kind to the LMTIDs behind them by walking up the tables: an
		// object key leads to its relation nodes, a node to its tree, and a tree to its limit.
		// LMT_INFO ids pass through unchanged, and an unknown type or an empty lookup returns an
		// empty string.
		String sLimitID = "";
		String sValues = "";
		if ("LMTCUSTOMERID".equals(sType)) {
			// A customer may own several limits; all of them are queried, in descending LMTID
			// order.
			sValues = CommonUtil.getSQLValues("select LMTID from LMT_INFO where LMTCUSTOMERID in (" + StringUtil.getSQLInStr(sIDs) + ") ORDER BY LMTID DESC", conn);
		} else if ("LMT_TREE_NODE".equals(sType)) {
			// Each level that finds values recurses one level up; an empty result ends the chain
			// and returns empty.
			sValues = CommonUtil.getSQLValues("select LMTTREEID from LMT_TREE_NODE where LMTTREENODEID in (" + StringUtil.getSQLInStr(sIDs) + ")", conn);
			if (!"".equals(sValues)) {
				sValues = getLimitID(conn, "LMT_TREE_INFO", sValues);
			}
		} else if ("LMT_TREE_INFO".equals(sType)) {
			sValues = CommonUtil.getSQLValues("select LMTID from LMT_TREE_INFO where LMTTREEID in (" + StringUtil.getSQLInStr(sIDs) + ")", conn);
		} else if ("OBJ_CTRLOBJ".equals(sType)) {
			// The object key is matched as OBJECTTYPE||'_'||OBJECTID, the same form getInputObject
			// builds.
			sValues = CommonUtil.getSQLValues("select LMTTREENODEID from LIMIT_CTRLOBJ_RELA where OBJECTTYPE||'_'||OBJECTID in (" + StringUtil.getSQLInStr(sIDs) + ")", conn);
			if (!"".equals(sValues)) {
				sValues = getLimitID(conn, "LMT_TREE_NODE", sValues);
			}
		} else if ("LMT_INFO".equals(sType)) {
			sValues = sIDs;
		}
		sLimitID = sValues;
		return sLimitID;
	}
	
	public static LinkedHashMap<String, Object> loadLimitAllInfo(Connection conn, String sLimitID, String sType) throws Exception {
		// Reads the limits in the SQL IN list sLimitID into a map of record maps under table-name
		// keys, plus ParentTree, ChildTree and, unless sType is 1, RelationTree. Nodes, collateral
		// and relations are loaded by node id, and the objects then get properties from the
		// business and guarantee tables.
		LinkedHashMap<String, Object> objMap = new LinkedHashMap<String, Object>();
		
		objMap.put("LMT_INFO", BOM.getMapFromSQL(conn, "com.velvora.limit.LMT_INFO", "select * from LMT_INFO where LMTID in (" + sLimitID + ") ORDER BY LMTID"));
		LinkedHashMap<String, BOM> objLMT_TREE_INFO = BOM.getMapFromSQL(conn, "com.velvora.limit.LMT_TREE_INFO", "select * from LMT_TREE_INFO where LMTID in (" + sLimitID + ") ORDER BY LMTTREEID");
		objMap.put("LMT_TREE_INFO", objLMT_TREE_INFO);
		
		Iterator<Entry<String, BOM>> itLMT_TREE_INFO;
		BOM objBOM;
		itLMT_TREE_INFO = objLMT_TREE_INFO.entrySet().iterator();
		while (itLMT_TREE_INFO.hasNext()){
			objBOM = (BOM) itLMT_TREE_INFO.next().getValue();
		}
		
		// The node ids are gathered into a quoted IN list for the queries that follow.
		LinkedHashMap<String, BOM> objLMT_TREE_NODE = BOM.getMapFromSQL(conn, "com.velvora.limit.LMT_TREE_NODE", "select * from LMT_TREE_NODE where LMTID in (" + sLimitID + ") ORDER BY LMTTREENODEID");
		objMap.put("LMT_TREE_NODE", objLMT_TREE_NODE);
		
		String sListLMT_TREE_NODE = "";
		Iterator<Entry<String, BOM>> itLMT_TREE_NODE = objLMT_TREE_NODE.entrySet().iterator();
		while (itLMT_TREE_NODE.hasNext()){
			objBOM = (BOM) itLMT_TREE_NODE.next().getValue();
			sListLMT_TREE_NODE += ",'"+objBOM.getFieldValue("LMTTREENODEID", "")+"'";
		}
		
		String sInStr;
		if (!sListLMT_TREE_NODE.equals("")) {
			sInStr = sListLMT_TREE_NODE.substring(1);
		} else {
			// With no nodes the list becomes '', so the IN clauses stay valid and match nothing.
			sInStr = "''";
		}
		
		LinkedHashMap<String, LinkedHashMap<String, BOM>> objParentTree = new LinkedHashMap<String, LinkedHashMap<String, BOM>>();
		LinkedHashMap<String, LinkedHashMap<String, BOM>> objChildTree = new LinkedHashMap<String, LinkedHashMap<String, BOM>>();
		// 设置上层额度表和下层额度表
		setParentTree(objLMT_TREE_NODE, "PARENTNODEID", objParentTree, objChildTree);
		
		// 为某些计算做准备
		objMap.put("ParentTree", objParentTree);
		objMap.put("ChildTree", objChildTree);
		
		// Collateral is loaded for every node of the limit, active or not; initLMT_COL filters by
		// node status.
		objMap.put("LMT_COL", BOM.getMapFromSQL(conn, "com.velvora.limit.LMT_COL", "select * from LMT_COL where LMTTREENODEID in (" + sInStr + ") ORDER BY COLLATERALID"));
		
		// sType为1时不加载占用数据
		if(!"1".equals(sType)){
			// With sType 1 the keys LIMIT_CTRLOBJ_RELA, OBJ_CTRLOBJ and RelationTree are never
			// added to the map.
			LinkedHashMap<String, BOM> objLIMIT_CTRLOBJ_RELA = BOM.getMapFromSQL(conn, "com.velvora.limit.LIMIT_CTRLOBJ_RELA", "select * from LIMIT_CTRLOBJ_RELA where LMTTREENODEID in (" + sInStr + ") ORDER BY LMTTREENODEID,OBJECTID");
			objMap.put("LIMIT_CTRLOBJ_RELA", objLIMIT_CTRLOBJ_RELA);
			
			// 额度占用关系
			Iterator<Entry<String, BOM>>  itLIMIT_CTRLOBJ_RELA = objLIMIT_CTRLOBJ_RELA.entrySet().iterator();
			String sListCtrlObj = "";
			String sListBCtrlObj = "";
			String sListDCtrlObj = "";
			String sObjectType,sObjectID,sLmtTreeNodeID;
			// key=Obj_CTRLOBJ对象，value=Obj_CTRLOBJ对应的额度节点
			LinkedHashMap<String, LinkedHashMap<String, BOM>> objRelationTree = new LinkedHashMap<String, LinkedHashMap<String, BOM>>();
			LinkedHashMap<String, BOM> objNodeList;
			// One pass over the relations builds the object key list, separate id lists for type
			// 01 and type 0202, and the RelationTree.
			while (itLIMIT_CTRLOBJ_RELA.hasNext()){
				objBOM = (BOM) itLIMIT_CTRLOBJ_RELA.next().getValue();
				sObjectType = objBOM.getFieldValue("OBJECTTYPE", "");
				sObjectID = objBOM.getFieldValue("OBJECTID", "");
				sLmtTreeNodeID = objBOM.getFieldValue("LMTTREENODEID", "");
				sListCtrlObj += ",'"+sObjectType+"_"+sObjectID+"'";
				if ("01".equals(sObjectType)){
					sListDCtrlObj += ",'"+sObjectID+"'";// 借据对应
				}else if ("0202".equals(sObjectType)){
					sListBCtrlObj += ",'"+sObjectID+"'";// 在途申请对应
				}
				
				objNodeList = objRelationTree.get(sObjectType+"_"+sObjectID);
				if (objNodeList == null) {
					objNodeList = new LinkedHashMap<String, BOM>();
				}
				
				// An object related to several nodes collects all of them; the stored value is
				// null when the relation points at a node that was not loaded.
				objNodeList.put(sLmtTreeNodeID, objLMT_TREE_NODE.get(sLmtTreeNodeID));
				
				objRelationTree.put(sObjectType+"_"+sObjectID, objNodeList);
			}
			objMap.put("RelationTree", objRelationTree);
			
			if (!sListCtrlObj.equals("")) {
				sInStr = sListCtrlObj.substring(1);
			} else {
				sInStr = "''";
			}
			// Objects are loaded by the same OBJECTTYPE_OBJECTID keys, and the queries below find
			// each object under that key.
			LinkedHashMap<String, BOM> objOBJ_CTRLOBJ = BOM.getMapFromSQL(conn, "com.velvora.limit.OBJ_CTRLOBJ", "select * from OBJ_CTRLOBJ where OBJECTTYPE||'_'||OBJECTID in (" + sInStr + ") ORDER BY OBJECTID");
			objMap.put("OBJ_CTRLOBJ", objOBJ_CTRLOBJ);
			
			if (!sListBCtrlObj.equals("")){
				// Type 0202 rows take BUSINESSSUM as their BALANCE and 0 as their RECOVERYSUM.
				String sSql = "select serialno,CUSTOMERID,PRODUCTID,BUSINESSCURRENCY,OPERATEORGID,PUTOUTDATE,MATURITY,BUSINESSSUM,BUSINESSSUM AS BALANCE,0 AS RECOVERYSUM from business_putout where serialno in (" + sListBCtrlObj.substring(1) + ")";
				ResultSet rs = conn.createStatement().executeQuery(sSql);
				ResultSetMetaData md = rs.getMetaData();
				int iColumnCount = md.getColumnCount();
				while (rs.next()) {
					objBOM = objOBJ_CTRLOBJ.get("0202_"+rs.getString("serialno"));
					if (objBOM != null){
						for (int i = 0; i < iColumnCount; i++) {
							// Every column becomes a property named by its upper-case column name,
							// which is where initOBJ_CTRLOBJ and checkRuleNODE find BALANCE,
							// PRODUCTID and the other values.
							objBOM.setProperty(md.getColumnName(i + 1).toUpperCase(),StringUtil.getNotNullString(rs.getString(i + 1)));
						}
					}
				}
				rs.getStatement().close();
				rs.close();
			}
			
			if (!sListDCtrlObj.equals("")){
				// Due bills supply BUSINESSTYPE twice, once as PRODUCTID for the scope check, and
				// derive RECOVERYSUM as BUSINESSSUM less BALANCE.
				String sSql = "select serialno,CUSTOMERID,BUSINESSTYPE,BUSINESSTYPE AS PRODUCTID,BUSINESSCURRENCY,OPERATEORGID,PUTOUTDATE,MATURITY,BUSINESSSUM,BALANCE,(BUSINESSSUM-BALANCE) AS RECOVERYSUM,BAILSUM from business_duebill where serialno in (" + sListDCtrlObj.substring(1) + ")";
				ResultSet rs = conn.createStatement().executeQuery(sSql);
				ResultSetMetaData md = rs.getMetaData();
				int iColumnCount = md.getColumnCount();
				while (rs.next()) {
					objBOM = (BOM)objOBJ_CTRLOBJ.get("01_"+rs.getString("serialno"));
					if (objBOM != null){
						for (int i = 0; i < iColumnCount; i++) {
							objBOM.setProperty(md.getColumnName(i + 1).toUpperCase(),StringUtil.getNotNullString(rs.getString(i + 1)));
						}
					}
				}
				rs.getStatement().close();
				rs.close();
			}
			
			// 押品和占用关系表
			String sSql = "select OBJECTTYPE||'_'||OBJECTID,sum(LTVSUM),BUSINESSCURRENCY from GUAR_CTRLOBJ_RELA where OBJECTTYPE||'_'||OBJECTID in (" + sInStr + ") and status='1' group by OBJECTTYPE||'_'||OBJECTID,BUSINESSCURRENCY";
			// Collateral value per object counts only GUAR_CTRLOBJ_RELA rows with status 1 and is
			// grouped by currency; when an object has rows in two currencies, the row read last
			// sets LTVSUM and LTVCURRENCY.
			logger.debug(sSql);
			ResultSet rs = conn.createStatement().executeQuery(sSql);
			while (rs.next()) {
				objBOM = (BOM) objOBJ_CTRLOBJ.get(rs.getString(1));
				if (objBOM != null){
					objBOM.setProperty("LTVSUM", rs.getString(2));
					objBOM.setProperty("LTVCURRENCY", rs.getString(3));
				}
			}
			rs.getStatement().close();
			rs.close();
		}
		
		return objMap;
	}
	
	// ---------------- 计算 结束 ----------------
}
