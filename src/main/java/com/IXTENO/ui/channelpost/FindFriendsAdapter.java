/*
 * Lists device contacts grouped into sections by InviteSource, with a header for each section
 * showing its label and item count. Item rows show the contact name and an invite icon, with the
 * message line hidden. Their avatar is decoded from the contact's photo uri at avatar_size pixels
 * and kept in the shared ImageCache, keyed by that uri. Rows are keyed by the contact lookup key,
 * and the base class drives binding through the Object overloads.
 */
package com.IXTENO.ui.channelpost;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.ListHeaderView;
import com.IXTENO.ui.Section;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.appdetails.InviteSource;
import com.IXTENO.util.TaskScheduler;
import com.IXTENO.util.StringUtil;

import java.io.FileNotFoundException;
import java.util.List;

public class FindFriendsAdapter extends ContactsAdapterBase {
    public final Context context;

    protected int avatarSize;

    protected com.IXTENO.util.image.ImageCache avatarCache;

    @Override
    protected final Object getItemKey(Object record) {
        // The contact lookup key identifies a row.
        return ((ContactRecord) record).lookupKey;
    }

    public void bindHeader(View headerView, InviteSource item) {
        ListHeaderView view = (ListHeaderView) headerView;
        // FoundFriends gets the invite label; every other source gets the other label.
        if (item == InviteSource.FoundFriends) {
            view.setLeftLabel(context.getResources().getString(R.string.find_friend_category_invite));
        } else {
            view.setLeftLabel(context.getResources().getString(R.string.find_friend_category_get_bbm));
        }
        view.setRightLabel(Integer.toString(this.countOf(item)));
    }

    @Override
    public void bindHeader(View headerView, Object item) {
        bindHeader(headerView, (InviteSource) item);
    }

    public void bindContact(View view, ContactRecord record) {
        TextView name = (TextView) view.findViewById(R.id.contact_name);
        TextView message = (TextView) view.findViewById(R.id.contact_message);
        ImageView wip = (ImageView) view.findViewById(R.id.image_invite);

        name.setText(record.name);
        message.setVisibility(View.GONE);
        wip.setImageResource(R.drawable.selector_find_friend_bbm);
        AvatarView avatarView = (AvatarView) view.findViewById(R.id.contact_avatar);
        // If the file is missing, avatarResult stays null and is passed to setContent; nothing is
        // cached in that case, so the decode is tried again on the next bind.
        if (!StringUtil.isBlank(record.photoUri)) {
            ImageResult avatarResult = this.avatarCache.get(record.photoUri);
            if (avatarResult == null) {
                try {
                    // Decoding is sampled to avatarSize in both dimensions.
                    Bitmap bitmap = com.IXTENO.util.image.ImageUtils.decodeSampledUri(context, Uri.parse(record.photoUri),
                            this.avatarSize,
                            this.avatarSize);
                    avatarResult = new ImageResult(context.getResources(), bitmap);
                    avatarCache.put(record.photoUri, avatarResult);
                } catch (FileNotFoundException e) {
                    BbmLog.logError(e);
                }
            }
            avatarView.setContent(avatarResult);
        } else {
            avatarView.setContentDefault();
        }

    }

    @Override
    public void bindItem(View view, Object contactRecord) {

        bindContact(view, (ContactRecord) contactRecord);
    }

    public FindFriendsAdapter(Context context, com.IXTENO.async.Value<List<Section<ContactRecord, InviteSource>>> accessor,
                              TaskScheduler scheduler, com.IXTENO.util.image.ImageCache avatarCache) {
        super(context, accessor, scheduler);
        this.context = context;
        this.avatarCache = avatarCache;
        // avatarSize is read once, in pixels, from the avatar_size dimension.
        this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);

    }

    @Override
    protected final View createHeaderView() {
        return new ListHeaderView(context);
    }

    @Override
    protected final View createItemView(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the list attaches the row itself while parent still supplies
        // the layout params.
        return LayoutInflater.from(context).inflate(R.layout.list_item_find_friend_item,
                parent, false);
    }
}
