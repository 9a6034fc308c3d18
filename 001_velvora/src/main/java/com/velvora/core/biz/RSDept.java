/*
 * Loads the SY_DEPT row whose DEPTNO matches into this object's properties, doubling single quotes
 * in the department number first.
 */
package com.velvora.core.biz;

import com.velvora.core.object.BusinessObject;

public class RSDept extends BusinessObject{
	public RSDept(String sDeptNo) throws Exception{
		String sSQL="SELECT * FROM SY_DEPT WHERE DEPTNO = '"+String.valueOf(sDeptNo).replace("'","''")+"'";
		loadPropertyFromSQL(sSQL);
	}
}
