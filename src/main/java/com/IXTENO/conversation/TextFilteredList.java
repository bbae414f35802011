/*
 * Filters a source list by testing each item's text, as given by toText, against a compiled
 * WordMatcher. The matcher starts out compiled from an empty string.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.Value;
import com.IXTENO.util.WordMatcher;

import java.util.List;

public abstract class TextFilteredList<V> extends FilteredList<V> {
   private WordMatcher filter = WordMatcher.compile("");

   public TextFilteredList(Value<List<V>> source) {
      super(source);
   }

   public abstract String toText(V item);

   @Override
   public boolean matches(V item) {
      return this.filter.matches(this.toText(item));
   }

   public final void setFilter(String text) {
      this.filter = WordMatcher.compile(text);
      // Without this invalidation the cached results of the old filter would stay in place.
      this.valuesCache.invalidate();
   }
}
