/*
 * Builds the XML text of a chart showing a limit and what sits under it. tradeGetChart loads the
 * limit (A), its trees (B), its nodes (C) and, unless CheckType is "2", its business objects (D)
 * through TradeLimit. It flattens them into two string tables: aTitle has one row per drawable
 * item, and aRelation has one row per edge (from, to, line type, label). getTreeNodes then works
 * out each node's depth, how many nodes share that depth, and the node's position among them,
 * using linear scans of those tables. getNodeText and getLinkText turn each node and edge into
 * <set> and <connector> elements. Every lookup by id scans the whole table and keeps the last
 * match, so a repeated id takes its last row's values.
 */
package com.velvora.limit;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.trade.TradeServer;

import java.sql.Connection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Explain 额度模块交易机
 * 
 */
public class TradeLimitEngine {
	
	/**
	 * Shared by every getFormatNumber call and uses the default locale's grouping, so 1234567.5
	 * becomes "1,234,567.5" in an English locale.
	 */
	public static NumberFormat nf = NumberFormat.getInstance();
	
	/**
	 * Fills every cell with "", so the equals("") tests and label lookups below never meet null;
	 * rows that tradeGetChart never fills stay all-empty.
	 */
	public static void initArray(String[][] aTitle) throws Exception
	{
		for (int i = 0 ; i < aTitle.length ; i ++)
		{
			for (int j = 0 ; j < aTitle[i].length ; j ++)
			{
				aTitle[i][j] = "";
			}
		}
	}
	
	
	/**
	 * Writes each row to standard output with a comma before every cell.
	 */
	public static void printArray(String[][] aTitle) throws Exception
	{
		for (int i = 0 ; i < aTitle.length ; i ++)
		{
			for (int j = 0 ; j < aTitle[i].length ; j ++)
			{
				System.out.print("," + aTitle[i][j]);
			}
			System.out.println();
		}
	}
	
	/**
	 * 获得树图的图根节点的ID
	 * @param aTitle
	 * @param aArray
	 * @return
	 * @throws Exception
	 */
	public static String getTreeRootNode(String[][] aTitle,String[][] aArray) throws Exception
	{
		//定义变量
		String sText = "";
		boolean bFound = false;
		
		// An id in column 0 is a root when no row has it in column 1; it is added once per row it
		// starts, so rows (A1,B1),(A1,B2) give "A1,A1".
		for (int i = 0 ; i < aArray.length ; i ++)
		{
			bFound = false;
			for (int j = 0 ; j < aArray.length ; j ++)
			{
				if (aArray[i][0].equals(aArray[j][1]))
				{
					bFound = true;
					break;
				}
			}
			if (!bFound)
			{
				sText += "," + aArray[i][0];
			}
		}
		if (sText.equals(""))
		{
			return sText;
		}
		// Drops the leading comma that each append adds.
		return sText.substring(1);
	}
	
	/**
	 * 获取布局中的所有节点
	 * @param aTitle
	 * @param aArray
	 * @return
	 * @throws Exception
	 */
	public static String[][] getTreeNodes(String sCustomerID,String[][] aTitle,String[][] aArray) throws Exception
	{
		//定义变量
		String sText = ",";
		
		//逐一比对布局
		for (int i = 0 ; i < aArray.length ; i ++)
		{
			// Keeps only edges whose two ends both have a non-empty label in aTitle, which skips
			// unused padding rows and edges to items that got no title row.
			String s1 = getNodeLabel(aTitle,aArray[i][0]);
			String s2 = getNodeLabel(aTitle,aArray[i][1]);
			
			if ("".equals(s1) || "".equals(s2))
			{
				continue;
			}
			
			// sText is kept as ",id1,id2,", so searching for ",id," is an exact membership test;
			// without the commas C1 would match inside C12.
			if (sText.indexOf("," + aArray[i][0] + ",") == -1)
			{
				sText += aArray[i][0] + ",";
			}
			if (sText.indexOf("," + aArray[i][1] + ",") == -1)
			{
				sText += aArray[i][1] + ",";
			}
		}
		
		//如果不存在布局中，追加所有的节点
		if (sText.equals(","))
		{
			// Used only when no edge qualifies: every titled item becomes a node, so a lone limit
			// still gets drawn.
			for (int i = 0 ; i < aTitle.length ; i ++)
			{
				String s1 = getNodeLabel(aTitle,aTitle[i][0]);
				if ("".equals(s1))
				{
					continue;
				}
				
				if (sText.indexOf("," + aTitle[i][0] + ",") == -1)
				{
					sText += aTitle[i][0] + ",";
				}
			}
		}
		
		String[] aNode = StringUtil.split(sText, ",");
		// Columns: 0 node id, 1 depth, 2 number of nodes at that depth, 3 zero-based position
		// within that depth.
		String[][] aNodes = new String[aNode.length][4];
		
		for (int i = 0 ; i < aNode.length ; i ++)
		{
			aNodes[i][0] = aNode[i];
		}
		
		// Must run after every depth is filled, because the size and position scans read column 1
		// of the other rows.
		for (int i = 0 ; i < aNode.length ; i ++)
		{
			aNodes[i][1] = getTreeNodeLevel(aTitle,aArray,aNode[i]);
		}
		
		for (int i = 0 ; i < aNode.length ; i ++)
		{
			aNodes[i][2] = getTreeNodeLevelSize(aTitle,aNodes,aNodes[i][1]);
		}
		
		for (int i = 0 ; i < aNode.length ; i ++)
		{
			aNodes[i][3] = getTreeNodeLevelPosition(aTitle,aNodes,aNodes[i][0],aNodes[i][1]);
		}
		
		return aNodes;
	}
	
	/**
	 * 获得树形的子节点深度
	 * @param aTitle
	 * @param aArray
	 * @param sRoot
	 * @param iLevel
	 * @return
	 * @throws Exception
	 */
	public static int getTreeNodeNextLevel(String[][] aTitle,String[][] aArray,String sRoot, int iLevel) throws Exception
	{
		//定义变量
		int iNode1 = 0;
		int iNode2 = 0;
		boolean bFound = false;
		
		// Recurses into each child row and returns iLevel for a node with no child row; edges must
		// not form a cycle, or the recursion never ends.
		for (int i = 0 ; i < aArray.length ; i ++)
		{
			if (sRoot.equals(aArray[i][0]))
			{
				bFound = true;
				iNode2 = getTreeNodeNextLevel(aTitle,aArray,aArray[i][1],iLevel+1);
				iNode1 = NumberUtil.max(0,iNode1,iNode2);
			}
		}
		
		if (bFound)
		{
			return iNode1;
		}
		
		return iLevel;
	}
	
	/**
	 * 获取某节点子节点的数量
	 * @param aTitle
	 * @param aArray
	 * @param sRoot
	 */
	public static int getTreeNodeNextSize(String[][] aTitle,String[][] aArray,String sRoot) throws Exception
	{
		//定义变量
		int iNode1 = -1;
		// Starts at -1 and adds one per child plus any positive child result: no children gives
		// -1, one leaf child gives 0, and two leaf children give 1.
		int iNode2 = 0;
		
		for (int i = 0 ; i < aArray.length ; i ++)
		{
			if (sRoot.equals(aArray[i][0]))
			{
				iNode1 ++;
				iNode2 = getTreeNodeNextSize(aTitle,aArray,aArray[i][1]);
				if (iNode2 > 0)
				{
					iNode1 += iNode2;
				}
			}
		}
		
		return iNode1;
	}
	
	/**
	 * 获得节点相应的层次
	 * @param aTitle
	 * @param aArray
	 * @param sNode
	 * @return
	 * @throws Exception
	 */
	public static String getTreeNodeLevel(String[][] aTitle,String[][] aArray,String sNode) throws Exception
	{
		//定义变量
		String sText = "";
		int iLevel = 0;
		//获取类型
		String sType = getNodeKind(aTitle,sNode);
		
		//判断该点是不是额度
		if ("006500".equals(sType))
		{
			// An item whose kind (column 2) is "006500" gets depth -1 without walking its parents.
			iLevel = -1;
			return iLevel+"";
		}
		
		// Counts ancestors until getTreeParentNode returns "": for A→B→C, C has depth 2 and A has
		// depth 0. A cycle of parents never ends this loop.
		sText = getTreeParentNode(aTitle,aArray,sNode);
		while (!"".equals(sText))
		{
			iLevel ++;
			sText = getTreeParentNode(aTitle,aArray,sText);
		}
		
		return iLevel+"";
	}
	
	/**
	 * 获得相应的排位
	 * @param aTitle
	 * @param aArray
	 * @param sNode
	 * @param sLevel
	 * @return
	 * @throws Exception
	 */
	public static String getTreeNodeLevelPosition(String[][] aTitle,String[][] aArray,String sNode,String sLevel) throws Exception
	{
		//定义变量
		int iLevel = 0;
		
		// Here aArray is the getTreeNodes table, whose column 1 is the depth. Rows at the same
		// depth are counted up to and including the node's own row, and then one is subtracted.
		// With depths [0,1,1,2], the node at index 2 gets 2-1=1. An id not in the table returns
		// the full count at that depth.
		for (int i = 0 ; i < aArray.length ; i ++)
		{
			if (sLevel.equals(aArray[i][1]))
			{
				iLevel ++;
			}
			if (sNode.equals(aArray[i][0]))
			{
				iLevel --;
				break;
			}
		}
		return iLevel+"";
	}
	
	/**
	 * 获得层向的宽度
	 * @param aTitle
	 * @param aArray
	 * @param sNode
	 * @return
	 * @throws Exception
	 */
	public static String getTreeNodeLevelSize(String[][] aTitle,String[][] aArray,String sNode) throws Exception
	{
		//定义变量
		int iLevel = 0;
		
		// sNode holds a depth here; returns how many rows of the getTreeNodes table share it.
		for (int i = 0 ; i < aArray.length ; i ++)
		{
			if (sNode.equals(aArray[i][1]))
			{
				iLevel ++;
			}
		}
		return iLevel+"";
	}
	
	/**
	 * 获取父节点 
	 * @param aTitle
	 * @param aArray
	 * @param sNode
	 * @return
	 * @throws Exception
	 */
	public static String getTreeParentNode(String[][] aTitle,String[][] aArray,String sNode) throws Exception
	{
		//定义变量
		String sText = "";
		
		// Sources without a label are skipped. Whatever the source's kind, the last labelled
		// source found wins, and "" means the node is treated as a root.
		for (int i = 0 ; i < aArray.length ; i ++)
		{
			if (aArray[i][1].equals(sNode))
			{
				String sType = getNodeKind(aTitle, aArray[i][0]);
				String s = getNodeLabel(aTitle,aArray[i][0]);
				if ("".equals(s))
				{
					continue;
				}
				if (!"006500".equals(sType))
				{
					sText = aArray[i][0];
				}
				sText = aArray[i][0];
			}
		}
		return sText;
	}
	
	/**
	 * 获取节点
	 * @param sID
	 * @param sTitle
	 * @param iLevel
	 * @param iTreeLevel
	 * @param iTreeWidth
	 * @param sKind
	 * @param sX
	 * @param sY
	 * @param sLink
	 * @return
	 * @throws Exception
	 */
	public static String getNodeText(String sID,String sTitle,String sType,int iLevel,int iPosition,int iTreeLevel,int iTreeWidth,String sKind,String sX,String sY,String sLink,String sStop,String sShapeType) throws Exception
	{
		//定义节点宽度
		int iWidth = 100;
		//定义节点高度
		int iHeight = 40;
		//定义颜色
		String sColor = "";
		// Types A to D each choose a fill colour; any other type leaves colour empty.
		if ("A".equals(sType))
		{
			sColor = "ffff00";
		}
		else if ("B".equals(sType))
		{
			sColor = "eeffff";
		}
		else if ("C".equals(sType))
		{
			sColor = "c3ff9e";
		}
		else if ("D".equals(sType))
		{
			sColor = "ff7a7a";
		}
		//考虑到节点线的流程
		double iWidth1 = 1 * iTreeWidth;
		//得到宽度的允许值
		double dStep1 = 100 / (iWidth1*2);
		//得到高度的允许值
		double dStep2 = 100 / (iTreeLevel + 1);
		//统一输入节点的X轴坐标
		String dX = sX;
		// Positions lie on the chart's 0-100 axes. With iTreeWidth 2, dStep1 = 100/4 = 25, so
		// positions 0 and 1 give x 25.0 and 75.0. dStep2 uses integer division: iTreeLevel 2 gives
		// 100/3 = 33, so depths 0, 1 and 2 give y 77.0, 44.0 and 11.0, and depth -1 gives 110.0. A
		// non-empty sX or sY replaces the computed value.
		if ("".equals(dX))
		{
			dX = (dStep1+dStep1*2*iPosition) +"";
		}
		//统一输入节点的Y轴坐标
		String dY = sY;
		if ("".equals(dY))
		{
			dY = (110-(dStep2+dStep2*iLevel)) +"";
		}
		if (!"".equals(sLink))
		{
			// The $id$ placeholder in the link becomes this node's id.
			sLink = StringUtil.replace(sLink, "$id$", sID);
		}
		
		// substring runs only when the shape type is "2", so an empty sKind throws only in that
		// case. tradeGetChart passes aTitle column 8, which it never fills, so it always gets
		// rectangles here.
		if ("2".equals(sShapeType)  && "0".equals(sKind.substring(0, 1)))
		{
			String sText = "<set x='"+dX+"' y='"+dY+"' radius='"+60+"' shape='circle' name='"+sTitle+"' color='"+sColor+"' id='"+sID+"' link='"+sLink+"' />";
			return sText;
		}
		else 
		{
			String sText = "<set x='"+dX+"' y='"+dY+"' width='"+iWidth+"' height='"+iHeight+"' name='"+sTitle+"' color='"+sColor+"' id='"+sID+"' link='"+sLink+"' />";
			return sText;
		}
	}

	/**
	 * 获得连接的数据
	 * @param sFrom
	 * @param sTo
	 * @param sTitle
	 * @return
	 * @throws Exception
	 */
	public static String getLinkText(String sFrom,String sTo,String sType,String sTitle) throws Exception
	{
		String sColor = "eef1ff";
		// Line type "010" gets one colour, "040" another, "030", "050" and "060" a third, and
		// everything else, including "", the default. sTitle becomes the connector label.
		if ("010".equals(sType))
		{
			sColor = "33ccff";
		}
		else if ("040".equals(sType))
		{
			sColor = "0000dd";
		}
		else if ("030".equals(sType) || "060".equals(sType) || "050".equals(sType))
		{
			sColor = "00dd00";
		}
		else 
		{
			sColor = "eef1ff";
		}
		String sText = "<connector strength='0.25' from='"+sFrom+"' to='"+sTo+"' color='"+sColor+"' label='"+sTitle+"' arrowAtStart='1' arrowAtEnd='0'/>";
		return sText;
	}
	
	
	/**
	 * 获取某个对象的属性值
	 */
	public static String getNodeLabel(String[][] aArray,String sName) throws Exception
	{
		//定义结果
		String sText = "";
		
		// Returns "" for an unknown id; callers treat an empty label as "do not draw".
		for (int i = 0 ; i < aArray.length ; i ++)
		{
			if (sName.equals(aArray[i][0]))
			{
				sText = aArray[i][1];
			}
		}
		return sText;
	}
	
	/**
	 * 获得节点的类型
	 * @param aArray
	 * @param sName
	 * @return
	 * @throws Exception
	 */
	public static String getNodeType(String[][] aArray,String sName) throws Exception
	{
		String sText = "";
		
		// Reads column 2, the same column as getNodeKind.
		for (int i = 0 ; i < aArray.length ; i ++)
		{
			if (sName.equals(aArray[i][0]))
			{
				sText = aArray[i][2];
			}
		}
		return sText;
	}
	
	/**
	 * 获取某个对象的属性值
	 */
	public static String getNodeX(String[][] aArray,String sName) throws Exception
	{
		//定义结果
		String sText = "";
		
		// Column 3 is the x coordinate; getNodeY reads column 4, the y coordinate.
		for (int i = 0 ; i < aArray.length ; i ++)
		{
			if (sName.equals(aArray[i][0]))
			{
				sText = aArray[i][3];
			}
		}
		return sText;
	}
	
	/**
	 * 获取某个对象的属性值
	 */
	public static String getNodeY(String[][] aArray,String sName) throws Exception
	{
		//定义结果
		String sText = "";
		
		for (int i = 0 ; i < aArray.length ; i ++)
		{
			if (sName.equals(aArray[i][0]))
			{
				sText = aArray[i][4];
			}
		}
		return sText;
	}
	
	/**
	 * 获取某个对象的属性值
	 */
	public static String getNodeKind(String[][] aArray,String sName) throws Exception
	{
		//定义结果
		String sText = "";
		
		for (int i = 0 ; i < aArray.length ; i ++)
		{
			if (sName.equals(aArray[i][0]))
			{
				sText = aArray[i][2];
			}
		}
		return sText;
	}
	
	/**
	 * 获取某个对象的得到的值
	 * @param aArray
	 * @param sName
	 * @param iIndex
	 * @return
	 * @throws Exception
	 */
	public static String getNodeValue(String[][] aArray,String sName,int iIndex) throws Exception
	{
		//定义结果
		String sText = "";
		
		// An iIndex past the matched row's length throws ArrayIndexOutOfBoundsException.
		for (int i = 0 ; i < aArray.length ; i ++)
		{
			if (sName.equals(aArray[i][0]))
			{
				sText = aArray[i][iIndex];
			}
		}
		return sText;
	}
	
	/**
	 * 获得相应的客户信息
	 * @param aTitle
	 * @param aRelation
	 * @return
	 * @throws Exception
	 */
	public static String[][] filter(String sNo,String sCustomerID,String[][] aTitle,String[][] aRelation) throws Exception
	{
		//创建一个列表
		ArrayList aList = new ArrayList();
		String sText = "";
		//数组中的第8项是操作级别,如果是1,那么是自己的客户,如果是2,那么是相关的客户
		for (int i = 0 ; i < aTitle.length ; i ++)
		{
			// sCustomerID must be a list with a comma on each side, such as ",C1,C2,", so the
			// column 7 customer id matches exactly. Column 8 is written in the caller's own rows,
			// and the result holds those same row arrays.
			if (sCustomerID.indexOf("," + aTitle[i][7] + ",") != -1)
			{
				aTitle[i][8] = "1";
				aList.add(aTitle[i]);
			}
			else
			{
				if (isRelated(aTitle,aRelation,sCustomerID,aTitle[i][0]))
				{
					aTitle[i][8] = "2";
					aList.add(aTitle[i]);
				}
			}
		}
		String[][] aTitle1 = new String[aList.size()][10];
		for (int i = 0 ; i < aList.size() ; i ++)
		{
			// Each preallocated row is replaced by the original row, so rows keep their original
			// length.
			aTitle1[i] = (String[])aList.get(i);
		}
		return aTitle1;
	}
	
	/**
	 * 获得对应的客户编号
	 * @param aArray
	 * @param sName
	 * @return
	 * @throws Exception
	 */
	public static String getNodeCustomerID(String[][] aArray,String sName) throws Exception
	{
		//定义结果
		String sText = "";
		
		for (int i = 0 ; i < aArray.length ; i ++)
		{
			if (sName.equals(aArray[i][0]))
			{
				sText = aArray[i][7];
			}
		}
		return sText;
	}
	
	
	/**
	 * 判断相应的客户是不是相关的额度
	 * @param aTitle
	 * @param aRelation
	 * @param sCustomerID
	 * @return
	 * @throws Exception
	 */
	public static boolean isRelated(String[][] aTitle,String[][] aRelation,String sCustomerID,String sName) throws Exception
	{
		//定义变量
		boolean bRelate = false;
		
		// An edge touching sName makes it related if the customer of either end is in the list;
		// the first such edge ends the scan.
		for (int i = 0 ; i < aRelation.length ; i ++)
		{
			if (sName.equals(aRelation[i][0]) || sName.equals(aRelation[i][1]))
			{
				if (sCustomerID.indexOf("," + getNodeCustomerID(aTitle,aRelation[i][0]) + ",") != -1 || 
					sCustomerID.indexOf("," + getNodeCustomerID(aTitle,aRelation[i][1]) + ",") != -1)
				{
					bRelate = true;
					break;
				}
			}
		}
		return bRelate;
	}
	
	/**
	 * 获取格式化后的数字
	 * @return
	 */
	public static String getFormatNumber(String sNumber) throws Exception
	{
		return nf.format(NumberUtil.toDouble(sNumber));
	}

	/**
	 * 获取图形定义的XML格式文本
	 * 
	 * @param tradeObject
	 * @return
	 * @throws Exception
	 */
	public static ResultObject tradeGetChart(ResultObject tradeObject) throws Exception {
		/* 获取连接对象 */
		Connection conn = TradeServer.getConnection();
		/* 设置返回对象 */
		ResultObject resultObject = new ResultObject("{}");
		/* 获取交易参数 */
		String sLink = tradeObject.get("Link", "");
		// Type names which table the ID belongs to, and CheckType chooses how the data is loaded;
		// Link, when given, is prefixed to every node link.
		String sType = tradeObject.get("Type", "");
		String sCheckType = tradeObject.get("CheckType", "");
		String sID = tradeObject.get("ID", "");
		LinkedHashMap<String, Object> map = null;
		/* 判断为业务发起的额度实时占用调用 */
		if ("1".equals(sCheckType)) {
			// ID is a comma list, and only its first entry resolves the limit. For node or object
			// types, each entry is wrapped in a ResultObject to narrow getEnableLimitMap. Any
			// other Type leaves map null, and the map.get below throws NullPointerException.
			String[] aIDs = StringUtil.split(sID, ",");
			String sLMTID = TradeLimit.getLimitID(conn, sType, aIDs[0]);
			if ("LMT_INFO".equals(sType)) {
				map = TradeLimit.getEnableLimitMap("LMT_INFO", sLMTID, null, null, null, conn);
			} else if ("LMT_TREE_INFO".equals(sType)) {
				map = TradeLimit.getEnableLimitMap("LMT_INFO", sLMTID, null, null, null, conn);
			} else if ("LMT_TREE_NODE".equals(sType)) {
				ResultObject[] aArray1 = new ResultObject[aIDs.length];
				for (int i = 0; i < aIDs.length; i++) {
					aArray1[i] = new ResultObject();
					aArray1[i].put("LMTTREENODEID", aIDs[i]);
				}
				map = TradeLimit.getEnableLimitMap("LMT_INFO", sLMTID, aArray1, null, null, conn);
			} else if ("OBJ_CTRLOBJ".equals(sType)) {
				ResultObject[] aArray1 = new ResultObject[aIDs.length];
				for (int i = 0; i < aIDs.length; i++) {
					aArray1[i] = new ResultObject();
					aArray1[i].put("OBJECTID", aIDs[i]);
				}
				map = TradeLimit.getEnableLimitMap("LMT_INFO", sLMTID, null, aArray1, null, conn);
			}
		} else {
			// 获取所有额度信息
			String sLMTID = TradeLimit.getLimitID(conn, sType, sID);
			// The limit id is wrapped in single quotes before loading; CheckType "2" passes flag
			// "1", and any other value passes "".
			if ("2".equals(sCheckType)) {
				map = TradeLimit.loadLimitAllInfo(conn, "'" + sLMTID + "'", "1");
			} else
				map = TradeLimit.loadLimitAllInfo(conn, "'" + sLMTID + "'", "");
		}
		
		/* 额度对象 */
		BOM bom = (BOM) map.get("LMT_INFO");
		/* 树列表 LinkedHashMap<String, BOM> */
		LinkedHashMap<String, BOM> mapLMT_TREE_INFO = (LinkedHashMap<String, BOM>) map.get("LMT_TREE_INFO");
		/* 节点列表 */
		LinkedHashMap<String, BOM> mapLMT_TREE_NODE = (LinkedHashMap<String, BOM>) map.get("LMT_TREE_NODE");
		/* 控制对象与树关系列表 */
		LinkedHashMap<String, BOM> mapLIMIT_CTRLOBJ_RELA = null;
		/* 控制对象容器列表 */
		LinkedHashMap<String, BOM> mapOBJ_CTRLOBJ = null;
		// With CheckType "2", the relation and object maps are never read, so no D items or their
		// edges are drawn.
		if (!"2".equals(sCheckType)) {
			mapLIMIT_CTRLOBJ_RELA = (LinkedHashMap<String, BOM>) map.get("LIMIT_CTRLOBJ_RELA");
			mapOBJ_CTRLOBJ = (LinkedHashMap<String, BOM>) map.get("OBJ_CTRLOBJ");
		}
		// 图处理包含树
		String[][] aTitle = null;
		String[][] aRelation = null;
		if (!"2".equals(sCheckType)) 
		{
			// One title row for the limit, plus one per tree, node and object; one relation per
			// tree, node and object relation. Skipped invalid nodes and relations whose STATUS is
			// not "1" leave all-empty trailing rows, which every later lookup ignores because
			// their label is "".
			aTitle = new String[mapLMT_TREE_INFO.size()
		                            + 1
		                            + mapLMT_TREE_NODE.size()
		                            + mapOBJ_CTRLOBJ.size()][10];
		            aRelation = new String[mapLMT_TREE_INFO.size() + mapLMT_TREE_NODE.size()
		                            + mapLIMIT_CTRLOBJ_RELA.size()][4];
		} 
		else 
		{
			aTitle = new String[mapLMT_TREE_INFO.size() + 1 + mapLMT_TREE_NODE.size()][10];
			aRelation = new String[mapLMT_TREE_INFO.size() + mapLMT_TREE_NODE.size()][4];
		}
		initArray(aTitle);
		initArray(aRelation);
		
		// 00:ID;01:标题;02:类型;03:坐标X;04:坐标Y;07:客户编号;08:层级;09:请求数据
		String sLMTID = bom.getFieldValue("LMTID", "");
		// The A/B/C/D prefixes keep ids unique across kinds, so tree 5 and node 5 become B5 and
		// C5.
		aTitle[0][0] = "A" + sLMTID;
		aTitle[0][1] = "额度 [" + sLMTID + "]&lt;BR&gt;额度类型:" + bom.getFieldValue("LMTTYPE", "")
		                + "&lt;BR&gt;额度主体:" + bom.getFieldValue("LMTCUSTOMERID", "");
		aTitle[0][2] = "A";// 采用LMT(A)-TREE(B)-NODE(C)-OBJECT(D)的规则
		// Column 9 holds request parameters; t is the item type, n its id and p its parent id, and
		// these are appended to Link for each node.
		aTitle[0][9] = "t=A&n=A" + sLMTID + "&p=";
	
		Iterator it = mapLMT_TREE_INFO.entrySet().iterator();
		String sName;
		String sParent;
		int iOffset = 0;
		int iRelation = 0;
		while (it.hasNext()) 
		{
			Map.Entry entry = (Map.Entry) it.next();
			sName = entry.getKey() + "";
			aRelation[iRelation][0] = "A" + sLMTID;
			aRelation[iRelation][1] = "B" + sName;
			// Row 0 is the limit, so iOffset is incremented before each write and trees fill rows
			// 1 onward.
			iOffset++;
			iRelation++;
			//设置额度数据
			aTitle[iOffset][0] = "B" + sName;
			aTitle[iOffset][1] = "树 [" + sName + "]";
			aTitle[iOffset][2] = "B";// 采用LMT(A)-TREE(B)-NODE(C)-OBJECT(D)的规则
			aTitle[iOffset][9] = "t=B&n=B" + sName + "&p=A" + sLMTID;
		}
		
		it = mapLMT_TREE_NODE.entrySet().iterator();
		/* 循环所有节点 */
		while (it.hasNext()) 
		{
			Map.Entry entry = (Map.Entry) it.next();
			sName = entry.getKey() + "";
			BOM bomNode = (BOM) entry.getValue();
			// A node failing isVaild gets no row or edge. Its children's edges then point to an
			// unlabelled id and are dropped, so those children have no parent and get depth 0.
			if(TradeLimit.isVaild(bomNode)){
				sParent = bomNode.getFieldValue("PARENTNODEID", "");
				/* 判断是否有上级节点 */
				if ("".equals(sParent)) 
				{
					// A top-level node hangs from its tree; the line type and label stay "", so
					// the edge has the default colour and no label.
					aRelation[iRelation][0] = "B" + bomNode.getFieldValue("LMTTREEID", "");
					aRelation[iRelation][1] = "C" + sName;
				} 
				else 
				{ 
					aRelation[iRelation][0] = "C" + sParent;
					aRelation[iRelation][1] = "C" + sName;
					// Node-to-node edges get line type "010" and a label of "total nominal
					// occupied,total exposure occupied".
					aRelation[iRelation][2] = "010";
					aRelation[iRelation][3] = getFormatNumber(bomNode.getFieldValue("TOTALOCCNOMSUM", ""))+","+getFormatNumber(bomNode.getFieldValue("TOTALOCCEXPSUM", ""));
				}
				iOffset++;
				iRelation++;
				//设置节点数据
				aTitle[iOffset][0] = "C" + sName;
				aTitle[iOffset][1] = "节点[" + sName + "]&lt;BR&gt;当前承诺名义金额:"
				                + getFormatNumber(bomNode.getFieldValue("CURNOMSUM", "")) + "&lt;BR&gt;当前承诺敞口金额:"
				                + getFormatNumber(bomNode.getFieldValue("CUREXPSUM", "")) + "&lt;BR&gt;可动用名义限额:"
				                + getFormatNumber(bomNode.getFieldValue("LIMITNOMSUM", "")) + "&lt;BR&gt;可动用敞口限额:"
				                + getFormatNumber(bomNode.getFieldValue("LIMITEXPSUM", "")) + "&lt;BR&gt;项下汇总占用名义金额:"
				                + getFormatNumber(bomNode.getFieldValue("TOTALOCCNOMSUM", "")) + "&lt;BR&gt;项下汇总占用敞口金额:"
				                + getFormatNumber(bomNode.getFieldValue("TOTALOCCEXPSUM", "")) + "&lt;BR&gt;可用未用名义金额:"
				                + getFormatNumber(bomNode.getFieldValue("USABLENOMSUM", "")) + "&lt;BR&gt;可用未用敞口金额:"
				                + getFormatNumber(bomNode.getFieldValue("USABLEEXPSUM", ""));
				aTitle[iOffset][2] = "C";// 采用LMT(A)-TREE(B)-NODE(C)-OBJECT(D)的规则
				if ("".equals(sParent)) 
				{
					// l carries the node's leaf flag into the link parameters.
					aTitle[iOffset][9] = "t=C&n=C" + sName + "&p=B" + bomNode.getFieldValue("LMTTREEID", "") + "&l="
							+ bomNode.getFieldValue("ISLEAFNODE", "");
				} 
				else 
				{
					aTitle[iOffset][9] = "t=C&n=C" + sName + "&p=C" + sParent + "&l="+ bomNode.getFieldValue("ISLEAFNODE", "");
				}
			}
		}
	
		/* 循环控制对象和容器关系 */
		if (!"2".equals(sCheckType)) 
		{
			// Objects get title rows without a status check, but an object is drawn only if some
			// edge reaches it (or if no edge qualifies at all).
			it = mapOBJ_CTRLOBJ.entrySet().iterator();
			while (it.hasNext()) 
			{
				Map.Entry entry = (Map.Entry) it.next();
				sName = entry.getKey() + "";
				BOM bomNode = (BOM) entry.getValue();
				iOffset++;
				aTitle[iOffset][0] = "D" + sName;
				aTitle[iOffset][1] = "业务 [" + sName + "]&lt;BR&gt;累计发放金额:" + getFormatNumber(bomNode.getFieldValue("PUTOUTSUM", ""))
				                + "&lt;BR&gt;累计回收金额:" + getFormatNumber(bomNode.getFieldValue("RECOVERYSUM", ""))
				                + "&lt;BR&gt;可用未用金额:" + getFormatNumber(bomNode.getFieldValue("USERABLESUM", "")) + "&lt;BR&gt;名义余额:"
				                + getFormatNumber(bomNode.getFieldValue("NOMINALBAL", "")) + "&lt;BR&gt;敞口余额:"
				                + getFormatNumber(bomNode.getFieldValue("EXPOSUREBAL", "")) + "&lt;BR&gt;保证金额:"
				                + getFormatNumber(bomNode.getFieldValue("FULLMARGINSUM", ""));
				aTitle[iOffset][2] = "D";// 采用LMT(A)-TREE(B)-NODE(C)-OBJECT(D)的规则
				aTitle[iOffset][9] = "t=D&n=D" + sName + "&p=";
			}
			// 业务对象和额度的关系
			it = mapLIMIT_CTRLOBJ_RELA.entrySet().iterator();
			String[] aName;
			while (it.hasNext()) 
			{
				Map.Entry entry = (Map.Entry) it.next();
				sName = entry.getKey() + "";
				BOM bomNode = (BOM) entry.getValue();
				/* 临时占用的数据不显示 */
				if ("1".equals(bomNode.getFieldValue("STATUS", ""))) 
				{
					// The key is split on "_": "N1_X_Y" becomes an edge from CN1 to DX_Y. A key
					// with fewer than three parts throws ArrayIndexOutOfBoundsException.
					aName = StringUtil.split(sName, "_");
					aRelation[iRelation][0] = "C" + aName[0];
					aRelation[iRelation][1] = "D" + aName[1] + "_" + aName[2];
					aRelation[iRelation][2] = "010";
					aRelation[iRelation][3] = getFormatNumber(bomNode.getFieldValue("OCCNOMSUM", ""))+","+getFormatNumber(bomNode.getFieldValue("OCCEXPSUM", ""));
					iRelation++;
				}
			}
		}
		//得到所有的节点
		String[][] aNodes = getTreeNodes("",aTitle,aRelation);
		// 生成节点的高度与宽度
		int iTreeLevel = 0;
		for (int i = 0; i < aNodes.length; i++) 
		{
			// The deepest level found sets the vertical step used in getNodeText.
			iTreeLevel = NumberUtil.max(0, iTreeLevel, Integer.parseInt(aNodes[i][1]));
		}
		
		// 图表表单按钮参数
		String showFormBtn = tradeObject.get("showFormBtn", "0");
		String formAction = tradeObject.get("formAction", "submit.jsp");
		String formBtnTitle = tradeObject.get("formBtnTitle", "Save Chart");
		String formMethod = tradeObject.get("formMethod", "post");
		String formTarget = tradeObject.get("formTarget", "_blank");
		
		String sText = "<chart baseFont='Arial' baseFontSize='12' xAxisMinValue='0' xAxisMaxValue='100' showLegend='0'  yAxisMinValue='0' yAxisMaxValue='100' bubbleScale='3' is3D='1' numDivLines='0' animation='0' showFormBtn='" + StringUtil.escapeXml(showFormBtn)
		                + "' formAction='" + StringUtil.escapeXml(formAction) + "' formTarget='" + StringUtil.escapeXml(formTarget) + "' formBtnTitle='"
		                + StringUtil.escapeXml(formBtnTitle) + "' formMethod='" + StringUtil.escapeXml(formMethod) + "'";
		if (!sLink.equals("")) 
		{
			// Node links are clickable only when a Link was passed.
			sText += " enableLink='1'";
		}
		sText += "><dataset plotborderAlpha='100' >";
		
		for (int i = 0; i < aNodes.length; i++) 
		{
			// Items without a label, including all-empty padding rows, produce no <set>.
			String s = getNodeLabel(aTitle, aNodes[i][0]);// 没有属性值的节点不处理
			if (!s.equals("")) 
			{
				// Column 6 is passed as sStop and column 8 as the shape type; tradeGetChart fills
				// neither.
				sText += getNodeText(aNodes[i][0], getNodeLabel(aTitle, aNodes[i][0]), getNodeType(aTitle,aNodes[i][0]),
				                Integer.parseInt(aNodes[i][1]), // 层级
				                Integer.parseInt(aNodes[i][3]), // 排位
				                iTreeLevel, // 最大层数
				                Integer.parseInt(aNodes[i][2]), // 层宽
				                getNodeKind(aTitle, aNodes[i][0]), // 类型
				                getNodeX(aTitle, aNodes[i][0]), // 坐标X
				                getNodeY(aTitle, aNodes[i][0]), // 坐标Y
				                sLink.equals("") ? "" : sLink + "&" + getNodeValue(aTitle, aNodes[i][0], 9),
				                getNodeValue(aTitle, aNodes[i][0], 6), getNodeValue(aTitle, aNodes[i][0], 8));
			}
		}

		sText += "</dataset><connectors color='000000' stdThickness='8'>";
		// 画线
		for (int i = 0; i < aRelation.length; i++) {
			// An edge is drawn only when both of its ends have labels.
			String s1 = getNodeLabel(aTitle, aRelation[i][0]);// 没有属性值的节点不处理
			String s2 = getNodeLabel(aTitle, aRelation[i][1]);// 没有属性值的节点不处理
			if (!s1.equals("") && !s2.equals("")) {
				sText += getLinkText(aRelation[i][0], // 开始对象
				                aRelation[i][1], // 目标对象
				                aRelation[i][2], // 线条类型
				                aRelation[i][3]);
			}
		}

		// The isHTML font style makes labels and tooltips render the escaped <BR> sequences as
		// line breaks.
		sText += "</connectors><styles><definition><style name='myHTMLFont' type='font' font='Arial' size='12' isHTML='1' /></definition><application><apply toObject='DATALABELS' styles='myHTMLFont' /><apply toObject='TOOLTIP' styles='myHTMLFont' /></application></styles></chart>";

		resultObject.put("Chart", sText);
		// ResultCode "010" marks success; any failure above reaches the caller as an exception
		// instead.
		resultObject.put("ResultCode", "010");
		resultObject.put("ResultDescribe", "获取图形定义成功");
		return resultObject;
	}
}
