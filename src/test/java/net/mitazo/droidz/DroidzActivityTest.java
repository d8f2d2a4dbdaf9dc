/*
 * Drives the game screen through Robolectric. Each test builds the activity afresh and takes its
 * panel from the content view. It then feeds the panel touch events, calls update and render
 * directly, and reads back what a recording canvas received. Bitmaps are told apart by the colour
 * of their centre pixel, so positions are checked by colour rather than by object. The panel's
 * public score, high score, start time, thread and music fields are read and set directly to reach
 * each case, and the last test times the animated sprite's frames on its own.
 */
package net.mitazo.droidz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alnoria.brotouch.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class DroidzActivityTest {

	/**
	 * Each constant is compared with the centre pixel of a drawn bitmap, so a change to one of
	 * these images must be matched here.
	 */
	private static final int GREEN = 0xFF00A000;	// circle.png
	private static final int PURPLE = 0xFF8C00C8;	// circlepurple.png
	private static final int RED = 0xFFDC0000;	// dangercircle.png
	private static final int STAR = 0xFFFFC800;	// circleanim2.png
	private static final int ZONE = 0xFF96FF96;	// circleanimbigger.png

	private ActivityController<DroidzActivity> controller;
	private DroidzActivity activity;
	private MainGamePanel panel;

	/** Records what the panel draws: colours, texts and where each bitmap goes, by its colour. */
	static class RecordingCanvas extends Canvas {
		/**
		 * Each bitmap entry holds the centre-pixel colour, left and top; the source-rectangle form
		 * adds the source left, which is the frame offset within an animation strip.
		 */
		final List<Integer> colours = new ArrayList<>();
		final List<String> texts = new ArrayList<>();
		final List<int[]> bitmaps = new ArrayList<>();

		@Override
		public void drawColor(int color) {
			colours.add(color);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// Text is keyed by its baseline cut to an int, with a red suffix only when the paint
			// colour is exactly Color.RED, so tests can match whole strings such as Time 20 @30
			// red.
			texts.add(text + " @" + (int) y + (paint.getColor() == Color.RED ? " red" : ""));
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			bitmaps.add(new int[] { bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2),
					(int) left, (int) top });
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			// The colour is read at the centre of the source rectangle, so each frame of a strip
			// is sampled inside that frame.
			bitmaps.add(new int[] { bitmap.getPixel(src.centerX(), src.centerY()), dst.left,
					dst.top, src.left });
		}

		int[] at(int colour) {
			// Returns the left and top of the first bitmap with that colour, or null when none was
			// drawn, which makes any caller that indexes the result fail.
			for (int[] drawn : bitmaps)
				if (drawn[0] == colour)
					return new int[] { drawn[1], drawn[2] };
			return null;
		}

		int lastColour() {
			// Throws when drawColor was never called.
			return colours.get(colours.size() - 1);
		}
	}

	@Before
	public void startGame() {
		// Every data source reports a 1000 ms duration with no preparation delay, so the shadow
		// media player can prepare whatever the game loads.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(DroidzActivity.class).setup();
		activity = controller.get();
		panel = (MainGamePanel) ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	private void touch(int action, int x, int y) {
		// Down and event times are zero; only the action and the coordinates matter here.
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private RecordingCanvas render() {
		RecordingCanvas canvas = new RecordingCanvas();
		panel.render(canvas);
		return canvas;
	}

	@Test
	public void surfaceStartsTheLoopAndMusicAndLosingItStopsBoth() throws Exception {
		assertEquals(480, panel.getWidth());
		render();	// sets the speeds; the loop gets no canvas here, so it only updates
		panel.surfaceCreated(panel.getHolder());
		MainThread loop = panel.thread;
		assertTrue(loop.isAlive());
		assertTrue(panel.backgroundMusic.isPlaying());
		assertTrue(panel.backgroundMusic.isLooping());
		// The loop runs on its own thread, so the test polls for up to five seconds until the
		// green circle has left its starting left of -40.
		long deadline = System.currentTimeMillis() + 5000;
		while (render().at(GREEN)[0] == -40 && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertTrue(render().at(GREEN)[0] != -40);

		panel.surfaceDestroyed(panel.getHolder());
		// The loop must be over by the time surfaceDestroyed returns, and losing the surface also
		// finishes the activity.
		assertFalse(loop.isAlive());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void updateMovesTheDroidsAndBouncesThemOffTheEdges() {
		// drag the danger circle (centre 100,90) against the right edge
		touch(MotionEvent.ACTION_DOWN, 140, 130);
		touch(MotionEvent.ACTION_MOVE, 480, 300);
		touch(MotionEvent.ACTION_UP, 480, 300);
		// Dropped at x 480, the circle is drawn 100 to its left at 380; the next update finds it
		// at the edge and reverses it.
		assertEquals(380, render().at(RED)[0]);

		panel.update();
		RecordingCanvas canvas = render();
		assertEquals(-25, canvas.at(GREEN)[0]);	// centre 10,10 moved by 15
		assertEquals(-25, canvas.at(GREEN)[1]);
		assertEquals(50, canvas.at(PURPLE)[0]);	// centre 75,20 moved by 25
		assertEquals(370, canvas.at(RED)[0]);	// bounced: moved back by 10
		assertEquals(160, canvas.at(RED)[1]);
	}

	@Test
	public void renderColoursAndSpeedsFollowTheScore() {
		// Scores and expected background colours pair up by index, and reaching 100 also triggers
		// the bonus checked after the loop.
		int[] scores = { 0, 10, 40, 70, 100 };
		int[] colours = { Color.WHITE, Color.MAGENTA, Color.YELLOW, Color.BLUE, Color.RED };
		for (int i = 0; i < scores.length; i++) {
			panel.currentScore = scores[i];
			RecordingCanvas canvas = render();
			assertEquals(colours[i], canvas.lastColour());
			assertTrue(canvas.texts.contains("Time 120 @30"));
			assertTrue(canvas.texts.contains("HighScore 0 @750"));
		}
		// reaching 100 adds a bonus of 1000 once, not on every frame
		assertEquals(1100, panel.currentScore);
		assertEquals(Color.RED, render().lastColour());
		assertEquals(1100, panel.currentScore);

		// at 40 the green circle moves 25 a step
		panel.currentScore = 40;
		render();
		panel.update();
		RecordingCanvas moved = render();
		assertEquals(-15, moved.at(GREEN)[0]);
		assertTrue(moved.texts.contains("Score 40 @30"));
	}

	@Test
	public void touchesScoreAndTheDangerCircleResets() {
		panel.backgroundMusic.start();
		panel.currentScore = 5;
		// Pressing the danger circle resets the score and pauses the music; it is then dropped 100
		// left of the finger, at 200.
		touch(MotionEvent.ACTION_DOWN, 140, 130);
		assertEquals(0, panel.currentScore);
		assertFalse(panel.backgroundMusic.isPlaying());
		touch(MotionEvent.ACTION_MOVE, 300, 500);
		touch(MotionEvent.ACTION_UP, 300, 500);
		assertEquals(200, render().at(RED)[0]);

		// the purple circle (centre 75,20) scores 1 on release
		touch(MotionEvent.ACTION_DOWN, 110, 0);
		touch(MotionEvent.ACTION_MOVE, 200, 300);
		touch(MotionEvent.ACTION_UP, 200, 300);
		assertEquals(1, panel.currentScore);

		// the green circle (centre 10,10): the star follows the finger, the zone shows
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(-110, render().at(STAR)[0]);
		touch(MotionEvent.ACTION_MOVE, 200, 600);
		assertEquals(380, render().at(ZONE)[0]);
		assertEquals(-100, render().at(ZONE)[1]);
		// released outside the zone it scores nothing
		touch(MotionEvent.ACTION_UP, 200, 600);
		assertEquals(1, panel.currentScore);
		assertEquals(-200, render().at(ZONE)[0]);

		// Dragging from the drop point into the zone at 470,60 scores 10, taking the score from 1
		// to 11, and the music plays again.
		touch(MotionEvent.ACTION_DOWN, 200, 600);
		touch(MotionEvent.ACTION_MOVE, 470, 60);
		touch(MotionEvent.ACTION_UP, 470, 60);
		assertEquals(11, panel.currentScore);
		assertTrue(panel.backgroundMusic.isPlaying());
	}

	@Test
	public void roundTimerTurnsRedAndKeepsTheBestScore() {
		// Moving startTime back by 100 of the 120 seconds leaves 20, drawn in red.
		panel.startTime = System.currentTimeMillis() - 100000;
		assertTrue(render().texts.contains("Time 20 @30 red"));

		panel.currentScore = 7;
		panel.highScore = 3;
		// At the full 120 seconds the round ends: the higher score 7 becomes the high score, the
		// score resets and the timer restarts.
		panel.startTime = System.currentTimeMillis() - 120000;
		RecordingCanvas canvas = render();
		assertTrue(canvas.texts.contains("Time 0 @30"));
		assertEquals(7, panel.highScore);
		assertEquals(0, panel.currentScore);

		// a lower score leaves the high score alone
		panel.currentScore = 2;
		panel.startTime = System.currentTimeMillis() - 120000;
		render();
		assertEquals(7, panel.highScore);
		// The restarted round shows the full 120 seconds again.
		assertTrue(render().texts.contains("Time 120 @30"));
	}

	@Test
	public void pausingStopsTheMusicOnScreenAndATapOnTheHighScoreTextLeaves() {
		panel.surfaceCreated(panel.getHolder());
		// a device throws when a released player is used
		shadowOf(panel.backgroundMusic).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		// Pausing must stop the music, and resuming must keep the same panel instance in the
		// content view.
		controller.pause();
		assertFalse(panel.backgroundMusic.isPlaying());
		controller.resume();
		assertSame(panel, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

		// the HighScore text is drawn 40 px tall on the row whose baseline is at 750
		touch(MotionEvent.ACTION_DOWN, 240, 700);
		touch(MotionEvent.ACTION_UP, 240, 700);
		assertFalse(activity.isFinishing());
		// With the baseline at 750 and the text 40 px tall, a press at y 740 falls inside it and
		// finishes the activity, while the earlier 700 lies outside.
		touch(MotionEvent.ACTION_DOWN, 240, 740);
		assertTrue(activity.isFinishing());
		controller.pause().stop();
		// the system then takes the surface away
		panel.surfaceDestroyed(panel.getHolder());
		assertFalse(panel.thread.isAlive());
		controller.destroy();
	}

	@Test
	public void spriteStepsThroughItsFramesOncePerPeriodAndWraps() {
		ElaineAnimated star = new ElaineAnimated(BitmapFactory.decodeResource(
				panel.getResources(), R.drawable.circleanim2), 0, 0, 200, 200, 10, 4);
		// At 10 fps the period is 100 ms and the ticker starts at 0. 1000 advances to frame 1,
		// 1050 is only 50 ms later and stays, 1100 and 1200 step to 2 and 3, and 1300 wraps to 0
		// of 4. Each frame is 200 px wide.
		int[] times = { 1000, 1050, 1100, 1200, 1300 };
		int[] frames = { 1, 1, 2, 3, 0 };
		for (int i = 0; i < times.length; i++) {
			star.update(times[i]);
			RecordingCanvas canvas = new RecordingCanvas();
			star.draw(canvas);
			assertEquals(frames[i] * 200, canvas.bitmaps.get(0)[3]);
		}
	}
}
