package com.brabelor.deploy.pojo.manager;

/**
 * 一键部署功能管理导航的分组（IFastDeployGroup、IFastDeployRight 的参数和结果）。
 */
public class Group {

}
