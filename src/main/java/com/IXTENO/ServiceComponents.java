package com.IXTENO;

import com.IXTENO.ads.AdsModel;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.model.BbmdsModel;

/**
 * Field names differ from parameters: config holds AdsModel, client holds GroupsModel.
 */
public final class ServiceComponents
{
    public final AdsModel config;
    public final BbmdsModel store;
    public final GroupsModel client;

    public ServiceComponents(BbmdsModel model, GroupsModel groupsModel, AdsModel configuration)
    {
        config = configuration;
        store = model;
        client = groupsModel;
    }
}
