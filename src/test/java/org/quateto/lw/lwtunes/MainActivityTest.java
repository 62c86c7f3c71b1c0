/*
 * Launches the main screen under Robolectric with a position extra and checks that its tab strip
 * has eleven tabs, names the first and sixth, and opens on the tab the extra names.
 */
package org.quateto.lw.lwtunes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherShowsItsTabsAtTheGivenPosition() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("position", 5);
        TestBackend.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(11, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("Chat", tabs.getTabAt(5).getText().toString());
        // Position 5 is both the extra and the selected tab, so the extra is read as a zero-based
        // tab index.
        assertEquals(5, tabs.getSelectedTabPosition());
    }
}
