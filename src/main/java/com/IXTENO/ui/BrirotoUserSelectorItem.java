/*
 * Renders one row of the user selector. The row is either a GUser, with avatar, nickname, expiry
 * text, time since the last location fix and current speed, or a placeholder whose label depends
 * on its type. setUser and setType undo each other: setUser forces SELECTED_USER, and setType
 * clears the user. setExpanded then decides which detail lines show based on the type already set,
 * so it must run after whichever of those two calls was made.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IXTENO.BrirotoManager;
import com.IXTENO.R;
import com.IXTENO.util.briroto.BrirotoTicketUtils;
import com.briroto.android.api.GImage;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.ui.GLYImageView;

import java.util.concurrent.TimeUnit;

public class BrirotoUserSelectorItem extends CustomView {

    private final LayoutInflater inflater;
    private GUser user;
    /**
     * Starts as SELECTED_USER, so setExpanded shows the duration line even before any user is set.
     */
    private int type = BrirotoUserSelectorItem.SELECTED_USER;
    private LinearLayout avatarBorder;
    private GLYImageView avatar;
    private InlineImageTextView displayName;
    private TextView durationView;
    private TextView updatedView;
    private TextView speedView;

    /**
     * Type codes passed to setType. Any other value leaves the display name text unchanged.
     */
    public static final int DEFAULT = 0;
    public static final int SELECTED_USER = 1;
    public static final int VIEW_ALL = 2;

    public BrirotoUserSelectorItem(Context context) {
        this(context, null);
    }

    public BrirotoUserSelectorItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrirotoUserSelectorItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflater = LayoutInflater.from(context);

        View v = inflater.inflate(R.layout.view_briroto_user_selector_item, this);

        avatarBorder = (LinearLayout)v.findViewById(R.id.briroto_user_selector_item_avatar_border);

        avatar = (GLYImageView) v.findViewById(R.id.briroto_user_selector_item_avatar);
        avatar.setDefault((BitmapDrawable)getResources().getDrawable(R.drawable.default_avatar));

        displayName = (InlineImageTextView) v.findViewById(R.id.briroto_user_selector_item_display_name);

        durationView = (TextView) v.findViewById(R.id.briroto_user_selector_item_duration);

        updatedView = (TextView) v.findViewById(R.id.briroto_user_selector_item_updated);
        speedView = (TextView) v.findViewById(R.id.briroto_user_selector_item_speed);
    }

    /**
     * The avatar is reset and reloaded only when the user object changes. The text lines are
     * recomputed on every call, so calling again with the same user refreshes them. The resulting
     * user must not be null, because its nickname is read unconditionally.
     */
    public final void setUser(GUser newUser) {
        if (this.user != newUser) {
            this.user = newUser;
            this.type = BrirotoUserSelectorItem.SELECTED_USER;

            // Set avatar
            GImage image = this.user.getAvatar();
            // The default picture replaces the previous user's picture before the new user's image
            // is attached.
            avatar.setRawImage((BitmapDrawable)getResources().getDrawable(R.drawable.default_avatar));
            avatar.attachImage(image);
        }

        displayName.setText(this.user.getNickname());
        durationView.setText(BrirotoTicketUtils.getExpiryText(this.user));

        // Time since the last location update
        Context context = getContext();
        GTicket ticket = BrirotoTicketUtils.getUserTicket(this.user);
        String updatedText;
        // Elapsed time is measured against the SDK clock, and only when the user has an active
        // ticket and a known location.
        if (ticket != null && ticket.isActive() && this.user.getLocation() != null) {
            long elapsed = BrirotoManager.getInstance().briroto.getTime() - this.user.getLocation().getTime();
            // Zero or negative elapsed time, such as a fix stamped later than the SDK clock, shows
            // the not-available text.
            if (elapsed <= 0L) {
                updatedText = context.getString(R.string.briroto_user_selector_item_updated_na);
            } else if (elapsed < 60000L) {
                updatedText = context.getString(R.string.briroto_user_selector_item_updated_s_ago,
                        Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(elapsed)));
            } else if (elapsed < 3600000L) {
                updatedText = context.getString(R.string.briroto_user_selector_item_updated_m_ago,
                        Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(elapsed)));
            } else if (elapsed < 86400000L) {
                // Example: 5400000 ms gives 1 hour and 90 - 60 = 30 minutes, shown as 1 and
                // padTwoDigits(30).
                long hours = TimeUnit.MILLISECONDS.toHours(elapsed);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed) - TimeUnit.HOURS.toMinutes(hours);
                updatedText = context.getString(R.string.briroto_user_selector_item_updated_h_m, Long.valueOf(hours),
                        BrirotoTicketUtils.padTwoDigits(minutes));
            } else {
                updatedText = context.getString(R.string.briroto_user_selector_item_updated_d_ago,
                        Long.valueOf(TimeUnit.MILLISECONDS.toDays(elapsed)));
            }
        } else {
            updatedText = context.getString(R.string.briroto_user_selector_item_updated_na);
        }
        updatedView.setText(updatedText);

        // Current speed
        Context speedContext = getContext();
        GTicket speedTicket = BrirotoTicketUtils.getUserTicket(this.user);
        String speedText;
        if (speedTicket != null && speedTicket.isActive() && this.user.getLocation() != null) {
            float speed = this.user.getLocation().getSpeed();
            // A NaN speed shows the not-available text; otherwise the float is passed to the
            // format string as is.
            speedText = !Float.isNaN(speed)
                    ? speedContext.getString(R.string.briroto_user_selector_item_speed, Float.valueOf(speed))
                    : speedContext.getString(R.string.briroto_user_selector_item_speed_na);
        } else {
            speedText = speedContext.getString(R.string.briroto_user_selector_item_speed_na);
        }
        speedView.setText(speedText);
    }

    /**
     * Clearing user means the next setUser call with any user counts as a change and reloads the
     * avatar. setExpanded(false) runs after type is assigned, so a DEFAULT or VIEW_ALL row hides
     * all three detail lines. SELECTED_USER passed here shows only the duration line and leaves
     * the name untouched.
     */
    public final void setType(int type) {
        this.user = null;

        this.type = type;
        this.avatar.attachImage(null);
        this.avatar.setRawImage((BitmapDrawable)getResources().getDrawable(R.drawable.ic_navigationbar_groups));
        avatarBorder.setBackgroundResource(0);
        setExpanded(false);

        switch (this.type)
        {
            case DEFAULT:
                displayName.setText(getResources().getString(R.string.briroto_user_selector_item_all_user_currently_sharing));
                break;
            case VIEW_ALL:
                displayName.setText(getResources().getString(R.string.briroto_user_selector_item_view_all_user_currently_sharing));
                break;
        }
    }

    /**
     * color is used as a background resource id. -1 leaves the current border as it is, and
     * setType clears the border by passing 0.
     */
    public void setColor(int color) {
        if (color != -1) {
            avatarBorder.setBackgroundResource(color);
        }
    }

    public GUser getUser() {
        return user;
    }

    public int getType() {
        return type;
    }

    /**
     * For SELECTED_USER the duration line is always visible and the updated and speed lines follow
     * expanded. Every other type hides all three.
     */
    public void setExpanded(boolean expanded) {
        if (this.type == BrirotoUserSelectorItem.SELECTED_USER) {
            durationView.setVisibility(View.VISIBLE);
            updatedView.setVisibility(expanded ? View.VISIBLE : View.GONE);
            speedView.setVisibility(expanded ? View.VISIBLE : View.GONE);

        } else {
            durationView.setVisibility(View.GONE);
            updatedView.setVisibility(View.GONE);
            speedView.setVisibility(View.GONE);
        }
    }
}
