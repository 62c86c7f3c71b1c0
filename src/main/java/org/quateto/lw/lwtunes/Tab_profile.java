/*
 * A contact form that prefills name, email, country and phone from the "LWG" preferences, lets the
 * user pick a country from a dialog, and sends the details with a message to the server. The send
 * button checks that the required fields are filled. ValidateEmailAddress then checks the email
 * pattern and connectivity, and LoginServer sends everything as GET parameters. Only a reply body
 * of exactly "success" counts as sent. In that case the four details are saved back so the next
 * visit prefills them, and Reset clears the message.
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

public class Tab_profile extends Fragment {
    EditText name,email,country,phone,feedback;
    SharedPreferences sp;
    Context context;
    FloatingActionButton send;
    FancyButton select;
    String name1,email1,phone1,country1;
    Toolbar toolbar;
    ProgressBar progressBar;
    FancyButton send1,sub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tab_profile, container, false);
        context = getActivity();

        // Missing keys default to "", so fields start blank for a new user.
        sp = context.getSharedPreferences("LWG",Context.MODE_PRIVATE);
        // Values are read once, when the view is created; later saves show up only in a newly
        // created view.
        name1 = sp.getString("name","");
        email1 = sp.getString("email","");
        country1 = sp.getString("country","");
        phone1 = sp.getString("phone","");
        name = view.findViewById(R.id.name);
        name.setText(name1);
        email = view.findViewById(R.id.email);
        email.setText(email1);
        country = view.findViewById(R.id.country);
        country.setText(country1);
        phone = view.findViewById(R.id.phone);
        phone.setText(phone1);
        feedback = view.findViewById(R.id.message);
        progressBar = view.findViewById(R.id.progress);
        send = view.findViewById(R.id.sendmail);
        select = view.findViewById(R.id.sel);
        // The listener writes the chosen country name into the field, then closes the dialog by
        // finding it under the tag that show uses below.
        final CountryPicker picker = CountryPicker.getInstance("Select Country", new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code) {
                country.setText(name);
                // The tag must match the one passed to show; otherwise the lookup returns null and
                // dismiss throws.
                DialogFragment fragment = (DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("CountryPicker");
                fragment.dismiss();
            }
        });
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.show(getActivity().getSupportFragmentManager(), "CountryPicker");
            }
        });


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone is not required. The checks use untrimmed text, so a name of a single
                // space passes here.
                if (name.getText().toString().equals("")||email.getText().toString().equals("")||country.getText().toString().equals("")||feedback.getText().toString().equals(""))
                {
                    Message.message(context,"Enter your details");
                }else
                {
                    ValidateEmailAddress();
                }
            }
        });
        return view;
    }
    public void ValidateEmailAddress()
    {
        String emailAddress = email.getText().toString().trim();
        if (Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches())
        {

            NetworkUtil networkUtil = new NetworkUtil(context);
            String status = networkUtil.getConnectivityStatus();
            // Only the status "none" blocks sending; any other value proceeds.
            if (status.equals("none"))
            {
                Message.message(context,"No internet");
            }else
                {
                    // Only the name is trimmed here; the message, country and phone are sent as
                    // typed.
                    LoginServer(name.getText().toString().trim(),emailAddress,feedback.getText().toString(),country.getText().toString(),phone.getText().toString());
                }
        }else
        {
            Message.message(context,"Invalid email address");
        }
    }
    public void LoginServer(String names, String email, String feedback, String country,String phone)
    {
        // Stays visible until one of the two handlers hides it.
        progressBar.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("email",email);
        params.put("name",names);
        params.put("phone",phone);
        params.put("country",country);
        params.put("feedback",feedback);
        String url = SERVER.URL() + "station_contact_con.php";
        client.get(url,params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The reply must equal "success" exactly; a body of "success\n" goes to the error
                // branch.
                String serverResponse = new String(responseBody);
                if (serverResponse.equals("success"))
                {
                    progressBar.setVisibility(View.GONE);
                    Message.message(context,"Successfully sent");
                    // Stores the values that were sent, so the name and email are saved trimmed.
                    // apply writes in the background.
                    sp.edit().putString("name",names).putString("email",email).putString("country",country).putString("phone",phone).apply();
                    Reset();
                }else
                    {
                        Message.message(context,"Error connecting");
                        progressBar.setVisibility(View.GONE);
                        Message.message(context,"Error sending");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Reached on a network failure or a non-2xx status; nothing is saved and the form
                // keeps its text.
                progressBar.setVisibility(View.GONE);
                Message.message(context,"Error, try again later");
            }
        });
    }
    /**
     * Clears only the message, so the contact details stay filled for the next send.
     */
    public void Reset()
    {
        feedback.setText("");
    }
}
