package com.brabelor.deploy;

import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.deploy.pojo.FastDeployMetaInfo;
import com.brabelor.deploy.pojo.InstallRs;
import com.brabelor.deploy.vo.AfterInstall3Vo;
import com.brabelor.deploy.vo.FastDeployVo;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.util.List;
import java.util.Map;

/**
 * 快速部署脚本。
 */
@RestfulSupported
public interface IFastDeploy {
	
	/**
	 * 部署前置函数。待扩展
	 * @param fileList
	 * @return
	 */
	public boolean beforeInstall(
			List<FileTrans> fileList);

	/**
	 * 同步部署
	 * @param fileList
	 * @return
	 * @throws Exception
	 */
	String syncInstall(List<FileTrans> fileList) throws Exception;
	/**
	 * 部署脚本
	 * @param fileList
	 * @throws Exception
	 */
	List<String> install(List<FileTrans> fileList) throws Exception;
	
	/**
	 * 部署脚本 覆盖重复文件
	 * @param fileList
	 * @throws Exception
	 */
	@LinkControllerMethod(value="install",arguTypes = FastDeployVo.class)
	List<String> install(@LinkControllerMethodArgu("fileList") List<FileTrans> fileList,@LinkControllerMethodArgu("coverFlag") String coverFlag) throws Exception;
	
	/**
	 * 部署后置函数
	 * @param fileList 原始存储文件集合
	 * @param bundleCodes 本次部署的bundle code。
	 */
	@LinkControllerMethod(value="afterInstall",arguTypes = FastDeployVo.class)
	public void afterInstall(@LinkControllerMethodArgu("fileList") List<FileTrans> fileList, @LinkControllerMethodArgu("bundleCodes") List<String> bundleCodes);
	
	/**
	 * 部署后置函数
	 * @param files 原始存储文件集合
	 * @param bundleCodes 本次部署的bundle code。
	 * @param coverFlag 覆盖标记位
	 */
	@LinkControllerMethod(value="afterInstall",arguTypes = AfterInstall3Vo.class)
	public void afterInstall(@LinkControllerMethodArgu("files") List<FileTrans> files, @LinkControllerMethodArgu("bundleCodes") List<String> bundleCodes, @LinkControllerMethodArgu("coverFlag") String coverFlag);
	
	/**
	 * 卸载前置函数。待扩展
	 * @param codes
	 * @return
	 */
	public InstallRs beforeUnInstall(List<String> codes);
	
	public void unInstall(List<String> codes);
	
	/**
	 * 同步卸载
	 * @param codes
	 * @throws Exception
	 */
	public void syncUnInstall(List<String> codes)throws Exception;
	
	/**
	 * 卸载后置函数
	 * @param codes 本次卸载的bundle code
	 */
	public void afterUnInstall(List<String> codes);
	
	/**
	 * 卸载后置函数
	 * @param codes
	 * @param delFlag
	 */
	@LinkControllerMethod(value="afterUnInstall",arguTypes = FastDeployVo.class)
	public void afterUnInstall(@LinkControllerMethodArgu("codes") List<String> codes, @LinkControllerMethodArgu("delFlag") String delFlag);
	
	/**
	 * 以代码为主键查询文件
	 * @param code
	 * @return
	 */
	public FileTrans queryFileByCode(String code);
	
	/**
	 * 查询已部署的列表
	 * @return
	 */
	public List<FastDeployMetaInfo> list();
	
	/**
	 * 获取配置信息
	 * @return
	 */
	public FastDeployConfig getConfig();
	
	/**
	 * 根据bizCode获取对应的bundleCode
	 * @param bizCodes bizCode集合
	 * @return 对应的bundleCode
	 */
	public List<String> getBundleCodesByBizCodes(List<String> bizCodes);
	
	/**
	 * 根据第一次部署的bundleCode获取对应的bizCode
	 * @param bundleCodes 第一次部署的bundleCode
	 * @return 对应的bizCode
	 */
	public Map<String,String> getBizCodesByBundleCodes(List<String> bundleCodes);
	
	/**
	 * 自动部署
	 */
	public void autoDeploy();
	
	/**
	 * 产生唯一标识，并加入上下文的消息标识集合
	 * @return
	 */
	public String addUUID();
	
	/**
	 * 将插件信息注册至本节点产品线上（此为默认注册方法，如有定制，重写此方法实现）。
	 * @param bundleCodeList 发布包bundleCode集合
	 * @param type 注册类型
	 */
	@LinkControllerMethod(value="addPluginInfo2Context",arguTypes = FastDeployVo.class)
	public String addPluginInfo2Context(@LinkControllerMethodArgu("bundleCodeList")List<String> bundleCodeList,@LinkControllerMethodArgu("type")String type);
	
	/**
	 * 从上下文节点上注销插件信息（此为默认注销方法，如有定制，重写此方法实现）。
	 * @param bizCodeList 插件bizCode集合
	 * @param type 注销类型
	 */
	@LinkControllerMethod(value="removePluginInfoFromContext",arguTypes = FastDeployVo.class)
	public String removePluginInfoFromContext(@LinkControllerMethodArgu("bundleCodeList") List<String> bizCodeList,@LinkControllerMethodArgu("type")String type);
	
	/**
	 * 卸载，包含删除标记位
	 * @param codes
	 * @param delFlag
	 */
	void unInstall(List<String> codes,String delFlag);
	
	// Web端部署，返回本次部署的bundleCode
	@LinkControllerMethod(value="webInstall",arguTypes = FastDeployVo.class)
	Map<String,List<String>> webInstall(@LinkControllerMethodArgu("fileList") List<FileTrans> fileList, @LinkControllerMethodArgu("coverFlag") String coverFlag) throws Exception;
}
