/*
 * Swallows search and back key presses for the dialog it listens to, leaving other keys to normal
 * handling.
 */
package com.talvotra.framework.layout.browser;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyFilter implements DialogInterface.OnKeyListener {
	final BrowserActivity owner;

	KeyFilter(BrowserActivity owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent keyEvent) {
		// Returning true marks the key as handled, so back no longer dismisses the dialog.
		return (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK);
	}
}
