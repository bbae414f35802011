/*
 * Holds the state of one sliding menu entry as an observable model. Each getter registers the item
 * with ObserverTracker before returning, so code tracking dependencies learns that it read this
 * item. Each setter stores the value and fires a change only when the new value differs, so
 * observers re-run only on real changes. position is fixed at construction, and groupId and title
 * have no setters. locked and checkable are public fields, so writing them directly notifies no
 * observers, while setLocked and setCheckable do.
 */
package com.IXTENO.ui.slidingmenu;

import com.IXTENO.async.ObserverTracker;
import com.IXTENO.d.a.list.ObservableBase;
import com.IXTENO.util.ObjectEquality;
import com.google.common.base.Optional;

/**
 * Model of a sliding menu item
 */
public final class SlidingMenuItemData extends ObservableBase {
    /**
     * Final and set once by the constructor; the three-argument constructor stores -1 here.
     */
    public final int position;
    /**
     * The constructor always overwrites this initial value, and it stays absent when a null group
     * id is passed.
     */
    private Optional<Integer> groupId = Optional.absent(); // No group by default.
    private String title;
    private String subtitle;
    private boolean selected;
    /**
     * Not set by the constructor, so every item starts collapsed with the boolean default false.
     */
    private boolean expanded;
    private boolean visible;
    public boolean locked;
    public boolean checkable = true;

    public SlidingMenuItemData(Integer groupId, String title, String subtitle) {
        // Delegates with a position of -1.
        this(-1, groupId, title, subtitle);
    }

    public SlidingMenuItemData(int pos, Integer groupId, String title, String subtitle) {
        position = pos;
        // fromNullable turns a null group id into an absent Optional rather than failing.
        this.groupId = Optional.fromNullable(groupId);
        this.title = title;
        this.subtitle = subtitle;
        selected = false;
        visible = true;
        locked = false;
    }

    public final Optional<Integer> getGroupId() {
        // Registering before the read lets a tracking observer re-run when this item later fires a
        // change.
        ObserverTracker.registerDependency(this);
        return groupId;
    }

    public final String getTitle() {
        ObserverTracker.registerDependency(this);
        return title;
    }

    public final void setSubtitle(String newSubtitle) {
        // Only a differing subtitle is stored and announced, so setting the same text twice fires
        // a single change.
        if (!ObjectEquality.areEqual(subtitle, newSubtitle)) {
            subtitle = newSubtitle;
            fireChange();
        }
    }

    public final String getSubtitle() {
        ObserverTracker.registerDependency(this);
        return subtitle;
    }

    public final void setSelected(boolean newSelected) {
        // The same compare-then-fire rule applies to every boolean setter below, so repeated calls
        // with the current value are silent.
        if (selected != newSelected) {
            selected = newSelected;
            fireChange();
        }
    }

    public final boolean isSelected() {
        ObserverTracker.registerDependency(this);
        return selected;
    }

    public final void setLocked(boolean newLocked) {
        if (locked != newLocked) {
            locked = newLocked;
            fireChange();
        }
    }

    public final void setExpanded(boolean newExpanded) {
        if (expanded != newExpanded) {
            expanded = newExpanded;
            fireChange();
        }
    }

    public final boolean isExpanded() {
        ObserverTracker.registerDependency(this);
        return expanded;
    }

    public final void setVisible(boolean newVisible) {
        if (visible != newVisible) {
            visible = newVisible;
            fireChange();
        }
    }

    public final boolean isVisible() {
        ObserverTracker.registerDependency(this);
        return visible;
    }

    public final void setCheckable(boolean newCheckable) {
        if (checkable != newCheckable) {
            checkable = newCheckable;
            fireChange();
        }
    }
}
