package com.IXTENO.ui.activities;

/**
 * The steps of ReportProblemActivity, kept as int constants in the order the screen goes through
 * them: the form, generating the report, the report sent, and done (the screen closes).
 */
final class ReportStep {
    static final int FORM = 1;
    static final int GENERATING = 2;
    static final int SENT = 3;
    static final int DONE = 4;

    private ReportStep() {
    }

    static int[] values() {
        return new int[] { FORM, GENERATING, SENT, DONE };
    }
}
