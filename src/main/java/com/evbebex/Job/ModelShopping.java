/*
 * Keeps favourite shops in FavorisDB's shopping table, where a shop is identified by the pair of
 * commerce id and commerce type. The same commerce id under two types therefore makes two separate
 * favourites.
 */
package com.evbebex.Job;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Favourite shops kept in the local database, keyed by row id and commerce type.
 */
public class ModelShopping {
	private final FavorisDB db;

	public ModelShopping(Context context) {
		db = new FavorisDB(context);
	}

	public ArrayList<Shopping> getListShoppingFavorit() {
		ArrayList<Shopping> list = new ArrayList<Shopping>();
		// This column order fixes the indexes that the getInt and getString calls read below.
		Cursor c = db.getReadableDatabase().query("shopping",
				new String[] { "idCommerce", "idTypeCommerce", "nom", "categorie", "idAero" },
				null, null, null, null, "rowid");
		while (c.moveToNext()) {
			Shopping s = new Shopping();
			s.setIdCommerce(c.getInt(0));
			s.setIdTypeCommerce(c.getInt(1));
			s.setNomCommerce(c.getString(2));
			s.setCategorie(c.getString(3));
			s.setIdAero(c.getInt(4));
			list.add(s);
		}
		c.close();
		return list;
	}

	/**
	 * Both key parts must match, so the same commerce id favourited under another type stays.
	 */
	public void supprimerShoppingFromFavorit(String idCommerce, String idTypeCommerce) {
		db.getWritableDatabase().delete("shopping", "idCommerce = ? AND idTypeCommerce = ?",
				new String[] { idCommerce, idTypeCommerce });
	}

	public void setShoppingToFavorit(Shopping shop) {
		ContentValues values = new ContentValues();
		values.put("idCommerce", shop.getIdCommerce());
		values.put("idTypeCommerce", shop.getIdTypeCommerce());
		values.put("nom", shop.getNomCommerce());
		values.put("categorie", shop.getCategorie());
		values.put("idAero", shop.getIdAero());
		// Adding an existing pair replaces its row, which gives it a new rowid and moves it to the
		// end of getListShoppingFavorit's order.
		db.getWritableDatabase().insertWithOnConflict("shopping", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
