/*
 * A two-value enum of profile edit states, NONE and UPDATE.
 */
package com.IXTENO.ui.activities;

public enum ProfileEditMode
{
    NONE, UPDATE
}
