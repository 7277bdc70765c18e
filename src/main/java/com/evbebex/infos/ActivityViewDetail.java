/*
 * Shows a detail screen for one information topic. onCreate sets up a custom action bar with the
 * airport name, takes a title, reply type and image key from the launching intent, builds a
 * web-service URL and starts a background task. The task fetches that URL, reads
 * url_HtmlInformation from the JSON reply and loads it into the WebView. The activity and the task
 * share state only through the static fields, so onCreate must fill them before calling execute.
 */
package com.evbebex.infos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityViewDetail extends ActionBarActivity {

	public static String title;
	public static String urlws;
	public static String typeDataRe;
	public static String UrlWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_view_detail);

		//action bar 
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		View cView = getLayoutInflater().inflate(R.layout.action_bar_service_layout, null);
		actionBar.setCustomView(cView);
		GlobalClass objcls = (GlobalClass) this.getApplication();
		TextView txtTitleActionBar =  (TextView) cView.findViewById(R.id.Title);
		txtTitleActionBar.setText(objcls.getNameAeroInUse());
		actionBar.show();
		
		// Reset before the task starts, so a failed fetch shows a blank page instead of the page
		// left by an earlier detail screen.
		UrlWebView = "about:blank";
		
		
		
		Log.i("Activitydetail EspaceFumeur", "Activitydetail EspaceFumeur ----- 1");
		
		Intent myIntent = getIntent(); // get Intent which we set from Previous Activity
		title = myIntent.getStringExtra("TitleView");
		typeDataRe = myIntent.getStringExtra("typeData");
		String imgName = myIntent.getStringExtra("img");
		
		ImageView imgV = (ImageView) findViewById(R.id.imageView1);
		// An image key that is not listed here leaves the image view as it was inflated.
		switch (imgName) {
		case "espacefumeur":
			imgV.setImageResource(R.drawable.ic_dt_fumeur);
			break;
		case "culte":
			imgV.setImageResource(R.drawable.detail_priere);
			break;
		case "personnebesoin":
			imgV.setImageResource(R.drawable.ic_dt_personebesoin);
			break;
		case "unitemedical":
			imgV.setImageResource(R.drawable.ic_dt_unite_medical);
			break;
		case "info":
			imgV.setImageResource(R.drawable.detail_info);
			break;
		}
		Log.i("Activitydetail EspaceFumeur", "Activitydetail EspaceFumeur ----- 3");

		TextView textitle = (TextView)findViewById(R.id.textView1);
		textitle.setText(title);

		String lang = Locale.getDefault().getLanguage();
		// English is sent as "an"; any other language code, such as "fr", passes through
		// unchanged.
		lang = "en".equals(lang) ? "an" : lang;
		GlobalClass glbClss = (GlobalClass) this.getApplication();
		Resources res = getResources();
		// The URL tables are filled from four string arrays before getUrlOf resolves the title to
		// a URL template.
		glbClss.initArrayKeyUrls(res.getStringArray(R.array.listshopping),res.getStringArray(R.array.listservicemenu),res.getStringArray(R.array.listservicechildren),res.getStringArray(R.array.listinfospratiques));


		urlws = glbClss.getUrlOf(title);

		// The template's first format argument is the default ID as an Integer, and the second is
		// the language code from above.
		urlws = String.format(urlws ,Integer.valueOf(glbClss.getDefaultID()), lang );


		Log.i("Activitydetail EspaceFumeur", "Activitydetail EspaceFumeur ----- 4");

		getViewDetailTask dlTask = new getViewDetailTask();
		dlTask.execute();

	}

	/**
	 * Runs on the task's worker thread, and each step catches its own errors. A failed connection
	 * leaves the stream null, so the read fails and result stays empty. Parsing an empty string
	 * then throws JSONException, so UrlWebView keeps its earlier value.
	 */
	public static void getServerData(String returnString) {
		InputStream is = null;
		String result = "";


		//http post
		try{
			URL url = new URL(returnString) ;
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("User-Agent", "");
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.connect();
			is = connection.getInputStream();
		}catch(Exception e){
			Log.e("log_tag", "Error in http connection "+e.toString());
		}
		//convert response to string
		try{
			// The body is decoded as ISO-8859-1 and rebuilt line by line, with each line ending in
			// a newline.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) 
			{
				sb.append(line + "\n");
			}
			is.close();
			result=sb.toString();
			Log.i("result", result);
		}catch(Exception e){
			Log.e("log_tag", "Error converting result "+e.toString());
		}



		//parse json data
		try{

			// typeDataRe picks the reply shape: either an object, or an array whose first element
			// carries the field. An empty array throws and is logged.
			if (typeDataRe.equals("jObject")) {
				JSONObject json_data = new JSONObject(result);
				UrlWebView = json_data.getString("url_HtmlInformation");
				Log.e("URLwebhtml",UrlWebView);
			}
			else if (typeDataRe.equals("jArray")){
				JSONArray jArray = new JSONArray(result);
				JSONObject json_data = jArray.getJSONObject(0);
				UrlWebView = json_data.getString("url_HtmlInformation");
				Log.e("URLwebhtml",UrlWebView);
			}
		}catch(JSONException e){
			Log.e("log_tag", "Error parsing data "+e.toString());
		}
	}
	public void action_back(View v) {
		onBackPressed();
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and show and dismiss the wait dialog
	 * around the fetch.
	 */
	private class getViewDetailTask extends AsyncTask<Void,Void,Void> {

		private final ProgressDialog dialog = new ProgressDialog(ActivityViewDetail.this);

		@Override
		protected Void doInBackground(Void... params) {
			Log.i("doInbckground", "");
			getServerData(urlws);
			return null;
		}

		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);
			WebView webv = (WebView) findViewById(R.id.webView1);
			webv.loadUrl(UrlWebView);
			dialog.dismiss();
		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage(getResources().getString(R.string.strWaitDownload));
			dialog.show();
		}

	}

}
