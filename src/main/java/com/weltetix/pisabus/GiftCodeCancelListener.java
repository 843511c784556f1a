/*
 * Cancel button of the gift code dialog: it hides and cancels that dialog and leaves the typed
 * code and all registration state untouched.
 */
package com.weltetix.pisabus;

import android.app.Dialog;
import android.view.View;

class GiftCodeCancelListener implements View.OnClickListener {
    final UserRegistration owner;
    private final Dialog dialog;

    GiftCodeCancelListener(UserRegistration owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.hide();
    	dialog.cancel();
    }
}
