/*
 * Lays out a footer bar with a back item, an overflow item and up to three caller-supplied action
 * items, whose widths come from layout weights. The actions are tracked in two maps, item to id
 * and id to item. addAction, removeAction and clearActions change these maps together with
 * actionCount. updateLayoutWeights then shows a filler view when there are no actions, or splits
 * fillerWeight evenly among the action children from index 3 onward. Clicks are forwarded to a
 * PanelCallbacks listener, with the action's id for caller-supplied items.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.StyleableAttrs;

import java.util.HashMap;
import java.util.Map;

public class FooterActionBar extends LinearLayout implements View.OnClickListener {

    /**
     * Maximum number of actions that can be added.
     */
    private static final int SLOT_COUNT = 3;

    private final ActionBarItem backAction;
    private final ActionBarItem overflowAction;
    private final View fillerView;
    private final LinearLayout contentLayout;
    private final ImageView backDivider;

    private final int weightSum = getResources().getInteger(R.integer.footer_actionbar_weight_sum);
    /**
     * The weight left for actions once the back and overflow weights are taken from the total. For
     * example, sum 10, back 2 and overflow 1 give 7.
     */
    private final int actionWeight = weightSum - getResources().getInteger(R.integer.footer_actionbar_weight_back) - getResources().getInteger(R.integer.footer_actionbar_weight_overflow);
    /**
     * Used as the filler and action weight while the back item is hidden.
     */
    private final int noBackWeightSum = getResources().getInteger(R.integer.footer_actionbar_no_back_weight_sum);
    /**
     * Count of caller-supplied actions in contentLayout. It is kept equal to the size of each map.
     */
    private int actionCount = 0;
    /**
     * Starts at the same value as actionWeight and is switched by setBackActionEnabled.
     * updateLayoutWeights shares it out among the actions.
     */
    private int fillerWeight = getResources().getInteger(R.integer.footer_actionbar_weight_sum)- getResources().getInteger(R.integer.footer_actionbar_weight_back)- getResources().getInteger(R.integer.footer_actionbar_weight_overflow);

    /**
     * Two-way lookup: itemToId maps clicked views to ids, and idToItem maps ids to views for the
     * update, remove and query calls.
     */
    private final Map<ActionBarItem, Integer> itemToId = new HashMap<ActionBarItem, Integer>();
    private final Map<Integer, ActionBarItem> idToItem = new HashMap<Integer, ActionBarItem>();

    private PanelCallbacks listener = null;

    public FooterActionBar(Context context) {
        this(context, null);
    }

    public FooterActionBar(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public FooterActionBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_footer_actionbar, this, true);

        backAction = (ActionBarItem) findViewById(R.id.back_action);
        backAction.setOnClickListener(this);
        backDivider = (ImageView) findViewById(R.id.back_divider);
        overflowAction = (ActionBarItem) findViewById(R.id.overflow_action);
        overflowAction.setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.footer_actionbar_content);
        fillerView = findViewById(R.id.filler_view);

        // Initialize fillerView weight before any action is added.
        ((LinearLayout.LayoutParams) fillerView.getLayoutParams()).weight = fillerWeight;

        // Attributes are read by index: 0 is overflow enabled (default true), 1 is the back icon
        // resource (when absent it gives -1 and the icon is left unchanged), and 2 is the back
        // label.
        TypedArray a = context.getTheme().obtainStyledAttributes(attr, StyleableAttrs.FooterActionBar, defStyle, 0);
        try {
            setOverflowEnabled(a.getBoolean(0, true));

            int backActionIcon = a.getResourceId(1, -1);
            if (backActionIcon >= 0) {
                backAction.setIcon(backActionIcon);
            }

            String backActionLabel = a.getString(2);
            if (backActionLabel != null) {
                backAction.setText(backActionLabel);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if applying an attribute
            // throws.
            a.recycle();
        }
    }

    public final void addAction(ActionBarItem newAction, int id) {
        // The cap is checked before the duplicate-id test, so a fourth call throws even with a
        // repeated id. Below the cap, a duplicate id is silently ignored.
        if (actionCount >= SLOT_COUNT) {
            throw new IllegalStateException("Maximum " + SLOT_COUNT + " actions can be added.");
        }
        if (idToItem.get(id) == null) {
            // Add background at runtime to actionbar items.
            newAction.setBackgroundResource(R.drawable.footer_actionbar_action_background);
            // The first three children of contentLayout are fixed, so actions occupy indices 3 to
            // actionCount + 2. A width of 0 with a height of MATCH_PARENT lets the weight
            // decide the width.
            contentLayout.addView(newAction, actionCount + 3, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
            // Both maps and actionCount are updated together so that lookups, clicks and the
            // weight loop agree.
            itemToId.put(newAction, id);
            idToItem.put(id, newAction);
            newAction.setOnClickListener(this);
            actionCount++;
            updateLayoutWeights();
        }
    }

    public final void removeAction(int id) {
        ActionBarItem actionItem = idToItem.get(id);
        if (actionItem != null) {
            // Unknown ids are ignored. After removal the later actions shift down one index, so
            // weights are recomputed for the slots that start at 3.
            actionCount--;
            contentLayout.removeView(actionItem);
            itemToId.remove(actionItem);
            idToItem.remove(id);
            updateLayoutWeights();
        }
    }

    /**
     * removes all actions.
     */
    public final void clearActions() {
        actionCount = 0;
        // Each registered action view is removed before both maps are cleared. actionCount is
        // already zero, so the filler reappears.
        for (Map.Entry<ActionBarItem, Integer> entry : itemToId.entrySet()) {
            contentLayout.removeView(entry.getKey());
        }
        itemToId.clear();
        idToItem.clear();
        updateLayoutWeights();
    }

    /**
     * Unknown ids are ignored, as in the other id-based setters.
     */
    public final void updateAction(int id, int icon, String label) {
        ActionBarItem actionItem = idToItem.get(id);
        if (actionItem != null) {
            actionItem.setIcon(icon);
            actionItem.setText(label);
        }
    }

    public void setBackActionEnabled(boolean enabled) {
        // With the back item shown, actions share actionWeight and content is left-aligned.
        // Without it, they share noBackWeightSum and content is centered.
        fillerWeight = enabled ? actionWeight : noBackWeightSum;
        ((LinearLayout.LayoutParams) fillerView.getLayoutParams()).weight = fillerWeight;
        contentLayout.setGravity(enabled ? Gravity.LEFT : Gravity.CENTER);
        backAction.setVisibility(enabled ? View.VISIBLE : View.GONE);
        backDivider.setVisibility(enabled ? View.VISIBLE : View.GONE);
        updateLayoutWeights();
    }

    public void setOverflowEnabled(boolean enabled) {
        // INVISIBLE keeps the overflow item's space, unlike setBackActionAndOverflowEnabled, which
        // uses GONE.
        overflowAction.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBackActionAndOverflowEnabled(boolean enabled) {
        overflowAction.setVisibility(enabled ? View.VISIBLE : View.GONE);
        setBackActionEnabled(enabled);
    }

    public void setActionEnabled(int id, boolean enabled) {
        ActionBarItem actionItem = idToItem.get(id);
        if (actionItem != null) {
            actionItem.setEnabled(enabled);
        }
    }

    public void setActionHidden(int id, boolean hidden) {
        ActionBarItem actionItem = idToItem.get(id);
        if (actionItem != null) {
            actionItem.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    public void setActionVisibility(int id, int visibility) {
        ActionBarItem actionItem = idToItem.get(id);
        if (actionItem != null) {
            actionItem.setVisibility(visibility);
        }
    }

    /**
     * Toggle minimal mode on all actionbar items and adjust the content height
     *
     * @param minimal true to enter minimal mode, false otherwise
     */
    public void setMinimalMode(boolean minimal) {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View childView = contentLayout.getChildAt(i);
            if (childView instanceof ActionBarItem) {
                ((ActionBarItem) childView).setMinimalMode(minimal);
            }
        }

        // The height is set directly on the layout params. Recursing over only ActionBarItem
        // children skips the filler and divider.
        int height = minimal ?
                getResources().getDimensionPixelSize(R.dimen.actionbar_minimal_height) :
                    getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        ((LinearLayout.LayoutParams) contentLayout.getLayoutParams()).height = height;
    }

    /**
     * Sets a callback listener for actionbar presses.
     *
     * @param listener PanelCallbacks
     */
    public void setFooterActionBarListener(PanelCallbacks listener) {
        this.listener = listener;
    }

    private void updateLayoutWeights() {
        // Integer division, for example fillerWeight 7 with 2 actions gives each a weight of 3,
        // and the remainder of 1 goes to no action.
        fillerView.setVisibility(actionCount == 0 ? VISIBLE : GONE);

        if (actionCount > 0) {
            int actionWidth = fillerWeight / actionCount;

            // Updates action weights if there is at least 1 action.
            for (int i = 3; i < actionCount + 3; i++) {
                ((LinearLayout.LayoutParams) contentLayout.getChildAt(i).getLayoutParams()).weight = actionWidth;
            }
        }

        // Needed because the weights were changed directly on existing LayoutParams, which does
        // not trigger a layout on its own.
        requestLayout();
    }


    @Override
    public void onClick(View v) {
        // With no listener set, every click is dropped. Back calls onReset and overflow calls
        // onKeyboardShown. A registered action passes its id to onTimebombChanged, and views
        // missing from itemToId are ignored.
        if (listener != null) {
            if (v == backAction) {
                BbmLog.logWarningMessage("Back Clicked", FooterActionBar.class);
                listener.onReset();
            } else if (v == overflowAction) {
                BbmLog.logWarningMessage("Overflow Clicked", FooterActionBar.class);
                listener.onKeyboardShown();
            } else {
                Integer id = itemToId.get(v);
                if (id != null) {
                    BbmLog.logWarningMessage("other Clicked: " + id, FooterActionBar.class);
                    listener.onTimebombChanged(id);
                }
            }
        }
    }

    public final boolean hasAction(int id) {
        return (idToItem.get(id) != null);
    }
}
