/*
 * Tests the theme chooser's dial with touch events built from polar positions around its centre.
 * press turns an angle and a distance from the centre into view coordinates. turn drags along the
 * ring in 10-degree moves and keeps the finger's angle in a field, so each turn starts where the
 * last one ended. The tests check what the dial, the title and the shared thumbnail flipper show
 * after each drag, and what Done or a centre tap saves to the application and preferences.
 */
package com.valnenex.moodphone;

import static com.valnenex.moodphone.MoodPhoneTest.idle;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valnenex.moodphone.view.DialControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ThemeChooserTest {

	private MoodPhoneApplication app;
	private ActivityController<ThemeChooser> controller;
	private ThemeChooser chooser;
	private DialControl dial;
	private int angle;

	@Before
	public void registerClickAndAccelerometer() {
		app = (MoodPhoneApplication) RuntimeEnvironment.getApplication();
		// Registers the click sound's resource URI as a 50 ms clip with no preparation delay, so
		// the emulated media player can play it when the dial steps.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.valnenex.moodphone/" + R.raw.click),
				new ShadowMediaPlayer.MediaInfo(50, 0));
		MoodPhoneTest.addAccelerometer(app);
	}

	private void startChooser() {
		controller = Robolectric.buildActivity(ThemeChooser.class).setup();
		chooser = controller.get();
		dial = chooser.findViewById(R.id.dialControl);
	}

	private void press(int action, double degrees, float fromCentre) {
		// Screen y grows downward, so positive degrees turn clockwise on screen.
		double radians = Math.toRadians(degrees);
		dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				(float) (dial.getWidth() / 2 + fromCentre * Math.cos(radians)),
				(float) (dial.getHeight() / 2 + fromCentre * Math.sin(radians)), 0));
	}

	private float ring() {
		// Radius inside the padding, less 10 px, so the finger lands on the ring rather than on
		// its edge.
		return Math.min(dial.getWidth(), dial.getHeight()) / 2f - dial.getPaddingLeft() - 10;
	}

	/** Drags a finger along the dial's ring by the given degrees, 10 degrees a move. */
	private void turn(int degrees) {
		press(MotionEvent.ACTION_DOWN, angle, ring());
		// degrees must be a multiple of 10, since the loop stops only when moved equals it
		// exactly.
		for (int moved = 0; moved != degrees; moved += Integer.signum(degrees) * 10) {
			angle += Integer.signum(degrees) * 10;
			press(MotionEvent.ACTION_MOVE, angle, ring());
		}
		press(MotionEvent.ACTION_UP, angle, ring());
	}

	/** Drags a finger from the dial's centre onto the ring, opposite where the last turn ended. */
	private void dragFromTheCentre() {
		press(MotionEvent.ACTION_DOWN, 0, 0);
		press(MotionEvent.ACTION_MOVE, angle + 180, ring());
		press(MotionEvent.ACTION_UP, angle + 180, ring());
	}

	private void assertShows(int theme) {
		assertEquals(theme, dial.getValue());
		assertEquals(chooser.getString(Values.THEME_TITLES[theme]), ((TextView) chooser.findViewById(R.id.themeTitle)).getText().toString());
		assertEquals(theme, app.vThumbFlipper.getDisplayedChild());
	}

	@Test
	public void dialChoosesAThemeThatDoneSavesForTheMainScreen() {
		ActivityController<MoodPhone> main = Robolectric.buildActivity(MoodPhone.class).setup();
		Bitmap oldSkin = app.maskedBitmapPortrait;
		startChooser();
		assertShows(0);
		// Leaving the chooser for a while brings the thumbnails back, and they hold no screen.
		controller.pause().resume();
		assertSame(chooser.findViewById(R.id.thumbnailLoader), app.vThumbFlipper.getParent());
		assertSame(app, app.vThumbFlipper.getContext());

		turn(-40);
		// 40 degrees back from theme 0 is one step and wraps round to theme 9.
		assertShows(9);
		turn(40);
		assertShows(0);
		turn(40);
		assertShows(1);

		chooser.findViewById(R.id.btn_done).performClick();
		assertTrue(chooser.isFinishing());
		assertNull(app.vThumbFlipper);
		assertEquals(1, app.themeIndex);
		assertEquals(1, app.getSharedPreferences(MoodPhone.PREFS_NAME, Context.MODE_PRIVATE).getInt("theme_index", 0));

		main.pause().resume();
		// Resuming the main screen after Done rebuilds its skin for the new theme: the old bitmap
		// is recycled, a new one replaces it and the flag is cleared.
		assertTrue(oldSkin.isRecycled());
		assertNotSame(oldSkin, app.maskedBitmapPortrait);
		assertFalse(app.needsNewBG);
	}

	@Test
	public void dialStepsOnlyPast33DegreesAndCountsAfreshAfterEachStep() {
		// Set before the chooser is built, so it opens on theme 4.
		app.tempIndex = 4;
		startChooser();
		// A drag from the centre counts only from its first point on the ring.
		dragFromTheCentre();
		assertShows(4);

		// Turning builds up across separate drags: 30 then 10 makes 40, which is past 33, so one
		// step. The count then starts again from zero, so 30 and then -30 move nothing.
		turn(30);
		assertShows(4);
		turn(10);
		assertShows(5);
		turn(30);
		assertShows(5);
		turn(-30);
		assertShows(5);
		dragFromTheCentre();
		assertShows(5);

		// A tap in the dial's centre saves the theme like Done.
		press(MotionEvent.ACTION_DOWN, 0, 0);
		press(MotionEvent.ACTION_UP, 0, 0);
		assertTrue(chooser.isFinishing());
		assertEquals(5, app.themeIndex);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void dialRingIsSizedInDpAndADialMadeInCodeMeasuresAndLaysOut() {
		startChooser();
		// The 40dp ring is 80 px at density 2, and the 2dp stroke 4 px: the knob is the ring's width
		// less (stroke - 2), less 4.
		assertEquals(80 - (4 - 2) - 4, dial.getChildAt(1).getWidth());

		DialControl fromCode = new DialControl(chooser);
		fromCode.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertEquals(0, fromCode.getMeasuredWidth());
		fromCode.layout(0, 0, 200, 200);
		assertEquals(2, fromCode.getChildCount());
	}
}
