/*
 * Hooks the sample plugin type into the install and uninstall cycle. Every install goes ahead, the
 * installed bundle codes are recorded in the context under TYPE_CODE, and uninstalled codes are
 * removed under the same type. Nothing is listed or looked up by code, and business codes are
 * passed through as bundle codes.
 */
package com.brabelor.example.deploy;

import com.brabelor.deploy.AbstractFastDeploy;
import com.brabelor.deploy.pojo.FastDeployMetaInfo;
import com.brabelor.deploy.pojo.InstallRs;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例应用的插件部署：安装、卸载由 AbstractFastDeploy 完成，部署后登记、卸载后注销插件信息。
 * 配置由 AbstractFastDeploy.getConfig 向部署管理服务按本实现类取（启动时 FastDeploy.xml 的部署类型登记在那里）。
 */
public class SampleFastDeploy extends AbstractFastDeploy {

	/**
	 * 部署类型，同 FastDeploy.xml 中的 typeCode
	 */
	public static final String TYPE_CODE = "SAMPLE_PLUGIN";

	@Override
	public boolean beforeInstall(List<FileTrans> fileList) {
		// Returning true lets every install proceed without checks.
		return true;
	}

	@Override
	public void afterInstall(List<FileTrans> fileList, List<String> bundleCodes) {
		addPluginInfo2Context(bundleCodes, TYPE_CODE);
	}

	@Override
	public InstallRs beforeUnInstall(List<String> codes) {
		// Every uninstall gets a new InstallRs with nothing set on it.
		return new InstallRs();
	}

	@Override
	public void afterUnInstall(List<String> codes) {
		removePluginInfoFromContext(codes, TYPE_CODE);
	}

	@Override
	public FileTrans queryFileByCode(String code) {
		return null;
	}

	@Override
	public List<FastDeployMetaInfo> list() {
		return new ArrayList<FastDeployMetaInfo>();
	}

	@Override
	public List<String> getBundleCodesByBizCodes(List<String> bizCodes) {
		// The given list is returned as it is, so a business code and its bundle code are the same
		// string.
		return bizCodes;
	}
}
