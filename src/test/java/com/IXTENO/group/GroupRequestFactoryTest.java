/*
 * Checks group requests built through GroupStore's static factory methods by reading the message
 * type and JSON payload each request holds. One test shows that an optional security response
 * joins the payload only when withSecurityResponse is called. The other shows that two calls with
 * the same arguments give separate requests whose chained options stay apart.
 */
package com.IXTENO.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Group requests with package-private constructors come from the static factory (GroupStore at the
 * call sites) and go out as the payload that GroupStoreBase.send sends.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRequestFactoryTest {
    @Test
    public void invitationResponseCarriesTheAnswerAndOnlyASetSecurityResponse() throws Exception {
        GroupInvitationResponse plain = GroupStore.respondToInvitation("inv-1", InvitationResponseType.Accept);
        GroupInvitationResponse withAnswer = GroupStore.respondToInvitation("inv-1", InvitationResponseType.Accept)
                .withSecurityResponse("blue");

        // plain.payload is the outgoing message, and its own payload field is the JSON object
        // checked below.
        JSONObject p = plain.payload.payload;
        assertEquals("groupInvitationResponse", plain.payload.type);
        assertEquals("inv-1", p.getString("invitationId"));
        assertEquals("Accept", p.getString("responseType"));
        // Without withSecurityResponse the key is absent altogether, not present with an empty
        // value.
        assertFalse(p.has("securityResponse"));
        assertEquals("blue", withAnswer.payload.payload.getString("securityResponse"));
    }

    @Test
    public void eachCallBuildsItsOwnRequest() throws Exception {
        GroupListItemEdit done = GroupStore.editListItem("list", "item").withStatus(EditItemStatus.Completed);
        // A second editListItem call with the same list and item builds a new request, so the
        // status set on the first must not show up here.
        GroupListItemEdit renamed = GroupStore.editListItem("list", "item").withItemName("milk");

        assertEquals("Completed", done.payload.payload.getString("status"));
        assertFalse("options chained on one request never reach another", renamed.payload.payload.has("status"));
    }
}
