/*
 * Cancel on the phone number dialog: it closes that dialog and shows the intro dialog again, so
 * the user can pick another option.
 */
package com.weltetix.pisabus;

import android.app.Dialog;
import android.view.View;

class PhoneNumberCancelListener implements View.OnClickListener {
    final UserRegistration owner;
    private final Dialog dialog;

    PhoneNumberCancelListener(UserRegistration owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.hide();
        dialog.cancel();
        owner.introDialog.show();
    }
}
