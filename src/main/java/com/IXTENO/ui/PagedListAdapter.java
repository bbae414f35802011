/*
 * Shows a LoadableDataset page by page: the adapter observes the dataset, reads a first page when
 * built, and asks for another page from getItem as the list nears or passes its end. Requested
 * pages are not read back directly; the dataset later calls onChange, which rereads all rows and
 * updates canLoadMore. Between pause and resume, onChange leaves items alone.
 */
package com.IXTENO.ui;

import android.widget.ListAdapter;

import com.IXTENO.async.LoadableDataset;
import com.IXTENO.async.Observer;
import com.IXTENO.async.ObserverCancellationException;

import java.util.List;

public abstract class PagedListAdapter<T> extends ObservingListAdapter<T> implements ListAdapter, Observer {
    public boolean pagingEnabled;
    protected final LoadableDataset<T> dataSource;
    
    private boolean canLoadMore;
    /** The items loaded so far; read by screens that save them when they close. */
    public List<T> items;
    private int pageSize;
    private boolean loaded;
    private boolean loadingMore;     
      
    public PagedListAdapter(LoadableDataset<T> dataSource, int pageSize)
    {
        loadingMore = false;
        pagingEnabled = true;
        canLoadMore = true;
        this.dataSource = dataSource;
        this.dataSource.addObserver(this);
        this.pageSize = pageSize;
        try
        {
            // Reads every row the dataset already has, or getRange(0, 25) when it is empty and
            // pageSize is 25; if ObserverCancellationException is thrown, loaded stays false and
            // items stays null.
            items = this.dataSource.getRange(0, this.dataSource.getCount() != 0 ? this.dataSource.getCount() : this.pageSize);
            loaded = true;
        }
        catch(ObserverCancellationException e){}
    }
    
    @Override
    public int getCount()
    {
        return items != null ? items.size() : 0;
    }
    
    @Override
    public T getItem(int position)
    {
        T t = null;
        try
        {
            int i = items.size();
            if(i > position)
            {
                // Request the next page while the list nears its end
                if(pagingEnabled && canLoadMore && !dataSource.isLoading() && position == i - 10)
                {
                    // Example: with 50 rows and pageSize 25, position 40 requests getRange(50,
                    // 75); lists under 10 rows never match this check.
                    loadingMore = true;
                    dataSource.getRange(i, i + pageSize);
                }
                t = items.get(position);
            } else
            if(pagingEnabled && canLoadMore && !dataSource.isLoading())
            {
                // A position past the end requests the next page and returns null for now.
                loadingMore = true;
                dataSource.getRange(i, i + pageSize);
            } else
            {
                t = null;
            }
        }
        catch(ObserverCancellationException e)
        {
            return null;
        }
        return t;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public final void onChange()
    {
        try
        {
            if(loaded)
            {
                int i = items.size();
                if(dataSource.getCount() > 0)
                {
                    // The whole range is reread, not appended; a negative count leaves items as
                    // they are.
                    items = dataSource.getRange(0, dataSource.getCount());
                } else
                if(dataSource.getCount() == 0)
                {
                    items.clear();
                }
                // Paging stops only when a requested page added nothing.
                if(loadingMore && i == items.size())
                {
                    canLoadMore = false;
                } else
                {
                    canLoadMore = true;
                }
                // Reset on every change, so only the first change after a page request can stop
                // paging.
                loadingMore = false;
                notifyDataSetChanged();
            }
        }
        catch(ObserverCancellationException e){}
    }
    
    @Override
    public final void resume()
    {
        try
        {
            super.resume();
            // Reloads at least one page, or every current row if there are more.
            items = dataSource.getRange(0, Math.max(pageSize, dataSource.getCount()));
            loaded = true;
        }
        catch(ObserverCancellationException e){}
    }
    
    @Override
    public final void pause()
    {
        super.pause();
        // While loaded is false, onChange ignores dataset changes.
        loaded = false;
    }

}
