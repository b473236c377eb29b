/*
 * Keeps one integer progress value for each course, type and keypoint in a local table whose
 * primary key is that triple. getProgress reads the value back, setProgress writes it, and clear
 * empties the table.
 */
package com.sytatra.tiku.storage;

import com.edu.android.common.storage.IntegerRowMapper;

public class BrowseProgressStorage extends TiKuBaseStorage {

    public static final String BROWSE_PROGRESS_TABLE_NAME = "browse_progress";
    public static final String CREATE_BROWSE_PROGRESS_TABLE_STMT = "CREATE TABLE IF NOT EXISTS " + BROWSE_PROGRESS_TABLE_NAME +
            " (courseId INT NOT NULL, type VARCHAR(255) NOT NULL, keypointId INT NOT NULL, progress INT NOT NULL, PRIMARY KEY(courseId, type, keypointId))";

    @Override
    public void clear() {
        clear(BROWSE_PROGRESS_TABLE_NAME);
    }


    public int getProgress(String courseId, String type, int keypointId) {
        IntegerRowMapper integerRowMapper = new IntegerRowMapper();
        Object[] arrSqlParams = new Object[]{courseId, type, keypointId};
        Integer result = queryForObject("SELECT progress FROM " + BROWSE_PROGRESS_TABLE_NAME + " WHERE courseId=? AND type=? AND keypointId=?",
                integerRowMapper,
                arrSqlParams);
        // A null result becomes 0, so callers cannot tell a missing value from a stored 0.
        return result != null ? result : 0;
    }

    public void setProgress(String courseId, String type, int keypointId, int progress) {
        Object[] arrSqlParams = new Object[]{courseId, type, keypointId, progress};
        // REPLACE INTO overwrites an existing row with the same courseId, type and keypointId, so
        // each key holds only its latest progress.
        update("REPLACE INTO " + BROWSE_PROGRESS_TABLE_NAME + " (courseId, type, keypointId, progress) VALUES (?,?,?,?)",
                arrSqlParams);
    }

}
