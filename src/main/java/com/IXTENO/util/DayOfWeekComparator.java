/*
 * Orders JSONObject entries by their dayOfWeek field, ascending, with day 0 treated as 7.
 */
package com.IXTENO.util;

import java.util.Comparator;

import org.json.JSONObject;

final class DayOfWeekComparator implements Comparator
{
    @Override
    public final int compare(final Object o, final Object o2) {
        final JSONObject first = (JSONObject)o;
        final JSONObject second = (JSONObject)o2;
        final int firstDay = dayOfWeek(first);
        final int secondDay = dayOfWeek(second);
        int result = 1;
        if (firstDay < secondDay) {
            result = -1;
        }
        else if (firstDay == secondDay) {
            result = 0;
        }
        return result;
    }

    // A day value of 0 sorts after all other days.
    private static int dayOfWeek(final JSONObject jsonObject) {
        // A missing or non-numeric dayOfWeek counts as 1.
        final int day = jsonObject.optInt("dayOfWeek", 1);
        return day == 0 ? 7 : day;
    }
}
