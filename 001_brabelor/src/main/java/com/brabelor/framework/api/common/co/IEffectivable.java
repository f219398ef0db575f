package com.brabelor.framework.api.common.co;

/**
 * 业务数据对象可生效接口，所有生效对象请实现该接口
 */
public interface IEffectivable {
		
	/**
	 * 获取业务主键
	 * 获取 表的逻辑主键字段名,用于生效时查询数据,
	 * 如无逻辑主键,请获取物理主键的名字属性
	 * @return 主键字段,以逗号分隔
	 */
	public String bizPrimeKeyNames();

}
