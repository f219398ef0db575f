package com.brabelor.framework.api.cache;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CacheData;

import java.util.List;

/**
 * Data source for caches: refresh by timestamp and lookup by an ID string.
 */
public interface IDataServiceForCache
{
    /**
     * 通过带时间戳的服务实例刷新
     * @param serviceInstance 服务实例
     * @return CacheData
     */
    public CacheData updateByTimestamp(String serviceInstance);

    /**
     * 通过id获取值对象
     * @param ids id串
     * @return 返回值对象
     */
    public <T extends BasePojo> List<T> queryByIds(String ids);
}
