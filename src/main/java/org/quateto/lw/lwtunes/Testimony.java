/*
 * Shows a feedback form whose name, email, country and phone fields are pre-filled from the "LWG"
 * preferences, the same keys that Web and comment_frag read. A country can be picked from a
 * dialog. On send, the form is checked for empty fields, then for the email pattern, then for
 * connectivity, in that order. Only after all three does LoginServer issue a GET with the five
 * values. An exact "success" reply clears just the feedback text, so the profile fields stay
 * filled for the next entry.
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

public class Testimony extends AppCompatActivity {
    Toolbar toolbar;
    EditText email,name,phone,feedback,country;
    ProgressBar progressBar;
    FloatingActionButton send;
    FancyButton select;
    Context context;
    CountryPicker picker;
    SharedPreferences sp;
    String email1,name1,country1,phone1;
    FancyButton send1,sub;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testimony);

        toolbar = findViewById(org.lw.cetunes.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        // Missing keys read back as "", so a first-time user sees empty fields rather than null
        // text.
        sp = context.getSharedPreferences("LWG",Context.MODE_PRIVATE);
        name1 = sp.getString("name","");
        email1 = sp.getString("email","");
        country1 = sp.getString("country","");
        phone1     = sp.getString("phone","");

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

        // The listener writes the chosen country name into the field and ignores the code. It then
        // dismisses the dialog by looking it up under "CountryPicker", which must match the tag
        // passed to show() below, or the lookup yields null and dismiss() throws.
        picker = CountryPicker.getInstance("Select Country", new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code) {
                country.setText(name);
                DialogFragment frag = (DialogFragment) getSupportFragmentManager().findFragmentByTag("CountryPicker");
                frag.dismiss();
            }
        });

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.show(getSupportFragmentManager(),"CountryPicker");

            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone is not required here. The comparison is exact, so a field holding only
                // spaces passes this check and is sent as is.
                if (name.getText().toString().equals("")||email.getText().toString().equals("")||
                        country.getText().toString().equals("")||feedback.getText().toString().equals("")){
                    Message.message(context,"Enter your details");
                }else{
                    ValidateEmailAddress();
                }
            }
        });

    }

    public void ValidateEmailAddress() {
        String emailToText = email.getText().toString().trim();
        if (Patterns.EMAIL_ADDRESS.matcher(emailToText).matches()) {
            NetworkUtil networkUtil = new NetworkUtil(context);
            // A status string of "none" is the only value treated as offline; any other value
            // proceeds to the request.
            if (networkUtil.getConnectivityStatus().equals("none")){
                Message.message(context,"No internet");
            }else{
                LoginServer(name.getText().toString().trim(),emailToText,feedback.getText().toString(),country.getText().toString(),phone.getText().toString());
            }

        } else {
            Message.message(context,"Invalid email address");
        }
    }
    /**
     * All values travel as query parameters of a GET, and the progress bar stays visible until one
     * of the two callbacks hides it.
     */
    public void LoginServer(String name,String email,String message,String country,String phone) {
        progressBar.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("name", name);
        params.put("phone", phone);
        params.put("country", country);
        params.put("feedback", message);
        client.get(SERVER.URL() + "station_testimony_con.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The body is decoded with the platform default charset and must equal "success"
                // exactly; a trailing newline or whitespace sends it to the error branch.
                if (new String(response).equals("success")){
                    progressBar.setVisibility(View.GONE);
                    Message.message(context,"Successfully sent");
                    Reset();
                }else{
                    // On an unexpected body the user sees two messages in a row, "Error
                    // connecting" and then "Error sending".
                    Message.message(context,"Error connecting");
                    progressBar.setVisibility(View.GONE);
                    Message.message(context,"Error sending");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progressBar.setVisibility(View.GONE);
                Message.message(context,"Error, try again later");
            }
        });
    }

    public void Reset(){
        feedback.setText("");

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves exactly like the system back action.
        if (id==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
