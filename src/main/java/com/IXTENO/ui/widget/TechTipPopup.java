package com.IXTENO.ui.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.IXTENO.R;

public final class TechTipPopup extends PopupWindow
{

    /**
     * Takes the resource ids for the title text, body text and image.
     */
    public TechTipPopup(Context context, int titleResId, int bodyResId, int imageResId)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.view_tech_tip, null);
        ((TextView)view.findViewById(R.id.tech_tip_title)).setText(titleResId);
        ((TextView)view.findViewById(R.id.tech_tip_body)).setText(bodyResId);
        ((ImageView)view.findViewById(R.id.tech_tip_image)).setImageResource(imageResId);
        configure(view);
    }

    public TechTipPopup(Context context, int layoutResId)
    {
        configure(LayoutInflater.from(context).inflate(layoutResId, null));
    }

    private void configure(View view)
    {
        GestureDetector gesturedetector = new GestureDetector(view.getContext(), new TapDismissListener(this));
        view.setOnTouchListener(new TouchForwarder(this, gesturedetector));
        setContentView(view);
        // The popup covers the whole window. Being focusable lets it take
        // input ahead of the views below.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.TechTipAnimation);
    }

    /**
     * Returns false, and shows nothing, when the anchor is null or its window is GONE.
     * Otherwise it shows at the window's top-left.
     */
    public final boolean showAtView(View view)
    {
        boolean shown;
        if (view == null || view.getWindowVisibility() == View.GONE)
        {
            shown = false;
        } else
        {
            showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            shown = true;
        }
        return shown;
    }
}
