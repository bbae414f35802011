/*
 * Declares the two constants InivteToBBM and FoundFriends, with no fields or methods.
 */
package com.IXTENO.ui.appdetails;

public enum InviteSource {

        InivteToBBM,
        FoundFriends,
        
}
