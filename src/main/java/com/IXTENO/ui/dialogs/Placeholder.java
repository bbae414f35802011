/*
 * Declares an empty final class with no members.
 */
package com.IXTENO.ui.dialogs;

public final class Placeholder {
}
