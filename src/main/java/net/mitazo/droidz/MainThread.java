package net.mitazo.droidz;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * The game loop: each step updates the panel and renders it on the surface's canvas, at a steady
 * pace of a fixed frame period.
 */
public class MainThread extends Thread {

	private static final String TAG = MainThread.class.getSimpleName();

	// desired frames per second
	private static final int MAX_FPS = 30;
	// the frame period in milliseconds
	private static final int FRAME_PERIOD = 1000 / MAX_FPS;

	// Surface holder that can access the physical surface
	private SurfaceHolder surfaceHolder;
	// The actual view that handles inputs and draws to the surface
	private MainGamePanel gamePanel;

	// flag to hold game state; cleared from another thread to end the loop
	private volatile boolean running;

	public MainThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel) {
		super();
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		Log.d(TAG, "Starting game loop");
		while (running) {
			long beginTime = System.currentTimeMillis();
			Canvas canvas = null;
			try {
				// lockCanvas gives null when there is no surface to draw on
				canvas = surfaceHolder.lockCanvas();
				synchronized (surfaceHolder) {
					gamePanel.update();
					if (canvas != null) {
						gamePanel.render(canvas);
					}
				}
			} finally {
				// in case of an exception the surface is not left in an inconsistent state
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			// sleep what is left of the frame period
			long sleepTime = FRAME_PERIOD - (System.currentTimeMillis() - beginTime);
			if (sleepTime > 0) {
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
				}
			}
		}
		Log.d(TAG, "Game loop ended");
	}
}
