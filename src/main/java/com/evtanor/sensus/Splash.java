/*
 * Shows the splash layout for two seconds, then opens SensusList if the ACCEPT flag in the Sensus
 * preferences is true and Disclaimer otherwise. It finishes itself either way, so back does not
 * return here.
 */
package com.evtanor.sensus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

public class Splash extends Activity {
	private SharedPreferences mSensusShared;

	private DisplayMetrics displaymetrics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mSensusShared = getApplication().getSharedPreferences("Sensus",MODE_PRIVATE);

		displaymetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// The delayed runnable runs on the main thread; a missing ACCEPT entry counts as false and
		// leads to Disclaimer.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mSensusShared.getBoolean("ACCEPT", false)) {
					String lastChoosedVersion = mSensusShared.getString(
							"choosedVersion", "NoValue");
					if (lastChoosedVersion.equals("version2.0")) {
					}

					if (lastChoosedVersion.equals("version3.0")) {
					}

					startActivity(new Intent(Splash.this,SensusList.class));

					finish();
				} else {
					startActivity(new Intent(Splash.this, Disclaimer.class));
					finish();
				}
			}
		}, 2000);
	}
}
