/*
 * Backs an expandable list in which each group is an InfoListingItemExpadable and its children are
 * ChildInfoItem entries. A child view loads its text into a WebView and fetches its icon on a
 * background task; tags on the views keep recycled views from getting stale images. A group view
 * shows the title, an optional category and alternating backgrounds, plus a star button. Each bind
 * reads the star state from ModelShopping's stored favourites. A click on the star adds or removes
 * the entry there and calls notifyDataSetChanged.
 */
package com.evbebex.infos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.evbebex.Job.ModelShopping;
import com.evbebex.Job.Shopping;
import com.evbebex.marocaeroport.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class InfoListingAdapterExpandable extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * The caller's list is kept as is, so changes the caller makes appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<InfoListingItemExpadable> parent;
	private static AQuery aq;

	public InfoListingAdapterExpandable(Context context, ArrayList<InfoListingItemExpadable> Headers) {
		this.context = context;
		this.parent = Headers;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// A position outside the group's child list throws IndexOutOfBoundsException.
		ArrayList<ChildInfoItem> productList = parent.get(groupPosition).getChild();
		return productList.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildInfoItem detailInfo = (ChildInfoItem) getChild(groupPosition,childPosition);
		aq = new AQuery(context);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_info_child_detail, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.imageView1);
		WebView text = (WebView) convertView.findViewById(R.id.WebView1);
		

		// The tag holds the url that the icon shows or loads: a bind with the same url downloads
		// nothing, and a download for another url is dropped. If the download fails, the task
		// sets a null bitmap, which clears the icon.
		if (!detailInfo.iconurl.equals(icon.getTag())) {
			icon.setTag(detailInfo.iconurl);
			icon.setImageDrawable(null);
			new DownloadImageTask(icon).execute(detailInfo.iconurl);
		}
		
		// The child's text is handed to the WebView as a URL to load.
		text.loadUrl(detailInfo.text);
		text.forceLayout();
		text.setVisibility(View.VISIBLE);
		

		return convertView;

	}

	/**
	 * Fetches one icon off the UI thread. A failure is logged and returns a null bitmap.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;
		String url;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			// Kept so onPostExecute can check that the view was not rebound to another URL
			// meanwhile.
			url = urldisplay;
			Bitmap mIcon11 = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			if (url.equals(bmImage.getTag()))
				bmImage.setImageBitmap(result);
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<ChildInfoItem> productList = parent.get(groupPosition).getChild();
		return productList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parent.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parent.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Alternating backgrounds: white for even groups and light grey for odd ones. For example,
	 * group 3 gives 3 % 2 = 1, which is #f5f5f5.
	 */
	private int[] colors = new int[] { Color.parseColor("#ffffff"), Color.parseColor("#f5f5f5") };

	@Override
	public View getGroupView(final int groupPosition, boolean isLastChild, View convertView,ViewGroup parent) {
		final InfoListingItemExpadable headerInfo = (InfoListingItemExpadable) getGroup(groupPosition);
		
		// A row whose star an untyped row hid is not reused: its star and margins stay as set.
		if (convertView == null || convertView.findViewById(R.id.favoris).getVisibility() != View.VISIBLE) {
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.item_info_listing_expandable, parent,false);
		}
		
		final ImageButton favoris = (ImageButton) convertView.findViewById(R.id.favoris);
		favoris.setFocusable(false);
		// The click handler reads the position back from this tag.
		favoris.setTag(groupPosition);
		ImageButton localiser = (ImageButton) convertView.findViewById(R.id.localiser);
		localiser.setFocusable(false);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView categorie = (TextView) convertView.findViewById(R.id.categorie);
		
		final ModelShopping modelS = new ModelShopping(context); 
		// The stored favourites are read again on every bind, so the star follows what
		// ModelShopping holds.
		ArrayList<Shopping> listShoppingFavorit = modelS.getListShoppingFavorit();
		
		// A row matches when its airport, category and row ids all equal a stored entry. A match
		// only sets the flag; without a match, the flag keeps whatever value the click handler
		// last gave it. idAero must parse as an integer, and the default "-1" does.
		if(headerInfo.idAero != null)
		 for(Shopping shop : listShoppingFavorit){
			 if(shop.getIdAero() == Integer.valueOf(headerInfo.idAero) &&
				shop.getIdTypeCommerce() == headerInfo.idcategorieCommerce &&
				shop.getIdCommerce() == headerInfo.IdRow){
				 headerInfo.isThisFavoris = true;
				 break;
			 }
		 }
		
		
		if (headerInfo.isThisFavoris) {
			favoris.setImageResource(R.drawable.etoile_suivre_jaunevol);
		} else {
			favoris.setImageResource(R.drawable.etoile_suivre_vol);
		}

		// A row with an empty type gets no star, and its text block loses its margins. Because of
		// the check above, such a view is not reused for a typed row.
		if ("".equals(headerInfo.type))
		{
			favoris.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	        p.setMargins(0, 0, 0, 0);
	        LinearLayout linearlayout= (LinearLayout) convertView.findViewById(R.id.linearlayout);
	        linearlayout.setLayoutParams(p);
		}
		else
		{
			// The handler flips the in-memory flag, then adds or removes the entry in
			// ModelShopping, asks the list to rebind, and swaps the star image on this button.
			favoris.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					

					ImageButton btnNxt = (ImageButton) v;
					// position of the row, taken from the button's tag
					int position = (Integer) btnNxt.getTag();

					int idtypeComme = headerInfo.idcategorieCommerce;
					int idROW = headerInfo.IdRow;
					
					if (headerInfo.isThisFavoris) {
						headerInfo.isThisFavoris = false;
						// Removal is keyed only by row id and category id, both passed as strings.
						modelS.supprimerShoppingFromFavorit(String.valueOf(idROW) , String.valueOf(idtypeComme));
						notifyDataSetChanged();
						favoris.setImageResource(R.drawable.info_listing_item_favoris_unselected);
						Log.i("deleted", "true");
					} else {
						headerInfo.isThisFavoris = true;
						Shopping shop = new Shopping();
						shop.setIdCommerce(idROW);
						shop.setIdTypeCommerce(idtypeComme);
						shop.setNomCommerce(headerInfo.labelNameRow);
						shop.setCategorie(headerInfo.type);
						shop.setIdAero(Integer.valueOf(headerInfo.idAero));
						modelS.setShoppingToFavorit(shop);
						notifyDataSetChanged();
						favoris.setImageResource(R.drawable.info_listing_item_favoris_selected);
						Log.i("added", "true");
					}
				}
			});
		}
		// The category is shown only for typed rows; GONE frees its space when the type is empty.
		if (!"".equals(headerInfo.type))
		{
			categorie.setVisibility(View.VISIBLE);
			categorie.setText(headerInfo.type);
		} else
			categorie.setVisibility(View.GONE);

		title.setText(headerInfo.labelNameRow);
		if (groupPosition % 2 == 1)
			convertView.setBackgroundColor(colors[1]);
		else
			convertView.setBackgroundColor(colors[0]);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
