/*
 * Plays a two-stage mood reveal. The face view pops up and runs its own animation; when MoodFace
 * reports the end, the face fades, the button text is set to the mood string, and the message
 * panel pops in. Touching the panel or button, or pressing back, menu or D-pad center, fades the
 * whole display and finishes. animShowMood and isUpMoodMessage gate checkMood so a reveal starts
 * only when none is running or showing. One popup Animation instance serves both stages, with its
 * listener swapped between them.
 */
package com.valnenex.moodphone;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import com.valnenex.moodphone.view.MoodFace;

public class MoodMessage extends Activity {

	private boolean animatingDown;
	/**
	 * True while either pop-up stage is running; cleared by showMoodListener when the message
	 * panel's popup ends.
	 */
	private boolean animShowMood;
	/**
	 * True once the message panel is fully shown; cleared when the exit fade ends.
	 */
	private boolean isUpMoodMessage;
	private Animation popup;
	private Animation fade;
	
	private FrameLayout vMoodDisplay;
	private Button btnMoodMessage;
	FrameLayout vMainDisplay;
	private MoodFace vMoodFace;
	private String currentMood;
	private int screenHeight;
	public static final int SHOW = R.anim.eyes;
	public static final int HIDE = R.anim.fade;
	
	/**
	 * Shared by the message button and the message panel, so touching either starts the exit.
	 */
	View.OnTouchListener mMoodDisplayTouchListener = new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent e){
			hide();
			return true;
		}
	};
	
	Animation.AnimationListener showMoodListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			// Made visible as its popup starts, so the panel appears together with the animation.
			vMoodDisplay.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animation animation) {		
			animShowMood = false;
			isUpMoodMessage = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	};
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		animatingDown = false;
		setContentView(R.layout.mood_animation);
		makeAnimations();
		vMainDisplay = (FrameLayout) findViewById(R.id.mainMoodDisplay);
		// Consumes touches elsewhere on the screen so they do nothing; only the panel and button
		// trigger hide().
		vMainDisplay.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return true;
			}
		});

		btnMoodMessage = (Button) findViewById(R.id.moodPopupButton);
		btnMoodMessage.setOnTouchListener(mMoodDisplayTouchListener);
		
		vMoodDisplay = (FrameLayout) findViewById(R.id.moodDisplay);

		vMoodDisplay.setOnTouchListener(mMoodDisplayTouchListener);

		vMoodFace = (MoodFace) findViewById(R.id.moodFace);
		vMoodFace.setOnMoodFaceListener(new MoodFace.OnMoodFaceListener() {
			@Override
			public void onMoodFaceAnimationEnd() {
				faceAnimationEnded();
			}
		});
		checkMood();
	}
	
	private void checkMood(){

		if(!animShowMood && !isUpMoodMessage){
			// Mood text is looked up by the theme row, then the mood column; moodIndex is set by
			// MoodPhone.shuffleColorsArray before this activity is started.
			currentMood = this.getResources().getString(Values.THEMES[((MoodPhoneApplication) getApplication()).themeIndex][((MoodPhoneApplication) getApplication()).moodIndex]);
			// Clears any listener so the face's popup ending does not fire showMoodListener;
			// showMoodMessage reattaches it for the second stage.
			popup.setAnimationListener(null);
			vMoodFace.startAnimation(popup);
			vMoodFace.animateFace();
			animShowMood = true;
		}
	}
	
	private void showMoodMessage(){
		// The listener is attached before starting, so onAnimationStart can make the panel
		// visible.
		popup.setAnimationListener(showMoodListener);
		vMoodDisplay.startAnimation(popup);
		animShowMood = true;
	}
	
	private void faceAnimationEnded(){
		vMoodFace.startAnimation(fade);
		// The fade field carries no listener, so the face fade ending triggers nothing.
		fade.setAnimationListener(null);
		btnMoodMessage.setText(currentMood);
		showMoodMessage();
	}
	
	private void makeAnimations(){
        popup = AnimationUtils.loadAnimation(this, R.anim.popup);
        fade = AnimationUtils.loadAnimation(this, R.anim.fade);
	}
	
	private void hide(){
    	if(!animatingDown){
			// A fresh instance, separate from the fade field used on the face, so this exit
			// listener cannot fire for the face fade.
			Animation fade = AnimationUtils.loadAnimation(this, R.anim.fade);
			fade.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					animatingDown = false;
					isUpMoodMessage = false;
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
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
    	if (keyCode == KeyEvent.KEYCODE_MENU){
    		((MoodPhoneApplication) getApplication()).openOptionsMenu = true;
    		hide();
    	} else if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){	    		
    		hide();
    	}
    	return true;
    }

	/**
	 * Clears the drawable callbacks of the face and the button background so they no longer refer
	 * to views of this destroyed activity.
	 */
	public void onDestroy() {
		vMoodFace.unbindDrawables();
		btnMoodMessage.getBackground().setCallback(null);
		finish();
		super.onDestroy();
	}	
}
