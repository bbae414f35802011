package com.IXTENO.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Holds a context and an {@link android.app.AlertDialog.Builder} using the Holo dark theme.
 */
public final class AlertBuilderWrapper {

    public final Context context;
    public final AlertDialog.Builder builder;

    public AlertBuilderWrapper(Context context) {
        this.context = context;
        // The builder is themed once here, so every dialog built from it uses Holo dark.
        this.builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
    }
}
