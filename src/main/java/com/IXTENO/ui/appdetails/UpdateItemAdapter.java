/*
 * Binds rows of the user's own recent updates. Each row shows the update's time of day and a
 * message built from a string resource chosen by the update type, with the localized "you" text as
 * the subject. The message is set as HTML on an InlineImageTextView.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.model.RecentUpdate;
import com.IXTENO.model.ContactUpdateType;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.ProtectionUtils;

public final class UpdateItemAdapter extends ProfileUpdatesAdapter {
    final UpdatesListFragment owner;

    public UpdateItemAdapter(UpdatesListFragment owner, Context context, com.IXTENO.async.Value value) {
        super(owner, context, value);
        this.owner = owner;
    }

    @Override
    public final void bindView(View view, RecentUpdate item) {
        // bindView relies on the row's holder being an UpdateViewHolder stored in the view's tag.
        UpdateViewHolder holder = (UpdateViewHolder) view.getTag();
        holder.dateView.setText(DateTimeUtil.formatTimeOfDay(context, item.timestamp));
        String self = context.getString(R.string.update_list_you);
        // message stays null for any type not handled below, and that null is what setHtmlText
        // receives.
        String message = null;
        if (item.type == ContactUpdateType.PersonalMessage) {
            // newData is HTML-encoded because the result is rendered as HTML, so a mood such as
            // "a<b" becomes "a&lt;b" and shows as typed.
            message = context.getString(R.string.update_list_personalmessage, new Object[]{self, TextUtils.htmlEncode(item.newData)});
        } else if (item.type == ContactUpdateType.Avatar) {
            message = context.getString(R.string.update_list_avatar, new Object[]{self});
        } else if (item.type == ContactUpdateType.NewContact) {
            message = context.getString(R.string.update_list_newcontact, new Object[]{self});
        } else if (item.type == ContactUpdateType.DisplayName) {
            message = context.getString(R.string.update_list_displayname, new Object[]{self, TextUtils.htmlEncode(item.newData)});
        } else if (item.type == ContactUpdateType.NowPlayingMessage) {
            message = context.getString(R.string.update_list_nowplayingmessage, new Object[]{self, TextUtils.htmlEncode(item.newData)});
        } else if (item.type == ContactUpdateType.Protected) {
            // Protection updates take their text from ProtectionUtils instead of a resource with
            // the "you" placeholder.
            message = ProtectionUtils.getModeMessage(context, item.protectedState);
        }
        ((InlineImageTextView) holder.messageView).setHtmlText(message);
    }
}
