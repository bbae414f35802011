/*
 * Plain holder of a name and a list of recent update subscriptions.
 */
package com.IXTENO.updates;

import com.IXTENO.model.RecentUpdateSubscription;

import java.util.List;

public final class Entry
{
    public String name;
    public List<RecentUpdateSubscription> items;
}
