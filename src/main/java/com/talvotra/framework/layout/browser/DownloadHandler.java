package com.talvotra.framework.layout.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.DownloadListener;
import android.webkit.WebView;

public class DownloadHandler extends WebViewExtension implements
		DownloadListener {

	public DownloadHandler(Activity activity, WebView webView) {
		super(activity, webView);
	}

	@Override
	protected final void attach() {
		if (enabled) {
			super.getWebView().setDownloadListener(this);
		}
	}

	@Override
	protected final void clear() {
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		final Activity activity = super.getActivity();
		AlertDialog.Builder dialog = new AlertDialog.Builder(super.getActivity());
		dialog.setMessage(2131296291);
		dialog.setTitle(2131296290);
		dialog.setPositiveButton(2131296292, new DownloadConfirmListener(this,
				activity, url));
		dialog.setNegativeButton(2131296293, new DownloadCancelListener(this));
		dialog.create().show();
	}
}
