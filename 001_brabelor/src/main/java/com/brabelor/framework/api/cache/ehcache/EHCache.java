/*
 * Wraps one named Ehcache region as a typed key-value cache, using a CacheManager shared by all
 * instances. Each call looks the region up by id again, so regions added to or removed from the
 * manager later are seen at once. When the region is missing, put, get, remove, clear,
 * getAllValues and getKeyCount throw a RuntimeException, containsKey returns false and
 * getCacheById returns null.
 */
package com.brabelor.framework.api.cache.ehcache;

import com.brabelor.framework.api.cache.EHCacheLoader;
import com.brabelor.framework.api.cache.IKVPairCache;

import java.util.ArrayList;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

public class EHCache<K,V> implements IKVPairCache<K,V> {
	/**
	 * 缓存名称
	 */
	private String id;
	
	/**
	 * @param id 缓存名称
	 */
	public EHCache(String id){
		// The id is only stored here; whether a region with this name exists is checked on each
		// later call.
		this.id = id;
	}
	
	/**
	 * Static, so every EHCache instance shares one manager, built once when the class loads.
	 */
	private static final CacheManager MANAGER = EHCacheLoader.newInstance().getCacheCfg();

	@Override
	public void put(K key, V value) {
		Element element = null;
		Cache cache = null;

		element = new Element(key, value);
		cache = MANAGER.getCache(this.id);
		if (cache != null) {
			cache.put(element);
		} else {
			throw new RuntimeException("使用缓存不存在");
		}
	}

	@SuppressWarnings("unchecked")
	public V get(K key) {
		Element element = null;
		Cache cache = null;
		cache = MANAGER.getCache(this.id);
		if (cache != null) {
			element = MANAGER.getCache(this.id).get(key);
			// A missing element yields null, the same result as a key whose stored value is null.
			if (element != null) {
				return (V) element.getObjectValue();
			} else {
				return null;
			}
		} else {
			throw new RuntimeException("使用缓存不存在");
		}
	}
	
	public boolean containsKey(K key) {
		Cache cache = null;
		cache = MANAGER.getCache(this.id);
		if(cache != null) {
			// Presence is tested by fetching the element, so an entry Ehcache has expired counts
			// as absent.
			return cache.get(key) != null;
		} else {
			// Unlike the other operations, a missing region is not treated as an error here.
			return false;
		}
	}

	public void remove(K key) {
		Cache cache = null;
		cache = MANAGER.getCache(this.id);
		if (cache != null) {
			cache.remove(key);
		} else {
			throw new RuntimeException("使用缓存不存在");
		}
	}

	public void clear() {
		Cache cache = null;
		cache = MANAGER.getCache(this.id);
		if (cache != null) {
			cache.removeAll();
		} else {
			throw new RuntimeException("使用缓存不存在");
		}
	}

	public Cache getCacheById() {
		return MANAGER.getCache(this.id);
	}

	@SuppressWarnings("unchecked")
	public ArrayList<V> getAllValues() {
		ArrayList<V> values = null;
		Cache cach = null;
		cach = MANAGER.getCache(this.id);
		if(cach != null) {
			// Keys can outlive their elements, so the null check below skips keys whose element is
			// gone.
			List<K> list = cach.getKeys();
			if(list != null) {
				values = new ArrayList<V>();
				for(int i = 0; i < list.size(); i++) {
					Element element = cach.get(list.get(i));
					if(element != null) {
						values.add((V) element.getObjectValue());
					}
				}
				return values;
			} else {
				// Here values is still null, so callers get null rather than an empty list.
				return values;
			}
		} else {
			throw new RuntimeException("使用缓存不存在");
		}
	}

	public int getKeyCount() {
		Cache cache = MANAGER.getCache(this.id);
		if (cache != null) {
			// This is the element count Ehcache reports, which can be larger than the size of
			// getAllValues when some entries are expired.
			return cache.getSize();
		} else {
			throw new RuntimeException("使用缓存不存在");
		}
	}
}
