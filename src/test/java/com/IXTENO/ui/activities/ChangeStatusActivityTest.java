package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.model.Presence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new status typed on the change-status screen, in the field that the footer's Add new shows,
 * goes to the core as a list add and comes back into the screen's list of custom statuses; the
 * input field is cleared and hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeStatusActivityTest {

    /** Runs BbmService, which the app started, so that requests reach the core. */
    @Before
    public void startServices() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
    }

    @Test
    public void newStatusIsSavedAndListed() throws Exception {
        ChangeStatusActivity activity = Robolectric.buildActivity(ChangeStatusActivity.class).setup().get();
        View addNew = ((ViewGroup) activity.findViewById(R.id.footer_actionbar_content)).getChildAt(3);
        EditText input = (EditText) activity.findViewById(R.id.change_status_new_edit);
        assertFalse(input.isShown());
        addNew.performClick();
        assertTrue(input.isShown());
        input.setText("At the dentist");
        addNew.performClick();
        ServiceAlaska.awaitCore();

        assertFalse(input.isShown());
        assertEquals("", input.getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.change_status_list);
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed |= "At the dentist".equals(((Presence) list.getAdapter().getItem(i)).status);
        }
        assertTrue(listed);
    }
}
