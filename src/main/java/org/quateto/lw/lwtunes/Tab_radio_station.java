/*
 * Collects a radio-station submission from a form and sends it to the server. The contact fields
 * are prefilled from the "LWG" shared preferences when the view is created, and a country picker
 * dialog can fill the country field. Pressing send runs three checks in order: the required fields
 * are non-empty, the email matches the platform email pattern, and the device has a connection.
 * Only after all three pass does LoginServer send the request. A "success" reply clears the
 * station-specific fields and keeps the contact details for another submission.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.juanpabloprado.countrypicker.CountryPicker;
import com.juanpabloprado.countrypicker.CountryPickerListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import mehdi.sakout.fancybuttons.FancyButton;

public class Tab_radio_station extends Fragment {

    EditText name,phone,email,country,station,about;
    FloatingActionButton send;
    ProgressBar progressBar;
    Context context;
    FancyButton select,send1;

    /**
     * Saved contact values read from preferences; a missing key yields an empty string, so a
     * first-time user sees empty fields.
     */
    String name1,country1,phone1,email1;
    SharedPreferences sp;
    Toolbar toolbar;
    EditText feedback;
    FancyButton sub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_radio_station, container, false);
        context =getActivity();
        sp =context.getSharedPreferences("LWG",Context.MODE_PRIVATE);
        name1 =sp.getString("name","");
        email1 =sp.getString("email","");
        country1 =sp.getString("country","");
        phone1 =sp.getString("phone","");

        name = (EditText) view.findViewById(R.id.name);
        name.setText(name1);
        email = (EditText) view.findViewById(R.id.email);
        email.setText(email1);
        country = (EditText) view.findViewById(R.id.country);
        country.setText(country1);
        phone = (EditText) view.findViewById(R.id.phone);
        phone.setText(phone1);
        station = (EditText) view.findViewById(R.id.station);
        about = (EditText) view.findViewById(R.id.about);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        send = (FloatingActionButton) view.findViewById(R.id.sendmail);
        select = (FancyButton) view.findViewById(R.id.sel);

        // The callback closes the dialog by looking it up under the tag "CountryPicker", so the
        // tag passed to show below must match or the lookup returns null and the dismiss call
        // throws.
        final CountryPicker picker = CountryPicker.getInstance(
                "Select Country", new CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code) {
                        country.setText(name);
                        ((DialogFragment) (getActivity().getSupportFragmentManager()
                                .findFragmentByTag("CountryPicker"))).dismiss();
                    }
                });


        select.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                picker.show(getActivity().getSupportFragmentManager(), "CountryPicker");
            }});

        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Name, email, country, about and station must each be non-empty, while phone may
                // be sent empty; the text is not trimmed here, so a value of " " counts as filled.
                if(!name.getText().toString().equals("") && !email.getText().toString().equals("") && !country.getText().toString().equals("") && !about.getText().toString().equals("")
                        && !station.getText().toString().equals("") ){
                    ValidateEmailAddress();
                }else{
                    Message.message(context,"Enter your details");
                }

            }
        });



        return view;
    }


    public void ValidateEmailAddress() {
        String emailInput = email.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()) {
            Message.message(context,"Invalid email address");


        } else {


            NetworkUtil networkUtil = new NetworkUtil(context);
            String con = networkUtil.getConnectivityStatus();
            // NetworkUtil reports "none" when offline; any other status goes on to the request.
            if (con.equals("none")) {
                Message.message(context,"No internet");



            } else {
                // Only name and email are trimmed; about, country, phone and station are sent
                // exactly as typed.
                LoginServer(name.getText().toString().trim(),emailInput,about.getText().toString(),country.getText().toString(),phone.getText().toString(),station.getText().toString());
            }



        }


    }



    /**
     * Shows the progress bar and sends all six values as query parameters of an asynchronous GET;
     * the callbacks run later, and each of them hides the bar again.
     */
    public void LoginServer(final String name, String email, String about,String country,String phone,String station) {



        progressBar.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("email",email);
        params.put("name",name);
        params.put("phone",phone);
        params.put("country",country);
        params.put("about",about);
        params.put("station",station);


        client.get(SERVER.URL() + "submit_radio_station.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // Only a body of exactly "success" counts; any other text, even with a trailing
                // newline, takes the error branch although the HTTP call itself succeeded.
                if (result.equals("success")) {

                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context,"Request received. We will contact you shortly.",Toast.LENGTH_LONG).show();
                    Reset();


                } else {

                    Message.message(context,"Error connecting");
                    progressBar.setVisibility(View.GONE);
                    Message.message(context,"Error sending");

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                Message.message(context,"Error, try again later");

            }
        });




    }


    /**
     * Clears only the station-specific fields; name, email, country and phone stay filled for a
     * following submission.
     */
    public void Reset(){
        about.setText("");
        station.setText("");
    }



}
