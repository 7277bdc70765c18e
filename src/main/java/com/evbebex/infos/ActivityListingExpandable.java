/*
 * Loads one category of airport listings from a web service and shows them in an expandable list,
 * one group per entry with a single detail child. onCreate copies the intent extras into static
 * fields, sets the custom action bar and header icon, then builds the request URL from the title
 * and starts getListingTask. The task shows a progress dialog, runs getServerData off the UI
 * thread, and on completion binds the parsed entries to the list. getServerData reads urlWS, title
 * and the three key fields and fills list_contents, so those statics must be set before the task
 * starts.
 */
package com.evbebex.infos;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListingExpandable extends ActionBarActivity {

	public ExpandableListView myList;
	private static String pos;
	public static String urlWS;
	public static String title;
	/**
	 * KeyNom, KeyCategorie and KeyIdRow hold JSON field names chosen by the caller; getServerData
	 * reads each entry's name, category and row ID through them.
	 */
	public static String KeyNom = "";
	public static String KeyCategorie = "";
	public static String KeyIdRow = "";
	public static String idAero = "";
	/**
	 * Shared between the background download, which clears and refills it, and onPostExecute on
	 * the UI thread, which reads it.
	 */
	public static ArrayList<InfoListingItemExpadable> list_contents = new ArrayList<InfoListingItemExpadable>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    GlobalClass glbClss=  ((GlobalClass) this.getApplication());

		Resources res = getResources();
		glbClss.initArrayKeyUrls(res.getStringArray(R.array.listshopping), res.getStringArray(R.array.listservicemenu), 
				res.getStringArray(R.array.listservicechildren), res.getStringArray(R.array.listinfospratiques));
		setContentView(R.layout.activity_activity_listing_expandable);
		
		Intent myIntent = getIntent();
		myList = (ExpandableListView) findViewById(R.id.expandableListView1);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The group indicator is placed in the rightmost 80 pixels; on a 1080-pixel-wide screen
		// the bounds are 1000 to 1080. The relative variant exists only from API 18, hence the
		// version check.
		int width = metrics.widthPixels;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
			myList.setIndicatorBounds(width - 80, width);
		else
			myList.setIndicatorBoundsRelative(width - 80, width);
		myList.setIndicatorBounds(width - 80, width);
		
		// réccupérer les donnees envoyees par l'activité appelante
		title = myIntent.getStringExtra("TitleView");
		KeyNom = myIntent.getStringExtra("Nom");
		KeyCategorie = myIntent.getStringExtra("Type");
		// Each missing extra leaves its field null; a null KeyCategorie is not equal to the empty
		// string, so getServerData then takes its category branch.
		KeyIdRow = myIntent.getStringExtra("KeyIdRow");
		pos = myIntent.getStringExtra("pos");
		boolean ifHaveBtnLocalised = myIntent.getBooleanExtra("ifHaveBtnLocalised", false);


		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		View cView = getLayoutInflater().inflate(
				R.layout.action_bar_service_layout, null);
		actionBar.setCustomView(cView);
		
		final GlobalClass objcls=(GlobalClass)getApplication();
		TextView txtTitleActionBar = (TextView)cView.findViewById(R.id.Title);
		txtTitleActionBar.setText(objcls.getNameAeroInUse());
		
		actionBar.show();
		// Fin de la ActionBar

		TextView textitle = (TextView) findViewById(R.id.textView1);
		textitle.setText(title);

		ImageView imgV = (ImageView) this.findViewById(R.id.imageView1);		

		Log.i("keyPos", pos+"");
		// Switching on a null String throws NullPointerException, so pos is checked first; any
		// unlisted value keeps the image set by the layout.
		if (pos!=null) {
			switch (pos) {
			case "0":
				imgV.setImageResource(R.drawable.ic_dt_boutique); 
				break;
			case "1":
				imgV.setImageResource(R.drawable.ic_dt_cafe); 
				break;
			case "2":
				imgV.setImageResource(R.drawable.ic_dt_kiosk);
				break;
			case "3":
				imgV.setImageResource(R.drawable.ic_dt_pharmacie);
				break;
			case "h":
				imgV.setImageResource(R.drawable.detail_pha);
				break;
			case "l":
				imgV.setImageResource(R.drawable.detail_location);
				break;
			case "hotels":
				imgV.setImageResource(R.drawable.ic_dt_hotels);
				break;
			case "compagnie":
				imgV.setImageResource(R.drawable.ic_dt_compagnie);
				break;
			case "numutil":
				imgV.setImageResource(R.drawable.ic_dt_num_utile);
				break;

			default:
				break;
			}
		}		


		// le web service attend "an" pour l'anglais
		String lang = Locale.getDefault().getLanguage();
		if ("en".equals(lang)) {
			lang = "an";
		}
        // The looked-up pattern is filled with the airport ID first and the language code second,
        // so its placeholders must accept those values in that order.
        urlWS= glbClss.getUrlOf(title);
        urlWS = String.format(urlWS, glbClss.getDefaultID(),  lang);       
		Log.i("urlWebservice", String.format("%s", urlWS));

		// An AsyncTask runs only once, so each load needs a new instance.
		getListingTask dlTask = new getListingTask();
		dlTask.execute();
		
	}

	/**
	 * Public with a single View parameter so a layout's onClick attribute can call it.
	 */
	public void action_back(View v) {
		
		onBackPressed();
	}

	private class getListingTask extends AsyncTask<Void, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(
				ActivityListingExpandable.this);

		@Override
		protected Void doInBackground(Void... params) {
			Log.i("doInbckground", "");
			getServerData(urlWS);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			myList = (ExpandableListView) findViewById(R.id.expandableListView1);

			// a copy, since the next load refills list_contents in the background
			InfoListingAdapterExpandable listAdapter = new InfoListingAdapterExpandable(
					ActivityListingExpandable.this, new ArrayList<InfoListingItemExpadable>(list_contents));
			myList.setAdapter(listAdapter);

			// Returning false leaves the click unconsumed, so the list still expands and collapses
			// the group as usual.
			myList.setOnGroupClickListener(myListGroupClicked);

			dialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage(getResources().getString(R.string.strWaitDownload));
			dialog.show();
		}

	}

	private ExpandableListView.OnGroupClickListener myListGroupClicked = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			return false;
		}

	};

	/**
	 * Runs in three stages, each with its own catch that only logs: open the connection, read the
	 * body, parse it. If the connection fails the stream stays null, reading throws and is caught,
	 * result stays empty, and parsing the empty string throws JSONException, leaving list_contents
	 * empty.
	 */
	public static void getServerData(String returnString) {

		InputStream is = null;
		String result = "";

		// Télècharger une page web et sauvegarder les données dans un flux

		// Définir un objet de type URL , ouvrir une connection puis utiliser la
		// méthode POST pour aller chercher la page web

		try {
			URL url = new URL(returnString);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			// Sends a POST with an empty User-Agent; no request body is written.
			connection.setRequestProperty("User-Agent", "");
			connection.setRequestMethod("POST");

			connection.setDoInput(true);
			connection.connect();

			// Data would be automatically store in InputStream
			is = connection.getInputStream();
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
		}

		// Maintenant lire le contenu de InputStream
		try {
			// The body is decoded as ISO-8859-1 through an 8-character buffer, and each line gets
			// a newline appended again.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			is.close();

			result = sb.toString();
			Log.i("result", result);
		} catch (Exception e) {
			Log.e("log_tag", "Error converting result " + e.toString());
		}

		// Try to parse JSON
		try {

			// Clearing before parsing means a response that is not a JSON array leaves the list
			// empty; an exception part way through keeps the entries added before it.
			list_contents.clear();
			JSONArray jArray = new JSONArray(result);
			Log.i("Nbrshoopng",
					String.format("NbrChoo = %d", jArray.length()));

			for (int j = 0; j < jArray.length(); j++) {

				JSONObject jobj = jArray.getJSONObject(j);
				ArrayList<ChildInfoItem> list_children = new ArrayList<ChildInfoItem>();

				// With a category key the item also gets the category text, the commerce type ID
				// and the row ID; without one only the airport ID, title and name. Either way each
				// item gets exactly one child holding its icon URL and HTML information URL.
				if (!"".equals(KeyCategorie)) {
					Log.i("Inter1", jobj.getString("url_icone"));
					InfoListingItemExpadable t = new InfoListingItemExpadable(
							jobj.getString("id_Aeroport"), title,
							jobj.getString(KeyNom), true,
							jobj.getString(KeyCategorie),
							jobj.getInt("id_TypeCommerce"),
							jobj.getInt(KeyIdRow));
					ChildInfoItem child = new ChildInfoItem(
							jobj.getString("url_icone"),
							jobj.getString("url_HtmlInformation"));

					list_children.clear();

					list_children.add(child);
					t.setChild(list_children);
					list_contents.add(t);

				} else {
					Log.i("Inter3", "jpok");
					InfoListingItemExpadable t = new InfoListingItemExpadable(
							jobj.getString("id_Aeroport"), title,
							jobj.getString(KeyNom), true);
					ChildInfoItem child = new ChildInfoItem(
							jobj.getString("url_icone"),
							jobj.getString("url_HtmlInformation"));

					list_children.clear();

					list_children.add(child);
					t.setChild(list_children);
					list_contents.add(t);

				}

					}
		}

		catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}

	}

}
