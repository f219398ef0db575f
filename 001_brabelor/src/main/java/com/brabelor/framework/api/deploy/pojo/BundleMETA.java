/*
 * Extends BundleInfo with three string lists for a bundle's required bundles, imported packages
 * and exported packages; each starts empty, so its getter returns a usable list until a setter
 * replaces it.
 */
package com.brabelor.framework.api.deploy.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * bundle与k的关系
 */
public class BundleMETA extends BundleInfo
{
	/**
	 * 此bundle需要先加载后一起启动管理的bundle的kcode<br/>
	 * 主要与 Require-Bundle绑定
	 */
	private List<String> requireBundles = new ArrayList<String>();
	/**
	 * 此bundle需要引入其它bundle的具体bundle名称与版本<br/>
	 * 主要与 Import-Package绑定
	 */
	private List<String> importPackage = new ArrayList<String>();
	/**
	 * 此bundle 导出的bundle名称<br/>
	 * 例如：myproject.common;myproject.common1<br/>
	 * 主要与 Export-Package绑定
	 */
	private List<String> exportPackage = new ArrayList<String>();
	
	public List<String> getRequireBundles() {
		return requireBundles;
	}

	/**
	 * Stores the given list itself rather than a copy; passing null replaces the empty default, so
	 * the getter then returns null.
	 */
	public void setRequireBundles(List<String> requireBundles) {
		this.requireBundles = requireBundles;
	}

	public List<String> getImportPackage() {
		return importPackage;
	}

	public void setImportPackage(List<String> importPackage) {
		this.importPackage = importPackage;
	}

	public List<String> getExportPackage() {
		return exportPackage;
	}

	public void setExportPackage(List<String> exportPackage) {
		this.exportPackage = exportPackage;
	}
}
