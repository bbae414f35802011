/*
 * Holds the single BrirotoManager, created when getInstance first causes this class to load.
 */
package com.IXTENO;

final class BrirotoManagerHolder
{
    public static final BrirotoManager INSTANCE = new BrirotoManager();

}
