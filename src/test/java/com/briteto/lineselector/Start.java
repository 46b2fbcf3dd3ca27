/*
 * Resolves the launcher activity at run time from the package manager's launch intent, runs it
 * with native graphics and lets four seconds of main-looper time pass. It then draws the decor
 * view into a bitmap saved as PNG, and walks the view tree depth first to gather visible text into
 * a file and standard output.
 */
package com.briteto.lineselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start under Robolectric, its host: launches the activity that the manifest declares
 * as launcher, waits as a user would until Get Started shows, and writes a screenshot and the
 * visible texts to target/start/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		// The class name comes from the launch intent's component, and asSubclass throws
		// ClassCastException if that class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Four seconds is past the three-second delay after which Splash shows Get Started.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));

		File out = new File("target/start");
		out.mkdirs();
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and createBitmap throws if either
		// dimension is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		try (PrintWriter writer = new PrintWriter(new File(out, "texts.txt"), "UTF-8")) {
			writer.print(texts);
		}
		System.out.println("Started " + launcher.getSimpleName() + "; screen: " + new File(out, "screen.png").getAbsolutePath());
		System.out.print(texts);
	}

	/**
	 * Collects text in pre-order, depth first, one entry per line. A view that is not shown is
	 * skipped along with its whole subtree, and a TextView with empty text falls back to its
	 * content description like any other view.
	 */
	private static void collectTexts(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		} else if (view.getContentDescription() != null) {
			texts.append(view.getContentDescription()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
