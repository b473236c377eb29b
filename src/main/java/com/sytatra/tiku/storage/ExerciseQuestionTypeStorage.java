/*
 * Stores a list of question type numbers for each course and exercise as a JSON array in the
 * question_type table. set serialises an Integer[], and REPLACE INTO keeps one row per courseId
 * and exerciseId pair. get reads the array back as int[] through QuestionTypeRowMapper.
 */
package com.sytatra.tiku.storage;

import android.database.Cursor;

import com.edu.android.common.storage.RowMapper;
import com.edu.android.common.util.StringUtils;
import com.edu.android.json.JsonMapper;

public class ExerciseQuestionTypeStorage extends TiKuBaseStorage {

    public static final String QUESTION_TYPE_TABLE_NAME = "question_type";
    public static final String CRAETE_QUESTION_TYPE_TABLE_STMT = "CREATE TABLE IF NOT EXISTS " + QUESTION_TYPE_TABLE_NAME +
            " (courseId INT NOT NULL, exerciseId INT NOT NULL, types TEXT, PRIMARY KEY(courseId, exerciseId))";


    @Override
    public void clear() {
        clear(QUESTION_TYPE_TABLE_NAME);
    }


    /**
     * Returns whatever the row mapper yields, which is null when the stored text is blank, so
     * callers must handle null.
     */
    public int[] get(String courseId,int exerciseId) {
        QuestionTypeRowMapper questionTypeRowMapper = new QuestionTypeRowMapper();
        Object[] arrSqlParams = new Object[]{courseId, exerciseId};
        return queryForObject("SELECT types FROM " + QUESTION_TYPE_TABLE_NAME + " WHERE courseId=? AND exerciseId=?",
                questionTypeRowMapper,
                arrSqlParams);
    }

    public void set(String courseId,int exerciseId, Integer[] arrTypes) {
        Object[] arrSqlParams = new Object[]{courseId, exerciseId, JsonMapper.writeValue(arrTypes)};

        update("REPLACE INTO " + QUESTION_TYPE_TABLE_NAME + " (courseId, exerciseId, types) VALUES (?,?,?)",
                arrSqlParams);
    }


    public static class QuestionTypeRowMapper implements RowMapper<int[]> {

        @Override
        public int[] mapRow(Cursor cursor) throws Exception {
            // Column 0 is types, the only column selected. Blank text maps to null rather than to
            // an empty array, while stored text "[2,5]" gives {2, 5}.
            return StringUtils.isBlank(cursor.getString(0)) ? null : JsonMapper.readValue(cursor.getString(0), int[].class);
        }

    }
}
