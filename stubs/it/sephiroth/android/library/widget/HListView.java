// Stand-in for HListView (sephiroth74's horizontal ListView, not served). The platform ListView
// does the list work; this stand-in does not lay the items out horizontally.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** A list of items whose taps go to a {@link v} with the item's position. */
public class HListView extends ListView {

    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Tapping an item calls listener.a(position); null removes the listener. */
    public void setOnItemClickListener(final v listener) {
        setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.a(position);
            }
        });
    }
}
