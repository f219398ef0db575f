package com.brabelor.stubs.platform;

import com.brabelor.deploy.pojo.DeployGroup;
import com.brabelor.deploy.pojo.manager.Group;
import com.brabelor.deploy.pojo.manager.GroupItem;
import com.brabelor.deploy.service.IFastDeployGroup;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 统一部署分组（替身）：厂商的部署产品原提供此服务。BaseActivator.registerFastDeploy 送来的分组
 * （DeployUtil.extractDeployGroup 所建）存在内存中；checkCount 依其调用方，数给定类型代码下已存的分组。
 * 框架只调用 checkCount、insertList；其余成员不提供。
 */
public class FastDeployGroup extends ServiceBus<IFastDeployGroup> implements IFastDeployGroup {

	/**
	 * 已存的分组（服务每次取用都是新实例，故为静态）
	 */
	static final List<DeployGroup> GROUPS = new CopyOnWriteArrayList<DeployGroup>();

	@Override
	public <K extends BasePojo> String insertList(List<K> list) {
		for (K group : list) {
			GROUPS.add((DeployGroup) group);
		}
		return "success";
	}

	public int checkCount(String groupCodeParent) {
		int count = 0;
		for (DeployGroup group : GROUPS) {
			if (groupCodeParent.equals(group.getC_TYPE())) {
				count++;
			}
		}
		return count;
	}

	public List<GroupItem> queryGroupItems(String groupCode) {
		throw new UnsupportedOperationException();
	}

	public void addGroup(String schemaCode, Group group) {
		throw new UnsupportedOperationException();
	}

	public void addGroup(Group group) {
		throw new UnsupportedOperationException();
	}

	public void updateGroupName(String type, String groupCode, String groupName) {
		throw new UnsupportedOperationException();
	}

	public void deleteGroup(String type, String groupCode) {
		throw new UnsupportedOperationException();
	}

	public List<DeployGroup> queryDeployGroupListByType(String type) {
		throw new UnsupportedOperationException();
	}

	public List<Group> queryGroupByType(String type) {
		throw new UnsupportedOperationException();
	}

	public void up(String groupCode) {
		throw new UnsupportedOperationException();
	}

	public void down(String groupCode) {
		throw new UnsupportedOperationException();
	}

	public void top(String groupCode) {
		throw new UnsupportedOperationException();
	}

	public void bottom(String groupCode) {
		throw new UnsupportedOperationException();
	}

	public int getMaxOrder(String type) {
		throw new UnsupportedOperationException();
	}

	public int getMinOrder(String type) {
		throw new UnsupportedOperationException();
	}

	public DeployGroup getGroupByCode(String groupCode) {
		throw new UnsupportedOperationException();
	}

	public Map<String, Group> getGroupMap(String type, List<String> itemCodeList) {
		throw new UnsupportedOperationException();
	}
}
