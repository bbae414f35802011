/*
 * Callback that saves the own profile edits; ProfileSaveListener implements it for
 * OwnProfileFragment.
 */
package com.IXTENO.ui.appdetails;

public interface OnProfileSaveListener {
    void onSave();
}
