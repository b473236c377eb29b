/*
 * Stores papers as JSON rows keyed by id, with course id, a type string and created time in their
 * own columns so queries can filter and sort on them. Id lists are inlined into IN clauses, while
 * type and other single values are bound as parameters. getSortedByPageNum returns only ids,
 * newest first, which callers can resolve with fetchByIds, get or getByIdsToMap.
 */
package com.sytatra.tiku.storage;

import android.database.Cursor;

import com.edu.android.common.storage.RowMapper;
import com.edu.android.common.util.MiscUtils;
import com.edu.android.json.JsonMapper;
import com.google.common.collect.Maps;
import com.sytatra.tiku.data.Papers;

import java.util.List;
import java.util.Map;

public class PapersStorage extends TiKuBaseStorage {

  @Override
  public void clear() {
    clear("papers");
  }


  /**
   * One transaction covers the whole list; each element goes to set(Papers, ...), which reads its
   * id and createdTime.
   */
  public void set(List<Papers> datas, String type, int courseId) {
    beginWriteTransaction();
    try {
      for (Papers c : datas) {
        set(c, type, courseId);
      }
      setTransactionSuccessful();
    } finally {
      endWriteTransaction();
    }
  }

  public void set(Papers data, String type, int courseId) {
    Object[] arrParams = new Object[] { data.id, courseId, type, data.createdTime, JsonMapper.writeValue(data) };
    update("REPLACE INTO papers (id,courseId,type,createdTime,json) VALUES (?,?,?,?,?)", arrParams);
  }


  public List<Papers> fetchByIds(int[] ids, String type) {
    String sql = "SELECT json FROM papers where id in (" + MiscUtils.idsToString(ids) + ") and type = ?";
    PapersRowMapper papersRowMapper = new PapersRowMapper();
    Object[] arrPar = new Object[]{type};
    List<Papers> list = query(sql, papersRowMapper, arrPar);
    return list;
  }

  /**
   * Returns a map keyed by each paper's id, and ids with no stored row are absent from it. Because
   * id is the table's primary key, no two rows share a key.
   */
  public Map<Integer, Papers> getByIdsToMap(Integer[] ids) {
    String sql = "SELECT json FROM papers where id in (" + idsToString(ids) + ")";
    PapersRowMapper courseRowMapper = new PapersRowMapper();
    Object[] arrPar = new Object[]{};
    List<Papers> list = query(sql, courseRowMapper, arrPar);
    Map<Integer, Papers> map = Maps.newHashMap();
    for (Papers c : list) {
      map.put(c.id, c);
    }
    return map;
  }

  public Papers get(int id) {
    String sql = "SELECT json FROM papers where id = ?";
    PapersRowMapper courseRowMapper = new PapersRowMapper();
    Object[] arrPar = new Object[]{id};
    Papers m = queryForObject(sql, courseRowMapper, arrPar);
    return m;
  }


  public List<Integer> getSortedByPageNum(String type, int page,int[] courseIds) {
    // The limit always starts at row 0, so results grow with page rather than sliding: page 1
    // yields up to pageSize ids and page 3 up to 3 × pageSize, all sorted by createdTime
    // descending.
    String strSql = "SELECT id FROM papers WHERE type = ? and courseId in (" + MiscUtils.idsToString(courseIds) + ") order by createdTime DESC limit 0,?";

    Object[] arrSqlParams = new Object[] {type,Papers.pageSize * page};

    PapersIdRowMapper rowMapper = new PapersIdRowMapper();
    List<Integer> list = query(strSql, rowMapper, arrSqlParams);
    return list;
  }

  public static class PapersIdRowMapper implements RowMapper<Integer> {

    @Override
    public Integer mapRow(Cursor c) throws Exception {
      // The id column is read as a string and parsed as JSON into an Integer, so "42" becomes 42.
      return  JsonMapper.readValue(c.getString(c.getColumnIndex("id")), Integer.class);
    }

  }

  public static class PapersRowMapper implements RowMapper<Papers> {

    @Override
    public Papers mapRow(Cursor c) throws Exception {
      return JsonMapper.readValue(c.getString(c.getColumnIndex("json")), Papers.class);
    }

  }

  /**
   * Joins ids with commas for an IN clause: {3, 7, 9} gives "3,7,9", and an empty array gives an
   * empty string.
   */
  public  static String idsToString(Integer ids[]){
    int index = 0;
    StringBuilder sbResult = new StringBuilder();
    for (Integer item : ids){
      if (index > 0) sbResult.append(",");
      sbResult.append(String.valueOf(item));
      index++;
    }
    return sbResult.toString();
  }

}
