/*
 * Dialog button that closes the dialog and runs a "browser" command with the message-board address
 * for the bridge's activity; a failing command is printed.
 */
package com.talvotra.framework.layout.browser;

import android.content.DialogInterface;

import com.talvotra.framework.plugin.command.CommandExecutor;
import com.talvotra.framework.util.CommonUtils;

final class BrowserLaunchListener implements DialogInterface.OnClickListener {
	final JsBridge owner;

	BrowserLaunchListener(JsBridge owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String cmdLine = "browser " + CommonUtils.getMessageBoard(owner.activity);
		try {
			CommandExecutor.getInstance().execute(owner.activity, cmdLine, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
