/*
 * Adapts the invite screen's security question arrays for a spinner. Closed rows show only the
 * title from securityTitles. Drop-down rows show the title, the matching text from
 * securityQuestions and a badge for selectedSecurityIndex. Both arrays are read from the activity
 * on each call. Both row kinds reuse recycled views through a SecurityQuestionViewHolder stored as
 * the view tag.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.IXTENO.R;

public final class SecurityQuestionAdapter extends ArrayAdapter
    implements ListAdapter
{

    public SecurityQuestionAdapter(InviteActivity activity, Context context)
    {
        super(context, R.layout.list_item_security_question_head);
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount()
    {
        // The count comes from securityTitles, so securityQuestions needs at least as many entries
        // for getDropDownView to index it at every position.
        return activity.securityTitles.length;
    }

    public final String getQuestion(int i)
    {
        return activity.securityTitles[i];
    }

    @Override
    public final Object getItem(int position)
    {
        // Items are the title strings, so getItem and getQuestion agree. SpinnerSelectionListener
        // compares these titles with "None" and "Custom".
        return getQuestion(position);
    }

    @Override
    public final long getItemId(int i)
    {
        // Positions double as item ids.
        return (long)i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        SecurityQuestionViewHolder securityquestionviewholder;
        if (view == null)
        {
            securityquestionviewholder = new SecurityQuestionViewHolder(this);
            view = inflater.inflate(R.layout.list_item_security_question_head, viewgroup, false);
            securityquestionviewholder.question = (TextView)view.findViewById(R.id.list_head_security_current);
            securityquestionviewholder.badge = (ImageView)view.findViewById(R.id.list_head_security_mark);
            view.setTag(securityquestionviewholder);
        } else
        {
            // A recycled view must carry this layout's holder as its tag. The closed-row holder
            // has no title view set.
            securityquestionviewholder = (SecurityQuestionViewHolder)view.getTag();
        }
        String title = activity.securityTitles[position];
        // The closed row changes only the question text and leaves its badge view as inflated.
        securityquestionviewholder.question.setText(title);
        return view;
    }

    @Override
    public final View getDropDownView(int i, View view, ViewGroup viewgroup)
    {
        SecurityQuestionViewHolder securityquestionviewholder;
        if (view == null)
        {
            securityquestionviewholder = new SecurityQuestionViewHolder(this);
            // Drop-down rows use their own layout, so their holders also get a title view.
            view = inflater.inflate(R.layout.list_item_security_question_dropdown, viewgroup, false);
            securityquestionviewholder.title = (TextView)view.findViewById(R.id.list_security_title);
            securityquestionviewholder.question = (TextView)view.findViewById(R.id.list_security_question);
            securityquestionviewholder.badge = (ImageView)view.findViewById(R.id.list_security_badge);
            view.setTag(securityquestionviewholder);
        } else
        {
            securityquestionviewholder = (SecurityQuestionViewHolder)view.getTag();
        }
        String title = activity.securityTitles[i];
        String question = activity.securityQuestions[i];
        securityquestionviewholder.title.setText(title);
        securityquestionviewholder.question.setText(question);
        // Only the selected entry shows its badge
        securityquestionviewholder.badge.setVisibility(activity.selectedSecurityIndex == i ? View.VISIBLE : View.INVISIBLE);
        // Setting the activated state on every bind clears it from a recycled row that was
        // previously the selection.
        view.setActivated(activity.selectedSecurityIndex == i);
        return view;
    }

    final InviteActivity activity;
    private final LayoutInflater inflater;
}
