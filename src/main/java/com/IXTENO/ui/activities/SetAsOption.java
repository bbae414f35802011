/*
 * Holds one entry of the SetAs options list. Its type picks the action in SetAsItemClickListener,
 * and its icon and label resource ids are resolved by SetAsAdapter.
 */
package com.IXTENO.ui.activities;

public final class SetAsOption
{
    final SetAsActivity activity;
    final int iconResId;
    final int labelResId;
    final int type;
    
    public SetAsOption(final SetAsActivity activity, final int type, final int iconResId, final int labelResId) {
        this.activity = activity;
        this.type = type;
        this.iconResId = iconResId;
        this.labelResId = labelResId;
    }
}
