/*
 * Represents one LMT_COL table row as a bean. The constructor fills fields inherited from BOM: the
 * table name, the key column COLLATERALID, a map from each column name to a Chinese label, and the
 * single column named as NotNullField. Plain getters and setters carry the values. Each of the
 * three numeric columns also has a String setter that turns null or empty text into null and
 * parses anything else, so raw text can be passed in without converting it first.
 */
package com.velvora.limit;

public class LMT_COL extends BOM
{
	private String LMTTREENODEID;
	private String COLLATERALID;                    
	private String COLLATERALTYPE;                  
	/**
	 * The numeric columns are boxed Double, so a missing value stays null instead of reading as
	 * 0.0.
	 */
	private Double EVAVALUE;                        
	private Double SHARECOLVALUE;                   
	private Double DISCOUNTCOEF;                    
	private String INPUTORGID;                      
	private String INPUTUSERID;                     
	private String INPUTDATE;                       
	private String UPDATEORGID;                     
	private String UPDATEUSERID;                    
	private String UPDATEDATE;                      
	private String REMARK;
	
	public LMT_COL()
	{
		// Table, Key, Fields and NotNullField are not declared here; they come from BOM and are
		// assigned each time an instance is built.
		Table = "LMT_COL";
		Key = "COLLATERALID";
		
		// Each key is a column name spelled exactly like the matching private field, and each
		// value is its display label, such as registration organisation or update date.
		Fields.put("LMTTREENODEID", "额度节点编号");
		Fields.put("COLLATERALID", "是否主额度树");
		Fields.put("COLLATERALTYPE", "担保品类型");
		Fields.put("EVAVALUE", "评估价值");
		Fields.put("SHARECOLVALUE", "分配担保价值");
		Fields.put("DISCOUNTCOEF", "折扣系数");
		Fields.put("INPUTORGID", "登记机构");
		Fields.put("INPUTUSERID", "登记人");
		Fields.put("INPUTDATE", "登记日期");
		Fields.put("UPDATEORGID", "更新机构");
		Fields.put("UPDATEUSERID", "更新人");
		Fields.put("UPDATEDATE", "更新日期");
		Fields.put("REMARK", "备注");
	
		// One column name is given here, not a list.
		NotNullField = "LMTTREENODEID";
	}

	public String getLMTTREENODEID() {
		return LMTTREENODEID;
	}

	public void setLMTTREENODEID(String lMTTREENODEID) {
		LMTTREENODEID = lMTTREENODEID;
	}

	public String getCOLLATERALID() {
		return COLLATERALID;
	}

	public void setCOLLATERALID(String cOLLATERALID) {
		COLLATERALID = cOLLATERALID;
	}

	public String getCOLLATERALTYPE() {
		return COLLATERALTYPE;
	}

	public void setCOLLATERALTYPE(String cOLLATERALTYPE) {
		COLLATERALTYPE = cOLLATERALTYPE;
	}

	public Double getEVAVALUE() {
		return EVAVALUE;
	}
	/**
	 * Parses text into EVAVALUE: null or "" stores null, and "1250000.5" stores 1250000.5.
	 * Non-numeric text such as "abc" throws NumberFormatException before the assignment, so the
	 * earlier value is kept. Surrounding spaces are trimmed by the parse, so " 12 " stores 12.0
	 * but "   " throws.
	 */
	public void setEVAVALUE(String lMTTREEAMT)
	{
		if(lMTTREEAMT == null || lMTTREEAMT.equals(""))
			EVAVALUE = null;
		else
			EVAVALUE = new Double(lMTTREEAMT);
	}
	/**
	 * Takes null as well, so a caller holding a Double can clear the value directly.
	 */
	public void setEVAVALUE(Double eVAVALUE) {
		EVAVALUE = eVAVALUE;
	}

	public Double getSHARECOLVALUE() {
		return SHARECOLVALUE;
	}
	/**
	 * Follows the same rule as the EVAVALUE text setter. Only null and "" count as missing, so "0"
	 * stores 0.0, not null.
	 */
	public void setSHARECOLVALUE(String lMTTREEAMT)
	{
		if(lMTTREEAMT == null || lMTTREEAMT.equals(""))
			SHARECOLVALUE = null;
		else
			SHARECOLVALUE = new Double(lMTTREEAMT);
	}
	/**
	 * Takes a primitive double, which is boxed on assignment. A literal null argument can only
	 * match the String overload above, and that overload clears the field.
	 */
	public void setSHARECOLVALUE(double sHARECOLVALUE) {
		SHARECOLVALUE = sHARECOLVALUE;
	}

	public Double getDISCOUNTCOEF() {
		return DISCOUNTCOEF;
	}
	/**
	 * "0.8" stores 0.8. No range is checked, so values below 0 or above 1 are kept as given.
	 */
	public void setDISCOUNTCOEF(String lMTTREEAMT)
	{
		if(lMTTREEAMT == null || lMTTREEAMT.equals(""))
			DISCOUNTCOEF = null;
		else
			DISCOUNTCOEF = new Double(lMTTREEAMT);
	}
	public void setDISCOUNTCOEF(Double dISCOUNTCOEF) {
		DISCOUNTCOEF = dISCOUNTCOEF;
	}

	public String getINPUTORGID() {
		return INPUTORGID;
	}

	public void setINPUTORGID(String iNPUTORGID) {
		INPUTORGID = iNPUTORGID;
	}

	public String getINPUTUSERID() {
		return INPUTUSERID;
	}

	public void setINPUTUSERID(String iNPUTUSERID) {
		INPUTUSERID = iNPUTUSERID;
	}

	public String getINPUTDATE() {
		return INPUTDATE;
	}

	public void setINPUTDATE(String iNPUTDATE) {
		INPUTDATE = iNPUTDATE;
	}

	public String getUPDATEORGID() {
		return UPDATEORGID;
	}

	public void setUPDATEORGID(String uPDATEORGID) {
		UPDATEORGID = uPDATEORGID;
	}

	public String getUPDATEUSERID() {
		return UPDATEUSERID;
	}

	public void setUPDATEUSERID(String uPDATEUSERID) {
		UPDATEUSERID = uPDATEUSERID;
	}

	public String getUPDATEDATE() {
		return UPDATEDATE;
	}

	public void setUPDATEDATE(String uPDATEDATE) {
		UPDATEDATE = uPDATEDATE;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

}
