/*
 * Runs the game as a full-screen activity whose only content is a MainGamePanel built in onCreate.
 * The lifecycle callbacks reach into the panel's public thread and backgroundMusic fields: pausing
 * and stopping halt the music, stopping also halts the game loop, and destroying releases the
 * player. So newGame must be set before any of these callbacks run.
 */
package net.mitazo.droidz;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class DroidzActivity extends Activity {
	/** Used for logging success or failure messages */
	private static final String TAG = DroidzActivity.class.getSimpleName();
	
	public MainGamePanel newGame = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The window feature must be requested before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		newGame = new MainGamePanel(this);
		setContentView(newGame);

		Log.d(TAG, "View added");
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "Destroying...");
		super.onDestroy();
		newGame.backgroundMusic.release();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		newGame.backgroundMusic.pause();
		newGame.backgroundMusic.stop();
		
		if (isFinishing()){// stop the game loop when the activity is finishing
			newGame.thread.setRunning(false);
		}
			
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		setContentView(newGame);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setContentView(newGame);
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "Stopping...");
		super.onStop();
		// This runs even when the activity is not finishing; the panel builds a fresh thread in
		// surfaceCreated when the surface comes back.
		newGame.thread.setRunning(false);
		newGame.backgroundMusic.stop();
	}
}
