package com.evtanor.sensus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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

import com.evtanor.sensus.network.CategoryDataDB;
import com.evtanor.sensus.network.SensusDB;
import com.evtanor.sensus.network.TopicDataDB;

import java.util.ArrayList;

/**
 * Lists the active categories in sensus.db; a tap on a category's header shows or hides its
 * active topics, and a tap on a topic opens TopicDetails.
 */
public class SensusList extends Activity {

	private SensusDB mSensusDB;
	private EditText mSearchEdit;
	private Button mHomeBtn;
	private LinearLayout mCategoryList;
	private DisplayMetrics metrics;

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
				finish();
			}
		});

		mSensusDB = new SensusDB(this);
		mSensusDB.open();
		showCategories();
	}

	/**
	 * Adds one category layout per active category, its topics in a list of 48 dp a row, as
	 * SearchResult sizes its results.
	 */
	private void showCategories() {
		LayoutInflater mInflate = getLayoutInflater();
		mCategoryList.removeAllViews();
		for (CategoryDataDB mCategory : mSensusDB.getCategoryDataAL(this)) {
			View mLayout = mInflate.inflate(R.layout.category, mCategoryList, false);
			TextView mName = (TextView) mLayout.findViewById(R.id.category);
			mName.setText(mCategory.mCategoryName);
			mName.setCompoundDrawablesWithIntrinsicBounds(
					new BitmapDrawable(getResources(), mCategory.mCategoryImbage), null, null, null);

			final String mCatName = mCategory.mCategoryName;
			final ArrayList<TopicDataDB> mTopics = mSensusDB.getToicsDataAL(mCategory.mCategoryID);
			ArrayList<String> mTopicNames = new ArrayList<String>();
			for (TopicDataDB mTopic : mTopics) {
				mTopicNames.add(mTopic.mTopicName);
			}
			final LinearLayout mListLinear = (LinearLayout) mLayout.findViewById(R.id.listLinear);
			mListLinear.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					SearchResult.getDPI(mTopics.size() * 48, metrics)));
			ListView lv = (ListView) mLayout.findViewById(R.id.topics);
			lv.setAdapter(new ArrayAdapter<String>(this, R.layout.categoryrow, R.id.catrow,
					mTopicNames));
			lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Intent intent = new Intent(SensusList.this, TopicDetails.class);
					intent.putExtra("TopicID", mTopics.get(arg2).mTopicID);
					intent.putExtra("TopicName", mTopics.get(arg2).mTopicName);
					intent.putExtra("CatName", mCatName);
					startActivity(intent);
				}
			});

			mLayout.findViewById(R.id.categoryHeadLin).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListLinear.setVisibility(mListLinear.getVisibility() == View.VISIBLE
							? View.GONE : View.VISIBLE);
				}
			});
			mCategoryList.addView(mLayout);
		}
	}
}
