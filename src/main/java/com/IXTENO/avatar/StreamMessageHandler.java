/*
 * Handles the single reply to one stream request: data goes to onData, a stream error is only
 * logged, and either one finishes the handler.
 */
package com.IXTENO.avatar;

import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntMessage;
import com.google.common.base.Preconditions;

public abstract class StreamMessageHandler
{

    private boolean finished;

    protected abstract void onData(byte data[]);

    public final void handleMessage(ShuntMessage shuntMessage)
    {
        // A message after finishing throws IllegalStateException; a message with neither data nor
        // the error type leaves the handler open.
        Preconditions.checkState(!finished);
        if(shuntMessage.hasData()) {
            finished = true;
            onData(shuntMessage.data);
        } else if(shuntMessage.type.equals("streamError")) {
            BbmLog.logErrorMessage("Stream error :(", new Object[0]);
            finished = true;
        }
    }

    public StreamMessageHandler()
    {
        finished = false;
    }
}
