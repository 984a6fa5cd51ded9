package com.talvotra.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.talvotra.framework.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * the framework's common helpers
 * 
 */
public final class CommonUtils {

	public static boolean isBitmapAlive(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}

	/**
	 * load a bitmap from the assets, or from the net
	 * 
	 * @return the bitmap, or null when it can't be read
	 */
	public static Bitmap loadBitmap(Context context, String path, boolean fromNet) {
		if (fromNet) {
			return downloadBitmap(path);
		}
		try (InputStream in = context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * create a prepared player for a url or an asset
	 * 
	 * @return the player, or null for an empty path
	 */
	public static MediaPlayer createMediaPlayer(Context context, String path)
			throws Exception {
		if (path == null || path.length() == 0) {
			return null;
		}
		MediaPlayer player = new MediaPlayer();
		if (path.contains("://")) {
			player.setDataSource(path);
		} else {
			AssetFileDescriptor fd = context.getAssets().openFd(path);
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
					fd.getLength());
		}
		player.prepare();
		return player;
	}

	public static String getLanguage(Context context) {
		return context.getResources().getConfiguration().getLocales().get(0)
				.getLanguage();
	}

	/**
	 * the message board server's base url, set by the system property
	 * talvotra.server
	 */
	public static String getServerUrl() {
		return System.getProperty("talvotra.server", "http://127.0.0.1:8080/");
	}

	public static String getSitePath(Context context) {
		return context.getString(R.string.site_path);
	}

	public static String getMessageBoard(Context context) {
		return getServerUrl() + getSitePath(context) + "index.asp";
	}

	/**
	 * @return the bitmap at the url, or null when it can't be fetched
	 */
	public static Bitmap downloadBitmap(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getSaveDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		return dir.getPath();
	}

	/**
	 * @return whether the copy was made
	 */
	public static boolean copyFile(File from, File to) {
		try (InputStream in = new FileInputStream(from);
				OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void shareBitmap(Activity activity, Bitmap bitmap) {
		String uri = MediaStore.Images.Media.insertImage(
				activity.getContentResolver(), bitmap, "share", null);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
