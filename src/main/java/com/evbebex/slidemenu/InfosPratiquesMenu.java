/*
 * Shows the practical-info submenu and starts the screen behind each row. onActivityCreated pairs
 * eight drawables with the listinfospratiques strings, index by index, and hands them to a
 * SubMenuAdapter. onListItemClick maps the row position to an action: the weather screen,
 * expandable listings, a detail view, the complaint form, a browser URL kept in GlobalClass, a
 * multi-part formalities screen, or a legal-notice dialog. The icon array, the string array and
 * the switch cases must stay in the same order.
 */
package com.evbebex.slidemenu;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evbebex.infos.ActivityListingExpandable;
import com.evbebex.infos.ActivityViewDetail;
import com.evbebex.infos.ServiceVoletActivity;
import com.evbebex.marocaeroport.ActivityMeteo;
import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;
import com.evbebex.marocaeroport.ReclamationSuggestion;

import java.util.ArrayList;

public class InfosPratiquesMenu extends ListFragment {

	
	/**
	 * Rows for the adapter; it is kept across view recreations and cleared before each rebuild.
	 */
	ArrayList<SubMenuItem> list_contents = new ArrayList<SubMenuItem>();

	/**
	 * Application object, fetched again on every click; case 5 reads its URL from it.
	 */
	public GlobalClass glbClss;
		

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    return inflater.inflate(R.layout.sub_menu_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String[] listinfos = getResources().getStringArray(
				R.array.listinfospratiques);

		SubMenuItem t;
		// listinfospratiques needs at least eight entries, or listinfos[ct] throws
		// ArrayIndexOutOfBoundsException; extra entries get no row.
		int[] i = new int[] { R.drawable.infospratiques_menu_meteo, R.drawable.infospratiques_menu_compagnie,
				R.drawable.infospratiques_menu_numutile, R.drawable.infospratiques_menu_medical,
				R.drawable.infospratiques_menu_reclamation, R.drawable.infospratiques_menu_visitez_ville,
				R.drawable.infospratiques_menu_formalite, R.drawable.mentionlegal };
		int ct = 0;
		// the view of the same fragment may be made again: its rows start over
		list_contents.clear();
		for (int k : i) {
			t = new SubMenuItem(k, listinfos[ct]);
			list_contents.add(t);
			ct++;
		}

		setListAdapter(new SubMenuAdapter(getActivity(), list_contents));
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		String title;
		// Built for every click but only started in case 3.
		Intent vDetail = new Intent(getActivity(), ActivityViewDetail.class);
		glbClss = (GlobalClass) getActivity().getApplication();
		Resources res = getResources();
		String[] listtitles = res.getStringArray(R.array.listinfospratiques);
		// The title comes from the same string array as the row label, so the next screen is
		// headed with the text the user tapped.
		title = listtitles[position];
		switch (position) {
		case 0:
			Intent met = new Intent(getActivity(), ActivityMeteo.class);
			startActivity(met);			
			break;
		case 1:
			Intent i = new Intent(getActivity(), ActivityListingExpandable.class);
			// Cases 1 and 2 open the same listing screen and differ only in the "Nom" and "pos"
			// extras.
			i.putExtra("TitleView", title);
			i.putExtra("ifHaveBtnLocalised", true);
			i.putExtra("Nom", "NomCompagnie");
			i.putExtra("Type", "");
			i.putExtra("pos", "compagnie");
			startActivity(i);
			break;
		case 2:
			Intent j = new Intent(getActivity(), ActivityListingExpandable.class);
			j.putExtra("TitleView", title);
			j.putExtra("ifHaveBtnLocalised", true);
			j.putExtra("Nom", "intituleNumero");
			j.putExtra("Type", "");
			j.putExtra("pos", "numutil");
			startActivity(j);
			break;
		case 3:
			title = listtitles[position];
			vDetail.putExtra("TitleView", title);
			// The detail screen is told to expect a JSON object and is given an image name.
			vDetail.putExtra("typeData", "jObject");
			vDetail.putExtra("img", "unitemedical");
			startActivity(vDetail);
			break;
		case 4:			
			Log.i("en cours de Réalisation","im from InfoPratiqueMenu class");
			Intent rec = new Intent(getActivity(), ReclamationSuggestion.class);
			rec.putExtra("TitleView", title);
			rec.putExtra("ifHaveBtnLocalised", true);
			rec.putExtra("Nom", "intituleNumero");
			rec.putExtra("Type", "");
			rec.putExtra("pos", "util");
			startActivity(rec);
			break;
		case 5:
			Log.i("en cours de Réalisation",String.format("URL VISITER VILLE class = %s",glbClss.urlVisiterVilleAero));
			// Hands the GlobalClass URL to whatever app handles ACTION_VIEW for it.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(glbClss.urlVisiterVilleAero));
			startActivity(browserIntent);
			break;
		case 6:
			Intent k = new Intent(getActivity(), ServiceVoletActivity.class);
			ArrayList<String> listVOlets = new ArrayList<String>();				
			String[] NamesVolets = res.getStringArray(R.array.strListVoletsFormalite);
			k.putExtra("TitleView", title);
			// The formalities screen gets the whole strListVoletsFormalite array plus a starting
			// id of 1.
			k.putExtra("listVolets", NamesVolets);
			k.putExtra("ifHaveBtnLocalised", true);
			k.putExtra("debutid", 1);
			k.putExtra("typeResult", "jObject");
			startActivity(k);

			break;
		case 7:
			// Legal notice: the OK button has no listener, so pressing it only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.strtitremention); 
			builder.setMessage(R.string.msgmentionentrer); 
            builder.setPositiveButton("OK",null);
            builder.setIcon( R.drawable.icon_onda );

            // Create the alert dialog
            AlertDialog dialog = builder.show();

            // Center the message text
            TextView messageView = (TextView)dialog.findViewById( android.R.id.message );
            messageView.setGravity( Gravity.CENTER );
			break;
		// Positions past 7 do nothing.
		default:
			break;
		}

	}
}
