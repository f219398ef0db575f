/*
 * Backs a set with a ConcurrentHashMap whose keys are the elements and whose values are a constant
 * marker. AbstractSet builds the other Set operations on top of iterator, size, contains, add and
 * remove.
 */
package com.brabelor.framework.util;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 线程安全的Set，基于ConcurrentHashMap的键实现；迭代器弱一致，不会抛ConcurrentModificationException，
 * 不允许null元素
 * @param <E>
 */
public class ConcurrentHashSet<E> extends AbstractSet<E> implements Set<E>, Serializable {

	private static final long serialVersionUID = -8672117787651310382L;

	private final ConcurrentHashMap<E, Boolean> map;

	public ConcurrentHashSet() {
		map = new ConcurrentHashMap<E, Boolean>();
	}

	/**
	 * @param initialCapacity 初始容量
	 */
	public ConcurrentHashSet(int initialCapacity) {
		map = new ConcurrentHashMap<E, Boolean>(initialCapacity);
	}

	@Override
	public Iterator<E> iterator() {
		return map.keySet().iterator();
	}

	@Override
	public int size() {
		return map.size();
	}

	@Override
	public boolean contains(Object o) {
		return map.containsKey(o);
	}

	@Override
	public boolean add(E e) {
		// putIfAbsent checks and inserts in one atomic step, so when two threads add the same
		// element only one of them gets true.
		return map.putIfAbsent(e, Boolean.TRUE) == null;
	}

	@Override
	public boolean remove(Object o) {
		return map.remove(o) != null;
	}
}
