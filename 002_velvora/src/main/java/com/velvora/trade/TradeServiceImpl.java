/*
 * Handles one text request for the web service trade method and returns a reply string with
 * single-quoted fields. The body starts at the first "{"; the text before it is split off, and the
 * body is parsed into a ResultObject. Format errors and unknown transactions get RESULTCODE '020'
 * replies stamped with begin and end times. Otherwise the response is stamped, '020' results are
 * logged, and when logging is on a row is inserted into CL_TRANSACTION_INFO.
 */
package com.velvora.trade;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

public class TradeServiceImpl implements TradeService {
	/**
	 * Output goes under the TradeProtocolHandler logger category.
	 */
	static Logger logger = Logger.getLogger(TradeProtocolHandler.class);
	public TradeServiceImpl(){
		
	}
	
	//信息交易
	public String trade(String request) throws Exception{
		//返回值
		String sReturn = "";
		//初始化开始时间
		long lBeginTime = System.currentTimeMillis();
		long lEndTime = 0;
		//请求值
		String input = ""+request;
		
		//交易时间yyyyMMddHHmmssSSS
		String sLogTranTime = DateUtil.getNowTime("yyyyMMddHHmmssSSS");
		// sLogTranTime also serves as the TransactionNo of the log row and links the received,
		// errorWork and runtime log lines.
		logger.info("received "+sLogTranTime+" "+input);
		
		try{
			//交易开始时间
			String tradeBeginTime = DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
			String responseHeader = "";
			int responseIndex = input.indexOf("{");
			// No "{" means there is no body, so the '020' reply goes back at once and no log row
			// is written.
			if(responseIndex<0){
				return "{RESULTCODE:'020',RESULTDESCRIBE:'传入数据格式不正确',"+"TRADEBEGINTIME:'"+tradeBeginTime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}";
			}
			 
			responseHeader = input.substring(0,responseIndex); 
			try{
				ResultObject oRequest;
				String sTradeCode = "";
				ResultObject oResponse = null; 
				
				try{
					oRequest = new ResultObject(input.substring(responseIndex));
				}
				catch(Exception e){
					// A body that ResultObject cannot parse gets the same format-error reply.
					return "{RESULTCODE:'020',RESULTDESCRIBE:'传入数据格式不正确',"+"TRADEBEGINTIME:'"+tradeBeginTime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}";
				} 
				sTradeCode = oRequest.get("TradeCode","");
					
				if(oResponse==null){
					return "{RESULTCODE:'020',RESULTDESCRIBE:'此交易不存在',"+"TRADEBEGINTIME:'"+tradeBeginTime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}";
				}
				else {
					oResponse.setResult("TRADEBEGINTIME",tradeBeginTime);
					String tradeEndTime = DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
					oResponse.setResult("TRADEENDTIME",tradeEndTime);
					// '020' results are passed to errorWork, which only logs them.
					if(oResponse.get("RESULTCODE","").equals("020")) errorWork(sLogTranTime,oResponse);
														
					//保存交易日志
					if(TradeServer.USE_LOG && !sTradeCode.equalsIgnoreCase("SaveChart") && !sTradeCode.equalsIgnoreCase("GetChart")){
						PreparedStatement psInsert = null;
						Connection conn = null;
						try{
							conn = TradeServer.getConnection();
							String sTransactionSql = "INSERT INTO CL_TRANSACTION_INFO "+
							"(TransactionNo,SendSysNo,AcceptSysNo,BeginTime,EndTime,TransactionType,TransactionStatus,RequestContent,ResponseContent)"+
							" VALUES "+
							" (?,?,?,?,?,?,?,?,?)";
								
							psInsert = conn.prepareStatement(sTransactionSql);
							psInsert.setString(1, sLogTranTime);
							psInsert.setString(2, oRequest.get("SOURCESYS", ""));
							psInsert.setString(3, oRequest.get("DESTSYS", ""));
							psInsert.setString(4, tradeBeginTime);
							psInsert.setString(5, tradeEndTime);
							psInsert.setString(6, oRequest.get("TRADECODE", ""));
							// TransactionStatus stores the response RESULTCODE.
							psInsert.setString(7, oResponse.get("RESULTCODE",""));
							psInsert.setString(8, oRequest.toString());	//请求值
							psInsert.setString(9, oResponse.toString()); //返回值
							psInsert.execute();
							conn.commit();
						}
						catch(Exception e){
							e.printStackTrace();
						}
						finally{
							// Each close is attempted separately, so a failed statement close
							// still lets the connection be closed.
							try{ if(psInsert!=null) psInsert.close(); }catch(Exception e){ e.printStackTrace(); }
							try{ if(conn!=null) conn.close(); }catch(Exception e){ e.printStackTrace(); }
						}
					}

					sReturn = ""+oResponse;
					if(oRequest!=null) oRequest = null;
					if(oResponse!=null) oResponse = null;
				}
			}
			catch(Exception e){
				e.printStackTrace();
				// Single quotes in the exception text become double quotes so the single-quoted
				// RESULTDESCRIBE field stays intact.
				sReturn = "{RESULTCODE:'020',RESULTDESCRIBE:'交易出错:"+StringUtil.replace(e.toString(),"'","\"")+"',"+
							"TRADEBEGINTIME:'"+tradeBeginTime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}";
			}
		}
		catch(Exception e){
			// A failure at this level leaves sReturn empty, so the caller gets "".
			e.printStackTrace();
		}
		
		lEndTime = System.currentTimeMillis();
		long lRuntime = lEndTime - lBeginTime;
		// Calls that take longer than 60000 ms (one minute) are logged a second time with their
		// input.
		if(lRuntime > 60000){
			logger.info("runtime "+sLogTranTime+" "+lRuntime+" "+input);	
		}

		return sReturn;
	}
	
	/**
	 * Only writes the transaction time and response to the log.
	 */
	private void errorWork(String sTime,ResultObject resp) throws Exception{
		logger.info("errorWork "+sTime+" "+resp);
	}
}
