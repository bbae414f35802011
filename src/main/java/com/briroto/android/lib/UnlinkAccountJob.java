/*
 * API job that asks the server to unlink one linked account, identified by its type, and reports
 * the outcome to the linked accounts manager. The constructor and cancel each install a fresh
 * ResponseState as the parse handler, so a cancelled job starts parsing again from empty state.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

class UnlinkAccountJob
    extends ApiJob {
    public UnlinkAccountJob(GBrirotoPrivate briroto, GLinkedAccountPrivate linkedAccount) {
        _briroto = briroto;
        _linkedAccount = linkedAccount;
        _accountType = linkedAccount.getType();
        _state = new ResponseState();
        _handler = _state;
    }

    /**
     * Appends users/self/linked_accounts/<type>/unlink with the type URL-encoded; false signals
     * that no query string was added.
     */
    @Override
    public boolean url(StringBuilder sb) {
        // Request path in following format:
        // users/self/linked_accounts/:type/unlink

        sb.append("users/self/linked_accounts/");
        sb.append(Helpers.urlEncode(_accountType));
        sb.append("/unlink");

        return false;
    }

    @Override
    public int methodType() {
        return 2;
    }

    /**
     * A new account object of the same type carries the outcome: state 5 on ok goes to
     * unlinkComplete, otherwise state 6 with error category 2 for invalid_argument or 1 for
     * anything else goes to linkFailed. Returns true only on ok.
     */
    @Override
    public boolean process() {
        // Notify the manager if the unlink either was successful or failed
        GLinkedAccountsManagerPrivate linkedAccountsManager = _briroto.getLinkedAccountsManager();
        LinkedAccountImpl updatedLinkedAccount = new LinkedAccountImpl(_linkedAccount.getType());

        boolean params = false;

        if (_state.result.equals("ok")) {
            updatedLinkedAccount.setState(5);
            linkedAccountsManager.unlinkComplete(_linkedAccount, updatedLinkedAccount);
            params = true;
        } else {
            updatedLinkedAccount.setState(6);
            if (_state.error.equals("invalid_argument")) {
                updatedLinkedAccount.setError(new ServerErrorImpl(2, _state.error, _state.errorDetail));
            } else {
                updatedLinkedAccount.setError(new ServerErrorImpl(1, _state.error, _state.errorDetail));
            }
            linkedAccountsManager.linkFailed(_linkedAccount, updatedLinkedAccount);
        }

        return params;
    }

    @Override
    public void cancel() {
        _state = new ResponseState();
        _handler = _state;
    }

    protected ResponseState _state;
    private GLinkedAccountPrivate _linkedAccount;
    private String _accountType;
    private GBrirotoPrivate _briroto;
}
