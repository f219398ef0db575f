package com.brabelor.deploy.service;

import com.brabelor.deploy.pojo.DeployGroup;
import com.brabelor.deploy.pojo.manager.Group;
import com.brabelor.deploy.pojo.manager.GroupItem;
import com.brabelor.deploy.vo.AddDeployGroupVo;
import com.brabelor.deploy.vo.GetDeployGroupMapVo;
import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

import java.util.List;
import java.util.Map;

/**
 * 一键部署功能管理导航-分组信息的增删改查及分组树相关动作的处理
 *<p>Title: FastDeployGroup</p>
 *<p>Description: FastDeployGroup</p>
 */
@GenericPojo(pojo=DeployGroup.class)
@RestfulSupported
public interface IFastDeployGroup extends IServiceBus {
    /**
     * 通过分组查询对应的分组信息项
     *
     *
     * @param groupCode
     * @return
     */
    public List<GroupItem> queryGroupItems(String groupCode);


    /**
     * 增加一键部署父分组（导航树菜单第一层分组）
     * @param schemaCode
     * @param group
     */
    @LinkControllerMethod(value = "addGroup",arguTypes = {AddDeployGroupVo.class})
    public void addGroup(@LinkControllerMethodArgu("schemaCode") String schemaCode, @LinkControllerMethodArgu("group") Group group);

    /**
     * 增加分组（数据来自：已根据组织关系新建导航菜单时，定位父分组）
     *
     * @param group
     */
    @LinkControllerMethod(value = "addGroup",arguTypes = {Group.class})
    public void addGroup(Group group);

    /**
     * 修改分组名称
     * （数据来自：定位需操作的子分组，通过英文名称修改分组名称）
     *
     * @param type
     * @param groupCode
     * @param groupName
     */
    public void updateGroupName(String type, String groupCode, String groupName);

    /**
     * 删除分组（定位分割线分组关系后，删除导航分组信息，并根据分组对应的权限组代码，删除子权限和组权限对应关系）
     *
     * @param type
     * @param groupCode
     */
    public void deleteGroup(String type, String groupCode);



    /******************************一级列表排序************************************/
    /**
     * 查询父分组（菜单第一层）列表
     *
     * @param type
     * @return
     */
    public List<DeployGroup> queryDeployGroupListByType(String type);


    /**
     * 查询一级菜单分组信息
     *
     * @param type
     * @return
     */
    public List<Group> queryGroupByType(String type);

    /**
     * 上移某个父分组
     *
     * @param groupCode
     */
    public void up(String groupCode);

    /**
     * 下移某个父分组
     *
     * @param groupCode
     */
    public void down(String groupCode);

    /**
     * 置顶
     *
     * @param groupCode
     */
    public void top(String groupCode);

    /**
     * 置底
     *
     * @param groupCode
     */
    public void bottom(String groupCode);


    /**
     * 为方便操作检查根部分割线的顺序，获取最大排序号
     *
     * @return
     */
    public int getMaxOrder(String type);

    /**
     * 为方便操作检查根部分割线的顺序，获取最小排序号
     *
     * @return
     */
    public int getMinOrder(String type);
    
    /**
     * 为方便操作检查无根部分割线的顺序，获取子分组的数量
     *
     * @return
     */
    public int checkCount(String groupCodeParent);

    /**
     * 根据 groupCode查询DeployGroup
     */
    public DeployGroup getGroupByCode(String groupCode);
    
    /** 根据item编码集合获取对应的分组信息 **/
    @LinkControllerMethod(value = "getGroupMap",arguTypes = {GetDeployGroupMapVo.class})
    public Map<String,Group> getGroupMap(@LinkControllerMethodArgu("type") String type, @LinkControllerMethodArgu("itemCodeList") List<String> itemCodeList);
}
