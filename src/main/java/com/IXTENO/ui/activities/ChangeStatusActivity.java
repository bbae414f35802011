/*
 * Lets the user add, edit and delete custom status messages, listed from the message model's
 * statuses. Each change is built as a JSON object and submitted through the model as a status list
 * add, change or remove request, after which the adapter is told to refresh. Blank and duplicate
 * texts are rejected before any request is sent, and the built-in available and busy texts count
 * as duplicates. Listener objects created as fields are wired to views in onCreate, and a monitor
 * runs only between onResume and onPause.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.BbmdsModel;
import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.Presence;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Activity allows the user to manage his status messages. It displays a list of existing
 * status messages to the user, which can be selected, edited or deleted.
 **/

public class ChangeStatusActivity extends BaseActivity {
    /**
     * Cast to DataStore wherever a request is submitted, so the model returned here must also be a
     * DataStore.
     */
    final BbmdsModel syncManager = Alaska.getMessageModel();

    ActionMode actionMode;
    ListView listView;

    RelativeLayout rootLayout;

    RelativeLayout newStatusContainer;
    EditText statusEditText;

    ChangeStatusListAdapter statusAdapter;
    FooterActionBar footerActionBar;

    // Backing list of status messages.
    ObservableList<Presence> statusItems;
    // Last status ID; a new status gets the next one.
    long lastStatusId = 0;
    // Status ID of last selected status message.
    long selectedStatusId = -1;

    // An id indicating which list entry is being edited.
    long editingStatusId = -1;

    private final AdapterView.OnItemLongClickListener itemLongClickListener = new ChangeStatusItemLongClickListener(this);
    private final View.OnClickListener rootClickListener = new ChangeStatusRootClickListener(this);
    private final View.OnKeyListener keyListener = new ChangeStatusKeyListener(this);
    private final View.OnFocusChangeListener focusChangeListener = new ChangeStatusFocusListener(this);
    final PanelCallbacks footerListener = new ChangeStatusFooterListener(this);
    private final ObservableMonitor lifecycleHandler = new ChangeStatusLoadTask(this);
    final ActionMode.Callback actionModeCallback = new ChangeStatusActionModeCallback(this);

    /**
     * Sends the changed text of an existing status message.
     **/
    static void changeStatus(ChangeStatusActivity activity, Presence presence, String status) {
        // When the text duplicates an existing or built-in status, or is blank, no request is sent
        // and only the adapter is refreshed. For example, changing a status to three spaces sends
        // nothing.
        long id = presence.id;
        JSONObject model = new JSONObject();
        if (!activity.isDuplicateStatus(status)) {
            List<JSONObject> params = new LinkedList<JSONObject>();
            try {
                if (!TextUtils.isEmpty(status) && status.trim().length() > 0) {
                    // put returns the same JSONObject, so the chain builds one object holding id
                    // and status, which becomes the single entry of the change request.
                    params.add(model.put("id", id).put("status", status));
                    ((DataStore) activity.syncManager).evict(NoOpRequest.requestListChange(params, "status"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        activity.statusAdapter.notifyDataSetChanged();
    }

    static boolean checkDuplicateStatus(ChangeStatusActivity activity, String status) {
        return activity.isDuplicateStatus(status);
    }

    /**
     * true hides the new-status container after saving; the false variant below keeps it open and
     * clears editingStatusId instead.
     */
    static void saveStatusAndHide(ChangeStatusActivity activity) {
        activity.saveStatus(true);
    }

    static void saveStatusAndKeepOpen(ChangeStatusActivity activity) {
        activity.saveStatus(false);
    }

    /**
     * Deletes the selected status message.
     **/
    static void deleteSelectedStatus(ChangeStatusActivity activity) {
        // Removes whatever ID selectedStatusId holds, still -1 if nothing was selected, as a
        // one-element remove request. A JSON error is logged and nothing is sent.
        JSONObject model = new JSONObject();
        List<JSONObject> params = new LinkedList<JSONObject>();
        try {
            params.add(model.put("id", activity.selectedStatusId));
            ((DataStore) activity.syncManager).evict(NoOpRequest.requestListRemove(params, "status"));
            activity.statusAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            BbmLog.logError(e);
        }
    }

    /**
     * Callbacks are added at construction, before any lifecycle method runs.
     */
    public ChangeStatusActivity() {
        addCallback(new BottomUpTransition());
        addCallback(new VolumeStreamActivityListener());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_status);

        // Instantiate Action Bar.
        HeaderButtonActionBar headerActionBar = new HeaderButtonActionBar(
            this,
            getString(R.string.profile_status_edit),
            null,
            getString(R.string.done)
        );
        headerActionBar.setPositiveButtonOnClickListener(new ChangeStatusDoneClickListener(this));
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerActionBar,
            new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Root view.
        rootLayout = (RelativeLayout)findViewById(R.id.change_status_root);
        rootLayout.setOnClickListener(rootClickListener);

        // New status container.
        newStatusContainer = (RelativeLayout)findViewById(R.id.change_status_new_container);

        // New status input field.
        statusEditText = (EditText)findViewById(R.id.change_status_new_edit);
        statusEditText.setOnFocusChangeListener(focusChangeListener);
        statusEditText.setOnKeyListener(keyListener);
        EditTextLimiter.setMaxLength(statusEditText, 256);

        // Observable list of status messages.
        statusItems = new ChangeStatusListFilter(this, syncManager.getStatuses());

        // Status messages list view.
        listView = (ListView)findViewById(R.id.change_status_list);
        // The adapter reads statusItems. isDuplicateStatus scans this adapter, so only items it
        // exposes count as duplicates.
        statusAdapter = new ChangeStatusListAdapter(this, statusItems, this);
        listView.setAdapter(statusAdapter);
        listView.setOnItemLongClickListener(itemLongClickListener);

        // Footer action bar
        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        ActionBarItem addStatusItem = new ActionBarItem(this, R.drawable.ic_tab_add, R.string.add_new);
        footerActionBar.addAction(addStatusItem, 0);
        footerActionBar.setBackActionAndOverflowEnabled(false);

        // Setup ListView keyboard navigation.
        registerForContextMenu(listView);
    };

    /**
     * Comparison ignores case. Text equal to the available or busy string is always a duplicate;
     * otherwise it is one only if some adapter item's status matches, e.g. "Gym" against an
     * existing "GYM". status must be non-null.
     */
    private boolean isDuplicateStatus(String status) {
        if (!status.equalsIgnoreCase(getResources().getString(R.string.main_status_available)) &&
                !status.equalsIgnoreCase(getResources().getString(R.string.main_status_busy))) {
            for (int i = 0; i < statusAdapter.getCount(); i++) {
                if (status.equalsIgnoreCase(((Presence) statusAdapter.getItem(i)).status)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Saves the entered status message and clears the input field.
     **/
    private void saveStatus(boolean hideFooter) {
        String status = statusEditText.getText().toString();

        // The duplicate check runs first and needs non-null text, which getText().toString()
        // provides. Empty and whitespace-only input is then rejected.
        if (!isDuplicateStatus(status) && !TextUtils.isEmpty(status) && status.trim().length() > 0) {
            // The new ID is one past lastStatusId; for example, a lastStatusId of 7 gives 8.
            long id = this.lastStatusId + 1;

            List<JSONObject> params = new LinkedList<JSONObject>();
            JSONObject model = new JSONObject();

            try {
                // One object holding the text, showBusy false and the new ID forms a single-entry
                // add request.
                params.add(model.put("status", status).put("showBusy", false).put("id", id));
                ((DataStore) syncManager).evict(NoOpRequest.requestListAdd(params, "status"));

                if (hideFooter) {
                    newStatusContainer.setVisibility(View.GONE);
                }
                statusAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                BbmLog.logError(e);
            }
        }

        // Runs whether or not a request was sent. Hiding mode closes the container, keeping mode
        // resets editingStatusId to -1, and the input is cleared in both cases.
        if (hideFooter) {
            newStatusContainer.setVisibility(View.GONE);
        } else {
            editingStatusId = -1;
        }
        statusEditText.setText("");
    }

    /**
     * Stops the monitor when the activity is paused.
     **/
    @Override
    protected void onPause() {
        // The monitor stops before super.onPause and starts after super.onResume, so it is active
        // only while the activity is resumed.
        lifecycleHandler.stop();
        super.onPause();
    }

    /**
     * Starts the monitor and attaches the footer listener.
     **/
    @Override
    protected void onResume() {
        super.onResume();

        this.lifecycleHandler.start();
        // The footer listener is attached on every resume, not in onCreate.
        footerActionBar.setFooterActionBarListener(this.footerListener);
    }
}
