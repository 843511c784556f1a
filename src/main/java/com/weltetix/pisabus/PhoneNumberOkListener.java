/*
 * OK on the phone number dialog: a non-empty number goes into enteredPhone, and registration runs
 * with mobiwallet set. An empty field returns to the intro dialog.
 */
package com.weltetix.pisabus;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class PhoneNumberOkListener implements View.OnClickListener {
    final UserRegistration owner;
    private final Dialog dialog;
    private final EditText phoneEditText;

    PhoneNumberOkListener(UserRegistration owner, Dialog dialog, EditText phoneEditText) {
        this.owner = owner;
        this.dialog = dialog;
        this.phoneEditText = phoneEditText;
    }

    @Override
    public void onClick(View v) {
        dialog.hide();
        dialog.cancel();
        // Only the length is checked, so a single space counts as a number.
        if (phoneEditText.getText().toString().length() > 0 ){
            owner.enteredPhone = phoneEditText.getText().toString();
            owner.introDialog.cancel();
            owner.registerUser(true);
        } else {
            owner.introDialog.show();
        }
    }
}
