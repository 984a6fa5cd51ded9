/*
 * Runs an AnimatedLayout subclass end to end on a Robolectric activity, with the picture and the
 * click target served by TestServer. It records every state the layout reports and checks the
 * order of those states and the size of the captured frame. It also checks the path opened on
 * click, and what is freed when the opened screen stops and when the layout is released.
 */
package com.talvotra.framework.layout.animated;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.talvotra.framework.TestServer;
import com.talvotra.framework.layout.browser.BrowserActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimatedLayoutTest {

	static final class Layout extends AnimatedLayout {
		Layout(Activity activity) {
			super(activity);
		}
	}

	/**
	 * Polls up to 200 times at 50 ms, about ten seconds, because loading runs on other threads; it
	 * does not fail on timeout, and the following assertEquals catches it.
	 */
	private static void await(List<Integer> states, int state) throws Exception {
		for (int i = 0; i < 200 && !states.contains(state); i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void loadsCapturesReturnsFromShakeAndReleases() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Integer> states = new CopyOnWriteArrayList<>();
		Layout layout = new Layout(activity);
		// Gives the layout a 40 by 30 size, which the captured frame is expected to match.
		layout.layout(0, 0, 40, 30);
		String[] properties = new String[16];
		Arrays.fill(properties, "");
		properties[7] = "true";
		properties[13] = TestServer.url() + "picture.png";
		properties[14] = "true|" + TestServer.url() + "shake";
		properties[15] = "true";
		layout.init(activity, states::add, properties);
		await(states, 1);
		assertEquals(Arrays.asList(0, 1), states);

		layout.resumeIfPaused();
		await(states, 3);
		assertEquals(Arrays.asList(0, 1, 2, 3), states);
		Bitmap frame = layout.getFrame();
		assertEquals(40, frame.getWidth());
		assertEquals(30, frame.getHeight());

		layout.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TestServer.url() + "shake", intent.getStringExtra("path"));
		Robolectric.buildActivity(BrowserActivity.class, intent).setup().pause().stop();
		assertEquals(Arrays.asList(0, 1, 2, 3, 1), states);
		assertTrue(frame.isRecycled());
		assertNull(layout.getFrame());

		layout.release();
		assertNull(layout.pageLoader);
	}
}
