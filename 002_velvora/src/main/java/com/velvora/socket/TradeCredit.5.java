package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import org.hibernate.Session;

public class TradeCredit {
	public static String TableName = "CL_CREDIT_INFO";//授信额度表
	/**
	 * 授信占用关系查询
	 */
	public static ResultObject queryOccupyRelation(Session session,ResultObject req) throws Exception{
		String nowDate = DateUtil.getNowTime("yyyy/MM/dd");
		ResultObject result = new ResultObject("{}");
		boolean reqLog = true;
		String resultCode = "";
		String resultDescribe = "";
		String creditNo = req.get("CreditInfo.CreditNo", "");
		String cType = req.get("CreditInfo.Type", "");
		if(creditNo.equals("")){
			reqLog = false;
			resultDescribe += "授信唯一标识号不能为空;";
		}
		if(!reqLog){
			result.put("ResultCode", "020");
			result.put("ResultDescribe", resultDescribe);
			return result;
		}
		try {
			//根据额度号码查询授信基本信息表
			Map credit = (Map) session.get(TableName,creditNo);
			if(credit==null){
				reqLog = false;
				resultDescribe += "授信额度不存在;";
			}else{
				String creditType = credit.get("CREDITTYPE")+"";
				String customerID = credit.get("CUSTOMERID")+"";
				String creditOccupyRule = "";
				String lastRuleNo = "";
				
				HashMap<String,String> RelationMap = new HashMap<String,String>();
				String CreditNo_CreditName = "";
				String CreditNo_CreditNo = "";
				String RELATIONTYPE = "";
				String RoleType = "";
				String RuleNo = "";
				String NominalSum = "";
				String ExposureSum = "";
				String USABLESUM = "";
				String StartDate = "";
				String ExpireDate = "";
				String CreditName = "";
				
				//查询规则列表
				NumberFormat nf = NumberFormat.getInstance();
				String sSql = "SELECT CASE WHEN RULECLASSNO IS NULL OR RULECLASSNO='' THEN RULEID ELSE RULECLASSNO END,COUNT(*),RULEPRIORITY"+
							" FROM CL_OCCUPY_RULE"+
							" WHERE SUBCREDITTYPE LIKE ?"+
							" GROUP BY CASE WHEN RULECLASSNO IS NULL OR RULECLASSNO='' THEN RULEID ELSE RULECLASSNO END"+
							" ,RULEPRIORITY"+
							" ORDER BY RULEPRIORITY";
				PreparedStatement ps1 = session.connection().prepareStatement(sSql);
				ps1.setString(1, "%,"+creditType+",%");
				ResultSet rs1 = ps1.executeQuery();
				boolean isPredictRelation = false;
				HashMap<String,Integer> RuleRelationCounter = new HashMap<String,Integer>();
				try{
					while(rs1.next()){
						String ruleClassNo = "";
						isPredictRelation = true;
						if(lastRuleNo.equals(rs1.getString(1))){
							if(RuleRelationCounter.get(lastRuleNo)!=null){
								isPredictRelation = false;
							}
						}
						if(isPredictRelation){
							lastRuleNo = rs1.getString(1);//规则号
							ruleClassNo = rs1.getString(3);//规则优先级
							String sSql2 = "SELECT RULEID,CUSTOMERROLE,UPPERCREDITTYPE,RULEATTRIBUTE1,RULEATTRIBUTE2,RULENAME,getItemName('CLOccupyMode',RULEATTRIBUTE1)"+
										" FROM CL_OCCUPY_RULE"+
										" WHERE SUBCREDITTYPE LIKE ?"+
										" AND (RULECLASSNO=?"+
										" OR RULEID=?)";
							boolean hasPriority = ruleClassNo!=null&&!ruleClassNo.equals("");
							if(hasPriority) sSql2+=" AND RULEPRIORITY=?";
							else sSql2 += " AND (RULEPRIORITY IS NULL OR RULEPRIORITY='')";
							PreparedStatement ps2 = session.connection().prepareStatement(sSql2);
							ps2.setString(1, "%,"+creditType+",%");
							ps2.setString(2, lastRuleNo);
							ps2.setString(3, lastRuleNo);
							if(hasPriority) ps2.setString(4, ruleClassNo);
							ResultSet rs2 = ps2.executeQuery();
							int ruleCusCounter = 0;
							try{
								while(rs2.next()){
									String customerRole = rs2.getString(2);//客户角色
									String upperCreditType = rs2.getString(3);//上层项目类型
									String RuleAttribute1 = rs2.getString(4);
									String RuleAttribute2 = rs2.getString(5);
									String RuleName = rs2.getString(6);
									customerRole = StringUtil.getSQLInStr(customerRole);
									if(customerRole.equals("")) customerRole = "''";
									upperCreditType = StringUtil.getSQLInStr(upperCreditType);
									if(upperCreditType.equals("")) upperCreditType = "''";
									String sSql3 = "SELECT A.CREDITNO,B.NOMINALSUM,B.EXPOSURESUM,B.ROLETYPE,A.CUSTOMERID,A.CUSTOMERNAME,A.CREDITTYPE,getItemName('Currency',A.CREDITCURRENCY),A.EXECNOMINALSUM,A.EXECEXPOSURESUM,A.USABLENOMINALSUM,A.USABLEEXPOSURESUM,getItemName('CLCustomerRole',B.ROLETYPE),A.StartDate,A.ExpireDate,A.PRODUCTCHANGEFLAG"+
											" FROM CL_CREDIT_INFO A,CL_CREDIT_ROLE B"+
											" WHERE A.CUSTOMERID=B.CUSTOMERID"+
											" AND A.CREDITTYPE IN ("+upperCreditType+")"+
											" AND B.ROLETYPE IN ("+customerRole+")"+
											" AND B.CREDITNO=?"+
											" AND A.EFFECTFLAG='020'"+
											" AND ((A.STOPFLAG<>'020' or A.STOPFLAG is null))";
									sSql3 += " AND (A.ExpireDate IS NULL OR A.ExpireDate='' OR A.ExpireDate>='"+nowDate+"')";
									sSql3 += " AND (A.EffectEndDate IS NULL OR A.EffectEndDate='' OR A.EffectEndDate>='"+nowDate+"')";
									
									PreparedStatement ps3 = session.connection().prepareStatement(sSql3);
									ps3.setString(1, creditNo);
									ResultSet rs3 = ps3.executeQuery();
									String putCreditNo = "";
									try{
										while(rs3.next()){
											//提取产品信息
											CreditName = ""+((HashMap)SocketServer.ProductTree.get(rs3.getString(7))).get("PRODUCTNAME");
											String minsCustomerName = customerID.equals(rs3.getString(5))?"":rs3.getString(6)+" ";
											String creditCurrency = rs3.getString(8);
											String sumAmount = "";
											if(rs3.getString(10)==null) sumAmount = nf.format(NumberUtil.toDouble(rs3.getString(9)));
											else sumAmount = nf.format(NumberUtil.toDouble(rs3.getString(10)));
											String UsableAmount = "";
											if(rs3.getString(12)==null) UsableAmount = nf.format(NumberUtil.toDouble(rs3.getString(11)));
											else  UsableAmount = nf.format(NumberUtil.toDouble(rs3.getString(12)));
											String RoleName = rs3.getString(13);
											StartDate = rs3.getString(14);
											ExpireDate = rs3.getString(15);
											putCreditNo = rs3.getString(1);
											if("020".equals(rs3.getString("PRODUCTCHANGEFLAG"))){
												String sChangeSql = "SELECT CREDITNO FROM CL_CREDIT_CONTROL WHERE OBJECTTYPE='010' AND OBJECTNO=? AND CREDITNO=?";
												String changeValue = null;
												PreparedStatement changePs = session.connection().prepareStatement(sChangeSql);
												try{
													changePs.setString(1, creditType);
													changePs.setString(2, putCreditNo);
													ResultSet changeRs = changePs.executeQuery();
													try{
														if(changeRs.next()) changeValue = changeRs.getString(1);
													}finally{
														changeRs.close();
													}
												}finally{
													changePs.close();
												}
												if(changeValue==null||"".equals(changeValue)){
													continue;
												}
											}
											String occupyRelation = "{RELATIONTYPE:'010'"+
																",RELATIONSTATUS:'010'"+
																",RELATIVECREDITNO:'"+rs3.getString(1)+"'"+
																",ROLETYPE:'"+rs3.getString(4)+"'"+
																",CREDITNAME:'"+CreditName+"'"+
																",CUSTOMERNAME:'"+minsCustomerName+"'"+
																",CUSTOMERID:'"+customerID+"'"+
																",CREDITCURRENCY:'"+creditCurrency+"'"+
																",SUM:'"+sumAmount+"'"+
																",USABLESUM:'"+UsableAmount+"'"+
																",STARTDATE:'"+StartDate+"'"+
																",EXPIREDATE:'"+ExpireDate+"'"+
																",RELATIVECREDITDESCRIBE:'"+minsCustomerName+CreditName+" "+creditCurrency+":"+sumAmount+
																											" 可用:"+UsableAmount+
																											" 起始日:"+StartDate+
																											" 到期日:"+ExpireDate+"'";
											RoleName = RoleName+" "+rs2.getString(7)+" 规则号:"+rs2.getString(1);
											CreditNo_CreditNo += ","+rs3.getString(1);
											RelationMap.put(creditNo+"_"+rs3.getString(1),occupyRelation+",RELATIONDESCRIBE:'"+RoleName+"'}");
											ruleCusCounter++;
										}	
									}catch(Exception ex){
										ex.printStackTrace();
										throw ex;
									}finally{
										rs3.getStatement().close();
										rs3.close();
									}
								}
							}catch(Exception ex){
								ex.printStackTrace();
								throw ex;
							}finally{
								rs2.getStatement().close();
								rs2.close();
							}
							if(ruleCusCounter>0){
								RuleRelationCounter.put(lastRuleNo, ruleCusCounter);
							}
						}
					}	
				}catch(Exception ex){
					ex.printStackTrace();
					throw ex;
				}finally{
					rs1.getStatement().close();
					rs1.close();
				}
				String creditRelationSql = "";
				//类型为020时，同时查询以本额度为关联额度的占用关系
				if(cType.equals("020")){
					creditRelationSql = "SELECT CreditNo,RelativeCreditNo,RelationType,RoleType,OccupyRuleNo,OccupyNominalSum,OccupyExposureSum,getItemName('CLCustomerRole',RoleType) FROM CL_CREDIT_RELATION "+
					   "WHERE CREDITNO=? OR RelativeCreditNo=? and RelationType='010'";
				}else{
					creditRelationSql = "SELECT CreditNo,RelativeCreditNo,RelationType,RoleType,OccupyRuleNo,OccupyNominalSum,OccupyExposureSum,getItemName('CLCustomerRole',RoleType) FROM CL_CREDIT_RELATION "+
					   "WHERE CREDITNO=? and RelationType='010'";
				}
				PreparedStatement relationPs = session.connection().prepareStatement(creditRelationSql);
				relationPs.setString(1, creditNo);
				if(cType.equals("020")) relationPs.setString(2, creditNo);
				ResultSet rs = relationPs.executeQuery();
				try{
					while(rs.next()){
						if(creditNo.equals(rs.getString(1))){
							Map relativeCredit = (Map) session.get(TableName, rs.getString(2));
							if(relativeCredit!=null&&isVaildCredit1(relativeCredit)){
								CreditNo_CreditName = ""+((HashMap)SocketServer.ProductTree.get(relativeCredit.get("CREDITTYPE"))).get("PRODUCTNAME");
								String minsCustomerName = customerID.equals(relativeCredit.get("CUSTOMERID"))?"":relativeCredit.get("CUSTOMERNAME")+" ";
								String creditCurrency = SocketServer.getCurrency(""+relativeCredit.get("CREDITCURRENCY"));
								String sumAmount = "";
								if(relativeCredit.get("EXECEXPOSURESUM")==null) sumAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("EXECNOMINALSUM")));
								else sumAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("EXECEXPOSURESUM")));
								String UsableAmount = "";
								if(relativeCredit.get("USABLEEXPOSURESUM")==null) UsableAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("USABLENOMINALSUM")));
								else  UsableAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("USABLEEXPOSURESUM")));
								StartDate = ""+relativeCredit.get("STARTDATE");
								ExpireDate = ""+relativeCredit.get("EXPIREDATE");
								String relationDescribe = "{RELATIONTYPE:'010'"+
																",RELATIONSTATUS:'020'"+
																",RELATIVECREDITNO:'"+rs.getString(2)+"'"+
																",ROLETYPE:'"+rs.getString(4)+"'"+
																",CREDITNAME:'"+CreditNo_CreditName+"'"+
																",CUSTOMERID:'"+customerID+"'"+
																",CUSTOMERNAME:'"+minsCustomerName+"'"+
																",CREDITCURRENCY:'"+creditCurrency+"'"+
																",SUM:'"+sumAmount+"'"+
																",USABLESUM:'"+UsableAmount+"'"+
																",STARTDATE:'"+StartDate+"'"+
																",EXPIREDATE:'"+ExpireDate+"'"+
																",RELATIVECREDITDESCRIBE:'"+minsCustomerName+CreditNo_CreditName+" "+creditCurrency+":"+sumAmount+
																											" 可用:"+UsableAmount+
																											" 起始日:"+StartDate+
																											" 到期日:"+ExpireDate+"'";
								CreditNo_CreditName = StringUtil.getNotNullString(rs.getString(8));
								CreditNo_CreditName += " 规则号:"+StringUtil.getNotNullString(rs.getString(5));
								RelationMap.put(rs.getString(1)+"_"+rs.getString(2),relationDescribe+",RELATIONDESCRIBE:'"+CreditNo_CreditName+"'"+"}");
							}
						}else{
							Map relativeCredit = (Map) session.get(TableName, rs.getString(1));
							if(relativeCredit!=null&&isVaildCredit1(relativeCredit)){
								CreditNo_CreditName = ""+((HashMap)SocketServer.ProductTree.get(relativeCredit.get("CREDITTYPE"))).get("PRODUCTNAME");
								String minsCustomerName = customerID.equals(relativeCredit.get("CUSTOMERID"))?"":relativeCredit.get("CUSTOMERNAME")+" ";
								String creditCurrency = SocketServer.getCurrency(""+relativeCredit.get("CREDITCURRENCY"));
								String sumAmount = "";
								if(relativeCredit.get("EXECEXPOSURESUM")==null) sumAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("EXECNOMINALSUM")));
								else sumAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("EXECEXPOSURESUM")));
								String UsableAmount = "";
								if(relativeCredit.get("USABLEEXPOSURESUM")==null) UsableAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("USABLENOMINALSUM")));
								else  UsableAmount = nf.format(NumberUtil.toDouble(""+relativeCredit.get("USABLEEXPOSURESUM")));
								StartDate = ""+relativeCredit.get("STARTDATE");
								ExpireDate = ""+relativeCredit.get("EXPIREDATE");
								String relationDescribe = "{RELATIONTYPE:'020'"+
																",RELATIONSTATUS:'020'"+
																",RELATIVECREDITNO:'"+rs.getString(1)+"'"+
																",ROLETYPE:'"+rs.getString(4)+"'"+
																",CREDITNAME:'"+CreditNo_CreditName+"'"+
																",CUSTOMERNAME:'"+minsCustomerName+"'"+
																",CUSTOMERID:'"+customerID+"'"+
																",CREDITCURRENCY:'"+creditCurrency+"'"+
																",SUM:'"+sumAmount+"'"+
																",USABLESUM:'"+UsableAmount+"'"+
																",STARTDATE:'"+StartDate+"'"+
																",EXPIREDATE:'"+ExpireDate+"'"+
																",RELATIVECREDITDESCRIBE:'"+minsCustomerName+CreditNo_CreditName+" "+creditCurrency+":"+sumAmount+
																											" 可用:"+UsableAmount+
																											" 起始日:"+StartDate+
																											" 到期日:"+ExpireDate+"'";
								CreditNo_CreditName = StringUtil.getNotNullString(rs.getString(8));
								CreditNo_CreditName += " 规则号:"+StringUtil.getNotNullString(rs.getString(5));
								RelationMap.put(rs.getString(1)+"_"+rs.getString(2), relationDescribe+",RELATIONDESCRIBE:'"+CreditNo_CreditName+"'"+"}");
							}
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
					throw ex;
				}finally{
					rs.getStatement().close();
					rs.close();
				}
				for (Map.Entry<String,String> entry : RelationMap.entrySet()) { 
					entry.getKey().toString(); 
					Object val = entry.getValue(); 
					result.addStr("CreditInfo.OccupyRelation", ""+val);
				}
			}
			if(reqLog){
				result.put("CreditInfo.CreditNo", creditNo);
			}
		} catch (Exception e) {
			reqLog = false;
			e.printStackTrace();
			result.put("ResultCode", "020");
			result.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", ""));			
		}finally{
			if(reqLog){
				result.put("ResultCode", "010");
				result.put("ResultDescribe", "授信占用关系查询成功");
			}else{
				result.put("ResultCode", "020");
				result.put("ResultDescribe", resultDescribe);
			}
		}
		return result;
	}
}
