package com.velvora.socket;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

public class TradeCredit
{
	public static  String TableName = "CL_CREDIT_INFO"; 
	
	/**
	* 方法描述: 根据额度流水号查询额度信息，生成额度树
	* 入参：Session查询会话，String nodeInfo:额度流水号
	* 出参:LinkedHashMap额度树：例如{额度流水号:额度信息,...}
	*/
	public static LinkedHashMap getCreditTree3(Session session,String nodeInfo) throws Exception
	{
		String sql = "select * from CL_CREDIT_INFO WHERE "+getInSQL("CREDITNO", nodeInfo)+ " ORDER BY INPUTDATE"; 

		SQLQuery query = session.createSQLQuery(sql);
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List creditList = query.list();
		LinkedHashMap creditTree = new LinkedHashMap();
 		Map creditMap;
 		
		for (int i = 0; i < creditList.size(); i++) 
		{			
			creditMap = (Map) creditList.get(i);	
			creditMap.put("id",creditMap.get("CREDITNO"));
			creditMap.put("$type$","CL_CREDIT_INFO");
			creditTree.put(creditMap.get("CREDITNO"),creditMap);
		}
 		
		return creditTree;
	}
	
	
	/**
	* 方法描述: 根据额度占用组号查询额度信息，生成额度树
	* 入参：Session查询会话，String occupyGroupNo:额度占用组号OCCUPYGROUPNO
	* 出参:LinkedHashMap额度树：例如{额度流水号:额度信息,...}
	*/
	public static LinkedHashMap getCreditTree2(Session session,String occupyGroupNo) throws Exception
	{
		String sql = "select * from CL_CREDIT_INFO WHERE OCCUPYGROUPNO =? ORDER BY INPUTDATE"; 

		SQLQuery query = session.createSQLQuery(sql);
		query.setString(0, occupyGroupNo);
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List creditList = query.list();
		LinkedHashMap creditTree = new LinkedHashMap();
 		Map creditMap;
 		
		for (int i = 0; i < creditList.size(); i++) 
		{			
			creditMap = (Map) creditList.get(i);	
			creditMap.put("id",creditMap.get("CREDITNO"));
			creditMap.put("$type$","CL_CREDIT_INFO");
			creditTree.put(creditMap.get("CREDITNO"),creditMap);
		}
 		
		return creditTree;
	}
	
	/**
	* 方法描述: 根据额度流水号列表查询额度实体，生成额度树
	* 入参：Session查询会话，String nodeInfo: 额度流水号列表，用于CREDITNO IN (nodeInfo)
	* 出参:LinkedHashMap额度树：例如{id:额度实体,...}
	*/
	public static LinkedHashMap getCreditTree11(Session session,String nodeInfo) throws Exception  
	{
		// 查询额度
		List list = session.createQuery("from CL_CREDIT_INFO WHERE CREDITNO IN ("+nodeInfo+") ORDER BY INPUTDATE").list();
		LinkedHashMap tree = new LinkedHashMap();
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			tree.put(map.get("id"), map);
		}
		return tree;	
	}
	
	/**
	* 方法描述: 根据额度流水号列表创建额度关联树
	* 入参：Session查询会话，String nodeInfo:额度流水号列表
	* 出参:LinkedHashMap[]额度关联树：{0=父额度到子额度的关系,1=子额度到父额度的关系}
	*/
	public static LinkedHashMap[] getRelationTree(Session session,String nodeInfo) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_RELATION WHERE "
			+ "(CREDITNO IN "
			+ "(SELECT CREDITNO FROM CL_CREDIT_INFO WHERE CREDITNO IN ("+nodeInfo+")) "
			+ "AND RELATIVECREDITNO IN "
			+ "(SELECT CREDITNO FROM CL_CREDIT_INFO WHERE CREDITNO IN ("+nodeInfo+"))) "
			+ "ORDER BY RELATIVECREDITNO,CREDITNO";

		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();  // 结果集列数
		String creditNo;
		String relativeCreditNo;
		LinkedHashMap[] tree = { new LinkedHashMap(), new LinkedHashMap() };
		/**
		 * tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
		* tree[1].put("2", ["1"]);表示子额度为2,父额度为1
		* tree[1].put("1",[]);// 创建一个空集合表示额度1没有父额度，防止结构出现遗漏.
		*/
		while (rs.next()) {
			HashMap map = new HashMap();
			int i = 0;
			while (i < columnCount) {
				map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
				i++;
			}
			creditNo = rs.getString("CREDITNO");
			relativeCreditNo = rs.getString("RELATIVECREDITNO");
			// 设置父与子的关系，tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
			LinkedHashMap iF = (LinkedHashMap) tree[0].get(creditNo); // 查询父级合同父节点
			iF = null == iF ? new LinkedHashMap() : iF; // 初始化父级合同字节点
			iF.put(relativeCreditNo, map); // 父级合同添加子级额度
			tree[0].put(creditNo, iF); // 更新父级合同额度树
			iF = (LinkedHashMap) tree[0].get(relativeCreditNo); // 子额度在父子关系中也占一个节点
			iF = null == iF ? new LinkedHashMap() : iF;
			tree[0].put(relativeCreditNo, iF);
			// 创建子与父的关系，tree[1].put("2", ["1"]);表示子额度为2
			LinkedHashMap cF = (LinkedHashMap) tree[1].get(relativeCreditNo); // 查找该子额度的父级合同
			cF = null == cF ? new LinkedHashMap() : cF; // 初始化
			cF.put(creditNo, map); // 添加父级合同
			tree[1].put(relativeCreditNo, cF); // 刷新下额度树
			cF = (LinkedHashMap) tree[1].get(creditNo);
			cF = null == cF ? new LinkedHashMap() : cF;// 如果该合同无父额度，则置空补齐
			tree[1].put(creditNo, cF);
		}
		stmt.close();
		rs.close();
 		return tree;
	}
	
	public static LinkedHashMap[] getRelationTree4(Session session,String nodeInfo,HashMap objectRuleTree,HashMap creditRuleJson,HashMap tree2) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_RELATION WHERE "
			+ "(CREDITNO IN "
			+ "(SELECT CREDITNO FROM CL_CREDIT_INFO WHERE CREDITNO IN ("+nodeInfo+")) "
			+ "AND RELATIVECREDITNO IN "
			+ "(SELECT CREDITNO FROM CL_CREDIT_INFO WHERE CREDITNO IN ("+nodeInfo+"))) "
			+ "ORDER BY RELATIVECREDITNO,CREDITNO";
		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount(); // 结果集列数
		String creditNo;
		String relativeCreditNo;
		LinkedHashMap[] tree = { new LinkedHashMap(), new LinkedHashMap() };
		/**
		 * tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
		* tree[1].put("2", ["1"]);表示子额度为2,父额度为1
		* tree[1].put("1",[]);// 创建一个空集合表示额度1没有父额度，防止结构出现遗漏.
		*/
		while (rs.next()) {
			creditNo = rs.getString("CREDITNO");
			relativeCreditNo = rs.getString("RELATIVECREDITNO");
			if(creditRuleJson.containsKey(creditNo)){// 如果父额度是有效额度才结算
				HashMap map = new HashMap();
				int i = 0;
				while (i < columnCount) {
					map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
					i++;
				}
				// 设置父与子的关系，tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
				LinkedHashMap iF = (LinkedHashMap) tree[0].get(creditNo); // 查询父级合同父节点
				iF = null == iF ? new LinkedHashMap() : iF; // 初始化父级合同字节点
				iF.put(relativeCreditNo, map); // 父级合同添加子级额度
				tree[0].put(creditNo, iF); // 更新父级合同额度树
				iF = (LinkedHashMap) tree[0].get(relativeCreditNo); // 子额度在父子关系中也占一个节点
				iF = null == iF ? new LinkedHashMap() : iF;
				tree[0].put(relativeCreditNo, iF);
				// 创建子与父的关系，tree[1].put("2", ["1"]);表示子额度为2
				LinkedHashMap cF = (LinkedHashMap) tree[1].get(relativeCreditNo); // 查找该子额度的父级合同
				cF = null == cF ? new LinkedHashMap() : cF; // 初始化
				cF.put(creditNo, map); // 添加父级合同
				tree[1].put(relativeCreditNo, cF); // 刷新下额度树
				cF = (LinkedHashMap) tree[1].get(creditNo);
				cF = null == cF ? new LinkedHashMap() : cF;// 如果该合同无父额度，则置空补齐
				tree[1].put(creditNo, cF);
			}
		    
		}
		stmt.close();
		rs.close();
		return tree;
	}
	
	public static LinkedHashMap[] getRelationTree3(Session session,String nodeInfo) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_RELATION WHERE ("+getInSQL("CREDITNO", nodeInfo)
			+ ") AND ("+getInSQL("RELATIVECREDITNO", nodeInfo)
			+ ") ORDER BY RELATIVECREDITNO,CREDITNO";

		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();  // 结果集列数
		String creditNo;
		String relativeCreditNo;
		LinkedHashMap[] tree = { new LinkedHashMap(), new LinkedHashMap() };
		/**
		 * tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
		* tree[1].put("2", ["1"]);表示子额度为2,父额度为1
		* tree[1].put("1",[]);// 创建一个空集合表示额度1没有父额度，防止结构出现遗漏.
		*/
		while (rs.next()) {
			HashMap map = new HashMap();
			int i = 0;
			while (i < columnCount) {
				map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
				i++;
			}
			creditNo = rs.getString("CREDITNO");
			relativeCreditNo = rs.getString("RELATIVECREDITNO");
			// 设置父与子的关系，tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
			LinkedHashMap iF = (LinkedHashMap) tree[0].get(creditNo); // 查询父级合同父节点
			iF = null == iF ? new LinkedHashMap() : iF; // 初始化父级合同字节点
			iF.put(relativeCreditNo, map); // 父级合同添加子级额度
			tree[0].put(creditNo, iF); // 更新父级合同额度树
			iF = (LinkedHashMap) tree[0].get(relativeCreditNo); // 子额度在父子关系中也占一个节点
			iF = null == iF ? new LinkedHashMap() : iF;
			tree[0].put(relativeCreditNo, iF);
			// 创建子与父的关系，tree[1].put("2", ["1"]);表示子额度为2
			LinkedHashMap cF = (LinkedHashMap) tree[1].get(relativeCreditNo); // 查找该子额度的父级合同
			cF = null == cF ? new LinkedHashMap() : cF; // 初始化
			cF.put(creditNo, map); // 添加父级合同
			tree[1].put(relativeCreditNo, cF); // 刷新下额度树
			cF = (LinkedHashMap) tree[1].get(creditNo);
			cF = null == cF ? new LinkedHashMap() : cF;// 如果该合同无父额度，则置空补齐
			tree[1].put(creditNo, cF);
		}
		stmt.close();
		rs.close();
 		return tree;
	}
	
	
	/**
	* 方法描述: 根据额度占用组号创建额度关联树
	* 入参：Session查询会话，String nodeInfo:额度占用组号OCCUPYGROUPNO
	* 出参:LinkedHashMap[]额度关联树：{0=父额度到子额度的关系,1=子额度到父额度的关系}
	*/
	public static LinkedHashMap[] getRelationTree2(Session session,String nodeInfo) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_RELATION WHERE "
			+ "(CREDITNO IN "
			+ "(SELECT CREDITNO FROM CL_CREDIT_INFO WHERE OCCUPYGROUPNO =?) AND RELATIVECREDITNO "
			+ "IN (SELECT CREDITNO FROM CL_CREDIT_INFO WHERE OCCUPYGROUPNO =?)) ORDER BY RELATIVECREDITNO,CREDITNO";		
		Connection conn = session.connection();
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, nodeInfo);
		stmt.setString(2, nodeInfo);
		ResultSet rs = stmt.executeQuery();
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();  // 结果集列数
		String creditNo;
		String relativeCreditNo;
		LinkedHashMap[] tree = { new LinkedHashMap(), new LinkedHashMap() };
		/**
		 * tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
		* tree[1].put("2", ["1"]);表示子额度为2,父额度为1
		* tree[1].put("1",[]);// 创建一个空集合表示额度1没有父额度，防止结构出现遗漏.
		*/
		while (rs.next()) {
			HashMap map = new HashMap();
			int i = 0;
			while (i < columnCount) {
				map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
				i++;
			}
			creditNo = rs.getString("CREDITNO");
			relativeCreditNo = rs.getString("RELATIVECREDITNO");
			// 设置父与子的关系，tree[0].put("1", ["2","3"]);表示父节点额度为1，有两个子额度2和3
			LinkedHashMap iF = (LinkedHashMap) tree[0].get(creditNo); // 查询父级合同父节点
			iF = null == iF ? new LinkedHashMap() : iF; // 初始化父级合同字节点
			iF.put(relativeCreditNo, map); // 父级合同添加子级额度
			tree[0].put(creditNo, iF); // 更新父级合同额度树
			iF = (LinkedHashMap) tree[0].get(relativeCreditNo); // 子额度在父子关系中也占一个节点
			iF = null == iF ? new LinkedHashMap() : iF;
			tree[0].put(relativeCreditNo, iF);
			// 创建子与父的关系，tree[1].put("2", ["1"]);表示子额度为2
			LinkedHashMap cF = (LinkedHashMap) tree[1].get(relativeCreditNo); // 查找该子额度的父级合同
			cF = null == cF ? new LinkedHashMap() : cF; // 初始化
			cF.put(creditNo, map); // 添加父级合同
			tree[1].put(relativeCreditNo, cF); // 刷新下额度树
			cF = (LinkedHashMap) tree[1].get(creditNo);
			cF = null == cF ? new LinkedHashMap() : cF;// 如果该合同无父额度，则置空补齐
			tree[1].put(creditNo, cF);
		}
		stmt.close();
		rs.close();
 		return tree;
	}
	/**
	* 方法描述: 根据额度流水号列表创建额度控制树，只保留creditRuleJson中包含的额度
	* 入参:Session查询会话，nodeInfo额度流水号列表,creditRuleJson有效额度
	* 出参:LinkedHashMap控制树：例如{额度流水号:{OBJECTTYPE_OBJECTNO:控制信息,...},...}
	*/
	public static LinkedHashMap getControlTree4(Session session,String nodeInfo,HashMap objectRuleTree,HashMap creditRuleJson,HashMap tree2) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_CONTROL WHERE CREDITNO IN ("+nodeInfo+")";		

		LinkedHashMap tree = new LinkedHashMap();
		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();
		String creditNo;
		while (rs.next()) {
			creditNo = rs.getString("CREDITNO");
			if(creditRuleJson.containsKey(creditNo)){// 如果父额度是有效额度才结算
				HashMap map = new HashMap();
				int i = 0;
				while (i < columnCount) {
					map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
					i++;
				}
				LinkedHashMap iF = (LinkedHashMap) tree.get(creditNo);
				iF = null == iF ? new LinkedHashMap() : iF;				
				iF.put(rs.getString("OBJECTTYPE")+'_'+rs.getString("OBJECTNO"), map);
				tree.put(creditNo, iF);
			}
		}
		stmt.close();
		rs.close();
		return tree;
	}
	
	public static LinkedHashMap getControlTree(Session session,String nodeInfo) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_CONTROL WHERE CREDITNO IN ("+nodeInfo+")";		

		LinkedHashMap tree = new LinkedHashMap();
		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();  // 结果集列数
		String creditNo;
		while (rs.next()) {
			HashMap map = new HashMap();
			int i = 0;
			while (i < columnCount) {
				map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
				i++;
			}
			creditNo = rs.getString("CREDITNO");
			LinkedHashMap iF = (LinkedHashMap) tree.get(creditNo);
			iF = null == iF ? new LinkedHashMap() : iF;
			iF.put(rs.getString("OBJECTTYPE")+'_'+rs.getString("OBJECTNO"), map);
			tree.put(creditNo, iF);
		}
		
		stmt.close();
		rs.close();
		return tree;
	}
	public static LinkedHashMap getControlTree3(Session session,String nodeInfo) throws Exception {
		String sql = "SELECT * FROM CL_CREDIT_CONTROL WHERE " + getInSQL("CREDITNO", nodeInfo);
		LinkedHashMap tree = new LinkedHashMap();
		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount(); // 结果集列数
		String creditNo;
		while (rs.next()) {
			HashMap map = new HashMap();
			int i = 0;
			while (i < columnCount) {
				map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
				i++;
			}
			creditNo = rs.getString("CREDITNO");
			LinkedHashMap iF = (LinkedHashMap) tree.get(creditNo);
			iF = null == iF ? new LinkedHashMap() : iF;
			iF.put(rs.getString("OBJECTTYPE") + '_' + rs.getString("OBJECTNO"), map);
			tree.put(creditNo, iF);
		}

		stmt.close();
		rs.close();
		return tree;
	}
	
	public static LinkedHashMap getRoleTree(Session session,String nodeInfo) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_ROLE WHERE CREDITNO IN ("+nodeInfo+")";		

		LinkedHashMap tree = new LinkedHashMap();
		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();  // 结果集列数
		String creditNo;
		while (rs.next()) {
			HashMap map = new HashMap();
			int i = 0;
			while (i < columnCount) {
				map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
				i++;
			}
			creditNo = rs.getString("CREDITNO");
			LinkedHashMap iF = (LinkedHashMap) tree.get(creditNo);
			iF = null == iF ? new LinkedHashMap() : iF;			
			iF.put(rs.getString("CUSTOMERID"), map);//客户号
			tree.put(creditNo, iF);//合同号
		}
		
		stmt.close();
		rs.close();
		return tree;
	}
    public static LinkedHashMap getRoleTree4(Session session,String nodeInfo,HashMap objectRuleTree,HashMap creditRuleJson,HashMap tree2) throws Exception
	{
		String sql = "SELECT * FROM CL_CREDIT_ROLE WHERE CREDITNO IN ("+nodeInfo+")";		

		LinkedHashMap tree = new LinkedHashMap();
		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();
		String creditNo;
		while (rs.next()) {
			creditNo = rs.getString("CREDITNO");
			if(creditRuleJson.containsKey(creditNo)){// 如果父额度是有效额度才结算
				HashMap map = new HashMap();
				int i = 0;
				while (i < columnCount) {
					map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
					i++;
				}
				LinkedHashMap iF = (LinkedHashMap) tree.get(creditNo);
				iF = null == iF ? new LinkedHashMap() : iF;				
				iF.put(rs.getString("CUSTOMERID"), map);
				tree.put(creditNo, iF);
			}
		}
		stmt.close();
		rs.close();
		return tree;
	}
	/**
	* 方法描述 根据额度流水号查询额度客户角色，返回值样例 {额度流水号:{客户号:角色信息,...},...}
	 * @throws Exception 
	*/
	public static LinkedHashMap getRoleTree1(Session session, String nodeInfo) throws Exception {
		String sql = "SELECT * FROM CL_CREDIT_ROLE WHERE " + getInSQL("CREDITNO", nodeInfo);
		LinkedHashMap tree = new LinkedHashMap();
		Connection conn = session.connection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount(); // 结果集列数
		String creditNo;
		while (rs.next()) {
			HashMap map = new HashMap();
			int i = 0;
			while (i < columnCount) {
				map.put(rsmd.getColumnName(i + 1).toUpperCase(), StringUtil.getNotNullString(rs.getString(i + 1)));
				i++;
			}
			creditNo = rs.getString("CREDITNO");
			LinkedHashMap iF = (LinkedHashMap) tree.get(creditNo);
			iF = null == iF ? new LinkedHashMap() : iF;
			iF.put(rs.getString("CUSTOMERID"), map);
			tree.put(creditNo, iF);
		}

		stmt.close();
		rs.close();
		return tree;
	}
	
	public static void setReplaceCredit(Session session,Map creditInfo) throws Exception{
		//替换老的合同：将被替换额度的有效截止日设为新额度起始日的前一天
		String nowDate = DateUtil.getNowTime("yyyy/MM/dd");
		String sql = "SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE "
				+ "CREDITNO IN (?)"
				+ " AND RELATIONTYPE IN ('030','050','060')";
			Connection conn = session.connection();
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, String.valueOf(creditInfo.get("id")));
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				Map updateCreditMap = ((Map) session.get(TableName,rs.getString(2)));
				if(updateCreditMap != null){
					String effectBeginDate = StringUtil.getNotNullString(creditInfo.get("EFFECTBEGINDATE"),"");
					if(!effectBeginDate.equals("")){
						updateCreditMap.put("EFFECTENDDATE",DateUtil.getRelativeDate(effectBeginDate,0,0,-1,"yyyy/MM/dd"));
					}else if(creditInfo.get("STARTDATE") != null && !creditInfo.get("STARTDATE").equals("")){
						updateCreditMap.put("EFFECTENDDATE",DateUtil.getRelativeDate(""+creditInfo.get("STARTDATE"),0,0,-1,"yyyy/MM/dd"));
					}else{
						updateCreditMap.put("EFFECTENDDATE",DateUtil.getRelativeDate(nowDate,0,0,-1,"yyyy/MM/dd"));
					}
					session.save(TableName,updateCreditMap);
				}
			}
			stmt.close();
			rs.close();
	}
	
	
	//查询被该合同替换的合同
	public static HashMap getReplaceCredit(Session session,String creditNo) throws Exception{
		String sql = "SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE "
		+ "CREDITNO IN (?) AND RELATIONTYPE IN ('030','050','060')";
		Connection conn = session.connection();
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, creditNo);
		ResultSet rs = stmt.executeQuery();
		HashMap replaceCredit = null;
		if (rs.next()) {// 只取第一条关联记录
			replaceCredit=(HashMap)session.get(TableName,rs.getString(2));
		}
		stmt.close();
		rs.close();
 		return replaceCredit;
	}
    
}
