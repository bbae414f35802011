/*
 * A TextView that renders HTML markup through Html.fromHtml, either from code or from the string
 * at index 0 of its HtmlTextView attributes. The single-argument constructor reads no attributes.
 */
package com.IXTENO.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.IXTENO.StyleableAttrs;

public class HtmlTextView extends TextView {
    
    public HtmlTextView(Context context) {
        super(context);
    }
    
    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);        
        readAttributes(context, attrs);
    }
    
    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);        
        readAttributes(context, attrs);
    }
    
    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.HtmlTextView, 0, 0);
        try {
            String text = a.getString(0);
            // An empty or missing attribute leaves the text set by the base TextView.
            if(!TextUtils.isEmpty(text)) {
                setHtmlText(text);
            }
        }
        finally {
            a.recycle();
        }
    }
    
    /**
     * Resolves the string resource first, so id must name a string.
     */
    public void setHtmlText(int id) {
        super.setText(Html.fromHtml(getContext().getString(id)));
    }
    
    public void setHtmlText(String string) {
        super.setText(Html.fromHtml(string));
    }
}
