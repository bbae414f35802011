/*
 * Action-bar view that inflates a centered-title layout and shows the given title; both setTitle
 * overloads replace that text.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.IXTENO.R;

public class SimpleCenteredActionBar extends CustomView
{
    private TextView titleView;

    public SimpleCenteredActionBar(Context context, String title)
    {
        super(context);
        titleView = null;
        LayoutInflater.from(context).inflate(R.layout.view_actionbar_title_simple_centered, this, true);
        titleView = (TextView)findViewById(R.id.actionbar_title);
        titleView.setText(title);
    }

    public void setTitle(String title)
    {
        titleView.setText(title);
    }

    /**
     * Goes through TextView.setText(int), which looks up the string resource for the given id.
     */
    public void setTitle(int resId)
    {
        titleView.setText(resId);
    }
}
