package com.brabelor.deploy.pojo;

/**
 * 卸载前置函数（IFastDeploy.beforeUnInstall）的结果。
 */
public class InstallRs {

}
