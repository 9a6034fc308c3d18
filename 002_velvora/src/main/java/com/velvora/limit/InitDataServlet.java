/*
 * A servlet with no request handling: its init runs TradeServer.main with an empty argument array
 * and prints any Exception, so initialisation still completes.
 */
package com.velvora.limit;

import com.velvora.trade.TradeServer;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class InitDataServlet extends HttpServlet implements Servlet {

	@Override
	public void init() throws ServletException {
		super.init();
		try {
			TradeServer.main(new String[0]);
		}catch(Exception e){
			System.out.println("failed!");
			e.printStackTrace();
		}
	}

}
