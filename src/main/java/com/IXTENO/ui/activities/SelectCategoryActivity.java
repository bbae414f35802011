/*
 * Shows every category from the shared message model in a list under a cancel-only header, with a
 * footer action at slot 0 for adding a category. Item clicks, footer actions and cancel go to
 * listener objects that are built in the constructor with a reference to this activity. The static
 * helpers work straight on the model's category list: they check a name for duplicates, compute
 * the next free id, remove a category by id, and open the add and rename dialogs. The
 * user_uri_list extra is taken from the intent or the saved state in onCreate and written back in
 * onSaveInstanceState.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableList;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NamedEntry;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.dialogs.InputDialog;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCategoryActivity extends BaseActivity
{

    /**
     * Static, so it is read once when the class is initialized and every instance and static
     * helper shares the same model.
     */
    static final BbmdsModel dataStore = Alaska.getMessageModel();

    private final PanelCallbacks footerListener;

    private final AdapterView.OnItemClickListener itemClickListener;

    private ListView categoriesList;

    CategoryAdapter adapter;

    private FooterActionBar footerActionBar;

    /**
     * Stays null unless onCreate finds the list in the intent or saved state; onSaveInstanceState
     * writes it back even when it is still null.
     */
    ArrayList<String> userUriList = null;

    // True if a category with the given name (trimmed, case-insensitive) already exists.
    static boolean categoryNameExists(final String name)
    {
        // Null or empty names never match, so the loop is skipped for them.
        if (TextUtils.isEmpty(name))
            return false;

        final String trimmedName = name.trim();
        for (Object entry : (List) dataStore.getCategories().getValue())
        {
            // Both sides are trimmed and compared ignoring case, so " Work " matches an existing
            // "work".
            if (trimmedName.equalsIgnoreCase(((NamedEntry) entry).name.trim()))
                return true;
        }
        return false;
    }

    // True if every element of items is in container and items is not larger than container.
    static boolean containsAll(final Collection<?> container, final Collection<?> items)
    {
        // The size check runs first, so container [a, b] with items [a, a, a] gives false even
        // though a is present; duplicates in container are merged by the HashSet.
        if (items.size() > container.size())
            return false;

        final HashSet<Object> set = new HashSet<Object>(container);
        for (Object item : items)
        {
            if (!set.contains(item))
                return false;
        }
        return true;
    }

    // One above the highest existing category id.
    static long nextCategoryId()
    {
        final ObservableList categories = Alaska.getMessageModel().getCategories();
        long maxId = 0L;
        // The max starts at 0, so with ids 3 and 7 the result is 8 and with no categories it is 1.
        for (NamedEntry entry : (List<NamedEntry>) categories.getValue())
        {
            maxId = Math.max(maxId, entry.id);
        }
        return maxId + 1L;
    }

    public static void deleteCategory(final NamedEntry namedEntry)
    {
        JSONObject object = new JSONObject();

        List<JSONObject> items = new LinkedList<JSONObject>();

        try
        {
            // JSONObject.put returns the same object, so the list holds one object whose only key
            // is the entry's id.
            items.add(object.put("id", namedEntry.id));

            ((DataStore) dataStore).evict(NoOpRequest.requestListRemove(items, "category"));
        }
        catch (JSONException e1)
        {
            // A JSON error is logged and nothing is evicted.
            BbmLog.logError(e1);
        }
    }

    public static void showAddCategoryDialog(final Context context, final DialogInterface.OnDismissListener dismissListener, final CategoryAddCallback callback)
    {
        final InputDialog dialog = new InputDialog(context);
        dialog.setTitle(R.string.contact_add_category);
        dialog.setHint(R.string.contact_add_category_hint);
        // Names entered here are capped at 64 characters, the same cap the rename dialog uses.
        dialog.setLimit(64);
        dialog.setOnDismissListener(dismissListener);
        dialog.setLeftTextRes(R.string.cancel);
        dialog.setRightTextRes(R.string.add);
        dialog.setRightClickListener(new AddCategoryDialogListener(dialog, context, callback));

        dialog.show();
    }

    public static void showRenameCategoryDialog(final Context context, final NamedEntry namedEntry, final DialogInterface.OnDismissListener dismissListener)
    {
        final InputDialog dialog = new InputDialog(context);
        dialog.setTitle(R.string.contact_rename_category);
        // The field starts with the current display name so the user edits rather than retypes it.
        dialog.setInitialText(MessageTextFormatter.displayName(namedEntry));
        dialog.setHint(R.string.contact_add_category_hint);
        dialog.setLimit(64);
        dialog.setOnDismissListener(dismissListener);
        dialog.setLeftTextRes(R.string.cancel);
        dialog.setRightTextRes(R.string.save);
        dialog.setRightClickListener(new RenameCategoryDialogListener(dialog, context, namedEntry));
        dialog.show();
    }

    public SelectCategoryActivity()
    {
        // Both listeners exist before onCreate runs, which is why they can be final and wired
        // straight into the views there.
        this.itemClickListener = new SelectCategoryItemClickListener(this);
        this.footerListener = new CategoryFooterListener(this);

        addCallback(new BottomUpTransition());
        addCallback(new VolumeStreamActivityListener());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_category);
        getWindow().setBackgroundDrawable(null);
        this.footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.add, R.string.contact_add_category), 0);

        this.footerActionBar.setBackActionAndOverflowEnabled(false);

        this.footerActionBar.setFooterActionBarListener(this.footerListener);

        this.categoriesList = ((ListView) findViewById(R.id.categorieslist));

        // An intent extra wins over saved state, so a relaunch with a new list is not overwritten
        // by an older saved one.
        if (getIntent().hasExtra("user_uri_list"))
            this.userUriList = getIntent().getStringArrayListExtra("user_uri_list");
        else if ((savedInstanceState != null) && (savedInstanceState.containsKey("user_uri_list")))
            this.userUriList = savedInstanceState.getStringArrayList("user_uri_list");

        final HeaderButtonActionBar headerActionBar;
        final ActionBar actionBar = getActionBar();
        headerActionBar = new HeaderButtonActionBar(this, getTitle().toString(), getResources().getString(R.string.cancel_narrowbutton));

        headerActionBar.setNegativeButtonOnClickListener(new CategoryCancelListener(this));

        actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        // Only the custom header view fills the bar.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // The adapter is bound to the live categories list of the static model, the same list the
        // static helpers read.
        this.adapter = new CategoryAdapter(this, dataStore.getCategories());

        this.categoriesList.setAdapter(this.adapter);

        this.categoriesList.setOnItemClickListener(this.itemClickListener);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saving the list lets the fallback branch in onCreate restore it when the intent has no
        // extra.
        outState.putStringArrayList("user_uri_list", this.userUriList);
    }
}
