/*
 * Stores favourite flights in FavorisDB's vol table, keyed by the flight id string, with departure
 * and arrival saved exactly as given.
 */
package com.evbebex.Job;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Favourite flights kept in the local database.
 */
public class ModelVol {
	private final FavorisDB db;

	public ModelVol(Context context) {
		db = new FavorisDB(context);
	}

	public ArrayList<Vol> getListVolsfAVORIS() {
		ArrayList<Vol> list = new ArrayList<Vol>();
		// Here the rowid is separate from the text key, so the list follows insertion order.
		Cursor c = db.getReadableDatabase().query("vol", new String[] { "idVol", "depart", "arrive" },
				null, null, null, null, "rowid");
		while (c.moveToNext()) {
			Vol v = new Vol();
			v.idVols = c.getString(0);
			v.depart = c.getString(1);
			v.arrive = c.getString(2);
			list.add(v);
		}
		c.close();
		return list;
	}

	public void supprimerVolFromFavoris(String idVol) {
		db.getWritableDatabase().delete("vol", "idVol = ?", new String[] { idVol });
	}

	public void setVolToFavoris(Vol vol) {
		ContentValues values = new ContentValues();
		values.put("idVol", vol.idVols);
		values.put("depart", vol.depart);
		values.put("arrive", vol.arrive);
		// Re-adding a flight id replaces its row, which moves that flight to the end of the rowid
		// order.
		db.getWritableDatabase().insertWithOnConflict("vol", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
