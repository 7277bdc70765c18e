package com.evbebex.slidemenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
	private static final Class<?>[] PARAMS = { LangueActivity.class, PushActivity.class, ActivityAproposAero.class };
	private final Context context;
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
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_terminale, parent, false);
		((TextView) convertView.findViewById(R.id.textView1)).setText(groups.get(groupPosition).getText());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final SubMenuItem item = (SubMenuItem) getChild(groupPosition, childPosition);
		View row = SubMenuAdapter.bindRow(item, convertView, parent);
		row.setOnClickListener(groupPosition == 0 || groupPosition == 2 ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (groupPosition == 0) {
					context.startActivity(new Intent(context, PARAMS[childPosition]));
					return;
				}
				final GlobalClass glbClss = (GlobalClass) context.getApplicationContext();
				glbClss.setDefaultIdAerofomBO(Integer.parseInt(item.idAero));
				glbClss.setNameAeroInUse(item.name);
				glbClss.setCodeAero(item.aeroCode);
				// the airport's city page, read in the background as Splash does
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						String url = Uri.parse(GlobalClass.strURL).buildUpon().clearQuery()
								.appendQueryParameter("CodeAero", item.aeroCode).toString();
						try {
							glbClss.urlVisiterVilleAero = new JSONObject(VolAdapter.getServerData(url)).getString("url_VisiterVille");
						} catch (JSONException e) {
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
		} : null);
		row.findViewById(R.id.imageView1).setOnClickListener(groupPosition == 1 || groupPosition == 3 ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (groupPosition == 1)
					new ModelVol(context).supprimerVolFromFavoris(item.idVol);
				else
					new ModelShopping(context).supprimerShoppingFromFavorit(item.idcomme, item.idTypeComme);
				groups.get(groupPosition).getChild().remove(item);
				notifyDataSetChanged();
			}
		} : null);
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
