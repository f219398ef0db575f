/*
 * Wraps one dom4j Document with an optional backing file name. Constructors build an empty
 * document, parse a reader, load or create a file, or write a given document to a file.
 * addRootNode, addNode, addAttr and deleteNode rewrite the whole file after each change;
 * addTreeNode changes only the in-memory document. Every parse turns off external DTD loading and
 * external entities, and reads go through XPath.
 */
package com.brabelor.framework.api.util.file;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.MatchUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * 处理XML数据节点操作工具类：
 * 
 */
public class XmlProcessor {
	
	private Logger logger=LogManager.getLogger(this.getClass());
	
	/**
	 * Builds an empty in-memory document with no backing file name.
	 */
	public XmlProcessor() {
		if (this.xmldoc == null) {
			this.xmldoc = DocumentFactory.getInstance().createDocument();
		}
	}

	/**
	 * 数据流加载 XML
	 * @param reader
	 */
	public XmlProcessor(InputStreamReader reader) {
		// Parse errors are logged and rethrown as IllegalArgumentException, so no half-built
		// instance is returned.
		SAXReader saxReader = new SAXReader();
		try {
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			this.xmldoc = saxReader.read(reader);
		} catch (Exception e) {
			logger.log(e.getMessage(),e);
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * 描述：构造函数，若指定文件名的 xml 文件不存在则创建一个
	 * 
	 * @param xmlFileName
	 */
	public XmlProcessor(String xmlFileName) {
		// The field keeps the name as passed; creating and loading below use the value returned by
		// pathManipulation.
		this.xmlFileName = xmlFileName;
		
		//安全处理
		xmlFileName=PreventInjectionUtility.pathManipulation(xmlFileName);
		
		File xmlFile = new File(xmlFileName);
		
		// A missing file is first created with a ysstech root, then loaded, so xmldoc always
		// reflects the file's content.
		if (!xmlFile.exists()) {
			createXmlFile(xmlFileName);
		}
		loadXmlFile(xmlFileName);
	}

	public XmlProcessor(Document doc, String xmlFileName) {
		this.xmlFileName = xmlFileName;
		File xmlFile = new File(xmlFileName);
		// Only a missing file receives doc; when the file exists, its content is loaded and doc is
		// ignored.
		if (!xmlFile.exists()) {
			this.xmldoc = doc;
			saveXmlFile();
		} else {
			loadXmlFile(xmlFileName);
		}

	}

	/**
	 * 描述：用于生成 XML 文档的对象
	 */
	private Document xmldoc = null;

	/**
	 * 描述：XML 文档的文件名
	 */
	private String xmlFileName = null;

	/**
	 * 描述：在节点下添加子节点
	 * 
	 * @param parEle
	 * @param nodeID
	 * @param nodeName
	 * @param tag
	 * @return
	 */
	public Element addTreeNode(Element parEle, String nodeID, String nodeName,
			Object tag) {
		Element curEle = null;
		if (parEle == null) { // 根节点下添加节点
			// A null parent adds the element at document level.
			curEle = this.xmldoc.addElement("Node");
		} else { // 指定节点下添加节点
			curEle = parEle.addElement("Node");
		}
		// Each element is named Node and carries NodeID, NodeName and tag.toString() as text, so
		// tag must be non-null.
		curEle.addAttribute("NodeID", nodeID);
		curEle.addAttribute("NodeName", nodeName);
		curEle.setText(tag.toString());
		return curEle;
	}

	/**
	 * 在根节点下面添加子节点
	 * 
	 * @param nodeID
	 *            为新添加的节点设定一个节点ID值
	 * @param nodeName
	 *            为新添加的节点添加一个节点名称属性
	 * @param tag
	 *            为新添加的节点添加一个节点标志信息，供程序读取并使用
	 * @return
	 */
	public Element addTreeNode(String nodeID, String nodeName, Object tag) {
		return addTreeNode(null, nodeID, nodeName, tag);
	}

	/**
	 * 描述：获取生成的 XML 文档的对象
	 * 
	 * @return
	 */
	public Document getDocument() {
		return this.xmldoc;
	}

	/**
	 * 描述：将生成的节点数据转化为 XML 代码
	 * 
	 * @return
	 */
	@Override
	public String toString() {
		return this.xmldoc.asXML();
	}

	/**
	 * 描述：创建一个 XML 文件，默认根结点为<ysstech></ysstech>
	 * 
	 * @param xmlFileName
	 * @return
	 */
	public boolean createXmlFile(String xmlFileName) {
		// Returns true only when the write and close complete; errors are logged and false is
		// returned.
		boolean isOk = false;

		// 打开一个 XML 文件
		Document doc = DocumentHelper.createDocument();
		// 添加一个节点
		doc.addElement("ysstech");
		// 保存 XML 文档
		try {
			XMLWriter xmlWriter = null;
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("UTF-8");
			
			//安全处理
			xmlFileName=PreventInjectionUtility.pathManipulation(xmlFileName);
			xmlWriter = new XMLWriter(new FileWriter(new File(xmlFileName)),
					format);
			xmlWriter.write(doc);
			xmlWriter.flush();
			xmlWriter.close();
			isOk = true;
		} catch (Exception e) {
			logger.log("创建 XML 文件出错！", e);
		}

		return isOk;
	}

	/**
	 * 描述：读 XML 文件
	 * 
	 * @param xmlFileName
	 */
	public void loadXmlFile(String xmlFileName) {
		// A parse failure is rethrown as IllegalStateException, so the constructors fail instead
		// of keeping the previous document.
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			//安全处理
			xmlFileName=PreventInjectionUtility.pathManipulation(xmlFileName);
			File file = new File(xmlFileName);
			// 创建一个文档对象
			if(MatchUtil.isNeedMatchWildcard(file))
				this.xmldoc = reader.read(MatchUtil.MatchProperties(file));
			else
				this.xmldoc = reader.read(file);
		} catch (Exception e) {
			logger.log("实例化 XML 文档对象出错！", e);
			throw new IllegalStateException("实例化 XML 文档对象出错！", e);
		}
	}

	/**
	 * 描述：添加一个根结点
	 * 
	 * @param rootNodeName
	 * @return
	 */
	public Element addRootNode(String rootNodeName) {

		// A null or empty name adds nothing and returns null, yet the document is still saved.
		Element element = null;

		if ((rootNodeName != null) && !rootNodeName.equalsIgnoreCase("")) {
			element = this.xmldoc.addElement(rootNodeName);
		}
		// 保存到文件中
		saveXmlFile();

		return element;
	}

	/**
	 * 描述：保存 XML 文件
	 */
	public void saveXmlFile() {
		// Overwrites xmlFileName with the whole document, pretty-printed in UTF-8; errors are only
		// logged, so callers cannot tell that a save failed.
		try {
			XMLWriter xmlWriter = null;
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("UTF-8");

			FileOutputStream fos = new FileOutputStream(new File(
					this.xmlFileName));
			xmlWriter = new XMLWriter(fos, format);
			xmlWriter.write(this.xmldoc);
			xmlWriter.close();
		} catch (Exception e) {
			logger.log("保存 XML 文档出错！", e);
		}
	}

	/**
	 * 描述：向指定的节点加入一个子结点
	 * 
	 * @param parentNode
	 * @param nodeName
	 * @param nodeValue
	 * @return
	 */
	public Element addNode(Element parentNode, String nodeName, String nodeValue) {
		Element subNode = null;

		// parentNode must be non-null; a null value leaves the new element without text.
		subNode = parentNode.addElement(nodeName);
		if (nodeValue != null) {
			subNode.setText(nodeValue);
		}

		// 保存到文件中
		saveXmlFile();

		return subNode;
	}

	/**
	 * 描述：查找指定的节点
	 * 
	 * @param xpath
	 * @return
	 */
	public List<Element> getNodes(String xpath) {
		List<Element> list = null;
		// The XPath is evaluated from the document; an empty list is returned instead of null.
		list = this.xmldoc.selectNodes(xpath);
		if (list == null) {
			list = new ArrayList<Element>();
		}

		return list;
	}

	/**
	 * 描述：获取节点的属性
	 * 
	 * @param xpath
	 * @param attrName
	 * @return
	 */
	public String getAttribute(String xpath, String attrName) {
		List<Element> list = getNodes(xpath);
		// Reads the attribute of the first matching element; the result is null when that element
		// lacks it.
		return (list.get(0)).attributeValue(attrName);
	}

	/**
	 * 描述：得到此 XML 文档的根节点
	 * 
	 * @return
	 */
	public Element getRootNode() {
		return this.xmldoc.getRootElement();
	}

	/**
	 * 描述：给指定的结点添加属性
	 * 
	 * @param element
	 * @param attrName
	 * @param attrValue
	 */
	public void addAttr(Element element, String attrName, String attrValue) {

		if (element != null) {
			element.addAttribute(attrName, attrValue);
		}

		saveXmlFile();
	}

	/**
	 * 描述：删除指定的节点
	 * 
	 * @param element
	 * @return
	 */
	public boolean deleteNode(Element element) {
		boolean flag = false;

		if (element != null) {
			// The element is detached from its parent and the file is rewritten; true is returned
			// whether or not an element was given.
			element.getParent().remove(element);
		}
		flag = true;

		// 保存到文件中
		saveXmlFile();

		return flag;
	}
	
	/**
	 * selectSingleNode 获取结点
	 * 
	 * @param xpath
	 *            String
	 * @return Node
	 */
	public Node selectSingleNode(String xpath) {
		Node node;
		// The XPath is evaluated relative to the root element; the result is null when nothing
		// matches.
		node = this.xmldoc.getRootElement().selectSingleNode(xpath);
		return node;
	}
}
