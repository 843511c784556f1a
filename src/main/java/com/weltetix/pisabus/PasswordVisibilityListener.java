/*
 * Switches the password field between readable plain text and masked web-password input as the
 * show-password checkbox is ticked or cleared.
 */
package com.weltetix.pisabus;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final IntroOptionClickListener owner;
    private final EditText simisPsw;

    PasswordVisibilityListener(IntroOptionClickListener owner, EditText simisPsw) {
        this.owner = owner;
        this.simisPsw = simisPsw;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
    		// Plain TYPE_CLASS_TEXT shows the characters, and the else branch adds the password
    		// variation to mask them again. refreshDrawableState then redraws the field.
    		simisPsw.setInputType(InputType.TYPE_CLASS_TEXT);
    		simisPsw.refreshDrawableState();
    	}
    	else {
    		simisPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
    		simisPsw.refreshDrawableState();
    	}
    }
}
