/*
 * Builds the airport services menu as an expandable list and turns taps on its rows into screens
 * opened by Intent. onCreateView inflates the layout, fills the groups through preparelist,
 * attaches a ServicesAdapter and registers the two click listeners. Group and row titles come from
 * string-array resources, and icons come from fixed arrays in the same order. Groups 0 to 6 each
 * open their own activity when tapped. Only group 7 has child rows, and each of those opens a
 * screen from the child listener. Both listeners return false, so the list still runs its own
 * default click handling.
 */
package com.evbebex.slidemenu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.evbebex.flight.MainActivity;
import com.evbebex.infos.AcivitySimulationPrixParking;
import com.evbebex.infos.ActivityListingExpandable;
import com.evbebex.infos.ActivityServiceMonetaire;
import com.evbebex.infos.ActivityViewDetail;
import com.evbebex.infos.ServiceVoletActivity;
import com.evbebex.marocaeroport.R;

import java.util.ArrayList;

public class ServiceMenu extends Fragment {

	/**
	 * Holds the group rows built by preparelist; onCreateView replaces it each time the view is
	 * created.
	 */
	private ArrayList<SubMenuItem> services=new ArrayList<SubMenuItem>();
	private ExpandableListView myList;
	private ServicesAdapter listAdapter ;
	
	// =======================================
	// Listener for expandable listview click=
	// =======================================
	
	private ExpandableListView.OnChildClickListener myListItemClicked = new ExpandableListView.OnChildClickListener(){

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// This intent targets ServiceVoletActivity and is only started by child cases 0 and 1;
			// cases 2 to 4 build their own intents for other activities.
			Intent i = new Intent(getActivity(), ServiceVoletActivity.class);
			
			Resources res = getResources();
			// These titles come from the same array preparelist used to build the child rows, so
			// childPosition picks the tapped row's title; for example, childPosition 3 reads
			// listtitles[3], the row built with the hotels icon.
			String[] listtitles = res.getStringArray(R.array.listservicechildren);
			
			// Group 7 is the only group given children in preparelist, so child taps are handled
			// only under that group.
			if(groupPosition==7){
				// Pour les services autres 
				switch (childPosition)  {
				case 0: // espace enfant
					{
					String Title = listtitles[childPosition];
					String[] NamesVolets = res.getStringArray(R.array.strListVoletsSEspaceEnfants);
					i.putExtra("TitleView", Title);
					i.putExtra("listVolets", NamesVolets);
					i.putExtra("ifHaveBtnLocalised", true);
					i.putExtra("debutid", 2);
					i.putExtra("typeResult","jArray");
					startActivity(i); 
					}
					break;
					
				case 1: // connectivite
						{
						String Title = listtitles[childPosition];
						String[] NamesVolets = res.getStringArray(R.array.strListVoletsSConnectivite);
						i.putExtra("TitleView", Title);
						i.putExtra("listVolets", NamesVolets);
						i.putExtra("ifHaveBtnLocalised", true);
						i.putExtra("debutid", 4);
						i.putExtra("typeResult","jArray"); 
						startActivity(i);
					}
					break;
					
				case 2:  // le lieu du cult
							{
							String Title = listtitles[childPosition];
							Intent m = new Intent(getActivity(), ActivityViewDetail.class);
							m.putExtra("TitleView", Title); 
							m.putExtra("typeData", "jArray");
							m.putExtra("img", "culte");
							startActivity(m);
						}
					break;
					
				case 3: // hotel
						{
							Intent j= new Intent(getActivity(), ActivityListingExpandable.class) ;
							String Title= listtitles[childPosition];
							j.putExtra("TitleView", Title); 
							j.putExtra("ifHaveBtnLocalised",true);							 
							j.putExtra("Nom", "nom");
							j.putExtra("Type", "");
							j.putExtra("pos", "hotels");
							startActivity(j);
						}
					break;
					
				case 4: // Espace fumeur
					{
							String Title = listtitles[childPosition];
							Intent l = new Intent(getActivity(), ActivityViewDetail.class);
							l.putExtra("TitleView", Title); 
							l.putExtra("typeData", "jArray");
							l.putExtra("img", "espacefumeur");
							startActivity(l);
					}
					break;
					
				// preparelist builds only five children (positions 0 to 4), so any other position
				// starts nothing.
				default:
					break;
				}
				
			}
			// Returning false leaves the click unconsumed, so the list's default child-click
			// handling still runs.
			return false;
		}

	};
	

	// =======================================
		// Listener for expandable listview click=
		// =======================================
		private ExpandableListView.OnGroupClickListener myListGroupClicked = new ExpandableListView.OnGroupClickListener(){

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
				// This intent targets ServiceVoletActivity and is only started by group cases 3
				// and 4; every other case that opens a screen builds its own intent.
				Intent i = new Intent(getActivity(), ServiceVoletActivity.class);

				Resources res = getResources();
					// The title array is the same one preparelist used to name the groups, so
					// groupPosition selects the tapped group's title.
					String[] listtitles = res.getStringArray(R.array.listservicemenu);
					
					ArrayList<String> ListVolets = new ArrayList<String>();			  
					switch (groupPosition)  {
					case 0: // Les infos pratiques
								{
										String Title = listtitles[groupPosition];
										
										Intent m = new Intent(getActivity(), ActivityViewDetail.class);
										m.putExtra("TitleView", Title); 
										m.putExtra("typeData", "jObject");
										m.putExtra("img", "info");
										startActivity(m);
									}
					
							break;
							
					case 1: // Les parkings simulateur prix
							{
									String Title = listtitles[groupPosition];
									Intent jj = new Intent(getActivity(), AcivitySimulationPrixParking.class);
									String[] NamesVolets = res.getStringArray(R.array.strParking);
									jj.putExtra("TitleView", Title);
									jj.putExtra("listVolets", NamesVolets) ; 
									startActivity(jj);
								}
						break;
											
					case 2: // Les services monetaire
								{
										String Title = listtitles[groupPosition];
										Intent j = new Intent(getActivity(), ActivityServiceMonetaire.class);
										String[] NamesVolets = res.getStringArray(R.array.strListVoletsSMonetaire);
										j.putExtra("TitleView", Title);
										j.putExtra("listVolets", NamesVolets) ;
										j.putExtra("ifHaveBtnLocalised", true);	
										startActivity(j); 
								}
						break;
					case 3: // Le Departement VIP
								{
										String Title = listtitles[groupPosition];
										String[] NamesVolets = res.getStringArray(R.array.strListVoletsSVIP);								
										i.putExtra("TitleView", Title); 
										i.putExtra("listVolets", NamesVolets);
										i.putExtra("ifHaveBtnLocalised", true);
										i.putExtra("debutid", 1);
										i.putExtra("typeResult","jObject"); 
										startActivity(i);
								}
						break;
						
					case 4: //  Service Bagages
							{									
									String Title = listtitles[groupPosition];								
									String[] NamesVolets = res.getStringArray(R.array.strListVoletsSBagages);
									i.putExtra("TitleView", Title);
									i.putExtra("listVolets", NamesVolets);
									i.putExtra("ifHaveBtnLocalised", true);
									i.putExtra("debutid", 2);
									i.putExtra("typeResult","jObject"); 
									startActivity(i);									
							}
						break;	
					
					case 5: //  Service Besoin Spciaux
					{									
							String Title = listtitles[groupPosition];
							Intent vd = new Intent(getActivity(), ActivityViewDetail.class);
							vd.putExtra("TitleView", Title); 
							vd.putExtra("typeData", "jObject");
							vd.putExtra("img", "personnebesoin");
							startActivity(vd);									
					}		
					break;
					
					case 6: //  Location de voiture
							{
								Log.i("locationv", "");
								Intent k = new Intent(getActivity(), ActivityListingExpandable.class);
								String Title = listtitles[groupPosition];
								k.putExtra("TitleView", Title); 
								k.putExtra("ifHaveBtnLocalised",true);														
								k.putExtra("Nom", "nomAgence");
								k.putExtra("Type", "");
								k.putExtra("pos", "l");	
								startActivity(k);
							}
					break;
					
					// Group 7 lands here and starts nothing, because its entries are reached
					// through its child rows instead.
					default:
						break;
					}
					
					// Returning false lets the ExpandableListView run its default group action, so
					// tapping group 7 expands or collapses it to show its children.
					return false;
				}
		};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the container passed in does not supply layout
		// params for the root view.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.sub_menu_expandable,
				null);
		// Get the ExpandableListView object
	    myList = (ExpandableListView) v.findViewById(R.id.expandableList);

		myList.setFastScrollEnabled(true);

		
		// preparelist reads resources through getResources, which needs the fragment to be
		// attached; that holds while onCreateView runs.
		services=preparelist();
		listAdapter = new ServicesAdapter(getActivity(), services);
		myList.setAdapter(listAdapter);

		Log.i("======>", "SERVICE MENU ONCREATE 1");
		
		// This cast requires the hosting activity to be MainActivity; any other host throws
		// ClassCastException here.
		MainActivity fca =(MainActivity) getActivity();

		int bOffset = fca.getSlidingMenu().getBehindOffset();

		// A null indicator removes the default expand and collapse arrow from group rows.
		myList.setGroupIndicator(null);
		myList.setOnChildClickListener(myListItemClicked);  
		myList.setOnGroupClickListener(myListGroupClicked);
		
		return v;
	}

	
	
	/**
	 * Builds eight group items, each pairing an icon with a title by index, then attaches five
	 * child items to the last group; the result feeds the adapter.
	 */
	public ArrayList<SubMenuItem> preparelist(){
		   ArrayList<SubMenuItem> list_contents = new ArrayList<SubMenuItem>() ;
		   ArrayList<SubMenuItem> list_child=new ArrayList<SubMenuItem>();
		   
		   Resources res = getResources();
		   String listservices[] = res.getStringArray(R.array.listservicemenu);
		   String listchildren[] = res.getStringArray(R.array.listservicechildren);
		     
		   // The order must match the listservicemenu array, because icon k is paired with
		   // listservices[k]; the array needs at least eight entries or the loop throws
		   // ArrayIndexOutOfBoundsException.
		   int icons[] = { R.drawable.service_comptoir_info1, 
				   R.drawable.service_parking2,
				   R.drawable.service_monetaire3, 				
				   R.drawable.service_vip4, 
 				   R.drawable.service_bagage5,
 				   R.drawable.service_personne_besoin6, 
				   R.drawable.service_location7,
				   R.drawable.service_autre8 , 
				   
				   };
		   	   
		   // Child icon k is paired with listchildren[k], in the same order the child click switch
		   // expects: children-area icon at 0, connectivity at 1, worship place at 2, hotels at 3
		   // and smoking area at 4.
		   int children_icons[] = {R.drawable.service_sous_espace_enfant, R.drawable.service_sous_connectivity, R.drawable.service_sous_lieu_culte, R.drawable.service_sous_hotels, R.drawable.service_sous_fumeurs};
		   
		   int ct = 0;
		   for (int i : icons) {				
		    SubMenuItem t = new SubMenuItem(i, listservices[ct]);
		    list_contents.add(t);
		    ct++;
		   }
		   
		   // childrens
		   ct=0;
		   for(int i : children_icons){
			   
			   SubMenuItem t = new SubMenuItem(i, listchildren[ct]);
			   list_child.add(t); 
			   ct++;		   
		   }
		   
		   // Index 7 is the eighth and last group; this is the only group given children, which is
		   // why the child listener tests groupPosition==7.
		   list_contents.get(7).setChild(list_child); 
		   
		   Log.i("PREPAFE LIST ", String.format("======== LIST CHILD COUNT = %d ",list_child.size()));
		   return list_contents;
		  }
	
	

}
