package com.IXTENO.ui;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.R;
import com.IXTENO.util.ObjectEquality;
import com.google.common.base.Optional;

import java.lang.ref.SoftReference;

/**
 * A list slot that shows the bound item view, with an optional exiting view stacked behind it, and
 * cross-fades the two by a start time kept in the view's tag.
 */
final class ListItemFrame extends CustomView {
    public boolean dirty = false;

    /// view kept behind the current one, faded out as the current view fades in.
    Optional<View> exitingView = Optional.absent();
    Optional<View> currentView = Optional.absent();				// current item's view

    final ReusableListAdapter host;
    private int lastViewType = -1;				// view type of the bound view
    long lastItemId = -1;				// item id of the bound view
    int minWidth, minHeight;				// when no view is present, measure this much

    private final Runnable frameRunnable = new FrameRunnable(this);
    protected boolean frameScheduled;

    /// position of the item this slot is assigned to
    public int position;
    boolean pendingRefresh; // set when the view was recycled and must be bound again

    private ListItemFrame(ReusableListAdapter host, Context context, byte ignored) {
        super(context, null, 0);

        this.host = host;
        // The floor of 64 keeps an empty slot from measuring as nothing before any item has
        // reported a size; an itemWidth of 0 gives minWidth 64.
        this.minWidth = Math.max(host.itemWidth, 64);
        this.minHeight = Math.max(host.itemHeight, 64);
    }

    /**
     * Creates a new frame.
     */
    public ListItemFrame(ReusableListAdapter host, Context context) {
        this(host, context, (byte) 0);
    }

    /**
     * Creates the exiting view from the host's factory if there is none yet
     * and puts it behind the other children.
     */
    static void createExitingView(ListItemFrame frame) {
        // At most one exiting view is made per frame: later calls do nothing while one exists, and
        // nothing happens without a factory.
        if (!frame.exitingView.isPresent() && frame.host.viewFactory.isPresent()) {
            frame.exitingView = Optional.of(frame.host.viewFactory.get().createView(frame));
            frame.host.copyLayoutDirection(frame.exitingView.get(), frame);
            // Index 0 puts it beneath the current view, which addView appends after it.
            frame.addView(frame.exitingView.get(), 0);
            // Applies the current progress at once, so the new exiting view starts at the
            // complement of the current view's fade.
            frame.updateAnimationState();
        }
    }

    /**
     * Set the currently presented view.  An absent value
     * indicates that there is no view presently bound.
     */
    public final void setCurrentView(Optional<View> v) {
        // Optional equality compares the wrapped views, so setting the same view again leaves the
        // children and the animation untouched.
        if (!v.equals(currentView)) {
            if (currentView.isPresent()) {
                removeView(currentView.get());
            }
            currentView = v;
            if (currentView.isPresent()) {
                View view = currentView.get();
                // The view takes on the frame's activated state when it is attached.
                view.setActivated(isActivated());
                addView(view);
            }
            updateAnimationState();
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int childCount = getChildCount();

        // if no child has been assigned yet just use a dummy size.
        if (childCount == 0) {
            setMeasuredDimension(getDefaultSize(minWidth, widthMeasureSpec), getDefaultSize(minHeight, heightMeasureSpec));
        }

        // measure all the children with the same measurements
        for (int i = 0; i < childCount; ++i) {
            // Every child, including the exiting view, gets the frame's own specs, so all of them
            // fit the same bounds in onLayout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        // size to the bound view if there is one
        final Optional<View> v = currentView;
        if (!v.isPresent()) {
            // no view is bound, so set a default size
            setMeasuredDimension(
                    getDefaultSize(minWidth, widthMeasureSpec),
                    getDefaultSize(minHeight, heightMeasureSpec));
        } else {
            // otherwise let's use the view's size.
            final View view = v.get();
            final int viewWidth = view.getMeasuredWidth();
            final int viewHeight = view.getMeasuredHeight();

            // remember the new size
            host.itemWidth = viewWidth;
            host.itemHeight = viewHeight;

            // and set our spec to the matching size
            setMeasuredDimension(
                    getDefaultSize(viewWidth, widthMeasureSpec),
                    getDefaultSize(viewHeight, heightMeasureSpec));
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int width = right - left;
        final int height = bottom - top;
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            // All children share the full frame bounds, so the exiting and current views overlap
            // exactly during the cross-fade.
            child.layout(0, 0, width, height);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Animation
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Decides whether to run the animation loop at all based on the
     * current item,
     */
    final void updateAnimationState() {
        // Without a start time in the tag, the views jump straight to full progress.
        final ItemInfo info = getViewTag(currentView);
        if (info.hasId()) {
            advanceAnimation();
        } else {
            setProgress(1);
        }
    }

    /**
     * Do an animation step based on the item's start time and
     * host.animationDuration.  It will schedule a new frame after
     * itself if the animation is still in progress.
     */
    final void advanceAnimation() {
        final ItemInfo info = getViewTag(currentView);
        if (!info.hasId()) {
            return;
        }

        // calculate interpolation
        float percent;
        // A zero duration finishes at once and keeps the division below from dividing by zero.
        if (host.animationDuration == 0) {
            percent = 1;
        } else {
            // interpolate
            final long now = SystemClock.uptimeMillis();
            // itemId holds the start time set by restartAnimation, in uptime milliseconds; with a
            // duration of 300, an elapsed 150 gives 0.5.
            final long elapsed = now - info.itemId;

            if (elapsed >= host.animationDuration) {
                percent = 1;
            } else {
                percent = (float) elapsed / host.animationDuration;
            }
        }

        setProgress(percent);

        // At 100% the start time is reset to -1, so later calls stop; otherwise the next step is
        // queued 16 ms ahead (1000 / 60 in integer math).
        if (percent >= 1) {
            // done
            info.itemId = -1;
        } else {
            // The flag keeps at most one frame pending per slot; FrameRunnable clears it when it
            // runs.
            if (!frameScheduled) {
                frameScheduled = true;
                host.handler.postDelayed(frameRunnable, 1000 / 60);
            }
        }
    }

    /**
     * Returns the info tagged on the view, creating and tagging it if needed.
     */
    public static ItemInfo getViewTag(final Optional<View> view) {
        // With an absent view, a fresh untagged ItemInfo is returned on each call, so anything
        // written to it is lost.
        ItemInfo info;
        if (view.isPresent()) {
            final View v = view.get();
            info = (ItemInfo) v.getTag(R.id.current_value);
            if (info == null) {
                info = new ItemInfo();
                v.setTag(R.id.current_value, info);
            }
        } else {
            info = new ItemInfo();
        }
        return info;
    }

    public final void bindItem() {
        // A position at or past the adapter count leaves the current view in place and only clears
        // pendingRefresh.
        if (host.wrapped.getCount() <= position) {
            // slot empty, nothing to bind
            pendingRefresh = false;
            return;
        }

        final int viewType = host.wrapped.getItemViewType(position);
        View view = currentView.orNull();	// null if no view is bound
        final View boundView;

        // determine if the current view is for the same type as the new one.
        if (view != null && viewType != lastViewType) {
            // if not, move this view to the cache for the type
            if (lastViewType != -1) {
                // The view is cached under its previous type and id for another slot to reuse;
                // with lastViewType -1 it is only removed, not cached.
                host.cache.recycleView(lastViewType, lastItemId, view);
                host.scheduleReset();
            }

            // and clear the view.
            setCurrentView(Optional.absent());
            boundView = null;
            view = null;
        } else {
            // boundView remembers the attached view, so the final step can tell whether a swap is
            // needed.
            boundView = view;
        }

        // the new item's id
        final long itemId = host.wrapped.getItemId(position);

        // if no view currently exists, let's try to find a view matching the new
        // item from among the cache
        if (view == null) {
            // Search order is same id first, then an unassigned view, then any view of this type;
            // the pool is soft-referenced and may be gone.
            final SoftReference<RecycledViewPool> reference = host.cache.viewPools.get(viewType);
            if (reference != null) {
                final RecycledViewPool pool = reference.get();
                if (pool != null) {
                    // first look by id
                    view = pool.viewsById.remove(itemId);

                    // if not found, take one from the pool
                    if (view == null) {
                        // see if there's any available views
                        if (!pool.views.isEmpty()) {
                            // use one of the unassigned one
                            view = pool.views.remove(pool.views.size() - 1);

                        } else {
                            // Last resort: a view bound to another id of the same type; the full
                            // rebind below replaces its content.
                            if (view == null && !pool.viewsById.isEmpty()) {
                                // nothing unassigned available, grab any with the same type.
                                // first one by default if no same-id one is found

                                final long keyId = pool.viewsById.keySet().iterator().next();
                                view = pool.viewsById.remove(keyId);
                            }
                        }
                    }
                }
            }
        }

        // fetch the view's info and grab the prior data slot (if existant) for comparison
        final Optional<View> cv = Optional.fromNullable(view);
        // On a cache miss cv is absent, so info is a fresh ItemInfo with default fields and the
        // adapter always builds the view.
        final ItemInfo info = getViewTag(cv);
        final Object	viewData = info.data;					// data on the view
        final Object	newData = host.getItem(position);	// data we need to display
        final long		viewItemId = info.position;				// item id currently bound to the view
        final boolean	hadView = view != null;

        final View newView;
        // The adapter rebinds unless the reused view already shows this item id with equal data; a
        // null item always rebinds.
        if (view == null || viewItemId != itemId || !ObjectEquality.areEqual(viewData, newData) || newData == null) {
            // build a view for this new item
            newView = host.wrapped.getView(position, view, this);
            if (view != newView)  {
                // prepare for attachment
                host.copyLayoutDirection(newView, this);
            }

            // update the tags
            final ItemInfo viewInfo = getViewTag(Optional.of(newView));
            // Carries the animation start time over from the reused view's tag, so a fade in
            // progress continues on the new view.
            viewInfo.itemId = info.itemId;
            viewInfo.data = newData;
            // The position field stores the item id; the next bind compares it against getItemId.
            viewInfo.position = itemId;
            // Counts each rebind; the else branch counts reuses without a rebind.
            host.scrapLimit++;
        } else {
            newView = view;
            // we know this is the same as the old content!
            host.slotCount++;
        }

        //	set the view to be current if it's not already set
        if (newView != boundView) {
            if (boundView != null) {
                // detach the old view first
                setCurrentView(Optional.absent());
            }

            // now set the new view
            setCurrentView(Optional.of(newView));

            // animate in views that weren't reused
            if (!hadView && host.animateNewViews) {
                // Views that came from this frame or the cache don't restart the fade.
                restartAnimation();
            }
        }

        // and set the itemID and type which it's bound to.
        lastItemId = itemId;
        // recycleCurrentView and the next bindItem compare against these.
        lastViewType = viewType;
        pendingRefresh = false;
    }

    /**
     * Restarts the transition animation from 0% to 100%
     */
    public final void restartAnimation() {
        // The start time goes into the tag's itemId field, which advanceAnimation reads.
        getViewTag(currentView).itemId = SystemClock.uptimeMillis();
        advanceAnimation();
    }

    /**
     * Sets the views' properties for how far they've made it through
     * the animation.
     */
    public final void setProgress(float interpolatedTime) {
        final Optional<View> current = currentView;
        if (current.isPresent()) {
            ReusableListAdapter.applyAlpha(current.get(), interpolatedTime);
        }
        final Optional<View> exiting = exitingView;
        if (exiting.isPresent()) {
            // The exiting view gets the complement: at 0.25 the current view is at 0.25 and the
            // exiting one at 0.75.
            ReusableListAdapter.applyAlpha(exiting.get(), 1 - interpolatedTime);
        }
    }

    /**
     * If the item's current view no longer matches its place in the list,
     * it is recycled immediately.
     */
    public final void recycleCurrentView() {
        final View view = currentView.orNull();
        // lastViewType -1 means the slot was never bound, so there is nothing to recycle.
        if (view != null && lastViewType != -1) {
            final int viewType, nextViewType;
            final long itemId, nextItemId;

            if (position >= host.wrapped.getCount()) {
                // Since lastViewType is not -1 here, the IGNORE type always mismatches, so a slot
                // past the end is always recycled.
                nextViewType = AdapterView.ITEM_VIEW_TYPE_IGNORE;
                nextItemId = -1;
            } else {
                nextViewType = host.wrapped.getItemViewType(position);
                nextItemId = host.wrapped.getItemId(position);
            }
            viewType = lastViewType;
            itemId = lastItemId;

            if (viewType != nextViewType || itemId != nextItemId) {
                // recycle now and bind another view next time.
                host.cache.recycleView(lastViewType, lastItemId, view);

                // clear the view.
                setCurrentView(Optional.absent());
                // Marks the slot as needing bindItem before it shows content again.
                pendingRefresh = true;
                host.scheduleReset();
            }
        }
    }
}
