package com.brabelor.deploy.pojo.manager;

/**
 * 一键部署功能管理导航中分组下的信息项（IFastDeployGroup.queryGroupItems 的结果）。
 */
public class GroupItem {

}
