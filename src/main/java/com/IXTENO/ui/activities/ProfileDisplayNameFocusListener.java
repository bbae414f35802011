/*
 * Reacts to the display-name field gaining or losing focus. On loss, it hides the emoticon picker,
 * replaces aliases when the text has invalid characters, and marks an error if invalid characters
 * remain. It then either saves the nickname or consumes a pending revert. On gain, it clears the
 * revert flag, restores the normal background and forces the soft keyboard up.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.inlineimage.InlineImageManager;

final class ProfileDisplayNameFocusListener
    implements android.view.View.OnFocusChangeListener
{
    final ProfileActivity activity;

    ProfileDisplayNameFocusListener(ProfileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        if (view == activity.nameOptional.get() && !hasFocus)
        {
            activity.hideEmoticonPicker();
            String name = activity.nameOptional.get().getText().toString();
            // Aliases are replaced only when the text fails the check. The check runs again on the
            // updated text to decide whether the error is shown.
            if (ProfileActivity.containsInvalidChars(name))
            {
                activity.nameOptional.get().setText(InlineImageManager.getInstance(activity).replaceAliases(name));
            }
            if (ProfileActivity.containsInvalidChars(activity.nameOptional.get().getText().toString()))
            {
                activity.nameOptional.get().setError(activity.getResources().getString(R.string.profile_display_name_invalid));
                ToastUtil.showToast(activity, activity.getString(R.string.profile_display_name_invalid), Toast.LENGTH_LONG, Gravity.CENTER_VERTICAL);
            } else
            {
                activity.nameOptional.get().setError(null);
            }
            // When pendingFlag is set, the revert has already saved the nickname, so this focus
            // loss only clears the flag instead of saving.
            if (!activity.pendingFlag)
            {
                name = activity.nameOptional.get().getText().toString();
                int i;
                // An empty name gets the empty-field background. The 5-pixel padding is applied
                // after setBackgroundResource because a background drawable with its own padding
                // replaces the view's padding.
                if (name.isEmpty())
                {
                    i = R.drawable.edit_background_empty;
                } else
                {
                    i = R.drawable.edit_background;
                }
                view.setBackgroundResource(i);
                view.setPadding(5, 5, 5, 5);
                activity.saveNickname(name);
            } else
            {
                activity.pendingFlag = false;
            }
        } else
        if (view == activity.nameOptional.get() && hasFocus)
        {
            // Gaining focus clears any pending revert flag. The keyboard request below uses hasFocus
            // 2, InputMethodManager.SHOW_FORCED.
            activity.pendingFlag = false;
            view.setBackgroundResource(R.drawable.edit_background);
            view.setPadding(5, 5, 5, 5);
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
            return;
        }
    }
}
