/*
 * Fills one topic's screen from the intent extras and sensus.db. The title and category names come
 * straight from the extras, and TopicID selects the detail rows. Each detail is inflated into its
 * own row view, in the order the query returns them.
 */
package com.evtanor.sensus;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanor.sensus.network.SensusDB;
import com.evtanor.sensus.network.TopicDetailsDataDB;

/**
 * Shows one topic: its title, its category and a row per detail, each with text and image.
 */
public class TopicDetails extends Activity {

	private SensusDB mSensusDB;
	private LinearLayout mTopicLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensusessentialnew);
		Bundle mExtras = getIntent().getExtras();

		((TextView) findViewById(R.id.topicTitle)).setText(mExtras.getString("TopicName"));
		((TextView) findViewById(R.id.categoryName)).setText(mExtras.getString("CatName"));

		mSensusDB = new SensusDB(this);
		// getTopicsDetailsDataAL uses the shared handle without fetching it, so open() comes first.
		mSensusDB.open();
		LayoutInflater mInflate = getLayoutInflater();
		mTopicLayout = (LinearLayout) findViewById(R.id.Topic_layout);
		for (TopicDetailsDataDB mDetail : mSensusDB.getTopicsDetailsDataAL(
				mExtras.getString("TopicID"), this)) {
			// Inflated with attachToRoot false, so the row takes its layout params from
			// Topic_layout but is added only once, by the addView below.
			View mRow = mInflate.inflate(R.layout.topicdetailsrow, mTopicLayout, false);
			((TextView) mRow.findViewById(R.id.desc)).setText(mDetail.mTopicDesc);
			((ImageView) mRow.findViewById(R.id.topicImg)).setImageBitmap(mDetail.mTopicImage);
			mTopicLayout.addView(mRow);
		}
	}
}
