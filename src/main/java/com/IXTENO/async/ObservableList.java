package com.IXTENO.async;

import java.util.List;

/**
 * A list which can be observed.
 *
 * @param <V> type of the objects within the list
 */
@Deprecated
public interface ObservableList<V> extends Observable, Value<List<V>> {
  /**
   * Returns an individual item in the list.
   *
   * @param index 0-based index in the list
   * @return the object at that index
   */
  @Deprecated
  public V get(int index);

  /**
   * Returns a size of the list.
   *
   * @return size of the list
   */
  @Deprecated
  public int size();
}
