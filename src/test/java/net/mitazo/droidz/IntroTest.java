/*
 * Launches the splash activity from a launcher intent and checks three things: that it is the
 * launcher entry, that it shows the hello string in a TextView, and that it runs untitled and full
 * screen. It then waits for it to finish and open the game.
 */
package net.mitazo.droidz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnoria.brotouch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

	@Test
	public void splashShowsMainFullScreenThenOpensTheGame() throws InterruptedException {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.alnoria.brotouch");
		intro activity = Robolectric.buildActivity(intro.class, launcher).setup().get();
		assertEquals(intro.class.getName(), activity.getPackageManager()
				.resolveActivity(launcher, 0).activityInfo.name);

		TextView hello = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0);
		assertEquals(activity.getString(R.string.hello), hello.getText().toString());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// the splash's thread sleeps one real second, then opens the game and finishes
		long deadline = System.currentTimeMillis() + 10000;
		// The splash finishes from its own thread, so the test polls in real time for up to ten
		// seconds.
		while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		// Idling the main looper runs any work the splash posted before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The game is opened by the action name alone, which must resolve to DroidzActivity.
		assertEquals("game", started.getAction());
		assertEquals(DroidzActivity.class.getName(), activity.getPackageManager()
				.resolveActivity(started, 0).activityInfo.name);
	}
}
