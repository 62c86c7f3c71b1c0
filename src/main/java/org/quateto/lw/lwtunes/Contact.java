/*
 * Activity that lets the user send a feedback message with their name, email, country and optional
 * phone. onCreate fills the form from the "LWG" preferences and wires a country picker dialog that
 * writes the chosen country into its field. The send button checks that the required fields are
 * non-empty, then ValidateEmailAddress checks the email pattern and connectivity before
 * LoginServer sends everything as a GET request. A response body of exactly "success" clears only
 * the message field; every other outcome leaves the form as typed and shows a toast.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.juanpabloprado.countrypicker.CountryPicker;
import com.juanpabloprado.countrypicker.CountryPickerListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import mehdi.sakout.fancybuttons.FancyButton;

// Sends the user's contact feedback to the server
public class Contact extends AppCompatActivity {

    /**
     * Set to the activity itself in onCreate and reused for preferences and every Message toast,
     * so it must be assigned before any click handler runs.
     */
    Context context;
    FancyButton sub, select, send1;
    EditText feedback, name, email, phone, country;

    ProgressBar progressBar;
    Toolbar toolbar;
    SharedPreferences sp;
    /**
     * Read once in onCreate; a missing key yields "", so a first-time user sees blank fields.
     */
    String name1, email1, country1, phone1;

    FloatingActionButton send;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        final Toolbar toolbar = (Toolbar) findViewById(org.lw.cetunes.R.id.toolbar);
        setSupportActionBar(toolbar);

        // Safe to dereference here because setSupportActionBar has just installed the toolbar as
        // the action bar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = Contact.this;
        // The keys "name", "email", "country" and "phone" are only read here, so they must match
        // whatever code writes this preferences file.
        sp = context.getSharedPreferences("LWG", MODE_PRIVATE);
        name1 = sp.getString("name", "");
        email1 = sp.getString("email", "");

        country1 = sp.getString("country", "");
        phone1 = sp.getString("phone", "");

        name = (EditText) findViewById(R.id.name);
        name.setText(name1);
        email = (EditText) findViewById(R.id.email);
        email.setText(email1);

        country = (EditText) findViewById(R.id.country);
        country.setText(country1);

        phone = (EditText) findViewById(R.id.phone);
        phone.setText(phone1);

        feedback = (EditText) findViewById(R.id.message);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        send = (FloatingActionButton) findViewById(R.id.sendmail);
        select = (FancyButton) findViewById(R.id.sel);
        // Built once and shown on each tap; the callback finds the open dialog by the tag
        // "CountryPicker", which must match the tag passed to show below, otherwise
        // findFragmentByTag returns null and dismiss throws.
        final CountryPicker picker = CountryPicker.getInstance(
                "Select Country", new CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code) {
                        country.setText(name);
                        DialogFragment dialog = (DialogFragment) getSupportFragmentManager()
                                .findFragmentByTag("CountryPicker");
                        dialog.dismiss();
                    }
                });

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.show(getSupportFragmentManager(), "CountryPicker");
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone is not required. The raw text is compared with "", so a field holding only
                // spaces passes this check; only the email is trimmed later.
                if(!name.getText().toString().equals("") && !email.getText().toString().equals("")
                        && !country.getText().toString().equals("") && !feedback.getText().toString().equals("")){
                    ValidateEmailAddress();
                }else{
                    Message.message(context, "Enter your details");
                }

            }
        });
    }

    public void ValidateEmailAddress() {
        String email_id = email.getText().toString().trim();

        if (!Patterns.EMAIL_ADDRESS.matcher(email_id).matches()) {

            Message.message(context, "Invalid email address");

        } else {
            // Check the internet connection.
            NetworkUtil connectionDetector = new NetworkUtil(context);
            // Only the literal "none" blocks sending; any other status string goes ahead to the
            // request.
            String status = connectionDetector.getConnectivityStatus();

            if (status.equals("none")) {
                Message.message(context, "No internet");
            } else {

                // Name and email are sent trimmed, while feedback, country and phone go exactly as
                // typed.
                LoginServer(name.getText().toString().trim(),email_id, feedback.getText().toString(),
                        country.getText().toString(), phone.getText().toString());

            }

        }

    }


    /**
     * Sends the form fields as query parameters to the contact script on the base URL from
     * SERVER.URL() and reports the outcome with toasts.
     */
    public void LoginServer(String name, String email, String feedback, String country, String phone) {

        final String url = SERVER.URL() + "station_contact_con.php";

        // Shown before the request starts; each callback branch hides it again, so the spinner
        // never outlives the request.
        progressBar.setVisibility(ProgressBar.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("name", name);
        params.put("phone", phone);
        params.put("country", country);
        params.put("feedback", feedback);
        // GET puts all five values in the query string; loopj delivers the callbacks on the thread
        // that created the handler, here the UI thread, so the views can be touched directly.
        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String resp = new String(response);
                if (resp.equals("success")) {
                    progressBar.setVisibility(ProgressBar.GONE);
                    Message.message(context, "Successfully sent");
                    Reset();
                } else {
                    // A 200 response with any other body shows two toasts in a row.
                    Message.message(context, "Error connecting");
                    progressBar.setVisibility(ProgressBar.GONE);
                    Message.message(context, "Error sending");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progressBar.setVisibility(ProgressBar.GONE);
                Message.message(context, "Error, try again later");
            }
        });
    }

    /**
     * Clears only the message text, keeping name, email, country and phone filled in for another
     * message.
     */
    public void Reset(){
        feedback.setText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumes the settings item without doing anything.
            return true;
        }

        if (id == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button; the call then still falls
            // through to super.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
