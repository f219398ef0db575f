/*
 * Carries the application code of a database upgrade request, together with an OSGi BundleContext
 * and a BaseActivator, as plain get/set properties. It is the argument of the update endpoint and
 * is marked ControllerMixArgu; none of its fields are checked for null here.
 */
package com.brabelor.framework.api.dbupgrade.vo;

import com.brabelor.framework.api.bundle.BaseActivator;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import org.osgi.framework.BundleContext;

@ControllerMixArgu
public class DatabaseUpdateVo {

    private String appCode;

    private BundleContext bundleContext;

    private BaseActivator activator;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public BundleContext getBundleContext() {
        return bundleContext;
    }

    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    public BaseActivator getActivator() {
        return activator;
    }

    public void setActivator(BaseActivator activator) {
        this.activator = activator;
    }
}
