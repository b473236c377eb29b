/*
 * Plain holder class, not an Activity, that groups five dialog fragments. Four of them only
 * override text getters with string resources, and the fifth adds nothing to its full-screen base.
 * The confirmation's positive click adds nothing beyond the base class, and the conflict alert
 * also relabels its positive button from a string resource.
 */
package com.sytatra.tiku.activity;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.fragment.dialog.AlertDialogFragment;
import com.sytatra.tiku.fragment.dialog.BaseAlertDialogFragment;
import com.sytatra.tiku.fragment.dialog.BaseFullscreenDialogFragment;
import com.sytatra.tiku.fragment.dialog.BaseProgressDialogFragment;

public class SubmitExerciseActivity {
    public static class CommitExerciseDialog extends BaseProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.sending_answers);
        }
    }

    public static class LoadingQuestionDialog extends BaseFullscreenDialogFragment {
    }

    public static class SubmitExerciseConfirmDialog extends BaseAlertDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.alert_submit_exercise_message);
        }

        @Override
        protected void onPositiveButtonClick() {
            super.onPositiveButtonClick();
        }
    }

    public static class ExitWarningDialog extends AlertDialogFragment {
        @Override
        protected String getTitle() {
            return getString(R.string.tip_scan_answer_exit_warning);
        }
    }

    public static class SubmitConflictedAlertDialog extends BaseAlertDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.exercise_already_submited_somewhere);
        }

        @Override
        protected String getPositiveButtonLabel() {
            return getString(R.string.show_exercise_report);
        }
    }

}
