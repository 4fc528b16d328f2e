/*
 * Thread-safe memo of loader results: the loader runs under the lock, and a null result is cached
 * too.
 */
package com.ai.aif.csf.common.container;

import java.util.HashMap;
import java.util.Map;

public class LazyLoadCacheMap<K, V> {
	public interface IValueLoader<K, V> {
		V loadByKey(K key);
	}

	private final Map<K, V> values = new HashMap<K, V>();

	private final IValueLoader<K, V> loader;

	public LazyLoadCacheMap(IValueLoader<K, V> loader) {
		this.loader = loader;
	}

	public synchronized V get(K key) {
		if (!values.containsKey(key)) {
			// A loader exception stores nothing, so the next get retries.
			values.put(key, loader.loadByKey(key));
		}
		return values.get(key);
	}
}
