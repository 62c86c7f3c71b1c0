package org.quateto.lw.lwtunes;

/**
 * Base URL of the backend scripts; every caller appends a script name, so it ends in "/".
 * The system property "lwtunes.server" points it at another server (the stand-in of a run or a test).
 */
public class SERVER {
    public static String URL() {
        return System.getProperty("lwtunes.server", "https://radio.example/app/");
    }
}
