/*
 * onCreate connects the ViewPager to TabsAdapter and the TabLayout, jumps to the tab named by the
 * extra, and starts four services. The options menu is built from two parallel arrays, MENU and
 * MENU_TITLES. Each item's id is its index, so onOptionsItemSelected maps the id straight back to
 * a class in MENU.
 */
package org.quateto.lw.lwtunes;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.quateto.lw.lwtunes.Services.ChurchService;
import org.quateto.lw.lwtunes.Services.EventService;
import org.quateto.lw.lwtunes.Services.MyProgramsService;
import org.quateto.lw.lwtunes.Services.SubscriptionService;

/**
 * The main screen: its tabs, opened at the int extra "position" (NotificationService maps a
 * notification's destination to it: 0 Main, 1 News, 2 NewRelease, 3 Programs, 4 Contact, 5 Chat),
 * and an options menu that opens the screens no tab holds. It starts the services that keep the
 * subscriptions, events, church feed and programs up to date.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * MENU and MENU_TITLES are parallel arrays of length 8: the title at index i opens the class
     * at index i.
     */
    static final Class<?>[] MENU = {Languages.class, Events.class, News.class, Partnership.class,
            Contact.class, Testimony.class, SubmitRadio.class, Churches.class};
    static final String[] MENU_TITLES = {"Languages", "Events", "News", "Partnership", "Contact us",
            "Share a testimony", "Submit a radio station", "Churches"};
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        viewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // Without the extra, the first tab (0, "Home") is shown.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // The services are started on every onCreate, including when the activity is created again
        // after a configuration change; startService on a service that is already running delivers
        // another start command to it.
        for (Class<?> service : new Class<?>[]{SubscriptionService.class, EventService.class,
                ChurchService.class, MyProgramsService.class}) {
            startService(new Intent(this, service));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MENU.length; i++) {
            // The id and the order are both i. For example, "Churches" gets id 7, and
            // onOptionsItemSelected then opens MENU[7], Churches.class.
            menu.add(Menu.NONE, i, i, MENU_TITLES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item is treated as a MENU index; the toolbar's home button is not enabled
        // here.
        startActivity(new Intent(this, MENU[item.getItemId()]));
        return true;
    }

    class TabsAdapter extends FragmentPagerAdapter {
        /**
         * titles.length (11) sets getCount, so positions run from 0 to 10, and getPageTitle
         * indexes this array directly.
         */
        final String[] titles = {"Home", "News", "New releases", "Programs", "Contact", "Chat",
                "Stations", "Latest", "Testimony", "Radio station", "Partnership"};

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment. Position 10, the last, falls to default and gets
            // Tab_partnership.
            switch (position) {
                case 0:
                    return new Tab_home_new();
                case 1:
                    return new Tab_news();
                case 2:
                    return new Tab_news1();
                case 3:
                    return new Tab_program();
                case 4:
                    return new Tab_profile();
                case 5:
                    return new Tab_chat();
                case 6:
                    return new Tab_station();
                case 7:
                    return new Tab_latest();
                case 8:
                    return new Tab_testimony();
                case 9:
                    return new Tab_radio_station();
                default:
                    return new Tab_partnership();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
