package com.velvora.rule;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(targetNamespace="urn:www.velvora.com:service")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface RuleService {

	/**
	 * 登录
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @return ROW (STATUS, MESSAGE)
	 * 	STATUS: 0 - login success, 1 - login fail, 2 - user is login anthor client, 8 - password is need to reset, 99 - expired, 
	 * @throws Exception
	 */
	public @WebMethod
	java.lang.String login(String AUTHNO, String PASSWORD, String APPNO) throws Exception;
	
	/**
	 * 对象验证
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param OBJECTS
	 * @param PARAMS 
	 * @return ROW (OBJECTNO,SCORE)
	 * 	OBJECTNO: 客户号不存在的错误信息： 1-user has no right, 2-user role has no right, 4-app not exists, 8-user not login, 10-system no prefect, 9 - rule exected error: 20 no right, 21 params count error
	 * @throws Exception
	 */
	public
	java.lang.String callObject(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, 			
			String OBJECTS, String PARAMS) throws Exception;	
	

	/**
	 * 验证数据（离线）
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param VERSION
	 * @param OBJECTS
	 * @param PARAMS
	 * @return ROW (OBJECTNO,CONTENT)
	 * 	OBJECTNO: 客户号不存在的错误信息： 1-user has no right, 2-user role has no right, 4-app not exists, 8-user not login, 10-system no prefect, 9 - rule exected error: 20 no right, 21 params count error
	 * @throws Exception
	 */
	public
	java.lang.String callVersionObject(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, String VERSION, 			
			String OBJECTS, String PARAMS) throws Exception;
	
	/**
	 * 验证数据（测试）
	 * 该功能用于评分测试人员测试样本数据是否符合规范
	 * 
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param OBJECTS
	 * @return ROW (STATUS,VALIDATERESULT)
	 * 	STATUS : 1-user has no right, 2-user role has no right, 4-app not exists, 8-user not login, 10-system no prefect, 9 - rule exected error: 20 no right, 21 params count error
	 * 如果正常，则返回形式如下：
	 *   NODENO1=OK&RESULT=模型结果1&SCORE=分数
	 *   NODENO2=OK
	 *   NODENO3=验证错误信息
	 *   SCORE为分数（文本型字符串，不带逗号）
	 * @throws Exception
	 */
	public
	java.lang.String testObject(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, 			
			String OBJECTS) throws Exception;
	
	/**
	 * 批量异步验证
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param OBJECTS
	 * @param PARAMS
	 * @param BATCHNO 批次号，用于在结果文件中对同一数据提交的多批次数据进行区分
	 * @param THREADCOUNT 并行线程数
	 * @param CALLBACKURL 事后回调
	 * @return 提交结果
	 * @throws Exception
	 */
	public
	java.lang.String batchCallObject(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, 			
			String OBJECTS, String PARAMS, 
			String BATCHNO, String THREADCOUNT, String CALLBACKURL) throws Exception;
	
	/**
	 * 批量提交验证对象（离线）
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param VERSION
	 * @param OBJECTS
	 * @param PARAMS
	 * @param BATCHNO
	 * @param THREADCOUNT
	 * @param CALLBACKURL
	 * @return
	 * @throws Exception
	 */
	public
	java.lang.String batchCallVersionObject(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, String VERSION, 			
			String OBJECTS, String PARAMS, 
			String BATCHNO, String THREADCOUNT, String CALLBACKURL) throws Exception;
	
	/**
	 * 批量提交验证
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param OBJECTS
	 * @param PARAMS
	 * @return ROW (OBJECTNO,SCORE)
	 * 	OBJECTNO: 客户号不存在的错误信息： TRUE-must login, XXXXX-need ratify(vercode required), 1-user has no right, 2-user role has no right, 4-app not exists, 8-user not login, 10-system no prefect, 9 - rule exected error: 20 no right, 21 params count error
	 * @throws Exception
	 */
	public
	java.lang.String batchCall(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, 			
			String OBJECTS, String PARAMS) throws Exception;
	
	/**
	 * 观察批次信息
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param BATCHNO
	 * @return BATCHNO STATUS TOTAL FINISH
	 * @throws Exception
	 */
	public
	java.lang.String viewBatchCallStatus(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String BATCHNO) throws Exception;

	/**
	 * 下载批次结果内容
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param BATCHNO
	 * @return BATCHNO STATUS FILEID
	 * @throws Exception
	 */
	public
	java.lang.String downloadBatchCallResult(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String BATCHNO) throws Exception;
	
	/**
	 * 更新内容
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param OBJECTS
	 * @param CONTENTTYPE
	 * @param CONTENT
	 * @return ROW (OBJECTNO,SCORE)
	 * 	OBJECTNO: 客户号不存在的错误信息： 1-user has no right, 2-user role has no right, 4-app not exists, 8-user not login, 10-system no prefect
	 * @throws Exception
	 */
	public
	java.lang.String updateObject(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, String OBJECTS, 			
			String CONTENTTYPE, String CONTENT) throws Exception;
	
	/**
	 * 更新版本内容
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param VERSION
	 * @param OBJECTS
	 * @param CONTENTTYPE
	 * @param CONTENT
	 * @return ROW (OBJECTNO,SCORE)
	 * 	OBJECTNO: 客户号不存在的错误信息： 1-user has no right, 2-user role has no right, 4-app not exists, 8-user not login, 10-system no prefect
	 * @throws Exception
	 */
	public
	java.lang.String updateVersionObject(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, String VERSION, String OBJECTS, 			
			String CONTENTTYPE, String CONTENT) throws Exception;
	
	/**
	 * 获得内容（根据对象）
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param OBJECTS 为空则获取表头，否则获取表身
	 * @param CONTENTIDS
	 * @return
	 * @throws Exception
	 */
	public
	java.lang.String downloadObject(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, String OBJECTS, String CONTENTIDS) throws Exception;
	
	/**
	 * 获得内容（根据对象和版本）
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param VERSION
	 * @param OBJECTS 为空则获取表头，否则获取表身
	 * @param CONTENTIDS
	 * @return
	 * @throws Exception
	 */
	public
	java.lang.String downloadVersionObject(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, String VERSION, String OBJECTS, String CONTENTIDS) throws Exception;
	
	/**
	 * 列表已有的版本说明文件
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param STATUS
	 * @param PARAM
	 * @return
	 * @throws Exception
	 */
	public
	java.lang.String listObjectVersion(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, String STATUS, String PARAM) throws Exception;
	
	/**
	 * 对某个文档或格式化内容，触发特定动作
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param VERSION
	 * @param OBJECT
	 * @param PARAMS STATUS=1
	 * @param INSTANCEID
	 * @return
	 * @throws Exception
	 */
	public
	java.lang.String actionVersionObject(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, String VERSION, String OBJECT, String PARAMS, String INSTANCEID) throws Exception;

	/**
	 * 对对象触发特定动作（不带版本）
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param OBJECT
	 * @param PARAMS
	 * @param INSTANCEID
	 * @return
	 * @throws Exception
	 */
	public
	java.lang.String actionObject(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, String OBJECT, String PARAMS, String INSTANCEID) throws Exception;
	
	/**
	 * 部署测试
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param VERSION
	 * @param OBJECT
	 * @param PARAMS
	 * @return ROW (STATUS, BatchNo)
	 * @throws Exception
	 */
	public
	java.lang.String deploy(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, String VERSION, String OBJECT, String PARAMS) throws Exception;
	
	/**
	 * 获得对象的表头（表头自适应）
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param RCMD_BUSINESS_NUM
	 * @param INSTANCE_ID
	 * @return
	 * @throws Exception
	 */
	public
	java.lang.String getObjectContent(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, String RCMD_BUSINESS_NUM, String INSTANCE_ID) throws Exception;
	
	/**
	 * 获得对象的表身/文本
	 * @param AUTHNO
	 * @param PASSWORD
	 * @param APPNO
	 * @param MODEL
	 * @param TYPE
	 * @param RULE
	 * @param OBJECT
	 * @param CONTENTID
	 * @return
	 * @throws Exception
	 */
	public
	java.lang.String getContent(String AUTHNO, String PASSWORD, String APPNO, 
			String MODEL, String TYPE, String RULE, String OBJECT, String CONTENTID) throws Exception;
	
}
