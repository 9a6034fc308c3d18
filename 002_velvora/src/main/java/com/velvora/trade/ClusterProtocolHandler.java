/*
 * Relays each message a client sends to one randomly chosen node of the trade cluster and writes
 * that node's result back to the client. A "Work" session attribute marks the session busy ("1")
 * while a request is relayed and free ("0") otherwise. The idle callback checks this flag, so only
 * free sessions are closed after the idle timeout.
 */
package com.velvora.trade;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.StringUtil;

import org.apache.log4j.Logger;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.SocketSessionConfig;

public class ClusterProtocolHandler extends IoHandlerAdapter {
    static Logger logger = Logger.getLogger(ClusterProtocolHandler.class);
    /*
     * (non-Javadoc)
     *
     * @see org.apache.mina.core.service.IoHandlerAdapter#exceptionCaught(org.apache.mina.core.session.IoSession,
     * java.lang.Throwable)
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        logger.error("Unexpected exception.", cause);
        session.close(true);
    }
    /*
     * (non-Javadoc)
     *
     * @see org.apache.mina.core.service.IoHandlerAdapter#sessionCreated(org.apache.mina.core.session.IoSession)
     */
    @Override
    public void sessionCreated(IoSession session) throws Exception {
        // Work state: 0-free; 1-working
        session.setAttribute("Work", "0");
        SocketSessionConfig scfg = (SocketSessionConfig) session.getConfig();
        scfg.setKeepAlive(true);
        // A linger of zero makes a close drop the socket at once instead of waiting for unsent
        // data.
        scfg.setSoLinger(0);
        scfg.setReuseAddress(false);
        // The idle event fires after 31 seconds with neither a read nor a write.
        scfg.setIdleTime(IdleStatus.BOTH_IDLE, 31);
    }
    /*
     * (non-Javadoc)
     *
     * @see org.apache.mina.core.service.IoHandlerAdapter#sessionIdle(org.apache.mina.core.session.IoSession,
     * org.apache.mina.core.session.IdleStatus)
     */
    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        // A session still relaying a request holds "1" and stays open through the idle event.
        if ("0".equals(session.getAttribute("Work"))) {
            session.close(true);
        }
    }
    public ResultObject postAction(String clientMessage) throws Exception {
        return null;
    }
    /*
     * (non-Javadoc)
     *
     * @see org.apache.mina.core.service.IoHandlerAdapter#messageReceived(org.apache.mina.core.session.IoSession,
     * java.lang.Object)
     */
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        // Concatenating with "" turns a null message into the text "null" instead of throwing.
        String clientMessage = message + "";
        session.setAttribute("Work", "1");
        try {
            // The random value is parsed as a row of ClusterServer.Cluster, whose column 0 is the
            // host and column 1 the port.
            int index = Integer.parseInt(StringUtil.random(1, ClusterServer.ClusterIndex));
            TradeObject tradeObject = new TradeObject(ClusterServer.Cluster[index][0], Integer.parseInt(ClusterServer.Cluster[index][1]), false, "");
            if (tradeObject.connect()) {
                tradeObject.setMessager(clientMessage);
                tradeObject.post();
                session.write(tradeObject.getResult());
                // The flag is reset only after the reply is written, so an idle check during the
                // relay cannot close the session.
                session.setAttribute("Work", "0");
                tradeObject.disconnect();
                tradeObject = null;
            } else {
                // Connection failure is reported to the client with result code 010, and the
                // unused connector is disposed.
                session.write("{RESULTCODE:'010',RESULTDESCRIBE:'无法连接服务器'}");
                session.setAttribute("Work", "0");
                tradeObject.Connector.dispose();
                tradeObject = null;
            }
        } catch (Exception ex) {
            // No reply is written on failure, but the flag is reset so the idle timeout can still
            // close the session.
            ex.printStackTrace();
          session.setAttribute("Work", "0");
        }
    }
    /*
     * (non-Javadoc)
     *
     * @see org.apache.mina.core.service.IoHandlerAdapter#sessionClosed(org.apache.mina.core.session.IoSession)
     */
    @Override
    public void sessionClosed(IoSession session) throws Exception {
        session.setAttribute("Work", "0");
        session.close(true);
    }
}
