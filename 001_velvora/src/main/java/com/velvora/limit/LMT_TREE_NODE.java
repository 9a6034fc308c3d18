/*
 * Holds one row of limit tree node data as plain Java fields. Its constructor records the table
 * name, the key column, a column-to-label map and a required column on members inherited from BOM.
 * Callers can fill a node with typed values or with raw text. Every numeric column has two
 * setters: one takes the boxed number, the other parses a string. In the string setter, null or
 * empty text clears the field to null, and any other text must parse or the call throws
 * NumberFormatException. No field has an initializer, so every column reads as null until a setter
 * runs, and no method here checks one column against another.
 */
package com.velvora.limit;

/**
 * Extends BOM to reach the inherited Table, Key, Fields and NotNullField members that the
 * constructor assigns; the rest of the class is its own state and accessors.
 */
public class LMT_TREE_NODE extends BOM
{
    /**
     * Named as both Key and NotNullField in the constructor, yet its setter stores whatever it is
     * given, null and empty text included, so any enforcement of that requirement happens outside
     * this class.
     */
    private String LMTTREENODEID ;
    /**
     * Kept apart from LMTTREEID, each with its own getter and setter; nothing here copies one into
     * the other or checks that they agree, so code that relies on both must set both.
     */
    private String LMT_LMTTREEID ;
    private String LMTTMPID ;
    private String LMTTREEID ;
    private String LMTID ;
    /**
     * Held as text, so any ordering callers apply is a string ordering unless they convert first;
     * as strings, "10" sorts before "9".
     */
    private String LMTTREELEVEL ;
    /**
     * Refers to another node only by value; this class never resolves it, so an identifier that
     * matches no node, or the node's own identifier, is stored without complaint.
     */
    private String PARENTNODEID ;
    /**
     * This and the other text columns prefixed IS take any string; no accepted values or case
     * folding are defined here, so code that compares them must agree on exact spelling.
     */
    private String ISLEAFNODE ;
    private String ISMAINACCOUNT ;
    private String ISSHARENODE ;
    private String ISPRIVATENODE ;
    private String ISINHERITDOWN ;
    private String REFBIZAPPLID ;
    private String REFBIZAPPRID ;
    private String REFLMTAGRID ;
    private String CURLEVELDIM ;
    private String GLOBALLEVELDIM ;
    /**
     * FROZENSTATUS and EFFECTIVESTATUS are independent strings; no method derives either one from
     * the other or from EXPIRYDATE.
     */
    private String FROZENSTATUS ;
    private String EFFECTIVESTATUS ;
    private String EXPIRYREASON ;
    /**
     * Dates throughout the class are raw strings that are never parsed, so their format is
     * whatever the caller supplies and an impossible date is stored as readily as a valid one.
     */
    private String EXPIRYDATE ;
    private String CURRENCYTYPE ;
    private String ISCYCLE ;
    private String ISMUTWITHDRAW ;
    /**
     * The one numeric column among these leading text columns; like every Double column it has a
     * string-parsing setter beside the boxed one.
     */
    private Double MINMARGINRATIO ;
    private String ISLOWRISK ;
    private String ISATTACHCOL;
    private String RISKLEVEL ;
    /**
     * Each list column is a single string; any separator inside it is a convention of the callers,
     * since nothing here splits or joins the text.
     */
    private String CURRENCYLIST ;
    private String PRODUCTLIST ;
    private String ORGLIST ;
    private String CUSTOMERLIST ;
    private String RISKCLASS ;
    private String FRGRADE ;
    private String ISREFUNDING ;
    private String ISDEBTRESTRUC ;
    private String LMTMEATYPE ;
    /**
     * From here on the amount and ratio columns are boxed Doubles in which null means not set; an
     * expression that unboxes one, such as CURNOMSUM - FROZENNOMSUM, throws NullPointerException
     * while either operand is still null.
     */
    private Double ININOMSUM ;
    private Double INITEXPSUM ;
    private Double ADDNOMSUM01 ;
    private Double ADDEXPSUM01 ;
    private Double ADDNOMSUM02 ;
    private Double ADDEXPSUM02 ;
    private Double ADDNOMSUM03 ;
    private Double ADDEXPSUM03 ;
    private Double CURNOMSUM ;
    private Double CUREXPSUM ;
    private Double CRMVALUE01 ;
    private Double CRMVALUE02 ;
    private Double LIMITNOMSUM ;
    private Double LIMITEXPSUM ;
    private Double REQMARGINRATIO ;
    private Double REQMARGINSUM ;
    private Double FROZENNOMSUM ;
    private Double FROZENEXPSUM ;
    private Double RESERVNOMSUM ;
    private Double RESERVEXPSUM ;
    private Double ACCUMPUTOUTSUM ;
    private Double ACCUMRECOVERYSUM ;
    private Double TOTALOCCNOMSUM ;
    private Double TOTALOCCEXPSUM ;
    private Double MAGINSUM ;
    private Double USABLENOMSUM ;
    private Double USABLEEXPSUM ;
    /**
     * Typed Double unlike the other IS columns, so its text setter accepts only numeric text; a
     * non-numeric marker passed there throws NumberFormatException instead of being stored.
     */
    private Double ISOVERLIMIT ;
    private Double OVERLIMITRATIO ;
    private Double SUBMAXNOMSUM ;
    private Double SUBMAXEXPSUM ;
    /**
     * Declared after SUBMAXEXPSUM but registered earlier in the constructor and given accessors
     * near the top of the class; the order of declarations and of accessors has no effect on how
     * any setter behaves.
     */
    private Double BORROWNOMSUM ;
    private Double BORROWEXPSUM ;
    private String LMTSTARTDATE ;
    private String LMTENDDATE ;
    private String EARWITHDRAWDATE ;
    private String LASTWITHDRAWDATE ;
    private String LASTDUEDATE ;
    /**
     * The only Integer column, so its text setter uses integer parsing, which is stricter than the
     * Double parsing used elsewhere (see setMAXTERM).
     */
    private Integer MAXTERM ;
    private String BASINTRATETYPE ;
    private String INTFLOATTYPE ;
    private Double INTFLOATCAP ;
    private Double INTFLOATFLOOR ;
    private Double EXECINTCAP ;
    private Double EXECINTFLOOR ;
    private String ISCOLLECTFEE01 ;
    private Double FEERATIO01 ;
    private String ISCOLLECTFEE02 ;
    private Double FEERATIO02 ;
    /**
     * The input and update columns are plain strings changed only through their setters; no method
     * here stamps them when another column changes.
     */
    private String INPUTORGID ;
    private String INPUTUSERID ;
    private String INPUTDATE ;
    private String UPDATEORGID ;
    private String UPDATEUSERID ;
    private String UPDATEDATE ;
    private String REMARK ;
    private String CURNODELABEL ;
    //--- 构造函数 ------------------------------------------------------------------------------------------
    public LMT_TREE_NODE()
    {
        // The constructor is the only place in this class that assigns the four inherited members,
        // so every new instance starts with the same table name, key, labels and required column.
        Table="LMT_TREE_NODE";
        Key="LMTTREENODEID";
        // Each put pairs a column name, written to match a Java field exactly, with a Chinese
        // display label. The keys are string literals, so the compiler cannot tie them to the
        // fields: renaming a field without editing its key here leaves the two out of step
        // unnoticed.
        Fields.put("LMTTREENODEID","额度节点编号");
        Fields.put("LMT_LMTTREEID","额度树_额度树编号");
        Fields.put("LMTTMPID","额度模板编号");
        Fields.put("LMTTREEID","额度树编号");
        Fields.put("LMTID","额度编号");
        Fields.put("LMTTREELEVEL","额度树层级");
        Fields.put("PARENTNODEID","父节点额度编号");
        Fields.put("ISLEAFNODE","是否叶节点额度");
        Fields.put("ISMAINACCOUNT","是否主账户(合同)");
        Fields.put("ISSHARENODE","是否共享(对下层节点)");
        Fields.put("ISPRIVATENODE","是否专用(同级节点串用)");
        Fields.put("ISINHERITDOWN","是否向下继承控制属性");
        Fields.put("REFBIZAPPLID","关联授信申请编号");
        Fields.put("REFBIZAPPRID","关联授信批复编号");
        Fields.put("REFLMTAGRID","关联额度协议编号");
        Fields.put("CURLEVELDIM","当前层级分配项");
        Fields.put("GLOBALLEVELDIM","全局层级分配项");
        Fields.put("FROZENSTATUS","冻结状态");
        Fields.put("EFFECTIVESTATUS","生效状态");
        Fields.put("EXPIRYREASON","失效原因");
        Fields.put("EXPIRYDATE","失效日期");
        Fields.put("CURRENCYTYPE","币种");
        Fields.put("ISCYCLE","是否可循环");
        Fields.put("ISMUTWITHDRAW","是否可多次提款");
        Fields.put("MINMARGINRATIO","最低保证金比例");
        Fields.put("ISLOWRISK","是否低风险");
        Fields.put("ISATTACHCOL","是否挂担保");
        Fields.put("RISKLEVEL","风险程度(用于串用)");
        Fields.put("CURRENCYLIST","可用币种");
        Fields.put("PRODUCTLIST","可用产品");
        Fields.put("ORGLIST","可用机构");
        Fields.put("CUSTOMERLIST","可用客户");
        Fields.put("RISKCLASS","风险分类");
        Fields.put("FRGRADE","债项评级");
        Fields.put("ISREFUNDING","是否允许借新还旧");
        Fields.put("ISDEBTRESTRUC","是否允许债务重组");
        Fields.put("LMTMEATYPE","额度度量控制选项");
        Fields.put("ININOMSUM","初始承诺名义金额");
        Fields.put("INITEXPSUM","初始承诺敞口金额");
        Fields.put("ADDNOMSUM01","附加的名义金额01");
        Fields.put("ADDEXPSUM01","附加的敞口金额01");
        Fields.put("ADDNOMSUM02","附加的名义金额02");
        Fields.put("ADDEXPSUM02","附加的敞口金额02");
        Fields.put("ADDNOMSUM03","附加的名义金额03");
        Fields.put("ADDEXPSUM03","附加的敞口金额02");
        Fields.put("CURNOMSUM","当前承诺名义金额");
        Fields.put("CUREXPSUM","当前承诺敞口金额");
        Fields.put("CRMVALUE01","风险缓释覆盖价值01");
        Fields.put("CRMVALUE02","风险缓释覆盖价值02");
        Fields.put("LIMITNOMSUM","可动用名义限额");
        Fields.put("LIMITEXPSUM","可动用敞口限额");
        Fields.put("BORROWNOMSUM","借用名义限额");
        Fields.put("BORROWEXPSUM","借用敞口限额");
        Fields.put("REQMARGINRATIO","最低现金/准现金保证比例");
        Fields.put("REQMARGINSUM","最低现金/准现金保证金额");
        Fields.put("FROZENNOMSUM","冻结名义金额");
        Fields.put("FROZENEXPSUM","冻结敞口金额");
        Fields.put("RESERVNOMSUM","预留名义金额");
        Fields.put("RESERVEXPSUM","预留敞口金额");
        Fields.put("ACCUMPUTOUTSUM","累计发放金额");
        Fields.put("ACCUMRECOVERYSUM","累计回收金额");
        Fields.put("TOTALOCCNOMSUM","项下汇总占用名义金额");
        Fields.put("TOTALOCCEXPSUM","项下汇总占用敞口金额");
        Fields.put("MAGINSUM","现金/准现金保证金额");
        Fields.put("USABLENOMSUM","可用未用名义金额");
        Fields.put("USABLEEXPSUM","可用未用敞口金额");
        Fields.put("ISOVERLIMIT","是否可超额");
        Fields.put("OVERLIMITRATIO","超额幅度");
        Fields.put("SUBMAXNOMSUM","子节点可建最大承诺名义金额");
        Fields.put("SUBMAXEXPSUM","子节点可建最大承诺敞口金额");
        Fields.put("LMTSTARTDATE","额度起始日");
        Fields.put("LMTENDDATE","额度到期日");
        Fields.put("EARWITHDRAWDATE","额度项下业务最早提款日");
        Fields.put("LASTWITHDRAWDATE","额度项下业务最晚提款日");
        Fields.put("LASTDUEDATE","额度项下业务最晚到期日");
        Fields.put("MAXTERM","额度项下业务最长期限");
        Fields.put("BASINTRATETYPE","基准利率类型");
        Fields.put("INTFLOATTYPE","利率浮动方式");
        Fields.put("INTFLOATCAP","利率浮动上限");
        Fields.put("INTFLOATFLOOR","利率浮动下限");
        Fields.put("EXECINTCAP","执行利率上限");
        Fields.put("EXECINTFLOOR","执行利率下限");
        Fields.put("ISCOLLECTFEE01","是否收取承诺费");
        Fields.put("FEERATIO01","承诺费率");
        Fields.put("ISCOLLECTFEE02","是否收取其它费用");
        Fields.put("FEERATIO02","其它费率");
        Fields.put("INPUTORGID","登记机构");
        Fields.put("INPUTUSERID","登记人");
        Fields.put("INPUTDATE","登记日期");
        Fields.put("UPDATEORGID","更新机构");
        Fields.put("UPDATEUSERID","更新人");
        Fields.put("UPDATEDATE","更新日期");
        Fields.put("REMARK","备注");
        Fields.put("CURNODELABEL","节点名称");
        // Takes one column name string rather than a list; here it repeats the Key column.
        NotNullField="LMTTREENODEID";
    }

    //--- 设置字段信息 ------------------------------------------------------------------------------------

    public String getLMTTREENODEID(){
        return LMTTREENODEID;
    }

    /**
     * Returns the stored reference, which stays null until one of the two setters below assigns
     * it.
     */
    public Double getBORROWNOMSUM() {
		return BORROWNOMSUM;
	}

	/**
	 * Stores the boxed value as given, null included, with no sign or range check, so a negative
	 * amount is kept.
	 */
	public void setBORROWNOMSUM(Double bORROWNOMSUM) {
		BORROWNOMSUM = bORROWNOMSUM;
	}

	/**
	 * Null and "" both clear the field; any other text goes through Double parsing. For example
	 * "500000" stores 500000.0, and " 500000 " stores the same because surrounding whitespace is
	 * trimmed, but "500,000" throws NumberFormatException before the assignment, leaving the
	 * previous value in place. A bare null literal passed to setBORROWNOMSUM does not compile,
	 * since both overloads accept it and neither is more specific; cast it to String or Double.
	 */
	public void setBORROWNOMSUM(String lMTTREEAMT) {
		if (lMTTREEAMT != null && !lMTTREEAMT.equals(""))
			BORROWNOMSUM = new Double(lMTTREEAMT);
		else
			BORROWNOMSUM = null;
	}

	public Double getBORROWEXPSUM() {
		return BORROWEXPSUM;
	}

	public void setBORROWEXPSUM(Double bORROWEXPSUM) {
		BORROWEXPSUM = bORROWEXPSUM;
	}

	/**
	 * The emptiness test is equals(""), so whitespace-only text is not treated as empty. " "
	 * passes the check, trims to nothing inside Double parsing and throws NumberFormatException
	 * rather than clearing the field.
	 */
	public void setBORROWEXPSUM(String lMTTREEAMT) {
		if (lMTTREEAMT != null && !lMTTREEAMT.equals(""))
			BORROWEXPSUM = new Double(lMTTREEAMT);
		else
			BORROWEXPSUM = null;
	}

	/**
	 * Stores the key value unchecked; the constructor's Key and NotNullField settings do not stop
	 * this setter from taking null.
	 */
	public void setLMTTREENODEID(String lMTTREENODEID) {
        LMTTREENODEID = lMTTREENODEID;
    }

    public String getLMT_LMTTREEID(){
        return LMT_LMTTREEID;
    }

    /**
     * Sets LMT_LMTTREEID only; LMTTREEID keeps its own value.
     */
    public void setLMT_LMTTREEID(String lMTLMTTREEID) {
        LMT_LMTTREEID = lMTLMTTREEID;
    }

    public String getLMTTMPID(){
        return LMTTMPID;
    }

    public void setLMTTMPID(String lMTTMPID) {
        LMTTMPID = lMTTMPID;
    }

    public String getLMTTREEID(){
        return LMTTREEID;
    }

    public void setLMTTREEID(String lMTTREEID) {
        LMTTREEID = lMTTREEID;
    }

    public String getLMTID(){
        return LMTID;
    }

    public void setLMTID(String lMTID) {
        LMTID = lMTID;
    }

    public String getLMTTREELEVEL(){
        return LMTTREELEVEL;
    }

    /**
     * Takes the level as text, so "2" and "02" are stored as different values.
     */
    public void setLMTTREELEVEL(String lMTTREELEVEL) {
        LMTTREELEVEL = lMTTREELEVEL;
    }

    public String getPARENTNODEID(){
        return PARENTNODEID;
    }

    /**
     * No cycle or existence check is made, so a node can be given its own LMTTREENODEID as parent.
     */
    public void setPARENTNODEID(String pARENTNODEID) {
        PARENTNODEID = pARENTNODEID;
    }

    public String getISLEAFNODE(){
        return ISLEAFNODE;
    }

    public void setISLEAFNODE(String iSLEAFNODE) {
        ISLEAFNODE = iSLEAFNODE;
    }

    public String getISMAINACCOUNT(){
        return ISMAINACCOUNT;
    }

    public void setISMAINACCOUNT(String iSMAINACCOUNT) {
        ISMAINACCOUNT = iSMAINACCOUNT;
    }

    public String getISSHARENODE(){
        return ISSHARENODE;
    }

    public void setISSHARENODE(String iSSHARENODE) {
        ISSHARENODE = iSSHARENODE;
    }

    public String getISPRIVATENODE(){
        return ISPRIVATENODE;
    }

    public void setISPRIVATENODE(String iSPRIVATENODE) {
        ISPRIVATENODE = iSPRIVATENODE;
    }

    public String getISINHERITDOWN(){
        return ISINHERITDOWN;
    }

    public void setISINHERITDOWN(String iSINHERITDOWN) {
        ISINHERITDOWN = iSINHERITDOWN;
    }

    public String getREFBIZAPPLID(){
        return REFBIZAPPLID;
    }

    public void setREFBIZAPPLID(String rEFBIZAPPLID) {
        REFBIZAPPLID = rEFBIZAPPLID;
    }

    public String getREFBIZAPPRID(){
        return REFBIZAPPRID;
    }

    public void setREFBIZAPPRID(String rEFBIZAPPRID) {
        REFBIZAPPRID = rEFBIZAPPRID;
    }

    public String getREFLMTAGRID(){
        return REFLMTAGRID;
    }

    public void setREFLMTAGRID(String rEFLMTAGRID) {
        REFLMTAGRID = rEFLMTAGRID;
    }

    public String getCURLEVELDIM(){
        return CURLEVELDIM;
    }

    public void setCURLEVELDIM(String cURLEVELDIM) {
        CURLEVELDIM = cURLEVELDIM;
    }

    public String getGLOBALLEVELDIM(){
        return GLOBALLEVELDIM;
    }

    public void setGLOBALLEVELDIM(String gLOBALLEVELDIM) {
        GLOBALLEVELDIM = gLOBALLEVELDIM;
    }

    public String getFROZENSTATUS(){
        return FROZENSTATUS;
    }

    public void setFROZENSTATUS(String fROZENSTATUS) {
        FROZENSTATUS = fROZENSTATUS;
    }

    public String getEFFECTIVESTATUS(){
        return EFFECTIVESTATUS;
    }

    public void setEFFECTIVESTATUS(String eFFECTIVESTATUS) {
        EFFECTIVESTATUS = eFFECTIVESTATUS;
    }

    public String getEXPIRYREASON(){
        return EXPIRYREASON;
    }

    public void setEXPIRYREASON(String eXPIRYREASON) {
        EXPIRYREASON = eXPIRYREASON;
    }

    public String getEXPIRYDATE(){
        return EXPIRYDATE;
    }

    /**
     * Accepts any text; nothing here compares it with LMTSTARTDATE or LMTENDDATE.
     */
    public void setEXPIRYDATE(String eXPIRYDATE) {
        EXPIRYDATE = eXPIRYDATE;
    }

    public String getCURRENCYTYPE(){
        return CURRENCYTYPE;
    }

    public void setCURRENCYTYPE(String cURRENCYTYPE) {
        CURRENCYTYPE = cURRENCYTYPE;
    }

    public String getISCYCLE(){
        return ISCYCLE;
    }

    public void setISCYCLE(String iSCYCLE) {
        ISCYCLE = iSCYCLE;
    }

    public String getISMUTWITHDRAW(){
        return ISMUTWITHDRAW;
    }

    public void setISMUTWITHDRAW(String iSMUTWITHDRAW) {
        ISMUTWITHDRAW = iSMUTWITHDRAW;
    }

    public Double getMINMARGINRATIO(){
        return MINMARGINRATIO;
    }

    /**
     * "0.2" stores 0.2 and "20" stores 20.0; the value is neither scaled nor bounded here, so
     * whether a ratio is a fraction or a percentage depends on the callers, not this setter.
     */
    public void setMINMARGINRATIO(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            MINMARGINRATIO = new Double(lMTTREEAMT);
        else
            MINMARGINRATIO = null;
    }
    /**
     * Overloads the text setter above, so setMINMARGINRATIO(null) with an untyped null is
     * ambiguous and will not compile.
     */
    public void setMINMARGINRATIO(Double mINMARGINRATIO) {
        MINMARGINRATIO = mINMARGINRATIO;
    }

    public String getISLOWRISK(){
        return ISLOWRISK;
    }

    public void setISLOWRISK(String iSLOWRISK) {
        ISLOWRISK = iSLOWRISK;
    }

    public String getISATTACHCOL(){
        return ISATTACHCOL;
    }

    public void setISATTACHCOL(String iSATTACHCOL) {
        ISATTACHCOL = iSATTACHCOL;
    }

    public String getRISKLEVEL(){
        return RISKLEVEL;
    }

    public void setRISKLEVEL(String rISKLEVEL) {
        RISKLEVEL = rISKLEVEL;
    }

    public String getCURRENCYLIST(){
        return CURRENCYLIST;
    }

    public void setCURRENCYLIST(String cURRENCYLIST) {
        CURRENCYLIST = cURRENCYLIST;
    }

    public String getPRODUCTLIST(){
        return PRODUCTLIST;
    }

    public void setPRODUCTLIST(String pRODUCTLIST) {
        PRODUCTLIST = pRODUCTLIST;
    }

    public String getORGLIST(){
        return ORGLIST;
    }

    public void setORGLIST(String oRGLIST) {
        ORGLIST = oRGLIST;
    }

    public String getCUSTOMERLIST(){
        return CUSTOMERLIST;
    }

    public void setCUSTOMERLIST(String cUSTOMERLIST) {
        CUSTOMERLIST = cUSTOMERLIST;
    }

    public String getRISKCLASS(){
        return RISKCLASS;
    }

    public void setRISKCLASS(String rISKCLASS) {
        RISKCLASS = rISKCLASS;
    }

    public String getFRGRADE(){
        return FRGRADE;
    }

    public void setFRGRADE(String fRGRADE) {
        FRGRADE = fRGRADE;
    }

    public String getISREFUNDING(){
        return ISREFUNDING;
    }

    public void setISREFUNDING(String iSREFUNDING) {
        ISREFUNDING = iSREFUNDING;
    }

    public String getISDEBTRESTRUC(){
        return ISDEBTRESTRUC;
    }

    public void setISDEBTRESTRUC(String iSDEBTRESTRUC) {
        ISDEBTRESTRUC = iSDEBTRESTRUC;
    }

    public String getLMTMEATYPE(){
        return LMTMEATYPE;
    }

    public void setLMTMEATYPE(String lMTMEATYPE) {
        LMTMEATYPE = lMTMEATYPE;
    }

    public Double getININOMSUM(){
        return ININOMSUM;
    }

    /**
     * Double parsing accepts exponent notation: "1e6" stores 1000000.0 and "2.5E3" stores 2500.0.
     */
    public void setININOMSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            ININOMSUM = new Double(lMTTREEAMT);
        else
            ININOMSUM = null;
    }
    public void setININOMSUM(Double iNINOMSUM) {
        ININOMSUM = iNINOMSUM;
    }

    public Double getINITEXPSUM(){
        return INITEXPSUM;
    }

    /**
     * Text too large for a double does not throw: "1e400" parses to positive Infinity and is
     * stored, so callers cannot rely on an exception to reject an overflowing amount.
     */
    public void setINITEXPSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            INITEXPSUM = new Double(lMTTREEAMT);
        else
            INITEXPSUM = null;
    }
    public void setINITEXPSUM(Double iNITEXPSUM) {
        INITEXPSUM = iNITEXPSUM;
    }

    public Double getADDNOMSUM01(){
        return ADDNOMSUM01;
    }

    /**
     * "NaN" parses to a NaN value that is stored as is, and any later ordering comparison against
     * it, such as amount > ADDNOMSUM01, is false.
     */
    public void setADDNOMSUM01(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            ADDNOMSUM01 = new Double(lMTTREEAMT);
        else
            ADDNOMSUM01 = null;
    }
    public void setADDNOMSUM01(Double aDDNOMSUM01) {
        ADDNOMSUM01 = aDDNOMSUM01;
    }

    public Double getADDEXPSUM01(){
        return ADDEXPSUM01;
    }

    /**
     * Negative text is accepted, so "-100" stores -100.0; no non-negative check applies to amounts
     * here.
     */
    public void setADDEXPSUM01(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            ADDEXPSUM01 = new Double(lMTTREEAMT);
        else
            ADDEXPSUM01 = null;
    }
    public void setADDEXPSUM01(Double aDDEXPSUM01) {
        ADDEXPSUM01 = aDDEXPSUM01;
    }

    public Double getADDNOMSUM02(){
        return ADDNOMSUM02;
    }

    /**
     * Parsing follows Java's own number format rather than a locale: "1.234,56" throws
     * NumberFormatException while "1234.56" stores 1234.56.
     */
    public void setADDNOMSUM02(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            ADDNOMSUM02 = new Double(lMTTREEAMT);
        else
            ADDNOMSUM02 = null;
    }
    public void setADDNOMSUM02(Double aDDNOMSUM02) {
        ADDNOMSUM02 = aDDNOMSUM02;
    }

    public Double getADDEXPSUM02(){
        return ADDEXPSUM02;
    }

    /**
     * Decimal text is held as the nearest binary double, so "0.1" is not exact; adding stored
     * values such as 0.1 and 0.2 gives 0.30000000000000004, which matters when amounts are summed
     * and compared.
     */
    public void setADDEXPSUM02(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            ADDEXPSUM02 = new Double(lMTTREEAMT);
        else
            ADDEXPSUM02 = null;
    }
    public void setADDEXPSUM02(Double aDDEXPSUM02) {
        ADDEXPSUM02 = aDDEXPSUM02;
    }

    public Double getADDNOMSUM03(){
        return ADDNOMSUM03;
    }

    /**
     * "0" stores 0.0, which differs from null, so a caller testing for null still sees a zero
     * amount as set; only null or "" clear the field.
     */
    public void setADDNOMSUM03(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            ADDNOMSUM03 = new Double(lMTTREEAMT);
        else
            ADDNOMSUM03 = null;
    }
    public void setADDNOMSUM03(Double aDDNOMSUM03) {
        ADDNOMSUM03 = aDDNOMSUM03;
    }

    public Double getADDEXPSUM03(){
        return ADDEXPSUM03;
    }

    public void setADDEXPSUM03(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            ADDEXPSUM03 = new Double(lMTTREEAMT);
        else
            ADDEXPSUM03 = null;
    }
    public void setADDEXPSUM03(Double aDDEXPSUM03) {
        ADDEXPSUM03 = aDDEXPSUM03;
    }

    public Double getCURNOMSUM(){
        return CURNOMSUM;
    }

    /**
     * Setting this amount leaves every other amount untouched; no setter here recomputes one
     * column from another.
     */
    public void setCURNOMSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            CURNOMSUM = new Double(lMTTREEAMT);
        else
            CURNOMSUM = null;
    }
    public void setCURNOMSUM(Double cURNOMSUM) {
        CURNOMSUM = cURNOMSUM;
    }

    public Double getCUREXPSUM(){
        return CUREXPSUM;
    }

    public void setCUREXPSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            CUREXPSUM = new Double(lMTTREEAMT);
        else
            CUREXPSUM = null;
    }
    public void setCUREXPSUM(Double cUREXPSUM) {
        CUREXPSUM = cUREXPSUM;
    }

    public Double getCRMVALUE01(){
        return CRMVALUE01;
    }

    public void setCRMVALUE01(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            CRMVALUE01 = new Double(lMTTREEAMT);
        else
            CRMVALUE01 = null;
    }
    public void setCRMVALUE01(Double cRMVALUE01) {
        CRMVALUE01 = cRMVALUE01;
    }

    public Double getCRMVALUE02(){
        return CRMVALUE02;
    }

    public void setCRMVALUE02(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            CRMVALUE02 = new Double(lMTTREEAMT);
        else
            CRMVALUE02 = null;
    }
    public void setCRMVALUE02(Double cRMVALUE02) {
        CRMVALUE02 = cRMVALUE02;
    }

    /**
     * Changing LIMITNOMSUM does not touch USABLENOMSUM, TOTALOCCNOMSUM or any other column;
     * whatever keeps them consistent runs outside this class.
     */
    public Double getLIMITNOMSUM(){
        return LIMITNOMSUM;
    }

    public void setLIMITNOMSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            LIMITNOMSUM = new Double(lMTTREEAMT);
        else
            LIMITNOMSUM = null;
    }
    public void setLIMITNOMSUM(Double lIMITNOMSUM) {
        LIMITNOMSUM = lIMITNOMSUM;
    }

    public Double getLIMITEXPSUM(){
        return LIMITEXPSUM;
    }

    public void setLIMITEXPSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            LIMITEXPSUM = new Double(lMTTREEAMT);
        else
            LIMITEXPSUM = null;
    }
    public void setLIMITEXPSUM(Double lIMITEXPSUM) {
        LIMITEXPSUM = lIMITEXPSUM;
    }

    public Double getREQMARGINRATIO(){
        return REQMARGINRATIO;
    }

    /**
     * REQMARGINRATIO and REQMARGINSUM are stored separately, and neither setter derives one from
     * the other or from MAGINSUM.
     */
    public void setREQMARGINRATIO(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            REQMARGINRATIO = new Double(lMTTREEAMT);
        else
            REQMARGINRATIO = null;
    }
    public void setREQMARGINRATIO(Double rEQMARGINRATIO) {
        REQMARGINRATIO = rEQMARGINRATIO;
    }

    public Double getREQMARGINSUM(){
        return REQMARGINSUM;
    }

    public void setREQMARGINSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            REQMARGINSUM = new Double(lMTTREEAMT);
        else
            REQMARGINSUM = null;
    }
    public void setREQMARGINSUM(Double rEQMARGINSUM) {
        REQMARGINSUM = rEQMARGINSUM;
    }

    public Double getFROZENNOMSUM(){
        return FROZENNOMSUM;
    }

    /**
     * Parsing happens before the assignment, so text that fails, such as "abc", leaves the
     * previously frozen amount in the field.
     */
    public void setFROZENNOMSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            FROZENNOMSUM = new Double(lMTTREEAMT);
        else
            FROZENNOMSUM = null;
    }
    public void setFROZENNOMSUM(Double fROZENNOMSUM) {
        FROZENNOMSUM = fROZENNOMSUM;
    }

    public Double getFROZENEXPSUM(){
        return FROZENEXPSUM;
    }

    public void setFROZENEXPSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            FROZENEXPSUM = new Double(lMTTREEAMT);
        else
            FROZENEXPSUM = null;
    }
    public void setFROZENEXPSUM(Double fROZENEXPSUM) {
        FROZENEXPSUM = fROZENEXPSUM;
    }

    public Double getRESERVNOMSUM(){
        return RESERVNOMSUM;
    }

    public void setRESERVNOMSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            RESERVNOMSUM = new Double(lMTTREEAMT);
        else
            RESERVNOMSUM = null;
    }
    public void setRESERVNOMSUM(Double rESERVNOMSUM) {
        RESERVNOMSUM = rESERVNOMSUM;
    }

    public Double getRESERVEXPSUM(){
        return RESERVEXPSUM;
    }

    public void setRESERVEXPSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            RESERVEXPSUM = new Double(lMTTREEAMT);
        else
            RESERVEXPSUM = null;
    }
    public void setRESERVEXPSUM(Double rESERVEXPSUM) {
        RESERVEXPSUM = rESERVEXPSUM;
    }

    public Double getACCUMPUTOUTSUM(){
        return ACCUMPUTOUTSUM;
    }

    public void setACCUMPUTOUTSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            ACCUMPUTOUTSUM = new Double(lMTTREEAMT);
        else
            ACCUMPUTOUTSUM = null;
    }
    public void setACCUMPUTOUTSUM(Double aCCUMPUTOUTSUM) {
        ACCUMPUTOUTSUM = aCCUMPUTOUTSUM;
    }

    public Double getACCUMRECOVERYSUM(){
        return ACCUMRECOVERYSUM;
    }

    public void setACCUMRECOVERYSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            ACCUMRECOVERYSUM = new Double(lMTTREEAMT);
        else
            ACCUMRECOVERYSUM = null;
    }
    public void setACCUMRECOVERYSUM(Double aCCUMRECOVERYSUM) {
        ACCUMRECOVERYSUM = aCCUMRECOVERYSUM;
    }

    public Double getTOTALOCCNOMSUM(){
        return TOTALOCCNOMSUM;
    }

    /**
     * Holds a value supplied by the caller; the class does not sum anything over other nodes to
     * produce it.
     */
    public void setTOTALOCCNOMSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            TOTALOCCNOMSUM = new Double(lMTTREEAMT);
        else
            TOTALOCCNOMSUM = null;
    }
    public void setTOTALOCCNOMSUM(Double tOTALOCCNOMSUM) {
        TOTALOCCNOMSUM = tOTALOCCNOMSUM;
    }

    public Double getTOTALOCCEXPSUM(){
        return TOTALOCCEXPSUM;
    }

    public void setTOTALOCCEXPSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            TOTALOCCEXPSUM = new Double(lMTTREEAMT);
        else
            TOTALOCCEXPSUM = null;
    }
    public void setTOTALOCCEXPSUM(Double tOTALOCCEXPSUM) {
        TOTALOCCEXPSUM = tOTALOCCEXPSUM;
    }

    public Double getMAGINSUM(){
        return MAGINSUM;
    }

    public void setMAGINSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            MAGINSUM = new Double(lMTTREEAMT);
        else
            MAGINSUM = null;
    }
    public void setMAGINSUM(Double mAGINSUM) {
        MAGINSUM = mAGINSUM;
    }

    /**
     * The getter returns the last value set, not a figure computed at read time from the limit,
     * frozen or occupied columns.
     */
    public Double getUSABLENOMSUM(){
        return USABLENOMSUM;
    }

    public void setUSABLENOMSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            USABLENOMSUM = new Double(lMTTREEAMT);
        else
            USABLENOMSUM = null;
    }
    public void setUSABLENOMSUM(Double uSABLENOMSUM) {
        USABLENOMSUM = uSABLENOMSUM;
    }

    public Double getUSABLEEXPSUM(){
        return USABLEEXPSUM;
    }

    public void setUSABLEEXPSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            USABLEEXPSUM = new Double(lMTTREEAMT);
        else
            USABLEEXPSUM = null;
    }
    public void setUSABLEEXPSUM(Double uSABLEEXPSUM) {
        USABLEEXPSUM = uSABLEEXPSUM;
    }

    public Double getISOVERLIMIT(){
        return ISOVERLIMIT;
    }

    /**
     * "1" stores 1.0 and "0" stores 0.0, while a text marker such as "Y" throws
     * NumberFormatException.
     */
    public void setISOVERLIMIT(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            ISOVERLIMIT = new Double(lMTTREEAMT);
        else
            ISOVERLIMIT = null;
    }
    public void setISOVERLIMIT(Double iSOVERLIMIT) {
        ISOVERLIMIT = iSOVERLIMIT;
    }

    public Double getOVERLIMITRATIO(){
        return OVERLIMITRATIO;
    }

    public void setOVERLIMITRATIO(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            OVERLIMITRATIO = new Double(lMTTREEAMT);
        else
            OVERLIMITRATIO = null;
    }
    public void setOVERLIMITRATIO(Double oVERLIMITRATIO) {
        OVERLIMITRATIO = oVERLIMITRATIO;
    }

    public Double getSUBMAXNOMSUM(){
        return SUBMAXNOMSUM;
    }

    /**
     * SUBMAXNOMSUM is only stored; no setter here compares a child node's amounts against it.
     */
    public void setSUBMAXNOMSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            SUBMAXNOMSUM = new Double(lMTTREEAMT);
        else
            SUBMAXNOMSUM = null;
    }
    public void setSUBMAXNOMSUM(Double sUBMAXNOMSUM) {
        SUBMAXNOMSUM = sUBMAXNOMSUM;
    }

    public Double getSUBMAXEXPSUM(){
        return SUBMAXEXPSUM;
    }

    public void setSUBMAXEXPSUM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            SUBMAXEXPSUM = new Double(lMTTREEAMT);
        else
            SUBMAXEXPSUM = null;
    }
    public void setSUBMAXEXPSUM(Double sUBMAXEXPSUM) {
        SUBMAXEXPSUM = sUBMAXEXPSUM;
    }

    public String getLMTSTARTDATE(){
        return LMTSTARTDATE;
    }

    public void setLMTSTARTDATE(String lMTSTARTDATE) {
        LMTSTARTDATE = lMTSTARTDATE;
    }

    public String getLMTENDDATE(){
        return LMTENDDATE;
    }

    public void setLMTENDDATE(String lMTENDDATE) {
        LMTENDDATE = lMTENDDATE;
    }

    public String getEARWITHDRAWDATE(){
        return EARWITHDRAWDATE;
    }

    public void setEARWITHDRAWDATE(String eARWITHDRAWDATE) {
        EARWITHDRAWDATE = eARWITHDRAWDATE;
    }

    public String getLASTWITHDRAWDATE(){
        return LASTWITHDRAWDATE;
    }

    public void setLASTWITHDRAWDATE(String lASTWITHDRAWDATE) {
        LASTWITHDRAWDATE = lASTWITHDRAWDATE;
    }

    public String getLASTDUEDATE(){
        return LASTDUEDATE;
    }

    public void setLASTDUEDATE(String lASTDUEDATE) {
        LASTDUEDATE = lASTDUEDATE;
    }

    public Integer getMAXTERM(){
        return MAXTERM;
    }

    /**
     * Integer parsing neither trims nor accepts decimals: "36" stores 36, but " 36", "36.0" and
     * "2147483648" (beyond the int range) each throw NumberFormatException, leaving MAXTERM
     * unchanged.
     */
    public void setMAXTERM(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            MAXTERM = new Integer(lMTTREEAMT);
        else
            MAXTERM = null;
    }
    public void setMAXTERM(Integer mAXTERM) {
        MAXTERM = mAXTERM;
    }

    public String getBASINTRATETYPE(){
        return BASINTRATETYPE;
    }

    public void setBASINTRATETYPE(String bASINTRATETYPE) {
        BASINTRATETYPE = bASINTRATETYPE;
    }

    public String getINTFLOATTYPE(){
        return INTFLOATTYPE;
    }

    public void setINTFLOATTYPE(String iNTFLOATTYPE) {
        INTFLOATTYPE = iNTFLOATTYPE;
    }

    public Double getINTFLOATCAP(){
        return INTFLOATCAP;
    }

    /**
     * The cap and floor setters are independent, so a cap of "0.1" and a floor of "0.3" are both
     * accepted; no ordering between them is enforced here.
     */
    public void setINTFLOATCAP(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            INTFLOATCAP = new Double(lMTTREEAMT);
        else
            INTFLOATCAP = null;
    }
    public void setINTFLOATCAP(Double iNTFLOATCAP) {
        INTFLOATCAP = iNTFLOATCAP;
    }

    public Double getINTFLOATFLOOR(){
        return INTFLOATFLOOR;
    }

    public void setINTFLOATFLOOR(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            INTFLOATFLOOR = new Double(lMTTREEAMT);
        else
            INTFLOATFLOOR = null;
    }
    public void setINTFLOATFLOOR(Double iNTFLOATFLOOR) {
        INTFLOATFLOOR = iNTFLOATFLOOR;
    }

    public Double getEXECINTCAP(){
        return EXECINTCAP;
    }

    /**
     * Like the floating bounds, EXECINTCAP and EXECINTFLOOR are stored without any check against
     * each other or against INTFLOATCAP and INTFLOATFLOOR.
     */
    public void setEXECINTCAP(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            EXECINTCAP = new Double(lMTTREEAMT);
        else
            EXECINTCAP = null;
    }
    public void setEXECINTCAP(Double eXECINTCAP) {
        EXECINTCAP = eXECINTCAP;
    }

    public Double getEXECINTFLOOR(){
        return EXECINTFLOOR;
    }

    public void setEXECINTFLOOR(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            EXECINTFLOOR = new Double(lMTTREEAMT);
        else
            EXECINTFLOOR = null;
    }
    public void setEXECINTFLOOR(Double eXECINTFLOOR) {
        EXECINTFLOOR = eXECINTFLOOR;
    }

    public String getISCOLLECTFEE01(){
        return ISCOLLECTFEE01;
    }

    public void setISCOLLECTFEE01(String iSCOLLECTFEE01) {
        ISCOLLECTFEE01 = iSCOLLECTFEE01;
    }

    public Double getFEERATIO01(){
        return FEERATIO01;
    }

    /**
     * FEERATIO01 is independent of ISCOLLECTFEE01, so a rate can be stored while the flag is
     * unset, and the flag can be set with no rate.
     */
    public void setFEERATIO01(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            FEERATIO01 = new Double(lMTTREEAMT);
        else
            FEERATIO01 = null;
    }
    public void setFEERATIO01(Double fEERATIO01) {
        FEERATIO01 = fEERATIO01;
    }

    public String getISCOLLECTFEE02(){
        return ISCOLLECTFEE02;
    }

    public void setISCOLLECTFEE02(String iSCOLLECTFEE02) {
        ISCOLLECTFEE02 = iSCOLLECTFEE02;
    }

    public Double getFEERATIO02(){
        return FEERATIO02;
    }

    /**
     * Same parsing rules as FEERATIO01, and likewise unrelated to ISCOLLECTFEE02.
     */
    public void setFEERATIO02(String lMTTREEAMT) {
        if(lMTTREEAMT!=null&&!lMTTREEAMT.equals(""))
            FEERATIO02 = new Double(lMTTREEAMT);
        else
            FEERATIO02 = null;
    }
    public void setFEERATIO02(Double fEERATIO02) {
        FEERATIO02 = fEERATIO02;
    }

    public String getINPUTORGID(){
        return INPUTORGID;
    }

    public void setINPUTORGID(String iNPUTORGID) {
        INPUTORGID = iNPUTORGID;
    }

    public String getINPUTUSERID(){
        return INPUTUSERID;
    }

    public void setINPUTUSERID(String iNPUTUSERID) {
        INPUTUSERID = iNPUTUSERID;
    }

    public String getINPUTDATE(){
        return INPUTDATE;
    }

    /**
     * INPUTDATE is raw text like the other dates and is not compared with UPDATEDATE.
     */
    public void setINPUTDATE(String iNPUTDATE) {
        INPUTDATE = iNPUTDATE;
    }

    public String getUPDATEORGID(){
        return UPDATEORGID;
    }

    public void setUPDATEORGID(String uPDATEORGID) {
        UPDATEORGID = uPDATEORGID;
    }

    public String getUPDATEUSERID(){
        return UPDATEUSERID;
    }

    public void setUPDATEUSERID(String uPDATEUSERID) {
        UPDATEUSERID = uPDATEUSERID;
    }

    public String getUPDATEDATE(){
        return UPDATEDATE;
    }

    public void setUPDATEDATE(String uPDATEDATE) {
        UPDATEDATE = uPDATEDATE;
    }

    public String getREMARK(){
        return REMARK;
    }

    /**
     * Free text stored as given; no length limit is applied here.
     */
    public void setREMARK(String rEMARK) {
        REMARK = rEMARK;
    }

    public String getCURNODELABEL(){
        return CURNODELABEL;
    }

    /**
     * The last column registered in the constructor's label map; its setter, like every plain text
     * setter, stores null or empty text unchanged.
     */
    public void setCURNODELABEL(String cURNODELABEL) {
        CURNODELABEL = cURNODELABEL;
    }
}
