/*
 * Holds a page's content in one public ResultObject field.
 */
package com.velvora.mobile;

import com.velvora.core.object.ResultObject;

public class MobilePage {
	public ResultObject Content;
}
