/*
 * Declares the remote operations of the rule web service as a java.rmi.Remote interface, so any
 * call can fail with RemoteException. Every operation takes authNo, password and appNo first and
 * returns its result as one String. Most operations then name a target by modelID, type and no,
 * and add version, label, engineID or expression as they need. The operations cover login, reading
 * and downloading script content, testing, updating and activating scripts, calling scripts singly
 * or in batches with status and result-file lookups, and deploy.
 */
package com.velvora.rule;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * RuleWebServicesLocator returns RuleWebServicesSoapBindingStub instances under this type.
 * Parameter order differs between similar operations. For example, updateObject puts expression
 * before version and label, while updateVersionObject puts it last, so arguments must be passed in
 * exactly the declared order. The version-specific calls add a version argument, and
 * batchCallVersionObject takes a batchNo on top of the parameters of batchCallObject.
 */
public interface RuleWebServicePortType extends Remote {

    /**
     * 取内容
     */
    public String getContent(String authNo, String password, String appNo, String modelID, String type, String no, String expression, String engineID) throws RemoteException;

    /**
     * 下载指定版本的脚本内容
     */
    public String downloadVersionObject(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label, String engineID) throws RemoteException;

    /**
     * 下载批量调用的结果文件
     */
    public String downloadBatchCallResult(String authNo, String password, String appNo, String modelID, String type, String no) throws RemoteException;

    /**
     * 测试脚本
     */
    public String testObject(String authNo, String password, String appNo, String modelID, String type, String no, String expression) throws RemoteException;

    /**
     * 指定版本号后，激活脚本或模型
     */
    public String actionVersionObject(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label, String engineID, String expression) throws RemoteException;

    /**
     * 指定版本号后，调用脚本或模型
     */
    public String callVersionObject(String authNo, String password, String appNo, String modelID, String type, String no, String version, String expression, String label) throws RemoteException;

    /**
     * 下载脚本内容
     */
    public String downloadObject(String authNo, String password, String appNo, String modelID, String type, String no, String label, String engineID) throws RemoteException;

    /**
     * 查询脚本版本信息
     */
    public String listObjectVersion(String authNo, String password, String appNo, String modelID, String type, String no, String version, String engineID) throws RemoteException;

    /**
     * 指定版本进行批量调用
     */
    public String batchCallVersionObject(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label, String expression, String engineID, String zipFile, String batchNo) throws RemoteException;

    /**
     * 登录
     */
    public String login(String authNo, String password, String appNo) throws RemoteException;

    /**
     * 对脚本进行批量调用
     */
    public String batchCallObject(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label, String expression, String engineID, String zipFile) throws RemoteException;

    /**
     * 指定版本号，更新脚本
     */
    public String updateVersionObject(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label, String engineID, String expression) throws RemoteException;

    /**
     * 进行发布
     */
    public String deploy(String authNo, String password, String appNo, String rmw, String free, String modelID, String type, String engineID, String label) throws RemoteException;

    /**
     * 激活脚本
     */
    public String actionObject(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label, String engineID) throws RemoteException;

    /**
     * 批量调用
     */
    public String batchCall(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label) throws RemoteException;

    /**
     * 取得脚本内容
     */
    public String getObjectContent(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label) throws RemoteException;

    /**
     * 更新脚本
     */
    public String updateObject(String authNo, String password, String appNo, String modelID, String type, String no, String expression, String version, String label) throws RemoteException;

    /**
     * 查询批量调用的状态
     */
    public String viewBatchCallStatus(String authNo, String password, String appNo, String modelID, String type, String no) throws RemoteException;

    /**
     * 执行脚本
     */
    public String callObject(String authNo, String password, String appNo, String modelID, String type, String no, String expression, String label) throws RemoteException;
}
