/*
 * Checks under Robolectric that the About screen closes only after a fade. A touch starts the
 * fade, and a back key during it neither replaces that animation nor finishes the screen. The
 * screen is finishing 400 ms later. A centre key on a fresh screen ends the same way.
 */
package com.valnenex.moodphone;

import static com.valnenex.moodphone.MoodPhoneTest.idle;
import static com.valnenex.moodphone.MoodPhoneTest.touch;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void touchOrKeysFinishAfterOneFade() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		View display = about.findViewById(R.id.aboutDisplay);

		touch(display, 10, 10);
		Animation fade = display.getAnimation();
		about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(fade, display.getAnimation());
		assertFalse(about.isFinishing());
		idle(400);
		assertTrue(about.isFinishing());

		About second = Robolectric.buildActivity(About.class).setup().get();
		second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		idle(400);
		assertTrue(second.isFinishing());
	}
}
