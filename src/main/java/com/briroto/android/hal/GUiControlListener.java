package com.briroto.android.hal;

/**
 * Told when a UI control's action completed or was cancelled.
 */
public interface GUiControlListener
{
    void onCompleted();

    void onCancelled();
}
