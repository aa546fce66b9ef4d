/*
 * Lets the user pick one of ten themes with a dial, showing each theme's thumbnail and title as
 * the dial turns. The thumbnail ViewFlipper is stored on the application object, so it outlives
 * any single instance of this activity. Each instance attaches it to its own FrameLayout and
 * detaches it on pause. Every index change is copied into the application's tempIndex. Selecting
 * on the dial or pressing Done tears down the flipper, commits the index through setThemeIndex and
 * finishes.
 */
package com.valnenex.moodphone;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valnenex.moodphone.view.DialControl;
import com.valnenex.moodphone.view.GradientBackground;

public class ThemeChooser extends Activity {
	
	private DialControl		dialControl;
	private TextView		vThemeTitle;
	private FrameLayout 	thumbLoader;
	/**
	 * Currently shown theme index, 0 to 9, kept equal to the application's tempIndex by
	 * changeThumbnail.
	 */
	private int				tempIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_chooser);
		
		tempIndex = ((MoodPhoneApplication)getApplication()).tempIndex;
		
		thumbLoader = (FrameLayout) findViewById(R.id.thumbnailLoader);
		
    	  // Create Thumbnails ViewFlipper on App context
        LayoutInflater factory = LayoutInflater.from(getApplication());
        
        // The flipper is inflated from the application context only when none exists yet, so a
        // recreated activity reuses the existing one instead of inflating the thumbnails again.
        if (((MoodPhoneApplication)getApplication()).vThumbFlipper == null)
        	((MoodPhoneApplication)getApplication()).vThumbFlipper = (ViewFlipper) factory.inflate(R.layout.thumbnails, null);
        
        thumbLoader.addView(((MoodPhoneApplication)getApplication()).vThumbFlipper,0);
        
        vThemeTitle = (TextView) findViewById(R.id.themeTitle);
        
        
		changeThumbnail(tempIndex);
		
		vThemeTitle.setText(getResources().getString(Values.THEME_TITLES[tempIndex]));
		
        dialControl = (DialControl) findViewById(R.id.dialControl);
        // Dial values 0 to 9 match the ten entries of Values.THEME_TITLES, which changeThumbnail
        // indexes directly.
        dialControl.setMaxValue(9);
        dialControl.setValue(tempIndex);
        dialControl.setOnDialEventListener(new DialControl.OnDialEventListener(){
			@Override
			public void onDialSelected(int value) {
				hideTheme();
			}
			@Override
			public void onValueChanged(int value) {
				changeThumbnail(value);
			}
		});
        
        Button btnThemeDone = (Button) findViewById(R.id.btn_done);
	    btnThemeDone.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				hideTheme();
			}
		});
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.toolbar01);
		rl.setBackgroundDrawable(
			new GradientBackground());

	}
	
	/* 
	 * 		ViewFlipper control handlers
	 */
	private void killViewFlipper(){
		if (((MoodPhoneApplication)getApplication()).vThumbFlipper != null){
			thumbLoader.removeView(((MoodPhoneApplication)getApplication()).vThumbFlipper);
			
			// Each child is cast to ImageView and must hold a drawable, or unbindDrawable fails.
			for (int i = 0; i < ((MoodPhoneApplication)getApplication()).vThumbFlipper.getChildCount(); i++) {
				ImageView iv = (ImageView) ((MoodPhoneApplication)getApplication()).vThumbFlipper.getChildAt(i);
				unbindDrawable(iv);
			}
			
			((MoodPhoneApplication)getApplication()).vThumbFlipper = null;
	    }
	}
	
	/**
	 * Detaching here leaves the shared flipper parentless for the next onCreate; onResume adds it
	 * back when this same instance returns.
	 */
	@Override
	public void onPause(){
		thumbLoader.removeView(((MoodPhoneApplication)getApplication()).vThumbFlipper);
		
		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();
		
		// After onCreate the flipper is already attached and has a parent, so this only re-adds it
		// when onPause has detached it.
		if (((MoodPhoneApplication)getApplication()).vThumbFlipper.getParent() == null)
			thumbLoader.addView(((MoodPhoneApplication)getApplication()).vThumbFlipper,0);
	}

	private static final void unbindDrawable(ImageView iv) {
		iv.getDrawable().setCallback(null);
	}
	
	/**
	 * killViewFlipper nulls the shared flipper, so the next onCreate inflates a fresh one.
	 */
	private void hideTheme(){
		killViewFlipper();
		
		((MoodPhoneApplication)getApplication()).setThemeIndex(tempIndex);
		
		finish();
	}
	
	private void changeThumbnail(int v){
		((MoodPhoneApplication)getApplication()).tempIndex = v;
		tempIndex = v;
		((MoodPhoneApplication)getApplication()).vThumbFlipper.setDisplayedChild(v);
		vThemeTitle.setText(getResources().getString(Values.THEME_TITLES[v]));
	}

}
