/*
 * Handles the confirm button of the add-category dialog. It trims the typed name and shows an
 * error in the dialog when SelectCategoryActivity reports that name as existing. Otherwise it
 * builds a category record and hands it to the shared data store as a list-add request. It then
 * notifies the optional callback and dismisses the dialog.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.dialogs.InputDialog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class AddCategoryDialogListener implements View.OnClickListener
{
    final InputDialog dialog;
    final Context context;
    final CategoryAddCallback callback;

    AddCategoryDialogListener(final InputDialog dialog, final Context context, final CategoryAddCallback callback)
    {
        this.dialog = dialog;
        this.context = context;
        this.callback = callback;
    }

    public final void onClick(final View view)
    {
        BbmLog.logGestureEvent("addCategoryDialog RightButton Clicked", SelectCategoryActivity.class);
        // Trimming makes input of only spaces count as empty, so the click does nothing and the
        // dialog stays open.
        final String categoryName = this.dialog.getText().trim();
        if (!TextUtils.isEmpty(categoryName))
        {
            if (SelectCategoryActivity.categoryNameExists(categoryName))
            {
                this.dialog.setError(this.context.getResources().getString(R.string.contact_add_category_already_exists));
            }
            else
            {
                // The id is taken once, so the same value goes into the stored record and to the
                // callback.
                final long categoryId = SelectCategoryActivity.nextCategoryId();
                final JSONObject categoryObj = new JSONObject();
                final List<JSONObject> insertList = new LinkedList<JSONObject>();
                try
                {
                    // Categories made here are marked as deletable, with the generated id.
                    categoryObj.put("name", categoryName).put("canDelete", true).put("id", categoryId);
                    insertList.add(categoryObj);
                    ((DataStore)SelectCategoryActivity.dataStore).evict(NoOpRequest.requestListAdd(insertList, "category"));

                    // The callback may be null; the store request has already been sent either
                    // way.
                    if (callback != null)
                    {
                        callback.onCategoryAdded(categoryName, categoryId);
                    }
                }
                catch (JSONException e)
                {
                    BbmLog.logError(e);
                }
                // Also reached after a JSONException, in which case no request was sent before the
                // dialog closes.
                this.dialog.dismiss();
            }
        }
    }
}
