/*
 * Search box that inflates an EditText together with a cancel button and a clear mark, and applies
 * an optional hint and cancel label from XML attributes. Text, focus, editor-action and click
 * events go to helper listeners built with this view. The field's starting padding is saved so
 * that setEditTextMargin can widen the right side while the clear icon shows and later restore it.
 * getText and getWindowToken forward to the inner field.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.IXTENO.R;
import com.IXTENO.StyleableAttrs;
import com.IXTENO.util.ToastUtil;

public class SearchEditText extends CustomView
{
    private CharSequence hintText = null;
    private CharSequence cancelText = null;
    Button cancelButton;
    Context context;
    EditText searchField;
    LinearLayout cancelContainer;
    /**
     * The four values are saved once in init, before any call to setEditTextMargin can change the
     * field's padding.
     */
    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    // Search query listener
    SearchQueryListener listener = null;
    boolean focused;

    public SearchEditText(Context context)
    {
        super(context);
        init(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * attrs may be null when the view is created in code. Index 0 gives the hint and index 1 the
     * cancel label, and empty or missing values leave the layout's defaults. The TypedArray is
     * recycled before the layout is inflated.
     */
    private void init(Context context, AttributeSet attrs)
    {
        this.context = context;
        TypedArray attrArray = this.context.obtainStyledAttributes(attrs, StyleableAttrs.SearchEditText);
        hintText = attrArray.getText(0);
        cancelText = attrArray.getText(1);
        attrArray.recycle();
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_search_edit_text, this, true);
        searchField = (EditText)view.findViewById(R.id.search_contacts);
        cancelButton = (Button)view.findViewById(R.id.search_contacts_cancel);
        cancelContainer = (LinearLayout)view.findViewById(R.id.search_contacts_cancel_mark);
        if(!TextUtils.isEmpty(hintText))
            searchField.setHint(hintText);
        if(!TextUtils.isEmpty(cancelText))
            cancelButton.setText(cancelText);
        paddingTop = searchField.getPaddingTop();
        paddingLeft = searchField.getPaddingLeft();
        paddingRight = searchField.getPaddingRight();
        paddingBottom = searchField.getPaddingBottom();
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        searchField.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
        cancelButton.setOnClickListener(new SearchCancelClickListener(this));
        cancelContainer.setOnClickListener(new SearchClearClickListener(this));
    }

    /**
     * true sets the right padding to 33 dp (99 px at density 3.0) so text stays clear of the icon,
     * and false restores the saved right padding. The other three sides always keep their saved
     * values.
     */
    final void setEditTextMargin(boolean clearIconVisible)
    {
        if(clearIconVisible)
        {
            int padding = ToastUtil.dpToPx(context, 33);
            searchField.setPadding(paddingLeft, paddingTop, padding, paddingBottom);
        } else
        {
            searchField.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public SearchQueryListener getListener()
    {
        return listener;
    }

    public void setListener(SearchQueryListener listener)
    {
        this.listener = listener;
    }

    public Editable getText()
    {
        return searchField.getText();
    }

    /**
     * Returns the inner field's token rather than this container's.
     */
    @Override
    public IBinder getWindowToken()
    {
        return searchField.getWindowToken();
    }
}
