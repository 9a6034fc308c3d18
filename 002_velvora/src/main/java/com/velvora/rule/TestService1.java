/*
 * Computes risk-weighted asset amounts for due-bill records and writes them back to
 * BUSINESS_DUEBILL. calc1 and calc3 derive PD, correlation r, maturity factor b and capital rate
 * K, then multiply the exposure by 12.5 times K; calc1 looks PD up from a rating through getPD,
 * while calc3 takes PD directly. calc2 instead multiplies exposure by a weight from one of the
 * getWT overloads, with getCFF scaling off-balance items. The static batch methods open an Oracle
 * connection, run a join query and feed each row to one calc method, which issues its own UPDATE
 * through DBUtil on that same connection. Two further methods call a remote rule service reached
 * through a WSDL URL.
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

import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;

/**
 * 测试JAVA RULE SERVICE
 *
 */

public class TestService1 {

	/**
	 * 内评法 计算RWA值
	 * @param conn 数据库连接
	 * @param serialNo 借据流水号
	 * @param corpType 法人账户类别
	 * @param customerId 业务品种
	 * @param creditLevel 评级
	 * @param balance 金额(人民币)
	 * @param annualIncome 年度收入
	 * @param lgdInput lgd值
	 * @param bailRatio 保证金比例
	 */
	public static double calc1(Connection conn,String serialNo,String corpType,String customerId,String creditLevel,double balance,double annualIncome,double lgdInput,double bailRatio) throws Exception{
		// lgdFlag picks the final formula: "1" uses the capital rate K, while "2" (ratings D or E)
		// uses the floored LGD minus the expected loss ratio instead.
		String lgdFlag="1";
		double tmp=0.0;
		// creditLevel must be non-null, since equals is called on it; the batch methods here pass
		// it through StringUtil.getNotNullString.
		if(creditLevel.equals("D")||creditLevel.equals("E")) lgdFlag="2";
		
		double el=0,pdTmp=0,ead=0,M=2.5,LGD=0,PD=0,maturity=0,expLossRatio=0.2,b=0,ccf=0;
		// An input LGD of exactly 0 is treated as absent and replaced by 0.45, so a true zero LGD
		// cannot be passed in.
		if(lgdInput==0.0) LGD=0.45;
		else LGD=lgdInput;
		
		// Exposure nets out the margin share: balance 1,000,000 with bailRatio 0.1 gives ead
		// 900,000; tmp is always 0 here.
		ead = balance-balance*bailRatio-tmp;

		// Empty or literal "null" ratings fall back to "A+", which getPD maps to 0.0026; this runs
		// after the D/E check, so a defaulted rating keeps lgdFlag "1".
		if(creditLevel.equals("")||creditLevel.equals("null")) creditLevel="A+";
		if(corpType.equals("")) corpType="公司类";
		// Product 2080010 is always treated as an off-balance SME item, overriding the stored
		// type, so it gets both the size adjustment and the 0.75 factor from getCFF.
		if(customerId.equals("2080010")) corpType="中小表外";
		
		// PD is floored at 0.0003; ratings not listed in getPD, including D and E, yield PD 1.
		PD = Math.max(getPD(creditLevel),0.0003);
		// b falls as PD rises, because log(PD) is negative below 1; at PD 1 it is 0.11852 squared.
		b=Math.pow((0.11852-0.05478*Math.log(PD)),2);
		double r=0;
		if(corpType.equals("中小表内")||corpType.equals("中小表外")){	//中小企业
			// Sales are divided by 10,000,000 and floored at 3, so the size term subtracts at most
			// 0.04 and reaches zero at 30: income 50,000,000 gives 5.0 and a reduction of
			// 0.04*(1-2/27), about 0.037. There is no upper cap, so scaled sales above 30 raise r.
			double tmpSales = annualIncome/10000000.0;
			tmpSales = Math.max(tmpSales,3.0);
			
			// The weight (1-e^(-50·PD))/(1-e^(-50)) is 0 at PD 0 and nears 1 as PD grows, so r
			// moves from 0.24 toward 0.12 as PD rises.
			r = 0.12*(1-Math.exp(-50*PD))/(1-Math.exp(-50))+0.24*(1-(1-Math.exp(-50*PD))/(1-Math.exp(-50)))
				-0.04*(1-(tmpSales-3)/27.0);
		}else{
			double tmpSales = annualIncome/10000000.0;
			r = 0.12*(1-Math.exp(-50*PD))/(1-Math.exp(-50))+0.24*(1-(1-Math.exp(-50*PD))/(1-Math.exp(-50)));
		}
		// ccf holds the exposure that is used for RWA and stored as EAD; only off-balance types
		// are scaled, e.g. 900,000 times 0.75 for product 2080010 gives 675,000.
		if(corpType.equals("公司类表外")||corpType.equals("中小表外")){
			ccf = ead;
			ccf = ccf*getCFF(customerId);
		}else {
			ccf = ead;
		}
		// K takes the standard normal CDF of a correlation-weighted sum of the inverse normals of
		// PD and 0.999, multiplies it by LGD, subtracts PD*LGD and divides by 1-1.5b; with M fixed
		// at 2.5 the (M-2.5)*b factor is always 1.
		double K = (LGD*NumberUtil.normdist(Math.pow(1-r,-0.5)*NumberUtil.normsinv(PD)+Math.pow(r/(1-r),0.5)*NumberUtil.normsinv(0.999),0,1)-PD*LGD)*Math.pow((1-1.5*b),-1)*(1+(M-2.5)*b);
		// Floored at 0, so an LGD of 0.2 or less gives zero RWA for D or E ratings.
		double el_lgd = Math.max(0, LGD-expLossRatio); 
		double rwa_value = 0;
		
		
		// RWA is 12.5 times the rate times exposure: K of 0.08 on 675,000 gives 675,000.
		if(lgdFlag.equals("1"))  rwa_value = 12.5*K*ccf;
		else rwa_value = 12.5*el_lgd*ccf;

		// Stores the intermediates alongside RWA for the row: EAD receives ccf and EL the fixed
		// 0.2 ratio, and single quotes in the serial number are doubled before embedding.
		// Exceptions from DBUtil reach the caller.
		DBUtil.execSQL(conn,"UPDATE BUSINESS_DUEBILL SET LGD="+LGD+
			",PD="+PD+",EAD="+ccf+",M="+M+
			",R="+r+",B="+b+",EL="+expLossRatio+
			",RWA="+rwa_value+" WHERE SERIALNO='"+String.valueOf(serialNo).replace("'","''")+"'");
		return rwa_value;
	}
	
	/**
	 * 内评法 计算RWA值
	 * @param conn 数据库连接
	 * @param serialNo 借据流水号
	 * @param corpType 法人账户类别
	 * @param customerId 业务品种
	 * @param PD PD值
	 * @param balance 金额(人民币)
	 * @param annualIncome 年度收入
	 * @param lgdInput lgd值
	 * @param bailRatio 保证金比例
	 */
	public static double calc3(Connection conn,String serialNo,String corpType,String customerId,double PD,double balance,double annualIncome,double lgdInput,double bailRatio) throws Exception{
		// Same pipeline as calc1, but PD arrives precomputed, so there is no rating default and
		// lgdFlag stays "1", always using K.
		String lgdFlag="1";
		double tmp=0.0;
		
		double el=0,pdTmp=0,ead=0,M=2.5,LGD=0,maturity=0,expLossRatio=0.2,b=0,ccf=0;
		if(lgdInput==0.0) LGD=0.45;
		else LGD=lgdInput;
		
		ead = balance-balance*bailRatio-tmp;

		if(corpType.equals("")) corpType="公司类";
		if(customerId.equals("2080010")) corpType="中小表外";
		
		// Only the 0.0003 floor applies; a supplied PD of 0, as from a NULL column, becomes
		// 0.0003.
		PD = Math.max(PD,0.0003);
		b=Math.pow((0.11852-0.05478*Math.log(PD)),2);
		double r=0;
		if(corpType.equals("中小表内")||corpType.equals("中小表外")){	//中小企业
			double tmpSales = annualIncome/10000000.0;
			tmpSales = Math.max(tmpSales,3.0);
			
			r = 0.12*(1-Math.exp(-50*PD))/(1-Math.exp(-50))+0.24*(1-(1-Math.exp(-50*PD))/(1-Math.exp(-50)))
				-0.04*(1-(tmpSales-3)/27.0);
		}else{
			double tmpSales = annualIncome/10000000.0;
			r = 0.12*(1-Math.exp(-50*PD))/(1-Math.exp(-50))+0.24*(1-(1-Math.exp(-50*PD))/(1-Math.exp(-50)));
		}
		if(corpType.equals("公司类表外")||corpType.equals("中小表外")){
			ccf = ead;
			ccf = ccf*getCFF(customerId);
		}else {
			ccf = ead;
		}
		double K = (LGD*NumberUtil.normdist(Math.pow(1-r,-0.5)*NumberUtil.normsinv(PD)+Math.pow(r/(1-r),0.5)*NumberUtil.normsinv(0.999),0,1)-PD*LGD)*Math.pow((1-1.5*b),-1)*(1+(M-2.5)*b);
		double el_lgd = Math.max(0, LGD-expLossRatio); 
		double rwa_value = 0;
		
		if(lgdFlag.equals("1"))  rwa_value = 12.5*K*ccf;
		else rwa_value = 12.5*el_lgd*ccf;
		// The PD written here is the floored value, not the one passed in.
		DBUtil.execSQL(conn,"UPDATE BUSINESS_DUEBILL SET LGD="+LGD+
				",PD="+PD+",EAD="+ccf+",M="+M+
				",R="+r+",B="+b+",EL="+expLossRatio+
				",RWA="+rwa_value+" WHERE SERIALNO='"+String.valueOf(serialNo).replace("'","''")+"'");
		return rwa_value;
	}
	
	/**
	 * 权重法 计算RWA值
	 * @param conn 数据库连接
	 * @param serialNo 借据流水号
	 * @param corpType 法人账户类别
	 * @param customerId 业务品种
	 * @param creditLevel 评级
	 * @param balance 金额(人民币)
	 * @param bailRatio 保证金比例
	 * @param termMonth 期限(月)
	 * @param operateOrgId 经办机构
	 */
	public static double calc2(Connection conn,String serialNo,String corpType,String customerId,String creditLevel,
			double balance,double bailRatio,double termMonth,String operateOrgId) throws Exception {
		// Chooses a weight by account type, multiplies it by the balance and stores only RWA for
		// the row.
		double wt=0,rwa_value=0,ead=0;
		double tmp = 0.0;
		
		// Only the empty rating defaults here; "null" is passed on, and the four-argument getWT
		// treats it like any unlisted rating.
		if(creditLevel.equals("")) creditLevel="A+";
		if(customerId.equals("2080010")) corpType="中小表外";


		// Off-balance items net the margin after weighting and are floored at 0: customerId
		// 2050030, balance 1000 and bailRatio 0.05 give 0.2*0.5*1000-50 = 50. On-balance items
		// ignore bailRatio.
		if(corpType.equals("公司类表外")||corpType.equals("中小表外")){
			rwa_value = Math.max(0,getCFF(customerId)*getWT(customerId)*balance-balance*bailRatio);
		}else{			
			// Financial-institution rows use the product, rating, term and organisation rules; all
			// other types use the account-type table.
			if(corpType.equals("金融机构")){
				wt = getWT(customerId,creditLevel,termMonth,operateOrgId);
				ead = balance - tmp;
				rwa_value = ead*wt;
			}else{
				wt = getWT(customerId,corpType);
				ead = balance - tmp;
				rwa_value = ead*wt;
			}
		}

		DBUtil.execSQL(conn,"UPDATE BUSINESS_DUEBILL SET RWA="+rwa_value+
			" WHERE SERIALNO='"+String.valueOf(serialNo).replace("'","''")+"'");
		return rwa_value;
	}
	
	/**
	 * 通过评级取得相应的PD值 
	 * @param rating
	 * @return PD值
	 */
	public static double getPD(String rating) {
		// Ratings match exactly and case-sensitively; anything else, including "D", "E" and the
		// empty string, returns 1.
		if(rating.equals("AAA")) return 0.0004;
		if(rating.equals("AA+")) return 0.0006;
		else if(rating.equals("AA")) return 0.0012;
		else if(rating.equals("AA-")) return 0.0019;
		else if(rating.equals("A+")) return 0.0026;
		else if(rating.equals("A")) return 0.0039;
		else if(rating.equals("A-")) return 0.0064;
		else if(rating.equals("BBB")) return 0.0110;
		else if(rating.equals("BB")) return 0.0217;
		else if(rating.equals("B")) return 0.0449;
		else if(rating.equals("CCC")) return 0.0803;
		else if(rating.equals("CC")) return 0.1388;
		else if(rating.equals("C")) return 0.4339;
		else return 1;
	}
	/**
	 * 通过法人账户类别取得相应的权重值 
	 * @param customerId
	 * @param corpType
	 * @return 权重值
	 */
	public static double getWT(String customerId,String corpType) {
		// customerId is not consulted; types not listed, such as "金融机构", keep the default weight
		// 1.
		double wt=1;
		if(corpType.equals("主权类")) wt=0.5;
		else if(corpType.equals("公司类")||corpType.equals("公司类表外")) wt=1.0;
		else if(corpType.equals("中小表内")||corpType.equals("中小表外")) wt=1.0;
		else if(corpType.equals("零售")) wt=0.5;
		return wt;
	}
	
	/**
	 * 取得相应的CCF值 
	 * @param customerId
	 * @return CCF值
	 */
	public static double getCFF(String customerId) {
		// Only two products have their own factors; every other customerId gets 0.5.
		if(customerId.equals("2050030")) return 0.2;
		if(customerId.equals("2080010")) return 0.75;
		return 0.5;
	}
	
	/**
	 * 取得表外业务相应的权重值 
	 * @param customerId
	 * @return 权重值
	 */
	public static double getWT(String customerId) {
		// Returns 0.5 for every product.
		if(customerId.equals("2050030")) return 0.5;
		return 0.5;
	}
	
	/**
	 * 金融机构取得相应的权重值 
	 * @param customerId
	 * @param creditLevel
	 * @param termMonth
	 * @param operateOrgId
	 * @return 权重值
	 */
	public static double getWT(String customerId,String creditLevel,double termMonth,String operateOrgId) {
		// Term thresholds are strict, so termMonth 4 gives 0 and 4.5 gives 0.2. J1000020 ignores
		// organisation and rating; J1000010 outside organisation "1" gets 1.0; other products
		// outside "1" get 0.2 only for AAA, AA+ or AA.
		double wt=0;
		if(customerId.equals("J1000010")){
			if(operateOrgId.equals("1")){
				if(termMonth>4) wt=0.2;
				else wt=0.0;
			}else{
				wt=1.0;
			}
		}else if(customerId.equals("J1000020")){
			if(termMonth>4) wt=0.2;
			else wt=0.0;
		}else{
			if(operateOrgId.equals("1")){
				if(termMonth>4) wt=0.2;
				else wt=0.0;
			}else{
				if(creditLevel.equals("AAA")||creditLevel.equals("AA+")||creditLevel.equals("AA")) wt=0.2;
				else wt=1.0;
			}
		}
		return wt;
	}

	/**
	 * Runs calc2 over every joined due-bill, contract and enterprise row; each row's UPDATE runs
	 * on this same connection.
	 */
	public static void mains(String[] args){
		try{
			System.out.println(new Date());
			
			Class.forName("oracle.jdbc.driver.OracleDriver");
			Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:orcl","rwa","<password>");

			String sql="SELECT BD.SERIALNO,BD.BUSINESSTYPE,BD.RMBBALANCE,BC.AssetType,EI.Creditlevel,BC.BailRatio," +
					"BC.TermMonth,BC.OperateOrgID " +
					"FROM BUSINESS_DUEBILL BD,BUSINESS_CONTRACT BC,ENT_INFO EI " +
					"WHERE BD.RELATIVESERIALNO2=BC.SERIALNO AND BC.CUSTOMERID=EI.CUSTOMERID";
			
			ResultSet rs = conn.createStatement().executeQuery(sql);
			
			while(rs.next()){
				// AssetType goes in as corpType and BUSINESSTYPE as customerId; null strings are
				// made non-null, and getDouble yields 0 for SQL NULL numbers.
				calc2(conn,
										StringUtil.getNotNullString(rs.getString(1)),
										StringUtil.getNotNullString(rs.getString(4)),
										StringUtil.getNotNullString(rs.getString(2)),
										StringUtil.getNotNullString(rs.getString(5)),
										rs.getDouble(3),
										rs.getDouble(6),
										rs.getDouble(7),
										StringUtil.getNotNullString(rs.getString(8)));
			}

			rs.getStatement().close();
			
			System.out.println(new Date());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The connection URL, user and password come from args[0] to args[2], so fewer than three
	 * arguments ends in the catch block.
	 */
	public static void main1(String[] args){
		try{
			System.out.println(new Date());
			
			Class.forName("oracle.jdbc.driver.OracleDriver");
			Connection conn = DriverManager.getConnection(args[0],args[1],args[2]);

			String sql="SELECT BD.SERIALNO,BD.BUSINESSTYPE,BD.RMBBALANCE,BC.AssetType,EI.PD,0,RR.LGD,BC.BailRatio FROM BUSINESS_DUEBILL BD,BUSINESS_CONTRACT BC,(select distinct pd,customerid from rwa_ast) EI" +
					",rma_risk RR WHERE BD.RELATIVESERIALNO2=BC.SERIALNO AND BC.CUSTOMERID=EI.CUSTOMERID AND RR.SERIALNO=BD.SERIALNO";
			
			// Refreshes RMBBALANCE from BALANCE by a per-currency multiplier before the select, so
			// calc3 reads converted amounts; unlisted currency codes keep a factor of 1.
			conn.createStatement().execute("UPDATE BUSINESS_DUEBILL SET RMBBALANCE=BALANCE*(CASE WHEN BUSINESSCURRENCY='04' THEN 6.8 ELSE  CASE WHEN BUSINESSCURRENCY='10' THEN 0.07 ELSE CASE WHEN BUSINESSCURRENCY='03' THEN 0.88 ELSE  CASE WHEN BUSINESSCURRENCY='02' THEN 11.02 ELSE CASE WHEN BUSINESSCURRENCY='14' THEN 9.7 ELSE 1  END  END  END  END  END)");
			ResultSet rs = conn.createStatement().executeQuery(sql);
			
			while(rs.next()){
				// The literal 0 column lands in annualIncome, so any SME size term uses the floor
				// of 3.
				calc3(conn,
										StringUtil.getNotNullString(rs.getString(1)),
										StringUtil.getNotNullString(rs.getString(4)),
										StringUtil.getNotNullString(rs.getString(2)),
										rs.getDouble(5),
										rs.getDouble(3),
										rs.getDouble(6),
										rs.getDouble(7),
										rs.getDouble(8));
			}

			rs.getStatement().close();
			
			System.out.println(new Date());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Same flow as main1 but calls calc1, taking the rating and Incomey1 income from ENT_INFO and
	 * the LGD from rma_risk.
	 */
	public static void mainasd(String[] args){
		try{
			System.out.println(new Date());
			
			Class.forName("oracle.jdbc.driver.OracleDriver");
			Connection conn = DriverManager.getConnection(args[0],args[1],args[2]);
			
			String sql="SELECT BD.SERIALNO,BD.BUSINESSTYPE,BD.RMBBALANCE,BC.AssetType,EI.Creditlevel,Ei.Incomey1,RR.LGD,BC.BailRatio FROM BUSINESS_DUEBILL BD,BUSINESS_CONTRACT BC,ENT_INFO EI" +
					",rma_risk RR WHERE BD.RELATIVESERIALNO2=BC.SERIALNO AND BC.CUSTOMERID=EI.CUSTOMERID AND RR.SERIALNO=BD.SERIALNO";
			
			conn.createStatement().execute("UPDATE BUSINESS_DUEBILL SET RMBBALANCE=BALANCE*(CASE WHEN BUSINESSCURRENCY='04' THEN 6.8 ELSE  CASE WHEN BUSINESSCURRENCY='10' THEN 0.07 ELSE CASE WHEN BUSINESSCURRENCY='03' THEN 0.88 ELSE  CASE WHEN BUSINESSCURRENCY='02' THEN 11.02 ELSE CASE WHEN BUSINESSCURRENCY='14' THEN 9.7 ELSE 1  END  END  END  END  END)");
			ResultSet rs = conn.createStatement().executeQuery(sql);
			
			while(rs.next()){
				calc1(conn,
										StringUtil.getNotNullString(rs.getString(1)),
										StringUtil.getNotNullString(rs.getString(4)),
										StringUtil.getNotNullString(rs.getString(2)),
										StringUtil.getNotNullString(rs.getString(5)),
										rs.getDouble(3),
										rs.getDouble(6),
										rs.getDouble(7),
										rs.getDouble(8));
			}

			rs.getStatement().close();
			
			System.out.println(new Date());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Like mainasd without rma_risk: the LGD column is a literal 0, so calc1 applies its 0.45
	 * default.
	 */
	public static void mainsd(String[] args){
		try{
			System.out.println(new Date());
			
			Class.forName("oracle.jdbc.driver.OracleDriver");
			Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:orcl","rwa","<password>");
			
			String sql="SELECT BD.SERIALNO,BD.BUSINESSTYPE,BD.RMBBALANCE,BC.AssetType,EI.Creditlevel,Ei.Incomey1,"+0+",BC.BailRatio FROM BUSINESS_DUEBILL BD,BUSINESS_CONTRACT BC,ENT_INFO EI" +
					" WHERE BD.RELATIVESERIALNO2=BC.SERIALNO AND BC.CUSTOMERID=EI.CUSTOMERID";
			
			ResultSet rs = conn.createStatement().executeQuery(sql);
			
			while(rs.next()){
				// Rows typed "零售" are skipped before any calculation.
				if(StringUtil.getNotNullString(rs.getString(4)).equals("零售")) continue;
				
				calc1(conn,
										StringUtil.getNotNullString(rs.getString(1)),
										StringUtil.getNotNullString(rs.getString(4)),
										StringUtil.getNotNullString(rs.getString(2)),
										StringUtil.getNotNullString(rs.getString(5)),
										rs.getDouble(3),
										rs.getDouble(6),
										rs.getDouble(7),
										rs.getDouble(8));
			}

			rs.getStatement().close();
			
			System.out.println(new Date());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void main(String[] args){
		try{
			RuleServices service = new RuleServices(new URL("http://"+System.getProperty("IP","127.0.0.1")+":"+System.getProperty("Port","9000")+"/ruleservice?wsdl"));

			
			System.out.println(new Date());
			// The loop body runs exactly once; the printed timestamps bracket the call.
			for(int i=0;i<1;i++){
				// The input object gives APPLICANT an AGE of 30 and DECISION an empty RESULT; the
				// returned value is printed.
				System.out.println(service.getRuleServicePort()
						.callObject("admin","","APP1","M1","Rule","R_AGE",
								"{M1:{APPLICANT:{Kind:'In',AGE:30},DECISION:{Kind:'Out',RESULT:''}}}",
								""));
			}
			System.out.println(new Date());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void mainsds(String[] args){
		try{
			System.out.println(new Date());
			
			RuleServices service = new RuleServices(new URL("http://localhost:9000/ruleservice?wsdl"));
			// Reaches the CXF HTTP conduit behind the port proxy to change its client policy; both
			// timeouts are in milliseconds, so 120000 is two minutes.
			HTTPClientPolicy policy = ((HTTPConduit)ClientProxy.getClient(service.getRuleServicePort()).
			       getConduit()).getClient ();
			policy.setReceiveTimeout(120000);
			policy.setConnectionTimeout(120000);
			// Reads the whole file into memory; a missing file ends in the catch block.
			FileUtil.readFileToByteArray(new File("D:/AmarStudioNew/100201.zip"));

			System.out.println(new Date());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
