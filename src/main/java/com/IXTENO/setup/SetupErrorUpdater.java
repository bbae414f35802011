/*
 * Recomputes what the setup error screen shows each time its evaluate method runs under the
 * ObservableMonitor base. If the current setup status has left STATE_ERROR, it hands off to the
 * activity's next screen. Otherwise it picks an error reason, maps it to a title and an optional
 * description string, and writes both to the activity's text views. A failed connection takes
 * precedence over the setup state the model reports. A change of reason is recorded on the
 * activity and counted in the usage tracker.
 */
package com.IXTENO.setup;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.SetupStateError;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.google.common.base.Optional;

final class SetupErrorUpdater extends ObservableMonitor {
    final SetupErrorActivity activity;

    SetupErrorUpdater(SetupErrorActivity setupErrorActivity) {
        super((byte)0);
        this.activity = setupErrorActivity;
    }

    @Override
    protected final void evaluate() {
        Alaska.getInstance();
        BbmdsModel bbdsModel = Alaska.getModels().store;
        SetupStatus current = Alaska.setupManager.stateCallback.getValue();
        // Leaving early keeps error text off a screen that is no longer an error; for example,
        // once the status moves to STATE_MAIN_UI the activity is replaced instead.
        if (current.screen != SetupScreen.STATE_ERROR) {
            activity.replaceWithNext();
            return;
        }

        String errorTitle;
        // The description starts empty so that reasons setting only a title (AttemptingReconnect,
        // RestartRequired, InvalidSetupState and the default) clear any description shown before.
        String errorDescription = "";
        Optional<SetupStateError> stateError = Optional.absent();
        boolean isBadOrLostConnection = Alaska.getInstance().hasFailedConnection();

        // A failed connection overrides whatever the model reports, so it always appears as a
        // temporary server error.
        if (isBadOrLostConnection) {
            stateError = Optional.of(SetupStateError.TemporaryServerError);
        } else {
            stateError = bbdsModel.getSetupState();
        }

        // An absent model state falls back to UnknownError, which has no case of its own and so
        // gets the generic problem title from the default branch.
        SetupStateError errorReason =
            stateError.or(SetupStateError.UnknownError);
        switch (errorReason) {
            case AttemptingReconnect:
                errorTitle = activity.getString(R.string.bbm_has_lost_its_connection);
                break;
            case TemporaryServerError:
            // Permanent server errors share the temporary-error title and description.
            case PermanentServerError:
                errorTitle = activity.getString(R.string.temporary_server_error);
                errorDescription = activity.getString(R.string.a_temporary_server_error_has_occurred);
                break;
            case VerifyDeviceTime:
                errorTitle = activity.getString(R.string.incorrect_device_time);
                errorDescription = activity.getString(R.string.please_ensure_the_device_time_is_correctly_set);
                break;
            case Disabled:
                errorTitle = activity.getString(R.string.unable_to_connect);
                errorDescription = activity.getString(R.string.you_need_a_data_plan_to_use_bbm);
                break;
            case RestartRequired:
            case InvalidSetupState:
                errorTitle = activity.getString(R.string.a_problem_has_occurred_in_bbm);
                break;
            case NoBlackBerryData:
                errorTitle = activity.getString(R.string.no_blackberry_data);
                errorDescription = activity.getString(R.string.bbm_is_unable_to_connect_to_the_server);
                break;
            case FileNotValid:
                errorTitle = activity.getString(R.string.file_not_valid);
                errorDescription = activity.getString(R.string.backup_file_is_not_valid);
                break;
            case EmailNotValid:
                errorTitle = activity.getString(R.string.email_not_valid);
                errorDescription = activity.getString(R.string.there_is_no_bbm_account_associated_with_this_email_address);
                break;
            default:
                BbmLog.logInfoMessage("Default Error title used for error  %s", errorReason.name());
                errorTitle = activity.getString(R.string.a_problem_has_occurred_in_bbm);
                break;
        }

        activity.errorText.setText(errorTitle);
        activity.errorDescriptionText.setText(errorDescription);
        // Only a change of reason is tracked, so repeated evaluations while one error stays on
        // screen count it once; TemporaryServerError followed by VerifyDeviceTime raises
        // setupErrorCount by 2.
        if (activity.errorState != errorReason) {
            activity.errorState = errorReason;
            UsageTracker usageTracker = Alaska.getEventTracker();
            SetupStateError newState = activity.errorState;
            usageTracker.setupErrorCount++;
            usageTracker.accountState = newState;
        }
    }
}
