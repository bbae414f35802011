/*
 * Maps numeric notification icon ids to drawable resource ids through a fixed table, and maps no
 * string ids.
 */
package com.briroto.android.hal;

import com.briroto.android.api.R;

/**
 * Notification resource gateway.
 */
class NotificationResourceGateway implements GResourceGateway
{
    ////
    //  Static
    ////

    //  Convert standard ids to platform specific resource ids.
    private static final int[] drawableIds =
    {
        //  Icons
        R.drawable.notification_00,
        R.drawable.notification_01,
        R.drawable.notification_02,
        R.drawable.notification_03,
        R.drawable.notification_04,
        R.drawable.notification_05,
        R.drawable.notification_06,
        R.drawable.notification_07,
        R.drawable.notification_08,
        R.drawable.notification_09,
        R.drawable.notification_arrived,
        R.drawable.notification_low_battery,
        R.drawable.notification_received,
        R.drawable.notification_warning,
    };

    ////
    //  Public
    ////

    public NotificationResourceGateway()
    {
    }

    ////
    //  GResourceGateway
    ////

    @Override
    public int getDrawable(int id)
    {
        // The id is used directly as an index: 0 to 9 give the numbered icons, 10 arrived, 11 low
        // battery, 12 received and 13 warning. Any other value throws
        // ArrayIndexOutOfBoundsException.
        return drawableIds[id];
    }

    @Override
    public int getString(int id)
    {
        // Every string id yields -1, so callers get no string resource from this gateway.
        return -1;
    }
}
