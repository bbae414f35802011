/*
 * Three-icon tab control for discover, my channels and notifications, inflated from
 * channels_segmented_control. Once its children are inflated, onFinishInflate finds the icons,
 * gives all three one shared click listener and selects discover. selectOption shows the chosen
 * icon pressed and the others unpressed, then passes the option id to any registered listener.
 * Choosing notifications also hides the notification splat.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.IXTENO.R;

/**
 * A View which is a segmented control for the Channels menu in the slider
 */
public class ChannelsSegmentedControl extends RelativeLayout {

    private SegmentSelectionListener optionSelectedListener = null;

    public ChannelsSegmentedControl(Context context) {
        this(context, null);
    }

    public ChannelsSegmentedControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelsSegmentedControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attaches the layout's children directly to this view, so onFinishInflate can find the
        // icons by id.
        LayoutInflater.from(context).inflate(R.layout.channels_segmented_control, this, true);
    }

    public ImageView notificationSplat;
    public void setNotificationSplatVisibility(boolean isVisible) {
        notificationSplat.setVisibility(isVisible ? VISIBLE : GONE);
    }

    ImageView discoverIcon;
    ImageView myChannelsIcon;
    ImageView notificationsIcon;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        discoverIcon = (ImageView) findViewById(R.id.discoverIcon);
        discoverIcon.setOnClickListener(clickListener);

        myChannelsIcon = (ImageView) findViewById(R.id.myChannelsIcon);
        myChannelsIcon.setOnClickListener(clickListener);

        notificationsIcon = (ImageView) findViewById(R.id.notificationsIcon);
        notificationsIcon.setOnClickListener(clickListener);

        notificationSplat = (ImageView) findViewById(R.id.notification_splat);

        // Applies discover as the default. A listener is told only if one was already registered;
        // otherwise the default is applied silently.
        selectOption(R.id.slide_menu_item_main_discover_channels);

    }

    /**
     * Field initializers run before any constructor body, so this listener already exists when
     * onFinishInflate hands it to the icons.
     */
    private final OnClickListener clickListener = new ChannelTabClickListener(this);

    public final void selectOption(int selectedOption) {
        // All icons are reset first so that at most one shows pressed. An id matching no case
        // leaves all of them unpressed, but the listener is still told.
        discoverIcon.setImageResource(R.drawable.ic_discover_unpressed);
        myChannelsIcon.setImageResource(R.drawable.ic_mychannels_unpressed);
        notificationsIcon.setImageResource(R.drawable.ic_notifications_unpressed);

        switch (selectedOption) {
            case R.id.slide_menu_item_main_discover_channels:
                discoverIcon.setImageResource(R.drawable.ic_discover_pressed);
                break;
            case R.id.slide_menu_item_main_my_channels:
                myChannelsIcon.setImageResource(R.drawable.ic_mychannels_pressed);
                break;
            case R.id.slide_menu_item_main_channel_notifications:
                notificationsIcon.setImageResource(R.drawable.ic_notifications_pressed);
                setNotificationSplatVisibility(false);
                break;
            default:
                break;
        }

        if (optionSelectedListener != null) {
            optionSelectedListener.onSegmentSelected(selectedOption);
        }
    }

    public void setOnOptionSelectedListener(SegmentSelectionListener listener) {
        optionSelectedListener = listener;
    }
}
