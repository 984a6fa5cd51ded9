/*
 * Hosts a WebContainer showing the page named by the "path" intent extra, after expanding
 * placeholders for language, message board and a random number. Lifecycle calls are forwarded to
 * the container. An optional PluginCallback, looked up from the "callback" extra, fires and is
 * removed when the activity stops. Pressing back on the index page before the agreement flag is
 * stored shows a non-cancelable dialog whose buttons either store agreement and finish, or just
 * finish.
 */
package com.talvotra.framework.layout.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.talvotra.framework.R;
import com.talvotra.framework.app.ActivityStack;
import com.talvotra.framework.core.KeyHandler;
import com.talvotra.framework.plugin.custom.CallbackManager;
import com.talvotra.framework.plugin.custom.PluginCallback;
import com.talvotra.framework.setting.SettingActivity;
import com.talvotra.framework.util.CommonUtils;

import java.util.Random;

/**
 * <p>
 * This class is intend to display the content of webpages that is needed within
 * carrot.
 * </p>
 * 
 */
public class BrowserActivity extends Activity {

	private WebContainer webContainer;
	private String path;
	private PluginCallback callback;

	/**
	 * Language and message-board tokens are replaced wherever they occur; for example,
	 * "a[rand=10]b" reads the bound 10 and becomes "a" + a number from 0 to 9 + "b". The bound
	 * runs up to the first "]" in the whole string, and a null path throws, which both callers
	 * catch.
	 */
	private String expandPlaceholders(String path) {
		// expand language
		if (path.contains("[language]")) {
			path = path.replace("[language]", CommonUtils
					.getLanguage(this));
		}
		// expand messageboard
		if (path.contains("[messageboard]")) {
			path = path.replace(
					"[messageboard]",
					CommonUtils.getMessageBoard(this));
		}
		// expand rand
		if (path.contains("[rand=") && path.contains("]")) {
			String bound = path.substring(path.indexOf("[rand=") + 6,
					path.indexOf("]"));
			path = path.replace("[rand=" + bound + "]",
					String.valueOf(new Random().nextInt(Integer.parseInt(bound))));
		}
		return path;
	}

	/**
	 * Uses the name the platform gives to default shared preferences, so the agreement flag lives
	 * alongside the app's default settings.
	 */
	static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(context.getPackageName()
				+ "_preferences", Context.MODE_PRIVATE);
	}

	/**
	 * Reports false when the key is missing or the read throws.
	 */
	private static boolean hasAgreed(Context context) {
		boolean flag = false;
		try {
			flag = getPrefs(context).getBoolean(
					context.getString(R.string.agreed_key), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The lookup key comes from the launching intent, and the field stays null when no
			// callback is found.
			callback = CallbackManager.getInstance().find(
					getIntent().getStringExtra("callback"));
			path = expandPlaceholders(getIntent().getStringExtra("path"));
			// set activity
			ActivityStack.getInstance().add(this);
			// initiate webContainer
			webContainer = new WebContainer(this, path);
			webContainer.init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 2 is the one onOptionsItemSelected opens the settings screen for.
		menu.add(Menu.NONE, 2, 0, R.string.settings).setIcon(
				android.R.drawable.ic_menu_edit);
		return true;
	}

	@Override
	public void onDestroy() {
		try {
			if (webContainer != null) {
				webContainer.destroy();
				webContainer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first press of the key is handled, so holding back does not stack dialogs
			// or finish calls.
			if (event.getRepeatCount() == 0) {
				// check whether should exit, or it will finish
				String indexPage = CommonUtils.getServerUrl()
						+ CommonUtils.getSitePath(this);
				// Any path containing the server URL plus the site path counts as the index page.
				if (path.contains(indexPage) && !hasAgreed(this)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.exit_title);
					builder.setMessage(R.string.exit_message);
					builder.setPositiveButton(R.string.exit_agree,
							new ConfirmExitListener(this, this));
					builder.setNegativeButton(R.string.exit_leave,
							new FinishListener(this));

					AlertDialog dialog = builder.create();
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setOnKeyListener(new KeyFilter(this));
					dialog.show();
				} else {
					finish();
				}
				// Runs on every first back press, whether the dialog was shown or the activity
				// finished.
				KeyHandler.onBackKey();
			}
		}
		return false;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls see the newest extras.
		setIntent(intent);
		try {
			path = expandPlaceholders(intent.getStringExtra("path"));
			if (webContainer != null) {
				webContainer.load(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 2:
			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			break;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webContainer != null) {
			webContainer.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webContainer != null) {
			webContainer.resume();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The callback fires once and is removed, so later stops do not run it again.
		if (callback != null) {
			callback.onCallback();
			CallbackManager.getInstance().remove(callback);
			callback = null;
		}
		if (webContainer != null) {
			webContainer.stop();
		}
	}
}
