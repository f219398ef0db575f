package com.brabelor.stubs.platform;

import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.deploy.service.IFastDeployGroupItem;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 统一部署分组项（替身）：厂商的部署产品原提供此服务。BaseActivator.registerFastDeploy 送来的分组项
 * （DeployUtil.extractDeployItem 所建）存在内存中；checkCount 依其调用方，数给定类型代码下已存的项。
 * 框架只调用 checkCount、insertList；其余成员不提供。
 */
public class FastDeployGroupItem extends ServiceBus<IFastDeployGroupItem> implements IFastDeployGroupItem {

	/**
	 * 已存的分组项（服务每次取用都是新实例，故为静态）
	 */
	static final List<DeployItem> ITEMS = new CopyOnWriteArrayList<DeployItem>();

	@Override
	public <K extends BasePojo> String insertList(List<K> list) {
		for (K item : list) {
			ITEMS.add((DeployItem) item);
		}
		return "success";
	}

	public int checkCount(String groupCode) {
		int count = 0;
		for (DeployItem item : ITEMS) {
			if (groupCode.equals(item.getC_TYPE())) {
				count++;
			}
		}
		return count;
	}

	public void addItem(List<DeployItem> items) {
		throw new UnsupportedOperationException();
	}

	public void deleteItem(String type, String item) {
		throw new UnsupportedOperationException();
	}

	public void up(String itemCode) {
		throw new UnsupportedOperationException();
	}

	public void down(String itemCode) {
		throw new UnsupportedOperationException();
	}

	public void top(String itemCode) {
		throw new UnsupportedOperationException();
	}

	public void bottom(String itemCode) {
		throw new UnsupportedOperationException();
	}

	public void updateItemStatus(String type, String itemCode, String groupCode, String status) {
		throw new UnsupportedOperationException();
	}

	public void updateItemName(String type, String ITEM_ID, String ITEM_NAME) {
		throw new UnsupportedOperationException();
	}

	public void itemModifyGroup(String type, String ITEM_ID, String typeRight) {
		throw new UnsupportedOperationException();
	}

	public List<DeployItem> findListByType(String type) {
		throw new UnsupportedOperationException();
	}

	public DeployItem getGroupItemByCode(String itemCode) {
		throw new UnsupportedOperationException();
	}

	public List<DeployItem> queryAllChildrenItemByGroups(String[] groupCode) {
		throw new UnsupportedOperationException();
	}
}
