/*
 * Tracks edits to one saved status row through focus changes. Gaining focus marks the row as the
 * one being edited, clears its pending flag and requests the soft keyboard. Losing focus passes
 * the new text to the data store as a one-entry "status" change. Nothing is sent if action mode is
 * open, if the text duplicates another status, if it is blank, or if a change from this holder is
 * already pending.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.Presence;

final class ChangeStatusEditFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final ChangeStatusListAdapter adapter;
    final Presence item;
    final ChangeStatusItemHolder holder;

    public final void onFocusChange(View view, boolean hasFocus)
    {
        // Nothing runs while action mode is open. Regaining focus on a row already marked as being
        // edited is skipped, so the keyboard request and pending reset happen once per edit start.
        if(adapter.activity.actionMode == null && (!hasFocus || adapter.activity.editingStatusId != item.id)) {
            if(hasFocus)
            {
                adapter.activity.editingStatusId = item.id;
                // Reset so that the next focus loss may send again.
                holder.pending = false;
                ((InputMethodManager)adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } else
            if(!holder.pending)
            {
                long statusId = item.id;
                String statusText = ((EditText)view).getText().toString();
                // When checkDuplicateStatus returns true, the save is skipped entirely.
                if(!ChangeStatusActivity.checkDuplicateStatus(adapter.activity, statusText))
                    try
                    {
                        JSONObject jsonobject = new JSONObject();
                        List list = new LinkedList();
                        // Whitespace-only text such as three spaces fails the trim check, so
                        // nothing is sent and pending stays false.
                        if(!TextUtils.isEmpty(statusText) && statusText.trim().length() > 0)
                        {
                            list.add(jsonobject.put("id", statusId).put("status", statusText));
                            ((DataStore)adapter.activity.syncManager).evict(NoOpRequest.requestListChange(list, "status"));
                            // Set after sending so that a further focus loss does not resend
                            // before the row regains focus. The holder is the row view's tag, so
                            // the flag stays with that view across rebinds.
                            holder.pending = true;
                        }
                    }
                    catch(JSONException jsonexception)
                    {
                        jsonexception.printStackTrace();
                    }
            }
        }
    }

    ChangeStatusEditFocusListener(ChangeStatusListAdapter adapter, Presence item, ChangeStatusItemHolder holder)
    {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }
}
