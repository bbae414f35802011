package com.IXTENO.ui;

/**
 * Run by BrirotoMapFragment after its activity has been created.
 */
public interface ReadyCallback {
    void onReady();
}
