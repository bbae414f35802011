/*
 * Supplies list rows for the share screen from a value of entries. newView inflates a row and
 * attaches a ShareAdminViewHolder as its tag, and bindView fills that holder's avatar, label and
 * identifiers from an entry. ShareItemClickListener later reads those holder fields to pick the
 * chat or partner target.
 */
package com.IXTENO.ui.activities;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.iceberg.EntryType;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.async.Value;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.CachedIdListAdapter;

public final class ShareAdminListAdapter extends CachedIdListAdapter {
    final ShareActivity activity;

    @Override
    public final Object onItemClicked(final Object item) {
        return ((IcebergEntry) item).getName();
    }

    @Override
    public final void bindView(final View mView, final Object item) {
        final IcebergEntry icebergEntry = (IcebergEntry) item;
        final ShareAdminViewHolder mHolder = (ShareAdminViewHolder) mView.getTag();
        // Rows are reused, so every identifier is cleared first; otherwise a contact row could
        // keep the altName or regId of an earlier record row.
        mHolder.contactId = null;
        mHolder.altName = null;
        mHolder.regId = 0;
        final String pin = icebergEntry.getAddress();
        try {
            // Contact entries supply contactId; other entries supply altName from the key and
            // regId from the record's timestamp.
            if (icebergEntry.kind == EntryType.CONTACT) {
                mHolder.avatar.setContent(icebergEntry.contact);
                mHolder.contactId = icebergEntry.contact.uri;
            } else {
                mHolder.avatar.setContent(icebergEntry.record);
                mHolder.altName = icebergEntry.getKey();
                mHolder.regId = icebergEntry.record.timestamp;
            }

            mHolder.name.setText(pin);
            mHolder.name.setTextColor(Color.BLACK);
        } catch (final NullPointerException e) {
            BbmLog.logError(e);
        }
    }

    public ShareAdminListAdapter(final ShareActivity activity, final Value dataSource) {
        super(dataSource);
        this.activity = activity;
    }

    @Override
    public final View newView(final int position, final View convertView, final ViewGroup parent) {
        // The row is inflated against the parent for its layout parameters but not attached, since
        // the list view attaches it.
        final View view = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.list_item_admin, parent, false);
        final ShareAdminViewHolder viewHolder = new ShareAdminViewHolder(this.activity);
        viewHolder.avatar = (AvatarView) view.findViewById(R.id.admin_photo);
        viewHolder.name = (TextView) view.findViewById(R.id.admin_username);
        view.setTag(viewHolder);
        return view;
    }
}
