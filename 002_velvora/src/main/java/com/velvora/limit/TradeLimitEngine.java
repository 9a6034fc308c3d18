/*
 * Draws credit limits, limit trees, tree nodes and business objects as an XML bubble chart with
 * connectors, and starts the batch limit calculation on background threads. tradeGetChart loads or
 * recalculates the limit maps through TradeLimit and flattens them into string rows: nodes with 11
 * columns and links with 4 columns, whose ids carry the prefixes A, B, C and D. The tree helpers
 * then give each node a level, the size of that level and its position within it, and getNodeText
 * and getLinkText turn these into chart elements. RunCalcLimit, getCalcStatus and the chart code
 * share the static thread, data and Property state.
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;
import java.util.Properties;

public class TradeLimitEngine {

	/**
	 * One thread slot per batch. RunCalcLimit replaces the whole list on each run, and a live
	 * thread in any slot blocks a new run.
	 */
	public static ArrayList ThreadArray = new ArrayList();
	/**
	 * Holds the limit-id list for each slot. Index k here feeds the thread in ThreadArray slot k.
	 */
	public static ArrayList DataArray = new ArrayList(); 
	/**
	 * Sets the number of slots and threads. Ids are dealt round-robin, so 45 ids over 20 slots
	 * give slots 0-4 three ids each and the other slots two.
	 */
	public static int BatchCount = 20;
	
	/**
	 * Shared by both format helpers. NumberFormat is not synchronized, so each use locks on this
	 * instance.
	 */
	public static NumberFormat nf = NumberFormat.getInstance();	
	/**
	 * The "Current" key marks a running batch. RunCalcLimit stores "," at start, and any other
	 * non-empty value also counts as busy. A missing key reads as the text "null" through string
	 * concatenation.
	 */
	public static Properties Property = new Properties();
	
	/**
	 * 初始化数组
	 */
	public static void initArray(String[][] myArray) throws Exception {
		// Fills every cell with "", so the equals("") checks and lookups later in the code never
		// meet null. Rows that tradeGetChart leaves unused stay blank and are dropped when drawing
		// because their label is empty.
		for(int i=0;i<myArray.length;i++){
			for(int j=0;j<myArray[i].length;j++){
				myArray[i][j] = "";
			}
		}
	}
	
	/**
	 * 数组打印
	 */	
	public static void printArray(String[][] myArray) throws Exception {
		// Prints each row on one line, with a comma before every cell, including the first.
		for(int i=0;i<myArray.length;i++){
			for(int j=0;j<myArray[i].length;j++){
				System.out.print("," + myArray[i][j] );
			}
			System.out.println();
 		}		
	}
	
	/**
	 * 获取树根节点
	 */	
	public static String getTreeRootNode(String[][] nodes,String[][] links) throws Exception {
		// A root is any link source that never appears as a link target. Each link is checked
		// against every link, so the cost is quadratic.
		String sRootID = "";
		int nNextNodeSize = 0;
		for(int i=0;i<links.length;i++){
			int nParentNodeSize = 0;
			for(int j=0;j<links.length;j++){
				if(links[i][0].equals(links[j][1])){
					nParentNodeSize=1;
					break;
				}
			}
			if(nParentNodeSize==0){
				// A source with several outgoing links is appended once per link. For example,
				// links A1->B1 and A1->B2 give "A1,A1".
				sRootID += "," + links[i][0];
			}
		}	

		// Drops the leading comma. No links, or no source without a parent, gives "".
		if(sRootID.equals("")) return sRootID;
		else return sRootID.substring(1);
	}
	
	/**
	 * 获取树全部元素
	 */	
	public static String[][] getTreeNodes(String sRootID,String[][] nodes,String[][] links) throws Exception {
		// The id list starts and ends with a comma, so indexOf(","+id+",") matches whole ids only.
		// For example, "B1" is not found inside ",B12,".
		String sNodes = ",";
		for(int i=0;i<links.length;i++){
			String sLabelFrom = getNodeLabel(nodes,links[i][0]);
			String sLabelTo = getNodeLabel(nodes,links[i][1]);
			// Skips any link whose endpoint has no label in nodes. This includes the blank rows
			// left by initArray.
			if("".equals(sLabelFrom) || "".equals(sLabelTo)) continue;
			
			if(sNodes.indexOf(","+links[i][0]+",")==-1){
				sNodes += links[i][0] +",";
			}
			if(sNodes.indexOf(","+links[i][1]+",")==-1){
				sNodes += links[i][1] +",";
			}
		}
		// If no link qualified, every labelled node is drawn on its own, so a single limit with no
		// tree still shows.
		if(sNodes.equals(",")){
			for(int i=0;i<nodes.length;i++){
				String sLabelFrom = getNodeLabel(nodes,nodes[i][0]);
				if("".equals(sLabelFrom)) continue;
				if(sNodes.indexOf(","+nodes[i][0]+",")==-1){
					sNodes += nodes[i][0] +",";
				}
			}				
		}
		
		// Columns of the result are: 0 id, 1 level, 2 count of nodes at that level, 3 zero-based
		// position within that level. Level must be filled for every row first, because the count
		// and the position both scan column 1 of all rows.
		String[] sArrayNodes = StringUtil.split(sNodes,",");
		String[][] sTreeNodes = new String[sArrayNodes.length][4];
		for(int i=0;i<sArrayNodes.length;i++){
			sTreeNodes[i][0] = sArrayNodes[i];
		}		
		for(int i=0;i<sArrayNodes.length;i++){
			sTreeNodes[i][1] = getTreeNodeLevel(nodes,links,sArrayNodes[i]);
		}		
		for(int i=0;i<sArrayNodes.length;i++){
			sTreeNodes[i][2] = getTreeNodeLevelSize(nodes,sTreeNodes,sTreeNodes[i][1]);
		}		
		for(int i=0;i<sArrayNodes.length;i++){
			sTreeNodes[i][3] = getTreeNodeLevelPosition(nodes,sTreeNodes,sTreeNodes[i][0],sTreeNodes[i][1]);
		}
		return sTreeNodes;
	}

	/**
	 * 获取树节点下级的最大级别
	 */	
	public static int getTreeNodeNextLevel(String[][] nodes,String[][] links,String sNodeID,int nLevel) throws Exception {
		// Returns the deepest level reached below sNodeID, counting from nLevel. A node with no
		// outgoing link returns nLevel itself. For the chain A->B->C, calling with (A, 0) returns
		// 2.
		int nNextMaxLevel = 0;
		
		boolean bAddFlag = false;
		for(int i=0;i<links.length;i++){
			if(sNodeID.equals(links[i][0])){
				bAddFlag=true;
				nNextMaxLevel = NumberUtil.max(0,nNextMaxLevel,getTreeNodeNextLevel(nodes,links,links[i][1],nLevel+1));
			}
		}
		if(bAddFlag){ 
			return nNextMaxLevel;
		}else{
			return nLevel;
		}
	}
	

	/**
	 * 获取树节点的宽度
	 */	
	public static int getTreeNodeNextSize(String[][] nodes,String[][] links,String sNodeID) throws Exception {
		// Starts at -1. Each child adds 1, plus the child's own result when that is positive. A
		// leaf gives -1, a node with one leaf child gives 0, and a node with two leaf children
		// gives 1.
		int nNextSize = -1; 
		for(int i=0;i<links.length;i++){
			if(sNodeID.equals(links[i][0])){
				nNextSize++;
				int nSize=getTreeNodeNextSize(nodes,links,links[i][1]);
				if(nSize>0) nNextSize += nSize;
			}
		}
		return nNextSize;
	}	

	/**
	 * 获取树节点级别
	 */	
	public static String getTreeNodeLevel(String[][] nodes,String[][] links,String sNodeID) throws Exception {
		String sParentNodeID = "";
		int nLevel = 0;
		
		// A node whose kind column equals this code gets level -1 without walking its parents.
		if("006500".equals(getNodeKind(nodes,sNodeID))) return ""+(-1);
		
		// Counts the steps up through getTreeParentNode until no parent is found, so a root gets
		// level 0.
		sParentNodeID = getTreeParentNode(nodes,links,sNodeID);
		
		while(!"".equals(sParentNodeID)){
			nLevel++;
			sParentNodeID = getTreeParentNode(nodes,links,sParentNodeID);
		}
		return ""+nLevel;
	}
	
	/**
	 * 获取树节点在同级中的位置
	 */	
	public static String getTreeNodeLevelPosition(String[][] nodes,String[][] treenodes,String sNodeID,String sLevel) throws Exception {
		// Counts the rows with the same level up to and including the node, then subtracts one.
		// With levels [0,1,1,1], the node in row 2 is the second row at level 1 and gets position
		// 1.
		int nPosition=0;
		
		for(int i=0;i<treenodes.length;i++){
			if(sLevel.equals(treenodes[i][1])){
				nPosition++;
			}
			if(sNodeID.equals(treenodes[i][0])){
				nPosition--;
				break;
			}
		}
		return ""+nPosition;
	}
		
	/**
	 * 获取同级节点个数
	 */	
	public static String getTreeNodeLevelSize(String[][] nodes,String[][] treenodes,String sLevel) throws Exception {
		// The result is returned as a string because it is stored in a tree-node column.
		int nSize = 0; 
		for(int i=0;i<treenodes.length;i++){
			if(sLevel.equals(treenodes[i][1])){ 
				nSize++;
			}
		}
		return ""+nSize;
	}	

	/**
	 * 获取树的父节点
	 */	
	public static String getTreeParentNode(String[][] nodes,String[][] links,String sNodeID) throws Exception {
		// Scans all links, so when a node has several parents the last matching link wins. A
		// source with an empty label is ignored.
		String sParentID = "";
		for(int i=0;i<links.length;i++){
			if(links[i][1].equals(sNodeID)){
				String sNodeKind = getNodeKind(nodes,links[i][0]);				
				if("".equals(getNodeLabel(nodes,links[i][0])))continue;
				if("006500".equals(sNodeKind)){
					sParentID = links[i][0];
				}else{
					sParentID = links[i][0];
				}
			}
		}
		return sParentID;
	}
	
	/**
	 * 获取图形定义的Node
	 */
	public static String getNodeText(String sID,
										String sLabel,
										String sType,
										int nLevel,
										int nPosition,
										int nMaxLevel,
										int nLevelSize,
										String sKind,
										String sX,
										String sY,
										String sLink,
										String sValue,
										String sFilter,
										String sShortLabel) throws Exception {	
		// Lays nodes out on axes from 0 to 100. Each level is split into nLevelSize slots, and a
		// node sits at the centre of its slot.
		int bubbleXsize = 100;
		int bubbleYsize = 40;
		String sColor = "";
		// Gives the half-width of a slot. With level size 4 this is 12.5, so position 1 gets x =
		// 12.5 + 25 = 37.5.
		double nXopen = 100.0/(nLevelSize*1*2.0);  
		// Integer division. With nMaxLevel 2 the step is 33, so level 0 gets y = 110 - 33 = 77 and
		// level 2 gets y = 11, which puts the roots at the top.
		double nYopen = 100/(nMaxLevel+1);  
		
		// The type letter picks the colour, and B nodes are drawn at half height.
		if("A".equals(sType)){
			sColor = "ffff00";
		}else if("B".equals(sType)){
			bubbleYsize = 20;			
			sColor = "eeffff";
		}else if("C".equals(sType)){
			sColor = "c3ff9e";
		}else if("D".equals(sType)){
			sColor = "ff7a7a";
		}
		
		// An explicit X or Y from node columns 3 and 4 overrides the computed layout.
		// tradeGetChart never fills those columns, so the chart uses the computed values.
		String sBubbleX=sX;
		if("".equals(sBubbleX)){
			sBubbleX = "" + (nXopen + nXopen*2.0*nPosition);
		}
		
		String sBubbleY=sY;
		if("".equals(sBubbleY)){
			sBubbleY = "" + (110.0 - (nYopen + nYopen*nLevel));
		}

		// Replaces the $id$ placeholder in the link template with this node's id.
		if(!"".equals(sLink)){
			sLink = StringUtil.replace(sLink,"$id$",sID);		
		}
		
		// The circle form is used only when the filter column is "2". Because of short-circuit
		// evaluation, an empty kind is only indexed when that filter matches.
		if("2".equals(sFilter) && "0".equals(sKind.substring(0,1))){
			return "<set x='"+sBubbleX+"' y='"+sBubbleY+"' radius='"+(bubbleXsize*3/5)+"' shape='circle' name='"+sLabel+"' color='"+sColor+"' id='"+sID+"' link='"+sLink+"' />" ;
		}else{
			return "<set x='"+sBubbleX+"' y='"+sBubbleY+"' width='"+bubbleXsize+"' height='"+bubbleYsize+"' label='"+sShortLabel+"' toolText='"+sLabel+"' color='"+sColor+"' id='"+sID+"' link='"+sLink+"' />" ;
		}
	}
	
	/**
	 * 获取图形定义的Connector
	 */
	public static String getLinkText(String sIDFrom,
										String sIDTo,
										String sType,
										String sLabel) throws Exception {	
		// Colours the connector by link type. Rows built in tradeGetChart carry either "010" or
		// "", and "" falls back to the default colour.
		String sColor = "eef1ff";		

		if("010".equals(sType)){
			sColor = "33ccff";
		}else if("040".equals(sType)){
			sColor = "0000dd";
		}else if("030".equals(sType) || "060".equals(sType) || "050".equals(sType)){
			sColor = "00dd00";
		}
		return "<connector strength='0.25' from='"+sIDFrom+"' to='"+sIDTo+"' color='"+sColor+"' label='"+sLabel+"' arrowAtStart='1' arrowAtEnd='0'/>"; 
	}

	/**
	 * 获取对象名称
	 */	
	public static String getNodeLabel(String[][] nodes,String sKey) throws Exception {
		// No break, so when ids repeat the last matching row wins. This differs from getNodeValue,
		// which stops at the first match.
		String sLabel = "";
		for(int i=0;i<nodes.length;i++){
			if(sKey.equals(nodes[i][0]))
				sLabel = nodes[i][1];
		}
		return sLabel;
	}	
	
	/**
	 * 获取对象类型
	 */	
	public static String getNodeType(String[][] nodes,String sKey) throws Exception {
		// Reads column 2, the same column that getNodeKind reads.
		String sType = "";
		for(int i=0;i<nodes.length;i++){
			if(sKey.equals(nodes[i][0]))
				sType = nodes[i][2];
		}
		return sType;
	}
	
	/**
	 * 获取对象位置X
	 */	
	public static String getNodeX(String[][] nodes,String sKey) throws Exception {
		// Reads column 3, which is "" in rows built by tradeGetChart.
		String sX = "";
		for(int i=0;i<nodes.length;i++){
			if(sKey.equals(nodes[i][0]))
				sX = nodes[i][3];
		}
		return sX;
	}
	
	/**
	 * 获取对象位置Y
	 */	
	public static String getNodeY(String[][] nodes,String sKey) throws Exception {
		// Reads column 4, which is "" in rows built by tradeGetChart.
		String sY = "";
		for(int i=0;i<nodes.length;i++){
			if(sKey.equals(nodes[i][0]))
				sY = nodes[i][4];
		}
		return sY;
	}
	
	/**
	 * 获取对象类型
	 */	
	public static String getNodeKind(String[][] nodes,String sKey) throws Exception {
		// Returns the same column 2 as getNodeType, and getTreeNodeLevel and getNodeText use it
		// for their kind checks.
		String sType = "";
		for(int i=0;i<nodes.length;i++){
			if(sKey.equals(nodes[i][0]))
				sType = nodes[i][2];
		}
		return sType;
	}
	
	/**
	 * 获取对象附加属性
	 */	
	public static String getNodeValue(String[][] nodes,String sKey,int nIndex) throws Exception {
		// Stops at the first matching row. nIndex must be less than the row length, which is 11
		// for tradeGetChart rows.
		String sValue = "";
		for(int i=0;i<nodes.length;i++){
			if(sKey.equals(nodes[i][0])){
				sValue = nodes[i][nIndex];
				break;
			}
		}
		return sValue;
	}
	
	/**
	 * 过滤图形
	 */	
	public static String[][] filter(String sLogFlag,String sCustomerID,String[][] nodes,String[][] links) throws Exception {		
		// sCustomerID is a comma-wrapped list such as ",C1,C2,", and column 7 holds each node's
		// customer id. Matching rows are marked in column 8 in place, so the caller's arrays
		// change as well.
		ArrayList u = new ArrayList();		
		String ssValue="";
		for(int i=0;i<nodes.length;i++){
			//1：客户本身的节点;  2:与客户有关联的节点
			if(sCustomerID.indexOf(","+nodes[i][7]+",")!=-1){
				nodes[i][8]="1";
				u.add(nodes[i]);
			}else{
				if(isRelated(nodes,links,sCustomerID,nodes[i][0])){
					nodes[i][8] = "2";
					u.add(nodes[i]);
				}
			}
		}	
		
		// Each slot is then replaced by the original row array, so the returned rows keep their
		// own length rather than 10.
		String[][] myNodes = new String[u.size()][10];
		for(int i=0;i<u.size();i++){
			myNodes[i] = (String[])u.get(i);
		}
		return myNodes;
	}
	
	/**
	 * 获取对象客户号
	 */	
	public static String getNodeCustomerID(String[][] nodes,String sKey) throws Exception {
		String sCustomerID = "";
		for(int i=0;i<nodes.length;i++){
			if(sKey.equals(nodes[i][0]))
				sCustomerID = nodes[i][7];
		}
		return sCustomerID;
	}
	
	/**
	 * 判断两个节点是否有关系
	 */	
	public static boolean isRelated(String[][] nodes,String[][] links,String sCustomerID,String sNodeID) throws Exception {
		// A node is related when any link touching it has either endpoint belonging to a listed
		// customer. The search stops at the first such link.
		boolean bRelated = false;
		for(int i=0;i<links.length;i++){
			if((sNodeID.equals(links[i][0]) || sNodeID.equals(links[i][1])) 
					&& (sCustomerID.indexOf(","+getNodeCustomerID(nodes,links[i][0])+",")!=-1 ||sCustomerID.indexOf(","+getNodeCustomerID(nodes,links[i][1])+",")!=-1)){
				bRelated = true;
				break;
			}
		}
		return bRelated;
	}	
	
	/**
	 * 格式化数值
	 */	
	public static String getFormatNumber(String sNumber) throws Exception {
		// Formats the number, then right-pads it to a width that depends on the formatted length
		// and on the counts of '-', ',' and '1' in the input. If "-500" formats as "-500", the
		// width is 19 + (19 - 4 + 1) = 35.
		String sFormat;
		synchronized(nf){
			sFormat = nf.format(NumberUtil.toDouble(sNumber));
		}
		
		int nPadSize = 19 + (19 - sFormat.length() 
							+ StringUtil.countMatches(sNumber, "-")
							+ StringUtil.countMatches(sNumber, ",")
							+ StringUtil.countMatches(sNumber, "1"));
		return StringUtil.rightPad(sFormat,nPadSize," ");
	}
	
	/**
	 * 格式化数值
	 */	
	public static String getFormatNumber1(String sNumber) throws Exception {
		// Same formatting with no padding. It is used for connector labels.
		synchronized(nf){
			return nf.format(NumberUtil.toDouble(sNumber));
		}
	}	
		
	/**
	 * 获取额度图形定义
	 */	
	public static ResultObject tradeGetChart(ResultObject in) throws Exception {
		// The finally block closes this connection whether the chart is built or an exception is
		// thrown.
		Connection conn = TradeServer.getConnection();
		try{
		ResultObject o = new ResultObject("{}");
		
		String sLink = in.get("Link", "");
		String sType = in.get("Type", "");
		String sCheckType = in.get("CheckType", "");
		
		String sID = in.get("ID", "");
		String sSql = "";
		String sLimitID = "";
		
		LinkedHashMap calcDataMap = null;
		
		// CheckType "1" recalculates now. Only the first id is used to find the limit id. For
		// tree-node and control-object types, every id becomes a filter row passed to
		// getEnableLimitMap.
		if("1".equals(sCheckType)){//实时计算
			String[] ids = StringUtil.split(sID,",");
			sLimitID = TradeLimit.getLimitID(conn,sType,ids[0]);
			if("LMT_INFO".equals(sType)){
				calcDataMap = TradeLimit.getEnableLimitMap("LMT_INFO", sLimitID, null, null, null	,conn);
			}else if("LMT_TREE_INFO".equals(sType)){
				calcDataMap = TradeLimit.getEnableLimitMap("LMT_INFO", sLimitID, null, null, null	,conn);
			}else if("LMT_TREE_NODE".equals(sType)){
				ResultObject[] limittreenode = new ResultObject[ids.length];
				for(int m=0;m<ids.length;m++){
					limittreenode[m] = new ResultObject();
					limittreenode[m].put("LMTTREENODEID", ids[m]);
				}	
				calcDataMap = TradeLimit.getEnableLimitMap("LMT_INFO", sLimitID, limittreenode, null, null	,conn);
			}else if("OBJ_CTRLOBJ".equals(sType)){
				ResultObject[] objcronself = new ResultObject[ids.length];
				for(int m=0;m<ids.length;m++){
					objcronself[m] = new ResultObject();
					objcronself[m].put("OBJECTID", ids[m]);
				}			
				calcDataMap = TradeLimit.getEnableLimitMap("LMT_INFO", sLimitID, null, objcronself, null	,conn);	
			}			
			TradeLimit.calcLimit(calcDataMap);	
		}else{//将计算好的取出来
			// Otherwise precomputed data is loaded. CheckType "2" passes "1" as the last argument,
			// and any other value passes "".
			sLimitID = TradeLimit.getLimitID(conn,sType,sID);
			if("2".equals(sCheckType)){
				calcDataMap = TradeLimit.loadLimitAllInfo(conn,StringUtil.getSQLInStr(sLimitID),"1");
			}else{
				calcDataMap = TradeLimit.loadLimitAllInfo(conn,StringUtil.getSQLInStr(sLimitID),"");
			}
		}	
			
		
		LinkedHashMap limitinfoMap = (LinkedHashMap)calcDataMap.get("LMT_INFO");

		LinkedHashMap limittreeinfoMap = (LinkedHashMap)calcDataMap.get("LMT_TREE_INFO");
		
		LinkedHashMap limittreenodeMap = (LinkedHashMap)calcDataMap.get("LMT_TREE_NODE");
		
		// The tree levels are set before the maps are read into rows.
		TradeLimit.setTreeLevel(limittreenodeMap,(LinkedHashMap)calcDataMap.get("ParentTree"),(LinkedHashMap)calcDataMap.get("ChildTree"));
		
		LinkedHashMap limitRela = null;
		LinkedHashMap objCtrlObjMap = null;
		// CheckType "2" leaves out the relation and control-object maps, so no D nodes or C-to-D
		// links are built.
		if(!"2".equals(sCheckType)){
			limitRela	= (LinkedHashMap)calcDataMap.get("LIMIT_CTRLOBJ_RELA");
			objCtrlObjMap = (LinkedHashMap)calcDataMap.get("OBJ_CTRLOBJ");
		}
			
		String[][] treenodes = null;
		//节点定义
		String[][] nodes = null;
		//节点连线
		String[][] links = null;
		
		// One row is sized per map entry. Rows that stay unfilled keep "" from initArray and are
		// skipped when drawing.
		if(!"2".equals(sCheckType)){
			nodes = new String[limitinfoMap.size()
					  + limittreeinfoMap.size()   //连接节点
					  + limittreenodeMap.size()
					  + objCtrlObjMap.size()][11];
			
			links = new String[limittreeinfoMap.size()   //连接节点
					  + limittreenodeMap.size()
					  + limitRela.size()
					  ][4];			
		}else{
			nodes = new String[limitinfoMap.size()
					  + limittreeinfoMap.size()   //连接节点
					  + limittreenodeMap.size()][11];			
			links = new String[limittreeinfoMap.size()   //连接节点
					  + limittreenodeMap.size()][4];			
		}
		//初始化
		initArray(nodes);
		initArray(links);

		Iterator item = null; 
		Entry entry = null;
		String sItemKey = "";
		BOM bomItemValue = null;

		// Each limit entry writes row 0, the A node, so the node rows for the later maps start at
		// 1.
		item = limitinfoMap.entrySet().iterator();
		while(item.hasNext()){ 
			entry = (Entry)item.next(); 
			sItemKey = entry.getKey()+"";
			bomItemValue = (BOM)entry.getValue();
			
			// Single quotes in the customer id are doubled before the id is placed inside the SQL
			// literal.
			sSql = "SELECT CUSTOMERNAME " + 
						"FROM CUSTOMER_INFO " +
						"WHERE CUSTOMERID='"+StringUtil.replace(bomItemValue.getFieldValue("LMTCUSTOMERID",""),"'","''")+"'";
			String sCustomerName = CommonUtil.getSQLValue(sSql,conn);
			
			nodes[0][0] = "A" + sItemKey;
			nodes[0][1] = "额度&lt;BR&gt;客户:" + sCustomerName + "&lt;BR&gt;编号:"+sItemKey;
			nodes[0][2] = "A";
			nodes[0][10] = "额度&lt;BR&gt;" + StringUtil.abbreviate(sCustomerName,10);
			// Column 9 holds the query fragment t=type&n=id&p=parent&l=leaf&c=level, which is
			// appended to the caller's Link when drawing.
			nodes[0][9] = "t=A&n=A" + sItemKey + "&p=&l=&c=";
		}
		
		// k indexes node rows and m indexes link rows. k is incremented before each write because
		// row 0 is taken by the limit node.
		int k=0;
		int m=0;
		item = limittreeinfoMap.entrySet().iterator();
		while(item.hasNext()){ 
			entry = (Entry)item.next(); 
			sItemKey = entry.getKey()+"";
			bomItemValue = (BOM)entry.getValue();
			
			// Each tree is linked from its limit node, A+LMTID, to B+tree id.
			links[m][0] = "A"+bomItemValue.getFieldValue("LMTID", "");
			links[m][1] = "B"+sItemKey;
			k++;
			m++;
			
			nodes[k][0] = "B"+sItemKey;
			nodes[k][1] = "额度树&lt;BR&gt;编号:"+sItemKey;
			nodes[k][10] = "额度树&lt;BR&gt;编号:"+sItemKey;
			nodes[k][2] = "B";
			nodes[k][9] = "t=B&n=B"+sItemKey+"&p=A"+bomItemValue.getFieldValue("LMTID", "")+"&l=&c=";
		}
		
		item = limittreenodeMap.entrySet().iterator();
		while(item.hasNext()){ 
			entry = (Entry)item.next(); 
			sItemKey = entry.getKey()+"";
			bomItemValue = (BOM)entry.getValue();
			
			// Invalid tree nodes are skipped unless CheckType is "2". Their rows stay blank at the
			// end of the arrays.
			if(!TradeLimit.isVaild(bomItemValue) && !"2".equals(sCheckType)){
				continue;
			}
			
			String sParentNodeID = bomItemValue.getFieldValue("PARENTNODEID", "");
			// A top-level tree node hangs from its tree's B node. Any other node hangs from its
			// parent C node, with type "010" and the occupied exposure as the connector label.
			if("".equals(sParentNodeID)){
				links[m][0] = "B"+bomItemValue.getFieldValue("LMTTREEID", "");
				links[m][1] = "C"+sItemKey;
			}else{
				links[m][0] = "C"+sParentNodeID;
				links[m][1] = "C"+sItemKey;
				links[m][2] = "010";
				links[m][3] = getFormatNumber1(bomItemValue.getFieldValue("TOTALOCCEXPSUM", ""));				
			}
			k++;
			m++;

			nodes[k][0] = "C"+sItemKey;
			// Column 10 holds the short on-chart label, and column 1 holds the full tooltip text.
			nodes[k][10] = StringUtil.abbreviate(bomItemValue.getFieldValue("CURNODELABEL", ""),10) + "&lt;BR&gt;" + (bomItemValue.getFieldValue("ISCYCLE", "").equals("1")?"可循环":"非循环");
			nodes[k][1] = 	bomItemValue.getFieldValue("CURNODELABEL", "") + "&lt;BR&gt;" + (bomItemValue.getFieldValue("ISCYCLE", "").equals("1")?"可循环":"非循环") + "&lt;BR&gt;编号:"+sItemKey
					+"&lt;BR&gt;\u3000\u3000\u3000\u3000名义金额\u3000\u3000\u3000\u3000\u3000\u3000\u3000敞口金额&lt;BR&gt;当前承诺:" + getFormatNumber(bomItemValue.getFieldValue("CURNOMSUM", ""))+"　"+getFormatNumber(bomItemValue.getFieldValue("CUREXPSUM", ""))
					+"&lt;BR&gt;　可动用:" + getFormatNumber(bomItemValue.getFieldValue("LIMITNOMSUM", ""))+"　"+getFormatNumber(bomItemValue.getFieldValue("LIMITEXPSUM", ""))
					+"&lt;BR&gt;项下占用:" + getFormatNumber(bomItemValue.getFieldValue("TOTALOCCNOMSUM", ""))+"　"+getFormatNumber(bomItemValue.getFieldValue("TOTALOCCEXPSUM", ""))
					+"&lt;BR&gt;可用未用:" + getFormatNumber(bomItemValue.getFieldValue("USABLENOMSUM", ""))+"　"+getFormatNumber(bomItemValue.getFieldValue("USABLEEXPSUM", ""));
			nodes[k][2] = "C";
			
			if("".equals(sParentNodeID)){
				nodes[k][9] = "t=C&n=C"+sItemKey
					+ "&p=B"+bomItemValue.getFieldValue("LMTTREEID", "") +"&l="+bomItemValue.getFieldValue("ISLEAFNODE", "")
					+"&c="+bomItemValue.getFieldValue("LMTTREELEVEL", "");
			}else{
				nodes[k][9] = "t=C&n=C"+sItemKey
					+ "&p=C"+sParentNodeID +"&l="+bomItemValue.getFieldValue("ISLEAFNODE", "")
					+"&c="+bomItemValue.getFieldValue("LMTTREELEVEL", "");
			} 
		}
		
		
		//处理和业务相关的
		if(!"2".equals(sCheckType)){
			
			// Each control object becomes a D node, and the code in OBJECTTYPE picks the display
			// word, falling back to the default.
			item = objCtrlObjMap.entrySet().iterator();
			while(item.hasNext()){ 
				entry = (Entry)item.next(); 
				sItemKey = entry.getKey()+"";
				bomItemValue = (BOM)entry.getValue();
	
				k++;
				
				nodes[k][0] = "D"+sItemKey;
				String sObjType = "业务";
				String sObjectType = bomItemValue.getFieldValue("OBJECTTYPE","");
				if(sObjectType.equals("01")){
					sObjType = "实际账户";
				}else if(sObjectType.equals("0201")){
					sObjType = "合同";
				}else if(sObjectType.equals("0202")){
					sObjType = "在途申请";
				}else if(sObjectType.equals("0203")){
					sObjType = "可用批复";
				}
				nodes[k][10] = sObjType +"&lt;BR&gt;"+StringUtil.abbreviate(bomItemValue.getFieldValue("OBJECTID", ""),14,14);

				nodes[k][1] = 	sObjType 
				+"&lt;BR&gt;名义余额:"+getFormatNumber(bomItemValue.getFieldValue("NOMINALBAL","")) 
				+"&lt;BR&gt;敞口余额:"+getFormatNumber(bomItemValue.getFieldValue("EXPOSUREBAL", ""))
				+"&lt;BR&gt;累计发放金额:"+getFormatNumber(bomItemValue.getFieldValue("PUTOUTSUM", ""))
				+"&lt;BR&gt;累计回收金额:"+getFormatNumber(bomItemValue.getFieldValue("RECOVERYSUM", ""))
				+"&lt;BR&gt;保证金额:"+getFormatNumber(bomItemValue.getFieldValue("FULLMARGINSUM", ""))
				+"&lt;BR&gt;起始日:"+bomItemValue.getProperty("PUTOUTDATE","")
				+"&lt;BR&gt;到期日:"+bomItemValue.getProperty("MATURITY","")
				+"&lt;BR&gt;编号:"+bomItemValue.getFieldValue("OBJECTID", "");
				nodes[k][2] = "D";
				nodes[k][9] = "t=D&n=D"+sItemKey
				+ "&p=&l=&c=";
			}		
			
			item = limitRela.entrySet().iterator();
			while(item.hasNext()){ 
				entry = (Entry)item.next(); 
				sItemKey = entry.getKey()+"";
				bomItemValue = (BOM)entry.getValue();
				
				// Only relations with STATUS "1" produce links.
				if(!"1".equals(bomItemValue.getFieldValue("STATUS", ""))){
					continue;
				}

				// The key is split on "_": a key "N1_X_Y" links C N1 to D X_Y. The last two parts
				// must rebuild the control-object map key, or the link is dropped for lack of a
				// label.
				String[] sKeys = StringUtil.split(sItemKey,"_");
				links[m][0] = "C"+sKeys[0];
				links[m][1] = "D"+sKeys[1]+"_"+sKeys[2];		
				links[m][2] = "010";
				links[m][3] = getFormatNumber1(bomItemValue.getFieldValue("OCCEXPSUM", ""));
				m++;			
			}
		}
		
		//获取树全部节点
		treenodes = getTreeNodes("",nodes,links);
		int nMaxLevel = 0;		
		// The largest level sets the vertical step in getNodeText.
		for(int i=0;i<treenodes.length;i++){nMaxLevel = NumberUtil.max(0,nMaxLevel,Integer.parseInt(treenodes[i][1]));}		
		
		//showFormBtn : 是否显示导出按钮 
		//formAction : 表单提交的url
		//formTarget : 提交的目标窗口
		String showFormBtn = StringUtil.escapeXml(in.get("showFormBtn", "0"));
		String formAction = StringUtil.escapeXml(in.get("formAction", "submit.jsp"));
		String formBtnTitle = StringUtil.escapeXml(in.get("formBtnTitle", "Save Chart"));
		String formMethod = StringUtil.escapeXml(in.get("formMethod", "post"));
		String formTarget = StringUtil.escapeXml(in.get("formTarget", "_blank"));		
		
		//获取整图形
		String sGraph = "<chart baseFont='Arial' baseFontSize='12' xAxisMinValue='0' xAxisMaxValue='100' showLegend='0'  yAxisMinValue='0' yAxisMaxValue='100' bubbleScale='3' is3D='1' numDivLines='0' animation='0' "
			+"showFormBtn='"+ showFormBtn + "' formAction='"+ formAction + "' formTarget='"+ formTarget + "' formBtnTitle='"+ formBtnTitle + "' formMethod='"+ formMethod + "'"; 
		// Links on bubbles only work when a Link template was supplied.
		if(!sLink.equals("")){
			sGraph += " enableLink='1'";
		}
		sGraph += "><dataset plotborderAlpha='100' >";
		// Rows without a label, such as blank spare rows, are not drawn.
		for(int i=0;i<treenodes.length;i++){
			if(!getNodeLabel(nodes,treenodes[i][0]).equals("")){
				sGraph += getNodeText(treenodes[i][0],
						getNodeLabel(nodes,treenodes[i][0]),
						getNodeType(nodes,treenodes[i][0]),
						Integer.parseInt(treenodes[i][1]),
						Integer.parseInt(treenodes[i][3]),
						nMaxLevel,
						Integer.parseInt(treenodes[i][2]),
						getNodeKind(nodes,treenodes[i][0]),
						getNodeX(nodes,treenodes[i][0]),
						getNodeY(nodes,treenodes[i][0]),
						(sLink.equals("")?"":(sLink+"&"+getNodeValue(nodes,treenodes[i][0],9))),
						getNodeValue(nodes,treenodes[i][0],6),
						getNodeValue(nodes,treenodes[i][0],8),
						getNodeValue(nodes,treenodes[i][0],10)
				);
			}
		}
		sGraph += "</dataset><connectors color='000000' stdThickness='8'>";
		// Connectors whose endpoint was not drawn are skipped.
		for(int i=0;i<links.length;i++){
			String sNodeKindFrom = getNodeLabel(nodes,links[i][0]);
			String sNodeKindTo = getNodeLabel(nodes,links[i][1]);	
			if(sNodeKindFrom.equals("")||sNodeKindTo.equals(""))continue;
			sGraph += getLinkText(links[i][0],links[i][1],links[i][2],links[i][3]);
		}
		sGraph += "</connectors><styles><definition><style name='myHTMLFont' type='font' font='Arial' size='12' isHTML='1' /></definition><application>"
			+"<apply toObject='DATALABELS' styles='myHTMLFont' /><apply toObject='TOOLTIP' styles='myHTMLFont' /></application></styles></chart>";			

		o.put("Chart",sGraph);
		
		// "010" is the success code that the other operations also use.
		o.put("ResultCode", "010");
		o.put("ResultDescribe", "获取图形定义成功");		
		return o;
		}finally{
			conn.close();
		}
	}
	
	/**
	 * 跑批计算
	 */	
	public static synchronized ResultObject RunCalcLimit (ResultObject i) throws Exception{
		// The method is synchronized, so two calls cannot both pass the busy check and start
		// batches at the same time. sDate becomes part of each thread's tag.
		String sDate = DateUtil.getNowTime("yyyyMMdd");
		
		ResultObject o = new ResultObject("{}");

		String sLogFlag = ""+Property.get("Current");
		//线程已启动但尚未登记时也算正在计算
		boolean bRunning = false;
		// A live thread from the previous run counts as busy, even after the Current marker has
		// been cleared.
		for (int k = 0; k < ThreadArray.size(); k++) {
			if (ThreadArray.get(k) != null && ((Thread)ThreadArray.get(k)).isAlive()) bRunning = true;
		}
		if(bRunning || (!sLogFlag.equals("") && !sLogFlag.equals(",") && !sLogFlag.equals("null"))){
			o.put("ResultCode", "020");
			o.put("ResultDescribe","已有批量正在计算，请等会再调用。");
		}else{
			// The marker is set before any thread starts, so a status check made right away
			// already shows a run in progress.
			Property.put("Current", ",");
			/**
			 * 批量标记
			 */
			ThreadArray = new ArrayList();
			DataArray = new ArrayList();

			// Creates BatchCount slots, so that set(k) below stays in range.
			for (int k = 0; k < BatchCount; k++) {
				ThreadArray.add(null);
				DataArray.add(null);
			}

			// Gives each slot its own empty id list.
			for (int k = 0; k < BatchCount; k++) {
				DataArray.set(k, null);
				ArrayList data = new ArrayList();
				DataArray.set(k, data);
			}
	
			Connection conn = TradeServer.getConnection();
	
			// Deals every limit id round-robin across the slots. index wraps to 0 once it reaches
			// BatchCount.
			ResultSet rs = conn.createStatement().executeQuery("SELECT lmtid from LMT_INFO");
			int index = 0;
			while (rs.next()) {
				if(index>=BatchCount){index=0;}
				ArrayList data = (ArrayList)DataArray.get(index);
				data.add(rs.getString(1));
				index++;
			}
			// The statement, result set and connection are closed before the threads start,
			// because the threads receive only the id lists.
			rs.getStatement().close();
			rs.close();
			conn.close();
	
			for (int k = 0; k < BatchCount; k++) {
				if(ThreadArray.get(k)!=null){
					Thread t = (Thread)ThreadArray.get(k);
					if(t.isAlive()){
						t.stop();
					}
					t = null;
					t = new Thread(new RunCalcLimit("",(ArrayList)DataArray.get(k),sDate+"__"+k));
					ThreadArray.set(k, t);
					t.start();
				}else{
					// Each slot runs RunCalcLimit on its id list with the tag yyyyMMdd__k, where k
					// is the slot number.
					Thread t = new Thread(new RunCalcLimit("",(ArrayList)DataArray.get(k),sDate+"__"+k));
					ThreadArray.set(k, t);
					t.start();
				}

			}
			// Reports that the threads have started, not that they have finished.
			o.put("ResultCode", "010");
			o.put("ResultDescribe","调用成功，开始时间 "+DateUtil.getNowTime());
		}
		return o;
	}
	
	/**
	 * 查看额度跑批计算状态
	 */
	public static ResultObject getCalcStatus (ResultObject i) throws Exception{
		
		String sDate = i.get("Date", "");
		
		if(sDate.equals("")){
			sDate = DateUtil.getNowTime("yyyyMMdd");
		}
		ResultObject o = new ResultObject("{}");

		o.put("ResultCode", "010");
		// Returns the raw marker. "null" means no run has ever set it.
		o.put("CURRENT", ""+Property.get("Current"));
		o.put("ResultDescribe","");
		return o;
	}
	
	
}
