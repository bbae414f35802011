/*
 * Shows a long, centered toast explaining why a call failed, with the text chosen by the failure
 * reason code. For reasons whose text names the contact, the peer URI is first resolved to a
 * contact profile. A null URI or a user not found returns true without a toast, and a lookup still
 * pending returns false. All other reasons, and those whose contact is found, fall into the inner
 * switch that picks the message string.
 */
package com.IXTENO.call;

import android.view.Gravity;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.TriState;
import com.IXTENO.util.ToastUtil;
import com.rim.bbm.BbmMediaCallService.CallData;

final class CallFailureHandler extends AutoMonitor {
  final CallManager manager;
  final CallData callData;
  final String peerUri;
  CallFailureHandler(CallManager manager, CallData callData, String peerUri) {
    super();
    this.manager = manager;
    this.callData = callData;
    this.peerUri = peerUri;
  }

  @Override
  protected final boolean launchInAppUpgrade() {
    boolean handled = true;
    String message = null;
    ContactProfile contact = null;
    // The first list holds every reason whose message needs the contact, and the inner switch
    // reads contact only for those reasons, so contact is never null where it is formatted.
    switch (callData.failureReason) {
      
      // Failures that name the contact
      case 5:
      case 18:
      case 20:
      case 21:
      case 22:
      case 23:
      case 26:
      case 28:
      case 31:
      case 37:
        if (peerUri == null) {
          BbmLog.logWarningMessage("user uri is null");
          break;
        } else {
          contact = Alaska.getMessageModel().getUser(peerUri);
          // A pending lookup returns false with no toast, so the handler reports the failure as
          // not handled.
          if (contact.state == TriState.MAYBE) {
            // Contact lookup still pending
            handled = false;
            break;
          } else if (contact.state == TriState.NO) {
            BbmLog.logWarningMessage("user not found");
            break;
          }
        }
        // Fall through to show the error
        
      default:
        // Reached directly for reasons outside the first list, or by falling through once the
        // contact is known.
        switch (callData.failureReason) {
          // Example: reason 9 shows the service-unavailable text carrying the code 9.
          case 0:
          case 1:
          case 4:
          case 6:
          case 9:
          case 16:
          case 19:
          case 24:
          case 27:
          case 30:
            // Generic error with error code
            message = manager.context.getString(R.string.call_error_service_unavailable,
                                   callData.failureReason);
            break;

          // Example: reason 12 shows the insufficient-coverage text with no code.
          case 2:
          case 12:
          case 13:
          case 33:
          case 35:
            message = manager.context.getString(R.string.call_error_insufficient_network_coverage);
            break;

          case 3:
            message = manager.context.getString(R.string.call_error_no_sip_proxy);
            break;

          case 5:
          case 18:
          case 20:
          case 21:
          case 22:
          case 26:
          case 28:
          case 31:
            message = manager.context.getString(R.string.call_error_contact_is_unavailable,
                                   MessageTextFormatter.displayName(contact));
            break;

          case 8:
            message = manager.context.getString(R.string.call_error_network_unavailable);
            break;

          case 11:
            message = manager.context.getString(R.string.call_error_calling_over_cell_disabled_by_user);
            break;

          case 17:
            message = manager.context.getString(R.string.call_error_no_media);
            break;

          case 23:
            message = manager.context.getString(R.string.call_error_contact_busy,
                                   MessageTextFormatter.displayName(contact));
            break;

          case 29:
            message = manager.context.getString(R.string.call_error_poor_cell_quality);
            break;

          case 34:
            message = manager.context.getString(R.string.call_error_other_phone_call_found);
            break;

          case 37:
            message = manager.context.getString(R.string.call_error_user_blocked,
                                   MessageTextFormatter.displayName(contact));
            break;

          // Any reason not listed, such as 7, gets the call-failed text with its code.
          default:
            message = manager.context.getString(R.string.call_error_call_failed,
                                   callData.failureReason);
            break;
        }
        if (message != null) {
          ToastUtil.showToast(manager.context, message, Gravity.CENTER, 0, 0, Toast.LENGTH_LONG);
        }
        
        handled = true;
        break;
    }
    
    return handled;
  }
}
