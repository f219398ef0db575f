package com.brabelor.deploy.service;

import com.brabelor.deploy.IFastDeploy;
import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.deploy.vo.BaseUnInstallVo;
import com.brabelor.deploy.vo.DeployInstallProductLineCoverVo;
import com.brabelor.deploy.vo.DeployInstallProductLineVo;
import com.brabelor.deploy.vo.DeployInstallProductLinesCoverVo;
import com.brabelor.deploy.vo.DeployInstallProductLinesVo;
import com.brabelor.deploy.vo.UnInstallDelVo;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.util.List;
import java.util.Map;

/**
 * 应用一键升级管理对外接口类
 *
 */
@RestfulSupported
public interface IFastDeployAdmin extends IServiceBus{



    /**
     * 应用一键升级导入接口（多产品线）
     * @param type 实现code
     * @param files 文件集合
     * @param productLineList 产品线集合
     * @return 任务id
     */
    @LinkControllerMethod(value = "install", arguTypes = { DeployInstallProductLinesVo.class })
    public String install(@LinkControllerMethodArgu("type") String type,
        @LinkControllerMethodArgu("files") List<FileTrans> files,
        @LinkControllerMethodArgu("productLineList") List<ProductLine> productLineList);

    /**
     * 应用一键升级导入接口（单产品线）
     * @param type 实现code
     * @param files 文件集合
     * @param productLine 产品线
     * @return 任务id
     */
    @LinkControllerMethod(value = "install", arguTypes = { DeployInstallProductLineVo.class })
    public String install(@LinkControllerMethodArgu("type") String type,
        @LinkControllerMethodArgu("files") List<FileTrans> files,
        @LinkControllerMethodArgu("productLine") ProductLine productLine);

    /**
     * 应用一键升级导入接口（单产品线）
     * @param type 实现code
     * @param files 文件集合
     * @param productLine 产品线
     * @param coverFlag 是否覆盖标记
     * @return 任务id
     */
    @LinkControllerMethod(value = "install", arguTypes = { DeployInstallProductLineCoverVo.class })
    public String install(@LinkControllerMethodArgu("type") String type,
                          @LinkControllerMethodArgu("files") List<FileTrans> files,
                          @LinkControllerMethodArgu("productLine") ProductLine productLine,
                          @LinkControllerMethodArgu("coverFlag") String coverFlag);

    /**
     * 应用一键升级导入接口（多产品线）
     * @param type 实现code
     * @param files 文件集合
     * @param productLineList 产品线
     * @param coverFlag 是否覆盖标记
     * @return 任务id
     */
    @LinkControllerMethod(value = "install", arguTypes = { DeployInstallProductLinesCoverVo.class })
    public String install(@LinkControllerMethodArgu("type") String type,
                          @LinkControllerMethodArgu("files") List<FileTrans> files,
                          @LinkControllerMethodArgu("productLineList") List<ProductLine> productLineList,
                          @LinkControllerMethodArgu("coverFlag") String coverFlag);


    /**
     * web界面调用的一键升级导入接口（多产品线）
     * @param type 实现code
     * @param files 文件集合
     * @param productLineList 产品线
     * @param coverFlag 是否覆盖标记
     * @return 任务id
     */
    @LinkControllerMethod(value = "webInstall", arguTypes = { DeployInstallProductLinesCoverVo.class })
    public List<String> webInstall(@LinkControllerMethodArgu("type") String type,
                               @LinkControllerMethodArgu("files") List<FileTrans> files,
                               @LinkControllerMethodArgu("productLineList") List<ProductLine> productLineList,
                               @LinkControllerMethodArgu("coverFlag") String coverFlag);




    /**
     * 一键升级卸载接口
     * @param type 应用实现code
     * @param codes 元数据code集合
     * @param delFlag 同名发布情况下是否先卸载
     * @return 任务id
     */
    @LinkControllerMethod(value = "unInstall", arguTypes = { UnInstallDelVo.class })
    public String unInstall(@LinkControllerMethodArgu("type") String type, @LinkControllerMethodArgu("codes") List<String> codes
                            , @LinkControllerMethodArgu("delFlag") String delFlag);


    /**
     * 一键升级卸载接口
     * @param type 应用实现code
     * @param codes 元数据code集合
     * @return 任务id
     */
    @LinkControllerMethod(value = "unInstall", arguTypes = { BaseUnInstallVo.class })
    public String unInstall(@LinkControllerMethodArgu("type") String type, @LinkControllerMethodArgu("codes") List<String> codes);

    /**
     * 根据zip文件名与 code判断是否在集合中
     * @param code 元数据zip包
     * @param fileName 文件名
     * @return 下载文件
     */
    public FileTrans downLoad(String code,
                              String fileName);


    /**
     * 根据type获取节点下产品线信息
     * @param type 应用类型code
     * @return 产品线集合
     */
    public List<ProductLine> getProdcutLines(String type);


    /**
     * 根据type获取父节点下子应用信息
     * @param type 应用类型code
     * @return 应用实例
     */
    public IFastDeploy getDeployServiceByType(String type);


    /**
     * 初始化配置信息
     * @param configMap 配置项集合
     */
    public String initFastDeployConfig(Map<String,FastDeployConfig> configMap);


    /**
     * 查询所有配置项信息
     * @return 配置项集合
     */
    public List<FastDeployConfig> queryAllConfigs();

    /**
     * 根据实现code查询配置项信息
     * @return 配置项
     */
    public FastDeployConfig queryConfigByImpl(String implCode);

    /**
     * 根据配置实例中的type查询配置项信息
     */
    public FastDeployConfig queryConfigByType(String type);



    /**
     * 判断fastDeploy是否启动正常
     * @return 启动检查结果
     */
    public String isStartRpc();



    /**
     * 自动部署
     */
    public void autoDeploy();


}
