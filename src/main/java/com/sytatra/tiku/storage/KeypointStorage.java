/*
 * Caches keypoints as JSON in the keypoint table, tagged with a course id so they can be read back
 * per course. Writes go through REPLACE, so saving a keypoint whose id is already stored
 * overwrites that row.
 */
package com.sytatra.tiku.storage;

import android.database.Cursor;

import com.edu.android.common.storage.RowMapper;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.Keypoint;

import java.util.List;

public class KeypointStorage extends TiKuBaseStorage {

  @Override
  public void clear() {
    clear("keypoint");
  }

  /**
   * Writes the whole list in one write transaction and skips null entries;
   * setTransactionSuccessful is reached only if every row was written, and the finally block ends
   * the transaction either way.
   */
  public void set(List<Keypoint> datas,int courseId) {
    beginWriteTransaction();
    try {
      for (Keypoint c : datas) {
        if (c != null) {
          set(c,courseId);
        }
      }
      setTransactionSuccessful();
    } finally {
      endWriteTransaction();
    }
  }

  public void set(Keypoint data,int courseId) {
    Object[] arrParams = new Object[] { data.id,courseId, JsonMapper.writeValue(data) };
    update("REPLACE INTO keypoint (id,courseId, json) VALUES (?,?,?)", arrParams);
  }


  public List<Keypoint> fetchByCourseId(int courseId) {
    String sql = "SELECT json FROM keypoint WHERE courseId = ?";
    Object[] pas = new Object[]{courseId};
    KeypointRowMapper keypointRowMapper = new KeypointRowMapper();
    List<Keypoint> list = query(sql, keypointRowMapper, pas);
    return list;
  }

  public static class KeypointRowMapper implements RowMapper<Keypoint> {

    @Override
    public Keypoint mapRow(Cursor c) throws Exception {
      return JsonMapper.readValue(c.getString(c.getColumnIndex("json")), Keypoint.class);
    }

  }

}
