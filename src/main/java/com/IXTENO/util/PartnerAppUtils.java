/*
 * Static helpers for partner app integration. They recognise partner command URIs, read partner
 * fields out of update content and build callback URIs back to the partner. They also send partner
 * messages and registration changes through the data store and create the alert dialogs used
 * during registration and on errors. The register dialog's positive button starts a chain through
 * RegisterClickListener, RegisterHandler and InvokeTokenListener that ends in buildRegisterUri and
 * updatePartnerAppRegistered. Each dialog built here uses the dark holo theme.
 */
package com.IXTENO.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.AppInfo;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.RecentUpdateContent;
import com.IXTENO.model.TextMessageContextType;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.util.image.ImageUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for dealing with partner app logic
 */

public class PartnerAppUtils {

    /**
     * Command names accepted as the second path segment of a partner URI. Since this is a public
     * mutable list, any entry added later also counts as a partner command.
     */
    public static final List<String> partnerCommands = new ArrayList<String>();

    static {
        partnerCommands.add("registerWithBbm");
        partnerCommands.add("openContactPicker");
        partnerCommands.add("invokePartner");
        partnerCommands.add("sendMessage");
        partnerCommands.add("shareToFeed");
        partnerCommands.add("serverMessage");
        partnerCommands.add("deviceMessage");
        partnerCommands.add("contactPickerResponse");
        partnerCommands.add("share");
    }

    //update isRegistered value in db and UI
    static void updatePartnerAppRegistered(AppInfo partnerApp) {
        // Only a verified (TriState.YES) partner not yet registered triggers a change request,
        // setting isRegistered to true for its appId in the partnerApp list. A null app or any
        // other state is just logged.
        if(partnerApp != null && partnerApp.verification == TriState.YES && !partnerApp.registered) {
            JSONObject updateJ = new JSONObject();
            List<JSONObject> listJsonObjects = new LinkedList<JSONObject>();
            try {
                updateJ.put("appId", partnerApp.appId);
                updateJ.put("isRegistered",true);
                listJsonObjects.add(updateJ);
                ((DataStore)Alaska.getMessageModel()).evict(NoOpRequest.requestListChange(listJsonObjects, "partnerApp"));
            }catch (JSONException e){
                BbmLog.logError(e);
            }
        }else{
            BbmLog.logDebugMessage("PartnerApp is null or isRegistered already set true");
        }
    }

    /**
     * These getters use optString, so a missing key yields an empty string instead of an
     * exception; partnerAppContent itself is dereferenced and must be present.
     */
    public static String getAppId(RecentUpdateContent content) {
        return content.partnerAppContent.optString("appId");
    }

    public static String getAppMessage(RecentUpdateContent content) {
        return content.partnerAppContent.optString("appMessage");
    }

    public static String getUserCustomMessage(RecentUpdateContent content) {
        return content.partnerAppContent.optString("userCustomMessage");
    }

    public static String getContext(RecentUpdateContent content) {
        return content.partnerAppContent.optString("context");
    }

    /**
     * Queries the package manager with MATCH_DEFAULT_ONLY. It returns true when at least one
     * activity matches, and false when none match or no package manager is available.
     */
    public static boolean isIntentResolvable(Context context, Intent i) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            List<ResolveInfo> list = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            return list.size() > 0;
        }

        return false;
    }

    public static void setPartnerImage(AppInfo partnerApp, ImageView imageView) {
        if (imageView != null) {
            // The partner image is used only for a verified app with a non-empty image path that
            // loads into a drawable. In every other case the default partner drawable is shown,
            // and a null ImageView is ignored.
            if (partnerApp != null && partnerApp.verification == TriState.YES && !TextUtils.isEmpty(partnerApp.imagePath)) {
                // Use the partner app's image if possible
                Drawable drawable = ImageUtils.createDrawableFromPath(partnerApp.imagePath);
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                    return;
                }
            }

            // Use the default image if no image can be loaded
            imageView.setImageResource(R.drawable.partner_default);
        }
    }

    public static void openInstallUrl(Context context, String installUrl) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context; if no app
            // handles the URL, the failure is logged instead of thrown.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(installUrl));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch(ActivityNotFoundException anfe) {
            BbmLog.logDebugMessage("unable to open install url " + installUrl + " in " + PartnerAppUtils.class.getName());
        }
    }

    /**
     * Decides whether a URI is a partner command. Http(s) URIs and URIs with no path segments are
     * rejected first, and any URI in the versioned API scheme with a path is accepted. For the
     * other two schemes, the host is put in front of the path segments. The first segment must
     * then be "api" ignoring case, and the second must be a known command.
     */
    public static boolean isPartnerUri(Uri uri) {
        String scheme = uri.getScheme();
        // Schemes are uppercased with Locale.US, so the comparison ignores case without depending
        // on the device locale.
        boolean schemeIsHttp = ("HTTP".equals(scheme.toUpperCase(Locale.US)) || "HTTPS".equals(scheme.toUpperCase(Locale.US)));
        boolean schemeIsBBM = ("BBM".equals(scheme.toUpperCase(Locale.US)));
        boolean schemeIsBBMI = ("BBMI".equals(scheme.toUpperCase(Locale.US)));
        boolean schemeIsBBMApi = ("BBMAPI-1-1".equals(scheme.toUpperCase(Locale.US)));

        // Checked before the scheme rules, so an empty path rejects even the versioned API scheme.
        if (uri.getPathSegments().isEmpty() || schemeIsHttp) {
            return false;
        }

        if (schemeIsBBMApi) {
            return true; //any BBMAPI-1-1 Uri with a path is a partner Uri
        }

        // Example: a URI in an accepted scheme with host api and path /invokePartner gives
        // segments [api, invokePartner], so the result is true; with no host, the path alone must
        // supply both segments.
        ArrayList<String> pathSegment = new ArrayList<String>(uri.getPathSegments());
        String host = uri.getHost();
        if (!TextUtils.isEmpty(host)) {
            pathSegment.add(0, host); //the host counts as the first path segment
        }

        return (schemeIsBBM || schemeIsBBMI) &&
                (pathSegment.size() > 1) &&
                isApiSegment(pathSegment.get(0)) &&
                isPartnerCommand(pathSegment.get(1));
    }

    public static boolean isApiSegment(String path) {
        return "api".equalsIgnoreCase(path);
    }

    public static boolean isPartnerCommand(String command) {
        // Exact, case-sensitive lookup in partnerCommands.
        return partnerCommands.indexOf(command) >= 0;
    }

    public static AlertDialog.Builder createRegisterDialog(Context context, AppInfo partnerApp, String bbmId, String appContext) {
        // Only verified partners get the register dialog with its OK and cancel buttons; any other
        // verification value, including null, gets the failure dialog with a single close button.
        boolean allowRegister = partnerApp.verification != null && partnerApp.verification == TriState.YES;
        AlertDialog.Builder adb = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
        if (allowRegister) {
            adb.setTitle(context.getString(R.string.partner_app_register_dialog_title));
            // The positive button starts the token request chain through RegisterClickListener.
            adb.setPositiveButton(R.string.partner_app_register_dialog_button_ok, new RegisterClickListener(context, partnerApp, bbmId, appContext));
            adb.setNegativeButton(R.string.partner_app_register_dialog_button_cancel, new DialogCancelListener());
            adb.setMessage(String.format(context.getString(R.string.partner_app_register_dialog_message), partnerApp.displayName));
        } else {
            adb.setTitle(context.getString(R.string.partner_app_register_failed_dialog_title));
            adb.setMessage(String.format(context.getString(R.string.partner_app_register_failed_dialog_message), partnerApp.displayName));
            adb.setNegativeButton(R.string.partner_app_register_failed_dialog_button, new FailedDialogCancelListener());
        }

        return adb;
    }

    public static AlertDialog.Builder createNetworkErrorDialog(Context context, boolean limitedNetwork) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
        // limitedNetwork chooses between the limited-network text and the general network-error
        // text; both dialogs share the same close button.
        if (!limitedNetwork) {
            adb.setTitle(context.getString(R.string.limited_bbm_access));
            adb.setMessage(context.getString(R.string.channel_network_error));
        } else {
            adb.setTitle(context.getString(R.string.limited_network_connection));
            adb.setMessage(context.getString(R.string.limited_network_connection_info));
        }
        adb.setNegativeButton(R.string.partner_app_register_failed_dialog_button, new LimitedAccessCancelListener());

        return adb;
    }

    public static void showCancelableDialog(Context context, String title, String message, DialogInterface.OnCancelListener onCancelListener) {
        AlertDialog.Builder adb = createMessageDialog(context, title, message);
        // Touches outside the dialog do not cancel it, so the cancel listener runs only from the
        // close button or the back key.
        adb.setOnCancelListener(onCancelListener);
        AlertDialog alertDialog = adb.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private static AlertDialog.Builder createMessageDialog(Context context, String title, String message) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
        // A null or empty title is not set, so the dialog shows only the message.
        if (!TextUtils.isEmpty(title)) {
            adb.setTitle(title);
        }
        adb.setMessage(message);
        adb.setNegativeButton(R.string.partner_app_register_failed_dialog_button, new MessageDialogCancelListener());

        return adb;
    }

    /**
     * Builds partner content from appId and appMessage, adding context and userCustomMessage only
     * when they are non-empty. It then evicts a PartnerAppContent text message request through the
     * given model, carrying the content, color and request id.
     */
    public static void sendPartnerMessage(BbmdsModel bbmds, String appId, String tpaMsg, String tpaContext, String userCustomMessage, String bbmColorRgb, String bbmdsRequestID) {
        JSONObject tpaContent = null;
        try {
            tpaContent = new JSONObject().put("appId", appId).put("appMessage", tpaMsg);
            if(!TextUtils.isEmpty(tpaContext)) {
                tpaContent.put("context", tpaContext);
            }
            if(!TextUtils.isEmpty(userCustomMessage)) {
                tpaContent.put("userCustomMessage", userCustomMessage);
            }
        } catch(JSONException e) {
            BbmLog.logInfo(e);
        }
        ((DataStore)bbmds).evict(NoOpRequest.textMessageWithContext(bbmdsRequestID, bbmColorRgb, TextMessageContextType.PartnerAppContent).withPartnerAppContent(tpaContent));
        BbmLog.logInfoMessage("TPA: JSON message tpaContent: " + tpaContent.toString(), PartnerAppUtils.class);
    }

    /**
     * The returned listener puts the token from the next token response into tokenHolder.
     */
    public static ShuntListener createTokenListener(ObservableValue<String> tokenHolder) {
        return new PartnerTokenListener(tokenHolder);
    }

    /**
     * The returned listener puts "true" or "false" into hasCredentials from the next validity
     * response, or null when that response has no valid field.
     */
    public static ShuntListener createTokenValidityListener(ObservableValue<String> hasCredentials) {
        return new PartnerTokenValidityListener(hasCredentials);
    }

    /**
     * Trims the message and keeps at most its first 256 characters; null is returned unchanged.
     * Example: a message 300 characters long after trimming comes back as its first 256
     * characters.
     */
    public static String truncateMessage(String message) {
        if(message != null) {
            String tpaMsg = message.trim();
            if (!TextUtils.isEmpty(tpaMsg) && tpaMsg.length() > 256) {
                tpaMsg = tpaMsg.substring(0, 256);
            }

            return tpaMsg;
        }

        return message;
    }

    /**
     * A null title means the error dialog shows only the message; outside touches do not close it.
     */
    public static void showErrorDialog(Context context, String message) {
        AlertDialog.Builder adb = createMessageDialog(context, null, message);
        AlertDialog dialog = adb.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The positive button opens installUrl and the negative one closes with no further action; the
     * title is formatted with appName.
     */
    public static void showNotInstalledDialog(Context context, String appName, String installUrl) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
        adb.setPositiveButton(R.string.partner_app_not_installed_dialog_button_ok, new OpenInstallUrlListener(context, installUrl));
        adb.setNegativeButton(R.string.partner_app_not_installed_dialog_button_cancel, new DialogNoOpListener());
        adb.setTitle(String.format(context.getString(R.string.partner_app_not_installed_dialog_title), appName));
        adb.setMessage(R.string.partner_app_not_installed_dialog_message);

        final AlertDialog dialog = adb.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showMessageDialog(Context context, String title, String message) {
        AlertDialog.Builder adb = createMessageDialog(context, title, message);
        final AlertDialog dialog = adb.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static String buildDeviceMessageUri(String callback, String context) {
        Uri.Builder uriBuilder = Uri.parse(callback).buildUpon();

        uriBuilder.appendPath("deviceMessage");

        if (!TextUtils.isEmpty(context)) {
            uriBuilder.appendQueryParameter("context", context);
        }

        return uriBuilder.build().toString();
    }

    /**
     * Always appends bbmId from contactPIN; context and token are added only when non-empty.
     */
    public static String buildContactPickerUri(String callback, String contactPIN, String appContext, String appToken) {
        Uri.Builder uriBuilder = Uri.parse(callback).buildUpon();

        uriBuilder.appendPath("contactPickerResponse");
        uriBuilder.appendQueryParameter("bbmId", contactPIN);

        if (!TextUtils.isEmpty(appContext)) {
            uriBuilder.appendQueryParameter("context", appContext);
        }

        if (!TextUtils.isEmpty(appToken)) {
            uriBuilder.appendQueryParameter("token", appToken);
        }

        return uriBuilder.build().toString();
    }

    public static String buildRegisterUri(String callback, String userPin, String appContext, String appToken) {
        Uri.Builder uriBuilder = Uri.parse(callback).buildUpon();

        uriBuilder.appendPath("registerResponse");
        uriBuilder.appendQueryParameter("bbmId", userPin);

        if (!TextUtils.isEmpty(appContext)) {
            uriBuilder.appendQueryParameter("context", appContext);
        }

        uriBuilder.appendQueryParameter("token", appToken);

        return uriBuilder.build().toString();
    }

    /**
     * userPin is sent as senderBbmId and appContext as receiverBbmId; the token is added only when
     * non-empty.
     */
    public static String buildInvokeUri(String callback, String userPin, String appContext, String appToken) {
        Uri.Builder uriBuilder = Uri.parse(callback).buildUpon();
        uriBuilder.appendPath("invokePartner").appendQueryParameter("senderBbmId", userPin).appendQueryParameter("receiverBbmId", appContext);

        if (!TextUtils.isEmpty(appToken)) {
            uriBuilder.appendQueryParameter("token", appToken);
        }

        return uriBuilder.build().toString();
    }
}
