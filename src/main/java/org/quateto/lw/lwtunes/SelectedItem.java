package org.quateto.lw.lwtunes;

/**
 * A station list screen (Stations or Tab_station): it receives the position of a tapped category
 * tab (Adaptors/TabItemAdapter) and redraws after a favourite is removed (StationAdapter).
 */
public interface SelectedItem {
    void ItemPosition(int position);

    void ResetFav();
}
