/*
 * Single-method callback signalling that something changed, with no details passed.
 */
package com.IXTENO.ui;

public interface ChangeCallback {
    void onChanged();
}
