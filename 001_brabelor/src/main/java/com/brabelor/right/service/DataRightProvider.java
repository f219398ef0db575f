/*
 * Turns custom data rows for one data type into data rights and data dimensions, reading them
 * through an ICustomDataService. Callers set dataType first; while it is null or empty, both
 * lookup methods return null. The service is fetched from YssServiceFactory on the first lookup
 * and kept in customDataService, which queryByDimension and queryDataDimensions share. Each
 * returned CustomData row is copied field by field into a new result object, in the service's
 * order.
 */
package com.brabelor.right.service;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.right.pojo.CustomData;
import com.brabelor.right.pojo.DataDimension;
import com.brabelor.right.pojo.DataRight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataRightProvider extends ServiceBus<DataRightProvider> implements IDataRightProvider {

	/**
	 * Starts null and is filled on the first lookup; if the factory gives back null, it stays null
	 * and the next lookup asks the factory again.
	 */
	ICustomDataService customDataService = null;
	/**
	 * Key for every service lookup; nothing is returned until it is set to a non-empty value.
	 */
	private String dataType;
	
	
	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	@Override
	public List<DataRight> query() {
		

		return null;
	}

	@Override
	public List<DataRight> query(String[] codes, HashMap<String, String> customParam) {
		
		return null;
	}

	@Override
	public HashMap<String, String> queryConditions() {
		return null;
	}

	@Override
	public List<DataRight> queryByDimension(String dimensionType, HashMap<String, String> customParam) {
		// With no data type there is nothing to look up, so the method falls through to return
		// null rather than an empty list.
		if (!StringUtil.IsNullOrEmpty(dataType)) {
			if (customDataService == null) {
				customDataService = YssServiceFactory.getInstance().createService(ICustomDataService.class);
			}
			if (customDataService != null) {
				List<CustomData> list = customDataService.getCustomDataList(dataType, dimensionType);
				// A null or empty service result also ends in null, so a caller gets the same
				// answer for no data and for no data type.
				if (list != null && list.size() > 0) {
					List<DataRight> dataRights = new ArrayList<>();
					for (CustomData customData : list) {
						DataRight dataRight = new DataRight();
						// Each row yields one DataRight carrying its code, parent code, name and
						// type; three rows give a list of three.
						dataRight.setC_DATA_CODE(customData.getC_DATA_CODE());
						dataRight.setC_DATA_CODE_P(customData.getC_DATA_CODE_P());
						dataRight.setC_DATA_NAME(customData.getC_DATA_NAME());
						dataRight.setC_DATA_TYPE(customData.getC_DATA_TYPE());
						dataRights.add(dataRight);
					}
					return dataRights;
				}
			}
		}
		return null;
	}

	@Override
	public List<DataRight> queryByDimension(String dimensionType, String[] codes, HashMap<String, String> customParam) {

		return null;
	}
	
	@Override
	public List<DataRight> query(HashMap<String, String> customParam) {
		return query();
	}

	@Override
	public List<DataDimension> queryDataDimensions() {
		if (!StringUtil.IsNullOrEmpty(dataType)) {
			if (customDataService == null) {
				customDataService = YssServiceFactory.getInstance().createService(ICustomDataService.class);
			}
			if (customDataService != null) {
				// Dimensions come from getCustomDimensions, not getCustomDataList, and only code
				// and name are kept; two rows give two DataDimension entries.
				List<CustomData> list = customDataService.getCustomDimensions(dataType);
				if (list != null && list.size() > 0) {
					List<DataDimension> dimensions = new ArrayList<>();
					for (CustomData customData : list) {
						DataDimension dimension = new DataDimension();
						dimension.setCode(customData.getC_DATA_CODE());
						dimension.setName(customData.getC_DATA_NAME());
						dimensions.add(dimension);
					}
					return dimensions;
				}
			}
		}
		return null;
	}

}
