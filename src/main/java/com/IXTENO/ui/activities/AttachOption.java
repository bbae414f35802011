/*
 * Holds, in final fields, one icon source offered by ProfileIconSourceActivity: an icon resource,
 * a label, and a type that the item click handler maps to an action.
 */
package com.IXTENO.ui.activities;

public final class AttachOption {
    final ProfileIconSourceActivity activity;
    public final int iconResId;
    public final String label;
    public final int type;

    public AttachOption(ProfileIconSourceActivity profileIconSourceActivity, int iconResId, String label, int type) {
        this.activity = profileIconSourceActivity;
        this.iconResId = iconResId;
        this.label = label;
        this.type = type;
    }
}
