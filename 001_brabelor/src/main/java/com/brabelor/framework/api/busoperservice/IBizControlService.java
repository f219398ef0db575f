package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.busopercontroller.vo.IBizControlServiceControllerVo;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * 业务执行控制服务
 */
@RestfulSupported
public interface IBizControlService extends IService {
    
    /**
     * 获取符合条件的业务项
     * 
     * @param c_Fun_Code
     *            业务项分类编码
     * @param ids
     *            条件中包含的编码类集合
     * @return 符合条件的业务项集合
     * @throws ServiceException
     *             异常
     */
    @LinkControllerMethod(value = "getBizAllItems",arguTypes=IBizControlServiceControllerVo.class)
    List<BizItem> getBizAllItems(@LinkControllerMethodArgu("funCode") String c_Fun_Code,@LinkControllerMethodArgu("codes") List<String> ids) throws ServiceException;

    /**
     * 获取所有父级业务项
     * 
     * @return 父级业务项集合
     * @throws ServiceException
     *             异常
     */
    List<BizItem> getBizRootItems() throws ServiceException;

    /**
     * 删除业务日志
     * 
     * @param excecCode
     *            批号
     * @param logType
     *            日志业务类别
     * @param clrType
     *            清除日志类型
     * @return null：删除成功 否则消息为不允许删除的日志列表提示信息
     * @throws ServiceException
     *             异常
     */
    String deleteBizLog(String excecCode, String logType, String clrType) throws ServiceException;
    
    /**
     * 补做修改批号接口
     * @param params 交易参数
     * @return 日志批号
     * @throws ServiceException 业务层异常
     */
    String updateUnDoItemLog(HashMap<String, Object> params) throws ServiceException;

    /**
     * 初始化参数
     * @param svc 业务服务
     * @param m 需要切面控制的方法
     * @param args 需要切面控制方法的参数
     */
    @LinkControllerMethod(value = "init",arguTypes=IBizControlServiceControllerVo.class)
    void init(@LinkControllerMethodArgu("svc") IService svc,@LinkControllerMethodArgu("m") Method m,@LinkControllerMethodArgu("args") Object[] args);

    /**
     * 执行业务方法
     * @return 方法返回值
     * @throws ServiceException 业务异常
     */
    Object doMethod() throws ServiceException;
    
    /**
     * Unlike the other methods here it declares Exception rather than ServiceException, so callers
     * must handle any checked exception.
     */
    String insertRootBizLog(HashMap<String, Object> params) throws Exception;
}
