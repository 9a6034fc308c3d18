package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.hibernate.Session;

public class TradeCredit {
	public static String TableName="CL_CREDIT_INFO";//授信表名
	
	/**
	 * @param session 数据库连接
	 * @param socketMessage 请求报文
	 * @param responseMessage 返回报文
	 * @param creditInfo 额度数据
	 * @return 结果集，含返回报文及额度树、关系树
	 * @throws Exception
	 */
	public static HashMap checkCredit(Session session,ResultObject socketMessage,ResultObject responseMessage,ResultObject[] creditInfo) throws Exception{
		int i;
		HashMap result=new HashMap();
		result.put("ResultObject", responseMessage);
		
		//产生一个递增量
		int currentStep=0;
		
		//获得授信检查请求报文中的额度编号字段值
		ResultObject[] conditionArray=socketMessage.getArray("CreditInfo.CreditNo",null);		//要检查的额度信息
		
		//获得授信检查级别
		String sCheckLevel="";
		sCheckLevel=socketMessage.get("CreditInfo.CheckLevel", "");
		
		String sCreditNo="";			//授信流水号
		String sMessage="";
		String sAmountMsg="";
		String sNowTime=DateUtil.getNowTime("yyyy/MM/dd");	//现在时间
		
		boolean bError=false;
		
		HashMap creditRelationTree;				//项目树
		HashMap createTree=new HashMap();				//创建树
		
		HashMap tempTree=new HashMap();
		if(conditionArray!=null){
			for(i=0;i<conditionArray.length;i++){
				//额度编号拼入SQL前转义单引号
				sCreditNo+=",'"+StringUtil.replace(conditionArray[i].get("No",""),"'","''")+"'";
				tempTree.put(conditionArray[i].get("No",""), "");
			}
		}
		
		createTree.put("Credit", tempTree);
		createTree.put("CreditRelate", new HashMap());
		if(!sCreditNo.equals(""))sCreditNo=sCreditNo.substring(1);
		
		//如果授信编号为空，不再进行检查
		if(sCreditNo.equals("")){
			responseMessage.put("ResultCode","020");
			sMessage="<br>授信唯一标识号不能为空";
		}else if(!sCheckLevel.equals("")){
			
			//获得自己需要的额度编号转in子句
			String creditNumberInStr = getInSQL("CREDITNO",sCreditNo);
			
			String forwardedCreditNoStr = "";			//后端额度（根据批复找到后端额度）
			String forwardedCreditNumberInStr="";		//后端额度的In子句
			String backID="";
			
			//获得后端额度的
			if(sCheckLevel.equals("010") || sCheckLevel.equals("020") || sCheckLevel.equals("030") || sCheckLevel.equals("040")){
				
				String sSql="SELECT CREDITNO,RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE ("+creditNumberInStr+") AND "+
							"RELATIONTYPE IN ('030','050','060')";
				
				ResultSet rs=session.connection().createStatement().executeQuery(sSql);
				while(rs.next()){
					forwardedCreditNoStr+=",'"+rs.getString(2)+"'";//所有后端额度
					// 上级额度(将占用的额度)
					backID+=","+rs.getString(1);
				}
				rs.getStatement().close();
				rs.close();
				
				if(!forwardedCreditNoStr.equals("")){
					//去掉第一个字符串的“，”号
					forwardedCreditNoStr=forwardedCreditNoStr.substring(1); 
				}
				backID+=",";
			
			}
			
			//组名，也即组号等
			String groupNo="G"+StringUtil.randomNumeric(10)+DateUtil.getNowTime("mmssSSS");
			
			HashMap pojoRelation = null;	//一个额度的关系树,[key1->[key2->value2]]  key1 是本身 key2 是父亲或者儿子
			
			if(sCheckLevel.equals("111")){
				//获得业务申请的授信组号
				groupNo=CommonUtil.getSQLValue(
						"SELECT occupygroupno FROM CL_CREDIT_INFO WHERE CREDITNO IN ("+sCreditNo+")",session.connection());
				
				createTree=getCreditRelateNo2(session, createTree, "'"+groupNo+"'");
				creditRelationTree=(HashMap)createTree.get("Credit");
				
				pojoRelation=(HashMap)createTree.get("CreditRelate");
			}else{
				//获得所有额度本级额度
				createTree=getCreditRelateNo(session,sCreditNo,sCreditNo,forwardedCreditNoStr, createTree, groupNo);
				creditRelationTree=(HashMap)createTree.get("Credit");
				
				pojoRelation=(HashMap)createTree.get("CreditRelate");
			}
			
			LinkedHashMap allCreditTree = null;
			HashMap<String ,HashMap> conditons = new HashMap<String ,HashMap>();
			
			//额度
			if(sCheckLevel.equals("111")){
				allCreditTree=getCreditTree2(session,groupNo);
				
			}else if(creditRelationTree.size()>10){
				ResultSet rs = null;
				//额度大于10条时，先从数据库查出以下类型的授信，保存在内存中作为替换授信
				
				rs=session.connection().createStatement().executeQuery(""+"select * from CL_CREDIT_INFO WHERE CREDITNO IN (SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"+groupNo+"') and credittype in ('008700','013821','008900','013817')");
				while(rs.next()){	
					HashMap data = new HashMap();
					data.put("EFFECTFLAG","020");
					data.put("EXECNOMINALSUM",0d);
					data.put("EXECEXPOSURESUM",0d);
					data.put("NOMINALBALANCE",0d);
					data.put("EXPOSUREBALANCE",0d);
					data.put("CREDITCURRENCY", rs.getString("CREDITCURRENCY"));
					data.put("CREDITNO",rs.getString("CREDITNO"));
					
					conditons.put(rs.getString("CREDITNO"), data);
				}
				
				if(conditons.size()>0)allCreditTree=getCreditTree4(session, "SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"+groupNo+"'", creditRelationTree ,pojoRelation,conditons);
				else allCreditTree=getCreditTree(session, "SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"+groupNo+"'");
				
			}else{
				allCreditTree=getCreditTree(session, "SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"+groupNo+"'");
			}
			
			if(creditInfo!=null){
				for(i=0;i<creditInfo.length;i++){
					HashMap bcreditItem=(HashMap)allCreditTree.get(creditInfo[i].get("CREDITNO",""));
					if(bcreditItem!=null){
						//更新MAP的内容
						CommonUtil.updateMap(bcreditItem, creditInfo[i].convertToMap());
					}
				}
			}
			
			
			//深复制额度
			LinkedHashMap oldstCredit=new LinkedHashMap();
			if(sCheckLevel.equals("000")){
				for (Iterator iterator = allCreditTree.entrySet().iterator(); iterator.hasNext();) {
			         Map.Entry element = (Map.Entry) iterator.next();
			         
			         oldstCredit.put(element.getKey().toString(),(HashMap)((HashMap) element.getValue()).clone());
			    }
			}		

			//上级关系项目树，下级关系项目树
			LinkedHashMap[] creditRelationTrees=null;

			if(sCheckLevel.equals("111")){
				//创建树建完以后，所有项目的关系树关系
				creditRelationTrees=getRelationTree2(session,groupNo);
			}else{
				if(conditons.size()>0){
					creditRelationTrees=getRelationTree4(session, "SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"+groupNo+"'", creditRelationTree, pojoRelation, conditons);
					
					for(Iterator it=conditons.values().iterator();it.hasNext();){
						HashMap resultitem=(HashMap)it.next();
						String credit=""+resultitem.get("CREDITNO");
						String creditnew=credit+"_";
						
						HashMap thisCreditMap=creditRelationTrees[0];
						HashMap otherCreditMap=creditRelationTrees[1];
						
						//如果是对其他项进行占用
						HashMap map1_1 = new HashMap();
						map1_1.put("CREDITNO", creditnew);
						map1_1.put("RELATIVECREDITNO", credit);
						map1_1.put("RELATIONTYPE", "010");
						
						HashMap map_1=new HashMap();
						
						map_1.put(credit,map1_1);
						
						thisCreditMap.put(creditnew,map_1);
						
						//如果被其他项占用
						HashMap thatCreditMap=(HashMap)otherCreditMap.get(credit);
						if(thatCreditMap==null)thatCreditMap=new HashMap();
						
						thatCreditMap.put(creditnew,map1_1);
						otherCreditMap.put(credit,thatCreditMap);
						
					    //将原项目放置在新项目里
						resultitem.put("CREDITNO",creditnew);
						resultitem.put("id", creditnew);
						
						creditRelationTree.put(creditnew,"");
						allCreditTree.put(creditnew, resultitem);
					}
				}else{
					creditRelationTrees=getRelationTree(session, "SELECT CREDITNO FROM CREDITTREE WHERE GROUPNO='"+groupNo+"'");
				}
			}
			//上级关系项目树，下级额度树
			LinkedHashMap CreditRelationTree1=creditRelationTrees[0];
			LinkedHashMap OtherRelationTree1=creditRelationTrees[1];

			//控制树，角色树
			LinkedHashMap controlTree=null,roleTree=null;
			if(sCheckLevel.equals("010") || sCheckLevel.equals("030") || sCheckLevel.equals("040")){
				if(sCheckLevel.equals("111")){
					controlTree=getControlTree(session, "SELECT CREDITNO FROM CL_CREDIT_INFO WHERE occupygroupno="+groupNo+"");
				}else{
					if(conditons.size()>0){
						controlTree=getControlTree4(session, "SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"+groupNo+"'", creditRelationTree ,pojoRelation ,conditons);
					}else{
						controlTree=getControlTree(session, "SELECT CREDITNO FROM CREDITTREE WHERE GROUPNO='"+groupNo+"'");
					}
				}
				
				if(sCheckLevel.equals("111")){
					roleTree=getRoleTree(session, "SELECT CREDITNO FROM CL_CREDIT_INFO WHERE occupygroupno="+groupNo+"");
				}else{
					if(conditons.size()>0){
						roleTree=getRoleTree4(session, "SELECT CREDITNO FROM CreditTree WHERE GROUPNO='"+groupNo+"'", creditRelationTree ,pojoRelation ,conditons);
					}else{
						roleTree=getRoleTree(session, "SELECT CREDITNO FROM CREDITTREE WHERE GROUPNO='"+groupNo+"'");
					}
				}
			}

			//将树放入result中
			result.put("CreditTree", allCreditTree);

			result.put("UpRelationTree", CreditRelationTree1);
			result.put("DownRelationTree", OtherRelationTree1);
			
			//删除授信树中本组的记录
			if(!sCheckLevel.equals("111")){
				String sSql="delete CreditTree WHERE GROUPNO='"+groupNo+"'";
				
				DBUtil.execSQL(session.connection(), sSql);
				session.connection().commit();
			}
			
			for (Iterator iterator = allCreditTree.entrySet().iterator(); iterator.hasNext();) {
		         Map.Entry element = (Map.Entry) iterator.next();
		         String sKey=element.getKey().toString();
		         HashMap m = (HashMap) element.getValue();
		         if(m==null){
						bError=true;
						responseMessage.put("ResultCode","020");
						sMessage="<br>授信额度:"+sKey+"不存在";
						break;
		         }else{
		        	 m.put("USABLENOMINALSUM_", m.get("USABLENOMINALSUM"));
		        	 m.put("USABLEEXPOSURESUM_", m.get("USABLEEXPOSURESUM"));
		        	 
		        	 //修改本次申请额度的生效状态，并暂存原日期
					if((sCheckLevel.equals("010") || sCheckLevel.equals("020") || sCheckLevel.equals("030") || sCheckLevel.equals("040")) && sCreditNo.indexOf("'"+sKey+"'")>=0){
						//设置替换关系
						setReplaceRelation(session,m);
						setParentReplaceRelation(session,m);

						m.put("EFFECTFLAG", "020");
						m.put("STARTDATE_", m.get("STARTDATE") + "");
						m.put("EXPIREDATE_", m.get("EXPIREDATE") + "");
						m.put("EFFECTBEGINDATE_", m.get("EFFECTBEGINDATE") + "");
						m.put("EFFECTENDDATE_", m.get("EFFECTENDDATE") + "");
						m.put("STARTDATE", sNowTime);
						m.put("EXPIREDATE", sNowTime);
						m.put("EFFECTBEGINDATE", sNowTime);
						m.put("EFFECTENDDATE", sNowTime);
					}
					
					//上级额度生效状态
					if((sCheckLevel.equals("010") || sCheckLevel.equals("020") || sCheckLevel.equals("030") || sCheckLevel.equals("040")) && forwardedCreditNoStr.indexOf("'"+sKey+"'")>=0){
						m.put("EFFECTFLAG", "010");
					}
					
		         }
		    }
			
			if(!bError){
				//计算额度余额
				if(!sCheckLevel.equals("030") && !sCheckLevel.equals("040")){
					initCreditRelationTree(CreditRelationTree1, OtherRelationTree1);
					HashMap oldCreditRelationTree=(HashMap)creditRelationTree.clone();
					boolean bCalc=calcCreditBalance(session, socketMessage, responseMessage, allCreditTree, CreditRelationTree1, OtherRelationTree1, creditRelationTree, SocketServer.ProductTree);
					if(!bCalc){
						responseMessage.put("ResultCode","020");
						responseMessage.put("ResultDescribe","<br>发现循环占用，请检查占用关系是否正确");
						return result;
					}
					
					//发生额度借用时重新计算
					if(borrowCredit(getBorrowCredit(allCreditTree, CreditRelationTree1), allCreditTree, CreditRelationTree1, OtherRelationTree1)!=0){
						bCalc=calcCreditBalance(session, socketMessage, responseMessage, allCreditTree, CreditRelationTree1, OtherRelationTree1, oldCreditRelationTree, SocketServer.ProductTree);
						if(!bCalc){
							responseMessage.put("ResultCode","020");
							responseMessage.put("ResultDescribe","<br>发现循环占用，请检查占用关系是否正确");
							return result;
						}
					}
				}
				
				if(sCheckLevel.equals("000") || sCheckLevel.equals("111") || sCheckLevel.equals("222")){
					String sGroupNo=getCreditGroupNo(allCreditTree);

					try{
						HashMap map;
						Iterator it=allCreditTree.entrySet().iterator();
						int num=0;
						while(it.hasNext()){
							Map.Entry element = (Map.Entry) it.next();
					         map=(HashMap)element.getValue();
					         String cno2=element.getKey().toString();
					         
					        map.put("OCCUPYGROUPNO",sGroupNo);//占用组编号
					        map.put("RECALCULATEFLAG","020");//是否重算
					      	map.put("UPDATEDATE",sNowTime);//更新时间
					      	
					      	num++;
					      	
					      	//000级别只更新金额有变化的额度
					      	if(sCheckLevel.equals("000")){
					      		if(isDiffrent(map, (HashMap)oldstCredit.get(cno2), "EXECNOMINALSUM,EXECEXPOSURESUM,UPPEROCCUPYNOMINALSUM,UPPEROCCUPYEXPOSURESUM,SUBOCCUPYNOMINALSUM,"+
									  			   											"SUBOCCUPYEXPOSURESUM,USABLEEXPOSURESUM,USABLENOMINALSUM,NOMINALBALANCE,EXPOSUREBALANCE,"+
									  			   											"RESTORENOMINALSUM,RESTOREEXPOSURESUM")){
					      			session.update(TableName,map);
									session.flush();
							        session.clear();
					      		}
					      		
					      	}else{
					      		session.update(TableName,map);
								session.flush();
						        session.clear();
					      	}
						}
						
						{
							Iterator it1=CreditRelationTree1.entrySet().iterator();
					      	while(it1.hasNext()){
					        	HashMap mm=(HashMap)((Map.Entry) it1.next()).getValue();
					        	for(Iterator it2=mm.entrySet().iterator();it2.hasNext();){
					        		HashMap m=(HashMap)((Map.Entry) it2.next()).getValue();
					        		if("040".equals(m.get("RELATIONTYPE"))){
					        			String sQuery ="UPDATE CL_CREDIT_RELATION SET OccupyNominalSum="+NumberUtil.toDouble(""+m.get("OCCUPYNOMINALSUM"))
					        												+",OccupyExposureSum="+NumberUtil.toDouble(""+m.get("OCCUPYEXPOSURESUM"))+" WHERE RELATIVECREDITNO='"+m.get("RELATIVECREDITNO")+"' AND CREDITNO='"+m.get("CREDITNO")+"'";
					        			DBUtil.execSQL(session.connection(), sQuery);
										session.connection().commit();
								  	}
					      		}
					      	}
						}
						responseMessage.put("ResultCode","010");
						sMessage="<br>更新成功";
						
						if(sGroupNo!=null && !sGroupNo.equals("")){
							SocketServer.mapGroup.put(sGroupNo,null);
						}
					}catch(Exception e){
						e.printStackTrace();
						responseMessage.put("ResultCode","020");
						sMessage="<br>处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","");
					}
				}else{
					responseMessage.put("ResultCode","010");
					sMessage=responseMessage.get("ResultDescribe","");
					
					//单笔解耦检查
					if(sCheckLevel.equals("010") || sCheckLevel.equals("030") || sCheckLevel.equals("040")){
						//恢复原日期
						for (Iterator iterator = allCreditTree.entrySet().iterator(); iterator.hasNext();) {
					         Map.Entry element = (Map.Entry) iterator.next();
					         String sKey=element.getKey().toString();
					         HashMap m = (HashMap) element.getValue();
			        	    
					        if(m!=null){	
								if(sCheckLevel.equals("010") || sCheckLevel.equals("020") || sCheckLevel.equals("030") || sCheckLevel.equals("040")){
									Object d0=m.get("STARTDATE_");
									if(d0!=null){
									if(d0.equals("null"))d0=null;
										m.put("STARTDATE", d0);
									}
								
									d0=m.get("EXPIREDATE_");
									if(d0!=null){
									if(d0.equals("null"))d0=null;
										m.put("EXPIREDATE", d0);
									}
								
									d0=m.get("EFFECTBEGINDATE_");
									if(d0!=null){
									if(d0.equals("null"))d0=null;
										m.put("EFFECTBEGINDATE", d0);
									}
								
									d0=m.get("EFFECTENDDATE_");
									if(d0!=null){
									if(d0.equals("null"))d0=null;
										m.put("EFFECTENDDATE", d0);
									}
								}
					        }
					    }
						
						//检查解耦占用
						checkOccupyRelation(session, responseMessage,conditionArray, allCreditTree, CreditRelationTree1, OtherRelationTree1, controlTree, roleTree,backID, sCheckLevel);
						sMessage=responseMessage.get("ResultDescribe","");
					}
				
					//产品规则检查
					if(responseMessage.get("ResultCode","").equals("010") && sCheckLevel.equals("010") || sCheckLevel.equals("020")){
						checkEnableProduct(allCreditTree, responseMessage);
						sMessage=responseMessage.get("ResultDescribe","");
					}

					//金额检查
					if(responseMessage.get("ResultCode","").equals("010") && sCheckLevel.equals("010") || sCheckLevel.equals("020")){
						NumberFormat nf = NumberFormat.getInstance();
						
				        for(i=0;i<conditionArray.length;i++){
			        		HashMap bcreditItem=(HashMap)allCreditTree.get(conditionArray[i].get("No",""));
			        		
			        		if(bcreditItem==null){
			        			responseMessage.put("ResultCode","020");
								sMessage+="<br>授信额度["+conditionArray[i].get("No","")+"]不存在";
								
			        			continue;
			        		}
			        		
			        		double dOccupyNominalSum=0;
			        		double dOccupyExposureSum=0;
			        		double dUsableNominalSum=0;
			        		double dUsableExposureSum=0;
			        		double dAddNominalSum=0;//上一次占用调整的值，为负数则为冻结
			        		double dAddExposureSum=0;
			        		double dTemplNominalSum=1;//上一次占用的值
			        		double dTemplExposureSum=1;
			        		
			        		ArrayList aList=getUpperCredits(conditionArray[i].get("No",""),allCreditTree, CreditRelationTree1);
			        		HashMap relation=(HashMap)CreditRelationTree1.get(conditionArray[i].get("No",""));
			        		
							for(int j=0;j<aList.size();j++){
								if(relation!=null){
									HashMap  m=(HashMap)aList.get(j);
									String sCreditNo1=""+m.get("id");

									HashMap pojo=(HashMap)relation.get(sCreditNo1);
									if(pojo!=null){
										dTemplNominalSum=NumberUtil.toDouble(""+pojo.get("OCCUPYNOMINALSUM"));
										dTemplExposureSum=NumberUtil.toDouble(""+pojo.get("OCCUPYEXPOSURESUM"));
									}
									
									dUsableNominalSum=NumberUtil.toDouble(""+m.get("USABLENOMINALSUM"));//占用之前的值
									dUsableExposureSum=NumberUtil.toDouble(""+m.get("USABLEEXPOSURESUM"));//占用之前的值
									
									dAddNominalSum=NumberUtil.toDouble(""+m.get("ADDNOMINALSUM"));  //本次额度被占用的值
									dAddExposureSum=NumberUtil.toDouble(""+m.get("ADDEXPOSURESUM"));
									
									String productName=""+((HashMap)SocketServer.ProductTree.get(""+m.get("CREDITTYPE"))).get("PRODUCTNAME");
									String customerName=""+m.get("CUSTOMERNAME");
									
									Object o11=m.get("EXECNOMINALSUM");
									Object o12=m.get("EXECEXPOSURESUM");
									
									//将结果保存到小数点后5位
									dUsableNominalSum=Math.round(dUsableNominalSum*100000)/100000.0;  //本次额度被占用之前的值
									dUsableExposureSum=Math.round(dUsableExposureSum*100000)/100000.0;
									
									dAddNominalSum=Math.round(dAddNominalSum*100000)/100000.0;//本次额度被占用的值
									dAddExposureSum=Math.round(dAddExposureSum*100000)/100000.0;
									
									//若上一次占用的值大于0，计入借用额度
									if(dTemplNominalSum>0 || dTemplExposureSum>0){
										double dBorrowNominalSum=0;
										double dBorrowExposureSum=0;
										
										HashMap bpojos=getBorrowCredit(allCreditTree, CreditRelationTree1, sCreditNo1);
										
										for (Iterator iterator = bpojos.entrySet().iterator(); iterator.hasNext();) {
									         Map.Entry element = (Map.Entry) iterator.next();
									         String sKey = element.getKey().toString();
									         HashMap mm=(HashMap)element.getValue();
									         
									         double dBorrowNominal=NumberUtil.toDouble(""+mm.get("USABLENOMINALSUM"));
								             double dBorrowExposure=NumberUtil.toDouble(""+mm.get("USABLEEXPOSURESUM"));
								             
								             if(NumberUtil.compare(0,dBorrowNominal)==1)dBorrowNominalSum+=dBorrowNominal;
								             if(NumberUtil.compare(0,dBorrowExposure)==1)dBorrowExposureSum+=dBorrowExposure;
										}

										if(o11!=null){
											double dNewNominalSum=NumberUtil.add(NumberUtil.add(dUsableNominalSum,dAddNominalSum),dBorrowNominalSum);
											sAmountMsg+="<br>将占用 "+customerName+" "+productName+"["+sCreditNo1+"]"+(nf.format(dTemplNominalSum))+(dAddNominalSum<0?"，该额度已被冻结"+(nf.format(-dAddNominalSum)):"")+"，可用额度将变为"+(nf.format(dNewNominalSum));
											if(NumberUtil.compare(0,dNewNominalSum)==1){
												responseMessage.put("ResultCode","020");
												break;
											}	
										}
										
										if(o12!=null){
											double dNewExposureSum=NumberUtil.add(NumberUtil.add(dUsableExposureSum,dAddExposureSum),dBorrowExposureSum);
											sAmountMsg+="<br>将占用 "+customerName+" "+productName+"["+sCreditNo1+"]"+(nf.format(dTemplExposureSum))+(dAddExposureSum<0?"，该额度已被冻结"+(nf.format(-dAddExposureSum)):"")+"，可用额度将变为"+(nf.format(dNewExposureSum));
											if(NumberUtil.compare(0,dNewExposureSum)==1){
												responseMessage.put("ResultCode","020");
												break;
											}
										}
									}else{
										if(o11!=null){
											sAmountMsg+="<br>将占用 "+customerName+" "+productName+"["+sCreditNo1+"]"+(nf.format(dTemplNominalSum))+"，可用额度将变为"+(nf.format(NumberUtil.add(dUsableNominalSum,dAddNominalSum)));
										}
										
										if(o12!=null){
											sAmountMsg+="<br>将占用 "+customerName+" "+productName+"["+sCreditNo1+"]"+(nf.format(dTemplExposureSum))+"，可用额度将变为"+(nf.format(NumberUtil.add(dUsableExposureSum,dAddExposureSum)));
										}
									}
								}
							}
						}
						
						if(responseMessage.get("ResultCode","").equals("020")){
							sAmountMsg="<br>金额检查不通过"+sAmountMsg;
						}else{
							sAmountMsg="<br>金额检查通过"+sAmountMsg;
						}
					}				
				}
			}
			
			//返回各有效额度的可用金额
			if(!sCheckLevel.equals("111")){
				for (Iterator iterator = allCreditTree.entrySet().iterator(); iterator.hasNext();) {
			         Map.Entry element = (Map.Entry) iterator.next();
			         String sKey=element.getKey().toString();
			         HashMap m = (HashMap) element.getValue();
			         if(isVaildCredit(m)){
			        	 ResultObject creditObject=new ResultObject("");
			        	 creditObject.put("CREDITNO", ""+m.get("id"));
			        	 if("0".equals((""+m.get("CREDITTYPE")).substring(0,1))){
			        		 if(m.get("USABLENOMINALSUM")!=null){
			        			 creditObject.put("USABLENOMINALSUM", ""+m.get("USABLENOMINALSUM"));
			        		 }
			        		 if(m.get("USABLEEXPOSURESUM")!=null){
			        			 creditObject.put("USABLEEXPOSURESUM", ""+m.get("USABLEEXPOSURESUM"));
			        		 }
			        		 responseMessage.addObject("CreditInfo", creditObject);
			        	 }
			         }
			    }
			}
		}else{
			responseMessage.put("ResultCode","020");
			sMessage="<br>检查级别不能为空";
		}
		
		responseMessage.put("ResultDescribe",sMessage+sAmountMsg);

		//递加计数
		if(currentStep>SocketServer.CalcCount){
			SocketServer.CurrentThread--;//引用结束,待用数减一
	    }
		
		return result;
	}
	
}
