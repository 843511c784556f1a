/*
 * Handles the intro dialog's button by branching on the checked radio button. Option one registers
 * the user at once without mobiwallet and closes the intro and wait dialogs. Option two opens a
 * username and password dialog, and its listeners check the login. Option three opens a profile
 * dialog with education and work spinners and sex and age radio groups. The child listeners get
 * this object and reach the shared UserRegistration through owner.owner, so their values are in
 * its fields before registerUser runs.
 */
package com.weltetix.pisabus;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;

class IntroOptionClickListener implements View.OnClickListener {
    final ShowIntroDialogTask owner;
    private final RadioGroup introGroup;

    IntroOptionClickListener(ShowIntroDialogTask owner, RadioGroup introGroup) {
        this.owner = owner;
        this.introGroup = introGroup;
    }

    @Override
    public void onClick(View v) {
        // The intro dialog is only hidden here, so the child dialogs' cancel buttons can show it
        // again.
        owner.owner.introDialog.hide();
           // With no button checked the id is -1, no case matches, and the intro dialog simply
           // stays hidden.
           switch (introGroup.getCheckedRadioButtonId()) {
   	        	case R.id.rb_intro01 : 
   	        		owner.owner.introDialog.hide();
   	        		
   	        		// registerUser(false) sends the profile fields with their current values, by
   	        		// default gender 'N' and zero indexes, and marks mobiwallet as 0.
   	        		owner.owner.registerUser(false);
   	        		
   	        		owner.owner.introDialog.cancel();
   	    			if (owner.owner.waitDialog.isShowing()) {
   	    				owner.owner.waitDialog.dismiss();
   	    			}
   	    			
   	    			AppUtils.enabled = true;	        		
   	        		
   	        		break;
   	        		
   	        	case R.id.rb_intro02 :
   	        		
   	        		// Dialog for an existing account: the password can be shown in clear, OK
   	        		// checks the credentials, and Cancel returns to the intro dialog.
   	        		final Dialog d = new Dialog(owner.owner.activity);
   	        	    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
   	        	    d.setContentView(R.layout.mobiwallet_simis_user);
   	        	    
   	        	    final EditText simisUsername = (EditText) d.findViewById(R.id.simisUSER);
   	        	    final EditText simisPsw = (EditText) d.findViewById(R.id.simisPSW);
   	        	    CheckBox showPsw = (CheckBox) d.findViewById(R.id.checkBoxPsw);
   	        	    Button ok = (Button) d.findViewById(R.id.bUserSimisOK);
   	        	    Button cancel = (Button) d.findViewById(R.id.bUserSimisCANCEL);
   	        	    
   	        	    showPsw.setOnCheckedChangeListener(new PasswordVisibilityListener(this, simisPsw));
   	        	    ok.setOnClickListener(new SimisLoginOkListener(this, simisUsername, simisPsw, d));
   	        	    cancel.setOnClickListener(new SimisLoginCancelListener(this, d));
   	        	    
   	        	    // Neither the back key nor an outside touch closes it, so it closes only
   	        	    // through its own buttons.
   	        	    d.setCancelable(false);
   	        	    d.setCanceledOnTouchOutside(false);
   	        	    d.show();
   	        	    break;
   	        	    
   	        	case R.id.rb_intro03 : 
   	        		// List order fixes the stored numbers: the spinner position, 0 to 7 for
   	        		// education and 0 to 3 for work, is what the spinner listeners copy into
   	        		// educationLevel and workType.
   	        		ArrayList<String> education = new ArrayList<String>();
   		            ArrayList<String> work = new ArrayList<String>();
   		            
   	        		education.clear();
   					work.clear();
   					
   					education.add(owner.owner.activity.getResources().getString(R.string.rMWStrEducation1));
   					education.add(owner.owner.activity.getResources().getString(R.string.rMWStrEducation2));
   					education.add(owner.owner.activity.getResources().getString(R.string.rMWStrEducation3));
   					education.add(owner.owner.activity.getResources().getString(R.string.rMWStrEducation4));
   					education.add(owner.owner.activity.getResources().getString(R.string.rMWStrEducation5));
   					education.add(owner.owner.activity.getResources().getString(R.string.rMWStrEducation6));
   					education.add(owner.owner.activity.getResources().getString(R.string.rMWStrEducation7));
   					education.add(owner.owner.activity.getResources().getString(R.string.rMWStrEducation8));
   					
   					work.add(owner.owner.activity.getResources().getString(R.string.rMWStrWork1));
   					work.add(owner.owner.activity.getResources().getString(R.string.rMWStrWork2));
   					work.add(owner.owner.activity.getResources().getString(R.string.rMWStrWork3));
   					work.add(owner.owner.activity.getResources().getString(R.string.rMWStrWork4));
   					
   					ArrayAdapter<String> adapterEducation = new ArrayAdapter<String>(owner.owner.activity, android.R.layout.simple_spinner_item, education);
   					adapterEducation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   					
   					ArrayAdapter<String> adapterWork = new ArrayAdapter<String>(owner.owner.activity, android.R.layout.simple_spinner_item, work);
   					adapterWork.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   					
   	        		final Dialog dialog = new Dialog(owner.owner.activity);
   	        	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
   	        	    dialog.setContentView(R.layout.mobiwallet_dialog);
   	        	  	
   	        	    final Spinner spinnerL = (Spinner) dialog.findViewById(R.id.spinner1);
   					final Spinner spinnerA = (Spinner) dialog.findViewById(R.id.spinner2);
   					final RadioGroup sex = (RadioGroup) dialog.findViewById(R.id.RadioGroup01);
   					final RadioGroup age = (RadioGroup) dialog.findViewById(R.id.radioGroup02);
   	        	    
   					Button buttonOK = (Button) dialog.findViewById(R.id.buttonMW1);
   					Button buttonCANCEL = (Button) dialog.findViewById(R.id.ButtonMW2);

   					// A spinner the user never touches leaves its field at its earlier value, 0 by
   					// default, which is also the first item's position.
   					spinnerL.setOnItemSelectedListener(new EducationSpinnerListener(this, spinnerL));
   					spinnerA.setOnItemSelectedListener(new WorkSpinnerListener(this, spinnerA));

   					// OK reads sex and age only when it is pressed, while the spinners write their
   					// field on each selection.
   					buttonOK.setOnClickListener(new RegistrationOkListener(this, sex, age, dialog));
   					buttonCANCEL.setOnClickListener(new RegistrationCancelListener(this, dialog));

   					spinnerL.setAdapter(adapterEducation);
   					spinnerA.setAdapter(adapterWork);
   					
   					dialog.setCancelable(false);
   					dialog.setCanceledOnTouchOutside(false);
   					dialog.show();
   					break;
   	        }
    }
}
