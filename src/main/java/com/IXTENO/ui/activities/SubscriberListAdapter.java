/*
 * Pages a channel's subscribers into a list. newView builds a row and its holder, and bindView
 * fills the name and avatar from the row's UserProfile. When the contact is loaded, its own name
 * and avatar are used instead of the profile's name and the default avatar.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.LoadableDataset;
import com.IXTENO.async.Value;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.UserProfile;
import com.IXTENO.ui.PagedListAdapter;
import com.IXTENO.ui.SquaredObservingImageView;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.TriState;

final class SubscriberListAdapter extends PagedListAdapter {
  final ChannelSubscribersActivity activity;
  private Context context;

  @Override
  public final View newView(int position, View convertView, ViewGroup parent) {
    // A fresh row is inflated on every call, and convertView is not reused.
    View view = LayoutInflater.from(context).inflate(R.layout.list_item_channel_subscriber, parent, false);
    SubscriberViewHolder holder = new SubscriberViewHolder(this, (byte) 0);
    holder.avatarView = (SquaredObservingImageView) view.findViewById(R.id.subscriber_avatar);
    holder.nameView = (TextView) view.findViewById(R.id.subscriber_name);
    // The holder is stored under the view_holder key, which bindView reads back.
    view.setTag(R.id.view_holder, holder);
    return view;
  }

  public SubscriberListAdapter(ChannelSubscribersActivity activity, LoadableDataset m) {
    super(m, 40);
    this.activity = activity;
    context = activity.getBaseContext();
  }

  @Override
  public final void bindView(View convertView, Object itemData) {
    UserProfile profile = (UserProfile) itemData;
    SubscriberViewHolder holder = (SubscriberViewHolder) convertView.getTag(R.id.view_holder);

    // Rows are filled only once the profile is YES. For any other state, the row's views are left
    // as they are.
    if (profile.state == TriState.YES) {
      ContactProfile contact = Alaska.getMessageModel().getUser(profile.userUri);
      if (contact.state == TriState.YES) {
        holder.nameView.setText(contact.displayName);
        Value<ImageResult> image = Alaska.getMessageModel().getAvatar(contact);
        holder.avatarView.setObservableImage(image);
      } else {
        holder.nameView.setText(profile.displayName);
        ObservableValue<ImageResult> avatar = new ObservableValue<ImageResult>(new ImageResult(Alaska.getMessageModel().avatarCache.getDefaultAvatarDrawable()));
        holder.avatarView.setObservableImage(avatar);
      }
    }
  }
}
