/*
 * Reacts to the security question spinner. It records the chosen index on InviteActivity, shows or
 * hides the question views to match, and restarts pinStateListener when that listener is active.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    SpinnerSelectionListener(InviteActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int position, long l)
    {
        // Stored first, so the adapter's badge check uses the new index on its next drop-down
        // bind.
        activity.selectedSecurityIndex = position;
        int visibility;
        // "None" hides the container and label, "Custom" shows the free-text field. Matching is
        // case-insensitive.
        if (activity.securityAdapter.getQuestion(position).equalsIgnoreCase("None"))
        {
            visibility = View.GONE;
        } else
        {
            visibility = View.VISIBLE;
        }
        activity.securityContainer.setVisibility(visibility);
        // The label text is set even when "None" hides the label.
        activity.securityQuestionLabel.setText(activity.securityQuestions[position]);
        if (activity.securityAdapter.getQuestion(position).equalsIgnoreCase("None"))
        {
            // The parameter l is overwritten to carry a visibility value, which is cast back to
            // int where it is applied.
            l = View.GONE;
        } else
        {
            l = View.VISIBLE;
        }
        activity.securityQuestionLabel.setVisibility((int)l);
        // For example, choosing "custom" shows the container, the label and the free-text field,
        // while any other entry that is not "None" hides only the field.
        if (activity.securityAdapter.getQuestion(position).equalsIgnoreCase("Custom"))
        {
            l = View.VISIBLE;
        } else
        {
            l = View.GONE;
        }
        activity.customQuestionField.setVisibility((int)l);
        if (activity.pinStateListener.active)
        {
            activity.pinStateListener.start();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview)
    {
        // With nothing selected, the index falls back to 0 without changing any view's visibility.
        activity.selectedSecurityIndex = 0;
        if (activity.pinStateListener.active)
        {
            activity.pinStateListener.start();
        }
    }

    final InviteActivity activity;
}
