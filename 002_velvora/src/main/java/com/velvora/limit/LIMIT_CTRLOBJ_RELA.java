package com.velvora.limit;

/**
 * Maps LIMIT_CTRLOBJ_RELA. Every Fields key must exactly match a get/set method suffix here,
 * because BOM looks methods up by "get"+code and "set"+code.
 */
public class LIMIT_CTRLOBJ_RELA extends BOM {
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

	public LIMIT_CTRLOBJ_RELA(){
		this.Table = "LIMIT_CTRLOBJ_RELA";
		// Composite key. Its order fixes the order of where-clause parameters and of the
		// "_"-joined parts in getKeyNo.
		this.Key = "LMTTREENODEID,OBJECTTYPE,OBJECTID";
		this.Fields.put("LMTTREENODEID", "额度节点编号");
		this.Fields.put("OBJECTTYPE", "对象类型");
		this.Fields.put("OBJECTID", "对象编号");
		this.Fields.put("EFFECTIVETIME", "生效时间");
		this.Fields.put("EXPIRYTIME", "失效时间");
		this.Fields.put("STATUS", "状态");
		this.Fields.put("OCCNOMSUM", "当前占用名义金额");
		this.Fields.put("OCCEXPSUM", "当前占用敞口金额");
		this.Fields.put("INPUTORGID", "登记机构");
		this.Fields.put("INPUTUSERID", "登记人");
		this.Fields.put("INPUTDATE", "登记日期");
		this.Fields.put("UPDATEORGID", "更新机构");
		this.Fields.put("UPDATEUSERID", "更新人");
		this.Fields.put("UPDATEDATE", "更新日期");
		this.Fields.put("REMARK", "备注");
		this.NotNullField = "LMTTREENODEID,OBJECTTYPE,OBJECTID";
	}
		
	public String getLMTTREENODEID(){
		return this.LMTTREENODEID;
	}

	public void setLMTTREENODEID(String LMTTREENODEID){
		this.LMTTREENODEID = LMTTREENODEID;
	}	
		
	public String getOBJECTTYPE(){
		return this.OBJECTTYPE;
	}

	public void setOBJECTTYPE(String OBJECTTYPE){
		this.OBJECTTYPE = OBJECTTYPE;
	}	
		
	public String getOBJECTID(){
		return this.OBJECTID;
	}

	public void setOBJECTID(String OBJECTID){
		this.OBJECTID = OBJECTID;
	}	
		
	public String getEFFECTIVETIME(){
		return this.EFFECTIVETIME;
	}

	public void setEFFECTIVETIME(String EFFECTIVETIME){
		this.EFFECTIVETIME = EFFECTIVETIME;
	}	
		
	public String getEXPIRYTIME(){
		return this.EXPIRYTIME;
	}

	public void setEXPIRYTIME(String EXPIRYTIME){
		this.EXPIRYTIME = EXPIRYTIME;
	}	
		
	public String getSTATUS(){
		return this.STATUS;
	}

	public void setSTATUS(String STATUS){
		this.STATUS = STATUS;
	}	
		
	/**
	 * Returns a Double, so getFieldValue renders 1500 as "1500.0".
	 */
	public Double getOCCNOMSUM(){
		return this.OCCNOMSUM;
	}

	/**
	 * This String overload is the one BOM reflection calls. Null or empty clears the amount; any
	 * other text must parse as a double or the parse error propagates.
	 */
	public void setOCCNOMSUM(String OCCNOMSUM){
		if(OCCNOMSUM != null && !OCCNOMSUM.equals(""))
			this.OCCNOMSUM = new Double(OCCNOMSUM);
		else
			this.OCCNOMSUM = null;
	}

	/**
	 * Only direct callers use this overload, because reflection looks up setOCCNOMSUM(String).
	 */
	public void setOCCNOMSUM(Double OCCNOMSUM){
			this.OCCNOMSUM = OCCNOMSUM;
	}	
		
	public Double getOCCEXPSUM(){
		return this.OCCEXPSUM;
	}

	/**
	 * Same rule as OCCNOMSUM: empty clears the value, otherwise the text must parse as a double.
	 */
	public void setOCCEXPSUM(String OCCEXPSUM){
		if(OCCEXPSUM != null && !OCCEXPSUM.equals(""))
			this.OCCEXPSUM = new Double(OCCEXPSUM);
		else
			this.OCCEXPSUM = null;
	}

	public void setOCCEXPSUM(Double OCCEXPSUM){
			this.OCCEXPSUM = OCCEXPSUM;
	}	
		
	public String getINPUTORGID(){
		return this.INPUTORGID;
	}

	public void setINPUTORGID(String INPUTORGID){
		this.INPUTORGID = INPUTORGID;
	}	
		
	public String getINPUTUSERID(){
		return this.INPUTUSERID;
	}

	public void setINPUTUSERID(String INPUTUSERID){
		this.INPUTUSERID = INPUTUSERID;
	}	
		
	public String getINPUTDATE(){
		return this.INPUTDATE;
	}

	public void setINPUTDATE(String INPUTDATE){
		this.INPUTDATE = INPUTDATE;
	}	
		
	public String getUPDATEORGID(){
		return this.UPDATEORGID;
	}

	public void setUPDATEORGID(String UPDATEORGID){
		this.UPDATEORGID = UPDATEORGID;
	}	
		
	public String getUPDATEUSERID(){
		return this.UPDATEUSERID;
	}

	public void setUPDATEUSERID(String UPDATEUSERID){
		this.UPDATEUSERID = UPDATEUSERID;
	}	
		
	public String getUPDATEDATE(){
		return this.UPDATEDATE;
	}

	public void setUPDATEDATE(String UPDATEDATE){
		this.UPDATEDATE = UPDATEDATE;
	}	
		
	public String getREMARK(){
		return this.REMARK;
	}

	public void setREMARK(String REMARK){
		this.REMARK = REMARK;
	}	
		
}
