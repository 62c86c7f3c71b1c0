/*
 * Keeps a rolling deadline, stored as a wall-clock string under the "AutoSwitch" preference, and
 * works out how much time remains until it. start() posts a runnable on this object's Handler that
 * calls DD() after ten seconds and then reposts itself every ten seconds until end() removes it.
 * DD() sets a deadline one minute ahead when none is stored. Otherwise it splits the time
 * remaining into the static elapsed fields and endd, and once the deadline is reached it moves it
 * one minute past now. MainTask holds the same bookkeeping with a ten-minute step, guarded by a
 * connectivity check.
 */
package org.quateto.lw.lwtunes;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.loopj.android.http.AsyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.quateto.lw.lwtunes.SQL.DataSql;

public class StationSwitcher2 extends Station {
    /**
     * Static, so all instances share one Timer; start() replaces it with a fresh one.
     */
    static Timer timer = new Timer();
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this object; constructing on a thread without a Looper throws.
     */
    private Handler handler= new Handler();

    /**
     * Polling loop: each run calls DD() and then reschedules itself 10000 ms later, so after
     * start() DD() runs about every ten seconds on the Handler's thread until end().
     */
    private Runnable runnable = new Runnable(){
        public void run() {
            DD();
            handler.postDelayed(this, 10000);
        }
    };


    /**
     * Same deadline bookkeeping as DD(), but it does nothing while NetworkUtil reports "none" and
     * moves the deadline ten minutes ahead instead of one.
     */
    private class MainTask extends TimerTask {

        public void run() {


            if(!new NetworkUtil(context).getConnectivityStatus().equals("none")) {

                exp =sp.getString("AutoSwitch", "");

                if(exp.equals("")){

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                    DateTime mGDateTime = new DateTime();
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                    // The current instant is written as Africa/Accra wall time, and sdf parses it
                    // back in the device's default zone; the stored deadline is produced the same
                    // way, so the two Dates stay comparable.
                    String mSDate = mGDateTime.withZone(DateTimeZone.forID("Africa/Accra")).toString(formatter);

                    Date d = null;
                    try {
                        d = sdf.parse(mSDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar c = Calendar.getInstance();
                    c.setTime(d);
                    c.add(Calendar.MINUTE, 10);
                    String newTime = sdf.format(c.getTime());
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("AutoSwitch", newTime);

                    editor.commit();


                }else {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                    DateTime mGDateTime = new DateTime();
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                    String mSDate = mGDateTime.withZone(DateTimeZone.forID("Africa/Accra")).toString(formatter);

                    String Str_Date1 = mSDate;
                    String Str_Date2 = sp.getString("AutoSwitch", "");


                    Date date1 = null;
                    try {
                        date1 = sdf.parse(Str_Date1);

                        Date date2 = sdf.parse(Str_Date2);
                        long difference = date2.getTime() - date1.getTime();

                        System.out.println("startDate : " + date1);
                        System.out.println("endDate : "+ date2);
                        System.out.println("different : " + difference);


                        endd = date2;
                        // Division and remainder truncate toward zero, so every component takes
                        // the sign of difference: -90000 ms gives 0 days, 0 hours, -1 minute and
                        // -30 seconds.
                        elapsedDays = difference / (24 * 60 * 60 * 1000);

                        difference = difference % (24 * 60 * 60 * 1000);
                        elapsedHours = difference / (60 * 60 * 1000);
                        difference = difference % (60 * 60 * 1000);
                        elapsedMinutes = difference / (60 * 1000);
                        difference = difference % (60 * 1000);
                        elapsedSeconds = difference / 1000;

                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }



                    if(elapsedDays + elapsedHours + elapsedMinutes + elapsedSeconds <= 0) {

                        DateTime mGDateTime2 = new DateTime();
                        DateTimeFormatter formatter2 = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                        String mSDate2 = mGDateTime2.withZone(DateTimeZone.forID("Africa/Accra")).toString(formatter2);

                        Date d3 = null;
                        try {
                            d3 = sdf.parse(mSDate2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar c = Calendar.getInstance();
                        c.setTime(d3);
                        c.add(Calendar.MINUTE, 10);
                        String newTime = sdf.format(c.getTime());
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("AutoSwitch", newTime);

                        editor.commit();

                    }
                }}
        }
    }

    /**
     * Creates the DataSql helper from the context field as it stands when this constructor runs.
     */
    public StationSwitcher2(){
        dataSql = new DataSql(context);

    }

    /**
     * Time left until the stored deadline, split by DD() or MainTask; static, so every instance
     * sees the latest values.
     */
    static long elapsedDays;
    static long elapsedHours;
    static long elapsedMinutes;
    static long elapsedSeconds;
    static AsyncHttpClient client;
    /**
     * The deadline most recently parsed from preferences.
     */
    static Date endd;
    static RequestQueue requestQueue;
    LinearLayout linearLayout;

    /**
     * Calling this twice without end() posts the runnable twice, giving two interleaved ten-second
     * chains; end() removes all pending posts at once.
     */
    public void start (){

        array = new ArrayList<>();
        timer = new Timer();
        handler.postDelayed(runnable, 10000);

    }

    /**
     * Worker thread with its own message queue: run() prepares a Looper, binds mHandler to it and
     * blocks in Looper.loop(). Messages sent to mHandler are accepted and ignored, and mHandler is
     * null until run() reaches that point.
     */
    class LooperThread extends Thread {
        public Handler mHandler;

        public void run() {
            Looper.prepare();

            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                }
            };

            Looper.loop();
        }
    }


    /**
     * Stops the polling chain by removing any pending post of runnable; a DD() call already in
     * progress still finishes.
     */
    public void end (){

        handler.removeCallbacks(runnable);

    }

    static List<String> array;






    public void DD() {
        // An empty value means no deadline has been set yet.
        exp = sp.getString("AutoSwitch", "");

        if (exp.equals("")) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
            DateTime mGDateTime = new DateTime();
            DateTimeFormatter formatter = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
            String mSDate = mGDateTime.withZone(DateTimeZone.forID("Africa/Accra")).toString(formatter);

            Date d = null;
            try {
                d = sdf.parse(mSDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar c = Calendar.getInstance();
            c.setTime(d);
            // The first deadline is one minute after now.
            c.add(Calendar.MINUTE, 1);
            String newTime = sdf.format(c.getTime());
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("AutoSwitch", newTime);

            editor.commit();


        } else {

            SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
            DateTime mGDateTime = new DateTime();
            DateTimeFormatter formatter = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
            String mSDate = mGDateTime.withZone(DateTimeZone.forID("Africa/Accra")).toString(formatter);


            String Str_Date1 = mSDate;
            String Str_Date2 = sp.getString("AutoSwitch", "");


            Date date1 = null;
            try {
                date1 = sdf.parse(Str_Date1);

                Date date2 = sdf.parse(Str_Date2);
                // Positive while the deadline lies ahead: a stored 10:01:30 against now 10:00:05
                // gives 85000 ms, which splits into 1 minute and 25 seconds.
                long difference = date2.getTime() - date1.getTime();

                System.out.println("startDate : " + date1);
                System.out.println("endDate : "+ date2);
                System.out.println("different : " + difference);


                endd = date2;
                elapsedDays = difference / (24 * 60 * 60 * 1000);

                difference = difference % (24 * 60 * 60 * 1000);
                elapsedHours = difference / (60 * 60 * 1000);
                difference = difference % (60 * 60 * 1000);
                elapsedMinutes = difference / (60 * 1000);
                difference = difference % (60 * 1000);
                elapsedSeconds = difference / 1000;

            } catch (ParseException e1) {
                // On a parse failure the static fields keep their values from the previous run, so
                // the check below uses those.
                e1.printStackTrace();
            }

            // Both dates come from strings with whole seconds, so difference is a whole number of
            // seconds and the sum is at most zero exactly when the deadline is now or past.
            if(elapsedDays + elapsedHours + elapsedMinutes + elapsedSeconds <= 0) {

                DateTime mGDateTime2 = new DateTime();
                DateTimeFormatter formatter2 = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                String mSDate2 = mGDateTime2.withZone(DateTimeZone.forID("Africa/Accra")).toString(formatter2);

                Date d3 = null;
                try {
                    d3 = sdf.parse(mSDate2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar c = Calendar.getInstance();
                c.setTime(d3);
                // The new deadline counts from the current time, not from the old deadline, so
                // intervals missed while polling was stopped are not caught up.
                c.add(Calendar.MINUTE, 1);
                String newTime = sdf.format(c.getTime());
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("AutoSwitch", newTime);

                editor.commit();

            }
        }}
}
