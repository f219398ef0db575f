package com.brabelor.datacheck.service;

import com.brabelor.datacheck.pojo.CheckPointInfo;
import com.brabelor.datacheck.pojo.DataCheckItemInfo;
import com.brabelor.datacheck.pojo.DependanceInfo;

/**
 * 数据质检配置信息
 */
public interface IDataCheckCfgService extends IDataCheckBaseService{
    /**
     * 保存检查项配置信息
     * @param chkItems
     * @return
     */
    public String saveCheckConfigInfo(DataCheckItemInfo chkItems);

    /**
     * 保存依赖配置信息
     * @param dependance
     * @return
     */
    public String saveDependanceInfo(DependanceInfo dependance);

    /**
     * 保存检查点信息
     * @param checkPoint
     * @return
     */
    public String saveCheckPointInfo(CheckPointInfo checkPoint);

    /**
     * 保存所有的配置到对应的配置文件中
     * @return
     */
    public String saveAllConfig();

    /**
     * 删除检查项配置信息
     * @param chkItems
     * @return
     */
    public String deleteCheckConfigInfo(DataCheckItemInfo chkItems);

    /**
     * 删除依赖配置信息
     * @param dependance
     * @return
     */
    public String deleteDependanceInfo(DependanceInfo dependance);

    /**
     * 删除检查点信息
     * @param checkPoint
     * @return
     */
    public String deleteCheckPointInfo(CheckPointInfo checkPoint);
}
