package com.IXTENO.ui;

/**
 * Receives the current query text as a String.
 */
public interface SearchQueryListener
{
    void onQueryChanged(String query);
}
