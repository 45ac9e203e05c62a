/*
 * Robolectric tests of the list, details and search screens, plus one SensusDB delete, all on data
 * from TestData.seed. Every test starts offline, so SensusList skips its sync thread and fills its
 * categories during setup(). Taps go through performClick and performItemClick. Started activities
 * are read back from the shadow's next started intent rather than run.
 */
package com.evtanor.sensus;

import static com.evtanor.sensus.TestData.app;
import static com.evtanor.sensus.TestData.enter;
import static com.evtanor.sensus.TestData.imageWidth;
import static com.evtanor.sensus.TestData.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanor.sensus.network.SensusDB;
import com.evtanor.sensus.network.TopicDataDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	@Before
	public void seedOffline() throws Exception {
		TestData.seed();
		TestData.network(false);
	}

	/**
	 * Builds the row view for the position with no recycled view; the cast assumes that view is
	 * itself a TextView.
	 */
	private static String row(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	/**
	 * Checks the target class and the three extras that TopicDetails reads.
	 */
	private static void assertTopicIntent(Intent intent, String id, String name, String category) {
		assertEquals(TopicDetails.class.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("TopicID"));
		assertEquals(name, intent.getStringExtra("TopicName"));
		assertEquals(category, intent.getStringExtra("CatName"));
	}

	@Test
	public void sensusListShowsActiveCategoriesAndOpensTheirTopics() {
		SensusList list = Robolectric.buildActivity(SensusList.class).setup().get();
		LinearLayout categories = list.findViewById(R.id.categoryList);
		// The seeded "Hidden" category is not among the two shown.
		assertEquals(2, categories.getChildCount());
		assertEquals("Billing", ((TextView) categories.getChildAt(1).findViewById(R.id.category)).getText());

		View basics = categories.getChildAt(0);
		assertEquals("Basics", ((TextView) basics.findViewById(R.id.category)).getText());
		View topicsBox = basics.findViewById(R.id.listLinear);
		// Topics start hidden. One header click opens them, and a second click closes them, as the
		// end of the test checks.
		assertEquals(View.GONE, topicsBox.getVisibility());
		basics.findViewById(R.id.categoryHeadLin).performClick();
		assertEquals(View.VISIBLE, topicsBox.getVisibility());

		ListView topics = basics.findViewById(R.id.topics);
		assertEquals(1, topics.getAdapter().getCount());
		assertEquals("Reading the meter", row(topics, 0));
		// The listener uses position 0 to pick topic 11 from its record list; the view and id
		// arguments are ignored.
		topics.performItemClick(null, 0, 0);
		assertTopicIntent(shadowOf(list).getNextStartedActivity(), "11", "Reading the meter", "Basics");

		basics.findViewById(R.id.categoryHeadLin).performClick();
		assertEquals(View.GONE, topicsBox.getVisibility());
	}

	@Test
	public void sensusListSearchesOnEnterAndGoesHome() {
		SensusList list = Robolectric.buildActivity(SensusList.class).setup().get();
		enter((EditText) list.findViewById(R.id.searchEdit), "meter");
		Intent search = shadowOf(list).getNextStartedActivity();
		assertEquals(SearchResult.class.getName(), search.getComponent().getClassName());
		assertEquals("meter", search.getStringExtra("SEARCH_TITLE"));

		list.findViewById(R.id.home_from_main).performClick();
		assertEquals(Home.class.getName(), started(list));
		assertTrue(list.isFinishing());
	}

	@Test
	public void topicDetailsShowsEachDetailWithItsImage() {
		// The extras are set by hand, with the keys that SensusList's item click uses.
		Intent intent = new Intent(app(), TopicDetails.class).putExtra("TopicID", "11")
				.putExtra("TopicName", "Reading the meter").putExtra("CatName", "Basics");
		TopicDetails details = Robolectric.buildActivity(TopicDetails.class, intent).setup().get();
		assertEquals("Reading the meter", ((TextView) details.findViewById(R.id.topicTitle)).getText());
		assertEquals("Basics", ((TextView) details.findViewById(R.id.categoryName)).getText());

		LinearLayout rows = details.findViewById(R.id.Topic_layout);
		assertEquals(2, rows.getChildCount());
		assertEquals("Open the cover", ((TextView) rows.getChildAt(0).findViewById(R.id.desc)).getText());
		assertEquals("Read the dial", ((TextView) rows.getChildAt(1).findViewById(R.id.desc)).getText());
		// The first detail's stored image is 3 pixels wide, which tells it apart from the
		// placeholder.
		assertEquals(3, imageWidth(rows.getChildAt(0).findViewById(R.id.topicImg)));
		// No image data: SensusDB gives default_white, a 32-pixel placeholder.
		assertEquals(32, imageWidth(rows.getChildAt(1).findViewById(R.id.topicImg)));

		// Neither the category list nor the details close the handle that the next query uses.
		SensusDB db = new SensusDB(app());
		db.open();
		assertEquals(2, db.getCategoryDataAL(details).size());
		assertEquals(2, db.getTopicsDetailsDataAL("11", details).size());
		assertEquals(2, db.getTopicsDetailsDataAL("11", details).size());
		db.close();
	}

	@Test
	public void deleteMessageDeletesOnlyTheRowWithThatId() {
		SensusDB db = new SensusDB(app());
		db.open();
		// The table name must be set before DeleteMessage, which removes by row _id. Checking by
		// category id works here because the seeded category with id 2 is also row 2.
		db._SetTableName("category");
		// "Hidden" is the second category seeded, so its _id is 2.
		assertTrue(db.DeleteMessage(2));
		assertFalse(db.isCategoryAvailable("2"));
		assertTrue(db.isCategoryAvailable("1"));
		assertTrue(db.isCategoryAvailable("3"));
		db.close();
	}

	/**
	 * Opens SearchResult with the same extra that SensusList puts when Enter is pressed.
	 */
	private static SearchResult search(String title) {
		return Robolectric.buildActivity(SearchResult.class,
				new Intent(app(), SearchResult.class).putExtra("SEARCH_TITLE", title)).setup().get();
	}

	/**
	 * Expects exactly one result block in mianLin and returns that block's list.
	 */
	private static ListView results(SearchResult search) {
		LinearLayout box = search.findViewById(R.id.mianLin);
		assertEquals(1, box.getChildCount());
		return box.getChildAt(0).findViewById(R.id.topics);
	}

	@Test
	public void searchResultListsActiveMatchesAndSearchesAgainOnEnter() throws Exception {
		SearchResult search = search("meter");
		TextView count = search.findViewById(R.id.searchCount);
		// The count is polled rather than read at once; "(1)" is the single match for meter.
		TestData.idleUntil(() -> "(1)".equals(count.getText().toString()));
		assertEquals("Reading the meter", row(results(search), 0));

		// A second Enter on the same screen replaces the block. "a" matches two topics, and
		// getItem shows that the adapter holds TopicDataDB records, not strings.
		enter((EditText) search.findViewById(R.id.searchEdit), "a");
		TestData.idleUntil(() -> "(2)".equals(count.getText().toString()));
		ListView topics = results(search);
		assertEquals("Reading the meter", row(topics, 0));
		assertEquals("2026-01-01", ((TopicDataDB) topics.getAdapter().getItem(0)).mTopicLastModifiedDate);
		assertEquals("Paying a bill", row(topics, 1));

		topics.performItemClick(null, 1, 0);
		assertTopicIntent(shadowOf(search).getNextStartedActivity(), "31", "Paying a bill", "Billing");
	}

	@Test
	public void searchResultGoesBackToTheListAndCallsCustomerCare() {
		SearchResult search = search("meter");
		search.findViewById(R.id.callBtn).performClick();
		// The popup is found through the application shadow because it lives in its own window.
		// Pressing its call button starts ACTION_CALL and dismisses it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.callDialogBtn).performClick();
		Intent call = shadowOf(search).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:18005550199"), call.getData());
		assertFalse(popup.isShowing());

		// Back carries the "yes" flag that makes SensusList skip its sync, and it finishes the
		// search screen.
		search.findViewById(R.id.backBtn).performClick();
		Intent back = shadowOf(search).getNextStartedActivity();
		assertEquals(SensusList.class.getName(), back.getComponent().getClassName());
		assertEquals("yes", back.getStringExtra("mSearchResult_Screen"));
		assertTrue(search.isFinishing());
	}
}
