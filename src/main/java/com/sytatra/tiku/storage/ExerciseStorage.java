/*
 * Stores exercises and exercise reports as JSON text in two tables with the same layout, each
 * keyed by course, user and exercise id. The get methods select the content column for one key and
 * decode it through the matching row mapper. The set methods serialise an object and REPLACE the
 * row for that key, and clear empties both tables. Unlike the record storage, the user id is
 * passed in by the caller.
 */
package com.sytatra.tiku.storage;

import android.database.Cursor;

import com.edu.android.common.storage.RowMapper;
import com.edu.android.common.util.StringUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.data.ExerciseReport;

public class ExerciseStorage extends TiKuBaseStorage {

    public static final String EXERCISE_TABLE_NAME = "exercise";
    public static final String CREATE_EXERCISE_TABLE_STMT = "CREATE TABLE IF NOT EXISTS " + EXERCISE_TABLE_NAME +
            " (courseId INT NOT NULL, userId INT NOT NULL, id INT NOT NULL,content TEXT," +
            "PRIMARY KEY(courseId, userId, id))";

    public static final String EXERCISE_REPORT_TABLE_NAME = "exercise_report";
    public static final String CREATE_EXERCISE_REPORT_TABLE_NAME = "CREATE TABLE IF NOT EXISTS " + EXERCISE_REPORT_TABLE_NAME +
            " (courseId INT NOT NULL,userId INT NOT NULL,id INT NOT NULL,content TEXT," +
            "PRIMARY KEY(courseId, userId, id))";


    @Override
    public void clear() {
        clear(EXERCISE_TABLE_NAME);
        clear(EXERCISE_REPORT_TABLE_NAME);
    }


    /**
     * Returns the mapper's result, which is null when the stored content is blank.
     */
    public Exercise getExercise(String courseId, int userId, int exerciseId) {
        ExerciseRowMapper exerciseRowMapper = new ExerciseRowMapper();
        Object[] arrSqlParams = new Object[]{courseId, userId, exerciseId};
        return queryForObject("SELECT content FROM " + EXERCISE_TABLE_NAME + " WHERE courseId=? AND userId=? AND id=?",
                exerciseRowMapper,
                arrSqlParams);
    }

    public ExerciseReport getReport(String courseId, int userId, int id) {
        ExerciseReportRowMapper exerciseReportRowMapper = new ExerciseReportRowMapper();
        Object[] arrSqlParams = new Object[]{courseId, userId, id};
        return queryForObject("SELECT content FROM " + EXERCISE_REPORT_TABLE_NAME + " WHERE courseId=? AND userId=? AND id=?",
                exerciseReportRowMapper,
                arrSqlParams);
    }


    /**
     * Writes the JSON from JsonMapper.writeValue; a later call with the same courseId, userId and
     * id replaces the earlier content.
     */
    public void setExercise(String courseId, int userId, int id, Exercise exercise) {
        Object[] arrSqlParams = new Object[]{courseId, userId, id, JsonMapper.writeValue(exercise)};
        update("REPLACE INTO " + EXERCISE_TABLE_NAME + " (courseId, userId, id, content) VALUES (?,?,?,?)",
                arrSqlParams);
    }

    /**
     * Keyed exactly like setExercise but in the report table, so an exercise and its report can
     * share one id.
     */
    public void setReport(String courseId, int userId, int id, ExerciseReport exerciseReport) {
        Object[] arrSqlParams = new Object[]{courseId, userId, id, JsonMapper.writeValue(exerciseReport)};
        update("REPLACE INTO " + EXERCISE_REPORT_TABLE_NAME + " (courseId, userId, id, content) VALUES (?,?,?,?)",
                arrSqlParams);
    }

    public static class ExerciseReportRowMapper implements RowMapper<ExerciseReport> {

        @Override
        public ExerciseReport mapRow(Cursor cursor) throws Exception {
            // Column 0 is content, the only column the query selects; blank text yields null
            // instead of a parse attempt.
            String strExerciseReportJsonValue = cursor.getString(0);
            return StringUtils.isBlank(strExerciseReportJsonValue) ? null : JsonMapper.readValue(strExerciseReportJsonValue, ExerciseReport.class);
        }

    }


    public static class ExerciseRowMapper implements RowMapper<Exercise> {

        @Override
        public Exercise mapRow(Cursor cursor) throws Exception {
            // Same blank check as the report mapper, so an empty content column never reaches
            // JsonMapper.
            String strExerciseJsonValue = cursor.getString(0);
            return StringUtils.isBlank(strExerciseJsonValue) ? null : JsonMapper.readValue(strExerciseJsonValue, Exercise.class);
        }
    }
}
