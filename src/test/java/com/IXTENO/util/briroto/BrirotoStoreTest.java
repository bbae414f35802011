/*
 * Checks BrirotoStore's per-conversation outgoing ticket links and its static removeStringValue
 * helper on library primitives. Each test builds its own store or list, so no state carries from
 * one test to the next.
 */
package com.IXTENO.util.briroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The conversation-to-ticket links that the app keeps in the library's primitives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrirotoStoreTest {
    @Test
    public void outgoingTicketIsStoredPerConversationAndReplaced() {
        BrirotoStore store = new BrirotoStore();
        // A null ticket is refused: setOutgoing returns false and nothing is stored, so
        // hasOutgoing stays false.
        assertFalse(store.setOutgoing("bbmpim://conversation/1", null));
        assertFalse(store.hasOutgoing("bbmpim://conversation/1"));

        assertTrue(store.setOutgoing("bbmpim://conversation/1", "ticket-a"));
        // A second set on the same conversation also returns true and replaces the first value, as
        // the read below shows.
        assertTrue(store.setOutgoing("bbmpim://conversation/1", "ticket-b"));

        assertEquals("ticket-b", store.getOutgoing("bbmpim://conversation/1"));
        assertNull(store.getOutgoing("bbmpim://conversation/2"));
        // conversationLinks is read directly from the store's package. An outgoing set leaves the
        // entry's incoming list empty.
        GPrimitive entry = store.conversationLinks.get("bbmpim://conversation/1");
        assertEquals(0, entry.get(CoreFactory.createString("incoming")).size());
    }

    @Test
    public void removeStringValueDropsOnlyTheFirstMatch() {
        GPrimitive list = CoreFactory.createPrimitive(1);
        list.put(CoreFactory.createPrimitive("a"));
        list.put(CoreFactory.createPrimitive("b"));
        list.put(CoreFactory.createPrimitive("a"));

        // With a, b, a in the list, only the first a goes: the size drops from 3 to 2 and the
        // order b, a is kept.
        BrirotoStore.removeStringValue(list, "a");

        assertEquals(2, list.size());
        assertEquals("b", list.getString(0));
        assertEquals("a", list.getString(1));
    }
}
