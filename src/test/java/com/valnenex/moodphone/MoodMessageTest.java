/*
 * Drives the mood popup through the shared application object. Each test sets the theme and mood
 * indexes, or the menu flag, before the screen is built. It then checks what the popup shows, how
 * it closes and the menu request it leaves on the application for the main screen.
 */
package com.valnenex.moodphone;

import static com.valnenex.moodphone.MoodPhoneTest.idle;
import static com.valnenex.moodphone.MoodPhoneTest.touch;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MoodMessageTest {

	private final MoodPhoneApplication app = (MoodPhoneApplication) RuntimeEnvironment.getApplication();

	@Test
	public void showsTheMoodTextAfterTheFaceAndClosesOnTouch() {
		// Theme 3 and mood 5 choose the string the button must show, read from the same Values
		// table.
		app.themeIndex = 3;
		app.moodIndex = 5;
		ActivityController<MoodMessage> controller = Robolectric.buildActivity(MoodMessage.class).create();
		MoodMessage message = controller.get();
		Button button = message.findViewById(R.id.moodPopupButton);
		View frame = message.findViewById(R.id.moodDisplay);
		// Before start the frame is hidden and the button is empty, so the mood text can appear
		// only once the screen runs.
		assertEquals(View.INVISIBLE, frame.getVisibility());
		assertEquals("", button.getText().toString());

		controller.start().resume().visible();
		idle(2000);
		// After 2 s the face is gone and the frame shows the text in its place.
		assertEquals(View.GONE, message.findViewById(R.id.moodFace).getVisibility());
		assertEquals(message.getString(Values.THEMES[3][5]), button.getText().toString());
		assertEquals(View.VISIBLE, frame.getVisibility());

		touch(button, 5, 5);
		assertFalse(message.isFinishing());
		idle(400);
		assertTrue(message.isFinishing());
	}

	@Test
	public void menuKeyClosesItAndAsksTheMainScreenForTheMenu() {
		// Cleared first so the assert after the key proves the key set it.
		app.openOptionsMenu = false;
		MoodMessage message = Robolectric.buildActivity(MoodMessage.class).setup().get();

		message.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(app.openOptionsMenu);
		idle(400);
		assertTrue(message.isFinishing());
	}
}
