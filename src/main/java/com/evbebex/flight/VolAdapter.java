/*
 * Each getView fills a flight row from a Vol_item and sets its star from the favourites table
 * through ModelVol, rereading the whole table for every check. Tapping the star removes or stores
 * the favourite, taking the stored departure and arrival from the row's Direction and the current
 * airport code. The static getServerData is the network fetch that Plan_activity,
 * ActivityAproposAero, Splash and RightMenuAdapter all call from background tasks.
 */
package com.evbebex.flight;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evbebex.Job.ModelVol;
import com.evbebex.Job.Vol;
import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Flight rows ordered by time, each with a star that adds the flight to the favourites or removes
 * it. The rows are a sorted copy of the given list; each row's own Direction ("D" or "A") tells
 * which way its favourite is stored, and tab, the caller's selected direction, is not read.
 */
public class VolAdapter extends BaseAdapter {
	private final Activity context;
	private final ArrayList<Vol_item> vols;
	private final ModelVol modelVol;

	public VolAdapter(Activity context, ArrayList<Vol_item> vols, Vol_activity volActivity, int tab) {
		this.context = context;
		// The list is copied before sorting, so the caller's list keeps its own order; the sort
		// uses Vol_item's natural ordering.
		this.vols = new ArrayList<Vol_item>(vols);
		this.modelVol = new ModelVol(context);
		Collections.sort(this.vols);
	}

	@Override
	public int getCount() {
		return vols.size();
	}

	@Override
	public Object getItem(int position) {
		return vols.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A linear scan over every stored favourite, run once for each drawn row and again on each
	 * star tap.
	 */
	private boolean isFavoris(String flightNumber) {
		for (Vol v : modelVol.getListVolsfAVORIS()) {
			if (v.idVols.equals(flightNumber))
				return true;
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_vol, parent, false);
		final Vol_item item = vols.get(position);
		// For a value of the form dateThh:mm:ss, the T becomes a space and the five characters
		// after the first space, hh:mm, are shown. With neither T nor space, indexOf is -1 and the
		// first five characters are shown instead.
		String horaire = item.horaire.replace("T", " ");
		((TextView) convertView.findViewById(R.id.txtHeure)).setText(horaire.substring(horaire.indexOf(' ') + 1, horaire.indexOf(' ') + 6));
		((TextView) convertView.findViewById(R.id.txtVol)).setText(item.FlightNumber);
		((TextView) convertView.findViewById(R.id.txtDestination)).setText(item.destination);
		((TextView) convertView.findViewById(R.id.txtTerminal)).setText(item.terminal);
		((TextView) convertView.findViewById(R.id.txtStatut)).setText(
				"en".equals(Locale.getDefault().getLanguage()) ? item.FlightStatusEN : item.FlightStatusFR);
		((TextView) convertView.findViewById(R.id.txtCompagnie)).setText(item.AirlineName);

		final ImageButton star = (ImageButton) convertView.findViewById(R.id.favoris);
		// The icon is set on every bind because rows are recycled and would otherwise keep the
		// previous flight's star.
		star.setImageResource(isFavoris(item.FlightNumber) ? R.drawable.etoile_suivre_jaunevol : R.drawable.etoile_suivre_vol);
		star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The table is checked again on tap, rather than the drawn icon, to decide between
				// remove and add.
				if (isFavoris(item.FlightNumber)) {
					modelVol.supprimerVolFromFavoris(item.FlightNumber);
					star.setImageResource(R.drawable.etoile_suivre_vol);
				} else {
					String codeAero = ((GlobalClass) context.getApplication()).getCodeAero();
					Vol vol = new Vol();
					vol.idVols = item.FlightNumber;
					// For example, a "D" row to X with current code C stores depart C and arrive
					// X; any other Direction value stores depart X and arrive C.
					vol.depart = "D".equals(item.Direction) ? codeAero : item.destination;
					vol.arrive = "D".equals(item.Direction) ? item.destination : codeAero;
					modelVol.setVolToFavoris(vol);
					star.setImageResource(R.drawable.etoile_suivre_jaunevol);
				}
			}
		});
		return convertView;
	}

	/**
	 * POSTs to the URL and returns the body read as ISO-8859-1, or "" when the request fails.
	 */
	public static String getServerData(String returnString) {
		String result = "";
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(returnString).openConnection();
			connection.setRequestProperty("User-Agent", "");
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.connect();
			// The body is decoded as ISO-8859-1 through an 8-char buffer, and each line gets a
			// newline appended, so a non-empty result ends with one.
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			reader.close();
			result = sb.toString();
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
		}
		return result;
	}
}
