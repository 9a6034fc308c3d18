/*
 * Represents one LMT_LMT_RELA table row as a bean. Its key is made of two columns, LMTID and
 * RELATYPE. The constructor registers the table name, the key, Chinese labels for the twelve
 * columns and a NotNullField value in fields inherited from BOM. Every column is a String with a
 * plain getter and setter, so dates and status values pass through unchanged.
 */
package com.velvora.limit;

public class LMT_LMT_RELA extends BOM
{
	private String LMTID;
	private String RELATYPE;
	/**
	 * EFFECTIVEDATE and EXPIRYDATE are plain Strings; no format is parsed and no order between
	 * them is checked.
	 */
	private String EFFECTIVEDATE;
	private String EXPIRYDATE;
	/**
	 * STATUS accepts any String, including null; this class keeps no list of allowed values.
	 */
	private String STATUS;
	private String INPUTORGID;
	private String INPUTUSERID;
	private String INPUTDATE;
	private String UPDATEORGID;
	private String UPDATEUSERID;
	private String UPDATEDATE;
	private String REMARK;
	
	public LMT_LMT_RELA()
	{
		Table = "LMT_LMT_RELA";
		// Both key columns sit in one comma-separated string. A row is identified only by LMTID
		// together with RELATYPE, so one LMTID can appear with several relation types.
		Key = "LMTID,RELATYPE";
		
		// The labels cover limit number, relation category, effective and expiry dates, status and
		// the audit columns.
		Fields.put("LMTID", "额度编号");
		Fields.put("RELATYPE", "关系类别");
		Fields.put("EFFECTIVEDATE", "生效日期");
		Fields.put("EXPIRYDATE", "失效日期");
		Fields.put("STATUS", "状态");
		Fields.put("INPUTORGID", "登记机构");
		Fields.put("INPUTUSERID", "登记人");
		Fields.put("INPUTDATE", "登记日期");
		Fields.put("UPDATEORGID", "更新机构");
		Fields.put("UPDATEUSERID", "更新人");
		Fields.put("UPDATEDATE", "更新日期");
		Fields.put("REMARK", "备注");
		
		NotNullField = "LMTTREENODEID";
	}

	public String getLMTID() {
		return LMTID;
	}

	public void setLMTID(String lMTID) {
		LMTID = lMTID;
	}

	public String getRELATYPE() {
		return RELATYPE;
	}

	public void setRELATYPE(String rELATYPE) {
		RELATYPE = rELATYPE;
	}

	public String getEFFECTIVEDATE() {
		return EFFECTIVEDATE;
	}

	/**
	 * Stored as given, with no check that it falls before EXPIRYDATE.
	 */
	public void setEFFECTIVEDATE(String eFFECTIVEDATE) {
		EFFECTIVEDATE = eFFECTIVEDATE;
	}

	public String getEXPIRYDATE() {
		return EXPIRYDATE;
	}

	public void setEXPIRYDATE(String eXPIRYDATE) {
		EXPIRYDATE = eXPIRYDATE;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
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
