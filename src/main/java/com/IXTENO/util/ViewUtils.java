/*
 * Small UI helpers. They find the first letter of a name in upper case, show the contacts-tab tech
 * tip and record in preferences that it was shown, and look up a contact by key to return its
 * timestamp field.
 */
package com.IXTENO.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.widget.TechTipPopup;

public final class ViewUtils
{
    /**
     * Scans for the first letter and returns it upper-cased. For example, "  3d" gives 'D'. Null,
     * empty or letterless text gives a space.
     */
    public static char getFirstLetter(final String text) {
        if (!TextUtils.isEmpty((CharSequence)text)) {
            for (final char ch : text.toCharArray()) {
                if (Character.isLetter(ch)) {
                    return Character.toUpperCase(ch);
                }
            }
        }
        return ' ';
    }
    
    public static void maybeShowContactsTabTip(final Context context, final View contactPickerTab) {
        // The flag is stored only when showAtView reports that the popup was shown.
        if (new TechTipPopup(context, R.layout.view_tech_tip_outer_circle_contacts_tab).showAtView(contactPickerTab)) {
            final SharedPreferences.Editor editor = Alaska.getPreferences().edit();
            editor.putBoolean("has_shown_outer_circle_contacts_tab_tip", true);
            // commit() writes the preference synchronously on this thread.
            editor.commit();
        }
    }
    
    /**
     * Returns 0 for an empty key or when no contact matches.
     */
    public static long getIdForKey(final String key) {
        if (!TextUtils.isEmpty((CharSequence)key)) {
            final ContactRecord contact = MessageTextFormatter.findContactByName(key);
            if (contact != null) {
                return contact.timestamp;
            }
        }
        return 0L;
    }
}
