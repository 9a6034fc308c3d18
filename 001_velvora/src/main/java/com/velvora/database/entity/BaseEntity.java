/*
 * Holds one entity's field values in Objects and the changes recorded against it in three lists of
 * string arrays. addLog turns those lists into a single info log line, but only when the entity's
 * simple class name is in the comma-separated list it is given.
 */
package com.velvora.database.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 实体基类：RSInterceptor把新增、修改、删除的字段记入各集合，RSCONFIG据此执行Plugin下的脚本
 */
public class BaseEntity {
	private static Log log = LogFactory.getLog(BaseEntity.class);

	public String ClassName = getClass().getSimpleName();	//实体名，即Plugin下脚本的文件名
	public Hashtable Objects = new Hashtable();	//字段名 -> 字段值
	public ArrayList InsertSet = new ArrayList();	//{字段,值}
	public ArrayList UpdateSet = new ArrayList();	//{字段,原值,新值}
	public ArrayList DeleteSet = new ArrayList();	//{字段,值}

	public Object getValue(String sField) {
		return Objects.get(sField);
	}

	/**
	 * 记录本实体的变更日志
	 * @param sEntitys 需要记日志的实体名，逗号分隔
	 */
	public void addLog(String sEntitys) {
		// Wrapping both sides in commas makes this a whole-name match. With ClassName "User" and
		// the list "UserRole,Order", the text ",UserRole,Order," holds no ",User,", so nothing is
		// logged.
		if ((","+sEntitys+",").indexOf(","+ClassName+",")<0) return;
		String sLog = ClassName;
		// Every element of the three lists must be a String[]; any other type throws
		// ClassCastException here. Arrays.asList renders each element in brackets, such as "
		// 新增[NAME, x]".
		for (Iterator it = InsertSet.iterator(); it.hasNext();) sLog += " 新增" + Arrays.asList((String[])it.next());
		for (Iterator it = UpdateSet.iterator(); it.hasNext();) sLog += " 修改" + Arrays.asList((String[])it.next());
		for (Iterator it = DeleteSet.iterator(); it.hasNext();) sLog += " 删除" + Arrays.asList((String[])it.next());
		log.info(sLog);
	}
}
