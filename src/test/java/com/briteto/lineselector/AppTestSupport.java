package com.briteto.lineselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteto.lineselector.utils.LocationUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does (Splash, then Get Started) and waits for the stub server's answers.
 * The app keeps singletons across screens; each test starts with none.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	@Before
	public void forgetSingletons() throws Exception {
		Field location = LocationUtils.class.getDeclaredField("mLocationUtils");
		location.setAccessible(true);
		location.set(null, null);
	}

	@After
	public void stopImageLoader() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** The launcher as the app starts it, after its 3000 ms wait. */
	protected Splash startSplash() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
		return splash;
	}

	/** Splash, Get Started, then the question screen with the first question shown. */
	protected Questionview startQuestions() {
		Splash splash = startSplash();
		splash.findViewById(R.id.iv_splash_getstarted).performClick();
		Questionview questions = next(splash, Questionview.class);
		waitForText(questions, R.id.totalRecomendatioText, "What type of rod do you fish?");
		return questions;
	}

	/** Starts the activity that was started last, with the intent it used. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// Robolectric hands back the most recently started activity first.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	protected static void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForText(Activity activity, int id, String text) {
		waitUntil(() -> text.equals(text(activity, id)));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static int drawableId(View icon) {
		return shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId();
	}

	/** Delivers a fix from the given provider to the location listeners the app registered. */
	protected static void deliverFix(String provider, double lat, double lng) {
		Location fix = new Location(provider);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(getMainLooper()).idle();
	}

	/** Taps the row whose text view with the given id reads text. */
	protected static void clickRow(ListView list, int textId, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView label = (TextView) row.findViewById(textId);
			if (label != null && text.equals(label.getText().toString())) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		fail("no row " + text);
	}

	/** Answers the current question and waits for the next one. */
	protected static void answer(Questionview questions, String answer, String nextQuestion) {
		clickRow((ListView) questions.findViewById(R.id.answarsList), R.id.answerText, answer);
		if (nextQuestion != null) {
			waitForText(questions, R.id.totalRecomendatioText, nextQuestion);
		}
	}
}
