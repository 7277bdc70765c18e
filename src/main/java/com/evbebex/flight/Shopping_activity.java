/*
 * Shows a shopping screen whose header image is fetched in the background and whose four buttons
 * open the same expandable listing activity, one shop category each. onCreateView inflates the
 * layout, starts DownloadImageTask on the header ImageView and wires each button to openShopping
 * with a fixed index. openShopping turns that index into a title from the listshopping string
 * array and sends it with fixed lookup keys as Intent extras. The download task skips the network
 * when the view's tag already names the image file in the configured URL.
 */
package com.evbebex.flight;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evbebex.infos.ActivityListingExpandable;
import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;

import java.io.InputStream;
import java.net.URL;

public class Shopping_activity extends Fragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {   
		
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.shopping_activity_layout, null);
		ImageView vimg = (ImageView) v.findViewById(R.id.imageView1);
		 new DownloadImageTask(vimg).execute();
		
		
		Button btnShop = (Button) v.findViewById(R.id.btnShopp);
		btnShop.setOnClickListener(new View.OnClickListener() {
	    	 public void onClick(View v) {
	    			// Each button's index picks both the title in listshopping and the pos extra:
	    			// shop is 0, cafe 1, kiosk 2, pharmacy 3.
	    			openShopping(0);
	    			Log.d("ClickbtnShop", "Click1");
	    	 }
		});
		
		Button btnKiosk = (Button) v.findViewById(R.id.btnKioske);
		btnKiosk.setOnClickListener(new View.OnClickListener() {
	    	 public void onClick(View v) {
	    			openShopping(2);
	    			Log.d("ClickbtnShop", "Click2");
	    	 }
		});

		
		Button btnCafe = (Button) v.findViewById(R.id.btnCafe);
		btnCafe.setOnClickListener(new View.OnClickListener() {
	    	 public void onClick(View v) {
	    			openShopping(1);
	    			Log.d("ClickbtnShop", "Click3");
	    	 }
		});

		
		Button btnPharm = (Button) v.findViewById(R.id.btnPharmacy);
		btnPharm.setOnClickListener(new View.OnClickListener() {
	    	 public void onClick(View v) {
	    			openShopping(3);
	    			Log.d("ClickbtnShop", "Click4");
	    	 }
		});
		
	return v;
    }

	/**
	 * position must be a valid index into listshopping, or the array lookup throws before any
	 * activity starts.
	 */
	public void openShopping(int position) {
		
		String[] listshopping = getResources().getStringArray(R.array.listshopping);
    	Intent i = new Intent(getActivity(),ActivityListingExpandable.class);	
		String TitleView = listshopping[position];

	   	 i.putExtra("TitleView", TitleView);
	   	 i.putExtra("ifHaveBtnLocalised", true);
			
		// These extras are the same for every category; only TitleView and pos vary, and pos is
		// sent as text, e.g. 3 becomes "3".
		i.putExtra("KeyIdRow", "id_ComShopping");
		i.putExtra("Nom", "nomcommerce");
		i.putExtra("Type", "Categorie");
	    i.putExtra("pos", position+"");

	   	startActivity(i);    
    
	}
	
	   @Override
	   public boolean onOptionsItemSelected(MenuItem item) {
	       int id = item.getItemId();
	       
	       //noinspection SimplifiableIfStatement
	       if (id == R.id.action_settings) {
	           // Settings is consumed with no further action; any other item goes to the fragment
	           // default.
	           return true;
	       }
	       
	       return super.onOptionsItemSelected(item);
	   }
	   
	   private class DownloadImageTask extends AsyncTask<Void, Void, Bitmap> {
		    ImageView bmImage;
		    String name;
		    String tag;

		    /**
		     * The tag is read here, when the task is built, so the comparison uses the tag the
		     * view holds at that moment.
		     */
		    public DownloadImageTask(ImageView bmImage) {
		        this.bmImage = bmImage;
		        tag = (String) bmImage.getTag();
		    }
		    
		    // True when the file name in the URL differs from the image currently tagged on the view
		    public boolean doChange(String url) {
		    	boolean change = false;
		    	try {
		        	// Takes the text between the last slash and the last dot, e.g. .../bg_shop.png
		        	// gives bg_shop; a URL with no dot after its last slash throws, counts as
		        	// unchanged, and nothing is downloaded.
		        	name = url.substring(url.lastIndexOf("/")+1, url.lastIndexOf("."));        	
		        	Log.i("name====", name);
		        	
		        	if (!name.equals(tag)) change = true;
				} catch (Exception e){}
		    	
		    	return change;
		    }

		    protected Bitmap doInBackground(Void... params) {
		    	String urldisplay = GlobalClass.url_bg_Shopping;
		        Bitmap mIcon11 = null;
		        
		        // When the name matches the tag, no request is made and null is returned, so the
		        // current image stays.
		        if(doChange(urldisplay)) {

		        try {
		            InputStream in = new URL(urldisplay).openStream();
		            mIcon11 = BitmapFactory.decodeStream(in);
		            in.close();
		        } catch (Exception e) {
		            Log.e("Error", e.getMessage());
		            e.printStackTrace();
		        }
		        }
		        
		        return mIcon11;
		    }

		    protected void onPostExecute(Bitmap result) {
		    	if (result != null) {
			        bmImage.setImageBitmap(result);
			        // The name is stored as the tag only after a successful decode, so a later
			        // task on this view skips the same file while a failed download is tried
			        // again.
			        bmImage.setTag(name);
		    	}    	
		    }
		}  
	   
}
