/*
 * Binds each group update to a list row: a localized, HTML-formatted message chosen by update
 * type, the time of day, and the author's avatar. newView inflates the row and tags it with a
 * GroupUpdateViewHolder, which bindView reads back. The adapter uses the owning fragment's group
 * manager and group URI. Its ImageFetcher, set up once in the constructor with a cache, loads
 * avatars that have a URI.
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
import com.IXTENO.async.ObservableList;
import com.IXTENO.async.Value;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupUpdate;
import com.IXTENO.group.GroupUpdateType;
import com.IXTENO.model.ImageLoader;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.ListBackedAdapter;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageFetcher;
import com.google.common.base.Optional;

public final class GroupUpdatesAdapter extends ListBackedAdapter
{
    final GroupUpdatesFragment fragment;
    protected final Context context;
    /**
     * Fetches avatar images at the avatar_size dimension for rows without an image supplied by
     * ImageLoader.
     */
    ImageFetcher avatarLoader;
    
    @Override
    public final void bindView(final View view, final Object item) {
        final GroupUpdate groupUpdate = (GroupUpdate)item;
        final GroupUpdateViewHolder groupUpdateViewHolder = (GroupUpdateViewHolder)view.getTag();
        // When the fragment is not added, is hidden or is detached, the row is left untouched and
        // keeps whatever it last showed.
        if (!this.fragment.isAdded() || this.fragment.isHidden() || this.fragment.isDetached()) {
            return;
        }
        // The date shows only the time of day of the update's timestamp, formatted for the
        // fragment's activity.
        groupUpdateViewHolder.date.setText(String.valueOf(DateTimeUtil.formatTimeOfDay(this.fragment.getActivity(), groupUpdate.timestamp)));
        final GroupUpdateType updateType = groupUpdate.updateType;
        // Names are HTML-encoded because the message is set as HTML, so a name containing < or &
        // shows as text instead of markup.
        final String htmlEncode = TextUtils.htmlEncode(groupUpdate.contactName);
        final String htmlEncode2 = TextUtils.htmlEncode(groupUpdate.itemName);
        final String htmlEncode3 = TextUtils.htmlEncode(groupUpdate.name);
        // An update type not matched below leaves s null, and setHtmlText receives that null.
        String s = null;
        if (updateType == GroupUpdateType.SomebodyNewJoinsTheGroup) {
            s = this.context.getString(R.string.group_update_list_groupjoin, new Object[] { htmlEncode });
        }
        else if (updateType == GroupUpdateType.PicturePost) {
            s = this.context.getString(R.string.group_update_list_grouppic_added, new Object[] { htmlEncode });
        }
        else if (updateType == GroupUpdateType.PictureCommentPost) {
            s = this.context.getString(R.string.group_update_list_grouppic_comment, new Object[] { htmlEncode });
        }
        else if (updateType == GroupUpdateType.ListItemNew) {
            // Each list-related type also calls observeGroupLists for this group on every bind of
            // such a row; these formats take the contact, item and name.
            this.fragment.groupManager.observeGroupLists(this.fragment.groupUri);
            s = this.context.getString(R.string.group_update_list_item_added, new Object[] { htmlEncode, htmlEncode2, htmlEncode3 });
        }
        else if (updateType == GroupUpdateType.ListItemChange) {
            this.fragment.groupManager.observeGroupLists(this.fragment.groupUri);
            s = this.context.getString(R.string.group_update_list_item_updated, new Object[] { htmlEncode, htmlEncode2, htmlEncode3 });
        }
        else if (updateType == GroupUpdateType.ListItemDeleted) {
            this.fragment.groupManager.observeGroupLists(this.fragment.groupUri);
            s = this.context.getString(R.string.group_update_list_item_deleted, new Object[] { htmlEncode, htmlEncode2, htmlEncode3 });
        }
        else if (updateType == GroupUpdateType.ListItemCompleted) {
            this.fragment.groupManager.observeGroupLists(this.fragment.groupUri);
            s = this.context.getString(R.string.group_update_list_item_completed, new Object[] { htmlEncode, htmlEncode2, htmlEncode3 });
        }
        else if (updateType == GroupUpdateType.ListCommentPost) {
            this.fragment.groupManager.observeGroupLists(this.fragment.groupUri);
            // List comments, like calendar events, take only the contact and the name.
            s = this.context.getString(R.string.group_update_list_commented, new Object[] { htmlEncode, htmlEncode3 });
        }
        else if (updateType == GroupUpdateType.PictureCaptionChange) {
            s = this.context.getString(R.string.group_update_list_grouppic_captionchange, new Object[] { htmlEncode });
        }
        else if (updateType == GroupUpdateType.CalendarEventNew) {
            s = this.context.getString(R.string.group_update_list_event_new, new Object[] { htmlEncode, htmlEncode3 });
        }
        else if (updateType == GroupUpdateType.CalendarEventChange) {
            s = this.context.getString(R.string.group_update_list_event_change, new Object[] { htmlEncode, htmlEncode3 });
        }
        ((InlineImageTextView)groupUpdateViewHolder.message).setHtmlText(s);
        final Contact contact = this.fragment.groupManager.getGroupContact(groupUpdate.contactUri);
        // Avatar order: first an image ImageLoader derives for the contact, else the default
        // drawable when the contact has no avatar URI, else a fetch by that URI.
        final Optional<Value<ImageResult>> loadFromMessage = ImageLoader.loadFromMessage(this.context.getResources(), contact);
        if (loadFromMessage.isPresent()) {
            groupUpdateViewHolder.photo.setObservableImage(loadFromMessage.get());
        }
        else {
            final String avatarUri = contact.avatarUri;
            if (TextUtils.isEmpty(avatarUri)) {
                groupUpdateViewHolder.photo.setImageDrawable(this.fragment.getResources().getDrawable(R.drawable.default_avatar));
            }
            else {
                this.avatarLoader.loadImage(avatarUri, groupUpdateViewHolder.photo);
            }
        }
    }
    
    public GroupUpdatesAdapter(final GroupUpdatesFragment fragment, final Context context, final ObservableList list) {
        super(list);
        this.fragment = fragment;
        this.context = context;
        // The avatar_size dimension, in pixels, is truncated to int for the fetcher's target size.
        this.avatarLoader = new ImageFetcher(fragment.getActivity(), (int)this.context.getResources().getDimension(R.dimen.avatar_size));
        final CacheParams cacheParams = new CacheParams();
        // A default CacheParams is attached here, before any bind calls loadImage.
        this.avatarLoader.setImageCache(cacheParams);
    }
    
    @Override
    public final View newView(final int position, final View view, final ViewGroup viewGroup) {
        // Rows inflate against the parent without attaching; the holder stored as the tag is what
        // bindView reads.
        final View inflate = LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_group_update, viewGroup, false);
        final GroupUpdateViewHolder groupUpdateViewHolder = new GroupUpdateViewHolder(this);
        groupUpdateViewHolder.photo = (ObservingImageView)inflate.findViewById(R.id.update_photo);
        groupUpdateViewHolder.message = (TextView)inflate.findViewById(R.id.update_message);
        groupUpdateViewHolder.date = (TextView)inflate.findViewById(R.id.update_date);
        inflate.setTag(groupUpdateViewHolder);
        return inflate;
    }
}
