/*
 * One shared map from key to PluginCallback, which each callback joins from its constructor, so a
 * key passed on as a string can be turned back into its callback. find gives null for an unknown
 * key or one already removed.
 */
package com.talvotra.framework.plugin.custom;

import java.util.HashMap;
import java.util.Map;

/**
 * this class keeps the plugin callbacks by their keys
 * 
 */
public final class CallbackManager {

	private static final CallbackManager instance = new CallbackManager();
	private final Map<String, PluginCallback> callbacks = new HashMap<String, PluginCallback>();

	public static CallbackManager getInstance() {
		return instance;
	}

	synchronized void add(PluginCallback callback) {
		callbacks.put(callback.getKey(), callback);
	}

	public synchronized PluginCallback find(String key) {
		return callbacks.get(key);
	}

	public synchronized void remove(PluginCallback callback) {
		callbacks.remove(callback.getKey());
	}
}
