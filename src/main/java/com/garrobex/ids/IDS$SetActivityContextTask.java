package com.garrobex.ids;

import android.content.Context;

/**
 * Stores the context and start flags that IDS$StartChallengeTask later reads to start the login activity.
 */
final class IDS$SetActivityContextTask implements Runnable {

    final Context context;
    final int flags;

    IDS$SetActivityContextTask(final Context context, final int flags) {
        this.context = context;
        this.flags = flags;
    }

    @Override
    public final void run() {
        Ln.t("enter IDS.do_setActivityContext startActivityContext=%s startActivityFlags=%x", new Object[]{this.context, Integer.valueOf(this.flags)});
        try {
            IDS.activityContext = this.context;
            // IDS.counter holds the activity start flags, not a count. IDS$StartChallengeTask passes it to
            // LoginActivity.startChallenge.
            IDS.counter = this.flags;
        } finally {
            Ln.t("exit IDS.do_setActivityContext startActivityContext=%s startActivityFlags=%x", new Object[]{this.context, Integer.valueOf(this.flags)});
        }
    }
}
