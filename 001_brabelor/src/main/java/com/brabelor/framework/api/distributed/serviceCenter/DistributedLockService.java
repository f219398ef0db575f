/*
 * Distributed locks, each identified by an AppLock type plus a lock name and exposed for REST
 * calls. Every method carries @LinkControllerMethod, which binds it to a controller method and a
 * value object, LockVo or LockByTimeVo. Its parameters are mapped onto that object's fields by the
 * names in @LinkControllerMethodArgu. Two controller names, lock and lockWithOutReentrant, are
 * shared by overloads, which are told apart only by their value object type. The non-reentrant
 * methods have their own release method, releaseWithOutReentrantLock, separate from release. Every
 * method declares Exception, so callers must handle failure.
 */
package com.brabelor.framework.api.distributed.serviceCenter;

import com.brabelor.framework.api.distributed.vo.LockByTimeVo;
import com.brabelor.framework.api.distributed.vo.LockVo;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.enums.AppLock;

import java.util.concurrent.TimeUnit;

/**
 * The arguTypes classes must carry fields named exactly as the argument annotations, or values
 * cannot be bound.
 */
@RestfulSupported
public interface DistributedLockService {

	/**
	 * <p>描述: 根据应用锁/节点锁</p>
	 * @param lockType
	 * @param lockName
	 */
	@LinkControllerMethod(value="lock",arguTypes = LockVo.class)
	public void lock(@LinkControllerMethodArgu("lockType") AppLock lockType,@LinkControllerMethodArgu("lockName") String lockName) throws Exception;
	
	/**
	 * <p>描述: 根据应用锁/节点锁</p>
	 * @param lockType
	 * @param lockName
	 * @param time
	 * @param unit
	 */
	@LinkControllerMethod(value="lock",arguTypes = LockByTimeVo.class)
	public boolean lock(@LinkControllerMethodArgu("lockType") AppLock lockType,@LinkControllerMethodArgu("lockName") String lockName,@LinkControllerMethodArgu("time") long time,@LinkControllerMethodArgu("unit") TimeUnit unit) throws Exception;
	
	/**
	 * <p>描述: 根据应用锁/节点锁</p>
	 * @param lockType
	 * @param lockName
	 */
	@LinkControllerMethod(value="lockAndNoBlock",arguTypes = LockVo.class)
	public boolean lockAndNoBlock(@LinkControllerMethodArgu("lockType") AppLock lockType,@LinkControllerMethodArgu("lockName") String lockName) throws Exception;
	
	/**
	 * <p>描述: 释放锁</p>
	 * @param lockType
	 * @param lockName
	 */
	@LinkControllerMethod(value="release",arguTypes = LockVo.class)
	public void release(@LinkControllerMethodArgu("lockType") AppLock lockType,@LinkControllerMethodArgu("lockName") String lockName) throws Exception;
	
	/**
	 * <p>描述: 获取不可重入排它锁,如果上锁成功为true,反之为false</p>
	 * @param lockType
	 * @param lockName
	 * @param time
	 * @param unit
	 */
	@LinkControllerMethod(value="lockWithOutReentrant",arguTypes = LockByTimeVo.class)
	public boolean lockWithOutReentrant(@LinkControllerMethodArgu("lockType") AppLock lockType,@LinkControllerMethodArgu("lockName") String lockName,@LinkControllerMethodArgu("time") long time,@LinkControllerMethodArgu("unit") TimeUnit unit) throws Exception;
	
	/**
	 * This takes only the type and name, so it maps to LockVo rather than LockByTimeVo. It reports
	 * the outcome as a boolean, whereas the void lockWithOutReentrant overload below returns
	 * nothing.
	 */
	@LinkControllerMethod(value="lockWithOutReentrantAndNoBlock",arguTypes = LockVo.class)
	public boolean lockWithOutReentrantAndNoBlock(@LinkControllerMethodArgu("lockType") AppLock lockType,@LinkControllerMethodArgu("lockName") String lockName) throws Exception ;
	
	/**
	 * <p>描述: 获取不可重入锁</p>
	 * @param lockType
	 * @param lockName
	 */
	@LinkControllerMethod(value="lockWithOutReentrant",arguTypes = LockVo.class)
	public void lockWithOutReentrant(@LinkControllerMethodArgu("lockType") AppLock lockType,@LinkControllerMethodArgu("lockName") String lockName) throws Exception ;
	
	/**
	 * <p>描述: 释放不可重入锁</p>
	 * @param lockType
	 * @param lockName
	 */
	@LinkControllerMethod(value="releaseWithOutReentrantLock",arguTypes = LockVo.class)
	public void releaseWithOutReentrantLock(@LinkControllerMethodArgu("lockType") AppLock lockType,@LinkControllerMethodArgu("lockName") String lockName) throws Exception ;
}
