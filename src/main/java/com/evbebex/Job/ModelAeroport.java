/*
 * Reads, adds and removes favourite airports in FavorisDB's aeroport table, mapping each row to an
 * Aeroport by idAero, nom and code.
 */
package com.evbebex.Job;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Favourite airports kept in the local database.
 */
public class ModelAeroport {
	private final FavorisDB db;

	public ModelAeroport(Context context) {
		db = new FavorisDB(context);
	}

	/**
	 * True when a row with this id exists, since moveToFirst is false on an empty result.
	 */
	public boolean isThisAeroportFavoris(int idAero) {
		Cursor c = db.getReadableDatabase().query("aeroport", null, "idAero = ?",
				new String[] { String.valueOf(idAero) }, null, null, null);
		boolean found = c.moveToFirst();
		c.close();
		return found;
	}

	public ArrayList<Aeroport> getListAeroportfAVORIS() {
		ArrayList<Aeroport> list = new ArrayList<Aeroport>();
		// idAero is the INTEGER PRIMARY KEY and so is the rowid itself, which means this list
		// comes sorted by airport id rather than by when each airport was added.
		Cursor c = db.getReadableDatabase().query("aeroport", new String[] { "idAero", "nom", "code" },
				null, null, null, null, "rowid");
		while (c.moveToNext()) {
			Aeroport a = new Aeroport();
			a.idDefautAer = c.getInt(0);
			a.aerName = c.getString(1);
			a.codeAero = c.getString(2);
			list.add(a);
		}
		c.close();
		return list;
	}

	public void supprimerAerFromFavoris(String id) {
		db.getWritableDatabase().delete("aeroport", "idAero = ?", new String[] { id });
	}

	public void setAeroportToFavoris(Aeroport aeroport) {
		ContentValues values = new ContentValues();
		values.put("idAero", aeroport.idDefautAer);
		values.put("nom", aeroport.aerName);
		values.put("code", aeroport.codeAero);
		// CONFLICT_REPLACE makes a second add of the same id overwrite its name and code instead
		// of failing.
		db.getWritableDatabase().insertWithOnConflict("aeroport", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
