/*
 * Runs the app's start command once as a first launch and once with a stored login. Each test
 * checks, by simple class name, which activities the command reached and in what order. The first
 * run passes through the guide to the welcome screen and clears the firststart flag. A stored
 * login goes straight to the tab host, whose four tabs are checked by tag and target activity.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TabHost;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import host.AppStart;

/** The start command: the launcher's way to the guide and the welcome screen, or, with a stored login, to the tabs. */
public class StartTest extends AppTestCase {

	/**
	 * Maps the reached activities to their simple class names, keeping their order, so the list
	 * compares directly with List.of.
	 */
	private static List<String> names(List<Activity> reached) {
		List<String> l = new ArrayList<>();
		for (Activity a : reached) {
			l.add(a.getClass().getSimpleName());
		}
		return l;
	}

	@Test
	public void firstRunShowsTheGuideThenTheWelcomeScreen() throws Exception {
		AppStart start = new AppStart();
		start.run(false);
		assertEquals(List.of("StartActivity", "LinkPageActivity", "IndexActivity"), names(start.reached));
		assertFalse(prefs("userInfo").getBoolean("firststart", true));
	}

	@Test
	public void storedLoginOpensTheFourTabs() throws Exception {
		AppStart start = new AppStart();
		start.run(true);
		assertEquals(List.of("StartActivity", "TabHostActivity"), names(start.reached));
		// the user has no vehicle yet: car/cheinfo answers "null"
		assertEquals("null", ((StartActivity) start.reached.get(0)).contents);
		TabHost host = ((TabHostActivity) start.reached.get(1)).getTabHost();
		List<String> tabs = new ArrayList<>();
		for (String tag : new String[] {"shouye", "shop", "usedcar", "wode"}) {
			// Each tab's content is an intent, and its component class is the activity that the
			// tab hosts.
			tabs.add(shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent().getComponent().getClassName());
		}
		assertEquals(List.of(MainActivity.class.getName(), ShopActivity.class.getName(), UsedcarActivity.class.getName(),
				MineActivity.class.getName()), tabs);
	}
}
