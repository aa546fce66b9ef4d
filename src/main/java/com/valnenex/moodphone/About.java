/*
 * Shows a pop-up panel that animates in when created and leaves through hide(), which plays a fade
 * and finishes the activity only when the fade ends. Any touch on the panel, or the back, menu or
 * D-pad-center key, starts that exit. The menu key also sets the application's openOptionsMenu
 * flag so that MoodPhone opens its options menu on return. The animatingDown flag keeps repeated
 * input from restarting the fade.
 */
package com.valnenex.moodphone;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public class About extends Activity {
	
	FrameLayout vMainDisplay;
	/**
	 * True from the start of the exit fade until it ends, so extra touches or keys while fading
	 * are ignored.
	 */
	private boolean animatingDown;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animatingDown = false;
        setContentView(R.layout.about);
		vMainDisplay = (FrameLayout) findViewById(R.id.aboutDisplay);		
		vMainDisplay.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				hide();
				return true;
			}
		});
        Animation popup = AnimationUtils.loadAnimation(this, R.anim.popup);
        vMainDisplay.startAnimation(popup);
    }
    
    private void hide(){
    	if(!animatingDown){
			Animation fade = AnimationUtils.loadAnimation(this, R.anim.fade);
			fade.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					animatingDown = false;
					// Finishing here rather than in hide() lets the fade play out fully before the
					// activity goes away.
					finish();					
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			vMainDisplay.startAnimation(fade);
			animatingDown = true;
    	}
    }
    
	/**
	 * Returns true for every key, so all keys are consumed, including those that do nothing here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_MENU){
			((MoodPhoneApplication) getApplication()).openOptionsMenu = true;
			hide();
		} else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
			hide();
		}
	return true;
	}
}
