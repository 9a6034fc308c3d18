/*
 * Maps the LIMIT_CTRLOBJ_RELA table onto BOM. The constructor gives the table name, a three-column
 * key, a display title for each column, and the same three columns as required fields. The
 * accessors below are what BOM calls by reflection when loading, checking and writing.
 */
package com.velvora.limit;

public class LIMIT_CTRLOBJ_RELA extends BOM {
		
	/**
	 * Field names match the Fields keys exactly, because BOM builds accessor names from those
	 * keys.
	 */
	private String LMTTREENODEID;
	private String OBJECTTYPE;
	private String OBJECTID;
	private String EFFECTIVETIME;
	private String EXPIRYTIME;
	private String STATUS;
	private Double OCCNOMSUM;
	private Double OCCEXPSUM;
	private String INPUTORGID;
	private String INPUTUSERID;
	private String INPUTDATE;
	private String UPDATEORGID;
	private String UPDATEUSERID;
	private String UPDATEDATE;
	private String REMARK;

	//The structure of the table	
	public LIMIT_CTRLOBJ_RELA() {
		Table = "LIMIT_CTRLOBJ_RELA";
		// Key and NotNullField list the same columns, so check() requires exactly the columns that
		// getWhere, getKeyNo and save use.
		Key = "LMTTREENODEID,OBJECTTYPE,OBJECTID";
		Fields.put("LMTTREENODEID", "额度节点编号");
		Fields.put("OBJECTTYPE", "对象类型");
		Fields.put("OBJECTID", "对象编号");
		Fields.put("EFFECTIVETIME", "生效时间");
		Fields.put("EXPIRYTIME", "失效时间");
		Fields.put("STATUS", "状态");
		// These titles are the text check() puts before its empty-value message.
		Fields.put("OCCNOMSUM", "当前占用名义金额");
		Fields.put("OCCEXPSUM", "当前占用敞口金额");
		Fields.put("INPUTORGID", "登记机构");
		Fields.put("INPUTUSERID", "登记人");
		Fields.put("INPUTDATE", "登记日期");
		Fields.put("UPDATEORGID", "更新机构");
		Fields.put("UPDATEUSERID", "更新人");
		Fields.put("UPDATEDATE", "更新日期");
		Fields.put("REMARK", "备注");
		NotNullField = "LMTTREENODEID,OBJECTTYPE,OBJECTID";
	}
	public String getLMTTREENODEID() {
		return LMTTREENODEID;
	}
	public void setLMTTREENODEID(String lMTTREENODEID) {
		LMTTREENODEID = lMTTREENODEID;
	}
	public String getOBJECTTYPE() {
		return OBJECTTYPE;
	}
	public void setOBJECTTYPE(String oBJECTTYPE) {
		OBJECTTYPE = oBJECTTYPE;
	}
	public String getOBJECTID() {
		return OBJECTID;
	}
	public void setOBJECTID(String oBJECTID) {
		OBJECTID = oBJECTID;
	}
	public String getEFFECTIVETIME() {
		return EFFECTIVETIME;
	}
	public void setEFFECTIVETIME(String eFFECTIVETIME) {
		EFFECTIVETIME = eFFECTIVETIME;
	}
	public String getEXPIRYTIME() {
		return EXPIRYTIME;
	}
	public void setEXPIRYTIME(String eXPIRYTIME) {
		EXPIRYTIME = eXPIRYTIME;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	/**
	 * BOM.getFieldValue turns this Double into text for SQL, such as "1500.5"; a null amount
	 * yields the caller's default.
	 */
	public Double getOCCNOMSUM() {
		return OCCNOMSUM;
	}
	/**
	 * BOM.setFieldValue selects this String overload, so JSON and query values arrive here. An
	 * empty or null value clears the amount, "1500.5" becomes 1500.5, and non-numeric text throws
	 * NumberFormatException.
	 */
	public void setOCCNOMSUM(String lMTTREEAMT) {
		if(lMTTREEAMT!=null && !lMTTREEAMT.equals("")){	
			OCCNOMSUM = new Double(lMTTREEAMT);
		}else{			
			OCCNOMSUM = null; 
		}	
	}
	/**
	 * Only direct Java calls reach this overload; reflection in BOM always asks for the String
	 * one.
	 */
	public void setOCCNOMSUM(Double oCCNOMSUM) {
		OCCNOMSUM = oCCNOMSUM;
	}
	public Double getOCCEXPSUM() {
		return OCCEXPSUM;
	}
	/**
	 * Same parsing as setOCCNOMSUM(String): empty or null clears the amount, and numeric text is
	 * parsed into a Double.
	 */
	public void setOCCEXPSUM(String lMTTREEAMT) {
		if(lMTTREEAMT!=null && !lMTTREEAMT.equals("")){	
			OCCEXPSUM = new Double(lMTTREEAMT);
		}else{			
			OCCEXPSUM = null; 
		}	
	}
	/**
	 * Like setOCCNOMSUM(Double), reachable only by direct calls.
	 */
	public void setOCCEXPSUM(Double oCCEXPSUM) {
		OCCEXPSUM = oCCEXPSUM;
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
