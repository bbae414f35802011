package com.IXTENO.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.common.base.Optional;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The adapter wraps each item view in a frame, keeps views of another type in its recycler for
 * later items, and stacks the factory's exiting view behind a frame that swaps to another item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReusableListAdapterTest {

    /** Items are strings; those starting with "b" have view type 1, the rest type 0. */
    private static final class Items extends BaseAdapter {
        final List<String> items = new ArrayList<>();
        int viewsCreated;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).hashCode();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).startsWith("b") ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(parent.getContext());
                viewsCreated++;
            }
            view.setText(items.get(position));
            return view;
        }
    }

    private Context context;
    private Items items;
    private ReusableListAdapter adapter;
    private ViewGroup parent;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        items = new Items();
        adapter = new ReusableListAdapter(context, items);
        adapter.animateNewViews = false;
        parent = new FrameLayout(context);
    }

    @Test
    public void viewOfAnotherTypeIsRecycledAndReusedForItsItem() {
        items.items.addAll(Arrays.asList("a1"));
        View frame = adapter.getView(0, null, parent);
        View first = ReusableListAdapter.unwrapView(frame);
        assertEquals("a1", ((TextView) first).getText().toString());

        // The slot now shows an item of type 1, so the type 0 view goes to the recycler.
        items.items.set(0, "b1");
        adapter.getView(0, frame, parent);
        View second = ReusableListAdapter.unwrapView(frame);
        assertEquals("b1", ((TextView) second).getText().toString());

        // Back to the first item: its view comes out of the recycler, unchanged and not rebuilt.
        items.items.set(0, "a1");
        adapter.getView(0, frame, parent);
        assertSame(first, ReusableListAdapter.unwrapView(frame));
        assertEquals(2, items.viewsCreated);
    }

    @Test
    public void swapToAnotherItemPutsTheExitingViewBehind() {
        final View exiting = new View(context);
        adapter.viewFactory = Optional.<ViewFactory>of(new ViewFactory() {
            @Override
            public View createView(ViewGroup parent) {
                return exiting;
            }
        });
        items.items.add("a1");
        ListItemFrame frame = (ListItemFrame) adapter.getView(0, null, parent);
        assertEquals(1, frame.getChildCount());

        items.items.set(0, "a2");
        adapter.getView(0, frame, parent);

        assertEquals(2, frame.getChildCount());
        assertSame(exiting, frame.getChildAt(0));
        assertEquals("a2", ((TextView) frame.getChildAt(1)).getText().toString());
        // Without a running fade the new view is fully shown and the exiting one hidden.
        assertEquals(View.VISIBLE, frame.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, exiting.getVisibility());
    }
}
