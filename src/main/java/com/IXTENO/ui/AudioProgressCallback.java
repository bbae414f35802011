/*
 * Receives a float progress value, such as a seek fraction.
 */
package com.IXTENO.ui;

public interface AudioProgressCallback {
    public void onProgress(float progress);
}
