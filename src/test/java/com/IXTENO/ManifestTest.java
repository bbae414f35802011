package com.IXTENO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The manifest that Robolectric loads declares what the code starts, sends to and binds by
 * intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestTest {

    @Test
    public void resolvesTheIntentsTheCodeSends() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> launchers = pm.queryIntentActivities(launcher, 0);
        assertEquals(1, launchers.size());
        assertEquals("com.IXTENO.ui.activities.StartupActivity", launchers.get(0).activityInfo.name);

        // InviteManager and ShowBarCodeScanClickListener scan with this action.
        ResolveInfo scan = pm.resolveActivity(new Intent("com.google.zxing.client.android.SCAN")
                .setPackage(context.getPackageName()), 0);
        assertEquals("com.IXTENO.ui.activities.CaptureBarcodeActivity", scan.activityInfo.name);

        // Setup screens are started by class name (SetupScreen); the call notifications'
        // actions go to MediaServiceChangeReceiver; BbmService runs the service layer.
        pm.getActivityInfo(new ComponentName(context, "com.IXTENO.setup.LoadingActivity"), 0);
        pm.getActivityInfo(new ComponentName(context, "com.IXTENO.ui.activities.MainActivity"), 0);
        pm.getReceiverInfo(new ComponentName(context, "com.IXTENO.ui.voice.MediaServiceChangeReceiver"), 0);
        pm.getServiceInfo(new ComponentName(context, "com.IXTENO.BbmService"), 0);

        // The account type "com.IXTENO.account" is authenticated by BBMAccountService.
        assertEquals(R.xml.authenticator, pm.getServiceInfo(new ComponentName(context, "com.IXTENO.BBMAccountService"),
                PackageManager.GET_META_DATA).metaData.getInt("android.accounts.AccountAuthenticator"));
        // EmailSendTask and ClickActionHandler share files through this authority.
        assertNotNull(pm.resolveContentProvider("com.IXTENO.fileprovider", 0));
    }
}
