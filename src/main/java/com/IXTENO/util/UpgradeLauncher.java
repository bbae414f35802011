package com.IXTENO.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.IXTENO.BbmLog;

/**
 * Opens the app's page in the app store, where the user upgrades or rates the app.
 */
public final class UpgradeLauncher {

    private UpgradeLauncher() {
    }

    /**
     * Opens the store app on this app's page, or the store's web page when no store app is
     * installed. With finish set, the activity then closes, as a screen that only asks for the
     * upgrade has nothing more to show.
     */
    public static void launch(Activity activity, boolean finish) {
        String packageName = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!ToastUtil.isIntentHandled(activity, intent)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BbmLog.logError(e);
        }
        if (finish) {
            activity.finish();
        }
    }
}
