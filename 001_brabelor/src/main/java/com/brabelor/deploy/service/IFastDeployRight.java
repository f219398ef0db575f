package com.brabelor.deploy.service;

import com.brabelor.deploy.pojo.DeployGroup;
import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.deploy.pojo.manager.Group;
import com.brabelor.deploy.vo.CopyGroupOrItemRightVo;
import com.brabelor.deploy.vo.CopyUserRightVo;
import com.brabelor.deploy.vo.SaveUserPostDatasVo;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CorpUser;
import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.right.pojo.DataRight;

import java.util.List;

/**
 * 一键部署功能管理导航-权限信息关联关系管理和查询
 *<p>Title: IFastDeployRight</p>
 *<p>Description: IFastDeployRight</p>
 */
@RestfulSupported
public    interface IFastDeployRight  {
    /** 获取岗位信息  **/
    @LinkControllerMethod(value = "listPost")
    public List<Post> listPost();
    /** 获取岗位信息  **/
    @LinkControllerMethod(value = "listPost",arguTypes = {String.class})
    public List<Post> listPost(String type);

    /** 保存岗位和分组的信息  **/
    public void saveByGroup(List<BasePojo> rights);
    
    /** 保存岗位和分组子item的信息  **/
    public void saveByGroupItem(List<BasePojo> rights);
    
    /**
     * 查询所有父分组
     * @return
     */
    public List<Group> listGroup(String rightType);

    /** 获取用户信息 **/
    public List<CorpUser> listCorpUsers();
    
    /** 获取分组对应的user和岗位信息 **/
    public List<BasePojo> listOldUserPostByGroup (DeployGroup dpg);
    
    /** 获取分组item对应的user和岗位信息 **/
    public List<BasePojo> listOldUserPostByGroupItem (DeployItem dpi);
    
    /** 获取用户对应的岗位和分组信息 **/
    public List<BasePojo> listPostGroupByUser (String YhCode,String typeRight);
    
    /** 获取用户对应的岗位和分组item信息 **/
    public List<BasePojo> listPostGroupItemByUser (String YhCode,String typeRight);
    
    /**
     * 根据业务查询所有父分组
     * @return
     */
    public List<Group> queryGroupByDeployType(String ywCode);
    
    /**
     * 根据业务和一键部署类型查询所有父分组
     * @return
     */
    public List<Group> queryGroupByYwCode(String ywCode,String deployType);

    /** 保存用户和岗位的分组信息  **/
    @LinkControllerMethod(value = "saveByGroupByUser",arguTypes = {SaveUserPostDatasVo.class})
	public void saveByGroupByUser(@LinkControllerMethodArgu("rightType") String trDcRight,@LinkControllerMethodArgu("userCode") String ywCode,@LinkControllerMethodArgu("userPostDatas") List<BasePojo> newUserPostDatas);

    /** 保存用户和岗位的分组item信息  **/
    @LinkControllerMethod(value = "saveByGroupItemByUser",arguTypes = {SaveUserPostDatasVo.class})
	public void saveByGroupItemByUser(@LinkControllerMethodArgu("rightType") String trDcRight,@LinkControllerMethodArgu("userCode") String ywCode,@LinkControllerMethodArgu("userPostDatas") List<BasePojo> newUserPostDatas);
    
    /** 查询所有子节点岗位信息  **/
	public List<BasePojo> listChildrenPostData( List<BasePojo> postDatas);
	
	/** 用户切换岗位，这些新的岗位与数据权限组的所有上级权限组信息 **/
	public List<BasePojo> listAllParentDataRightByUserAndPosts(String ywCode,String groupOrItem,String posts);
	
	/** 复制数据权限给另一个数据权限组，数据权限  **/
    @LinkControllerMethod(value = "copyGroupOrItemRight",arguTypes = {CopyGroupOrItemRightVo.class})
    public void copyGroupOrItemRight(@LinkControllerMethodArgu("sourceGroupCode") String sourceGroupCode,@LinkControllerMethodArgu("rightCodeP") String rightCodeP,@LinkControllerMethodArgu("targetGroupCodes") List<DataRight> targetGroupCodes);

    
    /** 复制某用户的数据权限信息给其他用户  **/
    @LinkControllerMethod(value = "copyUserRight",arguTypes = {CopyUserRightVo.class})
    public void copyUserRight(@LinkControllerMethodArgu("sourceUserCode") String sourceUserCode,@LinkControllerMethodArgu("rightCode") String rightCode,@LinkControllerMethodArgu("targetUserCodes") List<String> targetUserCodes);
}
