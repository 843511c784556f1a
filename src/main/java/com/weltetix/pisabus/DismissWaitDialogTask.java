/*
 * Runnable that closes the shared wait dialog of its UserRegistration, but only while that dialog
 * is still on screen.
 */
package com.weltetix.pisabus;

class DismissWaitDialogTask implements Runnable {
    final UserRegistration owner;

    DismissWaitDialogTask(UserRegistration owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.waitDialog.isShowing()) {
            owner.waitDialog.dismiss();
        }
    }
}
