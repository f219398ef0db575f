/*
 * Holds shared empty placeholder objects and one RpcConfig that is read from rpc.xml under the
 * "global" file store path when the class is initialized. loadRpcConfig walks the children of the
 * root element. It matches each child by name, ignoring case, and copies that element's attributes
 * into the config. Elements with other names are ignored. A missing file gives a default
 * RpcConfig. Any exception stops the walk and is logged, and the method returns the config with
 * whatever was set up to that point.
 */
package com.brabelor.framework.api.distributed;

import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.distributed.config.RpcConfig;
import com.brabelor.framework.api.distributed.website.WebsiteInfo;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 全局常量类
 */
public class RpcConstants {
	private static Logger logger = LogManager.getLogger(RpcConstants.class);

	/**
	 * ROOT空对象
	 */
	public static final Application ROOT_APP = new Application();

	/**
	 * ROOT空对象
	 */
	public static final Node ROOT_NODE = new Node("","","");
	
	/**
	 * ROOT空对象
	 */
	public static final ServiceMap ROOT_SERVICE = new ServiceMap();
	
	 
	public static final PluginInfo ROOT_PLUGIN = new PluginInfo();
	
	 
	public static final FastDeployConfig ROOT_DEPLOY = new FastDeployConfig();
	
	public static final WebsiteInfo ROOT_WEBSITE = new WebsiteInfo();
	 
	/**
	 * Declared after logger, so static initialization has already set logger when loadRpcConfig
	 * may need it in its catch block.
	 */
	public static final RpcConfig RPC_CONFIG = loadRpcConfig();
	
	private static RpcConfig loadRpcConfig(){
		RpcConfig config = new RpcConfig();
		FileStorePathUtil fileUtil = new FileStorePathUtil("global");
		String fileName = fileUtil.getFilePath()+"rpc.xml";
		fileName = PreventInjectionUtility.pathManipulation(fileName);
		File file = new File(fileName);
		
		// A missing file is not an error: the caller gets RpcConfig's own defaults.
		if(!file.exists())
			return config;
		
		SAXReader saxReader = new SAXReader();
		try{
			// 禁止解析外部实体
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Also stops the parser loading an external DTD, so reading the file makes no outside
			// fetch for one.
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = saxReader.read(file);
			Element root = doc.getRootElement();
			List<Element> elements = root.elements();
			Iterator<Element> iterator = elements.iterator();
			// Each child is tested against every branch below. A repeated element overwrites the
			// earlier value, so the last one in the file wins.
			while(iterator.hasNext()) {
				Element element = iterator.next();
				if (element.getName().equalsIgnoreCase("registry")) { 
					config.setRegistryAddress(element.attributeValue("address"));
					config.setRegistryProtocol(element.attributeValue("protocol"));
					config.setRegistryAppAddress(element.attributeValue("appAddress"));
				}
				if (element.getName().equalsIgnoreCase("protocol")) { 
					config.setProtocol(element.attributeValue("name"));
					config.setIp(element.attributeValue("ip"));
					config.setPort(element.attributeValue("port"));
				}
				if (element.getName().equalsIgnoreCase("retry")) { 
					String retry = element.attributeValue("value");
					// An empty or absent value means 1. A non-numeric one throws
					// NumberFormatException, which jumps to the outer catch, so no later element
					// is read.
					config.setRetry(StringUtil.IsNullOrEmpty(retry)?1:Integer.valueOf(retry));
				}
				if (element.getName().equalsIgnoreCase("connTimeOut")) { 
					String connTimeOut = element.attributeValue("value");
					// An empty or absent value becomes 30000; the session timeout below uses 10000
					// the same way.
					config.setConnTimeOut(StringUtil.IsNullOrEmpty(connTimeOut)?30000:Integer.valueOf(connTimeOut));
				}
				if (element.getName().equalsIgnoreCase("sessionTimeOut")) { 
					String sessionTimeOut = element.attributeValue("value");
					config.setSessionTimeOut(StringUtil.IsNullOrEmpty(sessionTimeOut)?10000:Integer.valueOf(sessionTimeOut));
				}
				if (element.getName().equalsIgnoreCase("nodeName")) { 
					String nodeName = element.attributeValue("value");
					config.setNodeName(nodeName);
				}
				if (element.getName().equalsIgnoreCase("isStartRpc")) { 
					String isStartRpc = element.attributeValue("value");
					try{
						// Boolean.valueOf does not throw: any text other than "true" in any case,
						// such as "yes", gives false.
						config.setStartRpc(StringUtil.IsNullOrEmpty(isStartRpc)?false:Boolean.valueOf(isStartRpc));
						
						// When there is no isRegisterZk element, registration follows isStartRpc.
						// The lookup is an absolute path, so it finds that element only when the
						// root is named rpcConfig.
						if(doc.selectSingleNode("/rpcConfig/isRegisterZk")==null){
							config.setRegisterToZk(config.isStartRpc());
						}
						
					}catch(Exception e){
						config.setStartRpc(false);
					}
					
					
				}
				if (element.getName().equalsIgnoreCase("isRegisterZk")) { 
					String isRegisterZk = element.attributeValue("value");
					try{
						config.setRegisterToZk(StringUtil.IsNullOrEmpty(isRegisterZk)?false:Boolean.valueOf(isRegisterZk));
					}catch(Exception e){
						config.setRegisterToZk(false);
					}
					
				}
				
				if (element.getName().equalsIgnoreCase("isStartZk")) { 
					String isStartZk = element.attributeValue("value");
					try{
						config.setStartZk(StringUtil.IsNullOrEmpty(isStartZk)?false:Boolean.valueOf(isStartZk));
					}catch(Exception e){
						config.setStartZk(false);
					}
					
				}
				
				if (element.getName().equalsIgnoreCase("configCenter")) { 
					// Needs a source child: without one, element returns null and getText throws,
					// which the outer catch logs.
					String configCenterSource = element.element("source").getText();
					config.setConfigCenterSource(configCenterSource);
				}
				
				if (element.getName().equalsIgnoreCase("productLine")) { 
					String productLine = element.attributeValue("value");
					List<ProductLine> productLineList = new ArrayList<ProductLine>();
					if(!StringUtil.IsNullOrEmpty(productLine)){
						String[] productLines = productLine.split(",");
						for (String productLineTemp : productLines) {
							// Parts are upper-cased but not trimmed, so "x,y" looks up X and Y,
							// while "x, y" looks up " Y". ProductLine.valueOf then throws and the
							// walk ends. An empty value still sets an empty list.
							productLineList.add(ProductLine.valueOf(productLineTemp.toUpperCase()));
						}
					}
					config.setProductLines(productLineList);
				}
				
			}
			
		}catch(Exception e){
			logger.log("加载分布式配置文件出错！", e);
		}
		
		return config;
	}
}
