package com.garrobex.ids;

import android.content.Context;

/**
 * Starts the sign-in challenge of ids_challenge (IDS_BBID_AUTH_USER) from the IDS worker: the
 * sign-in screen (LoginActivity) with the stored session, whose outcome comes back through
 * ChallengeListener. The challenge lock that IDS took stays held until then; a success marks the
 * user AUTHENTICATED.
 */
final class QrActivity {
    private QrActivity() {
    }

    static void startChallenge(final IChallengeCallback success, final IFailureCallback failure,
            RequestId reqId, Context context) {
        BBIDStorage storage = IDS.getStorage();
        synchronized (storage) {
            LoginActivity.startChallenge(context, IDS.counter, reqId, IDS.getServerUri(), storage.clientId,
                    storage.getAppGuid(), storage.getReqToken(), storage.getChallengeCode(),
                    IDS.getRedirectUri(), IDS.getUserAgent());
        }
        ChallengeListener.start(IDS.appContext, reqId, new IChallengeCallback() {
            public void call(int requestId, int level) {
                IDS.challengeLock.release();
                UserAuthState.setState(UserAuthState.AuthState.AUTHENTICATED);
                success.call(requestId, level);
            }
        }, new IFailureCallback() {
            public void call(int requestId, int result, String info) {
                IDS.challengeLock.release();
                failure.call(requestId, result, info);
            }
        });
    }
}
