/*
 * Dialog button that calls the bridge's play with its URL, then sets the dialog's private showing
 * flag to true by reflection before dismissing it. If the reflection throws, the exception is
 * printed and dismiss is skipped.
 */
package com.talvotra.framework.layout.browser;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class ShowDialogListener implements DialogInterface.OnClickListener {
	final JsBridge owner;
	private final String url;

	ShowDialogListener(JsBridge owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.play(url);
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
