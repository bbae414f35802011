/*
 * Coordinates enhancement lookups for queued addresses. addPendingIds queues ids whose cache
 * status is NO. Once the cache has loaded and a client exists, scheduleAndFetch sends them in
 * growing batches to a FetchBatchTask on the executor, and results come back through the
 * dispatcher. The cache lives in an ObservableValue created lazily by ensureCache and is loaded
 * from and saved to iceberg.json in the app files directory off-thread. Progress is published as
 * Dimensions of (totalCount, pendingCount), and a 14-day timestamp in shared preferences drives
 * cache resets and the alarm.
 */
package com.IXTENO.iceberg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.IXTENO.Alaska;
import com.IXTENO.ServiceComponents;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.TaskScheduler;
import com.IXTENO.util.TriState;
import com.garrobex.enhance.EnhanceClient;
import com.garrobex.enhance.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IcebergManager {
    /**
     * Absent until ensureCache first runs; after that it holds the single ObservableValue whose
     * contents CacheMergeTask, resetCache and addPendingIds replace.
     */
    com.google.common.base.Optional<ObservableValue<EnhancementCache>> cacheRef = com.google.common.base.Optional.absent();
    /**
     * CacheMergeTask sets this to true after the file load; scheduleAndFetch does nothing while it
     * is false.
     */
    boolean ready;
    /**
     * Addresses awaiting a fetch, taken from the front by scheduleAndFetch and pruned by
     * CacheMergeTask.
     */
    final List<String> pendingIds = new ArrayList<String>();
    private boolean initialized = false;
    /**
     * Doubles (25, 50, 100, 200...) while the queue is still non-empty after a batch is taken, and
     * drops back to 25 once the queue drains.
     */
    private int batchSize = 25;
    private final String emptyValue = "";

    private final ObservableValue<Dimensions> progress;
    /**
     * Started at most once, on the first fetch attempt; it builds clientRef and then calls
     * scheduleAndFetch again.
     */
    private final ObservableMonitor refreshTask = new ClientInitTask(this);
    private final Executor executor;

    final TaskScheduler dispatcher;
    final Context context;
    final ServiceComponents application;

    com.google.common.base.Optional<EnhanceClient> clientRef = com.google.common.base.Optional.absent();
    String clientId = null;
    int pendingCount = 1;
    int totalCount = 0;
    /**
     * While this is true no new FetchBatchTask is dispatched; this class only ever sets it.
     */
    boolean fetchInProgress;

    public IcebergManager(Context context, ServiceComponents application, Executor executor, TaskScheduler dispatcher) {
        super();

        progress = new ObservableValue<Dimensions>(new Dimensions(0, 0));

        this.executor = executor;
        this.context = context;
        this.application = application;
        this.dispatcher = dispatcher;

        // A missing timestamp reads as 0, so a first run also resets; an upload made 15 days ago
        // resets as well.
        long lastIceberg = PreferenceManager.getDefaultSharedPreferences(this.context).getLong("last_iceberg_upload", 0);
        if (lastIceberg + TimeUnit.DAYS.toMillis(14) <= System.currentTimeMillis()) {
            // saveToDisk queues the CacheWriter before ensureCache queues the CacheLoadTask for
            // the same file.
            resetCache();
        }
    }

    /**
     * The first call installs an empty placeholder before starting the async load, so callers get
     * a value to observe at once; later calls return the same ObservableValue.
     */
    final ObservableValue<EnhancementCache> ensureCache() {
        if (!cacheRef.isPresent()) {
            // Load the cache asynchronously
            File cacheFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "iceberg.json");
            cacheRef = com.google.common.base.Optional.of(new ObservableValue<EnhancementCache>(new EnhancementCache()));
            executor.execute(new CacheLoadTask(IcebergManager.this, cacheFile));
        }
        return cacheRef.get();
    }

    public final void resetCache() {
        EnhancementCache cache = new EnhancementCache();
        saveToDisk(cache);
        ensureCache().set(cache);
    }

    public final EnhancementCache currentCache() {
        return ensureCache().getValue();
    }

    final void updateProgress(int p1, int p2) {
        progress.set(new Dimensions(p1, p2));
    }

    /**
     * Called from ClientInitTask, CacheMergeTask and addPendingIds; each call either does nothing
     * or dispatches at most one batch.
     */
    final void scheduleAndFetch() {
        ensureCache();
        if (ready) {
            EnhancementCache cache = currentCache();
            // An empty cache, as after resetCache, starts a new 14-day cycle. With uploads
            // allowed, it stores now as last_iceberg_upload and sets a wakeup alarm for
            // ContactsManagerUpdates; otherwise it cancels that alarm.
            if (cache.entries.isEmpty()) {
                if (Alaska.getSettings().isIcebergUploadAllowed()) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    preferences.edit().putLong("last_iceberg_upload", System.currentTimeMillis()).apply();
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(context, ContactsManagerUpdates.class);
                    // Both branches use the same component, request code 0 and
                    // FLAG_UPDATE_CURRENT, so a later set replaces the pending alarm and the
                    // cancel matches it.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    long triggerTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(14);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
                    Logger.info("LCE: Scheduled next iceberg pull at " + triggerTime);
                } else {
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(context, ContactsManagerUpdates.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pendingIntent);
                    Logger.info("LCE: Canceled scheduled iceberg pull");
                }
            }

            if (!fetchInProgress && !pendingIds.isEmpty()) {
                // On the first pass the client is built by ClientInitTask; while clientRef is
                // absent below, nothing is fetched until that task calls back.
                if (!initialized) {
                    initialized = true;
                    refreshTask.start();
                }
                if (clientRef.isPresent()) {
                    List<String> batch = new ArrayList<String>();
                    // For example, with 120 queued the batches are 25, then 50, then the last 45,
                    // after which batchSize returns to 25.
                    while (batch.size() < batchSize && !pendingIds.isEmpty()) {
                        Iterator<String> iter = pendingIds.iterator();
                        String address = iter.next();
                        iter.remove();
                        batch.add(address);
                    }
                    Logger.info("Iceberg results: About to do next batch of fetches. Queue size = " + pendingIds.size() + ", batch size = " + batch.size());
                    if (pendingIds.isEmpty()) {
                        batchSize = 25;
                    } else {
                        batchSize *= 2;
                    }
                    EnhanceClient client = clientRef.get();
                    TaskScheduler resultHandler = dispatcher;
                    // Set before dispatch so a re-entrant call cannot start a second batch.
                    fetchInProgress = true;
                    executor.execute(new FetchBatchTask(IcebergManager.this, batch, client, resultHandler));
                }
            }
        }
    }

    /**
     * Only ids whose cached status is NO are queued; each one raises pendingCount and gets a null
     * placeholder in the merged cache. scheduleAndFetch runs before the merged cache is set, so it
     * sees the cache as it was on entry.
     */
    public final void addPendingIds(List<String> ids) {
        EnhancementCache cache = currentCache();
        Map<String, EnhancementEntry> map = new HashMap<String, EnhancementEntry>();
        for (String address : ids) {
            if (cache.getStatus(address) == TriState.NO) {
                pendingIds.add(address);
                ++pendingCount;
                map.put(address, null);
            }
        }
        scheduleAndFetch();
        ensureCache().set(cache.mergeWith(map));
        updateProgress(totalCount, pendingCount);

    }

    /**
     * Writes asynchronously to the same iceberg.json that ensureCache loads from.
     */
    final void saveToDisk(EnhancementCache cache) {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + "iceberg.json");
        executor.execute(new CacheWriter(this, file, cache));
    }

    /**
     * Groups attributes by address, taken from the value of the first element of each attribute's
     * sources array. bbm_pin values are lower-cased with Locale.US and deduplicated, so ABC and
     * abc give one pin while pinsProcessed counts two. A later regId overwrites an earlier one,
     * attributes of other kinds still create an empty entry for their address, and non-object
     * elements are skipped.
     */
    public static Map<String, EnhancementEntry> parseResponse(String jsonResponse) throws JSONException {
        Map<String, EnhancementEntry> data = new HashMap<String, EnhancementEntry>();
        JSONArray root = new JSONArray(jsonResponse);
        int numberOfEnhancements = root.length();
        int pinsProcessed = 0;
        int regIdProcessed = 0;

        for (int i = 0; i < numberOfEnhancements; i++) {
            JSONObject enhancement = root.optJSONObject(i);
            if (enhancement != null) {

                JSONArray attributes = enhancement.optJSONArray("attributes");
                int numberOfAttributes = attributes.length();

                for (int p = 0; p < numberOfAttributes; p++) {
                    JSONObject attribute = attributes.optJSONObject(p);
                    if (attribute != null) {
                        JSONArray sources = attribute.optJSONArray("sources");
                        // getJSONObject throws JSONException when sources is empty or its first
                        // element is not an object, which aborts the whole parse; FetchBatchTask
                        // then drops that chunk.
                        JSONObject source = sources.getJSONObject(0);							// NOTE just grab the first source
                        String address = source.optString("value");

                        EnhancementEntry entry = data.get(address);							// NOTE collect all attributes of an address in one entry
                        if (entry == null) {
                            entry = new EnhancementEntry();
                            data.put(address, entry);
                        }
                        if ((attribute.optString("kind").equals("instant_messaging") && (attribute.optString("subkind").equals("bbm_pin")))) {
                            String pin = attribute.optString("value").toLowerCase(Locale.US);
                            if (entry.pins == null) {
                                entry.pins = new ArrayList<String>();
                            }
                            if (!entry.pins.contains(pin)) {
                                entry.pins.add(pin);
                            }
                            ++pinsProcessed;
                        } else if ((attribute.optString("kind").equals("instant_messaging") && (attribute.optString("subkind").equals("regId")))) {
                            entry.regId = attribute.optString("value");
                            ++regIdProcessed;
                        }
                    }
                }
            }
        }
        Logger.info("LCE: Processed %d enhancements and %d pins and %d regId",
                numberOfEnhancements, pinsProcessed, regIdProcessed);
        return data;
    }
}
