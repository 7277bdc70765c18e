package com.evbebex.slidemenu;

import java.util.ArrayList;

/**
 * Model class representing items displayed in right menu.
 * Holds a list of {@link SubMenuItem} children shown once the given menu is expanded.
 */
public class RightMenuItem {

    public String text ;
    private ArrayList<SubMenuItem> child = new ArrayList<SubMenuItem>();
	
    /**constructor
     * @param text title of menu item
     */
    RightMenuItem(String text)
    {
        this.text = text;
    }
    
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<SubMenuItem> getChild() {
        return child;
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes by the caller show up in
     * this item.
     */
    public void setChild(ArrayList<SubMenuItem> t) {
    	 this.child = t;
    }
    
    @Override
     public String toString(){
         // Used when ChargementListFavoris logs ListItems.
         String chaine = "text :" + text + "  ///  arrayList :" + child.toString();
          
        return chaine;
     }
    
}
