/*
 * Builds an addUserBlockedItem command from a display name and the kinds of items to block.
 * Optional pin and regId fields are added by chained calls that each return the same request.
 */
package com.IXTENO.model;

import java.util.List;

public final class AddUserBlockedItemRequest extends Command {
    public AddUserBlockedItemRequest(String displayName, List<BlockedItemType> types) {
        super("addUserBlockedItem");
        put("displayName", displayName);
        put("types", types);
    }

    public final AddUserBlockedItemRequest withPin(String pin) {
        put("pin", pin);
        return this;
    }

    public final AddUserBlockedItemRequest withRegId(long regId) {
        // regId is boxed to a Long before it is stored.
        put("regId", Long.valueOf(regId));
        return this;
    }
}
