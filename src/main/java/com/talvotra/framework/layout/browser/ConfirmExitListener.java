/*
 * Positive exit-dialog button: it closes the dialog, finishes the activity and saves the agreement
 * flag as true, so later back presses on the index page finish without asking.
 */
package com.talvotra.framework.layout.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.talvotra.framework.R;

final class ConfirmExitListener implements DialogInterface.OnClickListener {

	private final Context context;
	final BrowserActivity owner;

	ConfirmExitListener(BrowserActivity owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.finish();
		SharedPreferences.Editor editor = BrowserActivity.getPrefs(context).edit();
		editor.putBoolean(context.getString(R.string.agreed_key), true);
		editor.commit();
	}
}
