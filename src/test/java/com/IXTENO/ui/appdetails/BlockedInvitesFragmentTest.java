/*
 * Starts the app's services, puts one blocked-invite record into the message model, then opens the
 * blocked contacts screen and checks its fragment's list before and after the fragment deletes
 * items. Each step that changes model state is followed by awaitCore, so the list and the model
 * are read only after the core has settled. Row counts subtract footer views because a ListView's
 * count includes them.
 */
package com.IXTENO.ui.appdetails;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.activities.BlockedContactsActivity;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blocked contacts screen: unblocking an invite's sender removes it from the list. */
@RunWith(RobolectricTestRunner.class)
public class BlockedInvitesFragmentTest {

    @Test
    public void unblockingRemovesTheBlockedItem() throws Exception {
        // One blocked element, typed ContactInvitation and naming the sender's user URI, in the
        // JSON form the userBlockedItem list holds.
        JSONObject blockedInvites = new JSONObject()
                .put("userUri", "bbmpim://user/id/7").put("type", "ContactInvitation").put("typeUri", "");
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.awaitCore();
        // The record goes in as a requestListAdd request for the userBlockedItem list before the
        // activity is built, so the screen finds it already present.
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(blockedInvites),
                "userBlockedItem"));
        ServiceAlaska.awaitCore();
        BlockedContactsActivity activity = Robolectric.buildActivity(BlockedContactsActivity.class).setup().get();
        ServiceAlaska.awaitCore();
        BlockedInvitesFragment blocked = (BlockedInvitesFragment) activity.getFragmentManager()
                .findFragmentById(R.id.blocked_contacts_fragment_container);
        ListView list = blocked.listView;
        // One seeded record gives one data row once the footer views are taken off the count.
        assertEquals(1, list.getCount() - list.getFooterViewsCount());

        // The fragment is handed the message stream's current value.
        blocked.deleteItems(Alaska.getMessageModel().getMessageStream().getValue());
        ServiceAlaska.awaitCore();
        assertEquals(0, list.getCount() - list.getFooterViewsCount());
        // The model's blocked-item list is checked as well, so the row has left the model and not
        // just the adapter.
        assertEquals(0, Alaska.getMessageModel().getUserBlockedItems().getValue().size());
    }
}
