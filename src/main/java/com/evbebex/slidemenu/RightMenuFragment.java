/*
 * Right-hand menu that shows a background image and an expandable list of groups. onCreateView
 * starts an async image load, puts the list's group indicator in the last 80 px of the visible
 * menu width and creates the three models. It then calls ChargementListFavoris, which rebuilds the
 * groups and installs a new RightMenuAdapter; calling it again refreshes the list. prepareLists
 * makes one group per listitemfavoris entry by index: three fixed listParam items, favourite
 * flights, favourite airports, favourite shops. The models must exist before prepareLists runs.
 */
package com.evbebex.slidemenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.evbebex.Job.Aeroport;
import com.evbebex.Job.ModelAeroport;
import com.evbebex.Job.ModelShopping;
import com.evbebex.Job.ModelVol;
import com.evbebex.Job.Shopping;
import com.evbebex.Job.Vol;
import com.evbebex.flight.MainActivity;
import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class RightMenuFragment extends Fragment{
	
	public RightMenuAdapter listAdapter;
	public ExpandableListView myList;
	/**
	 * Group list given to each new adapter; prepareLists clears and refills it in place.
	 */
	private ArrayList<RightMenuItem>  ListItems= new ArrayList<RightMenuItem>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	ArrayList<SubMenuItem> list_subcontents;
	/**
	 * nameVol holds the label text for both flight and airport rows.
	 */
	String nameVol,text,idVol;
	Vol vv;
	Aeroport aeroportObj;
	ModelVol modelVol ;
	ModelAeroport modelAeroport ;
	ModelShopping modelshopping ;
	Shopping shopping;
	
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.right_menu_layout, null);			
		
		ImageView vimg = (ImageView)v.findViewById(R.id.a);
		// The image arrives later; onPostExecute sets it on the main thread, so the view is
		// returned without it.
		new DownloadImageTask(vimg).execute();
		myList=(ExpandableListView) v.findViewById(R.id.expandableListView1);	
		
	//Chargement list des Vols et Aeroport favoris
		 modelVol = new ModelVol(getActivity());
		 modelAeroport = new ModelAeroport(getActivity());
		 modelshopping = new ModelShopping(getActivity());
			MainActivity fca = (MainActivity)getActivity();
			DisplayMetrics metrics = new DisplayMetrics();
			fca.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Visible menu width, e.g. 1080 px screen − 300 px offset = 780, so the indicator
			// spans 700 to 780.
			int width = metrics.widthPixels - fca.getSlidingMenu().getRightBehindOffset();
			// setIndicatorBoundsRelative exists only from JELLY_BEAN_MR2 (API 18), so older
			// versions use the absolute call.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
				myList.setIndicatorBounds(width - 80, width);					
			}else{
				myList.setIndicatorBoundsRelative(width - 80, width);					
			}
			myList.setIndicatorBounds(width - 80, width);
			
		// Must come after the models are created, since prepareLists queries them.
		ChargementListFavoris();
		
		return v;
	
  }
	
	String urlGetBg = "";
	
	 public void ChargementListFavoris()
	 {
		 	prepareLists();
		 	Log.i("ListItems","Chargement List Favoris");
		 	Log.i("ListItems============",String.format("--> %s",ListItems));
			// A new adapter each call, given the shared ListItems and this fragment.
			listAdapter = new RightMenuAdapter(getActivity(),ListItems,this);			
			
			
			myList.setAdapter(listAdapter);	
			
			listAdapter.notifyDataSetChanged();
	 }
	  
  
  
public void prepareLists(){
	
    // Clearing first keeps repeated refreshes from stacking duplicate groups.
    ListItems.clear();
    Resources res = getResources();
    String[] itemsfavoris = res.getStringArray(R.array.listitemfavoris);
    String[] listParams = res.getStringArray(R.array.listParam);

			int  a=0;
			for(String i: itemsfavoris)
			 {
				 // A fresh child list per group; this local hides the field of the same name.
				 ArrayList<SubMenuItem> list_subcontents = new ArrayList<SubMenuItem>();	
				 // Each group's meaning depends on its position in listitemfavoris, not on its
				 // text.
				 switch (a) {
				case 0:
					SubMenuItem t1 ;
					SubMenuItem t2 ;
					SubMenuItem t3 ;
						// listParam needs at least three entries.
						t1 = new SubMenuItem( listParams[0]);
						t2 = new SubMenuItem( listParams[1]);
						t3 = new SubMenuItem( listParams[2]);
					list_subcontents.add(t1);
					list_subcontents.add(t2);
					list_subcontents.add(t3);
					 
					RightMenuItem y = new RightMenuItem(i);
					y.setChild(list_subcontents);
					ListItems.add(y);
					
					break;
				case 1:
					ArrayList<Vol> listVolFav = modelVol.getListVolsfAVORIS();
					for (int k = 0; k<listVolFav.size(); k++)
					{	
						
						Vol vv = listVolFav.get(k);
						// Label of id, departure and arrival, e.g. id X from A to B → "X A B".
						nameVol = String.format("%s %s %s",vv.idVols,vv.depart, vv.arrive);
						SubMenuItem t = new SubMenuItem(R.drawable.etoile_suivre_jaunevol,nameVol);
						// The flight id travels with the row item alongside its display label.
						t.idVol=vv.idVols;
					    list_subcontents.add(t);
					   
					}
					
		            y = new RightMenuItem(i);
		            y.setChild(list_subcontents);
					ListItems.add(y);
					break;
				case 2:
					ArrayList<Aeroport> listAeroFav = modelAeroport.getListAeroportfAVORIS();
					for (int k = 0; k<listAeroFav.size(); k++)
					{
						
						aeroportObj = listAeroFav.get(k);
						// The airport label keeps a trailing space from the format string.
						nameVol = String.format("%s ",aeroportObj.aerName);
						SubMenuItem t = new SubMenuItem(R.drawable.etoile_suivre_jaunevol,nameVol);
						// The airport id is stored as text, together with its name and code.
						t.idAero=String.valueOf(aeroportObj.idDefautAer);
						t.name = aeroportObj.aerName;
						t.aeroCode = aeroportObj.codeAero;
						list_subcontents.add(t);
					}
					
			        y = new RightMenuItem(i);
			        y.setChild(list_subcontents); 
					ListItems.add(y);
					break;
				case 3:
					ArrayList<Shopping> listShoppingFav = modelshopping.getListShoppingFavorit();
					for (int k = 0; k<listShoppingFav.size(); k++)
					{
						
						Shopping shopping = listShoppingFav.get(k);
						String nameShop = String.format("%s %s",shopping.getNomCommerce(),shopping.getCategorie() );
						SubMenuItem t = new SubMenuItem(R.drawable.etoile_suivre_jaunevol,nameShop);
						// Shop and shop-type ids are stored as strings on the row.
						t.idcomme=String.valueOf(shopping.getIdCommerce());
						t.idTypeComme =String.valueOf(shopping.getIdTypeCommerce());
						list_subcontents.add(t);								
					}
					
			        y = new RightMenuItem(i);
			        y.setChild(list_subcontents);
					ListItems.add(y);
					break;
				// Entries past index 3 add nothing, so ListItems holds at most four groups.
				default:
					break;
				}
				 a++;	 
				}

}

/**
 * Loads the GlobalClass.url_bg_Favoris image off the main thread. It compares the URL's file name
 * with the ImageView tag and skips the download when they match. On success, onPostExecute shows
 * the bitmap and stores the name as the new tag.
 */
private class DownloadImageTask extends AsyncTask<Void, Void, Bitmap> {
    ImageView bmImage;
    String tag;
    String name;
    
    public DownloadImageTask(ImageView bmImage) {
        this.bmImage = bmImage;
        // The tag is read once, on the calling thread; it must be a String or null, or the cast
        // throws.
        tag = (String)bmImage.getTag();
    }

    public boolean doChange(String url)
	{
    	boolean change = false;
    	
		// Last path segment without its extension, e.g. "a/b/bg.png" gives "bg"; a segment without
		// one is taken whole.
		int slash = url.lastIndexOf("/");
		int dot = url.lastIndexOf(".");
		name = url.substring(slash+1, dot > slash ? dot : url.length());
		// A null tag never equals the name, so the first load always goes ahead.
		if(!name.equals(tag))
		{
			change = true;
		}
		return change;
	}
    
    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = null;
		String urldisplay;		
			urldisplay = GlobalClass.url_bg_Favoris;
	        // A null URL skips the name check and goes into the try block, where any exception
	        // gives a null result.
	        if(urldisplay != null && !doChange(urldisplay) )
	        	return null;
	        
	        try {
	            InputStream in = new URL(urldisplay).openStream();
	            bitmap = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (Exception e) {
	        	bitmap = null;
	        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
    	if(result != null)
    	{
    		bmImage.setImageBitmap(result);
    		// The tag changes only after a successful load, so the next comparison matches the
    		// picture actually shown.
    		bmImage.setTag(name);
    	}
    }
}

}
