/*
 * Callback asked to begin a status change; ChangeStatusClickListener calls it on a tap.
 */
package com.IXTENO.ui.appdetails;

public interface OnStatusChangeListener {
    void onStatusChangeRequested();
}
