/*
 * Takes one request string, turns the text from its first '{' onward into a ResultObject, and
 * sends it to a static handler in TradeCustomer, TradeCredit or TradeEngine picked by the
 * TradeCode field. The handler's ResultObject gets begin and end times and is returned as a
 * string. Bad input, unknown codes and thrown exceptions become RESULTCODE '020' strings instead.
 * When SocketServer.USE_LOG is on, each request and response pair is also written to
 * CL_TRANSACTION_INFO through a JDBC connection taken from a session of
 * SocketServer.sessionFactory. Calls that take over a minute are written to the logger with the
 * full request.
 */
package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;
import org.hibernate.Session;

public class TradeServiceImpl implements TradeService {
    static Logger logger = Logger.getLogger(TradeProtocolHandler.class);

    @Override
    public String trade(String transaction) throws Exception {
        // Starts empty and is returned as is if the outermost catch fires before any response
        // string is built.
        String result = "";
        long beginTime1 = System.currentTimeMillis();
        long beginTime2 = 0;
        // Concatenating with "" makes a null argument the text "null". That text has no '{', so a
        // null request gets the format-error reply instead of a NullPointerException.
        String strTransaction = transaction + "";
        // A 17-digit timestamp down to milliseconds. It ties together the "received", "errorWork"
        // and "runtime" log lines for one call and is stored as TransactionNo.
        String uuid = DateUtil.getNowTime("yyyyMMddHHmmssSSS");
        
        // Logged at error level, like the other trace lines in this method, with the uuid first.
        logger.error("received " + uuid + " " + strTransaction);
        
        try{
            // This second time format is the one used in every response and in the BeginTime
            // column.
            String beginTime = DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss"); // 开始执行时间
            String CallBackParam = "";
            // Anything before the first '{' is not parsed. For "XY{TradeCode:'CreditQuery'}", idx
            // is 2 and parsing starts at the brace.
            int idx = strTransaction.indexOf("{");
            if (idx < 0) {
                result = "{RESULTCODE:'020',RESULTDESCRIBE:'传入数据格式不正确',TRADEBEGINTIME:'" + beginTime + "',TRADEENDTIME:'" + DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss") + "'}";
                return result;
            }
            strTransaction.substring(0,idx);
            // This inner try turns any exception thrown by a handler or by the result stamping
            // into a '020' reply that carries the exception text.
            try {
            ResultObject paraObj = null;
            ResultObject tradeResultObj = null;
            // If the ResultObject constructor rejects the text, the caller gets the same
            // format-error reply as for a missing brace.
            try {
                    //创建请求对象
                    paraObj = new ResultObject(strTransaction.substring(idx));
                    } 
            catch (Exception ee) {
                        result = "{RESULTCODE:'020',RESULTDESCRIBE:'传入数据格式不正确',TRADEBEGINTIME:'" + beginTime + "',TRADEENDTIME:'" + DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss") + "'}";
                        return result;
                    }
            // The default "" matches no branch below, so a request without TradeCode falls through
            // to the "does not exist" reply.
            String sTradeCode = paraObj.get("TradeCode", "");
            // equalsIgnoreCase compares whole strings, so "creditquery" reaches the CreditQuery
            // branch while "CreditQuery1" reaches only its own branch further down.
            if (sTradeCode.equalsIgnoreCase("CustomerBuild"))
                {
                tradeResultObj = TradeCustomer.build(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CustomerQuery"))
                {
                tradeResultObj = TradeCustomer.tradeCustomerQuery(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditCheck"))
                {
                tradeResultObj = TradeCredit.tradeCreditCheck(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditBuild"))
                {
                tradeResultObj = TradeCredit.build(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("OccupyRelationBuild"))
                {
                tradeResultObj = TradeCredit.tradeOccupyRelationBuild(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditEnd"))
                {
                tradeResultObj = TradeCredit.tradeCreditEnd(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditEndCancel"))
                {
                tradeResultObj = TradeCredit.tradeCreditEndCancel(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditTransfer"))
                {
                tradeResultObj = TradeCredit.tradeCreditTransfer(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditAdjust"))
                {
                tradeResultObj = TradeCredit.tradeCreditAdjust(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditUnfreeze"))
                {
                tradeResultObj = TradeCredit.tradeCreditUnfreeze(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditFreeze"))
                {
                tradeResultObj = TradeCredit.tradeCreditFreeze(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditEffectCancel"))
                {
                tradeResultObj = TradeCredit.tradeCreditEffectCancel(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditMandatoryEffect"))
                {
                tradeResultObj = TradeCredit.tradeCreditMandatoryEffect(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditEffect"))
                {
                tradeResultObj = TradeCredit.tradeCreditEffect(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("OccupyRelationQuery"))
                {
                tradeResultObj = TradeCredit.tradeOccupyRelationQuery(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditQuery"))
                {
                tradeResultObj = TradeCredit.tradeCreditQuery(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditCancel"))
                {
                tradeResultObj = TradeCredit.tradeCreditCancel(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("OccupyRelationCheck"))
                {
                tradeResultObj = TradeCredit.tradeOccupyRelationCheck(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("GetChart"))
                {
                tradeResultObj = TradeEngine.tradeGetChart(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("SaveChart"))
                {
                tradeResultObj = TradeEngine.tradeSaveChart(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CalcCredit"))
                {
                tradeResultObj = TradeEngine.calcCredit(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("getCalcCreditStatus"))
                {
                tradeResultObj = TradeEngine.getCalcCreditStatus(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditNoQuery"))
                {
                tradeResultObj = TradeCredit.tradeCreditNoQuery(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("OccupyRelationAutoBuild"))
                {
                tradeResultObj = TradeCredit.tradeOccupyRelationAutoBuild(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditDisable"))
                {
                tradeResultObj = TradeCredit.tradeCreditDisable(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditEnable"))
                {
                tradeResultObj = TradeCredit.tradeCreditEnable(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditInfoUpdate"))
                {
                tradeResultObj = TradeCredit.tradeCreditInfoUpdate(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditRoleUpdate"))
                {
                tradeResultObj = TradeCredit.tradeCreditRoleUpdate(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditRelationUpdate"))
                {
                tradeResultObj = TradeCredit.tradeCreditRelationUpdate(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditRoleBuild"))
                {
                tradeResultObj = TradeCredit.tradeCreditRoleBuild(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("getMemStatus"))
                {
                tradeResultObj = TradeEngine.getMemStatus(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("getCpuStatus"))
                {
                tradeResultObj = TradeEngine.getCpuStatus(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("reloadConfig"))
                {
                // The reloadConfig branch is the one handler call that does not receive paraObj.
                tradeResultObj = TradeEngine.tradeReloadConfig();
                }
            else if (sTradeCode.equalsIgnoreCase("CreditQuery1"))
                {
                tradeResultObj = TradeCredit.tradeCreditQuery1(paraObj);
                }
            else if (sTradeCode.equalsIgnoreCase("CreditBaseQuery"))
                {
                tradeResultObj = TradeCredit.creditBaseQuery(paraObj);
                }
            // A null here covers both an unmatched TradeCode and a handler that returned null.
            if (tradeResultObj == null)
                {
                result = "{RESULTCODE:'020',RESULTDESCRIBE:'此交易不存在',TRADEBEGINTIME:'" + beginTime + "',TRADEENDTIME:'" + DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss") + "'}";
                return result;
                }
            // Both times are stamped after the handler returns, so the interval they mark includes
            // the handler's own run time.
            tradeResultObj.setResult("TRADEBEGINTIME", beginTime);
            String endTime = DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
            tradeResultObj.setResult("TRADEENDTIME", endTime);
            // A handler that itself reports '020' is not treated as an exception. Its result is
            // logged under the uuid and still returned and recorded normally.
            if (tradeResultObj.get("RESULTCODE", "").equals("020")) // 交易执行失败
                {
                    logger.error("errorWork " + uuid + " " + tradeResultObj);
                }
           // GetChart and SaveChart calls are never written to the transaction table, even with
           // logging on.
           if (SocketServer.USE_LOG && !sTradeCode.equalsIgnoreCase("SaveChart") && !sTradeCode.equalsIgnoreCase("GetChart"))
            {
                Session session = null;
                Connection conn = null;
                PreparedStatement preStat = null;
                try {	
                    // The insert goes through the session's underlying JDBC connection and is
                    // committed explicitly on that connection.
                    session = SocketServer.sessionFactory.openSession();
                    conn = session.connection();
                    // TransactionStatus receives the handler's RESULTCODE, and the two content
                    // columns receive the full request and response strings.
                    preStat = conn.prepareStatement("INSERT INTO CL_TRANSACTION_INFO (TransactionNo,SendSysNo,AcceptSysNo,BeginTime,EndTime,TransactionType,TransactionStatus,RequestContent,ResponseContent) VALUES (?,?,?,?,?,?,?,?,?)");
                    preStat.setString(1, uuid);
                    preStat.setString(2, paraObj.get("SOURCESYS", ""));
                    preStat.setString(3, paraObj.get("DESTSYS", ""));
                    preStat.setString(4, beginTime);
                    preStat.setString(5, endTime);
                    preStat.setString(6, paraObj.get("TRADECODE", ""));
                    preStat.setString(7, tradeResultObj.get("RESULTCODE", ""));
                    preStat.setString(8, paraObj.toString());
                    preStat.setString(9, tradeResultObj.toString());
                    preStat.execute();
                    conn.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Statement, connection and session are closed in that order. Each close has
                    // its own try, so one failing close does not skip the others.
                    try { if (preStat != null) preStat.close(); } catch (Exception e) { e.printStackTrace(); }
                    try { if (conn != null) conn.close(); } catch (Exception e) { e.printStackTrace(); }
                    try { if (session != null) session.close(); } catch (Exception e) { e.printStackTrace(); }
                }
            }
            // String concatenation produces the reply from the ResultObject's toString form.
            result = tradeResultObj + "";
            paraObj = null;
            tradeResultObj = null;
            }catch (Exception ex) {
                    ex.printStackTrace();
                    // Single quotes in the exception text are swapped for double quotes so they
                    // cannot end the quoted RESULTDESCRIBE value early.
                    result ="{RESULTCODE:'020',RESULTDESCRIBE:'交易出错:"+StringUtil.replace(ex.toString(),"'","\"") + "',TRADEBEGINTIME:'" + beginTime + "',TRADEENDTIME:'" + DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss") + "'}";
                }
        }catch(Exception e)
            {
                e.printStackTrace();
            }
        // Elapsed milliseconds for the whole call. For example, a call that began at 1000 and
        // ended at 62000 ms gives 61000, which passes the 60000 limit and is logged with the
        // request.
        beginTime2 =System.currentTimeMillis() - beginTime1;
        if (beginTime2 > 60000) {
            logger.error("runtime " + uuid + " " + beginTime2 + " " + strTransaction);
        }
      return result;
    }
}
