/*
 * A dialog button handler that only dismisses the dialog; unlike the confirm handler, it starts no
 * download.
 */
package com.talvotra.framework.layout.browser;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
	final DownloadHandler owner;

	DownloadCancelListener(DownloadHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
