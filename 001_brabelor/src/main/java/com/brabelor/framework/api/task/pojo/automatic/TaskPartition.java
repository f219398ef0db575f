/*
 * Describes how a task is split: the parameter code it is split on, a type chosen from three int
 * constants, the values taken, and a map from tag to a list of strings.
 */
package com.brabelor.framework.api.task.pojo.automatic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskPartition {
	public static final int PARTITION_TYPE_PARAM = 1;
	public static final int PARTITION_TYPE_MENU = 2;

	public static final int PARTITION_TYPE_RANGE = 3;

	private String partitionParamCode;
	/**
	 * The default 0 matches none of the three constants, so a type that was never set can be told
	 * apart from every defined type.
	 */
	private int partitionType = 0;

	private List<String> paramValues;

	/**
	 * Starts as an empty map, while paramValues starts as null.
	 */
	private Map<String, List<String>> tagsMap = new HashMap<String, List<String>>();

	public String getPartitionParamCode() {
		return partitionParamCode;
	}

	public void setPartitionParamCode(String partitionParamCode) {
		this.partitionParamCode = partitionParamCode;
	}

	public int getPartitionType() {
		return partitionType;
	}

	public void setPartitionType(int partitionType) {
		this.partitionType = partitionType;
	}

	public List<String> getParamValues() {
		return paramValues;
	}

	public void setParamValues(List<String> paramValues) {
		this.paramValues = paramValues;
	}

	public Map<String, List<String>> getTagsMap() {
		return tagsMap;
	}

	public void setTagsMap(Map<String, List<String>> tagsMap) {
		this.tagsMap = tagsMap;
	}

	/**
	 * Omits tagsMap from the text.
	 */
	public String toString() {
		return "TaskPartition [partitionParamCode=" + partitionParamCode + ", partitionType=" + partitionType
				+ ", paramValues=" + paramValues + "]";
	}

}
