/*
 * Loads the monitoring settings from global/doctor.xml once, when the eager singleton is built,
 * and serves them through getters. Each setting keeps its field default unless the file supplies
 * it. Monitor types and agents go into maps keyed by their key and implClass attributes. Any parse
 * failure switches the whole platform off but keeps whatever was assigned before the failure.
 * toString builds its report by reflection, pairing each no-argument get/is method with a private
 * method of the same name plus "_desc" that supplies the label.
 */
package com.brabelor.framework.api.monitor;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class DoctorConfig {
	
	/**
	 * The constant names are what valueOf on the dataSource type attribute must match exactly. Any
	 * other value, such as "Oracle", throws, and the catch block then disables monitoring.
	 */
	public static enum RelationDbType{
		oracle("oracle"),
		mysql("mysql");
		
		private String value;
		
		RelationDbType(String value) {
			this.value = value;
		}
		 @Override
		 public String toString(){
			 return this.value;
		 }
	}
	
	
	static class ConnectConfig{
		String servers;
		int producerRetries;
		int producerMaxSize;
	}
	
	static class MonitorTypeConfig{
		int dataClearPeriod;
		int partition;
		short replicationFactor;
		
		/**
		 * Only dataClearPeriod is printed; partition and replicationFactor are left out of the
		 * report.
		 */
		@Override
		public String toString() {
			return new StringBuilder("DoctorMonitorTypeConfig")
			.append(" [dataClearPeriod=").append(dataClearPeriod).append("]").toString();
		}
	}
	
	public static class AgentConfig{
		public long period;
		public String implClass;
		public boolean enable;
		
	}

    /**
     * Eager creation means the file is read during class initialization and never again, so later
     * edits to doctor.xml are not seen.
     */
    private static final DoctorConfig instance = new DoctorConfig();

    public static DoctorConfig getInstance() {
        return instance;
    }

	private Logger logger = LogManager.getLogger(DoctorConfig.class);

    private final String configFilePath = "global/doctor.xml";

	private RelationDbType dbType = RelationDbType.oracle;
	private boolean isEnable = false;
    private int defaultDataClearPeriod = 7;
	private int defaultPartition = 3;
	private short defaultReplicationFactor = 2;
	private Map<String, MonitorTypeConfig> monitorTypeConfigs = new HashMap<String, MonitorTypeConfig>();
	private int defaultArchiveDataClearPeriod = 7;
	private int defaultAnalyzerDataClearPeriod = 7;
    private String dataSourceId = "dbservice001";
    private ConnectConfig connCfg = new ConnectConfig();
    private Map<String, AgentConfig> agentConfigs = new HashMap<String, AgentConfig>();

	
	/**
	 * Field initializers run before this body, so every default below is already set when
	 * readFromFile overwrites the values found in the file.
	 */
	private DoctorConfig(){
		readFromFile();
	}
	
	@SuppressWarnings("unchecked")
	private void readFromFile(){
        FileStorePathUtil fileUtil = new FileStorePathUtil(configFilePath);
        String path = fileUtil.getFilePath();
        path = PreventInjectionUtility.pathManipulation(path);
		File file = new File(path);
		// A missing file is not logged; all defaults stay and monitoring remains disabled.
		if(file.exists() && file.isFile()){
			SAXReader saxReader = new SAXReader();
			try{
				// Turns off external general and parameter entity resolution, so entity references
				// in the file are not fetched from outside it.
				saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document doc = saxReader.read(file);
				Element root = doc.getRootElement();
				if(root.attribute("enable") != null){
					// Boolean.valueOf yields true only for "true" in any letter case; any other
					// text disables monitoring.
					isEnable = Boolean.valueOf(root.attributeValue("enable"));
				}
				if(root.element("dataSource")!=null){
					dataSourceId = root.element("dataSource").attributeValue("id");
					dbType = RelationDbType.valueOf(root.element("dataSource").attributeValue("type"));
				}
				if(root.element("monitorTypes") != null){
					// Once monitorTypes is present, all three default attributes are required. A
					// missing one reaches Integer.valueOf(null), which throws
					// NumberFormatException and disables monitoring.
					defaultDataClearPeriod = Integer.valueOf(root.element("monitorTypes").attributeValue("defaultDataClearPeriod"));
					defaultPartition = Integer.valueOf(root.element("monitorTypes").attributeValue("defaultPartition"));
					defaultReplicationFactor = Short.valueOf(root.element("monitorTypes").attributeValue("defaultReplicationFactor"));
					Iterator<Element> monitorTypes = root.element("monitorTypes").elementIterator("monitorType");
					if(monitorTypes!=null){
						while(monitorTypes.hasNext()){
							Element eleTemp = monitorTypes.next();
							MonitorTypeConfig config = new MonitorTypeConfig();
							config.dataClearPeriod = Integer.valueOf(eleTemp.attributeValue("dataClearPeriod"));
							config.partition = Integer.valueOf(eleTemp.attributeValue("partition"));
							config.replicationFactor = Short.valueOf(eleTemp.attributeValue("replicationFactor"));
							// A repeated key replaces the earlier entry, so the last monitorType
							// with that key wins.
							monitorTypeConfigs.put(eleTemp.attributeValue("key"),config);
						}
					}
				}
				
				if(root.element("analyzerDataClear") != null){
					defaultAnalyzerDataClearPeriod = Integer.valueOf(root.element("analyzerDataClear").attributeValue("period"));
					// archiveDataClear is read only when analyzerDataClear exists. If it is then
					// absent, element() returns null, the call throws, and the catch disables
					// monitoring.
					defaultArchiveDataClearPeriod = Integer.valueOf(root.element("archiveDataClear").attributeValue("period"));
				}
				
				if(root.element("connector")!=null){
					Element connectorEle = root.element("connector");
					connCfg.servers = connectorEle.elementText("servers");
					// A connector element without a producer child fails the same way.
					connCfg.producerRetries = Integer.valueOf(connectorEle.element("producer").elementText("retries"));
					connCfg.producerMaxSize = Integer.valueOf(connectorEle.element("producer").elementText("maxSize"));
				}
				if(root.element("agents") != null)
				{
					Iterator<Element> agentsEles = root.element("agents").elementIterator("agent");
					if(agentsEles != null)
					{
					    while(agentsEles.hasNext())
					    {
					    	AgentConfig agentCfg = new AgentConfig();
					    	Element eleTemp = agentsEles.next();
					    	agentCfg.period = Long.parseLong(eleTemp.attributeValue("period"));
					    	agentCfg.implClass = eleTemp.attributeValue("implClass");
					    	agentCfg.enable = Boolean.parseBoolean(eleTemp.attributeValue("enable"));
					    	// Agents are keyed by implClass, which is the code isAgentEnable looks
					    	// up. A duplicate implClass overwrites the earlier agent.
					    	agentConfigs.put(agentCfg.implClass, agentCfg);
					    }
					}
				}

				// The summary is logged only after a fully successful parse.
				logger.log(toString());
			}catch(Exception ex){
				isEnable = false;
				logger.log("读取DOCTOR.XML配置异常！！！，整个监控平台将不会启动！！！", ex);
			}
		}
	}
	
	/**
	 * @return the connectProducerMaxSize
	 */
	public int getConnectProducerMaxSize() {
		return connCfg.producerMaxSize;
	}

	/**
	 * @return the connectProducerReties
	 */
	public int getConnectProducerReties() {
		return connCfg.producerRetries;
	}

	/**
	 * @return the connectServers
	 */
	public String getConnectServers() {
		return connCfg.servers;
	}
	
	/**
	 * Each private _desc method is reached only reflectively from toString. Its name must be the
	 * getter's name plus "_desc", or that getter is left out of the report.
	 */
	@SuppressWarnings("unused")
	private String getConnectServers_desc() {
		return "流式分析服务器地址";
	}

	/**
	 * @return the dataSourceId
	 */
	public String getDataSourceId() {
		return dataSourceId;
	}
	
	@SuppressWarnings("unused")
	private String getDataSourceId_desc() {
		return "监控平台数据源id";
	}

	/**
	 * @return the dbType
	 */
	public RelationDbType getDbType() {
		return dbType;
	}
	
	@SuppressWarnings("unused")
	private String getDbType_desc() {
		return "关系型数据库类型";
	}

	/**
	 * @return the defaultAnalyzerDataClearPeriod
	 */
	public int getDefaultAnalyzerDataClearPeriod() {
		return defaultAnalyzerDataClearPeriod;
	}
	
	@SuppressWarnings("unused")
	private String getDefaultAnalyzerDataClearPeriod_desc() {
		return "默认的分析数据清理时间";
	}

	/**
	 * @return the defaultArchiveDataClearPeriod
	 */
	public int getDefaultArchiveDataClearPeriod() {
		return defaultArchiveDataClearPeriod;
	}
	
	@SuppressWarnings("unused")
	private String getDefaultArchiveDataClearPeriod_desc() {
		return "默认的归档数据清理时间";
	}
	/**
	 * @param  monitorType:监控类型ID
	 */
	public int getMonitorDataClearPeriod(String monitorType) {
		// A type absent from the file falls back to the global default. For example, an unknown
		// type returns defaultDataClearPeriod, 7 unless monitorTypes overrides it. The two methods
		// below follow the same rule.
		return monitorTypeConfigs.containsKey(monitorType)?monitorTypeConfigs.get(monitorType).dataClearPeriod:defaultDataClearPeriod;
	}
	public int getMonitorPartition(String monitorType){
		return monitorTypeConfigs.containsKey(monitorType)?monitorTypeConfigs.get(monitorType).partition:defaultPartition;
	}
	public short getMonitorReplicationFactor(String monitorType){
		return monitorTypeConfigs.containsKey(monitorType)?monitorTypeConfigs.get(monitorType).replicationFactor:defaultReplicationFactor;
	}
	/**
	 * toString never finds this label, because it looks for a no-argument _desc method and the
	 * getter it would label takes a parameter.
	 */
	@SuppressWarnings("unused")
	private String getMonitorDataClearPeriod_desc(String monitorType) {
		return new StringBuilder("【").append(monitorType).append("】默认的归档数据清理时间").toString();
	}
	
	public boolean isEnable() {
		// The warning is logged on every call while monitoring is off, including the reflective
		// call from toString.
		if(!isEnable){
            logger.log("未开启监控开关，请关注：/global/doctor.xml，监控平台不会启动....");
		}
		return isEnable;
	}
	@SuppressWarnings("unused")
	private String isEnable_desc(){
		return "监控组件是否启动";
	}
	
	@Override
	public String toString(){
	   StringBuilder builder = new StringBuilder();
       String lineSeparator = System.getProperty("line.separator");
       builder.append(new StringBuilder("分布式监控配置信息如下：").append(lineSeparator).toString());
       Method[] declaredMethods;
       // getDeclaredMethods returns methods in no fixed order, so report lines may vary. Methods
       // such as getInstance, getAgentConfig and the _desc methods themselves have no matching
       // _desc partner, so the lookup below throws and they are skipped.
       for (Method m : declaredMethods = getClass().getDeclaredMethods()) {
           if (m.getName().startsWith("get") || m.getName().startsWith("is")) {
               m.setAccessible(true);
               // Getters that take arguments are skipped, since they cannot be invoked without
               // values.
               if (m.getParameterTypes() != null && m.getParameterTypes().length != 0)
                   continue;
               try {
                 Method mDesc = getClass().getDeclaredMethod(new StringBuilder(m.getName()).append("_desc").toString());
                 if (mDesc != null) {
                     builder.append(mDesc.invoke(this) + "：").append(m.invoke(this)).append(lineSeparator);
                 }
               }catch(Exception ex){}
           }
       }
       builder.append(new StringBuilder("各个监控类型配置如下：").append(lineSeparator).toString());
       if(!monitorTypeConfigs.isEmpty()){
          for(Map.Entry<String, MonitorTypeConfig> entry:monitorTypeConfigs.entrySet()){
        	  // The value side uses MonitorTypeConfig.toString, so each type shows only its clear
        	  // period.
        	  builder.append(new StringBuilder(entry.getKey()).append("：").toString()).append(entry.getValue()).append(lineSeparator);
           }
        }
		return builder.toString();
	}

	/**
	 * The internal map itself is returned, so changes made by a caller alter the stored
	 * configuration.
	 */
	public Map<String, AgentConfig> getAgentConfig() {
		return agentConfigs;
	}

	public boolean isAgentEnable(String agentCode)
	{
		Map<String, AgentConfig> agentCfg = getAgentConfig();
		// An empty map or an unknown implClass reports the agent as disabled.
		if(MapUtils.isNotEmpty(agentCfg) && agentCfg.get(agentCode) != null)
		{
		    return agentCfg.get(agentCode).enable;
		}
		return false;
	}

}
