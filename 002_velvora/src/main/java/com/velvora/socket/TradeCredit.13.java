package com.velvora.socket;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class TradeCredit {
	/**
	 * 记录日志
	 */
	static Logger logger = Logger.getLogger(SocketServer.class);
	
	/**
	 * 获取下层分项数目
	 * @param sCreditNo 分项编号
	 * @param hsCredit 分项集合
	 * @param hsTradeCreditRelation 分项关联集合
	 * @return 下层分项数目
	 */
	public static int getChildCreditCount(String sCreditNo,HashMap hsCredit,HashMap hsTradeCreditRelation) throws Exception{
		int iReturn=0;//返回值
		HashMap hsTradeCreditRelationItem=null,hsCreditItem=null;
		HashMap hsTradeCreditRelationItemInside=null,hsCreditItemInside=null;
		
		if(isVaildCredit((HashMap)hsCredit.get(sCreditNo))){
			hsTradeCreditRelationItem=(HashMap)hsTradeCreditRelation.get(sCreditNo);
			if(hsTradeCreditRelationItem!=null){
				String sRelationType=""+hsTradeCreditRelationItem.get("RELATIONTYPE");
				if(hsTradeCreditRelationItem.get("RELATIVECREDITNO").equals(sCreditNo) &&
						(sRelationType.equals("010")||sRelationType.equals("020"))
					){
					hsCreditItem=(HashMap)hsCredit.get(hsTradeCreditRelationItem.get("CREDITNO"));
					if(hsCreditItem!=null&&isVaildCredit(hsCreditItem)){
						iReturn++;
					}
				}
			}
		}			
		
		return iReturn;
	}
	
	/**
	 * 获取上层占用分项
	 * @param sCreditNo 分项编号
	 * @param hsCredit 分项集合
	 * @param hsTradeCreditRelation 分项关联集合
	 * @return 上层占用分项集合
	 */
	public static ArrayList getUpperOccupyCredit(String sCreditNo,HashMap hsCredit,HashMap hsTradeCreditRelation) throws Exception {
		ArrayList arReturn=new ArrayList();//返回值
		HashMap hsTradeCreditRelationItem=null,hsCreditItem=null;
		HashMap hsTradeCreditRelationItemInside=null,hsCreditItemInside=null;
		
		HashMap tempCredit=(HashMap)hsCredit.get(sCreditNo);
		
		if(isVaildCredit(tempCredit)){			
			hsTradeCreditRelationItem=(HashMap)hsTradeCreditRelation.get(sCreditNo);
			if(hsTradeCreditRelationItem!=null){
				Iterator hsTemp=hsTradeCreditRelationItem.entrySet().iterator();
				Map.Entry entry=null;
				while(hsTemp.hasNext()){
					entry = (Map.Entry)hsTemp.next();
					hsTradeCreditRelationItemInside = (HashMap)entry.getValue();
					String sRelationType=""+hsTradeCreditRelationItemInside.get("RELATIONTYPE");
					if(sRelationType.equals("020") || (!tempCredit.get("INTERM").equals("1") && sRelationType.equals("010")) ){//占用上级额度分项还是占用下级额度分项
						hsCreditItemInside=(HashMap)hsCredit.get(hsTradeCreditRelationItemInside.get("RELATIVECREDITNO"));
						if(hsCreditItemInside!=null&&isVaildCredit(hsCreditItemInside)&&!"000200".equals(hsCreditItemInside.get("CREDITTYPE"))&&!"006600".equals(hsCreditItemInside.get("CREDITTYPE"))){
							arReturn.add(hsCreditItemInside);
						}
					}
				}
			}
		}		
		return arReturn;
	}	
	
	/**
	 * 获取上层占用的顶端分项
	 * @param sCreditNo 分项编号
	 * @param hsCredit 分项集合
	 * @param hsTradeCreditRelation 分项关联集合
	 * @return 上层占用的顶端分项集合
	 */
	public static ArrayList getUpperOccupyTopCredit(String sCreditNo,HashMap hsCredit,HashMap hsTradeCreditRelation) throws Exception {
		ArrayList arReturn=new ArrayList();//返回值
		ArrayList arTemp=new ArrayList();//临时的上级顶端占用项
		HashMap hsTradeCreditRelationItem=null,hsCreditItem=null;
		HashMap hsTradeCreditRelationItemInside=null,hsCreditItemInside=null;
		
		HashMap tempCredit=(HashMap)hsCredit.get(sCreditNo);
		
		if(isVaildCredit(tempCredit)){			
			hsTradeCreditRelationItem=(HashMap)hsTradeCreditRelation.get(sCreditNo);
			if(hsTradeCreditRelationItem!=null){
				Iterator hsTemp=hsTradeCreditRelationItem.entrySet().iterator();
				Map.Entry entry=null;
				while(hsTemp.hasNext()){
					entry = (Map.Entry)hsTemp.next();
					hsTradeCreditRelationItemInside = (HashMap)entry.getValue();
					String sRelationType=""+hsTradeCreditRelationItemInside.get("RELATIONTYPE");
					if(sRelationType.equals("020") || (!tempCredit.get("INTERM").equals("1") && sRelationType.equals("010")) ){//占用上级额度分项还是占用下级额度分项
						hsCreditItemInside=(HashMap)hsCredit.get(hsTradeCreditRelationItemInside.get("RELATIVECREDITNO"));
						if(hsCreditItemInside!=null&&isVaildCredit(hsCreditItemInside)){
							arTemp=getUpperOccupyTopCredit(""+hsTradeCreditRelationItemInside.get("RELATIVECREDITNO"),hsCredit,hsTradeCreditRelation);
							for(int i=0;i<arTemp.size();i++){
								arReturn.add(arTemp.get(i));
							}
							arReturn.add(hsCreditItemInside);
						}
					}
				}
			}
		}		
		return arReturn;
	}
	
	/**
	 * 占用上级分项
	 * @param oCredit 分项
	 * @param oParentCredit 父分项
	 * @param oTradeCreditRelation 分项关联关系
	 * @param oMidCredit 中间计算值行
	 * @param dInputUpperOccupyCoefficient 上级占用系数
	 * @param oInputUpperOccupyNominalSum 上级占用名义金额总和
	 * @param oInputUpperOccupyExposureSum 上级占用敞口金额总和
	 * @param dChildNominalSum 下级分项名义金额总和
	 * @param dChildExposureSum 下级分项敞口金额总和
	 */
	public static void OccupyCredit(HashMap oCredit,HashMap oParentCredit,HashMap oTradeCreditRelation,HashMap oMidCredit,double dInputUpperOccupyCoefficient,Object oInputUpperOccupyNominalSum,Object oInputUpperOccupyExposureSum,double dChildNominalSum,double dChildExposureSum) throws Exception {
		//获取分项的基本信息
		String sUsableSumCalcFlag = ""+oCredit.get("USABLESUMCALCFLAG");
		double dSUMCOEFFICIENT=NumberUtil.toDouble(""+oCredit.get("SUMCOEFFICIENT"));
		Object oEXECNOMINALSUM=oCredit.get("EXECNOMINALSUM");
		double dEXECNOMINALSUM=NumberUtil.toDouble(""+oEXECNOMINALSUM);
		Object oEXECEXPOSURESUM=oCredit.get("EXECEXPOSURESUM");
		double dEXECEXPOSURESUM=NumberUtil.toDouble(""+oEXECEXPOSURESUM);
		double dOriginalEXECEXPOSURESUM=dEXECEXPOSURESUM;
		double dNOMINALBALANCE=NumberUtil.toDouble(""+oCredit.get("NOMINALBALANCE"));//不用跟下层比较
		double dEXPOSUREBALANCE=NumberUtil.toDouble(""+oCredit.get("EXPOSUREBALANCE"));
		
		//计算当前项的执行额度 
		if(!"0".equals((""+oCredit.get("CREDITTYPE")).substring(0,1))&&oTradeCreditRelation!=null)	{
			dEXECEXPOSURESUM=Math.max(NumberUtil.subtract(Math.max(dEXECNOMINALSUM, dNOMINALBALANCE)*(1+dSUMCOEFFICIENT),
										NumberUtil.toDouble(""+oTradeCreditRelation.get("EXECRELEASESUM"))) ,0);
		}
		if("0".equals((""+oCredit.get("CREDITTYPE")).substring(0,1))&&"020".equals(sUsableSumCalcFlag)&&oTradeCreditRelation!=null){
			logger.debug(oCredit.get("id")+" dEXECEXPOSURESUM1="+dOriginalEXECEXPOSURESUM+" dNOMINALBALANCE="+dNOMINALBALANCE+" dSUMCOEFFICIENT="+dSUMCOEFFICIENT+" EXECRELEASESUM="+oTradeCreditRelation.get("EXECRELEASESUM"));

			dEXECEXPOSURESUM=Math.max(NumberUtil.subtract(Math.max(dOriginalEXECEXPOSURESUM, dNOMINALBALANCE)*(1+dSUMCOEFFICIENT),
										NumberUtil.toDouble(""+oTradeCreditRelation.get("EXECRELEASESUM"))) ,0);
		}
		//计算当前项的余额 
		double dOriginalEXPOSUREBALANCE=dEXPOSUREBALANCE;
		if(!"0".equals((""+oCredit.get("CREDITTYPE")).substring(0,1))&&oTradeCreditRelation!=null){
			dEXPOSUREBALANCE=Math.max(NumberUtil.subtract(NumberUtil.add(dNOMINALBALANCE,dEXECNOMINALSUM*dSUMCOEFFICIENT),
						NumberUtil.toDouble(""+oTradeCreditRelation.get("EXECRELEASESUM"))),0);
		}
		if("0".equals((""+oCredit.get("CREDITTYPE")).substring(0,1))&&"020".equals(sUsableSumCalcFlag)&&oTradeCreditRelation!=null){
			dEXPOSUREBALANCE=Math.max(NumberUtil.subtract(NumberUtil.add(dOriginalEXPOSUREBALANCE,dOriginalEXECEXPOSURESUM*dSUMCOEFFICIENT),
						NumberUtil.toDouble(""+oTradeCreditRelation.get("EXECRELEASESUM"))),0);
		}
		logger.debug(oCredit.get("id")+" dEXECEXPOSURESUM="+dEXECEXPOSURESUM+" dEXPOSUREBALANCE="+dEXPOSUREBALANCE);
		
		//获取当前项的各种表外名义金额
		double dADDNOMINALSUM=NumberUtil.toDouble(""+oCredit.get("ADDNOMINALSUM"));
		double dADDEXPOSURESUM=NumberUtil.toDouble(""+oCredit.get("ADDEXPOSURESUM"));
		double dTOTALPAYSUM=NumberUtil.toDouble(""+oCredit.get("TOTALPAYSUM"));
		double dTOTALRECALLSUM=NumberUtil.toDouble(""+oCredit.get("TOTALRECALLSUM"));
		double dUPPEROCCUPYCOEFFICIENT=dInputUpperOccupyCoefficient;
		double dUPPEROCCUPYNOMINALSUM=NumberUtil.toDouble(""+oCredit.get("UPPEROCCUPYNOMINALSUM"));
		double dUPPEROCCUPYEXPOSURESUM=NumberUtil.toDouble(""+oCredit.get("UPPEROCCUPYEXPOSURESUM"));
		double dSUBOCCUPYNOMINALSUM=NumberUtil.toDouble(""+oCredit.get("SUBOCCUPYNOMINALSUM"));
		double dSUBOCCUPYEXPOSURESUM=NumberUtil.toDouble(""+oCredit.get("SUBOCCUPYEXPOSURESUM"));;
		double dEXECRELEASESUM=NumberUtil.toDouble(""+oCredit.get("EXECRELEASESUM"));
		double dACTRELEASESUM=NumberUtil.toDouble(""+oCredit.get("ACTRELEASESUM"));
		
		dNOMINALBALANCE=NumberUtil.toDouble(""+oCredit.get("NOMINALBALANCE"));
		double dCHILDNOMINALSUM=NumberUtil.add(dSUBOCCUPYNOMINALSUM,dChildNominalSum);
		double dCHILDEXPOSURESUM=NumberUtil.add(dSUBOCCUPYEXPOSURESUM,dChildExposureSum);
		
		double dMIDNOMINALSUM=NumberUtil.toDouble(""+oMidCredit.get("MIDNOMINALSUM"));
		double dMIDEXPOSURESUM=NumberUtil.toDouble(""+oMidCredit.get("MIDEXPOSURESUM"));
		
		String sCYCLEFLAG=""+oCredit.get("CYCLEFLAG");
		String sCreditType=""+oCredit.get("CREDITTYPE");
		double dERate=SocketServer.getRate(""+oCredit.get("CREDITCURRENCY"),""+oParentCredit.get("CREDITCURRENCY"));
		
		//计算当前的上级占用额度 分项为顶端则为公式(执行名义金额、执行表内敞口、实际释放不使用)
		double dCALUPPEROCCUPYNOMINALSUM=0;//上层占用额度
		double dCALUPPEROCCUPYEXPOSURESUM=0;//上层占用敞口
		
		logger.debug(oCredit.get("id")+" parent="+oParentCredit.get("id")+" UPPEROCCUPYEXPOSURESUM="+dUPPEROCCUPYEXPOSURESUM+" SUBOCCUPYEXPOSURESUM="+dCHILDEXPOSURESUM+" oMidCredit="+oMidCredit.get("id")+" MIDEXPOSURESUM="+oMidCredit.get("MIDEXPOSURESUM"));
		
		//计算当前分项的上级占用额度
		if("010".equals(""+oCredit.get("RESERVEFLAG"))){//储备额度
			dCALUPPEROCCUPYNOMINALSUM=NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT)*dUPPEROCCUPYCOEFFICIENT;
			dCALUPPEROCCUPYEXPOSURESUM=NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT)*dUPPEROCCUPYCOEFFICIENT;
		}else if("020".equals(""+oParentCredit.get("CYCLEFLAG"))){//父项非循环额度的计算
			if("020".equals(oCredit.get("BANKPAYFLAG"))){
				dCALUPPEROCCUPYNOMINALSUM=NumberUtil.subtract(dEXECNOMINALSUM,NumberUtil.toDouble(""+oCredit.get("BANKPAYSUM"))*dUPPEROCCUPYCOEFFICIENT);
				dCALUPPEROCCUPYEXPOSURESUM=NumberUtil.subtract(dEXECEXPOSURESUM,NumberUtil.toDouble(""+oCredit.get("BANKPAYSUM"))*dUPPEROCCUPYCOEFFICIENT);
			}else if("020".equals(sUsableSumCalcFlag)){//可用总额是否计算下级项
				dCALUPPEROCCUPYNOMINALSUM=NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT)*dUPPEROCCUPYCOEFFICIENT;
				dCALUPPEROCCUPYEXPOSURESUM=dEXECEXPOSURESUM*dUPPEROCCUPYCOEFFICIENT;
			}else{
				dCALUPPEROCCUPYNOMINALSUM=Math.max(Math.max(NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT), dCHILDNOMINALSUM), dNOMINALBALANCE)*dUPPEROCCUPYCOEFFICIENT;
				dCALUPPEROCCUPYEXPOSURESUM=Math.max(dEXECEXPOSURESUM, dCHILDEXPOSURESUM)*dUPPEROCCUPYCOEFFICIENT;				
			}
			logger.debug("上层非循环  dCHILDEXPOSURESUM="+dCHILDEXPOSURESUM+" dUPPEROCCUPYEXPOSURESUM="+dCALUPPEROCCUPYEXPOSURESUM+" dEXECNOMINALSUM="+dEXECNOMINALSUM+" dSUMCOEFFICIENT="+dSUMCOEFFICIENT+" dTOTALRECALLSUM="	+dTOTALRECALLSUM+" dEXECEXPOSURESUM="+dEXECEXPOSURESUM );
		}else if("020".equals(""+oCredit.get("CYCLEFLAG"))){//上层循环、本层非循环额度的计算
			if("020".equals(sUsableSumCalcFlag)){//可用总额是否计算下级项
				if(dTOTALRECALLSUM>0){
					dCALUPPEROCCUPYNOMINALSUM=Math.max(NumberUtil.subtract(NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT),dTOTALRECALLSUM), 0)*dUPPEROCCUPYCOEFFICIENT;
					dCALUPPEROCCUPYEXPOSURESUM=Math.max(NumberUtil.subtract(dEXECEXPOSURESUM,dTOTALRECALLSUM), 0)*dUPPEROCCUPYCOEFFICIENT;
				}else{
					dCALUPPEROCCUPYNOMINALSUM=Math.max(NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT),0)*dUPPEROCCUPYCOEFFICIENT;
					dCALUPPEROCCUPYEXPOSURESUM=Math.max(dEXECEXPOSURESUM, 0)*dUPPEROCCUPYCOEFFICIENT;	
				}
			}else{
				if(dTOTALRECALLSUM>0){
					dCALUPPEROCCUPYNOMINALSUM=Math.max(NumberUtil.subtract(Math.max(NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT),dCHILDNOMINALSUM),dTOTALRECALLSUM), 0)*dUPPEROCCUPYCOEFFICIENT;
					dCALUPPEROCCUPYEXPOSURESUM=Math.max(NumberUtil.subtract(Math.max(dEXECEXPOSURESUM, dCHILDEXPOSURESUM),dTOTALRECALLSUM), 0)*dUPPEROCCUPYCOEFFICIENT;
				}else{
					dCALUPPEROCCUPYNOMINALSUM=Math.max(Math.max(NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT), dCHILDNOMINALSUM),0)*dUPPEROCCUPYCOEFFICIENT;
					dCALUPPEROCCUPYEXPOSURESUM=Math.max(Math.max(dEXECEXPOSURESUM, dCHILDEXPOSURESUM),0)*dUPPEROCCUPYCOEFFICIENT;
				}	
			}
			logger.debug("上层循环 本层非循环 dCHILDEXPOSURESUM="+dCHILDEXPOSURESUM+" dUPPEROCCUPYEXPOSURESUM="+dCALUPPEROCCUPYEXPOSURESUM+" dEXECNOMINALSUM="+dEXECNOMINALSUM+" dSUMCOEFFICIENT="+dSUMCOEFFICIENT+" dTOTALRECALLSUM="+dTOTALRECALLSUM+" dEXECEXPOSURESUM="+dEXECEXPOSURESUM);
		}else if(!"1".equals(oCredit.get("INTERM"))){
			if("020".equals(sUsableSumCalcFlag)){//可用总额是否计算下级项
				dCALUPPEROCCUPYNOMINALSUM=NumberUtil.add(dNOMINALBALANCE, dEXECNOMINALSUM*dSUMCOEFFICIENT)*dUPPEROCCUPYCOEFFICIENT;
				dCALUPPEROCCUPYEXPOSURESUM=dEXPOSUREBALANCE*dUPPEROCCUPYCOEFFICIENT;
			}else{
				dCALUPPEROCCUPYNOMINALSUM=Math.max(NumberUtil.add(dNOMINALBALANCE, dEXECNOMINALSUM*dSUMCOEFFICIENT), dCHILDNOMINALSUM)*dUPPEROCCUPYCOEFFICIENT;
				dCALUPPEROCCUPYEXPOSURESUM=Math.max(dEXPOSUREBALANCE, dCHILDEXPOSURESUM)*dUPPEROCCUPYCOEFFICIENT;
			}	
		}else{
			if("020".equals(sUsableSumCalcFlag)){//可用总额是否计算下级项
				dCALUPPEROCCUPYNOMINALSUM=NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT)*dUPPEROCCUPYCOEFFICIENT;
				dCALUPPEROCCUPYEXPOSURESUM=dEXECEXPOSURESUM*dUPPEROCCUPYCOEFFICIENT;
			}else{
				dCALUPPEROCCUPYNOMINALSUM=Math.max(NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT),dCHILDNOMINALSUM)*dUPPEROCCUPYCOEFFICIENT;
				dCALUPPEROCCUPYEXPOSURESUM=Math.max(dEXECEXPOSURESUM, dCHILDEXPOSURESUM)*dUPPEROCCUPYCOEFFICIENT;
			}			
		}

		//不计算上级项额度
		if("030".equals(sUsableSumCalcFlag)){
			dCHILDNOMINALSUM=NumberUtil.toDouble(""+oCredit.get("NOMINALBALANCE"))*dUPPEROCCUPYCOEFFICIENT;
			dCHILDEXPOSURESUM=NumberUtil.toDouble(""+oCredit.get("EXPOSUREBALANCE"))*dUPPEROCCUPYCOEFFICIENT;
			dCALUPPEROCCUPYNOMINALSUM=dCHILDNOMINALSUM;
			dCALUPPEROCCUPYEXPOSURESUM=dCHILDEXPOSURESUM;
		}
		
		//父项产品属性为030时只占用名义金额
		if("000".equals(sUsableSumCalcFlag)){
			HashMap htProduct=SocketServer.getProduct(""+oParentCredit.get("CREDITTYPE"));//产品
			if(htProduct!=null&&"030".equals(StringUtil.left(""+htProduct.get("PRODUCTATTRIBUTE2"),3))){
				dCALUPPEROCCUPYNOMINALSUM=NumberUtil.add(dEXECNOMINALSUM,dEXECNOMINALSUM*dSUMCOEFFICIENT)*dUPPEROCCUPYCOEFFICIENT;
				dCALUPPEROCCUPYEXPOSURESUM=0;
			}
		}
		
		logger.debug("1 dEXECEXPOSURESUM="+dEXECEXPOSURESUM+" dCHILDEXPOSURESUM="+dCHILDEXPOSURESUM+" dUPPEROCCUPYEXPOSURESUM="+dCALUPPEROCCUPYEXPOSURESUM+" dSUMCOEFFICIENT=" +dSUMCOEFFICIENT+" dUPPEROCCUPYCOEFFICIENT="+dUPPEROCCUPYCOEFFICIENT);
		
		//当前与上级的分项关联类型
		String sRelationType="";
		if(oTradeCreditRelation==null) sRelationType="010";
		else sRelationType=""+oTradeCreditRelation.get("RELATIONTYPE");
		
		//计算当前项的上级占用额度
		if(!(sRelationType.equals("010"))){//不是一级分项，之间是占用上级额度
			dCALUPPEROCCUPYNOMINALSUM=dCHILDNOMINALSUM*dUPPEROCCUPYCOEFFICIENT;
			dCALUPPEROCCUPYEXPOSURESUM=dCHILDEXPOSURESUM*dUPPEROCCUPYCOEFFICIENT;
		}
		
		//占用上级分项的金额
		if(oInputUpperOccupyNominalSum!=null&&!oInputUpperOccupyNominalSum.equals("")){
			dCALUPPEROCCUPYNOMINALSUM=NumberUtil.toDouble(""+oInputUpperOccupyNominalSum);
		}
		if(oInputUpperOccupyExposureSum!=null&&!oInputUpperOccupyExposureSum.equals("")){
			dCALUPPEROCCUPYEXPOSURESUM=NumberUtil.toDouble(""+oInputUpperOccupyExposureSum);
		}
		
		//不需要占用上级额度的地方，父项不为循环那么就没有上级占用，效力为在途，且为非承诺
		if(!("020".equals(""+oParentCredit.get("CYCLEFLAG"))&&"030".equals(oCredit.get("EFFECTFLAG")))					
			&&!("020".equals(oCredit.get("EFFECTFLAG"))&&!"-1".equals(oCredit.get("INTERM")))					
			&&"0".equals((""+oCredit.get("CREDITTYPE")).substring(0,1))){
			dCALUPPEROCCUPYNOMINALSUM=0.0;
	    	dCALUPPEROCCUPYEXPOSURESUM=0.0;
		}
		
		logger.debug("2 oINPUTOCCUPYNOMINALSUM="+oInputUpperOccupyNominalSum+" dUPPEROCCUPYNOMINALSUM="+dCALUPPEROCCUPYNOMINALSUM+" dUPPEROCCUPYEXPOSURESUM="+dCALUPPEROCCUPYEXPOSURESUM+" dSUMCOEFFICIENT=" +dSUMCOEFFICIENT+" dUPPEROCCUPYCOEFFICIENT="+dUPPEROCCUPYCOEFFICIENT);
		
		//设置oMidCredit中谁占用我的数值1、占用我的数，2、我占用他的数，不加如占用我的数，不是循环额度，可用金额产生影响
		if("0".equals((""+oCredit.get("CREDITTYPE")).substring(0,1))){//或有项目，非银行额度 //占用我和我占用他
			if("1".equals(oCredit.get("INTERM"))){//表内分项  
				dMIDNOMINALSUM=NumberUtil.add(dMIDNOMINALSUM, (dCALUPPEROCCUPYNOMINALSUM*dERate));
				oMidCredit.put("MIDNOMINALSUM", dMIDNOMINALSUM+"");
				
				dMIDEXPOSURESUM=NumberUtil.add(dMIDEXPOSURESUM, (dCALUPPEROCCUPYEXPOSURESUM*dERate));
				oMidCredit.put("MIDEXPOSURESUM",dMIDEXPOSURESUM+"");
			}
		}else {//表内非或有项目 占用我和我占用他
			dMIDNOMINALSUM=NumberUtil.add(dMIDNOMINALSUM, (dCALUPPEROCCUPYNOMINALSUM*dERate));
			oMidCredit.put("MIDNOMINALSUM", dMIDNOMINALSUM+"");
			
			dMIDEXPOSURESUM=NumberUtil.add(dMIDEXPOSURESUM, (dCALUPPEROCCUPYEXPOSURESUM*dERate));
			oMidCredit.put("MIDEXPOSURESUM",dMIDEXPOSURESUM+"");
		}
		
		oCredit.put("MIDNOMINALSUM1", (dCALUPPEROCCUPYNOMINALSUM*dERate)+"");
		oCredit.put("MIDEXPOSURESUM1",(dCALUPPEROCCUPYEXPOSURESUM*dERate)+"");
		
		if(!"020".equals( oParentCredit.get("USABLESUMCALCFLAG"))){
			//汇总表结果	(循环分项不捆绑 本分项类型非银行类产品(可用总额一定不为0) 或 本金余额不为0 本分项占用额为0 ) 进行汇总父项和父项上级汇总
			double dPARENTNOMINALBALANCE=NumberUtil.toDouble(""+oParentCredit.get("NOMINALBALANCE"));
			double dPARENTEXPOSUREBALANCE=NumberUtil.toDouble(""+oParentCredit.get("EXPOSUREBALANCE"));
			double dPARENTBANKPAYSUM=NumberUtil.toDouble(""+oParentCredit.get("TOTALPAYSUM"));
			double dPARENTRECALLSUM=NumberUtil.toDouble(""+oParentCredit.get("TOTALRECALLSUM"));
			double dPARENTCHILDNOMINALSUM=NumberUtil.toDouble(""+oParentCredit.get("SUBOCCUPYNOMINALSUM"));
			double dPARENTCHILDEXPOSURESUM=NumberUtil.toDouble(""+oParentCredit.get("SUBOCCUPYEXPOSURESUM"));
			double dPARENTEXECNOMINALSUM=NumberUtil.toDouble(""+oParentCredit.get("EXECNOMINALSUM"));
			double dPARENTEXECEXPOSURESUM=NumberUtil.toDouble(""+oParentCredit.get("EXECEXPOSURESUM"));;
			double dPARENTEXECRELEASESUM=NumberUtil.toDouble(""+oParentCredit.get("EXECRELEASESUM"));;
			double dPARENTACTRELEASESUM=NumberUtil.toDouble(""+oParentCredit.get("ACTRELEASESUM"));;
			
			//满足递归累加父项分别占用上级的条件 在顶层父项不需要汇总
			//占用上级项关联类型 010 父项非银行额度 本分项占用上级项进行顶层父项分别汇总
			if(sRelationType.equals("010")&&(oCredit.get("INTERM").equals("1")||"000200".equals(oParentCredit.get("CREDITTYPE"))||"006600".equals(oParentCredit.get("CREDITTYPE"))||"020".equals(oCredit.get("USABLESUMCALCFLAG"))||!"0".equals((""+oCredit.get("CREDITTYPE")).substring(0,1)))){
				//本次后父项实际付款
				double dPARENTBANKPAYSUM1=NumberUtil.add(dPARENTBANKPAYSUM, dTOTALPAYSUM*dERate);
				double dPARENTRECALLSUM1=NumberUtil.add(dPARENTRECALLSUM, dTOTALRECALLSUM*dERate);
				double dPARENTEXECRELEASESUM1=NumberUtil.add(dPARENTEXECRELEASESUM, dEXECRELEASESUM);
				double dPARENTACTRELEASESUM1=NumberUtil.add(dPARENTACTRELEASESUM, dACTRELEASESUM);
				
				//父项执行额度释放
				oParentCredit.put("EXECRELEASESUM", dPARENTEXECRELEASESUM1+"");
				//父项实际释放
				oParentCredit.put("ACTRELEASESUM", dPARENTACTRELEASESUM1+"");
				//父项实际付款
				oParentCredit.put("TOTALPAYSUM", dPARENTBANKPAYSUM1+"");
				//父项实际回收
				oParentCredit.put("TOTALRECALLSUM", dPARENTRECALLSUM1+"");
				
				double dParentNOMINALBALANCE=NumberUtil.add(dPARENTNOMINALBALANCE,dNOMINALBALANCE*dERate);
				double dParentCHILDNOMINALSUM=NumberUtil.add(dPARENTCHILDNOMINALSUM,dCALUPPEROCCUPYNOMINALSUM*dERate);
				oParentCredit.put("NOMINALBALANCE",dParentNOMINALBALANCE+"");
				oParentCredit.put("SUBOCCUPYNOMINALSUM",dParentCHILDNOMINALSUM+"");
				
				double dParentEXPOSUREBALANCE=NumberUtil.add(dPARENTEXPOSUREBALANCE,dEXPOSUREBALANCE*dERate);
				double dParentCHILDEXPOSURESUM=NumberUtil.add(dPARENTCHILDEXPOSURESUM,dCALUPPEROCCUPYEXPOSURESUM*dERate);
				oParentCredit.put("EXPOSUREBALANCE", dParentEXPOSUREBALANCE+"");
				oParentCredit.put("SUBOCCUPYEXPOSURESUM",dParentCHILDEXPOSURESUM+"");
				
				logger.debug("parent dParentCHILDNOMINALSUM="+dParentCHILDNOMINALSUM+" dParentCHILDEXPOSURESUM="+dParentCHILDEXPOSURESUM+" dMIDEXPOSURESUM="+dMIDEXPOSURESUM+" dMIDNOMINALSUM="+dMIDNOMINALSUM+" dUPPEROCCUPYEXPOSURESUM="+dCALUPPEROCCUPYEXPOSURESUM+" dERate="+dERate+" dUPPEROCCUPYNOMINALSUM="+dCALUPPEROCCUPYNOMINALSUM);
			}
		}
		if(!"020".equals(sUsableSumCalcFlag)&&!"030".equals(sUsableSumCalcFlag)){
			if(oEXECNOMINALSUM!=null){
				oCredit.put("USABLENOMINALSUM", NumberUtil.subtract(dEXECNOMINALSUM,dCALUPPEROCCUPYNOMINALSUM));//可用额度				
				oCredit.put("UPPEROCCUPYNOMINALSUM", dCALUPPEROCCUPYNOMINALSUM);
			}else{
				oCredit.put("USABLENOMINALSUM", null);//可用额度
				oCredit.put("UPPEROCCUPYNOMINALSUM", null);
				oCredit.put("SUBOCCUPYNOMINALSUM", null);
			}
		}else{
			if(oEXECNOMINALSUM!=null){
				oCredit.put("UPPEROCCUPYNOMINALSUM", dCALUPPEROCCUPYNOMINALSUM);
			}else{
				oCredit.put("USABLENOMINALSUM", null);//可用额度
				oCredit.put("UPPEROCCUPYNOMINALSUM", null);
				oCredit.put("SUBOCCUPYNOMINALSUM", null);
			}
		}
		if(!"020".equals(sUsableSumCalcFlag)&&!"030".equals(sUsableSumCalcFlag)){
			if(oEXECEXPOSURESUM!=null){
				oCredit.put("USABLEEXPOSURESUM", NumberUtil.subtract(dEXECEXPOSURESUM,dCALUPPEROCCUPYEXPOSURESUM));
				oCredit.put("UPPEROCCUPYEXPOSURESUM", dCALUPPEROCCUPYEXPOSURESUM);
			}else{
				oCredit.put("USABLEEXPOSURESUM", null);
				oCredit.put("UPPEROCCUPYEXPOSURESUM", null);
				oCredit.put("SUBOCCUPYEXPOSURESUM", null);
			}
		}else{
			if(oEXECEXPOSURESUM!=null){
				oCredit.put("UPPEROCCUPYEXPOSURESUM", dCALUPPEROCCUPYEXPOSURESUM);
			}else{
				oCredit.put("USABLEEXPOSURESUM", null);
				oCredit.put("UPPEROCCUPYEXPOSURESUM", null);
				oCredit.put("SUBOCCUPYEXPOSURESUM", null);
			}
		}
		
		logger.debug(oCredit.get("id")+" parent="+oParentCredit.get("id")+"dMIDEXPOSURESUM="+dMIDEXPOSURESUM+" dMIDNOMINALSUM="+dMIDNOMINALSUM+" dUPPEROCCUPYEXPOSURESUM="+dCALUPPEROCCUPYEXPOSURESUM+" USABLEEXPOSURESUM="+(oCredit.get("USABLEEXPOSURESUM"))+" dERate="+dERate+" dUPPEROCCUPYNOMINALSUM="+dCALUPPEROCCUPYNOMINALSUM);
		return;
	}

}
