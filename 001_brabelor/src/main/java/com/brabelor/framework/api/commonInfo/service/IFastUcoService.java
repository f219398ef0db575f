package com.brabelor.framework.api.commonInfo.service;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: IFastUcoService</p>
 *<p>Desc: 快速债券服务 </p>
 */
@RestfulSupported
public interface IFastUcoService {

	/**
	 * <p>根据portCode在方案兼容表（VA_PlanComposeCommon）中，POrtCode未配置方案，而VA_PlanInfoManager：</p>
	 *  入参方案，则入参方案配置了组合，赋予方案,否则，给空值
	 * 
	 * @param portCode
	 * @return
	 * @throws Exception
	 *          String
	 */
	String queryPlanCode(String portCode)throws Exception;
	
	/**
	 * <p>投资目标复制</p>
	 * @param portCodes
	 * @return
	 * @throws Exception <br>
	 */
	List<Map<String, String>> dataCopyInveFee( String portCodes )throws Exception;

	/**
	 * <p>优先现金分配复制</p>
	 * @param portCodes
	 * @return
	 * @throws Exception <br>
	 */
	List<Map<String, String>> dataCopyAoIndex( String portCodes )throws Exception;

	/**
	 * 异步调用，通过组合代码，获取组合的组合类型
	 * @param portCodes
	 * @return
	 * @throws Exception
	 */
	HashMap<String, String> queryPortType(String[] portCodes)throws Exception;

	/**
	 *
	 * 通过组合代码查询组合的各个设置界面是否设置，
	 * @param portCode
	 *             组合代码：以","分隔
	 * @param dataType
	 *             exafc:投资目标复制，
	 *             exafp:优先现金分配复制
	 * @return List<Map<key,String>>
	 * @throws Exception
	 */
	List<Map<String, String>> getDataListByPortCode(String portCode, String dataType )throws Exception;
}
