package com.brabelor.framework.api.dbupgrade;

import com.brabelor.framework.api.bundle.BaseActivator;
import com.brabelor.framework.api.dbupgrade.vo.DatabaseUpdateVo;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

import org.osgi.framework.BundleContext;

/**
 * 数据库升级服务的api接口，暴露给各各组件使用
 *
 */
@RestfulSupported
public interface IDatatbaseUpgradeService {

    /**
     * 更新数据库，如果有数据库升级文件，则升级指定组件数据库
     *
     * @param bundleContext
     * @throws Exception
     */
    @LinkControllerMethod(value = "update", arguTypes = {DatabaseUpdateVo.class})
    void update(
            @LinkControllerMethodArgu("appCode") String appCode,
            @LinkControllerMethodArgu("bundleContext") BundleContext bundleContext,
            @LinkControllerMethodArgu("activator") BaseActivator activator
    ) throws Exception;

}
