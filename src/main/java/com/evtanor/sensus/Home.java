/*
 * Lets the user pick between two versions of the Sensus data, highlights the last pick, and opens
 * SensusList when that version can be used. The pick is saved in the "Sensus" preferences as
 * choosedVersion, and latestDB there records which version's data is on the device. Online, a
 * mismatching sensus.db is deleted and DBEXIST in the SENSUS_SHARED preferences is cleared;
 * offline, SensusList opens only if the stored data already matches the pick.
 */
package com.evtanor.sensus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class Home extends Activity implements View.OnClickListener{
	private SharedPreferences.Editor mEdit;
	private SharedPreferences mSensusShared;
	Button sensusVersion3;
	Button sensusVersion2;
	Context mContext;
	private SharedPreferences.Editor mEditSensus;
	private SharedPreferences nSensusSharedPreferences;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        mContext =this;
        mSensusShared = getApplication().getSharedPreferences("Sensus", MODE_PRIVATE);
        nSensusSharedPreferences = getApplication().getSharedPreferences("SENSUS_SHARED", MODE_PRIVATE);
        // Defaults to "NoValue" when nothing was chosen yet, in which case neither branch below
        // changes the buttons and the layout's own backgrounds stay.
        String lastChoosedVersion = mSensusShared.getString("choosedVersion", "NoValue");
        sensusVersion3 = (Button)findViewById(R.id.version3);
        sensusVersion3.setOnClickListener(this);
        
        sensusVersion2 = (Button)findViewById(R.id.version2);
        sensusVersion2.setOnClickListener(this);
        
        if(lastChoosedVersion.equals("version2.0")){
        	sensusVersion2.setBackgroundResource(R.drawable.sensus_2_btn_hover);
        	sensusVersion3.setBackgroundResource(R.drawable.sensus_3_btn);       	  	  
        }
        if(lastChoosedVersion.equals("version3.0")){
        	
        	sensusVersion2.setBackgroundResource(R.drawable.sensus_2_btn);
        	sensusVersion3.setBackgroundResource(R.drawable.sensus_3_btn_hover);
        }
        
       
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.version3:
		// The choice is committed before the connection check, so it is kept even when the toast
		// below refuses to continue, and the next onCreate highlights it.
		mEdit =  mSensusShared.edit();		
		mEdit.putString("choosedVersion","version3.0");
		mEdit.commit();
		if(connectionAvailable(this)){
	        		String db_status = mSensusShared.getString("latestDB", "NoSavedValue");
					// Online, data recorded as V2 is wrong for version 3: the database file is
					// removed and DBEXIST reset to false so the flag matches the missing file. Any
					// other value, including the default, keeps the file.
					if(db_status.equalsIgnoreCase("V2")){
						mContext.deleteDatabase("sensus.db");
						mEditSensus =  nSensusSharedPreferences.edit();		
						mEditSensus.putBoolean("DBEXIST", false);
						mEditSensus.commit();
					}
			startActivity(new Intent(Home.this, SensusList.class));
			finish();
			break;
		}
		else{
			String db_status = mSensusShared.getString("latestDB", "NoSavedValue");
			// Offline nothing can be fetched, so only stored V3 data lets the list open; the
			// comparison ignores case, so "v3" also matches, while the default "NoSavedValue"
			// shows the toast.
			if(db_status.equalsIgnoreCase("V3")){
			startActivity(new Intent(Home.this, SensusList.class));
			finish();
			}else{
				Toast.makeText(getBaseContext(), getResources().getString(R.string.version_toast),5000).show();
			}
			break;
		}
		case R.id.version2:
			mEdit =  mSensusShared.edit();		
			mEdit.putString("choosedVersion","version2.0");
			mEdit.commit();
			if(connectionAvailable(this)){
			String db_status = mSensusShared.getString("latestDB", "NoSavedValue");
			// Mirror of the version 3 case: stored V3 data is dropped when switching to version 2
			// online.
			if(db_status.equalsIgnoreCase("V3")){
				
    			mContext.deleteDatabase("sensus.db");
    			mEditSensus =  nSensusSharedPreferences.edit();		
				mEditSensus.putBoolean("DBEXIST", false);
				mEditSensus.commit();
    		}
			startActivity(new Intent(Home.this, SensusList.class));
			finish();
			}else{
				String db_status = mSensusShared.getString("latestDB", "NoSavedValue");
				if(db_status.equalsIgnoreCase("V2")){
				startActivity(new Intent(Home.this, SensusList.class));
				finish();
				}
				else{
					Toast.makeText(getBaseContext(), getResources().getString(R.string.version_toast), 5000).show();
				}
				
			}
			
			break;
		}
	}


	/**
	 * Counts only mobile and wifi; any other network type leaves the result false. SensusList
	 * and SearchResult check the network through it too.
	 */
	static boolean connectionAvailable(Context context){
		boolean isConnected = false;
		ConnectivityManager con = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Devices without a mobile or wifi radio report no info for that type
		NetworkInfo mobile = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
					|| (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)){
				isConnected = true;
			}else{
				isConnected = false;
			}
		return isConnected;
	}
}
