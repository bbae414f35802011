/*
 * Declares no methods and only tags the types that implement it.
 */
package com.IXTENO.ui;

public interface ListenerMarker {

}
