/*
 * Exposes the pooled log text for an execution code and fans a stop request out to the logger
 * service, either locally or to every known RPC node.
 */
package com.brabelor.busoper.status.runlog;

import com.brabelor.busoper.status.IBusiOperLogger;
import com.brabelor.busoper.util.BusiMsgPool;
import com.brabelor.framework.api.busoperservice.ILogger;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.service.DataProcServiceFactroy;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.enums.OperRes;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class BusiOperLogger implements IBusiOperLogger{

	@Override
	public String getLog(String execProcCode) {
		// Reads only this JVM's pool.
		return BusiMsgPool.getRecordListString(execProcCode);
	}

	@Override
	public String getMenuId() {
		// The menu id is never stored; the setter below discards its argument.
		return null;
	}

	@Override
	public void setMenuId(String menuId) {
	}

	@Override
	public String stop(String execProcCode) {
		// Without RPC, the stop goes to the local ILogger service, and that service's result is
		// returned.
		if (!RpcConstants.RPC_CONFIG.isStartRpc()) {
			return DataProcServiceFactroy.getInstance()
					.createService(ILogger.class).stop(execProcCode);
		}
		ConcurrentHashMap<Node, Node> nodes = AppContext.getInstance().getAllNodes();
		if (MapUtils.isNotEmpty(nodes)) {
			Set<Node> nodeSet = nodes.keySet();
			if (CollectionUtils.isNotEmpty(nodeSet)) {
				for(Node node: nodeSet){
					// An exception from one node propagates out of the loop and the remaining
					// nodes are not called. With no nodes, Success is still returned.
					YssServiceFactory.getInstance().createServiceByNode(ILogger.class, node).stop(execProcCode);
				}
			}
		}
		return OperRes.Success.toString();
	}

	
}
