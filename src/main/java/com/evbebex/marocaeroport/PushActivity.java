/*
 * Lets the user turn push notifications on or off. onCreate ticks the checkbox from the
 * "com.evbebex.onda.enablepush" preference, and the checkbox listener mirrors its state into
 * isCheckedp. Pressing OK sends "active" or "desactive" to a web service through FollowAsync and
 * stores the same word locally with saveStatus. The action bar shows the airport name from
 * GlobalClass in a custom view.
 */
package com.evbebex.marocaeroport;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evbebex.flight.MainActivity;
import com.evbebex.flight.VolAdapter;

public class PushActivity extends ActionBarActivity {
	/**
	 * Mirrors the checkbox; OK reads this field rather than the view.
	 */
	public boolean isCheckedp;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = this
				.getLayoutInflater();

		View cView = inflator.inflate(R.layout.action_bar_service_layout, null);
		actionBar.setCustomView(cView);
		GlobalClass objcls = (GlobalClass) this.getApplication();
		TextView txtTitleActionBar = ((TextView) cView.findViewById(R.id.Title));
		txtTitleActionBar.setText(objcls.getNameAeroInUse());
		actionBar.show();
		CheckBox checked = (CheckBox)findViewById(R.id.checkBox1);
		SharedPreferences prefs = this.getSharedPreferences(
				"com.evbebex.onda.enablepush", Context.MODE_PRIVATE);
		String paramPush = prefs.getString("com.evbebex.onda.enablepush", "");
		if(paramPush != null){
			// An empty value means nothing was saved yet, and push is shown as enabled; any stored
			// value other than "active" shows it disabled.
			if(paramPush.length() > 0){
				if(paramPush.equals("active")){
					checked.setChecked(true);
					isCheckedp = true;
				}else{
					checked.setChecked(false);
					isCheckedp = false;
				}
			}else{
				checked.setChecked(true);
				isCheckedp = true;
			}
		}
		
		// Registered after the initial setChecked call, so the preselection does not pass through
		// this listener.
		checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		    {
		        if (isChecked)
		        {
		        	isCheckedp = true;
		        }else{
		        	isCheckedp = false;
		        }
		    }

		});
		final Button btnOk = (Button)findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The server call only starts an async task, so the local status is saved at once,
				// whatever the outcome of the request.
				if(isCheckedp){
					update_statusPush("active");
					saveStatus("active");
				}
				else{
					update_statusPush("desactive");
					saveStatus("desactive");
				}
			}
		});
		
	}
	/**
	 * Closes this screen and reopens MainActivity with the extra "open" set to "right".
	 */
	public void action_back(View v){
		finish();
		Intent i = new Intent(getApplicationContext(),
				MainActivity.class);
		i.putExtra("open", "right");
		startActivity(i);
	}
	/**
	 * commit() writes synchronously to the "com.evbebex.onda.enablepush" file.
	 */
	public void saveStatus(String status) {
		SharedPreferences prefs = PushActivity.this.getSharedPreferences(
				"com.evbebex.onda.enablepush", Context.MODE_PRIVATE);
		prefs.edit().putString("com.evbebex.onda.enablepush",
				status).commit();
	}
	
	/**
	 * Sends status with the device token from the "com.evbebex.Job" preferences; a missing token
	 * becomes the text "null" in the URL.
	 */
	@SuppressWarnings("deprecation")
	public void update_statusPush(String status){
		SharedPreferences prefsRe = getSharedPreferences(
				"com.evbebex.Job", Context.MODE_PRIVATE);
		String tokenId = prefsRe.getString("com.evbebex.Job.token", null);
		String urlDelete = "https://cms.mobile-backend.example/wp-content/themes/inovado/WebServices/ws_update_param_push.php?token="
				+ tokenId + "&deviceOs=ANDROID&status="+status;
		Log.i("URL UPDATE PARAM PUSH", urlDelete);
		new FollowAsync(urlDelete).execute();
	}
	
	/**
	 * Shows a progress dialog on the UI thread, hands the URL to VolAdapter.getServerData in the
	 * background and dismisses the dialog afterwards; the reply is ignored.
	 */
	@SuppressWarnings("deprecation")
	private class FollowAsync extends AsyncTask<Void, Void, Void> {

		/** progress dialog shown while the request is running. */
		private final ProgressDialog dialog = new ProgressDialog(
				PushActivity.this);
		private String url;

		public FollowAsync(String urlPush) {
			this.url = urlPush;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog.setMessage(getResources().getString(R.string.strWaitDownload));
			this.dialog.show();
		}
    	@Override
		protected Void doInBackground(Void... params) {
			VolAdapter.getServerData(url);
			return null;
		}

		protected void onPostExecute(final Void unused) {
			super.onPostExecute(unused);
			this.dialog.dismiss();
		}

	}
}
