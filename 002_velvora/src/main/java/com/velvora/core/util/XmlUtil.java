/*
 * Converts JDBC query results into a rowset-style XML string, and edits dom4j documents by
 * removing nodes matched by an XPath expression or all child elements, appending elements built
 * from a name and text or parsed from an XML fragment, and pretty-printing a document to a string.
 * The methods are independent static helpers; those taking a Document or Element change it in
 * place.
 */
package com.velvora.core.util;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * xml 工具类
 */
public class XmlUtil {

	/**
	 * Convert a resultset into XML in the rowset format. Integer columns are
	 * typed as 'int', all other columns as 'string'. The statement of the
	 * resultset is closed afterwards.
	 * 
	 * @param resultSet
	 *            resultset of data
	 * @return the XML string, or an empty string if resultSet is null
	 */
	public static String getXmlData(ResultSet resultSet) throws Exception {
		// A null result set yields an empty string, not an empty XML shell.
		if (resultSet != null) {
			ResultSetMetaData meta = resultSet.getMetaData();
			StringBuffer xmlString = new StringBuffer("");
			StringBuffer xmlSchema = new StringBuffer("");
			StringBuffer xmlData = new StringBuffer("");

			String dataType = "";
			String rsdbtype = "";

			// xml start
			xmlString
					.append("<xml xmlns:s='uuid:BDC6E3F0-6DA3-11d1-A2A3-00AA00C14882' xmlns:dt='uuid:C2F41010-65B3-11d1-A29F-00AA00C14882' xmlns:rs='urn:schemas-microsoft-com:rowset' xmlns:z='#RowsetSchema'>");
			// JDBC column indexes start at 1, hence the i + 1 in the loops below.
			int li_count = meta.getColumnCount();

			// xml schema start
			xmlSchema.append("<s:Schema id='RowsetSchema'>");

			// xml element
			xmlSchema.append("<s:ElementType name='row'>");
			for (int i = 0; i < li_count; i++) {
				// Only java.sql.Types.INTEGER is typed as int; every other column type, numeric
				// ones included, is declared string.
				if (meta.getColumnType(i + 1) == java.sql.Types.INTEGER) {
					dataType = "int";
				} else {
					dataType = "string";
				}
				xmlSchema.append("<s:AttributeType name='" + meta.getColumnName(i + 1)
						+ "'><s:datatype dt:type='" + dataType + "'" + rsdbtype + "/></s:AttributeType>");
			}
			xmlSchema.append("<s:extends type='rs:rowbase'/>");
			xmlSchema.append("</s:ElementType>");
			// end xml schema
			xmlSchema.append("</s:Schema>");

			// xml data start
			xmlData.append("<rs:data>");
			String tmpValue = "";
			String tmpTag = "";

			// Emits one z:row element per remaining row, with each column as an attribute named
			// after its column name.
			while (resultSet.next()) {
				xmlData.append("<z:row");
				for (int i = 0; i < li_count; i++) {
					tmpValue = StringUtil.getNotNullString(resultSet.getString(i + 1));
					// 转义属性值中的XML特殊字符
					tmpValue = tmpValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
							.replace("'", "&apos;");
					// Values are wrapped in single quotes, which is why an apostrophe is escaped
					// as &apos;; column names are written as returned by the metadata.
					xmlData.append(" " + meta.getColumnName(i + 1) + "='" + tmpValue + "'");
				}
				xmlData.append(" />");

			}
			xmlData.append(tmpTag + "</rs:data>");

			// Closes the statement that produced the result set, which under JDBC also closes the
			// result set, so callers must not read from it afterwards; all rows are consumed
			// first.
			resultSet.getStatement().close();
			// end xml
			return xmlString.toString() + xmlSchema.toString() + xmlData.toString() + "</xml>";
		}
		return "";
	}

	public static boolean deleteNodes(Document doc, String expr) {
		boolean result = true;
		try {
			// When the XPath matches nothing the document is unchanged and true is returned; an
			// invalid expression or other failure returns false.
			List nodes = doc.selectNodes(expr);
			for (Iterator iter = nodes.iterator(); iter.hasNext();) {
				Node node = (Node) iter.next();
				node.detach();
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public static boolean deleteChildren(Element ele) {
		boolean result = true;
		try {
			List nodes = ele.elements();
			for (Iterator iter = nodes.iterator(); iter.hasNext();) {
				Node node = (Node) iter.next();
				node.detach();
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public static Element addElement(Document doc, String expr, String nodename, String nodevalue) {
		Element ele = null;
		// Only the first match is used; when it is missing or is not an Element, nothing is added
		// and null is returned.
		Node node = doc.selectSingleNode(expr);
		if (node instanceof Element) {
			ele = ((Element) node).addElement(nodename);
			ele.setText(nodevalue);
		}

		return ele;
	}

	public static Element addElementByString(Document doc, String expr, String nodestring) {
		Element ele = null;
		Document ldoc = null;
		try {
			// The fragment must be well-formed with a single root; on a parse failure the stack
			// trace is printed and ele stays null.
			ldoc = DocumentHelper.parseText(nodestring);
			ele = ldoc.getRootElement();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		// The parsed root is added under the first match only when that match is an Element, and
		// it is returned either way.
		Node node = doc.selectSingleNode(expr);
		if (node instanceof Element) {
			((Element) node).add(ele);
		}

		return ele;
	}

	/**
	 * 格式化XML文档.
	 * 
	 * @param doc
	 *            XML文档对象
	 * @return String 已经格式化的XML字符串
	 */
	public static String formatXML(Document doc) {
		// Pretty-print output puts elements on their own indented lines.
		OutputFormat format = OutputFormat.createPrettyPrint();
		StringWriter out = new StringWriter();
		XMLWriter writer = new XMLWriter(out, format);
		try {
			writer.write(doc);
			writer.flush();
			writer.close();
		} catch (IOException e) {
			// On an IOException a message is printed and whatever had been written before the
			// failure is returned.
			System.out.println("格式化XML文档发生异常，请检查！" + e);
		}
		return out.toString();
	}
}
