/*
 * Shows a paged disclaimer of nine bundled HTML pages in a WebView, with arrow buttons stepping a
 * page counter from 1 to 9 and a TextSwitcher showing the current number. Accepting stores
 * ACCEPT=true in the "Sensus" preferences and hands over to Home.
 */
package com.evtanor.sensus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class Disclaimer extends Activity implements ViewSwitcher.ViewFactory, View.OnClickListener  {
	
	private SharedPreferences mSensusShared;
	private SharedPreferences.Editor mEdit;
	/**
	 * Current page number, kept within 1..9 because each arrow is disabled when the counter
	 * reaches its end; it also names the asset loaded, so 3 loads page3.htm.
	 */
	private int mCounter=1;
	private WebView mView;
	private TextSwitcher mCounterTS;
	private Button mEnterBtn,mLtArrow,mRtArrow;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);
		mSensusShared = getApplication().getSharedPreferences("Sensus", MODE_PRIVATE);
		mView = (WebView)findViewById(R.id.body);
		mView.loadUrl("file:///android_asset/page"+mCounter+".htm");
		mView.getSettings().setSupportZoom(false);
		mCounterTS = (TextSwitcher)findViewById(R.id.counterText);
		mCounterTS.setFactory(this);
		mCounterTS.setText(String.valueOf(mCounter));
		mEnterBtn = (Button)findViewById(R.id.enterBtn);
		mEnterBtn.setOnClickListener(this);
		mLtArrow = (Button)findViewById(R.id.ltArrowBtn);
		mLtArrow.setOnClickListener(this);
		mRtArrow = (Button)findViewById(R.id.rtArrowBtn);
		mRtArrow.setOnClickListener(this);
		// Starts on page 1, so going back is blocked until the right arrow is pressed.
		mLtArrow.setBackgroundResource(R.drawable.arrow_back_inactive);
		mLtArrow.setEnabled(false);
		
	}
	
	@Override
	public View makeView() {
        TextView t = new TextView(this);
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        t.setTextColor(Color.BLACK);
        t.setTextSize(13);
        return t;
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ltArrowBtn:
			
			mCounter--;
			// Stepping back from 2 to 1 disables the left arrow; any value below 9 re-enables the
			// right arrow, e.g. going from 9 to 8.
			if(mCounter==1){
				mLtArrow.setBackgroundResource(R.drawable.arrow_back_inactive);
				mLtArrow.setEnabled(false);
			}
			if(mCounter<9){
				mRtArrow.setBackgroundResource(R.drawable.arrow_rt_active);
				mRtArrow.setEnabled(true);
			}
			mView.loadUrl("file:///android_asset/page"+mCounter+".htm");
			mCounterTS.setText(String.valueOf(mCounter));
			
			break;
		case R.id.rtArrowBtn:
			mCounter++;
			if( mCounter>1){
				mLtArrow.setBackgroundResource(R.drawable.arrow_back_active);
				mLtArrow.setEnabled(true);
			}
			// Reaching page 9 disables the right arrow so the counter can't pass the last asset
			// page.
			if(mCounter==9){
				mRtArrow.setBackgroundResource(R.drawable.arrow_rt_inactive);
				mRtArrow.setEnabled(false);
			}

			mView.loadUrl("file:///android_asset/page"+mCounter+".htm");
			mCounterTS.setText(String.valueOf(mCounter));
			
			break;
		case R.id.enterBtn:
			// finish only asks for the activity to close, so the preference write and the start of
			// Home below still run.
			finish();
			mEdit =  mSensusShared.edit();
			mEdit.putBoolean("ACCEPT", true);
			mEdit.commit();
			startActivity(new Intent(Disclaimer.this, Home.class));
		
			break;
		}
		
	}
}
