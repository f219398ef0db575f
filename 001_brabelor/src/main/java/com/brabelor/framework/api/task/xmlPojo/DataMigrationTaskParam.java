/*
 * A Param subtype that adds no fields, so it binds the same Key, Code, Name and Type attributes.
 */
package com.brabelor.framework.api.task.xmlPojo;

/**
 * @Description:数据迁移任务参数（DataMigrationTask下的Param元素）
 */
@SuppressWarnings("restriction")
public class DataMigrationTaskParam extends Param {

	private static final long serialVersionUID = -1395574201346093387L;

}
