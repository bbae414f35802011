package com.IXTENO.async;

/**
 * A Value is a placeholder for an object of type V. The object may or may
 * not be there.
 *
 * @param <V> the type of this value
 */
public interface Value<V> extends Observable {
  /**
   * Method to retrieve the object.
   *
   * @return the value is returned if it exists, null otherwise
   */
  public V getValue();

  /**
   * Subscribe to a particular observable. When the value changes, the onChange method will
   * be called.
   *
   * @param listener the observer to add to the observable list of observers
   */
  @Override
  public void addObserver(Observer listener);

  /**
   * Removes the given listener.
   * @param listener the observer to remove from the list
   */
  @Override
  public void removeObserver(Observer listener);
}
