package com.velvora.socket;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.NumberUtil;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

public class TradeCredit {

	/**
	 * 在进行额度关联关系以及额度层级生成后，初始化所有额度的CL_CREDIT_INFO字段，为后续额度占用做准备
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>creditMap，额度层级信息
	 * <li>relationMap，额度关联关系信息
	 * </ul>
	 * </p>
	 * @throws Exception
	 */
	public static void initCreditRelationTree(HashMap creditMap, HashMap relationMap) throws Exception{
		Iterator it = creditMap.entrySet().iterator();
		// 依次重置占用项
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			HashMap child = (HashMap) entry.getValue();
			for (Map.Entry childEntry : (Set<Map.Entry>) child.entrySet()) {
				HashMap map = (HashMap) childEntry.getValue();
				map.put("OCCUPYNOMINALSUM", "0");
				map.put("OCCUPYEXPOSURESUM", "0");
			}
		}
		Iterator it1 = relationMap.entrySet().iterator();
		// 依次重置占用项
		while (it1.hasNext()) {
			Map.Entry entry = (Map.Entry) it1.next();
			HashMap child = (HashMap) entry.getValue();
			for (Map.Entry childEntry : (Set<Map.Entry>) child.entrySet()) {
				HashMap map = (HashMap) childEntry.getValue();
				map.put("OCCUPYNOMINALSUM", "0");
				map.put("OCCUPYEXPOSURESUM", "0");
			}
		}
	}
		
	/**
	 * 依据已生成的额度关联关系以及额度层级，按权重计算各级可用名义金额、一般合同控制金额、各子额度分摊项、各子额度占用项等，
	 * 并生成在会话期间的已用名义金额、已用敞口金额等
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>creditMap，额度层级信息
	 * <li>relationMap，额度关联关系信息
	 * </ul>
	 * </p>
	 * @throws Exception
	 */
	public static void initCreditTree(HashMap creditMap, HashMap relationMap)
			throws Exception {
		String today = DateUtil.getNowTime("yyyy/MM/dd");
		for (Map.Entry entry1 : (Set<Map.Entry>) relationMap.entrySet()) {
			HashMap child1 = (HashMap) entry1.getValue();
			for (Map.Entry entry2 : (Set<Map.Entry>) child1.entrySet()) {
				HashMap map2 = (HashMap) entry2.getValue();
				if ("010".equals(map2.get("RELATIONTYPE")) || "020".equals(map2.get("RELATIONTYPE"))) { // 仅计算关联关系类型为对子额度分摊时的相关数据项
					HashMap mainInfoMap = ((HashMap) creditMap.get(map2.get("CREDITNO")));
					HashMap sonInfoMap = ((HashMap) creditMap.get(map2.get("RELATIVECREDITNO")));// 对子额度分摊
					double sonCreditEffusableSum = 0d;
					// 关联项，对子额度分摊时对应额度关联关系的有效可用敞口金额
					Object EffusableSum = map2.get("EFFUSABLEEXPOSURESUM");
					if (EffusableSum == null || "".equals(EffusableSum)) {
						if (sonInfoMap != null) {
							Object sonCreditUsableSum = sonInfoMap.get("USABLEEXPOSURESUM");
							// 若有效可用敞口金额为空，则获取子额度的可用敞口金额
							sonCreditEffusableSum = NumberUtil.toDouble(""
									+ sonCreditUsableSum);
							// 初始关联关系的有效可用敞口金额
							map2.put("EFFUSABLEEXPOSURESUM",
									sonCreditEffusableSum);
						}
					} else {
						sonCreditEffusableSum = NumberUtil
								.toDouble("" + EffusableSum);
					}
					double mainActReleaseCreditSum = NumberUtil.toDouble(""
							+ mainInfoMap.get("ACTRELEASESUM"));// 实际放款金额
					double mainSumCoeff = NumberUtil.toDouble(""
							+ mainInfoMap.get("SUMCOEFFICIENT")); // 可出账敞口折算系数
					Object minRequireRatio = mainInfoMap.get("REQMINRELEASERATIO");// 对子额度最低分摊比例
					Object usable = mainInfoMap.get("USABLESUMCALCFLAG");
					double sonMainUnit = 1;
					/* 可用名义金额 */
					double sonCreditUsable = 0.0;
					Object NOMINALBALANCE = mainInfoMap.get("NOMINALBALANCE");
					double NOMINALBALANCESum = 0.0; // 名义余额为空时取已出账名义金额
					if(NOMINALBALANCE == null){
						 NOMINALBALANCESum = NumberUtil.toDouble(""+ mainInfoMap.get("EXECNOMINALSUM"));
					}else{
						 NOMINALBALANCESum = NumberUtil.toDouble(""+ mainInfoMap.get("NOMINALBALANCE"));
					}
					if (!"020".equals(usable)) {// 可用金额计算标志不为020时按分摊比例计算
						double EXECRELEASESUM = NumberUtil.toDouble(""
								+ mainInfoMap.get("EXECRELEASESUM"));
						if (sonInfoMap != null) {
							// 父额度未设最低分摊比例或生效标志为010时，取子额度的最低分摊比例
							if (mainInfoMap.get("REQMINRELEASERATIO") == null) {
								minRequireRatio = sonInfoMap.get("REQMINRELEASERATIO");
								mainInfoMap.put("REQMINRELEASERATIO", sonInfoMap.get("REQMINRELEASERATIO"));
							} else if ("010".equals(mainInfoMap.get("EFFECTFLAG"))) {
								minRequireRatio = sonInfoMap.get("REQMINRELEASERATIO");
								mainInfoMap.put("REQMINRELEASERATIO", sonInfoMap.get("REQMINRELEASERATIO"));
							}
							// 若父子额度币种不同，则按照汇率折算子额度币种金额
							sonMainUnit = SocketServer
									.getRate(""+mainInfoMap
											.get("CREDITCURRENCY"), ""+sonInfoMap
											.get("CREDITCURRENCY"));
						}
						double minRatio = NumberUtil.toDouble(""+minRequireRatio);
						if(mainActReleaseCreditSum!=0){
							double sonCreditMaxUsable = 0.0;
							if(minRatio<=0){
								sonCreditMaxUsable = 0;
							}else if(sonCreditEffusableSum<=0){
								sonCreditMaxUsable = NOMINALBALANCESum;
							}else if(NOMINALBALANCESum<=sonCreditEffusableSum*sonMainUnit){
								sonCreditMaxUsable = NOMINALBALANCESum*(1+mainSumCoeff)*minRatio;
							}else{
								sonCreditMaxUsable = NumberUtil.add(sonCreditEffusableSum*sonMainUnit*minRatio,NumberUtil.subtract(NOMINALBALANCESum, sonCreditEffusableSum*sonMainUnit));
							}
							sonCreditUsable = NumberUtil
									.subtract(Math.min(
											NOMINALBALANCESum*(1+mainSumCoeff),
											// 父额度的已用名义金额
											mainActReleaseCreditSum), Math
											.min(NOMINALBALANCESum*(1+mainSumCoeff), Math.max(sonCreditEffusableSum/ sonMainUnit, 0.0))
											* minRatio);// 子额度对父额度最低分摊比例
						}
						double sonCreditSumRest = Math.max(sonCreditUsable, 0.0);
						if (sonInfoMap != null && isVaildCredit(sonInfoMap)) {
							// 子额度自动增加标志为020时不分摊
							if ("020".equals(sonInfoMap.get("AUTOADDFLAG"))) {
								sonCreditSumRest = 0;
							}
							// 父子额度为同一客户时，同步父额度的已占用金额
							if (("" + sonInfoMap.get("CUSTOMERID")).equals(mainInfoMap.get("CUSTOMERID"))) {
								mainInfoMap.put("EXECRELEASESUM", sonCreditSumRest);
							}
						}
						map2.put("EXECRELEASESUM", sonCreditSumRest);
					} else {
						// 可用金额计算标志为020时，不受分摊比例影响，已占用金额取实际放款金额
						if(mainInfoMap.get("EXECRELEASESUM")==null){
							mainInfoMap.put("EXECRELEASESUM", mainActReleaseCreditSum);
						}
						if(map2.get("EXECRELEASESUM")==null){
							map2.put("EXECRELEASESUM", mainActReleaseCreditSum);
						}
					}
				}
			}
		}
		for (Map.Entry entry : (Set<Map.Entry>) creditMap.entrySet()) {
			HashMap map = (HashMap) entry.getValue();
			Object execNOMINALSUM = map.get("EXECNOMINALSUM"); // 已出账余额
			double EXECNOMINALSUM = NumberUtil.toDouble("" + execNOMINALSUM);
			double sumCoeff = NumberUtil.toDouble(""
					+ map.get("SUMCOEFFICIENT"));// 可出账敞口折算系数
			double execReleaseSum = NumberUtil.toDouble(""
					+ map.get("EXECRELEASESUM"));// 已占用授信余额
			double NOMINALBALANCE = NumberUtil.toDouble(""+ map.get("NOMINALBALANCE"));// 名义余额
			String beginDate = "" + map.get("STARTDATE");
			if (beginDate.equals("null") || beginDate.equals(""))
				beginDate = today;
			String enActualDate = "" + map.get("EXPIREDATE");
			if (enActualDate.equals("null") || enActualDate.equals(""))
				enActualDate = today; // 合同到期日期
			String enBeginDate = "" + map.get("SUBEARLYSTARTDATE");
			if (enBeginDate.equals("null")){
				 enBeginDate = beginDate; // 有效最早起始日期
			}
			String enEndDate = "" + map.get("SUBLATESTARTDATE");
			if (enEndDate.equals("null") || enEndDate.equals(""))
				enEndDate = enActualDate; // 有效最晚起始日期
			String realEnDate = "" + map.get("ACTUALEXPIREDATE");
			if (realEnDate.equals("null"))
				realEnDate = ""; // 实际到期日期
			// INTERM -- 是否在有效期内
			if (today.compareTo(enBeginDate) >= 0
					&& today.compareTo(enEndDate) <= 0 && realEnDate.equals("")) {
				map.put("INTERM", "1");
			} else if (today.compareTo(enEndDate) >= 0 && realEnDate.equals("")) {
				map.put("INTERM", "0");
			} else {
				map.put("INTERM", "-1");
			}
			// 获取中间变量-M赋值
			map.put("MIDNOMINALSUM", 0);
			map.put("MIDEXPOSURESUM", 0);
			// EFFECTFLAG-生效标志010/030
			if (map.get("ACTUALEXPIREDATE")!=null
					&& !((map.get("ACTUALEXPIREDATE")).equals(""))){
				map.put("EFFECTFLAG", "030");
						}
			String usable = "" + map.get("USABLESUMCALCFLAG");
			// 可用金额计算标志不为020/030时，占用项按0计算
			if (!"020".equals(usable)
					&& !"030".equals(usable)) {
				map.put("SUBOCCUPYNOMINALSUM", 0);
				map.put("SUBOCCUPYEXPOSURESUM", 0);
			}
			// 名义金额及风险暴露金额依据可用量化校验标志判断是否重算
			String creditType = ("" + map.get("CREDITTYPE")).substring(0, 1);
			if ("0".equals(creditType)) {// 母合同
				if (!"020".equals(usable)
						&& !"030".equals(usable)) {
					map.put("NOMINALBALANCE", 0);
					map.put("EXPOSUREBALANCE", 0);// 敞口余额
				}
				map.put("TOTALPAYSUM", 0);
				map.put("TOTALRECALLSUM", 0);
				map.put("EXECRELEASESUM", 0);
				map.put("ACTRELEASESUM", 0);
			} else {
				if (execNOMINALSUM != null) {
					Double EXECEXPOSURESUM = Math.max(NumberUtil
							.subtract(EXECNOMINALSUM * (1 + sumCoeff),
									execReleaseSum), 0.0);
					map.put("EXECEXPOSURESUM", EXECEXPOSURESUM);
				}
				Double EXPOSUREBALANCE = Math.max(NumberUtil.subtract(
						NumberUtil.add(NOMINALBALANCE, EXECNOMINALSUM
								* sumCoeff), execReleaseSum), 0.0);
				map.put("EXPOSUREBALANCE", EXPOSUREBALANCE);
			}
		}
	}
	
	/**
	 * 依据额度与其关联额度，计算单个额度的已占用金额、已用敞口金额及敞口余额等
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>map，额度信息
	 * <li>map2，关联额度信息
	 * </ul>
	 * </p>
	 * @throws Exception
	 */
	public static void setCreditEXECEXPOSURESUM(Map map, Map map2) throws Exception {
		String today = DateUtil.getNowTime("yyyy/MM/dd");
		Map mainInfoMap = map;
		Map sonInfoMap = map2;// 对子额度分摊
		double sonCreditEffusableSum = 0d;
		// 关联项，对子额度分摊时对应额度关联关系的有效可用敞口金额
		Object EffusableSum = map2.get("EFFUSABLEEXPOSURESUM");
		if (EffusableSum == null || "".equals(EffusableSum)) {
			if (sonInfoMap != null) {
				Object sonCreditUsableSum = sonInfoMap.get("USABLEEXPOSURESUM");
				// 若有效可用敞口金额为空，则获取子额度的可用敞口金额
				sonCreditEffusableSum = NumberUtil.toDouble(""
						+ sonCreditUsableSum);
			}
		} else {
			sonCreditEffusableSum = NumberUtil
					.toDouble("" + EffusableSum);
		}
		double mainActReleaseCreditSum = NumberUtil.toDouble(""
				+ mainInfoMap.get("ACTRELEASESUM"));// 实际放款金额
		double mainSumCoeff = NumberUtil.toDouble(""
				+ mainInfoMap.get("SUMCOEFFICIENT")); // 可出账敞口折算系数
		Object minRequireRatio = mainInfoMap.get("REQMINRELEASERATIO");// 对子额度最低分摊比例
		Object usable = mainInfoMap.get("USABLESUMCALCFLAG");
		double sonMainUnit = 1;
		/* 可用名义金额 */
		double sonCreditUsable = 0.0;
		Object NOMINALBALANCE = mainInfoMap.get("NOMINALBALANCE");
		double NOMINALBALANCESum = 0.0; // 名义余额为空时取已出账名义金额
		if(NOMINALBALANCE == null){
			 NOMINALBALANCESum = NumberUtil.toDouble(""+ mainInfoMap.get("EXECNOMINALSUM"));
		}else{
			 NOMINALBALANCESum = NumberUtil.toDouble(""+ mainInfoMap.get("NOMINALBALANCE"));
		}
		double EXECRELEASESUM = NumberUtil.toDouble(""+ mainInfoMap.get("EXECRELEASESUM"));
		if (sonInfoMap != null) {
			// 父额度未设最低分摊比例或生效标志为010时，取子额度的最低分摊比例
			if (mainInfoMap.get("REQMINRELEASERATIO") == null) {
				minRequireRatio = sonInfoMap.get("REQMINRELEASERATIO");
				mainInfoMap.put("REQMINRELEASERATIO", sonInfoMap.get("REQMINRELEASERATIO"));
			} else if ("010".equals(mainInfoMap.get("EFFECTFLAG"))) {
				minRequireRatio = sonInfoMap.get("REQMINRELEASERATIO");
				mainInfoMap.put("REQMINRELEASERATIO", sonInfoMap.get("REQMINRELEASERATIO"));
			}
			// 若父子额度币种不同，则按照汇率折算子额度币种金额
			sonMainUnit = SocketServer.getRate(""+mainInfoMap.get("CREDITCURRENCY"), ""+sonInfoMap.get("CREDITCURRENCY"));
		}
		double minRatio = NumberUtil.toDouble(""+minRequireRatio);
		if(mainActReleaseCreditSum!=0){
			double sonCreditMaxUsable = 0.0;
			if(minRatio<=0){
				sonCreditMaxUsable = 0;
			}else if(sonCreditEffusableSum<=0){
				sonCreditMaxUsable = NOMINALBALANCESum;
			}else if(NOMINALBALANCESum<=sonCreditEffusableSum*sonMainUnit){
				sonCreditMaxUsable = NOMINALBALANCESum*(1+mainSumCoeff)*minRatio;
			}else{
				sonCreditMaxUsable = NumberUtil.add(sonCreditEffusableSum*sonMainUnit*minRatio,NumberUtil.subtract(NOMINALBALANCESum, sonCreditEffusableSum*sonMainUnit));
			}
			
			sonCreditUsable = NumberUtil
					.subtract(Math.min(
							NOMINALBALANCESum*(1+mainSumCoeff),
							// 父额度的已用名义金额
							mainActReleaseCreditSum), Math
							.min(NOMINALBALANCESum*(1+mainSumCoeff), Math.max(sonCreditEffusableSum/ sonMainUnit, 0.0))
							* minRatio);// 子额度对父额度最低分摊比例
		}
		double sonCreditSumRest = Math.max(sonCreditUsable, 0.0);
		if (sonInfoMap != null && isVaildCredit(sonInfoMap)) {
			// 子额度自动增加标志为020时不分摊
			if ("020".equals(sonInfoMap.get("AUTOADDFLAG"))) {
				sonCreditSumRest = 0;
			}
			// 父子额度为同一客户时，同步父额度的已占用金额
			if (("" + sonInfoMap.get("CUSTOMERID")).equals(mainInfoMap.get("CUSTOMERID"))) {
				mainInfoMap.put("EXECRELEASESUM", sonCreditSumRest);
			}
		}
		Object execNOMINALSUM = map.get("EXECNOMINALSUM"); // 已出账余额
		double nominalBalance = NumberUtil.toDouble(""+ map.get("NOMINALBALANCE"));// 名义余额
		String beginDate = "" + map.get("STARTDATE");
		if (beginDate.equals("null") || beginDate.equals(""))
			beginDate = today;
		String enActualDate = "" + map.get("EXPIREDATE");
		if (enActualDate.equals("null") || enActualDate.equals(""))
			enActualDate = today; // 合同到期日期
		String enBeginDate = "" + map.get("SUBEARLYSTARTDATE");
		if (enBeginDate.equals("null")){
			 enBeginDate = beginDate; // 有效最早起始日期
		}
		String enEndDate = "" + map.get("SUBLATESTARTDATE");
		if (enEndDate.equals("null") || enEndDate.equals(""))
			enEndDate = enActualDate; // 有效最晚起始日期
		String realEnDate = "" + map.get("ACTUALEXPIREDATE");
		if (realEnDate.equals("null"))
			realEnDate = ""; // 实际到期日期
		// INTERM -- 是否在有效期内
		if (today.compareTo(enBeginDate) >= 0
				&& today.compareTo(enEndDate) <= 0 && realEnDate.equals("")) {
			map.put("INTERM", "1");
		} else if (today.compareTo(enEndDate) >= 0 && realEnDate.equals("")) {
			map.put("INTERM", "0");
		} else {
			map.put("INTERM", "-1");
		}
		// 获取中间变量-M赋值
		map.put("MIDNOMINALSUM", 0);
		map.put("MIDEXPOSURESUM", 0);
		// EFFECTFLAG-生效标志010/030
		if (map.get("ACTUALEXPIREDATE")!=null
				&& !((map.get("ACTUALEXPIREDATE")).equals(""))){
			map.put("EFFECTFLAG", "030");
					}
		// 可用金额计算标志不为020/030时，占用项按0计算
		if (!"020".equals(usable)
				&& !"030".equals(usable)) {
			map.put("SUBOCCUPYNOMINALSUM", 0);
			map.put("SUBOCCUPYEXPOSURESUM", 0);
		}
		// 名义金额及风险暴露金额依据可用量化校验标志判断是否重算
		String creditType = ("" + map.get("CREDITTYPE")).substring(0, 1);
		if ("0".equals(creditType)) {// 母合同
			if (!"020".equals(usable)
					&& !"030".equals(usable)) {
				map.put("NOMINALBALANCE", 0);
				map.put("EXPOSUREBALANCE", 0);// 敞口余额
			}
			map.put("TOTALPAYSUM", 0);
			map.put("TOTALRECALLSUM", 0);
			map.put("EXECRELEASESUM", 0);
			map.put("ACTRELEASESUM", 0);
		} else {
			if (execNOMINALSUM != null) {
				Double EXECEXPOSURESUM = Math.max(NumberUtil
						.subtract(NOMINALBALANCESum * (1 + mainSumCoeff),
								sonCreditSumRest), 0.0);
				map.put("EXECEXPOSURESUM", EXECEXPOSURESUM);
			}
			Double EXPOSUREBALANCE2 = Math.max(NumberUtil.subtract(
					NumberUtil.add(nominalBalance, NOMINALBALANCESum
							* mainSumCoeff), sonCreditSumRest), 0.0);
			map.put("EXPOSUREBALANCE", EXPOSUREBALANCE2);
		}
	}
	
	/**
	 * 依额度层级，判断额度是否为叶子节点 
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>String creditNo, 额度编号
	 * <li>HashMap creditMap，额度层级信息
	 * </ul>
	 * </p>
	 * 
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean ifCreditLeaf(String creditNo, HashMap creditMap)
			throws Exception {
		boolean leaf = true;
		for (Map.Entry entry2 : (Set<Map.Entry>) creditMap.entrySet()) {
			HashMap map = (HashMap) entry2.getValue();
			if (creditNo.equals(map.get("RELATIVECREDITNO"))) {
				leaf = false;
				break;
			}
		}
		return leaf;
	}
	
	/**
	 * 判断是否所有额度对应的发起合同均已判断其可行性 
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>HashMap finishMap，已判断发起额度
	 * </ul>
	 * </p>
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean checkCreditFinish(HashMap finishMap)
			throws Exception {
		boolean finish = true;
		for (Map.Entry entry2 : (Set<Map.Entry>) finishMap.entrySet()) {
			if (entry2.getValue().equals("")) {
				finish = false;
				break;
			}
		}
		return finish;
	}
	
	/**
	 * 判断下级额度是否均已判断其可行性 
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>String CreditNo，父额度编号
	 * <li>HashMap creditMap，额度层级信息
	 * <li>HashMap relationTree，额度关联关系信息
	 * <li>HashMap finishMap，已判断发起额度
	 * </ul>
	 * </p>
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean checkChildCreditFinish(String CreditNo, HashMap creditMap, HashMap relationTree, HashMap finishMap)
			throws Exception {
		boolean finish = true;
		HashMap map = (HashMap) relationTree.get(CreditNo);
		if (map != null) {
			for (Map.Entry entry2 : (Set<Map.Entry>) map.entrySet()) {
				HashMap child = (HashMap) entry2.getValue();
				if (finishMap.get(child.get("CREDITNO")).equals("")) {
					finish = false;
					break;
				}
			}
		}
		
		return finish;
	}
	
	/**
	 * 获取额度余额 
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>HashMap creditMap, 额度信息
	 * <li>HashMap relationTree，额度关联关系信息
	 * <li>Properties credit, 额度信息
	 * </ul>
	 * </p>
	 * @return double
	 * @throws Exception
	 */
	public static double getCreditBalance(HashMap creditMap, HashMap relationTree, Properties credit) 
			throws Exception {
		double balance = 0;
		String creditNo = credit.getProperty("CREDITNO");
		if(!"0".equals(credit.getProperty("CREDITTYPE").substring(0, 1))){ //实际合同
			balance = NumberUtil.toDouble(credit.getProperty("EXPOSUREBALANCE"));
		}else{ 
			//母合同的余额按明细求和得到
			for (Map.Entry childEntry2 : (Set<Map.Entry>) relationTree.entrySet()) {
				Properties relation1 = (Properties) childEntry2.getValue();
				if (creditNo.equals(relation1.getProperty("CREDITNO"))) {
					Properties credit2 = (Properties) creditMap.get(relation1.get("CREDITNO"));
					balance += getCreditBalance(creditMap, relationTree, credit2);
				}
			}
		}
		
		return balance;
	}
	
	/**
	 * 找到会话团队下参与账务处理的合同所对应的产品列表
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>Session session,当前会话
	 * <li>String sessionCreds, 当前会话所涉及的额度编号序列，以","分隔
	 * </ul>
	 * </p>
	 * @return HashMap
	 * @throws Exception
	 */
	public static HashMap getProductTree1(Session session, String sessionCreds) throws Exception {
		String sql1 = "SELECT * FROM CL_PRODUCT_INFO WHERE PRODUCTID IN (SELECT CREDITTYPE FROM CL_CREDIT_INFO WHERE CREDITNO IN (" + sessionCreds + "))";
		return  DBUtil.loadMapBySQL(session.connection(), sql1, "PRODUCTID");
	}
	
	/**
	 * 找到会话团队下参与账务处理的额度以及其层级关系
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>Session session,当前会话
	 * <li>String sessionCreds, 当前会话所涉及的额度编号序列，以","分隔
	 * </ul>
	 * </p>
	 * @return LinkedHashMap
	 * @throws Exception
	 */
	public static LinkedHashMap getCreditTree4(Session session, String sessionCreds, HashMap creditMap, HashMap relationMap, HashMap relationTree) throws Exception {
		LinkedHashMap map = new LinkedHashMap();
		String sql = "select * from CL_CREDIT_INFO WHERE CREDITNO IN (" + sessionCreds + ") ORDER BY INPUTDATE";
		ResultSet rs = session.connection().createStatement().executeQuery(sql);
		ResultSetMetaData resultSetMetaData = rs.getMetaData();
		int colLength = resultSetMetaData.getColumnCount();
		while (rs.next()) {
			String RequestType = rs.getString("CREDITTYPE");
			String RequestNO = rs.getString("CREDITNO");
			// 以下产品类型之外的额度直接加入结果
			if (!"500900".equals(RequestType) && !"501000".equals(RequestType)
				&& !"590300".equals(RequestType) && !"590400".equals(RequestType)
				&& !"590500".equals(RequestType) && !"590600".equals(RequestType)) {
				HashMap mapTemp = new HashMap();
				for (int i = 0; i < colLength; i++) {
					mapTemp.put(resultSetMetaData.getColumnName(i + 1).toUpperCase(), rs.getObject(i + 1));
				}
				mapTemp.put("id", RequestNO);
				mapTemp.put("$type$", "CL_CREDIT_INFO");
				map.put(RequestNO, mapTemp);
			} else {
				// 生效标志为020时，金额按汇率折算后并入关联的额度，并从额度及关联关系中移除
				if("020".equals(rs.getString("EFFECTFLAG"))) {
					String relative1 = (String)relationMap.get(RequestNO);
					String subCreditCurr = rs.getString("CREDITCURRENCY");
					HashMap mapTemp = (HashMap)relationTree.get(relative1);
					mapTemp.put("CREDITTYPE", RequestType);
					double subUnit = SocketServer.getRate(subCreditCurr, ""+mapTemp.get("CREDITCURRENCY"));
					double execNOMINALSUM = (double)mapTemp.get("EXECNOMINALSUM") + rs.getDouble("EXECNOMINALSUM")*subUnit;
					double execReleaseSum = (double)mapTemp.get("EXECEXPOSURESUM") + rs.getDouble("EXECEXPOSURESUM")*subUnit;
					double NOMINALBALANCE = (double)mapTemp.get("NOMINALBALANCE") + rs.getDouble("NOMINALBALANCE")*subUnit;
					double EXPOSUREBALANCE = (double)mapTemp.get("EXPOSUREBALANCE") + rs.getDouble("EXPOSUREBALANCE")*subUnit;
					mapTemp.put("EXECNOMINALSUM", execNOMINALSUM);
					mapTemp.put("EXECEXPOSURESUM", execReleaseSum);
					mapTemp.put("NOMINALBALANCE", NOMINALBALANCE);
					mapTemp.put("EXPOSUREBALANCE", EXPOSUREBALANCE);
					relationMap.remove(RequestNO);
					creditMap.remove(RequestNO);
				}
				
			}
	    }
		
		return map;
	}
	
	/**
	 * 找到会话团队下参与账务处理的额度以及其层级关系（放置候选排序）
	 * <p>
	 * 参数列表：
	 * <ul>
	 * <li>Session session,当前会话
	 * <li>String creditNos, 当前会话所涉及的额度编号序列，以","分隔
	 * </ul>
	 * </p>
	 * @return LinkedHashMap
	 * @throws Exception
	 */
	public static LinkedHashMap getCreditTree(Session session, String creditNos) throws Exception {
		LinkedHashMap map = new LinkedHashMap();
		String sql = "select * from CL_CREDIT_INFO WHERE CREDITNO IN (" + creditNos + ") ORDER BY INPUTDATE";
		List<Map> creditInfos = session.createSQLQuery(sql).
			    setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).
			    list();
		for (int i = 0; i < creditInfos.size(); i++) {
			Map info = creditInfos.get(i);
			info.put("id", info.get("CREDITNO"));
			info.put("$type$", "CL_CREDIT_INFO");
			map.put(info.get("CREDITNO"), info);
	    }
		
		return map;
	}
}
