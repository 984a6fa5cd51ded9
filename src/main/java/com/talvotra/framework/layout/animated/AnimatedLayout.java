/*
 * Runs an animated view through integer states: -1 before init, 0 loading, 1 playing, 2 ending and
 * 3 result. init reads the configuration, starts a redraw thread and enters state 0. LoadTask then
 * moves the view to 1, resumeIfPaused moves it to 2, and CaptureTask renders frames through the
 * PageLoader before moving to 3. Each setState call runs the hook for the new state, which
 * notifies the StateListener with that number; for state 3 this happens only when a frame exists.
 * onDraw dispatches to the draw method matching the settled state, and package-visible fields let
 * the helper tasks update the view from their threads.
 */
package com.talvotra.framework.layout.animated;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.framework.util.CommonUtils;

/**
 * this class is designed for animation
 * 
 */
public abstract class AnimatedLayout extends View implements Runnable {

	/**
	 * Latest rendered bitmap, written by CaptureCallback; recycled when the view leaves state 3 or
	 * is released.
	 */
	protected Bitmap frame;
	protected PageLoader pageLoader;
	private Bitmap background;
	/**
	 * Settled state; setState assigns it only after the new state's hook has run.
	 */
	protected int state;
	/**
	 * Set true by init and resume and false by pause and recycleFrame; resumeIfPaused starts
	 * playing only while it is true.
	 */
	protected boolean running;
	/**
	 * Reset to 0 by play, then overwritten by CaptureCallback for each rendered frame.
	 */
	protected int progress;
	Activity activity;
	protected Paint paint;
	protected MediaPlayer startSound;
	protected MediaPlayer endSound;
	String picturePath;
	boolean cacheEnabled;
	String startSoundPath;
	String endSoundPath;
	boolean autoAdvance;
	boolean shakeEnabled;
	String shakeUrl;
	/**
	 * Target of the current setState call; it differs from state only during a transition, which
	 * onDraw and resumeIfPaused both check.
	 */
	private int nextState;
	/**
	 * Keeps the redraw loop in run going; release clears it.
	 */
	private boolean active;
	/**
	 * Delay between redraw requests in milliseconds, so 40 ms gives about 25 redraws per second.
	 */
	private int frameInterval = 40;
	private StateListener stateListener;
	private OnClickListener clickListener = new ClickListener(this);

	public AnimatedLayout(Activity activity) {
		super(activity);
		shakeEnabled = false;
		this.activity = activity;
		setOnClickListener(clickListener);
	}

	/**
	 * draw the layout of loading-state
	 * 
	 * @param canvas
	 */
	public void drawLoading(Canvas canvas) {

	}

	/**
	 * when started/resumed, ready for playing
	 */
	public void resume() {
		this.running = true;
		if (stateListener != null) {
			stateListener.onStateChanged(1);
		}
	}

	/**
	 * draw the layout of playing-state
	 * 
	 * @param canvas
	 */
	public void drawPlaying(Canvas canvas) {

	}

	/**
	 * start the playing
	 */
	public void play() {
		if (startSound != null) {
			startSound.start();
		}
		if (stateListener != null) {
			stateListener.onStateChanged(2);
		}
		// Progress starts from zero before the capture thread begins sending values.
		progress = 0;
		// Rendering runs off the UI thread, and CaptureTask calls setState(3) once render returns.
		new Thread(new CaptureTask(this)).start();
	}

	/**
	 * draw the layout of ending-state
	 * 
	 * @param canvas
	 */
	public void drawEnding(Canvas canvas) {

	}

	/**
	 * enter the result state
	 */
	public void pause() {
		this.running = false;
		if (endSound != null) {
			endSound.start();
		}
		// Listeners receive state 3 only when a live frame was captured, so getFrame has something
		// to return.
		if (stateListener != null && CommonUtils.isBitmapAlive(frame)) {
			stateListener.onStateChanged(3);
		}
	}

	/**
	 * draw the final result image
	 * 
	 * @param canvas
	 */
	public void drawResult(Canvas canvas) {

	}

	/* loop for the layout */
	@Override
	public final void run() {
		// postInvalidate is used because this loop runs on its own thread; exceptions, including
		// interruption, are printed and the loop continues until release clears active.
		while (active) {
			try {
				postInvalidate();
				Thread.sleep(frameInterval);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * init the layout
	 * 
	 * @param activity
	 * @param stateListener
	 * @param properties
	 */
	public final void init(Activity activity, StateListener stateListener,
			String[] properties) {
		paint = new Paint();
		pageLoader = new PageLoader(activity);
		// Requires at least 16 entries: 7 is the cache flag, 8 the background image, 9 and 10 the
		// sound paths, 13 the picture path, 14 the shake setting and 15 the auto-advance flag.
		picturePath = properties[13];
		cacheEnabled = properties[7].equalsIgnoreCase("true");
		startSoundPath = properties[9];
		endSoundPath = properties[10];
		autoAdvance = properties[15].equalsIgnoreCase("true");
		// The shake setting has the form flag|url; for example, "true|x" gives shakeEnabled true
		// and shakeUrl "x", and a true flag needs the second part.
		String[] shake = properties[14].split("\\|");
		shakeEnabled = shake[0].equalsIgnoreCase("true");
		if (shakeEnabled) {
			shakeUrl = shake[1];
		}
		this.stateListener = stateListener;
		// Both start at -1 so that the first setState finds no result frame to clean up.
		this.nextState = this.state = -1;
		active = true;
		running = true;
		background = CommonUtils.loadBitmap(activity, properties[8], false);
		setBackgroundDrawable(new BitmapDrawable(background));
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		new Thread(this).start();
		setState(0);
	}

	/**
	 * set the new state
	 * @param state
	 */
	public final synchronized void setState(int state) {
		// nextState is set first, so onDraw stops drawing until this.state catches up at the end
		// of the method.
		nextState = state;
		// Leaving the result state frees the frame before the next state's hook runs.
		switch (this.state) {
		case 3:
			// resultState
			recycleFrame();
			break;
		}
		switch (nextState) {
		case 0:
			// loadingState
			startLoading();
			break;
		case 1:
			// playState
			resume();
			break;
		case 2:
			// endState
			play();
			break;
		case 3:
			// resultState
			pause();
			break;
		}
		this.state = nextState;
	}

	/**
	 * start to load the data
	 */
	public void startLoading() {
		new Thread(new LoadTask(this)).start();
		if (stateListener != null) {
			stateListener.onStateChanged(0);
		}
	}

	/**
	 * recycle the frame
	 */
	public void recycleFrame() {
		running = false;
		if (CommonUtils.isBitmapAlive(frame)) {
			frame.recycle();
			frame = null;
		}
	}

	/**
	 * release the resources
	 */
	public void release() {
		active = false;
		if (pageLoader != null) {
			pageLoader.release();
			pageLoader = null;
		}
		if (CommonUtils.isBitmapAlive(background)) {
			background.recycle();
			background = null;
		}
		if (CommonUtils.isBitmapAlive(frame)) {
			frame.recycle();
			frame = null;
		}
		if (startSound != null) {
			startSound.release();
			startSound = null;
		}
		if (endSound != null) {
			endSound.release();
			endSound = null;
		}
	}

	/**
	 * start playing if the current state allows it
	 */
	public final void resumeIfPaused() {
		// Acts only when no transition is in progress, the state is neither loading nor ending,
		// and running is true; for example, state 1 after loading becomes 2, while state 3 after
		// pause has running false and stays put.
		if (state == nextState) {
			if (state != 0 && state != 2) {
				if (running) {
					setState(2);
				}
			}
		}
	}

	/**
	 * get the frame
	 * 
	 * @return
	 */
	public final Bitmap getFrame() {
		return state == 3 ? frame : null;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (nextState == state) {
			super.onDraw(canvas);
			// Moves the origin to the horizontal center, so the draw hooks treat x = 0 as the
			// middle; for example, a width of 480 shifts it by 240.
			canvas.translate(getWidth() >> 1, 0);
			switch (state) {
			case 0:
				drawLoading(canvas);
				break;
			case 1:
				drawPlaying(canvas);
				break;
			case 2:
				drawEnding(canvas);
				break;
			case 3:
				drawResult(canvas);
				break;
			}
		}
	}
}
