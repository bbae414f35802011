package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;

final class RetryClickListener implements View.OnClickListener {
    final BbidErrorActivity activity;

    RetryClickListener(BbidErrorActivity bbidErrorActivity) {
        this.activity = bbidErrorActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("Retrying on BBID error", BbidErrorActivity.class);
        // The intent to resume is optional; without it the activity still sets its result and
        // closes.
        Intent intent = (Intent) this.activity.getIntent().getParcelableExtra(BbidErrorActivity.className);
        if (intent != null) {
            this.activity.startActivity(intent);
        }
        this.activity.setResult(BbidErrorActivity.stateOne);
        // A reconnect (a reset of the service layer) is only attempted when the activity reports a
        // connection. The result is set before finish so the caller receives it.
        if (this.activity.isConnected()) {
            Alaska.getInstance().disconnectService();
        }
        this.activity.finish();
    }
}
