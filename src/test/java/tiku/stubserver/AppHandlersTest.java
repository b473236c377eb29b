/*
 * Drives the app's own request handlers against the replacement server, which is started once
 * before any test runs. Each handler runs through syncCall, and its overridden callback writes
 * into a one-element array or builder that the test then asserts on. One test creates an exercise,
 * submits answers and reads a solution back. One checks the paging of papers and elite videos. One
 * checks that a wrong password, an unknown user and a repeated praise reach their own callbacks.
 * The login test first registers an account through raw POSTs, so it adds state to the shared
 * server.
 */
package tiku.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.network.api.BaseWebApi;
import com.sytatra.tiku.UrlConfig;
import com.sytatra.tiku.data.Answer;
import com.sytatra.tiku.data.AnswerReport;
import com.sytatra.tiku.data.BlankFillingAnswer;
import com.sytatra.tiku.data.ChoiceAnswer;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.data.ExerciseReport;
import com.sytatra.tiku.data.Papers;
import com.sytatra.tiku.data.QuestionWithSolution;
import com.sytatra.tiku.data.UserAnswer;
import com.sytatra.tiku.data.Video;
import com.sytatra.tiku.net.handler.AccountLoginHandler;
import com.sytatra.tiku.net.handler.CreateExerciseHandler;
import com.sytatra.tiku.net.handler.GetPapersHandler;
import com.sytatra.tiku.net.handler.GetSolutionsByQuestionIdsHandler;
import com.sytatra.tiku.net.handler.GetVideoListHandler;
import com.sytatra.tiku.net.handler.IncrSubmitExerciseHandler;
import com.sytatra.tiku.net.handler.PutAllHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The replacement server as the app's own handlers reach it (tiku.server, synchronous calls). */
@RunWith(RobolectricTestRunner.class)
public class AppHandlersTest {

    @BeforeClass
    public static void start() {
        StubServer.startShared();
    }

    @Test
    public void submittedAnswersAreGraded() throws Exception {
        // An anonymous callback can only write through an effectively final reference, so the
        // decoded result goes into this one-slot array. If the call fails and onSuccess never
        // runs, the slot stays null and the next handler's constructor fails with a
        // NullPointerException.
        final Exercise[] exercise = new Exercise[1];
        BaseWebApi.newApi(new CreateExerciseHandler("101", CreateExerciseHandler.CreateExerciseForm.genQuickForm(101)) {
            protected void onAccountExpired() {
            }

            public void onSuccess(JSONObject response) {
                exercise[0] = decodeJson(response);
            }
        }).syncCall(null);
        // course 101: q1 single [0], q2 and q6 multiple [0,1,2], q3 true (stored 1), q9 false (stored 0), q7 blank
        UserAnswer[] answers = {answer(1, new ChoiceAnswer(new int[]{0})), answer(2, new ChoiceAnswer(new int[]{0, 1})),
                answer(6, new ChoiceAnswer(new int[]{0, 3})), answer(3, new ChoiceAnswer(new int[]{1})),
                answer(9, new ChoiceAnswer(new int[]{1})), answer(7, new BlankFillingAnswer(" 所有者权益"))};
        final ExerciseReport[] report = new ExerciseReport[1];
        // Submits to the exercise created above. Only six of its ten questions get an answer, so
        // the other four must come back ungraded.
        BaseWebApi.newApi(new IncrSubmitExerciseHandler(exercise[0].id, answers, 2) {
            public void onSuccess(JSONObject response) {
                report[0] = decodeJson(response);
            }
        }).syncCall(null);
        Map<Integer, Integer> results = new HashMap<>();
        for (AnswerReport ar : report[0].userAnswers) {
            results.put(ar.questionId, ar.result);
        }
        // The codes follow Grader: 1 correct, 2 wrong, 3 half, 4 unanswered. Q2 picks [0,1] of
        // [0,1,2] on a multiple-choice question, so it is half. Q6 picks option 3, which is not
        // right, so it is wrong. Q9 answers 1 where 0 is stored, so it is wrong. Q7's blank
        // matches once trimmed. Questions 4, 5, 8 and 10 were never sent. A HashMap with keys
        // 1..10 prints them in ascending order, so the string is stable.
        assertEquals("{1=1, 2=3, 3=1, 4=4, 5=4, 6=2, 7=1, 8=4, 9=2, 10=4}", results.toString());
        // The count is three: the half-right q2 plus the wrong q6 and q9. The report therefore
        // counts a half answer as wrong.
        assertEquals(3, report[0].wrongCount);
        // The four questions never answered: 4, 5, 8 and 10.
        assertEquals(4, report[0].undoCount);
        // the solution of a half-right question carries the correct answer and the graded user answer
        final List<?>[] solutions = new List<?>[1];
        // Asks only for question 2, the half-right one graded above.
        BaseWebApi.newApi(new GetSolutionsByQuestionIdsHandler(String.valueOf(exercise[0].id), new int[]{2}) {
            public void onSuccess(JSONArray response) {
                try {
                    solutions[0] = decodeResponse(response);
                } catch (DecodeResponseException e) {
                    throw new AssertionError(e);
                }
            }
        }).syncCall(null);
        QuestionWithSolution solution = (QuestionWithSolution) solutions[0].get(0);
        assertEquals("0,1,2", ((ChoiceAnswer) solution.answer).getAnswer());
        // Result 3 is the half grade that q2 received at submission.
        assertEquals(3, solution.userAnswer.result);
    }

    @Test
    public void pagesAreOneBasedAndEndEmpty() {
        // course 101 has 16 simulated papers (15 a page); 12 of the videos are elite
        assertEquals(15, papers(1));
        assertEquals(1, papers(2));
        assertEquals(0, papers(3));
        // The page size is passed as "10", so the 12 elite videos split into 10 and 2.
        assertEquals(10, eliteVideos(1));
        assertEquals(2, eliteVideos(2));
    }

    @Test
    public void loginAndPraiseFailuresReachTheirCallbacks() throws Exception {
        String phone = "13700000042";
        // Registering the phone returns a code in the JSON reply. Creating the user needs that
        // code, and the account then has password "right1".
        String code = new JSONObject(post("/mobile/api/authentications/" + phone + "/register", "")).getString("code");
        post("/mobile/api/users", "username=" + phone + "&code=" + code + "&password=right1");
        final StringBuilder calls = new StringBuilder();
        // Both logins use "wrong1". The registered phone should reach onPasswordError, and the
        // unregistered number should reach onUserNameError.
        for (String user : new String[]{phone, "13700000099"}) {
            BaseWebApi.newApi(new AccountLoginHandler(user, "wrong1") {
                protected void onPasswordError() {
                    calls.append("401 ");
                }

                protected void onUserNameError() {
                    calls.append("404 ");
                }
            }).syncCall(null);
        }
        // The same praise is sent twice. The expected string holds one 409 entry, so the first
        // call must succeed and only the repeat reaches onRepeat.
        for (int i = 0; i < 2; i++) {
            BaseWebApi.newApi(new PutAllHandler(PutAllHandler.REPEAT_TYPE_PRAISE_BROADCAST, "4") {
                protected void onRepeat(int type) {
                    calls.append("409:").append(type);
                }
            }).syncCall(null);
        }
        assertEquals("401 404 409:5", calls.toString());
    }

    private static UserAnswer answer(int questionId, Answer answer) {
        UserAnswer ua = new UserAnswer(answer.getType(), questionId, 0);
        ua.setAnswer(answer);
        return ua;
    }

    private static int papers(int page) {
        // Stays -1 when onSuccess never runs, so a failed request shows up as a size mismatch in
        // the caller's assertion.
        final int[] size = {-1};
        BaseWebApi.newApi(new GetPapersHandler(Papers.TYPE_SIMULATED, 101, page) {
            public void onSuccess(JSONArray response) {
                try {
                    List<Papers> list = decodeResponse(response);
                    size[0] = list.size();
                } catch (DecodeResponseException e) {
                    throw new AssertionError(e);
                }
            }
        }).syncCall(null);
        return size[0];
    }

    private static int eliteVideos(int page) {
        final int[] size = {-1};
        BaseWebApi.newApi(new GetVideoListHandler(String.valueOf(page), "10", "0", false) {
            public void onSuccess(JSONArray response) {
                try {
                    List<Video> list = decodeResponse(response);
                    size[0] = list.size();
                } catch (DecodeResponseException e) {
                    throw new AssertionError(e);
                }
            }
        }).syncCall(null);
        return size[0];
    }

    private static String post(String path, String form) throws Exception {
        // Sends a raw form POST to the same server base as the handlers. This reaches endpoints
        // that the test needs but has no handler for.
        HttpURLConnection c = (HttpURLConnection) new URL(UrlConfig.g().getPrefix() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes("UTF-8"));
        }
        // Calling getResponseCode sends the request. Any status of 300 or more fails the test
        // before the body is read.
        assertTrue(c.getResponseCode() < 300);
        return new String(StubServer.readAll(c.getInputStream()), "UTF-8");
    }
}
