/*
 * Runs one batch job. For each file in the comma-separated FileList, it writes a UTF-8 copy named
 * file plus ".txt". In that copy, each line containing "{" has the text from the first brace
 * onward replaced by the result of Engine.execScript. The copies are then zipped. Progress is
 * shared through Engine.BatchStatus. The constructor adds BatchNo to the Current list. run sets
 * Status<BatchNo> to 0, then to 1 on success or -1 on any exception, records Begin and End times,
 * and removes BatchNo from Current in both cases.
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

	String AuthNo = "";
	String Password = "";
	String AppNo = "";
	String ModelID = "";
	String Type = "";
	String No = "";
	String BatchNo = "";
	String FileList = "";
	String Version = "";
	String Param = "";	
	String Property = "";
	String Remark = "";
	
	public RunBatchScript(String AuthNo,String Password,String App,String BatchNo,String ModelID,
			              String Type,String No,String Version,String FileList,String Param, String Property ,String Remark) throws Exception
	{
		this.AuthNo = AuthNo;
		this.Password = Password;
		this.AppNo = App;
		this.BatchNo = BatchNo;
		
		// Registered during construction, before run is called, so the batch is listed in Current
		// from then on; each entry ends with a comma.
		String sCurrent = Engine.BatchStatus.getResult("Current",",");				
		Engine.BatchStatus.setResult("Current",sCurrent+BatchNo+",");
		
		this.ModelID = ModelID;
		this.Type = Type;
		this.No = No;
		this.FileList = FileList;
		
		this.Version = Version;
		this.Param = Param;
		this.Property = Property;
		this.Remark = Remark;
	}
	
	public void run()
	{
		int i = 0; 
	    try{			
			Engine.BatchStatus.setResult("Status"+this.BatchNo,"0");
			Engine.BatchStatus.setResult("Begin"+this.BatchNo,DateUtil.getNowTime());
									
			//解析FileList			
			String[] files =StringUtil.split(FileList, ",");
			
			for(i = 0;i<files.length;i++)
			{
				//逐一读取文件内容,形成结果文件
				List lines = FileUtil.readLines(new File(files[i]));
				
				//生成结果文件
				files[i] = files[i]+".txt";
				// files[i] now holds the output path, so the later zipFiles call packs the .txt
				// results rather than the inputs.
				File file = new File(files[i]);
				OutputStream os = new FileOutputStream(file);
				BufferedWriter bw  = new BufferedWriter(new OutputStreamWriter(os,"utf-8"));
				for(int k=0;k<lines.size();k++)
				{
					String s2 = lines.get(k)+"";
					int idx = s2.indexOf("{");
					if(idx < 0)
					{
						bw.write(s2+"\n");
						continue;
					}
					
					// Example: the line "7,{a:1}" keeps the prefix "7," and sends "{a:1}" to
					// execScript, and the written line is "7," followed by that result.
					String prefix= s2.substring(0,idx);
					String content = Engine.execScript(this.AuthNo, this.AppNo, this.ModelID, this.Type,this.No, this.Version, s2.substring(idx), this.Param);					
					
					bw.write(prefix+content+"\n");
				}				
				bw.close();
				os.close();				
			}
			
			//生成结果文件后，再执行FileUtil.zipFiles
			FileUtil.zipFiles(Engine.RootPath+"/Temp/batchresult"+this.BatchNo+".zip",files);					
						
			
			//需要将当前执行状态改为完成
			Engine.BatchStatus.setResult("Status"+this.BatchNo,"1");
			Engine.BatchStatus.setResult("End"+this.BatchNo,DateUtil.getNowTime());
						
			//将当前的批量缓存的任务号删除
			String sCurrent = Engine.BatchStatus.getResult("Current",",");				
			// Removes the "BatchNo," entry the constructor added; the catch branch does the same,
			// so Current is cleared on failure too.
			Engine.BatchStatus.setResult("Current",StringUtil.replace(sCurrent,BatchNo+",",""));
									
		}
		catch(Exception ex)
		{
			try{
				Engine.BatchStatus.setResult("Status"+this.BatchNo,"-1");
				Engine.BatchStatus.setResult("End"+this.BatchNo,DateUtil.getNowTime());	
				
				//将当前的批量缓存的任务号删除
				String sCurrent = Engine.BatchStatus.getResult("Current",",");				
				Engine.BatchStatus.setResult("Current",StringUtil.replace(sCurrent,BatchNo+",",""));
				
			}catch(Exception ex2)
			{
				ex2.printStackTrace();
			}
			
			ex.printStackTrace();			
		}
	}
}
