package com.talvotra.framework.plugin.custom;

/**
 * a callback that a plugin hands on by its key
 * 
 */
public abstract class PluginCallback {

	private final String key;

	public PluginCallback(String name) {
		key = name + "#" + System.identityHashCode(this);
		CallbackManager.getInstance().add(this);
	}

	public final String getKey() {
		return key;
	}

	public abstract void onCallback();
}
