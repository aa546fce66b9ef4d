/*
 * Holds state shared by all activities for the process lifetime: the theme index, saved to
 * SharedPreferences under "theme_index", the current mood index, cached masked background bitmaps
 * with a needsNewBG rebuild flag, and the openOptionsMenu flag. onCreate restores the theme index
 * and sets needsNewBG and openOptionsMenu, so the first main screen builds backgrounds and opens
 * its menu. setThemeIndex writes a changed index straight to preferences.
 */
package com.valnenex.moodphone;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.ViewFlipper;

public class MoodPhoneApplication extends Application {

	public int themeIndex;
	public int moodIndex;
	public int tempIndex;
	/**
	 * True means the cached bitmaps are stale; MoodPhone.setThemeViews rebuilds them and clears
	 * it.
	 */
	public boolean needsNewBG;
	
	/**
	 * Set by About and MoodMessage on the menu key, and cleared by MoodPhone once it opens the
	 * menu.
	 */
	public boolean openOptionsMenu;

	public Bitmap maskedBitmapPortrait;
	public Bitmap maskedBitmapLandscape;
	
	public ViewFlipper vThumbFlipper;
	public static final String PREFS_NAME = "ValneNex.MoodPhone";

	public boolean firstRun;
	
	public void onCreate() {
		firstRun = true;
		needsNewBG = true;
		openOptionsMenu = true;
		
		// Restore preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Falls back to theme 0 when nothing has been saved yet.
		themeIndex = settings.getInt("theme_index", 0);
		tempIndex = themeIndex;		
		
	}
	
	public void onDestroy(){
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt("theme_index", themeIndex);
		editor.commit();
		
	}

	public int getThemeIndex() {
		return themeIndex;
	}
	
	public void createBackgrounds() {
	}
	
	/**
	 * Both cached bitmaps must be non-null here, since they are recycled without checks.
	 */
	public void killThemeImages(){
		needsNewBG = true;

		maskedBitmapLandscape.recycle();
		maskedBitmapPortrait.recycle();
    }
	
	/**
	 * Returns true only when the index changed; commit writes the preference before returning.
	 */
	public boolean setThemeIndex(int index){
    	if(index!=themeIndex){
    		needsNewBG = true;
    		themeIndex = index;
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("theme_index", themeIndex);
			editor.commit();
    		return true;
    	} else {
    		return false;
    	}
    }
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
