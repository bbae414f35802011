/*
 * Narrows the shared conversation list to one group by testing each item's groupUri against the
 * stored filter text; matches overrides FilteredList's per-item test.
 */
package com.IXTENO.group;

import android.text.TextUtils;

import com.IXTENO.conversation.FilteredList;
import com.IXTENO.async.Value;

// Keeps the conversations of one group; an empty filter keeps all of them.
final class ConversationFilter extends FilteredList {
   final GroupsModel owner;
   final String filter;

   ConversationFilter(GroupsModel owner, Value source, String filter) {
      super(source);
      this.owner = owner;
      this.filter = filter;
   }

   @Override
   protected final boolean matches(Object item) {
      Conversation conversation = (Conversation)item;
      boolean result;
      if(TextUtils.isEmpty(this.filter)) {
         result = true;
      } else {
         // The match ignores case, so a filter of "Group1" keeps a conversation whose groupUri is
         // "group1".
         result = conversation.groupUri.equalsIgnoreCase(this.filter);
      }

      return result;
   }
}
