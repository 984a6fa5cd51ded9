/*
 * Each bridge call is wrapped by onServerPage, which posts it to the activity and runs it only if
 * the web view's URL then begins with getServerUrl(). playSound shows a dialog whose buttons play
 * through play() or stop playback, and showSource logs the HTML. The login calls show a toast, or
 * a dialog offering the browser.
 */
package com.talvotra.framework.layout.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.talvotra.framework.R;
import com.talvotra.framework.util.CommonUtils;

/**
 * the page's local_obj: its calls arrive off the UI thread, and only the
 * message board server's pages are answered
 * 
 */
final class JsBridge extends JsCallback {

	final Activity activity;
	private final WebView webView;
	MediaPlayer player;

	JsBridge(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	/**
	 * Reading the URL inside the posted task keeps the WebView call on the UI thread and checks
	 * the page that is shown when the action runs.
	 */
	private void onServerPage(Runnable action) {
		activity.runOnUiThread(() -> {
			String url = webView.getUrl();
			if (url != null && url.startsWith(CommonUtils.getServerUrl())) {
				action.run();
			}
		});
	}

	/**
	 * Releasing the earlier player first leaves only one sound alive; errors while preparing are
	 * only printed.
	 */
	final void play(String url) {
		try {
			if (player != null) {
				player.release();
			}
			player = CommonUtils.createMediaPlayer(activity, url);
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@JavascriptInterface
	public void playSound(final String url) {
		onServerPage(() -> new AlertDialog.Builder(activity)
				.setMessage(url)
				.setPositiveButton(R.string.play, new ShowDialogListener(this, url))
				.setNegativeButton(R.string.stop, new StopPlaybackListener(this))
				.setOnKeyListener(new BackKeyFilter(this)).show());
	}

	@Override
	@JavascriptInterface
	public void showSource(String html) {
		onServerPage(() -> Log.i("JsBridge", html));
	}

	@Override
	@JavascriptInterface
	public void loginSuccess(String[] properties) {
		onServerPage(() -> Toast.makeText(activity,
				R.string.login_success, Toast.LENGTH_SHORT).show());
	}

	@Override
	@JavascriptInterface
	public void loginFailed(String[] properties) {
		onServerPage(() -> new AlertDialog.Builder(activity)
				.setMessage(R.string.login_failed)
				.setPositiveButton(R.string.open_browser, new BrowserLaunchListener(this))
				.setNegativeButton(android.R.string.cancel, null).show());
	}
}
