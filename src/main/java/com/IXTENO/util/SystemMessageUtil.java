/*
 * Picks the text and icon for a system message from its sourceId. Sources starting with
 * "bbm:system" get the built-in system text. Sources starting with "partner-app:" are looked up by
 * the id after that prefix, and the partner's name or image is used only if the app is verified as
 * YES. Every other case falls back to a generic partner-app string or icon.
 */
package com.IXTENO.util;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.AppInfo;
import com.IXTENO.model.SystemMessage;

public final class SystemMessageUtil {

    //--------------------------------------------------------------------------
    // Static Instance Methods

    /**
     * Gets the message text.
     *
     * @param notification the notification
     * @param showTitle whether the notification's title may be used
     * @return the message text, or null if there is no notification
     */
    public static String getMessageText(final SystemMessage notification, boolean showTitle) {

        // try to get the title
        // if there is no title, we simply present "you have a new bbm system message"
        // or "you have a new partner app message"
        if (notification != null) {
            // The title wins over every sourceId rule, but only when the caller allows it and it
            // is non-empty.
            if (showTitle && !TextUtils.isEmpty(notification.title)) {
                return notification.title;
            } else if (notification.sourceId.startsWith("bbm:system")) {
                return Alaska.getInstance().getString(R.string.system_message_new_bbm_system_message);
            } else if (isPartnerAppMessage(notification)) {
                // Given "partner-app:abc", the id is "abc".
                final String partnerAppId = SystemMessageUtil.getPartnerAppId(notification);

                if (partnerAppId != null ) {
                    final AppInfo appInfo = Alaska.getMessageModel().getPartnerApp(partnerAppId);

                    // Unknown or unverified apps, and verified ones without a display name, fall
                    // through to the generic text.
                    if( appInfo != null && appInfo.verification == TriState.YES) {
                        if(!TextUtils.isEmpty(appInfo.displayName)) {
                            return Alaska.getInstance().getString(R.string.system_message_new_partner_app_message,appInfo.displayName);
                        }
                    }
                }
            }

            // Also reached for sources that are neither system nor partner-app.
            return Alaska.getInstance().getString(R.string.system_message_unknown_partner_app_message);
        }

        // Only for a null notification; any non-null one yields some string.
        return null;

    }

    /**
     * Does nothing when icon is null; otherwise it always sets some image.
     */
    public static void setMessageIcon(SystemMessage notification, ImageView icon)
    {
        if (icon != null)
        {
            if (notification != null)
            {
                // An exact, case-insensitive match, so "BBM:SYSTEM" matches here.
                if (notification.sourceId.equalsIgnoreCase("bbm:system"))
                {
                    icon.setImageResource(R.drawable.system_message_bbmsystem);
                    return;
                }
                else if (notification.sourceId.startsWith("partner-app:"))
                {
                    // Same prefix removal as getPartnerAppId.
                    String partnerAppId = notification.sourceId.replace("partner-app:","");
                    if (partnerAppId != null)
                    {
                        final AppInfo appInfo = Alaska.getMessageModel().getPartnerApp(partnerAppId);

                        // The partner image is loaded from the file path only for a verified app
                        // with a non-empty path.
                        if( appInfo != null && appInfo.verification == TriState.YES
                                && !TextUtils.isEmpty(appInfo.imagePath))
                        {
                            icon.setImageDrawable(BitmapDrawable.createFromPath(appInfo.imagePath));
                            return;
                        }
                    }
                }
            }

            // Covers a null notification, an unknown source, and a partner app that failed the
            // checks.
            icon.setImageResource(R.drawable.system_message_default_partner_icon);
        }
    }

    /**
     * notification and its sourceId must be non-null.
     */
    public static boolean isPartnerAppMessage(SystemMessage notification)
    {
        return notification.sourceId.startsWith("partner-app:");
    }

    /**
     * Removes every occurrence of the prefix, not only the leading one.
     */
    public static String getPartnerAppId(SystemMessage notification)
    {
        return notification.sourceId.replace("partner-app:","");
    }
}
