/*
 * Builds the category screen from sensus.db, sometimes after a background sync. onCreate wires the
 * search box and home button and opens SensusDB. It then either starts a worker thread that runs
 * syncWithServer and posts message 1 to handle, or calls showCategories at once. syncWithServer
 * chooses a full download or a post of local IDs and dates, and both feed storeCategories through
 * the Connections kept in mConn. showCategories reads the stored rows back, so it must run on the
 * UI thread after any sync has finished.
 */
package com.evtanor.sensus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanor.sensus.network.CategoryData;
import com.evtanor.sensus.network.CategoryDataDB;
import com.evtanor.sensus.network.Connections;
import com.evtanor.sensus.network.SensusDB;
import com.evtanor.sensus.network.TopicData;
import com.evtanor.sensus.network.TopicDataDB;
import com.evtanor.sensus.network.TopicDetailsData;

import java.util.ArrayList;

/**
 * Lists the active categories in sensus.db; a tap on a category's header shows or hides its
 * active topics, and a tap on a topic opens TopicDetails. When online, and not back from the
 * search screen, it first brings sensus.db in step with the content server.
 */
public class SensusList extends Activity {

	private SensusDB mSensusDB;
	private EditText mSearchEdit;
	private Button mHomeBtn;
	private LinearLayout mCategoryList;
	/**
	 * Filled in onCreate from the default display; showCategories needs it to turn dp heights into
	 * pixels.
	 */
	private DisplayMetrics metrics;
	private SharedPreferences mSensusShared;
	private ProgressDialog mProgress;
	/**
	 * Set by syncWithServer and used by storeCategories for image downloads, so storeCategories
	 * only works once a sync has begun.
	 */
	private Connections mConn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categorylist);

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mCategoryList = (LinearLayout) findViewById(R.id.categoryList);

		mSearchEdit = (EditText) findViewById(R.id.searchEdit);
		mSearchEdit.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts only to ACTION_DOWN, so one Enter press starts one SearchResult instead
				// of one per down and up event. Returning true keeps Enter from reaching the
				// EditText. The text is passed even when it is empty.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					Intent mIntent = new Intent(SensusList.this, SearchResult.class);
					mIntent.putExtra("SEARCH_TITLE", mSearchEdit.getText().toString());
					startActivity(mIntent);
					return true;
				}
				return false;
			}
		});
		mHomeBtn = (Button) findViewById(R.id.home_from_main);
		mHomeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SensusList.this, Home.class));
				// finish() takes this list off the back stack, so Back from Home does not return
				// to it.
				finish();
			}
		});

		mSensusDB = new SensusDB(this);
		mSensusDB.open();
		// DBEXIST lives in "SENSUS_SHARED", as in Home.
		mSensusShared = getApplication().getSharedPreferences("SENSUS_SHARED", MODE_PRIVATE);
		Bundle mExtras = getIntent().getExtras();
		// Comparing from the literal keeps a missing extra or a null string from throwing.
		// SearchResult's back button sets this to "yes", so returning from search skips the sync.
		boolean mFromSearch = mExtras != null
				&& "yes".equals(mExtras.getString("mSearchResult_Screen"));
		if (!mFromSearch && Home.connectionAvailable(this)) {
			mProgress = new ProgressDialog(this);
			mProgress.show();
			Thread thread = new Thread() {
				@Override
				public void run() {
					// The whole sync runs off the UI thread, and message 1 is sent only after
					// syncWithServer returns.
					syncWithServer();
					handle.sendEmptyMessage(1);
				}
			};
			thread.start();
		} else {
			showCategories();
		}
	}

	/**
	 * Created on the UI thread along with the activity, so handleMessage runs there and may touch
	 * views. mProgress is set only on the sync path, which is the only sender, so dismiss() never
	 * sees it null.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mProgress.dismiss();
			switch (msg.what) {
			// 1 is the message the sync thread sends once sensus.db is in step.
			case 1:
				showCategories();
				break;
			}
		}
	};

	/**
	 * Downloads everything when sensus.db holds nothing yet (DBEXIST false); otherwise posts the
	 * phone's categories and topics with their dates and stores what comes back as changed.
	 * Runs before showCategories.
	 */
	private void syncWithServer() {
		mConn = new Connections();
		// DBEXIST turns true only after storeCategories returns, so a download that fails part way
		// leaves it false and the next launch downloads everything again.
		if (!mSensusShared.getBoolean("DBEXIST", false)) {
			storeCategories(mConn.getCategoryDetails(this));
			mSensusShared.edit().putBoolean("DBEXIST", true).commit();
		} else {
			// For category 301 holding topic 3011, the body is a Categories element with one
			// Category: CategoryID 301, its CategoryLastModified, and Topics with one Topic giving
			// TopicID 3011 and its TopicLastModifiedDate. With no categories the body is an empty
			// Categories element.
			StringBuilder mPostXML = new StringBuilder("<Categories>");
			for (CategoryData mCategory : mSensusDB.getCategoryDataForPost()) {
				mPostXML.append("<Category><CategoryID>").append(mCategory.mCategoryID)
						.append("</CategoryID><CategoryLastModified>")
						.append(mCategory.mCategoryLastModified)
						.append("</CategoryLastModified><Topics>");
				for (TopicData mTopic : mSensusDB.getTopicDataForPost(mCategory.mCategoryID)) {
					mPostXML.append("<Topic><TopicID>").append(mTopic.mTopicID)
							.append("</TopicID><TopicLastModifiedDate>")
							.append(mTopic.mTopicLastModifiedDate)
							.append("</TopicLastModifiedDate></Topic>");
				}
				mPostXML.append("</Topics></Category>");
			}
			mPostXML.append("</Categories>");
			// The answer is stored the same way as a full download, so only what the server sends
			// back gets written.
			storeCategories(mConn.postCategoryDetails(this, mPostXML.toString()));
		}
	}

	/**
	 * Updates the categories and topics that sensus.db holds and inserts the others; each topic's
	 * details are replaced, and every image is fetched from its URL (null when it can't be).
	 */
	private void storeCategories(ArrayList<CategoryData> mCategories) {
		for (CategoryData mCategory : mCategories) {
			byte[] mImage = mConn.getImageData(mCategory.mCategoryImageUrl);
			// Rows are matched by category ID, so the same category in two answers updates one row
			// instead of adding a second.
			if (mSensusDB.isCategoryAvailable(mCategory.mCategoryID)) {
				mSensusDB.updateCategoryDetails(mCategory.mCategoryName, mCategory.mCategoryID,
						mCategory.mCategoryStatus, mCategory.mCategoryImageUrl,
						mCategory.mCategoryLastModified, mImage, mCategory.mCategoryRanking);
			} else {
				mSensusDB.insertCategoryDetails(mCategory.mCategoryName, mCategory.mCategoryID,
						mCategory.mCategoryStatus, mCategory.mCategoryImageUrl,
						mCategory.mCategoryLastModified, mImage, mCategory.mCategoryRanking);
			}
			// The topic list stays null when the answer holds no Topics element.
			if (mCategory.mTopicsAl == null) {
				continue;
			}
			for (TopicData mTopic : mCategory.mTopicsAl) {
				if (mSensusDB.isTopicAvailable(mTopic.mTopicID)) {
					mSensusDB.updateTopics(mTopic.mTopicID, mCategory.mCategoryID,
							mTopic.mTopicTitle, mTopic.mTopicLastModifiedDate, mTopic.mSortOrder,
							mTopic.mTopicStatus);
				} else {
					mSensusDB.insertTopics(mTopic.mTopicID, mCategory.mCategoryID,
							mTopic.mTopicTitle, mTopic.mTopicLastModifiedDate, mTopic.mSortOrder,
							mTopic.mTopicStatus);
				}
				// Runs before the null check below. A topic whose answer carries no details is
				// therefore left with none, and one with details ends up with exactly the new set.
				mSensusDB.deleteTopicDetails(mTopic.mTopicID);
				if (mTopic.mTopicsDetailsAl == null) {
					continue;
				}
				for (TopicDetailsData mDetail : mTopic.mTopicsDetailsAl) {
					mSensusDB.insertTopicsDetails(mTopic.mTopicID, mCategory.mCategoryName,
							mDetail.mTopicImageUrl, mDetail.mTopicDesc,
							mConn.getImageData(mDetail.mTopicImageUrl), mDetail.topicDetailID);
				}
			}
		}
	}

	/**
	 * Adds one category layout per active category, its topics in a list of 48 dp a row, as
	 * SearchResult sizes its results.
	 */
	private void showCategories() {
		LayoutInflater mInflate = getLayoutInflater();
		// Clearing first keeps a second call from listing every category twice.
		mCategoryList.removeAllViews();
		for (CategoryDataDB mCategory : mSensusDB.getCategoryDataAL(this)) {
			View mLayout = mInflate.inflate(R.layout.category, mCategoryList, false);
			TextView mName = (TextView) mLayout.findViewById(R.id.category);
			mName.setText(mCategory.mCategoryName);
			mName.setCompoundDrawablesWithIntrinsicBounds(
					new BitmapDrawable(getResources(), mCategory.mCategoryImage), null, null, null);

			// Copied into finals so each listener keeps this category's values while the loop
			// variables move on.
			final String mCatName = mCategory.mCategoryName;
			final ArrayList<TopicDataDB> mTopics = mSensusDB.getTopicsDataAL(mCategory.mCategoryID);
			ArrayList<String> mTopicNames = new ArrayList<String>();
			for (TopicDataDB mTopic : mTopics) {
				mTopicNames.add(mTopic.mTopicName);
			}
			final LinearLayout mListLinear = (LinearLayout) mLayout.findViewById(R.id.listLinear);
			// Fixed at 48 dp per topic: three topics give 144 dp, which dpToPixels converts with
			// this display's metrics. A category with no topics gets height 0.
			mListLinear.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					SearchResult.dpToPixels(mTopics.size() * 48, metrics)));
			ListView lv = (ListView) mLayout.findViewById(R.id.topics);
			lv.setAdapter(new ArrayAdapter<String>(this, R.layout.categoryrow, R.id.catrow,
					mTopicNames));
			lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Intent intent = new Intent(SensusList.this, TopicDetails.class);
					// arg2 is the tapped position. The names list was built from mTopics in the
					// same order, so the position indexes the matching record.
					intent.putExtra("TopicID", mTopics.get(arg2).mTopicID);
					intent.putExtra("TopicName", mTopics.get(arg2).mTopicName);
					intent.putExtra("CatName", mCatName);
					startActivity(intent);
				}
			});

			mLayout.findViewById(R.id.categoryHeadLin).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only VISIBLE counts as open; both GONE and INVISIBLE turn to VISIBLE.
					mListLinear.setVisibility(mListLinear.getVisibility() == View.VISIBLE
							? View.GONE : View.VISIBLE);
				}
			});
			mCategoryList.addView(mLayout);
		}
	}
}
