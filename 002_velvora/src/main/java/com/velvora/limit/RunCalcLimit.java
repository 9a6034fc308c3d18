/*
 * Runs the limit calculation for a batch of limit IDs on its own thread and records progress in
 * the shared TradeLimitEngine.Property table. Each ID goes to TradeLimit.tradeCalc as a CalcLimit
 * request, and a failing ID is printed and skipped. The Status, Begin and End keys are suffixed
 * with the thread number No.
 */
package com.velvora.limit;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;

import java.util.ArrayList;

public class RunCalcLimit implements Runnable{
	
	public String No="";
	public String Type="";
	public ArrayList Data =null;
	
	public RunCalcLimit(String Type,ArrayList data,String No2) throws Exception{
		this.No=No2;
		this.Type=Type;
		this.Data=data;
	}

	public void run(){
		System.out.println("Calc thread "+No+" start "+DateUtil.getNowTime());
		
		TradeLimitEngine.Property.put("Status"+No,"0");
		TradeLimitEngine.Property.put("Begin"+No,DateUtil.getNowTime());
		// Locked so that threads adding or removing entries at the same time do not lose each
		// other's edits; if Current holds ",1," and No is "2", it becomes ",1,2,".
		synchronized (TradeLimitEngine.Property) {//多个计算线程同时登记/注销
			String Current=TradeLimitEngine.Property.getProperty("Current");
			TradeLimitEngine.Property.put("Current",Current+No+",");
		}
		
		for(int i=0;i<Data.size();i++){
			try{
				ResultObject ro = TradeLimit.tradeCalc(new ResultObject("{'CALLINFO':{'LMT_INFO':[{'LMTID':'"+Data.get(i)+"'}]},'TRADECODE':'CalcLimit'}"));
				ro.toString();
			}catch(Exception e){
				System.out.println(e);
			}
		}
		
		TradeLimitEngine.Property.put("Status"+No,"1");
		TradeLimitEngine.Property.put("End"+No,DateUtil.getNowTime());
		synchronized (TradeLimitEngine.Property) {
			String Current1=TradeLimitEngine.Property.getProperty("Current");
			// Removal matches ",No,", so ",1,2," with No "2" becomes ",1,".
			TradeLimitEngine.Property.put("Current", StringUtil.replace(Current1,","+No+",",","));
		}
		
	
		System.out.println("Calc thread "+No+" finish "+DateUtil.getNowTime());
	}
}
