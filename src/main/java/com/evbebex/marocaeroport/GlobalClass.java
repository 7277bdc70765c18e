/*
 * Application-wide state shared by the activities: the airport in use (name, code, id, favourite
 * flag), flight, airline and station lists, and a map from localized menu labels to web-service
 * URL templates. onCreate and initArrayKeyUrls both fill that map from four string-array
 * resources. getUrlOf looks up a template by a screen title, and callers fill its %d and %s
 * placeholders with String.format. These fields live as long as the process, so values set by one
 * screen are read by others.
 */
package com.evbebex.marocaeroport;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.evbebex.Job.ModelAeroport;
import com.evbebex.flight.Vol_item;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * C'est la Calsse qui permet de faire appel à des functions qu'on x en a besoin
 */

public class GlobalClass extends Application
{
	public String codeSAero;
	public String NameAeroInUse;
	/**
	 * Set by serachIfThisAeroFavoris; false until that method runs.
	 */
	public boolean isFavoris;
		
	/**
	 * Label arrays used as map keys; array order decides which label gets which template, e.g.
	 * index 0 of listservicemenu gets the counter-info service.
	 */
	String[]  listShopping;
	String[]  listServices;
	String[]  listservicechildren;
	String[]  listInfosPratique;
	
	public static String url_bg_splach;
	public static String url_bg_Favoris;
	public static String url_bg_Shopping;
	
	/**
	 * Endpoint listing the app's background images, public and constant for use by other classes.
	 */
	public static final String urlGetBg  = "http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsBackgroundsApp.php"; 
	
	/**
	 * Id of the airport in use and the first %d of every template; 0 until setDefaultIdAerofomBO
	 * is called.
	 */
	public int idDefaultAero;
	
	/**
	 * Maps a localized label to a format template. initArrayKeyUrls replaces the whole map, so a
	 * reference a caller keeps to the old map goes stale.
	 */
	public HashMap<String, String> listurls = new HashMap<String, String>();
		
	public void onCreate() {
		super.onCreate();
		Log.i("OncreteAPp", "");
		
		// Reads labels for the locale active at process start; activities later call
		// initArrayKeyUrls to rebuild the map with current labels.
		Resources res =getResources();
		listShopping=res.getStringArray(R.array.listshopping);
		listServices=res.getStringArray(R.array.listservicemenu);
		listservicechildren=res.getStringArray(R.array.listservicechildren);
		listInfosPratique=res.getStringArray(R.array.listinfospratiques);
		
		// Index 0 of each list is therefore an empty string, and real entries begin at index 1.
		AirLines.add("");
		StationNames.add("");
		
		// Only some indices are mapped (services 0 and 3 to 6); getUrlOf returns null for labels
		// at other indices. This array needs at least 7 entries or indexing throws.
		listurls.put(listServices[0], "http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsServiceComptoirInfo.php?id_Aeroport=%d&lang=%s");//Comptoir
		// Templates with two %d placeholders take the airport id and then a type id, matching the
		// argument order ServiceVoletActivity passes.
		listurls.put(listServices[3],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsServiceVIP.php?id_Aeroport=%d&id_TypeSvip=%d&lang=%s"); //s-vip
		listurls.put(listServices[4],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsServiceBagage.php?id_Aeroport=%d&id_typeServiceBagage=%d&lang=%s");//Bagage
		listurls.put(listServices[5],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsServiceBesoinSpecif.php?id_Aeroport=%d&lang=%s");//Besion Specif
		listurls.put(listServices[6], "http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListlocationVoitre.php?idAero=%d&lang=%s");//VOiture de lation
		
		// Shopping templates fix commerce types 1 to 4 by index, so they take only the airport id
		// and the language.
		listurls.put(listShopping[0], "http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListShopping.php?idAero=%d&id_TypeCommerce=1&lang=%s");//Hypermarché//SHOPPING//
		listurls.put(listShopping[1],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListShopping.php?idAero=%d&id_TypeCommerce=2&lang=%s");//Magazin
		listurls.put(listShopping[2],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListShopping.php?idAero=%d&id_TypeCommerce=3&lang=%s");//Pharmacie
		listurls.put(listShopping[3],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListShopping.php?idAero=%d&id_TypeCommerce=4&lang=%s");//Salon de coiffure
		
		// Indices 0 and 1 share a template whose type id comes from the caller; indices 2 to 4 fix
		// types 7, 8 and 9.
		listurls.put(listservicechildren[0], "http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListAutreServiceHotel.php?idAero=%d&id_TypeAutre=%d&lang=%s");//Hotel de l'aéroport
		listurls.put(listservicechildren[1],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListAutreServiceHotel.php?idAero=%d&id_TypeAutre=%d&lang=%s");//Operateurs épots fret
		listurls.put(listservicechildren[2],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListAutreServiceHotel.php?idAero=%d&id_TypeAutre=7&lang=%s");//salon VIP
		listurls.put(listservicechildren[3],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListAutreServiceHotel.php?idAero=%d&id_TypeAutre=8&lang=%s");//service de vol
		listurls.put(listservicechildren[4],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListAutreServiceHotel.php?idAero=%d&id_TypeAutre=9&lang=%s");//Tranpsort intra aeroport
		
		// Indices 0, 4 and 5 get no entry. If two arrays contain the same label, HashMap.put keeps
		// the last template written for it.
		listurls.put(listInfosPratique[1], "http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListCompagnieAeriene.php?idAero=%d&lang=%s");//compagnies aériennes
		listurls.put(listInfosPratique[2], "http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListNumeroUtile.php?idAero=%d&lang=%s");//Numéros utiles
		listurls.put(listInfosPratique[3],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsReclationSuggestion.php?id_Aeroport=%d&id_TypeInfos=3&lang=%s");//Suggestions et réclamations
		listurls.put(listInfosPratique[6],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsFormalite.php?id_Aeroport=%d&id_TypeFormalite=%d&lang=%s");//formalité douéne,pass.....
	}
	
	public GlobalClass(){}
	
	/**
	 * Builds the same mapping as onCreate, but from the caller's arrays. Callers pass freshly read
	 * resources so the keys match the current locale's labels. The same minimum array lengths
	 * apply.
	 */
	public void initArrayKeyUrls(String[] ArrShopping,String[]ArrServices,String[]Arrservicechildren,String[]ArrInfosPratique){
		listShopping=ArrShopping;
		listServices=ArrServices;
		listservicechildren=Arrservicechildren;
		listInfosPratique=ArrInfosPratique;
		
		// A fresh map instead of clear(), so keys from a previous locale's labels are dropped.
		listurls = new HashMap<String, String>();
		
		listurls.put(listServices[0], "http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsServiceComptoirInfo.php?id_Aeroport=%d&lang=%s");//Comptoir
		listurls.put(listServices[3],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsServiceVIP.php?id_Aeroport=%d&id_TypeSvip=%d&lang=%s"); //s-vip
		listurls.put(listServices[4],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsServiceBagage.php?id_Aeroport=%d&id_typeServiceBagage=%d&lang=%s");//Bagage
		listurls.put(listServices[5],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsServiceBesoinSpecif.php?id_Aeroport=%d&lang=%s");//Besion Specif
		listurls.put(listServices[6], "http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListlocationVoitre.php?idAero=%d&lang=%s");//VOiture de lation
		
		listurls.put(listShopping[0], "http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListShopping.php?idAero=%d&id_TypeCommerce=1&lang=%s");//Hypermarché//SHOPPING//
		listurls.put(listShopping[1],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListShopping.php?idAero=%d&id_TypeCommerce=2&lang=%s");//Magazin
		listurls.put(listShopping[2],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListShopping.php?idAero=%d&id_TypeCommerce=3&lang=%s");//Pharmacie
		listurls.put(listShopping[3],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListShopping.php?idAero=%d&id_TypeCommerce=4&lang=%s");//Salon de coiffure
		
		listurls.put(listservicechildren[0], "http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListAutreServiceHotel.php?idAero=%d&id_TypeAutre=%d&lang=%s");//Hotel de l'aéroport
		listurls.put(listservicechildren[1],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListAutreServiceHotel.php?idAero=%d&id_TypeAutre=%d&lang=%s");//Operateurs épots fret
		listurls.put(listservicechildren[2],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListAutreServiceHotel.php?idAero=%d&id_TypeAutre=7&lang=%s");//salon VIP
		listurls.put(listservicechildren[3],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListAutreServiceHotel.php?idAero=%d&id_TypeAutre=8&lang=%s");//service de vol
		listurls.put(listservicechildren[4],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListAutreServiceHotel.php?idAero=%d&id_TypeAutre=9&lang=%s");//Tranpsort intra aeroport
		
		listurls.put(listInfosPratique[1], "http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListCompagnieAeriene.php?idAero=%d&lang=%s");//compagnies aériennes
		listurls.put(listInfosPratique[2], "http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsListNumeroUtile.php?idAero=%d&lang=%s");//Numéros utiles
		listurls.put(listInfosPratique[3],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsReclationSuggestion.php?id_Aeroport=%d&id_TypeInfos=3&lang=%s");//Suggestions et réclamations
		listurls.put(listInfosPratique[6],"http://cms.airportguide.example/wp-content/themes/inovado/WebServices/wsFormalite.php?id_Aeroport=%d&id_TypeFormalite=%d&lang=%s");//formalité douéne,pass.....
	}
	
	/**
	 * Stores the airport id used as the first URL parameter.
	 */
	public void setDefaultIdAerofomBO(int idAero){
		idDefaultAero=idAero;
	}
	
	public  int getDefaultID(){
		return idDefaultAero;
	}
	
	//Get Url With Key
	public String getUrlOf(String titleView){
		Log.i("GET URLS", String.format("get urls = %s", listurls));
		// Returns null when titleView is not an exact key, for example when the label text differs
		// from the labels loaded last.
		return listurls.get(titleView);
	}
	
	//for BDD
	
	public void insertAeroInUseInBdd(){
	}
	
	public void removeAeroInUseInBdd(){
	}
	
	
	public String getNameAeroInUse(){
		return NameAeroInUse;
	}
	
	public void setNameAeroInUse(String NameAero){
		NameAeroInUse = NameAero;
	}
	
	public void setCodeAero(String codeAero){
		codeSAero = codeAero;
	}
	
	public String getCodeAero(){
		return codeSAero;
	}
	
	// List of AirLines
	
	public ArrayList<String> AirLines = new ArrayList<String>();
	
	/**
	 * Returns the live list rather than a copy, so changes made by callers are seen everywhere.
	 */
	public ArrayList<String> getListCompagnie(){
		return AirLines;
	}	
	
	
	//List Vol
	
	static ArrayList<Vol_item> vol_items = new ArrayList<Vol_item>();
	
	/**
	 * Replaces the shared static list with the caller's list object; later changes to that object
	 * show through getListVols.
	 */
	public void setArrayVols(ArrayList<Vol_item> listvol){
		vol_items=listvol;
	}
	
	public ArrayList<Vol_item> getListVols(){
		return vol_items;
	}
	
	
	/**
	 * Seeded in onCreate with one empty entry.
	 */
	public ArrayList<String> StationNames = new ArrayList<String>();
	
	public ArrayList<String> getStationNames(){
		return StationNames;
	}
	
	
	
	public String urlVisiterVilleAero;
	
	/**
	 * Fixed request for the default airport record, with the airport code built into the query
	 * string.
	 */
	public static final  String strURL = "http://cms.airportguide.example/wp-content/themes/inovado/WebServices/getDefautAereport.php?CodeAero=CMN";
	
	/**
	 * Asks a new ModelAeroport, built on the given context, whether the airport with this id is a
	 * favourite, and caches the answer in isFavoris.
	 */
	public void serachIfThisAeroFavoris(int idAero,Context c){
		ModelAeroport aeroF = new ModelAeroport(c);
		
		isFavoris = aeroF.isThisAeroportFavoris(idAero);
	}

}
