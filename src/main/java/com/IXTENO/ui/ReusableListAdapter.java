/*
 * Delegates data queries to a wrapped ListAdapter but returns every row as a ListItemFrame that
 * holds the wrapped adapter's view. getView either binds a frame at once or, when new-view
 * animation is on and the frame is new or this pass's maxPerPass budget is spent, queues it in
 * pendingViews. FillRunnable later binds queued frames up to that budget on each handler pass and
 * reposts while any remain. Wrapped-adapter changes reach AdapterDataObserver, which re-binds the
 * frames and forwards the event. All tasks run through a Handler on the constructing thread's
 * Looper.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.IXTENO.async.Pausable;
import com.google.common.base.Optional;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * List adapter that wraps the views of another adapter in {@link ListItemFrame}s and
 * binds newly shown items in deferred batches.
 */
public final class ReusableListAdapter implements ListAdapter, Pausable {
    public long animationDuration = 75;
    /**
     * Delay, in milliseconds, before we attempt to actually attach our pending views.
     */
    private long recycleDelay = 17;
    /**
     * These defaults hold until the first immediately bound frame is measured, and every frame
     * then gets the values as its minimum size.
     */
    public int itemWidth = 64;
    public int itemHeight = 64;
    /**
     * Counts the bindings made in the current pass by both getView and flushPending; only
     * flushPending resets it to 0.
     */
    protected int layoutCount;
    public boolean animateNewViews = true;
    /**
     * While this is true, getView binds at once instead of queueing, so the first frame can be
     * measured.
     */
    private boolean needsMeasure = true;
    /**
     * Pending frames are taken from the front until one search empties the queue; after that they
     * are always taken from the back.
     */
    private boolean takeFromFront = true;
    Optional<ViewFactory> viewFactory = Optional.absent();
    /**
     * 0 means no reset is posted, 1 means a reset is posted, and 2 means a reset is posted and
     * another was requested meanwhile.
     */
    int updateState = 0;
    Runnable resetRunnable = new ResetRunnable(this);
    final DataSetObservable observable = new DataSetObservable();
    final Handler handler = new Handler(Looper.myLooper());
    private final DataSetObserver dataObserver = new AdapterDataObserver(this);
    /**
     * Weak references let a queued frame that the list no longer holds be collected; cleared
     * entries are skipped and pruned.
     */
    final LinkedList<WeakReference<ListItemFrame>> pendingViews = new LinkedList<>();
    private final Runnable fillTask = new FillRunnable(this);
    boolean paused = false;
    /**
     * True while fillTask is posted, so at most one fill waits in the handler.
     */
    boolean recycleScheduled;
    public boolean matchById = false;
    public int maxPerPass = 1;
    /**
     * Holds every frame getView creates, weakly, so frames dropped by the list can be collected.
     */
    private final Set<ListItemFrame> activeViews = Collections.newSetFromMap(new WeakHashMap<ListItemFrame, Boolean>());
    ListAdapter wrapped;
    final ViewRecycler cache = new ViewRecycler();
    int slotCount;
    int scrapLimit;
    private final Context context;
    /**
     * These stay null when View lacks the methods, and are set to null after a failed call, which
     * turns layout-direction copying off.
     */
    private Method getLayoutDirectionMethod;
    private Method setLayoutDirectionMethod;
    /**
     * This is set only here, so the list sees a single view type and may reuse any frame for any
     * row; getView still reads the wrapped type to key the view pools.
     */
    private boolean uniformType = true;

    /**
     * Registers on the wrapped adapter immediately; only destroy unregisters.
     */
    public ReusableListAdapter(Context targetContext, ListAdapter wrapped) {
        this.wrapped = wrapped;
        wrapped.registerDataSetObserver(dataObserver);
        context = targetContext;
        try {
            getLayoutDirectionMethod = View.class.getMethod("getLayoutDirection");
            setLayoutDirectionMethod = View.class.getMethod("setLayoutDirection", int.class);
        } catch (NoSuchMethodException ignored) {
            //  If either method is missing, the feature is unsupported.
        }
    }

    /**
     * Example: two calls before the reset runs move the state from 0 to 1 (posting) and then from
     * 1 to 2. The first run sees 2, sets 1 and reposts, and the second run sets 0 and clears the
     * pools.
     */
    final void scheduleReset() {
        if (updateState != 2) {
            if (updateState == 0) {
                updateState = 1;
                handler.post(resetRunnable);
            } else {
                updateState = 2;
            }
        }
    }

    /**
     * Returns the wrapped adapter's view held by a frame, or the argument itself when it is not a
     * frame or the frame is empty.
     */
    public static View unwrapView(View view) {
        View result = view;
        if (view instanceof ListItemFrame) {
            Optional<View> currentView = ((ListItemFrame) view).currentView;
            if (currentView.isPresent())
                result = currentView.get();
        }
        return result;
    }

    private static void setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility)
            view.setVisibility(visibility);
    }

    /**
     * Shows the view with the given alpha; a fully transparent view is made invisible.
     */
    static void applyAlpha(View view, float alpha) {
        // Alpha below 0.0001 counts as 0 and above 0.9999 counts as 1. Only values in between use
        // a hardware layer, whose paint scales the alpha channel, for example by 0.5 for half
        // transparency.
        if (alpha < 0.0001F) {
            setVisibilityIfChanged(view, View.INVISIBLE);
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        } else {
            setVisibilityIfChanged(view, View.VISIBLE);
            if (alpha > 0.9999F)
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            else {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setScale(1.0F, 1.0F, 1.0F, alpha);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                Paint paint = new Paint();
                paint.setColorFilter(filter);
                view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
        }
    }

    /**
     * Every frame gives up its current view before any frame with pendingRefresh set is bound
     * again.
     */
    protected final void refreshViews() {
        for (ListItemFrame view : activeViews) {
            view.recycleCurrentView();
        }
        for (ListItemFrame view : activeViews) {
            if (view.pendingRefresh)
                view.bindItem();
        }
    }

    @Override
    public final void pause() {
        if (wrapped instanceof Pausable)
            ((Pausable) wrapped).pause();
        paused = true;
    }

    @Override
    public final void resume() {
        paused = false;
        // A fill that ran while paused cleared recycleScheduled without binding anything, so
        // another fill is posted here.
        if (!pendingViews.isEmpty())
            schedulePendingFill();
        if (wrapped instanceof Pausable)
            ((Pausable) wrapped).resume();
    }

    /**
     * After pausing, it empties every frame, clears the queue, the frame set and the pools, and
     * detaches from the wrapped adapter.
     */
    public final void destroy() {
        pause();
        pendingViews.clear();
        for (ListItemFrame frame : activeViews) {
            frame.setCurrentView(Optional.absent());
            frame.removeAllViews();
        }
        activeViews.clear();
        cache.viewPools.clear();
        wrapped.unregisterDataSetObserver(dataObserver);
    }

    @Override
    public final int getCount() {
        return wrapped.getCount();
    }

    @Override
    public final Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public final boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public final int getItemViewType(int position) {
        return uniformType ? 0 : wrapped.getItemViewType(position);
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public final int getViewTypeCount() {
        return uniformType ? 1 : wrapped.getViewTypeCount();
    }

    @Override
    public final boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public final boolean isEmpty() {
        return wrapped.isEmpty();
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        // Outside observers register here and not on the wrapped adapter; AdapterDataObserver
        // forwards the wrapped adapter's events after re-binding the frames.
        observable.registerObserver(observer);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null or one of this adapter's earlier results, and all of those are
        // ListItemFrames.
        ListItemFrame reusableView = (ListItemFrame) convertView;
        int type = wrapped.getItemViewType(position);
        long itemId = wrapped.getItemId(position);
        boolean refresh;
        if (reusableView == null) {
            reusableView = new ListItemFrame(this, context);
            if (parent != null)
                copyLayoutDirection(reusableView, parent);
            activeViews.add(reusableView);
            refresh = true;
        } else if (!reusableView.currentView.isPresent() || (matchById && reusableView.lastItemId != itemId))
            refresh = true;
        else
            refresh = false;
        // A pool entry for this item id under its view type cancels the bind. A missing pool, a
        // cleared soft reference or no entry leaves refresh unchanged.
        SoftReference<RecycledViewPool> cacheRef = cache.viewPools.get(type);
        Optional<?> pool;
        if (cacheRef == null)
            pool = Optional.absent();
        else {
            RecycledViewPool recycledPool = cacheRef.get();
            pool = recycledPool == null ? Optional.absent()
                    : Optional.fromNullable(recycledPool.viewsById.get(itemId));
        }
        if (pool.isPresent())
            refresh = false;
        boolean animatingForNewViews = reusableView.lastItemId == itemId;
        // A frame that switches to a different item id first hands its old content to an exiting
        // view.
        if (!animatingForNewViews && convertView != null && reusableView.currentView.isPresent())
            ListItemFrame.createExitingView(reusableView);
        reusableView.position = position;
        // Example with maxPerPass 1: once the first frame is measured, a new frame is always
        // queued. A reused frame that needs a bind is bound at once only while nothing has been
        // bound in this pass.
        if (refresh && animateNewViews && (layoutCount >= maxPerPass || convertView == null) && !needsMeasure) {

            //  Defer binding; flushPending() binds the view later.
            pendingViews.add(new WeakReference<>(reusableView));
            reusableView.dirty = true;
            schedulePendingFill();
            // Until flushPending binds it, the queued frame stays empty with progress 0.
            reusableView.recycleCurrentView();
            reusableView.setProgress(0);
        } else {
            layoutCount++;
            // Removes any earlier queue entry so flushPending does not bind this frame a second
            // time.
            removePending(reusableView);
            reusableView.bindItem();
            if (needsMeasure) {
                //  The first bound view sets the size used for every frame.
                reusableView.measure(0, 0);
                itemWidth = reusableView.getMeasuredWidth();
                itemHeight = reusableView.getMeasuredHeight();
            }
            needsMeasure = false;
            reusableView.advanceAnimation();
            // Without a later flush, layoutCount would never return to 0 and rows would keep being
            // deferred.
            schedulePendingFill();
        }
        reusableView.minHeight = itemHeight;
        reusableView.minWidth = itemWidth;
        return reusableView;
    }

    private void removePending(ListItemFrame frame) {
        // A frame not marked dirty is treated as having nothing queued; the scan also prunes
        // cleared references.
        if (frame.dirty) {
            Iterator<WeakReference<ListItemFrame>> iter = pendingViews.iterator();
            while (iter.hasNext()) {
                WeakReference<ListItemFrame> next = iter.next();
                ListItemFrame item = next.get();
                if (item == frame || item == null)
                    iter.remove();
            }
            frame.dirty = false;
        }
    }

    private void schedulePendingFill() {
        // Waits recycleDelay, 17 ms by default, before filling.
        if (!recycleScheduled) {
            recycleScheduled = true;
            handler.postDelayed(fillTask, recycleDelay);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public final void flushPending() {
        // The budget starts from layoutCount as getView left it, so immediate binds since the last
        // pass shrink it. Example with maxPerPass 2 and the queue [A, cleared, C]: A is bound, the
        // cleared entry is skipped, and C is bound.
        while (layoutCount < maxPerPass && !pendingViews.isEmpty()) {
            ListItemFrame frame = null;
            while (frame == null) {
                if (!pendingViews.isEmpty()) {
                    frame = takeFromFront ? pendingViews.removeFirst().get() : pendingViews.removeLast().get();
                    // Frames that are no longer dirty were bound or unqueued since they were
                    // added, so their stale entries are skipped.
                    if (frame == null || !frame.dirty) {
                        frame = null;
                    }
                } else {
                    takeFromFront = false;
                    break;
                }
            }
            if (frame != null) {
                frame.dirty = false;
                frame.bindItem();
                frame.restartAnimation();
            }
            layoutCount++;
        }
        layoutCount = 0;
        if (!pendingViews.isEmpty())
            schedulePendingFill();
    }

    /**
     * Copies the layout direction of source onto target and all of its descendants; a failed read
     * turns the copying off from then on.
     */
    void copyLayoutDirection(View target, View source) {
        if (getLayoutDirectionMethod != null && setLayoutDirectionMethod != null) {
            Integer direction;
            try {
                direction = (Integer) getLayoutDirectionMethod.invoke(source);
            } catch (Exception e) {
                getLayoutDirectionMethod = null;
                return;
            }
            applyLayoutDirection(target, new Object[]{direction});
        }
    }

    private void applyLayoutDirection(View target, Object[] args) {
        // Children are set before the view itself, and a failed call turns off later attempts.
        if (target instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                applyLayoutDirection(group.getChildAt(i), args);
            }
        }
        try {
            setLayoutDirectionMethod.invoke(target, args);
        } catch (Exception e) {
            setLayoutDirectionMethod = null;
        }
    }

}
