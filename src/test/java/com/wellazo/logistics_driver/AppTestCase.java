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

	/**
	 * Runs the main looper until the app is calm: no worker thread is inside the app's or its libraries'
	 * code (HTTP, image loads), the backend answers nothing and the looper has nothing due, three checks running.
	 */
	protected void settle() {
		long end = System.currentTimeMillis() + 15_000;
		int calm = 0;
		while (calm < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
			calm = !appWorking() && backend.quiet() && shadowOf(Looper.getMainLooper()).isIdle() ? calm + 1 : 0;
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean appWorking() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			Thread.State state = t.getKey().getState();
			if (state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED) {
				continue; // waiting for work (a worker's queue), not doing any
			}
			boolean app = false;
			for (StackTraceElement f : t.getValue()) {
				String c = f.getClassName();
				if (c.startsWith("android.os.Looper") || c.startsWith("org.junit.")) {
					app = false; // a looper thread waiting for work, or the test thread itself
					break;
				}
				app |= c.startsWith("com.ab.") || c.startsWith("com.wellazo.") || c.startsWith("com.pelrimex.")
						|| c.startsWith("net.tsz.") || c.startsWith("com.amap.");
			}
			if (app) {
				return true;
			}
		}
		return false;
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

	/** An account in the backend's "user" table as user/register stores it, pay password 123456; returns its UserID. */
	protected int user(String phone) {
		java.util.Map<String, Object> u = new java.util.LinkedHashMap<>();
		u.put("UserName", phone);
		u.put("Mobile", phone);
		u.put("Password", "123456");
		u.put("UserType", 0);
		u.put("State", 1);
		u.put("PayPwd", "123456");
		int id = backend.db.insert("user", u);
		backend.db.first("user", "ID", id).put("UserID", id);
		return id;
	}

	/**
	 * Logs in a new account whose real name is on file and reviewed, opens the home tab's 发布货源 hub
	 * and taps the button; returns the publish form the hub starts.
	 */
	protected <T extends Activity> T fromCargoHub(String phone, int button, Class<T> form) {
		int id = user(phone);
		backend.db.first("user", "ID", id).put("TrueName", "张三");
		backend.db.first("user", "ID", id).put("CardNo", "320100199001011234");
		login(id, phone);
		Activity home = start(com.wellazo.logistics_driver.activity.MainActivity.class);
		click(home, com.wellazo.logistics_driver.activity.R.id.layout_btn3);
		Activity hub = start(com.wellazo.logistics_driver.activity.HuoYuanFaBuActivity.class, next(home));
		click(hub, button);
		return start(form, next(hub));
	}

	/** Money put into the user's wallet: an entry of the backend's "cardlog" table as the card/ area stores it. */
	protected void deposit(int userId, String amount) {
		java.util.Map<String, Object> e = new java.util.LinkedHashMap<>();
		e.put("UserID", userId);
		e.put("FinanceNum", new java.math.BigDecimal(amount));
		e.put("DongJie", java.math.BigDecimal.ZERO);
		e.put("FinaSortStr", "充值");
		backend.db.insert("cardlog", e);
	}

	/** The user's wallet balance on the backend. */
	protected double balance(int userId) {
		double s = 0;
		for (java.util.Map<String, Object> e : backend.db.where("cardlog", "UserID", userId)) {
			s += Double.parseDouble(String.valueOf(e.get("FinanceNum")));
		}
		return s;
	}

	/** Hands the result a picker screen set back to the screen that started it for a result. */
	protected void relay(Activity caller, Activity picker) {
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		settle();
	}

	/** The view the list's adapter makes for the row (its own buttons' listeners set). */
	protected static View row(android.widget.AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The list's data rows (without its header and footer rows). */
	protected static int rows(android.widget.ListView l) {
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The text the view shows in the list's i-th data row. */
	protected static String rowText(android.widget.ListView l, int i, int id) {
		return ((TextView) row(l, l.getHeaderViewsCount() + i).findViewById(id)).getText().toString();
	}

	/** Taps the paged list's footer ("load more"); the screen asks after two seconds. */
	protected void loadMore(Activity a) {
		a.findViewById(com.wellazo.logistics_driver.activity.R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		settle();
	}

	/** Posts the form (name, value, ...) to the backend's /wcf/<path> as a screen would; returns the answer's "result" (a write's new id). */
	protected static int call(String path, Object... nameValue) {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < nameValue.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(nameValue[i]).append('=').append(java.net.URLEncoder.encode(
					String.valueOf(nameValue[i + 1]), java.nio.charset.StandardCharsets.UTF_8));
		}
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://logistics.example/wcf/" + path)
					.openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(form.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
			return new org.json.JSONObject(new String(c.getInputStream().readAllBytes(),
					java.nio.charset.StandardCharsets.UTF_8)).getInt("result");
		} catch (java.io.IOException | org.json.JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks the caller's view that starts a picker for a result and starts that picker with the caller's intent. */
	protected <T extends Activity> T openForResult(Activity caller, int viewId, Class<T> cls) {
		click(caller, viewId);
		Intent i = shadowOf(caller).getNextStartedActivityForResult().intent;
		if (!cls.getName().equals(i.getComponent().getClassName())) {
			throw new AssertionError("started " + i.getComponent().getClassName());
		}
		return start(cls, i);
	}

	/** Types the digits on the keypad of the pay-password popup shown last (the PasswordView sends them on at 6). */
	protected void enterPayPassword(String digits) {
		android.widget.GridView keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(com.wellazo.logistics_driver.activity.R.id.gv_keybord);
		for (char d : digits.toCharArray()) {
			int key = d == '0' ? 10 : d - '1';
			keys.performItemClick(null, key, key);
		}
		settle();
	}

	/** Taps the cell of the grid or list whose view shows the text (its own words, not a part of them). */
	protected void tap(android.widget.AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (shows(v, text)) {
				list.performItemClick(v, i, list.getAdapter().getItemId(i));
				settle();
				return;
			}
		}
		throw new AssertionError("no cell shows " + text);
	}

	/** True when the view or one inside it is a TextView showing exactly the text. */
	protected static boolean shows(View v, String text) {
		return viewShowing(v, text) != null;
	}

	/** Clicks the view inside root that shows exactly the text (a dialog's item or button). */
	protected void clickText(View root, String text) {
		View v = viewShowing(root, text);
		if (v == null) {
			throw new AssertionError("nothing shows " + text);
		}
		v.performClick();
		settle();
	}

	private static View viewShowing(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = viewShowing(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Starts the screen as start() does and gives its window the focus (adapters that act only for a focused screen). */
	protected <T extends Activity> T startFocused(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
		settle();
		return a;
	}

	/**
	 * Fills the time screen the form's time row opens: loading tomorrow at 8:30, unloading in three days at 18:0,
	 * the deadline tapped in its grid; returns the two days "yyyy-M-d".
	 */
	protected String[] times(Activity form, String deadline) {
		com.wellazo.logistics_driver.activity.FaXieHuoTimeActivity time = openForResult(form,
				com.wellazo.logistics_driver.activity.R.id.time, com.wellazo.logistics_driver.activity.FaXieHuoTimeActivity.class);
		String load = pickDate(time, com.wellazo.logistics_driver.activity.R.id.edtime, 1);
		type(time, com.wellazo.logistics_driver.activity.R.id.fatime, "8:30");
		String unload = pickDate(time, com.wellazo.logistics_driver.activity.R.id.edxiehuo_time, 3);
		type(time, com.wellazo.logistics_driver.activity.R.id.xietime, "18:0");
		click(time, com.wellazo.logistics_driver.activity.R.id.edjiezhi_times);
		tap((android.widget.GridView) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(com.wellazo.logistics_driver.activity.R.id.gv), deadline);
		click(time, com.wellazo.logistics_driver.activity.R.id.save);
		relay(form, time);
		return new String[] {load, unload};
	}

	/** Taps the view that opens a DatePickerDialog and sets the day that many days from today; returns that day "yyyy-M-d". */
	protected String pickDate(Activity a, int viewId, int daysAhead) {
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.add(java.util.Calendar.DATE, daysAhead);
		click(a, viewId);
		android.app.DatePickerDialog d = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		d.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		return new java.text.SimpleDateFormat("yyyy-M-d").format(day.getTime());
	}
}
