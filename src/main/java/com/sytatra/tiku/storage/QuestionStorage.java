/*
 * Caches questions as JSON in the question table and reads them back for a requested id list.
 * Batch reads build one IN query, then pass the rows, the requested ids and an id extractor to
 * IdUtils.permute, which fills an array sized to the request. The single-id getters wrap their id
 * in a one-element array and return slot 0.
 */
package com.sytatra.tiku.storage;

import android.database.Cursor;
import android.util.Pair;

import com.edu.android.common.storage.IntegerPairRowMapper;
import com.edu.android.common.storage.RowMapper;
import com.edu.android.common.util.ArrayUtils;
import com.edu.android.common.util.IdUtils;
import com.edu.android.common.util.SqlUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.Question;

import java.util.List;

public class QuestionStorage extends TiKuBaseStorage {

  public static final String QUESTION_TABLE_NAME          = "question";
  /**
   * PRIMARY KEY(courseId, id) makes a question id unique within a course, not within an exercise,
   * so exerciseId serves only as a filter column.
   */
  public static final String CREATE_QUESTION_TABLE_STMT   = "CREATE TABLE IF NOT EXISTS " + QUESTION_TABLE_NAME + " (courseId INT NOT NULL"
      + ", exerciseId INT NOT NULL"
      + ", id INT NOT NULL"
      + ", type INT NOT NULL"
      + ", json TEXT"
      + ", PRIMARY KEY(courseId, id)"
      + ")";

  @Override
  public void clear() {
    clear(QUESTION_TABLE_NAME);
  }

  public Question get(String courseId, int exerciseId, int questionId) {
    return get(courseId, exerciseId, new int[] { questionId })[0];
  }

  public Question[] get(String courseId, int exerciseId, int[] arrQuestionIds) {
    Question[] arrQuestions;

    // An empty id list returns an empty array without touching the database.
    if (ArrayUtils.isEmpty(arrQuestionIds)) {
      arrQuestions = new Question[0];
    } else {
      String strSql = "SELECT json FROM " + QUESTION_TABLE_NAME + " WHERE courseId=? AND exerciseId=? AND id IN " + SqlUtils.ids2str(arrQuestionIds);
      QuestionRowMapper questionRowMapper = new QuestionRowMapper();
      Object[] arrSqlParams = new Object[] { courseId, exerciseId };

      List<Question> listQuestions = query(strSql, questionRowMapper, arrSqlParams);
      // Sized by the requested ids rather than by the number of rows found.
      arrQuestions = new Question[arrQuestionIds.length];
      IdUtils.permute(listQuestions, arrQuestionIds, arrQuestions, new IdUtils.IdStripper<Question>() {

        @Override
        public int strip(Question question) {
          return question.getId();
        }

      });
    }
    return arrQuestions;
  }

  public int getType(String courseId, int questionId) {
    return getType(courseId, new int[] { questionId })[0];
  }

  public int[] getType(String courseId, int[] arrQuestionIds) {
    int[] arrTypes;

    if (ArrayUtils.isEmpty(arrQuestionIds)) {
      arrTypes = new int[0];
    } else {
      // There is no exerciseId filter here, because under the (courseId, id) key a course and an
      // id already pick a single row.
      String strSql = "SELECT id, type FROM " + QUESTION_TABLE_NAME + " WHERE courseId=? AND id IN " + SqlUtils.ids2str(arrQuestionIds);
      IntegerPairRowMapper integerPairRowMapper = new IntegerPairRowMapper();
      Object[] arrParams = new Object[] { courseId };

      List<Pair<Integer, Integer>> listResult = query(strSql, integerPairRowMapper, arrParams);
      arrTypes = new int[arrQuestionIds.length];
      IdUtils.permute(listResult, arrQuestionIds, arrTypes);
    }
    return arrTypes;
  }

  /**
   * REPLACE works on the (courseId, id) key, so saving a question already cached under a different
   * exerciseId overwrites that row, exercise included.
   */
  public void set(String courseId, int exerciseId, Question question) {
    Object[] arrParams = new Object[] { courseId, exerciseId, question.getId(), question.type, JsonMapper.writeValue(question) };
    update("REPLACE INTO " + QUESTION_TABLE_NAME + " (courseId, exerciseId, id, type, json) VALUES (?, ?, ?, ?, ?)", arrParams);
  }

  /**
   * Null slots are skipped, and each question is written by its own REPLACE with no enclosing
   * transaction.
   */
  public void set(String courseId, int exerciseId, Question[] arrQuestions) {
    for (int j = 0; j < arrQuestions.length; j++) {
      Question question = arrQuestions[j];
      if (question != null) {
        set(courseId, exerciseId, question);
      }
    }
  }

  public static class QuestionRowMapper implements RowMapper<Question> {

    @Override
    public Question mapRow(Cursor c) throws Exception {
      return JsonMapper.readValue(c.getString(c.getColumnIndex("json")), Question.class);
    }

  }

}
