package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;
import java.util.HashMap;
import java.util.Map;
import org.hibernate.Session;

public class TradeCredit {

    public static String TableName = "CL_CREDIT_INFO";

    /**
     * 授信金额解冻
     */
    public static ResultObject tradeCreditUnfreeze(ResultObject requestData) throws Exception {
        Session session = SocketServer.sessionFactory.openSession();//打开session
        ResultObject returnData = new ResultObject("{}");
        boolean success = true;// 处理是否成功
        try {
            ResultObject[] CallInfoObject = requestData.getArray("CallInfo", null);
            if (CallInfoObject != null) {
                String ChildCreditList = "";
                for (int i = 0; i < CallInfoObject.length; i++) {
                    ResultObject roCreditNo = CallInfoObject[i];
                    ChildCreditList += ",{'NO':'" + roCreditNo.get("CreditNo", "") + "'}";
                }
                if (ChildCreditList.equals("")) {
                    success = false;
                    returnData.put("ResultDescribe", "没有定义授信信息");
                } else {
                    for (int i = 0; i < CallInfoObject.length; i++) {
                        ResultObject roCreditNo = CallInfoObject[i];
                        String creditNo = roCreditNo.get("CreditNo", "");//授信唯一标识号
                        String unfreezeType = roCreditNo.get("UnfreezeType", "");//解冻类型
                        String alterationType = roCreditNo.get("Type", "");//调整类型
                        String unfreezeNominalSum = roCreditNo.get("UnfreezeNominalSum", "");//名义金额
                        String unfreezeExposureSum = roCreditNo.get("UnfreezeExposureSum", "");//敞口金额
                        double unfreezeNominalAmount = 0.00;
                        double unfreezeExposureAmount = 0.00;
                        if (creditNo.equals("")) {
                            success = false;
                            returnData.put("ResultDescribe", "授信唯一标识号不能为空");
                        }
                        if (unfreezeType.equals("")) {
                            success = false;
                            returnData.put("ResultDescribe", "解冻类型不能为空");
                        }

                        try {
                            unfreezeNominalAmount = Double.parseDouble(unfreezeNominalSum);
                        } catch (Exception e) {
                        }
                        try {
                            unfreezeExposureAmount = Double.parseDouble(unfreezeExposureSum);
                        } catch (Exception e) {
                        }

                        if (success) {
                            HashMap creditData = (HashMap) session.get(TableName, creditNo);//基础参数
                            if (creditData == null) {
                                success = false;
                                returnData.put("ResultDescribe", "授信额度不存在" + creditNo);
                            } else {
                                if (unfreezeType.equals("020")) {//按金额解冻
                                    String freezeFlag = "" + creditData.get("FREEZEFLAG");
                                    double addNominalSum = NumberUtil.toDouble("" + creditData.get("ADDNOMINALSUM"));
                                    double addExposureSum = NumberUtil.toDouble("" + creditData.get("ADDEXPOSURESUM"));
                                    addNominalSum = NumberUtil.add(addNominalSum, unfreezeNominalAmount);
                                    addExposureSum = NumberUtil.add(addExposureSum, unfreezeExposureAmount);
                                    if (addNominalSum > 0.00) {
                                        creditData.put("ADDNOMINALSUM", 0);
                                    } else {
                                        creditData.put("ADDNOMINALSUM", addNominalSum);
                                    }
                                    if (addExposureSum > 0.00) {
                                        creditData.put("ADDEXPOSURESUM", 0);
                                    } else {
                                        creditData.put("ADDEXPOSURESUM", addExposureSum);
                                    }
                                    if (addNominalSum > 0.00 && addExposureSum > 0.00) {
                                        creditData.put("FREEZEFLAG", "000");
                                    } else {
                                        creditData.put("FREEZEFLAG", "020");
                                    }
                                } else {
                                    creditData.put("ADDNOMINALSUM", 0);
                                    creditData.put("ADDEXPOSURESUM", 0);
                                    creditData.put("FREEZEFLAG", "000"); // 只有全额解冻，则解冻所有子额度
                                    if (!alterationType.equals("020")) {
                                        TradeCredit.freezeAllChildCredit(session, creditData, "000", new HashMap<String,HashMap>()); // 只有全额解冻，则解冻所有子额度
                                    }
                                }

                                session.update(TableName, creditData);
                                session.flush();
                                session.clear();

                                // 更新父实体额度状态
                                String creditNo1 = creditData.get("CREDITNO1")+"";
                                if(null!=creditData.get("CREDITNO1") && !"".equals(creditData.get("CREDITNO1")) ){
                                    updateCreditNo1(session, creditNo, creditNo1);
                                }

                            }
                        }
                    }
                    if (success) {
                        String requestSql = "{'CREDITINFO':{'CREDITNO':[" + ChildCreditList.substring(1) + "],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
                        TradeCredit.checkCredit(session, new ResultObject(requestSql), returnData);
                    }
                }
            } else {
                success = false;
                returnData.put("ResultCode", "020");
                returnData.put("ResultDescribe", "没有定义授信信息");
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
            returnData.put("ResultCode", "020");
            returnData.put("ResultDescribe", "处理失败：" + StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", ""));
        }finally{
    		session.flush();
    		session.connection().commit();
    		session.close();
            if (!success) {
                returnData.put("ResultCode", "020");
            } else if (!returnData.get("ResultCode", "").equals("020")) {
                returnData.put("ResultCode", "010");
                returnData.put("ResultDescribe", "授信解结成功");
            }
    	}
        return returnData;
    }

    /**
     * 授信金额调整
     */
    public static ResultObject tradeCreditAdjust(ResultObject requestData) throws Exception {
        Session session = SocketServer.sessionFactory.openSession();//打开session
        ResultObject returnData = new ResultObject("{}");
        boolean success = true;// 处理是否成功
        try {
            ResultObject[] CallInfoObject = requestData.getArray("CallInfo", null);
            if (CallInfoObject != null) {
                String ChildCreditList = "";
                for (int i = 0; i < CallInfoObject.length; i++) {
                    ResultObject roCreditNo = CallInfoObject[i];
                    ChildCreditList += ",{'NO':'" + roCreditNo.get("CreditNo", "") + "'}";
                }
                if (ChildCreditList.equals("")) {
                    success = false;
                    returnData.put("ResultDescribe", "没有定义授信信息");
                } else {
                    String date = DateUtil.getNowTime("yyyy/MM/dd");
                    double totalNominalSum = 0.00;
                    double totalExposureSum = 0.00;
                    String creditNossString = "";
                    for (int i = 0; i < CallInfoObject.length; i++) {
                        ResultObject roCreditNo = CallInfoObject[i];
                        // 单引号转义，防止SQL注入
                        creditNossString += ",'" + StringUtil.replace(roCreditNo.get("CreditNo", ""), "'", "''") + "'";
                        totalNominalSum += NumberUtil.toDouble(roCreditNo.get("AdjustNominalSum", ""));
                        totalExposureSum += NumberUtil.toDouble(roCreditNo.get("AdjustExposureSum", ""));
                    }
                    String querySql = "select CREDITNO,USABLENOMINALSUM,USABLEEXPOSURESUM from CL_CREDIT_INFO WHERE CREDITNO IN (SELECT RELATIVECREDITNO FROM CL_CREDIT_RELATION WHERE CREDITNO IN (" + creditNossString.substring(1) + ") " +
                            ") AND EFFECTFLAG='020' AND (StartDate IS NULL OR StartDate='' OR StartDate<='" + date + "') AND (ExpireDate IS NULL OR ExpireDate='' OR ExpireDate>='" + date + "') AND (EffectBeginDate IS NULL OR EffectBeginDate='' OR EffectBeginDate<='" + date + "') AND (EffectEndDate IS NULL OR EffectEndDate='' OR EffectEndDate>='" + date + "')";
                    Map<String, HashMap> dataMap = DBUtil.loadMapBySQL(session.connection(), querySql, "CREDITNO");
                    for (Map.Entry map : dataMap.entrySet()) {
                        HashMap curentData = (HashMap) map.getValue();
                        double usableNominalAmount = NumberUtil.toDouble(curentData.get("USABLENOMINALSUM") + "");
                        double usableExposureAmount = NumberUtil.toDouble(curentData.get("USABLEEXPOSURESUM") + "");
                        double subtractResult = NumberUtil.subtract(usableNominalAmount, totalNominalSum);
                        if (subtractResult < 0) {
                            success = false;
                            returnData.put("ResultDescribe", "上层可用名义金额不够[" + curentData.get("CREDITNO") + "]");
                        }
                        subtractResult = NumberUtil.subtract(usableExposureAmount, totalExposureSum);
                        if (subtractResult < 0) {
                            success = false;
                            returnData.put("ResultDescribe", "上层可用敞口金额不够[" + curentData.get("CREDITNO") + "]");
                        }
                    }

                    if (success) {
                        for (int i = 0; i < CallInfoObject.length; i++) {
                            ResultObject roCreditNo = CallInfoObject[i];
                            String creditNo = roCreditNo.get("CreditNo", "");//授信唯一标识号
                            String adjustNominalSum = roCreditNo.get("AdjustNominalSum", "");//调整名义金额
                            String adjustExposureSum = roCreditNo.get("AdjustExposureSum", "");//调整敞口金额
                            double adjustNominalAmount = 0.00;
                            double adjustExposureAmount = 0.00;
                            if (creditNo.equals("")) {
                                success = false;
                                returnData.put("ResultDescribe", "授信唯一标识号不能为空");
                            }
                            try {
                                adjustNominalAmount = NumberUtil.toDouble(adjustNominalSum);
                            } catch (Exception e) {
                            }
                            try {
                                adjustExposureAmount = NumberUtil.toDouble(adjustExposureSum);
                            } catch (Exception e) {
                            }

                            if (success) {
                                Map<String, Object> creditData = (Map<String, Object>) session.get(TableName, creditNo);
                                if (creditData == null) {
                                    success = false;
                                    returnData.put("ResultDescribe", "授信额度不存在" + creditNo);
                                } else {
                                    Object executeNominalSum = creditData.get("EXECNOMINALSUM");
                                    Object executeExposureSum = creditData.get("EXECEXPOSURESUM");
                                    Object adjustRuleFlag = ((HashMap) SocketServer.ProductTree.get(creditData.get("CREDITTYPE"))).get("ADJUSTRULEFLAG");

                                    if (executeNominalSum != null) {
                                        double restoreNominalAmount = NumberUtil.toDouble(creditData.get("RESTORENOMINALSUM") + "");
                                        double executeNominalAmount = NumberUtil.toDouble(creditData.get("EXECNOMINALSUM") + "");
                                        double usableNominalAmount = NumberUtil.toDouble(creditData.get("USABLENOMINALSUM") + "");
                                        double subtractResult = NumberUtil.add(executeNominalAmount, adjustNominalAmount);
                                        if (subtractResult < 0) {
                                            success = false;
                                            returnData.put("ResultDescribe", "调整后执行名义金额不能为负");
                                        }
                                        if (!"020".equals(adjustRuleFlag)) {
                                            subtractResult = NumberUtil.subtract(restoreNominalAmount, adjustNominalAmount);
                                            if (subtractResult < 0) {
                                                success = false;
                                                returnData.put("ResultDescribe", "调整的名义金额不能超过可恢复名义金额");
                                            }
                                        }
                                        subtractResult = NumberUtil.add(usableNominalAmount, adjustNominalAmount);
                                        if (subtractResult < 0) {
                                            success = false;
                                            returnData.put("ResultDescribe", "调整后可用名义金额为负数");
                                        }
                                        if (success) {
                                            creditData.put("EXECNOMINALSUM", NumberUtil.add(executeNominalAmount, adjustNominalAmount));
                                            creditData.put("RESTORENOMINALSUM", NumberUtil.subtract(restoreNominalAmount, adjustNominalAmount));
                                        }
                                    }
                                    if (executeExposureSum != null) {
                                        double restoreExposureAmount = NumberUtil.toDouble(creditData.get("RESTOREEXPOSURESUM") + "");
                                        double executeExposureAmount = NumberUtil.toDouble(creditData.get("EXECEXPOSURESUM") + "");
                                        double usableExposureAmount = NumberUtil.toDouble(creditData.get("USABLEEXPOSURESUM") + "");
                                        double subtractResult = NumberUtil.add(executeExposureAmount, adjustExposureAmount);
                                        if (subtractResult < 0) {
                                            success = false;
                                            returnData.put("ResultDescribe", "调整后执行敞口金额不能为负");
                                        }
                                        if (!"020".equals(adjustRuleFlag)) {
                                            subtractResult = NumberUtil.subtract(restoreExposureAmount, adjustExposureAmount);
                                            if (subtractResult < 0) {
                                                success = false;
                                                returnData.put("ResultDescribe", "调整的敞口金额不能超过可恢复敞口金额");
                                            }
                                        }
                                        subtractResult = NumberUtil.add(usableExposureAmount, adjustExposureAmount);
                                        if (subtractResult < 0) {
                                            success = false;
                                            returnData.put("ResultDescribe", "调整后可用敞口金额为负数");
                                        }
                                        if (success) {
                                            creditData.put("EXECEXPOSURESUM", NumberUtil.add(executeExposureAmount, adjustExposureAmount));
                                            creditData.put("RESTOREEXPOSURESUM", NumberUtil.subtract(restoreExposureAmount, adjustExposureAmount));
                                        }
                                    }
                                    session.update(TableName, creditData);
                                    session.flush();
                                    session.clear();

                                    // 更新父实体额度状态
                                    String creditNo1 = creditData.get("CREDITNO1")+"";
                                    if(null!=creditData.get("CREDITNO1") && !"".equals(creditData.get("CREDITNO1")) ){
                                        updateCreditNo1(session, creditNo, creditNo1);
                                    }
                                }
                            }
                        }
                        if (success) {
                            String requestSql = "{'CREDITINFO':{'CREDITNO':[" + ChildCreditList.substring(1) + "],'CHECKLEVEL':'000'},'TRADECODE':'CreditCheck'}";
                            TradeCredit.checkCredit(session, new ResultObject(requestSql), returnData);
                        } else {
                            returnData.put("ResultCode", "020");
                        }
                    }
                }
            } else {
                success = false;
                returnData.put("ResultCode", "020");
                returnData.put("ResultDescribe", "没有定义授信信息");
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
            returnData.put("ResultCode", "020");
            returnData.put("ResultDescribe", "处理失败：" + StringUtil.replace(e.toString(), "\"", "'").replaceAll("\n", ""));
        }finally{
    		session.flush();
    		session.connection().commit();
    		session.close();
            if (!success) {
                returnData.put("ResultCode", "020");
            } else if (!returnData.get("ResultCode", "").equals("020")) {
                returnData.put("ResultCode", "010");
                returnData.put("ResultDescribe", "授信金额调整成功");
            }
    	}
        return returnData;
    }



}
