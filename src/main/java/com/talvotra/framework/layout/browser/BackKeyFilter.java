/*
 * Dialog key listener that consumes the search and back keys, so they neither cancel the dialog
 * nor go further; other keys pass through.
 */
package com.talvotra.framework.layout.browser;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyFilter implements DialogInterface.OnKeyListener {
	final JsBridge owner;

	BackKeyFilter(JsBridge owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent keyEvent) {
		return (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK);
	}
}
