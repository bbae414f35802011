/*
 * Answers whether the battery is ok by reading the sticky battery-changed intent each time it is
 * asked; registering with a null receiver only fetches that intent and caches nothing.
 */
package com.briroto.android.lib;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.briroto.android.api.GBatteryManager;

/**
 * Reads the battery state: it is not ok while the level is below LOW_PERCENT and the device is
 * not charging.
 */
class BatteryManagerImpl extends CommonSink implements GBatteryManager
{
    static final int LOW_PERCENT = 15;

    BatteryManagerImpl(Context context)
    {
        super("BatteryManager");
        _context = context;
    }

    @Override
    public boolean isBatteryOk()
    {
        Intent battery = _context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (null == battery)
        {
            // With no battery intent at all, the battery counts as ok.
            return true;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // An unreadable level or scale, or any power source plugged in, also counts as ok.
        if (level < 0 || scale <= 0 || 0 != plugged)
        {
            return true;
        }
        // Example: level 14 of scale 100 gives 14, below 15, so false; level 3 of scale 20 gives
        // 15, which is ok.
        return level * 100 / scale >= LOW_PERCENT;
    }

    private final Context _context;
}
