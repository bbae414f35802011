package com.IXTENO.util;

import android.content.Context;

import com.IXTENO.R;

/**
 * The ISO 3166 codes of the countries a channel can be located in, in the order of the
 * R.array.country_names spinner rows: row i shows the name of the country with code i.
 */
public final class CountryCodes {

    private static final String[] CODES = { "CA", "FR", "DE", "IN", "ID", "NG", "ZA", "GB", "US" };

    private CountryCodes() {
    }

    /**
     * The row of the country with the given code, ignoring case, or -1 for an unknown or null code.
     */
    public static int indexOf(String code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equalsIgnoreCase(code)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The code of the country in the given row.
     */
    public static String codeAt(int index) {
        return CODES[index];
    }

    /**
     * The shown name of the country with the given code, or null for an unknown code.
     */
    public static String getCountryName(Context context, String code) {
        int index = indexOf(code);
        return index < 0 ? null : context.getResources().getStringArray(R.array.country_names)[index];
    }
}
