/*
 * Holds one group row of the information list: ids, labels, an optional type and the favourite
 * flag, which the adapter reads and changes, plus the list of child rows.
 */
package com.evbebex.infos;

import java.util.ArrayList;

public class InfoListingItemExpadable {

	public String idAero = "-1";
	public String TitreView = "";
	public String labelNameRow = "";
	/**
	 * An empty type marks an untyped row, which the adapter shows without a star or category.
	 */
	public String type = "";
	public boolean isLocalised;
	public boolean isThisFavoris = false;
	public int IdRow;
	public int idcategorieCommerce;
	/**
	 * Starts empty. getChild returns this same list, and setChild replaces the reference instead
	 * of copying the items.
	 */
	private ArrayList<ChildInfoItem> child = new ArrayList<ChildInfoItem>();

	/**
	 * Leaves type empty and both numeric ids at 0.
	 */
	InfoListingItemExpadable(String idAero,String TitreView, String labelNameRow, boolean isLocalised)
	{
		this.TitreView = TitreView;
		this.labelNameRow = labelNameRow;
		this.isLocalised = isLocalised;
		this.idAero = idAero;
	}
	InfoListingItemExpadable(String idAero,String TitreView, String labelNameRow, boolean isLocalised,String type , int idCategorieCommerce,int IdRow)
	{
		this.TitreView = TitreView;
		this.labelNameRow = labelNameRow;
		this.isLocalised = isLocalised;
		this.type = type;
		this.IdRow=IdRow;
		this.idcategorieCommerce=idCategorieCommerce;
		this.idAero = idAero;
	}

	public ArrayList<ChildInfoItem> getChild() {
		return child;
	}

	public void setChild(ArrayList<ChildInfoItem> items) {
		this.child = items;
	}
}
