/*
 * Handles taps on the animated layout: only in state 3 with shake enabled does it create a
 * ReturnShakeTask callback and run the configured shake command with that callback's key; any
 * error is printed.
 */
package com.talvotra.framework.layout.animated;

import android.view.View;

import com.talvotra.framework.plugin.command.CommandExecutor;
import com.talvotra.framework.plugin.custom.PluginCallback;

final class ClickListener implements View.OnClickListener {

	final AnimatedLayout owner;

	ClickListener(AnimatedLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.shakeEnabled && owner.state == 3) {
			try {
				PluginCallback task = new ReturnShakeTask(owner, "ReturnShakeLayout");
				CommandExecutor.getInstance().execute(owner.activity, owner.shakeUrl, task.getKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
