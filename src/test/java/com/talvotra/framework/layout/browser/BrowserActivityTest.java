/*
 * Robolectric tests drive BrowserActivity through intents, back presses, menu items, dialog
 * buttons, connectivity broadcasts and bridge calls. They then check the shadowed web view, the
 * started activities and services, toasts, notifications and files. The helpers open a screen,
 * reach its web view, press a button on the latest dialog, and poll while draining the main
 * looper, since TestServer fetches finish on worker threads.
 */
package com.talvotra.framework.layout.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.talvotra.framework.R;
import com.talvotra.framework.TestServer;
import com.talvotra.framework.plugin.custom.CallbackManager;
import com.talvotra.framework.plugin.custom.PluginCallback;
import com.talvotra.framework.setting.SettingActivity;
import com.talvotra.framework.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Puts the "path" and "callback" extras the screen reads; setup runs create, start and resume.
	 */
	private ActivityController<BrowserActivity> open(String path, String callback) {
		Intent intent = new Intent(app, BrowserActivity.class).putExtra("path", path)
				.putExtra("callback", callback);
		return Robolectric.buildActivity(BrowserActivity.class, intent).setup();
	}

	/**
	 * The content view is the web view itself, as WebContainer.init sets it.
	 */
	private static CustomWebView webView(BrowserActivity activity) {
		return (CustomWebView) shadowOf(activity).getContentView();
	}

	private static ShadowWebView web(BrowserActivity activity) {
		return shadowOf((WebView) webView(activity));
	}

	/**
	 * Idling runs whatever the listener posted, such as a dialog or toast, before the assertions.
	 */
	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls at most 100 times at 50 ms, about five seconds, idling the main looper so posted
	 * results land; a timeout is caught by the next assertion.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Resetting first means getLatestAlertDialog is null unless this back press shows a dialog.
	 */
	private static void back(BrowserActivity activity) {
		ShadowAlertDialog.reset();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void opensExpandedPathAndLoadsNewIntents() {
		// [messageboard] becomes the board URL, [language] the locale's language ("en" under
		// Robolectric's default), and [rand=5] one digit from 0 to 4; the board URL is quoted
		// because it holds dots.
		ActivityController<BrowserActivity> controller = open(
				"[messageboard]?lang=[language]&n=[rand=5]", null);
		String url = web(controller.get()).getLastLoadedUrl();
		assertTrue(url, url.matches(Pattern.quote(CommonUtils.getMessageBoard(app))
				+ "\\?lang=en&n=[0-4]"));
		// A new intent reloads the same screen with its path, expanded the same way.
		controller.newIntent(new Intent().putExtra("path", "http://127.0.0.1/[language]"));
		assertEquals("http://127.0.0.1/en", web(controller.get()).getLastLoadedUrl());
	}

	@Test
	public void backOnMessageBoardAsksUntilAgreedInSettings() {
		// On the board page, back asks first, and the positive answer finishes the screen.
		BrowserActivity first = open(CommonUtils.getMessageBoard(app), null).get();
		back(first);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(first.isFinishing());

		BrowserActivity second = open(CommonUtils.getMessageBoard(app), null).get();
		// Menu item 2 opens settings; agreed is expected to be checked, so the earlier positive
		// answer was stored and back now finishes without asking.
		shadowOf(second).clickMenuItem(2);
		Intent intent = shadowOf(second).getNextStartedActivity();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent)
				.setup().get();
		CheckBoxPreference agreed = (CheckBoxPreference) settings.findPreference(
				settings.getString(R.string.agreed_key));
		assertTrue(agreed.isChecked());
		back(second);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(second.isFinishing());

		// With agreement cleared, the negative answer also finishes the screen but leaves the
		// setting unchecked.
		agreed.setChecked(false);
		BrowserActivity third = open(CommonUtils.getMessageBoard(app), null).get();
		back(third);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(third.isFinishing());
		assertFalse(agreed.isChecked());

		// Pages off the board never ask.
		BrowserActivity elsewhere = open("http://127.0.0.1/other", null).get();
		back(elsewhere);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(elsewhere.isFinishing());
	}

	@Test
	public void lifecycleReachesWebViewAndCallbackRunsOnStop() throws Exception {
		int[] runs = { 0 };
		// Constructing the callback registers it in CallbackManager under the key passed as the
		// "callback" extra.
		PluginCallback callback = new PluginCallback("test") {
			@Override
			public void onCallback() {
				runs[0]++;
			}
		};
		ActivityController<BrowserActivity> controller = open("http://127.0.0.1/", callback.getKey());
		ShadowWebView web = web(controller.get());
		// This file lets the test check that destroying the screen empties the cache dir; stopping
		// first runs the callback once and unregisters it.
		new File(app.getCacheDir(), "cached.png").createNewFile();
		controller.pause().stop();
		assertTrue(web.wasOnPauseCalled());
		assertEquals(1, runs[0]);
		assertNull(CallbackManager.getInstance().find(callback.getKey()));
		controller.destroy();
		assertTrue(web.wasDestroyCalled());
		assertEquals(0, app.getCacheDir().listFiles().length);
	}

	@Test
	public void marketLinksGoOutsideCutAtAmpersandOthersLoad() {
		BrowserActivity activity = open("http://127.0.0.1/", null).get();
		int[] loads = { 0 };
		webView(activity).setPageLoadListener(() -> loads[0]++);
		// A market link opens ACTION_VIEW with the query cut at the first '&' ("id=a&b=c" keeps
		// "id=a") and leaves the last loaded URL unchanged.
		webView(activity).loadUrl("market://details?id=a&b=c");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=a", intent.getDataString());
		assertEquals("http://127.0.0.1/", web(activity).getLastLoadedUrl());

		// checkActivities(true) makes startActivity fail when nothing handles the intent, so this
		// link ends in a toast.
		shadowOf(app).checkActivities(true);
		webView(activity).loadUrl("market://details?id=b");
		assertNotNull(ShadowToast.getLatestToast());
		webView(activity).loadUrl("http://127.0.0.1/next");
		assertEquals("http://127.0.0.1/next", web(activity).getLastLoadedUrl());
		// The listener counted all three loadUrl calls, market links included.
		assertEquals(3, loads[0]);
	}

	@Test
	public void offlineServerPageShowsErrorPageAndIndexAsksForSource() throws Exception {
		String board = CommonUtils.getMessageBoard(app);
		BrowserActivity activity = open(board, null).get();
		WebView view = webView(activity);
		WebViewClient client = web(activity).getWebViewClient();
		Intent offline = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// A broadcast flagged with no connectivity marks ConnectionState offline, so starting a
		// server page loads the 404 page.
		app.sendBroadcast(offline.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		shadowOf(Looper.getMainLooper()).idle();
		client.onPageStarted(view, board, null);
		String errorPage = WebContainer.getErrorPageUrl(activity, 404);
		assertEquals(errorPage, web(activity).getLastLoadedUrl());
		// Opening the asset by name fails unless the error page is shipped.
		activity.getAssets().open(errorPage.substring(errorPage.lastIndexOf('/') + 1)).close();

		// A broadcast without the flag counts as connected; after it, a page start loads no error
		// page, and finishing a non-index board page adds no load.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		client.onPageStarted(view, board + "?page=2", null);
		client.onPageFinished(view, board + "?page=2");
		assertEquals(errorPage, web(activity).getLastLoadedUrl());
		// Finishing the board index asks the page for its source.
		client.onPageFinished(view, board);
		assertTrue(web(activity).getLastLoadedUrl().startsWith(
				"javascript:window.local_obj.showSource("));
	}

	@Test
	public void localObjPlaysStopsAndAnswersLoginsOnServerPagesOnly() {
		BrowserActivity activity = open(CommonUtils.getMessageBoard(app), null).get();
		JsBridge bridge = (JsBridge) web(activity).getJavascriptInterface("local_obj");
		String sound = "http://127.0.0.1/sound.mp3";
		// A one-second media entry lets ShadowMediaPlayer prepare this URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		bridge.playSound(sound);
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(bridge.player.isPlaying());
		bridge.playSound(sound);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(bridge.player.isPlaying());

		bridge.loginSuccess(new String[0]);
		assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		bridge.loginFailed(new String[0]);
		// The failed-login dialog's positive button opens the board URL in another activity.
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(CommonUtils.getMessageBoard(app),
				shadowOf(activity).getNextStartedActivity().getDataString());

		// Once the view is on another site, bridge calls are ignored and no dialog shows.
		webView(activity).loadUrl("https://third.party/");
		ShadowAlertDialog.reset();
		bridge.loginFailed(new String[0]);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void imageMenuSavesAndSharesImagesAndReportsFailures() throws Exception {
		BrowserActivity activity = open(TestServer.url(), null).get();
		// Two formats that save, and one path the server answers with 404.
		for (String image : new String[] { "a.png", "b.jpg", "missing.png" }) {
			String url = TestServer.url() + image;
			web(activity).setHitTestResult(ShadowWebView.createHitTestResult(
					WebView.HitTestResult.IMAGE_TYPE, url));
			ContextMenuBuilder menu = new ContextMenuBuilder(activity);
			webView(activity).createContextMenu(menu);
			assertEquals(url, menu.getHeaderTitle());
			ShadowToast.reset();
			// Item 0 saves the image; its result arrives asynchronously, so the test waits for the
			// toast.
			menu.performIdentifierAction(0, 0);
			await(() -> ShadowToast.getLatestToast() != null);
			String name = ImageContextMenu.fileNameFromUrl(url);
			boolean found = !image.startsWith("missing");
			assertEquals(found, new File(CommonUtils.getSaveDir(activity), name).length() > 0);
			assertEquals(found, new File(activity.getCacheDir(), name).exists());
			assertEquals(activity.getString(found ? R.string.image_saved : R.string.download_failed),
					ShadowToast.getTextOfLatestToast());
		}
		Uri stored = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
		// The fixed insert id makes MediaStore return the known content URI, and the registered
		// stream captures the bitmap written there.
		shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(1);
		ByteArrayOutputStream store = new ByteArrayOutputStream();
		shadowOf(activity.getContentResolver()).registerOutputStream(stored, store);
		web(activity).setHitTestResult(ShadowWebView.createHitTestResult(
				WebView.HitTestResult.IMAGE_TYPE, TestServer.url() + "a.png"));
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		webView(activity).createContextMenu(menu);
		// Item 1 shares through a chooser wrapping ACTION_SEND, with the stored image as the
		// stream.
		menu.performIdentifierAction(1, 0);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent share = shadowOf(activity).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(stored, share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(store.size() > 0);
	}

	@Test
	public void downloadLinksFetchIntoSaveDirAndReportFailures() throws Exception {
		BrowserActivity activity = open(TestServer.url(), null).get();
		ServiceController<DownloadService> service = null;
		for (String file : new String[] { "file.txt", "missing.txt" }) {
			web(activity).getDownloadListener().onDownloadStart(TestServer.url() + file,
					"", "", "text/plain", 10);
			click(DialogInterface.BUTTON_POSITIVE);
			Intent intent = shadowOf(app).getNextStartedService();
			// Each positive answer starts DownloadService; the first intent creates it, and the
			// second reuses it through withIntent.
			service = service == null ? Robolectric.buildService(DownloadService.class, intent).create()
					: service.withIntent(intent);
			service.startCommand(0, 0);
		}
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) app.getSystemService(NotificationManager.class));
		String[] ends = { app.getString(R.string.download_done), app.getString(R.string.download_failed) };
		// Ids 0 and 1 follow start order: the first ends done and the missing file ends failed;
		// each wait lasts until the final text appears.
		for (int id = 0; id < 2; id++) {
			int n = id;
			await(() -> notifications.getNotification(n) != null && ends[n].equals(
					notifications.getNotification(n).extras.getString(Notification.EXTRA_TEXT)));
			assertEquals(ends[id], notifications.getNotification(id).extras.getString(Notification.EXTRA_TEXT));
		}
		assertEquals("downloaded", new String(Files.readAllBytes(
				new File(CommonUtils.getSaveDir(app), "file.txt").toPath())));
		service.destroy();
		// Destroying the service clears its notifications.
		assertEquals(0, notifications.size());

		DownloadService restarted = Robolectric.setupService(DownloadService.class);
		// A restart with a null intent has nothing to fetch, and the service is expected to stop
		// itself.
		restarted.onStartCommand(null, 0, 1);
		assertTrue(shadowOf(restarted).isStoppedBySelf());
		restarted.onDestroy();
	}
}
