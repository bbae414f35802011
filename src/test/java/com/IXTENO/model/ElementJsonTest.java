/*
 * Three independent tests, each parsing hand-written JSON literals into store element objects and
 * checking the fields read, how a second read merges into the first, and how equals, hashCode and
 * copy behave. They share no state, and the Robolectric runner supplies the Android classes that
 * the elements and org.json need.
 */
package com.IXTENO.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Store elements read the core's JSON as partial updates, and copies compare by value.
 */
@RunWith(RobolectricTestRunner.class)
public class ElementJsonTest {
    @Test
    public void recentUpdateReadsPartialUpdates() throws Exception {
        RecentUpdate update = new RecentUpdate();
        // The timestamp arrives as the string "1400000000" and must come out as the long
        // 1400000000L, and the text "ProtectedEnabled" must map to the enum constant
        // PROTECTED_ENABLED.
        update.readJson(new JSONObject("{\"id\":\"7\",\"type\":\"PersonalMessage\",\"userUri\":\"bbmpim://user/1\","
                + "\"newData\":\"hello\",\"timestamp\":\"1400000000\",\"protectedState\":\"ProtectedEnabled\"}"));
        assertEquals("7", update.getId());
        assertEquals(ContactUpdateType.PersonalMessage, update.type);
        assertEquals(1400000000L, update.timestamp);
        assertEquals(ProtectedState.PROTECTED_ENABLED, update.protectedState);

        // The copy must be a separate object that still compares equal, so equality here goes by
        // value, not identity.
        Element copy = update.copy();
        assertNotSame(update, copy);
        assertEquals(update, copy);

        // A second read with only two keys: absent keys keep their earlier values, while an
        // unrecognised type text falls back to Unspecified; newData changes, so the update no
        // longer equals the copy taken before.
        update.readJson(new JSONObject("{\"newData\":\"bye\",\"type\":\"Nonsense\"}"));
        assertEquals("missing keys keep their values", "bbmpim://user/1", update.userUri);
        assertEquals("bye", update.newData);
        assertEquals("unknown text", ContactUpdateType.Unspecified, update.type);
        assertFalse(update.equals(copy));

        // Setting the state on the copy leaves the source at MAYBE, so a copy does not share its
        // state with the element it came from.
        copy.setState(TriState.YES);
        assertEquals(TriState.YES, copy.getState());
        assertEquals(TriState.MAYBE, update.getState());
    }

    @Test
    public void contentWithTheSameArrayOfObjectsIsEqual() throws Exception {
        // Two separate parses yield distinct nested array and object instances, so equal results
        // and equal hash codes show that nested content is compared by value.
        String json = "{\"id\":\"7\",\"sharedUrl\":{\"images\":[{\"url\":\"u\"}]}}";
        RecentUpdateContent a = new RecentUpdateContent();
        a.readJson(new JSONObject(json));
        RecentUpdateContent b = new RecentUpdateContent();
        b.readJson(new JSONObject(json));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
    }

    @Test
    public void commentsAreKeyedAsTheirListsRequestThem() throws Exception {
        // The same JSON feeds two types: PostComment joins channelUri, postId and id with '|' into
        // "c|p|9", Comment keeps "9" alone, and the string "3" is read into the int commentCount.
        JSONObject json = new JSONObject("{\"channelUri\":\"c\",\"postId\":\"p\",\"id\":\"9\",\"content\":\"nice\","
                + "\"byOwner\":true,\"avatars\":[{\"hash\":\"h\"}],\"commentCount\":\"3\"}");
        PostComment cached = new PostComment();
        cached.readJson(json);
        Comment listed = new Comment();
        listed.readJson(json);
        assertEquals("c|p|9", cached.getId());
        assertEquals("9", listed.getId());
        assertEquals("h", listed.avatars.get(0).getString("hash"));
        assertEquals(3, listed.commentCount);
        assertEquals(listed, listed.copy());
    }
}
