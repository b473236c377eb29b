/*
 * Stores exercise records for each logged-in user in the exercise_record table. Each row holds the
 * record as JSON, plus its id, the user id, the creation time and a course id used for filtering.
 * Every read and write takes the user id from the in-memory store at call time, so rows written
 * under one login are not returned under another. set(List) batches the single-record setter in
 * one write transaction. The fetch methods build IN lists from id arrays and decode the JSON
 * column through RecordRowMapper, while getSortedByPageNum returns only ids.
 */
package com.sytatra.tiku.storage;

import android.database.Cursor;

import com.edu.android.common.storage.RowMapper;
import com.edu.android.common.util.MiscUtils;
import com.edu.android.json.JsonMapper;
import com.google.common.collect.Maps;
import com.sytatra.tiku.data.ExerciseWithRecord;
import com.sytatra.tiku.datasource.DataSource;

import java.util.List;
import java.util.Map;

public class ExerciseRecordStorage extends TiKuBaseStorage {

    @Override
    public void clear() {
        clear("exercise_record");
    }

    public void set(List<ExerciseWithRecord> records) {
        beginWriteTransaction();
        try {
            for (ExerciseWithRecord c : records) {
                if (c != null) {
                    set(c);
                }
            }
            // Reached only when every write succeeded; an exception skips it, and the finally
            // block ends the transaction unmarked.
            setTransactionSuccessful();
        } finally {
            endWriteTransaction();
        }
    }

    public void set(ExerciseWithRecord record) {
        // The record's categoryId is written into the courseId column, and that column is what
        // fetchByIds and getSortedByPageNum match against courseIds.
        Object[] arrParams = new Object[]{
                record.id,
                DataSource.getInstance_2().getMemStore().getLoginUserId(),
                record.createdTime,
                record.categoryId,
                JsonMapper.writeValue(record),
        };
        update("REPLACE INTO exercise_record (id,userId,createdTime,courseId,json) VALUES (?,?,?,?,?)", arrParams);
    }




    public List<ExerciseWithRecord> fetchByIds(int[] ids,int[] courseIds) {
        // ids are integers, so they are inlined into the IN list rather than bound as one string
        String sql = "SELECT json FROM exercise_record where id in (" + MiscUtils.idsToString(ids) + ") and userId = ? and courseId in (" + MiscUtils.idsToString(courseIds) + ")";
        RecordRowMapper recordRowMapper = new RecordRowMapper();
        Object[] arrParams = new Object[]{DataSource.getInstance_2().getMemStore().getLoginUserId()};
        return this.query(sql, recordRowMapper, arrParams);
    }

    /**
     * Builds the IN list with this class's idsToString for boxed ids. Each decoded record is put
     * under its id, so if two rows share an id, the later one wins.
     */
    public Map<Integer, ExerciseWithRecord> getByIdsToMap(Integer[] ids) {
        String sql = "SELECT json FROM exercise_record where id in (" + idsToString(ids) + ") and userId = ?";
        RecordRowMapper recordRowMapper = new RecordRowMapper();
        Object[] arrParams = new Object[]{DataSource.getInstance_2().getMemStore().getLoginUserId()};
        List<ExerciseWithRecord> list = query(sql, recordRowMapper, arrParams);
        Map<Integer, ExerciseWithRecord> map = Maps.newHashMap();
        for (ExerciseWithRecord p : list) {
            map.put(p.id, p);
        }
        return map;
    }


    public ExerciseWithRecord get(int id) {
        String sql = "SELECT json FROM exercise_record where id = ? and userId = ?";
        RecordRowMapper recordRowMapper = new RecordRowMapper();
        Object[] arrParams = new Object[]{id, DataSource.getInstance_2().getMemStore().getLoginUserId()};
        return this.queryForObject(sql, recordRowMapper, arrParams);
    }

    /**
     * The limit is pageSize × page, starting at row 0. Page 3 therefore returns the ids of the
     * first three pages together, newest createdTime first, not only the third page.
     */
    public List<Integer> getSortedByPageNum(int page,int[] courseIds) {
        String strSql = "SELECT id FROM exercise_record where userId=? and courseId in (" + MiscUtils.idsToString(courseIds) + ") order by createdTime DESC limit 0,?";
        Object[] arrSqlParams = new Object[]{
                DataSource.getInstance_2().getMemStore().getLoginUserId(),
                ExerciseWithRecord.pageSize * page};
        ExerciseWithRecordIdRowMapper rowMapper = new ExerciseWithRecordIdRowMapper();
        List<Integer> list = this.query(strSql, rowMapper, arrSqlParams);
        return list;
    }

    /**
     * Joins the ids with commas and no spaces: {3, 7, 9} gives "3,7,9", an empty array gives "",
     * and a null element is written as "null".
     */
    public static String idsToString(Integer[] arr) {
        StringBuilder sbResult = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            if (i > 0) {
                sbResult.append(",");
            }
            sbResult.append(String.valueOf(arr[i]));
        }
        return sbResult.toString();
    }


    public static class ExerciseWithRecordIdRowMapper implements RowMapper<Integer> {
        @Override
        public Integer mapRow(Cursor cursor) throws Exception {
            // The id column is read as text and parsed as JSON, so a stored 42 comes back as the
            // Integer 42.
            return JsonMapper.readValue(cursor.getString(cursor.getColumnIndex("id")), Integer.class);
        }
    }


    public static class RecordRowMapper implements RowMapper<ExerciseWithRecord> {
        @Override
        public ExerciseWithRecord mapRow(Cursor cursor) throws Exception {
            return JsonMapper.readValue(cursor.getString(cursor.getColumnIndex("json")), ExerciseWithRecord.class);
        }
    }
}
