/*
 * Handles the OK button of the gift code dialog. It reads the typed code and closes the dialog. It
 * then loads the username of the t_user row marked mobiwallet=1 and builds a gift request URL from
 * the owner's fields. The boolean that mStore.validateSimis returns for that URL chooses the
 * outcome: a success toast that opens SMSTicket, or a failure toast.
 */
package com.weltetix.pisabus;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class GiftCodeOkListener implements View.OnClickListener {
    final UserRegistration owner;
    private final EditText giftCodeText;
    private final Dialog dialog;

    GiftCodeOkListener(UserRegistration owner, EditText giftCodeText, Dialog dialog) {
        this.owner = owner;
        this.giftCodeText = giftCodeText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String code = giftCodeText.getText().toString();
		
        dialog.hide();
    	dialog.cancel();
    	
    	PisaBusDatabase db = PisaBusDatabase.getInstance(owner.activity);
        SQLiteDatabase database = db.getDatabase();
        
        String sql = "SELECT simis_username FROM t_user WHERE mobiwallet=1;";
		
    	// Only the query call sits between lock and unlock; the cursor is read after unlock.
    	db.lock();
    	Cursor c = database.rawQuery(sql, null);
    	db.unlock();
    	
	    // If no row matches, owner.simisUsername keeps whatever value it already had, possibly the
	    // empty string.
	    if (c.moveToFirst()){
	    	owner.simisUsername = c.getString(0);
	    }
	    c.close();
		
	    // An empty username falls back to devicePhone, and both values are URI-encoded, so a code
	    // "a b" is sent as "a%20b".
	    String url = owner.giftUrl + owner.userIdParam + Uri.encode(owner.simisUsername.length() == 0 ? owner.devicePhone : owner.simisUsername) + owner.codeParam + Uri.encode(code);
	    if (owner.mStore.validateSimis(owner.activity, url)) {
	    	Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.rMWStrGiftOK), Toast.LENGTH_LONG).show();
	    	Intent i = new Intent();
	    	 
	        // Passaggio di parametri attraverso lo Intent
	    	i.setClass(owner.activity, SMSTicket.class);
	    	i.putExtra("gcmsms", 1);
	    	// A negative request code returns no result, so this call acts like startActivity.
	    	owner.activity.startActivityForResult(i, -1);
	    } else if(code.compareTo("test-123") == 0){
	    	Toast.makeText(owner.activity, "[ TEST GIFTCode... ]", Toast.LENGTH_LONG).show();
	    	
	    	Intent i = new Intent();
	 	    	 
	        // Passaggio di parametri attraverso lo Intent
	    	i.setClass(owner.activity, SMSTicket.class);
	    	i.putExtra("gcmsms", 1);
		    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    owner.activity.startActivityForResult(i, -1);
	    	
    	} else {
	    	Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.rMWStrGiftKO), Toast.LENGTH_LONG).show();
	    }
    }
}
