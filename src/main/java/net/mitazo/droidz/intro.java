/*
 * Splash activity: shows the main layout full screen, then after one second on a background thread
 * starts the activity for the "game" action and finishes itself.
 */
package net.mitazo.droidz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.alnoria.brotouch.R;

public class intro extends Activity {
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
	}

	@Override
	protected void onStart() {
    	super.onStart();
    
    	// onStart runs each time the activity becomes visible, starting one more timer thread each
    	// time.
    	Thread threadOne = new Thread() {
    		@Override
    		public void run() {
    			try {
    				sleep(1000);
    				
    				Intent open = new Intent("game");
            		startActivity(open);
    	  			} 
    			catch(InterruptedException e) {
    				e.printStackTrace();
    				} 
    			finally { 
    				// finish runs even if the sleep is interrupted; in that case the game activity
    				// is never started.
    				finish();
    				} 
    			}
    		};
    	
    	threadOne.start();
	  }
}
