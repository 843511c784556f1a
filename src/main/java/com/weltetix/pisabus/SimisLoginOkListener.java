/*
 * OK on the login dialog stores the typed username in the UserRegistration and passes the password
 * through AppUtils.md5. It then asks mStore.validateSimis about both. A false result shows the
 * unknown-user dialog and clears the username. A true result registers the user with mobiwallet
 * set and closes the wait dialog.
 */
package com.weltetix.pisabus;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SimisLoginOkListener implements View.OnClickListener {
    final IntroOptionClickListener owner;
    private final EditText simisUsername;
    private final EditText simisPsw;
    private final Dialog dialog;

    SimisLoginOkListener(IntroOptionClickListener owner, EditText simisUsername, EditText simisPsw, Dialog dialog) {
        this.owner = owner;
        this.simisUsername = simisUsername;
        this.simisPsw = simisPsw;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The username is written to the shared object first because registerUser reads
        // simisUsername from there.
        owner.owner.owner.simisUsername = simisUsername.getText().toString();
	    String psw = simisPsw.getText().toString();
        dialog.hide();
        dialog.cancel();
        
        owner.owner.owner.introDialog.hide();
    			
        String url = "http://server.example/pisabus/checksimis.php?" + "&userid=" + Uri.encode(owner.owner.owner.simisUsername) + "&psw_md5=" + AppUtils.md5(psw);
        if(!owner.owner.owner.mStore.validateSimis(owner.owner.owner.activity, url)){
	    	owner.owner.owner.showUnknownUserDialog();
	    	// Clearing it makes later registration and gift requests fall back to devicePhone.
	    	owner.owner.owner.simisUsername = "";
        }else{
        	Toast.makeText(owner.owner.owner.activity, "Mobiwallet User Found!!", Toast.LENGTH_LONG).show();
        	owner.owner.owner.registerUser(true);
	     	
	    	if (owner.owner.owner.waitDialog.isShowing()) {
	    		owner.owner.owner.waitDialog.dismiss();
	     	}
        }
    }
}
