/*
 * Sends a complaint or suggestion from a three-field form to a mail web service. Pressing the send
 * button starts SendEmail, which shows a progress dialog, reads the sender, subject and body
 * fields into static EditText references, encodes them into a query URL with the current airport
 * id and calls WebServiceSendMail. That static method posts the request, parses a JSON reply and,
 * on the main thread, clears the fields and shows a success or failure alert. The static context,
 * set in onCreate, lets the static methods reach resources and the activity.
 */
package com.evbebex.marocaeroport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evbebex.flight.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ReclamationSuggestion extends ActionBarActivity {
	/**
	 * Set in onCreate to the running activity; WebServiceSendMail reads strings through it and
	 * uses it as the parent of the result dialog.
	 */
	public static Context context;
	/**
	 * Assigned by SendEmail before each request; clear_text empties them after a reply.
	 */
	static EditText email;
	static EditText object ;
	static EditText body; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_reclamation_suggestion);

		Intent myIntent = getIntent();
		context = this;
		myIntent.getBooleanExtra("ifHaveBtnLocalised", false);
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
		Button btnEnvoiyer = (Button)findViewById(R.id.btnEnvoie);
		Log.i("RECLAMATION suggestion", String.format("RECLAMATION SUGGESTION 1 := %s", btnEnvoiyer));
		btnEnvoiyer.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				Log.i("RECLAMATION suggestion", "RECLAMATION SUGGESTION 2");
				SendEmail dlTask = new SendEmail();
				dlTask.execute();
			}
       });
	}
	@Override
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(),
				MainActivity.class);
		finish();
		startActivity(i);
	}
	public void action_back(View v){
			onBackPressed();
	}
	/**
	 * Runs on the SendEmail background thread. The request is a POST whose data all travel in the
	 * query string, and the reply is read as ISO-8859-1 text. If opening the connection fails, is
	 * stays null, reading fails inside the second try, result stays empty and no dialog appears.
	 */
	public static void WebServiceSendMail(String returnString){
		Log.i("RECLAMATION suggestion", "RECLAMATION SUGGESTION 3");
		String result = "";
		InputStream is = null;
		try {
			URL url = new URL(returnString);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestProperty("User-Agent", "");
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.connect();
			is = urlConnection.getInputStream();
		} catch (Exception e) {
				Log.e("log_tag 1 ", String.format("Error parsing data "
						+ e.toString()));
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			result = sb.toString();
		} catch (Exception e) {
			Log.e("log_tag 2", String.format("Error converting result " + e.toString()));
		}
		
		// parse json data
		try {
			// Only a reply holding a "reponse" field leads to an alert; invalid JSON is logged and
			// dropped.
			if (result != null && result.length() > 0) {
				Log.i("result", String.format("result = (%s)", result));
				JSONObject objRep = new JSONObject(result);
				if (objRep != null && objRep.has("reponse")) {
					final int rep = objRep.getInt("reponse");
					// "reponse" 0 means the mail was not sent
					final String message =  String.format("%s", context.getResources().getString(rep == 0 ? R.string.msgemail_send_failed : R.string.msgemail_sent));
					// views and dialogs may only be touched on the main thread
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if(rep == 0 ){
								clear_text();
							}else{
								clear_text();
							}
							// a screen left while sending shows no answer
							if (((Activity) context).isFinishing())
								return;

							//create alertdialog
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle(null);
							builder.setMessage(message);
							builder.setPositiveButton("OK", null); 
							builder.setIcon(R.drawable.icon_onda);
							AlertDialog alert = builder.show();
							// Centres the message text inside the alert.
							TextView messageText = (TextView)alert.findViewById(android.R.id.message);
							messageText.setGravity(Gravity.CENTER);
						}
					});
				}
			}
			} catch (JSONException e) {
				Log.e("log_tag3", String.format("Error parsing data " + e.toString()));
			}
	}
	
	/**
	 * Needs SendEmail to have assigned the three fields first.
	 */
	public static void clear_text(){
		email.setText("");
		object.setText("");
		body.setText("");
	}
	/**
	 * Moves the network call off the UI thread while a progress dialog stays shown. onPostExecute
	 * dismisses the dialog once WebServiceSendMail returns, while the result alert is posted
	 * separately to the main looper.
	 */
	private class SendEmail extends AsyncTask<Void, Void, Void> {
		/** progress dialog shown while the mail is being sent. */
		private final ProgressDialog dialog = new ProgressDialog(
				ReclamationSuggestion.this);
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog.setMessage(getResources().getString(R.string.strWaitDownload));
			this.dialog.show();
		}
     protected Void doInBackground(Void... args) {

    	 GlobalClass glbClss = (GlobalClass) ReclamationSuggestion.this.getApplication();
     	 email = ((EditText) findViewById(R.id.editText1));
     	 object = ((EditText) findViewById(R.id.editText2));
     	 body = ((EditText)findViewById(R.id.editText3));
         // Each field is URL-encoded, so a subject such as "late bag" is sent as late%20bag.
         String url = String
					.format("https://cms.mobile-backend.example/wp-content/themes/inovado/WebServices/wsSendMail.php?id_Aeroport=%d&mailFrom=%s&Object=%s&ContentMsg=%s",
							glbClss.getDefaultID(), Uri.encode(email.getText().toString()), Uri.encode(object.getText().toString()),
							Uri.encode(body.getText().toString()));
		 Log.i("doInbckground", String.format("-----> urlSENDMail = %s ", url));
     	 WebServiceSendMail(url);
         return null;
         }
     @Override
	protected void onPostExecute(final Void unused) {
		super.onPostExecute(unused);
		this.dialog.dismiss();
	}
}
	/**
	 * Returning false leaves the list's default expand and collapse handling of group clicks in
	 * place.
	 */
	private android.widget.ExpandableListView.OnGroupClickListener myListGroupClicked = new android.widget.ExpandableListView.OnGroupClickListener() {
		
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
				long id) {
		    return false;
		}
	};
}
