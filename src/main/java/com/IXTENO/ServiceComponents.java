package com.IXTENO;

import com.IXTENO.ads.AdsModel;
import com.IXTENO.group.GroupSettings2;
import com.IXTENO.model.BbmdsModel;

/**
 * Field names differ from parameters: config holds AdsModel, client holds GroupSettings2.
 */
public final class ServiceComponents
{
    public final AdsModel config;
    public final BbmdsModel store;
    public final GroupSettings2 client;

    public ServiceComponents(BbmdsModel model, GroupSettings2 groupsettings2, AdsModel configuration)
    {
        config = configuration;
        store = model;
        client = groupsettings2;
    }
}
