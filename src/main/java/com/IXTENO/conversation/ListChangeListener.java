/*
 * Callback that receives an ObservableList's previous and new contents.
 */
package com.IXTENO.conversation;

import java.util.Collection;

public interface ListChangeListener<T> {
   void onChanged(Collection<T> oldItems, Collection<T> newItems);
}
