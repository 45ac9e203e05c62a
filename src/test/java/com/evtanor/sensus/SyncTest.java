/*
 * Runs the content server from stubs/ContentServer.java as a child JVM for the whole class, and
 * drives Home, SensusList and SearchResult against it. A daemon thread copies the server's output
 * into serverLines, which tests read under the same lock. holdServer freezes the process with
 * SIGSTOP to show that screens do not wait on the server, and it always sends SIGCONT afterwards.
 */
package com.evtanor.sensus;

import static com.evtanor.sensus.TestData.app;
import static com.evtanor.sensus.TestData.enter;
import static com.evtanor.sensus.TestData.imageWidth;
import static com.evtanor.sensus.TestData.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanor.sensus.network.SensusDB;
import com.evtanor.sensus.network.TopicDataDB;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sync and the search reports, against the content-server stand-in on 127.0.0.1:80. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	private static Process server;
	/**
	 * The reader thread appends and tests read, so every access locks on the list itself.
	 */
	private static final List<String> serverLines = new ArrayList<>();

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Uses the java launcher of the running JDK to run the single source file, resolved from
		// the working directory. stderr is merged so start-up errors arrive on the same stream.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/ContentServer.java").redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// Blocks until the first line arrives. Any line without "listening" fails here, and so
		// does a null from a process that died, with that line as the message. No test runs before
		// the server is ready.
		String first = out.readLine();
		assertTrue(first, first != null && first.contains("listening"));
		// Drains the rest of the output so the child does not block on a full pipe. The loop ends
		// when the stream closes, and daemon status keeps the thread from holding the JVM open.
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;) {
					synchronized (serverLines) {
						serverLines.add(line);
					}
				}
			} catch (Exception e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	@AfterClass
	public static void stopStandIn() {
		server.destroy();
	}

	private static void signal(String signal) throws Exception {
		// Needs a Unix kill command; waitFor makes the signal land before the caller goes on.
		new ProcessBuilder("kill", signal, String.valueOf(server.pid())).start().waitFor();
	}

	/** Stops the stand-in; the returned thread resumes it when interrupted, or after ten seconds. */
	private static Thread holdServer() throws Exception {
		signal("-STOP");
		Thread resume = new Thread(() -> {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
			}
			try {
				// Sent whether the sleep ran out or was interrupted, so the server is never left
				// stopped.
				signal("-CONT");
			} catch (Exception e) {
			}
		});
		resume.start();
		return resume;
	}

	private static boolean serverPrinted(String line) {
		synchronized (serverLines) {
			return serverLines.contains(line);
		}
	}

	/** Home's pick, online, then the SensusList that it starts, once its sync has ended. */
	private static SensusList chooseVersion(int button) throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(button).performClick();
		// Home must start SensusList directly; that intent, with any extras Home put on it, is
		// then built into the list.
		Intent started = shadowOf(home).getNextStartedActivity();
		return listAfterSync(started);
	}

	private static SensusList listAfterSync(Intent intent) throws Exception {
		SensusList list = Robolectric.buildActivity(SensusList.class, intent).setup().get();
		LinearLayout categories = list.findViewById(R.id.categoryList);
		// Categories appear once showCategories has run, which happens after the sync thread when
		// there is one.
		TestData.idleUntil(() -> categories.getChildCount() > 0);
		return list;
	}

	private static List<String> categoryNames(SensusList list) {
		List<String> names = new ArrayList<>();
		LinearLayout categories = list.findViewById(R.id.categoryList);
		for (int i = 0; i < categories.getChildCount(); i++) {
			names.add(((TextView) categories.getChildAt(i).findViewById(R.id.category)).getText().toString());
		}
		return names;
	}

	/**
	 * Lists the topic names stored under one category ID, in the order getTopicsDataAL returns
	 * them.
	 */
	private static List<String> topicNames(String categoryId) {
		SensusDB db = new SensusDB(app());
		db.open();
		List<String> names = new ArrayList<>();
		for (TopicDataDB topic : db.getTopicsDataAL(categoryId)) {
			names.add(topic.mTopicName);
		}
		db.close();
		return names;
	}

	@Test
	public void firstDownloadOfVersionThreeFillsTheDatabase() throws Exception {
		SensusList list = chooseVersion(R.id.version3);
		assertEquals(List.of("Getting Started", "Billing"), categoryNames(list));
		// Preferences start empty in each test, so DBEXIST was false and the full-download path
		// ran and set it.
		assertTrue(prefs("SENSUS_SHARED").getBoolean("DBEXIST", false));
		assertEquals("V3", prefs("Sensus").getString("latestDB", null));

		View start = ((LinearLayout) list.findViewById(R.id.categoryList)).getChildAt(0);
		// v3-category.png is 24 pixels wide.
		assertEquals(24, imageWidth(start.findViewById(R.id.category)));
		ListView topics = start.findViewById(R.id.topics);
		assertEquals(2, topics.getAdapter().getCount());
		topics.performItemClick(null, 1, 1);

		TopicDetails details = Robolectric.buildActivity(TopicDetails.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		LinearLayout rows = details.findViewById(R.id.Topic_layout);
		assertEquals(2, rows.getChildCount());
		// The server escapes the ampersand; the description keeps the text on both sides of it.
		assertEquals("Press the button once to wake the display & its light.",
				((TextView) rows.getChildAt(0).findViewById(R.id.desc)).getText());
		assertEquals(24, imageWidth(rows.getChildAt(0).findViewById(R.id.topicImg)));
		// The second detail names no image: nothing fetched, so default_white (32 pixels).
		assertEquals(32, imageWidth(rows.getChildAt(1).findViewById(R.id.topicImg)));
	}

	@Test
	public void updatePostsThePhonesListAndStoresOnlyWhatChanged() throws Exception {
		// Sets up what an earlier sync would leave: 301 with an old name, a kept topic, and a
		// topic 3013 with an old detail, plus 302 fully current.
		SensusDB db = new SensusDB(app());
		db.open();
		db.insertCategoryDetails("Start (old)", "301", "1", "", "2026-01-01", null, "1");
		db.insertTopics("3011", "301", "Installing (kept)", "2026-03-01 09:00:00", "1", "1");
		db.insertTopics("3013", "301", "Retired (old)", "2026-01-01", "3", "1");
		db.insertTopicsDetails("3013", "Start (old)", "", "old detail", null, "1");
		db.insertCategoryDetails("Billing (kept)", "302", "1", "", "2026-03-05 09:00:00", null, "2");
		db.insertTopics("3021", "302", "Bill (kept)", "2026-03-05 09:00:00", "1", "1");
		db.close();
		// DBEXIST true sends the sync down the post path. choosedVersion is set here because Home,
		// which would set it, is skipped.
		prefs("SENSUS_SHARED").edit().putBoolean("DBEXIST", true).commit();
		prefs("Sensus").edit().putString("choosedVersion", "version3.0").commit();

		SensusList list = listAfterSync(new Intent(app(), SensusList.class));
		// The renamed category and the new topic 3012 show the changed rows were applied, and the
		// kept names show unchanged rows were left alone.
		assertEquals(List.of("Getting Started", "Billing (kept)"), categoryNames(list));
		assertEquals(List.of("Installing (kept)", "Reading the meter display"), topicNames("301"));
		assertEquals(List.of("Bill (kept)"), topicNames("302"));

		db = new SensusDB(app());
		db.open();
		assertEquals(2, db.getTopicsDetailsDataAL("3012", list).size());
		// Topic 3013 is gone from the listed topics, yet its details were replaced with the
		// server's text. Category 303 was stored even though the screen does not show it.
		assertEquals("These models & their seals are no longer supported.",
				db.getTopicsDetailsDataAL("3013", list).get(0).mTopicDesc);
		assertTrue(db.isCategoryAvailable("303"));
		db.close();
	}

	@Test
	public void switchingToVersionTwoDropsVersionThree() throws Exception {
		TestData.seed();
		prefs("Sensus").edit().putString("latestDB", "V3").commit();
		prefs("SENSUS_SHARED").edit().putBoolean("DBEXIST", true).commit();

		// Picking version 2 over a stored V3 drops sensus.db, so the seeded category 3 is gone and
		// only version 2 data remains.
		SensusList list = chooseVersion(R.id.version2);
		assertEquals(List.of("Basics", "Payments"), categoryNames(list));
		assertEquals(List.of("Meter overview", "Daily readings"), topicNames("201"));
		assertEquals("V2", prefs("Sensus").getString("latestDB", null));
		SensusDB db = new SensusDB(app());
		db.open();
		assertFalse(db.isCategoryAvailable("3"));
		db.close();
	}

	@Test
	public void offlineOrBackFromSearchShowsTheDatabaseWithoutSync() throws Exception {
		TestData.seed();
		prefs("Sensus").edit().putString("choosedVersion", "version3.0").commit();
		Intent fromSearch = new Intent(app(), SensusList.class).putExtra("mSearchResult_Screen", "yes");
		assertEquals(List.of("Basics", "Billing"), categoryNames(
				Robolectric.buildActivity(SensusList.class, fromSearch).setup().get()));

		TestData.network(false);
		assertEquals(List.of("Basics", "Billing"), categoryNames(
				Robolectric.buildActivity(SensusList.class).setup().get()));
		// Offline nothing is fetched: DBEXIST stays false and no topics are stored under 301.
		assertFalse(prefs("SENSUS_SHARED").getBoolean("DBEXIST", false));
		assertTrue(topicNames("301").isEmpty());

		// Online with no version chosen there is no address to post to: the database is shown.
		TestData.network(true);
		prefs("Sensus").edit().remove("choosedVersion").commit();
		prefs("SENSUS_SHARED").edit().putBoolean("DBEXIST", true).commit();
		assertEquals(List.of("Basics", "Billing"),
				categoryNames(listAfterSync(new Intent(app(), SensusList.class))));
	}

	@Test
	public void searchesAreReportedOnlineOnly() throws Exception {
		prefs("Sensus").edit().putString("choosedVersion", "version2.0").commit();
		TestData.network(false);
		// Offline, neither opening the screen nor pressing Enter may report; the final check looks
		// for "offline" in the server's output.
		SearchResult offline = Robolectric.buildActivity(SearchResult.class,
				new Intent(app(), SearchResult.class).putExtra("SEARCH_TITLE", "offline")).setup().get();
		enter((EditText) offline.findViewById(R.id.searchEdit), "offline enter");

		TestData.wifiOnly();
		// The server is frozen before these searches, so any call that waited for it would hold
		// the test until the ten-second resume.
		Thread resume = holdServer();
		SearchResult search = Robolectric.buildActivity(SearchResult.class,
				new Intent(app(), SearchResult.class).putExtra("SEARCH_TITLE", "dial")).setup().get();
		enter((EditText) search.findViewById(R.id.searchEdit), "bill");
		// Neither the opening nor Enter waited for the held server.
		assertTrue(resume.isAlive());
		// Interrupting sends SIGCONT at once, and join makes sure it has been sent before polling
		// starts.
		resume.interrupt();
		resume.join();

		// Each report reaches the server once it resumes, printed as a line with version, device
		// type and title.
		TestData.idleUntil(() -> serverPrinted("search version=2.0 deviceType=Android title=dial")
				&& serverPrinted("search version=2.0 deviceType=Android title=bill"));
		synchronized (serverLines) {
			assertFalse(serverLines.toString(), serverLines.toString().contains("offline"));
		}
	}
}
