/*
 * Service contract, exposed for REST calls, for deleting the named files under a directory path.
 * The LinkControllerMethod annotation maps the two arguments by name to the path and fileNames
 * fields of DeleteFileFromFastVo, which is the single request body the controller receives.
 */
package com.brabelor.framework.api.systemmanager;

import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.systemmanager.vo.DeleteFileFromFastVo;

import java.util.List;

@RestfulSupported
public interface IDeleteBridgeFiles {

    @LinkControllerMethod(value = "deleteFileFromFast", arguTypes = DeleteFileFromFastVo.class)
    String deleteFileFromFast(@LinkControllerMethodArgu(value = "path") String path, @LinkControllerMethodArgu(value = "fileNames") List<String> fileNames) throws ServiceException;
}
