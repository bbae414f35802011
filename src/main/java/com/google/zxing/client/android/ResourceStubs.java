/*
 * Declares an empty final class with no declared members or behavior.
 */
package com.google.zxing.client.android;

public final class ResourceStubs {}
