package com.brabelor.framework.api.dataservice;

import com.brabelor.framework.api.service.ServiceException;

import java.util.HashMap;
import java.util.List;

/**
 * 临时使用
 */
@Deprecated
public interface IDictIndexConvertDataService extends IKeyConvertDataService {
    /**
     * 获取索引序号字典项转换map
     *
     * @param dictCode 索引序号 字典项对应dictCode
     * @return 字典项Map
     */

    HashMap<String, String> getDictIndexConvertMap(String dictCode) throws ServiceException;

    /**
     * 获取索引序号字典项转换map
     *
     * @param keys     指定的key值
     * @param dictCode 索引序号 字典项对应dictCode
     * @return 字典项Map
     */

    HashMap<String, String> getDictIndexConvertMap(String dictCode, List<String> keys) throws ServiceException;

    /**
     * 获得缺省的索引序号字典
     *
     * @return 缺省的索引序号字典数据项编码
     */
    String getDefaultDictIndex();
}
