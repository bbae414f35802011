package com.IXTENO.payment;

public enum Perk
{
    VANITY_PIN,
    NO_ADS,
    TIMED_RETRACT,
    UNKNOWN;

    /**
     * Translate from a server product key to a perk.
     *
     * @return perk, unknown by default
     */
    public static Perk fromKey(String key)
    {
        // Matching is exact and case-sensitive. Null, empty or unrecognised keys, e.g. "NO_ADS",
        // give UNKNOWN.
        if (key != null && !key.isEmpty())
        {
            if ("custom_pin".equals(key))
            {
                return VANITY_PIN;
            }
            else if ("no_ads".equals(key))
            {
                return NO_ADS;
            }
            else if ("timed_retract".equals(key))
            {
                return TIMED_RETRACT;
            }
        }

        return UNKNOWN;
    }
}
