/*
 * Fetches enhancements for one queued batch of ids in requests of at most 100 ids. It posts
 * progress and the merged results back through the given TaskScheduler. A failed request is logged
 * and skipped, so the ids it covered keep the blank entries made at the start.
 */
package com.IXTENO.iceberg;

import com.IXTENO.util.TaskScheduler;
import com.garrobex.enhance.EnhanceClient;
import com.garrobex.enhance.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FetchBatchTask implements Runnable {
    final IcebergManager manager;
    final List<String> ids;
    final EnhanceClient client;
    final TaskScheduler resultHandler;


    FetchBatchTask(IcebergManager icebergManager, List<String> ids, EnhanceClient enhanceClient, TaskScheduler taskDispatcher) {
        manager = icebergManager;
        this.ids = ids;
        client = enhanceClient;
        resultHandler = taskDispatcher;
    }


    @Override
    public final void run() {
        // Every requested id gets a blank entry first, so ids the server omits, or whose request
        // fails, still appear in the result.
        Map<String, EnhancementEntry> result = new HashMap<String, EnhancementEntry>();
        for (String id : ids) {
            result.put(id, new EnhancementEntry());
        }
        // For example, 250 ids become requests of 100, 100 and 50; i has already moved past a
        // failed chunk, so that chunk is not retried here.
        int batchSize = 100;
        int i = 0;
        while(i < ids.size()){
            try {
                List<String> idSubset = new ArrayList<String>();
                while (i < ids.size() && idSubset.size() < batchSize){
                    idSubset.add(ids.get(i++));
                }
                String jsonResponse = client.fetchEnhancements(idSubset);
                final int size = idSubset.size();
                // Posted before parsing, so a chunk whose response fails to parse still counts
                // toward progress, while a failed fetch posts nothing.
                resultHandler.execute(new ProgressIncrementer(this, size));
                result.putAll(IcebergManager.parseResponse(jsonResponse));
            } catch (Exception e) {
                // Log and go on with the next batch.
                Logger.warn("Iceberg enhancement request failed. We ignore this and will retry in a couple weeks.");
            }
        }

        for(String id: result.keySet()){
            EnhancementEntry entry = result.get(id);
            if(!(entry.pins == null)) {
                if(entry.pins.size() > 1) {                                                             // NOTE an address with more than one pin keeps none
                    entry.pins = Collections.emptyList();
                    result.put(id,entry);
                }
            }
        }
        // Hands the whole map, including entries for addresses the server added beyond the
        // requested ids, to ApplyEnhancementsTask on the result scheduler.
        resultHandler.execute(new ApplyEnhancementsTask(this, result));
    }
}
