package com.brabelor.framework.api.systemmanager.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * Holds the arguments of IDeleteBridgeFiles.deleteFileFromFast under the same names: the directory
 * and the names of the files to delete in it.
 */
@ControllerMixArgu
public class DeleteFileFromFastVo {
    private String path;
    private List<String> fileNames;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public void setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
    }
}
