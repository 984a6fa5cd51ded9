/*
 * Keeps the last connectivity seen in one static volatile flag, so any receiver instance updates
 * what getInstance().isConnected() reads. It starts connected, and a broadcast without
 * EXTRA_NO_CONNECTIVITY counts as connected again.
 */
package com.talvotra.framework.why3_messageboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * the connection state, kept current by the system's connectivity broadcast
 * 
 */
public class ConnectionState extends BroadcastReceiver {

	private static final ConnectionState instance = new ConnectionState();
	private static volatile boolean connected = true;

	public static ConnectionState getInstance() {
		return instance;
	}

	public boolean isConnected() {
		return connected;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		connected = !intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
	}
}
