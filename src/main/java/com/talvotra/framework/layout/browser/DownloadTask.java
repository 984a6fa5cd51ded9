/*
 * Runs one download on its own thread for DownloadService. It opens the link, streams it into the
 * save dir under the link's last path segment, and updates notification id with whole-percent
 * progress. Whether the copy ends or throws, a final notification under the same id swaps the bar
 * for a done or failed text.
 */
package com.talvotra.framework.layout.browser;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.talvotra.framework.R;
import com.talvotra.framework.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * fetches one file into the save dir, its progress and end shown as a
 * notification
 * 
 */
final class DownloadTask extends Thread {

	private final DownloadService service;
	private final String url;
	private final int id;

	DownloadTask(DownloadService service, String url, int id) {
		this.service = service;
		this.url = url;
		this.id = id;
	}

	@Override
	public final void run() {
		NotificationManager manager = service.notificationManager;
		manager.createNotificationChannel(new NotificationChannel("download",
				service.getString(R.string.download_title),
				NotificationManager.IMPORTANCE_LOW));
		String name = url.substring(url.lastIndexOf('/') + 1);
		Notification.Builder builder = new Notification.Builder(service, "download")
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(name);
		int text = R.string.download_done;
		try {
			URLConnection connection = new URL(url).openConnection();
			int length = connection.getContentLength();
			try (InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(new File(
							CommonUtils.getSaveDir(service), name))) {
				byte[] buffer = new byte[8192];
				long done = 0;
				int percent = -1;
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					done += n;
					// Progress is posted only when the length is known and the whole percent
					// changes; getContentLength gives -1 when the server sends none. E.g. 4096 of
					// 10000 bytes gives 40, so later reads still at 40 post nothing.
					if (length > 0 && done * 100 / length != percent) {
						percent = (int) (done * 100 / length);
						manager.notify(id, builder.setProgress(100, percent, false).build());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			text = R.string.download_failed;
		}
		manager.notify(id, builder.setProgress(0, 0, false)
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentText(service.getString(text)).build());
	}
}
