package com.brabelor.framework.api.distributed.logfile.service;

import com.brabelor.framework.api.distributed.logfile.pojo.LogFile;
import com.brabelor.framework.api.distributed.logfile.vo.DownProductLinesLogVo;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.util.List;

/**
 * 日志文件服务接口
 */
@RestfulSupported
public	interface  ILogFileService {

    /**
     * 查询所有的log文件信息
     * @param productLine 产品线
     * @return 日志文件列表
     */
    List<LogFile> queryAllProductLinesLog(String productLine);

    /**
     * 根据日志文件的List，构建zip包下载
     * @param logFileList 日志文件list
     * @param zipFileName zip文件名
     */
    @LinkControllerMethod(value = "downProductLinesLog", arguTypes = DownProductLinesLogVo.class)
    FileTrans downProductLinesLog(@LinkControllerMethodArgu("logFileList") List<String> logFileList,
                                  @LinkControllerMethodArgu("zipFileName") String zipFileName);

    /**
     * 前台下载完成之后，调用该方法，删除临时Zip包
     * @param zipFileName zip包名
     */
    void deleteTempZipFile(String zipFileName);
}
