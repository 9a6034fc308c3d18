/*
 * Holds one row of the OBJ_CTRLOBJ table as a BOM subclass, with four text columns and twelve
 * numeric columns, and identifies the row by the pair OBJECTTYPE and OBJECTID. The constructor
 * records the inherited table name, key, column labels and non-null columns. Every numeric column
 * has a getter and two setters. One setter takes a Double directly and the other parses text, so
 * the object can be filled from typed values or from raw strings.
 */
package com.velvora.limit;

/**

	对象名称:OBJ_CTRLOBJ
 	对象解释:对象业务信息表
 	使用状态:

 */

public class OBJ_CTRLOBJ extends BOM
{
/** 
<pre>
 对应表OBJ_CTRLOBJ所有字段变量，变量名称同字段名

   	OBJECTTYPE 	变量 对象类型                   	规则:<br>
 	OBJECTID 	变量 对象编号                   	规则:<br>
 	SOURCEID 	变量 数据来源                   	规则:<br>
 	ISCYCLE 	变量 是否可循环                   	规则:<br>
 	PUTOUTSUM 	变量 累计发放金额                   	规则:<br>
 	RECOVERYSUM 	变量 累计回收金额                   	规则:<br>
 	USERABLESUM 	变量 可用未用金额                   	规则:<br>
 	NOMINALBAL 	变量 名义余额                   	规则:<br>
 	EXPOSUREBAL 	变量 敞口余额                   	规则:<br>
 	FULLMARGINSUM 	变量 现金/准现金保证金金额                   	规则:<br>
 	CCF 	变量 风险转换系数                   	规则:<br>
 	CCF01 	变量 风险转换系数01                   	规则:<br>
 	CCF02 	变量 风险转换系数02                   	规则:<br>
 	CCF03 	变量 风险转换系数03                   	规则:<br>
 	CCF04 	变量 风险转换系数04                   	规则:<br>
 	CCF05 	变量 风险转换系数05                   	规则:<br>

</pre>
*/
	private String OBJECTTYPE;
	/**
	 * Together with OBJECTTYPE this field makes up the key set in the constructor. Both are also
	 * the only columns listed as non-null.
	 */
	private String OBJECTID;
	private String SOURCEID;
	private String ISCYCLE;
	/**
	 * The numeric columns are boxed Double rather than double so that null can stand for an empty
	 * value, which is what the String setters store for null or "" input.
	 */
	private Double PUTOUTSUM;
	private Double RECOVERYSUM;
	private Double USERABLESUM;
	private Double NOMINALBAL;
	private Double EXPOSUREBAL;
	private Double FULLMARGINSUM;
	private Double CCF;
	private Double CCF01;
	private Double CCF02;
	private Double CCF03;
	private Double CCF04;
	private Double CCF05;

/**
 * 中文描述对象，初始化所有字段名称
 */
	public OBJ_CTRLOBJ()
	{
		this.Table = "OBJ_CTRLOBJ";
		// Comma-separated key column names with no spaces, in the order OBJECTTYPE then OBJECTID.
		this.Key = "OBJECTTYPE,OBJECTID";
		// Fields gets sixteen entries, one per private field, each keyed by the exact field name
		// and paired with its Chinese label.
		Fields.put("OBJECTTYPE","对象类型");
		Fields.put("OBJECTID","对象编号");
		Fields.put("SOURCEID","数据来源");
		Fields.put("ISCYCLE","是否可循环");
		Fields.put("PUTOUTSUM","累计发放金额");
		Fields.put("RECOVERYSUM","累计回收金额");
		Fields.put("USERABLESUM","可用未用金额");
		Fields.put("NOMINALBAL","名义余额");
		Fields.put("EXPOSUREBAL","敞口余额");
		Fields.put("FULLMARGINSUM","现金/准现金保证金金额");
		Fields.put("CCF","风险转换系数");
		Fields.put("CCF01","风险转换系数01");
		Fields.put("CCF02","风险转换系数02");
		Fields.put("CCF03","风险转换系数03");
		Fields.put("CCF04","风险转换系数04");
		Fields.put("CCF05","风险转换系数05");
		// Uses the same comma-separated form as Key, and marks only the two key columns as
		// non-null.
		this.NotNullField = "OBJECTTYPE,OBJECTID";
	}

	/**
	 * The text-column accessors store and return the value unchanged, with no trimming or
	 * empty-to-null conversion, unlike the numeric String setters below.
	 */
	public String getOBJECTTYPE() { return OBJECTTYPE; }
	public void setOBJECTTYPE(String OBJECTTYPE) {this.OBJECTTYPE = OBJECTTYPE; }

	public String getOBJECTID() { return OBJECTID; }
	public void setOBJECTID(String OBJECTID) {this.OBJECTID = OBJECTID; }

	public String getSOURCEID() { return SOURCEID; }
	public void setSOURCEID(String SOURCEID) {this.SOURCEID = SOURCEID; }

	public String getISCYCLE() { return ISCYCLE; }
	public void setISCYCLE(String ISCYCLE) {this.ISCYCLE = ISCYCLE; }

	public Double getPUTOUTSUM() { return PUTOUTSUM; }
	/**
	 * Parses text into the Double column. Null or "" gives null, and "1200.50" gives 1200.5.
	 * Non-numeric text makes new Double throw NumberFormatException, which leaves the old value in
	 * place.
	 */
	public void setPUTOUTSUM(String PUTOUTSUM)
	{
		if(PUTOUTSUM != null && !PUTOUTSUM.equals(""))
			this.PUTOUTSUM =new Double(PUTOUTSUM);
		else this.PUTOUTSUM =null;
	}
	/**
	 * Both overloads accept null, so a call written as setPUTOUTSUM(null) is ambiguous and does
	 * not compile; cast the null to String or Double to choose one.
	 */
	public void setPUTOUTSUM(Double PUTOUTSUM) {this.PUTOUTSUM = PUTOUTSUM; }

	public Double getRECOVERYSUM() { return RECOVERYSUM; }
	public void setRECOVERYSUM(String RECOVERYSUM)
	{
		if(RECOVERYSUM != null && !RECOVERYSUM.equals(""))
			this.RECOVERYSUM =new Double(RECOVERYSUM);
		else this.RECOVERYSUM =null;
	}
	public void setRECOVERYSUM(Double RECOVERYSUM) {this.RECOVERYSUM = RECOVERYSUM; }

	public Double getUSERABLESUM() { return USERABLESUM; }
	public void setUSERABLESUM(String USERABLESUM)
	{
		if(USERABLESUM != null && !USERABLESUM.equals(""))
			this.USERABLESUM =new Double(USERABLESUM);
		else this.USERABLESUM =null;
	}
	public void setUSERABLESUM(Double USERABLESUM) {this.USERABLESUM = USERABLESUM; }

	public Double getNOMINALBAL() { return NOMINALBAL; }
	public void setNOMINALBAL(String NOMINALBAL)
	{
		if(NOMINALBAL != null && !NOMINALBAL.equals(""))
			this.NOMINALBAL =new Double(NOMINALBAL);
		else this.NOMINALBAL =null;
	}
	public void setNOMINALBAL(Double NOMINALBAL) {this.NOMINALBAL = NOMINALBAL; }

	public Double getEXPOSUREBAL() { return EXPOSUREBAL; }
	public void setEXPOSUREBAL(String EXPOSUREBAL)
	{
		if(EXPOSUREBAL != null && !EXPOSUREBAL.equals(""))
			this.EXPOSUREBAL =new Double(EXPOSUREBAL);
		else this.EXPOSUREBAL =null;
	}
	public void setEXPOSUREBAL(Double EXPOSUREBAL) {this.EXPOSUREBAL = EXPOSUREBAL; }

	public Double getFULLMARGINSUM() { return FULLMARGINSUM; }
	public void setFULLMARGINSUM(String FULLMARGINSUM)
	{
		if(FULLMARGINSUM != null && !FULLMARGINSUM.equals(""))
			this.FULLMARGINSUM =new Double(FULLMARGINSUM);
		else this.FULLMARGINSUM =null;
	}
	public void setFULLMARGINSUM(Double FULLMARGINSUM) {this.FULLMARGINSUM = FULLMARGINSUM; }

	public Double getCCF() { return CCF; }
	/**
	 * The CCF setters follow the same parsing rule as setPUTOUTSUM(String), including the
	 * exception on non-numeric text.
	 */
	public void setCCF(String CCF)
	{
		if(CCF != null && !CCF.equals(""))
			this.CCF =new Double(CCF);
		else this.CCF =null;
	}
	public void setCCF(Double CCF) {this.CCF = CCF; }

	public Double getCCF01() { return CCF01; }
	public void setCCF01(String CCF01)
	{
		if(CCF01 != null && !CCF01.equals(""))
			this.CCF01 =new Double(CCF01);
		else this.CCF01 =null;
	}
	public void setCCF01(Double CCF01) {this.CCF01 = CCF01; }

	public Double getCCF02() { return CCF02; }
	public void setCCF02(String CCF02)
	{
		if(CCF02 != null && !CCF02.equals(""))
			this.CCF02 =new Double(CCF02);
		else this.CCF02 =null;
	}
	public void setCCF02(Double CCF02) {this.CCF02 = CCF02; }

	public Double getCCF03() { return CCF03; }
	public void setCCF03(String CCF03)
	{
		if(CCF03 != null && !CCF03.equals(""))
			this.CCF03 =new Double(CCF03);
		else this.CCF03 =null;
	}
	public void setCCF03(Double CCF03) {this.CCF03 = CCF03; }

	public Double getCCF04() { return CCF04; }
	public void setCCF04(String CCF04)
	{
		if(CCF04 != null && !CCF04.equals(""))
			this.CCF04 =new Double(CCF04);
		else this.CCF04 =null;
	}
	public void setCCF04(Double CCF04) {this.CCF04 = CCF04; }

	public Double getCCF05() { return CCF05; }
	public void setCCF05(String CCF05)
	{
		if(CCF05 != null && !CCF05.equals(""))
			this.CCF05 =new Double(CCF05);
		else this.CCF05 =null;
	}
	/**
	 * The Double overload stores the given object as is, so passing null clears the column without
	 * any parsing.
	 */
	public void setCCF05(Double CCF05) {this.CCF05 = CCF05; }

}
