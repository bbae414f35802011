/*
 * Groups the filtered contact entries into sections keyed by category id. A section is made for
 * each category, and contacts are put in their category's section, or in the default category's
 * section when they have none. PIN entries go to a -777 section. isLoaded decides whether
 * computeValues builds anything, and computeValues also updates the fragment's lastState and
 * deletedCount counters.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.NamedEntry;
import com.IXTENO.model.UserReference;
import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.iceberg.EntryType;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.async.LoadableList;
import com.IXTENO.ui.Section;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

final class ContactSectionsLoader extends AbstractResultAdapter<Section<IcebergEntry, Long>> {
    final ContactsFragment fragment;

    ContactSectionsLoader(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isLoaded() {
        LoadableList categoriesList = this.fragment.dataStore.getCategories();
        // When the categories list reports isLoaded, this returns true at once. Otherwise it
        // returns true if the default category global is MAYBE, any category's contents report
        // isLoaded, or any contact entry is MAYBE.
        if (!categoriesList.isLoaded()) {
            boolean retValue;
            if (this.fragment.dataStore.getGlobal("defaultCategory").state == TriState.MAYBE) {
                retValue = true;
            } else {
                retValue = false;
            }
            for (NamedEntry category : (List<NamedEntry>) categoriesList.getValue()) {
                if (this.fragment.dataStore.getCategoryContents(String.valueOf(category.id)).isLoaded()) {
                    retValue = true;
                }
            }
            for (IcebergEntry entry : this.fragment.filterSource.getValue()) {
                if (entry.kind == EntryType.CONTACT && entry.contact.state == TriState.MAYBE) {
                    retValue = true;
                }
            }
            return retValue;
        }
        return true;
    }

    @Override
    protected final List<Section<IcebergEntry, Long>> computeValues() {
        // Sections are built only when isLoaded returns false; otherwise the result is an empty
        // list.
        if (isLoaded()) {
            return Collections.emptyList();
        }
        List<Section<IcebergEntry, Long>> sections = new ArrayList();
        List<NamedEntry> categories = (List) this.fragment.dataStore.getCategories().getValue();
        // A missing "value" gives default id 0.
        long defaultCategoryId = this.fragment.dataStore.getGlobal("defaultCategory").json.optLong("value", 0);
        Section<IcebergEntry, Long> defaultSection = null;
        Hashtable<String, Long> categoryMap = new Hashtable();
        Hashtable<Long, Section<IcebergEntry, Long>> sectionMap = new Hashtable();
        for (NamedEntry category : categories) {
            Long sectionKey = category.id;
            Section<IcebergEntry, Long> section = new Section(Long.valueOf(category.id));
            if (sectionKey.longValue() == defaultCategoryId) {
                defaultSection = section;
            }
            sectionMap.put(sectionKey, section);
            sections.add(section);
            for (UserReference contact : this.fragment.dataStore.getCategoryContents(sectionKey.toString()).getValue()) {
                // A user listed in two categories ends up mapped to whichever category comes later
                // in the list, because put overwrites. Hashtable throws on a null userUri.
                categoryMap.put(contact.userUri, sectionKey);
            }
        }
        // Section key -777 collects pending PIN entries
        Section<IcebergEntry, Long> uncategorized = new Section(Long.valueOf(-777));
        boolean containsPin = false;
        boolean appendUncategorized = false;
        int contactCount = 0;
        for (IcebergEntry entry : this.fragment.filterSource.getValue()) {
            if (entry.kind == EntryType.PIN) {
                containsPin = true;
                uncategorized.items.add(entry);
            } else if (entry.kind == EntryType.CONTACT) {
                contactCount++;
                // Example: with categories 5 (default) and 8, a contact mapped to 8 joins section
                // 8, and an unmapped contact falls back to 5.
                Long key = categoryMap.get(entry.getName());
                if (key == null) {
                    key = Long.valueOf(defaultCategoryId);
                }
                Section<IcebergEntry, Long> contactSection = (Section) sectionMap.get(key);
                // A contact whose key has no section is logged and left out of every section.
                if (contactSection == null || contactSection.items == null) {
                    BbmLog.logWarningMessage(new StringBuilder("ContactsFragment: Missing section (null) for ").append(key).toString());
                } else {
                    appendUncategorized = true;
                    contactSection.items.add(entry);
                }
            }
        }
        // Example: lastState 10 and 7 contacts now gives deletedCount += 3 and lastState 7. A rise
        // in count adds nothing.
        if (this.fragment.lastState > contactCount) {
            this.fragment.deletedCount = this.fragment.deletedCount + (this.fragment.lastState - contactCount);
        }
        this.fragment.lastState = contactCount;
        // If the default id matched no category but some contact joined a section, an empty
        // section for the default id is put first.
        if (defaultSection == null && appendUncategorized) {
            sections.add(0, new Section(Long.valueOf(defaultCategoryId)));
        }
        boolean findMoreEnabled = Alaska.getSettings().isFindMoreEnabled();
        // The PIN section is added when it holds PINs, and also, even if empty, whenever find-more
        // is off.
        if (containsPin || !findMoreEnabled) {
            sections.add(uncategorized);
        }
        // The find-more entry goes at the end of whichever section is last, which is the PIN
        // section whenever that was added.
        if (!sections.isEmpty() && findMoreEnabled) {
            Section<IcebergEntry, Long> section = (Section) sections.get(sections.size() - 1);
            ContactProfile findMore = new ContactProfile();
            findMore.uri = "contacts_fragment_find_more_fake_user_uri";
            section.items.add(new IcebergEntry(findMore));
        }
        return sections;
    }
}
