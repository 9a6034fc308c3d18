/*
 * Serves the MINA socket connection for trades: each message is split into a free-form header and
 * a JSON-like body, routed by TradeCode to a static handler in TradeCustomer, TradeCredit or
 * TradeEngine, and answered with the header followed by the response plus begin and end times. A
 * per-session Work attribute is "1" while a message is being processed and is reset to "0" on the
 * paths out of messageReceived. sessionIdle closes only sessions marked "0". With
 * SocketServer.USE_LOG on, finished trades other than chart reads and saves are recorded in
 * CL_TRANSACTION_INFO.
 */
package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.hibernate.Session;

public class TradeProtocolHandler extends IoHandlerAdapter {
	static Logger logger = Logger.getLogger(TradeProtocolHandler.class);
	
	@Override
	public void exceptionCaught(IoSession session, Throwable cause)throws Exception {
		logger.warn("Unexpected exception.", cause);
		session.close(true);
	}
	
	@Override
	public void sessionCreated(IoSession session) throws Exception {
		// Sessions start as not working, so one that never sends anything is closed at its first
		// idle event.
		session.setAttribute("Work","0");
		SocketSessionConfig cfg = (SocketSessionConfig)session.getConfig();
		cfg.setKeepAlive(true);       //----当一个 socket建立正常连接之后，任何一方都没有向对方发数据的情况下一般2小时之后双方都会关闭其连接；
		cfg.setSoLinger(0);           //----设置 socket 关闭后，延迟多长时间，释放系统资源，立即
		cfg.setReuseAddress(false);   //----多个进程同时监听到同一个端口，以确保不同的地址上同时进行多个绑定，对于UDP套接字来说，而该值为启动后，多个UDP进程可以同时接收、处理相同的信息
		cfg.setIdleTime(IdleStatus.BOTH_IDLE, 31);  // 超过此时间  31秒 ，进入闲置状态，触发sessionIdle事件
	}
	
	public void messageSent(IoSession session) throws Exception {
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status)throws Exception {
		// Work is "1" only while a message is in progress, so idle time spent waiting on a slow
		// trade does not close the connection.
		if("0".equals(session.getAttribute("Work"))){
			session.close(true);
		}
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
	}

	/**
	 * Handles one request/response exchange; every failure after the body is located yields a
	 * RESULTCODE 020 reply carrying the echoed header and both timestamps.
	 */
	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		long t1 = System.currentTimeMillis();
		long t3 = 0;
		Session hsession;
		Connection conn;
		ResultObject request = null;
		ResultObject response = null;
		PreparedStatement stmt;
		String sid,msg,beginTime,endTime;
		int headLen;
		
		msg = message + "";
		// sid has minute resolution plus the MINA session id, so two messages on one session
		// within the same minute share a TransactionNo.
		sid = DateUtil.getNowTime("yyyyMMddHHmm") + session.getId();
		logger.info("messageReceived " + sid + " " + msg);
		try {
			session.setAttribute("Work", "1");
			
			beginTime = DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
			endTime = "";
			
			// The header is everything before the first '{'; e.g. "H01{TradeCode:'CustomerQuery'}"
			// gives head "H01" and the body from the brace on. With no brace, a reply without a
			// header is sent.
			headLen = msg.indexOf("{");
			if(headLen < 0){
				session.setAttribute("Work", "0");
				session.write("{RESULTCODE:'020',RESULTDESCRIBE:'传入数据格式不正确',TRADEBEGINTIME:'"+beginTime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}");
				return;
			}
			String head = msg.substring(0,headLen);
			
			try {
				try{
					// A body ResultObject cannot parse gets the header plus a format-error reply.
					request = new ResultObject(msg.substring(headLen));
				}catch(Exception e){
					session.setAttribute("Work", "0");
					session.write(head+"{RESULTCODE:'020',RESULTDESCRIBE:'传入数据格式不正确',TRADEBEGINTIME:'"+beginTime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}");
					return;
				}
				
				// Codes match case-insensitively; an unknown or empty code leaves response null.
				String tradeCode = request.get("TradeCode","");
				response = null;
				if(tradeCode.equalsIgnoreCase("CustomerBuild")){   // 客户建立
					response = TradeCustomer.build(request);
				}else if(tradeCode.equalsIgnoreCase("CustomerQuery")){   // 客户查询
					response = TradeCustomer.tradeCustomerQuery(request);
				
				}else if(tradeCode.equalsIgnoreCase("CreditCheck")){      // 额度判断
					response = TradeCredit.tradeCreditCheck(request);
				}else if(tradeCode.equalsIgnoreCase("CreditCheck1")){      // 额度判断
					response = TradeCredit.tradeCreditCheck1(request);
				
				}else if(tradeCode.equalsIgnoreCase("CreditBuild")){      // 额度建立
					response = TradeCredit.build(request);
				}else if(tradeCode.equalsIgnoreCase("OccupyRelationBuild")){  // 关联关系维护
					response = TradeCredit.tradeOccupyRelationBuild(request);
				}else if(tradeCode.equalsIgnoreCase("CreditEnd")){         // 解除总额度和分项额度的占用关系
					response = TradeCredit.tradeCreditEnd(request);
				}else if(tradeCode.equalsIgnoreCase("CreditEnd1")){         // 解除占用情况(额度占用明细)
					response = TradeCredit.tradeCreditEnd1(request);
				}else if(tradeCode.equalsIgnoreCase("CreditEndCancel")){         // 作废解除明细
					response = TradeCredit.tradeCreditEndCancel(request);
					
				}else if(tradeCode.equalsIgnoreCase("CreditTransfer")){   // 额度分项转让
					response = TradeCredit.tradeCreditTransfer(request);
				}else if(tradeCode.equalsIgnoreCase("CreditAdjust")){   // 额度分项调整
					response = TradeCredit.tradeCreditAdjust(request);
				}else if(tradeCode.equalsIgnoreCase("CreditUnfreeze")){   // 额度分项解冻
					response = TradeCredit.tradeCreditUnfreeze(request);
				}else if(tradeCode.equalsIgnoreCase("CreditFreeze")){   // 额度分项冻结
					response = TradeCredit.tradeCreditFreeze(request);
				}else if(tradeCode.equalsIgnoreCase("CreditEffectCancel")){         // 救济
					response = TradeCredit.tradeCreditEffectCancel(request);
				}else if(tradeCode.equalsIgnoreCase("CreditEffectCancel1")){         // 撤销效力化
					response = TradeCredit.tradeCreditEffectCancel1(request);
				}else if(tradeCode.equalsIgnoreCase("CreditMandatoryEffect")){  // 额度强制生效
					response = TradeCredit.tradeCreditMandatoryEffect(request);
				}else if(tradeCode.equalsIgnoreCase("CreditEffect")){         // 额度生效
					response = TradeCredit.tradeCreditEffect(request);
				}else if(tradeCode.equalsIgnoreCase("CreditEffect1")){         // 额度效力化
					response = TradeCredit.tradeCreditEffect1(request);	
					
				}else if(tradeCode.equalsIgnoreCase("OccupyRelationQuery")){  // 占用关系查询
					response = TradeCredit.tradeOccupyRelationQuery(request);
				}else if(tradeCode.equalsIgnoreCase("CreditQuery")){   // 额度查询
					response = TradeCredit.tradeCreditQuery(request);
				}else if(tradeCode.equalsIgnoreCase("CreditCancel")){  // 额度作废
					response = TradeCredit.tradeCreditCancel(request);
				}else if(tradeCode.equalsIgnoreCase("CreditCancel1")){  // 额度扣减
					response = TradeCredit.tradeCreditCancel1(request);
				}else if(tradeCode.equalsIgnoreCase("OccupyRelationCheck")){   // 占用关系检查
					response = TradeCredit.tradeOccupyRelationCheck(request);
				}else if(tradeCode.equalsIgnoreCase("GetChart")){    // 显示模型
					response = TradeEngine.tradeGetChart(request);
				}else if(tradeCode.equalsIgnoreCase("SaveChart")){   // 保存模型
					response = TradeEngine.tradeSaveChart(request);
				}else if(tradeCode.equalsIgnoreCase("CalcCredit")){   // 额度计算
					response = TradeEngine.calcCredit(request);
				}else if(tradeCode.equalsIgnoreCase("getCalcCreditStatus")){   // 额度计算状态查询
					response = TradeEngine.getCalcCreditStatus(request);
					
				}else if(tradeCode.equalsIgnoreCase("CreditNoQuery")){   // 额度编号对应查询
					response = TradeCredit.tradeCreditNoQuery(request);
					
				}else if(tradeCode.equalsIgnoreCase("OccupyRelationAutoBuild")){  // 子类型自动解除
					response = TradeCredit.tradeOccupyRelationAutoBuild(request);
					
				}else if(tradeCode.equalsIgnoreCase("CreditDisable")){   // 额度禁用
					response = TradeCredit.tradeCreditDisable(request);
				}else if(tradeCode.equalsIgnoreCase("CreditEnable")){  // 额度启用
					response = TradeCredit.tradeCreditEnable(request);
				}else if(tradeCode.equalsIgnoreCase("CreditInfoUpdate")){ //额度信息更新
					response = TradeCredit.tradeCreditInfoUpdate(request);
				}else if(tradeCode.equalsIgnoreCase("CreditRoleUpdate")){ //额度角色更新
					response = TradeCredit.tradeCreditRoleUpdate(request);
				}else if(tradeCode.equalsIgnoreCase("CreditRelationUpdate")){//额度组成关系更改
					response = TradeCredit.tradeCreditRelationUpdate(request);
				}else if(tradeCode.equalsIgnoreCase("CreditRoleBuild")){  //角色分配
					response = TradeCredit.tradeCreditRoleBuild(request);
				//System管理功能
				}else if(tradeCode.equalsIgnoreCase("getMemStatus")){   // 内存状态
					response = TradeEngine.getMemStatus(request);
				}else if(tradeCode.equalsIgnoreCase("getCpuStatus")){  // CPU状态
					response = TradeEngine.getCpuStatus(request);
				}else if(tradeCode.equalsIgnoreCase("reloadConfig")){  // 重新加载配置
					response = TradeEngine.tradeReloadConfig();
					
				}else if(tradeCode.equalsIgnoreCase("CreditQuery1")){   // 额度查询
					response = TradeCredit.tradeCreditQuery1(request);
				}else if(tradeCode.equalsIgnoreCase("CreditBaseQuery")){   // 额度基础信息查询
					response = TradeCredit.creditBaseQuery(request);
					
				}else if(tradeCode.equalsIgnoreCase("QueryChildCredit")){  //额度包含下级额度查询
					response = TradeCredit.tradeQueryChildCredit(request);
				
				}else if(tradeCode.equalsIgnoreCase("CreditBankBaseQuery")){   // 同业额度基础信息查询
					response = TradeCredit.creditBankBaseQuery(request);
				}
				
				// response stays null when no branch matched or a handler returned null; the
				// client is told the trade does not exist.
				if(response == null){
					session.setAttribute("Work", "0");	
					session.write(head+"{RESULTCODE:'020',RESULTDESCRIBE:'此交易不存在',TRADEBEGINTIME:'"+beginTime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}");
					return;
				}
				
				// Timestamps are set before the log write so the stored response includes them.
				response.setResult("TRADEBEGINTIME",beginTime);
				endTime = DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
				response.setResult("TRADEENDTIME",endTime);
				
				// Chart reads and saves are never logged; all other trades are logged only when
				// USE_LOG is on.
				if(SocketServer.USE_LOG && !tradeCode.equalsIgnoreCase("SaveChart") && !tradeCode.equalsIgnoreCase("GetChart")){
					hsession = null;
					conn = null;
					stmt = null;
					try {
						// The log uses its own Hibernate session and its raw JDBC connection,
						// committing explicitly on that connection.
						hsession = SocketServer.sessionFactory.openSession();
						conn = hsession.connection();
						stmt = conn.prepareStatement("INSERT INTO CL_TRANSACTION_INFO (TransactionNo,SendSysNo,AcceptSysNo,BeginTime,EndTime,TransactionType,TransactionStatus,RequestContent,ResponseContent) VALUES" +
								" (?,?,?,?,?,?,?,?,?)");
						stmt.setString(1, sid);
						stmt.setString(2, request.get("SOURCESYS",""));
						stmt.setString(3, request.get("DESTSYS",""));
						stmt.setString(4, beginTime);
						stmt.setString(5, endTime);
						stmt.setString(6, request.get("TRADECODE", ""));
						stmt.setString(7, response.get("RESULTCODE", ""));
						stmt.setString(8, request.toString());
						stmt.setString(9, response.toString());
						stmt.execute();
						conn.commit();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Each resource is closed in its own try, so one failing close does not
						// skip the others.
						if(stmt != null){
							try { stmt.close(); } catch (Exception e) { e.printStackTrace(); }
						}
						if(conn != null){
							try { conn.close(); } catch (Exception e) { e.printStackTrace(); }
						}
						if(hsession != null){
							try { hsession.close(); } catch (Exception e) { e.printStackTrace(); }
						}
					}
				}
				
				session.write(head + response);//写出到客户端
				
				logger.info("messageWrited " + sid + " " + head+ response);
				
				if(request!=null){
					request = null;
				}
				
				if(response!=null){
					response = null;
				}
				session.setAttribute("Work", "0");
			} catch (Exception e) {
				// A handler exception becomes a 020 reply; single quotes in its text are turned
				// into double quotes so they do not end the quoted RESULTDESCRIBE.
				session.setAttribute("Work", "0");	
				e.printStackTrace();
				session.write(head+"{RESULTCODE:'020',RESULTDESCRIBE:'交易出错:"+StringUtil.replace(e.toString(),"'","\"")+"',TRADEBEGINTIME:'"+beginTime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}");
			}
		} catch (Exception e2) {
			// Reached for exceptions thrown before the header is extracted or while writing an
			// error reply; nothing is sent to the client.
			e2.printStackTrace();
			session.setAttribute("Work", "0");
		}
		// The early returns above skip this line, having already reset Work themselves.
		session.setAttribute("Work", "0");
		
		// t1 becomes elapsed milliseconds; runs over 60000 ms are logged at error level with the
		// raw message, and early returns skip this check.
		t1 = System.currentTimeMillis() - t1;

		if(t1>60000){
			logger.error("runtime " + sid + " " + t1 + " " + msg);
		}
	}
	
	@Override
	public void sessionClosed(IoSession session) throws Exception {
		session.setAttribute("Work", "0");
		session.close(true);
	}

}
