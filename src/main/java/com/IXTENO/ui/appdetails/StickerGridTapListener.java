/*
 * Handles a confirmed tap on one sticker pack tile. It launches the pack details screen for a
 * result, passing the pack id, the update-after-purchase flag from the fragment arguments, the
 * pack's position in the grid and the entry point. It then marks the pack's wingmen consumed and
 * queues a click analytics event with the store home page as its source.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.analytics.AnalyticsEvent;
import com.IXTENO.analytics.StickerEntryPoint;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.payment.ContentType;
import com.IXTENO.payment.ItemKey;
import com.IXTENO.catalog.StickerPack;
import com.IXTENO.ui.Section;
import com.IXTENO.ui.activities.StickerDetailsActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class StickerGridTapListener extends GestureDetector.SimpleOnGestureListener
{
    final StickerGridAdapter adapter;
    final StickerPack stickerPack;
    
    StickerGridTapListener(StickerGridAdapter stickergridadapter1, StickerPack stickerpack1)
    {
        adapter = stickergridadapter1;
        stickerPack = stickerpack1;
    }
    
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent) {

        if(stickerPack != null)
        {
            String id = stickerPack.id;
            if(id.length() > 0)
            {
                Intent intent = new Intent(adapter.fragment.getActivity(), StickerDetailsActivity.class);
                intent.putExtra("pack_id", id);
                // Position of the pack within the first sticker pack section
                int pos = -1;
                Iterator iterator = adapter.fragment.stickerSectionLoader.getValues().iterator();
                while(iterator.hasNext())
                {
                    Section section = (Section)iterator.next();
                    // The header is cast to ContentType, so every section the loader returns must
                    // have a ContentType header.
                    if(!((ContentType)section.header).equals(ContentType.STICKER_PACK))
                        continue;
                    Iterator iterator2 = section.items.iterator();
                    while(iterator2.hasNext())
                    {
                        ItemKey itemkey2 = (ItemKey)iterator2.next();
                        // pos is incremented before the match test, so it is zero-based: the third
                        // item yields 2. If the pack is not found, pos ends at the section size
                        // minus one. It stays -1 only when no sticker section exists or that
                        // section is empty.
                        pos++;
                        if(stickerPack.equals(itemkey2.payload))
                            break;
                    }
                    // The outer loop stops after the first STICKER_PACK section, whether or not
                    // the pack was found there.
                    break;
                }
                Bundle bundle = adapter.fragment.getArguments();
                boolean updateAfterPurchase;
                // Missing arguments mean false. The key read here is updateAfterPurchase, not the
                // appUpdateAfterPurchase key that the app tile reads.
                if(bundle == null)
                    updateAfterPurchase = false;
                else
                    updateAfterPurchase = bundle.getBoolean("updateAfterPurchase", false);
             
                intent.putExtra("updateAfterPurchase", updateAfterPurchase);
                intent.putExtra("storeGridLocation", pos);
                intent.putExtra("viewSource", StickerEntryPoint.Store);
                // Request code 0, so the result comes back to the fragment rather than to its
                // activity.
                adapter.fragment.startActivityForResult(intent, 0);
                // Marked as soon as the launch call returns, whatever the details screen later
                // reports.
                stickerPack.consumeWingmen();
                UsageTracker usagetracker = Alaska.getEventTracker();
                StickerEntryPoint stickerentrypoint = StickerEntryPoint.StoreHomePage;
                String s = stickerPack.id;
                try
                {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put(AnalyticsAttribute.StickerPackId.toString(), s);
                    jsonobject.put(AnalyticsAttribute.StickerSelectionSource.toString(), stickerentrypoint.toString());
                    switch(stickerentrypoint)
                    {
                    default:
                        break;

                    case FullSticker:
                        jsonobject.put(AnalyticsAttribute.StickerSourceStickerId.toString(), null);
                        break;
                    }
                    usagetracker.addPendingEvent(AnalyticsEvent.StoreStickerPackActionClickEvent, jsonobject);
                }
                catch(JSONException exception)
                {
                    // A JSON failure is logged and no event is queued; the method still returns
                    // true below.
                    BbmLog.logError(exception);
                }
            }
        }
        // Also returns true when the pack is null or its id is empty, in which case nothing is
        // launched or logged.
        return true;
    }
}
