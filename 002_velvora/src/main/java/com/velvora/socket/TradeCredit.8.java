package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import org.hibernate.Session;

public class TradeCredit {

	/**检查占用关系**/
	public static ResultObject checkOccupyRelation(Session session, ResultObject resultobject,ResultObject[] arobjectCreditList,HashMap mapOrgCreditList,HashMap mapCreditRelationList, HashMap mapOrgOccupyList,HashMap mapOrgControlList,HashMap mapCreditTerm,String sModifyOrgs,String sCheckType) throws Exception{
		ResultSet rrso = null;
		String sMessage = "";
		boolean isCheckFail = false; //检查结果不通过
		int ipos = 0;
		NumberFormat nf=NumberFormat.getInstance();
		
		try{
			resultobject.put("ResultCode", "010");
			resultobject.put("ResultDescribe", "<br>占用关系检查通过");
			
			/***
			 * 1，占用关系是否符合占用规则
			 * 2，追索或反担保关系中，授信的占上层系数不能小于接续授信的占上层系数
			 */
			Set<Map.Entry<String, HashMap<String,HashMap>>> es=mapCreditRelationList.entrySet();
			Iterator it=es.iterator();
			while(it.hasNext()){
				Map.Entry entryMap = (Map.Entry)it.next();
				Set<Map.Entry<String, HashMap>> es_relation = ((HashMap<String,HashMap>) entryMap.getValue()).entrySet();
				Iterator it_relation = es_relation.iterator();
				while(it_relation.hasNext()){
					Map.Entry entryMap_relation = (Map.Entry)it_relation.next();
					HashMap mapRelation = (HashMap) entryMap_relation.getValue();
					if("010".equals(mapRelation.get("RELATIONTYPE"))){//占用关系检查 
						if(checkIfInNo(arobjectCreditList,""+mapRelation.get("CREDITNO")) || checkIfInNo(arobjectCreditList,""+mapRelation.get("RELATIVECREDITNO"))){//如果新授信的关系在其中，则检查占用关系
							HashMap mapOldCredit = (HashMap) mapOrgCreditList.get(mapRelation.get("CREDITNO"));
							HashMap mapRelativeCredit = (HashMap) mapOrgCreditList.get(mapRelation.get("RELATIVECREDITNO"));
							if(isVaildCredit(mapOldCredit) && isVaildCredit(mapRelativeCredit)){//如果关系是有效的
								PreparedStatement psRuleExist = session.connection().prepareStatement("SELECT COUNT(*) FROM CL_OCCUPY_RULE WHERE SUBCREDITTYPE LIKE ? AND UPPERCREDITTYPE LIKE ?");
								psRuleExist.setString(1, ",%"+mapOldCredit.get("CREDITTYPE")+"%,");
								psRuleExist.setString(2, ",%"+mapRelativeCredit.get("CREDITTYPE")+"%,");
								ResultSet rsRuleExist = psRuleExist.executeQuery();
								String sRuleExist = rsRuleExist.next() ? StringUtil.getNotNullString(rsRuleExist.getString(1), "") : "";
								rsRuleExist.close();
								psRuleExist.close();
								if(sRuleExist.equals("0") && !"020".equals(mapRelation.get("SETUPTYPE"))){//没有占用规则，且设立方式不是020
									isCheckFail=true;
									sMessage += "<br>授信"+mapRelation.get("CREDITNO")+"对授信"+mapRelation.get("RELATIVECREDITNO")+"的占用不符合占用规则";
								}
							}
						}
					}else if("030".equals(mapRelation.get("RELATIONTYPE")) || "050".equals(mapRelation.get("RELATIONTYPE")) || "060".equals(mapRelation.get("RELATIONTYPE"))){//追索关系或者反担保关系检查
						if(checkIfInNo(arobjectCreditList,""+mapRelation.get("CREDITNO"))){//如果新的授信在其中，则检查占用比率
							HashMap mapOldCredit = (HashMap) mapOrgCreditList.get(mapRelation.get("CREDITNO"));
							HashMap mapRelativeCredit = (HashMap) mapOrgCreditList.get(mapRelation.get("RELATIVECREDITNO"));
							double dbItemSortNo = 1.00,dbRelativeItemSortNo = 1.00;
							if(mapOldCredit.get("UPPEROCCUPYCOEFFICIENT")!=null && !mapOldCredit.get("UPPEROCCUPYCOEFFICIENT").equals("")){
								dbItemSortNo = NumberUtil.toDouble(""+mapOldCredit.get("UPPEROCCUPYCOEFFICIENT"));
							}
							if(mapRelativeCredit.get("UPPEROCCUPYCOEFFICIENT")!=null && !mapRelativeCredit.get("UPPEROCCUPYCOEFFICIENT").equals("")){
								dbRelativeItemSortNo = NumberUtil.toDouble(""+mapRelativeCredit.get("UPPEROCCUPYCOEFFICIENT"));
							}
							if(isVaildCredit(mapOldCredit)){//如果关系是有效的
								//检查是否存在下层占用关系
								Iterator itGuarantee = ((HashMap) mapOrgOccupyList.get(mapRelation.get("CREDITNO"))).entrySet().iterator();
								HashMap mapOccupy = null;//下层授信占用关系HashMap
								while(itGuarantee.hasNext()){
									Map.Entry entryGuarantee = (Map.Entry)itGuarantee.next();
									mapOccupy = (HashMap) entryGuarantee.getValue();
									if(mapOccupy!=null && "020".equals(mapOccupy.get("SETUPTYPE")) && (NumberUtil.toDouble(""+mapOccupy.get("OCCUPYNOMINALSUM"))>0 || NumberUtil.toDouble(""+mapOccupy.get("OCCUPYEXPOSURESUM"))>0)){//新增占用，占用名义金额>0或者占用敞口>0
										if(dbItemSortNo<dbRelativeItemSortNo){
											isCheckFail = true;
											sMessage += "<br>授信"+mapRelation.get("CREDITNO")+"的占上层系数不能小于接续授信"+mapRelation.get("RELATIVECREDITNO")+"的占上层系数";
										}
									}
								}
							}
						}
					}
				}
			}
			
			/***
			 * 1，产品是否允许下层占用：
			 * 2，授信期限是否在上层占用剩余期限内：
			 * 3，授信金额是否超过上层占用规定的最大金额：
			 */		
			Iterator it_credit_list=mapOrgCreditList.entrySet().iterator();
			while(it_credit_list.hasNext()){
				Map.Entry entry_credit=(Map.Entry)it_credit_list.next();
				String sCreditNo=entry_credit.getKey().toString();
				boolean isNewCredit = checkIfInNo(arobjectCreditList,sCreditNo);//当前授信是否在新增授信列表中
				boolean isCheckCredit = isNewCredit;
				if(!isCheckCredit){//如果当前授信不在新增授信列表中，则继续判断是否存在上层授信风险要素的校验
					ArrayList list = getChildCredit(sCreditNo,mapOrgCreditList,mapOrgOccupyList);
					for(int k=0;k<list.size();k++){
						HashMap mapChildCredit = (HashMap) list.get(k);
						for(int i=0;i<arobjectCreditList.length;i++){
							if(mapChildCredit.get("id").equals(arobjectCreditList[i].get("No",""))){
								isCheckCredit=true;
								break;
							}
						}
					}
				}
				if(isCheckCredit){//如果是该授信或者其占用关系中包含本次新授信，检查以下规则
					String sProductName = "";
					HashMap mapCredit = (HashMap) mapOrgCreditList.get(sCreditNo);
					
					String sRoleCheckRange = StringUtil.getNotNullString(mapCredit.get("ROLECHECKRANGE"), "");
					if("020".equals(sRoleCheckRange)) continue;//如果不检查角色要素，则不需要检查占用规则
					sProductName = ""+ ((HashMap)SocketServer.ProductTree.get(""+mapCredit.get("CREDITTYPE"))).get("PRODUCTNAME");
					
					String sRuleClassNo = "";//规定同属性占用规则ID
					HashMap mapMaxPeriod = new HashMap();//上层授信占用个数
					HashMap mapMatchRate = new HashMap();//上层授信占用匹配层数
					HashMap mapRolePriority = new HashMap();//涉及的占用规则组
					HashMap mapCheckRange = new HashMap();//占用规则检查范围
					HashMap mapRuleAttribute2 = new HashMap();//占用规则属性2
					HashMap mapCheckPrompt = new HashMap();//检查失败提示
					
					/*******校验授信下层占用******/
					if(!isVaildCredit(mapCredit)) continue;//授信无效，不再处理
					if(isNewCredit){//新授信，检查下层占用中的规则
						String sRolePriority = "";//角色权重
						String sCustomerRoleType = "";//占用角色类型
						String strHaveCustomer="";
						//检查授信占用关系的占用角色
						String sqlOccupyCustomerRole = "SELECT ROLETYPE FROM CL_CREDIT_ROLE WHERE CREDITNO=?";
						PreparedStatement psOccupyCustomerRole = session.connection().prepareStatement(sqlOccupyCustomerRole);
						psOccupyCustomerRole.setString(1, sCreditNo);
						rrso = psOccupyCustomerRole.executeQuery();
						while(rrso.next()){//循环占用的不同角色
							sCustomerRoleType = rrso.getString(1);
							//判断占用关系的占用角色和占用模式是否符合规则
							String sqlRuleClassNo = "SELECT CASE WHEN RULECLASSNO IS NULL OR RULECLASSNO='' THEN RULEID ELSE RULECLASSNO END AS RULEID,"
								+"RULEPRIORITY FROM CL_OCCUPY_RULE WHERE CUSTOMERROLE LIKE ? AND SUBCREDITTYPE LIKE ?"
								+" GROUP BY CASE WHEN RULECLASSNO IS NULL OR RULECLASSNO='' THEN RULEID ELSE RULECLASSNO END"
								+" ,RULEPRIORITY ORDER BY RULEPRIORITY";//占用规则中的规定同属性组
							PreparedStatement psRuleClass = session.connection().prepareStatement(sqlRuleClassNo);
							psRuleClass.setString(1, "%,"+sCustomerRoleType+",%");
							psRuleClass.setString(2, "%,"+mapCredit.get("CREDITTYPE")+",%");
							ResultSet rrsRuleClass = psRuleClass.executeQuery();
							int ii = 1;
							while(rrsRuleClass.next()){
								boolean bRuleClassYes = true;
								String sCurRuleClassNo = rrsRuleClass.getString(1);
								mapRolePriority.put(sCurRuleClassNo, "");
								//同一规则组已匹配到上层授信，则不再检查
								if(sRuleClassNo.equals(sCurRuleClassNo) && mapMaxPeriod.get(sRuleClassNo)!=null){ 
									bRuleClassYes = false;
								}
								if(bRuleClassYes){
									sRuleClassNo = sCurRuleClassNo;
									sRolePriority = rrsRuleClass.getString(2);
									String sqlUpperCount = "SELECT RULEID,CUSTOMERROLE,UPPERCREDITTYPE,RULEATTRIBUTE1,RULEATTRIBUTE2,CHECKPROMPT,RULECLASSNO FROM CL_OCCUPY_RULE WHERE "
										+"SUBCREDITTYPE LIKE ? AND (RULECLASSNO=? OR RULEID=?)";
									boolean bHasRolePriority = sRolePriority!=null && !sRolePriority.equals("");
									if(bHasRolePriority)
										sqlUpperCount += " AND RULEPRIORITY=?";
									else
										sqlUpperCount += " AND (RULEPRIORITY IS NULL OR RULEPRIORITY='')";
									PreparedStatement psUpperCount = session.connection().prepareStatement(sqlUpperCount);
									psUpperCount.setString(1, "%,"+mapCredit.get("CREDITTYPE")+",%");
									psUpperCount.setString(2, sRuleClassNo);
									psUpperCount.setString(3, sRuleClassNo);
									if(bHasRolePriority) psUpperCount.setString(4, sRolePriority);
									ResultSet rrsUpperCount = psUpperCount.executeQuery();
									int m=0;
									while(rrsUpperCount.next()){
										//占用规则中定义的占用角色
										String sCustomerRoleRule = rrsUpperCount.getString(2);
										
										//按规则组记录检查范围、属性及提示
										mapCheckRange.put(sRuleClassNo, rrsUpperCount.getString(4));
										mapRuleAttribute2.put(sRuleClassNo, rrsUpperCount.getString(5));
										mapCheckPrompt.put(sRuleClassNo, rrsUpperCount.getString(6));
										
										String sSubClassNo = rrsUpperCount.getString(7);
										if(sSubClassNo!=null && !sSubClassNo.equals("")) {
										}
										
										int ipos1=0;
										//有设定数量，这里判断上层授信占用个数
										ipos = getUpperCreditCount(sCreditNo,mapOrgCreditList,mapCreditRelationList,","+mapCredit.get("CREDITTYPE")+",",rrsUpperCount.getString(3));
										
										//产品类型用单引号包含
										sCustomerRoleRule = StringUtil.getSQLInStr(sCustomerRoleRule);
										if(sCustomerRoleRule.equals("")) sCustomerRoleRule="''";
										String sCreditTypeRule = StringUtil.getSQLInStr(rrsUpperCount.getString(3));
										if(sCreditTypeRule.equals("")) sCreditTypeRule="''";
										ipos1 = hasUpperCreditCount(session,sCreditNo,sCustomerRoleRule,sCreditTypeRule);
										
										mapMatchRate.put(sRuleClassNo, ipos1);
										if(ipos>0){
											mapMaxPeriod.put(sRuleClassNo, ipos);//用户占用个数大于0，则配置个数>0即可
											break;
										}
									}
									rrsUpperCount.getStatement().close();
									rrsUpperCount.close();
								}
							}
							rrsRuleClass.getStatement().close();
							rrsRuleClass.close();
							
							Iterator itRuleClass = mapRolePriority.entrySet().iterator();
							while(itRuleClass.hasNext()){
								Map.Entry entryRuleClass = (Map.Entry)itRuleClass.next();
								String sMatchRuleId = ""+entryRuleClass.getKey();
								String sCheckRange = StringUtil.getNotNullString(mapCheckRange.get(sMatchRuleId));
								int icount = NumberUtil.toInt(""+mapMatchRate.get(sMatchRuleId)); //匹配层数
								int ipos1 = NumberUtil.toInt(""+mapMaxPeriod.get(sMatchRuleId));  //上层授信占用个数
								if("020".equals(sCheckRange)){//按照占用层数控制，有且只有1层
									if(ipos1!=1){
										isCheckFail=true;
										sMessage += "<br>"+ mapCheckPrompt.get(sMatchRuleId)+"["+sMatchRuleId+"]";
									}
								}else if("030".equals(sCheckRange)){//至少1层
									if(ipos1<1){
										isCheckFail=true;
										sMessage += "<br>"+ mapCheckPrompt.get(sMatchRuleId)+"["+sMatchRuleId+"]";
									}
								}else if("040".equals(sCheckRange)){//有匹配时有且只有1层
									if(icount>0 && ipos1!=1){
										isCheckFail=true;
										sMessage += "<br>"+ mapCheckPrompt.get(sMatchRuleId)+"["+sMatchRuleId+"]";
									}
								}else if("050".equals(sCheckRange)){//有匹配时至少1层
									if(icount>0 && ipos1<1){
										isCheckFail=true;
										sMessage += "<br>"+ mapCheckPrompt.get(sMatchRuleId)+"["+sMatchRuleId+"]";
									}
								}
							}
						}
						rrso.getStatement().close();
						rrso.close();
					
					
						/**检查上层占用授信的规定
						 * 1，循环标志、最大名义金额和最大敞口金额
						 * 2，起始日、到期日和最长期限
						**/
						HashMap mapTerm = (HashMap)mapCreditTerm.get(sCreditNo);
						ArrayList alUpperCreditList = getUpperCredit(sCreditNo,mapOrgCreditList,mapCreditRelationList); //获取符合条件的占用授信清单
						for(int m=0;m<alUpperCreditList.size();m++){
							HashMap mapUpperCredit = (HashMap) alUpperCreditList.get(m);
							
							int iPeriodMonth = NumberUtil.toInt(""+mapUpperCredit.get("SUBMAXPERIODMONTH"));//最大期限月
							int iPeriodDay = NumberUtil.toInt(""+mapUpperCredit.get("SUBMAXPERIODDAY"));//最大期限天
							String sEarlyStartDate = StringUtil.getNotNullString(mapUpperCredit.get("SUBEARLYSTARTDATE"),"");//要求最早起始日
							String sLateStartDate = StringUtil.getNotNullString(mapUpperCredit.get("SUBLATESTARTDATE"),"");//要求最晚起始日
							String sUpperProductName = ""+ ((HashMap)SocketServer.ProductTree.get(""+mapUpperCredit.get("CREDITTYPE"))).get("PRODUCTNAME");
							
							String sStartDate = StringUtil.getNotNullString(mapCredit.get("STARTDATE"),""); 
							String sEndDate = StringUtil.getNotNullString(mapCredit.get("EXPIREDATE"),"");
							int iTermMonth = NumberUtil.toInt(""+mapCredit.get("TERMMONTH"));//期限月
							int iTermDay = NumberUtil.toInt(""+mapCredit.get("TERMDAY"));//期限天

							if(mapTerm!=null){//使用的是调整后的期限信息
								HashMap mapCurTerm = (HashMap)mapTerm.get(""+mapUpperCredit.get("CUSTOMERID"));
								if(mapCurTerm!=null){
									Object obj = mapCurTerm.get("TERMMONTH");
									if(obj!=null && NumberUtil.toInt(""+obj)!=0) iTermMonth = NumberUtil.toInt(""+obj);
									obj = mapCurTerm.get("TERMDAY");
									if(obj!=null && NumberUtil.toInt(""+obj)!=0) iTermDay = NumberUtil.toInt(""+obj);
									obj = mapCurTerm.get("STARTDATE");
									if(obj!=null && !obj.equals("")) sStartDate = ""+obj;
									obj = mapCurTerm.get("EXPIREDATE");
									if(obj!=null && !obj.equals("")) sEndDate = ""+obj;
								}
							}
							
							double dbSubMaxSum = NumberUtil.toDouble(""+mapUpperCredit.get("SUBMAXNOMINALSUM"));//最大占用名义金额
							double dbSubMaxExposureSum = NumberUtil.toDouble(""+mapUpperCredit.get("SUBMAXEXPOSURESUM"));//最大占用敞口金额
							
							if("".equals(sEarlyStartDate)) sEarlyStartDate = StringUtil.getNotNullString(mapUpperCredit.get("STARTDATE"),"");//没有要求最早起始日，则取上层授信起始日
							String sLateEndDate = StringUtil.getNotNullString(mapUpperCredit.get("SUBLATEEXPIREDATE"),"");//要求最后偿还日
							if("".equals(sLateStartDate)) sLateStartDate = StringUtil.getNotNullString(mapUpperCredit.get("EXPIREDATE"),"");//没有要求最晚起始日，则取上层授信到期日
							
							String sCycleFlag = StringUtil.getNotNullString(mapCredit.get("CYCLEFLAG"),"");
							String sUpperCycleFlag = StringUtil.getNotNullString(mapUpperCredit.get("CYCLEFLAG"),"");
							String sUpperCreditNo = "" + mapUpperCredit.get("id");
							if(sUpperCycleFlag.equals("020") && sCycleFlag.equals("010")){
								isCheckFail=true;
								sMessage +="<br>" + sProductName + "["+sCreditNo+"]为循环，不能选择占用非循环的"+ sUpperProductName + "["+sUpperCreditNo+"]";
							}
							
							//折算为上层授信币种
							double dbExchangeRate = SocketServer.getRate(""+mapCredit.get("CREDITCURRENCY"),""+mapUpperCredit.get("CREDITCURRENCY"));
							double dbNominalSum = NumberUtil.toDouble(""+mapCredit.get("EXECNOMINALSUM"))*dbExchangeRate;//额度名义金额
							double dbExposureSum = NumberUtil.toDouble(""+mapCredit.get("EXECEXPOSURESUM"))*dbExchangeRate;//额度敞口金额
							//判断占用金额(占用范围 具备名义金额或者敞口金额，已具备的为准)
							if(dbSubMaxSum!=0 ){
								if(NumberUtil.compare(dbNominalSum, dbSubMaxSum)==1){
									isCheckFail=true;
									sMessage +="<br>"+sProductName+ "["+sCreditNo+"]名义金额"+nf.format(dbNominalSum)+"超过选择占用的"+sUpperProductName+ "["+sUpperCreditNo+"]规定的最大名义金额"+nf.format(dbSubMaxSum);
								}
							}
							if(dbSubMaxExposureSum!=0){
								if(NumberUtil.compare(dbExposureSum, dbSubMaxExposureSum)==1){
									isCheckFail=true;
									sMessage +="<br>"+sProductName+ "["+sCreditNo+"]敞口金额"+nf.format(dbExposureSum)+"超过选择占用的"+sUpperProductName+ "["+sUpperCreditNo+"]规定的最大敞口金额"+nf.format(dbSubMaxExposureSum);
								}
							}
							
							if(!"010".equals(sRoleCheckRange)){//角色检查范围不为010时进行期限的判断
								//判断期限	
								if(!sStartDate.equals("")){
									if(!"".equals(sEarlyStartDate) && sEarlyStartDate.compareTo(sStartDate)>0){
										isCheckFail=true;
										sMessage+="<br>"+sProductName+ "["+sCreditNo+"]的起始日"+sStartDate+"早于选择占用的"+sUpperProductName+ "["+sUpperCreditNo+"]的起始日"+sEarlyStartDate;
									}
									
									if(!"".equals(sLateStartDate) && sLateStartDate.compareTo(sStartDate)<0){
										isCheckFail=true;
										sMessage+="<br>"+sProductName+ "["+sCreditNo+"]的起始日"+sStartDate+"晚于选择占用的"+sUpperProductName+ "["+sUpperCreditNo+"]的到期日"+sLateStartDate;
									}
								}
								
								if(!sEndDate.equals("") && !"".equals(sLateEndDate) && sLateEndDate.compareTo(sEndDate)<0){
									isCheckFail=true;
									sMessage+="<br>"+sProductName+ "["+sCreditNo+"]的到期日"+sEndDate+"晚于选择占用的"+sUpperProductName+ "["+sUpperCreditNo+"]规定的最后偿还日为"+sLateEndDate;
								}
								
								if((iPeriodMonth+iPeriodDay)>0){
									if(!sEndDate.equals("") && !sStartDate.equals("")){//有到期日和起始日
										if(sEndDate.compareTo(DateUtil.getRelativeDate(sStartDate, 0, iPeriodMonth, iPeriodDay, "yyyy/MM/dd"))>0){
											isCheckFail=true;
											sMessage+=" <br>"+sProductName+ "["+sCreditNo+"]的期限"+sStartDate+"至"+sEndDate+"超过选择占用的"+sUpperProductName+ "["+sUpperCreditNo+"]规定的最长期限"+iPeriodMonth+"月"+iPeriodDay+"日 ";
										}
									}else{//缺少到期日或起始日，判断期限
										if(iTermMonth*31+iTermDay>iPeriodMonth*31+iPeriodDay){
											isCheckFail=true;
											sMessage+="<br>"+sProductName+ "["+sCreditNo+"]的期限"+iTermMonth+"月"+iTermDay+"日超过选择占用的"+sUpperProductName+ "["+sUpperCreditNo+"]规定的最长期限"+iPeriodMonth+"月"+iPeriodDay+"日 ";
										} 
									}
								}
							}
						}
					}
					
					/**
					 * 检查单一客户、机构、产品、币种是否在授信的控制清单内
					**/
					//取得产品是否变更的标志ProductChangeFlag,产品是否变更的提示
					String sProductChangeFlag = StringUtil.getNotNullString(mapCredit.get("PRODUCTCHANGEFLAG"),"");
					boolean bIsChangeOrgFlag = false;
					if(sModifyOrgs.indexOf(","+sCreditNo+",")>-1) bIsChangeOrgFlag = true;//当前授信是否允许变更机构
					
					double dbMaxProductCoefficient = 0;//产品权重
					int iProductstate=0,iCurrencystate=0;
					HashMap mapOrgTypeList = (HashMap)mapOrgControlList.get(sCreditNo);//当前角色控制列表
					HashMap mapChildCreditList = (HashMap)mapOrgOccupyList.get(sCreditNo);//当前授信占用关系列表
					if(mapOrgTypeList!=null && mapChildCreditList!=null && !sCheckType.equals("040")){
						//第一，判断当前授信直接控制的客户、产品、机构、币种类型的金额是否超过总控制金额
						String strOrgIDSql = ",";
						Iterator itOrgType = mapOrgTypeList.entrySet().iterator();
						while(itOrgType.hasNext()){//判断子项设定的占用总金额是否超过主项设定的授权总金额
							HashMap mapControl = (HashMap)((Map.Entry)itOrgType.next()).getValue();
							String sOCorType = StringUtil.getNotNullString(mapControl.get("OBJECTTYPE"),"");//清单类型
							String sOCor = StringUtil.getNotNullString(mapControl.get("OBJECTNO"),"");//清单编码
							String sOCorName = StringUtil.getNotNullString(mapControl.get("OBJECTNAME"),"");//清单名称
							double dbExposureSum = 0;
							if(mapControl.get("EXPOSURESUM")==null){
								dbExposureSum= NumberUtil.toDouble(""+mapCredit.get("EXECEXPOSURESUM")); //敞口全部占用
							}else{
								dbExposureSum = NumberUtil.toDouble(""+mapControl.get("EXPOSURESUM"));
							}
							
							String sType = "";//产品/客户/机构/币种 
							String sField = "",sOperator = "";
							if("010".equals(sOCorType)){
								sType="产品";sField="CREDITTYPE";
								if("010".equals(sProductChangeFlag)) dbMaxProductCoefficient = Math.max(dbMaxProductCoefficient,SocketServer.getProductCoefficient(sOCor));
							}else if("020".equals(sOCorType)){
								sType="客户";sField="CUSTOMERID";
							}else if("030".equals(sOCorType)){
								sType="机构";sField="OPERATEORGID";sOperator="1";
								strOrgIDSql +=sOCor+",";
								PreparedStatement psOrgBelong = session.connection().prepareStatement("SELECT BELONGORGID FROM ORG_BELONG WHERE ORGID=?");
								psOrgBelong.setString(1, sOCor);
								ResultSet rsOrgBelong = psOrgBelong.executeQuery();
								String sBelongOrgIDs = "";
								while(rsOrgBelong.next()){
									if(!sBelongOrgIDs.equals("")) sBelongOrgIDs += ",";
									sBelongOrgIDs += rsOrgBelong.getString(1);
								}
								rsOrgBelong.close();
								psOrgBelong.close();
								strOrgIDSql+=sBelongOrgIDs+",";
							}else if("040".equals(sOCorType)){
								sType="币种";sField="CREDITCURRENCY";
							}
							if(NumberUtil.compare(getChildAllSum(mapOrgCreditList,mapChildCreditList,sField,sOCor,sOperator,arobjectCreditList,bIsChangeOrgFlag),dbExposureSum)==1){
								isCheckFail=true;
								sMessage +="<br>"+sType+"为"+sOCorName+"的单笔授信的占用金额之和超过了"+sProductName+ "["+sCreditNo+"]所设定的控制金额";
							}
						}
						//第二，判断占用授信的客户、产品、机构、币种类型的金额是否超过总控制金额
						double dbControlSum = 0,dbOthOccupyOCSum = 0;
						String sCheckObjectType = "";
						
						Iterator itChildOrg = mapChildCreditList.entrySet().iterator();
						
						while(itChildOrg.hasNext()){
							HashMap mapChildCredit = (HashMap) ((Map.Entry) itChildOrg.next()).getValue();
							HashMap mapChildCreditDetail = (HashMap) mapOrgCreditList.get(mapChildCredit.get("CREDITNO"));//子项信息
							String sChildProductName = ""+ ((HashMap)SocketServer.ProductTree.get(""+mapChildCreditDetail.get("CREDITTYPE"))).get("PRODUCTNAME");//产品名称
							String sChildCreditNo = ""+mapChildCreditDetail.get("id");
							if(isVaildCredit(mapChildCreditDetail) && checkIfInNo(arobjectCreditList,sChildCreditNo)){//如果授信有效，并且在新增列表中则检查
								if("010".equals(sProductChangeFlag)){
									/**
									 * 第一种控制产品
									 */
									if(SocketServer.getProductCoefficient(""+mapChildCreditDetail.get("CREDITTYPE"))>dbMaxProductCoefficient && dbMaxProductCoefficient!=0){
										isCheckFail = true;
										sMessage +="<br>"+sChildProductName+ "["+sChildCreditNo+"]不属于"+sProductName+ "["+sCreditNo+"]控制中设定的产品";
									}
								}else{//如果不允许变更，即要求使用设定的占用产品，则需要继续判断
									/**
									 * 第二种控制产品
									 */
									if(!hasControl(mapOrgTypeList,"010",""+mapChildCreditDetail.get("CREDITTYPE"))){
										isCheckFail=true;
										sMessage += "<br>"+sChildProductName+"["+sChildCreditNo+"]不属于"+sProductName+"["+sCreditNo+"]控制中设定的产品，且不允许变更指定产品";
									}
								}
								
								/**
								 * 第二种控制客户
								 */
								if(!hasControl(mapOrgTypeList,"020",""+mapChildCreditDetail.get("CUSTOMERID"))){//子项客户不在该父项中
									//继续判断同客户其它子项占用的金额与本期比较
									//统计同客户其它子项占用的额度
									dbControlSum = getControlAllSum(mapOrgTypeList, "020");//控制清单中同类型的客户金额
									dbOthOccupyOCSum = getElseChildAllSum(mapOrgCreditList,mapChildCreditList,"CUSTOMERID",getControlAllNo(mapOrgTypeList, "020"));//子项同类型(客户/币种)的占用总额
									if(NumberUtil.compare(dbControlSum+dbOthOccupyOCSum,NumberUtil.toDouble(""+mapCredit.get("EXECEXPOSURESUM")))==1){//父子同类型(客户/机构/币种)的占用总额超过父项的总额
										isCheckFail=true;
										sMessage += "<br>"+sChildProductName+"["+sChildCreditNo+"]不属于"+sProductName+"["+sCreditNo+"]控制中设定的客户";
									}
								}
								
								/**
								 * 第三种控制机构
								 */
								if(strOrgIDSql.indexOf(","+mapChildCreditDetail.get("OPERATEORGID")+",")>-1){
									//统计同机构其它子项占用的额度
									dbControlSum = getControlAllSum(mapOrgTypeList, "030");//控制清单中同类型的机构金额
									dbOthOccupyOCSum = getElseChildAllSum(mapOrgCreditList,mapChildCreditList,"OPERATEORGID",strOrgIDSql);//其它机构子项的占用总额
									if(NumberUtil.compare(dbControlSum+dbOthOccupyOCSum,NumberUtil.toDouble(""+mapCredit.get("EXECEXPOSURESUM")))==1){//父子同类型(客户/机构/币种)的占用总额超过父项的总额
										isCheckFail=true;
										sMessage += "<br>"+sChildProductName+"["+sChildCreditNo+"]不属于"+sProductName+"["+sCreditNo+"]控制中设定的机构";
									}
								}
								
								/**
								 * 第四种控制币种
								 */
								if(!hasControl(mapOrgTypeList,"040",""+mapChildCreditDetail.get("CREDITCURRENCY"))){//如果不控制确定币种，则要判断子项连带的所有统一货币
									dbControlSum = getControlAllSum(mapOrgTypeList, "040");//控制清单中同类型的金额
									dbOthOccupyOCSum = getElseChildAllSum(mapOrgCreditList,mapChildCreditList,"CREDITCURRENCY",getControlAllNo(mapOrgTypeList, "040"));//包含本次新增授信自身的其它占用货币币种的总额
									if(NumberUtil.compare(dbControlSum+dbOthOccupyOCSum,NumberUtil.toDouble(""+mapCredit.get("EXECEXPOSURESUM")))==1){//父子同类型(客户/机构/币种)的占用总额超过父项的总额
										isCheckFail=true;
										sMessage += "<br>"+sChildProductName+"["+sChildCreditNo+"]不属于"+sProductName+"["+sCreditNo+"]控制中设定的币种";
									}
								}
							}
						}
					}
				}
			}
			
			if(isCheckFail){
				resultobject.put("ResultCode", "020");
				resultobject.put("ResultDescribe", sMessage);
			}else{
				for(int i=0;i<arobjectCreditList.length;i++){
					HashMap mapCredit = (HashMap) mapOrgCreditList.get(arobjectCreditList[i].get("No",""));
					if(mapCredit!=null) mapCredit.put("ORCHECKFLAG","020");
				}
				
				resultobject.put("ResultCode", "010");
				resultobject.put("ResultDescribe", "<br>占用关系检查通过" + sMessage);
			}
		}catch(Exception e){
			e.printStackTrace();
			resultobject.put("ResultCode", "020");
			resultobject.put("ResultDescribe", "<br>处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
		}
		
		return resultobject;
	}

}
