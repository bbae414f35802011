/*
 * Derived list of registered partner apps that writes its result into the activity's sharedPosts
 * list, which PartnerAppsMonitor then reads.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.model.AppInfo;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.async.LoadableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class PartnerAppList extends DerivedList<AppInfo> {
	final ConversationActivity activity;

	PartnerAppList(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final List<AppInfo> computeValues() {
		LoadableList appListLoadable = Alaska.getMessageModel().getRegisteredApps();
		// Only when the loadable reports not loaded are the apps copied, sorted by descending
		// appId and swapped into sharedPosts; otherwise the existing contents are returned
		// unchanged.
		if (!appListLoadable.isLoaded()) {
			ArrayList<AppInfo> appList = new ArrayList<AppInfo>((Collection) appListLoadable.getValue());
			Collections.sort(appList, new AppInfoComparator(this));
			activity.sharedPosts.clear();
			for (AppInfo appInfo : appList) {
				activity.sharedPosts.add(appInfo);
			}
		}
		return activity.sharedPosts;
	}
}
