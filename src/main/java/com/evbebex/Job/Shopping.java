/*
 * Plain holder for one favourite shop, filled from the shopping table and written back by
 * ModelShopping, where idCommerce together with idTypeCommerce forms the key and idAero records
 * the airport.
 */
package com.evbebex.Job;

/**
 * A favourite shop: row id and commerce type in the back office, name, category and airport.
 */
public class Shopping {
	private int IdCommerce;
	/**
	 * Defaults to 0 when never set, and 0 is then written as part of the key.
	 */
	private int IdTypeCommerce;
	private String NomCommerce;
	private String Categorie;
	private int IdAero;

	public int getIdCommerce() {
		return IdCommerce;
	}

	public void setIdCommerce(int idCommerce) {
		IdCommerce = idCommerce;
	}

	public int getIdTypeCommerce() {
		return IdTypeCommerce;
	}

	public void setIdTypeCommerce(int idTypeCommerce) {
		IdTypeCommerce = idTypeCommerce;
	}

	public String getNomCommerce() {
		return NomCommerce;
	}

	public void setNomCommerce(String nomCommerce) {
		NomCommerce = nomCommerce;
	}

	public String getCategorie() {
		return Categorie;
	}

	public void setCategorie(String categorie) {
		Categorie = categorie;
	}

	public int getIdAero() {
		return IdAero;
	}

	public void setIdAero(int idAero) {
		IdAero = idAero;
	}
}
