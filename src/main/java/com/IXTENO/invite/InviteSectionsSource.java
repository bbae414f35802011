/*
 * Rebuilds the add-contacts sections on each computeValues call. Separate pipelines wrap ads,
 * pending invitations, group invitations and sent invitations as ItemFilter items and filter them
 * by the fragment's search text; when upload is allowed, contact suggestions tagged InivteToBBM
 * are filtered as well. Each pipeline's current value becomes a Section, and only non-empty
 * sections are returned, in the order ads, pending, group, suggestions, sent.
 */
package com.IXTENO.invite;

import com.IXTENO.Alaska;
import com.IXTENO.async.Value;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.conversation.FlatteningList;
import com.IXTENO.suggestions.SuggestionListLoader;
import com.IXTENO.ui.Section;
import com.IXTENO.ui.appdetails.InviteSource;
import com.IXTENO.util.ObservableList;
import com.IXTENO.util.ObservableValue;

import java.util.ArrayList;
import java.util.List;

final class InviteSectionsSource extends DerivedList<Section<ItemFilter, ItemSource>> {

	final AddContactsFragment fragment;
	
	InviteSectionsSource( AddContactsFragment addContactsFragment) 
	{
		fragment = addContactsFragment;
	}

	@Override
	protected final List<Section<ItemFilter, ItemSource>> computeValues() {
		// Assigned in both branches below before use.
		Value<List<ItemFilter>> adsList = null;

		// optBoolean falls back to false when the "value" key is missing, so ads show only when
		// the global value is explicitly true; otherwise the list is a fixed empty one.
		if (!Alaska.getConversationModel().getGlobalValue("adsEnabled").json.optBoolean("value", false)) {
			adsList = new ObservableValue<List<ItemFilter>>(
					new ArrayList<ItemFilter>());
		} else {
			// Ads: sorted, mapped to items and filtered.
			adsList = (new SearchFilter(fragment, new IncomingAdsMapper(fragment,
					new AdInvitesSorter(
							fragment, Alaska.getConversationModel().getPostList())
					))
			);
		
		}

		// Pending invitations: sorted, mapped to items and filtered.
		Value<List<ItemFilter>> friendsList = 
			new PendingSearchFilter(fragment, new InvitationTransformer(fragment, 
						new InvitationComparator(fragment, Alaska.getMessageModel().getInvitationLoadable())
						));

		// Group
		final Value<List<ItemFilter>> groupList = new GroupSearchFilter(fragment,
				new GroupInviteTransformer(fragment, 
				new GroupInviteComparator(fragment,	Alaska.getContactModel().observeInvitations())));


		// Sent invitations, merged, filtered and sorted
		OutgoingInvitesMapper outgoingInvites = new OutgoingInvitesMapper(fragment, Alaska.getMessageModel().getInvitationLoadableAlt());
		// Group invitations sent, tagged OutgoingInvites like the contact invites above, so both
		// can share one section.
		OutgoingGroupInvitesMapper outgoingGroupInvites = new OutgoingGroupInvitesMapper(fragment, Alaska.getContactModel().observeInvitationsSent());
		// Holds the contact invites first and the group invites second for FlatteningList to
		// merge.
		ObservableList<Value<List<ItemFilter>>> sentLists = new ObservableList<Value<List<ItemFilter>>>();
		sentLists.addItem(outgoingInvites);
		sentLists.addItem(outgoingGroupInvites);
		// Filtering runs before sorting, so only items matching the search text are sorted.
		Value<List<ItemFilter>> sentInvites = 
			new InviteComparator(fragment,
			new InviteSearchFilter(fragment,
			new FlatteningList<ItemFilter>(sentLists)
					 		)
				 		);


		// One section per source
		final Section<ItemFilter, ItemSource> adsSection = 
			new Section<ItemFilter, ItemSource>(adsList.getValue(),
				ItemSource.IncomingAds);

		// Each pipeline's value is read once here, as a snapshot for this computeValues call.
		final Section<ItemFilter, ItemSource> friendsSection = 
			new Section<ItemFilter, ItemSource>(friendsList.getValue(),
				ItemSource.IncomingBBM);

		final Section<ItemFilter, ItemSource> groupSection = 
			new Section<ItemFilter, ItemSource>(groupList.getValue(),
				ItemSource.IncomingGroup);
	
		final Section<ItemFilter, ItemSource> sentInvitesSection = 
				new Section<ItemFilter, ItemSource>(sentInvites.getValue(),
					ItemSource.OutgoingInvites);


		// The order of the add calls below sets the order of sections on screen.
		final List<Section<ItemFilter, ItemSource>> sections = 
				new ArrayList<Section<ItemFilter, ItemSource>>();

		// Empty sections are skipped: with no ads and one pending invite, the first section added
		// is the pending one.
		if (adsSection.items.size() > 0) 
				sections.add(adsSection);

		if (friendsSection.items.size() > 0) 
				sections.add(friendsSection);

		if (groupSection.items.size() > 0) 
				sections.add(groupSection);

		// Suggestions come from a new SuggestionListLoader on each call, and its value is cast
		// through a raw List to sections of ContactRecord keyed by InviteSource.
		if (Alaska.getSettings().isIcebergUploadAllowed() ) {
			for (final Section<ContactRecord, InviteSource> section : 
					(List<Section<ContactRecord, InviteSource>>) (List) new SuggestionListLoader(Alaska.getIcebergItems(), Alaska.getModels()).getValue()) 
			{
				final List<ItemFilter> items = new ArrayList<ItemFilter>();
				// Only sections headed InivteToBBM are kept; every other header is dropped by the
				// default branch.
				switch (section.header) {
					case InivteToBBM:
						// These records have no filter pipeline, so each is wrapped and checked
						// against searchText here.
						for (final ContactRecord record : section.items) {
							// keep only contacts matching the search text
							final ItemFilter itemFilter = new ItemFilter(record, ItemSource.InivteToBBM);
							if (itemFilter.matches(fragment.searchText.getValue())) {
								items.add(itemFilter);
							}
						}

						// Adds one section per matching loader section, so two InivteToBBM loader
						// sections could give two such sections.
						if (items.size() > 0) 
							sections.add(new Section<ItemFilter, ItemSource>(items, ItemSource.InivteToBBM));
						break;

					default:
						break;
				}
			}
		}

		// Sent invitations always come last, after any suggestions.
		if (sentInvitesSection.items.size() > 0) 
			sections.add(sentInvitesSection);

		return sections;
	}
}
