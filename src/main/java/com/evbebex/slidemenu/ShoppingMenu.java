/*
 * Shows four shopping categories as a plain list, each row pairing an icon with a title from the
 * listshopping array. A tap opens ActivityListingExpandable with that row's title, fixed
 * column-name extras and the row's position as the "pos" string.
 */
package com.evbebex.slidemenu;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evbebex.infos.ActivityListingExpandable;
import com.evbebex.marocaeroport.R;

import java.util.ArrayList;

public class ShoppingMenu extends ListFragment {

	ArrayList<SubMenuItem> list_contents = new ArrayList<SubMenuItem>() ;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false for attachToRoot leaves attaching the view to the fragment machinery,
		// which adds it to the container itself.
		return inflater.inflate(R.layout.sub_menu_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Resources res = getResources();
		 String listshopping[] = res.getStringArray(R.array.listshopping);
			   
		   // Icon k is paired with listshopping[k], so listshopping needs at least four entries in
		   // this order.
		   int icons[] = { 
				   R.drawable.shopping_menu_boutiques, 
				   R.drawable.shopping_menu_restaurant,
				   R.drawable.shopping_menu_kiosque,
				   R.drawable.shopping_menu_pharmacies,
				  
				   };
		
		   int ct = 0;
		   // the view of the same fragment may be made again: its rows start over
		   list_contents.clear();
		   for (int i : icons) {				
		    SubMenuItem t = new SubMenuItem(i, listshopping[ct]);
		    list_contents.add(t);
		    ct++;
		   }
		   
		setListAdapter(new SubMenuAdapter(getActivity(), list_contents));
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		
		Resources res = getResources();
		String listshopping[] = res.getStringArray(R.array.listshopping);
		
		Intent i= new Intent(getActivity(), ActivityListingExpandable.class) ;
		
		// Rows were built from listshopping in the same order, so the position indexes the tapped
		// row's title.
		String TitleView=listshopping[position];
	   	i.putExtra("TitleView",TitleView);	   	
	   	i.putExtra("ifHaveBtnLocalised",true);	
	   	i.putExtra("KeyIdRow", "id_ComShopping");
		i.putExtra("Nom", "nomcommerce"); 
		String Lang= res.getString(R.string.lang);
		i.putExtra("Type", "Categorie");
		
	 	// The position is sent as text; for example, tapping the third row (position 2) sends "2".
	 	String PosId=String.format("%s", position);
		
		i.putExtra("pos", PosId);	 	
	   	startActivity(i);
	}
}
