package org.quateto.lw.lwtunes;

/**
 * A station list screen (Stations or Tab_station): it receives the position of a tapped category
 * tab (Adaptors/TabItemAdapter), redraws after a favourite is removed (StationAdapter), and its
 * player is the one that PlayerService's notification drives once it streams.
 */
public interface SelectedItem {
    void ItemPosition(int position);

    void ResetFav();

    void StartPlaying();

    void PausePlaying();

    void StopPlaying();
}
