/*
 * Lists the local topics that match a search title and reports each search to a server. A search
 * runs through getTopicsFromDB. Its worker thread fills mTopicsDataFromDBA from SensusDB and
 * signals handle with message 3. The handler, on the main thread, dismisses the progress dialog
 * and rebuilds the list from that field. The first search uses the SEARCH_TITLE extra and later
 * ones come from the Enter key in the search box; each is also posted through postSearchTitle when
 * a network is up. mProgress and mSensusDB must exist before the first search starts, as onCreate
 * arranges.
 */
package com.evtanor.sensus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanor.sensus.network.Connections;
import com.evtanor.sensus.network.SensusDB;
import com.evtanor.sensus.network.TopicDataDB;
import com.evtanor.sensus.network.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SearchResult extends Activity {

	/**
	 * Static so that the static postSearchTitle can read the chosen version; it is only set in
	 * onCreate, so posting needs an instance to have been created first.
	 */
	private static SharedPreferences mSearchResultShared;
	private Button mBack;
	private EditText mSearchEdit;
	private LinearLayout mainLin;
	private LayoutInflater mInflate;
	private String mSearchTitle;
	private CategoryArrayAdapter mCategoryArrayAdapter;
	private LinearLayout mLayout;
	private RelativeLayout mMainLinear;
	/**
	 * Written by the worker thread in getTopicsFromDB and read by the handler; each search
	 * replaces the whole list.
	 */
	private ArrayList<TopicDataDB> mTopicsDataFromDBA;
	private SensusDB mSensusDB;
	private Button mCallBtn;
	private Connections mConn;
	private TextView mSearchCountTx;
	private DisplayMetrics metrics;
	private ImageView mBottomImg;

	private ProgressDialog mProgress;
	private SharedPreferences.Editor mEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchresult);

		mSearchResultShared = getApplication().getSharedPreferences(
				"Sensus",
				MODE_PRIVATE);

		mSearchEdit = (EditText) findViewById(R.id.searchEdit);

		// Starts with no input type so the keyboard stays hidden until the box is tapped; the
		// click listener below switches it to text and shows the keyboard.
		mSearchEdit.setInputType(InputType.TYPE_NULL);
		mSearchTitle = getIntent().getExtras().getString("SEARCH_TITLE");

		mSearchCountTx = (TextView) findViewById(R.id.searchCount);
		mMainLinear = (RelativeLayout) findViewById(R.id.mainLinear);
		mBottomImg = (ImageView) findViewById(R.id.borttomImage);

		mSearchEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the first tap changes anything, since afterwards the type is no longer
				// TYPE_NULL.
				if (mSearchEdit.getInputType() == InputType.TYPE_NULL) {
					mSearchEdit.setInputType(InputType.TYPE_CLASS_TEXT);

					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

					imm.toggleSoftInput(0, 0);
				}
			}
		});
		mSearchEdit.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean success = false;
				// Only the key-down of Enter is handled and consumed; every other key returns
				// false so the box handles it normally. The box is cleared after the search
				// starts.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {

					case KeyEvent.KEYCODE_ENTER:

						String mSearchText = mSearchEdit.getText().toString();
						getTopicsFromDB(mSearchText);
						if (connectionAvailable())
							postSearchTitle(mSearchText);
						mSearchEdit.setText("");

						success = true;
					}
				}
				return success;
			}
		});
		mBack = (Button) findViewById(R.id.backBtn);
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(SearchResult.this, SensusList.class);
				// Tells SensusList it was reached from this screen; the system back key in
				// onBackPressed sends no such extra.
				mIntent.putExtra("mSearchResult_Screen", "yes");
				startActivity(mIntent);
				finish();
			}
		});

		// Created and shown before getTopicsFromDB, which calls show() and whose handler dismisses
		// it.
		mProgress = new ProgressDialog(this);
		mProgress.show();
		mSensusDB = new SensusDB(this);
		mSensusDB.open();
		getTopicsFromDB(mSearchTitle);
		mCallBtn = (Button) findViewById(R.id.callBtn);
		mCallBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CallPopupWindow dw = new CallPopupWindow(v);

				dw.showLikePopDownMenu();
			}
		});
		// Filled after the first search thread starts, yet still in time: handle runs on this
		// thread's queue, which cannot process message 3 until onCreate returns.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if (connectionAvailable())
			postSearchTitle(mSearchTitle);
	}

	// Checks whether the mobile or Wi-Fi network is connected
	private boolean connectionAvailable() {
		return Home.connectionAvailable(this);
	}

	// Converting Dp to Pixels
	public static int dpToPixels(int size, DisplayMetrics metrics) {
		// Scales by screen density against the 160 dpi baseline with integer division, e.g. 240 dp
		// at 240 dpi gives 240*240/160 = 360 px.
		return (metrics.densityDpi * size) / DisplayMetrics.DENSITY_DEFAULT;
	}

	
	/**
	 * Bound to the main thread's looper because it is created while the activity is constructed,
	 * so the list views are only touched there. Any message other than 3 just dismisses the
	 * progress dialog.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mProgress.dismiss();

			switch (msg.what) {

			case 3:
				mInflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

				mSearchCountTx.setText("(" + mTopicsDataFromDBA.size() + ")");

				mainLin = (LinearLayout) findViewById(R.id.mianLin);

				// Clearing first makes a repeat search replace the previous result instead of
				// adding a second list.
				mainLin.removeAllViews();
				mLayout = (LinearLayout) mInflate
						.inflate(R.layout.category, null);

				LinearLayout ll = (LinearLayout) mLayout
						.findViewById(R.id.categoryHeadLin);
				ll.setVisibility(View.GONE);

				ll = (LinearLayout) mLayout.findViewById(R.id.listLinear);
				ll.setVisibility(View.VISIBLE);

				// The list area is sized to hold every row at 48 dp, so five results give 240 dp
				// (360 px at 240 dpi); an empty result gives height 0 and a count of (0).
				int height = dpToPixels((mTopicsDataFromDBA.size() * 48), metrics);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, height);
				ll.setLayoutParams(lp);
				ListView lv = (ListView) mLayout.findViewById(R.id.topics);
				mCategoryArrayAdapter = new CategoryArrayAdapter(
						SearchResult.this, mTopicsDataFromDBA);
				lv.setAdapter(mCategoryArrayAdapter);
				lv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						Intent intent = new Intent(SearchResult.this,
								TopicDetails.class);

						intent.putExtra("TopicID",
								((TopicDataDB) arg0.getAdapter().getItem(arg2)).mTopicID);

						intent.putExtra("TopicName",
								((TopicDataDB) arg0.getAdapter().getItem(arg2)).mTopicName);

						// Reopens the database before the category lookup that fills the CatName
						// extra.
						mSensusDB.open();
						intent.putExtra("CatName", mSensusDB
								.getCategoryName(((TopicDataDB) arg0
										.getAdapter().getItem(arg2)).mCatID));

						startActivity(intent);
					}
				});

				mainLin.addView(mLayout);
				break;

			}
		}
	};

	public class CategoryArrayAdapter extends ArrayAdapter {
		private final Activity context;
		private final ArrayList<TopicDataDB> names;
		View rowView;

		public CategoryArrayAdapter(Activity context,
				ArrayList<TopicDataDB> items) {
			super(context, R.layout.categoryrow, items);
			this.context = context;
			this.names = items;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reuses a recycled row when one is given; its tagged ViewHolder spares the
			// findViewById lookup, so only the text is reset.
			rowView = convertView;
			ViewHolder holder = null;

			if (rowView == null) {
				LayoutInflater inflater = context.getLayoutInflater();
				rowView = inflater.inflate(R.layout.categoryrow, null, true);
				holder = new ViewHolder();

				holder.mMoreText = (TextView) rowView.findViewById(R.id.catrow);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}
			holder.mMoreText.setText(names.get(position).mTopicName);
			return rowView;
		}
	}

	class ViewHolder {
		public TextView mMoreText;
	}

	/**
	 * The endpoint depends on the stored "choosedVersion". Any value other than version2.0 or
	 * version3.0 leaves httppost null; setEntity then throws, the exception is caught below, and
	 * nothing is sent. The post runs on its own thread, since the platform refuses network calls
	 * on the main thread.
	 */
	public static void postSearchTitle(String title) {
		HttpClient httpclient = new DefaultHttpClient();
		String lastChoosedVersion = mSearchResultShared.getString(
				"choosedVersion", "NoValue");
		HttpPost httppost = null;
		if (lastChoosedVersion.equals("version2.0")) {
			httppost = new HttpPost(
					Utility._searchTitleV2);
		}
		if (lastChoosedVersion.equals("version3.0")) {
			httppost = new HttpPost(
					Utility._searchTitleV3);
		}

		// Sends the form fields title and deviceType; the server's response is not read.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("title", title));
		nameValuePairs.add(new BasicNameValuePair("deviceType", "Android"));

		final HttpPost mPost = httppost;
		new Thread() {
			@Override
			public void run() {
				try {
					mPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					httpclient.execute(mPost);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	private void getTopicsFromDB(final String mSearch) {
		// Each call starts its own thread; if searches overlap, whichever finishes last leaves its
		// list in mTopicsDataFromDBA.
		mProgress.show();
		Thread thread = new Thread() {
			@Override
			public void run() {
				mTopicsDataFromDBA = mSensusDB.getSearchedTopicDataAL(mSearch);
				handle.sendEmptyMessage(3);
			}
		};
		thread.start();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Opens the list screen again without the extra that the on-screen back button sets.
		Intent mIntent = new Intent(SearchResult.this, SensusList.class);
		startActivity(mIntent);
		finish();
	}

	// For PopMenu
	private class CallPopupWindow extends BetterPopupWindow implements
			OnClickListener {
		private Button mCallBtn;
		private TextView mCallText;

		public CallPopupWindow(View anchor) {
			super(anchor);
		}

		/**
		 * Builds the popup from the call_dialog layout and sets it as the window content; clicks
		 * on its button come back to this class's onClick.
		 */
		@Override
		protected void onCreate() {
			// inflate layout
			LayoutInflater inflater = (LayoutInflater) this.anchor.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup root = (ViewGroup) inflater.inflate(R.layout.call_dialog,
					null);

			mCallBtn = (Button) root.findViewById(R.id.callDialogBtn);
			mCallBtn.setOnClickListener(this);

			mCallText = (TextView) root.findViewById(R.id.callDialogText);
			mCallText
					.setText("Still have questions? \n Call the Acme Customer Care Center");
			// setting the content of window
			setContentView(root);
		}

		@Override
		public void onClick(View v) {
			// ACTION_CALL dials the fixed number directly rather than opening the dialer, and then
			// the popup closes.
			if (v == mCallBtn) {
				startActivity(new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:18005550199")));
				dismiss();
			}

		}

	}
}
