/*
 * Creates, updates, deletes and queries rows of LIMIT_CTRLOBJ_RELA, each identified by tree node
 * id, object type and object id. tradeBuild and tradeDelete open one connection and loop over the
 * request's LIMIT_CTRLOBJ_RELA array. They hand each element to buildLimitTreeInfo or
 * deleteLimitTreeInfo, which use that shared connection and append a per-record status entry (010
 * or 020) to the same output object. The batch code is 020 if any record or the loop itself
 * failed, otherwise 010, and the connection is committed once in finally, after all records.
 * tradeQuery joins the composite keys into an IN list and returns every matching row.
 */
package com.velvora.limit;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.trade.TradeServer;

import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TradeCtrlObjRelaInfo {
	public static String TableName = "LIMIT_CTRLOBJ_RELA";
	/**
	 * 接口功能：建立 额度与额度对象关系 信息
	 * 
	 * @param pRO
	 *            请求对象
	 * @return 处理结果
	 * @throws Exception
	 */
	public static ResultObject tradeBuild(ResultObject pRO) throws Exception {
		// The connection serves every record of the batch and is committed and closed in finally,
		// so all inserts and updates of one request reach the commit together.
		Connection conn = TradeServer.getConnection();
		ResultObject OUTRO = new ResultObject("{}");
		// 记录此次交易中是否有失败记录
		Boolean isSuccess = true;
		try {
			// 获取 额度与额度控制对象关系信息列表
			ResultObject[] As_lmtTreeInfo = pRO.getArray("LIMIT_CTRLOBJ_RELA", null);
			if (null != As_lmtTreeInfo) {
				// A failing record does not stop the loop; later records are still processed, and
				// only the flag remembers the failure.
				for (int i = 0; i < As_lmtTreeInfo.length; i++) {
					// 按照单条记录的处理方法进行处理
					if (!buildLimitTreeInfo(As_lmtTreeInfo[i], OUTRO, conn))
						isSuccess = false;
				}
			} else {
				// 如果没有关系信息直接返回错误
				isSuccess = false;
				OUTRO.put("ResultCode", "020");
				OUTRO.put("ResultDescribe", "没有定义额度与额度控制对象关系信息");
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
			OUTRO.put("ResultCode", "020");
			// Double quotes in the exception text become single quotes and newlines are removed,
			// so the text can sit inside the response string.
			OUTRO.put("ResultDescribe", "处理失败：" + StringUtil.replace(e.toString(), "\"", "\'").replaceAll("\n", ""));

		} finally {
			// 提交并关闭数据库连接
			conn.commit();
			conn.close();
			// Runs after the catch, so it decides the final code: a failed batch keeps whatever
			// ResultDescribe was set earlier (none when only single records failed), while success
			// overwrites both fields.
			if (!isSuccess) {
				// 有失败项，则返回失败状态码
				OUTRO.put("ResultCode", "020");
			} else {
				// 没有失败项，则返回成功状态码
				OUTRO.put("ResultCode", "010");
				OUTRO.put("ResultDescribe", "额度与额度控制对象关系建立成功");
			}
		}
		return OUTRO;

	}

	/**
	 * 建立或更新单条 额度与额度控制对象关系 记录
	 * 
	 * @param pRO
	 *            请求对象
	 * @param OutRO
	 *            结果对象
	 * @param conn
	 *            连接对象
	 * @return 是否处理成功
	 * @throws Exception
	 */
	public static Boolean buildLimitTreeInfo(ResultObject pRO, ResultObject OutRO, Connection conn) throws Exception {
		// Empty string is the default for each key field missing from the request; the values are
		// only echoed back in status entries.
		String lmtTreeID = "";
		// 获取额度树节点编号、对象类型及对象编号
		String LMTTREENODEID = pRO.get("LMTTREENODEID", lmtTreeID);
		String OBJECTTYPE = pRO.get("OBJECTTYPE", lmtTreeID);
		String OBJECTID = pRO.get("OBJECTID", lmtTreeID);
		try {
			LIMIT_CTRLOBJ_RELA Ls_lmtTree = new LIMIT_CTRLOBJ_RELA();
			Ls_lmtTree.connection = conn;
			String Ls_fieldValueCheck = "";
			// check receives the whole request record; a non-empty return is treated as the error
			// message for this record.
			Ls_fieldValueCheck = Ls_lmtTree.check(pRO); // 获得源数据值检查结果
			// 检测源数据是否有问题存在，如果有问题则直接返回
			if (!Ls_fieldValueCheck.equals("")) {
				// Every status entry repeats the three key fields, so the caller can match it to
				// its request element.
				OutRO.addStr("LIMIT_CTRLOBJ_RELA", "{LMTTREENODEID:'" + LMTTREENODEID + "',OBJECTTYPE:'" + OBJECTTYPE + "',OBJECTID:'" + OBJECTID
						+ "',STATUS:'020',MESSAGE:'" + Ls_fieldValueCheck + "'}");
				return false;
			}
			// Dates are stored as text in year/month/day form with slashes.
			String Ls_TimeWithFormat = DateUtil.getNowTime("yyyy/MM/dd");// 获得当前时间
			// The count picks the action: more than one stops with a duplicate error, zero inserts
			// with both dates set, and exactly one updates with only UPDATEDATE set, so INPUTDATE
			// keeps its first value.
			int count = Ls_lmtTree.getRecordCount();
			if (count > 1) {
				OutRO.addStr("LIMIT_CTRLOBJ_RELA", "{LMTTREENODEID:'" + LMTTREENODEID + "',OBJECTTYPE:'" + OBJECTTYPE + "',OBJECTID:'" + OBJECTID
						+ "',STATUS:'020',MESSAGE:'存在多条重复记录'}");
				return false;
			} else if (count == 0) {
				// 设置录入日期与更新日期
				Ls_lmtTree.setFieldValue("INPUTDATE", Ls_TimeWithFormat);
				Ls_lmtTree.setFieldValue("UPDATEDATE", Ls_TimeWithFormat);
				Ls_lmtTree.insert();
			} else if (count == 1) {
				// 设置更新日期
				Ls_lmtTree.setFieldValue("UPDATEDATE", Ls_TimeWithFormat);
				Ls_lmtTree.update();
			}
			OutRO.addStr("LIMIT_CTRLOBJ_RELA", "{LMTTREENODEID:'" + LMTTREENODEID + "',OBJECTTYPE:'" + OBJECTTYPE + "',OBJECTID:'" + OBJECTID
					+ "',STATUS:'010'}");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// The exception text has its double quotes turned into single quotes, so it cannot end
			// the double-quoted MESSAGE value early.
			OutRO.addStr("LIMIT_CTRLOBJ_RELA", "{LMTTREENODEID:'" + LMTTREENODEID + "',OBJECTTYPE:'" + OBJECTTYPE + "',OBJECTID:'" + OBJECTID
					+ "',STATUS:\"020\",MESSAGE:\"处理失败：" + StringUtil.replace(e.toString(), "\"", "\'").replaceAll("\n", "") + "\"}");
			return false;
		}

	}

	/**
	 * 交易名称：删除 额度与额度控制对象关系 信息
	 * 
	 * @param pRO
	 *            请求对象
	 * @return 处理结果
	 * @throws Exception
	 */
	public static ResultObject tradeDelete(ResultObject pRO) throws Exception {
		// Same batch flow as tradeBuild: one shared connection, one status entry per record, and a
		// single commit in finally.
		Connection conn = TradeServer.getConnection();
		ResultObject OUTRO = new ResultObject("{}");
		// 记录此次交易中是否有失败记录
		Boolean isSuccess = true;
		try {
			// 获取 额度与额度控制对象关系信息列表
			ResultObject[] As_lmtTreeInfo = pRO.getArray("LIMIT_CTRLOBJ_RELA", null);
			if (null != As_lmtTreeInfo) {
				for (int i = 0; i < As_lmtTreeInfo.length; i++) {
					// 按照单条记录的处理方法进行处理
					if (!deleteLimitTreeInfo(As_lmtTreeInfo[i], OUTRO, conn))
						isSuccess = false;
				}
			} else {
				// 如果没有关系信息直接返回错误
				isSuccess = false;
				OUTRO.put("ResultCode", "020");
				OUTRO.put("ResultDescribe", "没有定义额度与额度控制对象关系信息");
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
			OUTRO.put("ResultCode", "020");
			OUTRO.put("ResultDescribe", "处理失败：" + StringUtil.replace(e.toString(), "\"", "\'").replaceAll("\n", ""));

		} finally {
			// 提交并关闭数据库连接
			conn.commit();
			conn.close();
			if (!isSuccess) {
				// 有失败项，则返回失败状态码
				OUTRO.put("ResultCode", "020");
			} else {
				// 没有失败项，则返回成功状态码
				OUTRO.put("ResultCode", "010");
				OUTRO.put("ResultDescribe", "额度与额度控制对象关系删除成功");
			}
		}
		return OUTRO;

	}

	/**
	 * 删除 额度与额度控制对象关系 信息
	 * 
	 * @param pRO
	 *            请求对象
	 * @param OutRO
	 *            当前结果对象
	 * @param conn
	 *            连接对象
	 * @return 是否处理成功
	 * @throws Exception
	 */
	public static Boolean deleteLimitTreeInfo(ResultObject pRO, ResultObject OutRO, Connection conn) throws Exception {
		String lmtTreeID = "";
		// 获取额度树节点编号、对象类型及对象编号
		String LMTTREENODEID = pRO.get("LMTTREENODEID", lmtTreeID);
		String OBJECTTYPE = pRO.get("OBJECTTYPE", lmtTreeID);
		String OBJECTID = pRO.get("OBJECTID", lmtTreeID);
		try {
			LIMIT_CTRLOBJ_RELA Ls_lmtTree = null;
			Ls_lmtTree = new LIMIT_CTRLOBJ_RELA();
			Ls_lmtTree.connection = conn;
			String Ls_fieldValueCheck = "";
			Ls_fieldValueCheck = Ls_lmtTree.check(pRO); // 获得源数据值检查结果
			// 检测源数据是否有问题存在，如果有问题则直接返回
			if (!Ls_fieldValueCheck.equals("")) {
				OutRO.addStr("LIMIT_CTRLOBJ_RELA", "{LMTTREENODEID:'" + LMTTREENODEID + "',OBJECTTYPE:'" + OBJECTTYPE + "',OBJECTID:'" + OBJECTID
						+ "',STATUS:'020',MESSAGE:'" + Ls_fieldValueCheck + "'}");
				return false;
			}
			// Deletion needs exactly one match: zero reports that the record does not exist, more
			// than one reports duplicates, and neither case deletes anything.
			int count = Ls_lmtTree.getRecordCount();
			if (count > 1) {
				OutRO.addStr("LIMIT_CTRLOBJ_RELA", "{LMTTREENODEID:'" + LMTTREENODEID + "',OBJECTTYPE:'" + OBJECTTYPE + "',OBJECTID:'" + OBJECTID
						+ "',STATUS:'020',MESSAGE:'存在多条重复记录'}");
				return false;
			} else if (count == 0) {
				OutRO.addStr("LIMIT_CTRLOBJ_RELA", "{LMTTREENODEID:'" + LMTTREENODEID + "',OBJECTTYPE:'" + OBJECTTYPE + "',OBJECTID:'" + OBJECTID
						+ "',STATUS:'020',MESSAGE:'此记录不存在'}");
				return false;
			} else {
				Ls_lmtTree.delete();
			}
			OutRO.addStr("LIMIT_CTRLOBJ_RELA", "{LMTTREENODEID:'" + LMTTREENODEID + "',OBJECTTYPE:'" + OBJECTTYPE + "',OBJECTID:'" + OBJECTID
					+ "',STATUS:'010'}");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			OutRO.addStr("LIMIT_CTRLOBJ_RELA", "{LMTTREENODEID:'" + LMTTREENODEID + "',OBJECTTYPE:'" + OBJECTTYPE + "',OBJECTID:'" + OBJECTID
					+ "',STATUS:\"020\",MESSAGE:\"处理失败：" + StringUtil.replace(e.toString(), "\"", "\'").replaceAll("\n", "") + "\"}");
			return false;
		}
	}

	/**
	 * 查询 额度与额度控制对象关系 信息
	 * 
	 * @param pRO
	 *            请求对象
	 * @return 查询结果
	 * @throws Exception
	 */
	public static ResultObject tradeQuery(ResultObject pRO) throws Exception {

		Connection conn = TradeServer.getConnection();
		ResultObject OUTRO = new ResultObject("{}");
		// Collects ",'key'" pieces; stays empty when the request has no array or an empty one,
		// which leads to the error branch below.
		String lmtDef = "";
		// 获取查询的关系信息列表
		ResultObject[] As_limit = pRO.getArray("LIMIT_CTRLOBJ_RELA", null);
		// 拼接 节点编号_对象类型_对象编号 组成的查询键列表，单引号转义后放入SQL
		if (null != As_limit) {
			for (int i = 0; i < As_limit.length; i++) {
				// Example: node N1, type T, id 7 gives ",'N1_T_7'"; any single quote inside a key
				// is doubled so it stays inside the SQL literal.
				lmtDef += ",'" + (As_limit[i].get("LMTTREENODEID", "") + '_' + As_limit[i].get("OBJECTTYPE", "") + "_"
						+ As_limit[i].get("OBJECTID", "")).replace("'", "''") + "'";
			}
		}
		// 当查询键列表非空时
		if (!lmtDef.equals("")) {
			// substring(1) drops the leading comma, so ",'N1_T_7','N2_T_8'" becomes
			// "'N1_T_7','N2_T_8'", compared with the same underscore-joined concatenation of the
			// three columns.
			LinkedHashMap map = BOM.getMapFromSQL(conn, "com.velvora.limit.LIMIT_CTRLOBJ_RELA",
					"select * from LIMIT_CTRLOBJ_RELA where LMTTREENODEID||'_'||OBJECTTYPE||'_'||OBJECTID in (" + lmtDef.substring(1) + ")");
			if (map.size() == 0)// 未查到则返回记录不存在
			{
				OUTRO.put("ResultCode", "020");
				OUTRO.put("ResultDescribe", "查询的额度与额度控制对象关系 [" + lmtDef.substring(1) + "] 不存在");
			} else
				// 否则请求成功
			{
				// Each row is added through its toString form in the map's iteration order.
				for (Map.Entry e : (Set<Map.Entry>) map.entrySet()) {
					OUTRO.addStr("LIMIT_CTRLOBJ_RELA", e.getValue().toString());
				}
				OUTRO.put("ResultCode", "010");
				OUTRO.put("ResultDescribe", "额度与额度控制对象关系查询成功");
			}
		} else
			// 当查询键列表为空时返回错误
		{
			OUTRO.put("ResultCode", "020");
			OUTRO.put("ResultDescribe", "请指定查询的额度与额度控制对象关系编号");
		}
		// Closed without a commit; this method issues only a select.
		conn.close();
		return OUTRO;
	}
}
