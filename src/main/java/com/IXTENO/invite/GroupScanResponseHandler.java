/*
 * Connection listener that waits for the response to one group QR scan, matched by the cookie
 * given at construction. A matching response may show a toast for a protected-group or
 * expired-invite status, and then the handler unregisters itself. Other message types and other
 * cookies are ignored and leave it registered.
 */
package com.IXTENO.invite;

import android.view.Gravity;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.ToastUtil;

import org.json.JSONObject;

public final class GroupScanResponseHandler
    implements ShuntListener
{

    private String cookie;

    public GroupScanResponseHandler(String cookie)
    {
        this.cookie = cookie;
    }

    @Override
    public final void onConnected()
    {
    }

    @Override
    public final void onMessage(ShuntMessage shuntmessage)
    {
        if(shuntmessage.type.equals("groupQRCodeScannedResponse"))
        {
            JSONObject jsonobject = shuntmessage.payload;
            String status = jsonobject.optString("status");
            // Cookie and status are both compared case-insensitively; a different cookie means the
            // response belongs to another scan.
            if(jsonobject.optString("cookie").equalsIgnoreCase(cookie))
            {
                if("GroupIsProtected".equalsIgnoreCase(status))
                {
                    ToastUtil.showToast(Alaska.getInstance(), Alaska.getInstance().getString(R.string.group_barcode_scan_rejected_user_not_protected), Gravity.CENTER, 0, 0, Toast.LENGTH_LONG);
                } else
                if("InviteExpired".equalsIgnoreCase(status))
                {
                    ToastUtil.showToast(Alaska.getInstance(), Alaska.getInstance().getString(R.string.group_invite_expired), Gravity.CENTER, 0, 0, Toast.LENGTH_LONG);
                }
                Alaska.getModels().client.db.connection.removeListener(this);
                return;
            }
        }
    }
}
