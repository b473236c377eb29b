/*
 * Caches question-with-solution objects as JSON in the solution table, keyed by course, exercise
 * and id. Batch reads run one IN query and use IdUtils.permute with an id extractor to place the
 * rows into an array sized to the request; the single-id get wraps its id and returns slot 0.
 * Writes use REPLACE, so storing an existing key overwrites it.
 */
package com.sytatra.tiku.storage;

import android.database.Cursor;

import com.edu.android.common.storage.RowMapper;
import com.edu.android.common.util.CollectionUtils;
import com.edu.android.common.util.IdUtils;
import com.edu.android.common.util.SqlUtils;
import com.edu.android.common.util.StringUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.QuestionWithSolution;

import java.util.List;

public class SolutionStorage extends TiKuBaseStorage {

  public static final String SOLUTION_TABLE_NAME        = "solution";
  /**
   * Unlike the question table, exerciseId is part of the key, so the same solution id can be
   * cached separately for each exercise.
   */
  public static final String CREATE_SOLUTION_TABLE_STMT = "CREATE TABLE IF NOT EXISTS " + SOLUTION_TABLE_NAME + " (courseId INT NOT NULL"
      + ", exerciseId INT NOT NULL"
      + ", id INT NOT NULL"
      + ", json TEXT"
      + ", PRIMARY KEY(courseId, exerciseId, id)"
      + ")";

  @Override
  public void clear() {
    clear(SOLUTION_TABLE_NAME);
  }

  public QuestionWithSolution get(String courseId, int exerciseId, int solutionId) {
    return get(courseId, exerciseId, new int[] { solutionId })[0];
  }

  public QuestionWithSolution[] get(String courseId, int exerciseId, int[] arrSolutionIds) {
    QuestionWithSolution[] arrSolutions;

    // An id array that CollectionUtils.isEmpty reports as empty yields an empty array and runs no
    // query.
    if (CollectionUtils.isEmpty(arrSolutionIds)) {
      arrSolutions = new QuestionWithSolution[0];
    } else {
      String strSql = "SELECT json FROM " + SOLUTION_TABLE_NAME + " WHERE courseId=? AND exerciseId=? AND id IN " + SqlUtils.ids2str(arrSolutionIds);
      SolutionRowMapper solutionRowMapper = new SolutionRowMapper();
      Object[] arrSqlParams = new Object[] { courseId, exerciseId };

      List<QuestionWithSolution> listQuestionWithSolution = query(strSql, solutionRowMapper, arrSqlParams);
      arrSolutions = new QuestionWithSolution[arrSolutionIds.length];
      IdUtils.permute(listQuestionWithSolution, arrSolutionIds, arrSolutions, new IdUtils.IdStripper<QuestionWithSolution>() {

        @Override
        public int strip(QuestionWithSolution solution) {
          return solution.getId();
        }

      });
    }

    return arrSolutions;
  }

  public void set(String courseId, int exerciseId, QuestionWithSolution solution) {
    // courseId is bound as a string and exerciseId and id as ints; the whole object is serialized
    // into the json column.
    Object[] arrSqlParams = new Object[] { courseId, exerciseId, solution.getId(), JsonMapper.writeValue(solution) };
    update("REPLACE INTO " + SOLUTION_TABLE_NAME + " (courseId, exerciseId, id, json) VALUES (?, ?, ?, ?)", arrSqlParams);
  }

  /**
   * Null entries are skipped and no transaction wraps the loop, so each row is written by its own
   * update call.
   */
  public void set(String courseId, int exerciseId, QuestionWithSolution[] arrSolutions) {
    for (int i = 0; i < arrSolutions.length; i++) {
      QuestionWithSolution questionWithSolution = arrSolutions[i];
      if (questionWithSolution != null) {
        set(courseId, exerciseId, questionWithSolution);
      }
    }
  }

  private static class SolutionRowMapper implements RowMapper<QuestionWithSolution> {

    @Override
    public QuestionWithSolution mapRow(Cursor cursor) throws Exception {
      String strJsonValue = cursor.getString(cursor.getColumnIndex("json"));
      // A blank json value maps to null instead of being handed to the JSON parser.
      return StringUtils.isBlank(strJsonValue) ? null : JsonMapper.readValue(strJsonValue, QuestionWithSolution.class);
    }

  }

}
