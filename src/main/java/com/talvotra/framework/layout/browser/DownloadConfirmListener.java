/*
 * On the confirming button, dismisses the dialog and starts DownloadService with the link in the
 * "url" extra, so the fetch runs in the service rather than in this screen.
 */
package com.talvotra.framework.layout.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final DownloadHandler owner;
	private final Activity activity;
	private final String url;

	DownloadConfirmListener(DownloadHandler owner, Activity activity, String url) {
		this.owner = owner;
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(activity, DownloadService.class);
		intent.putExtra("url", url);
		activity.startService(intent);
	}
}
