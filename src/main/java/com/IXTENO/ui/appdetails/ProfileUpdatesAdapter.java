/*
 * Renders a user's recent profile updates as rows, each with a time of day and an HTML message
 * chosen by update type. newView builds each row with an UpdateViewHolder stored in its tag, and
 * bindView reads that holder back, so every bound view must come from newView. The display name
 * and new data are HTML-escaped before they go into the message templates.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.RecentUpdate;
import com.IXTENO.model.ContactUpdateType;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.util.DateTimeUtil;

public class ProfileUpdatesAdapter extends CachedIdListAdapter {
    protected final Context context;
    final ProfileUpdatesFragment fragment;

    @Override
    public final Object onItemClicked(Object obj) {
        // A click yields the update's id.
        return ((RecentUpdate) obj).id;
    }

    @Override
    public void bindView(View view, Object obj) {
        // Casts the item and routes it to the typed overload below.
        bindView(view, (RecentUpdate) obj);
    }

    public ProfileUpdatesAdapter(ProfileUpdatesFragment updatesFragment, Context c,
            Value valuesource) {
        super(valuesource);
        fragment = updatesFragment;
        context = c;
    }

    @Override
    public final View newView(int position, View convertView, ViewGroup parent) {
        // Inflates from the application instance's context rather than the adapter's context
        // field, and a fresh row is inflated on every call.
        View updateItemView = LayoutInflater.from(Alaska.getInstance())
                .inflate(R.layout.list_item_profile_updates, parent, false);

        UpdateViewHolder updateViewHolder = new UpdateViewHolder(this);
        // bindView casts this view to InlineImageTextView, so the layout's profile_update_message
        // must be one.
        updateViewHolder.messageView = (TextView) updateItemView.findViewById(R.id.profile_update_message);
        updateViewHolder.dateView = (TextView) updateItemView.findViewById(R.id.profile_update_date);
        updateItemView.setTag(updateViewHolder);

        return updateItemView;
    }

    public void bindView(View view, RecentUpdate notification) {
        // Stays null for any update type not matched below, and that null is what setHtmlText
        // receives.
        String htmlMessage = null;
        UpdateViewHolder updateViewHolder = (UpdateViewHolder) view.getTag();
        // The user is looked up through the fragment's model, once per bind.
        ContactProfile contactProfile = fragment.profileService.getUser(notification.userUri);

        updateViewHolder.dateView.setText(DateTimeUtil.formatTimeOfDay(context, notification.timestamp));
        // Escaping keeps characters such as < or & as literal text in the HTML, so "A&B" becomes
        // "A&amp;B".
        String htmlEncodedDisplayName = TextUtils.htmlEncode(MessageTextFormatter.displayName(contactProfile));
        String htmlEncodedNewData = TextUtils.htmlEncode(notification.newData);
        if (notification.type == ContactUpdateType.PersonalMessage) {
            htmlMessage = context.getString(R.string.update_list_personalmessage,
                    htmlEncodedDisplayName, htmlEncodedNewData);
        } else if (notification.type == ContactUpdateType.Avatar) {
            // Avatar and new-contact messages use only the name. The personal-message,
            // display-name and now-playing messages also insert the escaped new data.
            htmlMessage = context.getString(R.string.update_list_avatar, htmlEncodedDisplayName);
        } else if (notification.type == ContactUpdateType.NewContact) {
            htmlMessage = context.getString(R.string.update_list_newcontact, htmlEncodedDisplayName);
        } else if (notification.type == ContactUpdateType.DisplayName) {
            htmlMessage = context.getString(R.string.update_list_displayname,
                    htmlEncodedDisplayName, htmlEncodedNewData);
        } else if (notification.type == ContactUpdateType.NowPlayingMessage) {
            htmlMessage = context.getString(R.string.update_list_nowplayingmessage,
                    htmlEncodedDisplayName, htmlEncodedNewData);
        }
        ((InlineImageTextView) updateViewHolder.messageView).setHtmlText(htmlMessage);
    }
}
