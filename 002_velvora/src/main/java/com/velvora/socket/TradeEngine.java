/*
 * Turns a set of credit numbers into chart XML that draws those credits as boxes or circles joined
 * by occupation arrows, writes chart node positions back to the credit table, and starts and
 * reports background credit recalculation threads. tradeGetChart loads credits and occupation
 * relations and flattens them into a string node table and link table. It narrows the nodes with
 * filter, lays them out by level through getTreeNodes, and renders each row with getNodeText and
 * getLinkText. The tree helpers share one layout: node column 0 is the credit number, and link
 * columns 0 and 1 are the from and to nodes. The recalculation entry points share SocketServer's
 * static DataArray, ThreadArray and Property with the RunCalcCredit threads they launch.
 */
package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.core.xml.XmlDocument;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;
import org.hibernate.Session;

/**
 * Every member is static and keeps no state of its own beyond the SocketServer fields it reads and
 * writes, so no instance is ever created.
 */
public class TradeEngine {

	public static String getTreeRootNode(String[][] nodeTable, String[][] linkTable)
			throws Exception {
		String rootNodeList = "";
		boolean isRoot = false;
		for (int i = 0; i < linkTable.length; i++) {
			isRoot = false;
			for (int j = 0; j < linkTable.length; j++) {
				// The inner loop asks whether link i's source is the target of any link, so the
				// flag named isRoot is true when the node has a parent, and the append below fires
				// on false. For links A->B, A->C, B->D the result is "A,A", because a root is
				// listed once per outgoing link.
				if (linkTable[i][0].equals(linkTable[j][1])) {
					isRoot = true;
					break;
				}
			}
			if (!isRoot)
				rootNodeList += "," + linkTable[i][0];
		}

		// Each entry was prefixed with a comma, so the first character is cut unless nothing was
		// found, which includes an empty link table or links that form a pure cycle.
		if (rootNodeList.equals("")) {
			return rootNodeList;
		} else {
			return rootNodeList.substring(1);
		}

	}

	/**
	 * Builds the layout table for drawing, with one row per distinct node: [0] id, [1] level, [2]
	 * number of nodes sharing that level and [3] zero-based rank within that level, all as
	 * strings. Only nodes on links whose two ends both have a non-empty label in nodeTable are
	 * included, in first-seen order.
	 */
	public static String[][] getTreeNodes(String sRootNode,
			String[][] nodeTable, String[][] linkTable) throws Exception {
		// Membership is tested with indexOf(",id,"), so the accumulator starts and ends with a
		// comma; this keeps id "12" from matching inside ",112,".
		String sTreeNode = ",";
		String sFromNodeLabel, sToNodeLabel;

		for (int i = 0; i < linkTable.length; i++) {
			sFromNodeLabel = getNodeLabel(nodeTable, linkTable[i][0]);
			sToNodeLabel = getNodeLabel(nodeTable, linkTable[i][1]);
			if (!sFromNodeLabel.equals("") && !sToNodeLabel.equals("")) {
				if (sTreeNode.indexOf("," + linkTable[i][0] + ",") == -1)
					sTreeNode += linkTable[i][0] + ",";
				if (sTreeNode.indexOf("," + linkTable[i][1] + ",") == -1)
					sTreeNode += linkTable[i][1] + ",";
			}
		}
		// The fallback still skips rows with an empty label, and an id repeated in nodeTable is
		// added once.
		if (sTreeNode.equals(",")) { // 单个孤立节点的情况
			for (int i = 0; i < nodeTable.length; i++) {
				if (!getNodeLabel(nodeTable, nodeTable[i][0]).equals("")
						&& sTreeNode.indexOf("," + nodeTable[i][0] + ",") == -1)
					sTreeNode += nodeTable[i][0] + ",";
			}
		}

		// 解析当前节点
		String[] sNodes = StringUtil.split(sTreeNode, ",");
		// 声明、并初始化变量treeNodes
		String[][] treeNodes = new String[sNodes.length][4];
		// 存储树的Id
		for (int i = 0; i < sNodes.length; i++) {
			treeNodes[i][0] = sNodes[i];
		}
		// 存储节点所在层级
		for (int j = 0; j < sNodes.length; j++) {
			treeNodes[j][1] = getTreeNodeLevel(nodeTable, linkTable, sNodes[j]);
		}

		// Runs as a separate pass after every level is known, because the size and rank lookups
		// compare column 1 of all rows; folding the loops together would hit null levels in rows
		// not yet filled.
		for (int j = 0; j < sNodes.length; j++) {
			treeNodes[j][2] = getTreeNodeLevelSize(nodeTable, treeNodes,
					treeNodes[j][1]);
		}

		// With levels [0,1,1,2] in table order the ranks come out as [0,0,1,0].
		for (int j = 0; j < sNodes.length; j++) {
			treeNodes[j][3] = getTreeNodeLevelPosition(nodeTable, treeNodes,
					treeNodes[j][0], treeNodes[j][1]);
		}

		return treeNodes;

	}

	/**
	 * Returns the deepest level reachable below sNode, counting iNextLevel at sNode and one more
	 * per link followed; a node with no outgoing links returns iNextLevel unchanged. For A->B,
	 * B->C started at A with 0, C returns 2 and that value is folded upward through NumberUtil.max
	 * into B's and A's iMaxLevel. No visited set is kept, so the links reachable from sNode must
	 * not form a cycle.
	 */
	public static int getTreeNodeNextLevel(String[][] nodeTable,
			String[][] linkTable, String sNode, int iNextLevel)
			throws Exception {
		int iMaxLevel = 0;
		boolean hasChild = false;

		for (int i = 0; i < linkTable.length; i++) {
			if (linkTable[i][0].equals(sNode)) {
				hasChild = true;
				iMaxLevel = NumberUtil.max(
						0,
						iMaxLevel,
						getTreeNodeNextLevel(nodeTable, linkTable,
								linkTable[i][1], iNextLevel + 1));
			}
		}

		// Only a node with children replaces the incoming level by its children's result; for a
		// leaf the incoming level is the answer.
		if (hasChild)
			iNextLevel = iMaxLevel;

		return iNextLevel;

	}

	/**
	 * Counts descendants in an offset form: it starts at -1, adds one per outgoing link and adds a
	 * child's own result only when that is positive. A leaf gives -1, a node with one leaf child
	 * 0, and one with two leaf children 1; for A->B, A->C, B->D, B gives 0 and A gives 1. It
	 * recurses without a visited set, so the links must be acyclic.
	 */
	public static int getTreeNodeNextSize(String[][] nodeTable,
			String[][] linkTable, String sNode) throws Exception {
		int iSize = -1;
		boolean hasChild;
		int iNodeSize;
		for (int i = 0; i < linkTable.length; i++) {
			hasChild = false;
			if (linkTable[i][0].equals(sNode)) {
				hasChild = true;
				iSize++;
				iNodeSize = getTreeNodeNextSize(nodeTable, linkTable,
						linkTable[i][1]);
				if (iNodeSize > 0)
					iSize += iNodeSize;
			}
		}
		return iSize;
	}

	/**
	 * Returns, as a string, the number of parent steps from sNode up to a node with no labelled
	 * parent, so a root is "0" and C in A->B->C is "2". A node whose kind (column 2) is 006500
	 * gets "-1" without climbing, and tradeGetChart later moves such nodes to a level of their
	 * own. The climb stops only when getTreeParentNode returns "", so parent chains must not loop.
	 */
	public static String getTreeNodeLevel(String[][] nodeTable,
			String[][] linkTable, String sNode) throws Exception {
		String sParentNode = "";
		String sGrandParentNode;
		int iLevel = 0;
		if ("006500".equals(getNodeKind(nodeTable, sNode))) {
			return (-1) + "";
		}
		sGrandParentNode = getTreeParentNode(nodeTable, linkTable, sNode);
		while (!sGrandParentNode.equals("")) {
			iLevel++;
			sParentNode = sGrandParentNode;
			sGrandParentNode = getTreeParentNode(nodeTable, linkTable,
					sParentNode);

		}
		return iLevel + "";
	}

	/**
	 * Counts rows at sLevel from the top of the table up to and including sNode's row, then
	 * subtracts one to make the rank zero-based. The level test runs before the id test, so
	 * sNode's own row is counted before the break. If sNode is never found, the full count at that
	 * level comes back.
	 */
	public static String getTreeNodeLevelPosition(String[][] nodeTable,
			String[][] treeTable, String sNode, String sLevel) throws Exception {
		String sLevelPosition = "";
		int iLevelPosition = 0;
		for (int i = 0; i < treeTable.length; i++) {
			if (treeTable[i][1].equals(sLevel)) {
				iLevelPosition++;
			}
			if (treeTable[i][0].equals(sNode)) {
				iLevelPosition--;
				break;
			}
		}
		return iLevelPosition + "";
	}

	/**
	 * Counts rows whose column 1 equals sLevel; tradeGetChart passes this as iSize so the nodes on
	 * that level are spread evenly across the chart width.
	 */
	public static String getTreeNodeLevelSize(String[][] nodeTable,
			String[][] treeTable, String sLevel) throws Exception {
		int iLevelSize = 0;
		for (int i = 0; i < treeTable.length; i++) {
			if (treeTable[i][1].equals(sLevel)) {
				iLevelSize++;
			}
		}
		return iLevelSize + "";
	}

	/**
	 * Scans every link ending at sNode and keeps the from-node of the last one whose from-node has
	 * a non-empty label in nodeTable, so when a node has several parents, the one later in
	 * linkTable wins. Returns "" when no labelled parent exists, which ends the climb in
	 * getTreeNodeLevel.
	 */
	public static String getTreeParentNode(String[][] nodeTable,
			String[][] linkTable, String sNode) throws Exception {
		String sParentNode = "";

		String sParentNodeKind;
		String sParentNodeLabel;
		for (int i = 0; i < linkTable.length; i++) {
			if (linkTable[i][1].equals(sNode)) {
				sParentNodeKind = getNodeKind(nodeTable, linkTable[i][0]);
				sParentNodeLabel = getNodeLabel(nodeTable, linkTable[i][0]);
				if (!sParentNodeLabel.equals("")) {
					if ("006500".equals(sParentNodeKind)) {
						sParentNodeKind = linkTable[i][0];
					}

					sParentNode = linkTable[i][0];

				}
			}
		}

		return sParentNode;
	}

	/**
	 * Renders one node as a chart set element with position, label, fill color, id and click link.
	 * Color precedence: sLabel2 "020" gives ffff00, otherwise sLabel1 "0" gives eeffff, otherwise
	 * kinds starting with "0" get c3ff9e and the rest ff7a7a. tradeGetChart passes the stop flag
	 * (column 6) as sLabel2, the validity flag (column 5) as sLabel1 and the filter mark (column
	 * 8) as isTree. sKind must be non-empty because its first character is read.
	 */
	public static String getNodeText(String nodeId, String sLabel,
			String sLabel1, int sLevel, int sIndex, int iMaxLevel, int iSize,
			String sKind, String sX, String sY, String sLink,
			String sLabel2, String isTree) throws Exception {
		int boxWidth = 150;
		int boxHeight = 65;
		StringBuffer sbNode = new StringBuffer(500);
		String sColor;
		if (sLabel2.equals("020")) {
			sColor = "ffff00";
		} else if (sLabel1.equals("0"))
			sColor = "eeffff";
		else {
			if ("0".equals(sKind.substring(0, 1)))
				sColor = "c3ff9e";
			else
				sColor = "ff7a7a";
		}
		String label = sLabel;
		double dIteSize = iSize * 1;
		double iMaxLeval = iMaxLevel * 1;
		// The 0..100 width is split into iSize equal slots, and x is the centre of slot sIndex:
		// with iSize 4, dx is 12.5 and index 1 lands at 37.5. iSize must be positive, because 0
		// makes dx infinite.
		double dx = 100.0 / (2 * dIteSize);
		// This is integer division before widening, so with iMaxLevel 2 dy is 33, not 33.33.
		double dy = (100 / (iMaxLevel + 1));

		// 计算X坐标
		String drawedX = sX;
		// A stored X (column 3) overrides the computed slot; tradeGetChart fills columns 3 and 4
		// with "", so the nodes it draws take the computed position.
		if (drawedX.equals(""))
			drawedX = (dx + dx * 2 * sIndex) + "";
		// 计算y坐标
		String drawedY = sY;
		if (drawedY.equals("")) {
			// Levels run downward from the top: with dy 33, level 0 sits at y 77, level 1 at 44
			// and level 2 at 11.
			drawedY = (100 + 10 - (dy + sLevel * dy)) + "";
		}
		// 计算点击后链接地址
		String sLinkUrl = sLink;
		// Each $id$ placeholder in the link is replaced with this node's id, and an empty link
		// stays empty, producing link=''.
		if (!sLinkUrl.equals(""))
			sLinkUrl = StringUtil.replace(sLinkUrl, "$id$", nodeId);
		// 画成圈圈
		if (isTree.equals("2") && "0".equals(sKind.substring(0, 1))) {
			// Circles are drawn only for filter mark "2" nodes whose kind starts with "0"; every
			// other node becomes a 150 by 65 box.
			sbNode.append("<set x='")
					.append(drawedX)
					.append("' y='")
					.append(drawedY)
					.append("' radius='")
					.append(60)
					.append("' shape='circle' name='")
					.append(label)
					.append("' color='")
					.append(sColor)
					.append("' id='" + nodeId)
					.append("' link='")
					.append(sLinkUrl)
					.append("' />");
		} else {// 画成框框
			sbNode.append("<set x='").append(drawedX).append("' y='")
					.append(drawedY).append("' width='").append(boxWidth)
					.append("' height='").append(boxHeight).append("' name='")
					.append(label).append("' color='").append(sColor)
					.append("' id='" + nodeId).append("' link='")
					.append(sLinkUrl).append("' />");
		}
		return sbNode.toString();
	}

	/**
	 * Renders one occupation arrow as a connector from fromNodeId to toNodeId, labelled with the
	 * already formatted amount. Relation type picks the color: 010 gives 33ccff, 040 gives 0000dd,
	 * 030, 050 and 060 give 00dd00, and any other value keeps eef1ff. The arrowhead sits at the
	 * start, at fromNodeId, which tradeGetChart fills from RELATIVECREDITNO.
	 */
	public static String getLinkText(String fromNodeId, String toNodeId,
			String sType, String sRelativeAmount) throws Exception {
		StringBuffer sbLink = new StringBuffer(300);
		String sColor = "eef1ff";
		if (sType.equals("010"))
			sColor = "33ccff";
		else if (sType.equals("040"))
			sColor = "0000dd";
		else if (sType.equals("030") || sType.equals("060")
				|| sType.equals("050"))
			sColor = "00dd00";
		sbLink.append("<connector strength='0.25' from='").append(fromNodeId)
				.append("' to='").append(toNodeId).append("' color='")
				.append(sColor).append("' ").append("label='")
				.append(sRelativeAmount)
				.append("' arrowAtStart='1' arrowAtEnd='0'/>");
		return sbLink.toString();
	}

	/**
	 * Returns column 1 of the row whose id is sNode. The scan does not stop at a match, so with
	 * duplicate ids the last row wins, and an absent id yields "". Callers treat "" as meaning the
	 * node is not in the table, which is how links to filtered-out credits are skipped.
	 */
	public static String getNodeLabel(String[][] nodeTable, String sNode)
			throws Exception {
		String sNodeLabel = "";
		for (int i = 0; i < nodeTable.length; i++) {
			if (nodeTable[i][0].equals(sNode)) {
				sNodeLabel = nodeTable[i][1];
			}
		}
		return sNodeLabel;
	}

	/**
	 * Returns column 5, the validity flag ("1" or "0") that tradeGetChart writes, and that value
	 * feeds getNodeText's sLabel1 color test. It follows the same last-match and "" rules as
	 * getNodeLabel.
	 */
	public static String getNodeType(String[][] nodeTable, String sNode)
			throws Exception {
		String sNodeType = "";
		for (int i = 0; i < nodeTable.length; i++) {
			if (nodeTable[i][0].equals(sNode)) {
				sNodeType = nodeTable[i][5];
			}
		}
		return sNodeType;

	}

	/**
	 * Column 3, a stored X position; "" when the value is unset or the id is absent.
	 */
	public static String getNodeX(String[][] nodeTable, String sNode)
			throws Exception {
		String sNodeX = "";
		for (int i = 0; i < nodeTable.length; i++) {
			if (nodeTable[i][0].equals(sNode)) {
				sNodeX = nodeTable[i][3];
			}
		}
		return sNodeX;
	}

	/**
	 * Column 4, a stored Y position; "" when the value is unset or the id is absent.
	 */
	public static String getNodeY(String[][] nodeTable, String sNode)
			throws Exception {
		String sNodeY = "";
		for (int i = 0; i < nodeTable.length; i++) {
			if (nodeTable[i][0].equals(sNode)) {
				sNodeY = nodeTable[i][4];
			}
		}
		return sNodeY;
	}

	/**
	 * Column 2, the credit type code, which getTreeNodeLevel and tradeGetChart's layout compare
	 * with 006500.
	 */
	public static String getNodeKind(String[][] nodeTable, String sNode)
			throws Exception {
		String sNodeKind = "";
		for (int i = 0; i < nodeTable.length; i++) {
			if (nodeTable[i][0].equals(sNode)) {
				sNodeKind = nodeTable[i][2];
			}
		}
		return sNodeKind;

	}

	/**
	 * A general form of the column lookups for any column i. i must be below the row length, or
	 * the access throws ArrayIndexOutOfBoundsException.
	 */
	public static String getNodeValue(String[][] nodeTable, String sNode,
			int i) throws Exception {
		String value = "";
		for (int j = 0; j < nodeTable.length; j++) {
			if (nodeTable[j][0].equals(sNode)) {
				value = nodeTable[j][i];
			}
		}
		return value;
	}

	/**
	 * Keeps the node rows to draw and tags column 8. A row gets "1" when its customer id (column
	 * 7) is in sCustomerIdList, and "2" when it is not but a link touching it reaches one of those
	 * customers; all other rows are dropped. sCustomerIdList must be wrapped in commas, as in
	 * ",C1,C2,", for indexOf to match whole ids. The tag is written into the caller's rows, and
	 * the returned array holds those same row objects.
	 */
	public static String[][] filter(String sCreditNoList,
			String sCustomerIdList, String[][] nodeTable, String[][] linkTable)
			throws Exception {
		String sNode = "";
		String sDrawedNode = "";
		// 满足绘图条件的数组
		ArrayList drawedNodes = new ArrayList();
		for (int k = 0; k < nodeTable.length; k++) {
			sNode = nodeTable[k][0];
			// 与客户直接相关的节点，标记为1
			if (sCustomerIdList.indexOf("," + nodeTable[k][7] + ",") != -1) {
				nodeTable[k][8] = "1";
				drawedNodes.add(nodeTable[k]);

			} else if (isRelated(nodeTable, linkTable, sCustomerIdList, sNode)) {
				// 与客户的占用间接相关的节点，标记为2
				nodeTable[k][8] = "2";
				drawedNodes.add(nodeTable[k]);

			}
		}

		// The fresh rows of length 10 are replaced by the collected row references just below, so
		// the result rows have whatever length the input rows had.
		String[][] finalNodes = new String[drawedNodes.size()][10];

		for (int i = 0; i < drawedNodes.size(); i++) {
			finalNodes[i] = (String[]) (String[]) drawedNodes.get(i);
		}

		return finalNodes;
	}

	/**
	 * Column 7, the owning customer's id.
	 */
	public static String getNodeCustomerID(String[][] nodeTable, String sNode)
			throws Exception {
		String sNodeCustID = "";
		for (int i = 0; i < nodeTable.length; i++) {
			if (nodeTable[i][0].equals(sNode)) {
				sNodeCustID = nodeTable[i][7];
			}
		}
		return sNodeCustID;

	}

	/**
	 * True when any link with sNode at either end has an end whose customer id is in
	 * sCustomerIdList. Only one hop is checked, so a credit two links away from those customers is
	 * not related.
	 */
	public static boolean isRelated(String[][] nodeTable, String[][] linkTable,
			String sCustomerIdList, String sNode) throws Exception {
		boolean isRelated = false;
		for (int i = 0; i < linkTable.length; i++) {
			if (sNode.equals(linkTable[i][0]) || sNode.equals(linkTable[i][1])) {
				if ((sCustomerIdList.indexOf(","
						+ getNodeCustomerID(nodeTable, linkTable[i][0]) + ",") != -1 || sCustomerIdList
						.indexOf(","
								+ getNodeCustomerID(nodeTable, linkTable[i][1])
								+ ",") != -1)) {
					isRelated = true;
					break;
				}
			}
		}
		return isRelated;
	}

	/**
	 * Depth-first search for a path from sBeginNode to sEndNode that may follow links in either
	 * direction. PassedLink, keyed "from_to", records each link already walked and is shared and
	 * grown across the recursion, which stops the search from looping. A walked link stays marked
	 * even when its branch fails. Example: with A->B and C->B, asking for A to C walks A->B
	 * forward, then C->B backward from B, and returns true.
	 */
	public static boolean isConnected(String[][] nodeTable,
			String[][] linkTable, String sBeginNode, String sEndNode,
			HashMap PassedLink) throws Exception {
		boolean isConnected = false;
		for (int i = 0; i < linkTable.length; i++) {
			if (PassedLink.get(linkTable[i][0] + "_" + linkTable[i][1]) == null
					&& sBeginNode.equals(linkTable[i][0])) {
				if (sEndNode.equals(linkTable[i][1])) {
					return true;
				} else {
					PassedLink.put(linkTable[i][0] + "_" + linkTable[i][1], "");
					if (isConnected(nodeTable, linkTable, linkTable[i][1],
							sEndNode, PassedLink))
						return true;
					else
						PassedLink.put(linkTable[i][0] + "_" + linkTable[i][1],
								"");
				}
			}
			if (PassedLink.get(linkTable[i][0] + "_" + linkTable[i][1]) == null
					&& sBeginNode.equals(linkTable[i][1])) {
				if (sEndNode.equals(linkTable[i][0])) {
					return true;
				} else {
					PassedLink.put(linkTable[i][0] + "_" + linkTable[i][1], "");
					if (isConnected(nodeTable, linkTable, linkTable[i][0],
							sEndNode, PassedLink))
						return true;
					else
						PassedLink.put(linkTable[i][0] + "_" + linkTable[i][1],
								"");
				}
			}
		}

		return isConnected;
	}

	/**
	 * Reloads SocketServer's cached currency, exchange-rate and product-tree definitions in that
	 * order and reports 010; an exception from any loader propagates to the caller instead of
	 * becoming a result code.
	 */
	public static ResultObject tradeReloadConfig() throws Exception {
		ResultObject vo = new ResultObject("{}");

		SocketServer.loadCurrency();
		SocketServer.loadERate();
		SocketServer.loadProductTree();
		vo.put("ResultCode", "010");
		vo.put("ResultDescribe", "刷新定义成功");
		return vo;
	}

	/**
	 * Reads the chart XML in vo's Chart and stores each set element's x and y in CL_CREDIT_INFO
	 * for the credit whose CREDITNO equals the set's id, all in one transaction. An empty Chart
	 * returns 020 without touching the table. Any failure rolls back every update from this call
	 * and returns 020 with the exception text.
	 */
	public static ResultObject tradeSaveChart(ResultObject vo) throws Exception {
		Session session = SocketServer.sessionFactory.openSession();
		Connection conn = null;
		ResultObject voResult = new ResultObject("{}");
		String sChart = vo.get("Chart", "");
		if (sChart.equals("")) {
			voResult.put("ResultCode", "020");
			voResult.put("ResultDescribe", "请指定Chart的定义");
			return voResult;
		}
		try {
			conn = session.connection();
			// With autocommit off, the per-set updates are committed together at the end or rolled
			// back together in the catch.
			conn.setAutoCommit(false);
			// Two rewrites run before parsing: "<\" becomes "<", and raw <BR> tags become
			// &lt;BR&gt;, so the parser reads them as text rather than as elements.
			sChart = StringUtil.replace(StringUtil.replace(sChart, "<\\", "<"),
					"<BR>", "&lt;BR&gt;");
			XmlDocument xml = new XmlDocument(sChart);
			// Only set elements under a root dataSet element are read, and each one issues one
			// update.
			List dataSet = xml.getNodeList("/dataSet/set");
			PreparedStatement ps = conn
					.prepareStatement("UPDATE CL_CREDIT_INFO SET CHARTX=?,CHARTY=? WHERE CREDITNO=?");
			try {
				for (int i = 0; i < dataSet.size(); i++) {
					Element set = (Element) dataSet.get(i);
					String sCreditNo = set.attributeValue("id");
					String sX = set.attributeValue("x");
					String sY = set.attributeValue("y");

					ps.setString(1, sX);
					ps.setString(2, sY);
					ps.setString(3, sCreditNo);
					ps.executeUpdate();
				}
			} finally {
				// The statement is closed in its own finally, so a failing update still releases
				// it before control reaches the rollback.
				ps.close();
			}
			conn.commit();
			voResult.put("ResultCode", "010");
			voResult.put("ResultDescribe", "图形定义保存成功");
		} catch (Exception e) {
			// In the returned message, double quotes become single quotes and newlines are
			// removed, which keeps it on one line.
			e.printStackTrace();
			conn.rollback();
			voResult.put("ResultCode", "020");
			voResult.put("ResultDescribe", "处理失败："
					+ StringUtil.replace(e.toString(), "\"", "'").replaceAll(
							"\n", ""));
		} finally {
			// The session is closed on both the success path and the failure path of the try.
			session.close();
		}
		return voResult;
	}

	/**
	 * Builds the full chart XML for the comma-separated credit numbers in vo's CreditNo. It finds
	 * their customers and gathers the credit tree and occupation relations, through CreditCheck
	 * when CheckType is 1 and otherwise through a temporary CreditTree group. It then keeps the
	 * credits and relations that the CheckType allows, fills the node and link tables, and lays
	 * them out through filter and getTreeNodes. An empty CreditNo returns 020.
	 */
	public static ResultObject tradeGetChart(ResultObject vo) throws Exception {
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject voResult = new ResultObject("{}");
		String sCreditNo = vo.get("CreditNo", "");
		String sLink = vo.get("Link", "");
		String sType = vo.get("Type", "");
		String sShowTree = vo.get("CheckType", "");
		String sCustomerIdList;
		NumberFormat nf = NumberFormat.getInstance();

		// The business date is in yyyy/MM/dd, and credit dates are compared with it as strings, so
		// they need the same format for the range check below to hold.
		String sBusinessDate = DateUtil.getNowTime("yyyy/MM/dd");

		if (!sCreditNo.equals("")) {
			String[] sCreditNos = StringUtil.split(sCreditNo, ",");
			// 授信相关的 所有客户编号，用于获取相关的授信模型

			String creditNos = "";
			String creditNosJson = "";
			String sPlaceholders = "";
			sCustomerIdList = "";
			String[][] finalNodes;
			String[][] finalLinks;
			String sNode;
			String sBeginNode, sEndNode;
			boolean isCanDraw;

			// One pass builds three forms of the same list: quoted SQL literals, JSON objects for
			// the CreditCheck request, and one ? placeholder per credit.
			for (int i = 0; i < sCreditNos.length; i++) {
				creditNos += ",'" + sCreditNos[i] + "'";// List Format
				// definition
				creditNosJson += ",{'NO':'" + sCreditNos[i] + "'}";// Json format
																	// definition
				sPlaceholders += ",?";
			}
			// Each form starts with a comma, which is cut here.
			creditNos = creditNos.substring(1);
			creditNosJson = creditNosJson.substring(1);
			sCustomerIdList = "";
			String sSql = "SELECT CUSTOMERID FROM CL_CREDIT_INFO WHERE CREDITNO IN ("
					+ sPlaceholders.substring(1) + ")";

			// The customer list is wrapped in commas, as in ",C1,C2,", which is the shape filter
			// and isRelated test with indexOf. A customer shared by two credits appears twice,
			// which does not change those tests.
			sCustomerIdList = ",";
			// The credit numbers are bound as parameters, one per placeholder.
			PreparedStatement ps = session.connection().prepareStatement(sSql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			for (int i = 0; i < sCreditNos.length; i++) {
				ps.setString(i + 1, sCreditNos[i]);
			}
			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				sCustomerIdList += rs.getString(1) + ",";
			}

			rs.getStatement().close();
			rs.close();
			String[][] allCredits = null;
			String[][] allRelations = null;

			LinkedHashMap creditTree = null;
			LinkedHashMap up = null;

			// CheckType 1 takes both trees from a CreditCheck run at level 020; any other value
			// builds them from a temporary group below.
			if (sShowTree.equals("1")) {

				HashMap results = TradeCredit.checkCredit(
						session,
						new ResultObject("{'CREDITINFO':{'CREDITNO':["
								+ creditNosJson
								+ "],'CHECKLEVEL':'020'},'TRADECODE':'CreditCheck'}"),
						new ResultObject(""));
				creditTree = (LinkedHashMap) results.get("CreditTree");
				up = (LinkedHashMap) results.get("UpRelationTree");
			}
			else {
				// The group key is 10 random digits plus the current minutes, seconds and
				// milliseconds, which makes it unlikely that concurrent calls share CreditTree
				// rows.
				String groupNo = StringUtil.randomNumeric(10)
						+ DateUtil.getNowTime("mmssSSS");

				HashMap result = new HashMap();
				result.put("Credit", new HashMap<String, HashMap>());
				result.put("CreditRelate", new HashMap<String, HashMap>());
				HashMap mapCredit = (HashMap) TradeCredit.getCreditRelateNo(
						session, creditNos, creditNos, "", result, groupNo)
						.get("Credit");
				// 全局授信对应的-所有子授信
				String tree = "SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"
						+ groupNo + "'";
				// The two tree loads read the CreditTree rows tagged with groupNo, which the
				// delete then removes, so both loads must run before it.
				creditTree = TradeCredit.getCreditTree(
						session,
						"SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"
								+ groupNo + "'");
				LinkedHashMap[] relationTree = TradeCredit.getRelationTree(
						session,
						"SELECT CREDITNO FROM CREDITTREE WHERE GROUPNO='"
								+ groupNo + "'");
				up = relationTree[0];
				tree = "delete CreditTree WHERE GROUPNO='" + groupNo + "'";
				DBUtil.execSQL(session.connection(), tree);
				// The delete is committed at once, so the temporary group leaves no rows behind in
				// CreditTree.
				session.connection().commit();

			}
			// 授信节点表的列：0 编号；1 标签；2 授信类型；3 X；4 Y；5 是否有效；6 停用标志；7 客户编号；8 绘制标记
			// 占用关系表的列：0 起点；1 终点；2 关系类型；3 占用金额
			HashMap creditInfo = new HashMap();
			ArrayList creditRelationInfo = new ArrayList();
			// A requested credit enters creditInfo only if TradeCredit.isVaildCredit accepts it,
			// and with CheckType 2 only types starting with "0" are kept.
			for (int i = 0; i < sCreditNos.length; i++) {
				HashMap tempCredit = (HashMap) creditTree.get(sCreditNos[i]);
				if (TradeCredit.isVaildCredit(tempCredit)) {
					String creditType = tempCredit.get("CREDITTYPE") + "";
					if (sShowTree.equals("2")) {
						if (creditType.subSequence(0, 1).equals("0"))
							creditInfo.put(tempCredit.get("id"), tempCredit);
					} else {
						creditInfo.put(tempCredit.get("id"), tempCredit);
					}
				}
			}
			// Walks every relation group in the upward relation tree; each relation joins CREDITNO
			// (credit1) to RELATIVECREDITNO (credit2), and both must exist in creditTree because
			// their types are read directly. A relation is kept only if isVaildOccupy accepts
			// (credit2, credit1) and the CheckType allows it: 2 needs both types starting with
			// "0", 3 needs credit1's type to start with "0" or credit1 to be a requested credit,
			// and any other value keeps it. A kept relation adds both of its credits, which can
			// bring in credits that were not requested.
			Iterator m = up.entrySet().iterator();
			while (m.hasNext()) {
				Map.Entry temp1 = (Map.Entry) m.next();
				HashMap tempCreditRelation = (HashMap) temp1.getValue();
				for (Map.Entry temp : (Set<Map.Entry>) tempCreditRelation
						.entrySet()) {
					Map tempMap = (HashMap) temp.getValue();
					HashMap credit1 = (HashMap) creditTree.get(tempMap
							.get("CREDITNO"));
					HashMap credit2 = (HashMap) creditTree.get(tempMap
							.get("RELATIVECREDITNO"));
					String creditType1 = credit1.get("CREDITTYPE") + "";
					String creditType2 = credit2.get("CREDITTYPE") + "";
					if (TradeCredit.isVaildOccupy(credit2, credit1)) {
						if (sShowTree.equals("2")) {
							if (creditType1.subSequence(0, 1).equals("0")
									&& creditType2.subSequence(0, 1).equals("0")) {
								creditRelationInfo.add(tempMap);
								creditInfo.put(credit2.get("id"), credit2);
								creditInfo.put(credit1.get("id"), credit1);
							} else {
								continue;
							}
						} else if (sShowTree.equals("3")) {
							if (creditType1.subSequence(0, 1).equals("0")
									|| StringUtil.inArray(credit1.get("id")
											+ "", sCreditNos) > -1) {
								creditRelationInfo.add(tempMap);
								creditInfo.put(credit2.get("id"), credit2);
								creditInfo.put(credit1.get("id"), credit1);
							} else {
								continue;
							}
						} else {
							creditRelationInfo.add(tempMap);
							creditInfo.put(credit2.get("id"), credit2);
							creditInfo.put(credit1.get("id"), credit1);
						}
					} else {
						continue;
					}
				}
			}

			// Each distinct credit becomes one node row, in creditInfo's hash order. Column 8 is
			// left for filter to set, and column 9 stays null.
			allCredits = new String[creditInfo.size()][10];
			int x = 0;
			// 从HashMap中获取Credit
			for (Map.Entry temp : (Set<Map.Entry>) creditInfo.entrySet()) {
				HashMap credit = (HashMap) temp.getValue();

				allCredits[x][0] = credit.get("id") + "";
				allCredits[x][2] = credit.get("CREDITTYPE") + "";

				// Each amount prefers the nominal field, falls back to the exposure field only
				// when the nominal key is null, and is then rounded to a whole number, so an
				// EXECNOMINALSUM of 1234.6 gives 1235.
				double contractAmount = Math
						.round(credit.get("EXECNOMINALSUM") == null ? NumberUtil
								.toDouble(credit.get("EXECEXPOSURESUM") + "")
								: NumberUtil.toDouble(credit
										.get("EXECNOMINALSUM") + ""));
				double lastAmount = Math
						.round(credit.get("USABLENOMINALSUM") == null ? NumberUtil
								.toDouble(credit.get("USABLEEXPOSURESUM") + "")
								: NumberUtil.toDouble(credit
										.get("USABLENOMINALSUM") + ""));
				double occupyAmount = Math
						.round(credit.get("SUBOCCUPYNOMINALSUM") == null ? NumberUtil
								.toDouble(credit.get("SUBOCCUPYEXPOSURESUM")
										+ "")
								: NumberUtil.toDouble(credit
										.get("SUBOCCUPYNOMINALSUM") + ""));
				double balance = Math.round(credit.get("NOMINALBALANCE") == null ? NumberUtil
						.toDouble(credit.get("EXPOSUREBALANCE") + "")
						: NumberUtil.toDouble(credit.get("NOMINALBALANCE")
								+ ""));
				// For types not starting with "0", the balance comes from NOMINALBALANCE alone,
				// without the exposure fallback.
				if ("0".equals(allCredits[x][2].substring(0, 1))) {
					balance = balance;
				} else {
					balance = Math.round(NumberUtil.toDouble(credit
							.get("NOMINALBALANCE") + ""));
				}
				String sBeginDate = "";
				String sEndDate = "";
				if (credit.get("STARTDATE") != null)
					sBeginDate = credit.get("STARTDATE") + "";
				if (credit.get("EXPIREDATE") != null)
					sEndDate = credit.get("EXPIREDATE") + "";
				String sLabel3 = "";
				// The type is shown by its PRODUCTNAME from SocketServer.ProductTree when that
				// code is loaded there, and by the raw code otherwise.
				if (SocketServer.ProductTree.get(credit.get("CREDITTYPE") + "") == null) {
					sLabel3 = credit.get("CREDITTYPE") + "";
				} else {
					sLabel3 = ((HashMap) SocketServer.ProductTree
							.get(credit.get("CREDITTYPE") + ""))
							.get("PRODUCTNAME") + "";
				}

				// The label is one string of lines separated by &lt;BR&gt;, kept escaped so the
				// later name attribute stays well-formed. Types starting with "0" show limit,
				// available amount with the CYCLEFLAG text, occupied amount, balance,
				// UPPEROCCUPYCOEFFICIENT and ACTRELEASESUM. Other types show balance with
				// currency, issued amount, SUMCOEFFICIENT and actual ACTRELEASESUM. Ratios are
				// multiplied by 100 before the % sign, so 0.25 prints as 25.0%.
				allCredits[x][1] = allCredits[x][0]
						+ "&lt;BR&gt;"
						+ sLabel3
						+ ("0".equals(allCredits[x][2].substring(0, 1)) ? ("&lt;BR&gt;额度:"
								+ nf.format(contractAmount)
								+ "["
								+ SocketServer.getCurrency(credit
										.get("CREDITCURRENCY") + "")
								+ "]"
								+ "&lt;BR&gt;可用:"
								+ nf.format(lastAmount)
								+ "["
								+ ("020".equals(credit.get("CYCLEFLAG")) ? "非循环"
										: "循环")
								+ "]"
								+ "&lt;BR&gt;占用:" + nf.format(occupyAmount))
								: "")
						+ "&lt;BR&gt;余额:"
						+ ("0".equals(allCredits[x][2].substring(0, 1)) ? (nf
								.format(balance)) : (nf.format(balance) + "["
								+ SocketServer.getCurrency(credit
										.get("CREDITCURRENCY") + "") + "]"))
						+ ("0".equals(allCredits[x][2].substring(0, 1)) ? ""
								: "&lt;BR&gt;发放金额:" + nf.format(contractAmount))
						+ "&lt;BR&gt;客户:"
						+ credit.get("CUSTOMERNAME")
						+ ("0".equals(allCredits[x][2].substring(0, 1)) ? ("&lt;BR&gt;占用上层授信系数:"
								+ NumberUtil.toDouble(credit
										.get("UPPEROCCUPYCOEFFICIENT") + "")
								* 100
								+ "%"
								+ "&lt;BR&gt;自有现金担保合计:" + nf
									.format(NumberUtil.toDouble(credit
											.get("ACTRELEASESUM") + "")))
								: ("&lt;BR&gt;溢短装比例:" + (NumberUtil
										.toDouble(credit.get("SUMCOEFFICIENT")
												+ "") * 100) + "%"))
						+ "&lt;BR&gt;要求自有现金担保比例:"
						+ NumberUtil.toDouble(credit.get("REQMINRELEASERATIO")
								+ "") * 100
						+ "%"
						+ (!"0".equals(allCredits[x][2].substring(0, 1)) ? ("&lt;BR&gt;实际自有现金担保:" + nf
								.format(NumberUtil.toDouble(credit
										.get("ACTRELEASESUM") + "")))
								: "")
						+ ("0".equals(allCredits[x][2].substring(0, 1)) ? ("&lt;BR&gt;自动追加额度合计:" + nf
								.format(NumberUtil.toDouble(credit
										.get("EXECRELEASESUM") + "")))
								: ("&lt;BR&gt;自动追加额度:" + nf
										.format(NumberUtil.toDouble(credit
												.get("EXECRELEASESUM") + ""))))
						+ "&lt;BR&gt;起始日:" + sBeginDate + "&lt;BR&gt;到期日:"
						+ sEndDate;

				// X and Y are cleared, so getNodeText computes each position from level and rank.
				allCredits[x][3] = "";
				allCredits[x][4] = "";
				// A missing date defaults to the business date, so a credit with no start or end
				// date passes that side of the range check.
				if (sBeginDate.equals(""))
					sBeginDate = sBusinessDate;
				if (sEndDate.equals(""))
					sEndDate = sBusinessDate;

				// 判断当前授信是否有效

				if (sBusinessDate.compareTo(sBeginDate) < 0
						|| sBusinessDate.compareTo(sEndDate) > 0)
					isCanDraw = false;
				else
					isCanDraw = true;

				// Column 5 is "1" only when the business date lies within start and end inclusive
				// and ACTUALEXPIREDATE is null; this flag picks the node color in getNodeText.
				if (isCanDraw && credit.get("ACTUALEXPIREDATE") == null)
					allCredits[x][5] = "1";
				else
					allCredits[x][5] = "0";

				// STOPFLAG is copied as text, so a missing value becomes "null", and getNodeText
				// colors nodes whose flag is "020".
				allCredits[x][6] = credit.get("STOPFLAG") + "";

				allCredits[x][7] = credit.get("CUSTOMERID") + "";
				x++;
			}

			// Link column 0 is RELATIVECREDITNO and column 1 is CREDITNO, so in the layout the
			// relative credit is the parent.
			allRelations = new String[creditRelationInfo.size()][4];
			for (int i = 0; i < creditRelationInfo.size(); i++) {
				HashMap creditRelate = (HashMap) creditRelationInfo.get(i);
				allRelations[i][0] = creditRelate.get("RELATIVECREDITNO") + "";
				allRelations[i][1] = creditRelate.get("CREDITNO") + "";
				allRelations[i][2] = creditRelate.get("RELATIONTYPE") + "";
				double occupyAmount = NumberUtil.toDouble(creditRelate
						.get("OCCUPYNOMINALSUM")
						+ "");
				double occupyAbsolute = NumberUtil.toDouble(creditRelate
						.get("OCCUPYEXPOSURESUM") + "");
				// The exposure amount is shown unless it is exactly zero, in which case the
				// nominal amount is used.
				allRelations[i][3] = (occupyAbsolute == 0 ? nf
						.format(occupyAmount) : nf.format(occupyAbsolute))
						+ "";

			}

			// 生成 显示的FlahChat xml文档
			String showFormBtn = StringUtil.escapeXml(vo.get("showFormBtn", "0"));
			// Form settings from the request are XML-escaped before going into chart attributes,
			// and the defaults apply when a setting is absent.
			String formAction = StringUtil.escapeXml(vo.get("formAction", "submit.jsp"));
			String formBtnTitle = StringUtil.escapeXml(vo.get("formBtnTitle", "Save Chart"));
			String formMethod = StringUtil.escapeXml(vo.get("formMethod", "post"));
			String formTarget = StringUtil.escapeXml(vo.get("formTarget", "_blank"));
			StringBuffer sbChart = new StringBuffer(60000);
			sbChart.append(
					"<chart baseFont='Arial' baseFontSize='12' xAxisMinValue='0' xAxisMaxValue='100' showLegend='0'  yAxisMinValue='0' yAxisMaxValue='100' bubbleScale='3' is3D='1' numDivLines='0' animation='0' showFormBtn='")
					.append(showFormBtn)
					.append("' formAction='")
					.append(formAction)
					.append("' formTarget='")
					.append(formTarget)
					.append("' formBtnTitle='")
					.append(formBtnTitle)
					.append("' formMethod='").append(formMethod).append("'");
			// Links on the chart are enabled only when a Link prefix was supplied.
			if (!sLink.equals(""))
				sbChart.append(" enableLink='1'");
			sbChart.append("><dataset plotborderAlpha='100' >");
			finalNodes = allCredits;
			finalLinks = allRelations;

			// filter tags column 8 in allCredits itself. getTreeNodes then lays out only the kept
			// nodes, because links to dropped nodes find no label and are ignored.
			String[][] filterResultNodes = filter(creditNos, sCustomerIdList,
					finalNodes, finalLinks);
			String[][] cacheCreditTree = getTreeNodes(sCustomerIdList,
					filterResultNodes, finalLinks);
			int iMaxLevel = 0;
			// Takes the maximum level over the layout; nodes of kind 006500 carry -1 and do not
			// raise it.
			for (int j = 0; j < cacheCreditTree.length; j++) {
				iMaxLevel = NumberUtil.max(0, iMaxLevel,
						Integer.parseInt(cacheCreditTree[j][1]));
			}

			boolean isContract = false;
			for (int j = 0; j < filterResultNodes.length; j++) {
				if ("006500".equals(filterResultNodes[j][2])) {
					isContract = true;
					break;
				}
			}
			// When any kept node has kind 006500, those nodes are moved to a new bottom level one
			// past the deepest.
			if (isContract) {
				iMaxLevel++;
				for (int j = 0; j < cacheCreditTree.length; j++) {
					if (getNodeKind(filterResultNodes, cacheCreditTree[j][0])
							.equals("006500")) {
						cacheCreditTree[j][1] = iMaxLevel + "";
					}
				}
			}

			// Rows with no label in the filtered table are skipped. The link passed is the Link
			// prefix plus the credit number, in which getNodeText also replaces any $id$.
			for (int j = 0; j < cacheCreditTree.length; j++) {
				sNode = getNodeLabel(filterResultNodes, cacheCreditTree[j][0]);
				if (!sNode.equals(""))
					sbChart.append(getNodeText(cacheCreditTree[j][0],
							getNodeLabel(filterResultNodes, cacheCreditTree[j][0]),
							getNodeType(filterResultNodes, cacheCreditTree[j][0]),
							Integer.parseInt(cacheCreditTree[j][1]),
							Integer.parseInt(cacheCreditTree[j][3]),
							iMaxLevel,
							Integer.parseInt(cacheCreditTree[j][2]),
							getNodeKind(filterResultNodes, cacheCreditTree[j][0]),
							getNodeX(filterResultNodes, cacheCreditTree[j][0]),
							getNodeY(filterResultNodes, cacheCreditTree[j][0]),
							sLink.equals("") ? "" : (sLink + cacheCreditTree[j][0]),
							getNodeValue(filterResultNodes, cacheCreditTree[j][0],
									6), getNodeValue(filterResultNodes, cacheCreditTree[j][0], 8)));
			}
			sbChart.append("</dataset>");

			sbChart.append("<connectors color='000000' stdThickness='8'>");
			// A connector is emitted only when both of its ends survived filtering, so no arrow
			// points at an undrawn node.
			for (int j = 0; j < finalLinks.length; j++) {
				sBeginNode = getNodeLabel(filterResultNodes, finalLinks[j][0]);
				sEndNode = getNodeLabel(filterResultNodes, finalLinks[j][1]);
				if (!sBeginNode.equals("") && !sEndNode.equals(""))
					sbChart.append(getLinkText(finalLinks[j][0],
							finalLinks[j][1], finalLinks[j][2],
							finalLinks[j][3]));
			}

			sbChart.append("</connectors>");

			// The font style with isHTML set is applied to data labels and tooltips.
			sbChart.append("<styles><definition><style name='myHTMLFont' type='font' font='Arial' size='12' isHTML='1' />");
			sbChart.append("</definition>");
			sbChart.append("<application><apply toObject='DATALABELS' styles='myHTMLFont' />");
			sbChart.append("<apply toObject='TOOLTIP' styles='myHTMLFont' /></application></styles>");
			sbChart.append("</chart>");
			voResult.put("Chart", sbChart.toString());
			voResult.put("ResultCode", "010");
			voResult.put("ResultDescribe", "获取图形定义成功");
		} else {
			// This branch returns early, so it closes the session itself.
			voResult.put("ResultCode", "020");
			voResult.put("ResultDescribe", "授信唯一标识号不能为空");
			session.close();
			return voResult;

		}

		session.close();
		return voResult;

	}

	/**
	 * Rebuilds the per-batch work lists and restarts one RunCalcCredit thread per batch slot.
	 * Occupy groups with a single member are first flagged 020 in CL_CREDIT_INFO. The remaining
	 * groups flagged 010 are then read largest first and dealt round-robin into
	 * SocketServer.BatchCount lists, so the BatchCount largest groups land in different lists.
	 * Each slot's earlier thread is stopped if still alive and replaced by a new one given that
	 * slot's list and batchDate__i.
	 */
	public static void calcCredit() throws Exception {
		String batchDate = DateUtil.getNowTime("yyyyMMdd");
		// Each slot gets a new empty list, so the new threads start without work queued by an
		// earlier run.
		for (int i = 0; i < SocketServer.BatchCount; i++) {
			SocketServer.DataArray.set(i, null);
			ArrayList tmpCreditLists = new ArrayList();
			SocketServer.DataArray.set(i, tmpCreditLists);
		}
		HashMap currentCustomers = new HashMap();
		Session session = SocketServer.sessionFactory.openSession();
		Connection conn = session.connection();
		// 先将组数占用只有一笔的标记为不需要计算占用
		DBUtil.execSQL(
				conn,
				"update cl_credit_info set RECALCULATEFLAG='020' where creditno in (SELECT occupygroupno from cl_credit_info where occupygroupno IS NOT NULL AND RECALCULATEFLAG='010'\tGROUP BY occupygroupno having count(*) =1)");
		// 获取要计算的额度占用信息
		ResultSet rs = conn
				.createStatement()
				.executeQuery(
						"SELECT occupygroupno,count(*) from cl_credit_info where occupygroupno IS NOT NULL AND RECALCULATEFLAG='010' GROUP BY occupygroupno order by 2 desc");
		// 声明、并初始化临时变量
		ArrayList tempCreditLists;
		String sCurrentCustId;
		String[] sCustomerIds;
		int k = 0;
		// With BatchCount 3 and groups G1 to G5 in descending size, the lists end up as [G1,G4],
		// [G2,G5] and [G3].
		while (rs.next()) {
			if (k >= SocketServer.BatchCount)
				k = 0;
			tempCreditLists = (ArrayList) SocketServer.DataArray.get(k);
			sCurrentCustId = rs.getString(1);
			// When a group number splits on "_" into more than one piece, only the second piece is
			// queued; a number without "_" is queued whole.
			sCustomerIds = StringUtil.split(sCurrentCustId, "_");
			if (sCustomerIds.length > 1) {
				tempCreditLists.add(sCustomerIds[1]);
			} else {
				tempCreditLists.add(sCustomerIds[0]);
			}
			k++;
		}

		rs.getStatement().close();
		rs.close();
		// The connection and session are closed before any thread starts, and the threads receive
		// only the lists.
		conn.close();
		session.close();
		Thread t = null;
		Thread t10 = null;
		for (int i = 0; i < SocketServer.BatchCount; i++) {
			if (SocketServer.ThreadArray.get(i) != null) {
				t = (Thread) SocketServer.ThreadArray.get(i);
				if (t.isAlive()) {
					t.stop();
				}

				t10 = null;
				// Both branches start the same kind of thread on slot i's list; this branch first
				// stops a predecessor that is still alive.
				t10 = new Thread(new RunCalcCredit("",
						(ArrayList) SocketServer.DataArray.get(i), batchDate
								+ "__" + i));
				SocketServer.ThreadArray.set(i, t10);
				t10.start();
			} else {

				t10 = new Thread(new RunCalcCredit("",
						(ArrayList) SocketServer.DataArray.get(i), batchDate
								+ "__" + i));
				SocketServer.ThreadArray.set(i, t10);
				t10.start();
			}
		}
	}

	/**
	 * Starts one full recalculation thread, RunCalcCredit with code 000 and key batchDate_1,
	 * unless a run appears active. SocketServer.Property "Current" is the marker: empty, "," or
	 * absent (which concatenates to "null") means idle, and this method sets it to "," before
	 * starting. The thread goes into ThreadArray at index BatchCount, the slot after those
	 * calcCredit() fills. Otherwise 020 is returned and nothing starts.
	 */
	public static ResultObject calcCredit(ResultObject vo) throws Exception {
		String batchDate = DateUtil.getNowTime("yyyyMMdd");
		ResultObject voResult = new ResultObject("{}");
		String sCurrent = SocketServer.Property.get("Current") + "";
		if (sCurrent.equals("") || sCurrent.equals(",")
				|| sCurrent.equals("null")) {
			SocketServer.Property.put("Current", ",");
			Thread t = new Thread(new RunCalcCredit("000", null, batchDate
					+ "_1"));
			SocketServer.ThreadArray.set(SocketServer.BatchCount, t);
			t.start();
			voResult.put("ResultCode", "010");
			voResult.put("ResultDescribe", "调用成功，开始时间 "
					+ DateUtil.getNowTime());
		} else {
			voResult.put("ResultCode", "020");
			voResult.put("ResultDescribe", "已有批量正在计算，请等会再调用。");
		}
		return voResult;
	}

	/**
	 * Starts a RunCalcCredit with code 040 and key batchDate_2, without checking Current and
	 * without storing the thread in ThreadArray.
	 */
	public static ResultObject batChCalcCredit() throws Exception {

		String batchDate = DateUtil.getNowTime("yyyyMMdd");
		ResultObject voResult = new ResultObject("{}");
		new Thread(new RunCalcCredit("040", null, batchDate + "_2")).start();
		voResult.put("ResultCode", "010");
		voResult.put("ResultDescribe", "调用成功，开始时间 " + DateUtil.getNowTime());
		return voResult;
	}

	/**
	 * Reports the Status, Begin and End entries in SocketServer.Property for the _1 and _2 runs of
	 * a date, which defaults to today in yyyyMMdd. The suffixes match the keys passed to the
	 * threads started by calcCredit(vo) and batChCalcCredit. Absent entries come back as the text
	 * "null", and CURRENT is blanked when it holds "null" or the idle marker ",".
	 */
	public static ResultObject getCalcCreditStatus(ResultObject vo)
			throws Exception {
		String Date = vo.get("Date", "");
		if (Date.equals("")) {
			Date = DateUtil.getNowTime("yyyyMMdd");
		}
		ResultObject voResult = new ResultObject("{}");
		voResult.put("ResultCode", "010");
		voResult.put("STATUS1",
				SocketServer.Property.get("Status" + Date + "_1") + "");
		voResult.put("END1",
				SocketServer.Property.get("End" + Date + "_1") + "");
		voResult.put("BEGIN1",
				SocketServer.Property.get("Begin" + Date + "_1") + "");
		voResult.put("STATUS2",
				SocketServer.Property.get("Status" + Date + "_2") + "");
		voResult.put("END2",
				SocketServer.Property.get("End" + Date + "_2") + "");
		voResult.put("BEGIN2",
				SocketServer.Property.get("Begin" + Date + "_2") + "");
		String cur = SocketServer.Property.get("Current")
				+ "";
		if (cur.equals("null") || cur.equals(",")) {
			cur = "";
		}
		voResult.put("CURRENT", cur);
		voResult.put("ResultDescribe",
				"");
		return voResult;
	}

	/**
	 * Returns SocketServer's CPUState text as the description, with code 010.
	 */
	public static ResultObject getCpuStatus(ResultObject vo) throws Exception {

		ResultObject voResult = new ResultObject("{}");
		voResult.put("ResultCode", "010");
		voResult.put("ResultDescribe", SocketServer.CPUState);
		return voResult;
	}

	/**
	 * Returns SocketServer's MEMState text as the description, with code 010.
	 */
	public static ResultObject getMemStatus(ResultObject vo) throws Exception {

		ResultObject voResult = new ResultObject("{}");
		voResult.put("ResultCode", "010");
		voResult.put("ResultDescribe", SocketServer.MEMState);
		return voResult;
	}

}
