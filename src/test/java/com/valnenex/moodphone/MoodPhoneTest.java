/*
 * Tests the main screen and the application object under Robolectric with native graphics, so
 * drawables paint real pixels. It also holds the static helpers that the other screen tests
 * import. Each test builds the screen and acts on it through touches, keys, fake accelerometer
 * readings or menu clicks, then advances the looper clock. It reads the result from views, started
 * intents, the window manager's menu panel or the application's fields.
 */
package com.valnenex.moodphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnenex.moodphone.view.BGColorTransitionDrawable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoodPhoneTest {

	private MoodPhoneApplication app;
	private SensorManager sensors;

	@Before
	public void setUp() {
		app = (MoodPhoneApplication) RuntimeEnvironment.getApplication();
		sensors = addAccelerometer(app);
	}

	/** Registers the accelerometer that the main screen takes. */
	static SensorManager addAccelerometer(Context context) {
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return sensors;
	}

	/**
	 * Runs every main-looper task due within millis of emulated time, so delayed posts and
	 * animations advance without real waiting.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void touch(View view, float x, float y) {
		// Sends only a down event, at event time zero, with no matching up.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** The titles in the options menu panel, empty while no panel is shown. */
	static List<String> menuTitles(Activity activity) {
		// The activity's own window is the first; with more than one, the topmost is taken as the
		// menu panel and read.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		List<String> titles = new ArrayList<>();
		if (windows.size() > 1) collectTexts(windows.get(windows.size() - 1), titles);
		return titles;
	}

	private static void collectTexts(View view, List<String> titles) {
		if (view instanceof TextView) titles.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), titles);
	}

	/** Draws the colour layer as the screen's next frame would. */
	private static int colourNow(MoodPhone main) {
		Drawable layer = main.findViewById(R.id.colorSwapper).getBackground();
		// With the layer bounded to a 1 x 1 target, the single pixel holds the colour the layer
		// draws, alpha included.
		Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		layer.setBounds(0, 0, 1, 1);
		layer.draw(new Canvas(pixel));
		return pixel.getPixel(0, 0);
	}

	/** Draws the colour layer as the screen's frames would: once as its fade starts, once after. */
	private static int colourAfterFade(MoodPhone main, long fadeMillis) {
		// A TransitionDrawable starts timing its fade on its first draw after startTransition, so
		// this throwaway draw starts the clock. Without it, the draw after idling would be that
		// first draw and would still show the starting colour.
		colourNow(main);
		idle(fadeMillis);
		return colourNow(main);
	}

	private void tilt(float x, float y, float z) {
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
						.setValues(new float[] {x, y, z}).build());
	}

	@Test
	public void startShowsTheSkinAndOpensTheMenuAfterHalfASecond() {
		MoodPhone main = Robolectric.buildActivity(MoodPhone.class).setup().get();

		assertNotNull(((ImageView) main.findViewById(R.id.themeForeground)).getDrawable());
		BitmapDrawable background = (BitmapDrawable) ((ImageView) main.findViewById(R.id.themeBackground)).getDrawable();
		assertSame(app.maskedBitmapPortrait, background.getBitmap());
		assertFalse(app.needsNewBG);
		assertTrue(main.findViewById(R.id.colorSwapper).getBackground() instanceof BGColorTransitionDrawable);
		assertFalse(app.openOptionsMenu);

		// No panel at 350 ms and the three items at 550 ms: the menu opens on its own somewhere in
		// between, with no touch.
		idle(350);
		assertTrue(menuTitles(main).isEmpty());
		idle(200);
		assertEquals(Arrays.asList("About", "Check mood", "Themes"), menuTitles(main));
	}

	@Test
	public void backgroundFollowsTheAccelerometer() {
		ActivityController<MoodPhone> controller = Robolectric.buildActivity(MoodPhone.class).setup();
		MoodPhone main = controller.get();

		tilt(0f, 9.8f, 0f);
		idle(2500);
		// One colour loop runs, so its fade starts from the black of its first round, before the tilt.
		assertEquals(Color.BLACK, colourNow(main));
		// With y alone at 9.8, red reaches 224; together with the later tilts this shows y drives
		// red, x green and z blue.
		assertEquals(Color.rgb(224, 0, 0), colourAfterFade(main, 1500));

		// z strongest goes to 224, y weakest to 0, x in between keeps its band.
		tilt(2.5f, 0.4f, 9.8f);
		idle(2500);
		assertEquals(Color.rgb(0, 152, 224), colourAfterFade(main, 1500));

		// Paused, it leaves no colour loop running; resumed, it follows the accelerometer again.
		controller.pause();
		// Duration.ZERO from getNextScheduledTaskTime means the main looper has nothing queued, so
		// pausing removed every delayed post.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		controller.resume();
		tilt(9.8f, 0f, 0f);
		idle(2500);
		assertEquals(Color.rgb(0, 224, 0), colourAfterFade(main, 1500));
	}

	@Test
	public void menuOpensAgainFromTheBottomFifthAndTheMenuKeyAfterItCloses() {
		MoodPhone main = Robolectric.buildActivity(MoodPhone.class).setup().get();
		View display = main.findViewById(R.id.mainDisplay);
		List<String> items = Arrays.asList("About", "Check mood", "Themes");

		// 0.85 of the height lies in the bottom fifth, which opens the menu instead of checking
		// the mood, so no activity is started.
		touch(display, 100, display.getHeight() * 0.85f);
		assertEquals(items, menuTitles(main));
		assertNull(shadowOf(main).getNextStartedActivity());
		main.closeOptionsMenu();
		// Closing the panel takes a looper pass, so 100 ms is idled before checking that it is
		// gone and before opening it again.
		idle(100);
		assertTrue(menuTitles(main).isEmpty());
		touch(display, 100, display.getHeight() * 0.85f);
		assertEquals(items, menuTitles(main));
		main.closeOptionsMenu();
		idle(100);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(items, menuTitles(main));

		shadowOf(main).clickMenuItem(R.id.menuAbout);
		// getNextStartedActivity removes the intent it returns, so each click is checked against
		// its own launch only.
		assertEquals(About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.menuThemes);
		assertEquals(ThemeChooser.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.menuCheckMood);
		assertEquals(MoodMessage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// While the mood is checked the menu stays refused.
		main.closeOptionsMenu();
		idle(100);
		// Check mood was clicked last, so this bottom-fifth touch, which opened the menu before,
		// now shows no panel.
		touch(display, 100, display.getHeight() * 0.85f);
		assertTrue(menuTitles(main).isEmpty());
	}

	@Test
	public void checkMoodStartsOneMessageAndEndsOnTheMoodColour() {
		MoodPhone main = Robolectric.buildActivity(MoodPhone.class).setup().get();
		View display = main.findViewById(R.id.mainDisplay);
		// -1 lies outside 0 to 6, so the assert after the touch shows that the check chose a fresh
		// mood.
		app.moodIndex = -1;

		touch(display, 100, 100);
		// A touch away from the bottom fifth launches the mood message with the CheckMood extra
		// set.
		assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("CheckMood", false));
		assertTrue(app.moodIndex >= 0 && app.moodIndex < 7);
		touch(display, 100, 100);
		// A second touch while the check runs starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		// The menu that the first launch opens is refused while the mood is checked.
		idle(600);
		assertTrue(menuTitles(main).isEmpty());

		// A further 3 s brings the screen's colour to the chosen mood; drawn across a 500 ms fade,
		// it must equal that mood's entry in Values.MOOD_COLORS.
		idle(3000);
		assertEquals(main.getResources().getColor(Values.MOOD_COLORS[app.moodIndex]), colourAfterFade(main, 500));
	}

	@Test
	public void backFinishesAndCentreKeyChecksTheMood() {
		MoodPhone main = Robolectric.buildActivity(MoodPhone.class).setup().get();

		// The centre key checks the mood as a touch does and leaves the screen running, while back
		// then finishes it at once.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(MoodMessage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void savedThemeIsReadBackAtStart() {
		app.needsNewBG = false;
		// setThemeIndex returns true and flags a new background only when the index changes;
		// setting 4 again returns false and leaves the flag clear.
		assertTrue(app.setThemeIndex(4));
		assertTrue(app.needsNewBG);
		app.needsNewBG = false;
		assertFalse(app.setThemeIndex(4));
		assertFalse(app.needsNewBG);

		app.themeIndex = 0;
		// Calling onCreate again with themeIndex zeroed proves that the 4 comes from the
		// preference saved under theme_index, not from the field.
		app.onCreate();
		assertEquals(4, app.themeIndex);
		assertEquals(4, app.getSharedPreferences(MoodPhone.PREFS_NAME, Context.MODE_PRIVATE).getInt("theme_index", 0));
	}
}
