package com.wellazo.logistics_driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Base of the app's tests: a fresh backend stand-in, and the steps a user takes on a screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.fresh();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores a login as LoginActivity does (prefs "userInfo"). */
	protected static void login(int userId, String mobile) {
		context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putInt("UserID", userId).putString("Mobile", mobile).putString("password", "123456")
				.putBoolean("firststart", false).commit();
	}

	protected static SharedPreferences prefs(String name) {
		return context().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(context(), cls));
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	/** Runs the main looper until the backend has been quiet for a while (HTTP answers delivered). */
	protected void settle() {
		long end = System.currentTimeMillis() + 10_000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(15);
		} while (System.currentTimeMillis() < end && !(backend.quietFor(150) && shadowOf(Looper.getMainLooper()).isIdle()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	protected void click(Activity a, int id) {
		View v = a.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
		}
		v.performClick();
		settle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The activity the given one started last (and takes it off the list), or null. */
	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
