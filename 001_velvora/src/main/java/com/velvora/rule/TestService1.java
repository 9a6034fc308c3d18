/*
 * Computes a risk-weighted amount for each loan record in BUSINESS_DUEBILL and writes it back to
 * that row. calc1 and calc3 share one formula built from PD, LGD, a correlation R and an
 * adjustment b, and differ only in where PD comes from: calc1 looks it up from a rating with
 * getPD, while calc3 takes it as a number. calc2 instead multiplies the balance by a fixed weight
 * taken from one of the getWT overloads. The main-style methods open a JDBC connection, join the
 * loan, contract and customer tables, and call one calc method per row. Two further methods call a
 * rule web service.
 */
package com.velvora.rule;

import com.velvora.core.util.DBUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Date;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;

public class TestService1{
	/**
	 * Ratings "D" and "E" switch the result to the LGD-based K2 path. A null rating, asset type or
	 * business type throws NullPointerException at its first equals call. The sales, LGD and
	 * margin ratio arguments are plain numbers with no range check.
	 */
	public static double calc1(Connection Conn,String sDuebillNo,String sAssetType,String sBusinessType,String sCreditLevel,double dBalance,double dSale,double dLGD,double dBailRate) throws Exception{
		String sRiskType ="1";  //风险暴露类型，评级为D或E时为2
		double dPrepare = 0;        //持有的合格金融质押品，人民币；非表内业务取值为0，单位：万元
		// The risk type is fixed before the empty-rating default below, so an empty or "null"
		// rating never selects K2.
		if(sCreditLevel.equals("D")||sCreditLevel.equals("E")){
			sRiskType ="2";
		}
		double PD = 0;
		double S =0;
		double R =0;
		double b =0;
		double M =2.5;
		double LGD =dLGD;    
		// An LGD of exactly zero is read as "not supplied", so 0.45 is used in the calculation and
		// is also the value written back.
		if(dLGD==0){
			LGD =0.45;
		}
		double dValue=0;
		double K1=0;
		double K2=0;
		double EL=0.2;
		double RWA=0;
		double CCF=0;
		// EAD starts as the balance minus its margin share. For example, a balance of 1,000,000
		// with a ratio of 0.2 gives 800,000, and dPrepare is always 0 here.
		double EAD =dBalance -dBalance*dBailRate-dPrepare;

		if(sCreditLevel.equals("")||sCreditLevel.equals("null")){
			sCreditLevel ="A+";
		}
		if(sAssetType.equals("")){
			sAssetType ="公司类";
		}
		// This business type always counts as "中小表外", whatever asset type was passed in, so it
		// also takes the off-balance CCF step below.
		if(sBusinessType.equals("2080010")){
			sAssetType ="中小表外";
		}
		PD = getPD(sCreditLevel);
		// PD has a floor of 0.0003. For "A+", getPD gives 0.0026, and then b = (0.11852 - 0.05478
		// * ln 0.0026)^2 = (0.11852 + 0.32607)^2 ≈ 0.1977.
		PD=Math.max(PD, 0.0003);
		b=Math.pow(0.11852-0.05478*Math.log(PD), 2);
		
		if(sAssetType.equals("中小表内")||sAssetType.equals("中小表外")){
			// Sales are scaled down by 10,000,000 and floored at 3, so the reduction
			// 0.04*(1-(S-3)/27) is between 0 and 0.04 while S is at most 30. For example, sales of
			// 50,000,000 give S = 5, and R drops by 0.04*(1-2/27) ≈ 0.037. A sales figure of 0
			// gives the full 0.04.
			S=Math.max(dSale/10000000,3);
			R=0.12*(1-Math.exp(-50*PD))/(1-Math.exp(-50))+0.24*(1-(1-Math.exp(-50*PD))/(1-Math.exp(-50)))-0.04*(1-(S-3)/27);
		}else{
			// In this branch S is computed but never read again.
			S=dSale/10000000;
			R=0.12*(1-Math.exp(-50*PD))/(1-Math.exp(-50))+0.24*(1-(1-Math.exp(-50*PD))/(1-Math.exp(-50)));
		}
		if(sAssetType.equals("公司类表外")||sAssetType.equals("中小表外")){
			CCF = getCFF(sBusinessType);
			// Only off-balance asset types scale EAD by the CCF. For example, 800,000 times 0.5
			// gives 400,000.
			EAD =EAD*CCF;
		}
	
		dValue=Math.pow(1-R, -0.5)*NumberUtil.normsinv(PD)+Math.pow(R/(1-R), 0.5)*NumberUtil.normsinv(0.999);
		// With M fixed at 2.5, the factor (1+(M-2.5)*b) is 1, so only (1-1.5b)^-1 scales the
		// capital. K1 depends on NumberUtil.normsinv and normdist, evaluated at PD and at 0.999.
		K1=(LGD*NumberUtil.normdist(dValue, 0, 1)-PD*LGD)*Math.pow(1-1.5*b, -1)*(1+(M-2.5)*b);
		// K2 = max(0, LGD - 0.2). With the default LGD of 0.45 this gives 0.25, so a D/E exposure
		// ends with RWA = 3.125 * EAD.
		K2=Math.max(0,LGD-EL);
		if(sRiskType.equals("1")){
			RWA = 12.5*K1*EAD;
		}else{
			RWA =12.5*K2*EAD;
		}
		// The row is matched by serial number, and single quotes in it are doubled so the SQL
		// string literal stays closed. The numeric values are inserted with Java's default
		// double-to-text form.
		String sSQL ="UPDATE BUSINESS_DUEBILL SET LGD="+LGD+",PD="+PD+",EAD="+EAD+",M="+M+",R="+R+",B="+b+",EL="+EL+",RWA="+RWA+" WHERE SERIALNO='"+String.valueOf(sDuebillNo).replace("'", "''")+"'";
		DBUtil.execSQL(Conn, sSQL);
		return RWA;
		
	}

	
	/**
	 * Same steps as calc1, except that PD is given directly and the risk type stays "1", so the
	 * result always comes from K1. There is no rating argument and no empty-rating default.
	 */
	public static double calc3(Connection Conn,String sDuebillNo,String sAssetType,String sBusinessType,double dPD,double dBalance,double dSale,double dLGD,double dBailRate) throws Exception{
		String sRiskType ="1";  //风险暴露类型
		double dPrepare = 0;        //持有的合格金融质押品，人民币；非表内业务取值为0，单位：万元
		double PD = 0;
		double S =0;
		double R =0;
		double b =0;
		double M =2.5;
		double LGD =dLGD;    
		if(dLGD==0){
			LGD =0.45;
		}
		double dValue=0;
		double K1=0;
		double K2=0;
		double EL=0.2;
		double RWA=0;
		double CCF=0;
		double EAD =dBalance -dBalance*dBailRate-dPrepare;
		if(sAssetType.equals("")){
			sAssetType ="公司类";
		}
		if(sBusinessType.equals("2080010")){
			sAssetType ="中小表外";
		}
		PD = dPD;
		// A PD of 0, which is what getDouble returns for SQL NULL, is raised to the 0.0003 floor.
		PD=Math.max(PD, 0.0003);
		b=Math.pow(0.11852-0.05478*Math.log(PD), 2);
		
		if(sAssetType.equals("中小表内")||sAssetType.equals("中小表外")){
			S=Math.max(dSale/10000000,3);
			R=0.12*(1-Math.exp(-50*PD))/(1-Math.exp(-50))+0.24*(1-(1-Math.exp(-50*PD))/(1-Math.exp(-50)))-0.04*(1-(S-3)/27);
		}else{
			S=dSale/10000000;
			R=0.12*(1-Math.exp(-50*PD))/(1-Math.exp(-50))+0.24*(1-(1-Math.exp(-50*PD))/(1-Math.exp(-50)));
		}
		if(sAssetType.equals("公司类表外")||sAssetType.equals("中小表外")){
			CCF = getCFF(sBusinessType);
			EAD =EAD*CCF;
		}
		
		dValue=Math.pow(1-R, -0.5)*NumberUtil.normsinv(PD)+Math.pow(R/(1-R), 0.5)*NumberUtil.normsinv(0.999);
		K1=(LGD*NumberUtil.normdist(dValue, 0, 1)-PD*LGD)*Math.pow(1-1.5*b, -1)*(1+(M-2.5)*b);
		K2=Math.max(0,LGD-EL);
		if(sRiskType.equals("1")){
			RWA = 12.5*K1*EAD;
		}else{
			RWA =12.5*K2*EAD;
		}
		String sSQL ="UPDATE BUSINESS_DUEBILL SET LGD="+LGD+",PD="+PD+",EAD="+EAD+",M="+M+",R="+R+",B="+b+",EL="+EL+",RWA="+RWA+" WHERE SERIALNO='"+String.valueOf(sDuebillNo).replace("'", "''")+"'";
		DBUtil.execSQL(Conn, sSQL);
		return RWA;
		
	}
	
	/**
	 * Does not use the PD/LGD formula. RWA is the balance times a weight picked by asset type, and
	 * only the RWA column is updated. dTerm and sKind are used only for "金融机构".
	 */
	public static double calc2(Connection Conn,String sDuebillNo,String sAssetType,String sBusinessType,String sCreditLevel,double dBalance,double dBailRate,double dTerm,String sKind) throws Exception{
		double dPrepare = 0;        //持有的合格金融质押品，人民币；非表内业务取值为0，单位：万元
		double WT=0;
		double RWA =0;
		double CCF=0;
		// The default rating is used only by the 金融机构 weight lookup.
		if(sCreditLevel.equals("")){
			sCreditLevel ="A+";
		}
		if(sBusinessType.equals("2080010")){
			sAssetType ="中小表外";
		}
		if(sAssetType.equals("公司类表外")||sAssetType.equals("中小表外")){
			CCF = getCFF(sBusinessType);
			WT=getWT(sBusinessType);
			// The margin share is subtracted after CCF and weight are applied, and the result is
			// floored at 0. For example, a balance of 1000 with ratio 0.3 gives 0.5*0.5*1000 - 300
			// = -50, so RWA becomes 0.
			RWA = Math.max(0,  CCF*WT*dBalance-dBalance * dBailRate);
		}else if(sAssetType.equals("金融机构")){
			WT=getWT(sBusinessType,sCreditLevel,dTerm,sKind);
			// dPrepare is 0, so for these rows RWA is simply balance times weight.
			RWA=(dBalance - dPrepare)*WT;
		}else{
			WT=getWT(sBusinessType,sAssetType);
			RWA=(dBalance - dPrepare)*WT;
		}
		String sSQL ="UPDATE BUSINESS_DUEBILL SET RWA="+RWA+" WHERE SERIALNO='"+String.valueOf(sDuebillNo).replace("'", "''")+"'";
		DBUtil.execSQL(Conn, sSQL);
		return RWA;
		
	}
	
	
	/**
	 * Only exact, case-sensitive matches of the listed ratings get a PD. Any other string,
	 * including "D", "E" or a trimmed variant, returns 1.
	 */
	public static double getPD(String sType){
		if(sType.equals("AAA")){
			return 0.0004;
		}else if(sType.equals("AA+")){
			return 0.0006;
		}else if(sType.equals("AA")){
			return 0.0012;
		}else if(sType.equals("AA-")){
			return 0.0019;
		}else if(sType.equals("A+")){
			return 0.0026;
		}else if(sType.equals("A")){
			return 0.0039;
		}else if(sType.equals("A-")){
			return 0.0064;
		}else if(sType.equals("BBB")){
			return 0.0110;
		}else if(sType.equals("BB")){
			return 0.0217;
		}else if(sType.equals("B")){
			return 0.0449;
		}else if(sType.equals("CCC")){
			return 0.0803;
		}else if(sType.equals("CC")){
			return 0.1388;
		}else if(sType.equals("C")){
			return 0.4339;
		}else{
			return 1;
		}
	}
	
	/**
	 * Matches on asset type only; sBusinessType is not read. An asset type that is not listed
	 * keeps the starting weight of 1.
	 */
	public static double getWT(String sBusinessType,String sAssetType){
		double WT  =1;
		if(sAssetType.equals("主权类")){
			WT=0.5;
		}else if(sAssetType.equals("公司类")||sAssetType.equals("公司类表外")){
			WT=1;
		}else if(sAssetType.equals("中小表内")||sAssetType.equals("中小表外")){
			WT=1;
		}else if(sAssetType.equals("零售")){
			WT=0.5;
		}
		return WT;
	}
	
	/**
	 * Used as the CCF for off-balance items. The two listed business types get 0.2 and 0.75, and
	 * every other type gets 0.5.
	 */
	public static double getCFF(String sType){
		if(sType.equals("2050030")) {
			return 0.2;
		}else if(sType.equals("2080010")) {
			return 0.75;
		}else {
			return 0.5;
		}
	}
	
	/**
	 * Both branches return 0.5, so every business type gets the same weight in calc2's off-balance
	 * path.
	 */
	public static double getWT(String sType){
		if(sType.equals("2050030")) {
			return 0.5;
		}else {
			return 0.5;
		}
	}
	
	/**
	 * The order of checks matters. The two J-prefixed business types are tested first, then sKind
	 * "1", and only after that the rating. For example, J1000010 with kind "1" and a term of 6
	 * gives 0.2, and with a term of 3 gives 0. With kind "2" it gives 1.
	 */
	public static double getWT(String sBusinessType,String sCreditLevel,double dTerm,String sKind){
		double WT  =0;
		if(sBusinessType.equals("J1000010")){
			if(sKind.equals("1")){ 
				// The cut-off is strictly above 4, so a term of exactly 4 still gets weight 0.
				if(dTerm>4){
					WT=0.2;
				}else {
					WT=0;
				}
			}else{
				WT=1;
			}
		}else if(sBusinessType.equals("J1000020")){
			if(dTerm>4){
				WT=0.2;
			}else {
				WT=0;
			}
		}else if(sKind.equals("1")){
			if(dTerm>4){
				WT=0.2;
			}else {
				WT=0;
			}
		}else{
			// Any rating other than the top three, including an empty one, gets a full weight of
			// 1.
			if(sCreditLevel.equals("AAA")||sCreditLevel.equals("AA+")||sCreditLevel.equals("AA")){
				WT=0.2;
			}else{
				WT=1;
			}
		}
		return WT;
	}
	
	/**
	 * Runs calc2 over every joined loan row. The printed timestamps before and after show how long
	 * the run took.
	 */
	public static void mains(String[] args) {
		try {
				System.out.println(new Date());
				Class.forName("oracle.jdbc.driver.OracleDriver");
				Connection Conn = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:orcl", "rwa",
						"<password>");
				String sSQL="SELECT BD.SERIALNO,BD.BUSINESSTYPE,BD.RMBBALANCE,BC.AssetType,EI.Creditlevel,BC.BailRatio,BC.TermMonth,BC.OperateOrgID FROM BUSINESS_DUEBILL BD,BUSINESS_CONTRACT BC,ENT_INFO EI WHERE BD.RELATIVESERIALNO2=BC.SERIALNO AND BC.CUSTOMERID=EI.CUSTOMERID";
				ResultSet rs = Conn.createStatement().executeQuery(sSQL);
				while(rs.next()){
					// Columns are passed by position: 1 serial, 4 asset type, 2 business type, 5
					// rating, 3 balance, 6 ratio, 7 term, 8 org ID as sKind. Reordering the SELECT
					// list breaks this mapping.
					calc2(Conn,	StringUtil.getNotNullString(rs.getString(1)),										///借据编号
		           		StringUtil.getNotNullString(rs.getString(4)),					 											///资产类型
		           		StringUtil.getNotNullString(rs.getString(2)),														///业务品种
		           		StringUtil.getNotNullString(rs.getString(5)),														///评级
		           		rs.getDouble(3),																														///余额
		           	rs.getDouble(6),	///担保比例
		           	rs.getDouble(7),	///期限
		           	StringUtil.getNotNullString(rs.getString(8))
          			);
				}
				// Only the statement is closed here. Closing it also closes the ResultSet.
				rs.getStatement().close();
				System.out.println(new Date());
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}
	
	/**
	 * Takes the connection URL, user and password from args[0..2], so it needs three arguments.
	 * Otherwise it throws ArrayIndexOutOfBoundsException, which is caught and printed.
	 */
	public static void main1(String[] args) {
		try {
			System.out.println(new Date());
			Class.forName("oracle.jdbc.driver.OracleDriver");
			Connection Conn = DriverManager.getConnection(args[0], args[1], args[2]);
			String sSQL = "SELECT BD.SERIALNO,BD.BUSINESSTYPE,BD.RMBBALANCE,BC.AssetType,EI.PD,0,RR.LGD,BC.BailRatio"
					+ " FROM BUSINESS_DUEBILL BD,BUSINESS_CONTRACT BC,(select distinct pd,customerid from rwa_ast) EI,rma_risk RR"
					+ " WHERE BD.RELATIVESERIALNO2=BC.SERIALNO AND BC.CUSTOMERID=EI.CUSTOMERID AND RR.SERIALNO=BD.SERIALNO";
			// RMBBALANCE is refreshed from BALANCE with a fixed multiplier per currency code
			// before the select. This must run first, because the select reads RMBBALANCE.
			Conn.createStatement().execute("UPDATE BUSINESS_DUEBILL SET RMBBALANCE=BALANCE*(CASE WHEN BUSINESSCURRENCY='04' THEN 6.8 ELSE  CASE WHEN BUSINESSCURRENCY='10' THEN 0.07 ELSE CASE WHEN BUSINESSCURRENCY='03' THEN 0.88 ELSE  CASE WHEN BUSINESSCURRENCY='02' THEN 11.02 ELSE CASE WHEN BUSINESSCURRENCY='14' THEN 9.7 ELSE 1  END  END  END  END  END)");
			// Column 6 is a literal 0, so calc3 gets zero sales. Column 5 is the customer's PD
			// from the distinct rwa_ast rows.
			ResultSet rs = Conn.createStatement().executeQuery(sSQL);
			while (rs.next()) {
				calc3(Conn,
						StringUtil.getNotNullString(rs.getString(1)), // 借据编号
						StringUtil.getNotNullString(rs.getString(4)), // 资产类型
						StringUtil.getNotNullString(rs.getString(2)), // 业务品种
						rs.getDouble(5),
						rs.getDouble(3), // 余额
						rs.getDouble(6), ///公司销售额
						rs.getDouble(7), ///LGD
						rs.getDouble(8)); ///担保比例
			}
			rs.getStatement().close();
			System.out.println(new Date());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Same refresh-then-iterate flow as main1, but it calls calc1 with the customer's rating, its
	 * income as sales, and LGD from rma_risk.
	 */
	public static void mainasd(String[] args) {
		try {
			System.out.println(new Date());
			Class.forName("oracle.jdbc.driver.OracleDriver");
			Connection Conn = DriverManager.getConnection("jdbc:oracle:thin:@10.112.9.92:1521:RWA", "rwa",
					"<password>");
			String sSQL = "SELECT BD.SERIALNO,BD.BUSINESSTYPE,BD.RMBBALANCE,BC.AssetType,EI.Creditlevel,Ei.Incomey1,RR.LGD,BC.BailRatio FROM BUSINESS_DUEBILL BD,BUSINESS_CONTRACT BC,ENT_INFO EI,rma_risk RR WHERE BD.RELATIVESERIALNO2=BC.SERIALNO AND BC.CUSTOMERID=EI.CUSTOMERID AND RR.SERIALNO=BD.SERIALNO";
			Conn.createStatement().execute("UPDATE BUSINESS_DUEBILL SET RMBBALANCE=BALANCE*(CASE WHEN BUSINESSCURRENCY='04' THEN 6.8 ELSE  CASE WHEN BUSINESSCURRENCY='10' THEN 0.07 ELSE CASE WHEN BUSINESSCURRENCY='03' THEN 0.88 ELSE  CASE WHEN BUSINESSCURRENCY='02' THEN 11.02 ELSE CASE WHEN BUSINESSCURRENCY='14' THEN 9.7 ELSE 1  END  END  END  END  END)");
			ResultSet rs = Conn.createStatement().executeQuery(sSQL);
			while(rs.next()){
				calc1(Conn,				
						StringUtil.getNotNullString(rs.getString(1)),										///借据编号
						StringUtil.getNotNullString(rs.getString(4)),					 											///资产类型
						StringUtil.getNotNullString(rs.getString(2)),														///业务品种
						StringUtil.getNotNullString(rs.getString(5)),														///评级
						rs.getDouble(3),	  ///余额
						rs.getDouble(6),	///公司销售额
						rs.getDouble(7),	///LGD
						rs.getDouble(8));///担保比例
			}
			rs.getStatement().close();
			System.out.println(new Date());
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}
	
	/**
	 * Column 7 is a literal 0, so every row falls back to the default LGD of 0.45.
	 */
	public static void mainsd(String[] args) {
		try
		{
				System.out.println(new Date());
				Class.forName("oracle.jdbc.driver.OracleDriver");
				Connection Conn = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:orcl", "rwa",
						"<password>");
				String sSQL = "SELECT BD.SERIALNO,BD.BUSINESSTYPE,BD.RMBBALANCE,BC.AssetType,EI.Creditlevel,Ei.Incomey1,0,BC.BailRatio FROM BUSINESS_DUEBILL BD,BUSINESS_CONTRACT BC,ENT_INFO EI WHERE BD.RELATIVESERIALNO2=BC.SERIALNO AND BC.CUSTOMERID=EI.CUSTOMERID";
				ResultSet rs = Conn.createStatement().executeQuery(sSQL);
				while (rs.next()) {
						// Rows whose asset type is "零售" are skipped here, and no RWA is written
						// for them.
						if(!StringUtil.getNotNullString(rs.getString(4)).equals("零售"))
							calc1(Conn,
									StringUtil.getNotNullString(rs.getString(1)), // 借据编号
									StringUtil.getNotNullString(rs.getString(4)), // 资产类型
									StringUtil.getNotNullString(rs.getString(2)), // 业务品种
									StringUtil.getNotNullString(rs.getString(5)), // 评级
									rs.getDouble(3), // 余额
									rs.getDouble(6), ///公司销售额
									rs.getDouble(7), ///LGD
									rs.getDouble(8)); ///担保比例
				}
				rs.getStatement().close();
				System.out.println(new Date());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * Makes one rule-service call. The loop bound is 1, and it can be raised to time repeated
	 * calls.
	 */
	public static void main(String[] args) {
		try {
		
			RuleServices ss = new RuleServices(new URL("http://203.0.113.10:9000/ruleservice?wsdl"));
			System.out.println(new Date());
			for(int i=0;i<1;i++){
				// The arguments are passed to callObject in a fixed order. The payload groups
				// input ("In"/"Import") and output ("Out") variables by key. The Out entries hold
				// empty values for the service to fill.
				ss.getRuleServicePort().callObject("app", "","A001", "M_A2", "RuleFlow","R_A2_F_01", "{M_A2:{V_A26_QUAL_C:{'Kind':'In','V_A26_QUAL_C_07':1,'V_A26_QUAL_C_06':1,'V_A26_QUAL_C_08':4,'V_A26_QUAL_C_11':3,'V_A26_QUAL_C_09':1,'V_A26_QUAL_C_02':4,'V_A26_QUAL_C_01':3,'V_A26_QUAL_C_03':1,'V_A26_QUAL_C_05':4,'V_A26_QUAL_C_04':2},V_A25_QUAL_C:{'Kind':'In','V_A25_QUAL_C_09':1,'V_A25_QUAL_C_08':1,'V_A25_QUAL_C_07':1,'V_A25_QUAL_C_13':1,'V_A25_QUAL_C_12':1,'V_A25_QUAL_C_11':1,'V_A25_QUAL_C_03':1,'V_A25_QUAL_C_02':1,'V_A25_QUAL_C_01':1,'V_A25_QUAL_C_06':1,'V_A25_QUAL_C_05':1,'V_A25_QUAL_C_04':1},V_A24_QUAL_C:{'Kind':'In','V_A24_QUAL_C_08':4,'V_A24_QUAL_C_07':1,'V_A24_QUAL_C_09':1,'V_A24_QUAL_C_12':4,'V_A24_QUAL_C_11':2,'V_A24_QUAL_C_06':1,'V_A24_QUAL_C_02':4,'V_A24_QUAL_C_01':3,'V_A24_QUAL_C_03':1,'V_A24_QUAL_C_05':4,'V_A24_QUAL_C_04':2},V_A23_QUAL_C:{'Kind':'In','V_A23_QUAL_C_08':4,'V_A23_QUAL_C_07':1,'V_A23_QUAL_C_09':1,'V_A23_QUAL_C_12':2,'V_A23_QUAL_C_11':3,'V_A23_QUAL_C_06':1,'V_A23_QUAL_C_02':4,'V_A23_QUAL_C_01':3,'V_A23_QUAL_C_03':1,'V_A23_QUAL_C_05':4,'V_A23_QUAL_C_04':2},V_A22_QUAL_C:{'Kind':'In','V_A22_QUAL_C_08':3,'V_A22_QUAL_C_07':2,'V_A22_QUAL_C_09':2,'V_A22_QUAL_C_11':2,'V_A22_QUAL_C_12':1,'V_A22_QUAL_C_06':2,'V_A22_QUAL_C_02':3,'V_A22_QUAL_C_01':2,'V_A22_QUAL_C_03':2,'V_A22_QUAL_C_05':1,'V_A22_QUAL_C_04':1},V_A21_QUAL_C:{'Kind':'In','V_A21_QUAL_C_08':4,'V_A21_QUAL_C_07':1,'V_A21_QUAL_C_09':1,'V_A21_QUAL_C_12':1,'V_A21_QUAL_C_11':2,'V_A21_QUAL_C_06':1,'V_A21_QUAL_C_02':4,'V_A21_QUAL_C_01':3,'V_A21_QUAL_C_03':1,'V_A21_QUAL_C_05':4,'V_A21_QUAL_C_04':2},V_A20_QUAL_F:{'Kind':'In','V_A20_QUAL_F_03':1,'V_A20_QUAL_F_02':1,'V_A20_QUAL_F_01':1},V_A20_QUAL_M:{'Kind':'In','V_A20_QUAL_M_07':1,'V_A20_QUAL_M_06':1,'V_A20_QUAL_M_09':1,'V_A20_QUAL_M_08':1,'V_A20_QUAL_M_05':1,'V_A20_QUAL_M_02':1,'V_A20_QUAL_M_01':1,'V_A20_QUAL_M_04':1,'V_A20_QUAL_M_03':1},V_A20_INFO:{'Kind':'Import','V_A20_INFO_003':12,'V_A20_INFO_002':'F52','V_A20_INFO_001':3},V_A20_FINS:{'Kind':'Import','V_A20_FINS_013':1,'V_A20_FINS_008':1,'V_A20_FINS_001':1,'V_A20_FINS_017':1,'V_A20_FINS_016':1,'V_A20_FINS_015':1,'V_A20_FINS_003':1,'V_A20_FINS_002':1,'V_A20_FINS_007':1,'V_A20_FINS_006':1,'V_A20_FINS_005':1,'V_A20_FINS_004':1},V_A20_QUAN:{'Kind':'Out'},V_A20_SCOR:{'Kind':'Out','V_A20_SCOR_010':'','V_A20_SCOR_011':'','V_A20_SCOR_009':'','V_A20_SCOR_003':'','V_A20_SCOR_012':'','V_A20_SCOR_008':'','V_A20_SCOR_013':'','V_A20_SCOR_014':'','V_A20_SCOR_002':'','V_A20_SCOR_016':'','V_A20_SCOR_004':'','V_A20_SCOR_018':'','V_A20_SCOR_017':'','V_A20_SCOR_001':'','V_A20_SCOR_006':'','V_A20_SCOR_005':'','V_A20_SCOR_015':'','V_A20_SCOR_007':''}}}", "");
			}
			System.out.println(new Date());
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void mainsds(String[] args) {
		try {
		
			System.out.println(new Date());

            // Both timeouts are given in milliseconds: 2*60*1000 = 120,000, which is two minutes.
            // They are applied through CXF's HTTPConduit client policy for this port.
            RuleServices ss = new RuleServices(new URL("http://localhost:9000/ruleservice?wsdl"));
            Client client = ClientProxy.getClient(ss.getRuleServicePort());   
            HTTPConduit conduit = (HTTPConduit) client.getConduit();   
            HTTPClientPolicy policy = conduit.getClient();   
            policy.setReceiveTimeout(2*60*1000);//设置接收超时时间
            policy.setConnectionTimeout(2*60*1000);//设置连接超时
            
            
            File dofile = new File("D:/AmarStudioNew/100201.zip");
            // The byte array returned here is not kept, so this call only checks that the file can
            // be read.
            FileUtil.readFileToByteArray(dofile);  
            
            System.out.println(new Date());
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
	
	}

}
