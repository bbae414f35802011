/*
 * Adds nothing to RequestFactory and only gives the abstract class a concrete subtype.
 */
package com.IXTENO.model;

public final class NoOpRequest extends RequestFactory {
}
