package com.talvotra.framework.plugin.command;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talvotra.framework.layout.browser.BrowserActivity;

/**
 * this class runs the framework's command lines
 * 
 */
public final class CommandExecutor {

	private static final CommandExecutor instance = new CommandExecutor();

	public static CommandExecutor getInstance() {
		return instance;
	}

	/**
	 * "browser url" opens the url outside the app, any other command line is a
	 * page path opened in the browser screen
	 * 
	 * @param activity
	 * @param cmdLine
	 * @param callbackKey
	 *            key of the plugin callback run when the screen stops
	 */
	public void execute(Activity activity, String cmdLine, String callbackKey)
			throws Exception {
		Intent intent;
		if (cmdLine.startsWith("browser ")) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cmdLine.substring(8).trim()));
		} else {
			intent = new Intent(activity, BrowserActivity.class);
			intent.putExtra("path", cmdLine);
			intent.putExtra("callback", callbackKey);
		}
		activity.startActivity(intent);
	}
}
