/*
 * Fragment that fetches the current airport's terminal plans in the background when its view is
 * created. It fills the list with terminal names and loads the first plan's image URL into the web
 * view. terminals and plans are parallel lists filled in the same loop, so a list position picks
 * the plan at the same index, and tapping a terminal loads that plan.
 */
package com.evbebex.flight;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.ImgPlan;
import com.evbebex.marocaeroport.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the current airport's terminals and shows the plan of the selected one, the first at
 * start.
 */
public class Plan_activity extends Fragment {
	private static final String URL_PLAN = "http://cmsmobile.example/wp-content/themes/inovado/WebServices/wsPlanAero.php?idAero=%d&lang=%s";
	private final ArrayList<String> terminals = new ArrayList<String>();
	private final ArrayList<ImgPlan> plans = new ArrayList<ImgPlan>();
	private ListView list;
	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.plan_activity_layout, null);
		list = (ListView) v.findViewById(R.id.list);
		webView = (WebView) v.findViewById(R.id.webView1);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes plans directly, which relies on the list adapter
				// showing terminals in the same order.
				showPlan(plans.get(position));
			}
		});
		String lang = Locale.getDefault().getLanguage();
		// The back office takes "an" for English; any other language code, such as "fr", is sent
		// unchanged.
		lang = "en".equals(lang) ? "an" : lang;
		GlobalClass glbClss = (GlobalClass) getActivity().getApplication();
		new PlanTask().execute(String.format(URL_PLAN, glbClss.getDefaultID(), lang));
		return v;
	}

	private void showPlan(ImgPlan plan) {
		webView.loadUrl(plan.SrcImgPlan);
	}

	private class PlanTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return VolAdapter.getServerData(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Clearing first stops a second run of the task from appending to the old rows.
			terminals.clear();
			plans.clear();
			try {
				// A body that isn't a JSON array throws here. Entries parsed before a failure are
				// kept, and because both adds come after both getString calls, the two lists keep
				// equal length.
				JSONArray jArray = new JSONArray(result);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject obj = jArray.getJSONObject(i);
					ImgPlan plan = new ImgPlan();
					plan.SrcImgPlan = obj.getString("url_plan");
					terminals.add(obj.getString("terminal"));
					plans.add(plan);
				}
			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
			}
			// The adapter is set even after a parse failure, so the list then shows whatever was
			// parsed, possibly nothing.
			list.setAdapter(new PlanListAdapter(getActivity(), terminals));
			// The first plan is shown only when at least one plan was parsed.
			if (plans.size() > 0)
				showPlan(plans.get(0));
		}
	}
}
