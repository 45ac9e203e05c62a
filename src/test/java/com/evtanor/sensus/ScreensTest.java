/*
 * Robolectric tests of Splash, Disclaimer and Home. They advance the paused main looper by hand
 * and write the "Sensus" and "SENSUS_SHARED" preferences that the screens read. Each test checks
 * which screen starts next and whether the current one finishes.
 */
package com.evtanor.sensus;

import static com.evtanor.sensus.TestData.app;
import static com.evtanor.sensus.TestData.prefs;
import static com.evtanor.sensus.TestData.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private Splash splashAfter(long millis) {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Moves the main looper's clock forward so delayed posts due by then run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return splash;
	}

	@Test
	public void splashOpensDisclaimerFirstAndSensusListOnceAccepted() {
		// Nothing starts by 1900 ms and Disclaimer starts by 2000 ms, so the splash delay is above
		// 1900 ms and at most 2000 ms.
		Splash splash = splashAfter(1900);
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Disclaimer.class.getName(), started(splash));
		assertTrue(splash.isFinishing());

		// With ACCEPT set, the same splash opens SensusList instead of Disclaimer.
		prefs("Sensus").edit().putBoolean("ACCEPT", true).commit();
		assertEquals(SensusList.class.getName(), started(splashAfter(2000)));
	}

	/**
	 * Under Robolectric, TextSwitcher always writes into its second view (its getNextView reads
	 * a field that the sandbox leaves at 0), so the number is looked for in either view.
	 */
	private static boolean shows(TextSwitcher counter, String text) {
		for (int i = 0; i < counter.getChildCount(); i++) {
			if (text.contentEquals(((TextView) counter.getChildAt(i)).getText())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void disclaimerPagesAndEnterAcceptsAndOpensHome() throws Exception {
		Disclaimer disclaimer = Robolectric.buildActivity(Disclaimer.class).setup().get();
		WebView body = disclaimer.findViewById(R.id.body);
		Button back = disclaimer.findViewById(R.id.ltArrowBtn);
		Button next = disclaimer.findViewById(R.id.rtArrowBtn);
		TextSwitcher counter = disclaimer.findViewById(R.id.counterText);
		assertEquals("file:///android_asset/page1.htm", shadowOf(body).getLastLoadedUrl());
		assertFalse(back.isEnabled());

		for (int page = 2; page <= 9; page++) {
			next.performClick();
			assertEquals("file:///android_asset/page" + page + ".htm", shadowOf(body).getLastLoadedUrl());
			assertTrue(shows(counter, String.valueOf(page)));
			// Opening the asset fails the test if the page the WebView was pointed at is missing.
			app().getAssets().open("page" + page + ".htm").close();
		}
		// Page 9 is the last. Next turns off there, and Back, which was off on page 1, is on.
		assertFalse(next.isEnabled());
		assertTrue(back.isEnabled());
		back.performClick();
		assertEquals("file:///android_asset/page8.htm", shadowOf(body).getLastLoadedUrl());
		assertTrue(shows(counter, "8"));
		assertTrue(next.isEnabled());

		disclaimer.findViewById(R.id.enterBtn).performClick();
		// Enter stores ACCEPT in "Sensus", which the splash test shows is what skips Disclaimer
		// later.
		assertTrue(prefs("Sensus").getBoolean("ACCEPT", false));
		assertEquals(Home.class.getName(), started(disclaimer));
	}

	@Test
	public void homeOnlineDropsTheOtherVersionsDatabase() throws Exception {
		TestData.seed();
		// The stored data is V2 while version 3 is picked, so Home deletes sensus.db and clears
		// DBEXIST, making SensusList download everything again.
		prefs("Sensus").edit().putString("latestDB", "V2").commit();
		prefs("SENSUS_SHARED").edit().putBoolean("DBEXIST", true).commit();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.version3).performClick();

		assertEquals("version3.0", prefs("Sensus").getString("choosedVersion", null));
		assertFalse(app().getDatabasePath("sensus.db").exists());
		assertFalse(prefs("SENSUS_SHARED").getBoolean("DBEXIST", true));
		assertEquals(SensusList.class.getName(), started(home));
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeOfflineOpensTheListOnlyWithThatVersionsData() {
		TestData.network(false);
		// Offline, only the version already stored (V3) can open; V2 shows version_toast and stays
		// put.
		prefs("Sensus").edit().putString("latestDB", "V3").commit();
		Home home = Robolectric.buildActivity(Home.class).setup().get();

		home.findViewById(R.id.version2).performClick();
		assertEquals(app().getString(R.string.version_toast), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());

		home.findViewById(R.id.version3).performClick();
		assertEquals(SensusList.class.getName(), started(home));
	}
}
