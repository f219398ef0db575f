/*
 * A service exposed over REST that checks a transferred config file and returns a boolean result.
 */
package com.brabelor.framework.api.distributed.configCenter;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

@RestfulSupported
public interface ConfigCenterService {
    boolean checkConfig(FileTrans ft);
}
