/*
 * Handles customer create-or-update, delete and query requests for the CL_CUSTOMER_INFO entity
 * through a Hibernate session opened from SocketServer's factory. The build and delete methods
 * read a CustomerInfo array from the request. They pass each element, together with one shared
 * response and session, to a per-customer helper. Each helper appends a status object under
 * CustomerInfo in the response, and the caller sets an overall ResultCode of 010 for success or
 * 020 for failure. With TradeMode 020 the whole request runs in one transaction, committed only if
 * every customer succeeds; otherwise each customer is handled on its own. The query method
 * collects IDs and returns the matching rows as JSON strings.
 */
package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class TradeCustomer {
	/**
	 * Entity name passed to every session get, save, update, load and delete call; the code casts
	 * the returned entities to Map.
	 */
	public static String TableName = "CL_CUSTOMER_INFO";
	
	/**
	 * For example, in batch mode three customers where the second has no ID produce two STATUS 010
	 * entries and one 020 entry, yet nothing is committed and ResultCode is 020. A missing
	 * CustomerInfo array also gives 020.
	 */
	public static ResultObject build(ResultObject request) throws Exception{
		Session session = SocketServer.sessionFactory.openSession();
		Transaction transaction = null;
		ResultObject response = new ResultObject("{}");
		ResultObject[] customers;
		// allOk is cleared by any failing customer, a missing array or an exception, and the
		// finally block reads it to decide whether to flush and which final code to set.
		Boolean batch = false,allOk = true;;
		
		// 判断是否批量处理，是否需要使用事务
		if(request.get("TradeMode","").equals("020")){
			batch = true;
		}
		
		try {
			customers = request.getArray("CustomerInfo",null);
			if(customers != null){
				if(batch){
					// Opened before the loop, so buildCustomer sees batch true and does not start
					// its own transaction.
					transaction = session.beginTransaction();
				}
				for(int i = 0;i<customers.length;i++){
					if(!buildCustomer(customers[i],response,session,batch)){
						allOk = false;
					}
				}
				if(batch){
					if(allOk){
						transaction.commit();
					}else{
						transaction.rollback();
					}
				}
			}else{
				allOk = false;
				response.put("ResultCode","020");
				response.put("ResultDescribe","没有定义客户信息");
			}
		} catch (Exception e) {
			allOk = false;
			if(transaction!=null){
				transaction.rollback();
			}
			e.printStackTrace();
			
			response.put("ResultCode","020");
			response.put("ResultDescribe","处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n",""));
		} finally{
			// The inner finally closes the session even when the flush throws.
			try{
				if(allOk){
					session.flush();
				}
			}finally{
				session.close();
			}
			
			// The final code overrides any code set earlier, while on failure the ResultDescribe
			// from the catch or missing-array branch is kept.
			if(!allOk){
				response.put("ResultCode","020");
			}else{
				response.put("ResultCode","010");
				response.put("ResultDescribe","客户建立成功");
			}
		}
		return response;
	}
	
	/**
	 * An empty CustomerID yields a STATUS 020 entry and false without touching the session. In
	 * non-batch mode each customer gets and commits its own transaction, so earlier customers stay
	 * saved when a later one fails. Exceptions from the session work are caught here and reported
	 * as an entry rather than reaching build's catch.
	 */
	public static Boolean buildCustomer(ResultObject customer,ResultObject response,Session session,Boolean batch) throws Exception{
		Map customerMap,existMap;
		String date,customerID,errorMsg="";
		Transaction transaction = null;
		Boolean batchError = false;
		
		customerID = customer.get("CustomerID", "");
		try{
			if(customerID.equals("")){
				batchError = true;
				errorMsg += "客户编号不能为空;";
			}
			
			if(batchError){
				response.addStr("CustomerInfo", "{CUSTOMERID:'"+customerID+"',STATUS:'020',MESSAGE:'"+errorMsg+"'}");
				return false;
			}
			
			transaction = null;
			if(!batch){
				transaction = session.beginTransaction();
			}
			
			customerMap = customer.convertToMap();
			// The primary-key lookup decides between insert and update.
			existMap = (Map)session.get(TableName, customerID);
			date = DateUtil.getNowTime("yyyy/MM/dd");
			if(existMap==null){
				// On insert, the row's id is the CustomerID and both dates get the same day
				// string.
				customerMap.put("id", customerID);
				customerMap.put("INPUTDATE", date);
				customerMap.put("UPDATEDATE", date);
				
				session.save(TableName, customerMap);
			}else{
				// Incoming fields are merged into the stored map by CommonUtil.updateMap and
				// UPDATEDATE is refreshed; INPUTDATE is not set on this path.
				CommonUtil.updateMap(existMap, customerMap);
				existMap.put("UPDATEDATE", date);
				
				session.update(TableName,existMap);
			}
			
			response.addStr("CustomerInfo", "{CUSTOMERID:'"+customerID+"',STATUS:'010'}");
			if(!batch){
				transaction.commit();
			}
			
			return true;
		}catch(Exception e){
			if(transaction!=null){
				transaction.rollback();
			}
			e.printStackTrace();
			// Double quotes in the exception text become single quotes and newlines are dropped,
			// so the text fits inside the quoted MESSAGE value.
			response.addStr("CustomerInfo","{CUSTOMERID:\""+customerID+"\",STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","")+"\"}");
		}
		return false;
	}
	
	/**
	 * Same flow as build, except that on failure ResultDescribe is also replaced with a
	 * partial-failure message.
	 */
	public static ResultObject delete(ResultObject request) throws Exception{
		Session session = SocketServer.sessionFactory.openSession();
		Transaction transaction = null;
		ResultObject response = new ResultObject("{}");
		ResultObject[] customers;
		Boolean batch = false,allOk = true;;
		
		// 判断是否批量处理，是否需要使用事务
		if(request.get("TradeMode","").equals("020")){
			batch = true;
		}
		
		try {
			customers = request.getArray("CustomerInfo",null);
			if(customers != null){
				if(batch){
					transaction = session.beginTransaction();
				}
				for(int i = 0;i<customers.length;i++){
					if(!deleteCustomer(customers[i],response,session,batch)){
						allOk = false;
					}
				}
				if(batch){
					if(allOk){
						transaction.commit();
					}else{
						transaction.rollback();
					}
				}
			}else{
				allOk = false;
				response.put("ResultCode","020");
				response.put("ResultDescribe","没有定义客户信息");
			}
		} catch (Exception e) {
			allOk = false;
			if(transaction!=null){
				transaction.rollback();
			}
			e.printStackTrace();
			
			response.put("ResultCode","020");
			response.put("ResultDescribe","处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n",""));
		} finally{
			try{
				if(allOk){
					session.flush();
				}
			}finally{
				session.close();
			}
			
			if(!allOk){
				response.put("ResultCode","020");
				response.put("ResultDescribe","部分数据处理失败");
			}else{
				response.put("ResultCode","010");
				response.put("ResultDescribe","客户删除成功");
			}
		}
		return response;
	}
	
	/**
	 * Opens no transaction of its own; in non-batch mode it only flushes after the delete.
	 */
	public static Boolean deleteCustomer(ResultObject customer,ResultObject response,Session session,Boolean batch) throws Exception{
		Map customerMap;
		String customerID,errorMsg="";
		Boolean batchError = false;
		
		customerID = customer.get("CustomerID", "");
		try{
			if(customerID.equals("")){
				batchError = true;
				errorMsg += "客户编号不能为空;";
			}
			
			if(batchError){
				response.addStr("CustomerInfo", "{CUSTOMERID:'"+customerID+"',STATUS:'020',MESSAGE:'"+errorMsg+"'}");
				return false;
			}
			
			customerMap = customer.convertToMap();
			// The request's map, with id set to CustomerID, is the entity handed to delete.
			customerMap.put("id", customerID);
			if((Map)session.load(TableName, customerID)==null){
				response.addStr("CustomerInfo", "{CUSTOMERID:'"+customerID+"',STATUS:'020',MESSAGE:'客户不存在'}");
				return false;
			}
			session.delete(TableName, customerMap);
			response.addStr("CustomerInfo", "{CUSTOMERID:'"+customerID+"',STATUS:'010'}");
			if(!batch){
				session.flush();
			}
			
			return true;
		}catch(Exception e){
			e.printStackTrace();
			response.addStr("CustomerInfo","{CUSTOMERID:\""+customerID+"\",STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","")+"\"}");
		}
		
		return false;
	}
	
	/**
	 * IDs A and B give ids ",'A','B'", and substring(1) drops the leading comma for the not-found
	 * message. The query itself binds idList as a parameter list. If any ID matches, the result is
	 * 010 with one JSON string per found row, and unmatched IDs are not reported. An empty or
	 * missing array gives 020.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ResultObject tradeCustomerQuery(ResultObject request) throws Exception {
		Session session = SocketServer.sessionFactory.openSession();
		
		ResultObject response = new ResultObject("{}");
		ResultObject[] customers;
		List list;
		
		String ids = "";
		List idList = new ArrayList();
		customers = request.getArray("CustomerInfo",null);
		if(customers != null){
			for(int i = 0;i<customers.length;i++){
				ids += ",'" + customers[i].get("CustomerID","") + "'";
				idList.add(customers[i].get("CustomerID",""));
			}
		}
		
		if(!ids.equals("")){
			list = session.createQuery("from CL_CUSTOMER_INFO where CUSTOMERID in (:ids)").setParameterList("ids", idList).list();
			if(list.size()==0){
				response.put("ResultCode","020");
				response.put("ResultDescribe","查询的客户 ["+ids.substring(1)+"] 不存在");
			}else{
				for(int i = 0;i<list.size();i++){
					response.addStr("CustomerInfo",CommonUtil.convertMapToJSON((Map)list.get(i)).toString());
				}
				response.put("ResultCode","010");
				response.put("ResultDescribe","客户查询成功");
			}
		}else{
			response.put("ResultCode","020");
			response.put("ResultDescribe","请指定查询的客户编号");
		}
		
		session.close();
		
		return response;
	}
	
}
