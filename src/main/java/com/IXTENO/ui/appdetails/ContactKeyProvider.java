/*
 * Text-filtered view of the thread list for ContactsFragment, where each entry is matched against
 * the search text by its address string.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.async.Value;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.conversation.TextFilteredList;

import java.util.List;

final class ContactKeyProvider extends TextFilteredList<IcebergEntry> {
  final ContactsFragment fragment;

  ContactKeyProvider(ContactsFragment fragment, Value<List<IcebergEntry>> source) {
    super(source);
    this.fragment = fragment;
  }

  @Override
  public final String toText(IcebergEntry item) {
    return item.getAddress();
  }
}
