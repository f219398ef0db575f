package com.brabelor.deploy.service;

import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

import java.util.List;

/**
 * 一键部署组item关联关系
 *<p>Title: FastDeployGroupItem</p>
 *<p>Description: FastDeployGroupItem</p>
 */
@GenericPojo(pojo=DeployItem.class)
@RestfulSupported
public interface IFastDeployGroupItem extends IServiceBus {

    /**
     * item挂载到子分割线
     * 解决item归属 （数据来自：分组部署页面在产品、集群、批量挂载到分割线）
    
     *
     * @param items
     */
    public void addItem(List<DeployItem> items);
    /**
     * item收缩
     * t_column:分组信息编码 c_code_p 集合：groupNameList   c_type:分组部署页面 public properties属性
     *
     * @param item
     */
    public void deleteItem(String type,String item);
    /**
     * 
     * 上移某个子分组下的项目
     *
     * @param itemCode
     */
    public void up(String itemCode);
    /**
     * 
     * 下移某个子分组下的项目
     *
     * @param itemCode
     */
    public void down(String itemCode);
    /**
     * 
     * 置顶
     *
     * @param itemCode
     */
    public void top(String itemCode);
    
    /**
     * 
     * 置底
     *
     * @param itemCode
     */
    public void bottom(String itemCode);
    /** 获取分组下的项目数量 **/
    public int checkCount(String groupCode);
    /** 修改启停状态 **/
    public void updateItemStatus(String type, String itemCode, String groupCode, String status);
    /** 修改item名称  **/
    public void updateItemName(String type,String ITEM_ID , String ITEM_NAME);
    /** item的分组关联信息修改  **/
    public void itemModifyGroup(String type,String ITEM_ID , String typeRight);
    
    /**
     * 查询指定类型的所有组item信息
     * @param type 类型
     */
    public List<DeployItem> findListByType(String type);
    /** 根据编码获取分组item对象  **/
    public DeployItem getGroupItemByCode(String itemCode);
    
    
    /**
     * 查询多个分组下的所有子item信息
     * @param groupCode 分组code集合
     */
    public List<DeployItem> queryAllChildrenItemByGroups(String[] groupCode);
    

}
