/*
 * Loads every XML file in the datacheck config directory into the static tables of
 * DataCheckContext. load resets those tables, finds the directory (an OSGi container path or the
 * web resource path) and unmarshals each file into a DataCheckRoot with JAXB. For each non-null
 * item it fills the file, invoke-point, check point and dependance tables through four helpers,
 * all tagged with the file's checktype. Since load assigns new tables to the static fields,
 * references taken before a reload keep pointing at the old tables.
 */
package com.brabelor.datacheck.sysinit;

import com.brabelor.datacheck.pojo.CheckPointInfo;
import com.brabelor.datacheck.pojo.DataCheckItemInfo;
import com.brabelor.datacheck.pojo.DependanceInfo;
import com.brabelor.datacheck.pojo.cfg.DataCheckCheckPoint;
import com.brabelor.datacheck.pojo.cfg.DataCheckDependance;
import com.brabelor.datacheck.pojo.cfg.DataCheckItems;
import com.brabelor.datacheck.pojo.cfg.DataCheckRoot;
import com.brabelor.datacheck.utils.DataCheckContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.api.util.WebResourceLoader;
import com.brabelor.framework.enums.CheckType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class CheckCfgInfoLoader extends CheckCfgLoaderBase {

	/**
	 * Relative path handed to WebResourceLoader.getResourcePath when not running under OSGi.
	 */
	private static String configFilePath = "../../WEB-INF/config/datacheck";

	public static void load() {
		File cfgFiles;
		File[] subFiles;
		JAXBProcessor jProc;
		// Each file's unMarshal result replaces checkRoot, and that value is passed into the next
		// file's unMarshal call.
		DataCheckRoot checkRoot = new DataCheckRoot();
		DataCheckItems item;
		List<DataCheckItems> itemList;
		String checkType = "";
		
		try {
			// fileItemInfo, checkItemInfoMap, aggregateCheckPointMap, checkPointMap and dependanceMap
			// are replaced with new empty tables before any file is read.
			initContextMap();
			
			// OSGi部署时WEB-INF在容器目录（projectpath.txt）下，与config/server/info.properties的取法相同
			cfgFiles = new File(YssContextFactory.getInstance().getOSGI() ? new FileStorePathUtil("config/datacheck").getOSGIContrainerFilePath()
					: WebResourceLoader.getResourcePath(configFilePath));
			jProc = new JAXBProcessor();
			
			// listFiles returns null when the path is not a readable directory. An empty directory
			// gives an empty array, so nothing loads and nothing is thrown.
			subFiles = cfgFiles.listFiles();
			
			if(subFiles==null) {
				// Caught by the outer handler below, so a missing directory is logged, not
				// propagated.
				throw new Exception("[WEB-INF/config/datacheck]目录下没有文件存在。");
			}else {
				for(File file:subFiles) {
					// Sub-directories are skipped, not searched.
					if(file.isFile()) {
						try {
						// This try covers one file. Entries already added from a file stay in the
						// tables if a later step on that file throws, since nothing is rolled
						// back.
						checkRoot = (DataCheckRoot)jProc.unMarshal(checkRoot,file);
						
						checkType = checkRoot.getChecktype();
						// A null item list throws NullPointerException in the loop below; the
						// per-file handler logs it and skips the file.
						itemList = checkRoot.getItemList();
						
						for(DataCheckItems itemConfgItem:itemList) {
							item = itemConfgItem;
							if(item!=null) {
								// 构造文件-模块项目 --> Hashtable<checkType,HashMap<itemId,fileName>>
								setFileItemInfo(DataCheckContext.fileItemInfo,file,item,checkType);
								
								// 构造数据校验执行时需要的配置信息 --> Hash Map<invokePoint,Hash Map<checkType,item>>
								setConfigMap(DataCheckContext.checkItemInfoMap,item,checkType);
		
								// 构造所有模块的校验点检查信息 --> DataCheckContext.checkPointMap
								setCheckPointInfo(DataCheckContext.checkPointMap,item,checkType);
		
								// 构造本模块的前置条件检查信息 --> DataCheckContext.dependanceMap
								setDependanceInfo(DataCheckContext.dependanceMap,item,checkType);
							}//end if -- 如果配置项目对象不为空，则进行配置信息处理
						}//end for -- 配置信息中的所有项目对象处理完毕
						} catch (Exception e) {
							LogManager.getLogger(CheckCfgInfoLoader.class).log("加载数据检查配置文件" + file.getName() + "出错！",e);
						}
					}//end if -- 对象为File，而且不是文件目录
				}//end for -- 处理指定目录下面所有文件完毕
			}//end else -- 对象不为空
		
		} catch (Exception e) {
			// Any failure is only logged. A failing file is logged in the loop above and the other
			// files still load; here only a missing or unreadable directory ends up.
			LogManager.getLogger(CheckCfgInfoLoader.class).log("加载数据检查配置文件出错！",e);
		}
	}
	
	/**
	 * Fresh tables each call, so a reload never mixes in entries from an earlier load.
	 * aggregateCheckPointMap is reset here but not filled by this class.
	 */
	private static void initContextMap() {
		DataCheckContext.fileItemInfo = new Hashtable<String, HashMap<String, String>>();
		DataCheckContext.checkItemInfoMap=new Hashtable<String, Hashtable<String, Hashtable<String, DataCheckItemInfo>>>();
		DataCheckContext.aggregateCheckPointMap = new Hashtable<String,Hashtable<String,Hashtable<String,CheckPointInfo>>>();
		DataCheckContext.checkPointMap = new Hashtable<String,CheckPointInfo>();
		DataCheckContext.dependanceMap= new Hashtable<String, List<DependanceInfo>>();
	}
	
	/**
	 * When fileItemMap already holds a map for checkType, the item id is mapped to this file's
	 * name there. An id already present keeps its first file.
	 */
	private static void setFileItemInfo(Hashtable<String, HashMap<String, String>> fileItemMap,File file,DataCheckItems item,String checkType) {
		String fileFullName=file.getName();
		HashMap<String,String> fileMap = new HashMap<String,String>();
		
		if(fileItemMap.containsKey(checkType)) {
			fileMap = fileItemMap.get(checkType);
		}
		if(!fileMap.containsKey(item.getCheckItemId())) {
			fileMap.put(item.getCheckItemId(), fileFullName);
		}
	}
	
	/**
	 * Builds configMap[invokePoint][checkType][itemId] as a DataCheckItemInfo that gathers check
	 * point ids. For item A of type T with P1 at "save" and P2 at "del": save→T→A{P1} and
	 * del→T→A{P2}. A later file with item A and P3 at "save" adds P3 to that same info, whose name
	 * and table info stay from the first file.
	 */
	private static void setConfigMap(Hashtable<String,Hashtable<String, Hashtable<String, DataCheckItemInfo>>> configMap,DataCheckItems item,String checkType) {
		String invokePoint="";
		Hashtable<String, Hashtable<String, DataCheckItemInfo>> invokePointMap = new Hashtable<String, Hashtable<String, DataCheckItemInfo>>();
		Hashtable<String, DataCheckItemInfo> itemMap = new Hashtable<String, DataCheckItemInfo>();
		DataCheckItemInfo itemInfo = new DataCheckItemInfo();
		
		List<DataCheckCheckPoint> checkPointConfig=item.getCheckPointList();
		HashMap<String,String> checkPointMap = null;

		// A null check point list counts as empty, so an item without check points adds nothing
		// here.
		if (checkPointConfig==null) {
			checkPointConfig = new ArrayList<DataCheckCheckPoint>();

		}

		for (DataCheckCheckPoint checkPoint : checkPointConfig) {
			invokePoint = checkPoint.getInvokePoint();
			
			if(configMap.containsKey(invokePoint)) {
				invokePointMap = configMap.get(invokePoint);
			}else {
				invokePointMap  = new Hashtable<String, Hashtable<String, DataCheckItemInfo>>();
				configMap.put(invokePoint, invokePointMap);
			}
			
			if(invokePointMap.containsKey(checkType)) {
				itemMap = invokePointMap.get(checkType);
			}else {
				itemMap = new Hashtable<String, DataCheckItemInfo>();
				invokePointMap.put(checkType, itemMap);
			}

			if (!itemMap.containsKey(item.getCheckItemId())) {
				itemInfo = new DataCheckItemInfo();
				itemInfo.setItemId(item.getCheckItemId());
				itemInfo.setItemName(item.getCheckItemName());
				itemInfo.setTableInfo(item.getTableInfo());
				itemMap.put(item.getCheckItemId(), itemInfo);
			}else {
				itemInfo = itemMap.get(item.getCheckItemId());
			}
			
			checkPointMap = itemInfo.getCheckPointMap();
			
			if(!checkPointMap.containsKey(checkPoint.getCheckPointId())) {
				checkPointMap.put(checkPoint.getCheckPointId(), checkPoint.getCheckPointId());
			}
		}//end for
	}
	
	/**
	 * Replaces the item's dependance map with one keyed and valued by each dependance id; a null
	 * dependance list throws.
	 */
	private static void setItemDependanceInfo(DataCheckItemInfo checkItemInfo,DataCheckItems item) {
		HashMap<String,String> depandanceInfoMap = new HashMap<String,String>();
		
		List<DataCheckDependance> dependanceConfig = item.getDependanceList();
		
		for(DataCheckDependance dependance:dependanceConfig) {
			depandanceInfoMap.put(dependance.getDependanceId(), dependance.getDependanceId());
		}
		
		checkItemInfo.setDependanceMap(depandanceInfoMap);
	}
	
	/**
	 * Only check points whose type equals CheckType.dependance, ignoring case, go into the map set
	 * on the item.
	 */
	private static void setItemCheckPointInfo(DataCheckItemInfo checkItemInfo,DataCheckItems item) {
		HashMap<String,String> checkPointInfoMap = new HashMap<String,String>();
		HashMap<String,String> inputCheckPointInfoMap = new HashMap<String,String>();
		List<DataCheckCheckPoint> checkPointConfig = item.getCheckPointList();
		
		for(DataCheckCheckPoint checkPoint:checkPointConfig) {
			if(CheckType.dependance.toString().equalsIgnoreCase(checkPoint.getType())) {
				checkPointInfoMap.put(checkPoint.getCheckPointId(), checkPoint.getCheckPointId());
			}else if(CheckType.input.toString().equalsIgnoreCase(checkPoint.getType())){
				inputCheckPointInfoMap.put(checkPoint.getCheckPointId(), checkPoint.getCheckPointId());
			}//if-else
		}//for
		
		checkItemInfo.setCheckPointMap(checkPointInfoMap);
	}
	
	/**
	 * One global entry per check point id: the first item and file defining P1 keep it, and later
	 * definitions are ignored. Unlike setConfigMap, a null list is not guarded; the
	 * NullPointerException ends that file in load's per-file handler.
	 */
	private static void setCheckPointInfo(Hashtable<String,CheckPointInfo> checkPointMap,DataCheckItems item,String checkType) {
		CheckPointInfo chkPtInfo = null;
		
		List<DataCheckCheckPoint> chkPtList = item.getCheckPointList();

		for(DataCheckCheckPoint checkPointCfgInfo:chkPtList) {
			if(!checkPointMap.containsKey(checkPointCfgInfo.getCheckPointId())) {
				chkPtInfo = new CheckPointInfo();
				chkPtInfo.setCheckPointId(checkPointCfgInfo.getCheckPointId());
				chkPtInfo.setCheckItemId(item.getCheckItemId());
				chkPtInfo.setCheckItemName(item.getCheckItemName());
				chkPtInfo.setTableInfo(item.getTableInfo());
				chkPtInfo.setCheckPointName(checkPointCfgInfo.getCheckPointName());
				chkPtInfo.setFieldList(checkPointCfgInfo.getFieldList());
				chkPtInfo.setCheckType(checkType);
				chkPtInfo.setProdureName(checkPointCfgInfo.getProdure());
				
				checkPointMap.put(checkPointCfgInfo.getCheckPointId(), chkPtInfo);
			}
		}
	}
	
	/**
	 * Maps each dependance id to the list of DependanceInfo entries for items that depend on it.
	 * The list is created and stored the first time an id is seen.
	 */
	private static void setDependanceInfo(Hashtable<String,List<DependanceInfo>> dependanceMap,DataCheckItems item,String checkType) {
		List<DataCheckDependance> dependanceList = item.getDependanceList();
		List<DependanceInfo> depInfoList = null;
		String dependanceId = "";
		
		for(DataCheckDependance dependanceCfg:dependanceList) {
			dependanceId = dependanceCfg.getDependanceId();
			
			if(dependanceMap.containsKey(dependanceId)) {
				depInfoList = dependanceMap.get(dependanceId);
			}else {
				depInfoList = new ArrayList<DependanceInfo>();
				
				dependanceMap.put(dependanceId, depInfoList);
			}
			if(!DataCheckContext.dependanceMap.containsKey(item.getCheckItemId())) {
				DependanceInfo depInfo = new DependanceInfo();
				depInfo.setDependanceId(dependanceCfg.getDependanceId());
				depInfo.setDependanceName(dependanceCfg.getDependanceName());
				depInfo.setCheckItemId(item.getCheckItemId());
				depInfo.setCheckItemName(item.getCheckItemName());
				depInfo.setTableInfo(item.getTableInfo());
				depInfo.setFieldList(dependanceCfg.getFieldList());
				depInfo.setProdureName(dependanceCfg.getProdure());
				
				depInfoList.add(depInfo);
			}//end if
		}//end for
		
	}
}
