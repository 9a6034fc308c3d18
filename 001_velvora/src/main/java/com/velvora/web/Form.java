/*
 * Plain data holder for a form's ID and its list of items.
 */
package com.velvora.web;

import java.util.ArrayList;

/**
 * 表单：ID为表名，Items为各输入项(Inputer)
 */
public class Form {
	public String ID = "";
	public ArrayList Items = new ArrayList();
}
