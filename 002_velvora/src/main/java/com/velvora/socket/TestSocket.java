package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;

/**
 * Socket访问summer测试函数
 */
public class TestSocket{
	
	public static void testObject() throws Exception{
		// The string uses single-quoted, JSON-like syntax, and dotted paths such as "object.list"
		// address nested nodes in the calls below.
		ResultObject ro=new ResultObject("{name:'asd',object:{name:'11',list:{name:'2323'}}}");
		
		System.out.println(ro.getResult("name",""));
		System.out.println(ro.getResult("object",""));
		System.out.println(ro.getResult("object.name",""));
		System.out.println(ro.getResult("object.list",""));

		// This swaps the single object under object.list for a one-element array, so the two
		// addNodeObject calls that follow append to it.
		ro.setNodeObjectStr("object.list", "[{name:'2323'}]");
		ResultObject ro1=new ResultObject("{name:'asd'}");
		ro.addNodeObject("object.list", ro1);
		ro1.setResult("name", "hahha");
		// The same ro1 instance is added again after its name is changed.
		ro.addNodeObject("object.list", ro1);
		System.out.println(ro.getResult("object",""));
		
		ro1=ro.getResultObject("object","object","");
		System.out.println(ro1);
		System.out.println(ro);
		
		ResultObject[] list=ro.getResultObjectArray("object.list",null);
		for (int i=0;i<list.length;i++){
			System.out.println(list[i]);
		}
	}

	/**
	 * 设置交易参数
	 */
	public static void setTradeInfo(SocketObject so, String sourceSys, String destSys, String tradeCode) throws Exception{
		// Every trade request carries these header fields, and TradeInitTime is the send time
		// formatted as yyyy/MM/dd HH:mm:ss.
		so.put("TradeCode", tradeCode);
		so.put("SourceSys", sourceSys);
		so.put("DestSys", destSys);
		so.put("TradeMode", "010");
		so.put("EmergencyFlag", "010");
		so.put("TradeInitTime", DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss"));
	}
	
	public static void addCustomerInfo(SocketObject so) throws Exception{
		ResultObject co;
		
		co = new ResultObject("");
		co.put("CustomerID", "test");
		co.put("CustomerName", "测试客户");
		co.put("CustomerType", "010");
		co.put("GroupID", "1");
		co.put("IndustryType", "0101");
		co.put("MainGroupFlag", "0");
		co.put("GroupCrossBranch", "0");
		co.put("OrgCode", "8778273-X");
		co.put("FinancialCode", "837626723");
		co.put("BusinessLicence", "8652933");
		co.put("SWIFTCode", "100027738327");
		// This is add rather than put, so the second customer below uses the same CustomerInfo
		// key.
		so.add("CustomerInfo", co);
		
		co = new ResultObject("");
		co.put("CustomerID", "test1");
		co.put("CustomerName", "测试客户1");
		co.put("CustomerType", "010");
		co.put("GroupID", "1");
		co.put("IndustryType", "0101");
		co.put("MainGroupFlag", "0");
		co.put("GroupCrossBranch", "0");
		co.put("OrgCode", "8778273-X");
		co.put("FinancialCode", "837626723");
		co.put("BusinessLicence", "8652933");
		co.put("SWIFTCode", "100027738327");
		so.add("CustomerInfo", co);
	}

	/**
	 * Builds one line CL001 of 1,000,000.00, split into BC001 (400,000.00) and BC002 (600,000.00),
	 * with BP001 (100,000.00) under BC001 and BP002 (200,000.00) plus BP003 (300,000.00) under
	 * BC002. The children of each parent sum to no more than the parent, e.g. 200,000 + 300,000 =
	 * 500,000 ≤ 600,000.
	 */
	public static void addCreditInfo(SocketObject so) throws Exception{
		ResultObject ri,rc;
		
		ri = new ResultObject("");
		ri.put("ActionType", "010");
		ri.put("CheckLevel", "010");
		ri.put("CreditNo", "CL001");
		ri.put("CreditPhase", "010");
		ri.put("CreditType", "010");
		ri.put("CreateForm", "020");
		ri.put("OccurType", "010");
		ri.put("SourceSysNo", "010");
		ri.put("CreditCurrency", "010");
		ri.put("OriginNominalSum", "1000000.00");
		ri.put("OriginExposureSum", "1000000.00");
		ri.put("ExecNominalSum", "1000000.00");
		ri.put("ExecExposureSum", "1000000.00");
		ri.put("SumCoefficient", "0");
		ri.put("CycleFlag", "020");
		ri.put("StartDate", "2010/08/20");
		ri.put("ExpireDate", "2011/08/19");
		ri.put("CustomerID", "test");
		ri.put("CustomerName", "测试客户");
		
		rc = new ResultObject("");
		rc.put("CreditNo", "CL001");
		rc.put("ObjectType", "020");
		rc.put("ObjectNo", "test");
		rc.put("ObjectName", "测试客户");
		rc.put("ExposureSum", "100000");
		rc.put("UpdateDate", "2010/08/19");
		// The two CreditControl entries give 100,000 of exposure each, to customers test and
		// test1.
		ri.addObject("CreditControl", rc);
		
		rc = new ResultObject("");
		rc.put("CreditNo", "CL001");
		rc.put("ObjectType", "020");
		rc.put("ObjectNo", "test1");
		rc.put("ObjectName", "测试客户1");
		rc.put("ExposureSum", "100000");
		rc.put("UpdateDate", "2010/08/19");
		ri.addObject("CreditControl", rc);
		
		so.add("CreditInfo", ri);
		
		ri = new ResultObject("");
		ri.put("ActionType", "010");
		ri.put("CheckLevel", "010");
		ri.put("CreditNo", "BC001");
		ri.put("CreditPhase", "010");
		ri.put("CreditType", "010");
		ri.put("CreateForm", "020");
		ri.put("OccurType", "010");
		ri.put("SourceSysNo", "010");
		ri.put("CreditCurrency", "010");
		ri.put("OriginNominalSum", "400000.00");
		ri.put("OriginExposureSum", "400000.00");
		ri.put("ExecNominalSum", "400000.00");
		ri.put("ExecExposureSum", "400000.00");
		ri.put("SumCoefficient", "0");
		ri.put("CycleFlag", "020");
		ri.put("StartDate", "2010/08/20");
		ri.put("ExpireDate", "2011/08/19");
		ri.put("CustomerID", "test");
		ri.put("CustomerName", "测试客户");
		so.add("CreditInfo", ri);
		
		ri = new ResultObject("");
		ri.put("ActionType", "010");
		ri.put("CheckLevel", "010");
		ri.put("CreditNo", "BC002");
		ri.put("CreditPhase", "010");
		ri.put("CreditType", "010");
		ri.put("CreateForm", "020");
		ri.put("OccurType", "010");
		ri.put("SourceSysNo", "010");
		ri.put("CreditCurrency", "010");
		ri.put("OriginNominalSum", "600000.00");
		ri.put("OriginExposureSum", "600000.00");
		ri.put("ExecNominalSum", "600000.00");
		ri.put("ExecExposureSum", "600000.00");
		ri.put("SumCoefficient", "0");
		ri.put("CycleFlag", "020");
		ri.put("StartDate", "2010/08/20");
		ri.put("ExpireDate", "2011/08/19");
		ri.put("CustomerID", "test");
		ri.put("CustomerName", "测试客户");
		so.add("CreditInfo", ri);
		
		ri = new ResultObject("");
		ri.put("ActionType", "010");
		ri.put("CheckLevel", "010");
		ri.put("CreditNo", "BP001");
		ri.put("CreditPhase", "010");
		ri.put("CreditType", "030");
		ri.put("CreateForm", "020");
		ri.put("OccurType", "010");
		ri.put("SourceSysNo", "010");
		ri.put("CreditCurrency", "010");
		ri.put("OriginNominalSum", "100000.00");
		ri.put("OriginExposureSum", "100000.00");
		ri.put("ExecNominalSum", "100000.00");
		ri.put("ExecExposureSum", "100000.00");
		// Only the BP records, which have CreditType 030, carry NominalBalance and
		// ExposureBalance.
		ri.put("NominalBalance", "100000.00");
		ri.put("ExposureBalance", "100000.00");
		ri.put("SumCoefficient", "0");
		ri.put("CycleFlag", "020");
		ri.put("StartDate", "2010/08/20");
		ri.put("ExpireDate", "2011/08/19");
		ri.put("CustomerID", "test");
		ri.put("CustomerName", "测试客户");
		so.add("CreditInfo", ri);
		
		ri = new ResultObject("");
		ri.put("ActionType", "010");
		ri.put("CheckLevel", "010");
		ri.put("CreditNo", "BP002");
		ri.put("CreditPhase", "010");
		ri.put("CreditType", "030");
		ri.put("CreateForm", "020");
		ri.put("OccurType", "010");
		ri.put("SourceSysNo", "010");
		ri.put("CreditCurrency", "010");
		ri.put("OriginNominalSum", "200000.00");
		ri.put("OriginExposureSum", "200000.00");
		ri.put("ExecNominalSum", "200000.00");
		ri.put("ExecExposureSum", "200000.00");
		ri.put("NominalBalance", "200000.00");
		ri.put("ExposureBalance", "200000.00");
		ri.put("SumCoefficient", "0");
		ri.put("CycleFlag", "020");
		ri.put("StartDate", "2010/08/20");
		ri.put("ExpireDate", "2011/08/19");
		ri.put("CustomerID", "test");
		ri.put("CustomerName", "测试客户");
		so.add("CreditInfo", ri);

		ri = new ResultObject("");
		ri.put("ActionType", "010");
		ri.put("CheckLevel", "010");
		ri.put("CreditNo", "BP003");
		ri.put("CreditPhase", "010");
		ri.put("CreditType", "030");
		ri.put("CreateForm", "020");
		ri.put("OccurType", "010");
		ri.put("SourceSysNo", "010");
		ri.put("CreditCurrency", "010");
		ri.put("OriginNominalSum", "300000.00");
		ri.put("OriginExposureSum", "300000.00");
		ri.put("ExecNominalSum", "300000.00");
		ri.put("ExecExposureSum", "300000.00");
		ri.put("NominalBalance", "300000.00");
		ri.put("ExposureBalance", "300000.00");
		ri.put("SumCoefficient", "0");
		ri.put("CycleFlag", "020");
		ri.put("StartDate", "2010/08/20");
		ri.put("ExpireDate", "2011/08/19");
		ri.put("CustomerID", "test");
		ri.put("CustomerName", "测试客户");
		so.add("CreditInfo", ri);
	}

	/**
	 * 额度占用关系测试数据
	 *	CL001-BC001(400,000)-BP001(100,000)
	 *	     |-BC002(600,000)-BP002(200,000)
	 *	                    |-BP003(300,000)
	 */
	public static void addCreditRelationInfo(SocketObject so) throws Exception{
		// Each record names the occupying credit in CreditNo and the occupied one in
		// RelativeCreditNo. The occupy amounts repeat the sums that addCreditInfo gives for the
		// same credit numbers.
		ResultObject ri,ro;
		
		ri = new ResultObject("");
		ri.put("CreditNo", "BC001");
		{
			ro = new ResultObject("");
			ro.put("RelationType", "010");
			ro.put("RelativeCreditNo", "CL001");
			ro.put("ActionType", "010");
			ro.put("OccupyNominalSum", "400000.00");
			ro.put("OccupyExposureSum", "400000.00");
			ri.addObject("OccupyRelation", ro);
		}
		so.add("CreditInfo", ri);
		
		ri = new ResultObject("");
		ri.put("CreditNo", "BC002");
		{
			ro = new ResultObject("");
			ro.put("RelationType", "010");
			ro.put("RelativeCreditNo", "CL001");
			ro.put("ActionType", "010");
			ro.put("OccupyNominalSum", "600000.00");
			ro.put("OccupyExposureSum", "600000.00");
			ri.addObject("OccupyRelation", ro);
		}
		so.add("CreditInfo", ri);
		
		ri = new ResultObject("");
		ri.put("CreditNo", "BP001");
		{
			ro = new ResultObject("");
			ro.put("RelationType", "010");
			ro.put("RelativeCreditNo", "BC001");
			ro.put("ActionType", "010");
			ro.put("OccupyNominalSum", "100000.00");
			ro.put("OccupyExposureSum", "100000.00");
			ri.addObject("OccupyRelation", ro);
		}
		so.add("CreditInfo", ri);
		
		ri = new ResultObject("");
		ri.put("CreditNo", "BP002");
		{
			ro = new ResultObject("");
			ro.put("RelationType", "010");
			ro.put("RelativeCreditNo", "BC002");
			ro.put("ActionType", "010");
			ro.put("OccupyNominalSum", "200000.00");
			ro.put("OccupyExposureSum", "200000.00");
			ri.addObject("OccupyRelation", ro);
		}
		so.add("CreditInfo", ri);
		
		ri = new ResultObject("");
		ri.put("CreditNo", "BP003");
		{
			ro = new ResultObject("");
			ro.put("RelationType", "010");
			ro.put("RelativeCreditNo", "BC002");
			ro.put("ActionType", "010");
			ro.put("OccupyNominalSum", "300000.00");
			ro.put("OccupyExposureSum", "300000.00");
			ri.addObject("OccupyRelation", ro);
		}
		so.add("CreditInfo", ri);
	}
	
	public static void addCreditCheckInfo(SocketObject so) throws Exception{
		so.put("CreditNo", "CL001");
	}
	
	/**
	 * Only calcCredit runs. To try the other scenarios, call them here in its place.
	 */
	public static void main(String[] args){
		try{
			calcCredit();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void buildCustomer()throws Exception{
		int n;
		SocketObject so;
		
		// Host and port come from the system properties IP and Port, which default to
		// localhost:7000.
		String host=System.getProperty("IP","localhost");
		int port=Integer.getInteger("Port",7000);
		boolean isObject=false;
		String date=DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
		// The loop runs once, and raising the bound repeats the request on a new connection each
		// time.
		for (n=0;n<1;n++){
			so=new SocketObject(host,port,isObject);
			// This sends a CreditCheck for credit lv001 with EmergencyFlag 020, and the keys are
			// upper case.
			so.setMessager("{'CREDITINFO':"+
					"{'CREDITNO':" +
						"[{'NO':'lv001'}]," +
						"'CHECKLEVEL':'000'}" +
					",'TRADECODE':'CreditCheck'" +
					",'SOURCESYS':'RMC'" +
					",'DESTSYS':'CLM'" +
					",'TRADEMODE':'010'" +
					",'EMERGENCYFLAG':'020'" +
					"}");
			so.SavePath="c:/";
			if(so.connect())	{
				so.post();
				// Status "1" means a reply was parsed in TradeClientHandler.messageReceived, and
				// "-1" means exceptionCaught ran.
				if(so.getStatus().equals("1")){
					// ResultCode "010" counts as success, and any other value, including the "020"
					// set on exceptions, counts as failure.
					if (so.getResultObject().get("ResultCode", "").equals("010"))
						System.out.println("处理成功");
					else
						System.out.println("处理失败");
				}
				else
					System.out.println(so.getMessage());
				so.disconnect();
			}
			else
				System.out.println("Can't connect to "+host+":"+port);
		}
		// Start and end times are printed together so the elapsed time of the run can be read off.
		System.out.println(date + " " + DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss"));
	}
	

	/**
	 * 额度检查测试，失败时输出返回结果
	 */
	public static void calcCredit()throws Exception{
		int n;
		SocketObject so;
		
		String host=System.getProperty("IP","localhost");
		int port=Integer.getInteger("Port",7000);
		boolean isObject=false;
		String date=DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
		for (n=0;n<1;n++){
			so=new SocketObject(host,port,isObject);
			// TRADEINITTIME is fixed in the message instead of taken from the clock.
			so.setMessager("{'SOURCESYS':'BMS','TRADEMODE':'010','CREDITINFO':{'CREDITNO':[{'NO':'CD913020128800670002'}],'CHECKLEVEL':'000'},'DESTSYS':'CLM','EMERGENCYFLAG':'010','TRADEINITTIME':'2013/04/01 11:00:34','TRADECODE':'CreditCheck'}");
			if(so.connect())	{
				so.post();
				// Only failures print the reply, so a successful check prints nothing but the
				// timestamps.
				if(so.getStatus().equals("1")){
					ResultObject ro = so.getResultObject();
					if (!ro.get("ResultCode", "").equals("010"))
					{
						System.out.println("处理失败");
						System.out.println(ro);
					}
				}
				else
					System.out.println(so.getMessage());
				so.disconnect();
			}
			else
				System.out.println("Can't connect to "+host+":"+port);
		}
		System.out.println(date + " " + DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss"));
	}
	
	/**
	 * 额度图形化的测试
	 */
	public static void getChart()throws Exception{
		SocketObject so;
		
		String host=System.getProperty("IP","localhost");
		int port=Integer.getInteger("Port",7000);
		boolean isObject=false;
		String date=DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
			so=new SocketObject(host,port,isObject);
			so.setMessager("{'CREDITNO':'BP2010110200000141','SHOWFORMBTN':'0','TRADECODE':'GetChart'" +
					",'SOURCESYS':'RMC'" +
					",'DESTSYS':'CLM'" +
					",'TRADEMODE':'010'" +
					",'EMERGENCYFLAG':'010'" +
					"}");
			so.SavePath="c:/";
			if(so.connect())	{
				so.post();
				if(so.getStatus().equals("1")){
					ResultObject ro = so.getResultObject();
					if (ro.get("ResultCode", "").equals("010"))
					{
						System.out.println("处理成功");
						System.out.println(ro);
					}
					else
					{
						System.out.println("处理失败");
						System.out.println(ro);
					}
				}
				else
					System.out.println(so.getMessage());
				so.disconnect();
			}
			else
				System.out.println("Can't connect to "+host+":"+port);
		System.out.println(date + " " + DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss"));
	}

	public static void checkCredit(String creditNo) throws Exception{
		SocketObject so;
		
		String host=System.getProperty("IP","localhost");
		int port=Integer.getInteger("Port",7000);
		boolean isObject=false;
		String date=DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
			so=new SocketObject(host,port,isObject);
			if(so.connect())	{
				// Here the header fields are put after connect and before setMessager, whereas the
				// other methods set the message before connecting.
				setTradeInfo(so, "RMC", "CLM", "CreditCheck");
				so.setMessager("{'CREDITINFO':{'CREDITNO':[{'NO':'"+creditNo+"'}],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}");
				so.post();
				if(so.getStatus().equals("1")){
					if (so.getResultObject().get("ResultCode", "").equals("010"))
						System.out.println("处理成功");
					else
						System.out.println("处理失败");
				}
				else
					System.out.println(so.getMessage());
				so.disconnect();
			}
			else
				System.out.println("Can't connect to "+host+":"+port);
		System.out.println(date + " " + DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss"));
	}
	
	public static void buildCredit()throws Exception{
		int n;
		SocketObject so;
		
		String host=System.getProperty("IP","localhost");
		int port=Integer.getInteger("Port",7000);
		boolean isObject=false;
		String date=DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
		for (n=0;n<1;n++){
			so=new SocketObject(host,port,isObject);
			if(so.connect())	{
				// The request is CreditBuild, and its body is the credits built by addCreditInfo.
				setTradeInfo(so, "RMC", "CLM", "CreditBuild");
				addCreditInfo(so);
				so.post();
				if(so.getStatus().equals("1")){
					ResultObject ro = so.getResultObject();
					if (ro.get("ResultCode", "").equals("010"))
					{
						System.out.println("处理成功");
						System.out.println(ro);
					}
					else
					{
						System.out.println("处理失败");
						System.out.println(ro);
					}
				}
				else
					System.out.println(so.getMessage());
				so.disconnect();
			}
			else
				System.out.println("Can't connect to "+host+":"+port);
		}
		System.out.println(date + " " + DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss"));
	}
	
	public static void buildRelation()throws Exception{
		SocketObject so;
		
		String host=System.getProperty("IP","localhost");
		int port=Integer.getInteger("Port",7000);
		boolean isObject=false;
		String date=DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
			so=new SocketObject(host,port,isObject);
			if(so.connect())	{
				// The request is OccupyRelationBuild, and its body is the relations from
				// addCreditRelationInfo, which refer to the credit numbers used by buildCredit.
				setTradeInfo(so, "RMC", "CLM", "OccupyRelationBuild");
				addCreditRelationInfo(so);
				so.post();
				if(so.getStatus().equals("1")){
					ResultObject ro = so.getResultObject();
					if (ro.get("ResultCode", "").equals("010"))
					{
						System.out.println("处理成功");
						System.out.println(ro);
					}
					else
					{
						System.out.println("处理失败");
						System.out.println(ro);
					}
				}
				else
					System.out.println(so.getMessage());
				so.disconnect();
			}
			else
				System.out.println("Can't connect to "+host+":"+port);
		System.out.println(date + " " + DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss"));
	}
}
