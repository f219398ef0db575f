/*
 * Reads the plugin registry that AppContext keeps per deploy type, a map from business code to the
 * set of PluginInfo entries serving it. From it, one method answers which codes belong to each
 * product line and the other answers which product lines serve one code. Both read the registry
 * afresh on each call and keep no state of their own.
 */
package com.brabelor.framework.util;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.distributed.PluginInfo;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginsUtil {
	private static final Logger logger = LogManager.getLogger(PluginsUtil.class);

	/**
	 * 业务方法：根据部署类型，将传入的业务Code按ProductLine进行分类
	 * ，并返回产品线与业务接口代码列表的映射
	 * 
	 * @param bizCodes   [参数说明] 业务code列表
	 * @return Map<ProductLine,List<String>> 产品线与业务接口代码列表的映射
	 */
	public static Map<ProductLine, List<String>> splitBizCode2ProductLine(List<String> bizCodes,
			String deployType) {
		Map<ProductLine, List<String>> splitedMap = new HashMap<ProductLine, List<String>>();
		// The registry entry for the deploy type comes back untyped, and the raw cast treats it as
		// business code to PluginInfo set. An unknown deploy type yields null and returns an empty
		// map.
		Map<String, Set<PluginInfo>> pMap = (Map) AppContext.getInstance().getAllPluginInfo().get(deployType);
		if (pMap == null || pMap.size() <= 0) {
			logger.debug("部署类型【{}】，接口代码【{}】未找到对应的接口信息", deployType, bizCodes);
			return splitedMap;
		}
		// A code is added to the list of every product line of every plugin serving it. For
		// example, codes [A, B], where A's plugins list L1 and L2 and B's list L1, give {L1: [A,
		// B], L2: [A]}, with each list in bizCodes order.
		for (String bizCode : bizCodes) {
			if (pMap.containsKey(bizCode)) {
				Set<PluginInfo> set = pMap.get(bizCode);
				if (set != null) {
					for (PluginInfo info : set) {
						if (info.getProductLines() != null) {
							for (ProductLine line : info.getProductLines()) {
								List<String> codeList = null;
								if (!splitedMap.containsKey(line)) {
									codeList = new ArrayList<String>();
									splitedMap.put(line, codeList);
								} else {
									codeList = splitedMap.get(line);
								}

								// Two plugins of one code may share a product line, and bizCodes
								// may repeat a code, so this check keeps each list free of
								// duplicates.
								if (!codeList.contains(bizCode)) {
									codeList.add(bizCode);
								}
							}
						} else {
							logger.debug("{}:{}部署类型【{}】，接口代码【{}】未配置产品线，请检查rpc.xml",
									info.getIp(), info.getPort(), deployType, bizCode);
						}

					}
				}
			} else {
				logger.debug("部署类型【{}】，接口代码【{}】未找到对应的接口信息", deployType, bizCode);
			}
		}

		return splitedMap;
	}

	/**
	 * 功能：根据接口code获取所有 ProductLine
	 * 
	 * @param bizCode    接口code
	 * @return List<ProductLine> 接口code对应的所有 ProductLine
	 */
	public static List<ProductLine> findProductLineByCode(String bizCode,
			String deployType) {
		// Collects the union of product lines across all plugins of the code, in first-seen order
		// and deduplicated by equals. An unknown deploy type or code gives an empty list, never
		// null.
		List<ProductLine> lines = new ArrayList<>();
		Map<String, Set<PluginInfo>> pMap = (Map) AppContext.getInstance().getAllPluginInfo().get(deployType);

		if (pMap == null || pMap.size() <= 0) {
			return lines;
		}

		if (pMap.containsKey(bizCode)) {
			Set<PluginInfo> set = pMap.get(bizCode);
			if (set != null) {
				for (PluginInfo info : set) {
					List<ProductLine> lineList = info.getProductLines();
					if (lineList != null) {
						for (ProductLine line : lineList) {
							if (!lines.contains(line)) {
								lines.add(line);
							}
						}
					}
				}
			}
		}

		return lines;
	}

}
