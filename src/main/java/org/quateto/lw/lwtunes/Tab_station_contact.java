/*
 * Collects a contact message and sends it to the server's station contact endpoint. onCreateView
 * inflates the form, prefills the contact fields from the "LWG" preferences, and wires a country
 * picker and a send button. A send click passes three gates in order: the required fields must be
 * non-empty, ValidateEmailAddress must match the email and find a connection, and only then does
 * LoginServer issue the asynchronous GET. On a "success" reply only the message is cleared, so the
 * details stay filled for the next send.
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

public class Tab_station_contact extends Fragment {
    EditText name, email, country, phone,feedback;
    ProgressBar progressBar;
    FloatingActionButton send;
    FancyButton send1,sub,select;
    Toolbar toolbar;
    /**
     * Static, so all instances of this tab share one value, which LoginServer sends as the
     * "username" parameter.
     */
    static String username;
    String name1,email1,country1,phone1;
    SharedPreferences sp;
    Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_scontact, container, false);
        context=getActivity();

        // A key that was never saved reads back as "", which leaves that field blank.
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

        // The message field is never prefilled, so each new view starts with an empty message.
        feedback = (EditText) rootView.findViewById(R.id.message);

        progressBar=(ProgressBar)rootView.findViewById(R.id.progress);

        send = (FloatingActionButton) rootView.findViewById(R.id.sendmail);

        select = (FancyButton) rootView.findViewById(R.id.sel);


        // Only the country name is put in the field; the code is not used. The dialog is found
        // again by the tag "CountryPicker", so that tag must stay identical to the one passed to
        // show() below or the lookup finds nothing to dismiss.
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
                // Name, email, country and message are required; phone may be empty. The check
                // compares with "" without trimming, so a field holding only spaces passes here.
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
     * The trimmed email must fully match Android's EMAIL_ADDRESS pattern, and the NetworkUtil
     * status must be anything but "none", before LoginServer runs. Only name and email are
     * trimmed; message, country and phone go as typed.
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
     * The message text goes out as "feedback" and the static username as "username".
     */
    public void LoginServer(String name,String email, String message,String country,String phone) {
        // Shown before the request; each callback path below hides it again.
        progressBar.setVisibility(View.VISIBLE);

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();

        // With client.get these become URL-encoded query parameters of the request.
        params.put("email", email);
        params.put("name", name);
        params.put("phone",phone);
        params.put("country",country);
        params.put("feedback", message);
        params.put("username", username);



        // Make RESTful webservice call using AsyncHttpClient object
        client.get(SERVER.URL() + "station_contact_con.php", params,
                new AsyncHttpResponseHandler() {
                    // When the response returned by REST has HTTP
                    // response code '200'
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // The body is compared exactly, so whitespace or a newline around
                        // "success" takes the error branch.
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
                        // The form is left untouched here, so the user can resend after a failing
                        // status or a network error.
                        progressBar.setVisibility(View.GONE);

                        Message.message(context,"Error, try again later");

                    }
                });
    }
    /**
     * Clears only the message, keeping the contact details for another send.
     */
    public void Reset(){
        feedback.setText("");

    }
}
