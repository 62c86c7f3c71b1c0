/*
 * Formats milliseconds as "m:ss", or "h:mm:ss" from one hour up, and converts between a position
 * and a 0-100 progress value.
 */
package org.quateto.lw.lwtunes.Utils;

/**
 * Converts between playback positions in milliseconds, their display text and a 0-100 seek percentage.
 */
public class TimeUtil {

    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = (milliseconds % 3600000) / 60000;
        long seconds = (milliseconds % 60000) / 1000;
        // For 3725000 ms: hours 1, minutes 2, seconds 5, so this gives "2:05" and the return gives
        // "1:02:05".
        String time = minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
        return hours > 0 ? hours + ":" + (minutes < 10 ? "0" : "") + time : time;
    }

    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // For 30000 of 120000 ms this gives 25; a zero or negative total returns 0 above.
        return (int) (currentDuration * 100 / totalDuration);
    }

    public int progressToTimer(int progress, int totalDuration) {
        // The widening to long keeps progress times total from overflowing int; for 25 of 200000
        // ms this gives 50000.
        return (int) ((long) progress * totalDuration / 100);
    }
}
