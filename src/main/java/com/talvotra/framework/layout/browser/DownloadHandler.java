/*
 * When enabled, registers itself as the web view's download listener and asks for confirmation on
 * each download. OK passes the URL to DownloadConfirmListener, and cancel goes to
 * DownloadCancelListener.
 */
package com.talvotra.framework.layout.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.talvotra.framework.R;

public class DownloadHandler extends WebViewExtension implements
		DownloadListener {

	public DownloadHandler(Activity activity, WebView webView) {
		super(activity, webView);
	}

	@Override
	protected final void attach() {
		// With the extension disabled, no download listener is set here.
		if (enabled) {
			getWebView().setDownloadListener(this);
		}
	}

	/**
	 * Keeps no files, so there is nothing to clear.
	 */
	@Override
	protected final void clear() {
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Activity activity = getActivity();
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setMessage(R.string.download_message);
		dialog.setTitle(R.string.download_title);
		dialog.setPositiveButton(R.string.download_ok, new DownloadConfirmListener(this,
				activity, url));
		dialog.setNegativeButton(R.string.download_cancel, new DownloadCancelListener(this));
		dialog.create().show();
	}
}
