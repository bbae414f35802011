/*
 * Declares an empty public final class with no declared members.
 */
package com.IXTENO;

public final class Placeholder {
}
