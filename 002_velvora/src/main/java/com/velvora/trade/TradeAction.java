package com.velvora.trade;

/**
 * 
 * 交易处理
 *
 */
public class TradeAction {
	/**
	 * 构造器
	 * 
	 * @throws Exception
	 */

	public TradeAction() throws Exception {
	}

	/**
	 * 交易动作
	 * 
	 * @throws Exception
	 */
	public void action() throws Exception {
		// Only prints a marker; no trade is processed here.
		System.out.println("action");
	}
}
