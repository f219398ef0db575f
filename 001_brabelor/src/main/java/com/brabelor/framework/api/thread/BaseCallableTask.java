/*
 * Wraps a Callable so that each run records one service-chain node on the thread that runs it. The
 * constructor captures the constructing thread's chain as the parent. call then has
 * createServiceChain fill in and sync a RUNNING node before the target runs, and endServiceChain,
 * in a finally block, marks that node SUCCESS or ERROR, syncs it and removes it from the thread's
 * context. A YssThreadExecuteException from the target is rethrown or swallowed according to its
 * needThrow flag; any other Exception or Error is recorded and rethrown.
 */
package com.brabelor.framework.api.thread;

import com.brabelor.framework.api.context.ServiceChainContext;
import com.brabelor.framework.api.context.ServiceInvokeStatus;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 可传递上下文的callabletask
 *
 */
final class BaseCallableTask<V> implements Callable<V> {

	private final Callable<V> target;
	/**
	 * Taken in the constructor, so it is the submitting thread's chain, not the chain of the
	 * thread that later runs call.
	 */
	private final ServiceChainContext parentChain;
	private final boolean enableServiceChain;

	private final Logger logger = LogManager.getLogger(getClass());

	public Callable<V> getTareget(){
		return this.target;
	}

	public BaseCallableTask(final Callable<V> target){
		this(target,true);
	}

	public BaseCallableTask(final Callable<V> target,boolean enableServiceChain){
		// Unwraps one level when given another BaseCallableTask, so re-wrapping does not record
		// two nodes for one call; the parent chain is still read fresh from the current thread.
		if(target instanceof BaseCallableTask){
			this.target = ((BaseCallableTask) target).getTareget();
		} else {
			this.target = target;
		}
		this.parentChain = YssContextFactory.getInstance().getServiceChain();
		this.enableServiceChain = enableServiceChain;
	}

	public V call() throws Exception{
		if(target == null){
			throw new YssRuntimeException(new NullPointerException("传入的callable参数为空"));
		}
		V result = null;
		// Keeps whatever the target threw, so the finally block can mark the node ERROR even when
		// the exception is swallowed below.
		Throwable _ex = null;
		try {
			createServiceChain();
			result = target.call();
		}catch (Exception ex){
			_ex = ex;
			if(ex instanceof YssThreadExecuteException){
				if(((YssThreadExecuteException)ex).getNeedThrow()){
					throw (YssThreadExecuteException)ex;
				}
				// With needThrow false the failure is still recorded as ERROR, but call returns
				// null because result was never assigned.
				return result;
			}else{
				throw ex;
			}
		}catch (Error err){
			_ex = err;
			throw err;
		}finally {
			endServiceChain(_ex);
		}

		return result;
	}


	private void createServiceChain(){
		if(!enableServiceChain){
			return;
		}
		try {
			// 新建的池线程继承的是提交线程的同一个调用链对象：换成本线程自己的，提交者的节点不被改写
			if(YssContextFactory.getInstance().getServiceChain() == parentChain){
				YssContextFactory.getInstance().removeServiceChain();
			}
			// With a non-empty parent root id, the node joins that tree under the parent's self
			// id: parent root R and self P give root R, parent P and a new self S. Otherwise it
			// starts a new tree with a fresh root id and lists itself as its own parent.
			String selfId = UUID.randomUUID().toString();
			String rootId ;
			String parentId ;
			if(StringUtils.isNotEmpty(parentChain.getRootId())){
				rootId = parentChain.getRootId();
				parentId = parentChain.getSelfId();
			}else{
				rootId = UUID.randomUUID().toString();
				parentId = selfId;
			}
			YssContextFactory.getInstance().getServiceChain()
					.setBeginDateChain(new Date())
					.setFromChain(RpcConstants.RPC_CONFIG.getIp() + ":" + RpcConstants.RPC_CONFIG.getPort())
					.setFromTypeChain("callable")
					.setToChain(RpcConstants.RPC_CONFIG.getIp() + ":" + RpcConstants.RPC_CONFIG.getPort())
					.setImplClassChain(this.getClass().getName())
					.setMethodNameChain(this.getClass().getName() + "#run")
					.setParentIdChain(parentId)
					.setSelfIdChain(selfId)
					.setRootIdChain(rootId)
					.setServiceIdChain(getClass().getSimpleName())
					.setStatusChain(ServiceInvokeStatus.RUNNING)
					.syncDb();
		}catch (final Throwable ex){
			// Failures while building the node are only logged, so the target still runs.
			logger.error("BaseCallablel创建服务调用链发生异常", ex);
		}

	}

	private void endServiceChain(Throwable t){
		if(!enableServiceChain){
			return;
		}
		try{
			YssContextFactory.getInstance().getServiceChain().setEndDate(new Date());
			if(t != null){
				YssContextFactory.getInstance()
						.getServiceChain()
						.setStatusChain(ServiceInvokeStatus.ERROR)
						.setErrorStackTraceChain(ExceptionUtils.getFullStackTrace(t));
			} else {
				YssContextFactory.getInstance().getServiceChain().setStatus(ServiceInvokeStatus.SUCCESS);
			}
			YssContextFactory.getInstance().getServiceChain().syncDb();
		}catch (Throwable ex){
			logger.error("BaseCallable更新服务调用链发生异常", ex);
		} finally {
			// Runs even when the update fails, so this thread's context does not keep this node
			// after the task.
			YssContextFactory.getInstance().removeServiceChain();
		}
	}

}
