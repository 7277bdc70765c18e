/*
 * Serializable holder of a child row's icon URL and the text the adapter loads.
 */
package com.evbebex.infos;

import java.io.Serializable;

public class ChildInfoItem implements Serializable{
	public String iconurl;
	public String text;
	
	public ChildInfoItem(String iconurl,String text){
		this.iconurl = iconurl;
		this.text = text;
	}
}
