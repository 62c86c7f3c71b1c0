package org.quateto.lw.lwtunes;

/**
 * Receives the position of a tapped category tab (Adaptors/TabItemAdapter).
 */
public interface SelectedItem {
    void ItemPosition(int position);
}
