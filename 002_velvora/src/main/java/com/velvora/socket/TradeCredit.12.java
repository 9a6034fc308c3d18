package com.velvora.socket;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.hibernate.Session;

public class TradeCredit {

	// Builds IN clauses joined by OR, keeping each list below 1000 items
	public static String getInSQL(String str,String input)throws Exception{
		String sql="";
		String inStr="";
		int i=0;
		String inputs[]=StringUtil.split(input, ",");
		for(int j=0;j<inputs.length;j++){
			i++;
			if(i<999){
				inStr+=","+inputs[j];
			}else{
				sql+=" OR "+str+" IN ("+inputs[j]+inStr+") ";
				i=0;
				inStr="";
			}
		}
		if(sql.equals("")){
			if(inStr.equals("")){
				return "";
			}else{
				return str+" IN ("+inStr.substring( 1) +") ";
			}
			
		}else{
			if(inStr.equals("")){
				return sql.substring( 4);
			}else{
				return str+" IN ("+inStr.substring( 1) +") "+sql;
			}	
		}
	}
	
	public static String getCreditGroupNo(HashMap creditNoMap)throws Exception{
		String creditNo="";
		for(Iterator iterator =   creditNoMap.entrySet().iterator();iterator.hasNext();){
			Map.Entry entry = (Map.Entry)iterator.next();
		    creditNo=creditNo+"_"+entry.getKey();
		}
		if(creditNo.equals("")){
			return "";
		}else{
			return ""+StringUtil.substring(creditNo,1,80);
		}
	}
	
	public static double getCreditNoBorrowSum1(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		double nominalSum1=0;
		for(Iterator iterator =   creditRelations.entrySet().iterator();iterator.hasNext();){
			Map.Entry entry = (Map.Entry)iterator.next();
		    HashMap map=(HashMap)entry.getValue();
		    if(creditNo.equals(map.get("CREDITNO"))){
		    	String relationType=""+map.get("RELATIONTYPE");
		    	if("040".equals(relationType)){
		    		String rcrn=""+map.get("RELATIVECREDITNO");
		    		HashMap map1=(HashMap)credits.get(rcrn);
		    		nominalSum1=NumberUtil.add(nominalSum1,NumberUtil.toDouble(""+map1.get("USABLENOMINALSUM")));
		    		double borrowSum=getCreditNoBorrowSum1(rcrn,credits,creditRelations);
		    		nominalSum1=NumberUtil.add(nominalSum1,borrowSum);
		    	}
		    }
		}
		return nominalSum1;
	}
	
	public static double getCreditNoBorrowSum2(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		double exposureSum2=0;
		for(Iterator iterator =   creditRelations.entrySet().iterator();iterator.hasNext();){
			Map.Entry entry = (Map.Entry)iterator.next();
		    HashMap map=(HashMap)entry.getValue();
		    if(creditNo.equals(map.get("CREDITNO"))){
		    	String relationType=""+map.get("RELATIONTYPE");
		    	if("040".equals(relationType)){
		    		String rcrn=""+map.get("RELATIVECREDITNO");
		    		HashMap map1=(HashMap)credits.get(rcrn);
		    		exposureSum2=NumberUtil.add(exposureSum2,NumberUtil.toDouble(""+map1.get("USABLEEXPOSURESUM")));
		    		double borrowSum=getCreditNoBorrowSum2(rcrn,credits,creditRelations);
		    		exposureSum2=NumberUtil.add(exposureSum2,borrowSum);
		    	}
		    }
		}
		return exposureSum2;
	}
	
	public static int borrowCredit(HashMap credits,HashMap creditRelations,HashMap originRelations,HashMap occupyRelations)throws Exception{
		int flag1=0;
		int flag2=0;
		for(Iterator iterator =   credits.entrySet().iterator();iterator.hasNext();){
			Map.Entry entry = (Map.Entry)iterator.next();
			String creditNo=""+entry.getKey();
			HashMap map=(HashMap)entry.getValue();
			double nominalSum=NumberUtil.toDouble(""+map.get("USABLENOMINALSUM"));
			double exposureSum=NumberUtil.toDouble(""+map.get("USABLEEXPOSURESUM"));
			HashMap relations=(HashMap)originRelations.get(creditNo);
			if(relations!=null){
				double ns1=0.0;
				if(nominalSum<0){
					flag1=1;
					double nSum=getCreditNoBorrowSum1(creditNo,creditRelations,relations);
					double nSumDiff=NumberUtil.add(nSum,nominalSum);
					if(nSumDiff<0){
						ns1=nSum;
						map.put("USABLENOMINALSUM", nSumDiff);
						flag1=-1;
					}else{
						ns1=-nominalSum;
						map.put("USABLENOMINALSUM", 0);
					}
					for(Iterator iter1 =   relations.entrySet().iterator();iter1.hasNext();){
						Map.Entry entry1 = (Map.Entry)iter1.next();
						String rcrn=""+entry1.getKey();
						HashMap map1=(HashMap)entry1.getValue();
						String relationType=""+map1.get("RELATIONTYPE");
						if("040".equals(relationType)){
							if(flag1!=0){
								ns1=borrowCreditSum1(creditNo,""+map1.get("RELATIVECREDITNO"),ns1,creditRelations,originRelations,occupyRelations);
								if(ns1==0)
									break;
							}
						}
					}
				}
				if(exposureSum<0){
					flag2=1;
					double es2=0.0;
					double eSum=getCreditNoBorrowSum2(creditNo,creditRelations,relations);
					double eSumDiff=NumberUtil.add(eSum,exposureSum);
					if(eSumDiff<0){
						es2=eSum;
						map.put("USABLEEXPOSURESUM", eSumDiff);
						flag2=-1;
					}else{
						es2=-exposureSum;
						map.put("USABLEEXPOSURESUM", 0);
					}
					for(Iterator iter1 =   relations.entrySet().iterator();iter1.hasNext();){
						Map.Entry entry1 = (Map.Entry)iter1.next();
						String rcrn=""+entry1.getKey();
						HashMap map1=(HashMap)entry1.getValue();
						String relationType=""+map1.get("RELATIONTYPE");
						if(creditNo.equals(map1.get("CREDITNO"))){
							if("040".equals(relationType)){
								if(flag2!=0){
									es2=borrowCreditSum2(creditNo,""+map1.get("RELATIVECREDITNO"),es2,creditRelations, originRelations, occupyRelations);
									if(es2==0)
										break;
								}
							}
						}
					}
				}
				
			}
		}
		if(flag1==-1||flag2==-1){
			return -1;
		}else if(flag1==1||flag2==1){
			return 1;
		}else{
			return 0;
		}
	}
	
	public static double[] getBorrowSum(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		double[] sums=new double[2];
		sums[0]=0.0;
		sums[1]=0.0;
		HashMap relationMap=(HashMap)creditRelations.get(creditNo);
		if(relationMap!=null){
			for(Iterator iterator =   relationMap.entrySet().iterator();iterator.hasNext();){
				Map.Entry entry = (Map.Entry)iterator.next();
			    HashMap map=(HashMap)entry.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
			    if("040".equals(relationType)){
			    	sums[0]=NumberUtil.add(sums[0],NumberUtil.toDouble(""+map.get("OCCUPYNOMINALSUM")));
			    	sums[1]=NumberUtil.add(sums[1],NumberUtil.toDouble(""+map.get("OCCUPYEXPOSURESUM")));
			    }
			}
		}
		return sums;
	}
	
	public static double[] getLendSum(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		double[] sums=new double[2];
		sums[0]=0.0;
		sums[1]=0.0;
		HashMap relationMap=(HashMap)creditRelations.get(creditNo);
		if(relationMap!=null){
			for(Iterator iterator =   relationMap.entrySet().iterator();iterator.hasNext();){
				Map.Entry entry = (Map.Entry)iterator.next();
			    HashMap map=(HashMap)entry.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
			    if("040".equals(relationType)){
			    	sums[0]=NumberUtil.add(sums[0],NumberUtil.toDouble(""+map.get("OCCUPYNOMINALSUM")));
			    	sums[1]=NumberUtil.add(sums[1],NumberUtil.toDouble(""+map.get("OCCUPYEXPOSURESUM")));
			    }
			}
		}
		return sums;
	}
	
	public static double borrowCreditSum1(String creditNo,String rcrn,double borrowNominalSum,HashMap credits,HashMap originRelations, HashMap occupyRelations)throws Exception{
		double restSum=borrowNominalSum;
		HashMap map1=(HashMap)credits.get(rcrn);
		double usableNominalSum=NumberUtil.toDouble(""+map1.get("USABLENOMINALSUM"));
		double usableExposureSum=NumberUtil.toDouble(""+map1.get("USABLEEXPOSURESUM"));
		map1.put("USABLENOMINALSUM", NumberUtil.subtract(usableNominalSum,Math.min(usableNominalSum,restSum)));
		HashMap originMap=(HashMap)originRelations.get(creditNo);
		HashMap map2=(HashMap)originMap.get(rcrn);
		map2.put("OCCUPYNOMINALSUM", borrowNominalSum);
		originMap=(HashMap)occupyRelations.get(rcrn);
		map2=(HashMap)originMap.get(creditNo);
		map2.put("OCCUPYNOMINALSUM", borrowNominalSum);
		double diffSum=Math.max(NumberUtil.subtract(restSum,usableNominalSum),0);
		if(diffSum>0){
			for(Iterator iterator =   originRelations.entrySet().iterator();iterator.hasNext();){
				Map.Entry entry = (Map.Entry)iterator.next();
			    HashMap map=(HashMap)entry.getValue();
			    if(rcrn.equals(map.get("CREDITNO"))){
			    	String relationType=""+map.get("RELATIONTYPE");
			    	if("040".equals(relationType)){
			    		HashMap creditMap=(HashMap)credits.get(""+map.get("RELATIVECREDITNO"));
			    		diffSum=borrowCreditSum1(rcrn,""+map.get("RELATIVECREDITNO"),diffSum,credits,originRelations, occupyRelations);
			    		if(diffSum==0){
			    			break;
			    		}
			    	}
			    }
			}
		}
		return diffSum;
	}
	
	public static double borrowCreditSum2(String creditNo,String rcrn,double borrowExposureSum,HashMap credits,HashMap originRelations, HashMap occupyRelations)throws Exception{
		double restSum=borrowExposureSum;
		HashMap map1=(HashMap)credits.get(rcrn);
		double usableExposureSum=NumberUtil.toDouble(""+map1.get("USABLEEXPOSURESUM"));
		map1.put("USABLEEXPOSURESUM", NumberUtil.subtract(usableExposureSum,Math.min(usableExposureSum,restSum)));
		HashMap originMap=(HashMap)originRelations.get(creditNo);
		HashMap map2=(HashMap)originMap.get(rcrn);
		map2.put("OCCUPYEXPOSURESUM", borrowExposureSum);
		originMap=(HashMap)occupyRelations.get(rcrn);
		map2=(HashMap)originMap.get(creditNo);
		map2.put("OCCUPYEXPOSURESUM", borrowExposureSum);
		double diffSum=Math.max(NumberUtil.subtract(restSum,usableExposureSum),0);
		if(diffSum>0){
			for(Iterator iterator =   originRelations.entrySet().iterator();iterator.hasNext();){
				Map.Entry entry = (Map.Entry)iterator.next();
			    HashMap map=(HashMap)entry.getValue();
			    if(rcrn.equals(map.get("CREDITNO"))){
			    	String relationType=""+map.get("RELATIONTYPE");
			    	if("040".equals(relationType)){
			    		HashMap creditMap=(HashMap)credits.get(""+map.get("RELATIVECREDITNO"));
			    		diffSum=borrowCreditSum2(rcrn,""+map.get("RELATIVECREDITNO"),diffSum,credits,originRelations, occupyRelations);
			    		if(diffSum==0){
			    			break;
			    		}
			    	}
			    }
			}
		}
		return diffSum;
	}
	
	public static LinkedHashMap getBorrowCredit(HashMap credits,HashMap creditRelations)throws Exception{
		LinkedHashMap newCredits=new LinkedHashMap();
		String sysDate=DateUtil.getNowTime("yyyy/MM/dd");
		for(Iterator it=creditRelations.entrySet().iterator();it.hasNext();){
			Map.Entry entry1 = (Map.Entry)it.next();
			HashMap relations=(HashMap)entry1.getValue();
		   for(Iterator iterator =   relations.entrySet().iterator();iterator.hasNext();){
		    Map.Entry entry = (Map.Entry)iterator.next();
		    HashMap map=(HashMap)entry.getValue();
		    String relationType=""+map.get("RELATIONTYPE");
		    if("040".equals(relationType)){
		    	String creditNo=""+map.get("RELATIVECREDITNO");
		    	HashMap map1=(HashMap)credits.get(creditNo);
		    	if(map1!=null){
		    		if(isVaildCredit(map1))
		    			newCredits.put(creditNo, map1);
		    	}
		    	creditNo=""+map.get("CREDITNO");
		    	map1=(HashMap)credits.get(creditNo);
		    	if(map1!=null){
		    		if(isVaildCredit(map1))
		    			newCredits.put(creditNo, map1);
		    	}
		    }
		   }
		  }
		return newCredits;
	}
	
	public static LinkedHashMap getBorrowCredit(HashMap credits,HashMap creditRelations, String creditNo1)throws Exception{
		LinkedHashMap newCredits=new LinkedHashMap();
		String sysDate=DateUtil.getNowTime("yyyy/MM/dd");
		for(Iterator it=creditRelations.entrySet().iterator();it.hasNext();){
			Map.Entry entry1 = (Map.Entry)it.next();
			HashMap relations=(HashMap)entry1.getValue();
		   for(Iterator iterator =   relations.entrySet().iterator();iterator.hasNext();){
		    Map.Entry entry = (Map.Entry)iterator.next();
		    HashMap map=(HashMap)entry.getValue();
		    String relationType=""+map.get("RELATIONTYPE");
		    if("040".equals(relationType)){
		    	if(creditNo1.equals(map.get("RELATIVECREDITNO"))){
			    	String creditNo=""+map.get("CREDITNO");
			    	HashMap map1=(HashMap)credits.get(creditNo);
			    	if(map1!=null){
			    		if(isVaildCredit(map1))
			    			newCredits.put(creditNo, map1);
			    	}
		    	}
		    }
		   }
		  }
		return newCredits;
	}
	
	public static String[] getUpperCreditNo(Session session,String creditNo)throws Exception  {
		String[] rc = (String[])CommonUtil.getSQLArray(
				"SELECT RELATIVECREDITNO "+
						"FROM CL_CREDIT_RELATION "+
						"WHERE CREDITNO='"+(creditNo==null?null:creditNo.replace("'","''"))+"' AND RELATIONTYPE IN ('010','020')",session.connection());

		return rc;
	}
	
	public static ArrayList getUpperCredit(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		ArrayList upperCredits=new ArrayList();
		HashMap childCredit=null;
		HashMap upperCredit=(HashMap)credits.get(creditNo);
		if(!isVaildCredit(upperCredit)){
			return upperCredits;
		}
		HashMap relations=(HashMap)creditRelations.get(creditNo);
		if(relations!=null){
			for(Iterator iter =  relations.entrySet().iterator();iter.hasNext();){
				Map.Entry entry1 = (Map.Entry)iter.next();
				String relationNo=""+entry1.getKey();
			    HashMap map=(HashMap)entry1.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
				if(map.get("CREDITNO").equals(creditNo)&&(relationType.equals("010")||relationType.equals("020"))){
					HashMap creditMap=(HashMap)credits.get(map.get("RELATIVECREDITNO"));
					if(creditMap!=null){
						if(isVaildCredit(creditMap)){
							upperCredit=creditMap;
							upperCredits.add(upperCredit);
						}
					}
				}
			}
		}
		return upperCredits;
	}
	
	public static ArrayList getUpperCredits(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		ArrayList upperCredits=new ArrayList();
		HashMap childCredit=null;
		HashMap upperCredit=(HashMap)credits.get(creditNo);
		if(!isVaildCredit(upperCredit)){
			return upperCredits;
		}
		HashMap relations=(HashMap)creditRelations.get(creditNo);
		if(relations!=null){
			for(Iterator iter =  relations.entrySet().iterator();iter.hasNext();){
				Map.Entry entry1 = (Map.Entry)iter.next();
				String relationNo=""+entry1.getKey();
			    HashMap map=(HashMap)entry1.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
				if(map.get("CREDITNO").equals(creditNo)&&(relationType.equals("010")||relationType.equals("020"))){
					HashMap creditMap=(HashMap)credits.get(map.get("RELATIVECREDITNO"));
					if(creditMap!=null){
						if(isVaildCredit(creditMap)){
							upperCredit=creditMap;
							upperCredits.add(upperCredit);
							upperCredits.addAll(getUpperCredits1(""+upperCredit.get("id"),credits,creditRelations));
						}
					}
				}
			}
		}
		return upperCredits;
	}
	
	public static ArrayList getUpperCredits1(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		ArrayList upperCredits=new ArrayList();
		HashMap childCredit=null;
		HashMap upperCredit=(HashMap)credits.get(creditNo);
		if(!isVaildCredit(upperCredit)){
			return upperCredits;
		}
		HashMap relations=(HashMap)creditRelations.get(creditNo);
		if(relations!=null){
			for(Iterator iter =  relations.entrySet().iterator();iter.hasNext();){
				Map.Entry entry1 = (Map.Entry)iter.next();
				String relationNo=""+entry1.getKey();
			    HashMap map=(HashMap)entry1.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
				if(map.get("CREDITNO").equals(creditNo)&&(relationType.equals("020"))){
					HashMap creditMap=(HashMap)credits.get(map.get("RELATIVECREDITNO"));
					if(creditMap!=null){
						if(isVaildCredit(creditMap)){
							upperCredit=creditMap;
							upperCredits.add(upperCredit);
							upperCredits.addAll(getUpperCredits1(""+upperCredit.get("id"),credits,creditRelations));
						}
					}
				}
			}
		}
		return upperCredits;
	}
	
	public static ArrayList getChildCredit(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		ArrayList childCredits=new ArrayList();
		HashMap childCredit=null;
		HashMap upperCredit=(HashMap)credits.get(creditNo);
		if(!isVaildCredit(upperCredit)){
			return childCredits;
		}
		HashMap relations=(HashMap)creditRelations.get(creditNo);
		if(relations!=null){
			for(Iterator iter =  relations.entrySet().iterator();iter.hasNext();){
				Map.Entry entry1 = (Map.Entry)iter.next();
				String relationNo=""+entry1.getKey();
			    HashMap map=(HashMap)entry1.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
				if(map.get("RELATIVECREDITNO").equals(creditNo)&&(relationType.equals("010")||relationType.equals("020"))){
					HashMap creditMap=(HashMap)credits.get(map.get("CREDITNO"));
					if(creditMap!=null){
						if(isVaildCredit(creditMap)){
							childCredit=creditMap;
							childCredits.add(childCredit);
						}
					}
				}
			}	     
		}
		return childCredits;
	}
	
	public static int getUpperCreditCount(String creditNo,HashMap credits,HashMap creditRelations)throws Exception{
		int upperCount=0;
		HashMap childCredit=null;
		HashMap upperCredit=(HashMap)credits.get(creditNo);
		if(!isVaildCredit(upperCredit)){
			return upperCount;
		}
		HashMap relations=(HashMap)creditRelations.get(creditNo);
		if(relations!=null){
			for(Iterator iter =  relations.entrySet().iterator();iter.hasNext();){
				Map.Entry entry1 = (Map.Entry)iter.next();
				String relationNo=""+entry1.getKey();
			    HashMap map=(HashMap)entry1.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
				if(map.get("CREDITNO").equals(creditNo)&&(relationType.equals("010")||relationType.equals("020"))){
					HashMap creditMap=(HashMap)credits.get(map.get("RELATIVECREDITNO"));
					if(creditMap!=null){
						if(isVaildCredit(creditMap)){
							upperCount++;
						}
					}
				}
			}
		}
		return upperCount;
	}
	
	public static int getUpperCreditCount(String creditNo,HashMap credits,HashMap creditRelations,String lowerType,String upperType)throws Exception{
		int upperCount=0;
		HashMap childCredit=null;
		HashMap lowerCredit=(HashMap)credits.get(creditNo);
		if(!isVaildCredit(lowerCredit)){
			return upperCount;
		}
		HashMap relations=(HashMap)creditRelations.get(creditNo);
		if(relations!=null){
			for(Iterator iter =  relations.entrySet().iterator();iter.hasNext();){
				Map.Entry entry1 = (Map.Entry)iter.next();
				String relationNo=""+entry1.getKey();
			    HashMap map=(HashMap)entry1.getValue();
			    String relationType=""+map.get("RELATIONTYPE");
				if(map.get("CREDITNO").equals(creditNo)&&(relationType.equals("010")||relationType.equals("020"))){
					HashMap creditMap=(HashMap)credits.get(map.get("RELATIVECREDITNO"));
					if(creditMap!=null){
						if(isVaildCredit(creditMap)){
							if(upperType.indexOf(","+creditMap.get("CREDITTYPE")+",")>=0&&lowerType.indexOf(","+lowerCredit.get("CREDITTYPE")+",")>=0)
								upperCount++;
						}
					}
				}
			}
		}
		return upperCount;
	}
	
	public static int hasUpperCreditCount(Session session,String creditNo,String role,String creditType) throws Exception{
		int upperType=0;
		String sysDate=DateUtil.getNowTime("yyyy/MM/dd");
		String sql="SELECT COUNT(*) "+
				"FROM CL_CREDIT_INFO A,CL_CREDIT_ROLE B "+
				"WHERE A.CUSTOMERID=B.CUSTOMERID "+
				"AND A.CREDITTYPE IN ("+creditType+") "+
				"AND B.ROLETYPE IN ("+role+") "+
				"AND B.CREDITNO='"+(creditNo==null?null:creditNo.replace("'","''"))+"' "+
				"AND A.EFFECTFLAG='020' "+
				"AND (A.STOPFLAG<>'020' or A.STOPFLAG is null) "+
				"AND (A.FREEZEFLAG<>'010' or A.FREEZEFLAG is null)";
		sql+=" AND (A.StartDate IS NULL OR A.StartDate='' OR A.StartDate<='"+sysDate+"')";
		sql+=" AND (A.ExpireDate IS NULL OR A.ExpireDate='' OR A.ExpireDate>='"+sysDate+"')";
		sql+=" AND (A.EffectBeginDate IS NULL OR A.EffectBeginDate='' OR A.EffectBeginDate<='"+sysDate+"')";
		sql+=" AND (A.EffectEndDate IS NULL OR A.EffectEndDate='' OR A.EffectEndDate>='"+sysDate+"')";
		upperType= NumberUtil.toInt(CommonUtil.getSQLValue(sql,session.connection()));
		return upperType;
	}
	
	
}
