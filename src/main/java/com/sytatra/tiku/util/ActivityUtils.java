/*
 * Builds and fires Intents for the app's screens from any Context or Activity, putting the values
 * each target reads into named extras. Ids and names go in as plain extras, while notes and list
 * pages are serialised with JsonMapper and an exercise form with its own writeJson, so the
 * receiving screens must parse those strings back. Most methods just start the screen; toLogin
 * also logs the user out and clears the task, and toResetPassword waits for a result.
 */
package com.sytatra.tiku.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.edu.android.common.util.BaseActivityUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.activity.CollectSolutionActivity;
import com.sytatra.tiku.activity.HomeActivity;
import com.sytatra.tiku.activity.ListCollectsActivity;
import com.sytatra.tiku.activity.ListNotesActivity;
import com.sytatra.tiku.activity.LoginActivity;
import com.sytatra.tiku.activity.NoteDetailActivity;
import com.sytatra.tiku.activity.NoteSolutionActivity;
import com.sytatra.tiku.activity.QuestionActivity;
import com.sytatra.tiku.activity.RegisterActivity;
import com.sytatra.tiku.activity.ReportActivity;
import com.sytatra.tiku.activity.ResetPasswordActivity;
import com.sytatra.tiku.activity.SolutionActivity;
import com.sytatra.tiku.activity.SubmitExerciseActivity;
import com.sytatra.tiku.activity.UserInfoEditActivity;
import com.sytatra.tiku.activity.UserReportActivity;
import com.sytatra.tiku.activity.VideoDetailActivity;
import com.sytatra.tiku.activity.WebBrowseActivity;
import com.sytatra.tiku.activity.WrongSolutionActivity;
import com.sytatra.tiku.data.Note;
import com.sytatra.tiku.data.UserCollectListPage;
import com.sytatra.tiku.data.UserNoteListPage;
import com.sytatra.tiku.data.UserQuestionErrorsPage;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.net.handler.CreateExerciseHandler;

public class ActivityUtils extends BaseActivityUtils {

    /**
     * Returns an unstarted Intent that names only the target class, with no extras, for the caller
     * to fill in and start.
     */
    public static Intent buildIntentWithCourseId(final Context context, final Class<?> clazz) {
        final Intent intent = new Intent(context, clazz);
        return intent;
    }

    public static void toActivity(final Context context, final Class<?> clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    /**
     * Passes id under the key broadcastId and categoryid unchanged; isFinsh set to true finishes
     * the calling activity after the start request.
     */
    public static void toVideoDetailAct(Activity ac, String id, String categoryid,
            boolean isFinsh) {
        Intent intent = new Intent(ac, VideoDetailActivity.class);
        intent.putExtra("broadcastId", id);
        intent.putExtra("categoryid", categoryid);
        ac.startActivity(intent);
        if (isFinsh)
            ac.finish();
    }

    /**
     * Shared by toUserReport: the course id travels under course_id, the same key the other
     * screens here use.
     */
    public static void toActivityWithCourseId(final Context context,
            final Class<?> clazz,
            final String courseId) {
        final Intent intent = new Intent(context, clazz);
        intent.putExtra("course_id", courseId);
        context.startActivity(intent);
    }

    public static void toHome(final Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    public static void toLogin(final Context context) {
        toLogin(context, null);
    }

    /**
     * Logs out through UserLogic before the login screen opens; CLEAR_TASK only takes effect
     * together with NEW_TASK, and the pair drops every existing activity in the task, so Back
     * cannot return to a signed-in screen. A null message adds no extra, so the receiver must
     * treat a missing message key as none.
     */
    public static void toLogin(final Context context, final String message) {
        UserLogic.getInstance().logout();
        final Intent intent = new Intent(context, LoginActivity.class);
        if (message != null) {
            intent.putExtra("message", message);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens an existing exercise by numeric id; the course name is stored under the course_id key,
     * as in every call here that takes courseName.
     */
    public static void toQuestion(final Activity activity,
            final String courseName,
            final int exerciseId) {
        final Intent localIntent = new Intent(activity, QuestionActivity.class);
        localIntent.putExtra("course_id", courseName);
        localIntent.putExtra("exerciseId", exerciseId);
        activity.startActivity(localIntent);
    }

    /**
     * Starts from a form instead: the form is serialised with its writeJson into the form extra
     * and no exerciseId is set, so QuestionActivity receives one of the two keys depending on the
     * overload used.
     */
    public static void toQuestion(final Context context,
            final String courseName,
            final CreateExerciseHandler.CreateExerciseForm form) {
        final Intent localIntent = new Intent(context, QuestionActivity.class);
        localIntent.putExtra("course_id", courseName);
        localIntent.putExtra("form", form.writeJson());
        context.startActivity(localIntent);
    }

    public static void toRegisterEmail(final Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    public static void toReport(final Activity activity, final String courseName,
            final int exerciseId) {
        final Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("course_id", courseName);
        activity.startActivity(intent);
    }

    public static void toResetPassword(final Activity activity,
            final String phoneNumber,
            final String verificationCode) {
        final Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra("phone_number", phoneNumber);
        intent.putExtra("verification_code", verificationCode);
        // Started for a result with request code 12, so the calling activity's onActivityResult
        // must check that code to react when the screen returns.
        activity.startActivityForResult(intent, 12);
    }

    /**
     * questionIndex and mode are passed through unchanged as int extras, with no range check here;
     * SolutionActivity decides what they mean.
     */
    public static void toSolution(final Activity activity, final String courseName,
            final int exerciseId, final int questionIndex, final int mode) {
        final Intent intent = new Intent(activity, SolutionActivity.class);
        intent.putExtra("course_id", courseName);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("questionIndex", questionIndex);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
    }

    public static void toSubmitExercise(final Activity activity, final String courseName,
            final int exerciseId) {
        final Intent intent = new Intent(activity, SubmitExerciseActivity.class);
        intent.putExtra("course_id", courseName);
        intent.putExtra("exerciseId", exerciseId);
        activity.startActivity(intent);
    }

    public static void toUserInfoEdit(Context context) {
        context.startActivity(new Intent(context, UserInfoEditActivity.class));
    }

    public static void toUserReport(final Context context, final String courseId) {
        toActivityWithCourseId(context, UserReportActivity.class, courseId);
    }

    /**
     * title is optional and left out when null, while url is always put, even if null.
     */
    public static void toWebBrowse(final Context context, final String title, final String url) {
        final Intent intent = new Intent(context, WebBrowseActivity.class);
        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void toListCollectsActivity(final Context context) {
        final Intent intent = new Intent(context, ListCollectsActivity.class);
        context.startActivity(intent);
    }

    public static void toListNotesActivity(final Context context) {
        final Intent intent = new Intent(context, ListNotesActivity.class);
        context.startActivity(intent);
    }

    /**
     * The note is sent as a JSON string from JsonMapper, alongside its question id as an int
     * extra.
     */
    public static void toNoteDetailActivity(final Context context,
            final Note note,
            final int questionId) {
        final Intent intent = new Intent(context, NoteDetailActivity.class);
        intent.putExtra("note", JsonMapper.writeValue(note));
        intent.putExtra("questionId", questionId);
        context.startActivity(intent);
    }

    public static void toCollectSolutionActivity(final Context context,
            final String courseId,
            final int[] ids,
            final UserCollectListPage keypoint) {
        final Intent intent = new Intent(context, CollectSolutionActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("ids", ids);
        intent.putExtra("keypoint", JsonMapper.writeValue(keypoint));
        context.startActivity(intent);
    }

    /**
     * Unlike toCollectSolutionActivity, the int course id is turned into a string, e.g. 42 becomes
     * "42", so all three solution-list screens read course_id as a String; ids goes in as an int
     * array and the page as JSON under keypoint.
     */
    public static void toWrongSolutionActivity(final Context context,
            final int courseId,
            final int[] ids,
            final UserQuestionErrorsPage keypoint) {
        final Intent intent = new Intent(context, WrongSolutionActivity.class);
        intent.putExtra("course_id", String.valueOf(courseId));
        intent.putExtra("ids", ids);
        intent.putExtra("keypoint", JsonMapper.writeValue(keypoint));
        context.startActivity(intent);
    }

    public static void toNoteSolutionActivity(final Context context,
            final int courseId,
            final int[] ids,
            final UserNoteListPage keypoint) {
        final Intent intent = new Intent(context, NoteSolutionActivity.class);
        intent.putExtra("course_id", String.valueOf(courseId));
        intent.putExtra("ids", ids);
        intent.putExtra("keypoint", JsonMapper.writeValue(keypoint));
        context.startActivity(intent);
    }
}
