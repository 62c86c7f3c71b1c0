// Stand-in for the unavailable CountryPicker library (com.juanpabloprado.countrypicker): a dialog
// listing every country of Locale.getISOCountries() by display name, sorted, in a ListView. Tapping
// a row hands its name and code to the listener; the dialog does not dismiss itself (the app's
// listener does that by looking the fragment up under its tag).
package com.juanpabloprado.countrypicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryPicker extends DialogFragment {
    private static final String ARG_TITLE = "title";

    private CountryPickerListener listener;

    public static CountryPicker getInstance(String dialogTitle, CountryPickerListener listener) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, dialogTitle);
        picker.setArguments(args);
        picker.listener = listener;
        return picker;
    }

    public CountryPicker() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String title = getArguments() != null ? getArguments().getString(ARG_TITLE) : null;
        if (getDialog() != null && title != null) {
            getDialog().setTitle(title);
        }

        final List<String[]> countries = new ArrayList<>(); // {name, code}
        for (String code : Locale.getISOCountries()) {
            String name = new Locale("", code).getDisplayCountry();
            countries.add(new String[] {name.isEmpty() ? code : name, code});
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return collator.compare(a[0], b[0]);
            }
        });
        List<String> names = new ArrayList<>();
        for (String[] c : countries) {
            names.add(c[0]);
        }

        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(),
                android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    String[] c = countries.get(position);
                    listener.onSelectCountry(c[0], c[1]);
                }
            }
        });
        return list;
    }
}
