/*
 * Holds one menu row: an icon resource, display text, a list of child rows and several string
 * fields that default to empty.
 */
package com.evbebex.slidemenu;

import java.util.ArrayList;

public class SubMenuItem {
	public int icon;
	public String text="";
	public String idVol="";
	public String idAero="";
	public String idcomme="";
	public String idTypeComme="";
	public String name="";
	public String aeroCode="";
	/**
	 * Starts as an empty list, so getChild returns an empty list rather than null until setChild
	 * replaces it.
	 */
	private ArrayList<SubMenuItem> child=new ArrayList<SubMenuItem>();
	

	/**
	 * Package-private constructors mean only classes in this package can create items.
	 */
	SubMenuItem(int icon, String text) {
		super();
		this.icon = icon;
		this.text = text;
	}
	
	SubMenuItem(String text) {
		super();		
		this.text = text; 
	}
	
	
	 public String getName() {
			return name;
	   }

    public void setName(String name) {
			this.name = name;
    }
	public String getText() {
		return text;
	}

	public ArrayList<SubMenuItem> getChild() {
		return child;
	}

	public void setChild(ArrayList<SubMenuItem> child) {
		this.child = child;
	}

	@Override
	public String toString() {
		return text;
	}
		
}
