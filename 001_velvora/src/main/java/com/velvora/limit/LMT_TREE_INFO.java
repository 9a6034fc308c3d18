/*
 * Represents one LMT_TREE_INFO table row as a bean. LMTTREEID is both its key and its
 * NotNullField. The constructor registers the table name, the key and a Chinese label for each of
 * the twelve columns in fields inherited from BOM. Every column is a String with a plain getter
 * and setter, so flags and descriptions are stored exactly as given.
 */
package com.velvora.limit;

public class LMT_TREE_INFO extends BOM
{
	private String LMTTREEID;
	/**
	 * A plain String column that shares its name with the key column of LMT_INFO; nothing in this
	 * class checks that the referenced row exists.
	 */
	private String LMTID;
	/**
	 * Kept as text; the setter accepts any value, so what counts as yes or no is not enforced
	 * here.
	 */
	private String ISLMTMAINTREE;
	/**
	 * The label reads allocation level path; the value is stored unparsed.
	 */
	private String TREELEVELDEF;
	private String LMTTREESTRUC;
	private String INPUTORGID;
	private String INPUTUSERID;
	private String INPUTDATE;
	private String UPDATEORGID;
	private String UPDATEUSERID;
	private String UPDATEDATE;
	private String REMARK;
	
	public LMT_TREE_INFO()
	{
		Table = "LMT_TREE_INFO";
		Key = "LMTTREEID";
		
		// Each Fields key is the exact column name used for the matching private field, and each
		// value is its Chinese label.
		Fields.put("LMTTREEID", "额度树编号");
		Fields.put("LMTID", "额度编号");
		Fields.put("ISLMTMAINTREE", "是否主额度树");
		Fields.put("TREELEVELDEF", "分配层级路径");
		Fields.put("LMTTREESTRUC", "额度树结构描述");
		Fields.put("INPUTORGID", "登记机构");
		Fields.put("INPUTUSERID", "登记人");
		Fields.put("INPUTDATE", "登记日期");
		Fields.put("UPDATEORGID", "更新机构");
		Fields.put("UPDATEUSERID", "更新人");
		Fields.put("UPDATEDATE", "更新日期");
		Fields.put("REMARK", "备注");
	
		// NotNullField repeats the key column.
		NotNullField = "LMTTREEID";
	}

	/**
	 * The accessors are not in column order.
	 */
	public String getLMTID() {
		return LMTID;
	}

	public void setLMTID(String lMTID) {
		LMTID = lMTID;
	}
	public String getLMTTREESTRUC() {
		return LMTTREESTRUC;
	}

	public void setLMTTREESTRUC(String lMTTREESTRUC) {
		LMTTREESTRUC = lMTTREESTRUC;
	}
	public String getLMTTREEID() {
		return LMTTREEID;
	}

	public void setLMTTREEID(String lMTTREEID) {
		LMTTREEID = lMTTREEID;
	}

	public String getISLMTMAINTREE() {
		return ISLMTMAINTREE;
	}

	/**
	 * Accepts null and any other string unchanged.
	 */
	public void setISLMTMAINTREE(String iSLMTMAINTREE) {
		ISLMTMAINTREE = iSLMTMAINTREE;
	}

	public String getTREELEVELDEF() {
		return TREELEVELDEF;
	}

	public void setTREELEVELDEF(String tREELEVELDEF) {
		TREELEVELDEF = tREELEVELDEF;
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
