package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;
import java.util.Map;
import org.hibernate.Session;

public class TradeCredit {
	public static String TableName = "CL_CREDIT_INFO";
	/**
	 * 授信调剂
	 * @param request 含CallInfo数组，每项包括SourceCreditNo、DestCreditNo、TransNominalSum、TransExposureSum
	 * @return 处理结果
	 * @throws Exception
	 */
	public static ResultObject tradeCreditTransfer(ResultObject request)
            throws Exception {
        Session session = SocketServer.sessionFactory.openSession();
        ResultObject response = new ResultObject("{}");
        boolean isSuccess = true;
        try {
            //取出调剂信息
            ResultObject[] arrCallInfo =request.getArray("CallInfo", null);
            if(arrCallInfo != null){
                String strTemp = "";
                for(int k = 0;k < arrCallInfo.length;k++){
                    // 源授信流水号
                    strTemp += "," + "{'NO':'" + arrCallInfo[k].get("SourceCreditNo","") + "'}";
                    // 目标授信流水号  
                    strTemp += "," + "{'NO':'" + arrCallInfo[k].get("DestCreditNo","") + "'}";
                }
                if(strTemp.equals("")){
                    isSuccess = false;
                    response.put("ResultDescribe","没有定义授信信息");
                }else{
                    for(int k = 0;k < arrCallInfo.length;k++){
                        String SourceCreditNo = arrCallInfo[k].get("SourceCreditNo","");// 源授信流水号
                        String DestCreditNo = arrCallInfo[k].get("DestCreditNo","");// 目标授信流水号
                        String TransNominalSum = arrCallInfo[k].get("TransNominalSum","");// 调剂名义金额
                        String TransExposureSum = arrCallInfo[k].get("TransExposureSum","");// 调剂敞口金额
                        double dTransNominalSum = 0.0,dTransExposureSum = 0.0;
                        // 空值检查 
                        if(SourceCreditNo.equals("")){
                            isSuccess = false;
                            response.put("ResultDescribe","源授信唯一标识号不能为空");
                        }
                        if(DestCreditNo.equals("")){
                            isSuccess = false;
                            response.put("ResultDescribe","目标授信唯一标识号不能为空");
                        }
                        try{dTransNominalSum = NumberUtil.toDouble(TransNominalSum);if(dTransNominalSum < 0){isSuccess = false;response.put("ResultDescribe","调剂名义金额不能小于0");}}catch(Exception ex){}
                        try{dTransExposureSum = NumberUtil.toDouble(TransExposureSum);if(dTransExposureSum < 0){isSuccess = false;response.put("ResultDescribe","调剂敞口金额不能小于0");}}catch(Exception ex){}
                        if(isSuccess){
                            // 判断源授信和目标授信的存在性 
                            Map mapSourceCredit = (Map)session.get(TableName, SourceCreditNo);
                            Map mapDestCredit = (Map)session.get(TableName, DestCreditNo);
                            if(mapSourceCredit == null){isSuccess = false;response.put("ResultDescribe","源授信额度不存在" + SourceCreditNo);
                            }else if(mapDestCredit == null){isSuccess = false;response.put("ResultDescribe","目标授信额度不存在" + DestCreditNo);
                            }else{
                                // 判断名义金额和敞口金额的可调剂性
                                Object oExecNominalSum = mapSourceCredit.get("EXECNOMINALSUM");//执行名义金额
                                Object oExecExposureSum = mapSourceCredit.get("EXECEXPOSURESUM");//执行敞口金额
                                if(oExecNominalSum != null){
                                    double dExecNominalSum = NumberUtil.toDouble(""+ mapSourceCredit.get("EXECNOMINALSUM"));//执行名义金额
                                    double dDestExecNominalSum = NumberUtil.toDouble(""+ mapDestCredit.get("EXECNOMINALSUM"));//目标授信执行名义金额
                                    double dAdditionalNominalSum = NumberUtil.toDouble(""+ mapSourceCredit.get("USABLENOMINALSUM"));//源授信可用名义金额
                                    if(dExecNominalSum < dTransNominalSum){//调剂前的执行余额名义金额
                                        isSuccess = false;
                                        response.put("ResultDescribe","调剂名义金额大于执行名义金额");
                                    }
                                    if(NumberUtil.subtract(dAdditionalNominalSum,dTransNominalSum) < 0){//调剂后的额度可用余额名义金额
                                        isSuccess = false;
                                        response.put("ResultDescribe","调剂后可用名义金额为负数");
                                    }
                                    if(isSuccess){
                                        dExecNominalSum = NumberUtil.subtract(dExecNominalSum,dTransNominalSum);
                                        mapSourceCredit.put("EXECNOMINALSUM", dExecNominalSum);//更新授信额度执行余额名义金额
                                        response.put(SourceCreditNo + ".NominalSum",dExecNominalSum + "");
                                        dDestExecNominalSum = NumberUtil.add(dDestExecNominalSum,dTransNominalSum*SocketServer.getRate(""+mapSourceCredit.get("CREDITCURRENCY"),""+mapDestCredit.get("CREDITCURRENCY")));
                                        mapDestCredit.put("EXECNOMINALSUM", dDestExecNominalSum);//更新授信额度执行余额名义金额
                                        response.put(DestCreditNo + ".NominalSum",dDestExecNominalSum + "");
                                        session.update(TableName, mapSourceCredit);// 修改源授信信息
                                        session.update(TableName, mapDestCredit);// 修改目标授信信息
                                        session.flush();
                                        session.clear();
                                        //重算
                                        if(mapSourceCredit.get("CREDITNO1") != null && "".equals(mapSourceCredit.get("CREDITNO1"))){
                                            updateCreditNo1(session, SourceCreditNo,""+ mapSourceCredit.get("CREDITNO1"));
                                        }
                                        if(mapDestCredit.get("CREDITNO1") != null && "".equals(mapDestCredit.get("CREDITNO1"))){
                                            updateCreditNo1(session, DestCreditNo,""+ mapDestCredit.get("CREDITNO1"));
                                        }
                                    }
                                }
                                if(oExecExposureSum != null){
                                    double dExecExposureSum = NumberUtil.toDouble(""+ mapSourceCredit.get("EXECEXPOSURESUM"));//执行敞口金额
                                    double dDestExecExposureSum = NumberUtil.toDouble(""+ mapDestCredit.get("EXECEXPOSURESUM"));//目标授信执行敞口金额
                                    double dAdditionalExposureSum = NumberUtil.toDouble(""+ mapSourceCredit.get("USABLEEXPOSURESUM"));//可用敞口金额
                                    if(dExecExposureSum < dTransExposureSum){//调剂前的执行余额敞口金额
                                        isSuccess = false;
                                        response.put("ResultDescribe","调剂敞口金额大于执行敞口金额");
                                    }
                                    if(NumberUtil.subtract(dAdditionalExposureSum,dTransExposureSum) < 0){//调剂后的额度可用余额敞口金额
                                        isSuccess = false;
                                        response.put("ResultDescribe","调剂后可用敞口金额为负数");
                                    }
                                    if(isSuccess){
                                        dExecExposureSum = NumberUtil.subtract(dExecExposureSum,dTransExposureSum);
                                        mapSourceCredit.put("EXECEXPOSURESUM", dExecExposureSum);//更新授信额度执行余额敞口金额
                                        response.put(SourceCreditNo + ".ExposureSum",dExecExposureSum + "");
                                        dDestExecExposureSum = NumberUtil.add(dDestExecExposureSum,dTransExposureSum*SocketServer.getRate(""+mapSourceCredit.get("CREDITCURRENCY"),""+mapDestCredit.get("CREDITCURRENCY")));
                                        mapDestCredit.put("EXECEXPOSURESUM", dDestExecExposureSum);//更新授信额度执行余额敞口金额
                                        response.put(DestCreditNo + ".ExposureSum",dDestExecExposureSum + "");
                                    }
                                }
                                if(isSuccess){
                                    session.update(TableName, mapSourceCredit);// 修改源授信信息
                                    session.update(TableName, mapDestCredit);// 修改目标授信信息
                                    session.flush();
                                    session.clear();
                                    //重算
                                    if(mapSourceCredit.get("CREDITNO1") != null && "".equals(mapSourceCredit.get("CREDITNO1"))){
                                        updateCreditNo1(session, SourceCreditNo,""+ mapSourceCredit.get("CREDITNO1"));
                                    }
                                    if(mapDestCredit.get("CREDITNO1") != null && "".equals(mapDestCredit.get("CREDITNO1"))){
                                        updateCreditNo1(session, DestCreditNo,""+ mapDestCredit.get("CREDITNO1"));
                                    }
                                }
                            }
                        }
                    }
                    // 授信额度联动检查 
                    if(isSuccess){
                        String sRequest = "{"+"'"+"CREDITINFO"+"'"+":{"+"'"+"CREDITNO"+"'"+":["+strTemp.substring(1)+"],"+"'"+"CHECKLEVEL"+"'"+":'000'},"+"'"+"TRADECODE"+"'"+":'CreditCheck'"+"}";
                        checkCredit(session, new ResultObject(sRequest), response);
                    }
                }
            }else {
                isSuccess = false;
                response.put("ResultCode","020");
                response.put("ResultDescribe","没有定义授信信息");
            }
        }catch(Exception e){
            isSuccess = false;
            e.printStackTrace();
            response.put("ResultCode","020");
            response.put("ResultDescribe","处理失败：" + StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
            return response;
        }finally{
            session.flush();
            session.connection().commit();
            session.close();
        }
        // 以上所有处理成功
        if(isSuccess){
            if(!response.get("ResultCode","").equals("020")){
                response.put("ResultCode","010");
                response.put("ResultDescribe","授信金额调剂成功");
            }
        }else{
            response.put("ResultCode","020");
        }
        return response;
    }
	/**
	 * 授信终结
	 * @param request 含CallInfo数组，每项包括CreditNo
	 * @return 处理结果
	 * @throws Exception
	 */
	public static ResultObject tradeCreditEnd(ResultObject request)
			throws Exception {
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject response = new ResultObject("{}");
		boolean isSuccess = true;
		try {
			//取出CallInfo对象
			ResultObject[] arrCallInfo =request.getArray("CallInfo", null);		
			if(arrCallInfo != null){
				String sTemp = "";
				for(int t = 0; t < arrCallInfo.length;t++){
					// 系统业务唯一标识号
					sTemp += "," + "{'NO':'" + arrCallInfo[t].get("CreditNo","") + "'}";
				}
				if(sTemp.equals("")){
					isSuccess = false;
					response.put("ResultDescribe","没有定义授信信息");
				}else{
					for(int k = 0;k < arrCallInfo.length;k++){
						String creditNo = arrCallInfo[k].get("CreditNo","");// 唯一标识号
						// 空值检查 
						if(creditNo.equals("")){
						    isSuccess = false;
						    response.put("ResultDescribe","授信唯一标识号不能为空");
						}
						if(isSuccess){
							//判断授信的存在性
							Map mapCredit = (Map)session.get(TableName, creditNo);	
							if(mapCredit == null){
								isSuccess = false;
								response.put("ResultDescribe","授信额度不存在" + creditNo);
							}else{
								// 处理授信
								mapCredit.put("EFFECTFLAG", "030");//授信状态
								mapCredit.put("ACTUALEXPIREDATE",DateUtil.getNowTime("yyyy/MM/dd"));//实际失效时间
								session.update(TableName, mapCredit);// 修改授信信息
								session.flush();
								session.clear();
								//重算
								if(mapCredit.get("CREDITNO1") != null && !"".equals(mapCredit.get("CREDITNO1"))){
									updateCreditNo1(session, creditNo,""+ mapCredit.get("CREDITNO1"));
								}
							}
						}
					}
					// 授信额度联动检查 
					if(isSuccess){
						String sRequest = "{"+"'"+"CREDITINFO"+"'"+":{"+"'"+"CREDITNO"+"'"+":["+sTemp.substring(1)+"],"+"'"+"CHECKLEVEL"+"'"+":'000'},"+"'"+"TRADECODE"+"'"+":'CreditCheck'"+"}";
						checkCredit(session, new ResultObject(sRequest), response);
					}
				}
			}else {
				isSuccess = false;
				response.put("ResultCode","020");
				response.put("ResultDescribe","没有定义授信信息");
			}
		}catch(Exception e){
			isSuccess = false;
			e.printStackTrace();
			response.put("ResultCode","020");
			response.put("ResultDescribe","处理失败：" + StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
			return response;
		}finally{
			session.flush();
			session.connection().commit();
			session.close();
		}
		// 以上所有处理成功
		if(isSuccess){
			if(!response.get("ResultCode","").equals("020")){
				response.put("ResultCode","010");
				response.put("ResultDescribe","授信终结成功");
			}
		}else{
			response.put("ResultCode","020");
		}
		return response;
	}
	//授信终结更新额度组信息
	public static ResultObject tradeCreditEnd1(ResultObject request)
			throws Exception {
		Session session = SocketServer.sessionFactory.openSession();
		ResultObject response = new ResultObject("{}");
		boolean isSuccess = true;
		try {
			//取出CallInfo对象
			ResultObject[] arrCallInfo =request.getArray("CallInfo", null);		
			if(arrCallInfo != null){
				String sTemp = "";
				for(int t = 0; t < arrCallInfo.length;t++){
					// 系统业务唯一标识号
					sTemp += "," + "{'NO':'" + arrCallInfo[t].get("CreditNo","") + "'}";
				}
				if(sTemp.equals("")){
					isSuccess = false;
					response.put("ResultDescribe","没有定义授信信息");
				}else{
					for(int k = 0;k < arrCallInfo.length;k++){
						String creditNo = arrCallInfo[k].get("CreditNo","");// 唯一标识号
						// 空值检查 
						if(creditNo.equals("")){
						    isSuccess = false;
						    response.put("ResultDescribe","授信唯一标识号不能为空");
						}
						if(isSuccess){
							//判断授信的存在性
							Map mapCredit = (Map)session.get(TableName, creditNo);	
							if(mapCredit == null){
								isSuccess = false;
								response.put("ResultDescribe","授信额度不存在" + creditNo);
							}else{
								// 处理授信
								mapCredit.put("EFFECTFLAG", "030");//授信状态
								mapCredit.put("RECALCULATEFLAG", "010");//重算标志
								mapCredit.put("ACTUALEXPIREDATE",DateUtil.getNowTime("yyyy/MM/dd"));//实际失效时间
								session.update(TableName, mapCredit);// 修改授信信息
								session.flush();
								session.clear();
								//重算
								if(mapCredit.get("CREDITNO1") != null && !"".equals(mapCredit.get("CREDITNO1"))){
									updateCreditNo1(session, creditNo,""+ mapCredit.get("CREDITNO1"));
								}
								// 标记所占用的额度组待重算
								String occupyGroupNo = (String) mapCredit.get("OCCUPYGROUPNO");
								if(occupyGroupNo!= null && !occupyGroupNo.equals("")){
									SocketServer.mapGroup.put(occupyGroupNo, "1");
								}
							}
						}
					}
				}
			}else {
				isSuccess = false;
				response.put("ResultCode","020");
				response.put("ResultDescribe","没有定义授信信息");
			}
		}catch(Exception e){
			isSuccess = false;
			e.printStackTrace();
			response.put("ResultCode","020");
			response.put("ResultDescribe","处理失败：" + StringUtil.replace(e.toString(),"\"","'").replaceAll("\n", ""));
			return response;
		}finally{
			session.flush();
			session.connection().commit();
			session.close();
		}
		// 以上所有处理成功
		if(isSuccess){
			if(!response.get("ResultCode","").equals("020")){
				response.put("ResultCode","010");
				response.put("ResultDescribe","授信终结成功");
			}
		}else{
			response.put("ResultCode","020");
		}
		return response;
	}
}
