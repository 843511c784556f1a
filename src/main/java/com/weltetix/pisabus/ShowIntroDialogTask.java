/*
 * Runnable, posted to the UI thread, that builds the intro dialog and stores it in the static
 * introDialog field the listeners share. It then wires the dialog's button to
 * IntroOptionClickListener and shows it.
 */
package com.weltetix.pisabus;

import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;

class ShowIntroDialogTask implements Runnable {
    final UserRegistration owner;

    ShowIntroDialogTask(UserRegistration owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.introDialog = new Dialog(owner.activity);
	    owner.introDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    owner.introDialog.setContentView(R.layout.mobiwallet_intro);
	    
	    final RadioGroup introGroup =(RadioGroup) owner.introDialog.findViewById(R.id.RadioGroupSelection);
	    Button b = (Button) owner.introDialog.findViewById(R.id.buttonIntro);
	    
	    b.setOnClickListener(new IntroOptionClickListener(this, introGroup));
	    
	    // Back key and outside touch are disabled, so the user must pick an option and press the
	    // button.
	    owner.introDialog.setCancelable(false);
    	owner.introDialog.setCanceledOnTouchOutside(false);
	    owner.introDialog.show();
    }
}
