/*
 * Inserts, updates, deletes and looks up OBJ_CTRLOBJ rows from a request holding an OBJ_CTRLOBJ
 * array of OBJECTTYPE/OBJECTID items. tradeBuild and tradeDelete each open one connection and call
 * buildLimitTreeInfo or deleteLimitTreeInfo for every item, passing that connection and a shared
 * result object. They then commit and close the connection. Each per-item method validates the
 * item through the OBJ_CTRLOBJ DAO's check, counts matching rows, and appends one status entry
 * (010 success, 020 failure) to the result's OBJ_CTRLOBJ list. tradeQuery instead reads rows by a
 * combined type-and-id key.
 */
package com.velvora.limit;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.trade.TradeServer;

import java.sql.Connection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TradeCtrlObjInfo {
    public static String TableName = "OBJ_CTRLOBJ";//表名
    
    //==============================创建额度控制对象信息==================================
    public static ResultObject tradeBuild(ResultObject tradeObject) throws Exception{
        // One connection serves every item of the batch, so all writes are committed together in
        // the finally block.
        Connection conn = TradeServer.getConnection();
        ResultObject resultObject = new ResultObject("{}");
        // Starts true and is only ever cleared, so a single failing item makes the whole call
        // report 020.
        Boolean bFinish = true;
        try{
            ResultObject[] aArray = tradeObject.getArray("OBJ_CTRLOBJ",null);
            // 有aArray对象时逐条处理
            if (aArray != null){
                for(int i=0;i<aArray.length;i++){
                    // 只要有一组出问题，bFinish即为false
                    if(buildLimitTreeInfo(aArray[i],resultObject,conn) == false) bFinish = false;
                }
            }else{
                bFinish = false;
                resultObject.put("ResultCode", "020");
                resultObject.put("ResultDescribe", "没有定义额度控制对象信息");
            }
        }catch(Exception e){
            e.printStackTrace();
            bFinish = false;
            resultObject.put("ResultCode", "020");
            resultObject.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n",""));
        }finally{
            // The commit runs on every path, including after an exception, so rows written before
            // a failure are kept.
            conn.commit();
            conn.close();
            // This overrides any ResultCode set above. On failure, the ResultDescribe from the
            // missing-array or exception branch stays as the description.
            if(bFinish == false){
                resultObject.put("ResultCode", "020");//有一条出错，返回020
            }else{
                resultObject.put("ResultCode", "010");
                resultObject.put("ResultDescribe", "额度控制对象建立成功");
            }
        }
        return resultObject;
    }

    //============================建立额度控制对象信息===================================
    public static Boolean buildLimitTreeInfo(ResultObject tradeObject,ResultObject resultObject,Connection conn) throws Exception{
        String sError = "";
        String sOBJECTTYPE = tradeObject.get("OBJECTTYPE","");
        String sOBJECTID = tradeObject.get("OBJECTID","");
        try{
            // Hands the DAO the batch's shared connection, the one that tradeBuild commits and
            // closes.
            OBJ_CTRLOBJ lmt = new OBJ_CTRLOBJ();//dao对象，即新增对象
            lmt.connection = conn;//设置连接
            // check returns an empty string when the item passes. Any other text becomes the
            // item's MESSAGE.
            sError = lmt.check(tradeObject);//判断是否满足规则
            if(!sError.equals("")){//不满足规则时
                resultObject.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:'020',MESSAGE:'"+sError+"'}");
                return false;//返回处理结果
            }else{//满足规则时
                // Both date fields use this one yyyy/MM/dd string, so a new record gets identical
                // input and update dates.
                String sCurrentDate = DateUtil.getNowTime("yyyy/MM/dd");
                // The row count picks the action: 0 inserts with both dates set, 1 updates with
                // only UPDATEDATE set, and more than 1 is rejected without writing.
                int iCount = lmt.getRecordCount(); //该记录是否存在,等于0不存在;等于1存在,大于1存在多条
                if(iCount>1){
                    resultObject.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
                    return false;
                }else if(iCount==0){
                    lmt.setFieldValue("INPUTDATE",sCurrentDate);//设置输入日期
                    lmt.setFieldValue("UPDATEDATE",sCurrentDate);//设置修改日期
                    lmt.insert();
                }else if(iCount==1){
                    lmt.setFieldValue("UPDATEDATE",sCurrentDate);
                    lmt.update();
                }
                resultObject.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:'010'}");
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
            resultObject.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID
                    +"',STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","")+"\"}");
            return false;
        }
    }
    
  //==============================删除额度控制对象信息==================================
    public static ResultObject tradeDelete(ResultObject tradeObject) throws Exception{
        Connection conn = TradeServer.getConnection();
        ResultObject resultObject = new ResultObject("{}");
        Boolean bFinish = true;
        try{
            ResultObject[] aArray = tradeObject.getArray("OBJ_CTRLOBJ",null);
            // 有aArray对象时逐条处理
            if (aArray != null){
                for(int i=0;i<aArray.length;i++){
                    // 只要有一组出问题，bFinish即为false
                    if(deleteLimitTreeInfo(aArray[i],resultObject,conn) == false) bFinish = false;
                }
            }else{
                bFinish = false;
                resultObject.put("ResultCode", "020");
                resultObject.put("ResultDescribe", "没有定义额度控制对象信息");
            }
        }catch(Exception e){
            e.printStackTrace();
            bFinish = false;
            resultObject.put("ResultCode", "020");
            resultObject.put("ResultDescribe", "处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n",""));
        }finally{
            // As in tradeBuild, the commit runs even when some items failed, so deletions that
            // went through are kept.
            conn.commit();
            conn.close();
            if(bFinish == false){
                resultObject.put("ResultCode", "020");//有一条出错，返回020
            }else{
                resultObject.put("ResultCode", "010");
                resultObject.put("ResultDescribe", "额度控制对象删除成功");
            }
        }
        return resultObject;
    }

    //============================删除额度控制对象信息===================================
    public static Boolean deleteLimitTreeInfo(ResultObject tradeObject,ResultObject resultObject,Connection conn) throws Exception{
        String sError = "";
        String sOBJECTTYPE = tradeObject.get("OBJECTTYPE","");
        String sOBJECTID = tradeObject.get("OBJECTID","");
        try{
            OBJ_CTRLOBJ lmt = null;//dao对象
            lmt = new OBJ_CTRLOBJ();//初始化对象
            lmt.connection = conn;//设置连接
            sError = lmt.check(tradeObject);//判断是否满足规则
            if(!sError.equals("")){//不满足规则时
                resultObject.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:'020',MESSAGE:'"+sError+"'}");
                return false;//返回处理结果
            }else{//满足规则时
                // Deletion needs exactly one matching row. A count of 0 reports that the record
                // does not exist and more than 1 reports duplicates, and neither case deletes
                // anything.
                int iCount = lmt.getRecordCount(); //该记录是否存在,等于0不存在;等于1存在,大于1存在多条
                if(iCount>1){
                    resultObject.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:'020',MESSAGE:'存在多条重复记录'}");
                    return false;
                }else if(iCount==0){
                    resultObject.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:'020',MESSAGE:'此记录不存在'}");
                    return false;
                }
                // Reached only after the 0 and greater-than-1 cases have returned.
                lmt.delete();
                resultObject.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID+"',STATUS:'010'}");
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
            resultObject.addStr("OBJ_CTRLOBJ","{OBJECTTYPE:'"+sOBJECTTYPE+"',OBJECTID:'"+sOBJECTID
                    +"',STATUS:\"020\",MESSAGE:\"处理失败："+StringUtil.replace(e.toString(),"\"","'").replaceAll("\n","")+"\"}");
            return false;
        }
    }

    //==============================查询额度控制对象信息==================================
    public static ResultObject tradeQuery(ResultObject tradeObject) throws Exception{
        Connection conn = TradeServer.getConnection();
        ResultObject resultObject = new ResultObject("{}");
    
        String sIDs = "";
        ResultObject[] aArray = tradeObject.getArray("OBJ_CTRLOBJ",null);
        if (aArray != null){
            for(int i=0;i<aArray.length;i++){
                // 单引号转义，防止SQL注入
                sIDs += ",'"+aArray[i].get("OBJECTTYPE","").replace("'","''")+"_"+aArray[i].get("OBJECTID","").replace("'","''")+"'";
            }
        }
        // sIDs is empty when the array is missing or has no items. That gives the 020 "please
        // specify" result without querying the database.
        if(!sIDs.equals("")){
            String sSQL = "select * from OBJ_CTRLOBJ where OBJECTTYPE||'_'||OBJECTID in ("+sIDs.substring(1)+")";
            LinkedHashMap<String,BOM> map = BOM.getMapFromSQL(conn,"com.velvora.limit.OBJ_CTRLOBJ",sSQL);
            // Requested keys with no matching row are simply absent from the result. 020 is
            // returned only when none of the keys match.
            if(map.size()!=0){
                Iterator it = map.entrySet().iterator();
                while(it.hasNext()){
                    Map.Entry entry = (Map.Entry)it.next();
                    // Each found record is appended as its toString text, in the map's iteration
                    // order.
                    resultObject.addStr("OBJ_CTRLOBJ",entry.getValue().toString());
                }
                resultObject.put("ResultCode", "010");
                resultObject.put("ResultDescribe", "额度控制对象查询成功");
            }else{
                resultObject.put("ResultCode", "020");
                resultObject.put("ResultDescribe", "查询的额度控制对象 ["+sIDs.substring(1)+"] 不存在");
            }
        }else{
            resultObject.put("ResultCode", "020");
            resultObject.put("ResultDescribe", "请指定查询的额度控制对象编号");
        }
        // No commit here, since the query only reads.
        conn.close();
        
        return resultObject;
    }

}
