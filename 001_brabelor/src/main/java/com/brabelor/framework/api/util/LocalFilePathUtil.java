/*
 * Supplies the FilePath superclass, through its two overrides, with the environment-variable name
 * and root directory to use for a module.
 */
package com.brabelor.framework.api.util;

/**
 * 本地文件路径：环境变量 YSS_HOME，根目录 /YSS_APP/
 */
public class LocalFilePathUtil extends FilePath {

    public LocalFilePathUtil(String module) {
        super(module);
    }

    @Override
    public String defineEnv() {
        return "YSS_HOME";
    }

    @Override
    public String defineRootDir() {
        return "/YSS_APP/";
    }

}
