package com.IXTENO.ui.activities;

/**
 * One row of the icon source list. The type is 1-based and is read by the click switch.
 */
public final class AttachOption {
    final ProfileIconSourceActivity activity;
    public final int iconResId;
    public final String label;
    public final int type;

    public AttachOption(ProfileIconSourceActivity profileIconSourceActivity, int i, String str, int i2) {
        this.activity = profileIconSourceActivity;
        this.iconResId = i;
        this.label = str;
        this.type = i2;
    }
}
