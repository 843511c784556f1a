/*
 * Cancel on the login dialog: it closes that dialog and shows the intro dialog, which
 * IntroOptionClickListener only hid, so another option can be chosen.
 */
package com.weltetix.pisabus;

import android.app.Dialog;
import android.view.View;

class SimisLoginCancelListener implements View.OnClickListener {
    final IntroOptionClickListener owner;
    private final Dialog dialog;

    SimisLoginCancelListener(IntroOptionClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.hide();
		dialog.cancel();
		owner.owner.owner.introDialog.show();
    }
}
