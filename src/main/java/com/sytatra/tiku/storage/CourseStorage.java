/*
 * Stores courses as JSON in the course table, together with the category id they were stored
 * under. set(List, int) writes each non-null course under one categoryId inside a single write
 * transaction, calling the single-course setter for each. fetchAll returns every course, and
 * fetchByCategoryId returns only those saved with the given categoryId.
 */
package com.sytatra.tiku.storage;

import android.database.Cursor;

import com.edu.android.common.storage.RowMapper;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.Course;

import java.util.List;

public class CourseStorage extends TiKuBaseStorage {

    @Override
    public void clear() {
        clear("course");
    }

    public void set(List<Course> courses,int categoryId) {
        beginWriteTransaction();
        try {
            for (Course c : courses) {
                if (c != null) {
                    set(c,categoryId);
                }
            }

            // Marked successful only after the loop finishes; if any write throws, this line is
            // skipped and the finally block still ends the transaction.
            setTransactionSuccessful();
        } finally {
            endWriteTransaction();
        }
    }

    public void set(Course course,int categoryId) {
        Object[] arrParams = new Object[]{
                course.idCode,categoryId,
                JsonMapper.writeValue(course),
        };
        // The categoryId column comes from the argument, not from the course JSON, and this column
        // is what fetchByCategoryId filters on.
        update("REPLACE INTO course (id,categoryId, json) VALUES (?,?,?)", arrParams);

    }


    public List<Course> fetchAll() {
        String sql = "SELECT json FROM course";
        CourseRowMapper courseRowMapper = new CourseRowMapper();
        return this.query(sql, courseRowMapper, null);
    }

    public List<Course> fetchByCategoryId(int categoryId) {
        String sql = "SELECT json FROM course WHERE categoryId = ?";
        Object[] pas = new Object[]{categoryId};
        CourseRowMapper courseRowMapper = new CourseRowMapper();
        return this.query(sql, courseRowMapper, pas);
    }



    public static class CourseRowMapper implements RowMapper<Course> {
        @Override
        public Course mapRow(Cursor cursor) throws Exception {
            return JsonMapper.readValue(cursor.getString(cursor.getColumnIndex("json")), Course.class);
        }
    }
}
