/*
 * Wraps a Runnable so that each run records one service-chain node on the executing thread. It
 * captures the constructing thread's chain as the parent. Before the target runs it builds and
 * syncs a RUNNING node. In a finally block it marks that node SUCCESS or ERROR, syncs it and
 * clears it from the thread's context. YssThreadExecuteException is rethrown only when needThrow
 * is true, other RuntimeExceptions and Errors are rethrown, and any other Exception is recorded as
 * an error but not rethrown.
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

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 可传递上下文的runnabletask
 *
 */
final class BaseRunnableTask implements Runnable {

	private final Runnable target;
	/**
	 * Read in the constructor, so it belongs to the thread that created the task, such as the one
	 * constructing a BaseThread.
	 */
	private final ServiceChainContext parentChain;
	private final boolean enableServiceChain;

	private final Logger logger = LogManager.getLogger(getClass());
	public Runnable getTarget(){
		return this.target;
	}

	public BaseRunnableTask(final Runnable target){
		this(target,true);
	}

	public BaseRunnableTask(final Runnable target, boolean enableServiceChain){
		// Unwraps a nested BaseRunnableTask one level, so the inner task's chain handling does not
		// run a second time.
		if(target instanceof BaseRunnableTask){
			this.target = ((BaseRunnableTask) target).getTarget();
		} else {
			this.target = target;
		}
		this.parentChain = YssContextFactory.getInstance().getServiceChain();
		this.enableServiceChain = enableServiceChain;
	}

	public void run(){
		if(target == null){
			throw new YssRuntimeException(new NullPointerException("传入的runnbale参数为空"));
		}

		// Set by each catch branch so endServiceChain records ERROR whether or not the throwable
		// leaves run.
		Throwable _ex = null;
		try{
			createServiceChain();
			target.run();
		}catch (Exception ex){
			_ex = ex;
			if(ex instanceof YssThreadExecuteException){
				if(((YssThreadExecuteException)ex).getNeedThrow()){
					throw (YssThreadExecuteException)ex;
				}
			}else if(ex instanceof RuntimeException){
				throw (RuntimeException)ex;
			}
		}catch (Error err){
			_ex = err;
			throw err;
		}finally {
			endServiceChain(_ex);
		}
	}


	/**
	 * 创建服务调用链
	 */
	private void createServiceChain(){
		if(!enableServiceChain){
			return;
		}
		try {
			// 新建的池线程继承的是提交线程的同一个调用链对象：换成本线程自己的，提交者的节点不被改写
			if(YssContextFactory.getInstance().getServiceChain() == parentChain){
				YssContextFactory.getInstance().removeServiceChain();
			}
			// A non-empty parent root id puts the node under the parent's self id in the same
			// tree: root R and self P give root R, parent P, self S. An empty one starts a new
			// tree whose root is a fresh id and whose parent is the node itself.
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
					.setFromTypeChain("runnable")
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
			// Only logged, so a failure in chain bookkeeping never stops the target from running.
			logger.error("BaseRunnable创建服务调用链发生异常", ex);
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
			logger.error("BaseRunnable更新服务调用链发生异常", ex);
		} finally {
			// Always clears the thread's chain, even after a failed update, so a reused thread
			// starts its next task without this node.
			YssContextFactory.getInstance().removeServiceChain();
		}
	}

}
