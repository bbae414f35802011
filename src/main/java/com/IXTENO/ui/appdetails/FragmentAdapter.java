/*
 * Concrete adapter for the blocked items list. It answers a row click with the fragment's key for
 * that item.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;

import com.IXTENO.async.Value;

final class FragmentAdapter extends BlockedItemAdapter
{

    final BlockedItemsFragment fragment;

    FragmentAdapter(BlockedItemsFragment blockeditemsfragment, Context context, Value value)
    {
        super(blockeditemsfragment, context, value);
        fragment = blockeditemsfragment;
    }

    @Override
    public final Object onItemClicked(Object item)
    {
        return fragment.getItemKey(item);
    }
}
