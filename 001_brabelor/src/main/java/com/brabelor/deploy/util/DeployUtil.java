/*
 * Turns a list of deploy metadata entries into the group and item rows stored for one type.
 * Entries that are not leaves become DeployGroup rows and leaves become DeployItem rows, and both
 * build their codes as typeCode + "_" + code. extractDeployGroup also appends one group per
 * distinct product and a typeCode_[root] group whose parent is ROOT. A static block reads the
 * fastDeploy runtime flag once, when the class loads.
 */
package com.brabelor.deploy.util;

import com.brabelor.deploy.enums.FastDeployProduct;
import com.brabelor.deploy.pojo.DeployGroup;
import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.deploy.pojo.FastDeployMetaInfo;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/*
 * 部署项目中 业务相关工具类
 */
public class DeployUtil {
	
	/** 读取 runtime.properties 配置文件中的 fastDeploy 属性，默认 false **/
	public static boolean isFastDeploy;
	static {
		// Any failure while loading or reading the properties leaves the flag at false, the
		// default of an uninitialised boolean field.
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		try {
			Properties runtimeProperties = propertiesUtil.getRuntimeProperties();
			// Only a value equal to "true", ignoring case, turns the flag on; any other text gives
			// false.
			isFastDeploy = Boolean.valueOf(runtimeProperties.getProperty("fastDeploy", "false")).booleanValue();
		} catch (Exception e) {
			// 读取失败时保持默认值
		}
	}
	
	
	/** 根据资源文件数据转换生成一键部署系统存储内容 **/
	public static List<DeployGroup> extractDeployGroup(List<FastDeployMetaInfo> meinfos ,String typeCode,String typeRight){
		// Products are collected in a HashSet so each distinct product, by equals, yields one
		// group later; the order of those product groups is not fixed.
		Set<FastDeployProduct> productSet = new HashSet<FastDeployProduct>();
		// An empty list passes this check and yields only the root group.
		if(meinfos==null||StringUtil.IsNullOrEmpty(typeCode)||StringUtil.IsNullOrEmpty(typeRight)){
			throw new YssRuntimeException("方法 extractDeployGroup出错.业务数据转换失败,参数传入错误.");
		}
		List<DeployGroup> groupList = new ArrayList<DeployGroup>();
		int i =0;
		for (FastDeployMetaInfo fa:meinfos) {
			if(!fa.isLeaf()){
				DeployGroup group =new DeployGroup();
				group.setC_TYPE(typeCode);
				group.setC_TYPE_RIGHT(typeRight);
				group.setC_GROUP_CODE(typeCode+"_"+fa.getCode());//分组code加上code一方面保证唯一性，一方面更方便，根据分组code能反推就属于什么应用 就和用户编码一样
				// A non-leaf entry with a product whose parent is missing or contains lowercase
				// root hangs under its product group: typeCode A, code x, codeP root and product P
				// give group A_x with parent A_P.
				if(fa.getProduct()!=null&&(StringUtil.IsNullOrEmpty(fa.getCodeP())||fa.getCodeP().indexOf("root")!= -1) ){//一级菜单的父节点是产品线
					group.setC_GROUP_CODE_P(typeCode+"_"+fa.getProduct().getCode());
				}else{
					// Reached without a product, or with a parent such as ROOT that the
					// case-sensitive indexOf misses; such entries go under A_[root], and the
					// rewritten codeP stays on the caller's object.
					if(StringUtil.IsNullOrEmpty(fa.getCodeP())||fa.getCodeP().equalsIgnoreCase("root")){//有不规范的部分写成root
						fa.setCodeP(typeCode+"_[root]");//为使他能加到root节点的直接子节点，
						group.setC_GROUP_CODE_P(fa.getCodeP());
					}else{
						group.setC_GROUP_CODE_P(typeCode+"_"+fa.getCodeP());
					}
				}
				group.setC_GROUP_NAME(fa.getName());
				group.setC_UPDATE_BY("SystemInit");
				group.setC_UPDATE_TIME(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
				group.setC_CREATE_BY("SystemInit");
				group.setC_CREATE_TIME(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
				// Groups built from entries are numbered 1, 2, 3 in list order, while the product
				// and root groups added afterwards all get order 0.
				group.setN_ORDER(++i);
				groupList.add(group);
			}
			if(fa.getProduct()!=null){
				productSet.add(fa.getProduct());
			}
		}
		// Product groups, each parented to typeCode_[root], follow the entry groups, and the root
		// group is appended last.
		addProductInfo(typeCode,typeRight,productSet,groupList);
		addFastRootGroup(typeCode,typeRight,groupList);
		return groupList;
	}

	/** 添加一个root的根,是其父节点在可能只是 root级，它需要把他置为No1 **/
	private static void addFastRootGroup(String typeCode, String typeRight, List<DeployGroup> groupList) {
		 
		DeployGroup group =new DeployGroup();
		group.setC_TYPE(typeCode);
		group.setC_TYPE_RIGHT(typeRight);
		group.setC_GROUP_CODE(typeCode+"_[root]");//分组code加上code一方面保证唯一性，一方面更方便，根据分组code能反推就属于什么应用 就和用户编码一样
		group.setC_GROUP_CODE_P("ROOT");
		group.setC_GROUP_NAME("FastRootGroup");
		group.setC_UPDATE_BY("SystemInit");
		group.setC_UPDATE_TIME(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
		group.setC_CREATE_BY("SystemInit");
		group.setC_CREATE_TIME(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
		group.setN_ORDER(0);
		groupList.add(group);
	}

	/**
	 * 增加产品信息组
	 * @param typeCode
	 * @param typeRight
	 * @param productSet
	 * @param groupList
	 */
	private static void addProductInfo(String typeCode, String typeRight, Set<FastDeployProduct> productSet,
			List<DeployGroup> groupList) {
		for(FastDeployProduct product:productSet){
			DeployGroup group =new DeployGroup();
			group.setC_TYPE(typeCode);
			group.setC_TYPE_RIGHT(typeRight);
			group.setC_GROUP_CODE(typeCode+"_"+product.getCode());//分组code加上code一方面保证唯一性，一方面更方便，根据分组code能反推就属于什么应用 就和用户编码一样
			group.setC_GROUP_CODE_P(typeCode+"_[root]");
			group.setC_GROUP_NAME(product.getValue());
			group.setC_UPDATE_BY("SystemInit");
			group.setC_UPDATE_TIME(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
			group.setC_CREATE_BY("SystemInit");
			group.setC_CREATE_TIME(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
			group.setN_ORDER(0);
			groupList.add(group);
		}
 		 
	}
	/** 根据资源文件数据转换生成一键部署系统存储item对象 **/
	public static List<DeployItem> extractDeployItem(List<FastDeployMetaInfo> meinfos ,String typeCode,String typeRight){
		if(meinfos==null||StringUtil.IsNullOrEmpty(typeCode)||StringUtil.IsNullOrEmpty(typeRight)){
			throw new YssRuntimeException("方法 extractDeployItem出错.业务数据转换失败,参数传入错误.");
		}
		List<DeployItem> dataList = new ArrayList<DeployItem>();
		 
		// Items are numbered 1, 2, 3 over leaves only, independently of the group numbering.
		int i=0;
		for (FastDeployMetaInfo fa:meinfos) {
			if(fa.isLeaf()){
				DeployItem item = new DeployItem();
				item.setC_CODE(typeCode+"_"+fa.getCode());//item code 就是 类型_code
				item.setC_NAME(fa.getName());
				item.setC_TYPE(typeCode);
				item.setC_TYPE_RIGHT(typeRight);
				item.setC_DATA_ID(StringUtil.IsNullOrEmpty(fa.getId())?fa.getCode():fa.getId());//如果没有id 就是用code
				item.setC_DATA_CODE(fa.getCode());
				item.setC_DATA_NAME(fa.getName());
				item.setC_STATUS(fa.getStatus());
				// Leaves follow the same parent rules as groups, so with product P and codeP root
				// an item's group code is A_P.
				if(fa.getProduct()!=null&& (StringUtil.IsNullOrEmpty(fa.getCodeP())||fa.getCodeP().indexOf("root")!= -1)){
					item.setC_GROUP_CODE(typeCode+"_"+fa.getProduct().getCode());
				}else{
					if(StringUtil.IsNullOrEmpty(fa.getCodeP())||fa.getCodeP().equalsIgnoreCase("root")){//有不规范的部分写成root
						// Unlike the group path, codeP becomes [root] without the type prefix,
						// which the next line adds, giving A_[root] either way.
						fa.setCodeP("[root]");//为使他能加到rote根节点的直接子节点，
					}
					item.setC_GROUP_CODE(typeCode+"_"+fa.getCodeP());
				}
				item.setC_UPDATE_TIME(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
				item.setC_CREATE_BY("SystemInit");
				item.setC_UPDATE_BY("SystemInit");
				item.setC_CREATE_TIME(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
				item.setN_ORDER(++i);
				dataList.add(item);
			}
		}
		return dataList;
	}
}
