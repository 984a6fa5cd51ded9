/*
 * Negative exit-dialog button: it closes the dialog and finishes the activity without saving
 * agreement.
 */
package com.talvotra.framework.layout.browser;

import android.content.DialogInterface;

final class FinishListener implements DialogInterface.OnClickListener {
	final BrowserActivity owner;

	FinishListener(BrowserActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.finish();
	}
}
