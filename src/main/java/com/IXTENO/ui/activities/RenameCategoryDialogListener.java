/*
 * Confirm handler of the rename-category dialog. A trimmed, non-empty name that
 * SelectCategoryActivity does not report as existing is sent to the message model's data store as
 * a list-change request keyed by the category's id, and then the dialog closes. A taken name shows
 * an error and keeps the dialog open.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NamedEntry;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.dialogs.InputDialog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class RenameCategoryDialogListener implements View.OnClickListener
{
    final Context context;
    final NamedEntry category;
    final InputDialog dialog;

    RenameCategoryDialogListener(final InputDialog dialog, final Context context, final NamedEntry category)
    {
        this.dialog = dialog;
        this.context = context;
        this.category = category;
    }

    @Override
    public final void onClick(final View view)
    {
        BbmLog.logGestureEvent("renameCategoryDialog RightButton Clicked", SelectCategoryActivity.class);
        final String newCategoryName = this.dialog.getText().trim();
        // Blank or space-only input does nothing and leaves the dialog open.
        if (!TextUtils.isEmpty(newCategoryName))
        {
            if (SelectCategoryActivity.categoryNameExists(newCategoryName))
            {
                this.dialog.setError(this.context.getResources().getString(R.string.contact_add_category_already_exists));
            }
            else
            {
                final JSONObject categoryObj = new JSONObject();
                final List<JSONObject> insertList = new LinkedList<JSONObject>();
                try
                {
                    // Only the name and the existing id are sent; unlike the add path, canDelete
                    // is not set here.
                    categoryObj.put("name", newCategoryName).put("id", this.category.id);
                    insertList.add(categoryObj);
                    // The store is taken from Alaska's message model, not from the activity's
                    // static dataStore that the add dialog uses.
                    final DataStore data = (DataStore)Alaska.getMessageModel();
                    data.evict(NoOpRequest.requestListChange(insertList, "category"));
                }
                catch (JSONException e)
                {
                    BbmLog.logError(e);
                }
                // Also reached after a JSONException, when no change request was sent.
                this.dialog.dismiss();
            }
        }
    }
}
