/*
 * Covers Splash's delayed Get Started and its network check, Introview's Get Started, the first
 * question FavoritView shows, and how LocationUtils picks a provider and keeps the current
 * location. The location tests switch providers through the shadow of the application's
 * LocationManager and deliver positions with the inherited deliverFix helper.
 * LocationUtils.getInstance gives one shared object for an activity or application context, so the
 * location state carries across screens within a test.
 */
package com.briteto.lineselector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import com.briteto.lineselector.utils.LocationUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Splash's and Introview's Get Started, FavoritView, and the location provider Splash starts. */
public class StartScreensTest extends AppTestSupport {

	@Test
	public void backBeforeThreeSecondsKeepsGetStartedHidden() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Back pressed before the delay cancels the pending reveal, so the image stays invisible
		// even after the full 3000 ms.
		splash.onBackPressed();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.iv_splash_getstarted).getVisibility());
	}

	@Test
	public void getStartedWithoutNetworkShowsTheAlert() {
		Splash splash = startSplash();
		ConnectivityManager connectivity = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the Get Started click show the "Network Error" alert and
		// start no activity.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		splash.findViewById(R.id.iv_splash_getstarted).performClick();
		assertEquals("Network Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void introGetStartedOpensTheQuestions() {
		Introview intro = Robolectric.buildActivity(Introview.class).setup().get();
		intro.findViewById(R.id.iv_introview_getstarted).performClick();
		assertEquals(Questionview.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void favoritViewShowsTheFirstQuestion() {
		startSplash();
		FavoritView screen = Robolectric.buildActivity(FavoritView.class).setup().get();
		// The header is filled asynchronously, so the test waits until it shows the first
		// question's text.
		waitForText(screen, R.id.totalRecomendatioText, QuestionFlowTest.ROD_TYPE);
	}

	private static ShadowLocationManager locationManager() {
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	@Test
	public void locationPrefersGpsThenNetworkAndKeepsTheFix() {
		Splash splash = startSplash();
		LocationUtils location = LocationUtils.getInstance(splash);
		// GPS is chosen while it is enabled, and network is chosen only after GPS is turned off
		// and network is on.
		assertEquals(LocationManager.GPS_PROVIDER, location.getLocationProvider(splash));
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		assertEquals(LocationManager.NETWORK_PROVIDER, location.getLocationProvider(splash));

		location.startLocationProvider();
		deliverFix(LocationManager.NETWORK_PROVIDER, 45.5, -122.6);
		// After startLocationProvider, a position from the network provider becomes the current
		// location.
		assertEquals(45.5, location.getUserCurrentLocation().getLatitude(), 0);
		// The instance from the activity context and the one from the application context are the
		// same object.
		assertSame(location, LocationUtils.getInstance(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void disablingTheProviderDropsTheFixAndTheNextCallListensAgain() {
		Splash splash = startSplash();
		deliverFix(LocationManager.GPS_PROVIDER, 47.6, -122.3);
		LocationUtils location = LocationUtils.getInstance(splash);
		locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// Idling delivers the provider-disabled callback. Disabling GPS while it supplies the
		// position clears the stored location, and because network was enabled first the next
		// listener uses network, whose next position is stored.
		shadowOf(getMainLooper()).idle();
		assertNull(location.getUserCurrentLocation());
		deliverFix(LocationManager.NETWORK_PROVIDER, 45.5, -122.6);
		assertEquals(45.5, location.getUserCurrentLocation().getLatitude(), 0);
	}

	@Test
	public void afterTheSplashIsRecreatedTheSettingsDialogShowsOverTheStoreLocator() {
		// The Splash is recreated before both providers are turned off, so the settings dialog
		// that appears must belong to the new StoreLocator.
		Robolectric.buildActivity(Splash.class).setup().recreate();
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		StoreLocator screen = Robolectric.buildActivity(StoreLocator.class).setup().get();
		Context owner = ShadowAlertDialog.getLatestAlertDialog().getContext();
		// Unwraps ContextWrapper layers until an Activity is reached, and the cast throws if the
		// chain ends in some other context.
		while (!(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		assertSame(screen, owner);
	}

	@Test
	public void withNoProviderTheSettingsDialogOpensLocationSettings() {
		// Turning both providers off before Splash starts makes it show the "Location Services"
		// dialog at once.
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Location Services", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs any work the button posts before the settings request is read.
		shadowOf(getMainLooper()).idle();
		Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
	}
}
