/*
 * Collects a testimony and sends it to the server's station testimony endpoint. onCreateView
 * inflates the form, prefills name, email, country and phone from the "LWG" preferences, and wires
 * a country picker and a send button. On a send click the required fields are checked first, then
 * ValidateEmailAddress tests the email format and connectivity, and only then does LoginServer
 * issue the asynchronous GET. When the server answers "success" the testimony text is cleared
 * while the other fields keep their values.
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

public class Tab_testimony extends Fragment {
    EditText name, email, country, phone,feedback;
    ProgressBar progressBar;
    FloatingActionButton send;
    FancyButton send1,sub,select;
    Toolbar toolbar;
    String name1,email1,country1,phone1;
    SharedPreferences sp;
    Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_testimony, container, false);
        context=getActivity();

        // Any key not yet stored reads back as "", leaving that field empty.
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

        // Never prefilled, so the testimony starts empty on every new view.
        feedback = (EditText) rootView.findViewById(R.id.message);

        progressBar=(ProgressBar)rootView.findViewById(R.id.progress);

        send = (FloatingActionButton) rootView.findViewById(R.id.sendmail);

        select = (FancyButton) rootView.findViewById(R.id.sel);


        // Only the chosen name fills the field; the code goes unused. The open dialog is located
        // by the tag "CountryPicker", which must equal the tag passed to show() below, or no
        // dialog is found to dismiss.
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
            public void onClick(View arg0) {
                // Required: name, email, country and testimony; phone can stay empty. No trimming
                // happens here, so whitespace-only text passes this check.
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
     * The email is trimmed and must fully match Android's EMAIL_ADDRESS pattern, and the
     * connectivity status must not be "none". Name and email go out trimmed; testimony, country
     * and phone go out as typed.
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
     * Unlike the station tab, no username value is sent.
     */
    public void LoginServer(String name,String email, String message,String country,String phone) {
        // Hidden again by whichever callback runs.
        progressBar.setVisibility(View.VISIBLE);

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();

        // With client.get these travel as URL-encoded query parameters.
        params.put("email", email);
        params.put("name", name);
        params.put("phone",phone);
        params.put("country",country);
        params.put("feedback", message);



        // Make RESTful webservice call using AsyncHttpClient object
        client.get(SERVER.URL() + "station_testimony_con.php", params,
                new AsyncHttpResponseHandler() {
                    // When the response returned by REST has HTTP
                    // response code '200'
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // Compared exactly, so any whitespace around "success" counts as an error
                        // reply.
                        String output = new String (response);
                        if (output.equals("success")) {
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
                        // The form keeps its contents after a failing status or network error, so
                        // resending needs no retyping.
                        progressBar.setVisibility(View.GONE);
                        Message.message(context,"Error, try again later");
                    }
                });
    }
    /**
     * Clears just the testimony; the contact fields keep their values for the next send.
     */
    public void Reset(){
        feedback.setText("");

    }
}
