/*
 * Adapts the app sections derived by AppListTask into the sticky-header grid. The base class
 * drives view creation and binding, and this subclass supplies the keys, views and binding,
 * reading shared objects from the owning AppStoreFragment. Each APP item gets an AppItemView that
 * uses the fragment's image cache and URL loader, plus a tap detector that opens that app. Headers
 * are built with both labels and the divider hidden, and bindHeader leaves them empty.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.IXTENO.async.Value;
import com.IXTENO.payment.ItemKey;
import com.IXTENO.catalog.VirtualGood;
import com.IXTENO.ui.AppItemView;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.StoreGridHeaderView;
import com.IXTENO.util.AppExecutor;

final class AppGridAdapter extends ContactsAdapterBase {
    final AppStoreFragment outer;

    @Override
    protected final Object getItemKey(Object item) {
        ItemKey key = (ItemKey) item;
        switch (key.kind) {
            case APP:
                // The key joins the kind name and the app id, so an app with id "42" gives
                // "APP_42". Any other kind gives null.
                return key.kind.name() + "_" + ((VirtualGood) key.payload).id;
            default:
                return null;
        }
    }

    @Override
    protected final void bindHeader(View header, Object key) {
    }

    @Override
    protected final void bindItem(View view, Object key) {
        ItemKey itemKey = (ItemKey) key;
        switch (itemKey.kind) {
            case APP:
                AppItemView appView = (AppItemView) view;
                final VirtualGood st = (VirtualGood) itemKey.payload;
                // A new detector is built on every bind, so a recycled view sends its taps to the
                // app it now shows, not to the one it showed before.
                appView.setGestureDetector(new GestureDetector(outer.getActivity(), new AppTapListener(this, st)));
                appView.setApp(st);
                return;
            default:
                return;
        }
    }

    public AppGridAdapter(AppStoreFragment appStoreFragment, Context c, Value value) {
        super(c, value, AppExecutor.getInstance());
        outer = appStoreFragment;
    }

    @Override
    protected final View createHeaderView() {
        // Uses the fragment's context field, which is set in onCreateView before this adapter is
        // constructed.
        StoreGridHeaderView headerView = new StoreGridHeaderView(outer.context);
        headerView.setLeftLabelViewVisibility(View.GONE);
        headerView.setRightLabelViewVisibility(View.GONE);
        headerView.setDividerLineViewVisibility(View.GONE);
        return headerView;
    }

    @Override
    protected final View createItemView(ViewGroup parent, int position) {
        AppItemView appItemView = new AppItemView(outer.context);
        // Every item view shares the fragment's single image cache and loader instead of creating
        // its own.
        appItemView.setImageCache(outer.imageCache);
        appItemView.setHttpLoader(outer.httpLoader);
        return appItemView;
    }
}
