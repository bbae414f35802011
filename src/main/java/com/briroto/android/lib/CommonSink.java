package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.core.GArray;
import com.briroto.android.hal.GVector;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The library's GEventSink: a list of listeners and the context objects kept under long keys.
 * Events go to the listeners in the order they were added; a listener added or removed while the
 * events are delivered takes effect from the next event.
 */
public class CommonSink implements GEventSink
{
    /**
     * @param name  Name of the sink, used in the log.
     */
    public CommonSink(String name)
    {
        _name = name;
    }

    @Override
    public boolean addListener(GEventListener listener)
    {
        if (null == listener || _listeners.contains(listener))
        {
            return false;
        }
        _listeners.addElement(listener);
        return true;
    }

    @Override
    public boolean removeListener(GEventListener listener)
    {
        return _listeners.removeElement(listener);
    }

    @Override
    public GArray<GEventListener> getListeners()
    {
        return _listeners;
    }

    @Override
    public void eventsOccurred(GBriroto briroto, int type, int events, Object extra)
    {
        for (GEventListener listener : new GVector<GEventListener>(_listeners))
        {
            try
            {
                listener.eventsOccurred(briroto, type, events, extra);
            }
            catch (Throwable ex)
            {
                // One failing listener does not keep the event from the others.
                Debug.ex(ex, false);
            }
        }
    }

    /**
     * Fires the events on behalf of a sink that delegates to this one.
     *
     * @param source  The sink the events are about (the delegating object).
     */
    public void eventsOccurred(GEventSink source, GBriroto briroto, int type, int events, Object extra)
    {
        Debug.log(1, _name + " events type:" + type + " events:" + events);
        eventsOccurred(briroto, type, events, extra);
    }

    @Override
    public boolean hasContext(long key)
    {
        return _contexts.containsKey(key);
    }

    /**
     * A null context clears the key.
     */
    @Override
    public void associateContext(long key, Object context)
    {
        if (null == context)
        {
            _contexts.remove(key);
        }
        else
        {
            _contexts.put(key, context);
        }
    }

    @Override
    public Object getContext(long key)
    {
        return _contexts.get(key);
    }

    @Override
    public void clearContext(long key)
    {
        _contexts.remove(key);
    }

    @Override
    public Enumeration<Long> getContextKeys()
    {
        return _contexts.keys();
    }

    @Override
    public void deriveContext(GEventSink derived)
    {
        for (Enumeration<Long> keys = _contexts.keys(); keys.hasMoreElements(); )
        {
            long key = keys.nextElement();
            derived.associateContext(key, _contexts.get(key));
        }
    }

    private final String _name;
    private final GVector<GEventListener> _listeners = new GVector<GEventListener>();
    private final Hashtable<Long, Object> _contexts = new Hashtable<Long, Object>();
}
