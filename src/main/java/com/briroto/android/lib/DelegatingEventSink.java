package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GArray;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;

/**
 * Forwards every call to a CommonSink.
 */
class DelegatingEventSink implements GEventSink
{
    public DelegatingEventSink()
    {
        // Default prefix "Event".
        this._sink = new CommonSink(Helpers.staticString("Event"));
    }

    public DelegatingEventSink(String prefix)
    {
        this._sink = new CommonSink(prefix);
    }

    @Override
    public boolean addListener(GEventListener listener)
    {
        return _sink.addListener(listener);
    }

    @Override
    public boolean removeListener(GEventListener listener)
    {
        return _sink.removeListener(listener);
    }

    @Override
    public GArray<GEventListener> getListeners()
    {
        return _sink.getListeners();
    }

    /**
     * With a briroto reference, this object is passed to the sink along with the event. Without
     * one, the sink uses the four-argument overload.
     */
    @Override
    public void eventsOccurred(GBriroto briroto, int type, int events, Object source)
    {
        // Check briroto object
        if (briroto != null)
        {
            // Have server reference so allow sink to leverage it
            _sink.eventsOccurred(Helpers.wrapThis(this), briroto, type, events, source);
        }
        else
        {
            // No server reference, have sink fire events based on its own settings
            _sink.eventsOccurred(briroto, type, events, source);
        }
    }

    @Override
    public boolean hasContext(long key)
    {
        return _sink.hasContext(key);
    }

    @Override
    public void associateContext(long key, Object context)
    {
        _sink.associateContext(key, context);
    }

    @Override
    public Object getContext(long key)
    {
        return _sink.getContext(key);
    }

    @Override
    public void clearContext(long key)
    {
        _sink.clearContext(key);
    }

    @Override
    public Enumeration<Long> getContextKeys()
    {
        return _sink.getContextKeys();
    }

    @Override
    public void deriveContext(GEventSink derived)
    {
        _sink.deriveContext(derived);
    }

    private CommonSink _sink;
}
