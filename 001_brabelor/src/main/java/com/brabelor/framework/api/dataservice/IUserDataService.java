package com.brabelor.framework.api.dataservice;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CorpStructure;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.common.pi.IUser;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exposed through the RESTful layer with User as its generic pojo. It also inherits the
 * key-to-value map lookups of IKeyConvertDataService.
 */
@RestfulSupported
@GenericPojo(pojo = User.class)
public interface IUserDataService extends IControlDataService, IKeyConvertDataService {

    /**
     * 获得完整功能树（包括对象权限过滤）
     */
    List<CorpStructure> getTree() throws Exception;

    /**
     * 获得完整功能树（包括对象权限过滤）
     */
    List<BasePojo> getControlTree() throws Exception;

    /**
     * Returns the tree as a QueryRes instead of a list.
     */
    QueryRes getTreeRes() throws Exception;

    /**
     * 返回所有用户
     */
    List<IUser> getAllUsers() throws Exception;

    /**
     * 根据用户Code获得用户
     *
     * @param userCode String
     * @return User
     * @throws Exception
     */
    User getUserByCode(String userCode) throws Exception;

    /**
     * 根据用户id获得用户
     *
     * @param userId String
     * @return IUser
     * @throws Exception
     */
    IUser getUserById(String userId) throws Exception;

    /**
     * 根据岗位获得岗位下所有用户
     *
     * @param post String
     * @return List
     * @throws ServiceException
     */
    List<User> getUsersByPostCode(String post) throws ServiceException;

    /**
     * 获得所有启用的用户
     *
     * @return List
     * @throws Exception
     */
    List<BasePojo> getAllEnableUser() throws Exception;

    /**
     * 根据用户编码获取部门编码
     *
     * @param usercode
     * @return
     */
    String getOrgCodeByUserCode(String usercode);

    //根据代码获取用户
    public List<User> queryByAuth(String sql);

    //获取用户名称
    public Map<String, String> getUserName(List<String> userCodes) throws Exception;

    //根据用户获取与该用户相关的端口 权限设置
    List<String> getUserRelaPort(String userCode) throws Exception;


    /**
     * 临时使用
     * 根据用户获取与该用户相关的端口  权限设置
     * 适用于关联表的 与User无关 但是根据userCode关联的
     * 需要提供的信息有 sql 中不能够包含相关的冗余字段
     * select A.portId from  A
     * where A.userCode=${userCode} 关联的信息 end
     * 会自动的处理该sql 并转换为多维数据就是 用{}取
     *
     * @param param 需要传入的参数
     * @return
     * @throws Exception
     */
    List<String> getRelaDAta(HashMap<String, Object> param) throws Exception;

    /**
     * @return
     * @throws ServiceException
     */
    HashMap<String, String> getAllCheckedUserMap() throws ServiceException;

}
