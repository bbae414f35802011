/*
 * Checks commands built through NoOpRequest's factory methods by copying each one into a
 * ShuntMessage and reading its type and JSON payload. The tests cover the optional parts of a text
 * message with context, a list-removal command that names its list type, the independence of
 * copies, and a null argument refused when the command is built.
 */
package com.IXTENO.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.IXTENO.nativeservice.ShuntMessage;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Commands outside this package are built only through RequestFactory (NoOpRequest at the call
 * sites); each becomes the JSON message the core reads.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {
    @Test
    public void contextMessageCarriesItsTypeLabelAndOptionalParts() throws Exception {
        JSONObject location = new JSONObject().put("Provider", "Briroto").put("id", "T1");
        // copy() is taken after withRealtimeLocation, so the copied message already carries the
        // location object.
        ShuntMessage m = NoOpRequest.textMessageWithContext("bbmpim://conversation/abc", "bbmpim://user/1",
                TextMessageContextType.RealtimeLocation).withRealtimeLocation(location).copy();

        assertEquals("textMessageWithContext", m.type);
        // The first argument is read back under the text key and the second under the to key.
        assertEquals("bbmpim://conversation/abc", m.payload.getString("text"));
        assertEquals("bbmpim://user/1", m.payload.getString("to"));
        assertEquals("RealtimeLocation", m.payload.getString("type"));
        assertEquals("T1", m.payload.getJSONObject("realtimeLocation").getString("id"));
        assertFalse("context is only sent when set", m.payload.has("context"));
    }

    @Test
    public void listCommandsNameTheirListAndCopiesAreIndependent() throws Exception {
        RequestListRemoveCommand remove = NoOpRequest.requestListRemove(
                Arrays.asList(new JSONObject().put("id", 5)), "category");
        // Changing the first copy's type must not reach a later copy, which still names category.
        ShuntMessage first = remove.copy();
        first.payload.put("type", "changed");

        ShuntMessage second = remove.copy();
        assertEquals("requestListRemove", second.type);
        assertEquals("category", second.payload.getString("type"));
        assertEquals(5, second.payload.getJSONArray("elements").getJSONObject(0).getInt("id"));
    }

    @Test(expected = NullPointerException.class)
    public void aMissingLabelIsRefusedWhenTheCommandIsBuilt() {
        // A null second argument makes building the command itself throw NullPointerException.
        NoOpRequest.channelClearNotifications("bbmpim://channel/1", null);
    }
}
