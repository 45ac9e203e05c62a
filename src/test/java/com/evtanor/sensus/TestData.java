/*
 * Gives the Robolectric tests a shared application context and preferences, blank PNG bytes, and a
 * fixed set of categories, topics and details written into the database through SensusDB. It also
 * sets mobile and Wi-Fi state on the shared ConnectivityManager shadow and drives the UI: it runs
 * the main looper until a condition holds, reads bitmap widths, types text followed by Enter, and
 * reads which activity was started next.
 */
package com.evtanor.sensus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.sensus.network.SensusDB;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shared set-up for the tests: sensus.db content through SensusDB's own inserts, network state. */
final class TestData {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs(String name) {
		// Mode 0 is Context.MODE_PRIVATE.
		return app().getSharedPreferences(name, 0);
	}

	static byte[] png(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A new BufferedImage is all black, so only the width and height carry meaning; imageWidth
		// can later read the width back, for example 3 for png(3, 2).
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/**
	 * Categories 1 "Basics" (active, 3x2 image), 2 "Hidden" (inactive) and 3 "Billing" (active,
	 * no image); topics 11 and 12 (inactive) in 1, 21 in 2, 31 in 3; topic 11 has two details.
	 */
	static void seed() throws IOException {
		SensusDB db = new SensusDB(app());
		db.open();
		// The database is opened only for these inserts and closed again at the end of seed.
		db.insertCategoryDetails("Basics", "1", "1", "u", "2026-01-01", png(3, 2), "1");
		db.insertCategoryDetails("Hidden", "2", "0", "u", "2026-01-01", null, "2");
		db.insertCategoryDetails("Billing", "3", "1", "u", "2026-01-01", null, "3");
		db.insertTopics("11", "1", "Reading the meter", "2026-01-01", "1", "1");
		db.insertTopics("12", "1", "Reading old meters", "2026-01-01", "2", "0");
		db.insertTopics("21", "2", "Hidden topic", "2026-01-01", "1", "1");
		db.insertTopics("31", "3", "Paying a bill", "2026-01-01", "1", "1");
		// Both details belong to topic 11, and only the first carries an image.
		db.insertTopicsDetails("11", "Basics", "u", "Open the cover", png(3, 2), "111");
		db.insertTopicsDetails("11", "Basics", "u", "Read the dial", null, "112");
		db.close();
	}

	/** Mobile network connected or not, Wi-Fi disconnected. */
	static void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			// up is true only for the mobile type, so Wi-Fi always ends DISCONNECTED;
			// network(false) leaves both types disconnected.
			boolean up = connected && type == ConnectivityManager.TYPE_MOBILE;
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		}
	}

	/** A device with no mobile radio, so no mobile network info, and Wi-Fi connected. */
	static void wifiOnly() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// A null mobile entry makes getNetworkInfo(TYPE_MOBILE) return null, as on a device
		// without that network type.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper until the condition holds, for work handed over from a thread. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The loop waits at most 500 rounds of 20 ms, about 10 seconds. The sleep gives the other
		// thread time to post its work, and idle() then runs whatever has been queued on the main
		// looper.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// If the condition still fails after the last round, the test fails here rather than going
		// on.
		assertTrue(condition.getAsBoolean());
	}

	/** Width of an ImageView's bitmap, or of the left compound drawable of a TextView. */
	static int imageWidth(View view) {
		// Any view that is not an ImageView is cast to TextView, and index 0 of
		// getCompoundDrawables is the left drawable. A drawable that is missing, or is not a
		// BitmapDrawable, makes this line throw.
		BitmapDrawable image = (BitmapDrawable) (view instanceof ImageView
				? ((ImageView) view).getDrawable() : ((TextView) view).getCompoundDrawables()[0]);
		return image.getBitmap().getWidth();
	}

	static void enter(EditText edit, String text) {
		edit.setText(text);
		// Only an ACTION_DOWN Enter event is sent, with no matching ACTION_UP.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	static String started(Activity activity) {
		// getNextStartedActivity takes the intent off the shadow's list, so each call returns the
		// next started activity. With none left, this line throws.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}
}
