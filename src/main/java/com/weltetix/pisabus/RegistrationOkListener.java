/*
 * OK on the profile dialog maps the checked age button to ageRange and the sex button to gender on
 * the UserRegistration, then closes the dialog. If the SIM country is not "it", the user is next
 * asked for a phone number. Otherwise the user is registered at once with an empty phone.
 */
package com.weltetix.pisabus;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

class RegistrationOkListener implements View.OnClickListener {
    final IntroOptionClickListener owner;
    private final RadioGroup sex;
    private final RadioGroup age;
    private final Dialog dialog;

    RegistrationOkListener(IntroOptionClickListener owner, RadioGroup sex, RadioGroup age, Dialog dialog) {
        this.owner = owner;
        this.sex = sex;
        this.age = age;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int idSex = sex.getCheckedRadioButtonId();
        
        // Buttons rage1 to rage6 give 0 to 5. No selection also gives 0, so it cannot be told
        // apart from the first button.
        switch (age.getCheckedRadioButtonId()) {
	        case R.id.rage1:
	        	owner.owner.owner.ageRange = 0;	
	        	break;
         
	        case R.id.rage2:
	        	owner.owner.owner.ageRange = 1;	
	        	break;
	        	
	        case R.id.rage3:
	        	owner.owner.owner.ageRange = 2;
	        	break;
	         
	        case R.id.rage4:
	        	owner.owner.owner.ageRange = 3;	
	        	break;
	         
	        case R.id.rage5:
	        	owner.owner.owner.ageRange = 4;	
	        	break;
	        	
	        case R.id.rage6:
	        	owner.owner.owner.ageRange = 5;	
	        	break;
	        	
	        default:
	        	owner.owner.owner.ageRange = 0;	
        }
        
        // Gender becomes 'M' or 'F', or 'N' when neither button is checked.
        switch (idSex) {
	        case R.id.sexM:
	        	owner.owner.owner.gender = 'M';
	        	break;
         
	        case R.id.sexF:
	        	owner.owner.owner.gender = 'F';
	        	break;        
	         
	        default:
	        	owner.owner.owner.gender = 'N';
	        	break;
        }

        dialog.hide();
		dialog.cancel();

		// compareTo returns 0 only for exactly "it", so an empty country code also leads to the
		// phone dialog.
		if(owner.owner.owner.countryCode.compareTo("it") != 0)
			owner.owner.owner.showPhoneDialog();
		else{
			owner.owner.owner.enteredPhone = "";
			owner.owner.owner.introDialog.hide();
			owner.owner.owner.introDialog.cancel();
			owner.owner.owner.registerUser(true);
		}
    }
}
