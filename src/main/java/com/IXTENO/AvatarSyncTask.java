/*
 * Brings the briroto self user's nickname and avatar in line with the current user each time the
 * monitor evaluates. The nickname is pushed whenever it differs. The avatar is uploaded only when
 * the profile's avatar hash differs from the one stored in preferences. That hash is saved only
 * after setAvatar is called.
 */
package com.IXTENO;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.TriState;
import com.briroto.android.api.GUser;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GDrawable;

final class AvatarSyncTask extends ObservableMonitor {

	final BrirotoManager manager;

    AvatarSyncTask(BrirotoManager glympsemanager)
    {
        super((byte) 0);
        manager = glympsemanager;
    }

    @Override
    protected final void evaluate()
    {
        ContactProfile contactprofile = Alaska.getMessageModel().getCurrentUser();
        // Only the approved current user is synced, and only once briroto is initialized.
        if(contactprofile.state == TriState.YES && manager.briroto != null)
        {
            GUser guser = manager.briroto.getUserManager().getSelf();
            String displayName = MessageTextFormatter.displayName(contactprofile);
            // Empty names are never pushed, and an unchanged name skips the setter.
            if(!TextUtils.isEmpty(displayName) && !displayName.equals(guser.getNickname()))
                guser.setNickname(displayName);
            ImageResult imageresult = Alaska.getMessageModel().getAvatar(contactprofile).getValue();
            // Nothing is done with the avatar while the image result is missing or still pending.
            if(imageresult != null && !imageresult.pending)
            {
                BitmapDrawable bitmapdrawable;
                // A custom image is used when one is present; otherwise the result's own drawable
                // is used.
                if(imageresult.custom && imageresult.getCustomImage() != null)
                    bitmapdrawable = new BitmapDrawable(imageresult.getCustomImage().getBitmap());
                else
                    bitmapdrawable = imageresult.getBitmapDrawable();
                if(bitmapdrawable != null)
                    try
                    {
                        // 0xffffffff is -1 as an int and is the default when no hash has been
                        // stored yet, so any other parsed hash triggers an upload.
                        int storedHash = manager.prefs.getInt("briroto_avatar_hash", 0xffffffff);
                        // A null or non-numeric hash throws NumberFormatException, which the catch
                        // below handles.
                        int avatarHash = Integer.parseInt(contactprofile.avatarHash);
                        if(avatarHash != storedHash)
                        {
                            GDrawable gdrawable = CoreFactory.createDrawable(bitmapdrawable);
                            // While an upload is already running, neither the avatar nor the
                            // stored hash changes, so the hashes still differ on the next
                            // evaluation.
                            if(!guser.isUploadingAvatar())
                            {
                                guser.setAvatar(gdrawable);
                                // apply writes the preference asynchronously; the in-memory value
                                // is visible at once to the next getInt.
                                manager.prefs.edit().putInt("briroto_avatar_hash", avatarHash).apply();
                            }
                        }
                    }
                    catch(NumberFormatException numberformatexception)
                    {
                        Object aobj[] = new Object[0];
                        // Only logs the bad value; the stored hash is left as it was.
                        BbmLog.logErrorMessage((new StringBuilder("avatarHash not an integer: (")).append(contactprofile.avatarHash).append(")").toString(), aobj);
                    }
            }
        }
    }
}
