/*
 * Wraps a dom4j Document loaded from a URL, a file or a string, and reads or changes it in place
 * through XPath. Each constructor records the source kind in Type and keeps the source, so
 * update() can parse it again. A string source cannot be reloaded. getNodeText and getNodeProperty
 * read only the first match. setNodeText either overwrites that match or builds the missing path
 * one step at a time.
 */
package com.velvora.core.xml;

import com.velvora.core.util.StringUtil;

import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XmlDocument {
	public Document doc = null;
	public String Type = "";
	public URL SourceURL = null;
	public File SourceFile = null;
	public XmlDocument(URL url) throws Exception{
		SAXReader reader = createReader();
		Type = "URL";
		SourceURL = url;
		doc = reader.read(url);
	}
	public XmlDocument(String text) throws Exception{
		Type = "String";
		parseText(text);
	}
	public XmlDocument(File file) throws Exception{
		Type = "File";
		SAXReader reader = createReader();
		SourceFile = file;
		doc = reader.read(file);
	}
	// reader that does not resolve external entities or DTDs
	private static SAXReader createReader(){
		SAXReader reader = new SAXReader();
		try{
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}catch(SAXException e){
			// parser does not support these features; keep its defaults
		}
		return reader;
	}
	public void parseText(String text) throws Exception{
		doc = createReader().read(new StringReader(text));
	}
	/**
	 * Replaces doc with a fresh parse of the recorded source, which drops any edits made by
	 * setNodeText. For the String type, doc is left as it is.
	 */
	public void update() throws Exception{
		SAXReader reader = createReader();
		if(Type.equals("File")) doc = reader.read(SourceFile);
		else if(Type.equals("URL")) doc = reader.read(SourceURL);
	}

	public String getNodeText(String XpathExpr) throws Exception{
		String nodeText = "";
		List nodes = doc.selectNodes(XpathExpr);
		Iterator iter = nodes.iterator();
		// Only the first match is read. No match gives the empty string, and a first match that is
		// not an element fails the cast.
		if(iter.hasNext()){
			Element ele = (Element) iter.next();
			nodeText = ele.getText();
		}
		return nodeText;
	}

	public String getNodeProperty(String XpathExpr,String PropertyName) throws Exception{
		String nodeProperty = "";
		List nodes = doc.selectNodes(XpathExpr);
		Iterator iter = nodes.iterator();
		if(iter.hasNext()){
			Element ele = (Element) iter.next();
			// dom4j returns null when the element lacks the attribute, so callers can get null as
			// well as the empty string.
			nodeProperty = ele.attributeValue(PropertyName);
		}
		return nodeProperty;
	}
	
	public void setNodeText(String XpathExpr,String NodeText,String NodeProperty) throws Exception{
		Element ele = null;
		List nodes = doc.selectNodes(XpathExpr);
		if(nodes.size()>0){
			Iterator iter = nodes.iterator();
			if(iter.hasNext()){
				ele = (Element) iter.next();
				ele.setText(NodeText);
			}
		}else{
			// walk the path and create each missing step, a plain name or of the form name[@attr='value']
			String XPathExprs[] = StringUtil.split(XpathExpr,"/");
			String XpathExprNew = "/"+XPathExprs[0];
			// The first step is taken to be the root, so creation starts from the second step and
			// never adds a new root.
			ele = doc.getRootElement();
			for(int k=1;k<XPathExprs.length;k++){
				XpathExprNew += "/"+XPathExprs[k];
				nodes = doc.selectNodes(XpathExprNew);
				// When a prefix already exists, ele moves to its first match, so the steps created
				// later nest under it.
				if(nodes.size()>0){
					Iterator iter = nodes.iterator();
					if(iter.hasNext()) ele = (Element) iter.next();
				}else{
					if(XPathExprs[k].indexOf("[")<0){
						ele = ele.addElement(XPathExprs[k]);
					}else{
						// For the step item[@id='7'], the attribute name is taken between @ and =
						// (id), the value between the first and last quote (7), and the element
						// name before [ (item).
						String property = XPathExprs[k].substring(XPathExprs[k].indexOf("@")+1,XPathExprs[k].indexOf("="));
						String propertyValue = XPathExprs[k].substring(XPathExprs[k].indexOf("'")+1,XPathExprs[k].lastIndexOf("'"));
						ele = ele.addElement(XPathExprs[k].substring(0,XPathExprs[k].indexOf("[")));
						ele.setAttributeValue(property, propertyValue);
					}
				}
			}
			ele.setText(NodeText);
		}
		// NodeProperty must not be null. Each comma-separated name=value pair, for example
		// a=1,b=2, is set on ele, which is the matched element or the last one created or found.
		if(!NodeProperty.equals("")){
			String propertys[] = StringUtil.split(NodeProperty,",");
			for(int i=0;i<propertys.length;i++){
				String property[] = StringUtil.split(propertys[i],"=");
				ele.setAttributeValue(property[0], property[1]);
			}
		}
	}
	
	public List getNodeList(String XpathExpr) throws Exception{
		List nodes = null;
		try{
			nodes = doc.selectNodes(XpathExpr);
		}catch(Exception e){
			e.fillInStackTrace();
		}
		return nodes;
	}
				
}
