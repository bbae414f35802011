/*
 * Supplies the Google Maps info window for a Briroto marker. The marker title is looked up as a
 * user ID, with the local user as the fallback. A view is inflated showing the avatar, a coloured
 * border, the nickname and the expiry text. Both adapter callbacks build the same view. The colour
 * and expiry text come from BrirotoTicketUtils. An avatar that is not loaded yet gets a default
 * image and an AvatarLoadListener that fills it in later.
 */
package com.IXTENO.util.briroto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IXTENO.BrirotoManager;
import com.IXTENO.R;
import com.IXTENO.model.Conversation;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.activities.ActivityLinkInfo;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.briroto.android.api.GImage;
import com.briroto.android.api.GUser;
import com.briroto.android.ui.GDrawableExt;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * Builds the map info window for a marker whose title holds a Briroto user ID.
 */
public final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final Context context;
    private final List<ActivityLinkInfo> conversations;
    /**
     * This allocator is passed to getMarkerColor, which asks it for a conference group's style.
     */
    private final ChatBubbleAllocator colors = new ChatBubbleAllocator();
    private final Conversation settings;

    public MarkerInfoWindowAdapter(Context context, List<ActivityLinkInfo> conversations,
            Conversation settings) {
        this.context = context;
        this.conversations = conversations;
        this.settings = settings;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return createInfoView(findUserOrSelf(marker.getTitle()));
    }

    /**
     * A non-null view returned here is used by the map as the whole window, so getInfoContents is
     * not called for this marker.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return createInfoView(findUserOrSelf(marker.getTitle()));
    }
    /**
     * Any title that matches no user ID gives the local user, so the window then shows the local
     * user's details.
     */
    private static GUser findUserOrSelf(String title) {
        GUser user = BrirotoManager.getInstance().briroto.getUserManager().findUserByUserId(title);
        return user == null ? BrirotoManager.getInstance().briroto.getUserManager().getSelf() : user;
    }

    private View createInfoView(final GUser user) {
        GImage avatar;
        ImageView avatarText;

        // A new view is inflated on every call, with no parent.
        View view = LayoutInflater.from(context).inflate(R.layout.view_briroto_info_windows_adapter,
                null);
        avatarText = (ImageView) view.findViewById(R.id.briroto_info_windows_adapter_avatar);
        LinearLayout border = (LinearLayout) view
                .findViewById(R.id.briroto_info_windows_adapter_avatar_border);
        InlineImageTextView nameView = (InlineImageTextView) view
                .findViewById(R.id.briroto_info_windows_adapter_name);
        TextView expireView = (TextView) view.findViewById(R.id.briroto_info_windows_adapter_expire);
        avatar = user.getAvatar();
        // Only state 2 uses the drawable right away. Any other state shows the default image and
        // starts a load, and the listener waits for that load's event.
        if (avatar.getState() == 2) {
            GDrawableExt ext;
            android.graphics.drawable.BitmapDrawable bitmapDrawable;

            ext = (GDrawableExt) avatar.getDrawable();
            // If the drawable or its bitmap is missing, the image view keeps whatever the layout
            // gave it.
            if(ext != null) {
                bitmapDrawable = ext.getImage();
                if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
                    avatarText.setImageBitmap(bitmapDrawable.getBitmap());
                }
            }
        } else {
            /* set default image if avatar was not loaded. */
            avatarText.setImageResource(R.drawable.default_avatar);
            avatar.addListener(new AvatarLoadListener(this, avatar, avatarText));
            avatar.load();
        }
        // The value from getMarkerColor is applied as a background resource ID.
        border.setBackgroundResource(BrirotoTicketUtils.getMarkerColor(user, conversations, colors,
                settings));
        nameView.setText(user.getNickname());
        expireView.setText(BrirotoTicketUtils.getExpiryText(user));
        return view;
    }
}
