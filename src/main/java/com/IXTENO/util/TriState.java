/*
 * Three-valued state, where callers here treat MAYBE as not yet known.
 */
package com.IXTENO.util;

public enum TriState
{
    YES, 
    NO, 
    MAYBE;
}
