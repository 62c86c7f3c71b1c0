/*
 * Fetches the station list from j_stations3.php and saves each entry locally through DataSql. Each
 * start command reads the "LWG" preferences and calls Data at once, without consulting the stored
 * expiry. Data sends a Volley GET, and SaveAdvert passes each entry to DataSql as a string map.
 * MainTask holds a 30-minute expiry check keyed on "StationsExp", and onDestroy stops the timer
 * and cancels requests tagged "jsoncontact".
 */
package org.quateto.lw.lwtunes.Services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.loopj.android.http.AsyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.DSG;
import org.quateto.lw.lwtunes.NetworkUtil;
import org.quateto.lw.lwtunes.SERVER;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class StationsService2 extends Service {
    LinearLayout linearLayout;
    AsyncHttpClient client;
    RequestQueue requestQueue;
    SharedPreferences sp;
    Date endd;
    /**
     * Days, hours and minutes left until the stored expiry. They live in fields, so a tick whose
     * parse fails keeps the values from the previous tick.
     */
    long elapsedDays,elapsedHours,elapsedMinutes;
    String action;
    DataSql dataSql;
    List<String> array;
    String user;
    int storecount=0;
    int countreduced=0;
    int backupcount=0;
    int backupreduce=0;
    int startingFrom=0;
    int rowCount=0;
    int realCursorCount=0;
    String meg="Please wait...";
    /**
     * onCreate replaces this with a new Timer; onDestroy cancels that later instance.
     */
    Timer timer=new Timer();
    @Override
    public void onCreate() {
        super.onCreate();

        dataSql=new DataSql(getApplicationContext());
        array=new ArrayList<>();
        timer=new Timer();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // sp is assigned only here. MainTask reads sp, so it needs a start command to have
        // arrived first.
        sp=getApplicationContext().getSharedPreferences("LWG",MODE_PRIVATE);



        // Fetches on every start command, whatever the stored expiry says. Two start commands in a
        // row send two requests.
        Data();


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so this service works only through start commands.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Builds the request for j_stations3.php and queues it. The method returns at once, and
     * entries are saved later in the Volley callback.
     */
    public void Data(){

        final String url=SERVER.URL()+"j_stations3.php";
        requestQueue= VolleySingleton.getsInstance().getRequestQueue();

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing "Stations" key, or a missing field in any entry, throws
                    // JSONException, which the empty catch swallows, ending the loop. Entries
                    // already saved stay saved: if entry 3 of 5 lacks "uid", entries 1 and 2 are
                    // kept and 3 to 5 are not.
                    JSONArray jsonArray=response.getJSONArray("Stations");

                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        new DSG();
                        String uid=jsonObject.getString("uid");
                        String title=jsonObject.getString("title");
                        String link=jsonObject.getString("link");
                        String thumb=jsonObject.getString("thumb");
                        String cover=jsonObject.getString("cover");
                        String view=jsonObject.getString("view");
                        String comment=jsonObject.getString("comment");
                        String about=jsonObject.getString("about");
                        String status=jsonObject.getString("status");
                        String type=jsonObject.getString("type");
                        String username=jsonObject.getString("username");
                        String country=jsonObject.getString("country");
                        String lang=jsonObject.getString("lang");

                        // Every value arrives as a string, because getString also turns numbers
                        // and booleans into text.
                        SaveAdvert(uid,title,link,thumb,cover,view,comment,about,status,type,username,country,lang);


                    }


                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, and nothing is retried until the next call to Data.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The tag is what onDestroy uses to cancel pending requests.
        jsonObjectRequest.setTag("jsoncontact");
        // 30000 ms timeout with 0 retries, so a single attempt per call.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Puts the 13 fields into a map under their JSON names and hands it to DataSql.SaveStation,
     * which decides how a repeated uid is stored.
     */
    public void SaveAdvert(String uid,String title,String link,String thumb,String cover,String view,String comment
            ,String about,String status,String type,String username,String country,String lang){
        HashMap<String,String> st=new HashMap<>();
        st.put("uid",uid);
        st.put("thumb",thumb);
        st.put("cover",cover);
        st.put("link",link);
        st.put("title",title);
        st.put("view",view);
        st.put("comment",comment);
        st.put("about",about);
        st.put("status",status);
        st.put("type",type);
        st.put("username",username);
        st.put("country",country);
        st.put("lang",lang);


        dataSql.SaveStation(st);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Prevents any further timer runs; a run in progress still finishes.
        timer.cancel();

        if (requestQueue != null) {
            requestQueue.cancelAll("jsoncontact");
        }
    }


    /**
     * Would run on the timer's own thread rather than the main thread, reading sp and the elapsed
     * fields from there.
     */
    private class MainTask extends TimerTask {

        @Override
        public void run() {
            NetworkUtil networkUtil=new NetworkUtil(getApplicationContext());
            // Without a connection the tick does nothing, leaving the expiry as it was.
            if(!networkUtil.getConnectivityStatus().equals("none")){

                // No stored expiry yet: record one 30 minutes ahead and fetch right away.
                if(sp.getString("StationsExp","").equals("")){

                    SimpleDateFormat sdf=new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                    DateTime dt = new DateTime();  // current time
                    DateTimeFormatter fmt = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                    // Accra wall-clock text is parsed back in the device's default zone. The
                    // stored expiry takes the same path, so the gap between the two stays in real
                    // minutes.
                    String str = dt.withZone(DateTimeZone.forID("Africa/Accra")).toString(fmt);
                    Date d=null;
                    try {
                        d=sdf.parse(str);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal= Calendar.getInstance();
                    // A failed parse leaves d null, and setTime then throws before the expiry is
                    // written.
                    cal.setTime(d);
                    // Adds 30 minutes: for example, 09:05:00 becomes 09:35:00, written in the
                    // pattern that is parsed back below.
                    cal.add(Calendar.MINUTE,30);

                    String time=sdf.format(cal.getTime());


                    SharedPreferences.Editor editor=sp.edit();
                    editor.putString("StationsExp",time);
                    // commit is synchronous, so the expiry is stored before the request is queued.
                    editor.commit();

                    Data();
                }else {
                    SimpleDateFormat format=new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                    DateTime dt = new DateTime();  // current time
                    DateTimeFormatter fmt = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                    String str = dt.withZone(DateTimeZone.forID("Africa/Accra")).toString(fmt);

                    String expiry=sp.getString("StationsExp","");

                    Date startDate = null;
                    Date endDate=null;
                    long different=0;
                    try {
                        startDate = format.parse(str.toString());
                        endDate = format.parse(expiry);

                        // Expiry minus now: positive while time remains, negative after it has
                        // passed.
                        different = endDate.getTime() - startDate.getTime();

                        System.out.println("startDate : " + startDate);
                        System.out.println("endDate : "+ endDate);
                        System.out.println("different : " + different);
                        endd=endDate;

                        long secondsInMilli = 1000;
                        long minutesInMilli = secondsInMilli * 60;
                        long hoursInMilli = minutesInMilli * 60;
                        long daysInMilli = hoursInMilli * 24;
                        // Whole days, hours and minutes of the remaining time. Division truncates
                        // toward zero, so a negative gap gives parts of zero or less.
                        elapsedDays = different / daysInMilli;
                        different = different % daysInMilli;
                        elapsedHours = different / hoursInMilli;
                        different = different % hoursInMilli;
                        elapsedMinutes = different / minutesInMilli;
                        different = different % minutesInMilli;
                        long elapsedSeconds = different / secondsInMilli;

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // refresh once the stored expiry time has been reached
                    if(elapsedDays+elapsedHours+elapsedMinutes<=0){


                        // Example: with 1 min 20 s left, the minutes part is 1 and nothing
                        // happens. With 40 s left, every part is 0, so the refresh fires just
                        // before the expiry.
                        SimpleDateFormat sdf=new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                        DateTime dt1 = new DateTime();  // current time
                        DateTimeFormatter fmt1 = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                        String str1 = dt1.withZone(DateTimeZone.forID("Africa/Accra")).toString(fmt1);
                        Date d=null;
                        try {
                            // Parsed and, below, formatted with the same pattern as the comparison
                            // above, so the stored value reads back identically.
                            d=format.parse(str1);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar cal= Calendar.getInstance();
                        cal.setTime(d);
                        cal.add(Calendar.MINUTE,30);

                        String time=format.format(cal.getTime());


                        SharedPreferences.Editor editor=sp.edit();
                        editor.putString("StationsExp",time);
                        editor.commit();

                         // The expiry was already pushed 30 minutes ahead, so a failed fetch waits
                         // for that new expiry.
                         Data();



                    }


                }




            }



        }

    }

}
