package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;
import org.hibernate.Session;

public class TradeCredit {
	static Logger logger = Logger.getLogger(SocketServer.class);
	
	/**
	 * 判断是否实质不同
	 * @return true : 实质不同 ; false:实质相同
	 */
	public static boolean isDiffrent(HashMap map1,HashMap map2,String sFields){
		String sField[] = StringUtil.split(sFields, ",");
		for(int i=0;i<sField.length;i++){
			try{ // 数值
				BigDecimal value1 = new BigDecimal(map1.get(sField[i])+"").setScale(2,BigDecimal.ROUND_HALF_UP);
				BigDecimal value2 = new BigDecimal(map2.get(sField[i])+"").setScale(2,BigDecimal.ROUND_HALF_UP);
				if(value1.compareTo(value2)!=0) return true;
			}catch(Exception e){ // 文本
				if(!(map1.get(sField[i])+"").equals(map2.get(sField[i])+"")) return true;
			}
		}
		return false;
	}
		
	/**
	 * 检查可用产品
	 * 只能占用一个新额度
	 */
	public static boolean checkEnableProduct(HashMap map2,ResultObject resultObject) throws Exception{
		Iterator it = map2.entrySet().iterator();
		HashMap map3 = new HashMap();
		while(it.hasNext()){
			Entry entry = (Entry)it.next();
			String sCreditId = entry.getKey().toString();
			HashMap map = (HashMap)entry.getValue();
			if(map==null || !isVaildCredit(map) || !"0".equals((map.get("CREDITTYPE")+"").substring(0,1))) continue;
			String sKey = map.get("CUSTOMERID")+"_"+map.get("CREDITTYPE");
			int i = NumberUtil.toInt(map3.get(sKey)+"");
			map3.put(sKey, ++i);
			if(i>1) {
				HashMap tmp = (HashMap)SocketServer.ProductTree.get(map.get("CREDITTYPE")+"");
				if("010".equals(tmp.get("PRODUCTATTRIBUTE1")+"")) {
					resultObject.put("ResultCode","020");
					resultObject.put("ResultDescribe","<br>客户["+map.get("CUSTOMERID")+"]已存有效的"+tmp.get("PRODUCTNAME")+"额度，新额度无法生效");
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * 迭代占用父额度
	 * @param tmp 本级额度
	 * @param parentCredit 父级额度
	 * @param sum 向上占用额度=子级占用额度*发放时占用上级额度系数
	 * @param repeatProtect Integer 防止环形占用防御用；环形占用额度1>租出1>额度2>租出额度2时，额度2的迭代进程会无穷占用1的额度
	 */
	public static boolean occupyUpperParentCredit(HashMap tmp,HashMap parentCredit,double sum,HashMap creditMap,
			 HashMap relationMap,double usableNominalSum,double usableExposureSum,HashMap repeatProtect) throws Exception{
		ArrayList al = getUpperOccupyCredit(parentCredit.get("id")+"",creditMap, relationMap);
		for(int j=0;j<al.size();j++){ // 父额度仍有关联父额度：迭代占用
			HashMap parentCredit2 = (HashMap)al.get(j);
			String sCreditNo = tmp.get("id")+"";
			int count = NumberUtil.toInt(repeatProtect.get(sCreditNo)+"");
			if(count<=50) repeatProtect.put(sCreditNo,count+1); // 防止无限占用
			else return false; // 防无限递归
			
			// 发放时占用上级额度系数
			double unit = 1;
			if(parentCredit.get("UPPEROCCUPYCOEFFICIENT")!=null) unit = NumberUtil.toDouble(parentCredit.get("UPPEROCCUPYCOEFFICIENT")+"");
			double occupySum = sum * unit;
			
			// 关联占用
			OccupyCredit(tmp, parentCredit2, null, parentCredit, occupySum, null, null,usableNominalSum,usableExposureSum);
			
			// 额度占用递归
			if(!occupyUpperParentCredit(tmp,parentCredit2,occupySum,creditMap, relationMap,usableNominalSum,usableExposureSum,repeatProtect))
				return false;
		}
		return true;
	}
	
	/**
	 * 额度核算
	 */
	public static boolean calcCreditBalance(Session session,ResultObject resultObject,
			ResultObject rjo,HashMap creditMap,HashMap relationMap, HashMap loanRelationMap,
			HashMap creditFinishTree, HashMap relatedTree) throws Exception{
		int count=0;
		String sNow = DateUtil.getNowTime("yyyy/MM/dd");
		
		// 核算初始化
		initCreditTree(creditMap,relationMap);
		
		// 循环核算
		HashMap repeatProtect = new HashMap();
		while(!checkCreditFinish(creditFinishTree)){
			Iterator it = creditFinishTree.entrySet().iterator();
			while(it.hasNext()){
				Entry entry = (Entry)it.next();
				String sCreditNo = ""+entry.getKey();
				if(entry.getValue().equals("") 
						&& checkChildCreditFinish(""+sCreditNo,creditMap, loanRelationMap, creditFinishTree)){ // 子额度已经核算完毕
					
					// 计算当前节点可用余额
					HashMap tmp = (HashMap)creditMap.get(sCreditNo);
					if(tmp!=null){
						Object beforeExecNominal = tmp.get("EXECNOMINALSUM");
						Object beforeExecExposure = tmp.get("EXECEXPOSURESUM");
						
						// 借用总额
						double[] borrowSum = getBorrowSum(tmp.get("id")+"", creditMap, loanRelationMap); 

						// 租出调整
						double[] lendSum = getLendSum(tmp.get("id")+"", creditMap, relationMap);
						borrowSum[0] -= lendSum[0];
						borrowSum[1] -= lendSum[1];

						// 占用上级额度
						HashMap tmpRelation = (HashMap) relationMap.get(sCreditNo);
						if(tmpRelation != null){
							Iterator it2 = tmpRelation.entrySet().iterator();
							while(it2.hasNext()){
								Entry entry2 = (Entry)it2.next();
								String sRelationKey = ""+entry2.getKey();
								HashMap creditRelation = (HashMap)entry2.getValue();
								
								// 发放产品临时按占用关系处理
								if("030".equals(tmp.get("USABLESUMCALCFLAG"))) creditRelation.put("RELATIONTYPE", "010");;
								
								// 占用关系为010或020
								if("010".equals(creditRelation.get("RELATIONTYPE")) || "020".equals(creditRelation.get("RELATIONTYPE"))){
									if(isVaildCredit(tmp)||"030".equals(tmp.get("EFFECTFLAG"))){ // 发放中产品额度也占用父额度
										// 额度有效时占用上级	
										HashMap parentCredit = (HashMap)creditMap.get(creditRelation.get("RELATIVECREDITNO"));
										if(parentCredit != null && isVaildOccupy(parentCredit,tmp)){
											Object beforeExecNominal2 = parentCredit.get("EXECNOMINALSUM");
											Object beforeExecExposure2 = parentCredit.get("EXECEXPOSURESUM");
											Object beforeNominal = creditRelation.get("INPUTOCCUPYNOMINALSUM");
											Object beforeExposure = creditRelation.get("INPUTOCCUPYEXPOSURESUM");
											String sRelationType = creditRelation.get("RELATIONTYPE")+"";
											
											HashMap creditRelation2 = tmp;
											double unit = 1;
											if(tmp.get("UPPEROCCUPYCOEFFICIENT")!=null && !tmp.get("UPPEROCCUPYCOEFFICIENT").equals(""))
												unit = NumberUtil.toDouble(tmp.get("UPPEROCCUPYCOEFFICIENT")+"");
											if(!"0".equals((tmp.get("CREDITTYPE")+"").substring(0,1))){ //非授信产品
												tmp.put("MIDNOMINALSUM", 0);
												tmp.put("MIDEXPOSURESUM", 0);
											}
											if("010".equals(creditRelation.get("RELATIONTYPE"))
												&&(tmp.get("INTERM").equals("1") ||"000200".equals(parentCredit.get("CREDITTYPE")) || "006600".equals(parentCredit.get("CREDITTYPE"))
												|| "020".equals(tmp.get("USABLESUMCALCFLAG"))
												|| !"0".equals((tmp.get("CREDITTYPE")+"").substring(0,1))) //非授信产品
											){
												OccupyCredit(tmp, parentCredit, creditRelation, creditRelation2, unit, beforeNominal, beforeExposure,borrowSum[0],borrowSum[1]);
											}
											
                                            // 回写关系占用金额
											if(resultObject.get("CreditInfo.CheckLevel","").equals("000") 
												|| resultObject.get("CreditInfo.CheckLevel","").equals("111")
												|| resultObject.get("CreditInfo.CheckLevel","").equals("222")){
												String sOccupyNominal="",sOccupyExposure="";
												if(beforeExecNominal2!=null) sOccupyNominal = ""+NumberUtil.toDouble(tmp.get("MIDNOMINALSUM")+"");
												else sOccupyNominal ="null";
												if(beforeExecExposure2!=null) sOccupyExposure = ""+NumberUtil.toDouble(tmp.get("MIDEXPOSURESUM")+"");
												else sOccupyExposure = "null";
												String sSQL = "UPDATE CL_CREDIT_RELATION SET"
														+" OccupyNominalSum="+sOccupyNominal
														+",OccupyExposureSum="+sOccupyExposure
														+",EFFUSABLEEXPOSURESUM="+NumberUtil.toDouble(creditRelation.get("EFFUSABLEEXPOSURESUM")+"")
														+",EXECRELEASESUM="+NumberUtil.toDouble(creditRelation.get("EXECRELEASESUM")+"")
														+" WHERE RELATIVECREDITNO='"+String.valueOf(creditRelation.get("RELATIVECREDITNO")).replace("'", "''")+"'"
														+" AND CREDITNO='"+sCreditNo.replace("'", "''")+"'";
												logger.debug("sSQL="+sSQL);
												DBUtil.execSQL(session.connection(),sSQL);
												session.connection().commit();
											}
														
											// 记录关系的直接实体占用
											if("010".equals(creditRelation.get("RELATIONTYPE"))||"020".equals(creditRelation.get("RELATIONTYPE")) )
											{
												if(beforeExecNominal2!=null) creditRelation.put("OCCUPYNOMINALSUM",NumberUtil.toDouble(tmp.get("MIDNOMINALSUM")+""));
												else creditRelation.put("OCCUPYNOMINALSUM", null);
												if(beforeExecExposure2!=null) creditRelation.put("OCCUPYEXPOSURESUM", NumberUtil.toDouble(tmp.get("MIDEXPOSURESUM")+""));
												else creditRelation.put("OCCUPYEXPOSURESUM", null);
											}
											
											// 递归占用上级额度
											if("010".equals(creditRelation.get("RELATIONTYPE")) && !"020".equals(parentCredit.get("USABLESUMCALCFLAG"))){
												HashMap repeatProtect2 = new HashMap();
												if(!occupyUpperParentCredit(tmp, parentCredit, unit, creditMap,relationMap, borrowSum[0], borrowSum[1], repeatProtect2))
													return false;
											}
										}
									}
								}
								
								// 恢复发放产品的关系类型
								if("030".equals(tmp.get("USABLESUMCALCFLAG"))) creditRelation.put("RELATIONTYPE", "020");
							}
						}
						
						// 调整额度属性
						double execNominal = NumberUtil.toDouble(beforeExecNominal+"");
						double execExposure = NumberUtil.toDouble(tmp.get("EXECEXPOSURESUM")+"");
						double shareNominal = NumberUtil.toDouble(tmp.get("UPPEROCCUPYNOMINALSUM")+"");
						double shareExposure = NumberUtil.toDouble(tmp.get("UPPEROCCUPYEXPOSURESUM")+"");
						double subNominal = NumberUtil.toDouble(tmp.get("SUBOCCUPYNOMINALSUM")+"");
						double subExposure = NumberUtil.toDouble(tmp.get("SUBOCCUPYEXPOSURESUM")+"");
						String useFlag = tmp.get("USABLESUMCALCFLAG")+"";
						
						if("020".equals(useFlag) || "030".equals(useFlag)){ // 不重算可用金额
							if(beforeExecNominal!=null)tmp.put("UPPEROCCUPYNOMINALSUM", shareNominal);
							else{
								tmp.put("USABLENOMINALSUM", null);
								tmp.put("SUBOCCUPYNOMINALSUM", null);
								tmp.put("UPPEROCCUPYNOMINALSUM", null);
							}
						}else{
							if(beforeExecNominal != null){
								tmp.put("USABLENOMINALSUM", NumberUtil.subtract(execNominal , NumberUtil.add(subNominal,borrowSum[0]) )); //可用 = 执行金额 - (子占用 + 借用净额)
								tmp.put("UPPEROCCUPYNOMINALSUM", shareNominal); //占用上级
							}else{
								tmp.put("USABLENOMINALSUM", null);
								tmp.put("SUBOCCUPYNOMINALSUM", null);
								tmp.put("UPPEROCCUPYNOMINALSUM", null);
							}
						}
						if("020".equals(useFlag) || "030".equals(useFlag)){ // 不重算可用金额
							if(beforeExecExposure!=null)tmp.put("UPPEROCCUPYEXPOSURESUM", shareExposure);
							else{
								tmp.put("USABLEEXPOSURESUM", null);
								tmp.put("SUBOCCUPYEXPOSURESUM", null);
								tmp.put("UPPEROCCUPYEXPOSURESUM", null);
							}
						}else{
							if(beforeExecExposure != null){
								tmp.put("USABLEEXPOSURESUM", NumberUtil.subtract(execExposure , NumberUtil.add(subExposure,borrowSum[1]) ));
								tmp.put("UPPEROCCUPYEXPOSURESUM", shareExposure);
							}else{
								tmp.put("USABLEEXPOSURESUM", null);
								tmp.put("SUBOCCUPYEXPOSURESUM", null);
								tmp.put("UPPEROCCUPYEXPOSURESUM", null);
							}
						}
					}
					creditFinishTree.put(sCreditNo, "1");
				}else{
					// 防无限递归
					int iCount = NumberUtil.toInt(repeatProtect.get(sCreditNo)+"");
					if(iCount<=20) repeatProtect.put(sCreditNo,iCount+1);
					else return false;
				}
			}
		}
		return true;
	}
	
	/**
	 *	获取与当前节点有关联关系的额度树，本级额度与关系中的额度都获取
	 */
	public static HashMap getCreditRelateNo(Session session,String creditNo,String sCreditNos,String sRetailRelative,HashMap map, String occupyGroupNo) throws Exception{
		HashMap creditTree = (HashMap)map.get("Credit");
		HashMap creditTreeRelated = (HashMap)map.get("CreditRelate");
		Connection conn = session.connection();
		// 转义单引号
		String groupNo = String.valueOf(occupyGroupNo).replace("'", "''");
		//记录本级
		String creditNos[] = StringUtil.split(creditNo, ",");
		for(int i=0;i<creditNos.length;i++){
			DBUtil.execSQL(conn, "INSERT INTO CreditTree (CreditNo,GroupNo) VALUES ("+creditNos[i]+",'"+groupNo+"')");
		}
		DBUtil.execSQL(conn, "INSERT INTO CreditTree (CreditNo,GroupNo) SELECT CREDITNO,'"+groupNo+"' FROM CL_CREDIT_INFO WHERE ("+getInSQL("CREDITNO", sCreditNos)+")");
		
		String sOldNum="0",sNewNum="0";
		//记录本级相关联
		sNewNum = CommonUtil.getSQLValue("SELECT COUNT(DISTINCT CREDITNO) FROM CreditTree WHERE GroupNo='"+groupNo+"'", session.connection());
		while(!sOldNum.equals(sNewNum)){
			sOldNum = sNewNum;
			DBUtil.execSQL(conn, "INSERT INTO CreditTree (CreditNo,GroupNo) SELECT CREDITNO,'"+groupNo+"' FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO IN (SELECT CREDITNO FROM CreditTree WHERE GroupNo='"+groupNo+"')");
			DBUtil.execSQL(conn, "INSERT INTO CreditTree (CreditNo,GroupNo) SELECT RELATIVECREDITNO,'"+groupNo+"' FROM CL_CREDIT_RELATION WHERE CREDITNO IN (SELECT CREDITNO FROM CreditTree WHERE GroupNo='"+groupNo+"')");
			sNewNum = CommonUtil.getSQLValue("SELECT COUNT(DISTINCT CREDITNO) FROM CreditTree WHERE GroupNo='"+groupNo+"'", session.connection());
		}
		
		String sSQL = "SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE CREDITNO IN" 
		+" (SELECT CREDITNO FROM CreditTree WHERE GroupNo='"+groupNo+"')";
		ResultSet resultSet = session.connection().createStatement().executeQuery(sSQL);
		while(resultSet.next()){
			creditTree.put(resultSet.getString(1), "");
			creditTree.put(resultSet.getString(2), "");
			creditTreeRelated.put(resultSet.getString(1), resultSet.getString(2));
		}
		resultSet.getStatement().close();
		resultSet.close();
		sSQL = "SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO IN" 
			+" (SELECT CREDITNO FROM CreditTree WHERE GroupNo='"+groupNo+"')";
		resultSet = session.connection().createStatement().executeQuery(sSQL);
		while(resultSet.next()){
			creditTree.put(resultSet.getString(1), "");
			creditTree.put(resultSet.getString(2), "");
			creditTreeRelated.put(resultSet.getString(1), resultSet.getString(2));
		}
		resultSet.getStatement().close();
		resultSet.close();
		
		map.put("Credit", creditTree);
		map.put("CreditRelate", creditTreeRelated);
		
		return map;
	}
	
	
	/**
	 *	获取与当前节点有关联关系的额度树
	 */
	public static HashMap getCreditRelateNo3(Session session,String creditNo,String sCreditNos,String sRetailRelative,HashMap map, String occupyGroupNo) throws Exception{
		HashMap creditTree = (HashMap)map.get("Credit");
		HashMap creditTreeRelated = (HashMap)map.get("CreditRelate");
		String sSQL = "";
		String sCreditList = creditNo;
		Iterator it = creditTree.entrySet().iterator();
		while(it.hasNext()){ // 组合SQL IN 条件
			Entry entry = (Entry)it.next();
			String sKey = entry.getKey().toString();
			sCreditList += ",'"+sKey+"'";
		}
		map.put("CreditList", sCreditList);
		
		HashMap creditTree2 = new HashMap();
		HashMap creditTreeRelated2 = new HashMap();
		sSQL = "SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE "+getInSQL("CREDITNO", sCreditList)
		+" OR "+getInSQL("RELATIVECREDITNO", sCreditList);
		ResultSet resultSet = session.connection().createStatement().executeQuery(sSQL);
		while(resultSet.next()){
			creditTree2.put(resultSet.getString(1), "");
			creditTree2.put(resultSet.getString(2), "");
			creditTreeRelated2.put(resultSet.getString(1)+"_"+resultSet.getString(2), "");
		}
		resultSet.getStatement().close();
		resultSet.close();
		
		if(creditTree.size()==creditTree2.size() && creditTreeRelated.size()==creditTreeRelated2.size()) ;
		else{
			HashMap map2 = new HashMap();
			map2.put("Credit", creditTree2);
			map2.put("CreditRelate", creditTreeRelated2);
			map = getCreditRelateNo3(session,creditNo,sCreditNos,sRetailRelative,map2, occupyGroupNo);
		}
		
		return map;
	}

	/**
	 *	获取与当前节点有关联关系的额度树
	 * @param map2  Credit,CreditRelate
	 * @param occupyGroupNos	占用组号
	 */
	public static HashMap getCreditRelateNo2(Session session,HashMap map2, String occupyGroupNos) throws Exception{
		HashMap creditTree = (HashMap)map2.get("Credit");
		HashMap creditTreeRelated = (HashMap)map2.get("CreditRelate");
		String sSQL = "";
		String sCreditList = "";
		HashMap creditTree2 = new HashMap();
		HashMap creditTreeRelated2 = new HashMap();
		sCreditList += (occupyGroupNos.equals("")?"":" OCCUPYGROUPNO IN ("+occupyGroupNos+") OR ")+"";
		sSQL = "SELECT CREDITNO,RELATIVECREDITNO,RELATIONTYPE FROM CL_CREDIT_RELATION WHERE CREDITNO IN "
		+"(SELECT CREDITNO FROM CL_CREDIT_INFO WHERE OCCUPYGROUPNO ="+occupyGroupNos
		+")";

		ResultSet resultSet = session.connection().createStatement().executeQuery(sSQL);
		while(resultSet.next()){
			creditTree2.put(resultSet.getString(1), "");
			creditTree2.put(resultSet.getString(2), "");
			creditTreeRelated2.put(resultSet.getString(1)+"_"+resultSet.getString(2)+"_"+resultSet.getString(3), "");
		}
		resultSet.getStatement().close();
		resultSet.close();

		sSQL = "SELECT CREDITNO,RELATIVECREDITNO,RELATIONTYPE FROM CL_CREDIT_RELATION WHERE RELATIVECREDITNO IN "
			+"(SELECT CREDITNO FROM CL_CREDIT_INFO WHERE OCCUPYGROUPNO ="+occupyGroupNos
			+")";

		resultSet = session.connection().createStatement().executeQuery(sSQL);
		while(resultSet.next()){
			creditTree2.put(resultSet.getString(1), "");
			creditTree2.put(resultSet.getString(2), "");
			creditTreeRelated2.put(resultSet.getString(1)+"_"+resultSet.getString(2)+"_"+resultSet.getString(3), "");
		}
		resultSet.getStatement().close();
		resultSet.close();
		
		if(creditTree.size()==creditTree2.size() && creditTreeRelated.size()==creditTreeRelated2.size()) ;
		else{
			HashMap map = new HashMap();
			map.put("Credit", creditTree2);
			map.put("CreditRelate", creditTreeRelated2);
			map2 = map;
		}
		
		return map2;
	}
	
	
	
}
