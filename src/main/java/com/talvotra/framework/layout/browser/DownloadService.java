/*
 * Started service that runs one DownloadTask thread per start request, numbered by a counter
 * starting at 0. It cannot be bound, and destroying it cancels all of the app's notifications.
 */
package com.talvotra.framework.layout.browser;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {

	private int downloadCount = 0;
	NotificationManager notificationManager = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		notificationManager.cancelAll();
		notificationManager = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			String url = intent.getStringExtra("url");
			// Post-increment numbers the tasks 0, 1, 2 and so on; a null intent throws, and only
			// that start id is stopped.
			new DownloadTask(this, url, downloadCount++).start();
		} catch (Exception e) {
			e.printStackTrace();
			stopSelf(startId);
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
