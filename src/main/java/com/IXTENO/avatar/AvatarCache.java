/*
 * Keeps one observable image per avatar key and fills it from several sources. getAvatar hands
 * back an observable that holds the caller's placeholder, then fills it from the in-memory byte
 * cache, within a per-turn read budget, or from an AvatarLoadTask. processQueue serves pending
 * keys one at a time. On a cache miss it asks the connection for the avatar over a stream, and the
 * reply comes back through onMessage to an AvatarStreamHandler. The queue flags are plain fields
 * that the posted runnables and AvatarQueueController also read and write.
 */
package com.IXTENO.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.BbmLog;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Value;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.RequestAvatarCommand;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.ObservableValue;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

public final class AvatarCache
    implements ShuntListener
{

    /**
     * Entry limit for diskCache, read when each AvatarCache is built.
     */
    private static int maxCacheSize = 100;
    /**
     * How many remembered avatars recentAvatars keeps; while it is 0, nothing is added to that
     * list.
     */
    public static int maxRecentAvatars = 0;
    /**
     * How many avatars getAvatar may decode from diskCache between two runs of resetTask; while it
     * is 0, getAvatar skips diskCache and always starts an AvatarLoadTask for a new key.
     */
    public static int diskReadLimit = 0;
    /**
     * One observable per key, shared by every caller asking for that key; values are soft, so an
     * entry can be cleared under memory pressure and is rebuilt on the next request.
     */
    public final Map<String, ObservableValue<ImageResult>> avatars = com.google.common.cache.CacheBuilder.newBuilder().softValues().<String, ObservableValue<ImageResult>>build().asMap();
    /**
     * Keys waiting for processQueue, which takes them from the end, so the most recently added key
     * is served first.
     */
    public final LinkedList<String> pendingKeys = new LinkedList<>();
    final BbmdsModel lifecycleOwner;
    /**
     * Encoded image bytes by key, held in memory by a Guava cache that evicts once it passes
     * maxCacheSize entries; written by storeAvatar, read by getAvatar and processQueue.
     */
    public final Cache<String, byte[]> diskCache;
    public final Context context;
    /**
     * Strong references to the newest avatars, oldest first, so they outlive the soft values in
     * avatars.
     */
    public final LinkedList<ObservableValue<ImageResult>> recentAvatars;
    private Drawable defaultChannelDrawable;
    private final ShuntConnection connection;
    private final Runnable processQueueTask;
    /**
     * Handlers for stream requests sent by processQueue, keyed by stream id until onMessage
     * consumes the reply or onConnected drops them all.
     */
    private final Map<String, StreamMessageHandler> pendingStreams = new HashMap<>();
    private final Handler handler;
    /**
     * True from the moment resetTask is posted until it runs, so scheduleUpdate posts it at most
     * once per turn.
     */
    boolean postScheduled;
    private final Runnable resetTask;
    /**
     * Disk reads done since resetTask last ran, checked against diskReadLimit.
     */
    public int diskLoadCount;
    /**
     * True while one queued key is being served; processQueue takes no more keys until a stream
     * reply, a reconnect, processQueueTask or resume clears it.
     */
    boolean queueBusy;
    private Drawable defaultAvatarDrawable;
    public BitmapDrawable bitmapDrawable;
    public Drawable placeholder;
    ObservableMonitor lifecycleQueue;
    /**
     * Starts true; processQueue does nothing while it is set.
     */
    boolean paused;

    /**
     * Loaded from resources on the first call and reused after that.
     */
    public final Drawable getDefaultChannelDrawable()
    {
        if(defaultChannelDrawable == null)
            defaultChannelDrawable = context.getResources().getDrawable(R.drawable.default_channel);
        return defaultChannelDrawable;
    }

    /**
     * Same lazy load as the channel drawable; getInitialsAvatar uses it as its placeholder.
     */
    public final Drawable getDefaultAvatarDrawable()
    {
        if(defaultAvatarDrawable == null)
            defaultAvatarDrawable = context.getResources().getDrawable(R.drawable.default_avatar);
        return defaultAvatarDrawable;
    }

    /**
     * Returns the same observable for a key until its soft entry is cleared, and only the first
     * request does any loading. The observable first holds drawable, then gets the decoded bytes
     * from diskCache or the result of an AvatarLoadTask. With remember set, the task also stores
     * what it loads through storeAvatar, and the observable is kept in recentAvatars.
     */
    public final Value<ImageResult> getAvatar(String key, boolean remember, Drawable drawable)
    {
        ObservableValue<ImageResult> existing = avatars.get(key);
        if(existing == null)
        {
            ObservableValue<ImageResult> created = new ObservableValue<>(new ImageResult(drawable));
            avatars.put(key, created);
            boolean loadedFromCache = false;
            // Disk reads share a budget per handler turn: with diskReadLimit 3, three new keys
            // asked for in one turn decode from diskCache, and a fourth goes to an AvatarLoadTask
            // until resetTask sets diskLoadCount back to 0.
            if(diskLoadCount < diskReadLimit)
            {
                byte cached[] = diskCache.getIfPresent(key);
                if(cached != null)
                {
                    diskLoadCount = diskLoadCount + 1;
                    created.set(new ImageResult(context.getResources(), cached));
                    // Posts resetTask so the budget refreshes after the current turn.
                    scheduleUpdate();
                    loadedFromCache = true;
                }
            }
            if(!loadedFromCache) {
                AvatarLoadTask avatarloadtask = new AvatarLoadTask(this, context, created, remember, key);
                String keys[] = new String[1];
                keys[0] = key;
                // On a miss, or once the budget is spent, the image loads asynchronously and the
                // observable is updated when the task finishes.
                avatarloadtask.execute(keys);
            }
            if(remember && maxRecentAvatars > 0) {
                recentAvatars.addLast(created);
                // Drops the oldest entries until at most maxRecentAvatars remain.
                while(recentAvatars.size() > maxRecentAvatars)
                    recentAvatars.removeFirst();
            }
            existing = created;
        }
        return existing;
    }

    /**
     * Draws a square avatar of one character in white on the default contact color and caches it
     * under the color value followed by the character: color 255 and 'A' give the key "255A".
     * Drawing is synchronous, so the observable already holds the bitmap when it is returned.
     */
    public final Value<ImageResult> getInitialsAvatar(char c)
    {
        Context appContext = Alaska.getInstance();
        String initial = String.valueOf(c);
        int color = appContext.getResources().getColor(R.color.phone_contact_avatar_color_default);
        String key = (new StringBuilder()).append(color).append(initial).toString();
        ObservableValue<ImageResult> observablevalue = avatars.get(key);
        if(observablevalue == null)
        {
            observablevalue = new ObservableValue<>(new ImageResult(getDefaultAvatarDrawable()));
            avatars.put(key, observablevalue);
            int size = appContext.getResources().getDimensionPixelSize(R.dimen.avatar_size);
            Paint paint = new Paint();
            paint.setColor(color);
            paint.setAntiAlias(true);
            Bitmap bitmap = Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawPaint(paint);
            TextPaint textpaint = new TextPaint();
            // -1 is opaque white as an ARGB int.
            textpaint.setColor(-1);
            textpaint.setTextAlign(android.graphics.Paint.Align.CENTER);
            textpaint.setAntiAlias(true);
            // Text height is 60 percent of the side: a 96-pixel avatar gives (int) 57.6 = 57.
            textpaint.setTextSize((int)(0.6D * size));
            // Offset that centres the glyph vertically around the baseline
            float baselineOffset = (textpaint.descent() - textpaint.ascent()) / 2.0F - textpaint.descent();
            RectF rect = new RectF(0.0F, 0.0F, size, size);
            // With CENTER alignment, the x coordinate is the middle of the glyph, so centerX
            // centres it horizontally.
            canvas.drawText(initial, rect.centerX(), baselineOffset + rect.centerY(), textpaint);
            observablevalue.set(new ImageResult(new BitmapDrawable(appContext.getResources(), bitmap)));
            // Unlike getAvatar, no remember flag is checked; only maxRecentAvatars decides.
            if(maxRecentAvatars > 0)
            {
                recentAvatars.addLast(observablevalue);
                while(recentAvatars.size() > maxRecentAvatars)
                    recentAvatars.removeFirst();
            }
        }
        return observablevalue;
    }

    /**
     * Coalesces calls: only the first call after resetTask has run posts it again.
     */
    public final void scheduleUpdate()
    {
        if(!postScheduled)
        {
            postScheduled = true;
            handler.post(resetTask);
        }
    }

    /**
     * Serves queued keys while not paused and while no request is in flight. A key whose
     * observable is no longer in avatars is discarded and the next key is tried. A diskCache hit
     * is set directly, and processQueueTask is posted to take the next key on a later turn. A miss
     * sends a stream request and leaves queueBusy set until a reply or a reconnect.
     */
    public final void processQueue()
    {
        if(!paused)
        {
            while(!queueBusy && !pendingKeys.isEmpty()) 
            {
                String key = pendingKeys.removeLast();
                ObservableValue<ImageResult> observablevalue = avatars.get(key);
                if(observablevalue != null)
                {
                    queueBusy = true;
                    byte cached[] = diskCache.getIfPresent(key);
                    if(cached == null)
                    {
                        // Keys have the form "<user id>#..."
                        String userId = key.substring(0, key.indexOf('#'));
                        // A fresh random id for each request, prefixed with a colon, lets
                        // onMessage match the reply to this key's handler.
                        String streamId = (new StringBuilder()).append(":").append(UUID.randomUUID()).toString();
                        BbmLog.logDebugMessage("Adding avatar for user %s in pending streams queue with stream id %s", new Object[] {
                            userId, streamId
                        });
                        // The handler is registered before the request is sent, so the reply is
                        // matched even if it comes back at once.
                        pendingStreams.put(streamId, new AvatarStreamHandler(context, observablevalue, key, this));
                        RequestAvatarCommand request = new RequestAvatarCommand(userId).withStreamId(streamId);
                        connection.send(request.copy());
                        // queueBusy is still true, so the loop condition fails and processing
                        // stops here.
                        continue;
                    }
                    observablevalue.set(new ImageResult(context.getResources(), cached));
                    // Leaves queueBusy set until processQueueTask clears it on a later turn, so
                    // one call serves at most one cached key.
                    handler.post(processQueueTask);
                }
            }
        }
    }

    @Override
    public final void onMessage(ShuntMessage shuntMessage)
    {
        if(shuntMessage.type.equals("streamError") || shuntMessage.hasData())
        {
            String streamId = shuntMessage.text;
            BbmLog.logDebugMessage("Received avatar stream message for stream id %s", new Object[] {
                streamId
            });
            StreamMessageHandler streamMessageHandler = pendingStreams.get(streamId);
            if(streamMessageHandler != null)
            {
                BbmLog.logDebugMessage("Found matching avatar BbmdsStream for stream id %s", new Object[] {
                    streamId
                });
                streamMessageHandler.handleMessage(shuntMessage);
                // Removed after handling because each handler accepts a single reply.
                pendingStreams.remove(streamId);
            }
            // The queue resumes for every such message, including one whose stream id matched no
            // handler.
            resumeProcessing();
        }
    }

    @Override
    public final void onConnected()
    {
        pendingStreams.clear();
        resumeProcessing();
    }

    /**
     * Clears the in-flight flag first; without that, processQueue would take no further key.
     */
    private void resumeProcessing()
    {
        queueBusy = false;
        processQueue();
    }

    /**
     * Bytes stored here feed later getAvatar and processQueue lookups for the same key.
     */
    public final void storeAvatar(String key, byte data[])
    {
        diskCache.put(key, data);
    }

    /**
     * AvatarQueueController calls this once setup has succeeded.
     */
    public final void resume()
    {
        BbmLog.logDebugMessage("Resuming avatar request queue");
        paused = false;
        resumeProcessing();
    }

    /**
     * Starts paused and leaves it to lifecycleQueue to resume. The handler uses the constructing
     * thread's looper, so resetTask and processQueueTask run on that thread. Registering as a
     * connection listener comes last, after every field its callbacks use has been set.
     */
    public AvatarCache(ShuntConnection shuntConnection, Context appContext, BbmdsModel bbmdsModel)
    {
        // Cache builder limited to maxCacheSize entries
        diskCache = CacheBuilder.newBuilder().maximumSize(maxCacheSize).build();
        recentAvatars = new LinkedList<>();
        processQueueTask = new ResumeQueueRunnable(this);
        handler = new Handler(Looper.myLooper());
        postScheduled = false;
        resetTask = new ResetStateRunnable(this);
        lifecycleQueue = new AvatarQueueController(this);
        paused = true;
        connection = shuntConnection;
        context = appContext;
        lifecycleOwner = bbmdsModel;
        lifecycleQueue.start();
        shuntConnection.addListener(this);
    }
}
