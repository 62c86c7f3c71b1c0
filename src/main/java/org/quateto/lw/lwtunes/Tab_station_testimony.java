/*
 * Collects a testimony and sends it, with the shared static username, to the server's station
 * testimony endpoint. onCreateView inflates the form, fills name, email, country and phone from
 * the "LWG" preferences, and connects a country picker and a send button. A send click checks the
 * required fields, then ValidateEmailAddress checks the email pattern and connectivity, and only
 * then LoginServer sends the asynchronous GET. A "success" reply clears the testimony text but
 * keeps the contact details.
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

public class Tab_station_testimony extends Fragment {
    EditText name, email, country, phone,feedback;
    ProgressBar progressBar;
    FloatingActionButton send;
    FancyButton send1,sub,select;
    Toolbar toolbar;
    /**
     * Shared by all instances of this tab because it is static; sent as the "username" parameter.
     */
    static String username;
    String name1,email1,country1,phone1;
    SharedPreferences sp;
    Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_stestimony, container, false);
        context=getActivity();

        // Missing keys return "", so a never-saved detail just starts blank.
        sp= context.getSharedPreferences("LWG",Context.MODE_PRIVATE);
        name1=sp.getString("name","");
        email1=sp.getString("email","");
        country1=sp.getString("country","");
        phone1=sp.getString("phone","");

        name = (EditText) rootView.findViewById(R.id.name);
        name.setText(name1);
        email = (EditText) rootView.findViewById(R.id.email);
        email.setText(email1);

        country= (EditText) rootView.findViewById(R.id.country);
        country.setText(country1);

        phone = (EditText) rootView.findViewById(R.id.phone);
        phone.setText(phone1);

        // Not prefilled, so every new view begins with an empty testimony.
        feedback = (EditText) rootView.findViewById(R.id.message);

        progressBar=(ProgressBar)rootView.findViewById(R.id.progress);

        send = (FloatingActionButton) rootView.findViewById(R.id.sendmail);

        select = (FancyButton) rootView.findViewById(R.id.sel);




        // The code argument is dropped; only the country name is written. The dialog is fetched
        // back through the tag "CountryPicker", which has to match the tag given to show() below
        // for the lookup to find it.
        final CountryPicker picker = CountryPicker.getInstance("Select Country", new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code) {
                country.setText(name);

                DialogFragment df = (DialogFragment) getActivity()
                        .getSupportFragmentManager().findFragmentByTag("CountryPicker");
                df.dismiss();
            }
        });

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker.show(getActivity().getSupportFragmentManager(), "CountryPicker");
            }
        });


        // Send button click event
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone is optional; the other four fields are required. Values are not trimmed
                // for this test, so a field of spaces counts as filled.
                if (!name.getText().toString().equals("") && !email.getText().toString().equals("") && !country.getText().toString().equals("") && !feedback.getText().toString().equals("")) {
                    ValidateEmailAddress();
                }else{
                    Message.message(context,"Enter your details");
                }
            }
        });

        return rootView;
    }
    /**
     * Requires the trimmed email to fully match Android's EMAIL_ADDRESS pattern and the
     * NetworkUtil status to differ from "none". Name and email are trimmed before sending, while
     * testimony, country and phone are sent as entered.
     */
    public void ValidateEmailAddress() {
        String emailAddress = email.getText().toString().trim();

        if (Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()){
            NetworkUtil networkUtil = new NetworkUtil(context);
            String status = networkUtil.getConnectivityStatus();
            if (status.equals("none")) {
                Message.message(context,"No internet");
            }else{
                LoginServer(name.getText().toString().trim(),emailAddress,feedback.getText().toString(),country.getText().toString(),phone.getText().toString());
            }
        }
        else{
            Message.message(context,"Invalid email address");
        }
    }
    /**
     * The testimony text goes out as "feedback" and the static username as "username".
     */
    public void LoginServer(String name,String email, String message,String country,String phone) {
        // Each callback path below hides the bar again.
        progressBar.setVisibility(View.VISIBLE);

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();

        // Sent through client.get, so every value becomes a URL-encoded query parameter.
        params.put("email", email);
        params.put("name", name);
        params.put("phone",phone);
        params.put("country",country);
        params.put("feedback", message);
        params.put("username", username);



        // Make RESTful webservice call using AsyncHttpClient object
        client.get(SERVER.URL() + "station_testimony_con.php", params,
                new AsyncHttpResponseHandler() {
                    // When the response returned by REST has HTTP
                    // response code '200'
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // An exact comparison: a reply such as "success" followed by a newline is
                        // treated as an error.
                        String responseString = new String (response);
                        if (responseString.equals("success")) {
                            progressBar.setVisibility(View.GONE);

                            Message.message(context,"Successfully sent");

                            Reset();

                        }else{
                            Message.message(context,"Error connecting");

                            progressBar.setVisibility(View.GONE);
                            Message.message(context,"Error sending");




                        }

                    }
                    // When the response returned by REST has Http
                    // response code other than '200' such as '404',
                    // '500' or '403' etc
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // A failing status or network error leaves the form filled, so the user
                        // can try again.
                        progressBar.setVisibility(View.GONE);

                        Message.message(context,"Error, try again later");

                    }
                });
    }
    /**
     * Only the testimony text is cleared; name, email, country and phone remain for another send.
     */
    public void Reset(){
        feedback.setText("");

    }
}
