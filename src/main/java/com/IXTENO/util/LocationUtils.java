/*
 * Checks whether device location is on and can prompt the user with a two-button dialog. Its left
 * button is wired to LocationDialogCancelListener and its right button to
 * LocationSettingsClickListener, which opens the location settings screen.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.dialogs.InfoDialog;

public class LocationUtils
{
    public static boolean isLocationEnabled(final Context context) {
        boolean enabled = false;
        final LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Location counts as enabled if either the GPS provider or the network provider is
            // enabled.
            if (locationManager.isProviderEnabled("gps") || locationManager.isProviderEnabled("network")) {
                enabled = true;
            }
        }
        catch (SecurityException e) {
            // A SecurityException from the provider check is logged, and the method reports false.
            BbmLog.logErrorWithException(e, "Can't check if Location Provider is enabled", new Object[0]);
        }
        return enabled;
    }
    
    public static void showEnableLocationDialog(final Activity activity, final View.OnClickListener locationClickListener) {
        final InfoDialog dialog = new InfoDialog(activity);
        dialog.setTitle(R.string.location_service_dialog_title);
        dialog.setFirstLine(R.string.location_service_dialog_info);
        dialog.setLeftTextRes(R.string.location_service_dialog_left_button);
        dialog.setRightTextRes(R.string.location_service_dialog_right_button);
        dialog.setLeftClickListener(new LocationDialogCancelListener(dialog));
        // locationClickListener may be null. It is called only after the settings screen has been
        // launched.
        dialog.setRightClickListener(new LocationSettingsClickListener(dialog, activity, locationClickListener));
        dialog.show();
    }
}
