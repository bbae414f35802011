/*
 * Check run through AutoMonitor that settles the first-time avatar suggestion. It reads the
 * current user's profile from the store. If the profile has no avatar hash, it posts a
 * ReconnectRunnable to the main thread; if it has one, it marks the suggestion as done. It returns
 * false when there is no user URI or the profile state is MAYBE, and true otherwise.
 */
package com.IXTENO.ui.activities;

import android.os.Handler;
import android.os.Looper;

import com.IXTENO.Alaska;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.util.TriState;

final class ConnectionCheckTask extends AutoMonitor
{
    final MainActivity activity;
    
    ConnectionCheckTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected final boolean launchInAppUpgrade()
    {
        boolean retValue = true;
        ContactProfile profile;
        
        // Once the suggestion is marked, the profile is not read again and the method returns
        // true.
        if (!Alaska.getSettings().hasSuggestedFirstTimeSetAvatar())
        {
            String user = this.activity.appComponent.store.getCurrentUserUri();
            if(!user.equals("")){
            	profile = this.activity.appComponent.store.getUser(user);
                
            // MAYBE returns false, NO returns true with nothing done, and any other state goes on
            // to the avatar check.
            if ( profile.state == TriState.MAYBE) {
            	retValue = false;
            }
            else if (profile.state != TriState.NO) {
            	if ( profile.avatarHash.isEmpty() ) {
			        // Dialogs must be shown on the UI thread, so the call is posted to a handler
			        // on the main looper instead of being made here.
			        new Handler(Looper.getMainLooper()).post(new ReconnectRunnable(this));
            		}
            		else
		                Alaska.getSettings().markSuggestedFirstTimeSetAvatar();
            }
            }
            else
            	retValue = false;
        	}

        return retValue;
    }
}
