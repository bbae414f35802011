package com.IXTENO.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Value;
import com.IXTENO.util.TaskScheduler;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sectioned adapter for a StickyGridHeadersGridView. The sections come from an observed value (a
 * list of Section&lt;T, H&gt;): each section gives one header, bound from its header value, and its
 * items. While the monitor runs, a change of the value copies the new sections and the change is
 * posted through the scheduler to the attached views. Until the first sections arrive, the
 * adapter can show a number of placeholder cells made by a ViewFactory.
 *
 * @param <T> the item type
 * @param <K> the key that identifies an item across updates (its stable id)
 * @param <H> the section header type
 */
public abstract class ContactsAdapterBase<T, K, H> extends BaseAdapter implements StickyGridHeadersBaseAdapter {
    protected final Context context;
    public final Value<List<Section<T, H>>> source;
    protected final TaskScheduler scheduler;
    /**
     * The sections shown now; replaced as a whole on each update.
     */
    protected Section<T, H>[] sections = newSections(0);
    /**
     * Observes source while started; stop() ends the observation.
     */
    public final ObservableMonitor monitor = new SectionsMonitor(this);

    private final Map<K, Long> stableIds = new HashMap<K, Long>();
    private ViewFactory placeholderViewFactory;
    private int placeholderCount;
    private boolean placeholdersShown;

    protected ContactsAdapterBase(Context context, Value<List<Section<T, H>>> source, TaskScheduler scheduler) {
        this.context = context;
        this.source = source;
        this.scheduler = scheduler;
    }

    /**
     * The key that identifies the item; equal keys keep the same row id across updates.
     */
    protected abstract K getItemKey(T item);

    protected abstract void bindHeader(View view, H header);

    protected abstract void bindItem(View view, T item);

    protected abstract View createHeaderView();

    protected abstract View createItemView(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    private static <T, H> Section<T, H>[] newSections(int size) {
        return new Section[size];
    }

    /**
     * Takes the current value of source as the shown sections. Placeholders stay until a
     * non-empty list of sections arrives.
     */
    final void updateSections() {
        List<Section<T, H>> list = source.getValue();
        Section<T, H>[] updated = newSections(list == null ? 0 : list.size());
        for (int i = 0; i < updated.length; i++) {
            updated[i] = list.get(i);
        }
        sections = updated;
        if (updated.length > 0) {
            placeholdersShown = false;
        }
        scheduler.post(new DataSetChangedTask(this));
    }

    /**
     * Reads the sections again now, whether or not the monitor runs.
     */
    public final void refresh() {
        updateSections();
    }

    public void stop() {
        monitor.stop();
    }

    /**
     * Lets go of the shown sections and the row ids once the adapter is no longer used; the
     * monitor must be stopped first.
     */
    public final void release() {
        sections = newSections(0);
        stableIds.clear();
        notifyDataSetChanged();
    }

    public final void setPlaceholderViewFactory(ViewFactory factory) {
        this.placeholderViewFactory = factory;
    }

    public final void setPlaceholderCount(int count) {
        this.placeholderCount = count;
    }

    /**
     * Shows the placeholder cells while there are no sections yet; needs a placeholder view
     * factory.
     */
    public final void showPlaceholders() {
        if (placeholderViewFactory != null && sections.length == 0) {
            placeholdersShown = true;
            notifyDataSetChanged();
        }
    }

    private boolean showingPlaceholders() {
        return placeholdersShown && sections.length == 0;
    }

    public final Section<T, H> getSection(int index) {
        return index >= 0 && index < sections.length ? sections[index] : null;
    }

    /**
     * The number of items in the section with the given header, 0 when there is none.
     */
    public final int countOf(H header) {
        for (Section<T, H> section : sections) {
            if (section.header == null ? header == null : section.header.equals(header)) {
                return section.items.size();
            }
        }
        return 0;
    }

    @Override
    public int getNumHeaders() {
        return showingPlaceholders() ? 1 : sections.length;
    }

    @Override
    public int getCountForHeader(int header) {
        return showingPlaceholders() ? placeholderCount : sections[header].items.size();
    }

    @Override
    public View getHeaderView(int header, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : createHeaderView();
        if (!showingPlaceholders()) {
            bindHeader(view, sections[header].header);
        }
        return view;
    }

    @Override
    public int getCount() {
        if (showingPlaceholders()) {
            return placeholderCount;
        }
        int count = 0;
        for (Section<T, H> section : sections) {
            count += section.items.size();
        }
        return count;
    }

    @Override
    public T getItem(int position) {
        if (!showingPlaceholders()) {
            for (Section<T, H> section : sections) {
                if (position < section.items.size()) {
                    return section.items.get(position);
                }
                position -= section.items.size();
            }
        }
        return null;
    }

    /**
     * Ids are handed out per key in the order keys are first seen, so a row keeps its id while its
     * item moves.
     */
    @Override
    public long getItemId(int position) {
        T item = getItem(position);
        if (item == null) {
            return -1 - position;
        }
        K key = getItemKey(item);
        Long id = stableIds.get(key);
        if (id == null) {
            id = Long.valueOf(stableIds.size());
            stableIds.put(key, id);
        }
        return id.longValue();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (showingPlaceholders()) {
            return placeholderViewFactory.createView(parent);
        }
        View view = convertView != null ? convertView : createItemView(parent, getItemViewType(position));
        bindItem(view, getItem(position));
        return view;
    }

    /**
     * Refreshes the sections whenever the observed value changes.
     */
    private static final class SectionsMonitor extends ObservableMonitor {
        private final ContactsAdapterBase<?, ?, ?> adapter;

        SectionsMonitor(ContactsAdapterBase<?, ?, ?> adapter) {
            super((byte) 0);
            this.adapter = adapter;
        }

        @Override
        protected void evaluate() {
            adapter.updateSections();
        }
    }

    private static final class DataSetChangedTask implements Runnable {
        private final BaseAdapter adapter;

        DataSetChangedTask(BaseAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    }
}
