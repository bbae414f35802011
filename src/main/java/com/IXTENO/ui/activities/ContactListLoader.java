/*
 * Builds one list of apps for the invite-opening activity by reading the message model's
 * registered and unregistered app lists.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.model.AppInfo;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.async.LoadableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class ContactListLoader extends DerivedList<AppInfo> {
    final OpenInBbmActivity activity;

    ContactListLoader(OpenInBbmActivity openInBbmActivity) {
        this.activity = openInBbmActivity;
    }

    @Override
    protected final List<AppInfo> computeValues() {
        // Both lists are fetched again on every computeValues call. When they are merged,
        // registered apps come first, followed by unregistered apps, in a new ArrayList.
        LoadableList primaryList = Alaska.getMessageModel().getRegisteredApps();
        LoadableList secondaryList = Alaska.getMessageModel().getUnregisteredApps();
        List apps = new ArrayList();
        if (!primaryList.isLoaded() && !secondaryList.isLoaded()) {
            apps = new ArrayList((Collection) primaryList.getValue());
            apps.addAll((Collection) secondaryList.getValue());
        }
        return apps;
    }
}
