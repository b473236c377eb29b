/*
 * Sends an exercise's answers by PUT, with the body built as an Exercise whose userAnswers map is
 * keyed by question id. The reply is parsed into an IncrUpdateResult, which carries a code, a
 * version and an answers map. An HTTP 409 response triggers the abstract onSubmited callback, and
 * onHttpStatusException returns true for every status.
 */
package com.sytatra.tiku.net.handler;

import android.annotation.SuppressLint;

import com.edu.android.common.data.BaseData;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.exception.HttpStatusException;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.data.UserAnswer;
import com.sytatra.tiku.net.base.BasePutJsonHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class IncrUpdateExerciseHandler extends BasePutJsonHandler<IncrUpdateExerciseHandler.IncrUpdateResult> {

	private final UserAnswer[] answers;

	public IncrUpdateExerciseHandler(String courseId, int exerciseId, UserAnswer[] arrUserAnswers, int version) {
		super(null, genExercise(exerciseId, arrUserAnswers, version));
		// The caller's array is kept as it is, and getAnswers returns that same reference.
		answers = arrUserAnswers;
	}

	/**
	 * Answers that share a question id overwrite each other in the map, so the later entry in the
	 * array wins. A null array throws a NullPointerException in the loop.
	 */
	private static Exercise genExercise(int exerciseId, UserAnswer[] arrUserAnswers, int version) {
		final Exercise exercise = new Exercise();
		exercise.id = exerciseId;

		for (int i = 0; i < arrUserAnswers.length; i++) {
			final UserAnswer userAnswer = arrUserAnswers[i];
			exercise.getUserAnswers().put(userAnswer.getQuestionId(), userAnswer);
		}

		return exercise;
	}

	protected String apiName() {
		return "IncrUpdateExercise";
	}

	protected IncrUpdateResult decodeResponse(JSONObject jsonObject) throws DecodeResponseException {
		return JsonMapper.parseJsonObject(jsonObject, IncrUpdateResult.class);
	}

	public UserAnswer[] getAnswers() {
		return answers;
	}

	protected boolean onHttpStatusException(HttpStatusException httpStatusException) {
		if (httpStatusException.getCode() == 409) {
			onSubmited();
		}
		return true;
	}

	protected abstract void onSubmited();



	@SuppressLint("UseSparseArrays")
	public static class IncrUpdateResult extends BaseData {
		/**
		 * Code 0 means conflict and 1 means success. isConflicted checks only for 0, so any other
		 * code counts as not conflicted.
		 */
		public static final int CODE_CONFLICT = 0;
		public static final int CODE_SUCCESS = 1;

		private Map<Integer, UserAnswer> answers = new HashMap<Integer, UserAnswer>();
		private int code;
		private int version;

		public Map<Integer, UserAnswer> getAnswers() {
			return answers;
		}

		public int getCode() {
			return code;
		}

		public int getVersion() {
			return version;
		}

		public boolean isConflicted() {
			return code == CODE_CONFLICT;
		}

		public void setAnswers(Map<Integer, UserAnswer> mapAnswers) {
			this.answers = mapAnswers;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public void setVersion(int version) {
			this.version = version;
		}
	}
}
