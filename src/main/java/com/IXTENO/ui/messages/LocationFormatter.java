/*
 * Builds a two-line address: street, city and region joined by ", " on the first line, then
 * country and postal code on the second. Empty fields are skipped, and the newline is added only
 * when both lines have content. Example: street "Elm", city "Oak", postal code "X1" and the rest
 * empty give "Elm, Oak\nX1". All five fields must be non-null; if all are empty the result is an
 * empty string.
 */
package com.IXTENO.ui.messages;

import com.IXTENO.model.LocationInfo;

public final class LocationFormatter {

    public static String formatAddress(LocationInfo room) {
        boolean firstPart = false;
        StringBuffer sb = new StringBuffer();

        if (!room.street.isEmpty()) {
            sb.append(room.street);
            firstPart = true;
        }

        if (!room.city.isEmpty()) {
            if (firstPart) {
                sb.append(", ");
            }
            sb.append(room.city);
            firstPart = true;
        }

        if (!room.region.isEmpty()) {
            if (firstPart) {
                sb.append(", ");
            }
            sb.append(room.region);
            firstPart = true;
        }

        if (firstPart) {
            if (!room.country.isEmpty() || !room.postalCode.isEmpty()) {
                sb.append("\n");
            }
        }

        boolean countryFirst = false;
        if (!room.country.isEmpty()) {
            sb.append(room.country);
            countryFirst = true;
        }

        if (!room.postalCode.isEmpty()) {
            if (countryFirst) {
                sb.append(", ");
            }
            sb.append(room.postalCode);
        }

        return sb.toString();
    }
}
