/*
 * Opens the full store screen for one collection when its grid header is tapped. The collection's
 * key is passed as its id and its value as its display name.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.IXTENO.payment.KeyValue;
import com.IXTENO.ui.activities.AppStoreActivity;

final class CollectionHeaderTapListener extends GestureDetector.SimpleOnGestureListener
{
    final StoreHomeGridAdapter adapter;
    final KeyValue collection;
    
    CollectionHeaderTapListener(StoreHomeGridAdapter gridAdapter, KeyValue keyvalue)
    {
        adapter = gridAdapter;
        collection = keyvalue;
    }
    
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
        // The intent is built on the application context but launched from the fragment's
        // activity. Both calls need the fragment to be attached, because getActivity() is null
        // otherwise.
        Intent intent = new Intent(adapter.fragment.getActivity().getApplicationContext(), AppStoreActivity.class);
        intent.putExtra("collection_id", collection.key);
        intent.putExtra("collection_name", collection.value);
        adapter.fragment.getActivity().startActivity(intent);
        return true;
    }
}
