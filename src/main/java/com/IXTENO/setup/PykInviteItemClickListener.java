/*
 * Handles a tap on a contact in the pyk invite grid. The contact record is read from the adapter
 * behind the sticky-header wrapper. Enhanced contacts get an invite sent at once with a toast, and
 * others get a choice of invite options.
 */
package com.IXTENO.setup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.util.ToastUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;

final class PykInviteItemClickListener implements AdapterView.OnItemClickListener {
   final PykInviteFriendsActivity activity;

   PykInviteItemClickListener(PykInviteFriendsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
      // Every adapter item must be a ContactRecord; any other type throws ClassCastException.
      // The grid passes a position in its wrapped adapter, which has no header rows.
      ContactRecord record = (ContactRecord)((StickyGridHeadersBaseAdapterWrapper)adapterView.getAdapter()).getWrappedAdapter().getItem(index);
      // isEnhanced decides between sending now and showing options. The two branches bump
      // different tracker counters, invitesSentCount or inviteClicks.
      if(record.isEnhanced()) {
         Alaska.getEventTracker().invitesSentCount++;
         ToastUtil.showToast(this.activity, this.activity.getString(R.string.setup_found_contact_invite_by_pin));
         InviteManager.getInstance((Context)this.activity).sendInviteInfo(record);
      } else {
         Alaska.getEventTracker().inviteClicks++;
         InviteManager.showInviteOptionsForContext(this.activity, record);
      }

   }
}
