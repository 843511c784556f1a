/*
 * Runnable that shows an indeterminate, non-cancellable progress dialog and stores it in the
 * static waitDialog field, which other code later checks and dismisses.
 */
package com.weltetix.pisabus;

import android.app.ProgressDialog;

class ShowWaitDialogTask implements Runnable {
    final UserRegistration owner;

    ShowWaitDialogTask(UserRegistration owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.waitDialog = ProgressDialog.show(owner.activity, owner.activity.getResources().getString(R.string.rwaitTitleTicketStr), owner.activity.getResources().getString(R.string.rwaitTicketStr), true, false);
    }
}
