/*
 * Walks every row of the country_names array and checks that CountryCodes maps each row to a code,
 * finds the same row from that code in either case, and names it with that row's string. An
 * unknown or null code gives -1 and no name.
 */
package com.IXTENO.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.IXTENO.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The channel location spinner: a row is found by country code and maps back to the same code,
 * and the shown name is the spinner row's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountryCodesTest {

    @Test
    public void everySpinnerRowMapsToACodeThatFindsTheSameRowAndName() {
        Context context = RuntimeEnvironment.getApplication();
        String[] names = context.getResources().getStringArray(R.array.country_names);
        // The row count comes from the resource array, so the code table is checked to line up
        // with the names one row at a time.
        for (int row = 0; row < names.length; row++) {
            String code = CountryCodes.codeAt(row);
            assertEquals(row, CountryCodes.indexOf(code));
            // Lookup ignores case: the lower-cased code finds the same row.
            assertEquals(row, CountryCodes.indexOf(code.toLowerCase()));
            assertEquals(names[row], CountryCodes.getCountryName(context, code));
        }
    }

    @Test
    public void anUnknownCodeHasNoRowAndNoName() {
        assertEquals(-1, CountryCodes.indexOf("XX"));
        // A null code gives -1 instead of throwing.
        assertEquals(-1, CountryCodes.indexOf(null));
        assertNull(CountryCodes.getCountryName(RuntimeEnvironment.getApplication(), "XX"));
    }
}
