/*
 * Launcher that installs a crash handler and starts a background load. The load presets the
 * airport code from strURL's query, reads three background image URLs into GlobalClass statics,
 * then reads the default airport's id, name, code and city page into the application object. Only
 * the airport read decides the result; a failure reading the backgrounds is just logged.
 */
package com.evbebex.marocaeroport;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.evbebex.flight.MainActivity;
import com.evbebex.flight.VolAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: reads the default airport and the background images from the back office, then opens
 * MainActivity, with "Extra_CRACH" when the airport could not be read.
 */
public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Installed before the load starts, so the load already runs under it.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext()));
		new LoadTask().execute();
	}

	private class LoadTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			GlobalClass glbClss = (GlobalClass) getApplication();
			// the airport that strURL asks for, kept even when the back office can't be reached
			glbClss.setCodeAero(Uri.parse(GlobalClass.strURL).getQueryParameter("CodeAero"));
			try {
				// Each of the three getString calls throws if its key is absent, which leaves the
				// later fields at their earlier values.
				JSONObject bg = new JSONObject(VolAdapter.getServerData(GlobalClass.urlGetBg));
				GlobalClass.url_bg_splach = bg.getString("url_bg_splach");
				GlobalClass.url_bg_Favoris = bg.getString("url_bg_Favoris");
				GlobalClass.url_bg_Shopping = bg.getString("url_bg_Shopping");
			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing backgrounds " + e.toString());
			}
			try {
				JSONObject aero = new JSONObject(VolAdapter.getServerData(GlobalClass.strURL));
				glbClss.setDefaultIdAerofomBO(aero.getInt("id_Aeroport"));
				glbClss.setNameAeroInUse(aero.getString("nom_Aeroport"));
				// Overwrites the code preset from the query with the back office's own value.
				glbClss.setCodeAero(aero.getString("code_Aeroport"));
				glbClss.urlVisiterVilleAero = aero.getString("url_VisiterVille");
				return true;
			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing default airport " + e.toString());
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean loaded) {
			Intent i = new Intent(Splash.this, MainActivity.class);
			// MainActivity gets this extra only when the airport read fails, so its presence alone
			// is the signal.
			if (!loaded)
				i.putExtra("Extra_CRACH", "Extra_CRACH");
			startActivity(i);
			finish();
		}
	}
}
