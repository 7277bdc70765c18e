/*
 * Expandable adapter over four groups at fixed positions: 0 parameters, 1 favourite flights, 2
 * favourite airports and 3 favourite shops. Group headers are item_terminale rows drawn in white;
 * child rows come from SubMenuAdapter.bindRow, and getChildView attaches a listener chosen by
 * group position. Deleting a favourite removes it from both its table and the in-memory group,
 * then refreshes the list. Picking an airport updates GlobalClass and restarts MainActivity once
 * that airport's city page URL has been fetched.
 */
package com.evbebex.slidemenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evbebex.Job.ModelShopping;
import com.evbebex.Job.ModelVol;
import com.evbebex.flight.MainActivity;
import com.evbebex.flight.VolAdapter;
import com.evbebex.infos.ActivityAproposAero;
import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.LangueActivity;
import com.evbebex.marocaeroport.PushActivity;
import com.evbebex.marocaeroport.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Right menu groups (parameters, favourite flights, airports and shops) and their rows. A
 * parameter opens its screen, an airport becomes the current one, and the star of a flight or
 * shop removes it.
 */
public class RightMenuAdapter extends BaseExpandableListAdapter {
	private final Context context;
	/**
	 * This is the caller's list, not a copy, so removals below change it in place.
	 */
	private final ArrayList<RightMenuItem> groups;

	public RightMenuAdapter(Context context, ArrayList<RightMenuItem> groups, RightMenuFragment fragment) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getChild().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChild().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift when a favourite is removed.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_terminale, parent, false);
		TextView title = (TextView) convertView.findViewById(R.id.textView1);
		title.setText(groups.get(groupPosition).getText());
		// item_terminale's text colour is for the white plan list, not for the menu's dark background
		title.setTextColor(Color.WHITE);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final SubMenuItem item = (SubMenuItem) getChild(groupPosition, childPosition);
		// a new row each time, since only some rows and stars get a listener
		View row = SubMenuAdapter.bindRow(item, null, parent);
		// The group position alone picks the behaviour, so the groups list must keep this order.
		switch (groupPosition) {
		case 0: // parameters
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rows 0 to 2 open LangueActivity, PushActivity and ActivityAproposAero in
					// that order; any other row does nothing.
					switch (childPosition) {
					case 0:
						context.startActivity(new Intent(context, LangueActivity.class));
						break;
					case 1:
						context.startActivity(new Intent(context, PushActivity.class));
						break;
					case 2:
						context.startActivity(new Intent(context, ActivityAproposAero.class));
						break;
					}
				}
			});
			break;
		case 1: // favourite flights
		case 3: // favourite shopping
			// Only the star view deletes the favourite; the rest of the row has no listener.
			row.findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// One listener serves both groups and branches again on the captured group
					// position.
					if (groupPosition == 1)
						new ModelVol(context).supprimerVolFromFavoris(item.idVol);
					else
						new ModelShopping(context).supprimerShoppingFromFavorit(item.idcomme, item.idTypeComme);
					// Removes the captured item itself, so the right row goes even after earlier
					// removals have shifted positions.
					groups.get(groupPosition).getChild().remove(item);
					// Without this call the list would go on drawing the removed row.
					notifyDataSetChanged();
				}
			});
			break;
		case 2: // favourite airports
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					makeCurrent(item);
				}
			});
			break;
		}
		return row;
	}

	/**
	 * Makes the airport current, reads its city page in the background as Splash does, then
	 * restarts MainActivity.
	 */
	private void makeCurrent(final SubMenuItem item) {
		final GlobalClass glbClss = (GlobalClass) context.getApplicationContext();
		// idAero is held as a string on the item, and a non-numeric value throws here before any
		// other field changes.
		glbClss.setDefaultIdAerofomBO(Integer.parseInt(item.idAero));
		glbClss.setNameAeroInUse(item.name);
		glbClss.setCodeAero(item.aeroCode);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// For example, strURL with CodeAero=X among other query parameters becomes the
				// same base address with only CodeAero set to the picked code.
				String url = Uri.parse(GlobalClass.strURL).buildUpon().clearQuery()
						.appendQueryParameter("CodeAero", item.aeroCode).toString();
				try {
					glbClss.urlVisiterVilleAero = new JSONObject(VolAdapter.getServerData(url)).getString("url_VisiterVille");
				} catch (JSONException e) {
					// On a failure the previous airport's city page URL stays set.
					Log.e("log_tag", "Error parsing airport " + e.toString());
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				((Activity) context).finish();
				context.startActivity(new Intent(context, MainActivity.class));
			}
		}.execute();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
