/*
 * Callback interface with a single refresh() method that takes no arguments and returns nothing.
 */
package com.IXTENO.util;

public interface RefreshListener
{
    void refresh();
}
