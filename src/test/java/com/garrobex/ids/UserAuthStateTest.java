/*
 * Checks that UserAuthState.initState sets the state without telling anyone, while setState tells
 * the notifiers registered under IDENTITY_CHANGE only when the state really changes, passing the
 * new state's ordinal as the result. One callback records each result it hears. The state and the
 * notifier registry are both reached through static methods, so they outlive a test. tearDown
 * therefore removes the callback and puts the state back to NO_USER_ACC before the next test runs.
 */
package com.garrobex.ids;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sign-in state machine: IDS sets the start state silently, later changes reach the notifiers
 * registered for identity changes, and only real changes do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserAuthStateTest {
    /**
     * Results in the order the callback heard them; the request id and info string are ignored.
     */
    private final List<Integer> heard = new ArrayList<Integer>();
    private final INotificationCallback callback = new INotificationCallback() {
        @Override
        public void call(int requestId, String info, int result) {
            heard.add(result);
        }
    };

    @After
    public void tearDown() {
        // Runs even when a test fails midway. When the callback is already gone, the return value
        // is simply not checked.
        NotificationManager.removeNotifier(UserAuthState.IDENTITY_CHANGE, "test", callback);
        UserAuthState.initState(UserAuthState.AuthState.NO_USER_ACC);
    }

    @Test
    public void changesReachNotifiersOnlyWhenTheStateChanges() {
        UserAuthState.initState(UserAuthState.AuthState.NOT_AUTHENTICATED);
        // 0 means the callback was newly registered under this key and tag.
        assertEquals(0, NotificationManager.addNotifier(UserAuthState.IDENTITY_CHANGE, "test", callback));

        UserAuthState.setState(UserAuthState.AuthState.AUTHENTICATED);
        // Setting the same state again is no change. It must stay silent, so the expected list
        // below holds two entries, not three.
        UserAuthState.setState(UserAuthState.AuthState.AUTHENTICATED);
        UserAuthState.setState(UserAuthState.AuthState.NO_LONGER_VALID);

        assertEquals(UserAuthState.AuthState.NO_LONGER_VALID, UserAuthState.getAuthState());
        List<Integer> expected = new ArrayList<Integer>();
        // Notifiers receive the enum ordinal of the new state, not the state itself.
        expected.add(UserAuthState.AuthState.AUTHENTICATED.ordinal());
        expected.add(UserAuthState.AuthState.NO_LONGER_VALID.ordinal());
        assertEquals(expected, heard);
    }

    @Test
    public void initStateAndRemovedNotifiersStaySilent() {
        NotificationManager.addNotifier(UserAuthState.IDENTITY_CHANGE, "test", callback);
        UserAuthState.initState(UserAuthState.AuthState.AUTHENTICATED);
        // Registering the same callback a second time under the same key and tag gives -1. This
        // shows the earlier registration was in place when initState ran, yet nothing was heard.
        assertEquals(-1, NotificationManager.addNotifier(UserAuthState.IDENTITY_CHANGE, "test", callback));
        assertEquals(0, NotificationManager.removeNotifier(UserAuthState.IDENTITY_CHANGE, "test", callback));

        UserAuthState.setState(UserAuthState.AuthState.NO_USER_ACC);

        assertEquals(UserAuthState.AuthState.NO_USER_ACC, UserAuthState.getAuthState());
        assertEquals(0, heard.size());
        // A second removal of the same callback gives -1.
        assertEquals(-1, NotificationManager.removeNotifier(UserAuthState.IDENTITY_CHANGE, "test", callback));
    }
}
