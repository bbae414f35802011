/*
 * Shows and sends comments on one group list, named by the "listUri" Intent extra. Comments are
 * listed from GroupCommentsAdapter, and text comes from the message input of an emoticon panel
 * inside an EmoticonPanelViewLayout. The static helpers updateFooterVisibility and sendComment
 * take the activity as a parameter and use its package-private fields, so listener objects built
 * with this activity can call them. onDestroy detaches the listeners added to the input and
 * releases the panel's views, while onResume and onPause start and stop the lifecycleListener
 * monitor.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.GroupListDiscuss;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.EmoticonInputPanel;
import com.IXTENO.ui.EmoticonPanelViewLayout;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.SendEditText;
import com.IXTENO.util.ToastUtil;

public class GroupListsCommentActivity extends BaseGroupConversationActivity {

    protected GroupsModel service;

    SendEditText messageInput;
    EmoticonInputPanel inputPanel;
    private GroupCommentsAdapter adapter;
    private ListView commentList;
    TextView title;
    private TextView emptyText;

    ImageView dropShadow;

    FooterActionBar footerActionBar;

    /**
     * Read from the Intent in onCreate, and the target of every GroupListDiscuss that sendComment
     * sends.
     */
    String listUri;

    private EmoticonPanelViewLayout rootLayout;

    private final PanelCallbacks footerListener = new CommentMenuListener(this);

    private final ObservableMonitor lifecycleListener = new CommentTextLoadTask(this);

    private CommentTextWatcher textWatcher;

    // shows or hides the footer together with the lower panel, unless the footer stays pinned
    static void updateFooterVisibility(GroupListsCommentActivity activity, boolean visible) {
        // Both checks must be false before anything changes; with a hardware keyboard open or on a
        // tablet, the shadow and footer keep their current visibility.
        if (!ToastUtil.isHardwareKeyboardOpen(activity) && !ToastUtil.isTablet(activity.getApplicationContext())) {
            activity.dropShadow.setVisibility(visible ? View.VISIBLE : View.GONE);
            activity.footerActionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // sends the typed comment for this list and clears the input
    static void sendComment(GroupListsCommentActivity activity) {
        // Only empty input is skipped; whitespace still counts, so a single space is sent as a
        // comment.
        if (activity.messageInput.length() > 0) {
            String text = activity.messageInput.getText().toString();
            ((GroupStoreBase) activity.service).send(new GroupListDiscuss(activity.listUri, text));
            activity.messageInput.setText("");
        }
    }

    /**
     * Hands GroupListsActivity.class to the base class constructor.
     */
    public GroupListsCommentActivity() {
        super(GroupListsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        service = Alaska.getContactModel();

       listUri = getIntent().getStringExtra("listUri");
       // When this call returns true, onCreate returns before any view is set up, which is why
       // onDestroy checks messageInput and inputPanel for null.
       if (ToastUtil.finishIfFalse(this, (listUri != null && !listUri.isEmpty()), "No list URI specified in Intent")) {
           return;
       }

       setContentView(R.layout.activity_group_lists_comment);

       ActionBar actionBar = getActionBar();
       actionBar.setCustomView(R.layout.view_actionbar_title);
       actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
       title = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);

       emptyText = (TextView) findViewById(R.id.list_no_comment_text);

        // handling the custom emoticon keyboard layout
       rootLayout = (EmoticonPanelViewLayout) findViewById(R.id.viewRoot);
       inputPanel = (EmoticonInputPanel) findViewById(R.id.emoticon_input_panel);
       rootLayout.setEmoticonInputPanel(inputPanel);
       // The layout reports changes in the lower panel to CommentVisibilityListener, which gets
       // this activity.
       rootLayout.setLowerPanelVisibilityListener(new CommentVisibilityListener(this));

       messageInput = inputPanel.getMessageInput();

       footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
       footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_groups_view_list, R.string.group_view_lists), 0);
       // Index 1 is the send action, whose enabled state onResume sets from the input's text.
       footerActionBar.addAction(new ActionBarItem(this, R.drawable.selector_send_action, R.string.send_comment), 1);
       footerActionBar.setOverflowEnabled(false);
       footerActionBar.setFooterActionBarListener(footerListener);

       dropShadow = (ImageView) findViewById(R.id.drop_shadow);
       emptyText.setOnClickListener(new NoCommentClickListener(this));
       textWatcher = new CommentTextWatcher(this);
       messageInput.addTextChangedListener(textWatcher);
       // Input is capped at 256 characters, so a sent comment is never longer than that.
       EditTextLimiter.setMaxLength(messageInput, 256);
       messageInput.setOnKeyListener(new CommentKeyListener(this));

       commentList = (ListView) findViewById(R.id.list_comment_list);
       // ALWAYS_SCROLL moves the list to its bottom whenever the adapter's data changes, so newly
       // added comments come into view.
       commentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

       adapter = new GroupCommentsAdapter(this);
       commentList.setAdapter(adapter);

       // emptyText is shown instead of the list while the adapter has no items, and its click
       // listener was set above.
       commentList.setEmptyView(emptyText);
       // Selects the last row so the list opens at the newest comment; with 5 comments this is
       // index 4.
       commentList.setSelection(adapter.getCount()-1);

       commentList.setOnItemClickListener(new CommentItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes every listener added to the input and drops the reference so the view no longer
        // reaches this activity's listener objects.
        if (messageInput != null) {
            messageInput.setOnFocusChangeListener(null);
            messageInput.removeTextChangedListener(textWatcher);
            messageInput.setOnKeyListener(null);
            messageInput = null;
        }

        // Clears the panel's listeners and workers before releasing and removing its child views.
        if (inputPanel != null) {
            inputPanel.setImageWorker(null);
            inputPanel.setStickerPickerListener(null);
            inputPanel.setOnCartClickedListener(null);
            inputPanel.setOnQuickShareActionSelectedListener(null);
            inputPanel.releaseViews();
            inputPanel.removeAllViews();
            inputPanel = null;
        }
    }

    @Override
    protected void onPause() {
        // Stops the monitor before the activity pauses, the mirror of onResume.
        lifecycleListener.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sending is enabled only when the input holds text when the activity resumes; with an
        // empty input the send action is disabled.
        footerActionBar.setActionEnabled(1, messageInput.getText().length() > 0);

        lifecycleListener.start();
    }
}
