package org.quateto.lw.lwtunes;

/**
 * The main screen under the name that StationPlayerService's notification opens. Its player
 * actions act on the static state of the home tab's mini-player (Tab_home_new), so they work on an
 * instance that was never started.
 */
public class MainNew extends MainActivity {

    public void StartPlaying() {
        new Tab_home_new().StartPlaying();
    }

    public void StopAll() {
        new Tab_home_new().StopAll();
    }

    public void StopPlaying() {
        new Tab_home_new().StopPlaying();
    }
}
