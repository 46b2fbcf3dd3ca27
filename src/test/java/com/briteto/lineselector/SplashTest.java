/*
 * Checks that launching Splash starts the crash-reporting session and the image loader, and that
 * its Get Started image stays invisible until three seconds of main-looper time have passed.
 */
package com.briteto.lineselector;

import android.view.View;

import com.bugsense.trace.BugSenseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestSupport {

	@Test
	public void getStartedShowsAfterThreeSeconds() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		View getStarted = splash.findViewById(R.id.iv_splash_getstarted);
		assertTrue(BugSenseHandler.isSessionStarted());
		assertTrue(ImageLoader.getInstance().isInited());
		// Idling 2900 ms and then 100 ms more puts the reveal exactly at the 3000 ms mark: it is
		// still invisible just before and visible once the mark is reached.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(View.INVISIBLE, getStarted.getVisibility());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, getStarted.getVisibility());
	}
}
