/*
 * Shows a row of tab buttons, one per label passed in the launching intent, above a WebView, and
 * loads HTML content chosen by the selected tab. The first load and each tab click build a
 * web-service request from the URL template that GlobalClass maps to the screen title, plus the
 * default airport id, a tab id and a language code. A getDetailTask runs getServerData off the UI
 * thread; getServerData stores the extracted page address in the static UrlWebView, and
 * onPostExecute then loads that address into the WebView. The static fields urlws, UrlWebView and
 * typeDataRe are shared between the activity code and that background work.
 */
package com.evbebex.infos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceVoletActivity extends ActionBarActivity {
	
	/**
	 * Screen title from the intent; also the key passed to GlobalClass.getUrlOf, so it must match
	 * one of the labels registered there.
	 */
	public String Title;
	/**
	 * Button labels, one button per entry; the extra must be present because the loop iterates the
	 * array directly.
	 */
	public String[] list_buttons;
	public static String urlws;
	public LinearLayout ButtonContainer;
	/**
	 * Server id for the first tab; tab n sends debutid + n, so labels must be ordered to match
	 * consecutive server ids.
	 */
	public int debutid;
	public boolean CheckLocaliser;
	/**
	 * Page address from the latest response; reset to about:blank at the start of each fetch, so a
	 * failed request or parse loads a blank page.
	 */
	public static String UrlWebView;
	/**
	 * Expected response shape, "jObject" or "jArray"; static so the static getServerData can read
	 * it, and any other value leaves about:blank.
	 */
	public static String typeDataRe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_volet_activity);
		
		// The click handler later walks every child of this container and casts each one to
		// Button, so only buttons may be added here.
		ButtonContainer = (LinearLayout)findViewById(R.id.container_buttons);
		
		Intent myIntent = getIntent();
		Title = myIntent.getStringExtra("TitleView");
		list_buttons = myIntent.getStringArrayExtra("listVolets");
		CheckLocaliser = myIntent.getBooleanExtra("ifHaveBtnLocalised", false);
		debutid = myIntent.getIntExtra("debutid", 0);
		typeDataRe = myIntent.getStringExtra("typeResult");
		
		ActionBar actionBar = getSupportActionBar();
        // The standard title is hidden; a custom view showing the name of the airport in use
        // replaces it.
        actionBar.setTitle("");        
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        View cView = getLayoutInflater().inflate(R.layout.action_bar_service_layout, null);
        actionBar.setCustomView(cView);
        
        GlobalClass objcls=(GlobalClass)getApplication();
        
        TextView txtTitleActionBar = (TextView) cView.findViewById(R.id.Title);
        txtTitleActionBar.setText(objcls.getNameAeroInUse());
        
        actionBar.show();
        
        
		WebView webv;
		
		int i=0;
		for(String tag : list_buttons)
		{
			//Instantiate New Button
			Button btnTag = new Button(this);
														
			// The view id is the zero-based position, which onClick adds to debutid to form the
			// server id.
			btnTag.setId(i);
			btnTag.setText(tag);
			// The first tab starts highlighted because onCreate itself loads its content (id
			// debutid) below.
			if(i==0)
			{
				btnTag.setBackgroundColor(Color.parseColor("#efc94c"));
			}
			else
			{
				btnTag.setBackgroundColor(Color.parseColor("#66cccc"));
			}
			
			btnTag.setTextColor(Color.WHITE);
			btnTag.setTextSize(11);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Equal weights split the row width evenly; the last button gets no right margin so
            // the row ends flush.
            params.weight = 1.0f;
            
            if(i == list_buttons.length -1)
            {
                params.setMargins(0, 0, 0, 0);
            }
            else
            {
                params.setMargins(0, 0, 2, 0);
            }
            
            btnTag.setLayoutParams(params);
            
			btnTag.setOnClickListener(new View.OnClickListener()
			{
				
				public void onClick(View v) 
				{
					//Modif apporter , rend le bg de tous le boutton meme couleur sauf cliquer
					int count = ButtonContainer.getChildCount();
					// Resets every tab to the inactive colour; only the clicked one is highlighted
					// again below.
					for (int i = 0; i < count; i++) 
					{
					    Button btn = (Button) ButtonContainer.getChildAt(i);
					    btn.setBackgroundColor(Color.parseColor("#66cccc"));
					}
					
					WebView webv;
					webv = (WebView) findViewById(R.id.webView1);
					webv.clearView();
					
					v.setBackgroundColor(Color.parseColor("#efc94c"));
					
					// Example: with debutid 5, the third button (id 2) requests server id 7.
					int id = v.getId() + debutid;
					
					String lang=Locale.getDefault().getLanguage();
					// The English locale is sent as "an" instead of "en"; other language codes
					// pass through unchanged.
					if("en".equals(lang))
					{
						lang = "an";
					}
					
					GlobalClass glbClss = (GlobalClass)getApplication();
					
					Resources res =getResources();
					
					// Rebuilds the title-to-URL map from the current resources, so the lookup by
					// Title uses the current locale's labels.
					glbClss.initArrayKeyUrls(res.getStringArray(R.array.listshopping),
							res.getStringArray(R.array.listservicemenu),
							res.getStringArray(R.array.listservicechildren),
							res.getStringArray(R.array.listinfospratiques));
					
					// Format arguments are consumed in order: airport id, tab id, language.
					urlws=String.format(glbClss.getUrlOf(Title),glbClss.getDefaultID(),id,lang);
					
					// A new task on each click, because an AsyncTask instance can run only once.
					getDetailTask dlTask = new getDetailTask();
					dlTask.execute(urlws);
				}
			});
					
			ButtonContainer.addView(btnTag);
			
			i++;
		}
		
		// Initial load, equivalent to a click on the first button: it requests id debutid.
		String lang=Locale.getDefault().getLanguage();
		if("en".equals(lang))
		{
			lang = "an";
		}
		webv = (WebView) findViewById(R.id.webView1);
		webv.clearView();
		
		GlobalClass glbClss = (GlobalClass)getApplication();
		
		Resources res =getResources();
		
		glbClss.initArrayKeyUrls(res.getStringArray(R.array.listshopping),
				res.getStringArray(R.array.listservicemenu),
				res.getStringArray(R.array.listservicechildren),
				res.getStringArray(R.array.listinfospratiques));
		
		urlws=String.format(glbClss.getUrlOf(Title),glbClss.getDefaultID(), debutid,lang);
		
		getDetailTask dlTask = new getDetailTask();
		dlTask.execute(urlws);
	}
	
	/**
	 * Click callback that receives the pressed View and simply performs back navigation.
	 */
	public void action_back(View v)
	{
		onBackPressed();
	}
	
	/**
	 * Runs on the background thread: POSTs to the URL, reads the reply as ISO-8859-1 text, then
	 * reads url_HtmlInformation from a JSON object or from the first element of a JSON array,
	 * depending on typeDataRe. Each stage catches and logs its own exception instead of throwing.
	 */
	public static void getServerData(String returnString) 
    {       
		UrlWebView = "about:blank";
		InputStream is = null;
		String line = "";
		String result = "";
		URL url;
		try
		{
			url = new URL(returnString);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();

	        // Sends an empty User-Agent header.
	        connection.setRequestProperty("User-Agent", "");
	        connection.setRequestMethod("POST");
	        connection.setDoInput(true);
	        connection.connect();

	        is = connection.getInputStream();
		}
		catch (Exception e) 
	    {
	            Log.e("log_tag", "Error in http connection "+e.toString());
	    }
		
		try
		{
	        // Each line read is re-terminated with "\n" before being appended.
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
	        StringBuilder sb = new StringBuilder();
	        while ((line = reader.readLine()) != null) {
	        	sb.append(line + "\n");
	        }
	        is.close();
	        result = sb.toString();
	        
	        Log.i("result", result);
		}
		catch (Exception e) 
        {
                Log.e("log_tag", "Error converting result "+e.toString());
        }
        try
        {
        	//hadi viable ghir bach igt jObject
        	if(typeDataRe.equals("jObject")){
        		// Object form: the address is a top-level field.
        		JSONObject jObj = new JSONObject(result);
        		UrlWebView=jObj.getString("url_HtmlInformation");
        		
        		Log.e("URLwebhtml", UrlWebView);
        		Log.i("TypeResulat", "jArray");
        	}
        	if(typeDataRe.equals("jArray"))
        	{
        		// Array form: only the first element is read; an empty array throws a
        		// JSONException, caught below, which leaves about:blank.
        		JSONArray jArray = new JSONArray(result);
             	JSONObject Detail_info_Web = jArray.getJSONObject(0);
        		
                 UrlWebView=Detail_info_Web.getString("url_HtmlInformation");
             	Log.i("TypeResulat", "jArray");
             	
             	Log.e("URLwebhtml", UrlWebView);
        	}
        }
        catch (JSONException e)
        {
                Log.e("log_tag", "Error parsing data "+e.toString());
        }
    }
	
	/**
	 * Drives one fetch: shows a progress dialog on the UI thread, runs getServerData in the
	 * background, then loads UrlWebView and dismisses the dialog.
	 */
	private class getDetailTask extends AsyncTask<String, Void, Void>
	{    
	    private final ProgressDialog dialog = new ProgressDialog(ServiceVoletActivity.this);
	 
	    @Override
	    protected Void doInBackground(String... params) 
	    {
	    	Log.i("doInbckground", "");
	    	// Only the first parameter is used.
	    	getServerData(params[0]);
	        
	        return null;
	    }
	 
	    
	    @Override
	    protected void onPostExecute(final Void result) 
	    {
	        super.onPostExecute(result);
	        
	        WebView webv;
			
			webv = (WebView) findViewById(R.id.webView1);
			
			// AsyncTask runs onPostExecute after doInBackground returns, so the static value
			// written there is already set.
			webv.loadUrl(UrlWebView);
	        
	        dialog.dismiss();
	    }
	 
	    @Override
	    protected void onPreExecute() 
	    {
	    	super.onPreExecute();
	    	
	        this.dialog.setMessage(getResources().getString(R.string.strWaitDownload));
	        this.dialog.show();
	    }
	}
}
