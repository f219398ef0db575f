package com.brabelor.example.cache;

import com.brabelor.framework.api.dataservice.IDataService;

/**
 * 示例词汇的数据服务：经 /dataservice 调用（DataServiceControl）
 */
public interface ISampleVocDataService extends IDataService {
}
