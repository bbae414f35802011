/*
 * Shows an input dialog on a bare activity, appends text past its limit, raises the limit and
 * appends again, checking the dialog's text each time.
 */
package com.IXTENO.ui.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The input dialog caps its field at the set limit; a new limit replaces the old one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputDialogTest {

    @Test
    public void limitCutsTypedTextAndNewLimitReplacesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputDialog dialog = new InputDialog(activity);
        dialog.setLimit(5);
        dialog.show();

        // With a limit of 5, only "abcde" of the eight characters is kept.
        dialog.inputField.append("abcdefgh");
        assertEquals("abcde", dialog.getText());

        // Raising the limit to 7 leaves room for two more characters, so appending "xyz" to
        // "abcde" gives "abcdexy".
        dialog.setLimit(7);
        dialog.inputField.append("xyz");
        assertEquals("abcdexy", dialog.getText());
    }
}
