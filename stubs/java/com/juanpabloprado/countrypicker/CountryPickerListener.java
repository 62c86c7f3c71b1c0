// Stand-in for the unavailable CountryPicker library (com.juanpabloprado.countrypicker): the
// callback CountryPicker calls when the user taps a country.
package com.juanpabloprado.countrypicker;

public interface CountryPickerListener {
    /** name is the country's display name, code its ISO 3166 two-letter code (e.g. "NG"). */
    void onSelectCountry(String name, String code);
}
