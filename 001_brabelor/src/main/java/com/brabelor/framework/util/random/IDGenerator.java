package com.brabelor.framework.util.random;

/**
 * id生成器
 */
public interface IDGenerator {
	/**
	 * 生成id
	 * 
	 * @return id
	 */
	public String generatorId();
	
	/**
	 * 批量生成id
	 * @param batchNum 批次
	 * @return
	 */
	public String[] generatorIds(int batchNum);
}
