/*
 * Builds the list of CheckItem objects to run before or after an operation from the static maps in
 * DataCheckContext. checkItemInfoMap is looked up by invoke point ("before" or "after"), then by
 * category ("uninque", "datavalid" or "dependance"), then by check id. Each matching
 * DataCheckItemInfo names check points, which are resolved through DataCheckContext.checkPointMap
 * and dependanceMap. The operation group decides which categories are gathered and in what order,
 * and isCheck records whether rules exist for an invoke point asked about.
 */
package com.brabelor.datacheck;

import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.datacheck.pojo.CheckItem;
import com.brabelor.datacheck.pojo.CheckPointInfo;
import com.brabelor.datacheck.pojo.DataCheckItemInfo;
import com.brabelor.datacheck.pojo.cfg.FieldInfo;
import com.brabelor.datacheck.utils.DataCheckContext;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * isCheck persists across build calls on one instance, so it reflects every invoke point this
 * builder has been asked about.
 */
public class CheckBuilder {
	//是否进行了数据校验
	private boolean isCheck = false;
	//校验名称
	private String checkName = "";
	private Logger logger = LogManager.getLogger(getClass());
	
	/**
	 * 是否指定了校验标识
	 * @return
	 */
	public boolean isCheck() {
		// True once any build call found an entry for its invoke point; no method here sets it
		// back to false.
		return isCheck;
	}
	
	/**
	 * 获取指定的校验标识
	 * @return
	 */
	public String getCheckName(){
		return checkName;
	}
	
	/**
	 * 生成函数调用前的校验列表
	 * @param checkId
	 * @param checkFuncGroup
	 * @return
	 */
	protected List<CheckItem> buildBeforeInvokeCheckList(String checkId,
			CheckFuncGroup checkFuncGroup) {
		List<CheckItem> checkItemList = new ArrayList<CheckItem>();
		// isCheck depends only on the invoke point existing, not on any rule matching this check
		// id or group; any exception is logged and the partly filled list is returned.
		try {
			if (DataCheckContext.checkItemInfoMap.containsKey("before")) {
				isCheck = true;
			}
			getCheckListByGruop(checkItemList, checkFuncGroup, checkId, "before");
		} catch (Exception e) {
			logger.log(e.getMessage(), e);
		}
		return checkItemList;
	}
	
	/**
	 * 生成函数调用后的校验列表
	 * @param checkId
	 * @param checkFuncGroup
	 * @return
	 */
	protected List<CheckItem> buildAfterInvokeCheckList(String checkId,
			CheckFuncGroup checkFuncGroup) {
		List<CheckItem> checkItemList = new ArrayList<CheckItem>();
		try {
			// Same as the before-invoke build, keyed on "after".
			if (DataCheckContext.checkItemInfoMap.containsKey("after")) {
				isCheck = true;
			}
			getCheckListByGruop(checkItemList, checkFuncGroup, checkId, "after");
		} catch (Exception e) {
			logger.log(e.getMessage(), e);
		}
		return checkItemList;
	}
	
	
	/**
     * 填装相应的校验列表
     * @param checkList 校验列表
     * @param checkFuncGroup 校验分组
     * @param checkId 校验标识
     * @param invokePoint 校验接入点
     */
	protected void getCheckListByGruop(List<CheckItem> checkList,
			CheckFuncGroup checkFuncGroup, String checkId, String invokePoint) {
		// A null group makes the switch throw a NullPointerException, which the build methods
		// catch and log.
		switch (checkFuncGroup) {
		// Add gathers unique checks first, then data-valid ones.
		case Add:
			getGroupAddCheckList(checkList, checkId, invokePoint);
			break;

		// Edit gathers unique, data-valid and dependance items, then gives each data-valid item
		// its own point with an extra id field.
		case Edit:
			getGroupEditCheckList(checkList, checkId, invokePoint);
			// 特殊处理
			for (CheckItem item : checkList) {
				CheckPointInfo point = item.getCheckPointInfo();
				// A point whose check type is null throws here, ending the build with the items
				// gathered so far.
				if (point.getCheckType().equalsIgnoreCase("datavalid")) {
					// 复制校验点再加id字段，不改动DataCheckContext中共享的校验点
					CheckPointInfo editPoint = new CheckPointInfo();
					editPoint.setCheckPointId(point.getCheckPointId());
					editPoint.setCheckPointName(point.getCheckPointName());
					editPoint.setCheckItemName(point.getCheckItemName());
					editPoint.setCheckType(point.getCheckType());
					editPoint.setTableInfo(point.getTableInfo());
					editPoint.setProdureName(point.getProdureName());
					// A new list lets the id field be appended without touching the shared point's
					// field list; table info and the other values are still shared objects.
					editPoint.setFieldList(new ArrayList<FieldInfo>(point.getFieldList()));
					// Appends a field named id with description C_IDEN at the end of the copy's
					// field list.
					FieldInfo fieldInfo = new FieldInfo();
					fieldInfo.setFieldDesc("C_IDEN");
                    fieldInfo.setFieldName("id");
					editPoint.getFieldList().add(fieldInfo);
					item.setCheckPointInfo(editPoint);
				}
			}
			break;

		// Delete gathers only dependance items.
		case Delete:
			getGroupDeleteCheckList(checkList, checkId, invokePoint);
			break;

		// Audit and UnAudit add nothing, so their lists stay empty.
		case Audit:
			getGroupAuditCheckList(checkList, checkId, invokePoint);
			break;

		case UnAudit:
			getGroupUnAuditCheckList(checkList, checkId, invokePoint);
			break;

		default:
			break;
		}

	}
	
	/**
	 * 添加分组所有校验项
	 * @param checkList 校验列表
	 * @param checkId 校验标识
     * @param invokePoint 校验接入点 
	 */
	protected void getGroupAddCheckList(List<CheckItem> checkList, String checkId, String invokePoint) {
		// 获取分组下的唯一性校验列表
		getUniqueCheckList(checkList, checkId, invokePoint);
        getDataValidCheckList(checkList, checkId, invokePoint);
	}
	
	/**
	 * 编辑分组所有校验项
	 * @param checkList 校验列表
	 * @param checkId 校验标识
	 */
	protected void getGroupEditCheckList(List<CheckItem> checkList, String checkId, String invokePoint) {
	    getUniqueCheckList(checkList, checkId, invokePoint);
		getDataValidCheckList(checkList, checkId, invokePoint);
		getDataDependanceCheckList(checkList, checkId, invokePoint);
	}
	
	/**
	 * 审核分组所有校验项
	 * @param checkList 校验列表
	 * @param checkId 校验标识
	 */
	protected void getGroupAuditCheckList(List<CheckItem> checkList, String checkId, String invokePoint) {
		//暂无实现
	}
	
	
	/**
	 * 取消审核分组所有的校验项
	 * @param checkList 校验列表
	 * @param checkId 校验标识
	 */
	protected void getGroupUnAuditCheckList(List<CheckItem> checkList,
			String checkId, String invokePoint) {
		//当前没有实现
	}
	
	/**
	 * 删除分组所有的校验项
	 * @param checkList 校验列表
	 * @param checkId 校验标识
	 */
	protected void getGroupDeleteCheckList(List<CheckItem> checkList, String checkId, String invokePoint) {
		getDataDependanceCheckList(checkList, checkId, invokePoint);
	}
	
	/**
	 * 获取校验标识下的唯一性校验列表
	 * @param checkList 校验列表
	 * @param checkId 校验标识
	 */
	protected void getUniqueCheckList(List<CheckItem> checkList, String checkId, String invokePoint) {
		Hashtable<String, Hashtable<String, DataCheckItemInfo>> checkItemMap = null;
		Hashtable<String, DataCheckItemInfo> checkInfoMap = null;
		DataCheckItemInfo itemInfo = null;
		// Each nested check guards one level: a missing invoke point, category or check id adds no
		// items.
		if (DataCheckContext.checkItemInfoMap.containsKey(invokePoint)) {
			checkItemMap = DataCheckContext.checkItemInfoMap.get(invokePoint);
			if (checkItemMap.containsKey("uninque")) {
				checkInfoMap = checkItemMap.get("uninque");
				if (checkInfoMap.containsKey(checkId)) {
					itemInfo = checkInfoMap.get(checkId);
					getItemCheckPointInfo(checkList, itemInfo);
				}
			}
		}

	}
	
	/**
	 * 获取校验标识下的数据有效性校验列表
	 * @param checkList 校验列表
	 * @param checkId 校验标识
	 */
	protected void getDataValidCheckList(List<CheckItem> checkList, String checkId, String invokePoint) {
		Hashtable<String, Hashtable<String, DataCheckItemInfo>> checkItemMap = null;
		Hashtable<String, DataCheckItemInfo> checkInfoMap = null;
		DataCheckItemInfo itemInfo = null;
		if (DataCheckContext.checkItemInfoMap.containsKey(invokePoint)) {
			checkItemMap = DataCheckContext.checkItemInfoMap.get(invokePoint);
			if (checkItemMap.containsKey("datavalid")) {
				checkInfoMap = checkItemMap.get("datavalid");
				if (checkInfoMap.containsKey(checkId)) {
					itemInfo = checkInfoMap.get(checkId);
					getItemCheckPointInfo(checkList, itemInfo);
				}
			}
		}
	}
	
	
	/**
	 * 获取校验标识下的数据相关性校验列表
	 * @param checkList 校验列表
	 * @param checkId 校验标识
	 */
	protected void getDataDependanceCheckList(List<CheckItem> checkList, String checkId, String invokePoint) {
		Hashtable<String, Hashtable<String, DataCheckItemInfo>> checkItemMap = null;
		Hashtable<String, DataCheckItemInfo> checkInfoMap = null;
		DataCheckItemInfo itemInfo = null;
		if (DataCheckContext.checkItemInfoMap.containsKey(invokePoint)) {
			checkItemMap = DataCheckContext.checkItemInfoMap.get(invokePoint);
			if (checkItemMap.containsKey("dependance")) {
				checkInfoMap = checkItemMap.get("dependance");
				if (checkInfoMap.containsKey(checkId)) {
					itemInfo = checkInfoMap.get(checkId);
					getItemCheckPointInfo(checkList, itemInfo);
				}
			}
		}
	}
	
	/**
	 * 获取校验项中的的校验点信息
	 * @param checkList 校验列表
	 * @param itemInfo 校验项 校验列表
	 */
	private void getItemCheckPointInfo(List<CheckItem> checkList, DataCheckItemInfo itemInfo) {
		// Only point ids found in checkPointMap produce items; others are skipped. Order follows
		// HashMap key iteration, not insertion, and the dependance list is null when dependanceMap
		// has no entry.
		HashMap<String, String> checkPointMap = itemInfo.getCheckPointMap();
		Iterator<String> it = checkPointMap.keySet().iterator();
		String checkId = "";
		CheckItem item = null;
		//获取校验点信息
		while(it.hasNext()) {
			checkId = it.next();
			if (DataCheckContext.checkPointMap.containsKey(checkId)) {
				item = new CheckItem();
				getItemCommonInfo(item, itemInfo);
				// The item shares the point object held in DataCheckContext; the Edit branch swaps
				// in a copy before changing it.
				item.setCheckPointInfo(DataCheckContext.checkPointMap.get(checkId));
				item.setDependanceList(DataCheckContext.dependanceMap.get(checkId));
				checkList.add(item);
			}
		}
	}
	/**
	 * 获取校验项公共信息
	 * @param item 校验项
	 * @param itemInfo 校验项目信息
	 */
	private void getItemCommonInfo(CheckItem item, DataCheckItemInfo itemInfo) {
		// Every item built from one DataCheckItemInfo gets that item's id and name.
		item.setCheckId(itemInfo.getItemId());
		item.setCheckName(itemInfo.getItemName());
	}
}
