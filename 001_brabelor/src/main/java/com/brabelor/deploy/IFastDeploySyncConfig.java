package com.brabelor.deploy;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 快速部署 数据同步配置。<br/>
 * 这个是为了实现侦听快速部署 数据同步而设计的。<br/>
 * 
 * 实现这个接口才能 实现对此对象的侦听，否则只能采取手工同步。
 */
public interface IFastDeploySyncConfig {
	
	/**
	 * 是否分组 POJO。
	 * 
	 * @param pojo
	 * @return
	 */
	boolean isGroupPojo(BasePojo pojo) ;
	
	/**
	 * 获取 标识字段,用这个来查询 数据。
	 * 
	 * @return 标识字段名
	 */
	String getCodeField();
	
	/**
	 * 获取 分组字段。
	 * 
	 * @return 返回组的 字段。
	 */
	String getGroupField();
	
	/**
	 * 标识名字段名。
	 * <br/>
	 * @return 返回名称 字段.
	 */
	String getNameField();
	
	
}
