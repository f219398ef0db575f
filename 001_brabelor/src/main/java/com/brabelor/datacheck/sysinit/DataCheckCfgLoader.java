/*
 * Instance-method forms of the loader steps that copy a parsed DataCheckItems into the static
 * tables of DataCheckContext. They build fileItemInfo keyed by file name, the dependance and check
 * point maps of a DataCheckItemInfo, and the global checkPointMap keyed by check point id.
 */
package com.brabelor.datacheck.sysinit;

import com.brabelor.datacheck.pojo.CheckPointInfo;
import com.brabelor.datacheck.pojo.DataCheckItemInfo;
import com.brabelor.datacheck.pojo.cfg.DataCheckCheckPoint;
import com.brabelor.datacheck.pojo.cfg.DataCheckDependance;
import com.brabelor.datacheck.pojo.cfg.DataCheckItems;
import com.brabelor.datacheck.utils.DataCheckContext;
import com.brabelor.framework.enums.CheckType;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class DataCheckCfgLoader {

	public void load() {

	}

	/**
	 * Keys fileItemInfo by file name, and the inner map maps each item name to itself. File
	 * "a.xml" with items X and Y gives {"a.xml": {X: X, Y: Y}}, the file-name keys that
	 * DataCheckCfgService.saveAllConfig writes back. The inner map is created and stored the first
	 * time a file is seen.
	 */
	private void loadFileItemInfo(File file, DataCheckItems checkItem) {
		String fileName = file.getName();
		String itemName = checkItem.getCheckItemName();

		HashMap<String, String> itemMap;

		if (DataCheckContext.fileItemInfo.containsKey(fileName)) {
			itemMap = DataCheckContext.fileItemInfo.get(fileName);
		} else {
			itemMap = new HashMap<String, String>();
			DataCheckContext.fileItemInfo.put(fileName, itemMap);
		}

		// A duplicate item name within one file is stored once.
		if (!itemMap.containsKey(itemName)) {
			itemMap.put(itemName, itemName);
		}
	}

	private void loadItemFileMap(File file, DataCheckItems checkItem) {
		String fileName = file.getName();
		String itemName = checkItem.getCheckItemName();

	}

	private void loadItemMapInfo(DataCheckItems item) {
		String itemId = item.getCheckItemId();

	}

	/**
	 * Replaces the item's dependance map with one keyed and valued by each dependance id; a null
	 * dependance list throws.
	 */
	private void setItemDependanceInfo(DataCheckItemInfo checkItemInfo, DataCheckItems item) {
		HashMap<String, String> depandanceInfoMap = new HashMap<String, String>();

		List<DataCheckDependance> dependanceConfig = item.getDependanceList();

		for (DataCheckDependance dependance : dependanceConfig) {
			depandanceInfoMap.put(dependance.getDependanceId(), dependance.getDependanceId());
		}

		checkItemInfo.setDependanceMap(depandanceInfoMap);
	}

	/**
	 * Only dependance-type check points, matched ignoring case, end up in the map set on the item.
	 */
	private void setItemCheckPointInfo(DataCheckItemInfo checkItemInfo, DataCheckItems item) {
		HashMap<String, String> checkPointInfoMap = new HashMap<String, String>();
		HashMap<String, String> inputCheckPointInfoMap = new HashMap<String, String>();
		List<DataCheckCheckPoint> checkPointConfig = item.getCheckPointList();

		for (DataCheckCheckPoint checkPoint : checkPointConfig) {
			if (CheckType.dependance.toString().equalsIgnoreCase(checkPoint.getType())) {
				checkPointInfoMap.put(checkPoint.getCheckPointId(), checkPoint.getCheckPointId());
			} else if (CheckType.input.toString().equalsIgnoreCase(checkPoint.getType())) {
				inputCheckPointInfoMap.put(checkPoint.getCheckPointId(), checkPoint.getCheckPointId());
			} // if-else
		} // for

		checkItemInfo.setCheckPointMap(checkPointInfoMap);
	}

	/**
	 * Adds a CheckPointInfo for each check point id not yet present. Unlike
	 * CheckCfgInfoLoader.setCheckPointInfo, it stores the check point's own type as checkType and
	 * sets no item name. A null check point list throws NullPointerException at the loop.
	 */
	private void loadCheckPointMap(DataCheckItems item) {
		Hashtable<String, CheckPointInfo> checkPoitMap = DataCheckContext.checkPointMap;

		List<DataCheckCheckPoint> checkPointList = item.getCheckPointList();

		String checkPointType = "";

		for (DataCheckCheckPoint checkPointCfg : checkPointList) {
			checkPointType = checkPointCfg.getType();

			// checkPoitMap starts as DataCheckContext.checkPointMap, so an input checkpoint, which
			// this check passes over, lands there too; CheckBuilder looks every checkpoint up there.
			if (!CheckType.input.toString().equalsIgnoreCase(checkPointType)) {
				checkPoitMap = DataCheckContext.checkPointMap;
			}

			// The first definition of an id wins: if items A and B both define P1, the entry keeps
			// A's item id and table info.
			if (!checkPoitMap.containsKey(checkPointCfg.getCheckPointId())) {
				CheckPointInfo chkPtInfo = new CheckPointInfo();
				chkPtInfo.setCheckPointId(checkPointCfg.getCheckPointId());
				chkPtInfo.setCheckItemId(item.getCheckItemId());
				chkPtInfo.setTableInfo(item.getTableInfo());
				chkPtInfo.setCheckPointName(checkPointCfg.getCheckPointName());
				chkPtInfo.setFieldList(checkPointCfg.getFieldList());
				chkPtInfo.setCheckType(checkPointCfg.getType());
				chkPtInfo.setProdureName(checkPointCfg.getProdure());

				checkPoitMap.put(checkPointCfg.getCheckPointId(), chkPtInfo);
			}
		}
	}
}
