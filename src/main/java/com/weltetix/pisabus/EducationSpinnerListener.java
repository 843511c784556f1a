/*
 * Copies the position picked in the education spinner into the educationLevel field of the
 * UserRegistration reached through owner.owner.owner, so registerUser later sends and stores it.
 */
package com.weltetix.pisabus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class EducationSpinnerListener implements AdapterView.OnItemSelectedListener {
    final IntroOptionClickListener owner;
    private final Spinner spinnerEducation;

    EducationSpinnerListener(IntroOptionClickListener owner, Spinner spinnerEducation) {
        this.owner = owner;
        this.spinnerEducation = spinnerEducation;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is zero-based, so the first education string gives 0 and the eighth gives
        // 7.
        owner.owner.owner.educationLevel = spinnerEducation.getSelectedItemPosition();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
