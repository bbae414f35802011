/*
 * Adds nothing of its own; all behaviour is inherited from RequestFactory.
 */
package com.IXTENO.group;

public final class GroupStore extends RequestFactory {
}
