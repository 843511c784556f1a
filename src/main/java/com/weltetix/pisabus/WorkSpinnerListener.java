/*
 * Copies the zero-based position picked in the work spinner into the workType field of the
 * UserRegistration reached through owner.owner.owner. The order of the work strings fixes the
 * number, 0 to 3.
 */
package com.weltetix.pisabus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class WorkSpinnerListener implements AdapterView.OnItemSelectedListener {
    final IntroOptionClickListener owner;
    private final Spinner spinnerWork;

    WorkSpinnerListener(IntroOptionClickListener owner, Spinner spinnerWork) {
        this.owner = owner;
        this.spinnerWork = spinnerWork;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.owner.owner.workType = spinnerWork.getSelectedItemPosition();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
