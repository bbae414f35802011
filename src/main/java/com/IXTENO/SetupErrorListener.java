/*
 * Subscribes itself to a shunt connection on construction. Each setupError message becomes a
 * SetupStateError, published through an observable value that starts absent. Other message types
 * and connection events are ignored.
 */
package com.IXTENO;

import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.ObservableValue;
import com.google.common.base.Optional;

public final class SetupErrorListener
    implements ShuntListener
{
    /**
     * Holds the latest error; nothing here ever resets it to absent.
     */
    public final ObservableValue<Optional<SetupStateError>> setupErrors = new ObservableValue<>(Optional.absent());

    public SetupErrorListener(ShuntConnection shuntconnection)
    {
        // The field initializer has already run by this point, so a message that arrives at once
        // still has a value to update.
        shuntconnection.addListener(this);
    }

    @Override
    public final void onConnected()
    {
    }

    @Override
    public final void onMessage(ShuntMessage shuntmessage)
    {
        if(shuntmessage.type.equals("setupError"))
        {
            SetupStateError setupstateerror = SetupStateError.fromString(shuntmessage.payload.optString("error"));
            setupErrors.set(Optional.of(setupstateerror));
        }
    }
}
