/*
 * Opens the sticker store screen, with no extras, when the sticker section header is tapped. The
 * intent is built on the application context and launched from the fragment's activity, which must
 * be attached.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.IXTENO.ui.activities.StickerStoreActivity;

final class StickerHeaderTapListener extends GestureDetector.SimpleOnGestureListener
{
    final StickerGridAdapter adapter;
    
    StickerHeaderTapListener(StickerGridAdapter stickergridadapter1)
    {
        adapter = stickergridadapter1;
    }
    
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
        Intent intent = new Intent(adapter.fragment.getActivity().getApplicationContext(), StickerStoreActivity.class);
        adapter.fragment.getActivity().startActivity(intent);
        return true;
    }

}
