/*
 * Fetches orientation info for the application's default airport id and shows it as two rows of
 * transport-type buttons, one for travel toward the airport and one toward the city centre, plus a
 * WebView with the selected entry's page. onCreate builds the request URL into the static strURL.
 * onCreateView wires the two direction toggles and starts a YAllersync task, whose background step
 * calls getServerData to fill the two static lists and reset both selection indexes. onPostExecute
 * then builds one button per list entry and loads the first airport-direction page. The lists and
 * indexes are static, so every instance of this fragment shares them.
 */
package com.evbebex.flight;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Yaller_activity extends Fragment {
	/**
	 * Airport-direction entries in the fixed order Bus, Train, Taxi, En voiture, keeping only keys
	 * whose value is a JSON object. Each entry's position equals the id of its button.
	 */
	public static ArrayList<JSONObject> listVoletVersAero = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject> listVoletVersCenter = new ArrayList<JSONObject>();
	public View viewYaller;
	/**
	 * Position in listVoletVersAero of the highlighted airport-direction button. getServerData
	 * resets it to 0, a type button sets it, and the direction toggle reads it to reload the
	 * matching page.
	 */
	public static int lastSelectInVers = 0;
	public static int lastSelectInCenter = 0;
	/**
	 * Static so that the static getServerData can read it.
	 */
	public static String strURL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The %s placeholder receives the airport id on the next lines.
		String url = "http://cmsmobile.example/wp-content/themes/inovado/WebServices/wsOrientationInfo.php?idAero=%s";
		GlobalClass glbClss = (GlobalClass) getActivity().getApplication();
		Log.i("idCode", ""+glbClss.idDefaultAero);
		strURL = String.format(url, glbClss.idDefaultAero);
		Log.i("strUrl", strURL);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getting a reference to the rootView which contains all of our
		// elements
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_yaller_activity, null);
		// Kept so click handlers and onPostExecute can find views after this method returns.
		this.viewYaller = rootView;

		Button vers_aeroport = (Button) rootView
				.findViewById(R.id.vers_aeroport_button);

		// Switches to the airport direction: highlights this button, dims the other, shows the
		// airport bar, hides the centre bar, and reloads the page stored at lastSelectInVers, so
		// an earlier choice is restored.
		vers_aeroport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setBackgroundResource(R.drawable.dep_act);
				Button btAero = (Button) v;
				btAero.setTextColor(Color.parseColor("#ffffff"));

				Log.i("ClickVersAero", "Clickeppass\u017d");

				Button ver_centreville_button = (Button) viewYaller
						.findViewById(R.id.ver_centreville_button);
				ver_centreville_button.setBackgroundResource(R.drawable.arr_des);
				ver_centreville_button.setTextColor(Color
						.parseColor("#ff334d5c"));

				LinearLayout containerAero = (LinearLayout) viewYaller
						.findViewById(R.id.container_type_transportAero);
				containerAero.setVisibility(View.VISIBLE);

				LinearLayout containerCenter = (LinearLayout) viewYaller
						.findViewById(R.id.container_type_transportCenter);
				containerCenter.setVisibility(View.GONE);

				// The list is empty until the download finishes, or when it failed; without this
				// check get(0) would throw IndexOutOfBoundsException.
				if (listVoletVersAero.size() > 0) {
					JSONObject obj = listVoletVersAero.get(lastSelectInVers);
					try {
						Resources resources = getResources();
						// The JSON key comes from a string resource, so different resource
						// configurations can read different fields of the same entry.
						String Url = obj.getString(resources
								.getString(R.string.KeyHtmlInfoLang));
						WebView webV = (WebView) viewYaller
								.findViewById(R.id.webView1);
						// WebView settings persist, so JavaScript stays on for later loadUrl calls
						// made by the type buttons.
						webV.getSettings().setJavaScriptEnabled(true);
						webV.loadUrl(Url);
						Log.d("UrlInfo", Url);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});

		Button ver_centreville_button = (Button) rootView
				.findViewById(R.id.ver_centreville_button);

		// Mirror of the airport toggle for the city-centre direction, restoring the page stored at
		// lastSelectInCenter.
		ver_centreville_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setBackgroundResource(R.drawable.arr_act);

				Button ver_centreville = (Button) v;
				ver_centreville.setTextColor(Color.parseColor("#ffffff"));
				Log.i("ClickVers Center", "Clickeppass\u017d");
				Button vers_aeroport = (Button) viewYaller
						.findViewById(R.id.vers_aeroport_button);
				vers_aeroport.setBackgroundResource(R.drawable.dep_des);
				vers_aeroport.setTextColor(Color.parseColor("#ff334d5c"));

				LinearLayout containerAero = (LinearLayout) viewYaller
						.findViewById(R.id.container_type_transportAero);
				containerAero.setVisibility(View.GONE);

				LinearLayout containerCenter = (LinearLayout) viewYaller
						.findViewById(R.id.container_type_transportCenter);
				containerCenter.setVisibility(View.VISIBLE);

				if (listVoletVersCenter.size() > 0) {
					JSONObject obj = listVoletVersCenter.get(lastSelectInCenter);
					try {
						Resources resources = getResources();
						String Url = obj.getString(resources
								.getString(R.string.KeyHtmlInfoLang));
						WebView webV = (WebView) viewYaller
								.findViewById(R.id.webView1);
						webV.getSettings().setJavaScriptEnabled(true);
						webV.loadUrl(Url);
						Log.d("UrlInfo", Url);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		GlobalClass glbClss = (GlobalClass) getActivity().getApplication();
		// onCreate already substituted the id, so strURL normally holds no format specifier and
		// this call returns it unchanged; String.format ignores extra arguments.
		strURL = String.format(strURL, glbClss.idDefaultAero);
		Log.i("strUrl", strURL);
		
		// Runs on every view creation, so each re-creation downloads again and resets both
		// selections to the first entry.
		YAllersync dlTask = new YAllersync();
		dlTask.execute();

		return rootView;
	}

	/**
	 * Inner class, so it can reach getResources and viewYaller of its fragment. The dialog is
	 * built at construction, on the UI thread, from the current activity.
	 */
	private class YAllersync extends AsyncTask<Void, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(
				Yaller_activity.this.getActivity());

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Failures are caught so a dialog problem does not stop the download.
				dialog.setMessage(getResources().getString(
						R.string.strWaitDownload));
				dialog.show();
			} catch (Exception localExp) {
				localExp.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... args) {

			// Runs the network request off the UI thread. The results come back through the static
			// lists, not through the return value.
			getServerData(strURL);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// the screen was left: its dialog and views are gone
			if (getActivity() == null)
				return;
			dialog.dismiss();

			LinearLayout vers = (LinearLayout) viewYaller
					.findViewById(R.id.container_type_transportAero);
			LinearLayout CENTER = (LinearLayout) viewYaller
					.findViewById(R.id.container_type_transportCenter);

			Resources res = getResources();
			// Both arrays are indexed by id_TypeTransport - 1, so the id must be 1 to 4. For
			// example, id 1 gives the first label and bus_icon, and id 4 gives the fourth label
			// and car_icon.
			String[] typeTrans = res.getStringArray(R.array.typeTranport);
			int[] icons = new int[] { R.drawable.bus_icon,
					R.drawable.train_icon, R.drawable.taxi_icon,
					R.drawable.car_icon };

			// ct counts list entries, not added buttons, so each button id stays equal to its
			// entry's position even if an earlier entry failed to parse.
			int ct = 0;
			for (JSONObject obj : listVoletVersAero) // ajout du button vers et
													// selection par default en
			// 1er
			{
				Log.e("IDtypeTraport", "Entre a la boucle");
				int idTypeTrans;
				try {
					idTypeTrans = obj.getInt("id_TypeTransport");

					final Button btnTag = new Button(
							Yaller_activity.this.getActivity());
					// The view id doubles as the list index that the click handler reads back.
					btnTag.setId(ct);
					btnTag.setCompoundDrawablesWithIntrinsicBounds(
							icons[idTypeTrans - 1], 0, 0, 0);
					btnTag.setText(typeTrans[idTypeTrans - 1]);

					// Highlighting the first button matches lastSelectInVers, which getServerData
					// reset to 0.
					if (ct == 0) // selection du premier button du groupe.
						btnTag.setBackgroundColor(Color.parseColor("#efc94c"));
					else
						btnTag.setBackgroundColor(Color.parseColor("#66cccc"));

					btnTag.setTextColor(Color.WHITE);
					btnTag.setTextSize(13);
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					p.weight = 1;
					// Every button except the last gets a 2-pixel right margin as a separator.
					// With 3 entries, ct 0 and 1 get the margin and ct 2 gets none.
					if (ct == listVoletVersAero.size() - 1)
						p.setMargins(0, 0, 0, 0);
					else
						p.setMargins(0, 0, 2, 0);
					btnTag.setLayoutParams(p);
					// Repaints every child of the bar as unselected, then highlights the clicked
					// one. Casting each child to Button requires that the bar holds only these
					// buttons.
					btnTag.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							LinearLayout vers = (LinearLayout) viewYaller
									.findViewById(R.id.container_type_transportAero);
							int count = vers.getChildCount();
							for (int i = 0; i < count; i++) {
								Button btn = (Button) vers.getChildAt(i);
								btn.setBackgroundColor(Color
										.parseColor("#66cccc"));
							}

							v.setBackgroundColor(Color.parseColor("#efc94c"));
							int id = v.getId();
							// Saved so the direction toggle can restore this choice.
							lastSelectInVers = id;
							Log.e("Click", String.format("ID clicke = %d", id));
							JSONObject obj = listVoletVersAero.get(id);
							try {

								Resources resources = getResources();
								String Url = obj.getString(resources
										.getString(R.string.KeyHtmlInfoLang));
								WebView webV = (WebView) viewYaller
										.findViewById(R.id.webView1);
								webV.loadUrl(Url);
								Log.d("UrlInfo", Url);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});

					// Uses the layout params set on the button; the centre loop passes p to
					// addView instead, which attaches them the same way.
					vers.addView(btnTag);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				ct++;
			}

			// Restarts numbering so centre button ids index listVoletVersCenter from 0.
			ct = 0;

			for (JSONObject obj : listVoletVersCenter) // ajout du button
														// Center
			{
				int idTypeTrans;
				try {
					idTypeTrans = obj.getInt("id_TypeTransport");
					final Button btnTag = new Button(
							Yaller_activity.this.getActivity());
					btnTag.setText(typeTrans[idTypeTrans - 1]);
					btnTag.setCompoundDrawablesWithIntrinsicBounds(
							icons[idTypeTrans - 1], 0, 0, 0);
					btnTag.setId(ct);
					if (ct == 0)
						btnTag.setBackgroundColor(Color.parseColor("#efc94c"));
					else
						btnTag.setBackgroundColor(Color.parseColor("#66cccc"));
					btnTag.setTextColor(Color.WHITE);
					btnTag.setTextSize(13);
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					p.weight = 1;
					if (ct == listVoletVersCenter.size() - 1)
						p.setMargins(0, 0, 0, 0);
					else
						p.setMargins(0, 0, 2, 0);

					btnTag.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							LinearLayout vers = (LinearLayout) viewYaller
									.findViewById(R.id.container_type_transportCenter);
							int count = vers.getChildCount();
							for (int i = 0; i < count; i++) {
								Button btn = (Button) vers.getChildAt(i);
								btn.setBackgroundColor(Color
										.parseColor("#66cccc"));
							}

							v.setBackgroundColor(Color.parseColor("#efc94c"));
							int id = v.getId();
							lastSelectInCenter = id;
							Log.e("Click", String.format("ID clicke = %d", id));
							JSONObject obj = listVoletVersCenter.get(id);
							try {
								Resources resources = getResources();
								String Url = obj.getString(resources
										.getString(R.string.KeyHtmlInfoLang));
								WebView webV = (WebView) viewYaller
										.findViewById(R.id.webView1);
								webV.loadUrl(Url);
								Log.d("UrlInfo", Url);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});

					CENTER.addView(btnTag, p);
					Log.e("IDtypeTraport", typeTrans[idTypeTrans - 1]);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				ct++;

			}

			// Only the airport-direction page is loaded at first; the centre page loads when its
			// toggle is clicked.
			if (listVoletVersAero.size() > 0) {
				JSONObject obj = listVoletVersAero.get(lastSelectInVers);
				try {
					Resources resources = getResources();
					String Url = obj.getString(resources
							.getString(R.string.KeyHtmlInfoLang));
					WebView webV = (WebView) viewYaller
							.findViewById(R.id.webView1);
					webV.loadUrl(Url);
					Log.d("UrlInfo", Url);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Runs in three stages, open a connection, read the body, parse, and each stage catches its
	 * own errors. If connecting fails, is stays null, reading throws and is caught, and result
	 * stays empty, so parsing only clears the lists and resets the indexes. The URL is read from
	 * the static strURL.
	 */
	static public void getServerData(String returnString) {
		InputStream is = null;
		String result = "";

		// http post
		Log.e("Entre", "GetServerData");
		try {
			// Creating an URL object out of strURL
			URL url = new URL(strURL);

			// Creating an http connection to communcate with url
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();

			// Setting HTTP Reqst Header's properties
			urlConnection.setRequestProperty("User-Agent", "");
			// Sent as POST with no body; the airport id travels in the query string.
			urlConnection.setRequestMethod("POST");

			// Setting DoInput to true
			urlConnection.setDoInput(true);

			urlConnection.connect();

			// Getting HttpResponse if any
			is = urlConnection.getInputStream();

		} catch (Exception e) {
			Log.e("mmm", "erroe1");
			Log.e("log_tag", "Error in http connection " + e.toString());
		}

		try {
			// Read response to string
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			result = sb.toString();

		} catch (Exception e) {
			Log.e("mmm", "erroe2");
			Log.e("log_tag", "Error converting result " + e.toString());
		}

		try {
			Log.e("WillParseData", "Resurlt");
			// Clearing before parsing means any later failure leaves partial or empty lists rather
			// than stale data from an earlier download.
			listVoletVersAero.clear();
			listVoletVersCenter.clear();
			lastSelectInVers = 0;
			lastSelectInCenter = 0;

			// An empty result, from a failed connection or read, skips parsing and leaves both
			// lists empty.
			if (result.length() > 0) {
				JSONObject json = new JSONObject(result);

				// If either direction object is absent, getJSONObject throws before anything is
				// added, so both lists stay empty.
				JSONObject jsonAero = json.getJSONObject("dicVerAero");
				JSONObject jsonCenter = json.getJSONObject("dicVerCenterVille");

				// get throws if a key is absent, which ends parsing but keeps entries already
				// added. If "Taxi" is missing from dicVerAero, the airport list holds Bus and
				// Train and the centre list stays empty. A key holding a non-object value is
				// skipped, and the order of these checks sets the list order.
				if (jsonAero.get("Bus") instanceof JSONObject) {
					JSONObject jsonVersion = jsonAero.getJSONObject("Bus");
					listVoletVersAero.add(jsonVersion);
				}
				if (jsonAero.get("Train") instanceof JSONObject) {
					JSONObject jsonVersion = jsonAero.getJSONObject("Train");
					listVoletVersAero.add(jsonVersion);
				}
				if (jsonAero.get("Taxi") instanceof JSONObject) {
					JSONObject jsonVersion = jsonAero.getJSONObject("Taxi");
					listVoletVersAero.add(jsonVersion);
				}
				if (jsonAero.get("En voiture") instanceof JSONObject) {
					JSONObject jsonVersion = jsonAero
							.getJSONObject("En voiture");
					listVoletVersAero.add(jsonVersion);
				}

				if (jsonCenter.get("Bus") instanceof JSONObject) {
					JSONObject jsonVersion = jsonCenter.getJSONObject("Bus");
					listVoletVersCenter.add(jsonVersion);
				}
				if (jsonCenter.get("Train") instanceof JSONObject) {
					JSONObject jsonVersion = jsonCenter.getJSONObject("Train");
					listVoletVersCenter.add(jsonVersion);
				}
				if (jsonCenter.get("Taxi") instanceof JSONObject) {
					JSONObject jsonVersion = jsonCenter.getJSONObject("Taxi");
					listVoletVersCenter.add(jsonVersion);
				}
				if (jsonCenter.get("En voiture") instanceof JSONObject) {
					JSONObject jsonVersion = jsonCenter
							.getJSONObject("En voiture");
					listVoletVersCenter.add(jsonVersion);
				}

				Log.d("Nbbbr1", String.format("nbrVersAero = %d",
						listVoletVersAero.size()));
				Log.d("Nbbbr2", String.format("nbrVersCEnter = %d",
						listVoletVersCenter.size()));

			}

			else
				Log.e("stringResulat", "its vide!");
		} catch (JSONException e) {
			Log.e("mmm", "erroe3");

			Log.e("log_tag", "Error parsing data " + e.toString());
		}

	}
}
