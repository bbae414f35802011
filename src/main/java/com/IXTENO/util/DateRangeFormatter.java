/*
 * Builds localized text for the span between two instants, in the manner of
 * DateUtils.formatDateRange, driven by a bit mask of display flags. Both instants pass through
 * Calendar into Time objects via copyCalendarToTime, and an end at exactly midnight may be pulled
 * back a day. Weekday, time and month-day patterns are then picked from framework string resources
 * by name. Depending on whether the instants share year, month and day, one of several composite
 * patterns joins the pieces, written by a single Formatter into a StringBuilder.
 */
package com.IXTENO.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public final class DateRangeFormatter extends DateUtils {
    /**
     * flags is a bit mask of the values below, and startMillis and endMillis are epoch
     * milliseconds; equal values mean a single instant. context is only read for the device's
     * 24-hour setting.
     */
    public static String formatDateRange(Context context, long startMillis, long endMillis, int flags) {
        // Local bit values tested against flags, e.g. a mask of 1 | 2 = 3 asks for time and
        // weekday.
        int FORMAT_SHOW_TIME = 1;
        int FORMAT_SHOW_WEEKDAY = 2;
        int FORMAT_SHOW_YEAR = 4;
        int FORMAT_NO_YEAR = 8;
        int FORMAT_SHOW_DATE = 16;
        int FORMAT_UTC = 8192;
        int FORMAT_ABBREV_WEEKDAY = 32768;
        int FORMAT_ABBREV_MONTH = 65536;
        int FORMAT_NO_MONTH_DAY = 32;
        int FORMAT_12HOUR = 64;
        int FORMAT_CAP_AMPM = 256;
        int FORMAT_NO_NOON = 512;
        int FORMAT_CAP_NOON = 1024;
        int FORMAT_NO_MIDNIGHT = 2048;
        int FORMAT_CAP_MIDNIGHT = 4096;
        int FORMAT_24HOUR = 128;
        int FORMAT_ABBREV_TIME = 16384;
        int FORMAT_ABBREV_ALL = 524288;
        int FORMAT_NUMERIC_DATE = 131072;

        StringBuilder stringBuilder = new StringBuilder(50);
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        // System resources hold only framework strings, which is why every lookup names the
        // "android" package. getIdentifier returns 0 for an unknown name and getString(0) then
        // throws Resources.NotFoundException, so each name used here must exist on the running
        // platform.
        Resources resources = Resources.getSystem();
        boolean showTime = (flags & FORMAT_SHOW_TIME) != 0;
        boolean showWeekDay = (flags & FORMAT_SHOW_WEEKDAY) != 0;
        boolean showYear = (flags & FORMAT_SHOW_YEAR) != 0;
        boolean noYear = (flags & FORMAT_NO_YEAR) != 0;
        boolean useUTC = (flags & FORMAT_UTC) != 0;
        // FORMAT_ABBREV_ALL turns on weekday, month and, further down, time abbreviation at once.
        boolean abbrevWeekDay = (flags & (FORMAT_ABBREV_WEEKDAY | FORMAT_ABBREV_ALL)) != 0;
        boolean abbrevMonth = (flags & (FORMAT_ABBREV_MONTH | FORMAT_ABBREV_ALL)) != 0;
        boolean noMonthDay = (flags & FORMAT_NO_MONTH_DAY) != 0;
        boolean numericDate = (flags & FORMAT_NUMERIC_DATE) != 0;

        // This is exact equality only; two different instants on the same day still take the
        // two-date path until the same-month-and-day branch below.
        boolean isDateOneAndDateTwo = startMillis == endMillis;

        Time startDate = new Time();

        // With FORMAT_UTC both instants are read in UTC, otherwise in the device's default zone.
        Calendar calendar = useUTC
                ? Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                : Calendar.getInstance();
        calendar.setTimeInMillis(startMillis);
        copyCalendarToTime(startDate, calendar);

        int durationDays = 0;
        // For a single instant endDate is the same object as startDate, and every later step that
        // changes or formats endDate on its own is guarded by isDateOneAndDateTwo, so the start is
        // left untouched.
        Time endDate = isDateOneAndDateTwo ? startDate : new Time();
        if (!isDateOneAndDateTwo) {
            calendar = useUTC ? Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    : Calendar.getInstance();
            calendar.setTimeInMillis(endMillis);
            copyCalendarToTime(endDate, calendar);
            // Julian days use each date's own offset in seconds, so durationDays counts local
            // calendar days, e.g. 23:00 to 01:00 the next day gives 1 although only two hours
            // pass.
            int startJulianDay = Time.getJulianDay(startMillis, startDate.gmtoff);
            int endJulianDay = Time.getJulianDay(endMillis, endDate.gmtoff);
            durationDays = endJulianDay - startJulianDay;
        }

        /*
         * If the times are exactly midnight and these are different dates, we may
         * need to subtract a day. The only time we don't want to subtract it is
         * that we are showing time and we have a duration that is greater than a
         * day.
         */
        if (!isDateOneAndDateTwo
                && (endDate.hour | endDate.minute | endDate.second) == 0
                && !(showTime && durationDays > 1)) {
            // Worked case: 10:00 on the 1st to 00:00 on the 3rd gives durationDays 2. Without
            // FORMAT_SHOW_TIME the end becomes the 2nd, so the range reads 1 to 2; with the time
            // flag it stays on the 3rd. normalize(true) rolls monthDay 0 back into the previous
            // month, e.g. the 1st of April becomes the 31st of March.
            boolean force = true;
            endDate.monthDay -= 1;
            endDate.normalize(force);
        }

        // Start and end date fields
        int startDay = startDate.monthDay;
        int startMonth = startDate.month;
        int startYear = startDate.year;
        int endDay = endDate.monthDay;
        int endMonth = endDate.month;
        int endYear = endDate.year;
        String startWeekDayString = "";
        String endWeekDayString = "";
        if (showWeekDay) {
            // %a and %A are Time's strftime patterns for the short and full weekday name.
            String weekDayFormat = abbrevWeekDay ? "%a" : "%A";
            startWeekDayString = startDate.format(weekDayFormat);
            endWeekDayString = isDateOneAndDateTwo ? startWeekDayString
                    : endDate.format(weekDayFormat);
        }
        // Format the times
        String startTimeString = "";
        String endTimeString = "";
        if (showTime) {
            boolean force24Hour = (flags & FORMAT_24HOUR) != 0;
            boolean force12Hour = (flags & FORMAT_12HOUR) != 0;
            // FORMAT_24HOUR wins when both hour flags are set; with neither flag, the device's
            // 24-hour setting decides.
            boolean use24Hour = force24Hour || (!force12Hour && DateFormat.is24HourFormat(context));
            String startTimeFormat = "";
            String endTimeFormat = "";
            int identifier = 0;
            if (use24Hour) {
                identifier = resources.getIdentifier("hour_minute_24", "string",
                        "android");
                endTimeFormat = resources.getString(identifier);
                // Start and end share the 24-hour pattern, and it is never replaced by the noon or
                // midnight words.
                startTimeFormat = endTimeFormat;
            } else {
                boolean abbrevTime = (flags & (FORMAT_ABBREV_TIME | FORMAT_ABBREV_ALL)) != 0;
                boolean capAMPM = (flags & FORMAT_CAP_AMPM) != 0;
                boolean noNoon = (flags & FORMAT_NO_NOON) != 0;
                boolean capNoon = (flags & FORMAT_CAP_NOON) != 0;
                boolean noMidnight = (flags & FORMAT_NO_MIDNIGHT) != 0;
                boolean capMidnight = (flags & FORMAT_CAP_MIDNIGHT) != 0;
                // Dropping the minutes needs both minute and second to be zero, e.g. 15:00:00 with
                // FORMAT_ABBREV_TIME uses an hour-only pattern while 15:30 keeps the minutes.
                boolean startOnTheHour = startDate.minute == 0 && startDate.second == 0;
                boolean endOnTheHour = endDate.minute == 0 && endDate.second == 0;

                if (abbrevTime && startOnTheHour) {
                    if (capAMPM) {
                        identifier = resources.getIdentifier("hour_cap_ampm",
                                "string", "android");
                        startTimeFormat = resources.getString(identifier);
                    } else {
                        identifier = resources.getIdentifier("hour_ampm",
                                "string", "android");
                        startTimeFormat = resources.getString(identifier);
                    }
                } else {
                    if (capAMPM) {
                        identifier = resources.getIdentifier("hour_minute_cap_ampm",
                                "string", "android");
                        startTimeFormat = resources.getString(identifier);
                    } else {
                        identifier = resources.getIdentifier("hour_minute_ampm",
                                "string", "android");
                        startTimeFormat = resources.getString(identifier);
                    }
                }

                // End patterns are only chosen for two distinct instants; otherwise endTimeFormat
                // stays empty and endTimeString reuses the start text.
                if (!isDateOneAndDateTwo) {
                    if (abbrevTime && endOnTheHour) {
                        if (capAMPM) {
                            identifier = resources.getIdentifier("hour_cap_ampm",
                                    "string", "android");
                            endTimeFormat = resources.getString(identifier);
                        } else {
                            identifier = resources.getIdentifier("hour_ampm",
                                    "string", "android");
                            endTimeFormat = resources.getString(identifier);
                        }
                    } else {
                        if (capAMPM) {
                            identifier = resources.getIdentifier(
                                    "hour_minute_cap_ampm", "string", "android");
                            endTimeFormat = resources.getString(identifier);
                        } else {
                            identifier = resources.getIdentifier(
                                    "hour_minute_ampm", "string", "android");
                            endTimeFormat = resources.getString(identifier);
                        }
                    }
                    // At exactly 12:00 or 00:00 on the hour, the whole end pattern becomes the
                    // noon or midnight word, unless FORMAT_NO_NOON or FORMAT_NO_MIDNIGHT is set.
                    if (endDate.hour == 12 && endOnTheHour && !noNoon) {
                        if (capNoon) {
                            identifier = resources.getIdentifier("Noon", "string",
                                    "android");
                            endTimeFormat = resources.getString(identifier);
                        } else {
                            identifier = resources.getIdentifier("noon", "string",
                                    "android");
                            endTimeFormat = resources.getString(identifier);
                        }
                    } else if (endDate.hour == 0 && endOnTheHour && !noMidnight) {
                        if (capMidnight) {
                            identifier = resources.getIdentifier("Midnight",
                                    "string", "android");
                            endTimeFormat = resources.getString(identifier);
                        } else {
                            identifier = resources.getIdentifier("midnight",
                                    "string", "android");
                            endTimeFormat = resources.getString(identifier);
                        }
                    }
                }
                // For the start time only noon is substituted; a start at midnight keeps its clock
                // pattern.
                if (startDate.hour == 12 && startOnTheHour && !noNoon) {
                    if (capNoon) {
                        identifier = resources.getIdentifier("Noon", "string",
                                "android");
                        startTimeFormat = resources.getString(identifier);
                    } else {
                        identifier = resources.getIdentifier("noon", "string",
                                "android");
                        startTimeFormat = resources.getString(identifier);
                    }
                }
            }

            // Time.format applies the chosen strftime-style pattern to each date.
            startTimeString = startDate.format(startTimeFormat);
            endTimeString = isDateOneAndDateTwo ? startTimeString : endDate
                    .format(endTimeFormat);
        }

        // Show the year if the user specified FORMAT_SHOW_YEAR or, unless
        // FORMAT_NO_YEAR is set, if the starting and ending years are different
        // from each other or from the current year.
        if (!showYear) {
            if (noYear) {
                showYear = false;
            } else if (startYear != endYear) {
                showYear = true;
            } else {
                // The current year is read in the default zone, even when FORMAT_UTC is set.
                Time currentDate = new Time();
                currentDate.setToNow();
                if (startYear != currentDate.year) {
                    showYear = true;
                } else {
                    showYear = false;
                }
            }
        }

        String monthDayString = "";
        // FORMAT_NUMERIC_DATE overrides every year and abbreviation choice for the month-day
        // pattern.
        if (numericDate) {
            monthDayString = resources.getString(resources.getIdentifier(
                    "numeric_date", "string", "android"));
        } else if (showYear) {
            if (abbrevMonth) {
                if (noMonthDay) {
                    monthDayString = resources.getString(resources.getIdentifier(
                            "abbrev_month_year", "string", "android"));
                } else {
                    monthDayString = resources.getString(resources.getIdentifier(
                            "abbrev_month_day_year", "string", "android"));
                }
            } else {
                if (noMonthDay) {
                    monthDayString = resources.getString(resources.getIdentifier(
                            "month_year", "string", "android"));
                } else {
                    monthDayString = resources.getString(resources.getIdentifier(
                            "month_day_year", "string", "android"));
                }
            }
        } else {
            if (abbrevMonth) {
                if (noMonthDay) {
                    monthDayString = resources.getString(resources.getIdentifier(
                            "abbrev_month", "string", "android"));
                } else {
                    monthDayString = resources.getString(resources.getIdentifier(
                            "abbrev_month_day", "string", "android"));
                }
            } else {
                if (noMonthDay) {
                    monthDayString = resources.getString(resources.getIdentifier(
                            "month", "string", "android"));
                } else {
                    monthDayString = resources.getString(resources.getIdentifier(
                            "month_day", "string", "android"));
                }
            }
        }

        // fullFormat is the generic two-date layout; the same-year branch below replaces it with a
        // table entry or does not use it.
        String fullFormat;
        if (showWeekDay) {
            if (showTime) {
                fullFormat = resources.getString(resources.getIdentifier(
                        "wday1_date1_time1_wday2_date2_time2", "string", "android"));
            } else {
                fullFormat = resources.getString(resources.getIdentifier(
                        "wday1_date1_wday2_date2", "string", "android"));
            }
        } else {
            if (showTime) {
                fullFormat = resources.getString(resources.getIdentifier(
                        "date1_time1_date2_time2", "string", "android"));
            } else {
                fullFormat = resources.getString(resources.getIdentifier(
                        "date1_date2", "string", "android"));
            }
        }
        Formatter retVal;
        // A whole-month display inside one month and year collapses to a single string, e.g.
        // FORMAT_NO_MONTH_DAY over the 1st to the 20th of March prints the month pattern once.
        if (noMonthDay && startMonth == endMonth && startYear == endYear) {
            retVal = formatter.format("%s", startDate.format(monthDayString));
        } else if (startYear != endYear || noMonthDay) {
            // Different years, or no month day
            retVal = formatter.format(fullFormat, startWeekDayString, startDate.format(monthDayString),
                    startTimeString, endWeekDayString, endDate.format(monthDayString), endTimeString);
        } else {
            // Same year
            String startDateString;
            String endDateString;
            String startYearString;
            String endYearString;
            String startDateString2 = null;
            String endDateString2 = null;
            String startDateString3 = null;
            String endDateString3 = null;
            String dateFormat;
            // In this branch each date is split into month, day (%-d) and year (%Y) strings for
            // the table patterns; numeric dates use the month number %m.
            if (numericDate) {
                dateFormat = "%m";
            } else {
                if (abbrevMonth) {
                    dateFormat = resources.getString(resources.getIdentifier(
                            "short_format_month", "string", "android"));
                } else {
                    dateFormat = "%B";
                }
            }
            startDateString = startDate.format(dateFormat);
            startDateString2 = startDate.format("%-d");
            startDateString3 = startDate.format("%Y");
            // For a single instant the end strings stay null; that case always reaches the
            // same-month-and-day branch, which does not pass them.
            endDateString = isDateOneAndDateTwo ? null : endDate.format(dateFormat);
            endDateString2 = isDateOneAndDateTwo ? null : endDate.format("%-d");
            endDateString3 = isDateOneAndDateTwo ? null : endDate.format("%Y");
            // Only for the fa language with full month names do the last two arguments use the
            // "%-B" pattern; in every other case they repeat the month strings.
            if (!numericDate && !abbrevMonth && Locale.getDefault().getLanguage().equals("fa")) {
                startYearString = startDate.format("%-B");
                endYearString = endDate.format("%-B");
            } else {
                endYearString = endDateString;
                startYearString = startDateString;
            }
            int arrayIndex;
            if (startMonth != endMonth) {
                // Same year, different month
                arrayIndex = 0; // 000
                // arrayIndex is a 4-bit code with weekday 1, year 2, time 4 and numeric 8, e.g.
                // weekday plus time gives 5. Values run from 0 to 15, so the table needs 16
                // entries.
                if (showWeekDay) {
                    arrayIndex += 1;
                }
                if (showYear) {
                    arrayIndex += 2;
                }
                if (showTime) {
                    arrayIndex += 4;
                }
                if (numericDate) {
                    arrayIndex += 8;
                }
                // The table entry is used directly as a resource id, not looked up by name.
                int index = sameYearTable[arrayIndex];
                fullFormat = resources.getString(index);

                // The twelve values are always passed in this order, and each chosen pattern
                // decides which of them appear.
                retVal = formatter.format(fullFormat,
                        startWeekDayString,
                        startDateString,
                        startDateString2,
                        startDateString3,
                        startTimeString,
                        endWeekDayString,
                        endDateString,
                        endDateString2,
                        endDateString3,
                        endTimeString,
                        startYearString,
                        endYearString);
            } else if (startDay != endDay) {
                // Same month, different day
                arrayIndex = 0; // 000
                // Same bit coding as the different-month case, but it indexes sameMonthTable
                // instead.
                if (showWeekDay) {
                    arrayIndex += 1;
                }
                if (showYear) {
                    arrayIndex += 2;
                }
                if (showTime) {
                    arrayIndex += 4;
                }
                if (numericDate) {
                    arrayIndex += 8;
                }

                fullFormat = resources.getString(sameMonthTable[arrayIndex]);
                retVal = formatter.format(fullFormat,
                                startWeekDayString,
                                startDateString,
                                startDateString2,
                                startDateString3,
                                startTimeString,
                                endWeekDayString,
                                endDateString,
                                endDateString2,
                                endDateString3,
                                endTimeString,
                                startYearString,
                                endYearString);
            } else {
                // Same month and day

                boolean showDate = (flags & FORMAT_SHOW_DATE) != 0;
                // If nothing specified, show the date
                if (!showTime && !showDate && !showWeekDay) {
                    showDate = true;
                }
                if (showTime) {
                    if (isDateOneAndDateTwo) {
                        // startTimeString is good to use
                    } else {
                        // Get a time range string
                        int id = resources.getIdentifier("time1_time2",
                                "string", "android");
                        // time1_time2 joins start and end times into startTimeString, so the
                        // single time slot in the patterns below shows the whole range within one
                        // day.
                        String timeFormat = resources.getString(id);
                        startTimeString = String.format(timeFormat,
                                startTimeString, endTimeString);
                    }
                } else {
                    // We don't want a time at all, so reset the time string
                    startTimeString = "";
                }

                String full;
                if (showDate) {
                    // Applies the month-day pattern chosen earlier, replacing the bare month text
                    // held in startDateString.
                    startDateString = startDate.format(monthDayString);
                    if (showWeekDay) {
                        if (showTime) {
                            int id = resources.getIdentifier("time_wday_date",
                                    "string", "android");
                            full = resources.getString(id);
                        } else {
                            int id = resources.getIdentifier("wday_date",
                                    "string", "android");
                            full = resources.getString(id);
                        }
                        retVal = formatter.format(full, startTimeString, startWeekDayString, startDateString);
                    } else {
                        if (showTime) {
                            int id = resources.getIdentifier("time_date",
                                    "string", "android");
                            full = resources.getString(id);
                            // startWeekDayString is empty here because the weekday flag is off, so
                            // this extra argument adds nothing.
                            retVal = formatter.format(full, startTimeString, startWeekDayString, startDateString);
                        } else {
                            retVal = formatter.format("%s", startDateString);
                        }
                    }
                } else {
                    if (showWeekDay) {
                        if (showTime) {
                            int id = resources.getIdentifier("time_wday",
                                    "string", "android");
                            full = resources.getString(id);
                            retVal = formatter.format(full, startTimeString,startWeekDayString, "");
                        } else {
                            retVal = formatter.format("%s", startWeekDayString);
                        }
                    } else {
                        if (showTime) {
                            retVal = formatter.format("%s", startTimeString);
                        } else {
                            full = "";
                            retVal = formatter.format(full, startTimeString, startWeekDayString, "");
                        }
                    }
                }
            }
        }
        // Every path makes exactly one format call, so the builder holds just this result.
        return retVal.toString();
    }

    /**
     * Copies a Calendar's fields into a Time without normalizing, so the Time keeps the same
     * wall-clock values as the Calendar's zone.
     */
    private static void copyCalendarToTime(Time t, Calendar c) {
        int temp = c.get(Calendar.HOUR_OF_DAY);
        t.hour = temp;
        temp = c.get(Calendar.MINUTE);
        t.minute = temp;
        temp = c.get(Calendar.MONTH);
        // Both classes count months from 0, so month needs no shift.
        t.month = temp;
        temp = c.get(Calendar.DATE);
        t.monthDay = temp;
        temp = c.get(Calendar.SECOND);
        t.second = temp;
        temp = c.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1 and Time numbers it as 0, hence the minus one.
        t.weekDay = temp - 1;
        temp = c.get(Calendar.YEAR);
        t.year = temp;
        temp = c.get(Calendar.DAY_OF_YEAR);
        t.yearDay = temp;
        temp = c.get(Calendar.DST_OFFSET);
        // isDst is 1 whenever the Calendar reports a non-zero DST offset.
        boolean dst = (temp != 0);
        temp = c.get(Calendar.ZONE_OFFSET);
        t.isDst = dst ? 1 : 0;
        // The total offset is zone plus DST in milliseconds, e.g. 3,600,000 + 3,600,000 =
        // 7,200,000 ms, which is stored as 7200 seconds.
        temp += c.get(Calendar.DST_OFFSET);

        // gmtoff is in seconds
        t.gmtoff = temp / 1000;
        // The zone id lets Time.normalize and format interpret the fields in the same zone as the
        // Calendar.
        t.timezone = c.getTimeZone().getID();
    }
}
