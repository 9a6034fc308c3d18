/*
 * Command-line client that sends one credit query to the socket server and prints the result. main
 * calls checkCredit, which connects a SocketObject, fills in the trade header and query fields
 * through setTradeInfo and addCreditCheckInfo, posts the request and reads the reply. Once
 * connected, it disconnects in every case.
 */
package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;

public class Sample 
{
    public static void setTradeInfo(SocketObject socket,String sSourceSys,String sDestSys,String sTradeCode) throws Exception 
    {
		socket.put("TradeCode",sTradeCode);//交易码
		socket.put("SourceSys",sSourceSys);//交易源系统
		socket.put("DestSys"  ,sDestSys);//交易目标系统
		// Setting 010 here keeps SocketObject.post on the live network path, because 020 would
		// switch it to writing the request to a file.
		socket.put("TradeMode","010");//联机批量标志,010:联机交易
		socket.put("EmergencyFlag","010");//应急标志,010:正常模式,020:应急模式
		socket.put("TradeInitTime",DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss"));//交易初始时间
    }
    
    public static void addCreditCheckInfo(SocketObject socket) throws Exception 
    {
		socket.put("CreditInfo.CreditNo","CL001");//授信编号					
		// Fields use dotted keys, so both values land under the CreditInfo group of the outgoing
		// message.
		socket.put("CreditInfo.ActionType","020");//查询类型,020:授信基础信息
    }
    
	/**
	  * 测试函数
	  */
	public static void main(String[] args) 
	{
		try
		{
			checkCredit();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
    
    public static void checkCredit() throws Exception
    {
        String IP = System.getProperty("IP","localhost"); //授信服务器地址
        // Integer.getInteger reads the Port system property and falls back to 7000 when it is
        // absent or not a number.
        int Port = Integer.getInteger("Port",7000); //服务端口
        boolean ssl = false; //是否使用SSL
        
        String sStartTime = DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
        
        SocketObject socket = new SocketObject(IP,Port,ssl);
        // connect runs before any field is set, so its emergency-flag check sees an empty request
        // and opens a real connection.
        if (socket.connect())
        {
            try 
            {
        		setTradeInfo(socket,"RMC","CLM","CreditQuery"); //设置交易全局信息
        		addCreditCheckInfo(socket); //增加占用信息
        		
        		socket.post();

        		// Status 1 means a reply arrived within the timeout; the business outcome is then
        		// read from ResultCode, where 010 means success.
        		if (socket.getStatus().equals("1"))
        		{
        			ResultObject resultObject = socket.getResultObject();//获取使用结果
        			
        			if (resultObject.get("ResultCode","").equals("010"))
                    {
                     	System.out.println("处理成功");
                     	System.out.println("额度币种:" + resultObject.get("CREDITINFO.CREDITCURRENCY",""));
                     	System.out.println("额度:" + resultObject.get("CREDITINFO.EXECEXPOSURESUM",""));
                     	System.out.println("额度有效期:" + resultObject.get("CREDITINFO.EFFECTENDDATE",""));
                     	System.out.println("申请人ID:" + resultObject.get("CREDITINFO.CUSTOMERID",""));
                    }
            		else
                    {
                     	System.out.println("处理失败");
                    	System.out.println(resultObject);
        			}
        		}
        		else 
                {
                	System.out.println(socket.getMessage());
        		}
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
            	// Runs in finally so the session and connector are released even when posting or
            	// printing throws.
            	socket.disconnect();
            }
        }
		else
        {
        	System.out.println("Can't connect to " + IP + ":" + Port);
		}
        
        System.out.println(sStartTime + " " + DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss"));
    }
}
