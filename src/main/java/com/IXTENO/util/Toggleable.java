/*
 * Contract for switching some behaviour on with start and off with stop.
 */
package com.IXTENO.util;

public interface Toggleable {
    public void start();
    public void stop();
}
