package com.briroto.android.api;

import com.briroto.android.core.GCommon;

/**
 * Limits when a trigger may fire.
 */
public interface GTimeConstraint extends GCommon
{
    /**
     * True when the trigger may fire now.
     */
    boolean validate();
}
