/*
 * Lets a user submit a radio station: it prefills name, email, country and phone from the "LWG"
 * preferences and lets a CountryPicker dialog fill the country field. When the send button is
 * tapped, checks run in order: required fields (name, email, country, about and station, with
 * phone optional), then the email pattern in ValidateEmailAddress, then connectivity. Only after
 * all three pass does LoginServer send the request. A reply of exactly "success" clears the
 * station and description fields so another station can be sent with the same contact details.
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
import android.widget.Toast;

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

public class SubmitRadio extends AppCompatActivity {
    Context context;
    SharedPreferences sp;
    FancyButton sub;
    /**
     * Saved contact details read once in onCreate; this class never writes them back.
     */
    String name1,email1,phone1,country1;
    Toolbar toolbar;
    EditText name,email,phone,station,country,feedback;
    EditText about;
    ProgressBar progressBar;
    FloatingActionButton send;
    FancyButton send1;
    FancyButton select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_radio);
        Toolbar toolbar = (Toolbar) findViewById(org.lw.cetunes.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        // A key missing from the "LWG" file yields an empty field.
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);

        name1 = sp.getString("name","");
        email1 =sp.getString("email","");
        country1 = sp.getString("country","");
        phone1 = sp.getString("phone","");


        name = (EditText)findViewById(R.id.name);
        name.setText(name1);
        email = (EditText)findViewById(R.id.email);
        email.setText(email1);
        country = (EditText)findViewById(R.id.country);
        country.setText(country1);
        phone  = (EditText)findViewById(R.id.phone);
        phone.setText(phone1);
        station = (EditText)findViewById(R.id.station);
        about = (EditText)findViewById(R.id.about);

        progressBar = (ProgressBar)findViewById(R.id.progress);
        send = (FloatingActionButton) findViewById(R.id.sendmail);
        select = (FancyButton)findViewById(R.id.sel);
        // The listener finds the open dialog by the tag "CountryPicker", which has to match the
        // tag passed to show() below; the field receives the country name, not its code.
        final CountryPicker picker = CountryPicker.getInstance("Select Country", new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code) {
                country.setText(name);
                DialogFragment dial = (DialogFragment) getSupportFragmentManager().findFragmentByTag("CountryPicker");

                dial.dismiss();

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
                // Fields are compared untrimmed, so a field holding only spaces passes this check.
                if (name.getText().toString().equals("")|| email.getText().toString().equals("") ||country.getText().toString().equals("")|| about.getText().toString().equals("")
                        ||station.getText().toString().equals("")){
                    Message.message(context,"Enter your details");

                }else{
                    ValidateEmailAddress();
                }

            }
        });



    }

    public void ValidateEmailAddress() {

        // Only the email is trimmed before the pattern check, so leading or trailing spaces are
        // tolerated.
        String emailInput = email.getText().toString().trim();

        // checking if email text is empty or not a valid address
        if (emailInput.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()) {
            Message.message(context,"Invalid email address");

        }else{


            // Any status other than "none" lets the request go out.
            if (new NetworkUtil(context).getConnectivityStatus().equals("none")) {

                Message.message(context,"No internet");


            } else {

                // Name and email are sent trimmed; about, country, phone and station go exactly as
                // typed.
                LoginServer(name.getText().toString().trim(),emailInput,about.getText().toString(),
                        country.getText().toString(),phone.getText().toString(),
                        station.getText().toString());

            }

        }
    }

    public void LoginServer(String name ,String email,String about ,String country,String phone,String station) {

        // The bar stays visible until one of the callbacks below hides it.
        progressBar.setVisibility(View.VISIBLE);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("email",email);
        params.put("name",name);
        params.put("phone",phone);
        params.put("country",country);
        params.put("about",about);
        params.put("station",station);




        // This is a GET request, so every field travels in the query string to
        // submit_radio_station.php under SERVER.URL().
        client.get(SERVER.URL() + "submit_radio_station.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // The body is decoded with the platform default charset and must equal "success"
                // exactly; trailing whitespace or any other text takes the error branch.
                String response = new String(responseBody);

                if (response.equals("success")) {

                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context,"Request received. We will contact you shortly.",Toast.LENGTH_LONG).show();

                    Reset();
                } else {

                    Message.message(context, "Error connecting");
                    progressBar.setVisibility(View.GONE);
                    Message.message(context,"Error sending");

                }

            }

            // Called for transport errors and non-2xx statuses; the form keeps its contents so the
            // user can retry.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                progressBar.setVisibility(View.GONE);
                Message.message(context,"Error, try again later");

            }
        });
    }

    /**
     * Clears only the station and description; contact fields stay filled for the next submission.
     */
    public void Reset(){

        about.setText("");
        station.setText("");


    }

    /**
     * The settings item is consumed with no action. The Up arrow acts like Back and then still
     * falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        if (id == android.R.id.home) {

            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }
}
