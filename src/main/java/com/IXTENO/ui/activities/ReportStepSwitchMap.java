package com.IXTENO.ui.activities;

// Switch map from report steps to the cases of ReportProblemActivity.advanceStep and setStep.
final class ReportStepSwitchMap {
    static final int[] cases = new int[ReportStep.values().length];

    static {
        // Slot step - 1 holds the case number; DONE stays 0 and takes the default case.
        cases[ReportStep.FORM - 1] = 1;
        cases[ReportStep.GENERATING - 1] = 2;
        cases[ReportStep.SENT - 1] = 3;
    }

    private ReportStepSwitchMap() {
    }
}
