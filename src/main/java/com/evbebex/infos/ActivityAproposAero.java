/*
 * Sets a custom action bar titled with the current airport's name, then asks the back office in
 * the background for the airport's information page and loads the returned URL into the web view.
 * The URL passes through the static ActivityMeteo.urlWview, which is written on the worker thread
 * and read in onPostExecute.
 */
package com.evbebex.infos;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evbebex.flight.VolAdapter;
import com.evbebex.marocaeroport.ActivityMeteo;
import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Shows the current airport's presentation page, whose URL is read from the back office.
 */
public class ActivityAproposAero extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_view_detail);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		// The custom view replaces the built-in title, so the airport name goes into its Title
		// text instead.
		View cView = getLayoutInflater().inflate(R.layout.action_bar_service_layout, null);
		actionBar.setCustomView(cView);
		GlobalClass objcls = (GlobalClass) getApplication();
		((TextView) cView.findViewById(R.id.Title)).setText(objcls.getNameAeroInUse());
		actionBar.show();
		((TextView) findViewById(R.id.textView1)).setText(getResources().getStringArray(R.array.listParam)[2]);

		String lang = Locale.getDefault().getLanguage();
		// Same language rule as the other screens: "en" is sent as "an".
		lang = "en".equals(lang) ? "an" : lang;
		new AproposTask().execute(String.format(ActivityMeteo.urlApropos, objcls.getDefaultID(), lang));
	}

	public void action_back(View v) {
		onBackPressed();
	}

	private class AproposTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			try {
				// On a parse failure urlWview keeps whatever value was stored before, and
				// onPostExecute loads that value.
				ActivityMeteo.urlWview = new JSONObject(VolAdapter.getServerData(params[0])).getString("url_HtmlInformation");
			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			((WebView) findViewById(R.id.webView1)).loadUrl(ActivityMeteo.urlWview);
		}
	}
}
