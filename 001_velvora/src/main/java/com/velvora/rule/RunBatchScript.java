/*
 * Runs a batch job on its own thread. Each listed input file is scored line by line through
 * Engine.execScript, the results go to a sibling .txt file, and all result files are zipped under
 * the engine's Temp folder. Progress is shared through Engine.BatchStatus, keyed by batch number.
 * The constructor adds the batch to the comma-separated "Current" list. run records Status, Begin
 * and End, then removes the batch from that list whether the job succeeds or fails.
 */
package com.velvora.rule;

import com.velvora.core.util.DateUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.StringUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

public class RunBatchScript implements Runnable{
	String AuthNo="";
	String Password="";
	String AppNo="";
	String ModelID="";
	String Type="";
	String No="";
	String BatchNo="";
	String FileList="";
	String Version="";
	String Param="";
	String Property="";
	String Remark="";

	public RunBatchScript(String sAuthNo,String sPassword,String sAppNo,String sBatchNo,String sModelID,String sType,String sNo,String sVersion,String sFile,String sParam,String sProperty,String sRemark) throws Exception {
		super();
		AuthNo=sAuthNo;
		Password=sPassword;
		AppNo=sAppNo;
		BatchNo=sBatchNo;
		// The batch is registered at construction, so it counts as current before its thread
		// starts; for example ",B1," with BatchNo "B2" becomes ",B1,B2,".
		String sCurrent=Engine.BatchStatus.getResult("Current", ",");
		Engine.BatchStatus.setResult("Current",sCurrent+BatchNo+",");
		ModelID=sModelID;
		Type=sType;
		No=sNo;
		FileList=sFile;
		Version=sVersion;
		Param=sParam;
		Property=sProperty;
		Remark=sRemark;
	}

	public void run() {
		try{
		Engine.BatchStatus.setResult("Status" + BatchNo, "0");//0表示该批处理任务正在执行
		Engine.BatchStatus.setResult("Begin" + BatchNo, DateUtil.getNowTime());
		String[] aFile=StringUtil.split(FileList, ",");
		for(int j=0;j<aFile.length;j++){
			File file=new File(aFile[j]);
			List list=FileUtil.readLines(file);
			
			// Replacing the entry with the output path makes the zip below collect the result
			// files, not the inputs; for example data/a.csv is written to data/a.csv.txt.
			aFile[j]+=".txt";
			File exportfile=new File(aFile[j]);
			OutputStream out=new FileOutputStream(exportfile);
			BufferedWriter rd =new  BufferedWriter(new OutputStreamWriter(out,"utf-8"));
			for (int i=0; i< list.size();i++){
			String sLine=list.get(i)+"";
			// Text before the first "{" is the line ID and is copied to the output, and the rest
			// is passed as the script's objects. For example "42{...}" writes "42" followed by the
			// result, while a line with no "{" is dropped.
			int iPosition=sLine.indexOf("{");
			if(iPosition<0) continue;
			String sID=sLine.substring(0, iPosition);
			String sResult=Engine.execScript(AuthNo, AppNo, ModelID, Type, No, Version, sLine.substring(iPosition), Param);
			rd.write(sID+sResult+"\n");
			}
			rd.close();
			out.close();
		}
		FileUtil.zipFiles(Engine.RootPath + "/Temp/batchresult"+BatchNo+".zip", aFile);
		Engine.BatchStatus.setResult("Status" + BatchNo, "1");//1表示该批处理任务执行成功
		Engine.BatchStatus.setResult("End" + BatchNo, DateUtil.getNowTime());
		String sCurrent=Engine.BatchStatus.getResult("Current", ",");
		Engine.BatchStatus.setResult("Current",StringUtil.replace(sCurrent,BatchNo+",",""));
		} catch (Exception e) {
			// The status updates have their own try, so a failure there still lets the original
			// exception be printed.
			try{
				Engine.BatchStatus.setResult("Status" + BatchNo, "-1");//-1表示该批处理任务执行出错
				Engine.BatchStatus.setResult("End" + BatchNo, DateUtil.getNowTime());
				String sCurrent=Engine.BatchStatus.getResult("Current", ",");
				Engine.BatchStatus.setResult("Current",StringUtil.replace(sCurrent,BatchNo+",",""));
			}catch(Exception ee){
				ee.printStackTrace();
			}
			e.printStackTrace();
		}
	}
}
