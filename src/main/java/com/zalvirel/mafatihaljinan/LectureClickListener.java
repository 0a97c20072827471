/*
 * Holds six radio buttons fixed at construction and, on every click, hands them to the activity's
 * onRadioGroupClick in order one through six, followed by the clicked view.
 */
package com.zalvirel.mafatihaljinan;

import android.view.View;
import android.widget.RadioButton;

/**
 * Forwards a click to the activity together with its six radio buttons.
 */
public final class LectureClickListener implements View.OnClickListener {
    private final LectureActivity activity;
    private final RadioButton radioButton5;
    private final RadioButton radioButton6;
    private final RadioButton radioButton4;
    private final RadioButton radioButton3;
    private final RadioButton radioButton2;
    private final RadioButton radioButton1;

    /**
     * The fields are declared out of order but assigned by name, so the argument order here
     * decides which button reaches which parameter of onRadioGroupClick.
     */
    public LectureClickListener(LectureActivity activity, RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5, RadioButton radioButton6) {
        this.activity = activity;
        this.radioButton1 = radioButton1;
        this.radioButton2 = radioButton2;
        this.radioButton3 = radioButton3;
        this.radioButton4 = radioButton4;
        this.radioButton5 = radioButton5;
        this.radioButton6 = radioButton6;
    }

    @Override
    public final void onClick(View view) {
        activity.onRadioGroupClick(radioButton1, radioButton2, radioButton3, radioButton4, radioButton5, radioButton6, view);
    }
}
