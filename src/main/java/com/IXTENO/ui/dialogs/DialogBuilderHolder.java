/*
 * Holds a context together with an AlertDialog.Builder created from it with theme argument 2.
 * InviteMenuClickListener keeps one of these.
 */
package com.IXTENO.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogBuilderHolder {
    public final Context context;
    public final AlertDialog.Builder builder;
    
    public DialogBuilderHolder(final Context c) {
        super();
        this.context = c;
        this.builder = new AlertDialog.Builder(c, 2);
    }
}
