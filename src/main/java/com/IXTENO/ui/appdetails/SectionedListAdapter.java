/*
 * Base contacts-list adapter for ContactsFragment that binds section headers and rows, leaving the
 * two row bindings to subclasses. Headers are keyed by a Long category id and show the category's
 * name and item count. Rows are IcebergEntry objects, sent to bindGroup for CONTACT entries and to
 * bindEntry otherwise. While the owner's selection mode is active, isEnabled disables some rows.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.iceberg.EntryType;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.NamedEntry;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.Value;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.ListHeaderView;
import com.IXTENO.ui.Section;
import com.IXTENO.util.TaskScheduler;

abstract class SectionedListAdapter extends ContactsAdapterBase {
   final ContactsFragment owner;

   public SectionedListAdapter(ContactsFragment contactsfragment, Context context, Value value, TaskScheduler taskscheduler) {
      super(context, value, taskscheduler);
      owner = contactsfragment;
   }

   /**
    * Subclasses supply both row bindings, and bindItem picks which one to call from the entry's
    * kind.
    */
   protected abstract void bindEntry(View view, ContactRecord record);

   protected abstract void bindGroup(View view, ContactProfile profile);

   @Override
   protected final void bindHeader(View view, Object object) {
      Long categoryId = (Long)object;
      ListHeaderView listHeaderView = (ListHeaderView)view;
      NamedEntry namedEntry = owner.dataStore.getCategory(categoryId.toString());
      listHeaderView.setAllowPykVisible(false);
      String label;
      // -777 is the category of the phone contacts section
      if (categoryId.longValue() == -777L) {
         label = owner.context.getString(R.string.outer_circle_category_phone_contacts);
         // When iceberg upload is not allowed, the phone contacts header shows the pyk indicator
         // and its label only, with no count.
         if (!Alaska.getSettings().isIcebergUploadAllowed()) {
            listHeaderView.setAllowPykVisible(true);
            listHeaderView.setLeftLabel(label);
            return;
         }
      }
      else {
         label = MessageTextFormatter.displayName(namedEntry);
      }
      listHeaderView.setLeftLabel(label);
      int count = countOf(categoryId);
      // Only the last section is checked for a trailing placeholder. Its header must be this
      // category, and it must have at least one item.
      Section section = getSection(-1 + sections.length);
      boolean endsWithFindMore = false;
      if (section != null) {
         boolean hasItems;
         if (categoryId.equals(section.header) && section.items != null && section.items.size() > 0) {
            hasItems = true;
         }
         else {
            hasItems = false;
         }
         endsWithFindMore = false;
         if (hasItems) {
            int last = section.items.size() - 1;
            endsWithFindMore = TextUtils.equals(((IcebergEntry)section.items.get(last)).contact.uri, "contacts_fragment_find_more_fake_user_uri");
         }
      }
      // the trailing "find more" placeholder is not counted
      if (endsWithFindMore) {
         count = Math.max(0, count - 1);
      }
      listHeaderView.setRightLabel(Integer.toString(count));
   }

   @Override
   protected final void bindItem(View view, Object object) {
      IcebergEntry icebergEntry = (IcebergEntry)object;
      if (icebergEntry.kind == EntryType.CONTACT) {
         bindGroup(view, icebergEntry.contact);
         return;
      }
      bindEntry(view, icebergEntry.record);
   }

   @Override
   protected final View createHeaderView() {
      return new ListHeaderView(owner.context);
   }

   @Override
   public boolean areAllItemsEnabled() {
      return false;
   }

   @Override
   public boolean isEnabled(int i) {
      // Outside selection mode every row is enabled; in selection mode PIN entries are disabled.
      if (!owner.selectionManager.selectionActive) {
         return true;
      }
      IcebergEntry icebergEntry = (IcebergEntry)getItem(i);
      return (icebergEntry.kind != EntryType.PIN) && ((icebergEntry.kind != EntryType.CONTACT) || (icebergEntry.contact.uri != "contacts_fragment_find_more_fake_user_uri"));
   }

   @Override
   protected final Object getItemKey(Object object) {
      // Rows are keyed by the entry's name.
      return ((IcebergEntry)object).getName();
   }
}
