package com.garrobex.ids;

/**
 * The user's sign-in state. IDS sets it from storage when it starts (initState, which tells
 * nobody); every later change (setState) to another state is told to the notifiers registered
 * for identity changes.
 */
public final class UserAuthState {
    /**
     * The ordinal is what ids_get_current_auth_state reports.
     */
    public enum AuthState {
        /** No account on the device yet. */
        NO_USER_ACC,
        /** An account, but no valid session. */
        NOT_AUTHENTICATED,
        /** Signed in. */
        AUTHENTICATED,
        /** The account was signed in but the server no longer accepts it. */
        NO_LONGER_VALID
    }

    /**
     * The change type that notifiers register for (IDS.IDS_IDENTITY_CHANGE_NOTIFY).
     */
    static final int IDENTITY_CHANGE = 0;

    private static AuthState state = AuthState.NO_USER_ACC;

    private UserAuthState() {
    }

    public static synchronized AuthState getAuthState() {
        return state;
    }

    static synchronized void initState(AuthState initial) {
        state = initial;
    }

    /**
     * Changes the state; notifiers hear of it only when it really changed.
     */
    static void setState(AuthState newState) {
        synchronized (UserAuthState.class) {
            if (state == newState) {
                return;
            }
            Ln.i("UserAuthState - %s -> %s", state, newState);
            state = newState;
        }
        NotificationManager.notifyChange(IDENTITY_CHANGE, newState.name(), newState.ordinal());
    }
}
