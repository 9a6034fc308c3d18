package com.velvora.core.object;

import com.velvora.core.util.CommonUtil;

import java.util.Hashtable;
import java.util.Properties;

/**
 *  对象名称: SessionEnvironment 类 <br>
 *  所属模块: Component 基础服务模块 <br>
 *  核心功能: 会话环境，存放属性及对象<br>
 */
public class SessionEnvironment{
	
	/**
	 * Per-session string properties, with the same accessors as ScriptObject but no script scope.
	 */
	public Properties Propertys = new Properties();
	/**
	 * Hashtable itself throws on a null key or value.
	 */
	public Hashtable Objects = new Hashtable();

	/**
	 * 获取系统属性
	 * @param _Name
	 * @param _Default
	 * @return
	 * @throws Exception
	 */
	public String getProperty(String _Name,String _Default) throws Exception{
		return CommonUtil.getValue(Propertys,_Name,_Default);
	}
	
	/**
	 * 设置系统属性
	 * @param _Name
	 * @param _Value
	 * @throws Exception
	 */
	public void setProperty(String _Name,String _Value) throws Exception{
		CommonUtil.setValue(Propertys, _Name, _Value);
	}
	
	/**
	 * 批量设置系统属性
	 * @param _Names
	 * @throws Exception
	 */
	public void setProperties(String[][] _Names) throws Exception{
		CommonUtil.setValues(Propertys,_Names);
	}
	
	public void setProperties(String _Names) throws Exception{
		CommonUtil.setValues(Propertys,_Names);
	}
	
	/**
	 * 批量增加系统属性
	 * @param _Properties
	 * @throws Exception
	 */
	public void addProperties(Properties _Properties) throws Exception{
		CommonUtil.addValues(Propertys,_Properties);
	}
	
	/**
	 * 删除系统属性
	 */
	public void removeProperty(String _Name) throws Exception{
		CommonUtil.removeValue(Propertys, _Name);
	}
	
	/**
	 * 查询系统对象
	 * @param _Name
	 * @param _Default
	 * @return
	 * @throws Exception
	 */
	public Object getObject(String _Name,Object _Default) throws Exception{
		return CommonUtil.getObject(Objects,_Name,_Default);
	}
	
	/**
	 * 设置系统变量
	 * @param _Name
	 * @param _Value
	 * @throws Exception
	 */
	public void setObject(String _Name,Object _Value) throws Exception{
		CommonUtil.setObject(Objects,_Name,_Value);
	}
	
	public void removeObject(String _Name) throws Exception{
		CommonUtil.removeObject(Objects,_Name);
	}
}
