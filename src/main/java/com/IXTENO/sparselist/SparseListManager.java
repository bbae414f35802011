/*
 * Routes sparse-list messages from the connection to the SparseList they belong to. Each incoming
 * message is mapped to a list key by the ElementRegistry. "sparseElements" messages carry a
 * reply's metadata, "sparseChunk" messages its elements, and "sparseChange" messages updates to
 * loaded elements. On reconnect, each known list is reset and asked again for its contents from
 * the start.
 */
package com.IXTENO.sparselist;

import com.IXTENO.d.store.ElementKey;
import com.IXTENO.d.store.ElementRegistry;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.TaskScheduler;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class SparseListManager
    implements ShuntListener
{

    /**
     * Lists are held as soft values, so a list nothing else references can be dropped under memory
     * pressure; its messages are then ignored.
     */
    public final Map<ElementKey, SparseList> sparseLists = com.google.common.cache.CacheBuilder.newBuilder().softValues().<ElementKey, SparseList>build().asMap();
    public final ElementRegistry keyResolver;
    public final ShuntConnection connection;
    private final TaskScheduler dispatcher;

    public SparseListManager(ShuntConnection shuntConnection, ElementRegistry elementRegistry, TaskScheduler taskScheduler)
    {
        keyResolver = elementRegistry;
        connection = shuntConnection;
        dispatcher = taskScheduler;
        shuntConnection.addListener(this);
    }

    @Override
    public final void onMessage(ShuntMessage shuntMessage)
    {
        // Messages whose key matches no list, and types other than the three below, are ignored.
        SparseList sparselist = sparseLists.get(keyResolver.keyFrom(shuntMessage));
        if(sparselist != null) {
                String type = shuntMessage.type;
                JSONObject payload = shuntMessage.payload;
                if(type.equals("sparseChange")) {
                    sparselist.applyChange(payload);
                } else if(type.equals("sparseChunk")) {
                    sparselist.handleChunk(payload);
                } else if(type.equals("sparseElements")) {
                    sparselist.updateMetadata(payload);
                }
        }
    }

    @Override
    public final void onConnected()
    {
        ElementKey elementkey;
        SparseList sparselist;
        // The update clause runs setEnabled(true) after each loop body, so every list is reset first
        // and then cleared and refreshed.
        for(Iterator iterator = sparseLists.keySet().iterator(); iterator.hasNext(); sparselist.setEnabled(true)) {
            elementkey = (ElementKey)iterator.next();
            sparselist = sparseLists.get(elementkey);
            sparselist.reset();
        }

    }
}
