/*
 * Shows the store's local channels in a list so the user can pick one. The list adapter is fed by
 * a ChannelPickerLoader, the header carries a title and a cancel button, and taps are handled by
 * ChannelPickerItemClickListener.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.UriRef;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.Value;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;
import com.IXTENO.util.ToastUtil;

import java.util.List;

public class ChannelPickerActivity extends BaseActivity {

    private ListView channelListView;

    final BbmdsModel appComponent = Alaska.getModels().store;
    /**
     * Field initializers run before the constructor body, so channelsSource is already set when
     * the constructor creates the loader.
     */
    final LoadableList<UriRef> channelsSource = appComponent.getLocalChannels();

    /**
     * Created in the constructor rather than in onCreate, so the adapter built in onCreate gets an
     * observer that is not null.
     */
    private final Value<List<ChannelInfo>> channelsObserver;

    private HeaderButtonActionBar headerActionBar;

    ChannelPickerAdapter channelAdapter;

    public ChannelPickerActivity() {
        channelsObserver = new ChannelPickerLoader(this);
        addCallback(new BottomUpTransition());
        addCallback(new VolumeStreamActivityListener());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_picker);

        channelListView = (ListView) findViewById(R.id.channel_picker_list);
        channelAdapter = new ChannelPickerAdapter(this, channelsObserver);
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnItemClickListener(new ChannelPickerItemClickListener(this));

        // Only a title and a cancel label are passed, and only the negative button gets a
        // listener.
        headerActionBar = new HeaderButtonActionBar(this, getResources().getString(R.string.channel_picker_header_action_bar_select_channel), getResources().getString(R.string.cancel_narrowbutton));
        headerActionBar.setNegativeButtonOnClickListener(new ChannelPickerCloseListener(this));

        final ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before super.onPause runs.
        ToastUtil.hideKeyboard(this);
        super.onPause();
    }
}
