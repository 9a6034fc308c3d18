/*
 * Represents one LMT_INFO table row as a bean. LMTID is both its key and its NotNullField. The
 * constructor registers the table name, the key and a Chinese label for each column in fields
 * inherited from BOM. Plain accessors carry the values, and LMTTREEAMT also has a String setter
 * that parses text into an Integer or stores null when the text is missing.
 */
package com.velvora.limit;

public class LMT_INFO extends BOM
{
	private String LMTID;
	private String LMTTYPE;
	private String LMTCUSTOMERID;
	/**
	 * Integer rather than Double, so the text setter rejects fractional input.
	 */
	private Integer LMTTREEAMT;
	private String LMTMAINTREEID;
	private String LMTSTRUC;
	private String LMTPROCSTATUS;
	private String INPUTORGID;
	private String INPUTUSERID;
	private String INPUTDATE;
	private String UPDATEORGID;
	private String UPDATEUSERID;
	private String UPDATEDATE;
	private String REMARK;
	
	public LMT_INFO()
	{
		Table = "LMT_INFO";
		Key = "LMTID";
		
		// Fields keys are the exact column and field names; the values are labels such as limit
		// number, limit subject and limit process status.
		Fields.put("LMTID", "额度编号");
		Fields.put("LMTTYPE", "额度类型");
		Fields.put("LMTCUSTOMERID", "额度主体");
		Fields.put("LMTTREEAMT", "额度树数量");
		Fields.put("LMTMAINTREEID", "主额度树编号");
		Fields.put("LMTSTRUC", "额度结构描述");
		Fields.put("LMTPROCSTATUS", "额度授信过程状态");
		Fields.put("INPUTORGID", "登记机构");
		Fields.put("INPUTUSERID", "登记人");
		Fields.put("INPUTDATE", "登记日期");
		Fields.put("UPDATEORGID", "更新机构");
		Fields.put("UPDATEUSERID", "更新人");
		Fields.put("UPDATEDATE", "更新日期");
		Fields.put("REMARK", "备注");
	    	
		// NotNullField names the same column as Key here.
		NotNullField = "LMTID";
	}

	public String getLMTID() {
		return LMTID;
	}

	public void setLMTID(String lMTID) {
		LMTID = lMTID;
	}

	public String getLMTTYPE() {
		return LMTTYPE;
	}

	public void setLMTTYPE(String lMTTYPE) {
		LMTTYPE = lMTTYPE;
	}

	public String getLMTCUSTOMERID() {
		return LMTCUSTOMERID;
	}

	public void setLMTCUSTOMERID(String lMTCUSTOMERID) {
		LMTCUSTOMERID = lMTCUSTOMERID;
	}

	public Integer getLMTTREEAMT() {
		return LMTTREEAMT;
	}
	/**
	 * Takes null as well, so the count can be cleared without going through text parsing.
	 */
	public void setLMTTREEAMT(Integer lMTTREEAMT)
	{
		LMTTREEAMT = lMTTREEAMT;
	}
	/**
	 * null or "" stores null, and "3" stores 3. "3.0", " 3" and "3000000000" each throw
	 * NumberFormatException before assignment: integer parsing does not trim spaces, accept a
	 * decimal point, or go beyond the int range. In each of these cases the field keeps its
	 * previous value.
	 */
	public void setLMTTREEAMT(String lMTTREEAMT) 
	{
		if(lMTTREEAMT == null || lMTTREEAMT.equals(""))
			LMTTREEAMT = null;
		else
			LMTTREEAMT = new Integer(lMTTREEAMT);
	}

	public String getLMTMAINTREEID() {
		return LMTMAINTREEID;
	}

	public void setLMTMAINTREEID(String lMTMAINTREEID) {
		LMTMAINTREEID = lMTMAINTREEID;
	}

	public String getLMTSTRUC() {
		return LMTSTRUC;
	}

	public void setLMTSTRUC(String lMTSTRUC) {
		LMTSTRUC = lMTSTRUC;
	}

	public String getLMTPROCSTATUS() {
		return LMTPROCSTATUS;
	}

	public void setLMTPROCSTATUS(String lMTPROCSTATUS) {
		LMTPROCSTATUS = lMTPROCSTATUS;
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
