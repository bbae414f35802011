/*
 * Grid adapter for the app collections of the store home page, built on ContactsAdapterBase with
 * the shared app executor. Headers are KeyValue collections whose value becomes the left label,
 * and items are VirtualGood apps keyed by id. Binding attaches a new gesture detector to each
 * view: header taps go to CollectionHeaderTapListener and item taps go to AppItemTapListener. Both
 * listeners reach the fragment through this adapter.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.payment.KeyValue;
import com.IXTENO.catalog.VirtualGood;
import com.IXTENO.ui.AppItemView;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.StoreGridHeaderView;
import com.IXTENO.util.AppExecutor;

final class StoreHomeGridAdapter extends ContactsAdapterBase {
    final StoreHomeFragment fragment;

    @Override
    protected final Object getItemKey(Object item) {
        // Goods are keyed by id alone, so two goods with the same id share one key.
        return ((VirtualGood)item).id;
    }
    
    @Override
    protected final void bindHeader(View view, Object item) {
        KeyValue keyvalue;
        keyvalue = (KeyValue)item;
        ((StoreGridHeaderView)view).setLeftLabel(keyvalue.value);
        ((StoreGridHeaderView)view).setRightLabel(fragment.getString(R.string.home_page_view_all_string));
        // The listener holds this KeyValue, so a tap opens the collection the header was last
        // bound to.
        GestureDetector gesturedetector = new GestureDetector(fragment.getActivity(), new CollectionHeaderTapListener(this, keyvalue));
        ((StoreGridHeaderView)view).setGestureDetector(gesturedetector);
    }
    
    @Override
    protected final void bindItem(View view, Object item) {
        VirtualGood virtualgood = (VirtualGood)(item);
        AppItemView appitemview = (AppItemView)(view);
        // The detector is replaced on every bind, before setApp, so a reused view taps through to
        // the good it now shows.
        appitemview.setGestureDetector(new GestureDetector(fragment.getActivity(), new AppItemTapListener(this, virtualgood)));
        appitemview.setApp(virtualgood);
    }
    
    public StoreHomeGridAdapter(StoreHomeFragment storehomefragment, Context context, Value value) {
        super(context, value, AppExecutor.getInstance());
        fragment = storehomefragment;
    }
    
    @Override
    protected final View createHeaderView() {
        return new StoreGridHeaderView(fragment.context);
    }
    
    @Override
    protected final View createItemView(ViewGroup viewgroup , int I) {
        // Item views share the fragment's image cache and HTTP loader.
        AppItemView appitemview = new AppItemView(fragment.context);
        appitemview.setImageCache(fragment.imageCache);
        appitemview.setHttpLoader(fragment.gridImageCache);
        return appitemview;
    }

}
