/*
 * Runs TradeServer.main with no arguments when the container initializes this servlet, printing
 * any exception rather than rethrowing it so the servlet still loads.
 */
package com.velvora.limit;

import com.velvora.trade.TradeServer;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Servlet implementation class InitDataServlet
 */
public class InitDataServlet extends HttpServlet implements Servlet {

	public void init() throws ServletException {
		super.init();
		try{
			TradeServer.main(new String[]{});
		}catch(Exception e){
			System.out.println("failed!");
			e.printStackTrace();
		}		
	}
	
}
