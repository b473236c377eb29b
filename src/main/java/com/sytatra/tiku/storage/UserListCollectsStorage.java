/*
 * Caches the login user's collected items as JSON in user_list_collects, tagging each row with the
 * user id read from the in-memory store at write time. Reads take a list of item ids and return
 * only the rows that belong to the current login user, so items saved for different users stay
 * apart.
 */
package com.sytatra.tiku.storage;

import android.database.Cursor;

import com.edu.android.common.storage.RowMapper;
import com.edu.android.common.util.MiscUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.UserCollectListPageDataItem;
import com.sytatra.tiku.datasource.DataSource;

import java.util.List;

public class UserListCollectsStorage extends TiKuBaseStorage {

  @Override
  public void clear() {
    clear("user_list_collects");
  }

  /**
   * Writes the list in one transaction and skips nulls; the finally block ends the transaction
   * even if a write throws.
   */
  public void set(List<UserCollectListPageDataItem> datas) {
    beginWriteTransaction();
    try {
      for (UserCollectListPageDataItem c : datas) {
        if (c != null) {
          set(c);
        }
      }
      setTransactionSuccessful();
    } finally {
      endWriteTransaction();
    }
  }

  public void set(UserCollectListPageDataItem data) {
    Object[] arrParams = new Object[] { data.id,DataSource.getInstance().getMemStore().getLoginUserId(), JsonMapper.writeValue(data) };
    // id alone is the primary key, so REPLACE overwrites an item even if it was saved under
    // another user id.
    update("REPLACE INTO user_list_collects (id, userId, json) VALUES (?, ?, ?)", arrParams);
  }


  public List<UserCollectListPageDataItem> fetchByCourseId(int[] ids) {
    String sql = "SELECT json FROM user_list_collects WHERE id in (" + MiscUtils.idsToString(ids) + ") and userId = ?";
    CategoryRowMapper courseRowMapper = new CategoryRowMapper();
    Object[] arrPar = new Object[]{DataSource.getInstance().getMemStore().getLoginUserId()};
    List<UserCollectListPageDataItem> list = query(sql, courseRowMapper, arrPar);
    return list;
  }

  public static class CategoryRowMapper implements RowMapper<UserCollectListPageDataItem> {

    @Override
    public UserCollectListPageDataItem mapRow(Cursor c) throws Exception {
      return JsonMapper.readValue(c.getString(c.getColumnIndex("json")), UserCollectListPageDataItem.class);
    }
  }

}
