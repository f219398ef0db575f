/*
 * Thin wrapper over one ReentrantReadWriteLock. Each lock call must be paired with its matching
 * unlock, usually in a finally block, because unlocking a lock the thread does not hold throws
 * IllegalMonitorStateException.
 */
package com.brabelor.framework.api.cache;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 缓存读写锁：读共享，写独占。
 */
public class ReadWriteLock {

	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	public void readLock() {
		lock.readLock().lock();
	}

	public void readUnLock() {
		lock.readLock().unlock();
	}

	public void writeLock() {
		lock.writeLock().lock();
	}

	/**
	 * 在给定时间内尝试获取写锁
	 * 
	 * @return 获取成功返回true，超时返回false
	 */
	public boolean writeTryLock(long timeout, TimeUnit unit) throws InterruptedException {
		return lock.writeLock().tryLock(timeout, unit);
	}

	public void writeUnLock() {
		lock.writeLock().unlock();
	}
}
