/*
 * Runs the main screen, whose background color follows the accelerometer: the sensor listener
 * stores x, y and z, and a Handler loop maps them to a color every 2.5 s and fades the
 * BGColorTransitionDrawable to it. A touch, the mood menu item or D-pad center runs checkMood,
 * which stops that loop, shuffles seven mood indices, steps the background through their colors
 * and starts MoodMessage. Theme images are loaded in setThemeViews, which caches masked
 * backgrounds for both orientations in MoodPhoneApplication until needsNewBG is set again.
 * onResume and onPause start and stop the sensor and loop, and the application's openOptionsMenu
 * flag, set by the pop-up activities, reopens the menu on return.
 */
package com.valnenex.moodphone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valnenex.moodphone.view.BGColorTransitionDrawable;
import com.valnenex.util.MaskBitmap;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

public class MoodPhone extends Activity {
		
	private Handler mHandler = new Handler();
	/**
	 * Re-posts itself every 2500 ms, leaving a 1000 ms gap after each 1500 ms transition; while
	 * animatingColor is true it neither changes color nor re-posts, so the loop stops.
	 */
	private Runnable backgroundChangeColor = new Runnable() {
		public void run() {
			if (!animatingColor){
				    backgroundColorAnimation.changeColor(getCurrentColor(), 1500);
					mHandler.postDelayed(backgroundChangeColor, 2500);
			}
		}
	};
	
	public static final String PREFS_NAME = "ValneNex.MoodPhone";
	
    SensorEventListener sensorListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                x = event.values[0];
                y = event.values[1];
                z = event.values[2];
            }
        }
    };
    
	/**
	 * Permutation of 0..6 used as indices into Values.MOOD_COLORS; sized 7 in onCreate, and
	 * shuffleColorsArray reads its index 6.
	 */
	private int[] colors;
	private float x;
	private float y;
	private float z;
	/**
	 * Next position in colors for cycleColor; reset to 0 once it passes the end.
	 */
	public int colorIndex;
	
	private boolean animatingColor;
	/**
	 * Keeps About from being started twice before onResume clears it.
	 */
	private boolean animShowAbout;
	/**
	 * Set when MoodMessage is launched; blocks further checkMood calls and the menu until onResume
	 * clears it.
	 */
	private boolean animShowMood;

	private boolean isUpTheme;

	public static final int SHOW = R.anim.eyes;
	public static final int HIDE = R.anim.fade;
	
	private FrameLayout vMainDisplay;
	private int screenWidth;
	private int screenHeight;
	private boolean isLandscape;
	private ImageView vThemeForeground;
	private ImageView vThemeBackground;
	
	private BGColorTransitionDrawable backgroundColorAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setBooleans();
		colors = new int[7];
		colorIndex = 0;
		setupViews();
	}
	private void setBooleans(){
		animatingColor = false;
		isUpTheme = false;
		animShowMood = false;
	}
	private void startSensor() {
		SensorManager mSensMgr = (SensorManager) this
				.getSystemService(SENSOR_SERVICE);
		List<Sensor> accelerometers = mSensMgr
				.getSensorList(Sensor.TYPE_ACCELEROMETER);
		mSensMgr.registerListener(sensorListener, accelerometers.get(0),
				SensorManager.SENSOR_DELAY_GAME);
	    // startSensor runs from both setViews and onResume, so each call replaces the pending
	    // posting of the color loop; stopSensor removes it.
	    mHandler.removeCallbacks(backgroundChangeColor);
	    mHandler.postDelayed(backgroundChangeColor, 1);
	}
	private void stopSensor() {
		SensorManager mSensMgr = (SensorManager) this
				.getSystemService(SENSOR_SERVICE);
		mSensMgr.unregisterListener(sensorListener);
		mHandler.removeCallbacks(backgroundChangeColor);
	}
	private int getCurrentColor(){
		
		// The y axis drives red, x drives green and z drives blue.
		int r = getColorValue(y);
		int g = getColorValue(x);
		int b = getColorValue(z);
		
        // The strictly largest channel is pushed to 224 and the strictly smallest to 0, and the
        // middle one keeps its band value. Example: y=9.8, x=0.1, z=0.5 give 224, 0, 38, so r
        // stays 224, g stays 0 and b stays 38. With ties no rule fires, so all zeros gives black.
        if (r > g && r > b){
        	r = 224;
        }
        if (g > r && g > b){
        	g = 224;
        }
        if (b > g && b > r){
        	b = 224;	    			
        }
        if (r < g && r < b){
        	r = 0;	    			
        }
        if (g < r && g < b){
        	g = 0;	    			
        }
        if(b < g && b < r){
        	b = 0;	    			
        }
			return Color.argb(255, r, g, b);
	}
	
	private int getColorValue(float val){
		
			// Bands by absolute value with strict bounds, the same for negatives: 0.45 gives 38,
			// exactly 0.3 gives 38, 2.5 gives 152, 4.0 gives 0, 7.0 gives 190, and 9.81 gives 224.
			return val > -0.3 && val < 0.3 ? 0
					: val > -0.6 && val < 0.6 ? 38
					: val > -1.0 && val < 1.0 ? 76
					: val > -2.0 && val < 2.0 ? 114
					: val > -3.0 && val < 3.0 ? 152
					: val > -5.0 && val < 5.0 ? 0
					: val > -9.0 && val < 9.0 ? 190 : 224;
	}

	private void setupViews() {
		setContentView(R.layout.main);
		
		getDisplayMetrics();
		
		vThemeForeground = (ImageView) findViewById(R.id.themeForeground);
		vThemeBackground = (ImageView) findViewById(R.id.themeBackground);
		
		setThemeViews();
		setViews();
	}
	
	private void getDisplayMetrics(){
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);     
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Equal width and height count as portrait.
        isLandscape = (screenWidth > screenHeight);
	}
	    
  private void setViews(){		
    	
		vMainDisplay = (FrameLayout) findViewById(R.id.mainDisplay);

		vMainDisplay.setOnTouchListener(new View.OnTouchListener(){			
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				float swipeY=e.getY();
				// The threshold is 0.8 of the screen height; on an 800 px screen a touch below
				// y=640 opens the menu, and any other touch checks the mood.
				if(swipeY > screenHeight-(screenHeight*0.2)){
							openOptionsMenu();
						}else{
							checkMood();
				}
				return true;
			}
		});	
		
        FrameLayout vColorSwapper = (FrameLayout) findViewById(R.id.colorSwapper);
        ColorDrawable[] color = {new ColorDrawable(Color.BLUE), new ColorDrawable(Color.RED)};
        // Later colors reach this drawable through changeColor calls from the color loops.
        backgroundColorAnimation = new BGColorTransitionDrawable(color);
        vColorSwapper.setBackgroundDrawable(backgroundColorAnimation);
        
        if(((MoodPhoneApplication) getApplication()).openOptionsMenu){
        	// The flag is cleared at once so the onResume that follows onCreate does not also open
        	// the menu; the delayed runnable opens it instead.
        	mHandler.postDelayed(openMenuRunnable, 500);
        	((MoodPhoneApplication) getApplication()).openOptionsMenu = false;
        }
        startSensor();
    }
  
  private void setThemeViews(){
  	BitmapFactory.Options options = new BitmapFactory.Options();
  	
  	int themeIndex = ((MoodPhoneApplication) getApplication()).themeIndex;

  	// Set the foreground image
  	InputStream foregroundStream = this.getResources().openRawResource(Values.SKIN_FOREGROUNDS[themeIndex]);
  	Bitmap foregroundBitmap = BitmapFactory.decodeStream(foregroundStream,null,options);
  	try { foregroundStream.close(); } catch (IOException e) { }
  	vThemeForeground.setScaleType(ImageView.ScaleType.FIT_CENTER);
  	vThemeForeground.setImageBitmap(foregroundBitmap);
  	
  	// Rebuilds only when flagged, recycling the old cached bitmaps first so two sets are not held
  	// at once.
  	if(((MoodPhoneApplication) getApplication()).needsNewBG){
  		if(((MoodPhoneApplication) getApplication()).maskedBitmapLandscape != null)
  			((MoodPhoneApplication) getApplication()).maskedBitmapLandscape.recycle();
  		
  		if(((MoodPhoneApplication) getApplication()).maskedBitmapPortrait != null)
  			((MoodPhoneApplication) getApplication()).maskedBitmapPortrait.recycle();

  		Bitmap bg = BitmapFactory.decodeResource(getResources(), Values.SKIN_BACKGROUNDS[themeIndex]);
    	Bitmap mask_port = BitmapFactory.decodeResource(getResources(), Values.SKIN_MASKS[themeIndex]);
    	Bitmap mask_land = BitmapFactory.decodeResource(getResources(), Values.SKIN_MASKS_LAND[themeIndex]);
    	
    	// sWidth always gets the longer side: a 480x800 portrait screen gives an 800x480 landscape
    	// bitmap and a 480x800 portrait one.
    	int sWidth, sHeight;
    	if(isLandscape){
    		sWidth = screenWidth;
    		sHeight = screenHeight;
    	}else{
    		sWidth = screenHeight;
    		sHeight = screenWidth;
    	}
    	
    	Bitmap land = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
    	Bitmap port = Bitmap.createBitmap(sHeight, sWidth, Bitmap.Config.ARGB_8888);
	  	
      // Both orientations are built in one pass, so a rotation can reuse the cache without
      // rebuilding.
      MaskBitmap.maskBitmaps(land, port, bg, mask_land, mask_port, sWidth, sHeight);
      
      ((MoodPhoneApplication) getApplication()).maskedBitmapLandscape = land;
      ((MoodPhoneApplication) getApplication()).maskedBitmapPortrait = port;
      ((MoodPhoneApplication) getApplication()).needsNewBG = false;
      
  	}
  	
  	Bitmap maskedBackground;
  	if(isLandscape){
  		maskedBackground = ((MoodPhoneApplication) getApplication()).maskedBitmapLandscape;
  	}else{
  		maskedBackground = ((MoodPhoneApplication) getApplication()).maskedBitmapPortrait;
  	}
  		
  	vThemeBackground.setImageBitmap(maskedBackground);
  	
  }
	
    public void onOptionsMenuClosed(Menu menu){
    	// Makes onCreateOptionsMenu run again, so the next open re-checks animShowMood and
    	// isUpTheme.
    	invalidateOptionsMenu();
    }

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Refuses to open the menu once a mood reveal has been launched.
		return !animShowMood;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!animShowMood && !isUpTheme){
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.controls_menu, menu);
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if(item.getItemId() == R.id.menuAbout){
			showAbout();
		}else if(item.getItemId() == R.id.menuThemes){
			showTheme();
		}else if(item.getItemId() == R.id.menuCheckMood){
			checkMood();
		}
		return true;
	}
	
	@Override
	public void onResume() {
		
		// Reset on return from About or MoodMessage so they can be opened again.
		animShowAbout = false;
		animShowMood = false;
		
		// Catches a theme change made in ThemeChooser while this activity was paused.
		if(((MoodPhoneApplication) getApplication()).needsNewBG){
			setThemeViews();
		}
		
		if(((MoodPhoneApplication) getApplication()).openOptionsMenu){
			openOptionsMenu();
	    	((MoodPhoneApplication) getApplication()).openOptionsMenu = false;
		}
		
		// Also resets animatingColor, so the sensor color loop resumes after a mood cycle.
		setBooleans();
		
		startSensor();
		
		
		super.onResume();
	}

	@Override
	public void onPause() {
		stopSensor();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		unbindDrawable(vThemeForeground);
		unbindDrawable(vThemeBackground);
		super.onDestroy();
	}
	
	public void openTheMenu(){
		openOptionsMenu();
	}
	
    /**
     * Consumes every key; back finishes directly instead of using default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	if (keyCode == KeyEvent.KEYCODE_MENU){
    		openOptionsMenu();
    	} else if(keyCode == KeyEvent.KEYCODE_BACK){	    		
    		finish();
    	} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
    		checkMood();
    	}
    	return true;
    }
    
    private void checkMood() {
    	if(!animShowMood){
		    animShowMood = true;
    		// Stops the sensor loop so its changeColor calls do not compete with the mood color
    		// cycle.
    		stopSensor();
    		cycleColors();
			Intent intent = new Intent(this, MoodMessage.class);
			intent.putExtra("CheckMood", true);
			startActivity(intent);
    	}
	}

	private void showAbout(){
    	if(!animShowAbout){
    		animShowAbout = true;
			Intent intent = new Intent(this, About.class);
			startActivity(intent);
    	}
	}

	private void showTheme(){
		Intent intent = new Intent(this, ThemeChooser.class);
		startActivity(intent);
	}
    
	private Runnable openMenuRunnable = new Runnable(){
		public void run(){
			openOptionsMenu();
		}
	};
  
	/**
	 * Steps through all seven shuffled colors, 500 ms each, then resets colorIndex and stops
	 * re-posting. The last color shown is MOOD_COLORS[colors[6]], matching the moodIndex that
	 * MoodMessage reads.
	 */
	private Runnable cycleColor = new Runnable(){
		public void run(){
			if(colorIndex < colors.length){
				backgroundColorAnimation.changeColor(MoodPhone.this.getResources().getColor(Values.MOOD_COLORS[colors[colorIndex]]), 500);
				mHandler.postDelayed(cycleColor, 500);
				colorIndex++;
			}else{
				colorIndex = 0;
			}
		}
	};
	
	protected void cycleColors(){
		shuffleColorsArray();
		
      	animatingColor = true;
      	runCycle();
    }
	
	private void runCycle(){
		// A 1 ms delay runs the first step on the next Handler pass rather than inline.
		mHandler.postDelayed(cycleColor, 1);
	}
    
    private int[] shuffleColorsArray(){
    	Random rgen=new Random();
    	
    	// Fills 0..6 in order, then swaps each position with a random position from 0 to 6.
    	for(int i=0; i<colors.length; i++){
    		colors[i] =i;
    	}
    	
    	for (int i=0; i<colors.length; i++){
    		int randomPosition = rgen.nextInt(colors.length);
    		int temp = colors[i];
    		colors[i] = colors[randomPosition];
    		colors[randomPosition] = temp;
    	}
    	
    	((MoodPhoneApplication) getApplication()).moodIndex = colors[6];
    	// colors[6] has already been stored as the application's moodIndex.
    	return colors;
    }

	/**
	 * A rebuild is flagged only when the index actually changes; setThemeViews always reloads the
	 * foreground and rebuilds the background only if flagged.
	 */
	public void setThemeIndex(int new_theme_index) {
		if(((MoodPhoneApplication) getApplication()).setThemeIndex(new_theme_index))
		((MoodPhoneApplication) getApplication()).needsNewBG = true;
		
		setThemeViews();
	}
	
	/**
	 * Detaching the callback stops the drawable from keeping a reference to its view after the
	 * activity is destroyed.
	 */
	private static final void unbindDrawable(ImageView iv) {
		   iv.getDrawable().setCallback(null);
		}
}
