/*
 * Displays the sectioned rows of the add-contacts list; each ItemFilter carries an ItemSource that
 * picks its key, its header label, its view type and how its row is bound. createItemView inflates
 * one shared layout per view type and fixes which sub-views show. bindItem then fills that row
 * from the item's payload or contact record and attaches a click listener built for that payload.
 * Ad rows load their sponsor image through an ImageFetcher, are reported as rendered on each bind,
 * and get a view tracker while not yet viewed.
 */
package com.IXTENO.invite;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ads.AdAction;
import com.IXTENO.ads.AdContext;
import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdViewTracker;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.Value;
import com.IXTENO.group.GroupInvitation;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.InvitationResponse;
import com.IXTENO.group.InvitationState;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.PendingContact;
import com.IXTENO.model.PendingContactStatus;
import com.IXTENO.model.PinnedUser;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.ListHeaderView;
import com.IXTENO.ui.Section;
import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.ConversationNameFormatter;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.ScrollTracker;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageFetcher;

import java.util.List;

/**
 * The list adapter used in AddContactsFragment to display ads, pending invitations and found contacts sorted into sections.
 */
public class FindFriendsAdapter extends ContactsAdapterBase<ItemFilter, Object, ItemSource>
{
    /**
     * The Activity that owns the list.
     */
     final Activity activity;

    /**
     * Handed to the tracker of each ad row.
     */
    private final ScrollTracker friendsRepository;

    /**
     * Used to load the avatar images of ads.
     */
    private final ImageFetcher imageLoader;

    /**
     * Create a new adapter.
     *
     * @param act
     *         The Activity that owns the list.
     * @param mModel
     *         The data model.
     * @param repo
     *         Handed to the tracker of each ad row.
     */
    public FindFriendsAdapter(Activity act, Value<List<Section<ItemFilter, ItemSource>>> mModel,
                              ScrollTracker repo)
    {
        // The executor posts to a Handler on the constructing thread's Looper, so the adapter must
        // be built on a thread that has one, such as the UI thread.
        super(act, mModel, new AppExecutor(new Handler(Looper.myLooper())));
        activity = act;
        friendsRepository = repo;

        imageLoader = new ImageFetcher(activity, -1);
        // In-memory caching is switched off, and the fetcher gets an image cache built from
        // default CacheParams. It shows the channel default avatar while an ad image loads.
        imageLoader.memoryCacheEnabled = false;
        imageLoader.setImageCache(new CacheParams());
        imageLoader.setLoadingImage(R.drawable.default_avatar_channel);
    }

    @Override
    protected Object getItemKey(ItemFilter value)
    {
        // Invitation and ad items are keyed by their FilterItem label, and contact rows by the
        // ContactRecord lookup key. An item from any other source gets an empty key, so all such
        // items share one key.
        String key;
        switch(value.source)
        {
            case IncomingAds:
            case IncomingBBM:
            case IncomingGroup:
            case OutgoingInvites:
                key = value.item.label;
                break;
            case InivteToBBM:
            case FoundFriends:
                key = value.results.lookupKey;
                break;
            default:
                key = "";
        }
        return key;
    }

    @Override
    protected View createHeaderView()
    {
        return new ListHeaderView(activity);
    }

    @Override
    protected void bindHeader(View view, ItemSource key)
    {
        ItemSource section = key;
        ListHeaderView headerView = (ListHeaderView) view;
        // The label resource depends only on the section. The right label shows countOf for that
        // section, so a section of 3 rows shows 3.
        int labelRsrc = 0;
        switch(section)
        {
            case InivteToBBM:
                labelRsrc = R.string.add_contacts_category_invite_to_bbm;
                break;
            case IncomingAds:
                labelRsrc = R.string.add_contacts_category_incoming_ads;
                break;
            case IncomingGroup:
                labelRsrc = R.string.add_contacts_category_incoming_group;
                break;
            case FoundFriends:
                labelRsrc = R.string.add_contacts_category_add_to_bbm;
                break;
            case OutgoingInvites:
                labelRsrc = R.string.add_contacts_category_sent;
                break;
            case IncomingBBM:
                labelRsrc = R.string.add_contacts_category_incoming_bbm;
                break;
            default:
                break;
        }
        headerView.setLeftLabel(activity.getResources().getString(labelRsrc));
        headerView.setRightLabel(Integer.toString(countOf(section)));
    }

    /**
     * Fills in a row according to the section its item comes from.
     */
    @Override
    protected void bindItem(View view, ItemFilter value)
    {
        // Each case assumes the row was inflated for the same source, which getItemViewType
        // ensures. The tag is therefore an InviteRowHolder whose matching sub-views are visible.
        switch (value.source)
        {
            case IncomingAds:
            {
                // The payload is cast to AdItem; the IncomingAds source is what makes that cast
                // hold.
                AdItem ad = (AdItem) value.item.payload;
                InviteRowHolder holder = (InviteRowHolder) view.getTag();
                imageLoader.loadImage(ad.sponsorImage, holder.avatar.getImageView());
                holder.title.setText(ad.sponsorName);
                holder.subtitle.setText(DateTimeUtil.formatRelativeTime(activity, ad.creationTime));
                holder.status.setText(ad.header);
                // A Rendered action is recorded on every bind, so scrolling a recycled ad row back
                // into view records it again.
                Alaska.getConversationModel().deviceInfo.recordAction(ad, AdAction.Rendered, AdContext.Banner);
                // A view tracker is attached only while the ad is not yet marked viewed; it is
                // given the row view and the scroll tracker.
                if (!ad.isViewed)
                {
                    holder.tag = new AdViewTracker(ad, view, friendsRepository);
                }
                // Listeners are rebuilt on each bind, so a recycled row acts on the ad it now
                // shows.
                view.setOnClickListener(new SponsoredAdClickListener(this, ad));
                view.setOnLongClickListener(new SponsoredAdLongClickListener(this, ad));
                break;
            }
            case IncomingBBM:
                bindInvitation(view, (PendingContact) value.item.payload);
                break;
            case IncomingGroup:
                bindGroupInvitation(view, (GroupInvitation) value.item.payload);
                break;
            case FoundFriends:
            case InivteToBBM:
            {
                InviteRowHolder holder = (InviteRowHolder) view.getTag();
                // Found contacts and invite contacts share this path and differ only in the icon
                // resource.
                ContactRecord contact = value.results;
                holder.title.setText(contact.name);
                holder.title.requestLayout();
                if (value.source == ItemSource.FoundFriends)
                {
                    holder.icon.setImageResource(R.drawable.selector_find_friend_bbm);
                }
                else if (value.source == ItemSource.InivteToBBM)
                {
                    holder.icon.setImageResource(R.drawable.bbm_email_ic);
                }
                holder.avatar.setContent(contact);
                view.setOnClickListener(new ShareClickListener(this, contact));
                break;
            }
            case OutgoingInvites:
                // Outgoing items are told apart by kind: CONTACT and GROUP reuse the incoming bind
                // helpers. bindInvitation picks its listener from the invitation's incoming flag.
                if (value.item.kind == ItemKind.CONTACT)
                {
                    bindInvitation(view, (PendingContact) value.item.payload);
                    break;
                }
                if (value.item.kind == ItemKind.GROUP)
                {
                    bindGroupInvitation(view, (GroupInvitation) value.item.payload);
                    break;
                }
                if (value.item.kind == ItemKind.GROUP_SENT)
                {
                    InvitationResponse sentInvite = (InvitationResponse) value.item.payload;
                    InviteRowHolder holder = (InviteRowHolder) view.getTag();
                    // The group is looked up by the sent invite's group URI and then read for its
                    // name, so the lookup must find it; the invitee is resolved from the message
                    // model.
                    GroupSettings group = Alaska.getContactModel().getGroup(sentInvite.groupUri);
                    ContactProfile invitee = MessageTextFormatter.findContactByUri(
                            ConversationNameFormatter.getInviteeId(sentInvite), Alaska.getMessageModel());
                    holder.avatar.setContent(invitee);
                    holder.title.setText(ConversationNameFormatter.getInviteeName(sentInvite));
                    holder.subtitle.setText(DateTimeUtil.formatRelativeTime(activity, sentInvite.timestamp));
                    // Rejection is checked before a passphrase failure, so a sent invite with both
                    // flags set shows as declined; with neither flag set it shows as pending.
                    if (sentInvite.invitationRejectedByInvitee)
                    {
                        holder.status.setText(activity.getString(R.string.pending_group_invite_declined, group.name));
                    }
                    else if (sentInvite.invitationJoinerPasswordFailure)
                    {
                        holder.status.setText(activity.getString(R.string.pending_group_invite_failed, group.name));
                    }
                    else
                    {
                        holder.status.setText(activity.getString(R.string.pending_invite_group_pending, group.name));
                    }
                    view.setOnClickListener(new OutgoingGroupInviteClickListener(this, sentInvite, group));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates the item view layout for a new search result row.
     */
    @Override
    protected View createItemView(ViewGroup parent, int type)
    {
        // Every view type inflates the same layout; only visibility and colours differ by type.
        View layout = LayoutInflater.from(activity).inflate(R.layout.list_item_find_friend_item, parent,
                false);

        // add a tag to the container so the individual views can be easily recalled for reassignment
        InviteRowHolder holder = new InviteRowHolder();
        holder.avatar = (AvatarView) layout.findViewById(R.id.contact_avatar);
        holder.icon = (ImageView) layout.findViewById(R.id.image_invite);
        holder.title = (TextView) layout.findViewById(R.id.contact_name);
        holder.status = (TextView) layout.findViewById(R.id.contact_message);
        holder.subtitle = (TextView) layout.findViewById(R.id.invite_date);
        layout.setTag(holder);

        // The view type is the ItemSource ordinal, so visibility is set once per inflated row here
        // and not in bindItem.
        if (type == ItemSource.IncomingBBM.ordinal() || type == ItemSource.IncomingGroup.ordinal() ||
            type == ItemSource.OutgoingInvites.ordinal() || type == ItemSource.IncomingAds.ordinal())
        {
            holder.status.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            holder.subtitle.setVisibility(View.VISIBLE);

            // Because the view type is the source ordinal, a row styled for ads is only recycled
            // for ads. This background and title colour never reach other rows.
            if(type == ItemSource.IncomingAds.ordinal())
            {
                layout.setBackgroundColor(activity.getResources().getColor(R.color.whiteBackground));
                holder.title.setTextColor(activity.getResources().getColor(R.color.sponsored_ad_name_color));
            }
        }
        else if (type == ItemSource.FoundFriends.ordinal() || type == ItemSource.InivteToBBM.ordinal())
        {
            holder.status.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.subtitle.setVisibility(View.GONE);
        }

        return layout;
    }

    @Override
    public int getItemViewType(int position)
    {
        ItemFilter item = getItem(position);

        // The ordinal of the item's source is the view type, so rows of different sources never
        // share a recycled view.
        return item.source.ordinal();
    }

    @Override
    public int getViewTypeCount()
    {
        // One view type per ItemSource value keeps every ordinal from getItemViewType inside the
        // range 0 to count minus 1 that the list requires.
        return ItemSource.values().length;
    }

    /**
     * Caches the row's sub-views on the view tag so binding avoids repeated findViewById calls;
     * tag holds the ad view tracker of an ad row.
     */
    static class InviteRowHolder
    {
        AvatarView avatar;
        ImageView icon;
        TextView title;
        TextView status;
        TextView subtitle;
        AdViewTracker tag;
    }

    /**
     * Fill in a row associated with a single {@linkplain PendingContact}.
     *
     * @param view
     *         The view to bind.
     * @param invitation
     *         The {@link PendingContact} corresponding to the row.
     */
    private void bindInvitation(View view, PendingContact invitation)
    {
        // The avatar comes from the user the message model returns for the invitation's user URI.
        // The title comes from InviteManager.getContactDisplay, and the subtitle is the relative
        // time of the invitation timestamp.
        final InviteRowHolder holder = (InviteRowHolder) view.getTag();

        //info
        ContactProfile contactInfo = Alaska.getMessageModel().getUser(invitation.userUri);
        holder.avatar.setContent(contactInfo);
        holder.title.setText(InviteManager.getContactDisplay(activity, contactInfo, invitation));

        holder.subtitle.setText(DateTimeUtil.formatRelativeTime(activity, invitation.timestamp));

        // add status string
        if (invitation.status == PendingContactStatus.BadPassword)
        {
            // A bad-password or rejected status shows a fixed message; any other status shows the
            // invitation's greeting.
            holder.status.setText(activity.getString(R.string.pending_invite_answer_incorrect));
        }
        else if (invitation.status == PendingContactStatus.Rejected)
        {
            holder.status.setText(activity.getString(R.string.pending_invite_declined));
        }
        else
        {
            holder.status.setText(invitation.greeting);
        }

        // attach clicker
        if (invitation.incoming) //incoming
        {
            view.setOnClickListener(new IncomingInviteClickListener(this, invitation));
        }
        else
        {
            view.setOnClickListener(new OutgoingInviteClickListener(this, invitation));
        }
    }

    /**
     * Fill in a row associated with a single {@linkplain GroupInvitation}.
     *
     * @param view
     *         The view to bind.
     * @param transformed
     *         The {@link GroupInvitation} corresponding to the row.
     */
    private void bindGroupInvitation(View view, GroupInvitation transformed)
    {
        final InviteRowHolder holder = (InviteRowHolder) view.getTag();

        //info
        PinnedUser pinnedUser = Alaska.getMessageModel().getPinToUser(transformed.inviterPin);
        // The avatar is resolved in two steps, inviter PIN to pinned user and pinned user to
        // profile, so the PIN must map to a pinned user.
        holder.avatar.setContent(Alaska.getMessageModel().getUser(pinnedUser.userUri));
        holder.title.setText(transformed.inviterDisplayName);

        holder.subtitle.setText(DateTimeUtil.formatRelativeTime(activity, transformed.timestamp));

        // add status string
        if (transformed.state == InvitationState.New)
        {
            // Each status string is a format that takes the group name. New shows pending, and
            // accepted-awaiting-confirmation shows accepted. Awaiting password verification shows
            // a verifying string whose passphrase variant is chosen by
            // ProtectionUtils.isProtectionAllowed. Any other state shows failed.
            holder.status.setText(String.format(activity.getResources()
                                                        .getString(R.string.pending_invite_group_pending),
                                                transformed.groupName));
        }
        else if (transformed.state == InvitationState.InvitationAcceptedWaitingForConfirmation)
        {
            holder.status.setText(String.format(activity.getResources()
                                                        .getString(R.string.pending_group_invite_accepted),
                                                        transformed.groupName));
        }
        else if (transformed.state == InvitationState.InvitationAcceptedWaitingForPasswordVerification)
        {
            holder.status.setText(String.format(activity.getResources()
                                                        .getString(ProtectionUtils.isProtectionAllowed(transformed) ? R.string.pending_group_invite_verifying_passphrase
                                                                                                                : R.string.pending_group_invite_verifying),
                                                                                transformed.groupName));
        }
        else
        {
            holder.status.setText(String.format(activity.getResources()
                                                        .getString(R.string.pending_group_invite_failed),
                                                        transformed.groupName));
        }

        // This listener is attached for both IncomingGroup rows and OutgoingInvites rows of kind
        // GROUP.
        view.setOnClickListener(new IncomingGroupInviteClickListener(this, transformed));
    }

    long lastRefresh = 0;

}
