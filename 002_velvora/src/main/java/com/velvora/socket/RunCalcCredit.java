/*
 * Runs one credit recalculation batch on its own thread and picks the work from Type. Type 000
 * runs TradeEngine's whole recalculation, 010 waits for the worker threads and then runs a nested
 * 020 batch, 020 recalculates credits flagged 010 from a snapshot, 040 works through the flagged
 * credits one row at a time, and any other type handles the credit numbers in Data. Each credit
 * goes through TradeCredit.checkCredit on one shared Hibernate session and is committed on its
 * own. Progress is published in SocketServer.Property under Status, Begin and End keys suffixed
 * with the batch number, and in the comma-delimited Current list.
 */
package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.hibernate.Session;

/**
  * <p>Description: 计算授信引导数据</p>
  */
public class RunCalcCredit implements Runnable
{
	/**
	 * Batch number; it is the suffix of this batch's Status, Begin and End keys and the entry it
	 * adds to and removes from Current.
	 */
	public String No = "";//批次编号
	public String Type = "";//计算类型：000 重新计算所有授信，010 重新计算资金占用，020 重新计算重新计算标识为010的授信，040 检测被锁的授信，并重新计算
	/**
	 * Credit numbers read only by the fallback branch for unrecognised types; the nested 020 batch
	 * is built with null here.
	 */
	public ArrayList Data = null;
	
	/**
	  * 构造函数
	  */
	public RunCalcCredit(String sType,ArrayList dataArray,String sNo) throws Exception
	{
		// Recorded when the object is built, not when the thread starts, so it holds the type of
		// the most recently constructed batch.
		SocketServer.Property.put("RunCalcType",sType);
		
		this.No = sNo;
		this.Type = sType;
		this.Data = dataArray;
	}
	
	
	/**
	  * 计算授信
	  */
	public void run()
	{
		System.out.println("CalcCredit thread " + this.No + " start " + DateUtil.getNowTime());

		// Status is 0 while running, 1 on normal completion and -1 when an exception escapes the
		// branch.
		SocketServer.Property.put("Status" + this.No,"0");
		SocketServer.Property.put("Begin" + this.No,DateUtil.getNowTime());
		String sCurrent;
		// The lock keeps the read-modify-write of Current whole when batches start or end
		// together; the update appends "No,", so the list must already end in a comma, e.g. ","
		// becomes ",A," and removing ",A," later gives "," again.
		synchronized (SocketServer.Property) // 多个计算线程同时登记/注销
		{
			sCurrent = SocketServer.Property.getProperty("Current");
			SocketServer.Property.put("Current",sCurrent + this.No + ",");
		}

		Session session = null;
		Connection con = null;
		try
		{
			// Every branch uses this one session and its JDBC connection, and each commit goes
			// through session.connection().
			session = SocketServer.sessionFactory.openSession();//创建Session
			con = session.connection();

			String sSql = "";
			
		    if (Type.equals("000")) //000 重新计算所有授信
		    {
		    	// The do-while runs at least one full calculation and repeats while any credit in
		    	// an occupy group still carries flag 010 after all worker threads have stopped.
		    	do
		    	{
		    		TradeEngine.calcCredit();
		    		
		    		//--等待全部任务完成----
		    		for (int i = 0; i < SocketServer.BatchCount; i++)
		    		{
		    			// Only the first BatchCount slots are checked, and empty slots are
		    			// skipped; each live thread is polled once per second until it ends.
		    			if (SocketServer.ThreadArray.get(i) == null) continue;
			    		Thread thread = (Thread)SocketServer.ThreadArray.get(i);
			    		while (thread.isAlive()) Thread.sleep(1000);
		    		}
		    	}
		    	while (!"0".equals(CommonUtil.getSQLValue("SELECT count(*) from cl_credit_info " +
		    								 "where occupygroupno IS NOT NULL " +
		    								 "AND RECALCULATEFLAG='010'",con)));
		    }
		    else if (Type.equals("010")) //010 重新计算资金占用
		    {
		    	//--等待全部任务完成----
	    		for (int i = 0; i < SocketServer.BatchCount; i++)
	    		{
	    			if (SocketServer.ThreadArray.get(i) == null) continue;
		    		Thread thread = (Thread)SocketServer.ThreadArray.get(i);
		    		while (thread.isAlive()) Thread.sleep(1000);
	    		}
	    		
	    		//--重新计算标识为010的授信
	    		Thread thread = new Thread(new RunCalcCredit("020",null,DateUtil.getNowTime("yyyyMMdd") + "_2"));
 		    	thread.start();
 		    	while(thread.isAlive())
 		    	{
 		    		Thread.sleep(1000); 
	    		}
		    }
		    else if (Type.equals("020")) //020 重新计算重新计算标识为010的授信
		    {
		    	Statement stmt = con.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT CREDITNO FROM CL_CREDIT_INFO WHERE RECALCULATEFLAG='010'");
				// Snapshot of flagged credit numbers taken once; the map keys remove duplicates
				// and the values are unused.
				HashMap map = new HashMap();
				while (rs.next())
				{
					map.put(rs.getString(1),"");
				}
				rs.getStatement().close();
				rs.close();

				PreparedStatement stmt2 = null;
				stmt2 = con.prepareStatement("UPDATE CL_CREDIT_INFO SET RECALCULATEFLAG=? WHERE CREDITNO=?");
				
				//--循环授信品种，每次处理后重新取迭代器，因为map在循环中被修改
				sSql = "SELECT CREDITNO FROM CL_CREDIT_INFO WHERE RECALCULATEFLAG='010' AND rownum=1";
				// The iterator is fetched again on every pass because the body removes keys from
				// the map, so the loop ends only when the map is empty.
				for(Iterator iterator = map.keySet().iterator(); iterator.hasNext(); iterator = map.keySet().iterator()) 
		    	{
			    	String sNo = iterator.next() + "";
		    		
			    	// For sNo "CL001" this builds
			    	// {'CREDITINFO':{'CREDITNO':[{'NO':'CL001'}],'CHECKLEVEL':'222'},'TRADECODE':'CreditCheck'}.
			    	String sInput = "{'CREDITINFO':" +
				    				"{'CREDITNO':[{'NO':'" + sNo + "'}]," +
				    				"'CHECKLEVEL':'222'}," +
				    				"'TRADECODE':'CreditCheck'}";
		    		
			    	//--遍历计算各个额度
	    			try
	    			{
	    				ResultObject ResultObject = new ResultObject("");
	    				ResultObject MessageObject = new ResultObject(sInput);
	    				
	    				// Every credit in the returned CreditTree was recalculated by this call,
	    				// so each one leaves the pending map; if checking A returns a tree holding
	    				// A and B, B is not processed again.
	    				LinkedHashMap creditTree = (LinkedHashMap)TradeCredit.checkCredit(session,MessageObject,ResultObject).get("CreditTree");
					    Iterator iterator2 = creditTree.keySet().iterator();
					    while(iterator2.hasNext()) 
					    {
					    	map.remove(iterator2.next() + "");
					    }
				    	
			    		// Flush writes the changes, and clear detaches the loaded entities so the
			    		// session does not grow across credits before the commit.
			    		session.flush(); 
						session.clear(); 
						session.connection().commit();
			    	}
					catch(Exception e)
					{
						e.printStackTrace();
						System.out.println("No1=" + this.No + " error=" + e);

						try
						{
							// A failed credit is set to 040 and committed so that queries on flag
							// 010 no longer pick it up.
							stmt2.setString(1,"040");
			    			stmt2.setString(2,sNo);
							stmt2.execute();
							session.connection().commit();
						}
						catch(Exception e2)
						{
							System.out.println("No2=" + this.No + " error=" + e2);
							// If the flag update fails as well, the credit is dropped, sNo is
							// blanked and the partial work is rolled back.
							map.remove(sNo);
	    					sNo = "";
							session.connection().rollback();
						}
					}
					
	    			// Removing the current key every pass makes sure the loop always moves
	    			// forward.
	    			map.remove(sNo);
		    	}
				stmt2.close();
		    }
		    else if (Type.equals("040")) //040 检测被锁的授信，并重新计算
		    {
		    	// Single-row query for any credit still flagged 010, run again after each credit;
		    	// the loop stops when getSQLValue returns an empty string.
		    	PreparedStatement stmt = con.prepareStatement("SELECT CREDITNO FROM CL_CREDIT_INFO WHERE RECALCULATEFLAG='010' AND rownum=1");
		    	String sNo = CommonUtil.getSQLValue(stmt);
		    	
				PreparedStatement stmt2 = null;
				stmt2 = con.prepareStatement("UPDATE CL_CREDIT_INFO SET RECALCULATEFLAG=? WHERE CREDITNO=?");
				
				//--循环授信品种
		    	while (!sNo.equals(""))
		    	{
		    		// The credit is marked as in progress in the shared BatchNo string by wrapping
		    		// it in commas, and the marker is removed again after processing.
		    		SocketServer.BatchNo += "," + sNo + ",";
			    	
			    	String sInput = "{'CREDITINFO':" +
				    				"{'CREDITNO':[{'NO':'" + sNo + "'}]," +
				    				"'CHECKLEVEL':'222'}," +
				    				"'TRADECODE':'CreditCheck'}";
		    			
		    		try
		    		{
		    			if(SocketServer.BatchNo.indexOf("," + sNo + ",") != -1)
		    			{
		    				ResultObject ResultObject = new ResultObject("");
		    				ResultObject MessageObject = new ResultObject(sInput);
		    				TradeCredit.checkCredit(session,MessageObject,ResultObject);
				    		session.flush();
							session.clear();
							session.connection().commit();
		    			}
		    			else
		    			{
		    				Thread.sleep(1000);
		    			}
		    			
		    			SocketServer.BatchNo = StringUtil.replace(SocketServer.BatchNo,"," + sNo + ",","");
						sNo = CommonUtil.getSQLValue(stmt);
		    		}
		    		catch(Exception e)
					{
		    			e.printStackTrace();
	    				System.out.println("No1=" + this.No + " error=" + e);

						try 
	    				{
	    					// Setting the failed credit to 040 stops the single-row query from
	    					// returning it again, so the next fetch moves on to another credit.
	    					stmt2.setString(1,"040");
		    				stmt2.setString(2,sNo);
		    				stmt2.execute();
		    				session.connection().commit();
		    				sNo = CommonUtil.getSQLValue(stmt);
						}
	    				catch(Exception e2)
						{
	    					System.out.println(DateUtil.getNowTime() + " No2=" + this.No + " error=" + e2);

	    					// Blanking sNo ends the while loop after a failure that could not be
	    					// recorded.
	    					sNo = "";
	    					session.connection().rollback();
						}
					}
		    	}
		    	stmt.close();
		    	stmt2.close();
		    }
		    else //按输入的授信进行计算
		    {
				// Errors here are only logged, and the credit is skipped with no flag change.
				for(int i = 0; i < Data.size(); i++) 
		    	{
			    	String sNo = "" + Data.get(i);
			    	
			    	String sInput = "{'CREDITINFO':" +
				    				"{'CREDITNO':[{'NO':'" + sNo + "'}]," +
				    				"'CHECKLEVEL':'222'}," +
				    				"'TRADECODE':'CreditCheck'}";

					try
					{
	    				ResultObject ResultObject = new ResultObject("");
	    				ResultObject MessageObject = new ResultObject(sInput);
	    				TradeCredit.checkCredit(session,MessageObject,ResultObject);
			    		session.flush();
						session.clear();
						session.connection().commit();
					}
					catch(Exception e)
					{
						e.printStackTrace();
						
						System.out.println("No3=" + this.No + " error=" + e);
					}
		    	}
		    }
			
			SocketServer.Property.put("Status" + this.No,"1");
			SocketServer.Property.put("End" + this.No,DateUtil.getNowTime());
			synchronized (SocketServer.Property)
			{
				sCurrent = SocketServer.Property.getProperty("Current");
				// Swaps ",No," for "," to take this batch out of Current.
				SocketServer.Property.put("Current",StringUtil.replace(sCurrent,"," + this.No + ",",","));
			}
			
		}
		catch(Exception e)
		{
			SocketServer.Property.put("Status" + this.No,"-1");
			SocketServer.Property.put("End" + this.No,DateUtil.getNowTime());
			synchronized (SocketServer.Property)
			{
				sCurrent = SocketServer.Property.getProperty("Current");
				SocketServer.Property.put("Current",StringUtil.replace(sCurrent,"," + this.No + ",",","));
			}
			
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// The connection is closed before the session that supplied it, and any error
				// while closing is ignored.
				if (con != null) con.close();
				if (session != null) session.close();
			}
			catch(Exception e){}
		}
		
		System.out.println("CalcCredit thread " + this.No + " finish " + DateUtil.getNowTime());
	}
}
