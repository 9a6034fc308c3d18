/*
 * Answers one trade request string with a reply in a JSON-like format that holds RESULTCODE,
 * RESULTDESCRIBE and the begin and end times. The request must contain a "{": the text before it
 * is split off as a prefix, and the text from it onward is parsed into a ResultObject. A missing
 * brace or a failed parse both give code 020 with a format-error description. A millisecond
 * timestamp serves as the transaction number in the logs, and calls that take over a minute are
 * logged with their full message.
 */
package com.velvora.trade;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

public class TradeServiceImpl implements TradeService{
	/**
	 * Logs under the TradeProtocolHandler category, so its lines share that logger's name and
	 * settings.
	 */
	static Logger logger = Logger.getLogger(TradeProtocolHandler.class);
	
	/**
	 * 交易方法
	 */
	public String trade(String sTradeInfo) throws Exception {
        String sResult = ""; //返回的消息
        long iBegin = System.currentTimeMillis();
        long iEnd = 0;
        
        //得到交易信息及交易码
        String theMessage = sTradeInfo+"";
        //交易流水号
        String sTranscationNo = DateUtil.getNowTime("yyyyMMddHHmmssSSS");
        //记录日志
        logger.info("received "+sTranscationNo+" "+theMessage);
        try {
        	String sReceiveTime = DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss"); //交易开始时间
            String sEndTime = ""; //交易结束时间
        	
            //去掉字符串中第一个"{"之前的字符
            int iPosition = theMessage.indexOf("{");
            
            // E.g. "AGT1/abc" has no "{" and gets the format-error reply.
            if(iPosition < 0){//当传入参数不正确时
            	sResult = "{RESULTCODE:'020',RESULTDESCRIBE:'传入数据格式不正确',TRADEBEGINTIME:'" + sReceiveTime + "',TRADEENDTIME:'" + DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss") + "'}";
                return sResult;
            }		

            //传入的第一个字符串，例如：AGT2701000148/{xxx}中的"AGT2701000148/"部分
            String strFirst = theMessage.substring(0,iPosition);
            
        	//用于存放已改变格式的对象
        	ResultObject tradeObject = null;
        	//用于存放交易返回的对象
        	ResultObject resultObject = null;
        	//交易码
            String sTradeCode ;
            
        	try{
        		try{
        			// Only the part from the first "{" onward is parsed; a parse exception gives
        			// the same 020 reply as a missing brace.
        			tradeObject = new ResultObject(theMessage.substring(iPosition));
        		}catch(Exception e) {

        			sResult = "{RESULTCODE:'020',RESULTDESCRIBE:'传入数据格式不正确',TRADEBEGINTIME:'" + sReceiveTime + "',TRADEENDTIME:'" + DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss") + "'}";
        			return sResult;
        		}
        		
        		sTradeCode = tradeObject.get("TradeCode","");

                resultObject = null;
        		
        		if(resultObject == null){
        			sResult = "{RESULTCODE:'020',RESULTDESCRIBE:'此交易不存在',TRADEBEGINTIME:'" + sReceiveTime + "',TRADEENDTIME:'" + DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss") + "'}";
                    return sResult;
        		}        		
                resultObject.setResult("TRADEBEGINTIME", sReceiveTime);
                sEndTime = DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
                resultObject.setResult("TRADEENDTIME", sEndTime);
        		if( resultObject.get("RESULTCODE","").equals("020")){
            		logger.info("errorWork "+sTranscationNo+" "+resultObject);
        		}

        		if(TradeServer.USE_LOG && (!sTradeCode.equalsIgnoreCase("SaveChart") && !sTradeCode.equalsIgnoreCase("GetChart"))){
	        		try{
	        	    	Connection c = TradeServer.getConnection();
	        	    	String sSQL = "INSERT INTO CL_TRANSACTION_INFO (TransactionNo,SendSysNo,AcceptSysNo,BeginTime,EndTime,TransactionType,TransactionStatus,RequestContent,ResponseContent) VALUES (?,?,?,?,?,?,?,?,?)";
	        	    	PreparedStatement pstmLog = c.prepareStatement(sSQL);
	        	    	pstmLog.setString(1,sTranscationNo);
	        	    	pstmLog.setString(2,tradeObject.get("SOURCESYS",""));
	        	    	pstmLog.setString(3,tradeObject.get("DESTSYS",""));
	        	    	pstmLog.setString(4,sReceiveTime);
	        	    	pstmLog.setString(5,sEndTime);
	        	    	pstmLog.setString(6,tradeObject.get("TRADECODE",""));
	        	    	pstmLog.setString(7,resultObject.get("RESULTCODE",""));
	        	    	pstmLog.setString(8,tradeObject.toString());
	        	    	pstmLog.setString(9,resultObject.toString());
	        	    	pstmLog.execute();
			        	c.commit();
				    	pstmLog.close();
			        	c.close();
		        	}catch(Exception e){
		        		e.printStackTrace();
		        	}
        		}
                sResult = resultObject+"";

				if(tradeObject!=null) tradeObject = null;
				if(resultObject!=null) resultObject = null;
            } catch (Exception e) {
                e.printStackTrace();
                // Single quotes in the exception text become double quotes, so they do not end the
                // quoted RESULTDESCRIBE value early.
                sResult = "{RESULTCODE:'020',RESULTDESCRIBE:'交易出错:" + StringUtil.replace(e.toString(),"'","\"") + "',TRADEBEGINTIME:'" + sReceiveTime + "',TRADEENDTIME:'" + DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss") + "'}";
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The early returns above leave the method before this point, so only calls that reach
        // here are timed against the 60000 ms limit.
        iEnd = System.currentTimeMillis();
        long iCount = iEnd - iBegin;
        if(iCount>60000){
        	logger.info("runtime " + sTranscationNo + " " + iCount + " " + theMessage);
        }
        return sResult;
    }
}
