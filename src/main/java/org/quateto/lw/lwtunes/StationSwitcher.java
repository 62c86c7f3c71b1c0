/*
 * Calls AutoSwitch on a timed schedule: start() posts a runnable that calls DD every 10 seconds
 * until end() removes it. DD keeps a deadline as "dd-M-yyyy HH:mm:ss" text under "AutoSwitch" in
 * Tab_station.sp. When the deadline is missing, past, or under a second away, a new one two
 * minutes past now is committed and AutoSwitch is called. The countdown parts and endd are static,
 * so every instance reads and writes the same values. MainTask carries a similar check with other
 * intervals that also calls Data before switching.
 */
package org.quateto.lw.lwtunes;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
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

public class StationSwitcher extends Tab_station {
    /**
     * start() assigns array and timer through this, but both are static, so the new objects
     * replace those seen by every instance.
     */
    static Timer timer = new Timer();
    static AsyncHttpClient client;
    static RequestQueue requestQueue;
    static long elapsedDays;
    static long elapsedHours;
    static long elapsedMinutes;
    static long elapsedSeconds;
    static Date endd;
    static List<String> array;
    LinearLayout linearLayout;

    /**
     * Handler() binds to the looper of the thread that builds this object, so construction has to
     * happen on a thread with a Looper, such as the main thread; the runnable then runs there too.
     */
    private Handler handler = new Handler();

    public StationSwitcher() {
        dataSql = new DataSql(context);
    }

    /**
     * The first check runs 10 s after start. A second start without end posts another chain of the
     * same runnable, and end's removeCallbacks drops every pending post of it at once.
     */
    public void start() {
        this.array = new ArrayList<>();
        this.timer = new Timer();
        this.handler.postDelayed(runnable, 10000);
    }

    public void end() {
        handler.removeCallbacks(runnable);
    }

    /**
     * The next post comes after DD returns, so checks are spaced 10 s plus DD's run time, and an
     * exception in DD ends the chain.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            DD();
            handler.postDelayed(this, 10000);
        }
    };

    public void DD() {
        Tab_station.exp = Tab_station.sp.getString("AutoSwitch", "");
        // With no stored deadline, one is set two minutes past now and the switch happens at once,
        // without waiting.
        if (Tab_station.exp.equals("")) {
            Date startDate = null;
            SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
            // The current time is taken as wall-clock text in the Africa/Accra zone and parsed
            // back in the device zone, the same way the stored deadline is, so both sides of the
            // comparison share one form.
            DateTime getTime = new DateTime();
            DateTimeFormatter formatter = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
            DateTime d = getTime.withZone(DateTimeZone.forID("Africa/Accra"));
            String date = d.toString(formatter);
            try {
                startDate = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            // Next automatic switch two minutes from now
            calendar.add(Calendar.MINUTE, 2);
            String newDate = sdf.format(calendar.getTime());

            SharedPreferences.Editor editor = Tab_station.sp.edit();
            editor.putString("AutoSwitch", newDate);
            editor.commit();
            AutoSwitch();
        } else {

            SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
            DateTime getTime = new DateTime();
            DateTimeFormatter formatter = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
            DateTime d = getTime.withZone(DateTimeZone.forID("Africa/Accra"));
            String date = d.toString(formatter);

            String newDate = Tab_station.sp.getString("AutoSwitch","");
            try {
                Date startDate = sdf.parse(date);
                Date endDate = sdf.parse(newDate);

                long different = endDate.getTime() - startDate.getTime();

                System.out.println("startDate : " + startDate);
                System.out.println("endDate : " + endDate);
                System.out.println("different : " + different);

                // endd keeps the last parsed deadline in a static field.
                endd = endDate;

                // Java's / and % keep the sign of different, so all four parts share it. For
                // example, 90,500 ms gives 0 d, 0 h, 1 min, 30 s, a sum of 31, so there is no
                // switch yet. With under one second left every part is 0, so the switch below
                // fires then.
                elapsedDays = different / DateUtils.DAY_IN_MILLIS;
                different = different % DateUtils.DAY_IN_MILLIS;

                elapsedHours = different / DateUtils.HOUR_IN_MILLIS;
                different = different % DateUtils.HOUR_IN_MILLIS;

                elapsedMinutes = different / DateUtils.MINUTE_IN_MILLIS;
                different = different % DateUtils.MINUTE_IN_MILLIS;

                elapsedSeconds = different / DateUtils.SECOND_IN_MILLIS;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The sum is at most 0 once the time has passed. Division truncates toward zero, so 30 s
            // overdue gives 0 minutes and -30 seconds.
            if (elapsedDays + elapsedHours + elapsedMinutes + elapsedSeconds <= 0) {
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                DateTime getTime2 = new DateTime();
                DateTimeFormatter formatter2 = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                DateTime d2 = getTime2.withZone(DateTimeZone.forID("Africa/Accra"));
                String date2 = d2.toString(formatter2);
                Date startDate = null;
                try {
                    startDate = sdf.parse(date2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                calendar.add(Calendar.MINUTE, 2);
                String newDate2 = sdf2.format(calendar.getTime());

                // The new deadline is committed before AutoSwitch runs, so the next tick measures
                // from it even if the switch is slow or fails.
                SharedPreferences.Editor editor = Tab_station.sp.edit();
                editor.putString("AutoSwitch", newDate2);
                editor.commit();
                AutoSwitch();
            }
        }
    }


    /**
     * When scheduled on a Timer, run executes on the timer's background thread. It differs from
     * DD: nothing happens without a connection, and a missing deadline is set one minute ahead
     * with no switch. A reached deadline is moved ten minutes ahead before Data("","") and
     * AutoSwitch run.
     */
    private class MainTask extends TimerTask
    {
        public void run()
        {
            NetworkUtil networkUtil  = new NetworkUtil(Tab_station.context);
            if(!networkUtil.getConnectivityStatus().equals("none")) {
                Tab_station.exp = Tab_station.sp.getString("AutoSwitch", "");

                    if (Tab_station.exp.equals("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                        DateTime getTime = new DateTime();
                        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                        DateTime d = getTime.withZone(DateTimeZone.forID("Africa/Accra"));
                        String date = d.toString(formatter);
                        Date startDate = null;
                        try {
                            startDate = sdf.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(startDate);
                        calendar.add(Calendar.MINUTE, 1);
                        String newDate = sdf.format(calendar.getTime());

                        SharedPreferences.Editor editor = Tab_station.sp.edit();
                        editor.putString("AutoSwitch", newDate);
                        editor.commit();

                    } else {

                        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                        DateTime getTime = new DateTime();
                        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                        DateTime d = getTime.withZone(DateTimeZone.forID("Africa/Accra"));
                        String date = d.toString(formatter);

                        String newDate = Tab_station.sp.getString("AutoSwitch","");
                        try {
                            Date startDate = sdf.parse(date);
                            Date endDate = sdf.parse(newDate);

                            long different = endDate.getTime() - startDate.getTime();

                            System.out.println("startDate : " + startDate);
                            System.out.println("endDate : " + endDate);
                            System.out.println("different : " + different);

                            endd = endDate;

                            elapsedDays = different / DateUtils.DAY_IN_MILLIS;
                            different = different % DateUtils.DAY_IN_MILLIS;

                            elapsedHours = different / DateUtils.HOUR_IN_MILLIS;
                            different = different % DateUtils.HOUR_IN_MILLIS;

                            elapsedMinutes = different / DateUtils.MINUTE_IN_MILLIS;
                            different = different % DateUtils.MINUTE_IN_MILLIS;

                            elapsedSeconds = different / DateUtils.SECOND_IN_MILLIS;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (elapsedDays + elapsedHours + elapsedMinutes + elapsedSeconds <= 0) {
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                            DateTime getTime2 = new DateTime();
                            DateTimeFormatter formatter2 = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                            DateTime d2 = getTime2.withZone(DateTimeZone.forID("Africa/Accra"));
                            String date2 = d2.toString(formatter2);
                            Date startDate = null;
                            try {
                                startDate = sdf.parse(date2);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(startDate);
                            calendar.add(Calendar.MINUTE, 10);
                            String newDate2 = sdf2.format(calendar.getTime());

                            SharedPreferences.Editor editor = Tab_station.sp.edit();
                            editor.putString("AutoSwitch", newDate2);
                            editor.commit();

                            Data("","");
                            AutoSwitch();
                        }
                }
            }
        }
    }


    /**
     * Looper.prepare has to come before mHandler is made so the Handler binds to this thread;
     * Looper.loop then blocks, handing queued messages to handleMessage until the looper quits.
     * mHandler stays null until run reaches that point, so other threads must not post to it
     * before then.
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


}
