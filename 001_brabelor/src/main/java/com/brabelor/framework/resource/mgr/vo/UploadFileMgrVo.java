/*
 * Adds a ResourceMgr to UploadFileVo, so the mgr-taking upload overloads get mgr, virtualPath and
 * file from one bean.
 */
package com.brabelor.framework.resource.mgr.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.resource.mgr.pojo.ResourceMgr;

@ControllerMixArgu
public class UploadFileMgrVo extends UploadFileVo {

    private ResourceMgr mgr;

    public ResourceMgr getMgr() {
        return mgr;
    }

    public void setMgr(ResourceMgr mgr) {
        this.mgr = mgr;
    }
	
}
