/*
 * Pauses or resumes AvatarCache's request queue according to whether model setup has succeeded.
 * Each evaluate reads a setup flag through a value the model caches behind a weak reference, then
 * either calls resume or sets paused.
 */
package com.IXTENO.avatar;

import com.IXTENO.BbmLog;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.SetupSucceededValue;

import java.lang.ref.WeakReference;

final class AvatarQueueController extends ObservableMonitor
{

    final AvatarCache owner;

    @Override
    protected final void evaluate()
    {
        boolean setupSucceeded = true;
        // With no model, nothing here changes paused, so the queue keeps whatever state it has,
        // paused from construction.
        if(owner.lifecycleOwner != null) {
            BbmdsModel bbmdsmodel = owner.lifecycleOwner;
            DerivedValue derivedvalue = bbmdsmodel.booleanRef.get();
            // When the weak reference has been cleared, the derived value is rebuilt and cached
            // again on the model.
            if(derivedvalue == null) {
                derivedvalue = new SetupSucceededValue(bbmdsmodel);
                bbmdsmodel.booleanRef = new WeakReference<>(derivedvalue);
            }
            if(!((Boolean)derivedvalue.getValue()).booleanValue())
                setupSucceeded = false;
            if(setupSucceeded) {
                owner.resume();
            } else {
                AvatarCache avatarcache = owner;
                BbmLog.logDebugMessage("Paused avatar request queue");
                avatarcache.paused = true;
            }
        }
    }

    AvatarQueueController(AvatarCache avatarCache)
    {
        super((byte) 0);
        owner = avatarCache;
    }
}
