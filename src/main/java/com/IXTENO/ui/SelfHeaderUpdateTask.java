/*
 * Fills the self header with the current user's avatar, display name and personal message each
 * time evaluate runs.
 */
package com.IXTENO.ui;

import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.ObservableMonitor;

final class SelfHeaderUpdateTask extends ObservableMonitor {
    final SelfHeaderView headerView;
    
    SelfHeaderUpdateTask(SelfHeaderView view)
    {
        super((byte)0);
        headerView = view;
    }
    
    @Override
    public final void evaluate()
    {
        String selfUri = headerView.userSession.getCurrentUserUri();
        // With an empty URI the header keeps what it showed before.
        if(!selfUri.equals(""))
        {
            ContactProfile contactprofile = headerView.userSession.getUser(selfUri);
            headerView.avatarView.setObservableImage(headerView.userSession.getAvatar(contactprofile));
            headerView.nameView.setText(MessageTextFormatter.displayName(contactprofile));
            headerView.moodView.setText(contactprofile.personalMessage);
        }
    }
}
