/*
 * Callback fired when the shake command reports back; with auto-advance configured, it returns the
 * layout to state 1, which first recycles the result frame.
 */
package com.talvotra.framework.layout.animated;

import com.talvotra.framework.plugin.custom.PluginCallback;

final class ReturnShakeTask extends PluginCallback {

	final AnimatedLayout owner;

	ReturnShakeTask(AnimatedLayout owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void onCallback() {
		if (owner.autoAdvance) {
			owner.setState(1);
		}
	}

}
