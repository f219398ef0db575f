/*
 * Writes the data-check configuration held in DataCheckContext back to XML files. saveAllConfig
 * walks fileItemInfo, builds a DataCheckRoot for each entry through getConfigFileObject and
 * marshals it with JAXBProcessor into the datacheck config directory. The private helpers build
 * cfg pojos (DataCheckItems, DataCheckCheckPoint, DataCheckDependance) from the shared
 * DataCheckContext maps.
 */
package com.brabelor.datacheck.service.impl;

import com.brabelor.datacheck.pojo.CheckPointInfo;
import com.brabelor.datacheck.pojo.DataCheckItemInfo;
import com.brabelor.datacheck.pojo.DependanceInfo;
import com.brabelor.datacheck.pojo.cfg.DataCheckCheckPoint;
import com.brabelor.datacheck.pojo.cfg.DataCheckDependance;
import com.brabelor.datacheck.pojo.cfg.DataCheckItems;
import com.brabelor.datacheck.pojo.cfg.DataCheckRoot;
import com.brabelor.datacheck.service.IDataCheckCfgService;
import com.brabelor.datacheck.utils.DataCheckContext;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.api.util.YssCons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DataCheckCfgService extends DataCheckBaseService implements IDataCheckCfgService {
	/**
	 * The parent's logger is private, so this class keeps its own.
	 */
	private Logger logger=LogManager.getLogger(this.getClass());

	@Override
	public String deleteCheckConfigInfo(DataCheckItemInfo chkItems) {
		return "";
	}

	@Override
	public String deleteCheckPointInfo(CheckPointInfo checkPoint) {
		return "";
	}

	@Override
	public String deleteDependanceInfo(DependanceInfo dependance) {
		return "";
	}

	@Override
	public String saveAllConfig() {
		String retRes = "";
		String cfgFileName = "";
		String cfgFileFullName = "";
		
		
		try {
			// Each key of fileItemInfo is used as the output file name, and its value map supplies
			// the items.
			Iterator<String> fileItemKeyIterator = DataCheckContext.fileItemInfo.keySet().iterator();
			while(fileItemKeyIterator.hasNext()) {
				cfgFileName = fileItemKeyIterator.next();
				
				// The directory and the file name are joined with a backslash, so "a.xml" becomes
				// ../../WEB-INF/config/datacheck\a.xml.
				cfgFileFullName = new StringBuilder("../../WEB-INF/config/datacheck").append("\\").append(cfgFileName).toString();
				
				// An exception on any file ends the loop and returns the fault mark. Files written
				// before it stay on disk.
				JAXBProcessor.marshal(DataCheckRoot.class, getConfigFileObject(DataCheckContext.fileItemInfo.get(cfgFileName)), cfgFileFullName);
			}
			// Reached only after every file is written, including when fileItemInfo is empty.
			retRes = YssCons._successMark;
		} catch (Exception e) {
			retRes = YssCons._faultMark;
			logger.log(e.getMessage(),e);
		}
		return retRes;
	}

	@Override
	public String saveCheckConfigInfo(DataCheckItemInfo chkItems) {
		String retRes = "";
		
		
		return retRes;
	}

	@Override
	public String saveCheckPointInfo(CheckPointInfo checkPoint) {
		String retRes = "";
		
		
		return retRes;
	}

	@Override
	public String saveDependanceInfo(DependanceInfo dependance) {
		String retRes = "";
		
		
		return retRes;
	}

	/**
	 * Works on the item's check point map, keyed by dependance id. The "del" flag also drops the
	 * id from the global DataCheckContext.dependanceMap.
	 */
	private void setDependanceInfo(DependanceInfo dependance,DataCheckItemInfo chkItems,String operFlag) {
		HashMap<String,String> depMap = chkItems.getCheckPointMap();
		
		if(!depMap.containsKey(dependance.getDependanceId())) {
			if("del".equalsIgnoreCase(operFlag)) {
				depMap.remove(dependance.getDependanceId());
				DataCheckContext.dependanceMap.remove(dependance.getDependanceId());
			}else {
				depMap.put(dependance.getDependanceId(), dependance.getDependanceId());
			}
		}
	}
	/**
	 * Creates one DataCheckItems per value of fileItemMap and collects them into itemList.
	 */
	private DataCheckRoot getConfigFileObject(HashMap<String,String> fileItemMap) {
		DataCheckRoot itemRoot = new DataCheckRoot();
		Iterator<String> itemIterator = fileItemMap.values().iterator();
		String itemValue = "";
		DataCheckItems itemObject = null;
		List<DataCheckItems> itemList = new ArrayList<DataCheckItems>();
		
		while(itemIterator.hasNext()) {
			itemValue = itemIterator.next();
			itemObject = new DataCheckItems();
			
			
			
			itemList.add(itemObject);
		}
		
		return itemRoot;
	}
	
	/**
	 * The new list is attached to the item before it is filled, so later additions show through
	 * the item.
	 */
	private void setDependanceList(DataCheckItems item,HashMap<String,String> itemDepMap) {
		Iterator<String> depIdIterator = null;
		String depId = "";
		List<DataCheckDependance> dependanceList = new ArrayList<DataCheckDependance>();
		
		item.setDependanceList(dependanceList);
		
		depIdIterator = itemDepMap.keySet().iterator();
		DataCheckDependance dep = null;
		
		if(depIdIterator.hasNext()) {
			depId = depIdIterator.next();
			dep = new DataCheckDependance();
			
			dependanceList.add(dep);
		}
		
	}
	
	/**
	 * Looks the check point up in DataCheckContext.checkPointMap by id and copies its id, name and
	 * field list into the cfg pojo. The id must be present there, or chkPtInfo is null at the
	 * copy.
	 */
	private void setCheckPointList(DataCheckItems item,HashMap<String,String> itemChkPtMap) {
		Iterator<String> chkPtIdIterator = null;
		String chkPtId = "";
		CheckPointInfo chkPtInfo = null;
		List<DataCheckCheckPoint> checkPointList = new ArrayList<DataCheckCheckPoint>();
		DataCheckCheckPoint chkPt = null;
		
		item.setCheckPointList(checkPointList);
		
		chkPtIdIterator = itemChkPtMap.keySet().iterator();
		if(chkPtIdIterator.hasNext()) {
			chkPtId = chkPtIdIterator.next();
			chkPtInfo = DataCheckContext.checkPointMap.get(chkPtId);
			chkPt = new DataCheckCheckPoint();
			chkPt.setCheckPointId(chkPtInfo.getCheckPointId());
			chkPt.setCheckPointName(chkPtInfo.getCheckPointName());
			chkPt.setFieldList(chkPtInfo.getFieldList());
			
			checkPointList.add(chkPt);
		}
	}
}
