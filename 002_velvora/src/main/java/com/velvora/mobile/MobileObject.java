package com.velvora.mobile;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/** 
 *描述: 移动端控件父类
 */
public class MobileObject {

	/** 控件属性对象 */
	public ResultObject Content = new ResultObject();

	/** 控件子容器(Box) */
	public LinkedHashMap<String, MobileObject> Items = new LinkedHashMap<String, MobileObject>();

	/** 控件子按钮(Button) */
	public LinkedHashMap<String, MobileObject> Buttons = new LinkedHashMap<String, MobileObject>();

	/**
	 * 
	 * <p> 构造函数
	 *
	 * @throws Exception
	 */
	public MobileObject() throws Exception {
		
	}

	/**
	 * 
	 * 功能描述：根据属性键值获取属性值
	 * @param propName	键值
	 * @param defaultValue 默认值
	 * @return 键值对应的属性值
	 * @throws Exception
	 */
	public String getProperty(String propName, String defaultValue) throws Exception {
		// Every property lives in Content under a one-letter key (i, n, a, t, k, s, m, u, e, v, p,
		// j, c, r). Accessors that shared a key would overwrite each other.
		return Content.getResult(propName, defaultValue);
	}

	/**
	 * 
	 * 功能描述：根据属性键值获取属性值
	 * @param propName	键值
	 * @return 键值对应的属性值，如果值不存在，则返回 “” 
	 * @throws Exception
	 */
	public String getProperty(String propName) throws Exception {
		return getProperty(propName, "");
	}

	/**
	 * 
	 * 功能描述： 设置指定属性属性键值对应的属性值
	 * @param propName	键值
	 * @param propValue	属性值
	 * @throws Exception
	 */
	public void setProperty(String propName, String propValue) throws Exception {
		Content.setResult(propName, propValue);
	}

	/**
	 * 
	 * 功能描述: 设置指定索引值上的子容器Item
	 * @param itemIndex	索引值
	 * @param item	子容器Item
	 * @throws Exception
	 */
	public void setItem(String itemIndex, MobileObject item) throws Exception {
		// The key given here need not match the child's "i" property, unlike addItem.
		Items.put(itemIndex, item);
	}

	/**
	 * 
	 * 功能描述: 增加子容器Item
	 * @param item	子容器Item
	 * @throws Exception
	 */
	public void addItem(MobileObject item) throws Exception {
		// Keyed by the child's own "i" property, so a second child with the same index replaces
		// the first. When "i" is unset, getIndex passes "" as the default, so such children can
		// collide on one key.
		Items.put(item.getIndex(), item);
	}

	/**
	 * 
	 * 功能描述: 根据指定的索引值从子容器集合中获取子容器
	 * @param itemIndex	索引值
	 * @return 子容器节点
	 * @throws Exception
	 */
	public MobileObject getItem(String itemIndex) throws Exception {
		return Items.get(itemIndex);
	}

	/**
	 * 
	 * 功能描述: 设置指定索引值上的子按钮Button
	 * @param buttonIndex 索引值
	 * @param button	子按钮Button
	 * @throws Exception
	 */
	public void setButton(String buttonIndex, MobileObject button) throws Exception {
		Buttons.put(buttonIndex, button);
	}

	/**
	 * 
	 * 功能描述: 增加子按钮Button
	 * @param button 子按钮Button
	 * @throws Exception
	 */
	public void addButton(MobileObject button) throws Exception {
		// Same keying as addItem: a repeated index replaces the earlier button.
		Buttons.put(button.getIndex(), button);
	}

	/**
	 * 
	 * 功能描述: 根据指定的索引值从子按钮集合中获取子按钮
	 * @param buttonIndex 索引值
	 * @return 子按钮
	 * @throws Exception
	 */
	public MobileObject getButton(String buttonIndex) throws Exception {
		return Buttons.get(buttonIndex);
	}

	/**
	 * 
	 * 功能描述: 获取控件的索引值
	 * @return 	控件的索引值
	 * @throws Exception
	 */
	public String getIndex() throws Exception {
		return getProperty("i");
	}

	/**
	 * 
	 * 功能描述: 获取控件的索引值
	 * @param defaultValue 默认值
	 * @return 控件的索引值
	 * @throws Exception
	 */
	public String getIndex(String defaultValue) throws Exception {
		return getProperty("i", defaultValue);
	}

	/**
	 * 
	 * 功能描述:设置控件的索引值
	 * @param defaultValue 索引值
	 * @throws Exception
	 */
	public void setIndex(String defaultValue) throws Exception {
		// Changing the index after addItem or addButton does not re-key the entry already held in
		// a parent's map.
		setProperty("i", defaultValue);
	}

	/**
	 * 
	 * 功能描述:获取控件的名称
	 * @return 控件的名称 
	 * @throws Exception
	 */
	public String getName() throws Exception {
		return getProperty("n");
	}

	/**
	 * 
	 * 功能描述:获取控件的名称
	 * @param defaultValue 默认值
	 * @return 控件的名称 
	 * @throws Exception
	 */
	public String getName(String defaultValue) throws Exception {
		return getProperty("n", defaultValue);
	}

	/**
	 * 
	 * 功能描述: 设置控件的名称
	 * @param value 控件的名称
	 * @throws Exception
	 */
	public void setName(String value) throws Exception {
		setProperty("n", value);
	}

	/**
	 * 
	 * 功能描述: 获取控件的动作类型
	 * @return 动作类型
	 * @throws Exception
	 */
	public String getAction() throws Exception {
		return getProperty("a");
	}

	/**
	 * 
	 * 功能描述: 获取控件的动作类型
	 * @param defaultValue 默认值
	 * @return 动作类型
	 * @throws Exception
	 */
	public String getAction(String defaultValue) throws Exception {
		return getProperty("a", defaultValue);
	}

	/**
	 * 
	 * 功能描述: 设置控件的动作类型
	 * @param value 控件的动作类型
	 * @throws Exception
	 */
	public void setAction(String value) throws Exception {
		setProperty("a", value);
	}
	
	
	/**
	 * 
	 * 功能描述：获取控件的样式名称
	 *
	 * @return
	 */
	public String getTheme() throws Exception {
		return getProperty("t");
	}
	
	/**
	 * 
	 * 功能描述：获取控件的样式名称
	 *
	 * @return
	 */
	public String getTheme(String defaultValue) throws Exception {
		return getProperty("t", defaultValue);
	}

	/**
	 * 
	 * 功能描述：设置控件的样式名称
	 */
	public void setTheme(String value) throws Exception {
		setProperty("t", value);
	}

	/**
	 * 
	 * 功能描述：获取控件的规格样式
	 *
	 * @return
	 */
	public String getKind() throws Exception {
		return getProperty("k");
	}
	
	/**
	 * 
	 * 功能描述：获取控件的规格样式
	 *
	 * @return
	 */
	public String getKind(String defaultValue) throws Exception {
		return getProperty("k", defaultValue);
	}

	/**
	 * 
	 * 功能描述：设置控件的规格样式
	 */
	public void setKind(String value) throws Exception {
		setProperty("k", value);
	}

	/**
	 * 
	 * 功能描述：获取控件的状态代码
	 *
	 * @return
	 */
	public String getStatus() throws Exception {
		return getProperty("s");
	}
	
	/**
	 * 
	 * 功能描述：获取控件的状态代码
	 *
	 * @return
	 */
	public String getStatus(String defaultValue) throws Exception {
		return getProperty("s", defaultValue);
	}

	/**
	 * 
	 * 功能描述：设置控件的状态代码
	 */
	public void setStatus(String value) throws Exception {
		setProperty("s", value);
	}

	/**
	 * 
	 * 功能描述：获取控件的提示信息
	 *
	 * @return
	 */
	public String getMessage() throws Exception {
		return getProperty("m");
	}
	
	/**
	 * 
	 * 功能描述：获取控件的提示信息
	 *
	 * @return
	 */
	public String getMessage(String defaultValue) throws Exception {
		return getProperty("m", defaultValue);
	}

	/**
	 * 
	 * 功能描述：设置控件的提示信息（去除回车换行）
	 */
	public void setMessage(String value) throws Exception {
		// Carriage returns are removed before line feeds, so "a\r\nb" becomes "ab". Only message,
		// value, param and js are stripped this way; other properties are stored as given.
		setProperty("m", StringUtil.replace(StringUtil.replace(value, "\r", ""), "\n", ""));
	}

	/**
	 * 
	 * 功能描述：获取控件的url地址
	 *
	 * @return
	 */
	public String getUrl() throws Exception {
		return getProperty("u");
	}
	
	/**
	 * 
	 * 功能描述：获取控件的url地址
	 *
	 * @return
	 */
	public String getUrl(String defaultValue) throws Exception {
		return getProperty("u", defaultValue);
	}

	/**
	 * 
	 * 功能描述：设置控件的url地址
	 */
	public void setUrl(String value) throws Exception {
		setProperty("u", value);
	}

	/**
	 * 
	 * 功能描述：获取控件的权限级别
	 *
	 * @return
	 */
	public String getEditable() throws Exception {
		return getProperty("e");
	}
	
	/**
	 * 
	 * 功能描述：获取控件的权限级别
	 *
	 * @return
	 */
	public String getEditable(String defaultValue) throws Exception {
		return getProperty("e", defaultValue);
	}

	/**
	 * 
	 * 功能描述：设置控件的权限级别
	 */
	public void setEditable(String value) throws Exception {
		setProperty("e", value);
	}

	/**
	 * 
	 * 功能描述：获取控件的数值（如：文本框的值）
	 *
	 * @return
	 */
	public String getValue() throws Exception {
		return getProperty("v");
	}
	
	/**
	 * 
	 * 功能描述：获取控件的数值（如：文本框的值）
	 *
	 * @return
	 */
	public String getValue(String defaultValue) throws Exception {
		return getProperty("v", defaultValue);
	}

	/**
	 * 
	 * 功能描述：设置控件的数值（如：文本框的值），去除回车换行
	 */
	public void setValue(String value) throws Exception {
		setProperty("v", StringUtil.replace(StringUtil.replace(value, "\r", ""), "\n", ""));
	}

	/**
	 * 
	 * 功能描述：获取控件的动作参数
	 *
	 * @return
	 */
	public String getParam() throws Exception {
		return getProperty("p");
	}
	
	/**
	 * 
	 * 功能描述：获取控件的动作参数
	 *
	 * @return
	 */
	public String getParam(String defaultValue) throws Exception {
		return getProperty("p", defaultValue);
	}

	/**
	 * 
	 * 功能描述：设置控件的动作参数（去除回车换行）
	 */
	public void setParam(String value) throws Exception {
		setProperty("p", StringUtil.replace(StringUtil.replace(value, "\r", ""), "\n", ""));
	}

	/**
	 * 
	 * 功能描述：获取控件的js脚本
	 *
	 * @return
	 */
	public String getJs(String defaultValue) throws Exception {
		return getProperty("j", defaultValue);
	}

	/**
	 * 
	 * 功能描述：设置控件的js脚本（去除回车换行）
	 *
	 * @param value
	 * @throws Exception 
	 */
	public void setJs(String value) throws Exception {
		setProperty("j", StringUtil.replace(StringUtil.replace(value, "\r", ""), "\n", ""));
	}

	/**
	 * 
	 * 功能描述：获取控件的样式图标
	 *
	 * @return
	 */
	public String getIcon(String defaultValue) throws Exception {
		return getProperty("c", defaultValue);
	}
	
	/**
	 * 
	 * 功能描述：设置返回值
	 */
	public void setReturn(String value) throws Exception {
		setProperty("r", value);
	}
	
	/**
	 * 
	 * 功能描述：获取返回值
	 * 
	 * @return
	 */
	public String getReturn(String defaultValue) throws Exception {
		return getProperty("r", defaultValue);
	}

	/**
	 * 
	 * 功能描述：设置控件的样式图标
	 *
	 * @param value
	 */
	public void setIcon(String value) throws Exception {
		setProperty("c", value);
	}

	/**
	 * toString builds the output through genContent, so printing or logging the object also runs
	 * it.
	 */
	@Override
	public String toString() {
		return genContent();
	}

	/**
	 * 
	 * 功能描述：根据属性对象依次遍历子容器items、子按钮buttons输出控件的JSON串
	 * @return
	 */
	public String genContent() {
		try {
			// Items go under "d" before Buttons under "b", each in the insertion order of its map.
			// Only child.Content is passed, so a child's own Items and Buttons are not walked
			// here.
			for(Map.Entry<String, MobileObject> entry : Items.entrySet()){
				MobileObject item = entry.getValue();
				Content.addNodeObject("d", item.Content);//组装子容器items内容
			}
			for(Map.Entry<String, MobileObject> entry : Buttons.entrySet()){
				MobileObject button = entry.getValue();
				Content.addNodeObject("b", button.Content);//组装子按钮buttons内容
			}
			return Content.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
}
