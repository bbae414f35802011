/*
 * Keeps the spinner selection in public fields, which SpinnerItemSelectedListener and selectItem
 * update. Pinned positions hold chosen entries at fixed indices. reorderPinned and
 * insertWithPositions keep the other entries in case-insensitive order and rebuild the contents
 * through replaceItems.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.IXTENO.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for spinners that shows a label with the current value in the head
 * and marks the selected entry in the drop-down list.
 */
public final class SpinnerAdapter extends ArrayAdapter<String> implements ListAdapter {

    /**
     * Starts out of range, so the first getView clamps it to 0.
     */
    public int selectedPosition = Integer.MIN_VALUE;
    /**
     * Set by SpinnerItemSelectedListener to the index held before the latest selection.
     */
    public int previousSelection;

    private boolean enabled = true;

    /**
     * Indices skipped by containsIgnoreCase; reorderPinned replaces them only when it gets a
     * non-empty list.
     */
    private List<Integer> pinnedPositions = new ArrayList<Integer>();
    
    private final String label;
    private final LayoutInflater inflater;

    public SpinnerAdapter(Context context, String label) {
        super(context, R.layout.list_item_spinner_head);
        this.label = label;
        this.inflater = LayoutInflater.from(context);
    }

    public SpinnerAdapter(Context context, String label, List<String> list) {
        super(context, R.layout.list_item_spinner_head, list);
        this.label = label;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Puts the pinned entries at their indices and sorts the rest case-insensitively after them.
     * It sorts unorderedUpper in place and removes the pinned strings from it. Positions must
     * ascend from 0 without gaps, since each add needs an index no larger than the count placed so
     * far. Example: [Mine, zed, Alpha] with pinned [0] gives [Mine, Alpha, zed].
     */
    public final void reorderPinned(List<String> unorderedUpper, List<Integer> pinnedPositions) {
        List<String> orderedUpper = new ArrayList<String>();
        // An empty list leaves both the items and the stored pinned positions unchanged.
        if (!unorderedUpper.isEmpty()) {
            this.pinnedPositions = pinnedPositions;

            // This copy keeps index lookups on the original order while pinned strings are removed
            // from unorderedUpper.
            ArrayList<String> pinned = new ArrayList<String>();
            pinned.addAll(unorderedUpper);
            for (Integer pinnedPosition : pinnedPositions) {
                orderedUpper.add(pinnedPosition.intValue(), pinned.get(pinnedPosition.intValue()));
                // remove drops only the first equal string, so a duplicate of a pinned entry stays
                // among the sorted ones.
                if (!unorderedUpper.isEmpty())
                    unorderedUpper.remove(pinned.get(pinnedPosition.intValue()));
            }

            Collections.sort(unorderedUpper, new SpinnerOrderComparator(this));
            orderedUpper.addAll(unorderedUpper);
            replaceItems((ArrayList<String>) orderedUpper);
        }
    }

    public final void replaceItems(ArrayList<String> items) {
        super.clear();
        super.addAll(items);
    }

    /**
     * Adds candidate unless it is empty or equals an unpinned entry ignoring case. The candidate
     * and the unpinned entries are sorted, and then each pinned entry goes back to its index.
     * Example: [Fav, b, d] with pinned [0] and candidate C gives [Fav, b, C, d].
     */
    public final void insertWithPositions(String candidate, ArrayList<Integer> pinnedPositions) {
        ArrayList<String> candidateList = new ArrayList<String>();
        // The duplicate check uses the stored pinned positions, not the list passed in.
        if (!containsIgnoreCase(candidate) && !TextUtils.isEmpty(candidate)) {
            candidateList.add(candidate);
            for (int i = 0; i < this.getCount(); i++) {
                if (!pinnedPositions.contains(i))
                    candidateList.add(getItem(i));
            }
            Collections.sort(candidateList, new SpinnerCandidateComparator(this));
            for (Integer pinnedPosition : pinnedPositions) {
                // This reads the old items, which stay in place until replaceItems.
                candidateList.add(pinnedPosition.intValue(), this.getItem(pinnedPosition));
            }
            replaceItems(candidateList);
        }        
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SpinnerHeadHolder holder;

        if (convertView == null) {
            holder = new SpinnerHeadHolder(this);
            convertView = this.inflater.inflate(R.layout.list_item_spinner_head, parent, false);
            holder.currentValue = (InlineImageTextView) convertView.findViewById(R.id.spinner_head_current_value);
            holder.label = (TextView) convertView.findViewById(R.id.spinner_head_label);
            holder.mark = (ImageView) convertView.findViewById(R.id.spinner_head_mark);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerHeadHolder) convertView.getTag();
        }

        // Handles the initial Integer.MIN_VALUE and indices left stale when items shrink; the head
        // ignores position and always shows the selection.
        if (this.selectedPosition >= this.getCount() || this.selectedPosition < 0)
            this.selectedPosition = 0;
        String item = this.getItem(this.selectedPosition);

        // Colours are chosen on every bind, which is why setEnabled only needs a refresh.
        holder.currentValue.setTextColor(enabled ? getContext().getResources().getColor(R.color.cascades_spinner_text_color) : getContext().getResources().getColor(R.color.cascades_spinner_text_color_disabled));
        holder.label.setTextColor(enabled ? getContext().getResources().getColor(R.color.cascades_spinner_text_color) : getContext().getResources().getColor(R.color.cascades_spinner_text_color_disabled));
        holder.currentValue.setText(item);
        holder.label.setText(label);

        return convertView;
    }

    /**
     * Scans from the end, so among duplicates the highest matching index wins. No match leaves the
     * selection unchanged, and nothing is refreshed.
     */
    public final void selectItem(final String item) {
        for (int i = this.getCount() - 1; i >= 0; i--) {
            if (TextUtils.equals(this.getItem(i), item)) {
                this.selectedPosition = i;
                break;
            }
        }
    }

    /**
     * Returns false for empty or null input. Example: with Work at unpinned index 2, WORK returns
     * true.
     */
    public final boolean containsIgnoreCase(final String group) {
        boolean alreadyExists = false;
        if (!TextUtils.isEmpty(group)) {
            for (int i = 0; i < this.getCount(); i++) {
                if (!pinnedPositions.contains(i) && TextUtils.equals(this.getItem(i).toLowerCase(), group.toLowerCase())) {
                    alreadyExists = true;
                    break;
                }
            }
        }
        return alreadyExists;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        SpinnerItemHolder holder;

        if (convertView == null) {
            holder = new SpinnerItemHolder(this);
            convertView = inflater.inflate(R.layout.list_item_spinner_item, parent, false);
            holder.label = (InlineImageTextView) convertView.findViewById(R.id.spinner_item_label);
            holder.image = (ImageView) convertView.findViewById(R.id.spinner_item_image);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerItemHolder) convertView.getTag();
        }

        String item = this.getItem(position);
        holder.label.setText(item);
        // INVISIBLE keeps the image's space in unselected rows.
        holder.image.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        convertView.setActivated(selectedPosition == position ? true : false);

        return convertView;
    }

    /**
     * Enables and disables the spinner adapter. Adapter is enabled by default.
     * @param enabled False to disable, True to enable
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.notifyDataSetChanged();
    }
}
