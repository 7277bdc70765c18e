/*
 * Opens favoris.db at schema version 1 and creates its three tables on first use. ModelAeroport,
 * ModelVol and ModelShopping each build their own helper over this one file.
 */
package com.evbebex.Job;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one local database of favourite airports, flights and shops.
 */
class FavorisDB extends SQLiteOpenHelper {

	FavorisDB(Context context) {
		super(context, "favoris.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE aeroport (idAero INTEGER PRIMARY KEY, nom TEXT, code TEXT)");
		db.execSQL("CREATE TABLE vol (idVol TEXT PRIMARY KEY, depart TEXT, arrive TEXT)");
		// The composite key lets one commerce id appear once under each commerce type.
		db.execSQL("CREATE TABLE shopping (idCommerce INTEGER, idTypeCommerce INTEGER, nom TEXT,"
				+ " categorie TEXT, idAero INTEGER, PRIMARY KEY (idCommerce, idTypeCommerce))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
