/*
 * Central static registry and helper set for the web application: named objects live in one
 * Hashtable, from which configuration Properties, lists of RS metadata objects and the Hibernate
 * SessionFactory behind every database call are fetched. Startup must run init() first, so that
 * the containers exist, and only then loadObjects(). That reads Platform.xml and Language.xml into
 * Properties, rewrites Application.xml by swapping each UUID for its database ID, parses it into
 * ApplicationDoc, and builds and sorts one list of RS objects per kind. Lookup, access and title
 * helpers search those lists and delegate to RSTable, RSGrid or RSForm. Code helpers turn a code
 * type, code and parameters into SQL, run it and render HTML options, checkboxes, radios or XML;
 * script helpers emit JavaScript variable declarations and run scripts through DataObject or
 * BusinessObject.
 */
package com.velvora.core.biz;

import com.velvora.core.object.BusinessObject;
import com.velvora.core.object.DataObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.core.xml.XmlDocument;
import com.velvora.database.entity.BaseEntity;
import com.velvora.job.Job1;
import com.velvora.web.Form;
import com.velvora.web.Inputer;

import java.io.File;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;
import org.hibernate.SessionFactory;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 有系统有意义的配置对象和公用方法
 * */
public class RSCONFIG {
	//存放动态生成的对象
    public static Hashtable Objects = new Hashtable();
    /**
     * Prefix for every file path built here (Config, Plugin); with the empty default the paths
     * start at "/Config" and "/Plugin".
     */
    public static String ContentRoot = "";       //应用根目录 web发布的目录
    /**
     * Holds the Quartz scheduler only after createScheduler has run; null before that.
     */
    public static Scheduler Scheduler = null;
    
	/**
     * Logger for this class
     */
    public static Log log = LogFactory.getLog(RSCONFIG.class);

	public static String RWCKey = "";
    public static String MAC = "";
	public static String ExpireDate = "";
    public static int ClientCount = 0;
	
	/**
	 * Parsed Application.xml with UUIDs already replaced; loadApplication sets it, and
	 * loadRSObject dereferences it, so it must be loaded before any loadRSObject call.
	 */
	public static XmlDocument ApplicationDoc;

    /**
     * Every member is static, so instances are never needed.
     */
    private RSCONFIG(){};

//系统方法 ---------------------
    /**
     * 打印指定的字符串到控制端,并换行
     * @return void
     * @param sText:打印的字符串
     */
    public static void printlnLog(String sText){
		// Appends the newline before delegating, so the timestamp prefix is written only once per
		// line.
		printLog(sText + "\n");
	}
    
    /**
     * 打印指定的字符串到控制端
     * @return void
     * @param sText:打印的字符串
     */
    public static void printLog(String sText){
		// Uses print rather than println so that loaders can finish the same console line with
		// "processed!".
		System.out.print(DateUtil.getNowTime()+" - "+sText);
	}

	/**
	 * Every call opens a new Hibernate session from the factory stored under "SESSION_FACTORY" and
	 * returns that session's JDBC connection.
	 */
	public static Connection getConnection() throws Exception {
		// With null as the default, a missing factory leaves sessionFactory null and the next line
		// throws NullPointerException.
		SessionFactory sessionFactory = (SessionFactory) getObject("SESSION_FACTORY",null);
		return sessionFactory.openSession().connection();
	}

    /**
     * 根据指定的字段名称返回不同的单引号标识
     * @return String
     * @param sField:字段名称
     */
    public static String getFieldChar(String sField) throws Exception {
		// Names ending in "ID" get no quote, since they are treated as numeric, except TS_ISSUEID:
		// "USERID" gives "", while "TITLE" and "TS_ISSUEID" give "'". A name shorter than two
		// characters makes substring throw StringIndexOutOfBoundsException.
		return ((sField.substring(sField.length()-2).equals("ID") && !sField.equals("TS_ISSUEID")) ? "" : "'");
    }

	/**
     * 根据主键ID获得动态生成的对象
     * @return Object
     * @param sID:主键ID
     * @param object:该对象的默认值
     */
	public static Object getObject(String sID,Object object) throws Exception {
		// Lookup in the shared Objects table; the second argument is handed to CommonUtil as the
		// default for that key.
		return CommonUtil.getObject(Objects,sID,object);
	}

    /**
     * 根据主键ID,设定动态生成对象object
     * @param sID:动态生成对象主键ID
     * @param object:动态生成对象
     */
	public static void setObject(String sID,Object object) throws Exception {
		CommonUtil.setObject(Objects,sID,object);
	}

     /**
     * 根据主键ID,删除一个动态生成对象object
     * @param sID:动态生成对象主键ID
     */
    public static void removeObject(String sID)	throws Exception{
		CommonUtil.removeObject(Objects,sID);
    }

	/**
	 * Registers one empty Properties for Config and Lang and one empty ArrayList per object kind;
	 * calling it again discards everything loaded before.
	 */
	public static void init() throws Exception {
		setObject("Config",new Properties());
		setObject("Lang",new Properties());
		setObject("Product",new ArrayList());
		setObject("Module",new ArrayList());
		setObject("Table",new ArrayList());
		setObject("Grid",new ArrayList());
		setObject("Form",new ArrayList());
		setObject("Flow",new ArrayList());
		setObject("State",new ArrayList());
		setObject("Transition",new ArrayList());
		setObject("Right",new ArrayList());
		setObject("Role",new ArrayList());
		setObject("Group",new ArrayList());
		setObject("Page",new ArrayList());
		setObject("Control",new ArrayList());
		setObject("Item",new ArrayList());
		setObject("Script",new ArrayList());
		setObject("Rule",new ArrayList());
		setObject("Plan",new ArrayList());
		setObject("Event",new ArrayList());
		setObject("Chart",new ArrayList());
		setObject("Sheet",new ArrayList());
		setObject("Search",new ArrayList());
		setObject("Filter",new ArrayList());
		setObject("ShortCut",new ArrayList());
	}

	/**
     * 加载配置、语言及应用中的各类对象
     */
	public static void loadObjects() throws Exception {
		// Config and Lang only need init; loadApplication has to come before every loadRSObject
		// because those read ApplicationDoc.
		loadConfig("Config","Platform");
		loadConfig("Lang","Language");
		loadApplication();             //用SY_各表的ID替换Application.xml中的UUID

		loadRSObject("Page");          //页面
		loadRSObject("Control");       //控制层
		loadRSObject("Item");          //字段对象
		loadRSObject("Product");       //系统
		loadRSObject("Module");        //模块
		loadRSObject("Table");         //表
		loadRSObject("Grid");          //列表视图
		loadRSObject("Form");          //表单视图
		loadRSObject("Flow");        //流程
		loadRSObject("Script");        //脚本
		loadRSObject("Rule");
		loadRSObject("Right");
		loadRSObject("Role");
		loadRSObject("Group");
		loadRSObject("Plan");
		loadRSObject("Event");

		loadRSObject("Chart");
		loadRSObject("Sheet");
		loadRSObject("Search");
		loadRSObject("Filter");
		loadRSObject("ShortCut");
	}

	public static void loadApplication() throws Exception
	{
		printLog("loading application ... ");
		// UUIDs are replaced in the raw text before parsing, so every occurrence changes,
		// including references inside other elements.
		String sText = FileUtil.readFileToString(ContentRoot+"/Config/Application.xml");

		sText = replaceUUID("Product",sText);
		sText = replaceUUID("Module",sText);
		sText = replaceUUID("Grid",sText);
		sText = replaceUUID("Form",sText);
		sText = replaceUUID("Flow",sText);
		sText = replaceUUID("State",sText);
		sText = replaceUUID("Transition",sText);
		sText = replaceUUID("Right",sText);
		sText = replaceUUID("Role",sText);
		sText = replaceUUID("Group",sText);
        sText = replaceUUID("Page",sText);
        sText = replaceUUID("Control",sText);
        sText = replaceUUID("Item",sText);
        sText = replaceUUID("Script",sText);
		sText = replaceUUID("Rule",sText);
		sText = replaceUUID("Plan",sText);
		sText = replaceUUID("Event",sText);
        sText = replaceUUID("Chart",sText);
        sText = replaceUUID("Sheet",sText);
        sText = replaceUUID("Search",sText);
        sText = replaceUUID("Filter",sText);
        sText = replaceUUID("ShortCut",sText);

		// Parsing happens once, after all replacements, so ApplicationDoc sees only database IDs.
		ApplicationDoc = new XmlDocument(sText);

		System.out.println("processed!");
	}

	/**
	 * Reads every (UUID, ID) row of table SY_<sObject> and replaces each occurrence of the UUID
	 * text with the ID, one row after another; a row ("a1", "7") turns every "a1" in the text into
	 * "7".
	 */
	public static String replaceUUID(String sObject,String sText) throws Exception
	{
		String sReturn = sText;
		String sSQL ="SELECT UUID,ID FROM SY_"+sObject;
		ResultSet rs = getConnection().createStatement().executeQuery(sSQL);
		while(rs.next())
		{
			sReturn = StringUtil.replace(sReturn,rs.getString(1),rs.getString(2));
		}
		// Closing the statement also closes its result set under JDBC rules.
		rs.getStatement().close();
        return sReturn;
	}

	/**
     * 从Config目录下的xml文件加载配置项
     * @param sObject:配置对象名称
     * @param sFile:配置文件名称
     */

	public static void loadConfig(String sObject,String sFile) throws Exception {
        // Each child element of /Application/<sObject> in Config/<sFile>.xml becomes a property
        // named after the element with its text as value; <Config><Title>X</Title></Config> sets
        // Title=X in "Config". This relies on init having registered that Properties object.
        printLog("loading "+sObject+" ... ");
        XmlDocument doc = new XmlDocument(new File(ContentRoot+"/Config/"+ sFile + ".xml"));
        List list = doc.getNodeList("/Application/"+sObject+"/*");
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
		    Element object = (Element) iter.next();
		    setConfig(sObject,object.getName(),object.getText());
		}
        System.out.println("processed!");
	}

	public static String getConfig(String sObject,String sID,String sValue) throws Exception {
		// Passes sValue to CommonUtil.getValue together with the key, after casting the registry
		// entry to Properties.
		Properties p = (Properties)getObject(sObject,null);
		return CommonUtil.getValue(p,sID,sValue);
	}

	public static void setConfig(String sObject,String sID,String sValue) throws Exception {
		Properties p = (Properties)getObject(sObject,null);
		CommonUtil.setValue(p,sID,sValue);
	}

	public static void removeConfig(String sObject,String sID) throws Exception {
		Properties p = (Properties)getObject(sObject,null);
		CommonUtil.removeValue(p,sID);
	}

	/**
	 * Builds the RS object of the given kind for every element at /Application/<kind>List/<kind>,
	 * using the element's ID child text as constructor argument; for "Grid" the path is
	 * /Application/GridList/Grid.
	 */
	public static void loadRSObject(String sObject) throws Exception {
        printLog("loading "+sObject+" ... ");

        String sPath = "/Application/"+sObject+"List/"+sObject;
		List list = ApplicationDoc.getNodeList(sPath);
		RSObject o = null;
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
		    String sID = ((Element) iter.next()).elementText("ID");
			if(sObject.equals("Product"))
			       o = new RSProduct(sID);
	        else if(sObject.equals("Module"))
			       o = new RSModule(sID);
	        else if(sObject.equals("Table"))
			       o = new RSTable(sID);
	        else if(sObject.equals("Grid"))
			       o = new RSGrid(sID);
	        else if(sObject.equals("Form"))
			       o = new RSForm(sID);
	        else if(sObject.equals("Flow"))
			       o = new RSFlow(sID);
	        else if(sObject.equals("Right"))
			       o = new RSRight(sID);
	        else if(sObject.equals("Role"))
			       o = new RSRole(sID);
	        else if(sObject.equals("Group"))
			       o = new RSGroup(sID);
	        else if(sObject.equals("Page"))
	        	   o = new RSPage(sID);
			else if(sObject.equals("Control"))
					   o = new RSControl(sID);
			else if(sObject.equals("Item"))
					   o = new RSItem(sID);
	        else if(sObject.equals("Script"))
			       o = new RSScript(sID);
			else if(sObject.equals("Rule"))
			       o = new RSRule(sID);
			else if(sObject.equals("Plan"))
				   o = new RSPlan(sID);
			else if(sObject.equals("Event"))
				   o = new RSEvent(sID);
			else if(sObject.equals("Chart"))
				   o = new RSChart(sID);
			else if(sObject.equals("Sheet"))
				   o = new RSSheet(sID);
			else if(sObject.equals("Search"))
				   o = new RSSearch(sID);
			else if(sObject.equals("Filter"))
				   o = new RSFilter(sID);
			else if(sObject.equals("ShortCut"))
				   o = new RSShortCut(sID);

		    // Replaces an existing entry with the same ID in place or appends a new one.
		    setRSObject(sObject,sID,o);
		}
	    //将ArrayList进行排序
		ArrayList oArray= (ArrayList)getObject(sObject,null);
		RSComparator comp = new RSComparator();
		// Sorting runs once after all entries are in; lookups by ID scan linearly and don't depend
		// on order, but lookups by position see this sorted order.
		Collections.sort(oArray, comp);
        System.out.println("processed!");
	}

	//由ID遍历查找其对应对象对于的索引数组
	public static RSObject getRSObject(String sObject,String sID,RSObject object) throws Exception {
		ArrayList oArray= (ArrayList)getObject(sObject,null);
		if(oArray!=null)
		{
			int iCount = oArray.size();
			for(int i=0;i<iCount;i++){
				RSObject rsObject = (RSObject)oArray.get(i);
				if(sID.equals(rsObject.ID)) return rsObject;
			}
			return object;
		}else{
			return object;
		}
	}

	/**
	 * Keeps the position of a matching ID by overwriting it; a new ID goes to the end without
	 * re-sorting, so entries added after loading may break the sorted order. Does nothing when the
	 * kind has no list.
	 */
	public static void setRSObject(String sObject,String sID,RSObject object) throws Exception {
		ArrayList oArray = (ArrayList)getObject(sObject,null);

		if(oArray!=null)
		{
			boolean founded = false;
			int iCount = oArray.size();
			for(int i=0;i<iCount;i++){
				RSObject rsObject = (RSObject)oArray.get(i);
				if(sID.equals(rsObject.ID)){
					oArray.set(i,object);
					founded=true;
					break;
				}
			}
			if(!founded){
				oArray.add(object); 	//将此object添加到该集合的最后
			}
		}
	}

	public static void removeRSObject(String sObject,String sID) throws Exception {
		ArrayList oArray= (ArrayList)getObject(sObject,null);
		if(oArray!=null)
		{
			int iCount = oArray.size();
			for(int i=0;i<iCount;i++){
				RSObject rsObject = (RSObject)oArray.get(i);
				// Only the first match is removed; the break keeps the loop from reading past the
				// list, which shrank by one.
				if(sID.equals(rsObject.ID)) { oArray.remove(i); break;}
			}
		}
	}

	/**
	 * Position refers to the current list order; ArrayList.get throws IndexOutOfBoundsException
	 * outside 0..size-1, and the default is used only when the list is absent.
	 */
	public static RSObject getRSObject(String sObject,int iPosition,RSObject object) throws Exception {
		ArrayList oArray = (ArrayList)getObject(sObject,null);
		if(oArray!=null)
		{
			return (RSObject)oArray.get(iPosition);
		}else{
			return object;
		}
	}

	public static void setRSObject(String sObject,int iPosition,RSObject object) throws Exception {
		ArrayList oArray = (ArrayList)getObject(sObject,null);
		if(oArray!=null)
		{
			oArray.set(iPosition,object);
		}
	}

	public static void removeRSObject(String sObject,int iPosition) throws Exception {
		ArrayList oArray= (ArrayList)getObject(sObject,null);
		if(oArray!=null)
		{
			oArray.remove(iPosition);
		}
	}

	//对象方法 --------------------
	//在Table对象中查找实体,找到则判定其访问权限
	public static boolean hasTableAccess(String sEntity,String sType,String sObjectType,String sRole) throws Exception
	{
		// An entity with no matching Table entry is denied (false) rather than raising an error.
		RSTable rsTable = (RSTable)getRSObject("Table",sEntity,null);
		if(rsTable!=null)	return rsTable.hasAccess(sType,sObjectType,sRole);
		return false;
	}

	public static boolean hasFieldAccess(String sEntity,String sField,String sType,String sObjectType,String sRole)  throws Exception
	{
		RSTable rsTable = (RSTable)getRSObject("Table",sEntity,null);
		if(rsTable!=null)	return rsTable.getItem(sField).hasAccess(sType,sObjectType,sRole);
		return false;
	}

	public static boolean hasSectionAccess(String sEntity,String sField,String sType,String sObjectType,String sRole)  throws Exception
	{
		RSTable rsTable = (RSTable)getRSObject("Table",sEntity,null);
		// Checks against the table's SectionAccess setting instead of its default access data.
		if(rsTable!=null)	return rsTable.hasAccess(sType,sObjectType,sRole,rsTable.SectionAccess);
		return false;
	}
	/**
	 * The raw field name comes back only when no table matches; for a known table the item's Title
	 * with "" as default is returned.
	 */
	public static String getTableFieldTitle(String sEntity,String sField)  throws Exception
	{
		RSTable rsTable = (RSTable)getRSObject("Table",sEntity,null);
		if(rsTable!=null)	return rsTable.getItemProperty(sField,"Title","");
		return sField;
	}

	public static String getGridFieldTitle(String sEntity,String sField)  throws Exception
	{
		RSGrid rsGrid = (RSGrid)getRSObject("Grid",sEntity,null);
		if(rsGrid!=null)	return rsGrid.getItemProperty(sField,"Title","");
		return sField;
	}

	public static String getFormFieldTitle(String sEntity,String sField)  throws Exception
	{
		RSForm rsForm = (RSForm)getRSObject("Form",sEntity,null);
		if(rsForm!=null)	return rsForm.getItemProperty(sField,"Title","");
		return sField;
	}

	/**
	 * Falls back to the raw value only when no table matches; otherwise the matching item's
	 * properties decide the title.
	 */
	public static String getTableFieldValueTitle(String sEntity,String sField,String sValue) throws Exception {
		RSTable rsTable = (RSTable)getRSObject("Table",sEntity,null);
		if(rsTable!=null)   {	
			return getFieldValueTitle(rsTable.getItem(sField),sValue);
		}
		return sValue;
	}

	public static String getGridFieldValueTitle(String sEntity,String sField,String sValue) throws Exception {
		RSGrid rsGrid = (RSGrid)getRSObject("Grid",sEntity,null);
		if(rsGrid!=null)   {
			return getFieldValueTitle(rsGrid.getItem(sField),sValue);
		}
		return sValue;
	}

	public static String getFormFieldValueTitle(String sEntity,String sField,String sValue) throws Exception {
		RSForm rsForm = (RSForm)getRSObject("Form",sEntity,null);
		if(rsForm!=null)   {
			// Single quotes are doubled before lookup, so "O'Neil" becomes "O''Neil", because
			// addSQLCondition puts the values inside quoted SQL literals.
			return getFieldValueTitle(rsForm.getItem(sField),StringUtil.replace(sValue,"'","''"));
		}
		return sValue;
	}

	public static String getFieldValueTitle(RSObject bo,String sValue) throws Exception {
		return getFieldValueTitle(bo.Propertys,sValue);
	}

	/**
	 * Looks the value up through the item's code settings. "ViewTitle=1;" is prepended so
	 * addSQLCondition limits the query to the given value(s). A null property set returns the
	 * value unchanged.
	 */
	public static String getFieldValueTitle(Properties Propertys,String sValue) throws Exception {
		if(Propertys!=null) {
			String sType = Propertys.getProperty("CodeType","");
			String sCode = Propertys.getProperty("Code","");
			String sProperty = "ViewTitle=1;"+Propertys.getProperty("CodeProperty","");
			String sParam =	Propertys.getProperty("CodeParam",""); //代码类型参数属性
			String sTemp="";

			String sSQL = genSQL(sType,sCode,sParam,sValue,sProperty);
			if(!sSQL.equals("")){
				// The $Search$ and $Value$ placeholders are removed so the query can run as is.
				sSQL = StringUtil.replace(sSQL,"$Search$","");
				sSQL = StringUtil.replace(sSQL,"$Value$","");
				ResultSet rs = getConnection().createStatement().executeQuery(sSQL);
				while(rs.next()) {
					if(Propertys.getProperty("InputType","").equals("Multiple")){
						// For Multiple input the value is expected with surrounding commas:
						// ",A,B," matches codes A and B, while "A,B" matches neither.
						if(sValue.indexOf(","+rs.getString(1)+",")>-1)
							sTemp += "<BR>&nbsp;"+rs.getString(2);
					}else	{
						// For single input the first row whose code equals the value wins; with no
						// match the result is "".
						if(sValue.equals(rs.getString(1))){
							sTemp = rs.getString(2);
							break;
						}
					}
				}
				rs.getStatement().close();

				if(Propertys.getProperty("InputType","").equals("Multiple") && !sTemp.equals(""))
					sTemp = sTemp.substring(10);
				return sTemp;

			}else{
				// Without a code query the value itself is shown, turned into HTML for TextArea
				// and Comment inputs.
				if(Propertys.getProperty("InputType","").equals("TextArea")){
					sValue = CommonUtil.getTextAreaHTML(sValue);
				}else if(Propertys.getProperty("InputType","").equals("Comment")){
					sValue = CommonUtil.getCommentHTML(sValue);
				}
			}
		}
		return sValue;
	}

	/**
	 * Builds one query per code type that selects just the matching row, and returns its second
	 * column or "" when nothing is found or the type is unknown.
	 */
	public static String getComboText(String sField,String sType,String sCode,String sValue) throws Exception {
		String sTemp="";
		String sSQL = "";
		String[] aSQL = null;
		if(sType.equals("Code")){
			sSQL = "SELECT Value,Name FROM SY_CODE WHERE CODENO='"+sCode+"' AND VALUE='"+sValue+"' AND Status='1'";
		}else if(sType.equals("SQL")){
			sSQL = sCode;
			aSQL = sSQL.split("WHERE");
			// Keeps only the text before the first "WHERE" and adds its own filter: "SELECT
			// NO,NAME FROM T WHERE X=1" with field NO and value 5 becomes "SELECT NO,NAME FROM T
			// WHERE NO='5'".
			sSQL = aSQL[0] + " WHERE "+sField+"='"+sValue+"'" ;
		}else if(sType.equals("TableCode")){
			// A table name ending in KIND uses column KINDNO; otherwise the key column is the name
			// without its first three characters plus "NO", e.g. "SY_DEPT" gives DEPTNO.
			if(StringUtil.right(sCode,4).equals("KIND")) {
				sTemp = "KIND";
			}else{
				sTemp = sCode.substring(3);
			}
			sSQL = "SELECT "+sTemp+"NO,dbo.getFullName('"+sCode+"',"+sTemp+"NO) FROM "+sCode+" WHERE "+sTemp+"NO='"+sValue+"' ORDER BY 2";
		}

		if(!sSQL.equals("")){
			sTemp =CommonUtil.getSQLValueByIndex(sSQL,2, getConnection());
			if(sTemp==null) sTemp = "";
		}

		return sTemp;
	}

	/**
	 * Closing the statement is the caller's job, as the other callers here do through
	 * rs.getStatement().close().
	 */
	public static ResultSet getResultSet(String sSQL) throws Exception{
		return getConnection().createStatement().executeQuery(sSQL);
	}

	/**
	 * Code types take their SQL from RSCode, SQL types use sCode verbatim, TableCode selects ID
	 * and TITLE ordered by title; any other type starts from "". sProperty is parsed into
	 * Properties by CommonUtil, in the "Key=Value;" form seen in getFieldValueTitle.
	 */
	public static String genSQL(String sType,String sCode,String sParam,String sValue,String sProperty) throws Exception {
		String sSQL = "";
		String sTemp="";

		Properties property = CommonUtil.getProperties(sProperty);
		if(sType.equals("Code")){
			sSQL = RSCode.getSQL(sCode);
		}else if(sType.equals("SQL")){
			sSQL = sCode;
		}else if(sType.equals("TableCode")){
			if(StringUtil.right(sCode,4).equals("KIND")){
				sTemp = "KIND";
			}else{
				sTemp = sCode.substring(3);
			}
			sSQL = "SELECT ID,TITLE FROM "+sCode+" ORDER BY 2";
		}

		sSQL = addSQLCondition(sSQL,sParam,sValue,property);
		return sSQL;
	}

	/**
	 * Adds filters before any ORDER BY. Only an upper-case " WHERE " with spaces counts as an
	 * existing clause; otherwise " WHERE " is added. ViewTitle=1 adds an IN list on the first
	 * column, and sParam adds its ";"-separated conditions.
	 */
	public static String addSQLCondition(String sSQL,String sParam,String sValue,Properties sProperty) throws Exception {
		int iIndex3  = sSQL.indexOf(" WHERE ");
		int iIndex4  = sSQL.indexOf("ORDER BY");
		String sWhere ="";
		String sValueWhere = "";

		if(iIndex3==-1) sWhere = " WHERE ";
			else sWhere = " AND ";

		String SQL = "";
		//如果是ViewTitle、1视图类型、sValue值根据配置项进行修改''
		if(!sSQL.equals("") && sProperty!=null && "1".equals(sProperty.getProperty("ViewTitle","")))
		{
			// The first column is taken as the text from position 7, just past "SELECT ", up to
			// the first comma, so the SQL must start with "SELECT " and list at least two columns.
			int iIndex1 = sSQL.indexOf(",");
			//拆分 ' , ' 、 对Value值进行扩展
			String aValue[] = sValue.split(",");
			String sTemp = "";
				// "SELECT ID,TITLE FROM T ORDER BY 2" with value "A,B" gives " ID IN ('','A','B')
				// ", and the result is "SELECT ID,TITLE FROM T  WHERE  ID IN ('','A','B')  ORDER
				// BY 2". The leading '' keeps the list non-empty.
				sValueWhere = " " + sSQL.substring(7,iIndex1) + " IN ("+"''";
				for(int i=0;i<aValue.length;i++){
					sTemp = sTemp + ",'"+aValue[i]+"'";
					
				}
				sValueWhere = sValueWhere +  sTemp + ") ";

		}
		//判断sParam中是否含有;如果有后面有条件分割
		if(sParam!=null && !sParam.equals(""))
		{
			String[] aParam = sParam.split(";");
			String sCondition = "";
			for (int i=0;i<aParam.length;i++) sCondition += " AND " + aParam[i];
			// Strips the first " AND ", 5 characters, so "A=1;B=2" becomes "A=1 AND B=2".
			sCondition = sCondition.substring(5);
			if(!sValueWhere.equals("")) sValueWhere = " AND " + sValueWhere;

				if(iIndex4 ==-1)
				{
					SQL = sSQL + sWhere + sCondition+ sValueWhere;
				}else{
					// The tail starts one character before ORDER BY, so that character shows up
					// twice, once at the end of the head and again at the start of the tail.
					SQL = sSQL.substring(0,iIndex4) + sWhere + sCondition+sValueWhere + sSQL.substring(iIndex4-1);
				}
				return SQL;
		}else {
			if(sValueWhere.equals(""))
			{
				// With neither parameters nor value filter the SQL is returned unchanged, so an
				// empty input stays empty.
				return sSQL;
			}else{
				if(iIndex4 ==-1)
				{
					SQL = sSQL + sWhere + sValueWhere;
				}else{
					SQL = sSQL.substring(0,iIndex4) + sWhere + sValueWhere + sSQL.substring(iIndex4-1);
				}
				return SQL;
			}
		}
	}

	/**
	 * Takes the second column expression, between the first comma and " FROM ", and filters it
	 * with LIKE; "SELECT ID,TITLE FROM T" gets "TITLE LIKE '%$SEARCH$%' ". The $SEARCH$
	 * placeholder is left for the caller to fill in.
	 */
	public static String genSearchSQL(String sSQL) throws Exception
	{
		int iIndex1 =sSQL.indexOf(",");
		int iIndex2 =sSQL.indexOf(" FROM ");
		String sTemp = sSQL.substring(iIndex1+1,iIndex2) + " LIKE '%$SEARCH$%' ";
		return addSQLCondition(sSQL,sTemp,"",null);
	}

	/**
	 * Code types are rendered by RSCode itself; other types run the generated SQL with an empty
	 * value.
	 */
	public static String genCodeXML(String sType,String sCode,String sParam,String sProperty) throws Exception {
		if(sType.equals("Code")){
			RSCode rsCode = new RSCode(getConnection(),sCode);		//装载代码
			return rsCode.genXML();
		}
		else
		{
			String sSQL = genSQL(sType,sCode,sParam,"",sProperty);
			StringBuffer sTemp = new StringBuffer("");

			ResultSet rs = getConnection().createStatement().executeQuery(sSQL);
			// A blank entry with xk=1 always comes first, so rows from the query are numbered from
			// 2; names are XML-escaped, values are not.
			sTemp.append("<root fields=\"Value|Name\"><e xk=\"1\" a=\"\" b=\"\" />\n");
			int i=1;
			while(rs.next()) {
				i++;
				sTemp.append("<e xk=\""+i+"\" a=\""+rs.getString(1)+"\" b=\""+StringUtil.escapeXml(rs.getString(2))+"\" />\n");
			}
			sTemp.append("</root>");
			rs.getStatement().close();

			return sTemp.toString();
		}
	}

	public static String genCodeListbox(String sType,String sCode,String sValue,String sParam,String sProperty) throws Exception {

		// Code types are turned into plain SQL first so they go through the same genSQL path as
		// SQL types.
		if(sType.equals("Code")){ sType = "SQL"; sCode = RSCode.getSQL(sCode);	}

		String sSQL = genSQL(sType,sCode,sParam,sValue,sProperty);

		StringBuffer sTemp = new StringBuffer("<option value=\"\"></option>");
		ResultSet rs = getConnection().createStatement().executeQuery(sSQL);
		while(rs.next()) {
			sTemp.append("<option value=\""+rs.getString(1)+"\" ");
			// Wrapping the value in commas lets both single and multiple values match: "A,B"
			// becomes ",A,B,", which contains ",A," and ",B,".
			if(("," +sValue+",").indexOf(","+rs.getString(1)+",") >-1)  sTemp.append("selected=true");
			sTemp.append(">"+rs.getString(2)+"</option>");
		}
		rs.getStatement().close();

		return sTemp.toString();
	}

	/**
	 * Unlike the listbox there is no leading empty option and the value isn't wrapped, so callers
	 * must pass it as ",A,B," for the first and last codes to be selected.
	 */
	public static String genCodeMultiple(String sType,String sCode,String sValue,String sParam,String sProperty) throws Exception {
		if(sType.equals("Code")){ sType = "SQL"; sCode = RSCode.getSQL(sCode);	}

		String sSQL = genSQL(sType,sCode,sParam,sValue,sProperty);
		StringBuffer sTemp = new StringBuffer("");
		ResultSet rs = getConnection().createStatement().executeQuery(sSQL);
		while(rs.next()){
			sTemp.append("<option value=\""+rs.getString(1)+"\" ");
			if(sValue.indexOf(","+rs.getString(1)+",") >-1)  sTemp.append("selected");
			sTemp.append(">"+rs.getString(2)+"</option>");			
		}
		rs.getStatement().close();

		return sTemp.toString();
	}

	public static String genCodeCheckbox(String sName,String sType,String sCode,String sValue,String sParam,String sProperty,String sAttribute) throws Exception {
		if(sType.equals("Code")){ sType = "SQL"; sCode = RSCode.getSQL(sCode);	}

		String sSQL = genSQL(sType,sCode,sParam,sValue,sProperty);
		
		StringBuffer sTemp = new StringBuffer("");
		ResultSet rs = getConnection().createStatement().executeQuery(sSQL);
		// Wrapped in commas once before the loop, the same way the listbox matches multiple
		// values.
		sValue = ","+sValue+","; 
		while(rs.next()){
			sTemp.append("<input type=checkbox name="+sName+" name="+sName+" "+sAttribute+" value="+rs.getString(1));
			if(sValue.indexOf(","+rs.getString(1)+",") >-1)  sTemp.append(" checked");
			sTemp.append(" title='"+rs.getString(2)+"'>"+rs.getString(2));
		}
		rs.getStatement().close();

		return sTemp.toString();
	}

	/**
	 * Radio selection uses exact equality, so only a single value can be checked.
	 */
	public static String genCodeRadio(String sName,String sType,String sCode,String sValue,String sParam,String sProperty,String sAttribute) throws Exception {
		if(sType.equals("Code")){ sType = "SQL"; sCode = RSCode.getSQL(sCode);	}

		String sSQL = genSQL(sType,sCode,sParam,sValue,sProperty);
		StringBuffer sTemp = new StringBuffer("");
		ResultSet rs = getConnection().createStatement().executeQuery(sSQL);
		while(rs.next()){
			sTemp.append("<input type=radio name="+sName+" name="+sName+" "+sAttribute+" value="+rs.getString(1));
			if(rs.getString(1).equals(sValue))  sTemp.append(" checked");
			sTemp.append(" title='"+rs.getString(2)+"'>"+rs.getString(2)+"&nbsp;");
		}
		rs.getStatement().close();

		return sTemp.toString();
	}

	//for grid 使用
	public static String genSearchField(String sName,String sOrder) throws Exception
    {
		StringBuffer sScripts = new StringBuffer();
		//获取Grid对象
        RSGrid rsGrid = (RSGrid)getRSObject("Grid",sName,null);
		if(rsGrid!=null)
		{
			//添加排序字段和查询字段下拉框
			sScripts.append("<input type='hidden' id=SearchOrder_"+sName+" name=SearchOrder_"+sName+" value=\\\""+sOrder+"\\\">"
			   +"<select id=SearchField_"+sName+" name=SearchField_"+sName+" onchange=onGridSearchFieldChange('"+sName+"',this);"
			   +"><option value>请选择</option>");
			for(int i=0;i<rsGrid.Items.size();i++)
			{
				BusinessObject bo = (BusinessObject)rsGrid.Items.get(i);
				if(bo.getProperty("Search","").equals("true")){
			      // Each option carries search details in its title, lang, id and css attributes,
			      // using the Search* property when present and the item's plain Type, CodeType,
			      // Code or CodeParam otherwise; quotes are emitted backslash-escaped.
			      sScripts.append("<option value=\\\""+bo.getProperty("ID","")
					+"\\\" title=\\\""+bo.getProperty("SearchType",bo.getProperty("Type",""))
					+"\\\" lang=\\\""+bo.getProperty("SearchCodeType",bo.getProperty("CodeType",""))
					+"\\\" id=\\\""+bo.getProperty("SearchCode",bo.getProperty("Code",""))
					+"\\\" css=\\\""+bo.getProperty("SearchCodeParam",bo.getProperty("CodeParam",""))+"\\\">"+bo.getProperty("Title","")+"</option>");
				}
			}
			sScripts.append("</select>");
		}
        return sScripts.toString();
    }

	public static String genCondition(String sName) throws Exception
    {		
		// Fixed list of match operators, with "include" preselected.
		String sCondition=	"<select id=SearchCondition_"+sName+" name=SearchCondition_"+sName+">"
		   		+"<option value=all>全部</option>"
				+"<option value=equals>等于</option>"
				+"<option value=notequals>不等于</option>"
				+"<option value=begin>开始于</option>"			  
				+"<option value=include selected>包含</option>"
				+"<option value=big>大于</option>"			  
				+"<option value=less>小于</option>"			  
				+"</select>";
		return sCondition;
    }

	/**
	 * Picks the input by field type: a read-only date picker, a select filled from the code list,
	 * a combo loading from LoadComboData.jsp, or a plain text box. An empty name leaves out the
	 * search events.
	 */
	public static String genSearchText(String sName,String sType,String sCodeType,String sCode,String sParam) throws Exception
    {
		StringBuffer sText=new StringBuffer("");
		String sInputName = "SearchText_"+sName;
		String sEvent1 = "";
		String sEvent2 = "";
		if(!sName.equals("")) {
			sEvent1 = " onchange='searchGrid(\""+sName+"\")'";
			// Key code 13 is Enter, so plain text boxes search on Enter, while the other inputs
			// search on change.
			sEvent2 = " onkeydown='if(event.keyCode==13) searchGrid(\""+sName+"\");'";
		}
		if(sType.equals("Date") || sType.equals("DateTime")){
			sText.append("<input type=text id="+sInputName+" name="+sInputName+" size=9 style='cursor:hand;' onclick='selectDate(this);' readonly "+sEvent1+">");
		}else if(sType.equals("Listbox")) {
			sText.append("<select type='text' id="+sInputName+" name="+sInputName+sEvent1+">");
			sText.append(genCodeListbox(sCodeType,sCode,"",sParam,""));
			sText.append("</select>");
		}
		//combo 配置
		else if(sType.equals("Combo")) {
			sText.append("<input type=hidden id="+sInputName+" name="+sInputName+" value=''>");
			sText.append("<rsc:Combo id='COMBO_"+sInputName+"' mode='smartlist' OnFocusEvent='$(\"EBAComboBoxTextCOMBO_"+sInputName+"\").select();'>"
					+"<rsc:ComboTextBox"
					+" width='200px' onselectevent='AfterSearchComboSearch(\""+sInputName+"\");' datafieldindex=1 ></rsc:ComboTextBox>"
					+"<rsc:ComboList onbeforesearchevent='BeforeSearchComboSearch(\""+sInputName+"\");' width='300px' datasourceurl='"
					+"/BizPower/Common/Load/LoadComboData.jsp?CodeType="+sCodeType+"&Code="+sCode+"' allowpaging='false' height='180px' >"
					+"<rsc:ComboColumnDefinition width='50px' datafieldindex=0></rsc:ComboColumnDefinition>"
					+"<rsc:ComboColumnDefinition width='150px' datafieldindex=1></rsc:ComboColumnDefinition>"
					+"</rsc:ComboList>"
					+"</rsc:Combo>"
			); 
		}else {
			sText.append("<input type=text id="+sInputName+" name="+sInputName+" size=9 "+sEvent2+">");
		}
        return sText.toString();
    }
	
	//高级查寻
	public static String genAdvanceSearchText(String sField,String sLabel,String sType,String sCodeType,String sCode,String sParam) throws Exception 
    {
		StringBuffer sText=new StringBuffer("<table width=100%>");	
		String[] aField = StringUtil.split(sField,",");
		String[] aLabel = StringUtil.split(URLDecoder.decode(sLabel),",");
		String[] aType = StringUtil.split(sType,",");
		String[] aCodeType = StringUtil.split(sCodeType,",");
		String[] aCode = StringUtil.split(sCode,",");
		
		int iCol = 0;
		for(int i=0;i<aField.length;i++)
		{
			// iCol alternates between 0 and 1, putting two fields on each row; only the second
			// field of a pair closes the row.
			if(iCol==0) {
				sText.append("<tr><td nowrap>" + aLabel[i] + "：<input type=hidden name=SearchFieldAdv value="+aField[i]+"></td>");
				// Every field's inputs share the "Adv" names and are told apart only by order,
				// next to the SearchFieldAdv hidden inputs.
				sText.append("<td nowrap>" + genCondition("Adv") + "</td>");	
				sText.append("<td >" + genSearchText("Adv",aType[i],aCodeType[i],aCode[i],sParam) + "</td>");
				iCol ++;
			}else {
				sText.append("<td nowrap>" + aLabel[i] + "：<input type=hidden name=SearchFieldAdv value="+aField[i]+"></td>");
				sText.append("<td nowrap>" + genCondition("Adv")  + "</td>");
				sText.append("<td >" + genSearchText("Adv",aType[i],aCodeType[i],aCode[i],sParam)+ "</td></tr>");
				iCol = 0;
			}
		}
		
		sText.append("</table>");		
		return sText.toString();
    }

    
	public static String genSearchPage(String sTable) throws Exception
    {

		return "";
    }

	public static void createScheduler() throws Exception
    {
		// Grab the Scheduler instance from the Factory
		SchedulerFactory sf = new StdSchedulerFactory();
    	Scheduler = sf.getScheduler();

		// The second argument of addJob replaces any job already stored as Job1 in group System.
		JobDetail job = new JobDetail("Job1","System", Job1.class);
		// Quartz cron "0 * * * * ?" fires at second zero of every minute.
		CronTrigger trigger = new CronTrigger("Trigger1", "System", "Job1", "System", "0 * * * * ?");
		Scheduler.addJob(job, true);
		Date ft = Scheduler.scheduleJob(trigger);
		log.error(job.getFullName() + " has been scheduled to run at: " + ft + " and repeat based on expression: " + trigger.getCronExpression());

		// Start up the Scheduler (nothing can actually run until the
		// Scheduler has been started)
		Scheduler.start();
	}

	/**
	 * Picks the plugin script by pending change sets in the order Update, Insert, Delete; a later
	 * file that exists overwrites the earlier one, so with several non-empty sets Delete wins over
	 * Insert and Insert over Update.
	 */
	public static String getEntityScript(BaseEntity entity) throws Exception {
		String sScript="";
		if(entity!=null){
			Iterator it = entity.UpdateSet.iterator();
			if(it.hasNext()){
				String sFile = ContentRoot+"/Plugin/Update/"+entity.ClassName+".js";
				File file = new File(sFile);
				if(file.exists()){
					sScript = FileUtil.readFileToString(file);
				}
			}
			it = entity.InsertSet.iterator();
			if(it.hasNext()){
				String sFile = ContentRoot+"/Plugin/Insert/"+entity.ClassName+".js";
				File file = new File(sFile);
				if(file.exists()){
					sScript = FileUtil.readFileToString(file);
				}
			}
			it = entity.DeleteSet.iterator();
			if(it.hasNext()){
				String sFile = ContentRoot+"/Plugin/Delete/"+entity.ClassName+".js";
				File file = new File(sFile);
				if(file.exists()){
					sScript = FileUtil.readFileToString(file);
				}
			}
		}
		return sScript;
	}

	/**
	 * Builds "var <sName> = {Table:"<class>",FIELD :"value",...};". Newlines are removed and
	 * double quotes become single quotes so a value can't end its string literal; field order
	 * follows Hashtable enumeration and isn't fixed.
	 */
	public static String getEntityParam(String sName,BaseEntity entity) throws Exception {
		String sTemp = "";
		if(entity!=null){
			sTemp += "var "+sName+" = {Table:\""+entity.ClassName+"\"";
			for (Enumeration Fields = entity.Objects.keys(); Fields.hasMoreElements();) {
                String sField = (String)Fields.nextElement();
				sTemp += ","+sField+" :\"";
				sTemp += StringUtil.getNotNullString(entity.getValue(sField)).replaceAll("\n","").replaceAll("\"","'") + "\"";
			}
			sTemp += "};\n";
			return sTemp;
		}
		return sTemp;
	}

	/**
	 * Same shape as getEntityParam, but with the form ID as Table and each item's Value property,
	 * which is not escaped.
	 */
	public static String getFormParam(String sName,Form form) throws Exception {
		String sTemp = "";
		if(form!=null){
			sTemp += "var "+sName+" = {Table:\""+form.ID+"\"";
			for (int i=0;i<form.Items.size();i++) {
				Inputer inputer = (Inputer)form.Items.get(i);
				sTemp += ","+inputer.ID+" :\"";
				sTemp += inputer.getProperty("Value","") + "\"";
			}
			sTemp += "};\n";
			return sTemp;
		}
		return sTemp;
	}

	/**
	 * Declares User, State and System objects for scripts; a null User throws NullPointerException
	 * on the first property read.
	 */
	public static String getRuntimeParam(RSUser User,String OldPhase,String NewPhase) throws Exception {
		String sTemp = "";
		
		sTemp += "var User = {UserNo:\""+User.getProperty("USERNO","")+"\"";  
		sTemp += ",Title:\""+User.getProperty("TITLE","")+"\"";
		sTemp += ",ID:\""+User.getProperty("ID","")+"\"";
		sTemp += ",DeptID:\""+User.getProperty("DEPTID","")+"\"";
		sTemp += ",Password:\""+User.getProperty("PASSWORD","")+"\"";
		sTemp += ",Kind:\""+User.getProperty("PASSWORD","")+"\"";
		sTemp += ",Status:\""+User.getProperty("PASSWORD","")+"\"";
		sTemp += ",Users:\""+User.Users+"\"";
		sTemp += ",Depts:\""+User.Depts+"\"";
		sTemp += ",Rights:\""+User.Rights+"\"";
		sTemp += ",Roles:\""+User.Roles+"\"";
		sTemp += ",Groups:\""+User.Groups+"\"};\n";
		sTemp += "var State = {Old:\""+OldPhase+"\"";
		sTemp += ",New:\""+NewPhase+"\"};\n";
		sTemp += "var System = {Today:\""+DateUtil.getToday()+"\"";
		sTemp += ",Now:\""+DateUtil.getNowTime()+"\"};\n";
		return sTemp;
	}

	public static String exeEntity(BaseEntity entity) throws Exception {
		String sValue = "";
		if(entity!=null){
			// Because getEntityParam is never empty for a non-null entity, a script runs even when
			// no plugin file exists.
			String sScript = getEntityScript(entity);
			String sParam = getEntityParam("Record",entity);
			if(!sScript.equals("") || !sParam.equals("")){
				sValue = exeScript(sParam+sScript).toString();
			}
		}
		return sValue;
	}

	/**
	 * Runs the script through a DataObject bound to a new connection; null or empty input returns
	 * "" without touching the database.
	 */
	public static String exeScript(String sScript) throws Exception {
		String sValue = "";
		if(sScript!=null && !sScript.equals(""))
        {
			DataObject dataObject = new DataObject();
			dataObject.setConnection(getConnection());
			sValue = dataObject.execScript(sScript).toString();
		}
		return sValue;
	}

	public static String runScript(String sScript) throws Exception {
		String sValue = "";
		if(sScript!=null && !sScript.equals("")) 
        {
			// Same as exeScript but through BusinessObject, and it also prints the script to the
			// console.
			BusinessObject dataObject = new BusinessObject();
			dataObject.setConnection(getConnection());
			System.out.println("sScript="+sScript);
			sValue = dataObject.execScript(sScript).toString();
		}
		return sValue;
	}

}
