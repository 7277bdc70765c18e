/*
 * Asks a SOAP service for the weather of the selected city, starting at the current week's first
 * day. The reply tree becomes a list of Day objects, each holding its hourly Heure entries.
 * getMeteoWeek builds the request, calls the service and hands the reply to ScanSoapObject_WSM.
 * ScanSoapObject_WSM fills the shared static listdays through objDay, hour and indexDayAdded.
 * Because all of this state is static and shared, calls must not overlap. AsyncCallWS runs the
 * fetch off the main thread.
 */
package com.evbebex.flight;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.evbebex.Job.Day;
import com.evbebex.Job.Heure;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fetches one week of weather for idVilleSelected over SOAP and returns the parsed days.
 */
public class WSMETEO {

    private static final String SOAP_NAMESPACE_WSM = "http://tempuri.org/";
    private static final String SOAP_URL_WSM = "http://203.0.113.10/WSMeteo/Service.asmx?WSDL";


    private static final String SOAP_METHOD_NAME_WSM = "GetMeteoByIdVilleAndDate";
    private static final String SOAP_ACTION_WSM = SOAP_NAMESPACE_WSM + SOAP_METHOD_NAME_WSM;

    private static SoapObject request_WSM;
    private static PropertyInfo dateBegin;
    private static PropertyInfo idVille;


    /**
     * Sent as the id_Ville parameter in decimal text, e.g. 1 becomes "1".
     */
    static int idVilleSelected = 1;
    public static Day objDay = null;
    public static ArrayList<Heure> listHeure = new ArrayList<Heure>();
    public static Heure hour = new Heure();
    public static int indexDayAdded = 0;
    /**
     * Each call starts this list and indexDayAdded again.
     */
    private static final ArrayList<Day> listdays = new ArrayList<>();
    private static Activity act;

    /**
     * Returns the week's days, or null when the call or its reply fails.
     */
    public static ArrayList<Day> getMeteoWeek() {
        // Clearing first keeps days from an earlier reply out of this one. The returned list is
        // this same shared instance, so a later call empties the list an earlier caller holds.
        listdays.clear();
        indexDayAdded = 0;


        request_WSM = new SoapObject(SOAP_NAMESPACE_WSM, SOAP_METHOD_NAME_WSM);

        idVille = new PropertyInfo();
        idVille.setName("id_Ville");
        idVille.setNamespace(SOAP_NAMESPACE_WSM);
        idVille.setValue(String.format("%d", idVilleSelected));
        idVille.type = PropertyInfo.STRING_CLASS;
        request_WSM.addProperty(idVille);

        Calendar cal = Calendar.getInstance();
        // Sets the time to midnight today, then moves within the same week to its first day, which
        // depends on the default locale; with Monday first, a Thursday becomes that week's Monday.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);

        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        System.out.println("Start of this week:       " + cal.getTime());
        System.out.println("... in milliseconds:      " + cal.getTimeInMillis());
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println(cal.getTime());

        String formatted = format1.format(cal.getTime());

        System.out.println(formatted);
        String StrDateBegin = formatted;


        // Adding six days reaches the week's last day, e.g. Monday to Sunday, the end of a
        // seven-day span.
        cal.add(Calendar.DAY_OF_WEEK, 7 - 1);
        System.out.println("Start of the next week:   " + cal.getTime());
        System.out.println("... in milliseconds:      " + cal.getTimeInMillis());

        formatted = format1.format(cal.getTime());

        System.out.println(formatted);


        String StrDateEnd = formatted;

        Log.i("=======>", String.format("====>DATEBegin = (%s) ", StrDateBegin));
        Log.i("=======>", String.format("====>DATEEnd = (%s) ", StrDateEnd));
        // Only the start of the week is sent to the service
        dateBegin = new PropertyInfo();
        dateBegin.setName("DateDebut");
        dateBegin.setNamespace(SOAP_NAMESPACE_WSM);
        dateBegin.setValue(StrDateBegin);
        dateBegin.type = PropertyInfo.STRING_CLASS;
        request_WSM.addProperty(dateBegin);


        SoapSerializationEnvelope envp = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet and implicitTypes shape the XML for an ASMX service, leaving out xsi type
        // attributes on the parameters.
        envp.dotNet = true;
        envp.implicitTypes = true;
        envp.setAddAdornments(false);
        envp.setOutputSoapObject(request_WSM);

        HttpTransportSE se = new HttpTransportSE(SOAP_URL_WSM);


        try {

            se.call(SOAP_ACTION_WSM, envp);


            // The cast expects a complex reply; a primitive reply throws ClassCastException, which
            // the catch below turns into null.
            SoapObject response = (SoapObject) envp.getResponse();



            ScanSoapObject_WSM(response);

        } catch (Exception e) {

            // Failures are logged, and null tells the caller that the week is missing.
            Log.i("WS Error->", String.format("%s", e.getMessage()));
            return null;
        }

        return listdays;
    }

    // Walks the response tree: a node with 4 attributes starts a new Day, leaf properties fill the current Heure
    private static void ScanSoapObject_WSM(SoapObject result) {
        for (int i = 0; i < result.getPropertyCount(); i++) {
            if (result.getProperty(i) instanceof SoapObject) {
                SoapObject obj = (SoapObject) result.getProperty(i);
                // Exactly four attributes marks a day node, read in order as date, periode, tmin
                // and tmax. The node is still scanned below, so its hour entries land on this day.
                if (obj.getAttributeCount() == 4) {

                    objDay = new Day();
                    objDay.date = obj.getAttributeAsString(0);
                    objDay.periode = obj.getAttributeAsString(1);
                    objDay.tmin = obj.getAttributeAsString(2);
                    objDay.tmax = obj.getAttributeAsString(3);

                    listdays.add(objDay);
                    indexDayAdded++;
                }

                ScanSoapObject_WSM((SoapObject) result.getProperty(i));
            } else {

                PropertyInfo pi = new PropertyInfo();

                result.getPropertyInfo(i, pi);
                // Leaf properties named Day are skipped; other names are matched below, and any
                // name not listed is ignored.
                if (!pi.getName().equals("Day")) {


                    String nameEL = pi.getName();

                    switch (nameEL) {
                        case "Unit":
                            // Unit starts a new Heure, so Unit must come before ff, ff_desc, dd,
                            // Icone and Desc of the same hour; values that arrive earlier go into
                            // the previous hour.
                            hour = new Heure();
                            hour.Unit = pi.getValue().toString();
                            break;
                        case "ff":
                            hour.ff = pi.getValue().toString();
                            break;
                        case "ff_desc":
                            hour.ff_desc = pi.getValue().toString();

                            break;
                        case "dd":
                            hour.dd = pi.getValue().toString();

                            break;
                        case "Icone":
                            hour.icone = pi.getValue().toString();
                            break;
                        case "Desc":
                            hour.Desc = pi.getValue().toString();
                            // Desc closes the hour and attaches it to the day added most recently.
                            // A Desc before any day gives index -1, and the resulting exception
                            // makes getMeteoWeek return null.
                            Day d = listdays.get(indexDayAdded - 1);
                            d.heures.add(hour);
                            break;

                    }


                }
            }
        }
    }

    /**
     * Non-static inner class, so creating it needs a WSMETEO instance; doInBackground runs the
     * fetch and passes nothing on to onPostExecute.
     */
    public class AsyncCallWS extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            getMeteoWeek();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }
}
