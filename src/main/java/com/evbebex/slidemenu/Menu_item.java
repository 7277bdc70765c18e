/*
 * Pairs a drawable resource id with its label for one left-menu row.
 */
package com.evbebex.slidemenu;

import java.io.Serializable;

public class Menu_item implements Serializable{
	public int icon;
	public String text;
	
	public Menu_item(int icon,String text) {
		this.icon = icon;
		this.text = text;
	}
}
