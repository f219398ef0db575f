/*
 * Declares the operations that push group and item changes for a given type. One operation syncs
 * from a batch of queried data; the others add, rename, delete or move groups and rename or
 * regroup items. Every operation takes the type code first and returns a String, and the interface
 * does not fix what that string carries.
 */
package com.brabelor.deploy.service;

import com.brabelor.deploy.IFastDeploySyncConfig;
import com.brabelor.framework.api.common.co.BasePojo;

import java.util.List;

/**
 * 一键部署功能管理导航-分组item信息数据更新
 *
 */
public interface IFastDeploySync {
	
    /**
     * Receives the records to sync as generic BasePojo values and the sync settings as a separate
     * config object, so each call chooses its own configuration.
     */
    public String doQuerySync(String type,List<BasePojo> datas,IFastDeploySyncConfig config);


    /************************************************分组管理***************************************************/
    /**
     * 增加分组
     * 根据父分组信息和子item信息关联关系，插入指定tree的分组和item信息
     * @return
     */
    public String addGroup(String type, String groupCodeRight, String groupNameName, String groupCodeRightP);
    /**
     * 修改分组名称
     * @return
     */
    public String updateGroupName(String type, String groupCodeRight, String groupNameName);
    /**
     * 删除分组
     * 根据父分组id和子item信息关联关系，删除指定tree的分组和item信息
     * @return
     */
    public String deleteGroup(String type, String groupCodeRight);
    /**
     * 移动分组
     */
    public String groupModifyGroup(String type, String groupCodeRight, String groupCodeRightP);
    
    
    /************************************************子item信息管理***************************************************/
    /**
     * 修改item的name
     * @return
     */
   public String updateItemName(String type, String dataIdRight ,String dataNameName);
   /**
    * 修改item的分组关系
    */
   public String itemModifyGroup(String type, String dataIdRight , String groupCodeRightP);
}
