/*
 * Callback that receives two dates when a range is set.
 */
package com.IXTENO.ui;

import java.util.Date;

public interface DateRangeCallback {
    void onDateRangeSet(Date date, Date date2);
}
