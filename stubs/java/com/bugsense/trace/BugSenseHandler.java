/*
 * Stand-in for the BugSense crash-reporting service, which is not served. It sends nothing:
 * a session logs each uncaught exception and hands it on to the handler that was there before.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {

	private static boolean sessionStarted;

	public static synchronized void initAndStartSession(Context context, String apiKey) {
		if (sessionStarted) {
			return;
		}
		sessionStarted = true;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable error) {
				Log.e("BugSense", "uncaught exception in " + thread.getName(), error);
				if (previous != null) {
					previous.uncaughtException(thread, error);
				}
			}
		});
		Log.i("BugSense", "session started for " + context.getPackageName());
	}

	public static boolean isSessionStarted() {
		return sessionStarted;
	}
}
