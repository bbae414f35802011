/*
 * No-op action callback; GroupActivityUtils passes it as the OK action of its undo toast.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.invite.ActionCallback;

final class EmptyDialogCallback
    implements ActionCallback
{

    @Override
    public final void onAction()
    {
    }

    EmptyDialogCallback()
    {
    }
}
