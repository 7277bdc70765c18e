/*
 * Lets the user pick English or French for the app and applies the choice. onCreate preselects a
 * radio button from the stored "com.evbebex.onda.lang" preference, or from the device language
 * when nothing is stored, and the group listener keeps SelectedCheckedId current. Pressing OK
 * calls changeLang, which switches the locale, saves the code and relabels the screen through
 * changeTextByLang, then updateLanguInServer, which sends the choice to a web service in a
 * FollowAsync task. The custom action bar title shows the airport name held by GlobalClass.
 */
package com.evbebex.marocaeroport;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evbebex.flight.MainActivity;
import com.evbebex.flight.VolAdapter;

import java.util.Locale;

public class LangueActivity extends ActionBarActivity {
	TextView txtTitleActionBar;
	/**
	 * The checked button: the preselected one at start, then the one that the listener reports.
	 */
	int SelectedCheckedId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_langue);
		// The stock title and home icon are hidden so that only the inflated custom view, carrying
		// the airport name, fills the action bar.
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
		txtTitleActionBar = ((TextView) cView.findViewById(R.id.Title));
		txtTitleActionBar.setText(objcls.getNameAeroInUse());
		actionBar.show();
		RadioGroup lanG = (RadioGroup)findViewById(R.id.radioLangue);
		RadioButton rFr = (RadioButton)findViewById(R.id.fr);
		RadioButton rAn = (RadioButton)findViewById(R.id.an);
		SharedPreferences prefs = this.getSharedPreferences(
				"com.evbebex.onda.lang", Context.MODE_PRIVATE);
		String lng = prefs.getString("com.evbebex.onda.lang", "");
		Log.i("com.evbebex.onda.lang", String.format("com.evbebex.onda.lang = %s", lng));
		// A stored value wins over the device language; a stored value other than "en" or "fr"
		// leaves both buttons unchecked.
		if(lng.length() > 0){
			if("en".equals(lng)){
				rAn.setChecked(true);
				rFr.setChecked(false);
			}else if("fr".equals(lng)){
				rAn.setChecked(false);
				rFr.setChecked(true);
			}
		}else{
			// Nothing stored yet, so the device language decides. On a device set to Spanish, for
			// example, neither button is checked, getCheckedRadioButtonId returns -1 and OK does
			// nothing until the user picks one.
			String lang = Locale.getDefault().getLanguage();
			if("en".equals(lang)){
				rAn.setChecked(true);
				rFr.setChecked(false);
			}else if("fr".equals(lang)){
				rAn.setChecked(false);
				rFr.setChecked(true);
			}
		}
		// The listener is registered after the initial setChecked calls, so the preselected
		// button is read here.
		SelectedCheckedId = lanG.getCheckedRadioButtonId();
		lanG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	        public void onCheckedChanged(RadioGroup group, int checkedId) {
	        		SelectedCheckedId = checkedId;
	        	    Log.i("-------->", String.format("CheckedId = %d", SelectedCheckedId));
	        }
		});
		final Button btnOk = (Button)findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				 // The locale and the preference receive "en" for English while the server
				 // receives "an"; any id other than the two radio buttons starts no work.
				 if(SelectedCheckedId == R.id.an){
					 changeLang("en");
					 updateLanguInServer("an");
				 } else if(SelectedCheckedId == R.id.fr){
					 changeLang("fr");
					 updateLanguInServer("fr");
				 }
			}
			
		});
		
		
	}
	/**
	 * Switches the default locale and the base context's resource configuration to lng, then saves
	 * lng so onCreate preselects it next time. The texts are refreshed by hand because the
	 * activity is not recreated.
	 */
	private void changeLang(String lng) {
		  Locale locale = new Locale(lng);
		  Locale.setDefault(locale);
		  Configuration config = new Configuration();
		  config.locale = locale;
		  getBaseContext().getResources().updateConfiguration(config, getBaseContext()
		                                      .getResources()
		                                      .getDisplayMetrics());
		  SharedPreferences prefs = this.getSharedPreferences(
					"com.evbebex.onda.lang", Context.MODE_PRIVATE);
		  // commit() writes synchronously, so the value is on disk before the screen is
		  // relabelled.
		  prefs.edit().putString("com.evbebex.onda.lang",
					lng).commit();
		  changeTextByLang();
		}
	/**
	 * Builds the update URL from the device token in the "com.evbebex.Job" preferences; a missing
	 * token is concatenated as the text "null".
	 */
	private void updateLanguInServer(String lang){
		SharedPreferences prefsRe = getSharedPreferences(
				"com.evbebex.Job", Context.MODE_PRIVATE);
		String tokenId = prefsRe.getString("com.evbebex.Job.token", null);
		String urlDelete = "https://cms.mobile-backend.example/wp-content/themes/inovado/WebServices/ws_update_langue_device.php?token="
				+ tokenId + "&deviceOs=ANDROID&lang="+lang;
		Log.i("URL UPDATE LANG", urlDelete);
		new FollowAsync(urlDelete).execute();
	}
	
	/**
	 * Shows a progress dialog on the UI thread, hands the URL to VolAdapter.getServerData off the
	 * UI thread and dismisses the dialog when that returns; the reply is not read.
	 */
	private class FollowAsync extends AsyncTask<Void, Void, Void> {

		/** progress dialog shown while the request is running. */
		private final ProgressDialog dialog = new ProgressDialog(
				LangueActivity.this);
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
	
	/**
	 * Resources now resolve against the new locale, so re-reading each string id relabels the
	 * message and both buttons. The action bar custom view is inflated again and given the airport
	 * name.
	 */
	public void changeTextByLang(){
		TextView txt = (TextView)findViewById(R.id.editText1);
		txt.setText(R.string.langue_msg);
		RadioButton r1 = (RadioButton)findViewById(R.id.fr);
		r1.setText(R.string.fr);
		RadioButton r2 = (RadioButton)findViewById(R.id.an);
		r2.setText(R.string.an);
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
		txtTitleActionBar = ((TextView) cView.findViewById(R.id.Title));
		txtTitleActionBar.setText(objcls.getNameAeroInUse());
	}
	/**
	 * Closes this screen and opens MainActivity with the extra "open" set to "right".
	 */
	public void action_back(View v){
		finish();
		Intent i = new Intent(getApplicationContext(),
				MainActivity.class);
		i.putExtra("open", "right");
		startActivity(i);
	}
}
