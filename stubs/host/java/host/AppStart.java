/*
 * Stand-in for the device that hosts the app: starts the backend stand-in, launches the manifest's
 * launcher activity (StartActivity) under Robolectric, lets the app's own timer move on, follows the
 * screens it opens and prints each one reached (activity and visible texts).
 * Run: mvn -q test -Dtest=AppStart [-Dstart.login=true]   (README)
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/** The screens reached, in order (for the tests that run the start). */
	public final List<Activity> reached = new ArrayList<>();

	@Test
	public void start() throws Exception {
		run(Boolean.getBoolean("start.login"));
	}

	public void run(boolean storedLogin) throws Exception {
		Backend backend = Backend.start();
		if (storedLogin) {
			int id = backend.db.insert("user", new java.util.HashMap<>(java.util.Map.of(
					"UserName", "13800000000", "Mobile", "13800000000", "Password", "123456", "UserType", 0)));
			// the account as user/register stores it: UserID = ID
			backend.db.first("user", "ID", id).put("UserID", id);
			RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
					.putBoolean("firststart", false).putInt("UserID", id)
					.putString("Mobile", "13800000000").putString("password", "123456").commit();
		}
		Activity a = show(Robolectric.buildActivity(StartActivity.class).setup().get());
		// Unlike a device, which starts every screen the app asks for, this host starts at most
		// five follow-on screens after the first one and stops early once waitForNext sees no
		// start request within its 100 polls.
		for (int step = 0; step < 5 && a != null; step++) {
			Intent next = waitForNext(a);
			if (next == null) {
				break;
			}
			a = show(Robolectric.buildActivity(activityClass(next), next).setup().get());
		}
	}

	private Activity show(Activity a) throws ClassNotFoundException {
		idle(300);
		reached.add(a);
		System.out.println("== " + a.getClass().getSimpleName());
		Activity tab = null;
		if (a instanceof TabActivity) {
			// Robolectric's TabHost embeds no tab activity: list the tabs, then start the current one as the host would
			TabHost host = ((TabActivity) a).getTabHost();
			for (int i = 0; i < 10 && setTab(host, i); i++) {
				TabHost.TabSpec spec = shadowOf(host).getCurrentTabSpec();
				System.out.println("   tab " + i + " \"" + spec.getTag() + "\": " + shadowOf(spec).getContentAsIntent().getComponent().getShortClassName());
			}
			setTab(host, 0);
			Intent content = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
			tab = Robolectric.buildActivity(activityClass(content), content).setup().get();
		}
		System.out.println("   " + texts(a.getWindow().getDecorView()));
		if (tab != null) {
			System.out.println("   current tab: " + tab.getClass().getSimpleName());
			idle(300);
			System.out.println("   " + texts(tab.getWindow().getDecorView()));
		}
		ViewPager pager = find(a.getWindow().getDecorView(), ViewPager.class);
		if (pager != null && pager.getAdapter() != null) {
			// a guide: the user pages to its end and taps the button there
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			idle(100);
			Button b = find(pager.getChildAt(pager.getChildCount() - 1), Button.class);
			if (b != null) {
				System.out.println("   (pages to the end, taps \"" + b.getText() + "\")");
				b.performClick();
			}
		}
		return a;
	}

	private static boolean setTab(TabHost host, int i) {
		try {
			host.setCurrentTab(i);
			return host.getCurrentTab() == i && shadowOf(host).getCurrentTabSpec() != null;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static Class<? extends Activity> activityClass(Intent i) throws ClassNotFoundException {
		return Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
	}

	private static Intent waitForNext(Activity a) {
		for (int i = 0; i < 100; i++) {
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			idle(50);
		}
		return null;
	}

	/**
	 * Unlike a device, whose main looper runs on its own, this host runs queued main-thread work
	 * only when idle drains the looper, about every 20 ms until ms milliseconds of real time have
	 * passed.
	 */
	private static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				sb.append('[').append(t).append("] ");
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
