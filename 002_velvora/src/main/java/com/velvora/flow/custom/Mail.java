/*
 * Automatic activity whose perform step only prints a fixed line to standard output.
 */
package com.velvora.flow.custom;

import org.jbpm.api.model.OpenExecution;

public class Mail extends AutomaticActivity{

	@Override
	void perform(OpenExecution execution) throws Exception {
		System.out.println("Mail perform");
	}

}
