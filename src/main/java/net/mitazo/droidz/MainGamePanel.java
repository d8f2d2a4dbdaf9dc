/*
 * Holds the state of a touch game: three Droid sprites, three ElaineAnimated sprites, a score, a
 * high score, a two-minute round timer and two MediaPlayers. When the surface appears, a new
 * MainThread and the music start; when it goes away, that thread is joined and the activity
 * finishes. onTouchEvent moves sprites and awards or clears points based on which sprites report
 * being touched. update bounces the three Droids off the screen edges and advances every sprite.
 * render sets speeds and the background colour from the score, draws everything and runs the round
 * timer.
 */
package net.mitazo.droidz;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alnoria.brotouch.R;

import net.mitazo.droidz.model.Droid;

public class MainGamePanel extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = MainGamePanel.class.getSimpleName();
	public DroidzActivity act = null;
	Bitmap circe;
	public Bitmap time = null;
	int tt = 0;
	Paint text = null;
	Paint textBonus = null;
	String word = "";
	public int currentScore = 0;
	public int highScore = 0;
	/**
	 * Wall-clock milliseconds when the current round began; render counts 120 seconds down from it
	 * and resets it when the count reaches zero.
	 */
	public long startTime;
	int timeToGo;

	private MediaPlayer coinSound;
	/**
	 * Public because DroidzActivity pauses, stops and releases it; addSuperPoint may replace it
	 * with a new player.
	 */
	public MediaPlayer backgroundMusic;
	/**
	 * Overwritten on every touch event with the id of the pointer at index 0.
	 */
	private int activePointerId;
	Bitmap mouth;
	private Droid circle;
	private Droid purpleCircle;
	private Droid dangerCircle;
	private ElaineAnimated star;
	private ElaineAnimated greenFace;
	private ElaineAnimated greenOrb;

	/**
	 * A Java Thread can be started only once, so surfaceCreated replaces this with a new one each
	 * time the surface appears.
	 */
	public MainThread thread;

	public MainGamePanel(Context context) {
		super(context);
		getHolder().addCallback(this);

		Resources res = context.getResources();

		// The first round's countdown starts from the moment the panel is constructed.
		startTime = System.currentTimeMillis();

		coinSound = MediaPlayer.create(getContext(), R.raw.coin);
		backgroundMusic = MediaPlayer.create(getContext(), R.raw.reggae);
		backgroundMusic.setLooping(true);

		mouth = BitmapFactory.decodeResource(res, R.drawable.mouth);
		time = BitmapFactory.decodeResource(res, R.drawable.circle);

		// init paint
		text = new Paint();
		text.setStyle(Style.FILL);
		text.setColor(Color.BLACK);
		// onTouchEvent reuses this text size to size the tap band over the HighScore line.
		text.setTextSize(40);

		// create droids and load bitmap
		circle = new Droid(BitmapFactory.decodeResource(getResources(),
				R.drawable.circle), 10, 10);
		purpleCircle = new Droid(BitmapFactory.decodeResource(getResources(),
				R.drawable.circlepurple), 75, 20);
		dangerCircle = new Droid(BitmapFactory.decodeResource(getResources(),
				R.drawable.dangercircle), 100, 90);

		// create the animated sprites
		star = new ElaineAnimated(BitmapFactory.decodeResource(getResources(),
				R.drawable.circleanim2), -200, -200, 200, 200, 32, 4);
		greenFace = new ElaineAnimated(BitmapFactory.decodeResource(
				getResources(), R.drawable.facegn), -2000, -2000, 50, 50, 1, 3);
		greenOrb = new ElaineAnimated(BitmapFactory.decodeResource(
				getResources(), R.drawable.circleanimbigger), -200, -200, 50,
				50, 28, 3);

		// create the game loop thread
		thread = new MainThread(getHolder(), this);

		// make the GamePanel focusable so it can handle events
		setFocusable(true);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The thread built in the constructor is discarded here, so a surface recreated after
		// onStop gets a thread that has never been started.
		thread = new MainThread(getHolder(), this);

		// at this point the surface is created and
		// we can safely start the game loop
		thread.setRunning(true);
		thread.start();
		backgroundMusic.start();

	
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "Surface is being destroyed");
		// The pause and stop only happen if the music is playing; the join below runs either way.
		if (backgroundMusic.isPlaying()) {
			backgroundMusic.pause();
			backgroundMusic.stop();
		}

		// tell the thread to shut down and wait for it to finish
		// this is a clean shutdown
		boolean retry = true;
		thread.setRunning(false);
		// join can be interrupted; the loop repeats until it returns, and only then releases the
		// music and finishes the activity.
		while (retry) {
			try {

				thread.join();
				retry = false;
				backgroundMusic.release();
				((Activity) getContext()).finish();
			} catch (InterruptedException e) {
				// try again shutting down the thread
			}
		}
		Log.d(TAG, "Thread was shut down cleanly");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Looking up the id of index 0 gives back index 0, so xMulti and yMulti are the first
		// pointer's coordinates, the same values as event.getX() and getY().
		activePointerId = event.getPointerId(0);
		int pointerIndex = event.findPointerIndex(activePointerId);
		float xMulti = event.getX(pointerIndex);
		float yMulti = event.getY(pointerIndex);
		// getAction is compared unmasked, so secondary-pointer down and up actions, which carry
		// index bits, match none of these branches.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The star is drawn 120 pixels up and left of the finger: a touch at (300, 400) puts
			// it at (180, 280).
			star.setX((int) xMulti - 120);
			star.setY((int) yMulti - 120);
			// The isTouched checks further down read whatever state these calls leave on each
			// Droid.
			circle.handleActionDown((int) event.getX(), (int) event.getY());
			purpleCircle.handleActionDown((int) event.getX(), (int) event.getY());
			dangerCircle.handleActionDown((int) event.getX(pointerIndex),
					(int) event.getY(pointerIndex));
			// Matches a tap on the HighScore text drawn in render: from one text size above its
			// baseline down to the baseline.
			if (event.getY() >= getHeight() - 50 - text.getTextSize()
					&& event.getY() <= getHeight() - 50) {
				thread.setRunning(false);
				// Stopped, not released: the activity's callbacks and surfaceDestroyed still use
				// the player, and those release it.
				backgroundMusic.stop();
				((Activity) getContext()).finish();
			}
			// Pressing on the danger circle wipes the score and stops the music through
			// removePoints.
			if (dangerCircle.isTouched()) {
				removePoints();
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// While the main circle is dragged, each move plays a coin sound, parks the green orb
			// near the top-right and hides the circle at (-50, -50). The circle stays touched
			// until ACTION_UP puts it back.
			if (circle.isTouched()) {
				coinSound = MediaPlayer.create(getContext(), R.raw.coin);
				coinSound.start();
				coinSound
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer coinsound) {

								coinsound.release();
							}
						});

				greenOrb.setX(getWidth() - 100);
				greenOrb.setY(-100);

				circle.setX(-50);
				circle.setY(-50);
				// stareffect
				star.setX((int) xMulti - 120);
				star.setY((int) yMulti - 120);

			}
			if (purpleCircle.isTouched()) {

				// The purple circle follows the finger, offset 50 left and 100 up.
				purpleCircle.setX((int) event.getX() - 50);
				purpleCircle.setY((int) event.getY() - 100);

			}

			if (dangerCircle.isTouched()) {
				star.setX(-200);
				star.setY(-200);
				dangerCircle.setX((int) event.getX(pointerIndex) - 50);
				dangerCircle.setY((int) event.getY(pointerIndex) - 100);

			}
			if (greenOrb.isTouched()) {
				star.setX(-100);
				star.setY(-100);

			}

		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The star is advanced one step, then hidden off-screen.
			star.update(System.currentTimeMillis());
			star.setX(-200);
			star.setY(-200);

			if (circle.isTouched()) {
				greenOrb.setX(-200);
				greenOrb.setY(-200);
				star.setX(-200);
				star.setY(-200);
				// The circle reappears at the release point with its horizontal direction
				// reversed. A release in the top-right zone earns 10: on a 480x800 view that means
				// x at least 380 and y at most 100.
				circle.setX((int) event.getX());
				circle.setY((int) event.getY());
				circle.getSpeed().toggleXDirection();
				if (circle.getX() >= (getWidth() - 100)
						&& circle.getY() <= (getHeight() / 2 - 300)) {
					addSuperPoint();
				}
				circle.setTouched(false);
			}
			if (purpleCircle.isTouched()) {
				// Releasing a grabbed purple circle scores one point wherever it is let go.
				addPoint();
				purpleCircle.setTouched(false);
			}
			if (dangerCircle.isTouched()) {
				dangerCircle.setTouched(false);
			}

			if (greenOrb.isTouched()) {
				star.setX(-100);
				star.setY(-100);
				star.setTouched(false);
			}
		}

		return true;

	}

	/**
	 * The score checks run in rising order, so each later block overrides the speeds and colour an
	 * earlier one set. At score 45: magenta from 10, danger speed 30 from 20, then the 40 block
	 * sets circle speed 25, danger speed 40 and a yellow background. Scores from 1 to 19 keep
	 * whatever speeds were set last.
	 */
	public void render(Canvas canvas) {

		canvas.drawColor(Color.WHITE);

		if (currentScore == 0) {
			circle.speed.setXv(15);
			circle.speed.setYv(15);
			dangerCircle.speed.setXv(10);
			dangerCircle.speed.setYv(10);
			canvas.drawColor(Color.WHITE);
		}
		if (currentScore >= 10)
			canvas.drawColor(Color.MAGENTA);
		if (currentScore >= 20) {

			dangerCircle.speed.setXv(30);
			dangerCircle.speed.setYv(30);
		}
		if (currentScore >= 40) {
			circle.speed.setXv(25);
			circle.speed.setYv(25);

			dangerCircle.speed.setXv(40);
			dangerCircle.speed.setYv(40);

			canvas.drawColor(Color.YELLOW);

		}
		if (currentScore >= 70) {
			circle.speed.setXv(35);
			circle.speed.setYv(35);

			canvas.drawColor(Color.BLUE);

		}

		if (currentScore >= 100) {
			dangerCircle.speed.setXv(50);
			dangerCircle.speed.setYv(50);

			canvas.drawColor(Color.RED);
			// A bonus of 1000 is added once, on the first frame at 100 or more; the score then stays
			// above 1000 until the round resets.
			if (currentScore < 1000)
				currentScore = currentScore + 1000;
		}

		greenOrb.draw(canvas);
		greenFace.draw(canvas);
		circle.draw(canvas);
		purpleCircle.draw(canvas);
		// The purple circle's speed is reset to 25 each time render runs, after it is drawn,
		// whatever the score.
		purpleCircle.speed.setXv(25);
		purpleCircle.speed.setYv(25);
		star.draw(canvas);
		dangerCircle.draw(canvas);

		long timeNow = System.currentTimeMillis();
		// Integer division drops the partial second: 95,500 ms elapsed gives 120 - 95 = 25.
		long timeToGo = 120 - ((timeNow - startTime) / 1000);
		if (timeToGo >= 0) {
			// At zero the high score keeps the larger value, the score and text colour reset, and
			// startTime moves to now, so the next frame shows 120 again.
			if (timeToGo == 0) {
				if (currentScore >= highScore)
					highScore = currentScore;
				currentScore = 0;
				text.setColor(Color.BLACK);
				startTime = System.currentTimeMillis();

			}
			// The text turns red at 20 seconds and stays red until the round resets it to black.
			if (timeToGo == 20)
				text.setColor(Color.RED);
			canvas.drawText("Time " + Long.toString(timeToGo), 5, 30, text);

		}
		canvas.drawText("Score " + currentScore, 190, 30, text);
		// The baseline sits 50 pixels above the bottom edge; onTouchEvent's tap band over this
		// text ends there.
		canvas.drawText("HighScore " + highScore, 190, getHeight() - 50, text);

	}

	private void removePoints() {
		// A stopped MediaPlayer needs prepare before it can start again. addSuperPoint instead
		// releases it and creates a new one when it is not playing.
		backgroundMusic.stop();
		currentScore = 0;

	}

	public void addPoint() {

		// Each coin gets its own player, released when its sound ends, so overlapping coins don't
		// cut each other off.
		coinSound = MediaPlayer.create(getContext(), R.raw.coin);
		coinSound.start();
		coinSound
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer coinsound) {

						coinsound.release();
					}
				});
		currentScore++;
	}

	/**
	 * Adds 10 points and plays a coin. If the background music is not playing, for example after
	 * removePoints, it is rebuilt and restarted.
	 */
	public void addSuperPoint() {
		coinSound = MediaPlayer.create(getContext(), R.raw.coin);
		coinSound.start();
		if (!backgroundMusic.isPlaying()) {
			backgroundMusic.release();
			backgroundMusic = MediaPlayer.create(getContext(), R.raw.reggae);
			backgroundMusic.setLooping(true);
			backgroundMusic.start();
		}
		coinSound
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer coinsound) {
						coinsound.release();
					}

				});
		currentScore = currentScore + 10;

	}

	public void addDanger() {

	}

	public void update() {
		// reverse the touched circle once it passes the middle of the screen
		if (circle.isTouched() && circle.getX() >= getWidth() / 2) {
			circle.getSpeed().toggleXDirection();

		}

		// bounce the droids off the edges of the screen
		if (circle.getSpeed().getxDirection() == 1
				&& circle.getX() + circle.getBitmap().getWidth() / 2 >= getWidth()) {
			circle.getSpeed().toggleXDirection();
		}
		if (purpleCircle.getSpeed().getxDirection() == 1
				&& purpleCircle.getX() + purpleCircle.getBitmap().getWidth() / 2 >= getWidth()) {
			purpleCircle.getSpeed().toggleXDirection();
		}
		if (dangerCircle.getSpeed().getxDirection() == 1
				&& dangerCircle.getX() + dangerCircle.getBitmap().getWidth() / 2 >= getWidth()) {
			dangerCircle.getSpeed().toggleXDirection();
		}
		if (circle.getSpeed().getxDirection() == -1
				&& circle.getX() - circle.getBitmap().getWidth() / 2 <= 0) {
			circle.getSpeed().toggleXDirection();
		}
		if (purpleCircle.getSpeed().getxDirection() == -1
				&& purpleCircle.getX() - purpleCircle.getBitmap().getWidth() / 2 <= 0) {
			purpleCircle.getSpeed().toggleXDirection();
		}
		if (dangerCircle.getSpeed().getxDirection() == -1
				&& dangerCircle.getX() - dangerCircle.getBitmap().getWidth() / 2 <= 0) {
			dangerCircle.getSpeed().toggleXDirection();
		}
		if (circle.getSpeed().getyDirection() == 1
				&& circle.getY() + circle.getBitmap().getHeight() / 2 >= getHeight()) {
			circle.getSpeed().toggleYDirection();
		}
		if (purpleCircle.getSpeed().getyDirection() == 1
				&& purpleCircle.getY() + purpleCircle.getBitmap().getHeight() / 2 >= getHeight()) {
			purpleCircle.getSpeed().toggleYDirection();
		}
		if (dangerCircle.getSpeed().getyDirection() == 1
				&& dangerCircle.getY() + dangerCircle.getBitmap().getHeight() / 2 >= getHeight()) {
			dangerCircle.getSpeed().toggleYDirection();
		}
		if (circle.getSpeed().getyDirection() == -1
				&& circle.getY() - circle.getBitmap().getHeight() / 2 <= 0) {
			circle.getSpeed().toggleYDirection();
		}
		if (purpleCircle.getSpeed().getyDirection() == -1
				&& purpleCircle.getY() - purpleCircle.getBitmap().getHeight() / 2 <= 0) {
			purpleCircle.getSpeed().toggleYDirection();
		}
		if (dangerCircle.getSpeed().getyDirection() == -1
				&& dangerCircle.getY() - dangerCircle.getBitmap().getHeight() / 2 <= 0) {
			dangerCircle.getSpeed().toggleYDirection();
		}

		// Directions are settled for all three droids before any of them moves.
		circle.update();
		purpleCircle.update();
		dangerCircle.update();
		star.update(System.currentTimeMillis());
		greenOrb.update(System.currentTimeMillis());
		greenFace.update(System.currentTimeMillis());

	}
}
