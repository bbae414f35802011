/*
 * Lets the user compose a broadcast message to a set of contacts. Recipients come from typing into
 * a search field that drives a filtered suggestion list, or from the contact-selection result, and
 * they are shown as tags in a grid. The message field is capped at 2000 characters and has an
 * emoticon picker that alternates with the soft keyboard. State that the helper listeners share
 * lives in package-private fields such as recipients, the search and message values, and the
 * picker flag. The two observable monitors, inputController and messageController, are started in
 * onResume and stopped in onPause.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.MediaLink;
import com.IXTENO.conversation.FilteredList;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.CustomGridView;
import com.IXTENO.ui.CustomListView;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.EmoticonPicker;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;
import com.IXTENO.util.ObservableList;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.ToastUtil;

import java.util.ArrayList;

public class BroadcastActivity extends BaseActivity
{
	ViewGroup rootLayout;
	HeaderButtonActionBar headerBar;
	private CustomGridView gridView;
	InviteTagAdapter gridAdapter;
	CustomListView suggestionList;
	BroadcastSuggestionAdapter suggestionAdapter;
	private LinearLayout addContactArea;
	EditText messageField;
	EditText inputField;
	TextView toField;
	EmoticonPicker emoticonPicker;
	protected BbmdsModel dataManager = Alaska.getMessageModel();
	LinearLayout keyboardArea;
    LinearLayout emoticonArea;
	private ImageButton emoticonButton;
	private ImageButton keyboardButton;

	/**
	 * Backs the tag grid adapter; getRecipients copies its items out.
	 */
	final ObservableList<String> recipients = new ObservableList<String>();
	FilteredList<MediaLink> contacts;

	final ObservableValue<String> messageValue = new ObservableValue<String>("");

	final TextPaint paint = new TextPaint();
	final Handler handler = new Handler();
	boolean emoticonPickerShown = false;

    // Switches between the emoticon picker (keyboard hidden) and the keyboard (picker hidden)
    static void switchInputMode(BroadcastActivity activity, boolean showPicker)
    {
        if (showPicker)
        {
            ToastUtil.hideKeyboard(activity);
            // The keyboard hide is requested first, and the picker is shown 200 ms later by the
            // posted runnable.
            activity.handler.postDelayed(new ShowEmoticonPickerRunnable(activity), 200L);
        }
        else
        {
            // The picker is hidden first, then the emoticon button area returns, then the keyboard
            // is requested.
            activity.hideEmoticonPicker();
            activity.emoticonArea.setVisibility(View.VISIBLE);
            ToastUtil.showKeyboard(activity);
        }
    }

    static void showEmoticonPicker(BroadcastActivity activity)
    {
        // The flag makes repeated calls do nothing while the picker is up; hideEmoticonPicker
        // resets it.
        if (!activity.emoticonPickerShown)
        {
            activity.emoticonPickerShown = true;
            activity.emoticonPicker.setVisibility(View.VISIBLE);
            // While the picker is visible, the keyboard button area takes the place of the
            // emoticon button area.
            activity.keyboardArea.setVisibility(View.VISIBLE);
            activity.emoticonArea.setVisibility(View.GONE);
            activity.rootLayout.requestLayout();
        }
    }

    public BroadcastActivity()
    {
        addCallback(new BottomUpTransition());
        addCallback(new VolumeStreamActivityListener());
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_send_broadcast);

		headerBar = new HeaderButtonActionBar(this, getResources().getString(R.string.broadcast_activity_title),
						getResources().getString(R.string.cancel_narrowbutton),
						getResources().getString(R.string.invite_send_button));
        headerBar.setPositiveButtonEnabled(false);
		// The same clickListener is attached to Cancel, Send and the add-contact area.
		headerBar.setNegativeButtonOnClickListener(clickListener);
		headerBar.setPositiveButtonOnClickListener(clickListener);
		final ActionBar bar = getActionBar();
		bar.setCustomView(headerBar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// The grid adapter is given the recipients list itself rather than a copy of its items.
		gridAdapter = new InviteTagAdapter(this, recipients, this);
		gridView = (CustomGridView)findViewById(R.id.broadcast_grid);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(gridClickListener);

		rootLayout = (ViewGroup)findViewById(R.id.activity_send_broadcast_root);
		rootLayout.setOnTouchListener(rootTouchListener);

		messageField = (EditText)findViewById(R.id.broadcast_message);
		messageField.addTextChangedListener(messageWatcher);
		messageField.setOnFocusChangeListener(messageFocusListener);
		messageField.setOnClickListener(new BroadcastEditClickListener(this));

        // Limits the message field to 2000 characters.
        EditTextLimiter.setMaxLength(messageField, 2000);

		inputField = (EditText)findViewById(R.id.broadcast_input);
		inputField.addTextChangedListener(inputWatcher);
		inputField.setOnFocusChangeListener(inputFocusListener);
		toField = (TextView)findViewById(R.id.broadcast_to);
		addContactArea = (LinearLayout)findViewById(R.id.broadcast_contact_add);
		addContactArea.setOnClickListener(clickListener);

		// Suggestions come from the model's contact list wrapped in BroadcastContactFilter, a
		// FilteredList that the suggestion adapter then displays.
		contacts = new BroadcastContactFilter(this, dataManager.getContacts());

		suggestionAdapter = new BroadcastSuggestionAdapter(this, contacts, this);
		suggestionList = (CustomListView)findViewById(R.id.broadcast_contact_suggestion);
		suggestionList.setAdapter(suggestionAdapter);
		suggestionList.setOnItemClickListener(suggestionClickListener);
        
        // Initialize emoticon picker variables
        keyboardArea = (LinearLayout) findViewById(R.id.keyboard_button_area);
        emoticonArea = (LinearLayout) findViewById(R.id.emoticon_button_area);
        
        // The emoticon button area starts hidden and is shown again when switchInputMode returns
        // to the keyboard.
        emoticonArea.setVisibility(View.GONE);

        emoticonPicker = (EmoticonPicker) findViewById(R.id.emoticon_picker);
        emoticonPicker.setEmoticonPickerListener(new BroadcastEmoticonListener(this));

        emoticonButton = (ImageButton) findViewById(R.id.emoticon_button);
        emoticonButton.setOnClickListener(new BroadcastEmoticonButtonListener(this));
        
        keyboardArea.setOnClickListener(new KeyboardAreaClickListener(this));
        emoticonArea.setOnClickListener(new EmoticonClickListener(this));
        
        keyboardButton = (ImageButton) findViewById(R.id.keyboard_button);
        keyboardButton.setOnClickListener(new BroadcastKeyboardButtonClickListener(this));
	}

	/**
	 * Instance field initializers like this run before the constructor body and before onCreate,
	 * so every listener exists by the time onCreate attaches it; each one captures this activity.
	 */
	private final View.OnClickListener clickListener = new BroadcastClickListener(this);

	private final AdapterView.OnItemClickListener gridClickListener = new BroadcastGridItemClickListener(this);

	private final View.OnTouchListener rootTouchListener = new BroadcastRootTouchListener(this);

	protected final void addRecipient(String uri)
	{
		recipients.addItem(uri);
	}

	protected final ArrayList<String> getRecipients()
	{
		final ArrayList<String> values = new ArrayList<String>();

		// The loop copies into a new ArrayList, so the caller gets a list separate from
		// recipients.
		for (String r : recipients.getItems())
		{
			values.add(r);
		}

		return values;
	}

	private final TextWatcher messageWatcher = new BroadcastRecipientTextWatcher(this);

	private final View.OnFocusChangeListener messageFocusListener = new BroadcastFocusChangeListener(this);

	private final View.OnFocusChangeListener inputFocusListener = new ToFieldFocusChangeListener(this);

	private final AdapterView.OnItemClickListener suggestionClickListener = new BroadcastListItemClickListener(this);

	private final TextWatcher inputWatcher = new BroadcastSearchTextWatcher(this);

	final ObservableValue<String> searchText = new ObservableValue<String>("");

	/**
	 * Created along with the other field initializers but not started until onResume.
	 */
	com.IXTENO.async.ObservableMonitor inputController = new BroadcastSuggestionVisibilityTask(this);

	protected ObservableValue<String> searchQuery = new ObservableValue<String>("");

	com.IXTENO.async.ObservableMonitor messageController = new BroadcastSendButtonTask(this);

	@Override
	protected void onResume()
	{
		super.onResume();
		// Each time the screen resumes, focus goes to the recipient input and the keyboard is
		// requested.
		inputField.requestFocus();
        ToastUtil.showKeyboard(this);

		inputController.start();
		messageController.start();
	}

	final void hideEmoticonPicker() {
		if (emoticonPickerShown) {
			emoticonPickerShown = false;
			emoticonPicker.setVisibility(View.GONE);
			keyboardArea.setVisibility(View.GONE);

			// 0xC8 is 200 ms, the same delay switchInputMode uses before showing the picker.
			handler.postDelayed(new BroadcastLayoutRequestRunnable(this), 0xC8);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping both monitors here pairs with the starts in onResume, so neither runs while the
		// activity is paused.
		inputController.stop();
		messageController.stop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are handled, and among them only request code 0.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode) {

				case 0: // result after contact selection
					// Each URI in the returned list is added through addRecipient, and the grid is
					// refreshed once after the whole batch.
					for(String newUri : data.getStringArrayListExtra("com.IXTENO.selectedcontactsuris"))
					{
						addRecipient(newUri);
					}

					gridAdapter.notifyDataSetChanged();
					break;
			}
		}
	}
}
