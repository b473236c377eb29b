/*
 * Caches the user's error-list items as JSON in user_list_errors, storing each under the login
 * user id, or under 0 when PrefStore holds no login user. fetchByCourseId reads back the listed
 * ids whose userId matches the in-memory login user id.
 */
package com.sytatra.tiku.storage;

import android.database.Cursor;

import com.edu.android.common.storage.RowMapper;
import com.edu.android.common.util.MiscUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.UserErrorsListPageDataItem;
import com.sytatra.tiku.datasource.DataSource;
import com.sytatra.tiku.datasource.PrefStore;

import java.util.List;

public class UserListErrorsStorage extends TiKuBaseStorage {

  @Override
  public void clear() {
    clear("user_list_errors");
  }

  /**
   * One transaction covers the list; null entries are skipped, and setTransactionSuccessful runs
   * only if every write returned.
   */
  public void set(List<UserErrorsListPageDataItem> datas) {
    beginWriteTransaction();
    try {
      for (UserErrorsListPageDataItem c : datas) {
        if (c != null) {
          set(c);
        }
      }
      setTransactionSuccessful();
    } finally {
      endWriteTransaction();
    }
  }

  public void set(UserErrorsListPageDataItem data) {
    Object[] arrParams = null;

    // The user check reads PrefStore, but the id comes from the in-memory store; rows written with
    // no stored login user carry userId 0 and match the fetch only when getLoginUserId also
    // returns 0.
    if (null!=PrefStore.getInstance().getLoginUser()){
      arrParams = new Object[] { data.id, DataSource.getInstance().getMemStore().getLoginUserId(), JsonMapper.writeValue(data)};
    }else{
      arrParams = new Object[] { data.id,0, JsonMapper.writeValue(data)};
    }


    update("REPLACE INTO user_list_errors (id, userId, json) VALUES (?, ?, ?)", arrParams);
  }


  public List<UserErrorsListPageDataItem> fetchByCourseId(int[] ids) {
    String sql = "SELECT json FROM user_list_errors WHERE id in (" + MiscUtils.idsToString(ids) + ") and userId = ?";
    UserQuestionErrorsPageRowMapper courseRowMapper = new UserQuestionErrorsPageRowMapper();
    Object[] arrPar = new Object[]{DataSource.getInstance().getMemStore().getLoginUserId()};
    List<UserErrorsListPageDataItem> list = query(sql, courseRowMapper, arrPar);
    return list;
  }

  public static class UserQuestionErrorsPageRowMapper implements RowMapper<UserErrorsListPageDataItem> {

    @Override
    public UserErrorsListPageDataItem mapRow(Cursor c) throws Exception {
      return JsonMapper.readValue(c.getString(c.getColumnIndex("json")), UserErrorsListPageDataItem.class);
    }
  }

}
