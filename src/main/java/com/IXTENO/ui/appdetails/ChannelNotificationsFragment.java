/*
 * Shows a single-column grid of channel notifications grouped under day headers, with an
 * empty-state view when there are none. onCreateView fetches the notification list from the store,
 * builds the adapter once with the group loader as its source, and wires up the grid. onResume
 * then starts the adapter's monitor and the observer that switches visibility, and onPause stops
 * both. The loader, adapter and observer all read fields of this fragment, so onCreateView must
 * run before the fragment resumes.
 */
package com.IXTENO.ui.appdetails;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ChannelNotification;
import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.Section;
import com.IXTENO.util.AppExecutor;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class ChannelNotificationsFragment extends Fragment {
    final ServiceComponents repository = Alaska.getModels();

    private final ObservableMonitor refreshObserver = new NotificationsObserver(this);
    Context context;
    LoadableList<ChannelNotification> notificationSource;
    View emptyView;
    StickyGridHeadersGridView gridView;
    /**
     * The loader reads notificationSource, so it can produce sections only after onCreateView has
     * set that field.
     */
    private final AbstractResultAdapter<Section<ChannelNotification, Long>> groupLoader = new NotificationGroupLoader(this);
    private ContactsAdapterBase<ChannelNotification, String, Long> adapter;
    View dividerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BbmLog.logLifecycle("onCreateView", ChannelNotificationsFragment.class);

        context = inflater.getContext();
        View v = inflater.inflate(R.layout.fragment_channels_notifications, container, false);

        notificationSource = repository.store.getChannelNotifications();

        // The adapter is created only once, so it and its image cache outlive view recreation for
        // as long as this fragment instance lives.
        if (adapter == null) {
            adapter = new NotificationAdapter(this, context, groupLoader, AppExecutor.getInstance());
        }

        gridView = (StickyGridHeadersGridView) v.findViewById(R.id.notifications_grid);
        gridView.setAdapter(adapter);
        adapter.setPlaceholderCount(1);
        gridView.setNumColumns(1);
        gridView.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing));
        gridView.setStickyHeaderIsTranscluent(true);

        // Both views start hidden; the observer later shows either the empty view or the divider
        // and grid once it evaluates.
        emptyView = v.findViewById(R.id.notifications_none);
        emptyView.setVisibility(View.INVISIBLE);

        dividerView = v.findViewById(R.id.channel_notification_fragment_main_divider);
        dividerView.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.monitor.start();
        refreshObserver.start();
        BbmLog.logLifecycle("onResume", ChannelNotificationsFragment.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.stop();
        refreshObserver.stop();
    }
}
