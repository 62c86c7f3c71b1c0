/*
 * Drives the app's three send forms through Robolectric the way a user would. Each test builds
 * MainActivity on a chosen tab, or opens a form activity from the options menu. It then fills the
 * fields, taps send, and checks the toast and the records that the StandInServer received for that
 * form's script. The helpers run in a fixed order: main or fromMenu give a host, tab or root find
 * the form view, fill types the fields and picks a country in the CountryPicker dialog, and
 * sendAndExpectStored or assertRefused tap the send button. The server field is the only state the
 * helpers share, and toasts are reset before each tap so the latest toast belongs to that tap.
 */
package org.quateto.lw.lwtunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;

import backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The three forms (issue 4, item 3), each from its MainActivity tab and from its twin activity in the
 * options menu, typed in and sent to the stand-in backend; then the forms the code refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class FormsJobsTest {
    /**
     * records(script) lists what each backend script received; the tests pick out their own record
     * by the message text, so messages must differ between sends in one test.
     */
    private final StandInServer server = TestBackend.server();

    @Test
    public void contactTheAppTeamFromTab4AndFromTheMenu() {
        // The tab index must be the one whose fragment tab() later looks for; here index 4 hosts
        // Tab_profile.
        MainActivity main = main(4);
        sendAndExpectStored(main, tab(main, Tab_profile.class), "station_contact_con", "feedback", "Tab question");
        // Menu item 4 has to start Contact. The second send uses a different message, so both
        // records can be told apart under the same script.
        Activity contact = fromMenu(main, 4, Contact.class);
        sendAndExpectStored((FragmentActivity) contact, root(contact), "station_contact_con", "feedback", "Menu question");
    }

    /** Issue 15: the details sent from the profile tab are kept, and fill the tab the next time. */
    @Test
    public void profileKeepsTheDetailsItSent() {
        MainActivity main = main(4);
        View profile = tab(main, Tab_profile.class);
        // fill never sets the phone field, so it is typed here before the send that should keep
        // it.
        type(profile, R.id.phone, "0244000000");
        sendAndExpectStored(main, profile, "station_contact_con", "feedback", "Keep my details");
        // A fresh MainActivity is built, so the fields checked below come from what was kept and
        // not from the still-open view.
        View again = tab(main(4), Tab_profile.class);
        assertEquals("Ama Mensah", text(again, R.id.name));
        assertEquals("ama@example.com", text(again, R.id.email));
        assertEquals("Ghana", text(again, R.id.country));
        assertEquals("0244000000", text(again, R.id.phone));
    }

    /**
     * Tab 8 brings its neighbour tab 7 (Tab_latest) up: this passes once issue 7's mend of
     * DataSql.getMusics("") (invalid "limit " SQL) is merged.
     */
    @Test
    public void shareATestimonyFromTab8AndFromTheMenu() {
        MainActivity main = main(8);
        sendAndExpectStored(main, tab(main, Tab_testimony.class), "station_testimony_con", "feedback", "Tab testimony");
        Activity testimony = fromMenu(main, 5, Testimony.class);
        sendAndExpectStored((FragmentActivity) testimony, root(testimony), "station_testimony_con", "feedback", "Menu testimony");
    }

    @Test
    public void requestARadioStationFromTab9AndFromTheMenu() {
        MainActivity main = main(9);
        View tab = tab(main, Tab_radio_station.class);
        type(tab, R.id.station, "Tab FM");
        // The radio script keeps its text under "about" rather than "feedback", so the record
        // lookup uses that key.
        sendAndExpectStored(main, tab, "submit_radio_station", "about", "A station from the tab");
        assertEquals("", text(tab, R.id.station));
        Activity submit = fromMenu(main, 6, SubmitRadio.class);
        type(root(submit), R.id.station, "Menu FM");
        sendAndExpectStored((FragmentActivity) submit, root(submit), "submit_radio_station", "about", "A station from the menu");
    }

    @Test
    public void formsRefuseAnEmptyFieldAnInvalidEmailAndNoNetwork() {
        MainActivity main = main(4);
        View contactTab = tab(main, Tab_profile.class);
        // Each refusal case breaks exactly one rule and keeps the other inputs valid, so the
        // expected toast shows which check fired.
        fill(main, contactTab, "refused@example.com", "");            // message left empty
        assertRefused(contactTab, "Enter your details");

        Activity contact = fromMenu(main, 4, Contact.class);
        fill((FragmentActivity) contact, root(contact), "refused-at-example.com", "Hello");
        assertRefused(root(contact), "Invalid email address");

        Activity submit = fromMenu(main, 6, SubmitRadio.class);
        fill((FragmentActivity) submit, root(submit), "refused@example.com", "About it"); // station left empty
        assertRefused(root(submit), "Enter your details");

        Activity testimony = fromMenu(main, 5, Testimony.class);
        fill((FragmentActivity) testimony, root(testimony), "refused@example.com", "Offline testimony");
        // With no active network the testimony form has valid fields but must still refuse, on
        // connectivity alone.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertRefused(root(testimony), "No internet");

        // Every refused form used an email that starts with "refused". After background work has
        // had time to run, no record under any of the three scripts may carry such an address.
        TestBackend.idle(300);
        for (String script : new String[] {"station_contact_con", "station_testimony_con", "submit_radio_station"}) {
            for (Map<String, String> r : server.records(script)) {
                assertTrue("refused form was sent: " + r, !r.getOrDefault("email", "").startsWith("refused"));
            }
        }
    }

    // ------------------------------------------------------------------ the user's steps

    private static MainActivity main(int tabPosition) {
        // setup() runs create, start and resume. Idling the main looper after selecting a tab lets
        // the tab's fragment build its view before tab() searches for it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tabPosition).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static View tab(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The first added fragment of the class wins; getView() is null if that fragment has
            // no view yet.
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static <T extends Activity> Activity fromMenu(MainActivity main, int item, Class<T> expected) {
        // The shadow records the started Intent instead of launching it. The activity is then
        // built from that same Intent, so it sees the extras the menu passed.
        shadowOf(main).clickMenuItem(item);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    private static View root(Activity activity) {
        // android.R.id.content is the activity's content frame, so ids are searched across its
        // whole layout.
        return activity.findViewById(android.R.id.content);
    }

    /** Types name, email and message, and picks the country "Ghana" in CountryPicker. */
    private static void fill(FragmentActivity host, View form, String email, String message) {
        type(form, R.id.name, "Ama Mensah");
        type(form, R.id.email, email);
        // Tapping sel shows the CountryPicker dialog, and the idle lets the dialog fragment attach
        // before it is looked up by tag.
        form.findViewById(R.id.sel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView countries = (ListView) ((DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag("CountryPicker")).getView();
        // If "Ghana" is not in the adapter, ghana stays -1, the click selects nothing, and the
        // country assertion below fails.
        int ghana = -1;
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if (countries.getAdapter().getItem(i).equals("Ghana")) ghana = i;
        }
        countries.performItemClick(countries, ghana, ghana);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ghana", text(form, R.id.country));
        // Each form has either a message field or an about field; type ignores the missing one, so
        // the text lands in whichever exists.
        type(form, R.id.message, message);
        type(form, R.id.about, message);
    }

    private void sendAndExpectStored(FragmentActivity host, View form, String script, String key, String message) {
        fill(host, form, "ama@example.com", message);
        // Reset first, so the wait ends on a toast from this send and not from an earlier one.
        ShadowToast.reset();
        form.findViewById(R.id.sendmail).performClick();
        TestBackend.waitFor("success toast", () -> ShadowToast.shownToastCount() > 0);
        // Only the radio script answers with a different success text; the host class and script
        // go into the failure message.
        assertEquals(host.getClass() + " " + script,
                script.equals("submit_radio_station") ? "Request received. We will contact you shortly." : "Successfully sent",
                ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = null;
        List<Map<String, String>> records = server.records(script);
        // The last record with this message wins. If none matches, stored stays null and the get
        // below throws, which fails the test.
        for (Map<String, String> r : records) {
            if (message.equals(r.get(key))) stored = r;
        }
        assertEquals("Ama Mensah", stored.get("name"));
        assertEquals("ama@example.com", stored.get("email"));
        assertEquals("Ghana", stored.get("country"));
        // A successful send must clear the free-text field (about for the radio form, message
        // otherwise).
        assertEquals("", text(form, script.equals("submit_radio_station") ? R.id.about : R.id.message));
    }

    private static void assertRefused(View form, String toast) {
        ShadowToast.reset();
        form.findViewById(R.id.sendmail).performClick();
        // No wait here: the refusal toast has to be shown during the click itself.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void type(View form, int id, String value) {
        EditText field = form.findViewById(id);
        // A null field is skipped, which is what lets fill run on forms that lack some fields.
        if (field != null) field.setText(value);
    }

    private static String text(View form, int id) {
        // Fails with a cast or null error if the id is not an EditText in this form.
        return ((EditText) form.findViewById(id)).getText().toString();
    }
}
