/*
 * Identifies which invitation record type a FilterItem payload holds.
 */
package com.IXTENO.invite;

public enum ItemKind {
    CONTACT, GROUP, GROUP_SENT, SPONSORED_INVITE;
}
