/*
 * Lists agencies returned by a web service for one service type at a time, with a row of tab-like
 * buttons built from the caller's labels to switch type. Each button's view ID is its position; a
 * click recolours all buttons, maps that position to a service type ID, formats the request URL
 * and starts a new getListingSM. onCreate itself starts the first load with type 1, the type the
 * first, initially highlighted button maps to. The task downloads and parses on a background
 * thread into the static list_contents and binds the entries to the expandable list when done.
 */
package com.evbebex.infos;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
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

public class ActivityServiceMonetaire extends ActionBarActivity{

	/**
	 * Format pattern with airport ID, service type ID and language code in that order; for example
	 * ID 2, type 3 and "fr" give idAero=2&id_TypeSMonnaitaire=3&lang=fr. Both %d slots need
	 * integer values, or String.format throws IllegalFormatConversionException.
	 */
	public  String url = "http://cmsmobile.example/wp-content/themes/inovado/WebServices/wsListServicesMonetaire.php?idAero=%d&id_TypeSMonnaitaire=%d&lang=%s";
	public String urlSMonetaire;  
	
	// variable static
	public static String Title;
	/**
	 * Static, so the background download and onPostExecute share it; getServerData clears and
	 * refills it on every load.
	 */
	public static ArrayList<InfoListingItemExpadable> list_contents = new ArrayList<InfoListingItemExpadable>();

	// variables de classes
	public ExpandableListView myList;
	/**
	 * Kept as a field so the click listeners can reach every button in the container.
	 */
	public LinearLayout ButtonContainer;
	public String[] list_buttons ;
	public boolean CheckLocaliser;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.service_monetaire_layout);
		LinearLayout buttonContainer=(LinearLayout)findViewById(R.id.container_buttons);
		this.ButtonContainer=buttonContainer;

		Intent myIntent = getIntent();
		Title = myIntent.getStringExtra("TitleView");
		// The button labels come from the listVolets extra; the loop below iterates the array
		// directly, so the extra must be present.
		this.list_buttons = myIntent.getStringArrayExtra("listVolets");
		this.CheckLocaliser = myIntent.getBooleanExtra("ifHaveBtnLocalised", false);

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


		// Declaration de l'expandableListView 
		myList = (ExpandableListView) findViewById(R.id.expandableList);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
			myList.setIndicatorBounds(width-80, width);
		else
			myList.setIndicatorBoundsRelative(width-80, width);

		myList.setIndicatorBounds(width-80, width);


		// Création des boutons et le positionnement 

		int ct = 0;
		for (String label : list_buttons) {
			Button btnTag = new Button(this);
			// The loop index doubles as the view ID, which onClick reads back as the button's
			// position.
			btnTag.setId(ct);
			btnTag.setText(label);

			// Only the first button starts highlighted, matching the type 1 load started at the
			// end of onCreate.
			if (ct == 0) {
				btnTag.setBackgroundColor(Color.parseColor("#efc94c"));
			} else {
				btnTag.setBackgroundColor(Color.parseColor("#66cccc"));
			}
			btnTag.setTextColor(Color.WHITE);
			btnTag.setTextSize(11);

			// Every button gets weight 1, so the container's spare width is shared equally among
			// them.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			p.weight = 1;
			
			// A 2-pixel right margin separates buttons; the last one has none so the row ends
			// flush.
			if (ct == list_buttons.length - 1) {
				p.setMargins(0, 0, 0, 0);
			} else {

				p.setMargins(0, 0, 2, 0);
			}
			btnTag.setLayoutParams(p);

			btnTag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Change le Background de tousles autres boutons and exept
					// le bouton choisie 
					
					int count = ButtonContainer.getChildCount();
					// Every child is cast to Button, so the container must hold only the buttons
					// added here.
					for (int i = 0; i < count; i++) {
						Button btn = (Button) ButtonContainer.getChildAt(i);
						btn.setBackgroundColor(Color.parseColor("#66cccc"));
					}

					v.setBackgroundColor(Color.parseColor("#efc94c"));
					// Fin Operation
					
					// prendre l'id du bouton pour le passer au web service
					int idBtn = v.getId();

					// Déterminer la langue du Système 
					String lang = Locale.getDefault().getLanguage();
					if ("en".equals(lang)) {
						lang = "an";
					}
									
					// position du bouton -> type de service monétaire
					switch (idBtn) {
					case 0:
						idBtn=1;
						break;
					case 1:
						idBtn=3;
						break;
					case 2:
						idBtn=5;
						break;
					case 3:
						idBtn=4;
						break;
					default:
						break;
					}
					
					GlobalClass glbClss= ((GlobalClass) getApplication());
					urlSMonetaire = String.format(url, glbClss.getDefaultID(), idBtn,lang);
					
					// A new task per click, since an AsyncTask runs only once; the URL goes in as
					// its parameter.
					getListingSM dlTask = new getListingSM();
					dlTask.execute(urlSMonetaire);
					

				}
			});

			buttonContainer.addView(btnTag);
			ct++;
		}
		// Determiner la langue du Systeme		
		String lang = Locale.getDefault().getLanguage();
		if ("en".equals(lang)) {
			lang = "an";
		}

		 GlobalClass glbClss= ((GlobalClass) getApplication());
		 
		// The initial load requests type 1, the same type the first button maps to.
		urlSMonetaire = String.format(url, glbClss.getDefaultID(),1, lang);
		getListingSM dlTask = new getListingSM();
		dlTask.execute(urlSMonetaire);

	}

	public void action_back(View v) {

		onBackPressed();
	}

	private class getListingSM extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				ActivityServiceMonetaire.this);

		@Override
		protected Void doInBackground(String... params) {
			Log.i("doInbckground", "");
			// Only the first parameter is used as the request URL.
			getServerData(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			myList = (ExpandableListView) findViewById(R.id.expandableList);
			// a copy, since the next load refills list_contents in the background
			InfoListingAdapterExpandable listAdapter = new InfoListingAdapterExpandable(
					ActivityServiceMonetaire.this, new ArrayList<InfoListingItemExpadable>(list_contents));
			myList.setAdapter(listAdapter);

			dialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage(getResources().getString(R.string.strWaitDownload));
			dialog.show();
		}

	}


	/**
	 * Same three stages as the other listing loader, each catching and logging its own failure,
	 * but the response must be an array whose first element is itself the array of agency objects.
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

			list_contents.clear();

			JSONArray jArray = new JSONArray(result);

			// If the outer array is empty or its first element is not an array, this throws
			// JSONException, caught below, leaving the list cleared and empty.
			JSONArray jArray1 = jArray.getJSONArray(0);

			Log.i("Nbrshoopng",
					String.format("NbrChoo = %d", jArray.length()));

			for (int j = 0; j < jArray1.length(); j++) {

				JSONObject jobj = jArray1.getJSONObject(j);

				ArrayList<ChildInfoItem> list_children = new ArrayList<ChildInfoItem>();
				Log.i("Inter3", "jpok");
				// No airport ID is stored for these items; each keeps the static title, the agency
				// name and one child with the icon URL and HTML information URL.
				InfoListingItemExpadable t = new InfoListingItemExpadable(null,
						Title, jobj.getString("nomAgence"), true);
				ChildInfoItem child = new ChildInfoItem(
						jobj.getString("url_icone"),
						jobj.getString("url_HtmlInformation"));

				list_children.clear();

				list_children.add(child);
				t.setChild(list_children);
				list_contents.add(t);

			}

		}

		catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}

	}

}
