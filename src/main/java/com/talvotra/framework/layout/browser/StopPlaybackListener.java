/*
 * Dialog button that stops the bridge's player, then forces the dialog's showing flag to true by
 * reflection and dismisses it. If the reflection fails, the exception is printed.
 */
package com.talvotra.framework.layout.browser;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class StopPlaybackListener implements DialogInterface.OnClickListener {
	final JsBridge owner;

	StopPlaybackListener(JsBridge owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.player.stop();
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
