// Stand-in for the "Greget" list helper the app bundled (the JazzyListView helper, renamed; not
// served). It passes scroll events on to the list's own listener and keeps the effect settings,
// but animates nothing.
package cyn.cynthia.animated;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/** Installed as a list's scroll listener; forwards every scroll event to the listener set here. */
public class GregetHelper implements AbsListView.OnScrollListener {
    private AbsListView.OnScrollListener listener;
    private int effectId;
    private GregetEffect effect;
    private boolean onlyAnimateNewItems;

    public GregetHelper(Context context, AttributeSet attrs) {
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.listener = listener;
    }

    public void setTransitionEffect(int effectId) {
        this.effectId = effectId;
        this.effect = null;
    }

    public void setTransitionEffect(GregetEffect effect) {
        this.effect = effect;
    }

    public void setShouldOnlyAnimateNewItems(boolean onlyNewItems) {
        onlyAnimateNewItems = onlyNewItems;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
