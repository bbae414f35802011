/*
 * Square contact grid cell whose children are an avatar, a splat badge, a name and two selection
 * borders, all looked up lazily by id. onMeasure derives a cell size from the incoming specs,
 * sizes the avatar and borders to it, and makes the name a fifth of the height. onLayout puts the
 * avatar and borders at the top left, the splat at the top right and the name along the bottom,
 * inside a margin.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.R;

/**
 * Custom view that wraps a contact grid item that is composed of  a contact avatar, contact name, contact
 * splat, and whatever selection indicators may exist
 */
public class ContactsGridItem extends ViewGroup {

    public ContactsGridItem(Context context) {
        this(context, null);
    }

    public ContactsGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsGridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // Activation can be set before the first measure, so the child lookup has to happen here
        // too.
        ensureViews();
        multiSelectionBorder.setVisibility(activated ? VISIBLE : GONE);
    }

    private boolean initialized;

    /**
     * Finds the children only once. The getters, onMeasure and setActivated all call this first,
     * while onLayout relies on onMeasure having already done so.
     */
    private void ensureViews() {
        if (!initialized) {
            initialized = true;
            contactAvatar = (AvatarView) findViewById(R.id.contact_avatar);
            contactSplat = findViewById(R.id.contact_splat);
            contactName = (TextView) findViewById(R.id.contact_name);
            selectionBorder = findViewById(R.id.selection_border);
            multiSelectionBorder = findViewById(R.id.multi_selection_border);
        }
    }

    private View multiSelectionBorder;

    public final View getMultiSelectionBorder() {
        ensureViews();
        return multiSelectionBorder;
    }

    private AvatarView contactAvatar;

    public final AvatarView getContactAvatar() {
        ensureViews();
        return contactAvatar;
    }

    private View contactSplat;

    public final View getContactSplat() {
        ensureViews();
        return contactSplat;
    }

    private TextView contactName;

    public final TextView getContactName() {
        ensureViews();
        return contactName;
    }

    private View selectionBorder;

    public final View getSelectionBorder() {
        ensureViews();
        return selectionBorder;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureViews();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        boolean fit = true;

        int baseSize;

        // if either width or height are unspecified, shrink to fit
        if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {

            // can decide our base size (for square dimensions) now because the avatar view
            // is always square
            contactAvatar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            // With no constraints the avatar's own size becomes the cell side. fit stays true so
            // the avatar is not measured again below when its size already matches.
            baseSize = Math.max(contactAvatar.getMeasuredHeight(), contactAvatar.getMeasuredWidth());
            widthSize = heightSize = baseSize;
            fit = true;
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            // Only the width is unconstrained, so the height is copied to keep the cell square.
            baseSize = heightSize;
            widthSize = baseSize;
            fit = false;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            baseSize = widthSize;
            heightSize = baseSize;
            fit = false;
        } else {
            // Both sides are constrained, so the given sizes are kept even if they differ, and the
            // avatar is always measured again.
            fit = false;
        }

        // Width is clamped before height, using the original height. With width AT_MOST 300 and
        // height AT_MOST 200, width becomes 200 and height stays min(200, 200) = 200.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = Math.min(widthSize, heightSize);
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(widthSize, heightSize);
        }

        int widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(heightSize,  MeasureSpec.EXACTLY);

        // A second avatar measure is skipped only when the unconstrained pass already produced the
        // final size.
        if (!fit || widthSize != contactAvatar.getMeasuredWidth() || heightSize != contactAvatar.getMeasuredHeight()) {
            contactAvatar.measure(widthSpec, heightSpec);
        }
        contactSplat.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

        // contact name is 1/5 of the height of the grid item and spans the width of the grid item
        // minus the margins on both sides
        int contactNameHeightSpec = MeasureSpec.makeMeasureSpec(heightSize / 5, MeasureSpec.EXACTLY);
        // The side margin is whatever the avatar's scaleToPixels returns for this width. A cell
        // 200 wide and 150 high gives the name a 30-pixel height and a width of 200 minus twice
        // that margin.
        int contactNameMargins = contactAvatar.scaleToPixels(widthSize);
        int contactNameWidth = widthSize - contactNameMargins * 2;
        int contactNameSpec = MeasureSpec.makeMeasureSpec(contactNameWidth, MeasureSpec.EXACTLY);
        contactName.measure(contactNameSpec, contactNameHeightSpec);

        selectionBorder.measure(widthSpec, heightSpec);
        multiSelectionBorder.measure(widthSpec, heightSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        // Recomputed from the laid-out width, so it matches the onMeasure margin when the final
        // width equals the measured one.
        int contactNameMargins = contactAvatar.scaleToPixels(width);

        layoutView(contactAvatar, 0, 0);
        layoutView(contactSplat, width - contactSplat.getMeasuredWidth(), 0);

        // The name sits one margin in from the left edge and one margin above the bottom edge.
        layoutView(contactName, contactNameMargins, height - contactName.getMeasuredHeight() - contactNameMargins);

        // Both borders were measured to the full cell size, so placing them at the origin covers
        // the whole cell.
        layoutView(selectionBorder, 0, 0);
        layoutView(multiSelectionBorder, 0, 0);

    }

    private static void layoutView(View view, int x, int y) {
        view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
    }
}
